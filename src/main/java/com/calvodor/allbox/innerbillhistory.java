/*
 * Binds billvariable items into recycled bill-history rows that show an organisation name, two
 * amounts and a total, and opens a details dialog when the name is tapped. getView inflates and
 * styles a row only when there is no convertView, keeping its text views in a ViewHolder tag.
 * Every call then writes the item's values and attaches a new click listener. The dialog shows the
 * item's member id and, when present, its mobile number on an ActionBarCol background.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvodor.swapdelete.ArrayAdapter;

import java.util.ArrayList;

public class innerbillhistory extends ArrayAdapter<billvariable>  {
    /**
     * Overwritten by each getView call, so it refers to the last row bound.
     */
    ViewHolder holder;
    ArrayList<billvariable> items;
    String BillId,Orgids,TextColor,LineColor,TabSColor,ActionBarCol;
    private Context context;
    Float amt=Float.parseFloat("0.00");
	int cnt=0;
	int flag=0; 
	String pkid;
	public innerbillhistory(Context context, ArrayList<billvariable> items,String textcolor,String lcolor,String TSColor,String ActionBarColor)
	{
		super(items);
		this.context = context;
		this.items = items;
		
		BillId="";
		Orgids="";
		
		this.TextColor=textcolor;
		this.LineColor=lcolor;
		this.TabSColor=TSColor;
		this.ActionBarCol=ActionBarColor;
		pkid="";
	}
	
	class ViewHolder
    {
    	TextView txtOrgNames,txtTotalAmount,txtTotals,txtOrgValues,txtCommValues,txtOrgValue,txtCommValue;
    	View ViewLine;   
    }
	
    @SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) 
		{			
			convertView = inflater.inflate(R.layout.innerbillhistory, parent, false);
	    	holder = new ViewHolder();    	

	    	String OpenSansRegular = "fonts/OpenSans-Regular.ttf"; 
	    	Typeface TOpenSansRegular = Typeface.createFromAsset(context.getAssets(),OpenSansRegular);
				   
	    	holder.txtOrgNames= (TextView) convertView.findViewById(R.id.txtOrgNames);
	    	holder.txtTotalAmount=(TextView) convertView.findViewById(R.id.txtTotalAmount);
	    	holder.txtTotals=(TextView) convertView.findViewById(R.id.txtTotals);
	    	holder.txtOrgValues=(TextView) convertView.findViewById(R.id.txtOrgValues);
	    	holder.txtCommValues=(TextView) convertView.findViewById(R.id.txtCommValues);
	    	holder.txtOrgValue=(TextView) convertView.findViewById(R.id.txtOrgValue);
	    	holder.txtCommValue=(TextView) convertView.findViewById(R.id.txtCommValue);
	    	holder.ViewLine =convertView.findViewById(R.id.ViewLine);
	    	// Colours and fonts are set only at inflation, so recycled rows keep them; a malformed
	    	// colour string makes Color.parseColor throw out of getView, since this is outside the
	    	// try.
	    	if(Build.VERSION.SDK_INT < 16)
    		{
    			holder.ViewLine.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
    		}
    		else
    		{
    			holder.ViewLine.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
    		}
	    	holder.txtOrgNames.setTextColor(Color.parseColor(TextColor));
	    	holder.txtOrgNames.setTypeface(TOpenSansRegular);
	    	holder.txtTotalAmount.setTextColor(Color.parseColor(TextColor));
	    	holder.txtTotalAmount.setTypeface(TOpenSansRegular);
	    	holder.txtTotals.setTextColor(Color.parseColor(TextColor));
	    	holder.txtTotals.setTypeface(TOpenSansRegular);
	    	// The four value views keep the layout's text colour; only the name, total and totals
	    	// labels take TextColor.
	    	holder.txtOrgValues.setTypeface(TOpenSansRegular);
	    	holder.txtCommValues.setTypeface(TOpenSansRegular);
	    	holder.txtOrgValue.setTypeface(TOpenSansRegular);
	    	holder.txtCommValue.setTypeface(TOpenSansRegular);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}	
		try {
			holder.txtOrgNames.setText(items.get(position).getOrgName());
			holder.txtOrgValue.setText(items.get(position).getVAmount()); 
			holder.txtCommValue.setText(items.get(position).getServiceChg());
			holder.txtTotalAmount.setText(items.get(position).getPayTotal());
			// A new listener replaces the one left by the item this row showed before; it captures
			// position, so a tap reads the item shown now.
			holder.txtOrgNames.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Any failure while building the dialog is swallowed without logging, so the
					// tap then does nothing visible.
					try
					{
					final Dialog dialog = new Dialog(v.getContext());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.showbilldetails);
					TextView MemId=(TextView) dialog.findViewById(R.id.lblMembership);
					LinearLayout lnlMainLayout = (LinearLayout) dialog.findViewById(R.id.lnlMainLayout);
					if(Build.VERSION.SDK_INT < 16)
		    		{
						lnlMainLayout.setBackgroundDrawable(new ColorDrawable(Color.parseColor(ActionBarCol)));
		    		}
		    		else
		    		{
		    			lnlMainLayout.setBackground(new ColorDrawable(Color.parseColor(ActionBarCol)));
		    		}
					TextView MobNo=(TextView) dialog.findViewById(R.id.lblMobileNo);
					RelativeLayout RelMob=(RelativeLayout)dialog.findViewById(R.id.RelMob);
					View ViewLine=dialog.findViewById(R.id.ViewLine);
					MemId.setText(items.get(position).getMemId());
					// An empty mobile number hides both its row and its divider, leaving the
					// member id alone.
					if(items.get(position).getMobNo().equals(""))
					{
						RelMob.setVisibility(View.GONE);
						ViewLine.setVisibility(View.GONE);
					}
					else
					{
						RelMob.setVisibility(View.VISIBLE);
						ViewLine.setVisibility(View.VISIBLE);
						MobNo.setText(items.get(position).getMobNo());
					}
					// The close button is wired after show(); besides it, only the dialog's
					// default cancel on back dismisses it.
					dialog.show();
					// Button declare
					ImageButton dialogButton = (ImageButton) dialog
							.findViewById(R.id.imgClose);
					// if button is clicked, close the custom dialog
					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					}
					catch(Exception ex)
					{
						
					}
				}
			});
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
		return convertView;
	}
	public int getCount() {
		return items.size();
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}
			
}
