/*
 * Binds a list of InboxData calendar events into rows. Each row shows a start-to-end time range, a
 * title cut to 35 characters and a close button. The text and divider colours arrive as strings,
 * and an empty string keeps the default. Rows are recycled through a ViewHolder kept in the view's
 * tag, and every getView call rebinds text, tags, visibility and the click listener. Pressing
 * close deletes the event from the CalenderEvent table by the id in the button's tag and hides
 * that row.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class calenderdetailsbind extends BaseAdapter {
	 	
		private Context context;

		/**
		 * This field is shared by all calls and is overwritten for each row bound, so click
		 * handlers must not read it later.
		 */
		ViewHolder holder;

		ArrayList<InboxData> items;
		
		String TextColor,LineColor;
		
		int checkedCount = 0;

		 /**
		  * Both colour strings must be non-null, because getView calls equals("") on them.
		  */
		 public calenderdetailsbind(Context context, ArrayList<InboxData> items,String textcolor,String linecolor) {

		  this.context = context;
		  this.items = items;
		  this.TextColor=textcolor;
		  this.LineColor=linecolor;
		  
		 }


		 @SuppressLint({ "ViewHolder", "NewApi" })
		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {

		  LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  if (convertView == null) {

		   // Inflation and font loading from assets happen only for new rows. The typeface is kept
		   // in the holder so recycled rows reuse it.
		   convertView = inflater.inflate(R.layout.caldetailsgrid, parent, false);
		   String OpenSansLight = "fonts/OpenSans-Regular.ttf";
		   holder = new ViewHolder();
		   holder.T_OpenSansLight = Typeface.createFromAsset(context.getAssets(), OpenSansLight);

		   holder.RowClose = (TableLayout) convertView.findViewById(R.id.RowClose);
		   
		   holder.calendar_day_gridcell = (TextView) convertView.findViewById(R.id.Ccalendar_day_gridcell);
		   // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to
		   // avoid scaling it twice.
		   holder.calendar_day_gridcell.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.body_text));
		   
		   holder.ViewLine=(View)convertView.findViewById(R.id.ViewLine);
		   if(!LineColor.equals(""))
		   {
			   // setBackground needs API 16. Older devices fall back to setBackgroundDrawable.
			   if (Build.VERSION.SDK_INT < 16) {
				   holder.ViewLine.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
			    } else {
			    	holder.ViewLine.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
			    }
		   }
		   holder.lblTitle = (TextView) convertView.findViewById(R.id.lblCTitle);
		   holder.lblTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.body_head));
		   
		   holder.stype = (TextView) convertView.findViewById(R.id.stype);
		   
		   holder.Close = (ImageButton) convertView.findViewById(R.id.closebtn);
		   
		   convertView.setTag(holder);

		  } else {

		   holder=(ViewHolder)convertView.getTag();

		  }
		  // A failure while binding is only printed, and the partly bound view is still returned.
		  try {
		     holder.calendar_day_gridcell.setTypeface(holder.T_OpenSansLight);
		      
		      holder.lblTitle.setTypeface(holder.T_OpenSansLight);
		      if(!TextColor.equals(""))
			   {
		    	  holder.lblTitle.setTextColor(Color.parseColor(TextColor));
			   }
		      else
		      {
		    	   holder.lblTitle.setTextColor(context.getResources().getColor(R.color.txtcolor));
		      }
		     
		     // A start of "09:00" and an end of "10:00" show as "09:00 to 10:00".
		     holder.calendar_day_gridcell.setText(items.get(position).getStartTime()+" to "+items.get(position).getEndTime());
			 // Both branches set the same colour, so TextColor never changes the time text.
			 if(!TextColor.equals(""))
		     {
		    	 holder.calendar_day_gridcell.setTextColor(context.getResources().getColor(R.color.textblackcolor1));
		     }
			 else
			 {
				 holder.calendar_day_gridcell.setTextColor(context.getResources().getColor(R.color.textblackcolor1));
			 }
			 String al=items.get(position).getTitle();
			 holder.lblTitle.setText(getSafeSubstring(al, 35) );
			 // The click handler reads this tag back as the Pkid of the row to delete.
			 holder.Close.setTag(items.get(position).getMsgId());
			 holder.stype.setTag(items.get(position).getType());
			 // Type "1" hides the close button; other types show it.
			 if(items.get(position).getType().equals("1"))
			 {
				 holder.Close.setVisibility(View.GONE);
			 }
			 else
			 {
				 holder.Close.setVisibility(View.VISIBLE);
			 }
			 // Visibility is reset here because a recycled view may have been hidden by an earlier
			 // delete.
			 holder.RowClose.setVisibility(View.VISIBLE);
			 // the shared holder field is reassigned per row, so keep this row's views
			 final ViewHolder rowHolder = holder;
			   
			 // A new listener is attached on every bind and replaces the one from the view's
			 // previous position.
			 holder.Close.setOnClickListener(new View.OnClickListener() {

		             @Override
		             public void onClick(View v) {

		            try {
		            // A database connection is opened per click and closed after the toast.
		            DataBaseAdapter dbHelper = new DataBaseAdapter(context, "");
		            dbHelper = dbHelper.open();
		             
		             String qry = " Delete from CalenderEvent where  Pkid=?";
		             // The id is passed as a bound parameter instead of being concatenated into
		             // the SQL.
		             Cursor c = dbHelper.getSqlQueryData(qry, new String[] { v.getTag().toString() });
					 c.getCount();
		             
		             // rowHolder is used so that the row that was clicked is hidden, not whichever
		             // row was bound last.
		             rowHolder.RowClose.setVisibility(View.GONE);
		             rowHolder.Close.setVisibility(View.GONE);
		             
			  	     Toast.makeText(v.getContext(), "Event Deleted ", Toast.LENGTH_LONG).show();
			  	     dbHelper.close();
		            }
		            catch(Exception ex)
		            {
		          	  
		            }

		             }
		         });
				   
		  }
		  catch (Exception ex) {		
		   	 ex.printStackTrace();		
		  }
		  return convertView;

		 }
		
		 @Override
		 public int getCount() {

		  return items.size();

		 }

		 @Override
		 public Object getItem(int position) {

		  return items.get(position);

		 }

		 @Override
		 public long getItemId(int position) {

		  // The row id is simply the position in items.
		  return position;

		 }
		 
		 class ViewHolder {

		  RelativeLayout RelClose;
		  
		  ImageButton Close;
		 
		  TextView lblTitle, calendar_day_gridcell,stype;
		   
		  Typeface T_OpenSansLight;
		  
		  TableLayout RowClose;
		  
		  View ViewLine;
		  
		 } 
		 /**
		  * Returns null or empty input unchanged. Otherwise, a string of maxLength characters or
		  * more is cut to its first maxLength characters and "..." is appended. For example, a
		  * 40-character title with maxLength 35 becomes 38 characters. A string of exactly 35
		  * characters also gains "..." with nothing removed.
		  */
		 public String getSafeSubstring(String s, int maxLength){
		 	    if(!TextUtils.isEmpty(s)){ 
		 	        if(s.length() >= maxLength ){
		 	            return s.substring(0, maxLength) + "...";
		 	        }
		 	    }
		 	    return s;
		 	}
}
