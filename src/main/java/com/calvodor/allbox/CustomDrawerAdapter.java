/*
 * Supplies the rows of a navigation drawer list from a List of DrawerItem. getView reuses recycled
 * row views through a DrawerItemHolder stored as the view tag, then colours the row's backgrounds
 * and fills its content. Row 0 is a profile header showing the item's drawable in the circular
 * image and its name as a user name. Every other row shows an icon and a label. The selection
 * colours come from LineColor and TabColor, or from the uva_color resource when LineColor is the
 * empty string.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvodor.allbox.widget.circularimageview;

import java.util.List;

public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

	
	/**
	 * Must be an Activity, because getView casts it to Activity to get a LayoutInflater; any other
	 * Context throws ClassCastException.
	 */
	Context context;
	List<DrawerItem> drawerItemList;
	int layoutResID;
	/**
	 * Holds the holder of the row currently being built; every getView call overwrites it, so it
	 * is only meaningful within one call.
	 */
	DrawerItemHolder drawerHolder;
	FragmentActivity activity;
	/**
	 * Colour strings passed to Color.parseColor. They must be parseable, such as "#3F51B5",
	 * whenever LineColor is not empty. TabColor is not checked for emptiness on its own.
	 */
	String LineColor,TabColor;

	public CustomDrawerAdapter(Context context, int layoutResourceID,
			List<DrawerItem> listItems, FragmentActivity activity, String LineColor, String TabColor) {
		
		super(context, layoutResourceID, listItems);
		this.context = context;
		this.drawerItemList = listItems;
		this.layoutResID = layoutResourceID;
		this.activity = activity;
		this.LineColor =LineColor;
		this.TabColor =TabColor;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		
		// The typeface is loaded from assets on every call, including for recycled views and for
		// the header row, which does not use it.
		String fontPathtext = "fonts/OpenSans-Regular.ttf";
		Typeface tftext = Typeface.createFromAsset(context.getAssets(), fontPathtext);

		// A null convertView means no recycled row is available, so the layout is inflated and its
		// children are looked up once. Later reuse reads them back from the tag.
		if (view == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			drawerHolder = new DrawerItemHolder();

			view = inflater.inflate(layoutResID, parent, false);
			drawerHolder.itemLayout = (LinearLayout) view.findViewById(R.id.itemLayout);
			drawerHolder.itemPhoto = (LinearLayout) view.findViewById(R.id.itemPhoto);
			drawerHolder.ItemName = (TextView) view.findViewById(R.id.drawer_itemName);
			drawerHolder.lblUserName = (TextView) view.findViewById(R.id.lblUserName);
			drawerHolder.drawer_lines = (View) view.findViewById(R.id.drawer_lines);
			drawerHolder.drawer_line = (View) view.findViewById(R.id.drawer_line);
			drawerHolder.icon = (ImageView) view.findViewById(R.id.drawer_icon);
			drawerHolder.imgProImage = (circularimageview) view.findViewById(R.id.imgProImage);
			

			view.setTag(drawerHolder);

		} else {
			drawerHolder = (DrawerItemHolder) view.getTag();

		}
		
		// A non-empty LineColor selects the caller's colours. The empty string falls back to the
		// uva_color resource in the else branch.
		if (!"".equals(LineColor)) {
			// A StateListDrawable uses the first entry whose states all match. The specific states
			// therefore come first, and the catch-all "not activated" entry comes last. Moving it
			// up would hide the highlight for pressed or focused rows that are not activated.
			StateListDrawable states =  new StateListDrawable();
			states.addState(new int[] {android.R.attr.state_focused, -android.R.attr.state_pressed }, new ColorDrawable(Color.parseColor(LineColor)));

			states.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.parseColor(LineColor)));

			states.addState(new int[] { android.R.attr.state_activated }, new ColorDrawable(Color.parseColor(LineColor)));

			states.addState(new int[] { android.R.attr.state_checked }, new ColorDrawable(Color.parseColor(LineColor)));

			states.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(Color.parseColor(LineColor)));

			states.addState( new int[] { -android.R.attr.state_activated }, new ColorDrawable(android.R.color.transparent));
			
			
			// The header's itemPhoto gets its own state list in TabColor. Its last entry is also
			// TabColor, so the header keeps that colour even when it is not activated.
			StateListDrawable statesprf = new StateListDrawable();
			statesprf.addState(new int[] { android.R.attr.state_focused, -android.R.attr.state_pressed }, new ColorDrawable(Color.parseColor(TabColor)));

			statesprf.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.parseColor(TabColor)));

			statesprf.addState(new int[] { android.R.attr.state_activated }, new ColorDrawable(Color.parseColor(TabColor)));

			statesprf.addState(new int[] { android.R.attr.state_checked }, new ColorDrawable(Color.parseColor(TabColor)));

			statesprf.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(Color.parseColor(TabColor)));

			statesprf.addState( new int[] { -android.R.attr.state_activated }, new ColorDrawable(Color.parseColor(TabColor)));
			

			// setBackground exists only from API 16. Older devices use setBackgroundDrawable,
			// which is why NewApi is suppressed on this method.
			if(Build.VERSION.SDK_INT<16) {
						drawerHolder.drawer_line.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
						drawerHolder.drawer_lines.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
				// Row 0 never gets the itemLayout highlight, because the header hides itemLayout.
				if(position!=0){
					drawerHolder.itemLayout.setBackgroundDrawable(states);
				}
				
				drawerHolder.itemPhoto.setBackgroundDrawable(statesprf);
		
					}else{//jelly bean
						drawerHolder.drawer_line.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
						drawerHolder.drawer_lines.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
				if(position!=0){
				drawerHolder.itemLayout.setBackground(states);
				}
				drawerHolder.itemPhoto.setBackground(statesprf);
			}
		
		}else{
			  StateListDrawable states =  new StateListDrawable();
			states.addState(new int[] {android.R.attr.state_focused, -android.R.attr.state_pressed }, new ColorDrawable(view.getResources().getColor(R.color.uva_color)));

			states.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(view.getResources().getColor(R.color.uva_color)));

			states.addState(new int[] { android.R.attr.state_activated }, new ColorDrawable(view.getResources().getColor(R.color.uva_color)));

			states.addState(new int[] { android.R.attr.state_checked }, new ColorDrawable(view.getResources().getColor(R.color.uva_color)));

			states.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(view.getResources().getColor(R.color.uva_color)));

			states.addState( new int[] { -android.R.attr.state_activated }, new ColorDrawable(android.R.color.transparent));
		   
					// In the fallback branch, the backgrounds are assigned only for rows other
					// than 0. The header therefore keeps whatever background its layout or a
					// recycled view already has.
					if(Build.VERSION.SDK_INT<16){
						if(position!=0){
							drawerHolder.itemLayout.setBackgroundDrawable(states);
							drawerHolder.itemPhoto.setBackgroundDrawable(states);
						}
			
					}else{//jelly bean
						if(position!=0){
							drawerHolder.itemLayout.setBackground(states);
							drawerHolder.itemPhoto.setBackground(states);
						}
		
					}
		    
		}
	
		DrawerItem dItem = drawerItemList.get(position);

		// Visibility is set in both branches because views are recycled. A former header reused as
		// a normal row would otherwise keep itemLayout hidden and itemPhoto shown, and the reverse
		// is also true.
		if (position == 0) {
			
			if (Build.VERSION.SDK_INT < 16) {
				drawerHolder.imgProImage.setImageDrawable(dItem.getDrawable());
			} else {
				drawerHolder.imgProImage.setImageDrawable(dItem.getDrawable());
			}
			
			
			// For the header, getItemName supplies the user name text rather than a menu label.
			drawerHolder.lblUserName.setText(dItem.getItemName());
			drawerHolder.itemPhoto.setVisibility(View.VISIBLE);
			drawerHolder.itemLayout.setVisibility(View.GONE);
			drawerHolder.drawer_line.setVisibility(View.GONE);
		} else {

			drawerHolder.itemLayout.setVisibility(View.VISIBLE);
			drawerHolder.itemPhoto.setVisibility(View.GONE);
			drawerHolder.drawer_line.setVisibility(View.VISIBLE);
			

			try {
				drawerHolder.icon.setImageDrawable(view.getResources().getDrawable(dItem.getImgResID()));
			} catch (Exception e) {
				drawerHolder.icon.setImageDrawable(view.getResources().getDrawable(dItem.getImgResID()));
			}
			
		

			// The typeface is applied here, at bind time, so a recycled row always ends up with
			// the asset font.
			drawerHolder.ItemName.setText(dItem.getItemName());
			drawerHolder.ItemName.setTypeface(tftext);
		}

		return view;
	
	}
	
	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated. drawer_lines
	 * is coloured only when LineColor is set, and its visibility is never changed here.
	 */
	private class DrawerItemHolder {
	
		TextView ItemName,lblUserName;
		ImageView icon;
		circularimageview imgProImage;
		LinearLayout itemLayout,itemPhoto;
		View drawer_line,drawer_lines;

	}

	

}
