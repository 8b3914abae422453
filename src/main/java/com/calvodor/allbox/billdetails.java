/*
 * Shows one bill or inbox message from the local database as a full-screen dialog, coloured in the
 * organisation's palette, with an optional downloadable attachment and a Pay button. onCreateView
 * does almost all the work in order: it reads the arguments, resolves five colours from
 * OrgColorPanel with DefaultColor as the fallback, loads the message row, marks it read, formats
 * its dates into the text views, and decides whether the attachment row and Pay button are
 * visible. Tapping the attachment starts a DownloadingFiles task, which saves the file into the
 * public Downloads folder and then opens it with an ACTION_VIEW intent. onActivityCreated runs
 * after onCreateView and colours the status bar from the TabSColor that onCreateView resolved. The
 * colour strings, the ProgressDialog and the count field are fragment state shared between the
 * view setup and the download task.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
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
import android.support.v4.app.FragmentTransaction;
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
import android.widget.Button;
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
 * The argument SubCatTypeId decides which table is read and whether Pay can appear. The row's own
 * SubCateTypeId column decides which message text is built.
 */
public class billdetails extends DialogFragment{

	/**
	 * Keeps the inflated view so the ProgressDialog can be built from its context at the end of
	 * onCreateView.
	 */
	View fv;
	/**
	 * Reset to empty at the start of onCreateView and overwritten only by non-empty arguments, so
	 * an empty argument leaves the empty value.
	 */
	String SubType,OrgId,MessageId,MessageType,subCatTypeId;
	/**
	 * The field has the same name as its class, so inside this class
	 * DataBaseAdapter.getSqlQueryData(...) is called on this field, not statically on the class.
	 */
	DataBaseAdapter DataBaseAdapter;
	/**
	 * Colour strings for Color.parseColor. An empty string means "not resolved yet", which the
	 * DefaultColor fallback tests for. Each must hold a parseable colour before the views are
	 * coloured, because Color.parseColor throws IllegalArgumentException on an unknown string.
	 */
	String TextColor = "",LineColor ="", ActionBarCol="", TabColor = "", TabSColor = "";
	
	////////downloading Files /////////
	private ProgressDialog progressDialog; 

	/**
	 * Holds the byte count of the most recent read in the download loop.
	 */
	int count = 0;
    Globledec gdc;
	
	@Override
	@SuppressLint("InlinedApi")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // setStyle has to come before super.onCreateDialog, because the base class reads the theme
	    // set here when it builds the Dialog.
	    setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
	    final Dialog dialog = super.onCreateDialog(savedInstanceState);
	    // The same fade animation is set again in onActivityCreated on Lollipop and later.
	    dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
	    
			return dialog;
			
	
	}
	
	@Override
	@SuppressLint("InlinedApi")
	public void onStart() {
	    super.onStart();
	    getDialog();
	}
	@SuppressLint("SimpleDateFormat")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){

		final View view = inflater.inflate(R.layout.messagedetails, container, false);
		setHasOptionsMenu(true);
		fv = view;
		
		SubType = "";
		OrgId = "";
		MessageType = "";
		MessageId = "";
		
		// Captured so the back-arrow listener can dismiss this fragment from inside an anonymous
		// class.
		final billdetails billDetails	=this;

		Bundle argsM = getArguments();
		
		DataBaseAdapter = new DataBaseAdapter(view.getContext(),"");
	
		// The adapter returned by open() replaces the one just constructed, and every query in
		// this method uses it.
		DataBaseAdapter = DataBaseAdapter.open();
		
		// Arguments are read only when a MessageId string exists. In that case OrgId, MessageType
		// and SubType must also be present, because getString returns null for a missing key and
		// calling equals on null throws NullPointerException.
		if(argsM != null && argsM.getString("MessageId")!= null)
		{
			if(!argsM.getString("OrgId").equals(""))
				OrgId =argsM.getString("OrgId");
			
			if(!argsM.getString("MessageId").equals(""))
				MessageId =argsM.getString("MessageId");
			
			if(!argsM.getString("MessageType").equals(""))
				MessageType =argsM.getString("MessageType");
			
			if(!argsM.getString("MessageType").equals(""))
				OrgId =argsM.getString("OrgId");
			
			if(!argsM.getString("SubType").equals(""))
				SubType =argsM.getString("SubType");
			
			// SubCatTypeId is the only argument that may be absent.
			if(argsM.getString("SubCatTypeId") != null)
				subCatTypeId = argsM.getString("SubCatTypeId");
		}
		
	//////////////////////////////////////////////////color/////////////////////////////////////////
		Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId),null);
		if(cursor.getCount()>0)
		{
			// The Type column selects the colour slot: 1 action bar, 2 tab, 3 tab status bar, 4
			// text, 5 lines.
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId)+" and Type=1",null);
			if(cursor.getCount()>0)
				ActionBarCol =cursor.getString(cursor.getColumnIndex("Color"));
	
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId)+" and Type=4",null);
			if(cursor.getCount()>0)
				TextColor =cursor.getString(cursor.getColumnIndex("Color"));
			
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId)+" and Type=2",null);
			if(cursor.getCount()>0)
				TabColor =cursor.getString(cursor.getColumnIndex("Color"));
			
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId)+" and Type=3",null);
			if(cursor.getCount()>0)
				TabSColor =cursor.getString(cursor.getColumnIndex("Color"));
			
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId)+" and Type=5",null);
			if(cursor.getCount()>0)
				LineColor =cursor.getString(cursor.getColumnIndex("Color"));
			
			// A Type the organisation lacks is taken from DefaultColor.
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ",null);
			// Only blank slots are filled here, so the organisation's own rows win. For example,
			// an organisation with only a Type 1 row keeps its action-bar colour and takes the
			// other four from DefaultColor.
			if(cursor.getCount()>0)
			{
				if(TabColor.equals("")) TabColor =cursor.getString(cursor.getColumnIndex("TabColor"));
				if(TabSColor.equals("")) TabSColor =cursor.getString(cursor.getColumnIndex("TabSColor"));
				if(LineColor.equals("")) LineColor =cursor.getString(cursor.getColumnIndex("LineColor"));
				if(TextColor.equals("")) TextColor =cursor.getString(cursor.getColumnIndex("TextColor"));
				if(ActionBarCol.equals("")) ActionBarCol =cursor.getString(cursor.getColumnIndex("ActionBar"));
			}
		}
		else
		{
			// With no organisation rows, all five colours come from the first DefaultColor row.
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ",null);
			if(cursor.getCount()>0)
			{
				TabColor =cursor.getString(cursor.getColumnIndex("TabColor"));
				TabSColor =cursor.getString(cursor.getColumnIndex("TabSColor"));
				LineColor =cursor.getString(cursor.getColumnIndex("LineColor"));
				TextColor =cursor.getString(cursor.getColumnIndex("TextColor"));
				ActionBarCol =cursor.getString(cursor.getColumnIndex("ActionBar"));
			}
		}
		
		/////////////////////////////////////Back Button ////////////////////////////////
		
		ImageView backcal = (ImageView)view.findViewById(R.id.backcal);
		// Resets OrgTabs.exists to 0 before dismissing, for code elsewhere that reads that static.
		backcal.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				OrgTabs.exists = 0;
				billDetails.dismiss();
				
			}
		});
		// Supplies the user name and organisation name shown below.
		webservicecall webservic = new webservicecall();

		//////////////Font Name /////////////////////////////////////
		String OpenSansRegular="fonts/OpenSans-Regular.ttf";
		Typeface TOpenSansLight = Typeface.createFromAsset(view.getContext().getAssets(),OpenSansRegular);
		Typeface TOpenSansRegular = Typeface.createFromAsset(view.getContext().getAssets(),OpenSansRegular);
		//////////////Font Name /////////////////////////////////////
		
		TextView txtDate = (TextView)view.findViewById(R.id.txtDate);
		txtDate.setTypeface(TOpenSansRegular);
		
		LinearLayout glow = (LinearLayout)view.findViewById(R.id.linTopHeader);
		glow.setBackgroundColor(Color.parseColor(ActionBarCol));
		
		View firstLine = (View)view.findViewById(R.id.firstline);
		firstLine.setBackgroundColor(Color.parseColor(LineColor));
		
		View secondLine = (View)view.findViewById(R.id.secondline);
		secondLine.setBackgroundColor(Color.parseColor(LineColor));
		
		View thirdLine = (View)view.findViewById(R.id.ViewLine);
		thirdLine.setBackgroundColor(Color.parseColor(LineColor));
		
		View fourthLine = (View)view.findViewById(R.id.ViewLine1);
		fourthLine.setBackgroundColor(Color.parseColor(LineColor));
		
		
		TextView txtTitle = (TextView)view.findViewById(R.id.txtTitle); 
		txtTitle.setTypeface(TOpenSansRegular);
		txtTitle.setTextColor(Color.parseColor(TextColor));
		
		TextView txtUserName = (TextView)view.findViewById(R.id.txtUserName); 
		txtUserName.setTypeface(TOpenSansLight);
		// Shows as "Dear <name> ," using the name webservicecall returns for this context.
		txtUserName.setText("Dear "+webservic.getUserUserName(view.getContext())+" ,");
		
		LinearLayout lnkUserName = (LinearLayout) view.findViewById(R.id.lnkUserName);
		lnkUserName.setVisibility(View.VISIBLE);
		
		TextView txtUserMessage = (TextView)view.findViewById(R.id.txtUserMessage); 
		txtUserMessage.setTypeface(TOpenSansLight);
		
		TextView txtDuration = (TextView)view.findViewById(R.id.txtDuration);
		// The duration line is always hidden on this screen.
		txtDuration.setVisibility(View.GONE);
		
		TextView txtDuedate = (TextView)view.findViewById(R.id.txtDuedate);
		txtDuedate.setTypeface(TOpenSansLight);
		
		TextView txtBillno = (TextView)view.findViewById(R.id.txtBillno);
		txtBillno.setTypeface(TOpenSansLight);
		
		TextView txtAmount = (TextView)view.findViewById(R.id.txtAmount);
		txtAmount.setTypeface(TOpenSansLight);
		txtAmount.setTextColor(Color.parseColor(TextColor));
		
		TextView txtFileName = (TextView)view.findViewById(R.id.txtFileName);
		txtFileName.setTypeface(TOpenSansLight);
		txtFileName.setTextColor(Color.parseColor(TextColor));
		
		TextView txtOrgName = (TextView)view.findViewById(R.id.txtOrgName);
		txtOrgName.setTypeface(TOpenSansLight);
		
		// An argument SubCatTypeId of "2" or empty reads BillMessage, and any other value reads
		// InboxMessage. The InboxMessage query aliases blank FromDate and ToDate and an IsPaid of
		// 0, so the code below can read the same columns from either table.
		if(!subCatTypeId.equals(""))
		{
			if(subCatTypeId.equals("2"))
			{
				cursor = DataBaseAdapter.getSqlQueryData("  SELECT  Pkid,MessageId ,catId ,CatName ,SubCatType ,SubCateTypeId ,Title ,Detail ,FilePath  ,MsgDate ,FromDate ,ToDate ,DueDate ,Amount,BillMonth,BillMonths,FileName,BillNo,IsPaid  from BillMessage where  MessageId="+DatabaseUtils.sqlEscapeString(MessageId)+" " ,null);
				// The update goes through the query method, and its cursor is touched only through
				// getCount. Calling getCount is what makes an SQLite query cursor step and execute
				// its statement. This marks the row with IsRead=0 when it is opened.
				Cursor updateCursor = DataBaseAdapter.getSqlQueryData("  update BillMessage set IsRead=0 where  MessageId="+DatabaseUtils.sqlEscapeString(MessageId)+" " ,null);
				updateCursor.getCount();
			}
			else
			{
				cursor = DataBaseAdapter.getSqlQueryData("  SELECT  Pkid,MessageId ,catId ,CatName ,SubCatType ,SubCateTypeId ,Title ,Detail ,FilePath  ,MsgDate ,'' as FromDate ,'' as ToDate ,DueDate as DueDate ,Amount,BillMonth,BillMonths,FileName,BillNo,0 as IsPaid  from InboxMessage where  MessageId="+DatabaseUtils.sqlEscapeString(MessageId)+" " ,null);
				Cursor updateCursor = DataBaseAdapter.getSqlQueryData("  update InboxMessage set IsRead=0 where  MessageId="+DatabaseUtils.sqlEscapeString(MessageId)+" " ,null);
				updateCursor.getCount();
			}
			
		}
		else{
			cursor = DataBaseAdapter.getSqlQueryData("  SELECT  Pkid,MessageId ,catId ,CatName ,SubCatType ,SubCateTypeId ,Title ,Detail ,FilePath  ,MsgDate ,FromDate ,ToDate ,DueDate ,Amount,BillMonth,BillMonths,FileName,BillNo,IsPaid  from BillMessage where  MessageId="+DatabaseUtils.sqlEscapeString(MessageId)+" " ,null);
			Cursor updateCursor = DataBaseAdapter.getSqlQueryData("  update BillMessage set IsRead=0 where  MessageId="+DatabaseUtils.sqlEscapeString(MessageId)+" " ,null);
			updateCursor.getCount();
		}
		
		Button btnPay = (Button)view.findViewById(R.id.btnPay);
		
		// Everything below runs only when a row matched MessageId. Otherwise the views keep their
		// layout defaults.
		if(cursor.getCount() > 0)
		{
			String EndDate ="";
			// For a stored value whose month is 03 and day is 05, this template renders "05 March,
			// " followed by the year. Month names follow the default locale.
			String dateTemplate = "dd MMMM, yyyy";
			Calendar calendar;
			String  years ="",mm ="",dd ="";
			
			Date parsedDate = null;
			try
			{
				SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
				parsedDate = dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("MsgDate")));
			 } catch (ParseException e1) {
					e1.printStackTrace();
			 }
					
			 SimpleDateFormat df = new SimpleDateFormat("yyyy");
			 years = df.format(parsedDate);
			 
			 SimpleDateFormat df1 = new SimpleDateFormat("MM");
			 mm = df1.format(parsedDate);
			 
			 SimpleDateFormat df2 = new SimpleDateFormat("dd");
			 dd = df2.format(parsedDate);
			 
			 calendar = Calendar.getInstance(Locale.getDefault());
			 // The date is split into strings and rebuilt into a Calendar. The month is reduced by
			 // one because Calendar months start at 0, so "03" becomes 2, which is MARCH. Only the
			 // date fields change, and the time of day stays the current time.
			 calendar.set(Integer.parseInt(years),Integer.parseInt(mm)-1,Integer.parseInt(dd));
			 EndDate = DateFormat.format(dateTemplate,calendar.getTime()).toString();
			 txtDate.setText(EndDate);
			 
			 
			 try
			 {
					SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
					// BillMonths is reformatted into a full month name and year for the message
					// sentences below. Unlike MsgDate, it is not rebuilt through a Calendar.
					parsedDate = dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("BillMonths")));
			 } 
			 catch (ParseException e1) 
			 {
					e1.printStackTrace();
			} 
					
			 SimpleDateFormat df3 = new SimpleDateFormat("yyyy");
			 years = df3.format(parsedDate);
			 
			 SimpleDateFormat df4 = new SimpleDateFormat("MMMM");
			 mm = df4.format(parsedDate);
			 
			 SimpleDateFormat df5 = new SimpleDateFormat("dd");
			 dd = df5.format(parsedDate);
			 
			 
			String bill = cursor.getString(cursor.getColumnIndex("Amount"));
				
			// The row's SubCateTypeId picks the text. "3" is an unpaid reminder titled with
			// BillMonth. "6" is a payment receipt titled with Title, dated with the message date,
			// and with the due date hidden. "2" and every other value produce the attached-bill
			// wording, titled with BillMonth for "2" and with Title otherwise.
			if(cursor.getString(cursor.getColumnIndex("SubCateTypeId")).equals("3"))
			{
				txtTitle.setText(cursor.getString(cursor.getColumnIndex("BillMonth")));
				String message = "Your bill for the month of   "+mm+" "+years+" for Rs. "+bill+" remains unpaid ."+" You can use allbox to make this payment by clicking on the "+" \"Pay\" link below .";
				txtUserMessage.setText(message);
				txtDuedate.setVisibility(View.VISIBLE);
			}
			else if(cursor.getString(cursor.getColumnIndex("SubCateTypeId")).equals("6"))
			{
				txtTitle.setText(cursor.getString(cursor.getColumnIndex("Title")));
				// EndDate here is the formatted MsgDate from above, not the due date. The
				// organisation name is looked up twice through webservicecall.
				String message = "Payment of Rs. "+bill+" made to "+webservic.getOrgName(view.getContext(),OrgId)+" on "+EndDate+" has been received by "+webservic.getOrgName(view.getContext(),OrgId)+". Thank you for using allbox. ";
				txtUserMessage.setText(message);
				txtDuedate.setVisibility(View.GONE);
			}
			
			else if(cursor.getString(cursor.getColumnIndex("SubCateTypeId")).equals("2"))
			{
				txtTitle.setText(cursor.getString(cursor.getColumnIndex("BillMonth")));
				String message = "Please find attached your bill for the month of  "+mm+" "+years+". The total amount due is Rs. "+bill+", you may open the attachment to see further details ."+" Use allbox to make this payment by clicking on the "+" \"Pay\" link below .";
				
				txtUserMessage.setText(message);
				txtDuedate.setVisibility(View.VISIBLE);
			}
			else
			{
				txtTitle.setText(cursor.getString(cursor.getColumnIndex("Title")));
				String message = "Please find attached your bill for the month of  "+mm+" "+years+". The total amount due is Rs. "+bill+", you may open the attachment to see further details ."+" Use allbox to make this payment by clicking on the "+" \"Pay\" link below .";
				txtUserMessage.setText(message);
				txtDuedate.setVisibility(View.VISIBLE);
			}
			
			 try
			 {
					SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
					// DueDate goes through the same parse, split and Calendar rebuild as MsgDate,
					// and is then shown in bold through Html.fromHtml.
					parsedDate = dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("DueDate")));
			 } 
			 catch (ParseException e1) 
			 {
					e1.printStackTrace();
			} 
					
			 SimpleDateFormat df6 = new SimpleDateFormat("yyyy");
			 years = df6.format(parsedDate);
			 
			 SimpleDateFormat df7 = new SimpleDateFormat("MM");
			 mm = df7.format(parsedDate);
			 
			 SimpleDateFormat df8 = new SimpleDateFormat("dd");
			 dd = df8.format(parsedDate);
			 
			 calendar = Calendar.getInstance(Locale.getDefault());
			 calendar.set(Integer.parseInt(years),Integer.parseInt(mm)-1,Integer.parseInt(dd));
			 String DueDate = DateFormat.format(dateTemplate,calendar.getTime()).toString();
			 txtDuedate.setText(Html.fromHtml("<b>Due Date: "+DueDate+"</b>"));
			 
			 String billNumber = cursor.getString(cursor.getColumnIndex("BillNo"));
			 txtBillno.setText(Html.fromHtml("<b>Bill No: "+billNumber+"</b>"));
			 
			 // The amount appears only inside the message sentence, so its separate view is
			 // hidden.
			 txtAmount.setVisibility(View.GONE);
			 
			 txtOrgName.setText(webservic.getOrgName(view.getContext(),OrgId));
			 
			 // A non-empty FilePath shows the attachment row. The path is handed to
			 // DownloadingFiles as a URL.
			 if(!cursor.getString(cursor.getColumnIndex("FilePath")).equals(""))
			 {
				 final String Path = cursor.getString(cursor.getColumnIndex("FilePath"));
				 LinearLayout linAttch = (LinearLayout)view.findViewById(R.id.linAttch);
				 linAttch.setVisibility(View.VISIBLE);
				 txtFileName.setText(cursor.getString(cursor.getColumnIndex("FileName")));
				
			 txtFileName.setOnClickListener(new View.OnClickListener() {
					
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						

						webservicecall webService = new webservicecall();
						// Only a result of "1" counts as connected. Any other string shows the
						// offline toast.
						if(webService.CheckConnection(getActivity()).equals("1"))
						{
							// A new task is created on every tap, because an AsyncTask instance
							// can be executed only once.
							new DownloadingFiles().execute(Path);
						}
						else
						{
							Toast toast=Toast.makeText(v.getContext(),"Allbox cannot connect to the internet at this time",	Toast.LENGTH_LONG);  
							toast.show();
						}		
							
					}
				});
			 }
			 else
			 {
				 LinearLayout linAttch = (LinearLayout)view.findViewById(R.id.linAttch);
				 linAttch.setVisibility(View.GONE);
			 }
			 
			 // Looks up the bill number across BillMessage. Only the first returned row's IsPaid
			 // is checked, so a paid row with the same BillNo hides Pay even when the displayed
			 // row is unpaid.
			 Cursor bcursor = DataBaseAdapter.getSqlQueryData("  SELECT  BillNo,IsPaid  from BillMessage where  BillNo="+DatabaseUtils.sqlEscapeString(billNumber)+" " ,null);
			 
			 String DPayBillRem = "0";
			 
			 if(bcursor.getCount() >0)
			 {
				 if(bcursor.getString(bcursor.getColumnIndex("IsPaid")).equals("1"))
					 DPayBillRem = "1";
				 
			 }
			 
			 // Pay shows only when the argument subCatTypeId is "3" or "2", this row's IsPaid is
			 // "0", and the BillNo lookup did not find "1". For "3" the row came from
			 // InboxMessage, where IsPaid is the aliased 0.
			 if((subCatTypeId.equals("3")  || subCatTypeId.equals("2")) &&  cursor.getString(cursor.getColumnIndex("IsPaid")).equals("0") && DPayBillRem.equals("0"))
				 btnPay.setVisibility(View.VISIBLE);
			 else
				 btnPay.setVisibility(View.GONE);
		}
		
	  // Clears every notification this app has posted as soon as a detail opens.
	  NotificationManager nm = (NotificationManager) view.getContext().getSystemService(Activity.NOTIFICATION_SERVICE);  
      nm.cancelAll();
	 ///////////////////////////////////////////File Download start////////////////////////////////////////////		
		progressDialog = new ProgressDialog(fv.getContext());
		progressDialog.setMessage("Downloading file...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
		///////////////////////////////////////////File Download End////////////////////////////////////////////	
		
		btnPay.setBackgroundColor(Color.parseColor(ActionBarCol));
	 
		// Opens payall with Color "1" and the OrgId from the static Globledec.OrgIds, not this
		// fragment's OrgId field.
		btnPay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle args = new Bundle();
					FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
					payall payallfrag = new payall();
					args.putString("Color", "1");
					args.putString("OrgId", Globledec.OrgIds);
					payallfrag.setArguments(args);
					payallfrag.show(ft, "payall");
			    	}
			});
			 
	
		return view;
	
	}
	@Override
	public void onActivityCreated (Bundle savedInstanceState)
	{
		
		super.onActivityCreated(savedInstanceState);
		
		// setStatusBarColor and the system-bar flag need API 21. Clearing translucent status lets
		// the TabSColor resolved in onCreateView show. The window is stretched to fill the screen.
		if (getDialog() != null && Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {

			getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);	
			getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
		    getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		    getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
	    
		}
	
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Each item is changed only if the host menu contains it: item_edit becomes visible and
		// ic_sort is hidden.
		MenuItem bedMenuItem = menu.findItem(R.id.item_edit);
		if(bedMenuItem != null)
			bedMenuItem.setVisible(true);

		bedMenuItem = menu.findItem(R.id.ic_sort);
		if(bedMenuItem != null)
			bedMenuItem.setVisible(false);

	       super.onCreateOptionsMenu(menu, inflater);
	}
	
	
	/**
	 * Downloads one URL on a background thread. The varargs doInBackground passes its first
	 * argument to the single-argument overload. onPreExecute shows the ProgressDialog,
	 * onProgressUpdate moves it, and onPostExecute finds the saved file by name and opens it.
	 */
	public class DownloadingFiles extends AsyncTask<String, String, String> {
		
		/**
		 * Set in the background from the URL's last path segment, then read in onPostExecute to
		 * find the same file.
		 */
		private String name = "";
		 public File file;
		 InputStream is;
		@SuppressLint("SimpleDateFormat")
		protected void doInBackground(String ApkPath) {
	    	
	        // A File with an empty child names the Downloads directory itself, which is created if
	        // missing.
	        File file = new File(
	        		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
	                "");

	        if (!file.exists()) {

	            file.mkdirs();
	        }
	        // File.getName keeps the text after the last '/', so ".../docs/bill.pdf" gives
	        // "bill.pdf". Any query string stays part of the name.
	        name = new File(ApkPath).getName();
	        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),name);
	        // An older file with the same name is deleted so the download replaces it.
	        if(f.exists())
	        {
	        	f = new File(f.getPath());
	        	f.delete();
	        }
	        
	        try {
	            // Two requests are made: connect() on the first connection supplies the length,
	            // and url.openStream opens a second connection for the bytes.
	            URL url = new URL(ApkPath);
	            URLConnection conexion = url.openConnection();
	            conexion.connect();

	            // getContentLength returns -1 when the server sends no length, and may return 0.
	            // Progress is only published when the length is positive.
	            int lenghtOfFile = conexion.getContentLength();
	            if (lenghtOfFile > 0)
	                publishProgress(""+(int)((0*100)/lenghtOfFile));
	            Log.d("ANDRO_ASYNC", "Length of file: " + lenghtOfFile);

	            InputStream input = new BufferedInputStream(url.openStream());
	            OutputStream output = new FileOutputStream(f);
	            byte data[] = new byte[1024];

	            long total = 0;

	            // Reads up to 1024 bytes at a time until read returns -1 at the end of the stream.
	            while ((count = input.read(data)) != -1) {
	                total += count;
	                if (lenghtOfFile > 0)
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
	        System.gc();
	    }
	    @Override
	    protected String doInBackground(String... params) {
	    	// params[0] is the FilePath from the click listener. The null result is not used by
	    	// onPostExecute.
	    	doInBackground(params[0]);
	        return null;
	    }
	    @SuppressLint("DefaultLocale")
		public String getExtension(String uri) {
			String filename = "";
			try {
				filename = URLEncoder.encode(uri, "UTF-8").replace("+", "%20");
			} catch (UnsupportedEncodingException e) {
				filename = uri;
			}
			String extension = MimeTypeMap.getFileExtensionFromUrl(filename);
			String mime;
				mime = extension.toLowerCase();
			
				return mime;
		}
	    
	    @Override
	    @SuppressLint("DefaultLocale")
	    protected void onPreExecute() {
	        super.onPreExecute();
	        // Runs on the UI thread before doInBackground starts.
	        progressDialog.show();
	    }
	    @Override
	    protected void onPostExecute(String result) {
	    	progressDialog.dismiss();
	  
	    	// Rebuilds the same Downloads path that doInBackground wrote, from name.
	    	File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),name);
	    	String extension = getExtension(f.getName());
	    	
	    	extension = extension.toLowerCase();

	    	if(f.exists())
	    	{
		    	// This maps known extensions to MIME types for the view intent. Any other
		    	// extension is looked up in MimeTypeMap, falling back to any type.
		    	if(extension.equals("docx") || extension.equals("doc"))
		    	{
		    		extension = "application/msword";
		    	}
		    	else if(extension.equals("pdf"))
		    	{
		    		extension = "application/pdf";
		    	}
		    	else if(extension.equals("txt") || extension.equals("csv"))
		    	{
		    		extension = "text/plain";
		    	}
		    	else if(extension.equals("xls") || extension.equals("xlsx"))
		    	{
		    		extension = "application/vnd.ms-excel";
		    	}
		    	else if(extension.equals("ppt") || extension.equals("pptx"))
		    	{
		    		extension = "application/vnd.ms-powerpoint";
		    		
		    	}
		    	
		    	else if(extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png") || extension.equals("bmp") || extension.equals("gif"))
		    	{
		    		extension = "image/*";
		    	}
		    	else if(extension.equals("html") || extension.equals("htm"))
		    	{
		    		extension = "text/html";
		    	}
		    	else
		    	{
		    		extension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : "*/*";
		    	}
	    	}
	    	
		// If no file was created, the dialog simply closes and nothing is opened.
		if(f.exists())
		{
			
		    	Uri path = Uri.fromFile(f);
		    	Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		    	intent.setDataAndType(path, extension);
		    	// FLAG_ACTIVITY_CLEAR_TOP replaces any default flags on the view intent.
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
		    	try {

					getActivity().startActivity(intent);
		    	}
		        catch (ActivityNotFoundException  e)
		        {		        	
		            // By this point extension holds the MIME type, so the toast names the type,
		            // for example "application/pdf".
		            Toast.makeText(getActivity(),"No Application Available to View " + extension,Toast.LENGTH_SHORT).show();
		        }
		    }
		}
	    @Override
	    protected void onProgressUpdate(String... values) {
	        // setting progress percentage
	    	Log.d("ANDRO_ASYNC",values[0]);
	    	// values[0] is the percentage string from publishProgress, parsed back to an int
	    	// between 0 and 100.
	    	progressDialog.setProgress(Integer.parseInt(values[0]));
	    }
	}
}
