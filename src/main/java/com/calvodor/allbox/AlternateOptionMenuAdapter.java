/*
 * Supplies list rows that each show one string from the given array, inflated from option_menu and
 * colored with a color string given at construction. The row count is the array length, and item
 * and id are both the row index.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

@SuppressLint({ "InflateParams", "ViewHolder" })
public class AlternateOptionMenuAdapter extends BaseAdapter
{

	private Context _context;
	private String[] mOptions; 
	// Parsed by Color.parseColor on every row; it must be a form that method accepts, such as
	// "#RRGGBB", or getView throws IllegalArgumentException.
	private String TextColor;

	public AlternateOptionMenuAdapter(Context ctx,String[] opt_list,String TextColor)
	{
		_context = ctx;
		mOptions = opt_list;
		this.TextColor=TextColor;
	}
	@Override
	public int getCount() {
		return mOptions.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the boxed index, not the string, so callers must look up the text in their own
		// array.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call rather than reusing the passed view, with no parent
		// given for layout parameters.
		View rootView = inflater.inflate(R.layout.option_menu, null);
		TextView tv = (TextView)rootView.findViewById(R.id.option_text);
		tv.setText(mOptions[position]);
		tv.setTextColor(Color.parseColor(TextColor));
		return rootView;
	}
}
