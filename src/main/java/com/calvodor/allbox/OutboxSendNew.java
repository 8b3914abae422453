/*
 * Shows a dialog form where the user picks a category and a membership number, types a subject and
 * a message, and posts them as an outbox request to a web API. On success, the row the server
 * returns is stored in the local OutBoxMessageNew table. onCreateView reads the arguments, opens
 * the local database and calls resetdata to load the colour strings that every later styling step
 * parses. onActivityCreated then schedules filld about 500 ms later on the main thread; filld
 * styles the fields, fills both spinners through FillCombo and wires the send button. Spinner
 * selections write CatId, Catname, MemNo and MemNOU, and the send handler reads them from a
 * background thread and a Handler.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.res.TypedArray;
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
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment state is shared between the lifecycle callbacks, the spinner listeners and the send
 * thread through the fields below, so they must be set in lifecycle order before the send button
 * is used.
 */
@SuppressLint("NewApi") @TargetApi(9)
public class OutboxSendNew extends DialogFragment {
    
	/**
	 * OrgId, Date, MessageType, MessageId, Type and SubType come from the arguments in
	 * onCreateView. CatId, MemNo and MemNOU are written by the spinner listeners: MemNo holds the
	 * membership label shown in the spinner, and MemNOU holds the id paired with it.
	 */
	String OrgId,CatId,MemNo,MemNOU,Date,MessageType,MessageId,Type,SubType;
	
	DataBaseAdapter DataBaseAdapter;
	Typeface TOpenSansLight;
	/**
	 * Backing lists for the category and membership spinners; FillCombo clears and refills them on
	 * each call, and the adapters hold these same list objects.
	 */
	List<Guy> Org = new ArrayList<Guy>();
	List<Guy> OrgMemNo = new ArrayList<Guy>();
	/**
	 * f keeps this fragment so the anonymous listeners can dismiss it; fv keeps the root view for
	 * the delayed timer task, which has no view argument of its own.
	 */
	DialogFragment f;
	View fv;
	RelativeLayout rel;
	 private ProgressBar mProgressBar;
	 String Catname;
	 /**
	  * Colour strings filled by resetdata and later passed to Color.parseColor, so they must hold
	  * parseable colours before onCreateView finishes; only TextColor has an empty-string
	  * fallback, to R.color.textcolor, in the adapter and listeners.
	  */
	 String ActionBarCol = "";
	 String TabColor = "";
	 String TabSColor = "";
	 String TextColor = "";
	 String LineColor = "";
	 @Override
	 public Dialog onCreateDialog(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	        // setStyle must come before super.onCreateDialog, because the base class builds the
	        // dialog with the theme set here.
	        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
	            return dialog;
	    }
	 
	 @SuppressLint("InlinedApi")
	@Override
	    public void onStart() {
	        super.onStart();
	        getDialog();
	    }
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; inputs
     * arrive through getArguments instead.
     */
    public OutboxSendNew() {
       
    }
   
    @SuppressLint("ClickableViewAccessibility")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
    	View view = inflater.inflate(R.layout.outboxsendnew, container,false);
    	fv = view;
    	try{
            // Sizes the header to the theme's action bar height; getDimension returns 0 when the
            // attribute is missing, and any failure is only logged, leaving the header with its
            // layout height.
            final TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(
                    new int[] { android.R.attr.actionBarSize });
            int mActionBarSize =  (int) styledAttributes.getDimension(0, 0);
            styledAttributes.recycle();
            RelativeLayout linTopHeader = (RelativeLayout) view.findViewById(R.id.linTopHeader);
            linTopHeader.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mActionBarSize);
            linTopHeader.setLayoutParams(layoutParams);
        }catch(Exception e){
        	e.printStackTrace();
        }
    	
    	mProgressBar = (ProgressBar)view.findViewById(R.id.progressBar1);
    	// Fields start as empty strings rather than null because later code calls equals on them
    	// and concatenates OrgId into SQL.
    	SubType = "";
    	MessageType = "";
    	MessageId = "";
    	Type = "";
    	Date = "";
    	OrgId = "";
    	Bundle b = getArguments();
    	// Each argument is copied only when present and non-empty, so an argument of "" leaves the
    	// field at "", while "12" for OrgId sets OrgId to "12".
    	if(b!=null){
    		if(b.getString("OrgId")!=null){
    			if(!b.getString("OrgId").equals("")){
    				OrgId = b.getString("OrgId");
    			}
    		}
    		if(b.getString("Date")!=null){
    			if(!b.getString("Date").equals("")){
    				Date = b.getString("Date");
    			}
    		}
    		if(b.getString("MessageType")!=null){
    			if(!b.getString("MessageType").equals("")){
    				MessageType = b.getString("MessageType");
    			}
    		}
    		if(b.getString("Type")!=null){
    			if(!b.getString("Type").equals("")){
    				Type = b.getString("Type");
    			}
    		}
    		if(b.getString("MessageId")!=null){
    			if(!b.getString("MessageId").equals("")){
    				MessageId = b.getString("MessageId");
    			}
    		}
    		if(b.getString("SubType")!=null){
    			if(!b.getString("SubType").equals("")){
    				SubType = b.getString("SubType");
    			}
    		}
    	}
    	// The database must be open before resetdata, which queries OrgColorPanel and DefaultColor
    	// through it.
    	DataBaseAdapter = new DataBaseAdapter(view.getContext(),"");
		DataBaseAdapter = DataBaseAdapter.open();
		// resetdata has to run before the header is coloured below, since that line parses
		// ActionBarCol.
		resetdata(); 
    	f = this;
    	ImageView imgBack = (ImageView)view.findViewById(R.id.imgBack);
    	imgBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				f.dismiss();				
			}
		});

    	// The typeface is loaded once here and reused by filld and the spinner listeners;
    	// BindCombo loads its own copy for each row it builds.
    	String OpenSansLight = "fonts/OpenSans-Regular.ttf";
    	TOpenSansLight=  Typeface.createFromAsset(getActivity().getAssets(),OpenSansLight);
        // Pan mode moves the window rather than resizing it when the keyboard opens over the text
        // fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mProgressBar.setVisibility(View.GONE);
		// These three start empty and are set by the spinner listeners once each spinner reports
		// its first selection.
		CatId = "";
        MemNo = "";
        MemNOU = "";
        RelativeLayout linTopHeader = (RelativeLayout)view.findViewById(R.id.linTopHeader);
   	    linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
    	return view;
    }
    @SuppressLint("InlinedApi")
	@Override  
	public void onActivityCreated(Bundle savedInstanceState) {  
	    super.onActivityCreated(savedInstanceState);
    	// On API 21 and later the window fills the screen and its status bar takes TabSColor;
    	// older versions keep the default dialog size and status bar.
    	if(getDialog()!=null){
    		if(android.os.Build.VERSION.SDK_INT >= 21){
        		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        		getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        		getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
                getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        		getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
        	}
    	}        
    	// The Handler is created on the main thread here, so the runnable it posts runs filld on
    	// the UI thread while the Timer thread only supplies the delay.
    	final Handler handler = new Handler();
    	Timer timer = new Timer();

    	// Fill the form shortly after the dialog is shown
    	TimerTask doAsynchronousTask = new TimerTask() {       
    		@Override
    		public void run() {
    			handler.post(new Runnable() {
    				public void run() {       
    					try {
    						filld(fv);
    					} catch (Exception e) { 
    					e.printStackTrace();
    					}
    				}
    			});
    		}
        };
        // A single run 500 ms after this call; any exception thrown by filld is caught and logged,
        // leaving the form unstyled and its spinners empty.
        timer.schedule(doAsynchronousTask, 500);
	}  
    /**
     * Styles the two text fields and the save button with TabColor and TextColor, fills the
     * spinners, then installs the send handler that validates input, calls the API and stores the
     * result.
     */
    void filld(final View view){
  
    	EditText txtSubject = (EditText)view.findViewById(R.id.txtSubject);
    	txtSubject.setTextColor(Color.parseColor(TextColor));
    	txtSubject.setTypeface(TOpenSansLight);
    	EditText txtDetails = (EditText)view.findViewById(R.id.txtDetails);
    	txtDetails.setTypeface(TOpenSansLight);
    	txtDetails.setTextColor(Color.parseColor(TextColor));
    	Button btnSave = (Button)view.findViewById(R.id.btnSave);
    	DisplayMetrics displaymetrics = new DisplayMetrics();
    	getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Stroke width follows screen width in pixels: 1600 gives 3, 1080 gives 2, and 720 gives 1
        // because the test is strictly greater than 720.
        int strokeWidth;
        if(width > 1500)
        {
        	strokeWidth = 3;
        }
        else if(width > 720)
        {
        	strokeWidth = 2;
        }
        else
        {
        	strokeWidth = 1;
        }

        // Both branches do the same work; they differ only in the setter used for the button
        // background, because setBackground exists only from API 16.
        if(Build.VERSION.SDK_INT<16)
        {
        	txtSubject.setBackgroundResource(R.drawable.outsender);
			// The cast assumes the outsender drawable inflates to a GradientDrawable; the stroke
			// width chosen above and TabColor are applied to its outline.
			GradientDrawable drawables = (GradientDrawable) txtSubject.getBackground();
			drawables.setStroke(strokeWidth, Color.parseColor(TabColor));
			
			txtDetails.setBackgroundResource(R.drawable.outsender);
			GradientDrawable drawables1 = (GradientDrawable) txtDetails.getBackground();
			drawables1.setStroke(strokeWidth, Color.parseColor(TabColor));
			
        	float[] roundedCorners = new float[] { 1, 1, 1, 1, 1, 1, 1, 1 };
        	ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(roundedCorners, null, null));
        	shape.getPaint().setColor(Color.parseColor(TabColor));
        	ClipDrawable clip = new ClipDrawable(shape, Gravity.LEFT,
        	ClipDrawable.HORIZONTAL);
        	btnSave.setBackgroundDrawable(clip);
        	// The button ends with the buttonshapee background, whose fill is then set to
        	// TabColor.
        	btnSave.setBackgroundResource(R.drawable.buttonshapee);
			GradientDrawable drawable = (GradientDrawable) btnSave.getBackground();
			drawable.setColor(Color.parseColor(TabColor));
        }
        else
        {
        	txtSubject.setBackgroundResource(R.drawable.outsender);
			GradientDrawable drawables = (GradientDrawable) txtSubject.getBackground();
			drawables.setStroke(strokeWidth, Color.parseColor(TabColor));
			
			txtDetails.setBackgroundResource(R.drawable.outsender);
			GradientDrawable drawables1 = (GradientDrawable) txtDetails.getBackground();
			drawables1.setStroke(strokeWidth, Color.parseColor(TabColor));
			
        	float[] roundedCorners = new float[] { 1, 1, 1, 1, 1, 1, 1, 1 };
        	ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(roundedCorners, null, null));
        	shape.getPaint().setColor(Color.parseColor(TabColor));
        	ClipDrawable clip = new ClipDrawable(shape, Gravity.LEFT,
        	ClipDrawable.HORIZONTAL);
        	btnSave.setBackground(clip);
        	btnSave.setBackgroundResource(R.drawable.buttonshapee);
			GradientDrawable drawable = (GradientDrawable) btnSave.getBackground();
			drawable.setColor(Color.parseColor(TabColor));
        }
        // The spinners are filled before the click listener is attached, so CatId and MemNo hold a
        // selection by the time the user can press save.
        FillCombo(view,TOpenSansLight);
    	btnSave.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(final View v) {
				// CheckConnection must return "1" for the request to go ahead; any other result
				// only shows the offline toast.
				webservicecall com = new webservicecall();
				String Result = com.CheckConnection(getActivity());
				if (Result.equals("1"))
				{
					EditText txtSubject = (EditText)view.findViewById(R.id.txtSubject);
					EditText txtDetails = (EditText)view.findViewById(R.id.txtDetails);
					
					// Checks run in order: membership, category, subject, message. The first
					// failure shows its own toast and nothing is sent. MemNo equals "Membership
					// No" and CatId equals "0" when a placeholder row is selected.
					if(!MemNo.equals("Membership No")){
						if(!CatId.equals("0")){
							if(!txtSubject.getText().toString().equals(""))
							{
								if(!txtDetails.getText().toString().equals(""))
								{
									// A full-screen translucent loader is shown on the UI thread
									// and closed by the worker thread once the API call returns or
									// throws.
									final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.popuploader);
									dialog.show();
									// The HTTP call runs on its own thread so it does not block
									// the main thread; results come back through the handler field
									// declared below.
									Thread mSplashThread = new Thread(){
										@Override
										public void run() {
				                            try {
				                            	EditText txtSubject = (EditText)view.findViewById(R.id.txtSubject);
				            					EditText txtDetails = (EditText)view.findViewById(R.id.txtDetails);
				            					webservicecall com = new webservicecall();
				            					List<NameValuePair> params = new ArrayList<NameValuePair>();

				            					params.add(new BasicNameValuePair("OrgId", OrgId));
				        						params.add(new BasicNameValuePair("UserId", com.getUserId(v.getContext())));
				        						params.add(new BasicNameValuePair("MemNo", MemNo));
				        						params.add(new BasicNameValuePair("MemNoUserId", MemNOU));
				        						params.add(new BasicNameValuePair("CategoryId", CatId));
				        						// Single quotes in the subject and message are
				        						// doubled before sending; the unescaped text is what
				        						// is stored locally on success.
				        						params.add(new BasicNameValuePair("Subject", txtSubject.getText().toString().replace("'", "''")));
				        						params.add(new BasicNameValuePair("QueryMeesage", txtDetails.getText().toString().replace("'", "''")));
				        						params.add(new BasicNameValuePair("CreatedBy", com.getUserUserName(v.getContext())));
				        						// The endpoint is the azurestring resource followed
				        						// by the insert path; the raw reply text goes to
				        						// threadMsg.
				        						String jsonStr = com.CallApi(getResources().getString(R.string.azurestring)+"/api/insertoutboxreqbyappnew/", params);
												threadMsg(jsonStr);
				                                }catch (Exception e) {
				                                       e.printStackTrace();
				                                }
				                            
				                            if(dialog != null && dialog.isShowing()) {
				                                dialog.dismiss();
				                            }
											
										}//end of run()
										
										// Forwards only a non-empty reply to the handler, so an
										// empty reply closes the loader with no message and leaves
										// the form open.
										private void threadMsg(String msg) {
											 
											if (!msg.equals(null) && !msg.equals("")) {
										 
												Message msgObj = handler.obtainMessage();
										 
												Bundle b = new Bundle();
												b.putString("message", msg);
												msgObj.setData(b);
										 
												handler.sendMessage(msgObj);
										 	}
										}
										// This field initialiser runs when the Thread subclass is
										// constructed inside onClick on the main thread, so the
										// Handler is bound to the main looper and handleMessage
										// can show toasts and change views.
										@SuppressLint("HandlerLeak")
	            						private final Handler handler = new Handler() {
											@SuppressLint("SimpleDateFormat")
											@Override
							                public void handleMessage(Message msg) {
												// Expects an object whose InsertOutBoxReq array
												// holds at least one element with Type, Msg,
												// RequestId, Status, CreatedOn, DtTime and
												// CreatedBy; only the first element is read.
												String aResponse = msg.getData().getString("message");
												 if (null != aResponse)
								                    {
													if(aResponse != "")
													{
														JSONObject jsonObj = null;
														// If parsing fails, jsonObj stays null and the
														// getJSONArray call below throws; that exception,
														// like a missing key, is caught by the outer catch
														// and only logged.
														try{
															jsonObj = new JSONObject(aResponse);
														}catch(JSONException e){
															e.printStackTrace();
														}
														try {
															JSONArray CalenderEvent = null;
															CalenderEvent = jsonObj.getJSONArray("InsertOutBoxReq");
																	
															if (CalenderEvent.length() > 0)
															{
																JSONObject c = CalenderEvent.getJSONObject(0);

																// Only Type "1" counts as success; any other Type,
																// or an empty array, leaves the dialog open with no
																// message shown.
																if(c.getString("Type").equals("1"))
																{
																	Toast.makeText(getActivity(),c.getString("Msg"), Toast.LENGTH_LONG).show();
																	EditText txtSubject = (EditText)view.findViewById(R.id.txtSubject);
																	EditText txtDetails = (EditText)view.findViewById(R.id.txtDetails);
																	
																	OutboxVariables objnew = new OutboxVariables();
																	
																	objnew.setRequestId(c.getString("RequestId"));
																	objnew.setUserId(MemNOU);
																	objnew.setOrgId(OrgId);
																	objnew.setReqCatId(CatId);
																	objnew.setCategory(Catname);
																	objnew.setSubject(txtSubject.getText().toString());
																	objnew.setQueryMeesage(txtDetails.getText().toString());
																	objnew.setStatus(c.getString("Status"));
																	objnew.setSubMemId(MemNo);
																	objnew.setPUserId(MemNOU);
																	objnew.setCreatedOn(c.getString("CreatedOn"));
																	objnew.setModifyOn(c.getString("CreatedOn"));
																	objnew.setDtTime(c.getString("DtTime"));
																	objnew.setIsActive("true");
																	objnew.setIsDeleted("false");
																	objnew.setIsRead("1");
																	objnew.setCreatedBy(c.getString("CreatedBy"));
																	
																	// The local row combines server values (RequestId,
																	// Status, CreatedOn, DtTime, CreatedBy) with the
																	// current selections and fields; ModifyOn starts
																	// equal to CreatedOn, and IsRead is "1" because the
																	// sender wrote it.
																	ContentValues Values = new ContentValues();
																	Values.put("RequestId", c.getString("RequestId"));
																	Values.put("UserId", MemNOU);
																	Values.put("OrgId", OrgId);
																	Values.put("ReqCatId",CatId);
																	Values.put("CategoryText",Catname);
																	Values.put("Subject",txtSubject.getText().toString());
																	Values.put("QueryMeesage",txtDetails.getText().toString());
																	Values.put("Status",c.getString("Status"));
																	Values.put("SubMemId",MemNo);
																	Values.put("PUserId", MemNOU);
																	Values.put("CreatedOn", c.getString("CreatedOn"));
																	Values.put("ModifyOn", c.getString("CreatedOn"));
																	Values.put("IsActive","true");
																	Values.put("IsDeleted","false");
																	Values.put("DtTime",c.getString("DtTime"));
																	Values.put("IsRead","1");
																	Values.put("CreatedBy",c.getString("CreatedBy"));
																	DataBaseAdapter.insertEntry("OutBoxMessageNew", Values);
																	Values.clear(); 
																	// The spinners are rebuilt and the fields cleared
																	// before the dialog is dismissed.
																	FillCombo(view,TOpenSansLight);
																	txtSubject.setText("");
																	txtDetails.setText("");
																	
																	f.dismiss();
																}
															}
														}catch (Exception e) {
											                e.printStackTrace();
											                
											            }
													}
													else
													{
														Toast.makeText(getActivity(),"An unexpected error has occurred. Please try again", Toast.LENGTH_LONG).show();
													}
												}
											}
										};
				                        };
									mSplashThread.start();
								}
								else
								{
									Toast.makeText(v.getContext(),"Please enter a Message" , Toast.LENGTH_LONG).show();
								}//end of txtDetails
							}
							else
							{
								Toast.makeText(v.getContext(),"Please enter a Subject" , Toast.LENGTH_LONG).show();
							}//end of txtSubject
						}
						else
						{
							Toast.makeText(v.getContext(), "Please select a category from the available choices" ,Toast.LENGTH_LONG).show();
						}//end of CatID
					}
					else
					{
						Toast.makeText(v.getContext(), "Please select a Membership No from the available choices" ,Toast.LENGTH_LONG).show();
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
     * Builds the category and membership spinners from the local tables for OrgId, outlines both
     * with the stroke width and TabColor, and installs listeners that store each selection in the
     * shared fields.
     */
    void FillCombo(View view, Typeface TOpenSansLight) {
		
		Cursor cur = DataBaseAdapter.getSqlQueryData("SELECT * FROM  Category where OrgId="+OrgId,null);
	
		Org.clear();
		TextView txtsize = (TextView)view.findViewById(R.id.txtsize);
		String size = txtsize.getText().toString().replace("sp", "").replace("dp", "");
		// The "Select Type" row with id "0" sits at position 0, so it is the initial selection and
		// is what the send check rejects.
		Org.add( new Guy("Select Type","0",size));
		// The do-while reads the row the cursor is on before advancing, so it depends on getCount
		// being checked first.
		if (cur.getCount() >= 1) {
			do {
				Org.add( new Guy(cur.getString(cur.getColumnIndex("CategoryName")),cur.getString(cur.getColumnIndex("CategoryId")),size));
			
			} while (cur.moveToNext());
		}
		DisplayMetrics displaymetrics = new DisplayMetrics();
    	getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int strokeWidth;
        if(width > 1500)
        {
        	strokeWidth = 3;
        }
        else if(width > 720)
        {
        	strokeWidth = 2;
        }
        else
        {
        	strokeWidth = 1;
        }
		// The adapter holds the Org list itself, so a later clear and refill of Org changes what
		// this adapter returns.
		BindCombo StreamA = new BindCombo(Org);
        final Spinner Orgsp = (Spinner) view.findViewById(R.id.spnSericess);
        RelativeLayout lin = (RelativeLayout)view.findViewById(R.id.itemLayout);
        lin.setBackgroundResource(R.drawable.outsender);
		GradientDrawable drawables = (GradientDrawable) lin.getBackground();
		drawables.setStroke(strokeWidth, Color.parseColor(TabColor));
		
        Orgsp.setAdapter(StreamA);
        
        Orgsp.setOnItemSelectedListener(new OnItemSelectedListener() {
        	
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Picking the placeholder sets CatId to "0" and Catname to "Select Type".
				Guy g = (Guy) parent.getItemAtPosition(pos);
				CatId = g.ProfId;
				Catname = g.ProfName;
				// Child 0 is the spinner's view for the current selection; it is recoloured and
				// given the font each time the selection changes.
				TextView selectedText = (TextView) parent.getChildAt(0);
				if (selectedText != null) {
					if(TextColor.equals("")){
	            		selectedText.setTextColor(getResources().getColor(R.color.textcolor));
	            	}
	            	else{
	            		selectedText.setTextColor(Color.parseColor(TextColor));
	            	}
					selectedText.setTypeface(TOpenSansLight);
				}
			}
			
			@Override
			public void onNothingSelected(
					AdapterView parent) {
			} 
		});
        
        // Only membership rows marked IsInstall='I' for this organisation are offered.
        Cursor curmem = DataBaseAdapter.getSqlQueryData("SELECT * FROM  OrganizationIU where OrgId="+OrgId+"  and IsInstall='I' ",null);
		
		OrgMemNo.clear();		
		// The placeholder is added only for zero or several rows. With one row, that row sits
		// alone at position 0 and is selected at once. With 3 rows the list is the placeholder and
		// then 3 entries. With 0 rows only the placeholder remains, which the send check rejects.
		if(curmem.getCount() > 0){
			if(curmem.getCount()> 1){
				OrgMemNo.add(new Guy("Membership No","0",size));
			}	
		}
		else{
			OrgMemNo.add(new Guy("Membership No","0",size));
		}
		
		if (curmem.getCount() >= 1) {
			do {      
				// SubmemId becomes the visible label and ends up in MemNo; UserId becomes the id
				// and ends up in MemNOU.
				OrgMemNo.add(new Guy(curmem.getString(curmem.getColumnIndex("SubmemId")),curmem.getString(curmem.getColumnIndex("UserId")),size));				  
			} while (curmem.moveToNext());
		}
		BindCombo StreamB = new BindCombo(OrgMemNo);
        Spinner spnMemShipNo = (Spinner) view.findViewById(R.id.spnMemShipNo);
        RelativeLayout itemspnMemShipNo = (RelativeLayout)view.findViewById(R.id.itemspnMemShipNo);
        itemspnMemShipNo.setBackgroundResource(R.drawable.outsender);
		GradientDrawable drawables1 = (GradientDrawable) itemspnMemShipNo.getBackground();
		drawables1.setStroke(strokeWidth, Color.parseColor(TabColor));
        spnMemShipNo.setAdapter(StreamB);
        spnMemShipNo.setOnItemSelectedListener(new OnItemSelectedListener() {

        	@Override
        	public void onItemSelected(AdapterView<?> parent, View view,
				int pos, long id) {
        		Guy g = (Guy) parent.getItemAtPosition(pos);
        		MemNOU = g.ProfId;
        		MemNo = g.ProfName;
        		TextView selectedText = (TextView) parent.getChildAt(0);
				if (selectedText != null) {
					if(TextColor.equals("")){
						selectedText.setTextColor(getResources().getColor(R.color.textcolor));
	            	}
	            	else{
	            		selectedText.setTextColor(Color.parseColor(TextColor));
	            	}
					selectedText.setTypeface(TOpenSansLight);
				}
        	}

        	@Override
        	public void onNothingSelected(
        			AdapterView parent) {
        	} 
        });

    }
    /**
     * Minimal SpinnerAdapter over a list of Guy. Observer registration is ignored, so list changes
     * are not announced; FillCombo sets a new adapter instead.
     */
    public class BindCombo implements SpinnerAdapter {

    	List<Guy> data;


    	public  BindCombo(List<Guy> data) {
    		this.data=data;
    	}

    	@Override
    	public void registerDataSetObserver(DataSetObserver observer) {

    	}

    	@Override
    	public void unregisterDataSetObserver(DataSetObserver observer) {

    	}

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
    		// The row position doubles as the item id, so ids change if the list is reordered.
    		return position;
    	}

    	@Override
    	public boolean hasStableIds() {
    		return false;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		// Each call builds a new TextView and ignores convertView, and it reloads the font
    		// from assets every time.
    		final TextView v = new TextView(getActivity());
    		v.setTextColor(Color.BLACK);
    		v.setText(data.get(position).ProfName);
			v.setPadding(10, 10, 10, 10);
    		String OpenSansLight = "fonts/OpenSans-Regular.ttf";
    		
    		Typeface TOpenSansLight=  Typeface.createFromAsset(getActivity().getAssets(),OpenSansLight);
    		v.setTypeface(TOpenSansLight);
    		if(TextColor.equals("")){
    			v.setTextColor(getResources().getColor(R.color.textcolor));
        	}
        	else{
        		v.setTextColor(Color.parseColor(TextColor));
        	}
    		return v;
    	}

    	@Override
    	public int getItemViewType(int position) {

    		return android.R.layout.simple_spinner_dropdown_item; 
    	}

    	@Override
    	public int getViewTypeCount() {
    		return 1;
    	}

    	@Override
    	public boolean isEmpty() {
    		return false;
    	}

    	@Override
    	public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {


    		// Dropdown rows use the same view as the collapsed selection.
    		return getView(position, convertView, parent);
    	}
    }
    /**
     * Label and id pair shown by the spinners; the size text passed to the constructor is not
     * kept.
     */
    private class Guy { 
        public String ProfName; 
        public String ProfId; 
         
        public Guy(String ProfName, String ProfId, String txtsize) { 
            this.ProfName = ProfName; 
            this.ProfId = ProfId;
        } 
    } 
    
    /**
     * The colour strings are chosen by precedence. If an OrgId was given and OrgColorPanel has
     * rows for it, each Type row (1 action bar, 2 tab, 3 status bar, 4 text, 5 line) sets its own
     * field. Otherwise the single DefaultColor row supplies all five. A Type that has no row
     * takes its field from DefaultColor.
     */
    void resetdata(){
		   if(!OrgId.equals("")){
			   Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId,null);
			   // The first query only checks whether the organisation has any colour rows; each
			   // per-Type query then reads Color from the row its cursor is on.
			   if(cursor.getCount() > 0)
			   {
				   cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=1",null);
				   if(cursor.getCount() > 0)
				   {
					   ActionBarCol = cursor.getString(cursor.getColumnIndex("Color"));				   
				   }
				   cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=2",null);
				   if(cursor.getCount() > 0)
				   {
					   TabColor = cursor.getString(cursor.getColumnIndex("Color"));
				   }
				   cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=3",null);
				   if(cursor.getCount() > 0)
				   {
					   TabSColor = cursor.getString(cursor.getColumnIndex("Color"));
				   }
				   cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=5",null);
				   if(cursor.getCount() > 0)
				   {
					   LineColor = cursor.getString(cursor.getColumnIndex("Color"));
				   }
				   cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=4",null);
				   if(cursor.getCount() > 0)
				   {
					   TextColor = cursor.getString(cursor.getColumnIndex("Color"));
				   }
				   
			   }
			   if(ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("")){
				   cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ",null);
				   // If DefaultColor has no row, the fields still empty stay empty and reach the
				   // later Color.parseColor calls unchanged.
				   if(cursor.getCount() > 0){
					   if(ActionBarCol.equals("")) ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
				   	   if(TabColor.equals("")) TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
				   	   if(TabSColor.equals("")) TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
				   	   if(LineColor.equals("")) LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
				   	   if(TextColor.equals("")) TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
				   }
			   }
		   }else{
			   // With no OrgId, every colour field is overwritten from DefaultColor, whatever it
			   // held before.
			   Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ",null);
			   if(cursor.getCount() > 0){
				   ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
			   	   TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
			   	   TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
			   	   LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
			   	   TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
			   }
		   }
	   }
}
