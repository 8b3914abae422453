/*
 * Shows a full-screen dialog where the user suggests a service provider, and sends the entry to a
 * web API. onCreateView reads the "Color" and "OrgId" arguments and opens the local database. It
 * then calls resetdata to load the theme colour strings and init to paint the form with them; that
 * order matters because init parses those strings. Pressing save checks the fields and posts them
 * on a background thread. A Handler bound to the main thread then reads the JSON reply and clears
 * the form on success. FillCombo builds a separate type picker whose selection lands in CatId and
 * Catname.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

/**
 * Holds the form views, the chosen type and the five colour strings as instance state shared by
 * every method below.
 */
public class suggestpro extends DialogFragment {
	
    private EditText txtProviderName;
    private EditText txtContactPerson;
    private EditText txtContactNo;
    private EditText txtContactAddress;
    
    private TextView txtOr;
    /**
     * Set by the spinner listener in FillCombo; choosing the placeholder row gives CatId "0".
     */
    String CatId,Catname;
	Button btnSave;
	private ProgressBar pDialog;
	DataBaseAdapter DataBaseAdapter;
	/**
	 * Backing list for the spinner; BindCombo keeps this same list object rather than a copy.
	 */
	List<Guy> Org = new ArrayList<Guy>();
	RelativeLayout rel;
	View fv;
	/**
	 * Filled from the "OrgId" argument; an empty value makes resetdata use only the DefaultColor
	 * table.
	 */
	String OrgIds ="";
	String Colors = "";
	/**
	 * Colour strings passed to Color.parseColor, which throws on an empty string, so they must be
	 * set by resetdata before init runs.
	 */
	String ActionBarCol = ""; String TabColor = ""; String TabSColor = "";  String TextColor = ""; String LineColor = "";
	@Override
	@SuppressLint("InlinedApi")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    int style = DialogFragment.STYLE_NORMAL, theme = R.style.MyDialog;
	    // The style must be set before super.onCreateDialog builds the dialog, or the MyDialog
	    // theme would not apply to it.
	    setStyle(style, theme); 
	    Dialog dialog = super.onCreateDialog(savedInstanceState);
	    dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
	    return dialog;
	}
	@Override 
	@SuppressLint("InlinedApi") 
	public void onStart() {
	    super.onStart();
	    @SuppressWarnings("unused")
		Dialog dialog = getDialog();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // With no dialog (fragment used as a plain view) there is no window to style.
	    if (getDialog() == null)
	        return;
	    // Status bar colouring and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist only from API 21, so
	    // older devices keep the default window.
	    if (android.os.Build.VERSION.SDK_INT >= 21)
	    {
	    	 Window window =getDialog().getWindow();
	         window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	         window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    	 getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
	         getDialog().getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
	 	     // Skipping an empty TabSColor avoids Color.parseColor throwing on "".
	 	     if (!TabSColor.equals(""))
	 	     {
	 	    	 getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
	 	     }
	    }
    }
	private void init(View rootView) 
	{
		// Picks a stroke width from screen width: 1600 px gives 3, 1080 gives 2, and 720 gives 1
		// because the test is strictly greater than 720.
		DisplayMetrics dm = new DisplayMetrics();
		 getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		 int BorderSize=dm.widthPixels;
		 if(BorderSize>1500)
		 {
			 BorderSize=3;
		 }
		 else if(BorderSize>720)
		 {
			 BorderSize=2;
		 }
		 else
		 {
			 BorderSize=1;
		 }
		this.txtProviderName = (EditText) rootView.findViewById(R.id.txtProviderName);
		this.txtContactPerson = (EditText) rootView.findViewById(R.id.txtContactPerson);
		this.txtContactNo = (EditText) rootView.findViewById(R.id.txtContactNo);
		this.txtContactAddress = (EditText) rootView.findViewById(R.id.txtContactAddress);
		this.txtOr = (TextView) rootView.findViewById(R.id.txtOr);
		// The first stroke goes on the field's original background. The field then switches to
		// backborder and the stroke is set again, so the backborder outline is what stays.
		GradientDrawable d1 = (GradientDrawable)txtProviderName.getBackground();
		d1.setStroke(BorderSize, Color.parseColor(TabColor));
		txtProviderName.setTextColor(Color.parseColor(TextColor));
		txtProviderName.setBackgroundResource(R.drawable.backborder);
    	GradientDrawable d = (GradientDrawable)txtProviderName.getBackground();
		d.setStroke(BorderSize, Color.parseColor(TabColor));
		
		// Each field gets TextColor for its text and a backborder outline stroked in TabColor at
		// BorderSize width.
		txtOr.setTextColor(Color.parseColor(TextColor));
		txtContactPerson.setTextColor(Color.parseColor(TextColor));
		txtContactPerson.setBackgroundResource(R.drawable.backborder);
    	GradientDrawable d2 = (GradientDrawable)txtContactPerson.getBackground();
		d2.setStroke(BorderSize, Color.parseColor(TabColor));
    	
    	txtContactNo.setTextColor(Color.parseColor(TextColor));
    	txtContactNo.setBackgroundResource(R.drawable.backborder);
    	GradientDrawable d3 = (GradientDrawable)txtContactNo.getBackground();
		d3.setStroke(BorderSize, Color.parseColor(TabColor));
		
		txtContactAddress.setTextColor(Color.parseColor(TextColor));
		txtContactAddress.setBackgroundResource(R.drawable.backborder);
    	GradientDrawable d4 = (GradientDrawable)txtContactAddress.getBackground();
		d4.setStroke(BorderSize, Color.parseColor(TabColor));
		
		
		
		this.btnSave = (Button) rootView.findViewById(R.id.btnSave);
		this.pDialog = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		// The progress bar starts hidden; sending uses a separate popup loader dialog instead.
		pDialog.setVisibility(View.GONE);
		// Below API 16 only setBackgroundDrawable exists. In both branches the clip drawable is
		// then replaced by buttonshapee, so the background that remains is that shape filled with
		// TabColor.
		if (android.os.Build.VERSION.SDK_INT < 16){
	         float[] radii = {1, 1, 1, 1, 1, 1, 1, 1};
	         RoundRectShape rr = new RoundRectShape(radii, null, null); 
	         ShapeDrawable sd = new ShapeDrawable(rr);
	         
	         sd.getPaint().setColor( Color.parseColor(TabColor));
	         ClipDrawable mClipDrawable = new ClipDrawable(sd,
	             Gravity.LEFT, ClipDrawable.HORIZONTAL);
	         btnSave.setBackgroundDrawable(mClipDrawable);
	         btnSave.setBackgroundResource(R.drawable.buttonshapee);
	         GradientDrawable drawable = (GradientDrawable) btnSave.getBackground();
	         drawable.setColor( Color.parseColor(TabColor));
	   } else {
		   float[] radii = {1, 1, 1, 1, 1, 1, 1, 1};
	         RoundRectShape rr = new RoundRectShape(radii, null, null); 
	         ShapeDrawable sd = new ShapeDrawable(rr);
	         
	         sd.getPaint().setColor( Color.parseColor(TabColor));
	         ClipDrawable mClipDrawable = new ClipDrawable(sd,
	             Gravity.LEFT, ClipDrawable.HORIZONTAL);
	         btnSave.setBackground(mClipDrawable);
	         btnSave.setBackgroundResource(R.drawable.buttonshapee);
	         GradientDrawable drawable = (GradientDrawable) btnSave.getBackground();
	         drawable.setColor( Color.parseColor(TabColor));
		    
		}
		// The header strip takes ActionBarCol, so that value must also be non-empty here.
		LinearLayout linTopHeader = (LinearLayout) rootView.findViewById(R.id.linTopHeader); 
		linTopHeader.setBackgroundColor(Color.parseColor( ActionBarCol));
		
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.suggestpro, container, false);
		try  
        {
            // Reads the theme's action bar height so the header matches it. Any failure is
            // swallowed and the layout's own header size stays.
            final TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(
                    new int[] { android.R.attr.actionBarSize });
            int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
            styledAttributes.recycle();
            LinearLayout linTopHeader = (LinearLayout) view.findViewById(R.id.linTopHeader); 
			linTopHeader.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, mActionBarSize);
            linTopHeader.setLayoutParams(layoutParams);
        }
        catch(Exception e){}
		// A missing key resets the field to "". With no arguments at all, the fields keep their
		// initial empty values.
		Bundle b=getArguments();
		if(b!=null)
		{
			if(b.getString("Color")!=null)
	        {
	        	Colors = b.getString("Color");
	        }else
	        {
	        	Colors="";
	        }
			if(b.getString("OrgId")!=null)
	        {
	        	OrgIds = b.getString("OrgId");
	        }else
	        {
	        	OrgIds="";
	        }
		}
		ImageView imgBack = (ImageView) view.findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				suggestpro.this.dismiss();
			}
		
	    });
		// Keeps the inflated root view in a field for later use.
		fv=view;
		// The database must be open before resetdata queries it, and resetdata must fill the
		// colours before init parses them.
		DataBaseAdapter = new DataBaseAdapter(view.getContext(),"");
		DataBaseAdapter = DataBaseAdapter.open();	
		resetdata();
		init(view);
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(final View v) {
				webservicecall d = new webservicecall();
		        // CheckConnection reports a connection as the string "1"; any other value shows
		        // the offline toast.
		        if(d.CheckConnection(getActivity()).equals("1"))
		        {
			        // Provider name and contact person are both required, and at least one of
			        // contact number or address must be filled. For example, a name and person
			        // with only an address passes.
			        if(!txtProviderName.getText().toString().equals("")){
			        	if(!txtContactPerson.getText().toString().equals("")){
			        		if(!txtContactNo.getText().toString().equals("") || !txtContactAddress.getText().toString().equals("")){
								
								    // The translucent loader covers the screen while the request
								    // runs. run dismisses it at the end, whether the call returned
								    // or threw.
								    final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.popuploader); 
									dialog.show(); 
								Thread mSplashThread = new Thread() {
										 
									    @SuppressLint("HandlerLeak")
										private final Handler handler = new Handler() 
										{
											@SuppressLint("SimpleDateFormat")
											public void handleMessage(Message msg) 
											{
												String aResponse = msg.getData().getString("message");
												if ((null != aResponse)) 
												{
													// A successful reply is a JSON object whose
													// "Suggestprovider" array has a first element with
													// Det "1"; only then is the form cleared and
													// confirmed.
													if (aResponse!= "") {
														JSONObject jsonObj = null;
														try {
															jsonObj = new JSONObject(aResponse);
														} catch (JSONException e) {
															e.printStackTrace();
														}
														// If parsing failed above, jsonObj stays null and
														// getJSONArray throws here; this catch absorbs it,
														// so the user sees no message.
														try {
															JSONArray CalenderEvent = jsonObj.getJSONArray("Suggestprovider");
															if(CalenderEvent.length()>0)
															{
																String Det = CalenderEvent.getJSONObject(0).getString("Det");
																if(Det.equals("1"))
																{
																	txtProviderName.setText("");
																	txtContactPerson.setText("");
																	txtContactNo.setText("");
																	txtContactAddress.setText("");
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

										public void run() 
										{
											try
											{
												// Runs off the UI thread, so the network call does
												// not block the screen. The form text is read here,
												// after the click.
												webservicecall d = new webservicecall();
												List<NameValuePair> params = new ArrayList<NameValuePair>();
												
												params.add(new BasicNameValuePair("UserId", d.getUserId(v.getContext())));
												// Each single quote is doubled before sending, so
												// O'Neil is sent as O''Neil.
												params.add(new BasicNameValuePair("SerPro", txtProviderName.getText().toString().replace("'", "''")));
												params.add(new BasicNameValuePair("ContPer", txtContactPerson.getText().toString().replace("'", "''")));
												params.add(new BasicNameValuePair("ContNo", txtContactNo.getText().toString().replace("'", "''")));
												params.add(new BasicNameValuePair("ContAdd", txtContactAddress.getText().toString().replace("'", "''")));
												// The endpoint is the azurestring resource followed
												// by "/api/insertsuggestprovider/", with UserId from
												// webservicecall.
												String Result =d.CallApi(getResources().getString(R.string.azurestring)+"/api/insertsuggestprovider/",params);
												threadMsg(Result);
											}catch (Exception e) {
												e.printStackTrace();
											}
											// Runs after the try block, so the loader closes even
											// when CallApi throws.
											if(dialog!=null){
												if (dialog.isShowing()) {dialog.dismiss();}}
										}
										// Only a non-empty result is posted to the handler. An
										// empty reply leaves the form unchanged with no toast.
										private void threadMsg(String msg) 
									    {
									        if (!msg.equals(null) && !msg.equals("")) 
									        {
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
			        			Toast.makeText(v.getContext(), "Please enter a Contact Persons number or Contact address", Toast.LENGTH_LONG).show();
			        		}
			        	}
			        	else
			        	{
			        		Toast.makeText(v.getContext(), "Please enter a Contact Persons name", Toast.LENGTH_LONG).show();
			        	}
			        }
			        else
			    	{
			    		Toast.makeText(v.getContext(), "Please enter a Service Providers name", Toast.LENGTH_LONG).show();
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
	 * Fills the type spinner with a "Select a Type" placeholder (id "0") followed by four types,
	 * each using its label as its id. TOpenSansLight is applied to the selected item's text.
	 */
	void FillCombo(View rootView,Typeface TOpenSansLight)
	{
		Spinner Orgsp = (Spinner)rootView.findViewById(R.id.all_supports);
		 // Spinner Drop down elements  
		String[] Contacts =  {"Suggest a Service Provider", "Feedback","Query","Complaint"};  
		Org.clear();
		TextView txtsize = (TextView) rootView.findViewById(R.id.txtsize);
		// The txtsize label's text with "sp" and "dp" removed becomes the size string passed to
		// every Guy.
		String size =txtsize.getText().toString().replace("sp", "").replace("dp", "");
		Org.add(new Guy("Select a Type", "0",size));
	    
		
	    for(int i=0;i<Contacts.length;i++)
	    {
	    	Org.add(new Guy(Contacts[i], Contacts[i],size));
	    }
		BindCombo StreamA = new BindCombo(Org);
		
		
		RelativeLayout rel = (RelativeLayout)rootView.findViewById(R.id.itemLayout);
		// The spinner's container gets the runtimer background with a 2-pixel TabColor stroke.
		rel.setBackgroundResource(R.drawable.runtimer);
		GradientDrawable d = (GradientDrawable)rel.getBackground();
		d.setStroke(2, Color.parseColor(TabColor));
		Orgsp.setAdapter(StreamA);
		Orgsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {
			Guy g = (Guy) parent.getItemAtPosition(pos);
			CatId = g.ProfId;
			Catname = g.ProfName;
			// Child 0 is the view shown in the closed spinner. It is recoloured with TextColor, or
			// with R.color.textcolor when TextColor is empty.
			TextView selectedText = (TextView)parent.getChildAt(0);
			if (selectedText != null) 
	        {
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
	 * Loads the theme colours for OrgIds from the local database. If the org has at least one
	 * OrgColorPanel row, each Type is read separately: 1 action bar, 2 tab, 3 status bar, 5 line,
	 * 4 text. The first DefaultColor row supplies each colour still empty, or all five when
	 * OrgIds is empty.
	 */
	void resetdata() {
		if(!OrgIds.equals("")) {
			Cursor objCursor= DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds,null);
			// This first query only tests that the org has any colour rows. Each Type is then
			// queried on its own, and a missing Type leaves that colour empty.
			if (objCursor.getCount() > 0) {
				objCursor= DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds+" and Type=1",null);
				if (objCursor.getCount() > 0) {
					ActionBarCol = objCursor.getString(objCursor.getColumnIndex("Color"));
				}
				objCursor= DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds+" and Type=2",null);
				if (objCursor.getCount() > 0) {
					TabColor = objCursor.getString(objCursor.getColumnIndex("Color"));
				}
				objCursor= DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds+" and Type=3",null);
				if (objCursor.getCount() > 0) {
					TabSColor = objCursor.getString(objCursor.getColumnIndex("Color"));
				}
				objCursor= DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds+" and Type=5",null);
				if (objCursor.getCount() > 0) {
					LineColor = objCursor.getString(objCursor.getColumnIndex("Color"));
				}
				objCursor= DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds+" and Type=4",null);
				if (objCursor.getCount() > 0) {
					TextColor = objCursor.getString(objCursor.getColumnIndex("Color"));
				}
			}
			// Only empty colours are filled here. An org with only Types 1 and 2 gets its status
			// bar, line and text colours from DefaultColor.
			if (ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals(""))
			{
				objCursor= DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ",null);
				if (objCursor.getCount() > 0) {
					if (ActionBarCol.equals("")) ActionBarCol = objCursor.getString(objCursor.getColumnIndex("ActionBar"));
					if (TabColor.equals("")) TabColor = objCursor.getString(objCursor.getColumnIndex("TabColor"));
					if (TabSColor.equals("")) TabSColor = objCursor.getString(objCursor.getColumnIndex("TabSColor"));
					if (LineColor.equals("")) LineColor = objCursor.getString(objCursor.getColumnIndex("LineColor"));
					if (TextColor.equals("")) TextColor = objCursor.getString(objCursor.getColumnIndex("TextColor"));
				}
			}
		}
		else
		{
			Cursor objCursor= DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ",null);
			if (objCursor.getCount() > 0) {
				ActionBarCol = objCursor.getString(objCursor.getColumnIndex("ActionBar"));
				TabColor = objCursor.getString(objCursor.getColumnIndex("TabColor"));
				TabSColor = objCursor.getString(objCursor.getColumnIndex("TabSColor"));
				LineColor = objCursor.getString(objCursor.getColumnIndex("LineColor"));
				TextColor = objCursor.getString(objCursor.getColumnIndex("TextColor"));
			}
		}
	}
	/**
	 * A display name with its id for one spinner row; the third constructor argument is not
	 * stored.
	 */
	private class Guy 
	{
	    public String ProfName; 
	    public String ProfId;
	    public Guy(String orgname,String orgId,String txtsize)
	    {
	    	this.ProfName = orgname;
	    	this.ProfId = orgId;
	    }
	}
	/**
	 * Spinner adapter over a list of Guy rows. Each row is drawn as a fresh TextView in TextColor.
	 */
	public class BindCombo implements SpinnerAdapter  {

	    List<Guy> data;

	    public BindCombo(List<Guy> data) {
	        this.data = data;
	    }

	    @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	        return getView(position, convertView, parent);
	    }

	    /**
	     * Observers are not kept, so later changes to the list are not announced to the spinner.
	     */
	    @Override
	    public void registerDataSetObserver(DataSetObserver observer) {

	    }
 
	    @Override
	    public void unregisterDataSetObserver(DataSetObserver observer) {

	    }

	    @Override
	    public int getCount() {
	        return data.size(); // total number of elements in the list
	    }

	    @Override
	    public Object getItem(int position) {
	        return data.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // The row position doubles as its id, so ids shift if the list changes.
	        return position;
	    }

	    @Override
	    public int getItemViewType(int position) {
	        // returns the View type of the item at position for the purposes of view recycling. 
	        return android.R.layout.simple_spinner_dropdown_item;
	    }

	    /**
	     * A new TextView is built on every call, with the OpenSans typeface loaded from assets
	     * each time.
	     */
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // For each item inside a spinner
	        TextView v = new TextView(getActivity());
	        v.setTextColor(Color.BLACK);
	        v.setBackgroundResource(R.drawable.backwhite);
	        v.setText(data.get(position).ProfName);
	        v.setPadding(10, 10, 10, 10);
			String OpenSansLight = "fonts/OpenSans-Regular.ttf";
			Typeface TOpenSansLight = Typeface.createFromAsset(getActivity().getAssets(), OpenSansLight);
			v.setTypeface(TOpenSansLight);
	        // Change Color for that specific Text inside a Spinner
		        v.setTextColor(Color.parseColor(TextColor));
	        return v;
	    }
	    @Override
	    public int getViewTypeCount() {
	        // One view type means the spinner treats every row's view as interchangeable.
	        return 1;
	    }
	    @Override
	    public boolean hasStableIds() {
	        // Ids are positions, so they are not stable across list changes.
	        return false;
	    }
	    @Override
	    public boolean isEmpty() {
	        return false;
	    }
	}

}
