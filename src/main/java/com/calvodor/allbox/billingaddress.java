/*
 * Shows a full-screen dialog where the user enters a billing address, saves it in the local
 * BillingAddress table and then refreshes payment charge data from the server. onCreateView reads
 * the Color, OrgId and pkid arguments, opens DataBaseAdapter and calls resetdata to pick the theme
 * colours from OrgColorPanel or DefaultColor. Only after that does it call filld, which styles the
 * fields with those colours and prefills them. The save button checks that all seven fields are
 * filled, inserts or updates the address row and, when CheckConnection reports a connection,
 * starts GetData. GetData replaces the PerCPayOption rows from the gettransperc API, copies the
 * matching charge into payopt's static fields, opens billhistory, then closes the loader and any
 * dialog tagged paymentoptions.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class billingaddress  extends DialogFragment{
	payopt payo;
	Globledec gdc;
	Bundle b;
	TextView txtIsPaid;
	LinearLayout lmtError,
	lmtErrorinner;
	Button btnPay;
	View fv;
	CheckBox All;
	  ArrayList<billvariable> mItemsinner = new ArrayList<billvariable>();
	  /**
	   * Theme colour strings, all starting empty; resetdata fills them from the database before
	   * filld passes them to Color.parseColor, and onActivityCreated uses TabSColor for the status
	   * bar.
	   */
	  String Colors="",ActionBarCol="",TabColor="",TabSColor="",TextColor="",LineColor="",OrgIds="",pkid="";
	  @SuppressLint("InlinedApi")
	@Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        	// setStyle runs before super.onCreateDialog so the dialog built there picks up
	        	// R.style.MyDialog.
	        	setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
				
	        Dialog dd= super.onCreateDialog(savedInstanceState);
	        dd.getWindow().getAttributes().windowAnimations = R.style.Fadein;
			return dd;
	    }
	  @SuppressLint("InlinedApi")
	@Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        
	        
	        // The status bar calls below need API 21; on older devices the dialog keeps its
	        // default window look and size.
	        if (getDialog() != null && Build.VERSION.SDK_INT >= 21)
	        {     
	        	// Setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and clearing FLAG_TRANSLUCENT_STATUS
	        	// is what lets setStatusBarColor take effect.
	        	getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
				getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				 // TabSColor is already set here because onCreateView, which calls resetdata, runs
				 // before onActivityCreated; if the colour string cannot be parsed,
				 // Color.parseColor throws.
				 getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
	        }
	        
	    } 	
		
	  @SuppressLint("InlinedApi")
	  @Override
	  public void onStart()
	  {
	        super.onStart();
	        getDialog();
	  }
	  
	DataBaseAdapter DataBaseAdapter;
	/**
	 * Loader dialog shared by GetData's onPreExecute and onPostExecute; it is not cancelable, so
	 * onPostExecute is what closes it.
	 */
	private Dialog pDialog;
	@Override
		@SuppressLint("SimpleDateFormat")
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			
			  View v = inflater.inflate(R.layout.billingaddress, container, false);
			  try
		        {
					LinearLayout linTopHeader=(LinearLayout)v.findViewById(R.id.linTopHeader);
					// If the theme lookup fails, the exception is swallowed and the header keeps
					// the height from the layout; a theme without actionBarSize yields the default
					// 0.
					try
					{
						  TypedArray styledAttributes = v.getContext().getTheme().obtainStyledAttributes(
							        new int[] { android.R.attr.actionBarSize });
							      final int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
							      styledAttributes.recycle();

							      linTopHeader.setVisibility(View.VISIBLE);
							      // Set Actionbar Size
							      LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mActionBarSize);
							      linTopHeader.setLayoutParams(buttonLayoutParams);
					}
					catch(Exception ex)
					{}
					 
					b = this.getArguments();
					// Each missing argument becomes an empty string rather than null, so later
					// checks such as OrgIds.equals("") cannot throw.
					if (b != null)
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
						if(b.getString("pkid")!=null)
						{
							pkid=b.getString("pkid");
						}
						else
						{
							pkid="";
						}
				    }
					ImageView imgBack=(ImageView)v.findViewById(R.id.imgBack);
					imgBack.setOnClickListener(new View.OnClickListener() {
				        public void onClick(View v) {
				        	 dismiss();
				        }
				    });
					
					fv=v;
					
					DataBaseAdapter=new  DataBaseAdapter (v.getContext(),"");
					DataBaseAdapter=DataBaseAdapter .open();
					// resetdata must run before filld, since filld parses the colour fields it
					// sets; a colour that cannot be parsed throws inside filld and lands in the
					// catch below, which shows the connection toast.
					resetdata();
					filld(v);
					
					
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				 Toast toast = Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG);
				 toast.show();
			}
		 
			
			return v;
	  }
	 
	  void filld(View v)
		{
			DisplayMetrics dm = new DisplayMetrics();
		    Activity act= getActivity();
		    act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		    int ScreenWidth = dm.widthPixels;
		    int bgsize=1;
		    
		    // Border width follows screen width in pixels: 1600 gives 3, 1080 gives 2, and exactly
		    // 720 gives 1 because the test is strictly greater than 720.
		    if(ScreenWidth>1500)
		    {
		    	bgsize=3;
		    }
		    else if(ScreenWidth>720)
		    {
		    	bgsize=2;
		    }
			
			String fontPath = "fonts/OpenSans-Regular.ttf";
			Typeface tf = Typeface.createFromAsset(v.getContext().getAssets(), fontPath);
			LinearLayout linTopHeader=(LinearLayout)v.findViewById(R.id.linTopHeader);
			
			EditText billingAddress=(EditText)v.findViewById(R.id.billingAddress);
			EditText billingCountry=(EditText)v.findViewById(R.id.billingCountry);
			EditText billingState=(EditText)v.findViewById(R.id.billingState);
			EditText billingCity=(EditText)v.findViewById(R.id.billingCity);
			EditText billingZip=(EditText)v.findViewById(R.id.billingZip);
			EditText billingTel=(EditText)v.findViewById(R.id.billingTel);
			EditText billingEmail=(EditText)v.findViewById(R.id.billingEmail);
			billingAddress.setTextColor(Color.parseColor(TextColor));
			billingAddress.setTypeface(tf);
			// The cast requires the field background to be a GradientDrawable; any other drawable
			// throws ClassCastException, which the catch in onCreateView turns into a toast.
			GradientDrawable gdAddress = (GradientDrawable) billingAddress.getBackground(); 
			gdAddress.setStroke(bgsize, Color.parseColor(TabColor));
			
			billingCountry.setTypeface(tf);
			billingCountry.setTextColor(Color.parseColor(TextColor));
			GradientDrawable gdCountry = (GradientDrawable) billingCountry.getBackground(); 
			gdCountry.setStroke(bgsize, Color.parseColor(TabColor));
			
			billingState.setTypeface(tf);
			billingState.setTextColor(Color.parseColor(TextColor));
			GradientDrawable gdState = (GradientDrawable) billingState.getBackground(); 
			gdState.setStroke(bgsize, Color.parseColor(TabColor));
			
			billingCity.setTypeface(tf);
			billingCity.setTextColor(Color.parseColor(TextColor));
			GradientDrawable gdCity = (GradientDrawable) billingCity.getBackground(); 
			gdCity.setStroke(bgsize, Color.parseColor(TabColor));
			
			billingZip.setTypeface(tf);
			billingZip.setTextColor(Color.parseColor(TextColor));
			GradientDrawable gdZip = (GradientDrawable) billingZip.getBackground(); 
			gdZip.setStroke(bgsize, Color.parseColor(TabColor));
			
			billingTel.setTypeface(tf);
			billingTel.setTextColor(Color.parseColor(TextColor));
			GradientDrawable gdTel = (GradientDrawable) billingTel.getBackground(); 
			gdTel.setStroke(bgsize, Color.parseColor(TabColor));
			
			billingEmail.setTypeface(tf);
			billingEmail.setTextColor(Color.parseColor(TextColor));
			GradientDrawable gdEmail = (GradientDrawable) billingEmail.getBackground(); 
			gdEmail.setStroke(bgsize, Color.parseColor(TabColor));
			
			// Each field's background is swapped for R.drawable.backborder and stroked again with
			// TabColor and the computed width, so the final border comes from backborder whatever
			// the layout set.
			billingAddress.setBackgroundResource(R.drawable.backborder);
			billingAddress.setTextColor(Color.parseColor(TextColor));
			gdAddress = (GradientDrawable) billingAddress.getBackground(); 
			gdAddress.setStroke(bgsize, Color.parseColor(TabColor));
			
			billingCountry.setBackgroundResource(R.drawable.backborder);
			gdCountry = (GradientDrawable) billingCountry.getBackground(); 
			gdCountry.setStroke(bgsize, Color.parseColor(TabColor));
			
			billingState.setBackgroundResource(R.drawable.backborder);
			gdState = (GradientDrawable) billingState.getBackground(); 
			gdState.setStroke(bgsize, Color.parseColor(TabColor));
			
			billingState.setBackgroundResource(R.drawable.backborder);
			gdState = (GradientDrawable) billingState.getBackground(); 
			gdState.setStroke(bgsize, Color.parseColor(TabColor));
			
			billingCity.setBackgroundResource(R.drawable.backborder);
			gdCity = (GradientDrawable) billingCity.getBackground(); 
			gdCity.setStroke(bgsize, Color.parseColor(TabColor));
			
			billingZip.setBackgroundResource(R.drawable.backborder);
			gdZip = (GradientDrawable) billingZip.getBackground(); 
			gdZip.setStroke(bgsize, Color.parseColor(TabColor));
			
			billingTel.setBackgroundResource(R.drawable.backborder);
			gdTel = (GradientDrawable) billingTel.getBackground(); 
			gdTel.setStroke(bgsize, Color.parseColor(TabColor));
			
			billingEmail.setBackgroundResource(R.drawable.backborder);
			gdEmail = (GradientDrawable) billingEmail.getBackground(); 
			gdEmail.setStroke(bgsize, Color.parseColor(TabColor));
			
			Button btnSave=(Button)v.findViewById(R.id.btnSave);
			
			linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
			// setBackground exists only from API 16 (JELLY_BEAN), so older devices use
			// setBackgroundDrawable; both branches end by applying R.drawable.buttonshapee filled
			// with TabColor.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			{	
					float[] outerR = new float[] { 1, 1, 1,1,1,1,1,1};
					RoundRectShape rr = new RoundRectShape(outerR, null, null);
					
					ShapeDrawable drawable = new ShapeDrawable(rr);
					drawable.getPaint().setColor(Color.parseColor(TabColor)); 
					
			         ClipDrawable d = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
			         btnSave.setBackgroundDrawable(d);
					btnSave.setBackgroundResource(R.drawable.buttonshapee);
					GradientDrawable gd = (GradientDrawable) btnSave.getBackground(); 
					gd.setColor(Color.parseColor(TabColor));
				
			}
			else
			{
					float[] outerR = new float[] { 1, 1, 1,1,1,1,1,1};
					RoundRectShape rr = new RoundRectShape(outerR, null, null);
					
					ShapeDrawable drawable = new ShapeDrawable(rr);
					drawable.getPaint().setColor(Color.parseColor(TabColor)); 
					
			         ClipDrawable d = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
			         btnSave.setBackground(d);
					btnSave.setBackgroundResource(R.drawable.buttonshapee);
					GradientDrawable gd = (GradientDrawable) btnSave.getBackground(); 
					gd.setColor(Color.parseColor(TabColor));
			}		
			
			// Prefills the form from the saved billing address row when one exists; every column
			// is read as a string.
			Cursor curDet = DataBaseAdapter.getSqlQueryData(" SELECT * from BillingAddress ", null);
			if(curDet.getCount()>0)
			{
				billingAddress.setText(curDet.getString(curDet.getColumnIndex("Address")));
				billingCountry.setText(curDet.getString(curDet.getColumnIndex("Country")));
				billingState.setText(curDet.getString(curDet.getColumnIndex("State")));
				billingCity.setText(curDet.getString(curDet.getColumnIndex("City")));
				billingZip.setText(curDet.getString(curDet.getColumnIndex("Pincode")));
				billingTel.setText(curDet.getString(curDet.getColumnIndex("Telephone")));
				billingEmail.setText(curDet.getString(curDet.getColumnIndex("Email")));
			}
			
			final webservicecall com=new webservicecall();
				// The email field is then set to the account email from webservicecall, replacing
				// any email loaded from BillingAddress above.
				billingEmail.setText(com.getUserEmailId(v.getContext()));
			btnSave.setOnClickListener(new View.OnClickListener() {
		    	@SuppressLint("NewApi")
				public void onClick(View clicked)
		    	{
		    		try
		    		{
		    			
		    			// Fields are checked in order: address, country, state, city, zip,
		    			// telephone, email. The first empty one shows its own toast and nothing is
		    			// saved. Only an exactly empty string fails, so a field holding just
		    			// spaces passes.
		    			if(!billingAddress.getText().toString().equals(""))
				    	{
		    				if(!billingCountry.getText().toString().equals(""))
					    	{
		    					if(!billingState.getText().toString().equals(""))
						    	{
		    						if(!billingCity.getText().toString().equals(""))
							    	{
		    							if(!billingZip.getText().toString().equals(""))
								    	{
		    								if(!billingTel.getText().toString().equals(""))
									    	{
		    									if(!billingEmail.getText().toString().equals(""))
										    	{
										    		
										    		// Each of the seven fields is known to be non-empty
										    		// here.
										    		ContentValues Values=new ContentValues();
										    		Cursor curDet = DataBaseAdapter.getSqlQueryData(" SELECT Pkid from BillingAddress ", null);
										    		// With no row yet the address is inserted; otherwise
										    		// the update below, which has no WHERE clause,
										    		// rewrites every row, so this screen keeps the table
										    		// at one row.
										    		if(curDet.getCount()<=0)
										    		{
										    			Values.put("UserId", com.getUserId(v.getContext()));
										    			Values.put("Address",billingAddress.getText().toString());
										    			Values.put("Country",billingCountry.getText().toString());
										    			Values.put("State",billingState.getText().toString());
										    			Values.put("City",billingCity.getText().toString());
										    			Values.put("Pincode",billingZip.getText().toString());
										    			Values.put("Telephone",billingTel.getText().toString());
										    			Values.put("Email",billingEmail.getText().toString());
										    			DataBaseAdapter.insertEntry("BillingAddress", Values);
										    		}
										    		else
										    		{
										    			// quotes in the user's input are doubled so the SQL literal stays intact
										    			Cursor updcalevt = DataBaseAdapter.getSqlQueryData(" update BillingAddress set UserId="+com.getUserId(v.getContext())+",Address='"+billingAddress.getText().toString().replace("'", "''")+"',Country='"+billingCountry.getText().toString().replace("'", "''")+"',State='"+billingState.getText().toString().replace("'", "''")+"',City='"+billingCity.getText().toString().replace("'", "''")+"',Pincode='"+billingZip.getText().toString().replace("'", "''")+"',Telephone='"+billingTel.getText().toString().replace("'", "''")+"',Email='"+billingEmail.getText().toString().replace("'", "''")+"'", null);
				 						    			// The update returns no rows, so the count is read
				 						    			// and discarded.
				 						    			updcalevt.getCount();
										    		}
										    		//Check For Connection
										    		webservicecall c=new webservicecall();
										    		// The connection check runs only after the save, so
										    		// the address is stored locally even when the toast
										    		// below reports no connection; only the string "1"
										    		// counts as connected.
										    		String Isok=c.CheckConnection(getActivity());
										    		if(Isok.equals("1"))
										    		{
											    		// loaddata holds the running task; its view is
											    		// passed on so GetData can read resources and a
											    		// context from it.
											    		loaddata=new GetData(v);
													    loaddata .execute();
										    		}
										    		else
										    		{
										    			Toast toast = Toast.makeText(clicked.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG);
														 toast.show();
										    		}		
										    		
										    	}
										    	else
										    	{
										    		Toast toast = Toast.makeText(v.getContext(), "Please enter your billing Email", Toast.LENGTH_LONG);
													 toast.show();
										    	}
									    	}
									    	else
									    	{
									    		Toast toast = Toast.makeText(v.getContext(), "Please enter your billing Telephone", Toast.LENGTH_LONG);
												 toast.show();
									    	}
								    	}
								    	else
								    	{
								    		Toast toast = Toast.makeText(v.getContext(), "Please enter your billing Pincode", Toast.LENGTH_LONG);
											 toast.show();
								    	}	
								    	
							    	}
							    	else
							    	{
							    		Toast toast = Toast.makeText(v.getContext(), "Please enter your billing City", Toast.LENGTH_LONG);
										 toast.show();
							    	}	
						    	}
						    	else
						    	{
						    		Toast toast = Toast.makeText(v.getContext(), "Please enter your billing State", Toast.LENGTH_LONG);
									 toast.show();
						    	}
					    	
					    	}
					    	else
					    	{
					    		Toast toast = Toast.makeText(v.getContext(), "Please enter your billing Country", Toast.LENGTH_LONG);
								 toast.show();
					    	}	
				    	
				    	}
				    	else
				    	{
				    		Toast toast = Toast.makeText(v.getContext(), "Please enter your billing address", Toast.LENGTH_LONG);
							 toast.show();
				    	}
		    		}
		    	catch(Exception ex)
		    	{
		    		ex.printStackTrace();
		    		Toast toast = Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG);
					 toast.show();
		    	}			
		    				
		    	}
		    });
		}
	  
	  void resetdata()
	  {
		  // With an OrgId, the per-type organisation colours are tried first and any that stay
		  // empty are then filled from DefaultColor; without one, all five come from DefaultColor.
		  if(!OrgIds.equals(""))
		  {
			
					
					// OrgIds is placed into the SQL without quotes, so the query expects it to be
					// a bare value.
					Cursor cl = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds, null);
					if(cl.getCount()>0)
					{
							// Panel Type numbers map to colours as follows: 1 is the action bar, 2
							// the tab, 3 the status bar, 4 the text and 5 the line. A missing type
							// takes that colour from DefaultColor.
							cl =  DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=1", null);
							if(cl.getCount()>0)
							{
								ActionBarCol=cl.getString(cl.getColumnIndex("Color"));
							}
							
						 	cl =  DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=2", null);
							if(cl.getCount()>0)
							{
								TabColor=cl.getString(cl.getColumnIndex("Color"));
							}
							
							cl =  DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=3", null);
							if(cl.getCount()>0)
							{
								TabSColor=cl.getString(cl.getColumnIndex("Color"));
							}
							
							cl =  DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=5", null);
							if(cl.getCount()>0)
							{
								LineColor=cl.getString(cl.getColumnIndex("Color"));
							}
							cl =  DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=4", null);
							if(cl.getCount()>0)
							{
								TextColor=cl.getString(cl.getColumnIndex("Color"));
							}
							
						}
						// A colour stays empty only if its Type row was missing or the
						// organisation had no rows at all; in either case the DefaultColor row
						// fills just the empty ones and leaves organisation colours alone.
						if(ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals(""))
						{
							cl = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
							if(cl.getCount()>0)
							{
								if(ActionBarCol.equals("")) ActionBarCol=cl.getString(cl.getColumnIndex("ActionBar"));
								if(TabColor.equals("")) TabColor=cl.getString(cl.getColumnIndex("TabColor"));
								if(TabSColor.equals("")) TabSColor=cl.getString(cl.getColumnIndex("TabSColor"));
								if(LineColor.equals("")) LineColor=cl.getString(cl.getColumnIndex("LineColor"));
								if(TextColor.equals("")) TextColor=cl.getString(cl.getColumnIndex("TextColor"));
							}
						
						}
		  }
		  else
		  {
			  // If DefaultColor is empty too, all colours stay empty strings and the later
			  // parseColor calls throw.
			  Cursor cl = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
				if(cl.getCount()>0)
				{
					ActionBarCol=cl.getString(cl.getColumnIndex("ActionBar"));
					TabColor=cl.getString(cl.getColumnIndex("TabColor"));
					TabSColor=cl.getString(cl.getColumnIndex("TabSColor"));
					LineColor=cl.getString(cl.getColumnIndex("LineColor"));
					TextColor=cl.getString(cl.getColumnIndex("TextColor"));
				}
		  }
	  }
	  
	  /**
	   * Downloads the payment charge table, stores it in PerCPayOption and picks the charge for
	   * the chosen payment option, then opens billhistory. onPreExecute shows the loader,
	   * doInBackground does the network and database work, and onPostExecute closes the loader.
	   */
	  private class GetData extends AsyncTask<Void, Void, Void> {
			
			View cv;
			 public GetData(View fv) {
				 cv=fv;
				
			}

			@Override
		    protected void onPreExecute() {
		        super.onPreExecute();
		        // A translucent, untitled and non-cancelable dialog blocks the screen until
		        // onPostExecute dismisses it.
		        pDialog = new Dialog(getActivity(),android.R.style.Theme_Translucent);
				pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pDialog.setContentView(R.layout.popuploader);
				pDialog.setCancelable(false);
				pDialog.show();
		       
		    }
		    
		    @Override
		    protected Void doInBackground(Void... arg0) {
		    	 try
			     {
		    		 List<NameValuePair> params = new ArrayList<NameValuePair>();
			    	 webservicecall com=new webservicecall();
			    	 // The endpoint is the azurestring resource followed by /api/gettransperc/,
			    	 // called with an empty parameter list; the JSON reply must hold a CommPerc
			    	 // array.
			    	 String jsonStr = com.CallApi(cv.getResources().getString(R.string.azurestring)+"/api/gettransperc/", params);
				     JSONObject jsonObj = new JSONObject(jsonStr);
				     JSONArray CalenderEvent = jsonObj.getJSONArray("CommPerc");
				     
				    	ContentValues Values=new ContentValues();
				    	// Old rows are deleted only when the reply has at least one entry, so an
				    	// empty CommPerc array leaves the previous charges in place.
				    	if(CalenderEvent.length()>0)
				    	{
				    		Cursor cursor=DataBaseAdapter .getSqlQueryData(" Delete from PerCPayOption ", null);
				    		cursor.getCount();
				    	}
				    	// One ContentValues is reused, which works because all six keys are put
				    	// again before each insert; if any getString throws, that entry is skipped
				    	// with a toast and the loop goes on to the next.
				    	for(int j=0;j<CalenderEvent.length();j++)
				    	{
				    		try
				    		{
					    		JSONObject c = CalenderEvent.getJSONObject(j);
					    		Values.put("PMId",c.getString("PMId"));
					    		Values.put("Option",c.getString("Options"));
					    		Values.put("CardType",c.getString("CardType"));
					    		Values.put("Charges",c.getString("Charges"));
					    		Values.put("IsLive",c.getString("IsLive"));
					    		Values.put("Operator",c.getString("Operator"));
					    		DataBaseAdapter.insertEntry("PerCPayOption", Values);
				    		}
				    		catch(Exception ex)
				    		{
				    			Toast toast = Toast.makeText(cv.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG);
								 toast.show();
				    		}
					    	
				    	}
					     // The first lookup matches both the payment option name and card type
					     // held in payopt's static fields; only the first row of the result is
					     // read.
					     Cursor cursor=DataBaseAdapter .getSqlQueryData(" SELECT PMId,Charges,Operator,CardType from PerCPayOption "
				    			   + " where Option='"+payopt.PayOptName+"' and CardType='"+payopt.CardType+"'", null);
				    	if(cursor.getCount()>0)
				    	{
				    		// A matched row is copied when its CardType is "None" or equals
				    		// payopt.CardType. For example, with option X and card Visa, an X/Visa
				    		// row sets Operator, Charges and PMId from that row.
				    		if(cursor.getString(cursor.getColumnIndex("CardType")).equals("None"))
				    		{
				    			payopt.Operator=cursor.getString(cursor.getColumnIndex("Operator"));
					    		// Charges must parse as a float; a value that doesn't throws
					    		// NumberFormatException, which the outer catch turns into a toast,
					    		// and billhistory is not shown.
					    		payopt.Charges=Float.parseFloat(cursor.getString(cursor.getColumnIndex("Charges")));
				    			payopt.PMId= cursor.getString(cursor.getColumnIndex("PMId"));
				    		}
				    		else if(cursor.getString(cursor.getColumnIndex("CardType")).equals(payopt.CardType))
				    		{
				    			payopt.Operator=cursor.getString(cursor.getColumnIndex("Operator"));
					    		payopt.Charges=Float.parseFloat(cursor.getString(cursor.getColumnIndex("Charges")));
				    			payopt.PMId= cursor.getString(cursor.getColumnIndex("PMId"));
				    		}
				    	}
				    	else
				    	{
				    		// Fallback when no row has that card type: the first row for the
				    		// option name is used only if its CardType is "None". If the first X
				    		// row is for another card, payopt keeps its earlier Operator, Charges
				    		// and PMId.
				    		cursor=DataBaseAdapter .getSqlQueryData(" SELECT PMId,Charges,Operator,CardType from PerCPayOption "
					    			   + " where Option='"+payopt.PayOptName+"'", null);
				    		if(cursor.getCount()>0)
					    	{
					    		if(cursor.getString(cursor.getColumnIndex("CardType")).equals("None"))
					    		{
					    			payopt.Operator=cursor.getString(cursor.getColumnIndex("Operator"));
						    		payopt.Charges=Float.parseFloat(cursor.getString(cursor.getColumnIndex("Charges")));
					    			payopt.PMId= cursor.getString(cursor.getColumnIndex("PMId"));
					    		}
					    	}
				    	}
					     FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
						 // billhistory receives the same Bundle this dialog got, so it sees the
						 // same Color, OrgId and pkid values.
						 billhistory b1=new billhistory();
						 b1.setArguments(b);
					     b1.show(ft, "billhistory");
					     
			     }
			     catch(Exception ex)
			     {
			    	 ex.printStackTrace();
			    	 Toast toast = Toast.makeText(cv.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG);
					 toast.show();
			     }
		    	return null;
		    }

		    @Override
		    protected void onPostExecute(Void result) {
		    	  super.onPostExecute(result);
		    	  try
		    	  {
		    	      // Runs after doInBackground whether it succeeded or not, so the loader is
		    	      // always closed here unless an earlier call in this block throws.
		    	      if (pDialog.isShowing()) pDialog.dismiss();
		    	      // The payment options dialog, if still in the fragment manager under the tag
		    	      // paymentoptions, is closed so billhistory is what remains on screen.
		    	      Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("paymentoptions");
					  if (prev != null)
					  {
						    DialogFragment df = (DialogFragment) prev;
						    df.dismiss();
					  }
				  }
		    	  catch(Exception ex)
		    	  {
		    		  Toast toast = Toast.makeText(cv.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG);
					  toast.show();
				  }
		    }

		}
	  /**
	   * Set each time a save succeeds with a connection; each tap creates a new GetData rather
	   * than reusing the earlier one.
	   */
	  GetData loaddata; 
	 
}
