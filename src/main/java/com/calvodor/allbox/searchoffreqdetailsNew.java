/*
 * Shows one stored request from OutBoxMessageNew full screen inside a dialog fragment.
 * onCreateView reads the ids from the arguments, opens the database adapter and resolves four
 * colour strings. It uses them to style the header, title, member-number label and divider, then
 * fills the text from the row whose RequestId equals MessageId. onActivityCreated runs afterwards
 * and applies the resolved status-bar colour on Lollipop and later. Colour resolution here
 * reverses the usual precedence: organisation rows are read first, and the DefaultColor row only
 * fills colours that are still empty.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class searchoffreqdetailsNew extends DialogFragment{
	/**
	 * Values taken from the arguments. Each one is reset to empty in onCreateView and replaced
	 * only by a non-empty argument. OrgId filters the colour queries and MessageId selects the
	 * request row.
	 */
	String OrgId;
	String MessageId;
	String MessageType;
	/**
	 * Opened in onCreateView. Because this field shares its type's name, DataBaseAdapter.open()
	 * below is an instance call on the field, not a static one.
	 */
	DataBaseAdapter DataBaseAdapter;
	String SubType;
	 Globledec gdc;
	 /**
	  * Colour strings for Color.parseColor. They must be non-empty and parseable before the views
	  * and the status bar use them.
	  */
	 String  TextColor = "";
		String  LineColor = "";
		String TabColor  = "";
		String  TabSColor = "";
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme set here is read when super.onCreateDialog builds the Dialog, so this call
        // must come first.
        setStyle(STYLE_NORMAL, R.style.MyDialog);
         Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
        return dialog;
    }
	
	 @SuppressLint("InlinedApi")
	@Override
	    public void onStart() {
	        super.onStart();
	        Dialog dialog = getDialog();
	         
	    }
	 
	  @Override
	    public void onActivityCreated(Bundle arg0) {
	        super.onActivityCreated(arg0);
	        // getDialog returns null when the fragment is not shown as a dialog, and then no
	        // window changes are made.
	        if (getDialog() != null){
	            int currentapiVersion = android.os.Build.VERSION.SDK_INT;             
	            if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
	            // The status bar colour set below takes effect only when system bar backgrounds
	            // are drawn and translucent status is off.
	            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);            
	            
	            getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
	            }
	            
	            if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
	            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	                 // Depends on onCreateView having already filled TabSColor, because parseColor
	                 // throws on empty or malformed text.
	                 getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
	                }
	        }
	    }
	
	  @SuppressLint({ "SimpleDateFormat", "NewApi" })
	@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        View rootView = inflater.inflate(R.layout.outboxdet, container, false);
	        	// size the header bar to the theme's action bar height
	        	try{
	        		TypedArray attr = rootView.getContext().getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
	    		    // The action bar size is converted to pixels, falling back to 0. Any exception
	    		    // in this block is ignored.
	    		    int mActionBarSize = (int) attr.getDimension(0, 0);
	    		    
	    		    attr.recycle();
	    		    
	    		    LinearLayout linTopHeader=(LinearLayout)rootView.findViewById(R.id.linTopHeader);
	    		    linTopHeader.setVisibility(View.VISIBLE);
	    		    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mActionBarSize);
	    			linTopHeader.setLayoutParams(params);
	    		 }catch(Exception exe){}
	        	// Resetting here means that a missing or empty argument leaves its value empty.
	        	SubType="";
	    		OrgId="";
	    		MessageType = "";
	    		MessageId = "";    
	    		Bundle argsM = getArguments();
	    		DataBaseAdapter = new DataBaseAdapter(rootView.getContext(),"");					
	    		DataBaseAdapter = DataBaseAdapter.open();
	    		if (argsM != null){
	    			// When MessageId is present, OrgId, MessageType and SubType are dereferenced
	    			// too, so callers must supply all four.
	    			if(argsM.getString("MessageId")!=null){
	    		if(!argsM.getString("OrgId").equals(""))
	    		OrgId = argsM.getString("OrgId");
	    		
	    		if(!argsM.getString("MessageId").equals(""))
	    		MessageId = argsM.getString("MessageId");
	    		if(!argsM.getString("MessageType").equals(""))
		    		MessageType = argsM.getString("MessageType");
	    		if(!argsM.getString("MessageType").equals(""))
		    		MessageType = argsM.getString("MessageType");
	    		if(!argsM.getString("SubType").equals(""))
	    			SubType = argsM.getString("SubType");
	    		
	    	}
	    		}
	    	ImageView backcal = (ImageView) rootView.findViewById(R.id.backcal);
			backcal.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				public void onClick(View arg0) {
					dismiss();
				}
			});
	    	
			// organisation colours if configured, otherwise the default colours
			Cursor cursor;
	    	// OrgId is concatenated into the SQL, so it must be a numeric literal. Rows for the
	    	// organisation take priority, and each Type (4 text, 2 tab, 3 status bar, 5 line) is
	    	// looked up on its own. A missing Type is taken from DefaultColor below.
	    	Cursor cursor2 = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId, null);
			if (cursor2.getCount() > 0) {
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=4", null);
	    		if (cursor.getCount() > 0) {
	    		TextColor = cursor.getString(cursor.getColumnIndex("Color"));    		
	    		}	    	    		    		
	    		cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=2", null);
	    		if (cursor.getCount() > 0) {
	    		TabColor = cursor.getString(cursor.getColumnIndex("Color"));    		
	    		}
	    		cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=3", null);
	    		if (cursor.getCount() > 0) {
	    		TabSColor = cursor.getString(cursor.getColumnIndex("Color"));    		
	    		}	    	    
	    		cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=5", null);
	    		if (cursor.getCount() > 0) {
	    		LineColor = cursor.getString(cursor.getColumnIndex("Color"));    		
	    		}	    	    		    	    
			}
	    	// DefaultColor is queried only when at least one colour is still empty. An
	    	// organisation that defines all four Types skips this query entirely.
	    	if (TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals(""))
	    	{
	    		// Each colour still empty comes from the first DefaultColor row.
	    		cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
	    		if (cursor.getCount() > 0) {
	    		if (TabColor.equals("")) TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));    		
	    		if (TabSColor.equals("")) TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
	    		if (LineColor.equals("")) LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
	    		if (TextColor.equals("")) TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));	    		    		
	    		}			
	    	}
            LinearLayout lin= (LinearLayout) rootView.findViewById(R.id.linTopHeader);
            final int sdk = android.os.Build.VERSION.SDK_INT;
            // Before API 16 only setBackgroundDrawable is available.
            if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            	lin.setBackgroundDrawable( new ColorDrawable(Color.parseColor( TabColor))); 
            } else {
            	lin.setBackground( new ColorDrawable(Color.parseColor( TabColor)));
            }
            
          
            String OpenSansRegular="fonts/OpenSans-Regular.ttf";
        	// Both typefaces load the regular font file.
        	Typeface TOpenSansLight = Typeface.createFromAsset(rootView.getContext().getAssets(),OpenSansRegular);
        	Typeface TOpenSansRegular = Typeface.createFromAsset(rootView.getContext().getAssets(),OpenSansRegular);			
            
        	TextView txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
	    	txtTitle.setTypeface(TOpenSansRegular);
	    	txtTitle.setTextColor(Color.parseColor(TextColor));
	    	
	    	TextView txtDate = (TextView) rootView.findViewById(R.id.txtDate);
	    	txtDate.setTypeface(TOpenSansRegular);
	    	
	    	TextView txtDetails = (TextView) rootView.findViewById(R.id.txtDetails);
	    	txtDetails.setTypeface(TOpenSansLight);
	    	
	    	TextView lblComType = (TextView) rootView.findViewById(R.id.lblComType);
	    	lblComType.setTypeface(TOpenSansLight);
	    	
	    	TextView lblMemNo = (TextView) rootView.findViewById(R.id.lblMemNo);
	    	lblMemNo.setTypeface(TOpenSansLight);
	    	// The member-number label uses the text colour as its background, not as its text
	    	// colour.
	    	lblMemNo.setBackgroundColor(Color.parseColor(TextColor));
	    	
	    	View secondLine = (View) rootView.findViewById(R.id.secondline);
	        secondLine.setBackgroundColor(Color.parseColor(LineColor));
		
		    // The request is found by RequestId, and every column is selected.
		    cursor = DataBaseAdapter.getSqlQueryData("  SELECT  * from OutBoxMessageNew where  RequestId="+MessageId +" ", null);
	       if(cursor.getCount()>0){
	    		
	    		String dateTemplate = "dd MMMM, yyyy";
	    		Date dte = null;
	    		try {
				SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
				 // CreatedOn is parsed as yyyy-MM-dd. On a ParseException the stack trace is
				 // printed and dte stays null.
				 dte =(dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("CreatedOn"))));
					} catch (ParseException e) {
						e.printStackTrace();
					}		
				SimpleDateFormat df = new SimpleDateFormat("yyyy");
				String  years= df.format(dte);
			    SimpleDateFormat df1 = new SimpleDateFormat("MM");
			    String  mm= df1.format(dte);
			    SimpleDateFormat df2 = new SimpleDateFormat("dd");  
			    String  dd= df2.format(dte);
										
	    		Calendar _calendar = Calendar.getInstance(Locale.getDefault());
				// The month is shifted down by one because Calendar months start at 0, so a stored
				// 03 becomes 2.
				_calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1,
						Integer.parseInt(dd));
				 String EndDate = DateFormat.format(dateTemplate, _calendar.getTime())
						.toString();			
				 				 
					// Subject, QueryMeesage and SubMemId fill the title, details and member
					// number. lblComType gets no text here.
					txtTitle.setText(cursor.getString(cursor.getColumnIndex("Subject")));
					// The date view shows the DtTime column exactly as stored.
					txtDate.setText(cursor.getString(cursor.getColumnIndex("DtTime")));
					txtDetails.setText(cursor.getString(cursor.getColumnIndex("QueryMeesage")));
					lblMemNo.setText(cursor.getString(cursor.getColumnIndex("SubMemId")));
	    	}
		        
	        return rootView;
	    }
		
}
