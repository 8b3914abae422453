/*
 * A full-screen dialog that shows one bill message from the local database, styled in the sending
 * organisation's colours. onCreateView reads the message and organisation ids from the arguments,
 * resolves four colour strings (organisation palette first, DefaultColor for gaps), paints the
 * header, text and divider lines, then loads the BillMessage row and fills in the dates, wording,
 * due date, bill number and an optional attachment link. onActivityCreated runs after onCreateView
 * in the fragment lifecycle, so it can use the already resolved TabSColor for the status bar. The
 * back icon dismisses the dialog.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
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

public class searchoffbilldetails  extends DialogFragment {
	DataBaseAdapter DataBaseAdapter;
	/**
	 * Filled from the fragment arguments in onCreateView; each starts as "" and keeps that value
	 * when its argument is empty.
	 */
	String SubType,OrgId,MessageType,MessageId;
	/**
	 * The colour strings start empty so the fallback step can tell which palette types the
	 * organisation did not supply; every one must be parseable by Color.parseColor before it is
	 * used.
	 */
	String TextColor = "";
	String LineColor = "";
	String TabColor = "";
	String TabSColor = "";
	Globledec gdc;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // The style is set before super.onCreateDialog builds the dialog, so the dialog is created
	  // with MyDialog and its window gets the Fadein animation.
	  setStyle(DialogFragment.STYLE_NORMAL,R.style.MyDialog);
	  Dialog dialog = super.onCreateDialog(savedInstanceState);
	  dialog.getWindow().getAttributes().windowAnimations =
		      R.style.Fadein;
	  return dialog;

    }
	@SuppressLint("InlinedApi")
	@Override
	public void onStart()
	{
	    super.onStart();
	    getDialog();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
	    super.onActivityCreated(savedInstanceState);
	    // setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist only from API 21, hence
	    // the version check.
	    if ( getDialog() != null && Build.VERSION.SDK_INT>=21) 
	    {
	       
	        // The status bar colour takes effect only while the window draws system bar
	        // backgrounds and the status bar is not translucent, so both flags are set first.
	        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        getDialog().getWindow().getAttributes().windowAnimations =
	    		      R.style.Fadein;
	        // MATCH_PARENT in both directions makes the dialog cover the whole screen.
	        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	        getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
	    }
	}
	@Override
	@SuppressLint("SimpleDateFormat")
	@TargetApi(16)
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) 
	{
		android.view.View Root =  inflater.inflate(R.layout.messagedetails,container,false);
	
	    try
	    {
	            Context context=Root.getContext();
	            // Reads the theme's action bar height so the custom header matches it; the
	            // TypedArray is recycled right after use, and any failure leaves the header at its
	            // layout size.
	            int[] attrs = {android.R.attr.actionBarSize};
	            TypedArray values =  context.getTheme().obtainStyledAttributes(attrs);
	            int mActionBarSize = (int)values.getDimension(0, 0);
	            values.recycle();
	            LinearLayout ViewTopHeader = (LinearLayout)Root.findViewById(R.id.linTopHeader);
	            ViewTopHeader.setVisibility(android.view.View.VISIBLE);
	            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mActionBarSize);
	            ViewTopHeader.setLayoutParams(params);
	    } catch (Exception e) {
	            // sizing the header to the action bar height is optional
	    }
	      
	    SubType="";
		 OrgId="";
		 MessageType="";
		 MessageId="";
		Bundle argsM = getArguments();
			// open() returns the adapter, which is stored back and used for every query below.
			DataBaseAdapter= new DataBaseAdapter(Root.getContext(),"");
			DataBaseAdapter=DataBaseAdapter.open();
			if(argsM!=null)
			{
				if(argsM.getString("MessageId")!=null)
				{if(!argsM.getString("OrgId").equals("")){OrgId=argsM.getString("OrgId");}
				if(!argsM.getString("MessageId").equals("")){MessageId=argsM.getString("MessageId");}
				if(!argsM.getString("MessageType").equals("")){MessageType=argsM.getString("MessageType");}
				if(!argsM.getString("MessageType").equals("")){OrgId=argsM.getString("OrgId");}
				if(!argsM.getString("SubType").equals("")){SubType=argsM.getString("SubType");}}
			}
			android.database.Cursor coloc;
			// This first query only tests whether the organisation has any palette rows;
			// sqlEscapeString quotes the id for the SQL text.
			coloc = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId), null);
			
			if(coloc.getCount()>0)
			{
				// Palette types map as follows: Type 4 to TextColor, 2 to TabColor, 3 to TabSColor
				// and 5 to LineColor.
				coloc = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId)+" and Type=4", null);					
				if(coloc.getCount()>0){
				TextColor=coloc.getString(coloc.getColumnIndex("Color"));
				}
				coloc = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId)+" and Type=2", null);
				if(coloc.getCount()>0){
				TabColor=coloc.getString(coloc.getColumnIndex("Color"));
				}
				coloc = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId)+" and Type=3", null);
				if(coloc.getCount()>0){
				TabSColor=coloc.getString(coloc.getColumnIndex("Color"));
				}
				coloc = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId)+" and Type=5", null);
				if(coloc.getCount()>0){LineColor=coloc.getString(coloc.getColumnIndex("Color"));}
				// A colour type missing from the organisation's palette is taken from DefaultColor.
				coloc = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
				if(coloc.getCount()>0){
					// Only values still empty are filled, so an organisation that supplies just
					// Type 4 keeps its text colour and takes the other three from DefaultColor.
					if(TabColor.equals("")){TabColor=coloc.getString(coloc.getColumnIndex("TabColor"));}
					if(TabSColor.equals("")){TabSColor=coloc.getString(coloc.getColumnIndex("TabSColor"));}
					if(LineColor.equals("")){LineColor=coloc.getString(coloc.getColumnIndex("LineColor"));}
					if(TextColor.equals("")){TextColor=coloc.getString(coloc.getColumnIndex("TextColor"));}
				}
				
			}
			else
			{
				// With no organisation palette at all, all four colours come from DefaultColor.
				coloc = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
				if(coloc.getCount()>0){
					TabColor=coloc.getString(coloc.getColumnIndex("TabColor"));
					TabSColor=coloc.getString(coloc.getColumnIndex("TabSColor"));
					LineColor=coloc.getString(coloc.getColumnIndex("LineColor"));
					TextColor=coloc.getString(coloc.getColumnIndex("TextColor"));
				}
			}
			
			LinearLayout lin=(LinearLayout)Root.findViewById(R.id.linTopHeader);
			 int sdk = android.os.Build.VERSION.SDK_INT;
			 // setBackground exists only from Jelly Bean (API 16); older versions use
			 // setBackgroundDrawable.
			 if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				 lin.setBackgroundDrawable( new ColorDrawable(Color.parseColor(TabColor)));
		     } else {
		    	 lin.setBackground( new ColorDrawable(Color.parseColor(TabColor)));
		     }
			 
			 
			 android.widget.ImageView backcal = (android.widget.ImageView)Root.findViewById(R.id.backcal);
			 // The anonymous listener cannot use this for the dialog, so the fragment is captured
			 // in a final local.
			 final DialogFragment fragment=this;
			 backcal.setOnClickListener(new android.view.View.OnClickListener() {		
						@SuppressLint("NewApi")
						@Override
						public void onClick(android.view.View arg0) {
							// Sets the static OrgTabs.exists to 0 and tints the pressed icon with
							// TabSColor before dismissing.
							OrgTabs.exists=0;
						        if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN){ arg0.setBackgroundDrawable( new ColorDrawable(Color.parseColor(TabSColor)));} else {arg0.setBackground( new ColorDrawable(Color.parseColor(TabSColor)));}
							 fragment.dismiss();
						}
					});
			 
			 android.graphics.Typeface TOpenSansLight = android.graphics.Typeface.createFromAsset(Root.getContext().getAssets(),"fonts/OpenSans-Regular.ttf");
			    android.graphics.Typeface TOpenSansRegular = android.graphics.Typeface.createFromAsset(Root.getContext().getAssets(),"fonts/OpenSans-Regular.ttf");
			    android.widget.TextView txtDate=(android.widget.TextView)Root.findViewById(R.id.txtDate);
			    txtDate.setTypeface(TOpenSansRegular);
			    android.widget.TextView txtTitle=(android.widget.TextView)Root.findViewById(R.id.txtTitle);
			    txtTitle.setTextColor(Color.parseColor(TextColor));
			    txtTitle.setTypeface(TOpenSansRegular);
			    android.widget.TextView txtUserMessage=(android.widget.TextView)Root.findViewById(R.id.txtUserMessage);
			    txtUserMessage.setTypeface(TOpenSansLight);
			    android.widget.TextView txtDuedate=(android.widget.TextView)Root.findViewById(R.id.txtDuedate);
			   
			    android.widget.TextView txtBillno=(android.widget.TextView)Root.findViewById(R.id.txtBillno);
			    txtBillno.setTypeface(TOpenSansLight);
			    android.widget.TextView txtAmount=(android.widget.TextView)Root.findViewById(R.id.txtAmount);
			    txtAmount.setTypeface(TOpenSansLight);
			    // The amount view is styled but hidden; the amount appears only inside the message
			    // text.
			    txtAmount.setVisibility(android.view.View.GONE);
			    txtAmount.setTextColor(Color.parseColor(TextColor));
			    android.widget.TextView txtFileName=(android.widget.TextView)Root.findViewById(R.id.txtFileName);
			    txtFileName.setTypeface(TOpenSansLight);
			    txtFileName.setTextColor(Color.parseColor(TextColor));
			    
			    android.widget.TextView txtOrgName=(android.widget.TextView)Root.findViewById(R.id.txtOrgName);
			    txtOrgName.setTypeface(TOpenSansLight);
			    
			   android.view.View viewline= Root.findViewById(R.id.secondline);
			   viewline.setBackgroundColor(Color.parseColor(LineColor));
			   android.view.View viewline1= Root.findViewById(R.id.ViewLine);
			   viewline1.setBackgroundColor(Color.parseColor(LineColor));
			   android.view.View viewline2= Root.findViewById(R.id.ViewLine1);
			   viewline2.setBackgroundColor(Color.parseColor(LineColor));
			    webservicecall com=new webservicecall();
				android.widget.TextView txtUserName=(android.widget.TextView)Root.findViewById(R.id.txtUserName);
				txtUserName.setTypeface(TOpenSansLight);
				
				// The greeting uses the user name returned by webservicecall for this context.
				txtUserName.setText("Dear " +com.getUserUserName(Root.getContext())+" ,");
				LinearLayout lnkUserName=(LinearLayout)Root.findViewById(R.id.lnkUserName);
				lnkUserName.setVisibility(android.view.View.VISIBLE);
			    // The bill is looked up by Pkid, using the MessageId argument as the key.
			    coloc = DataBaseAdapter.getSqlQueryData("  SELECT  Pkid,MessageId ,catId ,CatName ,SubCatType ,SubCateTypeId ,Title ,Detail ,FilePath,FileName  ,MsgDate ,FromDate ,ToDate ,DueDate ,Amount,SubMemId ,BillMonth ,BillMonths,BillNo   from BillMessage where  Pkid="+DatabaseUtils.sqlEscapeString(MessageId)+" ", null);
			    if(coloc.getCount()>0)
			    {
			    	java.util.Date date = null;
	        		 // Every date column is stored as yyyy-MM-dd and shown with this pattern as
	        		 // day, full month name, year.
	        		 String dateTemplate = "dd MMMM, yyyy";
					try {
						SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
					    date = dateFormatter.parse(coloc.getString(coloc.getColumnIndex("MsgDate")));
					} catch (ParseException e) 
					{
						e.printStackTrace();
					}
					 java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy");
	                 // The parsed date is split into year, month and day strings, then rebuilt
	                 // into a Calendar; a stored month of 03 becomes Calendar month 2 because
	                 // Calendar months count from zero.
	                 String years = df.format(date);
	                 java.text.SimpleDateFormat df1 = new java.text.SimpleDateFormat("MM");
	                 String mm = df1.format(date);
	                 java.text.SimpleDateFormat df2 = new java.text.SimpleDateFormat("dd");
		               String dd= df2.format(date);
		               Calendar cal = Calendar.getInstance(Locale.getDefault());
					   cal.set(Integer.parseInt(years), Integer.parseInt(mm) - 1,Integer.parseInt(dd));
					   String EndDate = android.text.format.DateFormat.format(dateTemplate,cal.getTime()).toString();
					   // The title shows the BillMonth column as stored, while the date line shows
					   // the formatted MsgDate.
					   txtTitle.setText(coloc.getString(coloc.getColumnIndex("BillMonth")));
					   txtDate.setText(EndDate);
					   
						try {
							SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
						    // If BillMonths does not parse, date still holds the MsgDate value,
						    // and the month and year below come from it.
						    date = dateFormatter.parse(coloc.getString(coloc.getColumnIndex("BillMonths")));
						} catch (ParseException e) 
						{
							e.printStackTrace();
						}
					   java.text.SimpleDateFormat df3 = new java.text.SimpleDateFormat("yyyy");
		                 years = df3.format(date);
		                 // Here MMMM gives the full month name in the default locale, so the
		                 // message reads as month name then year rather than numbers.
		                 java.text.SimpleDateFormat df4 = new java.text.SimpleDateFormat("MMMM");
		                 mm = df4.format(date);
		                 java.text.SimpleDateFormat df5 = new java.text.SimpleDateFormat("dd");
			               dd= df5.format(date);
					   
					   String amnt="";
					   amnt=coloc.getString(coloc.getColumnIndex("Amount"));
					   // SubCateTypeId "3" selects the unpaid-bill wording; any other value gets
					   // the attached-bill wording.
					   if(coloc.getString(coloc.getColumnIndex("SubCateTypeId")).equals("3"))
					   {
						   txtUserMessage.setText("Your bill for the month of   "+ mm + " "+ years+ " for Rs. "+amnt+" remains unpaid ."+" You can allbox to make this payment by clicking on the  \"Pay\" link below .");
					   }
					   else
					   {
					     txtUserMessage.setText("Please find attached your bill for the month of  "+ mm + " "+ years+ ". The total amount due is Rs. "+amnt+", you may open the attachment to see further details ."+" Use allbox to make this payment by clicking on the  \"Pay\" link below .");
					   }
					   
						try {
							SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
						    // The due date follows the same parse, split and rebuild path as
						    // MsgDate and is shown in the same dd MMMM, yyyy form.
						    date = dateFormatter.parse(coloc.getString(coloc.getColumnIndex("DueDate")));
						} catch (ParseException e) 
						{
							e.printStackTrace();
						}
					   java.text.SimpleDateFormat df6 = new java.text.SimpleDateFormat("yyyy");
		                 years = df6.format(date);
		                 java.text.SimpleDateFormat df7 = new java.text.SimpleDateFormat("MM");
		                 mm = df7.format(date);
		                 java.text.SimpleDateFormat df8 = new java.text.SimpleDateFormat("dd");
			               dd= df8.format(date);
			               cal = Calendar.getInstance(Locale.getDefault());
						   cal.set(Integer.parseInt(years), Integer.parseInt(mm) - 1,Integer.parseInt(dd));
						   String DueDate = android.text.format.DateFormat.format(dateTemplate,cal.getTime()).toString();
						   // Html.fromHtml renders the b tags, so the label and date appear in
						   // bold.
						   txtDuedate.setText(android.text.Html.fromHtml("<b>Due Date: "+DueDate+"</b>"));					   
				   String billno=coloc.getString(coloc.getColumnIndex("BillNo"));
				   txtBillno.setText(android.text.Html.fromHtml("<b>Bill No: "+billno+"</b>"));
				   // The organisation name is looked up through webservicecall using the OrgId
				   // from the arguments.
				   txtOrgName.setText(com.getOrgName(Root.getContext(), OrgId));
				   // An empty FilePath means no attachment: the attachment row is hidden instead
				   // of wired up.
				   if(!coloc.getString(coloc.getColumnIndex("FilePath")).equals(""))
					 {
						
						 // Kept in a final local so the click listener can read it after this
						 // method returns.
						 final String Path = coloc.getString(coloc.getColumnIndex("FilePath"));
						 LinearLayout linAttch=(LinearLayout)Root.findViewById(R.id.linAttch);
						 linAttch.setVisibility(android.view.View.VISIBLE);
						 txtFileName.setText(coloc.getString(coloc.getColumnIndex("FileName")));
						 
						 txtFileName.setOnClickListener(new android.view.View.OnClickListener() {		
								@SuppressLint("NewApi")
								@Override
								public void onClick(android.view.View arg0) {
									// Each tap creates a new DownloadingFile and starts it with
									// the stored path and the tapped view's context.
									DownloadingFile df = new DownloadingFile();
									df.execute(Path,arg0.getContext());
								}
							});
					 }
					 else
					 {
						 LinearLayout linAttch=(LinearLayout)Root.findViewById(R.id.linAttch);
						 linAttch.setVisibility(android.view.View.GONE);
					 }
			     }
	    
	// When no BillMessage row matches, the view is returned with only the colours, fonts, greeting
	// and header applied.
	return Root;
	}
}
