/*
 * Binds billvariable items into rows showing an organisation name, a due date and an amount, which
 * appears either as plain text or as an editable field. getView inflates a fresh row on every call
 * and colours the texts and divider from the colour strings given to the constructor. It gives the
 * amount field a white box whose border thickens with screen width. It then links each item to the
 * amount field now showing it, fills the texts according to getRandNoUnq, and sizes the title to a
 * quarter of the screen. Tapping the title opens a dialog with the membership id and, when
 * present, the mobile number.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class billbindgridedit extends BaseAdapter {
 	private Context context;
	/**
	 * Reassigned on each getView call; it refers only to the row being bound.
	 */
	billbindgridedit.ViewHolder holder;
	ArrayList<billvariable> items;
	FragmentActivity activity;
	/**
	 * The three colour strings go to Color.parseColor on each bind, outside the try, so each must
	 * be a valid colour such as "#RRGGBB" or getView throws IllegalArgumentException.
	 */
	String TextColor,LineColor,TabSColor,BillId,Orgids,pkid;
	Integer amt=0;
	int cnt=0;
 
	public billbindgridedit(Context context,ArrayList<billvariable> items,FragmentActivity activity,String TextColor,String LineColor,String TabSColor) {
		this.activity=activity;
		this.context=context;
		this.items=items;
		this.TextColor=TextColor;
		this.LineColor=LineColor;
		this.TabSColor=TabSColor;
		BillId=""; 
		Orgids="";
		pkid="";
 	}
	@SuppressLint("NewApi") @Override
  	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  		// Rows are not reused, as each item keeps the amount field it was shown in.
  		convertView = null;
  		if (convertView == null) {
  			
		  		convertView = mInflater.inflate(R.layout.editandpayinner, parent, false);
		  		holder= new ViewHolder();	    	    
	  		
	  			convertView.setBackgroundResource(R.drawable.backwhite);
	  			
	  			String OpenSansRegular="fonts/OpenSans-Regular.ttf";
	  			// The typeface is loaded from assets on every bind, since every row is newly
	  			// inflated.
	  			Typeface TOpenSansRegular=Typeface.createFromAsset(context.getAssets(),OpenSansRegular);
	  			
	  			
	  			
	  			
	    		holder.txtAmount=(EditText) convertView.findViewById(R.id.txtAmount); 
	    		holder.txtamtTitle=(TextView) convertView.findViewById(R.id.txtamtTitle);
	    		holder.txtamtTitle.setTextColor(Color.parseColor(TextColor));
	    		holder.txtAmount.setTextColor(Color.parseColor(TextColor));		  		 
	  		    
	    		holder.txtDueDate=(TextView) convertView.findViewById(R.id.txtDueDate);  
	    		holder.txtDueDate.setTextColor((Color.parseColor(TextColor)));	
	    		
		  		holder.lblCTitle=(TextView) convertView.findViewById(R.id.lblCTitle);		  		
		  		holder.lblCTitle.setTextColor(Color.parseColor(TextColor));
		  		holder.lblCTitle.setTypeface(TOpenSansRegular);	
  		
		  		holder.ViewLine=(View)convertView.findViewById(R.id.ViewLine);		  		

	        int wd;
	        
			DisplayMetrics displaymetrics = new DisplayMetrics();

	        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);	         
	         // The width in pixels decides the border thickness and the title width.
	         wd = displaymetrics.widthPixels;
  			
  		  // Widths over 768 get a bordered white box: 1080 gives stroke 2 and 1600 gives stroke 3.
  		  if (wd>768)
  		  	{
  			  int strokeSize=0;
		  		if(wd>1500){
		  			strokeSize=3;	
		  		}else if(wd>720){
		  			strokeSize=2;
		  		}else{
		  			strokeSize=1;	
		  		}
		  		
		  		 
                 int TxtboxCor=Color.parseColor(TextColor); 
                 int TxtboxBg=Color.parseColor("#FFFFFF"); 
                                 
                 GradientDrawable shape = new GradientDrawable();
	  		 shape.setColor(TxtboxBg);
	  		 shape.setCornerRadius(0);
	  		 shape.setStroke(strokeSize, TxtboxCor);
	  		   
	  		 final int sdk = android.os.Build.VERSION.SDK_INT;
	    		    	  
	    	            if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) { 
	    	            	holder.txtAmount.setBackgroundDrawable(shape);	    	            	
	    	            	holder.txtAmount.setBackgroundDrawable(shape);
	    	            	
	    	            	  
	    	            } else {
	    	            	holder.txtAmount.setBackground( shape );
	    	            	holder.txtAmount.setBackground( shape );
	    	            };
	  		 
  		
  			}
		  
		  	  // Widths from 721 to 768 get the same box with stroke 2.
		  	  if (wd>720 && wd<=768)
			  	{
				  int strokeSize=0;
			  		if(wd>1500){
			  			strokeSize=3;	
			  		}else if(wd>720){
			  			strokeSize=2;
			  		}else{
			  			strokeSize=1;	
			  		}
			  		
			   
	                 int TxtboxCor=Color.parseColor(TextColor); 
	                 int TxtboxBg=Color.parseColor("#FFFFFF"); 
	                                 
	                 GradientDrawable shape = new GradientDrawable();
		 		 shape.setColor(TxtboxBg);
		 		 shape.setCornerRadius(0);
		 		 shape.setStroke(strokeSize, TxtboxCor);
	  		 
	  		final int sdk = android.os.Build.VERSION.SDK_INT;
	    		    	  
    	            if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) { 
    	            	holder.txtAmount.setBackgroundDrawable(shape);	    	            	
    	            	holder.txtAmount.setBackgroundDrawable(shape);
    	            	
    	            	  
    	            } else {
    	            	holder.txtAmount.setBackground( shape );
    	            	holder.txtAmount.setBackground( shape );
    	            };
	  		 
			  	}
 		 	  // When getRandNoUnq is "0", the amount, due date and title are all bold; otherwise
 		 	  // only the amount is bold.
 		 	  if(items.get(position).getRandNoUnq().equals("0")) 
  				{ 		 
  					holder.txtAmount.setTypeface(TOpenSansRegular,Typeface.BOLD);
  					holder.txtDueDate.setTypeface(TOpenSansRegular,Typeface.BOLD);
  					holder.lblCTitle.setTypeface(TOpenSansRegular,Typeface.BOLD);
  					
  					
  					}
  				else{
 				
 					holder.txtAmount.setTypeface(TOpenSansRegular,Typeface.BOLD);
 					holder.txtDueDate.setTypeface(TOpenSansRegular);
 					holder.lblCTitle.setTypeface(TOpenSansRegular);
  				
  				}
	  	
 		
		// This box is set for every width and replaces any set above, using the same stroke rule,
		// so widths of 720 or less end with stroke 1; the divider takes LineColor.
		if (Build.VERSION.SDK_INT < 16) 
		   {
		  		int strokeSize;
		  		if(wd>1500){
		  			strokeSize=3;	
		  		}else if(wd>720){
		  			strokeSize=2;
		  		}else{
		  			strokeSize=1;	
		  		}
		  		
              
                int TxtboxCor=Color.parseColor(TextColor); 
                int TxtboxBg=Color.parseColor("#FFFFFF"); 
                                
                GradientDrawable shape = new GradientDrawable();
	  		 shape.setColor(TxtboxBg);
	  		 shape.setStroke(strokeSize, TxtboxCor);
	  		 holder.txtAmount.setBackgroundDrawable(shape);
            
		    
	  		holder.ViewLine.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
		   } 
		   
		   else 
		   {
			   int strokeSize;
		  		if(wd>1500){
		  			strokeSize=3;	
		  		}else if(wd>720){
		  			strokeSize=2;
		  		}else{
		  			strokeSize=1;	
		  		}
 		 
               int TxtboxCor=Color.parseColor(TextColor); 
               int TxtboxBg=Color.parseColor("#FFFFFF"); 
                                
               GradientDrawable shape = new GradientDrawable();
	   		 shape.setColor(TxtboxBg);
	   		 shape.setCornerRadius(0);
	   		 shape.setStroke(strokeSize, TxtboxCor);
	   		holder.txtAmount.setBackground( shape );
		    
	   		  
	   		 holder.ViewLine.setBackground(new ColorDrawable(Color.parseColor(LineColor)));	   		
		   }
		

		 

			   holder.relCTitle = (RelativeLayout)convertView.findViewById(R.id.relCTitle);
				// The title holder gets a quarter of the width and is centred: width 1080 gives
				// 270 px.
				int wdd=wd/4;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wdd, RelativeLayout.LayoutParams.WRAP_CONTENT); 			
			    	// -1 equals RelativeLayout.TRUE, so the rule turns centring on.
			    	params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);						
			    	holder.relCTitle.setLayoutParams(params); 
		 	   
		 	  
	 	
 			convertView.setTag(holder);
		  }
  		else
  		{
  			holder = (ViewHolder)convertView.getTag();
  		}
  		
   		try { 		
   			   // Each item keeps the field just inflated for it, so its typed amount is reachable
   			   // from the item.
   			   items.get(position).settxtamt(holder.txtAmount);
   			   holder.txtDueDate.setText(items.get(position).getDate());
   			   // For "0" rows the amount is plain text from getVAmount and the editable field is
   			   // hidden.
   			   if(items.get(position).getRandNoUnq().equals("0")) 
   				{  
   					holder.txtamtTitle.setText(items.get(position).getVAmount());
   					holder.txtAmount.setVisibility(View.GONE);
   					holder.txtamtTitle.setVisibility(View.VISIBLE);
   				}
   			   else{
   				holder.txtAmount.setVisibility(View.VISIBLE);
				holder.txtamtTitle.setVisibility(View.GONE);
					// Otherwise the field shows VAmount, falling back to Amount when VAmount is
					// empty: VAmount "" with Amount "250" shows "250".
					if(items.get(position).getVAmount().equals(""))
					{
						holder.txtAmount.setText(items.get(position).getAmount());  
						
					}
					else
					{
						holder.txtAmount.setText(items.get(position).getVAmount());  		
					} 		
   			   }
				holder.lblCTitle.setText(items.get(position).getOrgName());
				
				holder.txtAmount.setOnClickListener(new View.OnClickListener() { 
					
					@Override
					public void onClick(View v) {
						
						 
					}
				});
				
			
				
				holder.lblCTitle.setOnClickListener(new View.OnClickListener() { 
		   			
		   			@Override
		   			public void onClick(View v) {
		   			  
		   				try{
			   				// A new dialog is built on each tap from this row's item.
			   				final Dialog dialog = new Dialog(v.getContext());
			 		 		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			 		 		dialog.setContentView(R.layout.showbilldetails);
							final TextView MemId = (TextView) dialog.findViewById(R.id.lblMembership);	
							final TextView MobNo= (TextView) dialog.findViewById(R.id.lblMobileNo);	
							final RelativeLayout RelMob = (RelativeLayout)dialog.findViewById(R.id.RelMob);
							final View ViewLine=(View)dialog.findViewById(R.id.ViewLine);
							MemId.setText(items.get(position).getMemId());
							
							// An empty mobile number hides its row and divider; a null one throws
							// inside the try, so no dialog appears.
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
							
				
				
							dialog.show();	 
							// The close button is looked up after show and only dismisses the
							// dialog.
							ImageButton dialogButton = (ImageButton) dialog.findViewById(R.id.imgClose);
						      // if button is clicked, close the custom dialog
						      dialogButton.setOnClickListener(new View.OnClickListener() {
							   @Override
							   public void onClick(View v) {
							    dialog.dismiss();
							     
							       
							   }       
							      });
		   				}catch (Exception e) {}
		   			}
		   		});			

 
  		}catch(Exception ex){
  			// Failures while filling the row are printed and the row is still returned.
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
  	

    /**
     * Empties the list passed to the constructor, which is the caller's own object since it is
     * held by reference.
     */
    public void clear() {
		items.clear();
	}

  	@Override
  	public long getItemId(int position) {
  		// The id is just the position.
  		return position;
  	}
  	

  	@SuppressWarnings("unused")
	class ViewHolder {
  		  View ViewLine;
	  	  
		  TextView txtDueDate,lblCTitle,txtamtTitle;
		  EditText txtAmount;
		  RelativeLayout relCTitle;
 
  		}

 
     }
