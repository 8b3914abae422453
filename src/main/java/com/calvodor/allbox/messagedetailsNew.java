/*
 * Shows one inbox message or calendar event from the local database in a full-screen dialog,
 * styled with the organisation's colours. onCreateView reads the ids and type from the fragment
 * arguments and loads colours from OrgColorPanel, or from DefaultColor when the organisation has
 * no panel rows. It then marks the row as read and fills the views in one of three ways chosen by
 * MessageType (G/R, B or E), and cancels the app's notifications. When a message has an
 * attachment, tapping its name runs DownloadingFiles, which saves the file to the public Downloads
 * folder under a progress dialog and then opens it with a viewer matched by MIME type. If storage
 * permission is missing on API 23 and up, permission is requested, and onRequestPermissionsResult
 * starts the download from the shared Path field once the permission is granted.
 */
package com.calvodor.allbox;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Fields are shared between onCreateView, its click listeners, the permission callback and the
 * inner download task, so the values set while building the view are still there when a tap or
 * callback arrives later.
 */
public class messagedetailsNew extends DialogFragment  {
	
	/**
	 * The field has the same name as its type; in expressions such as
	 * DataBaseAdapter.getSqlQueryData the simple name resolves to this field, not to the class.
	 */
	DataBaseAdapter DataBaseAdapter;
	Globledec gdc;
	/**
	 * Each of these is reset to "" in onCreateView and replaced only by a non-empty value from the
	 * arguments bundle, so an empty string means the argument was absent or blank.
	 */
	String SubMemId,MsgIdPos,SubType,OrgId,MessageType,MessageId;
	/**
	 * Attachment location, set by the G/R and B branches; the file-name listeners and
	 * onRequestPermissionsResult pass it to DownloadingFiles.
	 */
	String Path="";
	/**
	 * Root of the inflated layout, kept so the progress dialog can be built with its context.
	 */
	View fv;
	Integer MsgId;
	/**
	 * obj and position are set only by the two-argument constructor; onCreateView takes its data
	 * from the arguments bundle instead.
	 */
	InboxData obj;
	messageconst msg;
	int position;
	/**
	 * An empty colour string means the layout's own colour is kept; a non-empty one is passed to
	 * Color.parseColor.
	 */
	String TextColor="",LineColor="",ActionBarCol ="",TabColor ="",TabSColor="";
	/**
	 * Holds the byte count of the most recent read in the DownloadingFiles copy loop.
	 */
	int count=0;
	
	
	/**
	 * Passed with the storage permission request and matched again in onRequestPermissionsResult.
	 */
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 536;
	
	
	
	
	   /**
	    * setStyle must run before super.onCreateDialog, because the dialog is built with the style
	    * current at that call; the fade animation is then applied to the window of the dialog that
	    * was just built.
	    */
	   @SuppressLint("InlinedApi")
	@Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
	        Dialog dialog = super.onCreateDialog(savedInstanceState);
	        dialog.getWindow().getAttributes().windowAnimations =R.style.Fadein;
	        return dialog;
	    }
	   
	   
	    @SuppressLint("InlinedApi")
	    @Override 
	    public  void  onStart() {
	    super.onStart();
	    getDialog();
	}
	
	   
	   /**
	    * Public no-argument constructor, which the framework uses when it recreates the fragment
	    * from saved state.
	    */
	   public messagedetailsNew(){	   }
	   
	   public messagedetailsNew(InboxData ibdata,int Pos)
	   {
		    obj=ibdata;
		    position=Pos;
	   }
	   
	   /**
	    * Package-private constructor that only stores the message object.
	    */
	   messagedetailsNew(messageconst mdata)
	   {
		    msg=mdata;
	   }
	   
	    /**
	     * The steps run in a fixed order: colours are loaded before any view is tinted,
	     * MessageType then picks the table, the columns and which sections are visible, and the
	     * progress dialog is created last for later downloads.
	     */
	    @SuppressLint({ "SimpleDateFormat", "NewApi" })
		@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	    {
		   final View v = inflater.inflate(R.layout.messagedetails, container, false);
		 
		   
		   // Gives the top header the theme's action bar height. Any failure is swallowed, so the
		   // header then keeps its size from the layout.
		   try{
				TypedArray arr = v.getContext().getTheme().obtainStyledAttributes(new int[] {
			            android.R.attr.actionBarSize });
			    // getDimension returns the default of 0 when the attribute is absent, which would
			    // give the header a height of 0.
			    int mActionBarSize = (int) arr.getDimension(0, 0);
			    // A TypedArray must be recycled once its values have been read.
			    arr.recycle();
			    LinearLayout linTopHeader=(LinearLayout) v.findViewById(R.id.linTopHeader);
			    linTopHeader.setVisibility(v.VISIBLE);
			    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mActionBarSize);
			    linTopHeader.setLayoutParams(layoutParams);
			  }catch(Exception e){}
			  
		   // Without this call, onCreateOptionsMenu is not called for this fragment.
		   setHasOptionsMenu(true);
		    	   
		    	   // Clearing these first stops values from an earlier view creation from carrying
		    	   // over when the new arguments leave a field blank.
		    	   SubMemId="";MsgIdPos="";SubType="";OrgId="";MessageType="";MessageId="";
		    	   Bundle argsM = this.getArguments();
			   
			      //------------------Local Database--------------------------------------------
				   DataBaseAdapter = new DataBaseAdapter(v.getContext(), "");
				   // open() returns the adapter to use, so the field is reassigned with its
				   // result.
				   DataBaseAdapter = DataBaseAdapter.open();
				   
				   fv=v;
				   
			        // The MessageId key gates this block, but the other five keys are each
			        // dereferenced with equals, so callers are expected to supply all six.
			        if (argsM!=null && argsM.getString("MessageId")!=null)
			        {
			        	if(!argsM.getString("OrgId").equals("")){ OrgId=argsM.getString("OrgId");}
			        	if(!argsM.getString("MessageId").equals("")){ MessageId=argsM.getString("MessageId");}
			        	if(!argsM.getString("MsgIdPos").equals("")){ MsgIdPos=argsM.getString("MsgIdPos");}
			        	if(!argsM.getString("MessageType").equals("")){ MessageType=argsM.getString("MessageType");}
			        	if(!argsM.getString("SubType").equals("")){ SubType=argsM.getString("SubType");}
			        	if(!argsM.getString("SubMemId").equals("")){ SubMemId=argsM.getString("SubMemId");}
			        }
			  
				   Cursor cursor ;
				   // sqlEscapeString wraps the value in single quotes and doubles any quote inside
				   // it, so the ids are spliced into the SQL below as string literals; for
				   // example, 12 becomes '12'.
				   String OrgIdArg=DatabaseUtils.sqlEscapeString(OrgId);
				   String MessageIdArg=DatabaseUtils.sqlEscapeString(MessageId);
				   
				   // When the organisation has any panel rows, each colour comes from the row with
				   // the matching Type: 1 goes to ActionBarCol, 4 to TextColor, 2 to TabColor, 3
				   // to TabSColor and 5 to LineColor. A Type with no row leaves that colour empty.
				   if(DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIdArg,null).getCount()>0) 
					{
					   cursor =DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIdArg+" and Type=1",null);
						if(cursor.getCount()>0){ 
							ActionBarCol =cursor.getString(cursor.getColumnIndex("Color"));}
						 cursor =DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIdArg+" and Type=4",null);
						if(cursor.getCount()>0){ 
							TextColor =cursor.getString(cursor.getColumnIndex("Color"));}
						 cursor =DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIdArg+" and Type=2",null);
						if(cursor.getCount()>0){ 
							TabColor =cursor.getString(cursor.getColumnIndex("Color"));}
						 cursor =DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIdArg+" and Type=3",null);
						if(cursor.getCount()>0){ 
							TabSColor =cursor.getString(cursor.getColumnIndex("Color"));}
						 cursor =DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIdArg+" and Type=5",null);
						if(cursor.getCount()>0){ 
							LineColor =cursor.getString(cursor.getColumnIndex("Color"));}
					}else 
					{		
			        	// Without organisation rows, all five colours come from the single
			        	// DefaultColor row, whose column names differ from the panel's.
			        	cursor =DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ",null);
				        if(cursor.getCount()>0)
				        	{
				        	    TabColor =cursor.getString(cursor.getColumnIndex("TabColor"));
				        	    TabSColor =cursor.getString(cursor.getColumnIndex("TabSColor"));
				        		LineColor =cursor.getString(cursor.getColumnIndex("LineColor"));
				        		TextColor =cursor.getString(cursor.getColumnIndex("TextColor"));
				        		ActionBarCol =cursor.getString(cursor.getColumnIndex("ActionBar"));
				        	}
			        }
					
			    
			    
			    ImageView backcal=(ImageView) v.findViewById(R.id.backcal);
				// The back icon sets OrgTabs.exists to 0 before it dismisses the dialog.
				backcal.setOnClickListener(new View.OnClickListener(){
				@SuppressLint("NewApi")
				public void onClick(View arg0){
					OrgTabs.exists = 0;
					messagedetailsNew.this.dismiss();
				}});
				
				   
				   // Both typefaces are loaded from the same asset, so views given TOpenSansLight
				   // and views given TOpenSansRegular render the same.
				   String OpenSansRegular="fonts/OpenSans-Regular.ttf";
					Typeface TOpenSansLight=Typeface.createFromAsset(v.getContext().getAssets(),OpenSansRegular);
					Typeface TOpenSansRegular=Typeface.createFromAsset(v.getContext().getAssets(),OpenSansRegular);
					
					
					final TextView txtDate=(TextView)v.findViewById(R.id.txtDate);
					txtDate.setTypeface(TOpenSansRegular);
					final TextView txtTitle=(TextView)v.findViewById(R.id.txtTitle);
					txtTitle.setTypeface(TOpenSansRegular);
					// Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
					// IllegalArgumentException for any other text.
					if(!TextColor.equals("")){ txtTitle.setTextColor(Color.parseColor(TextColor));}
					
					TextView txtUserMessage=(TextView)v.findViewById(R.id.txtUserMessage);
					
					LinearLayout glow=(LinearLayout)v.findViewById(R.id.linTopHeader);
					if(!ActionBarCol.equals("")){ glow.setBackgroundColor(Color.parseColor(ActionBarCol));}
					
					View FirstLine=(View)v.findViewById(R.id.firstline);
					if(!LineColor.equals("")){ FirstLine.setBackgroundColor(Color.parseColor(LineColor));}
					
					View SecondLine=(View)v.findViewById(R.id.secondline);
					if(!LineColor.equals("")){ SecondLine.setBackgroundColor(Color.parseColor(LineColor));}
					 
					View ThirdLine=(View)v.findViewById(R.id.ViewLine);
					if(!LineColor.equals("")){ ThirdLine.setBackgroundColor(Color.parseColor(LineColor));}
					
					View FourthLine=(View)v.findViewById(R.id.ViewLine1);
					if(!LineColor.equals("")){ FourthLine.setBackgroundColor(Color.parseColor(LineColor));}
					
					
					
					txtUserMessage.setTypeface(TOpenSansLight);
					final TextView txtDuration=(TextView)v.findViewById(R.id.txtDuration);
					txtDuration.setTypeface(TOpenSansLight);
					// The due-date line and the amount block start hidden; only the E branch shows
					// them, using them for the time and the location.
					final TextView txtDuedate=(TextView)v.findViewById(R.id.txtDuedate);
					txtDuedate.setTypeface(TOpenSansLight);
					txtDuedate.setVisibility(v.GONE);
					final TextView txtAmount=(TextView)v.findViewById(R.id.txtAmount);
					txtAmount.setTypeface(TOpenSansLight);
					LinearLayout linAmount=(LinearLayout)v.findViewById(R.id.linAmount);
					linAmount.setVisibility(v.GONE);
					final TextView txtFileName=(TextView)v.findViewById(R.id.txtFileName);
					txtFileName.setTypeface(TOpenSansLight);
					final TextView txtOrgName=(TextView)v.findViewById(R.id.txtOrgName);
					txtOrgName.setTypeface(TOpenSansLight);
					final TextView txtUserName=(TextView)v.findViewById(R.id.txtUserName);
					// Used only to look up the organisation name shown in txtOrgName.
					webservicecall com=new webservicecall();
					txtUserName.setVisibility(v.GONE);
					TextView txtthanks=(TextView)v.findViewById(R.id.txtthanks);
					txtthanks.setTypeface(TOpenSansLight);
				   
				   // G and R messages are read from InboxMessage by MessageId and OrgId.
				   if (MessageType.equals("G") || MessageType.equals("R")){
					   // The update is sent through the query helper, and getCount makes the
					   // returned cursor run the statement, which sets IsRead to 0 for this
					   // message.
					   DataBaseAdapter.getSqlQueryData("  update InboxMessage set IsRead=0 where  MessageId="+MessageIdArg+" and OrgId="+OrgIdArg,null).getCount();
					   
					   //------------Set Database Data----------------------
					    cursor =DataBaseAdapter.getSqlQueryData("  SELECT  Pkid,Title,MsgDate As Date,Tags,FilePath,Detail,FileName,BillMonth from InboxMessage where  MessageId="+MessageIdArg+" and OrgId="+OrgIdArg+"",null);
				        if(cursor.getCount()>0)
				        {
				        	   String DateDB;

				        	    Date date = null;
				        		        try {
				        		            // MsgDate is stored as yyyy-MM-dd and is reformatted
				        		            // below as "dd MMMM, yyyy" in the default locale.
				        		            SimpleDateFormat dateFormatter = new SimpleDateFormat( "yyyy-MM-dd");
				        		            date=dateFormatter.parse(cursor.getString(cursor.getColumnIndex("Date")));
				        		        } catch (ParseException e) {
				        		            e.printStackTrace();
				        		        }
				        		        
				        		        SimpleDateFormat df = new SimpleDateFormat("yyyy");
				        		        String years = df.format(date);
				        		        SimpleDateFormat df1 = new SimpleDateFormat("MM");
				        		        String mm=df1.format(date);
				        		        SimpleDateFormat df2 = new SimpleDateFormat("dd");
				        		        String dd = df2.format(date);
				        		        
				        		        
				        		        Calendar _calendar;
				        		        _calendar=Calendar.getInstance(Locale.getDefault());
				        		        // Calendar months start at 0, so a month field of 03 is
				        		        // set as index 2.
				        		        _calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
				        		        String dateTemplate = "dd MMMM, yyyy";
				        		        // android.text.format.DateFormat writes MMMM as the full
				        		        // month name, so the result reads like "07 March" followed
				        		        // by a comma and the year.
				        		        String EndDate =DateFormat.format(dateTemplate, _calendar.getTime()).toString();
				        		        
				        		        DateDB=EndDate;
				        		   
				        	txtTitle.setText(cursor.getString(cursor.getColumnIndex("Title")));
				        	txtDate.setText(DateDB);
				        	String DecodedValue=(cursor.getString(cursor.getColumnIndex("Detail"))); 
				        	txtUserMessage.setText(DecodedValue);
				        	txtOrgName.setText(com.getOrgName(v.getContext(),OrgId));
				        	
				        	
				        	// A FilePath that is empty or holds the literal text "null" hides the
				        	// attachment row.
				        	if(!cursor.getString(cursor.getColumnIndex("FilePath")).equals("") && !cursor.getString(cursor.getColumnIndex("FilePath")).equals("null"))
				        	{
				        		// Stored in the field so that the click listener and the
				        		// permission callback can both read it after this method returns.
				        		Path=cursor.getString(cursor.getColumnIndex("FilePath"));
				        		LinearLayout linAttch=(LinearLayout) v.findViewById(R.id.linAttch);
								linAttch.setVisibility(v.VISIBLE);
								txtFileName.setText(cursor.getString(cursor.getColumnIndex("FileName")));
								
								 txtFileName.setOnClickListener(new View.OnClickListener(){
										@SuppressLint("NewApi")
										public void onClick(View arg0){
                                             
										 	// Runtime permission checks apply from API 23; on
										 	// older versions the permission is granted at install,
										 	// so the download starts at once.
										 	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
										    {
										        int permissionCheck = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
										        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
										          
										            
										        	new DownloadingFiles().execute(Path);
										        } 
										        else
										        {
										        	
										            // The request goes through the activity; if the user
										            // grants it, the download runs from
										            // onRequestPermissionsResult, not from this tap.
										            getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS);
										            
										         } 
										    }
										 	else
										 	{
										 		 new DownloadingFiles().execute(Path);
										 	}
										
									}});
				        	}else{
				        		LinearLayout linAttch=(LinearLayout) v.findViewById(R.id.linAttch);
								linAttch.setVisibility(v.GONE);
				        	}
						
				        }
				       
				        // The date-structure block is used only for events, so it is hidden for G
				        // and R.
				        LinearLayout linDateStruct=(LinearLayout) v.findViewById(R.id.linDateStruct);
						linDateStruct.setVisibility(v.GONE);
					   
		    	     }else if (MessageType.equals("B")){
		    	    	  // Marks the row read by matching Pkid against the message id argument,
		    	    	  // while the select below matches the MessageId column.
		    	    	  DataBaseAdapter.getSqlQueryData("  update InboxMessage set IsRead=0 where  Pkid="+MessageIdArg+" and OrgId="+OrgIdArg+" ",null).getCount();
		    	    	  cursor =DataBaseAdapter.getSqlQueryData("  SELECT  Pkid,Title,MsgDate As Date,Tags,FilePath,Detail,SubCateTypeId from InboxMessage where  MessageId="+MessageIdArg+" and OrgId="+OrgIdArg+"",null);
					        // The B view is filled only when the row's SubCateTypeId is "3";
					        // otherwise the text views keep their layout defaults.
					        if(cursor.getCount()>0 && cursor.getString(cursor.getColumnIndex("SubCateTypeId")).equals("3"))
					        {
					        	   String DateDB;

					        	    Date date = null;
					        		        try {
					        		            SimpleDateFormat dateFormatter = new SimpleDateFormat( "yyyy-MM-dd");
					        		            date=dateFormatter.parse(cursor.getString(cursor.getColumnIndex("Date")));
					        		        } catch (ParseException e) {
					        		            e.printStackTrace();
					        		        }
					        		        
					        		        SimpleDateFormat df = new SimpleDateFormat("yyyy");
					        		        String years = df.format(date);
					        		        SimpleDateFormat df1 = new SimpleDateFormat("MM");
					        		        String mm=df1.format(date);
					        		        SimpleDateFormat df2 = new SimpleDateFormat("dd");
					        		        String dd = df2.format(date);
					        		        
					        		        
					        		        Calendar _calendar;
					        		        _calendar=Calendar.getInstance(Locale.getDefault());
					        		        _calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
					        		        String dateTemplate = "dd MMMM, yyyy";
					        		        String EndDate =DateFormat.format(dateTemplate, _calendar.getTime()).toString();
					        		        
					        		        DateDB=EndDate;
					        		   
					        	txtTitle.setText(cursor.getString(cursor.getColumnIndex("Title")));
					        	txtDate.setText(DateDB);
					        	String DecodedValue=(cursor.getString(cursor.getColumnIndex("Detail")));
					        	txtUserMessage.setText(DecodedValue);
					        	txtOrgName.setText(com.getOrgName(v.getContext(),OrgId));
					        	
					            if(!cursor.getString(cursor.getColumnIndex("FilePath")).equals("") )
					        	{
					        		// The file is kept in the Path field, so the permission
					        		// callback can start this branch's download as well.
					        		Path=cursor.getString(cursor.getColumnIndex("FilePath"));
					        		LinearLayout linAttch=(LinearLayout) v.findViewById(R.id.linAttch);
									linAttch.setVisibility(v.VISIBLE);
									
								    // The shown name is the last path segment; for example, a Path
								    // ending in docs/report.pdf is shown as report.pdf.
								    File attach = new File(Path);
									txtFileName.setText(attach.getName());
									 txtFileName.setOnClickListener(new View.OnClickListener(){
											@SuppressLint("NewApi")
											public void onClick(View arg0){
												   // The same rule as the G/R listener, written as one
												   // condition: request the permission only on API 23
												   // and up when it is not yet granted, and otherwise
												   // download at once.
												   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
												           && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
												   {
												       getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS);
												   }
												   else
												   {
												       new DownloadingFiles().execute(Path);
												   }
												
												
											}});
					        	}else{
					        		LinearLayout linAttch=(LinearLayout) v.findViewById(R.id.linAttch);
									linAttch.setVisibility(v.GONE);
					        	}
							
					        }
					       
					        LinearLayout linDateStruct=(LinearLayout) v.findViewById(R.id.linDateStruct);
							linDateStruct.setVisibility(v.GONE);
		    	     }else if (MessageType.equals("E")){
		    	    	 	
		    	    	    // Events come from CalenderEvent by EventId and OrgId, and the same
		    	    	    // filter is used for both the read-flag update and the select.
		    	    	    String CmdDB="update CalenderEvent set IsRead=0 where  EventId="+MessageIdArg+" and OrgId="+OrgIdArg+"";
		    	    	    // The SubMemId clause is added only when a sub-member id is set and is
		    	    	    // not the literal text "null", so the match is then narrowed to that
		    	    	    // member's row.
		    	    	    if(!SubMemId.equals("") && SubMemId!=null && !SubMemId.equals("null")){CmdDB=CmdDB+" and SubMemId="+DatabaseUtils.sqlEscapeString(SubMemId);}
		    	    	  	DataBaseAdapter.getSqlQueryData(CmdDB,null).getCount();
		    	    	  	
		    	    	  	CmdDB="SELECT  Pkid,Title,Description,Wheres,StartDate,EndDate,StartTime,EndTime from CalenderEvent where  EventId="+MessageIdArg+" and OrgId="+OrgIdArg+"";
		    	    	  	if(!SubMemId.equals("") && SubMemId!=null && !SubMemId.equals("null")){CmdDB=CmdDB+" and SubMemId="+DatabaseUtils.sqlEscapeString(SubMemId)+" ";}
		    	    	  	
			    	    cursor =DataBaseAdapter.getSqlQueryData(CmdDB,null);
					        if(cursor.getCount()>0)
					        {
					        	   String StartDate,EndDate;
			        		   
					        	    // Start and end dates go through the same yyyy-MM-dd to "dd
					        	    // MMMM, yyyy" conversion, one after the other.
					        	    Date date = null;
					        		        try {
					        		            SimpleDateFormat dateFormatter = new SimpleDateFormat( "yyyy-MM-dd");
					        		            date=dateFormatter.parse(cursor.getString(cursor.getColumnIndex("StartDate")));
					        		        } catch (ParseException e) {
					        		            e.printStackTrace();
					        		        }
					        		        
					        		        SimpleDateFormat df = new SimpleDateFormat("yyyy");
					        		        String years = df.format(date);
					        		        SimpleDateFormat df1 = new SimpleDateFormat("MM");
					        		        String mm=df1.format(date);
					        		        SimpleDateFormat df2 = new SimpleDateFormat("dd");
					        		        String dd = df2.format(date);
					        		        
					        		        
					        		        Calendar _calendar;
					        		        _calendar=Calendar.getInstance(Locale.getDefault());
					        		        _calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
					        		        String dateTemplate = "dd MMMM, yyyy";
					        		        String SDate =DateFormat.format(dateTemplate, _calendar.getTime()).toString();
					        		        
					        		        StartDate=SDate;
					        		        
					        		        
					        		        date = null;
					        		        try {
					        		            SimpleDateFormat dateFormatter = new SimpleDateFormat( "yyyy-MM-dd");
					        		            date=dateFormatter.parse(cursor.getString(cursor.getColumnIndex("EndDate")));
					        		        } catch (ParseException e) {
					        		            e.printStackTrace();
					        		        }
					        		        
					        		        df = new SimpleDateFormat("yyyy");
					        		        years = df.format(date);
					        		        df1 = new SimpleDateFormat("MM");
					        		        mm=df1.format(date);
					        		        df2 = new SimpleDateFormat("dd");
					        		        dd = df2.format(date);
					        		        
					        		        
					        		        _calendar=Calendar.getInstance(Locale.getDefault());
					        		        _calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
					        		        dateTemplate = "dd MMMM, yyyy";
					        		        String EDate =DateFormat.format(dateTemplate, _calendar.getTime()).toString();
					        		        
					        		        EndDate=EDate;
					        	
					        	txtTitle.setText(cursor.getString(cursor.getColumnIndex("Title")));
					        	// The header date shows the event's end date followed by its end
					        	// time.
					        	txtDate.setText(EndDate+" "+cursor.getString(cursor.getColumnIndex("EndTime")));
					        	String DecodedValue=(cursor.getString(cursor.getColumnIndex("Description")));
					        	txtUserMessage.setText(DecodedValue);
					        	txtOrgName.setText(com.getOrgName(v.getContext(),OrgId));
					        	
					            LinearLayout linAttch=(LinearLayout) v.findViewById(R.id.linAttch);
								linAttch.setVisibility(v.GONE);
								
								// Html.fromHtml renders the b tags as bold, so each of these lines
								// appears fully bold.
								txtDuration.setText(Html.fromHtml("<b>Date : "+StartDate+" to "+EndDate+" "+"</b>"));
								txtDuedate.setText(Html.fromHtml("<b>Time : "+cursor.getString(cursor.getColumnIndex("StartTime"))+" to "+cursor.getString(cursor.getColumnIndex("EndTime"))+"</b>"));
								txtDuedate.setVisibility(v.VISIBLE);
								// The amount block is reused to show the event location.
								linAmount.setVisibility(v.VISIBLE);
					            txtAmount.setText(Html.fromHtml("<b>Location : "+cursor.getString(cursor.getColumnIndex("Wheres"))+"</b>"));	    
					            
					        }
					       
					        LinearLayout linDateStruct=(LinearLayout) v.findViewById(R.id.linDateStruct);
							// Only events show the date-structure block.
							linDateStruct.setVisibility(v.VISIBLE);
					        	
		    	     }
		    	     

						 	      // cancelAll clears every notification this app has posted, not
						 	      // only the one for this message.
						 	      NotificationManager notificationManager = (NotificationManager) v.getContext().getSystemService(
												        Context.NOTIFICATION_SERVICE);
												        notificationManager.cancelAll();
				
				
				//--------------------------Download-----------------------------------
				   progressDialog = new ProgressDialog(fv.getContext());
				   progressDialog.setMessage("Downloading file...");
     			   // The horizontal style shows the 0 to 100 values that onProgressUpdate passes
     			   // to setProgress.
     			   progressDialog.setProgressStyle(progressDialog.STYLE_HORIZONTAL);
				   // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
				   progressDialog.setCancelable(false);
				   
					
				   return v;   
	
	    }
	    
	    
	    /**
	     * Makes the dialog window full screen and tints the status bar with TabSColor, which was
	     * loaded in onCreateView.
	     */
	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        // safety check
	        if (getDialog() == null) {
	            return;
	        }
	        //----------------Set Status Bar Color-----------------------------------
	        if (Build.VERSION.SDK_INT >= 21) 
	     	   {
	     		  getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	     	      getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	     	      getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
	     	      getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	     	      if(!TabSColor.equals("")){ getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));}  
	     	   }
	        //----------------Set Status Bar Color-----------------------------------
	       }

	   
	    /**
	     * Changes items in the menu the host has already inflated: item_edit is shown and ic_sort
	     * is hidden, each only if it is present.
	     */
	    @Override
		 public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
		  
		  
		  
		  MenuItem bedMenuItem = menu.findItem(R.id.item_edit);
		  if (bedMenuItem != null) {
		   bedMenuItem.setVisible(true);
		   
		  }
		  
		  
		  
		  bedMenuItem = menu.findItem(R.id.ic_sort);
		  if (bedMenuItem != null) {
		   bedMenuItem.setVisible(false);
		   
		  }
		  
		  super.onCreateOptionsMenu(menu, inflater);
		
	    }
	    
	    
	 //***********************************Download******************************************************   
	    public static final int DIALOG_DOWNLOAD_PROGRESS = 1;
	    /**
	     * An inner, non-static task, so it reads the fragment's progressDialog, count and
	     * getActivity. Its parameter is a file URL, its progress values are percentage strings,
	     * and it returns no result.
	     */
	    public class DownloadingFiles extends AsyncTask<String, String, String> {

	    	InputStream is;
	    	public File file;
	    	/**
	    	 * Set on the worker thread to the downloaded file's name, and read in onPostExecute to
	    	 * find the saved file.
	    	 */
	    	private String name = "";
	    	
	    	@SuppressLint("SimpleDateFormat")
			protected void doInBackground(final String ApkPath) {
	            {
	                 File folder = new File(Environment.getExternalStoragePublicDirectory(
	                         Environment.DIRECTORY_DOWNLOADS),"");
	                 if (!folder.exists()) {
	                     folder.mkdirs();
	                 }


	                 // The saved name is the last segment of the URL; for example, a URL ending in
	                 // /files/a.pdf is saved as Downloads/a.pdf.
	                 name=new File(ApkPath).getName();
	                 File FileDownload = new File(Environment.getExternalStoragePublicDirectory(
	                         Environment.DIRECTORY_DOWNLOADS),name);
	                  if (FileDownload.exists()) 
	                  {
	                      FileDownload=new File(FileDownload.getPath());
	                      FileDownload.delete();
	                  }

	                 try {
	                     URL url = new URL(ApkPath);
	                     // This first connection is used only to read the content length; the body
	                     // is read through a second stream opened by url.openStream.
	                     URLConnection conexion = url.openConnection();
	                     conexion.connect();
	                      
	                     // getContentLength returns -1 when the server sends no length.
	                     int lenghtOfFile = conexion.getContentLength();
	                     Log.d("ANDRO_ASYNC", "Length of file: " + lenghtOfFile);

	                     InputStream input = new BufferedInputStream(url.openStream());
	                      
	                     OutputStream output = new FileOutputStream(FileDownload);

	                     byte data[] = new byte[1024];

	                     long total = 0;

	                     // Copies 1 KB at a time; read returns -1 at end of stream, which ends the
	                     // loop.
	                     while ((count = input.read(data)) != -1) 
	                     {
	                         total += count;
	                         // total is a long, so total*100 does not overflow on large files; for
	                         // example, 512000 of 2048000 bytes publishes "25".
	                         publishProgress(""+(int)((total*100)/lenghtOfFile));
	                         output.write(data, 0, count);
	                     }

	                     output.flush();
	                     output.close();
	                     input.close();
	                 } catch (MalformedURLException e) {
	                     e.printStackTrace();
	                 } catch (IOException e) {
	                     e.printStackTrace();
	                 }

	                 // System.gc only asks for a collection; the runtime may ignore it.
	                 System.gc();

	                return;
	            }
	        }
	    	
	    
	    	@SuppressLint("DefaultLocale")
			public  String getExtension(String uri) {
	    	    String encodeURL="";
	    	    try {
					encodeURL= URLEncoder.encode(uri, "UTF-8").replace("+", "%20");
				} catch (UnsupportedEncodingException e) {
					encodeURL=uri;
				}
	    	    
	    	    String type = null;
	    	    String extension = MimeTypeMap.getFileExtensionFromUrl(encodeURL);
	    	    if (extension != null) {
	    	        type = extension.toLowerCase();
	    	    }
	    	    return type;
	    	}
	    	
	    	
	    	@Override
	    	@SuppressLint("DefaultLocale")
	    	protected String doInBackground(String... arg0) {
	    	
	    		doInBackground(arg0[0]);
	    	
	    	
	    	    return null;
	    	}

	    	
	    	@Override
	    	 @SuppressLint("DefaultLocale")
	    	protected void onPreExecute() {
	    	    super.onPreExecute();
	    	    progressDialog.show();
	    	}

	    		@Override
	    	 @SuppressLint("DefaultLocale")
	    	protected void onPostExecute(String file_url) {
	    	    
	    			 
	    		progressDialog.dismiss();
	    		File Localfile = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS),name);
	    		  String extension=getExtension(Localfile.getName());
		          // Check what kind of file you are trying to open, by comparing the url with extensions.
	    		  extension=extension.toLowerCase();
	    		  // The extension is swapped for a MIME type for viewer matching. An extension not
	    		  // listed is looked up in MimeTypeMap, falling back to any type.
	    		  if (Localfile.exists()) {
		    			File file = Localfile;
				    	       if(extension.equals("docx") || extension.equals("doc")){
				    	           // Word document
				    	           extension= "application/msword";
				    	       } else if(extension.equals("pdf")){
				    	           // PDF file
				    	           extension = "application/pdf";
				    	       } else if(extension.equals("txt") || extension.equals("csv")){
				    	           // Text file
				    	    	   extension = "text/plain";
				    	       } else if(extension.equals("xls") || extension.equals("xlsx")){
				    	           // Excel file
				    	    	   extension = "application/vnd.ms-excel";
				    	       } else if(extension.equals("ppt") || extension.equals("pptx")){
				    	           // PowerPoint file
				    	    	   extension = "application/vnd.ms-powerpoint";
				    	       } else if(extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png") || extension.equals("bmp") || extension.equals("gif")){
				    	           // Image file
				    	    	   extension="image/*";
				    	       } else if(extension.equals("html") || extension.equals("htm")){
				    	           // HTML file
				    	    	   extension = "text/html";
				    	       } else {
				    	    	   extension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : "*/*";
				    	       }
		    			 
	    				// Builds a file: Uri, and the intent asks for any installed app that can
	    				// view the chosen MIME type.
	    				Uri path = Uri.fromFile(file);
		                Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
		                pdfOpenintent.setDataAndType(path, extension);
		                pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                
		                try {
		                	
		                	getActivity().startActivity(pdfOpenintent);
		                    
		               } catch (ActivityNotFoundException e) {
		            	   
		            	   // The toast shows the MIME type that found no viewer, for example
		            	   // application/pdf.
		            	   Toast.makeText(getActivity(), "No Application Available to View "+extension, Toast.LENGTH_SHORT).show();
		              }
		    		}
			  
			}

	    	@Override
	    	protected void onProgressUpdate(String... progress) {
	    	    
	    		// Parses the percentage string back into the int that setProgress takes.
	    		Log.d("ANDRO_ASYNC", progress[0]);
			    progressDialog.setProgress(Integer.parseInt(progress[0]));
	    	 }
			 
			
	      }

	    
		/**
		 * Shared by the fragment, which builds it, and DownloadingFiles, which shows, updates and
		 * dismisses it.
		 */
		private ProgressDialog progressDialog;
	     
	     
	    
	    
	 /**
	  * Only the storage request code starts work here. grantResults is empty when the request was
	  * interrupted, and entry 0 is checked because only one permission is requested.
	  */
	 public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	        switch (requestCode) 
	        {
	            case REQUEST_CODE_ASK_PERMISSIONS: {
	            	
	                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                    
	                	
	                	// Path is assigned in the G/R and B branches. An empty Path means nothing is
	                	// queued to download after the grant.
	                	if(!Path.equals(""))
	                	{
	                		new DownloadingFiles().execute(Path);
	                	}
	                } 
	                break;
	            }
	            
	            default:
	            	break;
	        }
	 }
	    
	    
}
