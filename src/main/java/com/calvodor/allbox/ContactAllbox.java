/*
 * Shows a full-screen contact form dialog with a type spinner, subject and message fields, and a
 * save button that posts the form to a web API. onCreateView reads the "Color" and "OrgId"
 * arguments, opens DataBaseAdapter and calls resetdata, which loads the theme color strings from
 * OrgColorPanel or DefaultColor. FillCombo and the styling code then apply those colors. The
 * spinner listener sets CatId, and the save click validates the form before starting a thread that
 * calls the API and hands the reply to a Handler. On a "Det" of "1" the Handler clears the fields,
 * and onActivityCreated later tints the status bar with TabSColor.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactAllbox extends DialogFragment {
	View fv;
	RelativeLayout rel;
	/**
	 * CatId is set only in the spinner's onItemSelected, and the save click calls CatId.equals, so
	 * a send expects at least one selection callback to have run; "0" marks the placeholder item.
	 */
	String CatId,Catname;
	/**
	 * Filled from the "OrgId" argument. An empty value makes resetdata use the DefaultColor table;
	 * otherwise it is concatenated unquoted into the OrgColorPanel queries.
	 */
	String OrgIds="";
	String Colors="";
	Button btnSave;
	/**
	 * Color strings handed to Color.parseColor; "" means "not set", and every use tests for ""
	 * first. They start empty and resetdata overwrites whichever ones the database supplies.
	 */
	String ActionBarCol="",TabColor="",TabSColor="",TextColor="",LineColor="";
	DataBaseAdapter	DataBaseAdapter;
	/**
	 * The spinner's item list; BindCombo holds this same list instance, and FillCombo clears and
	 * refills it.
	 */
	List<Guy> Org = new ArrayList<Guy>();
	/**
	 * setStyle must come before super.onCreateDialog, because the style is read when the base
	 * class builds the dialog; the Fadein animation is then set on the new window.
	 */
	@SuppressLint("InlinedApi")
	public Dialog onCreateDialog(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setStyle(android.support.v4.app.DialogFragment.STYLE_NORMAL, R.style.MyDialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.getWindow().getAttributes().windowAnimations =R.style.Fadein;
        return dialog;
    }
	
	
	@SuppressLint("InlinedApi")
	@Override

    public void onStart()

    {

        super.onStart();

        Dialog dialog = getDialog();

    }
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		
		
		final View view = inflater.inflate(R.layout.contact, container, false);
		 final EditText txtDetails = (EditText)view.findViewById(R.id.message);
		 final EditText txtSubject = (EditText)view.findViewById(R.id.txtSubject);
		// Sizes the header to the theme's actionBarSize; getDimension(0, 0) yields 0 if the
		// attribute is absent. Any exception leaves the header at its layout-defined height.
		try{	TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
		int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
		LinearLayout linTopHeader=(LinearLayout)view.findViewById(R.id.linTopHeader);
			linTopHeader.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mActionBarSize);
		    
			linTopHeader.setLayoutParams(layoutParams);
		}catch (Exception ex){
		
		}
		// With no arguments, or with a key missing, Colors and OrgIds stay "", which sends
		// resetdata to the default colors.
		Bundle b = getArguments();
		if(b!=null)
		{
			if(b.getString("Color")!=null)
			{	
			Colors=b.getString("Color");
			}
			else
			{
				Colors="";
			}
			
			if(b.getString("OrgId")!=null)
			{	
				OrgIds=b.getString("OrgId");
	
			}
			else
			{
				OrgIds="";
			}
		}
		 
		
		
		 ImageView imgBack=(ImageView)view.findViewById(R.id.imgBack);
		 
		 imgBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});	
			fv=view;
			
			
			 // The adapter must be open before resetdata, which queries it.
			 DataBaseAdapter = new DataBaseAdapter(view.getContext(),"");
				DataBaseAdapter=DataBaseAdapter.open();
		
			
			
			// Must run before FillCombo and the styling below, since both read TabColor,
			// ActionBarCol and TextColor.
			resetdata();
			final String OpenSansLight = "fonts/OpenSans-Regular.ttf";
			final Typeface TOpenSansLight = Typeface.createFromAsset(view.getContext().getAssets(), OpenSansLight);	
			// Also called again after a successful send, which puts the spinner back on "Select a
			// Type".
			FillCombo(view,TOpenSansLight);
			
			LinearLayout linTopHeader=(LinearLayout)view.findViewById(R.id.linTopHeader);
			 btnSave=(Button)view.findViewById(R.id.btnSave);
			
			 DisplayMetrics displaymetrics = new DisplayMetrics();
			    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			    int width = displaymetrics.widthPixels;
			    
				 // Border thickness grows with the screen width
				 int strokeWidth=1;
				if(width>1500)
				 {
					 strokeWidth=3;
				 }
				 else if(width>720)
				 {
					 strokeWidth=2;
				 }
				 else
				 {
					 strokeWidth=1;
				 }
			    // Both branches apply the same styling; they differ only in setBackgroundDrawable
			    // below API 16 versus setBackground from API 16.
			    if (Build.VERSION.SDK_INT < 16) 
			    { 

			    	 // The casts require these backgrounds to be GradientDrawables, otherwise a
			    	 // ClassCastException ends onCreateView. The stroke is set again after
			    	 // setBackgroundResource because that call installs a fresh outsender drawable
			    	 // without the first stroke.
			    	 GradientDrawable drawable = (GradientDrawable) txtDetails.getBackground();

						GradientDrawable drawablesubject = (GradientDrawable) txtSubject.getBackground();
			               
							if(!TabColor.equals("")) drawablesubject.setStroke(strokeWidth, Color.parseColor(TabColor));
							if(!TabColor.equals("")) drawable.setStroke(strokeWidth, Color.parseColor(TabColor));
							txtDetails.setBackgroundResource(R.drawable.outsender); 
							txtDetails.setTextColor(textColor());
							
							txtSubject.setBackgroundResource(R.drawable.outsender); 
							txtSubject.setTextColor(textColor());

							drawable = (GradientDrawable) txtDetails.getBackground();

							 drawablesubject = (GradientDrawable) txtSubject.getBackground();
			               
								if(!TabColor.equals("")) drawablesubject.setStroke(strokeWidth, Color.parseColor(TabColor));
								if(!TabColor.equals("")) drawable.setStroke(strokeWidth, Color.parseColor(TabColor));


					
					if(!ActionBarCol.equals("")) linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));

			          
					 float radius = 1;
					   
					    // RoundRectShape takes eight values, an x and a y radius for each of the
					    // four corners, here all 1.
					    float[] radii = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
					      
					    ShapeDrawable dUp = new ShapeDrawable(new RoundRectShape(radii, null, null));
					    
					    if(!TabColor.equals("")) dUp.getPaint().setColor(Color.parseColor(TabColor)); 
					    ClipDrawable c = new ClipDrawable(dUp, Gravity.LEFT, ClipDrawable.HORIZONTAL);
					    btnSave.setBackgroundDrawable(c);
					    // The button's final background is buttonshapee, whose GradientDrawable is
					    // then filled with TabColor when one is set.
					    btnSave.setBackgroundResource(R.drawable.buttonshapee);
							GradientDrawable shape =  (GradientDrawable)btnSave.getBackground();
							  if(!TabColor.equals("")) shape.setColor(Color.parseColor(TabColor));
					    
			    	}
			    
			    	else
					 {
			    		 // Same sequence as the pre-16 branch: stroke the original backgrounds,
			    		 // swap in outsender, and stroke the new drawables again.
			    		 GradientDrawable drawable = (GradientDrawable) txtDetails.getBackground();

							GradientDrawable drawablesubject = (GradientDrawable) txtSubject.getBackground();
			               
								if(!TabColor.equals("")) drawablesubject.setStroke(strokeWidth, Color.parseColor(TabColor));
								if(!TabColor.equals("")) drawable.setStroke(strokeWidth, Color.parseColor(TabColor));
								txtDetails.setBackgroundResource(R.drawable.outsender); 
								txtDetails.setTextColor(textColor());
								
								txtSubject.setBackgroundResource(R.drawable.outsender); 
								txtSubject.setTextColor(textColor());


								 drawable = (GradientDrawable) txtDetails.getBackground();

								 drawablesubject = (GradientDrawable) txtSubject.getBackground();
				               
									if(!TabColor.equals("")) drawablesubject.setStroke(strokeWidth, Color.parseColor(TabColor));
									if(!TabColor.equals("")) drawable.setStroke(strokeWidth, Color.parseColor(TabColor));


									
							if(!ActionBarCol.equals("")) linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
							
					          
							 float radius = 1;
							   
							    float[] radii = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
							      
							    ShapeDrawable dUp = new ShapeDrawable(new RoundRectShape(radii, null, null));
							    
							    if(!TabColor.equals("")) dUp.getPaint().setColor(Color.parseColor(TabColor)); 
							    ClipDrawable c = new ClipDrawable(dUp, Gravity.LEFT, ClipDrawable.HORIZONTAL);
							    btnSave.setBackground(c);
							    btnSave.setBackgroundResource(R.drawable.buttonshapee);
							    	GradientDrawable shape =  (GradientDrawable)btnSave.getBackground();
									  if(!TabColor.equals("")) shape.setColor(Color.parseColor(TabColor));
					 }
								
					
					  btnSave.setOnClickListener(new OnClickListener() {
							
							@SuppressLint("NewApi")
							@Override
							public void onClick(final View v) {
								
								webservicecall WebServiceCheck = new webservicecall();
								
								String NetReady  = WebServiceCheck.CheckConnection(getActivity());
								
							
								 
					             // Checks run in this order: connection, chosen type, message,
					             // subject. The first failure shows its toast; for example, a
					             // chosen type with both fields empty reports only "Please enter a
					             // Message".
					             if (NetReady.equals("1")) {
					            	 if(!CatId.equals("0"))
					     			{
					     				if(!txtDetails.getText().toString().equals("")){
					     					if(!txtSubject.getText().toString().equals(""))
					     					{
										         
					     // The loader dialog is shown before the thread starts. run dismisses it
					     // once the API call returns or throws.
					     final Dialog dialogs = new Dialog(getActivity(),android.R.style.Theme_Translucent);
							    dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
							    dialogs.setContentView(R.layout.popuploader); 

							               dialogs.show();
					     	    // Sends the message in the background; the handler updates the UI with the reply
					     	    final Thread mSplashThread =  new Thread(){
					                 // The Handler is built in the Thread's field initializer,
					                 // which runs in onClick on the UI thread. The no-argument
					                 // constructor therefore binds it to the main looper, so
					                 // handleMessage may touch views and show toasts.
					                 @SuppressLint("HandlerLeak")
									Handler handler = new Handler(){

					                public void handleMessage(Message msg){
					             
					                 String aResponse = msg.getData().getString("message");
					                  
					                 if((null != aResponse)){

					                         	if(aResponse!="")
					                               {
					                         		JSONObject json = null;
					                         		 JSONObject jsonObj = null;

														try {
															// A parse failure leaves jsonObj null; the
															// getJSONArray call then throws into the outer
															// catch, and the user sees no message.
															jsonObj = new JSONObject(aResponse);
														} catch (JSONException e) {
															e.printStackTrace();
														}
														try{
															// Expects a reply shaped like
															// {"insertcontactus":[{"Det":"1"}]}. Only the first
															// element is checked, and an empty array or any
															// other Det value gives no feedback.
															JSONArray CalenderEvent = jsonObj.getJSONArray("insertcontactus");
														
														     if(CalenderEvent.length()>0){
														     	json=CalenderEvent.getJSONObject(0);
														     	if((json.getString("Det")).equals("1")){
																		
																	
																	
																	EditText txtDetails = (EditText)view.findViewById(R.id.message);
																	EditText txtSubject = (EditText)view.findViewById(R.id.txtSubject);
																
																// Rebuilding the spinner resets its selection to the
																// placeholder item as well as clearing the fields.
																FillCombo(view,TOpenSansLight);
																
																txtDetails.setText("");
																txtSubject.setText("");
																
																Toast.makeText(v.getContext(), "Your message has been sent", Toast.LENGTH_LONG).show();
																
																}
															  }
															 
														 } catch (Exception e) {
																  e.printStackTrace();
																  
														    	}	
														     
					                            }else{
									  	    		Toast.makeText(getActivity(),"An unexpected error has occurred. Please try again",Toast.LENGTH_LONG).show();
									  	    		
									  	      } 
							  	    	 
									}
					            
							                 }

							                };

					                 public void run(){
							              	    try {
							              	    	// run executes on the worker thread and reads the
							              	    	// field text there, after the click's emptiness
							              	    	// checks.
							              	    	EditText txtDetails = (EditText)view.findViewById(R.id.message);
										            EditText txtSubject = (EditText)view.findViewById(R.id.txtSubject);
								                   webservicecall WebServiceCall = new webservicecall();
								                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
								                    nameValuePairs.add(new BasicNameValuePair("UserId",WebServiceCall.getUserId(v.getContext())));
								                    nameValuePairs.add(new BasicNameValuePair("ContactType",CatId));
								                    // Single quotes are doubled before sending; for
								                    // example "it's late" is sent as "it''s late".
								                    nameValuePairs.add(new BasicNameValuePair("Detail",txtDetails.getText().toString().replace("'", "''")));
								                    nameValuePairs.add(new BasicNameValuePair("Subjects",txtSubject.getText().toString().replace("'", "''")));

								              	     // The URL is the base string resource plus
								              	     // "/api/insertcontactus/". Any exception is printed
								              	     // and swallowed, so the loader still closes but no
								              	     // message reaches the handler.
								              	     String aResult=WebServiceCall.CallApi(getResources().getString(R.string.azurestring)+"/api/insertcontactus/",nameValuePairs);
								              	     threadMsg(aResult);   	     
							              	    	} catch (Exception e) {
								  	    			e.printStackTrace();
								  	    	 }

							              	    if(dialogs!=null  && dialogs.isShowing() )
							              	          {
							                       		dialogs.dismiss();
												  } 
									          }

									                 private void threadMsg(String msg) {

									                 // Only a non-empty result is posted to the handler.
									                 // For an empty reply the user just sees the loader
									                 // close.
									                 if(!msg.equals(null) && !msg.equals("")){
									                         Message msgObj = handler.obtainMessage();
									                         Bundle b = new Bundle();
									                         b.putString("message", msg);
									                         msgObj.setData(b);
									                         handler.sendMessage(msgObj);
									                         }
									               }
									               };		  

					                                 	mSplashThread.start();
					                                 
					             					
					     					}
					     					else
					     					{
					     						Toast.makeText(v.getContext(), "Please enter a Subject", Toast.LENGTH_LONG).show();
					     					}
					     				  } 
					     				else
					     				  {
					     					
					     					Toast.makeText(v.getContext(), "Please enter a Message", Toast.LENGTH_LONG).show();
					     					
					     				  }
					     			}
					     			else
					     			{
					     				Toast.makeText(v.getContext(), "Please Select a type to Contact Us", Toast.LENGTH_LONG).show();
					     			}
					     			
					     			
				            	 }
				            	 else
				            	 {
				            		 Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show(); 
				            	 }
				                
							
								
							}
							
						});
					  return view;
	}
	/**
	 * Rebuilds the spinner from a placeholder whose id is "0" plus three types whose id equals
	 * their label, so CatId is sent as, for example, "Complaint".
	 */
	void FillCombo(View view,final Typeface TOpenSansLight)
	{
		
		Spinner Orgsp = (Spinner) view.findViewById(R.id.all_supports);
		String[] Contacts = { "Feedback", "Query", "Complaint" };
		
		Org.clear();
		TextView txtsize = (TextView) view.findViewById(R.id.txtsize);
		// Strips the unit from txtsize's text, so "14sp" becomes "14". Guy's constructor receives
		// it but does not keep it.
		String size=txtsize.getText().toString().replace("sp", "").replace("dp", "");
		Org.add(new Guy("Select a Type","0",size));
        for (int i = 0; i < Contacts.length; i++)
        {
            
        	Org.add(new Guy(Contacts[i], Contacts[i],size));
        }
        
		 // A new adapter is created on every call; BindCombo does not notify observers, so
		 // setAdapter is how the spinner learns of the refreshed list.
		 BindCombo comboAdapter = new BindCombo(Org);
		 DisplayMetrics displaymetrics = new DisplayMetrics();
		    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		    int width = displaymetrics.widthPixels;
		    
			 int strokeWidth=1;
			if(width>1500)
			 {
				 strokeWidth=3;
			 }
			 else if(width>720)
			 {
				 strokeWidth=2;
			 }
			 else
			 {
				 strokeWidth=1;
			 }
        // The spinner's container gets the runtimer background and a TabColor stroke, using the
        // same width rule as the form fields.
        RelativeLayout rel = (RelativeLayout) view.findViewById(R.id.itemLayout);
        rel.setBackgroundResource(R.drawable.runtimer);
        	GradientDrawable drawables = (GradientDrawable) rel.getBackground();
        if(!TabColor.equals("")) drawables.setStroke((int)strokeWidth, Color.parseColor(TabColor));
        
        Orgsp.setAdapter(comboAdapter);
      
        Orgsp.setOnItemSelectedListener(new OnItemSelectedListener() {
			

			

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				
				
				// Stores the chosen id and label, then restyles the view showing the selection.
				// getChildAt(0) can be null before the spinner has laid out a child, hence the
				// null check.
				Guy g = (Guy) parent.getItemAtPosition(pos);
				CatId=g.ProfId;
				Catname=g.ProfName;
				TextView selectedText= (TextView) parent.getChildAt(0);
				if (selectedText != null) {
					   if(TextColor.equals(""))
						{
						selectedText.setTextColor(getResources().getColor(R.color.textcolor));
						}
						else
						{
						selectedText.setTextColor(Color.parseColor(TextColor));
						}   
						
						selectedText.setTypeface(TOpenSansLight);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView parent) {
				
			}
 
  });
	}
	
	/**
	 * Minimal SpinnerAdapter over a Guy list. Item ids are positions, and drop-down rows reuse
	 * getView.
	 */
	public class BindCombo implements SpinnerAdapter {

        List<Guy> data;

        public BindCombo(List<Guy> data) {
           
            this.data = data;

        }
 
        @Override
        public int getCount() {
            return this.data.size();
        }

        @Override
        public Object getItem(int position) {
            return this.data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, which is why hasStableIds reports false.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return android.R.layout.simple_spinner_dropdown_item;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            // A new TextView and typeface are built for each call, and convertView is never
            // reused. Text colour comes from TextColor, which must parse when it is not empty.
            final TextView v = new TextView(getActivity());
            v.setTextColor(Color.BLACK);
            v.setBackgroundResource(R.drawable.backwhite);
           
            Guy g = this.data.get(position);
            v.setText(g.ProfName);
            v.setPadding(10, 10, 10, 10);
            String OpenSansLight = "fonts/OpenSans-Regular.ttf";
			Typeface TOpenSansLight = Typeface.createFromAsset(getActivity().getAssets(), OpenSansLight);
			v.setTypeface(TOpenSansLight);
			  v.setTextColor(textColor());
           return v;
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

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            
        }

        @Override
        public View getDropDownView(int position, View convertView,
                ViewGroup parent) {
            // Drop-down rows are built exactly like the closed spinner's view, with the same font
            // and color.
            return getView(position, convertView, parent);
        }
    }
	/**
	 * One spinner entry: ProfName is the shown label and ProfId the value stored in CatId.
	 */
	private class Guy {
		public String ProfName;
		public String ProfId;
		public Guy(String profName, String profId,String txtsize) {
			ProfName = profName;
			ProfId = profId;
			
		}
	}
	/**
	 * When OrgIds is set and OrgColorPanel has any row for it, each Type maps to a field: 1
	 * ActionBarCol, 2 TabColor, 3 TabSColor, 5 LineColor, 4 TextColor. A type with no row keeps
	 * its earlier value. For example, an org with rows only for Types 1 and 2 leaves the other
	 * three "". Otherwise DefaultColor supplies all five.
	 */
	void resetdata()
	{
		
		 Cursor Okc;
		 
		 
		 if(!OrgIds.equals(""))
		 {
				Okc=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds, null);
				 // getString is read right after getCount with no move call, so this relies on
				 // getSqlQueryData returning a cursor already positioned on a row.
				 if(Okc.getCount()>0)
				 {
							Okc=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+ " and Type=1", null);
							if(Okc.getCount()>0)
							{
							 ActionBarCol=Okc.getString(Okc.getColumnIndex("Color"));
							}
							
							
							Okc=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=2", null);
							if(Okc.getCount()>0)
							{
								TabColor=Okc.getString(Okc.getColumnIndex("Color"));	 
							}
							Okc=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=3", null);
							if(Okc.getCount()>0)
							{
								 TabSColor=Okc.getString(Okc.getColumnIndex("Color"));
							}
							Okc=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=5", null);
							if(Okc.getCount()>0)
							{
								 LineColor=Okc.getString(Okc.getColumnIndex("Color"));
							}
							Okc=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=4", null);
							if(Okc.getCount()>0)
							{
								TextColor=Okc.getString(Okc.getColumnIndex("Color"));
							}
				 }
				 else
				 {
						Okc=DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
						if(Okc.getCount()>0)
						{
							 ActionBarCol=Okc.getString(Okc.getColumnIndex("ActionBar"));
							 TabColor=Okc.getString(Okc.getColumnIndex("TabColor"));
							 TabSColor=Okc.getString(Okc.getColumnIndex("TabSColor"));
							 LineColor=Okc.getString(Okc.getColumnIndex("LineColor"));
							 TextColor=Okc.getString(Okc.getColumnIndex("TextColor"));
						}
				 }
				
		 }
		 else
		 {
				Okc=DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
				if(Okc.getCount()>0)
				{
					 ActionBarCol=Okc.getString(Okc.getColumnIndex("ActionBar"));
					 TabColor=Okc.getString(Okc.getColumnIndex("TabColor"));
					 TabSColor=Okc.getString(Okc.getColumnIndex("TabSColor"));
					 LineColor=Okc.getString(Okc.getColumnIndex("LineColor"));
					 TextColor=Okc.getString(Okc.getColumnIndex("TextColor"));
				}
		 }
		
		
	
	}
	/**
	 * An empty TextColor falls back to the textcolor resource. Otherwise the string is parsed, so
	 * "#333333" gives 0xFF333333, and a malformed string throws IllegalArgumentException.
	 */
	private int textColor()
	{
		return TextColor.equals("") ? getResources().getColor(R.color.textcolor) : Color.parseColor(TextColor);
	}
	@Override
    public void onActivityCreated(Bundle savedInstanceState)

    {
      // Runs after onCreateView, so resetdata has already filled TabSColor. setLayout with
      // MATCH_PARENT makes the dialog fill the screen on API 21 and above.
      super.onActivityCreated(savedInstanceState);
      if (getDialog() != null)
      {
          // setStatusBarColor and the system-bar flags need API 21. Below that the window keeps
          // its defaults. A non-empty TabSColor must parse as a color here.
          if (android.os.Build.VERSION.SDK_INT >= 21) {
              getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
              getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
              getDialog().getWindow().getAttributes().windowAnimations =R.style.Fadein;
              getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
              if(!TabSColor.equals("")) getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
              
          }
          
      }
    }

}
