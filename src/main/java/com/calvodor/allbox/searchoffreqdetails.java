/*
 * Shows one stored outbox message full screen inside a dialog fragment. onCreateView inflates the
 * layout and reads the organisation and message ids from the arguments. It then resolves four
 * colour strings, taking the DefaultColor row first and letting organisation rows override it, and
 * uses them to style the header, title and divider. Finally it fills the title, formatted date,
 * details and category from the OutBoxMessage row whose Pkid matches. onActivityCreated runs after
 * onCreateView, so the status-bar colour it applies on Lollipop and later is the TabSColor that
 * onCreateView resolved. Tapping the back image dismisses the dialog.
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

public class searchoffreqdetails extends DialogFragment{
	/**
	 * Values taken from the arguments. Each one is reset to empty in onCreateView and replaced
	 * only by a non-empty argument. OrgId and MessageId then serve as the filters in the colour
	 * and message queries.
	 */
	String OrgId;
	String MessageId;
	String MessageType;
	/**
	 * Opened in onCreateView and used for every query there. Because this field shares its type's
	 * name, Java resolves DataBaseAdapter.open() below as an instance call on the field.
	 */
	DataBaseAdapter DataBaseAdapter;
	String SubType;
	 Globledec gdc;
	 /**
	  * Colour strings later passed to Color.parseColor, so each must be in a form it accepts, such
	  * as #RRGGBB, by the time it is used. They start empty and are filled in onCreateView.
	  */
	 String  TextColor = "";
		String  LineColor = "";
		String TabColor  = "";
		String  TabSColor = "";
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before super.onCreateDialog, which builds the Dialog with the theme
        // set here.
        setStyle(STYLE_NORMAL, R.style.MyDialog);
         Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Fade-in window animation for the dialog. onActivityCreated sets the same animation again
        // on Lollipop and later.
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
	        // getDialog returns null when the fragment is embedded instead of shown as a dialog,
	        // and then all window changes are skipped.
	        if (getDialog() != null){
	            int currentapiVersion = android.os.Build.VERSION.SDK_INT;             
	            if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
	            // Drawing system bar backgrounds while translucent status is cleared is what lets
	            // setStatusBarColor below take effect.
	            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);            
	            
	            getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
	            }
	            
	            if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
	            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	                 // TabSColor was resolved in onCreateView, which runs before this callback. An
	                 // empty or malformed string makes parseColor throw here.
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
	    		    // getDimension converts the theme's action bar size to pixels, or gives 0 if
	    		    // the size is missing. Any failure in this block is swallowed, and the header
	    		    // then keeps its layout size.
	    		    int mActionBarSize = (int) attr.getDimension(0, 0);
	    		    
	    		    attr.recycle();
	    		    
	    		    LinearLayout linTopHeader=(LinearLayout)rootView.findViewById(R.id.linTopHeader);
	    		    linTopHeader.setVisibility(View.VISIBLE);
	    		    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mActionBarSize);
	    			linTopHeader.setLayoutParams(params);
	    		 }catch(Exception exe){}
	        	// Resetting before the arguments are read means that a missing or empty argument
	        	// leaves its value empty.
	        	SubType="";
	    		OrgId="";
	    		MessageType = "";
	    		MessageId = "";    
	    		Bundle argsM = getArguments();
	    		DataBaseAdapter = new DataBaseAdapter(rootView.getContext(),"");					
	    		DataBaseAdapter = DataBaseAdapter.open();
	    		if (argsM != null){
	    			// The other arguments are read only when MessageId is present. OrgId,
	    			// MessageType and SubType are then dereferenced, so they must be present as
	    			// well.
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
	    	// OrgId is spliced straight into the SQL, so it must be a bare numeric literal. Any
	    	// row for the organisation switches to its own panel. Each Type (4 text, 2 tab, 3
	    	// status bar, 5 line) is read separately, and a Type with no row keeps the DefaultColor
	    	// value.
	    	// The four colours start from the first DefaultColor row.
	    	cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
	    	if (cursor.getCount() > 0) {
	    	TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
	    	TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
	    	LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
	    	TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
	    	}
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
            LinearLayout lin= (LinearLayout) rootView.findViewById(R.id.linTopHeader);
            final int sdk = android.os.Build.VERSION.SDK_INT;
            // setBackground exists only from Jelly Bean (API 16), so older versions use
            // setBackgroundDrawable.
            if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            	lin.setBackgroundDrawable( new ColorDrawable(Color.parseColor( TabColor))); 
            } else {
            	lin.setBackground( new ColorDrawable(Color.parseColor( TabColor)));
            }
            
          
            String OpenSansRegular="fonts/OpenSans-Regular.ttf";
        	// Both typefaces load the same asset, so text styled "light" and "regular" looks
        	// alike.
        	Typeface TOpenSansLight = Typeface.createFromAsset(rootView.getContext().getAssets(),OpenSansRegular);
        	Typeface TOpenSansRegular = Typeface.createFromAsset(rootView.getContext().getAssets(),OpenSansRegular);			
            
        	TextView txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
	    	txtTitle.setTypeface(TOpenSansRegular);
	    	// Only the title takes the resolved text colour. The date, details and category keep
	    	// their layout colours.
	    	txtTitle.setTextColor(Color.parseColor(TextColor));
	    	
	    	TextView txtDate = (TextView) rootView.findViewById(R.id.txtDate);
	    	txtDate.setTypeface(TOpenSansRegular);
	    	
	    	TextView txtDetails = (TextView) rootView.findViewById(R.id.txtDetails);
	    	txtDetails.setTypeface(TOpenSansLight);
	    	
	    	TextView lblComType = (TextView) rootView.findViewById(R.id.lblComType);
	    	lblComType.setTypeface(TOpenSansLight);
	    	
	    	View secondLine = (View) rootView.findViewById(R.id.secondline);
	        secondLine.setBackgroundColor(Color.parseColor(LineColor));
		
		    // The message row is matched by Pkid against MessageId. When no row matches, the views
		    // keep whatever text the layout gives them.
		    cursor = DataBaseAdapter.getSqlQueryData("  SELECT  Pkid,catId ,CatName ,Title ,Detail ,OrgId ,MsgDate from OutBoxMessage where  Pkid="+MessageId +" ", null);
	       if(cursor.getCount()>0){
	    		
	    		String dateTemplate = "dd MMMM, yyyy";
	    		Date dte = null;
	    		try {
				// MsgDate is expected as "yyyy-MM-dd". If parsing fails, the exception is only
				// printed, dte stays null, and the stored text is shown as it is.
				SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
				 dte =(dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("MsgDate"))));
					} catch (ParseException e) {
						e.printStackTrace();
					}		
				// EndDate starts as the raw MsgDate text and is replaced only when parsing
				// succeeded.
				String EndDate = cursor.getString(cursor.getColumnIndex("MsgDate"));
				if (dte != null) {
				SimpleDateFormat df = new SimpleDateFormat("yyyy");
				String  years= df.format(dte);
			    SimpleDateFormat df1 = new SimpleDateFormat("MM");
			    String  mm= df1.format(dte);
			    SimpleDateFormat df2 = new SimpleDateFormat("dd");  
			    String  dd= df2.format(dte);
										
	    		Calendar _calendar = Calendar.getInstance(Locale.getDefault());
				// Calendar months are zero-based, so a stored month of 03 becomes 2 here. The time
				// of day stays at the current time, but the template prints only the day, the
				// month name and the year in the default locale. For example, day 05 of month 03
				// prints as 05 March followed by a comma and the year.
				_calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1,
						Integer.parseInt(dd));
				 EndDate = DateFormat.format(dateTemplate, _calendar.getTime())
						.toString();			
				 				 
				}
					// Title, the formatted date, Detail and CatName fill the four text views in
					// that order.
					txtTitle.setText(cursor.getString(cursor.getColumnIndex("Title")));
					txtDate.setText(EndDate);
					txtDetails.setText(cursor.getString(cursor.getColumnIndex("Detail")));
					lblComType.setText(cursor.getString(cursor.getColumnIndex("CatName")));
	    	}
		        
	        return rootView;
	    }

}
