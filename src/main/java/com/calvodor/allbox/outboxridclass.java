/*
 * A list adapter, built on the swapdelete ArrayAdapter, that draws each surveysearchbind item as a
 * row. A row shows a title, a date or "Lifetime", a type icon and a divider, using the text and
 * line colours passed in. Inflated rows keep their child views in a ViewHolder set as the view
 * tag, and recycled rows reuse it. Each bind hands the row container and icon back to the item, so
 * the item refers to whichever row currently shows it. Checked items are drawn with a check icon
 * and a selected background.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvodor.swapdelete.ArrayAdapter;

import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class outboxridclass extends ArrayAdapter<surveysearchbind> {

	ArrayList<surveysearchbind> items;
	/**
	 * This holder is reassigned on every getView call and is meaningful only during that call.
	 */
	ViewHolder holder = null;
	private Context context;
	String TextColor, LineColor;

	/**
	 * Text and Line must be strings Color.parseColor accepts; otherwise the catch in getView
	 * returns the row partly styled.
	 */
	public outboxridclass(Context context, ArrayList<surveysearchbind> items, String Text, String Line) {
		super(items);
		this.context = context;
		this.items = items;
		TextColor = Text;
		LineColor = Line;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			/*
			 * A non-null convertView is a recycled row layout; reuse it and only
			 * update its contents instead of inflating a new row.
			 */
			if (convertView == null) {
				holder = new ViewHolder();
				// inflate the layout
				convertView = inflater.inflate(R.layout.surveybindgrid, parent, false);
				// well set up the ViewHolder
				String TypefacePath = "fonts/OpenSans-Regular.ttf";
				Typeface TOpenSansRegular = Typeface.createFromAsset(context.getAssets(), TypefacePath);
				Typeface TOpenSansLight = Typeface.createFromAsset(context.getAssets(), TypefacePath);
				holder.MsgDate = (TextView) convertView.findViewById(R.id.MsgDate);
				holder.MsgDate.setTypeface(TOpenSansLight);
				holder.MsgDate.setTextColor(context.getResources().getColor(R.color.textblackcolor1));
				holder.lblTitle = (TextView) convertView.findViewById(R.id.lblCTitle);
				holder.MsgIds = (TextView) convertView.findViewById(R.id.MsgId);
				holder.MsgType = (TextView) convertView.findViewById(R.id.MsgType);
				holder.imgicon = (ImageView) convertView.findViewById(R.id.imgicon);
				holder.ViewLine = (View) convertView.findViewById(R.id.ViewLine);
				holder.lblTitle.setTypeface(TOpenSansRegular);
				holder.RelClose = (RelativeLayout) convertView.findViewById(R.id.RelClose);
				// The constant state of the inflated background is kept so that an unchecked row
				// can get a new copy of it later, after a checked bind replaced it with a plain
				// colour.
				holder.RelCloseBackground = holder.RelClose.getBackground() == null ? null : holder.RelClose.getBackground().getConstantState();
				items.get(position).setTableView(holder.RelClose);
				items.get(position).setImageView(holder.imgicon);
				// Store the holder with the view.
				convertView.setTag(holder);
			} else {
				// we've just avoided calling findViewById() on resource every time
				// just use the viewHolder
				holder = (ViewHolder) convertView.getTag();
			}
			// Read rows are switched to bold title and black date; other rows get the regular
			// style back.
			if (items.get(position).getIsRead().equals("1")) {
				String TypefacePath = "fonts/OpenSans-Regular.ttf";
				Typeface TOpenSansRegular = Typeface.createFromAsset(context.getAssets(), TypefacePath);
				holder.MsgDate.setTextColor(context.getResources().getColor(R.color.black));
				holder.lblTitle.setTypeface(TOpenSansRegular, Typeface.BOLD);
				holder.MsgDate.setTypeface(TOpenSansRegular);
			} else {
				String TypefacePath = "fonts/OpenSans-Regular.ttf";
				Typeface TOpenSansRegular = Typeface.createFromAsset(context.getAssets(), TypefacePath);
				holder.MsgDate.setTextColor(context.getResources().getColor(R.color.textblackcolor1));
				holder.lblTitle.setTypeface(TOpenSansRegular, Typeface.NORMAL);
				holder.MsgDate.setTypeface(TOpenSansRegular);
			}
			if (items.get(position).getIsLifeTime().equals("1")) {
				holder.MsgDate.setText("Lifetime");
			} else
				holder.MsgDate.setText(items.get(position).getEndDate());
			holder.lblTitle.setText(items.get(position).getSubject());
			holder.lblTitle.setTextColor(Color.parseColor(TextColor));
			// These run on every bind, including recycled rows, so the item is always linked to
			// the row views now showing it.
			items.get(position).setTableView(holder.RelClose);
			items.get(position).setImageView(holder.imgicon);
			// A checked row gets the check icon and selected background; an unchecked row gets
			// its icon and the row's original background back.
			if (items.get(position).isChecked() == true) {
				holder.imgicon.setImageResource(R.drawable.check);
				holder.RelClose.setBackgroundColor(context.getResources().getColor(R.color.selectedGridColor));
			} else {
				holder.RelClose.setBackgroundDrawable(holder.RelCloseBackground == null ? null : holder.RelCloseBackground.newDrawable(context.getResources()));
				// Only image types "S" and "R" set an icon in this branch.
				if (items.get(position).getImgType().equals("S"))
					holder.imgicon.setImageDrawable(context.getResources().getDrawable(R.drawable.surveyblack));
				else if (items.get(position).getImgType().equals("R"))
					holder.imgicon.setImageDrawable(context.getResources().getDrawable(R.drawable.request));
			}
			// The question id and type are stored as view tags, not as visible text.
			holder.MsgIds.setTag(items.get(position).getQueId());
			holder.MsgType.setTag(items.get(position).getType());
			int sdk = android.os.Build.VERSION.SDK_INT;
			// setBackgroundDrawable is used below API 16 (JELLY_BEAN), where setBackground does
			// not exist.
			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN)
				holder.ViewLine.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
			else
				holder.ViewLine.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
		} catch (Exception e) {
			// On any exception the view is returned as far as it was bound; if inflation itself
			// failed, convertView is still null here.
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	/**
	 * Caches the row's child views and its original background state, so a recycled row needs no
	 * findViewById calls.
	 */
	private class ViewHolder {
		TextView MsgDate, lblTitle, MsgIds, MsgType;
		ImageView imgicon;
		RelativeLayout RelClose;
		Drawable.ConstantState RelCloseBackground;
		View ViewLine;
	}
}
