/*
 * Binds a list of bill rows into a grid, one row per bill, each with an editable amount, a select
 * checkbox, a "paid" button and a title that opens a details dialog. Selecting rows, one at a time
 * or with the shared select-all box, updates running fields: the count, the total amt and three
 * comma-prefixed id lists. These are pushed into the pay button's text and tag and into the tag of
 * the external txtIsPaid view. Typed amounts are kept on each row item as VAmount, which then wins
 * over the stored amount. Marking a bill paid asks for confirmation, calls a web API on a worker
 * thread, then updates the local BillMessage table, removes the row and refreshes the grid on the
 * main thread.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class billbindgrid extends BaseAdapter {
	   private Context context;
	   ArrayList<billvariable> items;
	   FragmentActivity activity;
	   FragmentActivity hostActivity;
	   private billbindgrid mAdapter;
	   DataBaseAdapter DataBaseAdapter;
	   Button btnPay;
	   /**
	    * Number of selected rows; the per-row checkbox compares it with items.size() to keep the
	    * select-all box in step.
	    */
	   int cnt=0;
	   /**
	    * Running total of the selected rows, using VAmount when set and the stored amount
	    * otherwise.
	    */
	   Float amt = 0.00f;
	   /**
	    * Set to 1 by any checkbox click; the guard in getView reads it to protect a focused amount
	    * field from being overwritten.
	    */
	   int flag = 0;
	   CheckBox All;
	      /**
	       * Orgids, BillId and pkid are comma-prefixed lists such as ",12,15" built from the
	       * selected rows; the colour strings are passed to Color.parseColor, so they must be
	       * valid colour strings.
	       */
	      String Orgids,BillId,TextColor,LineColor,TabSColor,pkid;
	   View convertViews;
	   ViewGroup parents;
	   /**
	    * External view supplied by the caller; its tag carries the current selection as
	    * "pkid/Orgids/BillId".
	    */
	   TextView txtIsPaid;
	   GridView gridViews;
	   /**
	    * Shared with every bind and overwritten on each getView call; the listeners read their
	    * views from the event, not from this field.
	    */
	   ViewHolder holder;
	   public billbindgrid(Context c, ArrayList<billvariable> items0,Button btn,FragmentActivity a,String TextColor0,String LineColor0,String TabSColor0,FragmentActivity hostAct,com.calvodor.allbox.DataBaseAdapter DataBaseAdapter0,CheckBox All0,TextView txtIsPaid0,GridView gGridView) {
	        activity = a;
	        context = c;
	        items = items0;
	        btnPay = btn;
	        // Self reference the anonymous listeners use to call notifyDataSetChanged after
	        // changing selection or removing a row.
	        mAdapter = this;
	        BillId = "";
	        Orgids = "";
	        TextColor = TextColor0;
	        LineColor = LineColor0;
	        TabSColor = TabSColor0;
	        hostActivity = hostAct;
	        pkid = "";
	        All = All0;
	        txtIsPaid = txtIsPaid0;
	        gridViews=gGridView;
	        DataBaseAdapter = DataBaseAdapter0;
	    }
    @Override
    public int getCount() {
        return items.size(); 
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift when a row is removed.
        return i;
    }  
        @SuppressLint("NewApi")
		@Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
	            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            	// A null convertView means no recycled row is available, so a new one is
	            	// inflated and its subviews are cached in a ViewHolder; otherwise the cached
	            	// holder is read back from the tag.
	            	if(convertView==null){	            		
	                // Inflate the view
	                convertView = inflater.inflate(R.layout.billpaymentinner, parent, false);
	                convertViews = convertView;
	                parents = parent;
	                holder = new ViewHolder();
	                // The font is loaded from assets on each inflation and applied to the paid
	                // button and title.
	                final String OpenSansRegular="fonts/OpenSans-Regular.ttf";
	                Typeface TOpenSansRegular = Typeface.createFromAsset(context.getAssets(),OpenSansRegular);
	                holder.txtAmount = (EditText)convertView.findViewById(R.id.txtAmount);
	                holder.chkout = (LinearLayout)convertView.findViewById(R.id.chkout);
	                // This part runs outside the try block, so an unparseable TextColor, LineColor
	                // or TabSColor makes Color.parseColor throw out of getView.
	                holder.txtAmount.setTextColor(Color.parseColor(TextColor));
	                holder.txtDueDate = (TextView)convertView.findViewById(R.id.txtDueDate);
	                holder.lblsubmemid = (TextView)convertView.findViewById(R.id.lblsubmemid);
	                holder.lblsubmemid.setTextColor(Color.parseColor(TextColor));
	                holder.txtDueDate.setTextColor(Color.parseColor(TextColor));
	                holder.txtIsPaid = (TextView)convertView.findViewById(R.id.txtIsPaid);
	                holder.txtIsPaid.setTypeface(TOpenSansRegular);
	                holder.ViewLine = (View) convertView.findViewById(R.id.ViewLine);
	                holder.txtAmount.setBackgroundResource(R.drawable.backborder);
	                // The cast expects backborder to be a shape drawable, so its border can be
	                // recoloured to TabSColor at 2 px.
	                GradientDrawable drawables = (GradientDrawable) holder.txtAmount.getBackground();
	            	drawables.setStroke(2,  Color.parseColor(TabSColor));
	            	int sdk = android.os.Build.VERSION.SDK_INT;
	                // setBackground exists only from API 16, so older devices use
	                // setBackgroundDrawable; both branches build the same filled box.
	                if(sdk < 16) {
			                //Get Width of Screen
			       		 	DisplayMetrics displaymetrics = new DisplayMetrics();
			       		 	hostActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			       	        int movieWidth = displaymetrics.widthPixels, strokeWidth = 1;
			       	    // Stroke width follows screen width: a 1080 px wide screen is over 720 but
			       	    // not over 1500, so it gets 2.
			       	    if(movieWidth > 1500) {
			       	        strokeWidth = 3;
			       	        }else if(movieWidth > 720) {
			       	            strokeWidth = 2;
			       	        }else {
			       	            strokeWidth = 1;
			       	        }
			       	    	int strokeColor = Color.parseColor(TabSColor);
							int fillColor = Color.parseColor(TabSColor);
			                GradientDrawable gd = new GradientDrawable();
			                gd.setColor(fillColor);
			                gd.setCornerRadius(0);
			                gd.setStroke(strokeWidth, strokeColor);
			                holder.txtIsPaid.setBackgroundDrawable(gd);
			                // The caller's txtIsPaid view gets the same drawable instance as the
			                // row's paid button.
			                txtIsPaid.setBackgroundDrawable(gd);
			                holder.ViewLine.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));	
	                }else{
			                //Get Width of Screen
			       		 	DisplayMetrics displaymetrics = new DisplayMetrics();
			       		 	hostActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			       	        int movieWidth = displaymetrics.widthPixels, strokeWidth = 1;
			       	    if(movieWidth > 1500) {
			       	        strokeWidth = 3;
			       	        }else if(movieWidth > 720) {
			       	            strokeWidth = 2;
			       	        }else {
			       	            strokeWidth = 1;
			       	        }
			       	    	int strokeColor = Color.parseColor(TabSColor);
							int fillColor = Color.parseColor(TabSColor);
			                GradientDrawable gd = new GradientDrawable();
			                gd.setColor(fillColor);
			                gd.setCornerRadius(0);
			                gd.setStroke(strokeWidth, strokeColor);
			                // Replaces the zero radius set two lines above, so on API 16 and later
			                // the box has rounded corners.
			                gd.setCornerRadius(10.0f);
			                holder.txtIsPaid.setBackground(gd);
			                txtIsPaid.setBackground(gd);
			                holder.ViewLine.setBackground(new ColorDrawable(Color.parseColor(LineColor)));	
	                }
	                holder.lblCTitle = (TextView)convertView.findViewById(R.id.lblCTitle);
	                holder.lblCTitle.setTextColor(Color.parseColor(TextColor));
	                holder.lblCTitle.setTypeface(TOpenSansRegular);
	                holder.chkAll = (CheckBox)convertView.findViewById(R.id.chkAll);
	                holder.linbill = (LinearLayout)convertView.findViewById(R.id.linbill);
	                // Each row item keeps references to the views now showing it, so the
	                // select-all and key handlers can reach a row's field and checkbox by index.
	                items.get(position).settxtamt(holder.txtAmount);
	                items.get(position).setchkAll(holder.chkAll);
	                items.get(position).setlinbill(holder.linbill);
	                convertView.setTag(holder);
	            	}else {
	            		// A recycled row reuses its cached subviews, and the item at this position
	            		// is re-pointed to them.
	            		holder = (ViewHolder) convertView.getTag();
	            		items.get(position).settxtamt(holder.txtAmount);
	            		items.get(position).setchkAll(holder.chkAll);
	            		items.get(position).setlinbill(holder.linbill);
	            	}
   			  try{
   				// flag is 0 until any checkbox click sets it to 1. After that, a rebind of the
   				// focused amount field at the same position skips rewriting due date and amount
   				// text, so amounts the user typed are not replaced by the stored values.
   				if(flag==0 || !holder.txtAmount.hasFocus() || !String.valueOf(position).equals(String.valueOf(holder.txtAmount.getTag()))){
	            holder.txtDueDate.setText(items.get(position).getDate()); 
		            // An empty VAmount means the user has not typed an amount, so the stored
		            // amount is shown.
		            if(items.get(position).getVAmount().equals(""))
		            {
		            	 holder.txtAmount.setText(items.get(position).getAmount());
		            }else{
		            	 holder.txtAmount.setText(items.get(position).getVAmount());
		            }
	              }
   			// An empty member id hides the sub-member label.
   			if(items.get(position).getMemId().equals(""))
   			{
   				holder.lblsubmemid.setVisibility(View.GONE);
   			}else{
	   				holder.lblsubmemid.setText(items.get(position).getMemId());
   			}
	            // A checked row locks its amount field, so the total already added to amt cannot
	            // drift from the shown value.
	            holder.chkAll.setChecked(items.get(position).getIsChecked());
	            holder.txtAmount.setEnabled(!items.get(position).getIsChecked());
	            holder.txtAmount.setEnabled(!items.get(position).getIsChecked());
	            holder.lblCTitle.setText(items.get(position).getOrgName());
	            // Tags hold the position; the handlers read them back as strings and parse them to
	            // index into items.
	            holder.chkAll.setTag(position);
	            holder.txtAmount.setTag(position);
	            holder.txtAmount.setTag(position);
	            holder.txtAmount.setImeActionLabel("Custom text", KeyEvent.KEYCODE_ENTER);
	            // On each key event the typed text is copied into VAmount and back into the item's
	            // field; an empty field becomes "0". Returning false lets the EditText still
	            // handle the key, and any exception is dropped.
	            holder.txtAmount.setOnKeyListener(new OnKeyListener() {
	                public boolean onKey(View v, int keyCode,KeyEvent event) {
	                	try{
	                		String tg = ((EditText)v).getTag().toString();
		 					if(!tg.equals("")){
			                	if(!((EditText)v).getText().toString().equals(""))
			                    {
			                		items.get(Integer.parseInt(tg)).setVAmount(((EditText)v).getText().toString());
			                		items.get(Integer.parseInt(tg)).gettxtamt().setText(((EditText)v).getText().toString());
			                    }else{
			                    		items.get(Integer.parseInt(tg)).setVAmount("0");
				                		items.get(Integer.parseInt(tg)).gettxtamt().setText("0");
			                    }
		 					}
	                	}catch(Exception ex){}
	                	return false;
	                }
	            });
	            // Saves the text as VAmount on an editor action; returning false keeps the default
	            // action.
	            holder.txtAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			            boolean handled = false;
			            String tg = ((EditText)v).getTag().toString();
			            if(!tg.equals("")){
			            	items.get(Integer.parseInt(tg)).setVAmount(((EditText)v).getText().toString());
			            }
			            return handled;
		            }
	            });
	            // Losing focus is the last point where an edited amount is saved to VAmount.
	            holder.txtAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							String tg = ((EditText)v).getTag().toString();
							if(!tg.equals("")){
								items.get(Integer.parseInt(tg)).setVAmount(((EditText)v).getText().toString());
							}
						}
					}
			    });
	            // The select-all listener is set again on each bind, and the latest one is used.
	            // It rebuilds the whole selection from scratch rather than adjusting it.
	            All.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v)
					{
						try{
							amt = 0.00f;
							cnt = 0;
							Orgids = "";
							BillId = "";
							pkid = "";
							// Example: a checked box with rows of amount "10.50" (no VAmount) and
							// VAmount "5" gives cnt 2, amt 15.5, Orgids ",o1,o2" and the button
							// text "Pay 15.50".
							for(int i=0;i<items.size();i++)
				    		{
								if(((CheckBox)v).isChecked())
								{
									cnt = cnt+1;
									if(items.get(i).gettxtamt()!=null)
									{
										// An empty amount field makes VAmount "0", so that row
										// adds nothing to the total.
										if(items.get(i).gettxtamt().getText().toString().equals(""))
										{
											items.get(i).setVAmount("0");
										}
										items.get(i).gettxtamt().setEnabled(false);
										items.get(i).getchkAll().setChecked(true);
									}
									items.get(i).setIsChecked(true);
									Orgids = Orgids+ "," + items.get(i).getOrgId();
									BillId = BillId+ "," + items.get(i).getBillID();
									pkid = pkid+ "," + items.get(i).getPkid();
									
									if(items.get(i).getVAmount().equals(""))
									{
										amt = amt + Float.parseFloat(items.get(i).getAmount());
									}else{
										amt = amt + Float.parseFloat(items.get(i).getVAmount());
									}
								}
								else
								{
									cnt = cnt-1;
									if(items.get(i).gettxtamt()!=null)
									{
										items.get(i).gettxtamt().setEnabled(true);
										items.get(i).getchkAll().setChecked(false);
									}
									items.get(i).setIsChecked(false);
									amt = 0.00f;
									Orgids = "";
									BillId = "";
									pkid = "";
								}
				    		}
							// From now on the focus guard in getView applies.
							flag=1;
							// The rebind redraws each visible row's checkbox and enabled state
							// from the items.
							mAdapter.notifyDataSetChanged();
							btnPay.setText("Pay " + String.format("%.2f", amt));
							// The pay button's tag carries "pkid/amt", for example ",p1,p2/15.5".
							btnPay.setTag(pkid + "/"+amt);
							txtIsPaid.setTag(pkid+ "/"+Orgids+ "/"+BillId);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				});
	            // Unlike select-all, the per-row checkbox updates count, total and id lists
	            // incrementally from their current values.
	            holder.chkAll.setOnClickListener(new OnClickListener() {
					@Override 
					public void onClick(View v) 
					{
						 try{
							 String tg = ((CheckBox)v).getTag().toString();
							 if(((CheckBox)v).isChecked())
							 {
								 // An empty field is shown as "0" while VAmount is cleared, so the
								 // stored amount is added to the total.
								 if(items.get(Integer.parseInt(tg)).gettxtamt().getText().toString().equals(""))
								 {
									 items.get(Integer.parseInt(tg)).gettxtamt().setText("0");
									 items.get(Integer.parseInt(tg)).setVAmount("");
								 }
								 items.get(Integer.parseInt(tg)).gettxtamt().setEnabled(false);
								 items.get(Integer.parseInt(tg)).setIsChecked(true);
								 cnt = cnt + 1;
								if(items.get(Integer.parseInt(tg)).getVAmount().equals(""))
								{
									amt = amt+ Float.parseFloat(items.get(Integer.parseInt(tg)).getAmount());
								 }else{
									 amt = amt+ Float.parseFloat(items.get(Integer.parseInt(tg)).getVAmount());
								 }
								 // Selecting the last unselected row also ticks the select-all
								 // box.
								 if(cnt == items.size())
								 {
									 All.setChecked(true);
								 }
								 Orgids = Orgids+ "," + items.get(Integer.parseInt(tg)).getOrgId();
								 BillId = BillId+ "," + items.get(Integer.parseInt(tg)).getBillID();
								 pkid = pkid+ "," + items.get(Integer.parseInt(tg)).getPkid();
							 }else{
								 items.get(Integer.parseInt(tg)).gettxtamt().setEnabled(true);
								 items.get(Integer.parseInt(tg)).setIsChecked(false);
								 cnt = cnt - 1;
							 	 if(cnt<=items.size()-1)
								 {
								 	All.setChecked(false);
								 }
							 	// The same source is subtracted on uncheck as was added on check:
							 	// VAmount if set, else the stored amount.
							 	if(items.get(Integer.parseInt(tg)).getVAmount().equals(""))
								{
									 amt = amt - Float.parseFloat(items.get(Integer.parseInt(tg)).getAmount());
								 }else{
									 amt = amt - Float.parseFloat(items.get(Integer.parseInt(tg)).getVAmount());
								 }
								 // Removes only this row's own ",id" entry from each list; see
								 // removeId.
								 Orgids = removeId(Orgids, items.get(Integer.parseInt(tg)).getOrgId());
								 BillId = removeId(BillId, items.get(Integer.parseInt(tg)).getBillID());
								 pkid = removeId(pkid, items.get(Integer.parseInt(tg)).getPkid());	
							 }
							 flag=1;
							 mAdapter.notifyDataSetChanged();
							 btnPay.setTag(pkid+ "/"+amt);
							 txtIsPaid.setTag(pkid+ "/"+Orgids+ "/"+BillId);
							 btnPay.setText("Pay " + String.format("%.2f", amt));
						 }catch(Exception e){
								e.printStackTrace();
							}
			         }
		    	});
			   // The paid button's tag is the position; the confirm flow uses it to choose the
			   // bill to update and later remove.
			   holder.txtIsPaid.setTag(position);
			   holder.txtIsPaid.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) 
							{
							  try{
								final String pos = v.getTag().toString();
								webservicecall webService = new webservicecall();
								// Only a connection check result of "1" goes on to the dialog;
								// anything else shows a toast.
								String stre = webService.CheckConnection(context);
								if(stre.equals("1")){
								AlertDialog.Builder  builder = new AlertDialog.Builder(activity);	
								final String OpenSansRegular="fonts/OpenSans-Regular.ttf";
				                Typeface TOpenSansRegular = Typeface.createFromAsset(activity.getAssets(),OpenSansRegular);
		                		TextView myMsg = new TextView(activity.getApplicationContext());
		                		myMsg.setTypeface(TOpenSansRegular);
		                		myMsg.setTextColor(Color.parseColor(TextColor));
		                		myMsg.setTextSize(15);
		                		// The message is a plain TextView used as the dialog's content.
		                		myMsg.setText(Html.fromHtml("Are you sure, this invoice is paid?"));
		                		myMsg.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		                		myMsg.setPadding(10, 20, 10, 20);
		                		builder.setView(myMsg);
								 // The positive slot is labelled "No" and only closes the dialog;
								 // "Yes" is in the negative slot and starts the update.
								 builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface dialog, int which) {
								        }
								    });
							     builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
							         public void onClick(DialogInterface dialog, int which) {
							        	 // A full-screen translucent loader stays up while the
							        	 // worker thread talks to the server; the thread dismisses
							        	 // it when done.
							        	 final Dialog dialogs = new Dialog(activity, android.R.style.Theme_Translucent);
							        	    dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
							        	    dialogs.setContentView(R.layout.popuploader);
							        	    dialogs.show();
							        	    // The network call runs off the main thread; results
							        	    // return through the handler below.
							        	    Thread mSplashThread = new Thread(){
							        	    	public void run() {
							        	    	try{	
								        	    	List<NameValuePair> params1 = new ArrayList<NameValuePair>();
								        			webservicecall webServiceThreads = new webservicecall();	
								        			
								        			params1.add(new BasicNameValuePair("OrgId", items.get(Integer.parseInt(pos)).getOrgId()));
								        			params1.add(new BasicNameValuePair("BillId", items.get(Integer.parseInt(pos)).getBillID()));										        			
								        			// The URL is the base from a string resource plus
								        			// the update path, sent with the bill's OrgId and
								        			// BillId.
								        			String jsonStr1 = webServiceThreads.CallApi(context.getResources().getString(R.string.azurestring)+"/api/updatebillispaid/", params1);
								        			
								        			if(!jsonStr1.equals("null") || !jsonStr1.equals("") || jsonStr1!=null){
								        				threadMsg(jsonStr1,pos);
								        		}
											 }catch(Exception ex){
												 ex.printStackTrace();
											 }
								        	    	if ( dialogs!= null && dialogs.isShowing() ){
								        	    		dialogs.dismiss();
									        		}
		        	    }
										// Only a non-empty response is passed on, bundled with the
										// row position as strings.
										private void threadMsg(String msg,String pos) {

										 if (!msg.equals(null) && !msg.equals("")) 
											 	{
												Message msgObj = handler.obtainMessage();
												Bundle b = new Bundle();
												b.putString("message", msg);
												b.putString("pos", pos);
												msgObj.setData(b);
												handler.sendMessage(msgObj);
												}
											}
										@SuppressLint("HandlerLeak")
										private final Handler handler = new Handler() {
											@Override
												public void handleMessage(Message msg)
												{
												String aResponse = msg.getData().getString("message");
												if ((null != aResponse))
													{
													if(aResponse != "")
													{
														try {
															String pos = msg.getData().getString("pos");
															// The response is expected to be a JSON object with
															// an "UpdateMessage" array; an element whose
															// "detect" is "1" means the bill was marked paid.
															JSONObject jsonResponse = new JSONObject(aResponse);										
															JSONArray CalenderEvent = jsonResponse.getJSONArray("UpdateMessage");
															for(int i=0;i<CalenderEvent.length();i++) 
															{
																try{												
																	JSONObject LoginObj = CalenderEvent.getJSONObject(i);
																	if(LoginObj.getString("detect").equals("1"))
					        								     	{
																		// A new database adapter is opened here rather than
																		// using the one passed to the constructor.
																		DataBaseAdapter DataBaseAdapter = new DataBaseAdapter(activity.getApplicationContext(),"");
										                               	DataBaseAdapter = DataBaseAdapter.open();
										                               	// The row's pkid value is split on commas, and each
										                               	// id is quoted with sqlInList before going into the
										                               	// IN list.
										                               	DataBaseAdapter.getSqlQueryData(
													        		   		 "update BillMessage set IsPaid=1 where Pkid in ("+sqlInList(items.get(Integer.parseInt(pos)).getPkid())+")"
													        		   		 ,null);
															
					        								     		if(items.get(Integer.parseInt(pos)).getIsChecked())
					        								     		{
					        								     			// If the paid row was selected, its amount is taken
					        								     			// off amt and the button, and its ids leave the
					        								     			// selection.
					        								     			if(amt!=0.00f){
							        								     		if(items.get(Integer.parseInt(pos)).getVAmount().equals(""))
								        								     	{
								        								     		amt = amt - Float.parseFloat(items.get(Integer.parseInt(pos)).getAmount());
								        								     	}else{
								        								     		amt = amt - Float.parseFloat(items.get(Integer.parseInt(pos)).getVAmount());
								        								     	}
							        								     		// This uses Float.toString, so 15.5 shows as "Pay
							        								     		// 15.5" rather than the two-decimal text the
							        								     		// checkboxes set.
							        								     		btnPay.setText("Pay " + Float.toString(amt));
							        								     	}
					        								     			cnt = cnt - 1;
					        								     			Orgids = removeId(Orgids, items.get(Integer.parseInt(pos)).getOrgId());
					        								     			BillId = removeId(BillId, items.get(Integer.parseInt(pos)).getBillID());
					        								     			pkid = removeId(pkid, items.get(Integer.parseInt(pos)).getPkid());
					        								     			btnPay.setTag(pkid+ "/"+amt);
					        								     			txtIsPaid.setTag(pkid+ "/"+Orgids+ "/"+BillId);
					        								     	 }
				        								     		// The amounts are zeroed before the row is removed.
				        								     		// Later rows then move down one position and get
				        								     		// fresh tags on the next rebind.
				        								     		items.get(Integer.parseInt(pos)).setAmount("0");
				        								     		items.get(Integer.parseInt(pos)).setVAmount("0");
				        								     		items.remove(Integer.parseInt(pos));
				        								     		
				        								     		// Once the row is gone the count is compared with
				        								     		// the smaller list, so the select-all box matches
				        								     		// the remaining rows.
				        								     		if(cnt == items.size())
						        								     {
						        								    	 All.setChecked(true);
						        								     }else if(cnt<=items.size()-1){
						        								    	 All.setChecked(false);
						        								     }
				        								     		// The grid is notified and its views invalidated so
				        								     		// no row view keeps showing the removed bill.
				        								     		mAdapter.notifyDataSetChanged();
				        								     		mAdapter.notifyDataSetInvalidated();
				        								     		gridViews.invalidateViews();
					        								}
					        							}catch(Exception e){
					        										e.printStackTrace();
			        										}
														}
													}catch (Exception e) {
														e.printStackTrace();
													}
												}else{
															// Reached when the response is an empty string; the
															// null case below shows the same message.
															Toast.makeText(activity, "An unexpected error has occurred. Please try again",Toast.LENGTH_LONG).show();
														}
													}
												else{
														Toast.makeText(activity, "An unexpected error has occurred. Please try again",Toast.LENGTH_LONG).show();
												}
											}
										};
									};
									mSplashThread.start(); 
							         }
									    	 });
									     AlertDialog dialog = builder.create();
									     // Dialog buttons exist only after the dialog is shown, so
									     // they are styled in the show listener.
									     dialog.setOnShowListener( new DialogInterface.OnShowListener() {
									            @SuppressLint("ResourceAsColor")
												@Override
									            public void onShow( DialogInterface dialog ) {
									                Button negativeButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
									                Button positiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
									                negativeButton.setBackgroundColor(Color.parseColor(TextColor));
									                positiveButton.setBackgroundColor(Color.parseColor(TextColor));
									                negativeButton.setTextColor(activity.getResources().getColor(R.color.white));
									                positiveButton.setTextColor(activity.getResources().getColor(R.color.white));
									                negativeButton.setTextSize(20);
									                positiveButton.setTextSize(20);
									                negativeButton.invalidate();
									                positiveButton.invalidate();
									            }
									        });
									       // Not cancelable, so the user must answer Yes or No.
									       dialog.setCancelable(false);
									     dialog.show();
								}else{
									Toast.makeText(context, "We cannot connect to the internet at this time. Please try again", Toast.LENGTH_LONG).show();
								}
							  }catch(Exception e){}
						}
			   });
	            // Tapping the title opens a details dialog with the membership id and, when
	            // present, the mobile number.
	            holder.lblCTitle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v1) {
						   try{
			                    // custom dialog
			                    final Dialog dialog = new Dialog(v1.getContext());
			                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			                    dialog.setContentView(R.layout.showbilldetails);
			                    TextView MemId = (TextView)dialog.findViewById(R.id.lblMembership);
			                    TextView MobNo = (TextView)dialog.findViewById(R.id.lblMobileNo);
			                    RelativeLayout RelMob = (RelativeLayout)dialog.findViewById(R.id.RelMob);
			                    View ViewLine = (View)dialog.findViewById(R.id.ViewLine);
			                    MemId.setText(items.get(position).getMemId());	                    
			                    // An empty mobile number hides both its row and its separator
			                    // line.
			                    if(items.get(position).getMobNo().equals(""))
			                    {
			                    	RelMob.setVisibility(View.GONE);
			                    	ViewLine.setVisibility(View.GONE);
			                    }else{
				                    RelMob.setVisibility(View.VISIBLE);
			                    	ViewLine.setVisibility(View.VISIBLE);				                    
			                    MobNo.setText(items.get(position).getMobNo());
			                    }
			                    dialog.show();
			                    // The close button is looked up in the dialog's own content view
			                    // and only dismisses the dialog.
			                    ImageButton dialogButton = (ImageButton) dialog.findViewById(R.id.imgClose);
			                    dialogButton.setOnClickListener(new OnClickListener() {
			                              @Override
			                              public void onClick(View v) {
			                               dialog.dismiss();
			                              }
			                         });
						   }catch(Exception ex){}
			         }
				});
	  }catch (Exception e) {
		e.printStackTrace();
		}	  
	   return convertView;
	  }
    /**
     * Turns a comma-separated id string into a quoted SQL list: "12, 15" gives "'12','15'". Each
     * part is trimmed and escaped with sqlEscapeString, and an empty part becomes "''".
     */
    private static String sqlInList(String values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values.split(",")) {
            if (sb.length() > 0) sb.append(",");
            sb.append(DatabaseUtils.sqlEscapeString(v.trim()));
        }
        return sb.toString();
    }
    /**
     * Drops the first whole ",id" entry from a comma-prefixed id list.
     */
    private static String removeId(String list, String id) {
        // A trailing comma is added so the last entry also matches ",id,". With ",a,b,c" and "b",
        // ",a,b,c," becomes ",a,c," and then ",a,c". Pattern.quote makes the id match literally;
        // an id that is not in the list leaves it unchanged.
        String s = (list + ",").replaceFirst(java.util.regex.Pattern.quote("," + id + ","), ",");
        return s.substring(0, s.length() - 1);
    }
    /**
     * Caches each row's subviews in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView txtDueDate;
	            EditText txtAmount;
	            TextView lblCTitle,RandNo,lblsubmemid;
	            TextView txtIsPaid;
	            CheckBox chkAll;
	            LinearLayout chkout;
	            RelativeLayout relCTitle;
	            LinearLayout linbill;
	            View ViewLine;
	        }
}
