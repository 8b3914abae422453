/*
 * Shows the list of backup-day settings: the fragment inflates its layout, wires the back icon to
 * return to the settings fragment, opens the database adapter and then calls FillDetails.
 * FillDetails shows a loader dialog and starts a thread that reads every TabDataDeleteDays row
 * into mItems, then posts a message to a Handler built on the calling thread. That handler
 * measures the screen width and sets a backupbind adapter on the list, or shows the error image
 * when no rows were read. The worker thread and the handler share mItems, which is complete before
 * the message is sent.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class backuppage extends Fragment{


	DataBaseAdapter DataBaseAdapter;
	/**
	 * Filled on the worker thread and passed by reference to the adapter.
	 */
	private ArrayList<backupvariable> mItems = new ArrayList<backupvariable>();
	ImageView imgError;
	Globledec gdc;
	

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.backupsettings, container, false);
 		
 	
		ImageView backcal = (ImageView)rootView.findViewById(R.id.backcal);		
		backcal.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi") @Override
			public void onClick(View v) {
				// Below API 16 only setBackgroundDrawable exists, so the colour fill uses it there
				// and setBackground elsewhere.
				if(Build.VERSION.SDK_INT<16)
				{v.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8E2929")));}
				else{v.setBackground(new ColorDrawable(Color.parseColor("#8E2929")));}
				
				Fragment fragment;
		     		Bundle args;
					
					// Goes back by handing a fresh settings fragment with empty arguments, the
					// activity, gdc and the "Settings" title to redfragmentBack.
					fragment = new settings();
					args = new Bundle();
					
					fragment.setArguments(args);
					webservicecall gjione = new webservicecall();
					gjione.redfragmentBack(fragment, getActivity(), gdc,"Settings");	
				
			}
		});
		
	 		
 		
		// Opened before FillDetails because the worker thread queries this adapter.
		DataBaseAdapter = new DataBaseAdapter(rootView.getContext(),"");
		DataBaseAdapter = DataBaseAdapter.open();
 		
		imgError=(ImageView)rootView.findViewById(R.id.imgError);
		
		FillDetails(rootView);
		
		
 		return rootView;
 	}
	
	@SuppressLint("SimpleDateFormat")
	void FillDetails(final View rowView)
	{
		
		try{
				// The translucent, title-less loader stays up until the worker thread finishes,
				// whether it succeeds or fails.
				final Dialog dialog = new Dialog(getActivity(),android.R.style.Theme_Translucent);
		 		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.popuploader); 
				dialog.show();					
				
				

		
				final Thread mSplashThread = new Thread() {

				    // A Handler made without a Looper binds to the thread that constructs it; this
				    // initializer runs when the Thread object is built in FillDetails, so
				    // handleMessage runs on that thread, not on the worker.
				    @SuppressLint("HandlerLeak") private final Handler handler = new Handler() {
				        @Override
				        public void handleMessage(final Message msg) {
				            final String aResponse = msg.getData().getString("message");				    
				            // Only "1" is ever sent, and only after loading, so a message means
				            // mItems is complete.
				            if ((null != aResponse)) {
				            	 if (!aResponse.equals(""))  
				                 { 
										// The error image is shown only when no rows were loaded;
										// the measured width sizes the rows' cells.
										if (mItems.size() > 0) 
										{  										
											DisplayMetrics displaymetrics = new DisplayMetrics();
											getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
									        // The width in pixels is passed to backupbind to size
									        // the row cells.
									        int wd = displaymetrics.widthPixels;
									        ((ListView) rowView.findViewById(R.id.lstBackup)).setAdapter(new backupbind(getActivity(), mItems, wd));
											
											
									        
									        imgError.setVisibility(View.GONE);									        
									       									        
											}
										else
										{imgError.setVisibility(View.VISIBLE);}
				            	         }
				                 else
				                 {Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again", Toast.LENGTH_LONG).show();} 
				            }
				            
				        }
				    };

				    /**
				     * This is the entry-point of the background thread.
				     */
				    public void run() {
				       
				    	try {
				    		
				    		// Reads every row of the table; nothing is filtered.
				    		Cursor cursor1 = DataBaseAdapter.getSqlQueryData(" SELECT Pkid,AssDelId,OrgTabId,OrgTabPageName,Day,VDays,ModifyOn from TabDataDeleteDays ", null);
					    	// Each row becomes one backupvariable holding page name, original Day,
					    	// current VDays and Pkid; with zero rows the list stays empty.
					    	if (cursor1.getCount()>0) 
							{ 
															
								do{
									
									backupvariable obj = new backupvariable(); 
									obj.setType(cursor1.getString(cursor1.getColumnIndex("OrgTabPageName")));
									obj.setfdays(cursor1.getString(cursor1.getColumnIndex("Day")));
									obj.setdays(cursor1.getString(cursor1.getColumnIndex("VDays")));	
									obj.setTabId(cursor1.getString(cursor1.getColumnIndex("Pkid")));	
									mItems.add(obj); 								
								}while(cursor1.moveToNext());  
							 
				                    }
					    	
					    	// Sent even when no rows were found, so the handler can show the error
					    	// image; an exception skips it and leaves the list without an adapter.
					    	threadMsg("1");
				    	}catch (Exception e) {
							
							e.printStackTrace();
						} 
						
				    	// Dismissed after the try whether the query succeeded or threw.
				    	if ((dialog != null) && dialog.isShowing()) {  
				            dialog.dismiss();				            
				       } 	
				    }

				   
				    // Wraps the text in a Bundle under the key "message"; an empty string is not
				    // sent.
				    private void threadMsg(final String msgString) {
				        if (!msgString.equals(null) && !msgString.equals("")) {
				            Message msgObj = handler.obtainMessage();
				            Bundle b = new Bundle();
				            b.putString("message", msgString);
				            msgObj.setData(b);
				            handler.sendMessage(msgObj);
				        }
				    }
				};
				// The query runs off the calling thread, so FillDetails returns right away.
				mSplashThread.start();


	
		}catch (Exception e) {} 	
		
	} 
	

}
