/*
 * Lets a member send a message with a subject and details, under a chosen category and membership
 * number, to a web API, and keeps a local copy when the server accepts it. onCreateView copies the
 * arguments and loads colour strings from the database, then schedules filld to run once on the
 * main thread. filld styles the views and calls FillCombo, which fills two spinners whose
 * listeners write the current selection into shared fields. The save button checks that state,
 * posts it on a background thread, and a Handler back on the main thread reads the reply, stores
 * the row and resets the form.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(9)
public class outboxsend extends Fragment{
	
	private static final String ARG_POSITION = "position";
	private ProgressBar  mProgressBar;
	RelativeLayout rel;
	DataBaseAdapter DataBaseAdapter;
	/**
	 * Copied from the arguments bundle in onCreateView; each stays "" when its key is missing or
	 * empty.
	 */
	String OrgId;String MessageId;String Type;String Date;String SubType;
	
	 /**
	  * Current spinner selection: the category spinner sets CatId and Catname, the membership
	  * spinner sets MemNOU and MemNo, and the send path posts and stores these values.
	  */
	 String MemNo;String Catname;
	 String CatId;String MemNOU;String ActionBarCol="";
	  String MessageType;
	/**
	 * Colour strings that are passed to Color.parseColor; they are loaded from OrgColorPanel or
	 * DefaultColor, and "" means not found yet.
	 */
	String TabColor="",TabSColor ="",TextColor ="",LineColor ="";
	 /**
	  * Writes position into the caller's own bundle, which also carries OrgId, Date and the other
	  * keys read in onCreateView, and attaches that bundle as the fragment's arguments.
	  */
	 public static outboxsend newInstance(int position, Bundle b) {
		    outboxsend f = new outboxsend();
		   
		    b.putInt(ARG_POSITION, position);
		    f.setArguments(b);
		    return f;
	 }
	 /**
	  * Backing lists for the category and membership spinners; FillCombo clears and refills them,
	  * and BindCombo reads them through the same list references.
	  */
	 List<Guy> Org = new ArrayList<Guy>();
	 List<Guy> OrgMemNo = new ArrayList<Guy>();
	 @SuppressLint("ClickableViewAccessibility")
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.outboxsend, container, false);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
			// Every argument field starts as "" so the later equals checks and query text never
			// meet null.
			SubType="";MessageType="";MessageId="";Type="";Date="";OrgId="";
			
			
				    Bundle b = getArguments();
				    if(b!=null && b.getString("OrgId")!=null && !b.getString("OrgId").equals(""))
				    	OrgId = b.getString("OrgId");
				    if(b.getString("Date")!=null && !b.getString("Date").equals(""))
				    	Date = b.getString("Date");
				    if(b.getString("MessageType")!=null && !b.getString("MessageType").equals(""))
				    	MessageType = b.getString("MessageType");
				    if(b.getString("Type")!=null && !b.getString("Type").equals(""))
				    	Type = b.getString("Type");
				    if(b.getString("MessageId")!=null && !b.getString("MessageId").equals(""))
				    	MessageId = b.getString("MessageId");
				    if(b.getString("SubType")!=null && !b.getString("SubType").equals(""))
				    	SubType = b.getString("SubType");
				    

							// open() returns the adapter to use, so its result replaces the
							// instance; this one adapter also serves FillCombo and the insert
							// after a successful send.
							DataBaseAdapter = new DataBaseAdapter(view.getContext(),
									"");
							DataBaseAdapter = DataBaseAdapter.open();
							// OrgId is joined into the SQL text unquoted. An empty OrgId skips the
							// org query and uses the default colours.
							Cursor crs = OrgId.equals("") ? null : DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" +OrgId,
									null);	
						
							// Any OrgColorPanel row for this org switches to per-type lookups (4
							// text, 2 tab, 3 selected tab, 5 line). Each colour whose row is
							// missing is then filled from DefaultColor.
							if(crs != null && crs.getCount() > 0)
							{
								crs = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" +OrgId+" and Type=4",
										null);	
								// The column is read without moving the cursor, so each cursor
								// from getSqlQueryData is expected to start on its first row; the
								// same holds for the DefaultColor read and the loops in FillCombo.
								if(crs.getCount() > 0)
									TextColor = crs.getString(crs.getColumnIndex("Color"));
								
								crs = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" +OrgId+" and Type=2",
										null);	
								if(crs.getCount() > 0)
									TabColor = crs.getString(crs.getColumnIndex("Color"));
								crs = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" +OrgId+" and Type=3",
										null);	
								if(crs.getCount() > 0)
									TabSColor = crs.getString(crs.getColumnIndex("Color"));
								crs = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" +OrgId+" and Type=5",
										null);	
								if(crs.getCount() > 0)
									LineColor = crs.getString(crs.getColumnIndex("Color"));
								
								
							}
							// Runs when any colour is still empty, including when OrgId is empty
							// or the org has no rows, and fills only the empty ones from the first
							// DefaultColor row; a colour found in neither table stays "" and makes
							// Color.parseColor throw in filld.
							if(TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals(""))
							{
								crs = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ",
										null);	
								if(crs.getCount() > 0)
								{
									if(TabColor.equals(""))
										TabColor = crs.getString(crs.getColumnIndex("TabColor"));
									if(TabSColor.equals(""))
										TabSColor = crs.getString(crs.getColumnIndex("TabSColor"));
									if(LineColor.equals(""))
										LineColor = crs.getString(crs.getColumnIndex("LineColor"));
									if(TextColor.equals(""))
										TextColor = crs.getString(crs.getColumnIndex("TextColor"));
								}
							}
					
				// Makes the soft keyboard pan the window instead of resizing the layout while the
				// text fields are edited.
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				mProgressBar.setVisibility(View.GONE);
				
				// Cleared here; the spinner listeners set them once FillCombo attaches adapters
				// and the first item is reported.
				CatId="";MemNo="";MemNOU="";
					// Above API 9, lets any operation, including network and disk access, run on
					// the main thread without StrictMode objecting.
					if (Build.VERSION.SDK_INT > 9) {
						   StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
						   StrictMode.setThreadPolicy(policy);
						}
					
					
					// The Handler is made on the main thread, so the task, which runs on the
					// Timer's own thread, hands filld back to the main thread; filld runs once,
					// about 1000 ms after the view is created, and any exception from it, such as
					// a bad colour string, is only printed.
					final Handler handler = new Handler();
					Timer timer = new Timer();
					TimerTask doAsynchronousTask = new TimerTask() {
					    @Override
					    public void run() {
					        handler.post(new Runnable() {
					            public void run() {       
					                try {

										filld(view);
									} catch (Exception e) {
										e.printStackTrace();
									}
					            }
					        });
					    }
					};
					timer.schedule(doAsynchronousTask, 1000);

			return view;
			
		 }
	 
	 
	 /**
	  * Styles the subject and details fields and the save button with the loaded colours, fills
	  * the spinners through FillCombo, then wires the save button. It needs the colour fields
	  * already set, since each Color.parseColor call throws on an empty or malformed string.
	  */
	 void filld(final View view)
	 {

					 String OpenSansLight = "fonts/OpenSans-Regular.ttf";
					 Typeface TOpenSansLight =Typeface.createFromAsset(view.getContext().getAssets(), OpenSansLight);
					EditText txtSubject = (EditText)view.findViewById(R.id.txtSubject);
					 txtSubject.setTextColor(Color.parseColor(TextColor));
					 txtSubject.setTypeface(TOpenSansLight);
					EditText txtDetails = (EditText)view.findViewById(R.id.txtDetails);
					 txtDetails.setTypeface(TOpenSansLight);
					 txtDetails.setTextColor(Color.parseColor(TextColor));
					 Button btnSave = (Button)view.findViewById(R.id.btnSave);
					 
					 DisplayMetrics displaymetrics = new DisplayMetrics();
					 getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					 // Stroke width in pixels comes from the screen width: above 1500 gives 3, 721
					 // to 1500 gives 2, and anything narrower gives 1, so a 1080 px wide screen
					 // gets 2. FillCombo repeats this rule for the spinner frames.
					 int sw = displaymetrics.widthPixels;
					 int pix =1;
					 
					 if(sw > 1500)
					 {
						 pix = 3;
					 }
					 else if(sw > 720)
					 {
						 pix = 2;
					 }
				 
					 					 
					 // Both branches end the same way; they differ only because View.setBackground
					 // exists from API 16, so older versions use setBackgroundDrawable.
					 if(Build.VERSION.SDK_INT < 16)
					 { 
						 txtSubject.setBackgroundResource(R.drawable.outsender);
						 // The cast requires the outsender drawable to inflate to a
						 // GradientDrawable; its border is then stroked in TabColor.
						 GradientDrawable drawables = (GradientDrawable)txtSubject.getBackground();
			    		    	drawables.setStroke(pix, Color.parseColor(TabColor));
								
								 txtDetails.setBackgroundResource(R.drawable.outsender);
								 GradientDrawable drawables1 = (GradientDrawable)txtDetails.getBackground();
								  drawables1.setStroke(pix, Color.parseColor(TabColor));
					        		float[] outerR = new float[] {1, 1, 1, 1, 1, 1, 1, 1 };
					    			ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(outerR, null, null));
					    			shape.getPaint().setColor(Color.parseColor(TabColor));
					    			ClipDrawable clip = new ClipDrawable(shape, Gravity.LEFT, ClipDrawable.HORIZONTAL);		            					    		    

					    					    		  
					    		    btnSave.setBackgroundDrawable(clip);
					    		    btnSave.setBackgroundResource(R.drawable.buttonshapee);
									// The save button ends up with the buttonshapee drawable as
									// its background, with the fill set to TabColor.
									GradientDrawable dr = (GradientDrawable)btnSave.getBackground();
									dr.setColor(Color.parseColor(TabColor));
					 }
					 else
					 {
						 txtSubject.setBackgroundResource(R.drawable.outsender);
						 GradientDrawable drawables = (GradientDrawable)txtSubject.getBackground();
			    		    	drawables.setStroke(pix, Color.parseColor(TabColor));
								
								 txtDetails.setBackgroundResource(R.drawable.outsender);
								 GradientDrawable drawables1 = (GradientDrawable)txtDetails.getBackground();
								  drawables1.setStroke(pix, Color.parseColor(TabColor));
					        		
					        		float[] outerR = new float[] {1, 1, 1, 1, 1, 1, 1, 1 };
					    			ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(outerR, null, null));
					    			shape.getPaint().setColor(Color.parseColor(TabColor));
					    			ClipDrawable clip = new ClipDrawable(shape, Gravity.LEFT, ClipDrawable.HORIZONTAL);		            					    		    
					    		    btnSave.setBackground(clip);
					    		    btnSave.setBackgroundResource(R.drawable.buttonshapee);
					    		    GradientDrawable dr = (GradientDrawable)btnSave.getBackground();
									dr.setColor(Color.parseColor(TabColor));
							 
					 }
				 // Fills both spinners before the listener is attached; the success path calls
				 // FillCombo again to rebuild them.
				 FillCombo(view,TOpenSansLight);
				
					 btnSave.setOnClickListener(new View.OnClickListener() {
			               
		                @SuppressLint("NewApi")
						@Override
		                public void onClick(View v) {
		                	
		                	 // The checks run in a fixed order and stop at the first failure with
		                	 // its own toast: connection (CheckConnection must return "1"), a
		                	 // membership other than the "Membership No" placeholder, a category
		                	 // other than id "0", a non-empty subject, then non-empty details.
		                	 webservicecall com = new webservicecall();
		 					if (com.CheckConnection(getActivity()).equals("1")) {
		 					EditText txtSubject = (EditText)view.findViewById(R.id.txtSubject);
					    	    EditText txtDetails = (EditText)view.findViewById(R.id.txtDetails);
					    	   if(!MemNo.equals("Membership No"))
					    	   {
					    		   if(!CatId.equals("0"))
						    	   {
						    	   if(!txtSubject.getText().toString().equals(""))
		   							{
					    		   if(!txtDetails.getText().toString().equals(""))
					    		   {
					    		    // A full-screen translucent dialog with the popuploader layout
					    		    // covers the form while the request runs; run dismisses it
					    		    // once the call returns or throws.
					    		    final Dialog dialog = new Dialog(getActivity(),
					    					android.R.style.Theme_Translucent);
					    		    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					    		    	dialog.setContentView(R.layout.popuploader);
					    		    	dialog.show();
					    		    	
					    		    	
					    		    	Thread mSplashThread = new Thread() {
					    		    	
					    		    		// Built as a field of the Thread subclass, so it is
					    		    		// created while onClick runs on the main thread;
					    		    		// handleMessage therefore runs there too, where views
					    		    		// can be changed and toasts shown.
					    		    		private final Handler  handler = new Handler() {
									 	        @SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
												public void handleMessage(Message msg) {
									 	        	String aResponse = msg.getData().getString("message");
									 	            
									 	        	if ((null != aResponse)) 
									 	        	{											 	    
									 	        		if(aResponse != null && aResponse != "")
									 	        		{ 
									 	        		JSONObject jsonObj = null;
													try {
														jsonObj = new JSONObject(aResponse);
													} catch (JSONException e) {
														e.printStackTrace();
													}

													          try {
													
													                // Success means the reply holds an InsertOutBoxReq
													                // array whose first object has Det equal to "1"; any
													                // other reply, or a parse failure that leaves
													                // jsonObj null, lands in the catch below and is only
													                // printed, with no toast.
													                JSONArray map =  jsonObj.getJSONArray("InsertOutBoxReq");
													                if(map.length()>0)
													                {												               
													                	JSONObject c = map.getJSONObject(0);
													                    	String det = c.getString("Det");
													                    	String RetVal ="1"; 
													                    	if(det.equals(RetVal))
													                    	{
															                    	EditText txtSubject = (EditText)view.findViewById(R.id.txtSubject);
														    	            		EditText txtDetails = (EditText)view.findViewById(R.id.txtDetails);
											
														    	            		// The local copy in OutBoxMessage holds the current
														    	            		// selection, the text still in the fields, OrgId and
														    	            		// IsDeleted "0".
														    	            		ContentValues Values = new ContentValues();

												                    				Values.put("catId", CatId);
												                    				Values.put("CatName", Catname);
												                    				Values.put("Title", txtSubject.getText().toString());
												                    				Values.put("Detail", txtDetails.getText().toString());
												                    				Values.put("OrgId", OrgId);
												                    				
												                    				Date parsedDate = new Date();
												                    				String _formattedDatePattern = "yyyy-MM-dd";
												                    				SimpleDateFormat df = new SimpleDateFormat("yyyy");
												                    				String str = df.format(parsedDate);
												                    				SimpleDateFormat df1 = new SimpleDateFormat("MM");
												                    				String str1 = df1.format(parsedDate); 
												                    				SimpleDateFormat df2 = new SimpleDateFormat("dd");
												                    				String str2 = df2.format(parsedDate); 
												                    				
												                    				// Rebuilds today's date from its year, month and day
												                    				// strings, taking one off the month because Calendar
												                    				// months start at 0, so "03" becomes 2; only the
												                    				// yyyy-MM-dd text is stored, so the time of day
												                    				// carried over from getInstance does not matter.
												                    				Calendar _calendar = Calendar.getInstance(Locale.getDefault());
												                    				_calendar.set(Integer.parseInt(str),
												                    						Integer.parseInt(str1) - 1,

												                    						Integer.parseInt(str2));
												                    				Values.put("MsgDate", DateFormat.format(_formattedDatePattern, _calendar.getTime()).toString());
												                    				                    				
												                    				Values.put("IsDeleted", "0");
												                    				Values.put("MemNo", MemNo);
												                    				Values.put("MemNOU", MemNOU);
												                    				DataBaseAdapter.insertEntry("OutBoxMessage", Values);
												                    				Values.clear();
																    	            
																    	            // New adapters put both spinners back on their first
																    	            // item, and the fields are emptied for the next
																    	            // message.
																    	            FillCombo(view,TOpenSansLight);
																    	            txtSubject.setText("");
																    	            txtDetails.setText("");
																    	            

																    	           
																    	            Toast.makeText(v.getContext(), "Your message has been sent", Toast.LENGTH_LONG).show(); 
													                                          
							                                   
			                                     }
													                }
													            } catch (Exception e) {
													                e.printStackTrace();
													            }
									 	        		}
									 	        		else
									 	        		{
									 	        			 Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again", Toast.LENGTH_LONG).show(); 
									 	        		}
									 	        	}

										        }
									 	};
					    		    	// Makes the HTTP call off the main thread. Single quotes
					    		    	// in the subject and details are doubled before sending,
					    		    	// so "it's" goes out as "it''s"; the id from getUserId
					    		    	// goes as UserId and the chosen membership's UserId goes
					    		    	// as MemNoUserId.
					    		    	public void run() {
												try {
													
														    	            		EditText txtSubject = (EditText)view.findViewById(R.id.txtSubject);
			 	    								    					    	            		EditText txtDetails = (EditText)view.findViewById(R.id.txtDetails);
					 		    											                    				
					 		    											                    				webservicecall com = new webservicecall();
					 		    											                    				
					 		    											                    				String name = com.getUserId(v.getContext());
					 		    											                    					List<NameValuePair> params = new ArrayList<NameValuePair>();
					 		    											                    					params.add(new BasicNameValuePair("OrgId", OrgId));
					 		    											                    					params.add(new BasicNameValuePair("UserId", name));
					 		    											                    					params.add(new BasicNameValuePair("MemNo", MemNo));
					 		    											                    					params.add(new BasicNameValuePair("MemNoUserId", MemNOU));
					 		    											                    					params.add(new BasicNameValuePair("CategoryId", CatId));
					 		    											                    					params.add(new BasicNameValuePair("Subject", txtSubject.getText().toString().replace("'", "''")));
					 		    											                    					params.add(new BasicNameValuePair("QueryMeesage", txtDetails.getText().toString().replace("'", "''")));
					 		    											                    			
					 		    											                    			  // The endpoint is the azurestring resource with
					 		    											                    			  // /api/insertoutboxreqbyapp/ appended, and CallApi
					 		    											                    			  // sends the parameter list to it.
					 		    											                    			  String	response = com.CallApi(getResources().getString(R.string.azurestring)+"/api/insertoutboxreqbyapp/",params);
					 		    											                    				
					 		    											                    			threadMsg(response);								    					            	
			 	    								    }
												catch(Exception e)
												{
													e.printStackTrace();
												}
					 	    										    	// Dismissed here whether the call succeeded or
					 	    										    	// threw; the reply itself is handled later on the
					 	    										    	// main thread.
					 	    										    	if (dialog != null && dialog.isShowing()) {
					 	                    								        dialog.dismiss();
					 	                    								    }
												}
										// Passes a non-empty reply to the main-thread handler
										// under the "message" key; an empty reply posts nothing,
										// so the user sees no toast.
										private void threadMsg(String msg) {
											if(!msg.equals(null) && !msg.equals("")){
									 			Message msgObj = handler.obtainMessage();
									 				Bundle b = new Bundle();
									 				b.putString("message", msg);
									 				msgObj.setData(b);
									 				handler.sendMessage(msgObj);
										 	       }
									 	   }
									 	}; mSplashThread.start();
					 	    								      
					    		   
					    		   }
					    		   
					    		   
					    		    	else
					    		    	{
					    		    		 Toast.makeText(v.getContext(), "Please enter a Message", Toast.LENGTH_LONG).show(); 
					    		    	}
					    		   
		   							      }
		   							else
		   							{

		   							Toast.makeText(v.getContext(), "Please enter a Subject", Toast.LENGTH_LONG).show(); 
		                               }
						    	   }
					    		   else
					    		   {
					    			   Toast.makeText(v.getContext(), "Please select a category from the available choices", Toast.LENGTH_LONG).show();  
					    		   }
							    	   
					    	   }
					    	   else
					    	   {
					    		   Toast.makeText(v.getContext(), "Please select a Membership No from the available choices", Toast.LENGTH_LONG).show();  
					    	   }
				    	   
					    	   
		                }
		                else
		                {
		                	Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();  
		                }
		                }    
		            });
					 

	 }
					
					
					
		 /**
		  * Fills the category and membership spinners from the database for OrgId and attaches
		  * their listeners. Each call clears and refills Org and OrgMemNo and builds fresh
		  * BindCombo adapters, since BindCombo ignores data-set observers and has no other way to
		  * tell a spinner about new rows.
		  */
		 void FillCombo(View view,Typeface TOpenSansLight)
		 {
				
			  Cursor cur = DataBaseAdapter.getSqlQueryData("SELECT * FROM  Category where OrgId="+OrgId, null);
				
				Org.clear();
				TextView txtsize = (TextView)view.findViewById(R.id.txtsize);
				String size = txtsize.getText().toString().replace("sp","").replace("dp", "");
				// The "Select Type" placeholder carries id "0", which the send check rejects, so a
				// real category must be picked; categories follow in cursor order.
				Org.add(new Guy("Select Type","0",size));
				// The do-while reads before it advances, so the first entry is taken from the row
				// where the cursor already stands.
				if (cur.getCount() >= 1) {
					do {
						Org.add(new Guy(cur.getString(cur
								.getColumnIndex("CategoryName")), cur.getString(cur
								.getColumnIndex("CategoryId")),size));
					} while (cur.moveToNext());
				}
				
				 DisplayMetrics displaymetrics = new DisplayMetrics();
				 getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
				 int sw = displaymetrics.widthPixels;
				 int pix =1;
				 
				 if(sw > 1500)
				 {
					 pix = 3;
				 }
				 else if(sw > 720)
				 {
					 pix = 2;
				 }
				
				BindCombo StreamA = new BindCombo(Org);
				Spinner Orgsp = (Spinner) view.findViewById(R.id.spnSericess);
				RelativeLayout lin = (RelativeLayout) view.findViewById(R.id.itemLayout);
				lin.setBackgroundResource(R.drawable.outsender);
				GradientDrawable drawables = (GradientDrawable)lin.getBackground();
	    		    	drawables.setStroke(pix, Color.parseColor(TabColor));
		    		
				Orgsp.setAdapter(StreamA);
				Orgsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
			    		final Guy g = (Guy) parent.getItemAtPosition(pos);
			    		CatId = g.ProfId;Catname=g.ProfName;
						// Child 0 is the view that shows the current selection; it is restyled
						// with TextColor, or with the textcolor resource when TextColor is empty.
						TextView selectedText = (TextView) parent.getChildAt(0);
						if (selectedText != null) {
							if(TextColor.equals(""))
								selectedText.setTextColor(getResources().getColor(R.color.textcolor));
							else
								selectedText.setTextColor(Color.parseColor(TextColor));
							selectedText.setTypeface(TOpenSansLight);
						}

					}

					public void onNothingSelected(AdapterView parent) {
					}
				});
				
				
				Cursor curmem = DataBaseAdapter.getSqlQueryData("SELECT * FROM  OrganizationIU where OrgId="+OrgId+"  and IsInstall='I' ", null);
				
				
				OrgMemNo.clear();
				
				// The placeholder is added for zero rows or for more than one. With exactly one
				// installed membership the list holds only that row, so it is selected by default
				// and the member check passes without a choice; with zero rows only the
				// placeholder remains and sending is refused.
				if(curmem.getCount() > 0)
				{
					if(curmem.getCount() > 1)
						OrgMemNo.add(new Guy("Membership No","0",size));	
				}
				else
					OrgMemNo.add(new Guy("Membership No","0",size));
				
				if (curmem.getCount() >= 1) {
					do {
						// Each entry shows SubmemId and carries UserId, so a selection sets MemNo
						// to the shown number and MemNOU to its UserId.
						OrgMemNo.add(new Guy(curmem.getString(curmem
								.getColumnIndex("SubmemId")), curmem.getString(curmem
								.getColumnIndex("UserId")),size));
					} while (curmem.moveToNext());
				}
				
				
				
				BindCombo StreamB = new BindCombo(OrgMemNo);
				Spinner spnMemShipNo = (Spinner) view.findViewById(R.id.spnMemShipNo);
				RelativeLayout itemspnMemShipNo = (RelativeLayout) view.findViewById(R.id.itemspnMemShipNo);
				itemspnMemShipNo.setBackgroundResource(R.drawable.outsender);
				GradientDrawable drawables1 = (GradientDrawable)itemspnMemShipNo.getBackground();
	    		    	drawables1.setStroke(pix, Color.parseColor(TabColor));
		    		

				
				spnMemShipNo.setAdapter(StreamB);
				spnMemShipNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
			    		final Guy g = (Guy) parent.getItemAtPosition(pos);
			    		// Choosing the placeholder sets MemNo back to "Membership No", which
			    		// blocks sending.
			    		MemNOU = g.ProfId;MemNo=g.ProfName;
						TextView selectedText = (TextView) parent.getChildAt(0);
						if (selectedText != null) {
							if(TextColor.equals(""))
								selectedText.setTextColor(getResources().getColor(R.color.textcolor));
							else
								selectedText.setTextColor(Color.parseColor(TextColor));
							selectedText.setTypeface(TOpenSansLight);
						}

					}

					public void onNothingSelected(AdapterView parent) {
					}
				});
				
		 }
		 private class Guy {
			 public String ProfName,ProfId;
				public Guy(String ProfName,String ProfId,String txtsize){
					this.ProfName = ProfName;
					this.ProfId = ProfId;
					
				}
			}
		 /**
		  * A minimal SpinnerAdapter over a list reference: the count and items come straight from
		  * the list, ids are positions, and one view type is declared.
		  */
		 public class BindCombo implements SpinnerAdapter {
				 
				public BindCombo(List<Guy> Org2) {
					this.data = Org2;
				}

				List<Guy> data;

				@Override
				public int getCount() {
					return data.size();
				}

				@Override
				public Object getItem(int position) {
					return data.get(position);
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public void registerDataSetObserver(DataSetObserver observer) {
				}

				@Override
				public void unregisterDataSetObserver(DataSetObserver observer) {
				}

				
				@Override
				public int getItemViewType(int position) {
					int mViewResId = android.R.layout.simple_spinner_dropdown_item;
					return mViewResId;
				}

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					// Builds a new TextView on every call instead of reusing convertView, and
					// loads the font from assets each time; the black set first is replaced by
					// TextColor or, when that is empty, by the textcolor resource.
					TextView v = new TextView(getActivity());
					v.setTextColor(0xFF000000);
					v.setText(data.get(position).ProfName);
					v.setPadding(10, 10, 10, 10);
					String OpenSansLight = "fonts/OpenSans-Regular.ttf";
					Typeface TOpenSansLight =Typeface.createFromAsset(getActivity().getAssets(), OpenSansLight);
					
					v.setTypeface(TOpenSansLight);
					if(TextColor.equals(""))
						v.setTextColor(getResources().getColor(R.color.textcolor));
					else
						v.setTextColor(Color.parseColor(TextColor));
					
					return v;
				}

				@Override
				public View getDropDownView(int position, View convertView,
						ViewGroup parent) {
					// Dropdown rows look the same as the row shown in the closed spinner.
					return getView(position, convertView, parent);
				}

				@Override
				public int getViewTypeCount() {
					return 1;
				}

				@Override
				public boolean hasStableIds() {
					return false;
				}

				@Override
				public boolean isEmpty() {
					return false;
				}
			}


}
