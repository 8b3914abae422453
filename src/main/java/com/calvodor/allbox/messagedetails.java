/*
 * Shows one stored message or calendar event in a full-screen dialog fragment, colored from a
 * per-organisation palette, and lets the user download and open its attachment. onCreateView reads
 * the identifiers from the arguments bundle, loads colors from OrgColorPanel and fills any gaps
 * from DefaultColor, then uses MessageType ("G"/"R", "B" or "E") to set IsRead to 0 on the row,
 * fill the text views and show or hide the attachment and date blocks. It also cancels the app's
 * notifications and builds the progress dialog that the nested DownloadingFiles task shows,
 * updates and dismisses. onActivityCreated runs after onCreateView and uses the TabSColor found
 * there to tint the status bar on API 21 and later. Tapping the attachment name starts
 * DownloadingFiles, which saves the URL into the public Downloads folder and then opens the file
 * with a viewer chosen by its extension.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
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

public class messagedetails extends  DialogFragment{
	
	public static final int DIALOG_DOWNLOAD_PROGRESS = 1;
	
	@Override
	@SuppressLint("InlinedApi")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle comes before super.onCreateDialog so the MyDialog theme is applied to the
		// Dialog that super builds; the Fadein animation is then set on that dialog's window
		// attributes.
		setStyle(0,R.style.MyDialog);
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
		return dialog;		
	}

	@SuppressLint("InlinedApi") public void onStart() {
		super.onStart();
	}
	
	 messagedetails(messageconst msg)
	{
		msg1=msg;
	}
	 // The system recreates the dialog through this constructor; the screen is built from the
	 // arguments.
	 public messagedetails()
	 {
	 }
	 messageconst msg1;
	 
	 /**
	  * Each identifier starts as the empty string in onCreateView and keeps that value when the
	  * bundle has none. OrgId keys the color lookup and the organisation name, MessageId selects
	  * the row, and MessageType picks which branch fills the view.
	  */
	 String OrgId,SubType,MessageId,MessageType;
		/**
		 * The inflated root, kept so the progress dialog can be built with its context.
		 */
		View fv;
		Globledec gdc;
		DataBaseAdapter DataBaseAdapter;
 /**
  * These strings are handed to Color.parseColor, so they must hold a form it accepts, such as
  * "#RRGGBB". They are filled from OrgColorPanel first, then from DefaultColor for any still
  * empty; TabSColor is read again in onActivityCreated.
  */
 String TextColor="",LineColor="",ActionBarCol="",TabColor="",TabSColor="";
 
 @SuppressLint({ "SimpleDateFormat", "NewApi" }) @Override
 
 public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) 
 {
	 View view = inflater.inflate(R.layout.messagedetails, container, false);

try
{       
// The theme's actionBarSize is resolved to pixels and given to linTopHeader as its height, so the
// custom header matches an action bar. Any exception here is swallowed and the header keeps its
// layout height.
TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(
    new int[] { android.R.attr.actionBarSize });
// getDimension(0, 0) returns 0 when the theme defines no action bar size, which gives a
// zero-height header.
int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
styledAttributes.recycle();


LinearLayout linTopHeader=(LinearLayout) view.findViewById(R.id.linTopHeader);
linTopHeader.setVisibility(View.VISIBLE);
LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
  ViewGroup.LayoutParams.MATCH_PARENT, mActionBarSize);
linTopHeader.setLayoutParams(layoutParams);
}
catch(Exception l){}
// Needed so onCreateOptionsMenu below is called for this fragment.
setHasOptionsMenu(true);




// Reset before reading the arguments so each field is a non-null empty string even when the bundle
// is missing or lacks the value.
SubType=	"";
OrgId=	"";
MessageType="";
MessageId="";


	 Bundle argsM = this.getArguments();
DataBaseAdapter= new DataBaseAdapter(view.getContext(),"");
DataBaseAdapter = DataBaseAdapter.open();

fv=view;
	// The bundle is read only when it exists and carries MessageId; each value then overwrites its
	// field only when it is non-empty.
	if(argsM!=null)
	{
	if(argsM.getString("MessageId")!=null)
	{
	if(!argsM.getString("OrgId").equals(""))
	{
		OrgId=argsM.getString("OrgId");
	}
	if(!argsM.getString("MessageId").equals(""))
	{
		MessageId=argsM.getString("MessageId");
	}
	if(!argsM.getString("MessageType").equals(""))
	{
		MessageType=argsM.getString("MessageType");
	}
	if(!argsM.getString("MessageType").equals(""))
	{
		OrgId=argsM.getString("OrgId");
	}
	if(!argsM.getString("SubType").equals(""))
	{
		SubType=argsM.getString("SubType");
	}
	}
	}
	
	// The first query only checks whether this organisation has any palette rows; each follow-up
	// query reads the Color of one Type (1 to 5) into its own field, and a Type with no row leaves
	// its field empty.
	String[] orgArgs = new String[] { OrgId };
	String querys=" SELECT * from OrgColorPanel where OrgId=?";
	Cursor dobj= DataBaseAdapter.getSqlQueryData(querys,orgArgs);
	
	if(dobj.getCount()>0)
	{

	///Action Bar Color
	querys=" SELECT * from OrgColorPanel where OrgId=? and Type=1";
	dobj= DataBaseAdapter.getSqlQueryData(querys,orgArgs);
	if(dobj.getCount()>0)
	{
		ActionBarCol=	dobj.getString(dobj.getColumnIndex("Color"));
	}
	
	//text color
	querys=" SELECT * from OrgColorPanel where OrgId=? and Type=4";
	dobj= DataBaseAdapter.getSqlQueryData(querys,orgArgs);
	if(dobj.getCount()>0)
	{
		TextColor=	dobj.getString(dobj.getColumnIndex("Color"));
	}
	//TabColor
	querys=" SELECT * from OrgColorPanel where OrgId=? and Type=2";
	dobj= DataBaseAdapter.getSqlQueryData(querys,orgArgs);
	if(dobj.getCount()>0)
	{
		TabColor=	dobj.getString(dobj.getColumnIndex("Color"));
	}
	//TabSColor
	querys=" SELECT * from OrgColorPanel where OrgId=? and Type=3";
	dobj= DataBaseAdapter.getSqlQueryData(querys,orgArgs);
	if(dobj.getCount()>0)
	{
		TabSColor=	dobj.getString(dobj.getColumnIndex("Color"));
	}
	
	
	//LineColor
	querys=" SELECT * from OrgColorPanel where OrgId=? and Type=5";
	dobj= DataBaseAdapter.getSqlQueryData(querys,orgArgs);
	if(dobj.getCount()>0)
	{
		LineColor=	dobj.getString(dobj.getColumnIndex("Color"));
	}
	
	
	}
	// When any field is still empty, one DefaultColor row fills only the empty ones, so
	// organisation colors always win. Example: an organisation with only a Type=1 row keeps its
	// ActionBarCol while the other four come from DefaultColor.
	if(TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("") || ActionBarCol.equals(""))
		{
		querys=" SELECT * from DefaultColor ";
		dobj= DataBaseAdapter.getSqlQueryData(querys,null);
		
		
		if(dobj.getCount()>0)
		{
			if(TabColor.equals("")) TabColor=dobj.getString(dobj.getColumnIndex("TabColor"));
			if(TabSColor.equals("")) TabSColor=dobj.getString(dobj.getColumnIndex("TabSColor"));
			if(LineColor.equals("")) LineColor=dobj.getString(dobj.getColumnIndex("LineColor"));
			if(TextColor.equals("")) TextColor=dobj.getString(dobj.getColumnIndex("TextColor"));
			if(ActionBarCol.equals("")) ActionBarCol=dobj.getString(dobj.getColumnIndex("ActionBar"));
		}
		}
	
	ImageView backcal=(ImageView)view.findViewById(R.id.backcal);
	backcal.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View paramView) {
              OrgTabs.exists = 0;
				messagedetails.this.dismiss();
				}
		});
	// Both typefaces are built from the same asset file, so text set with TOpenSansLight and
	// TOpenSansRegular looks the same; createFromAsset is called once for each.
	String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
	Typeface TOpenSansLight = Typeface.createFromAsset(view.getContext().getAssets(),   OpenSansRegular);
	Typeface TOpenSansRegular = Typeface.createFromAsset(view.getContext().getAssets(), OpenSansRegular);
	
	
	TextView txtDate=(TextView)view.findViewById(R.id.txtDate);
	txtDate.setTypeface(TOpenSansRegular);
	
	TextView txtTitle=(TextView)view.findViewById(R.id.txtTitle);
	txtTitle.setTypeface(TOpenSansRegular);
	// Only the title takes TextColor; the other text views keep the colors from the layout.
	txtTitle.setTextColor(Color.parseColor(TextColor));
	TextView txtUserMessage=(TextView)view.findViewById(R.id.txtUserMessage);
	
	// glow is the same linTopHeader view sized above, now painted with the action bar color.
	LinearLayout glow = (LinearLayout) view.findViewById(R.id.linTopHeader);
	glow.setBackgroundColor(Color.parseColor(ActionBarCol)); 
	
	// All four divider lines share LineColor.
	View firstline=(View) view.findViewById(R.id.firstline);
	firstline.setBackgroundColor(Color.parseColor(LineColor));
	
	View secondline=(View) view.findViewById(R.id.secondline);
	secondline.setBackgroundColor(Color.parseColor(LineColor));
	
	View thirdline=(View) view.findViewById(R.id.ViewLine);
	thirdline.setBackgroundColor(Color.parseColor(LineColor));
	
	View fourthline=(View) view.findViewById(R.id.ViewLine1);
	fourthline.setBackgroundColor(Color.parseColor(LineColor));
	
	
	
	txtUserMessage.setTypeface(TOpenSansLight);


	
	TextView txtDuration=(TextView)view.findViewById(R.id.txtDuration);
	txtDuration.setTypeface(TOpenSansLight);
	
	// The due-date line and amount block start hidden; only the "E" branch makes them visible
	// again. txtUserName is hidden here and no branch shows it.
	TextView txtDuedate=(TextView)view.findViewById(R.id.txtDuedate);
	txtDuedate.setTypeface(TOpenSansLight);
	txtDuedate.setVisibility(View.GONE);
	
	
	TextView txtAmount=(TextView)view.findViewById(R.id.txtAmount);
	txtAmount.setTypeface(TOpenSansLight);
	LinearLayout linAmount=(LinearLayout)view.findViewById(R.id.linAmount);
	linAmount.setVisibility(View.GONE);
	
	TextView txtFileName=(TextView)view.findViewById(R.id.txtFileName);
	txtFileName.setTypeface(TOpenSansLight);
	
	TextView txtOrgName=(TextView)view.findViewById(R.id.txtOrgName);
	txtOrgName.setTypeface(TOpenSansLight);
	
	
	TextView txtUserName=(TextView)view.findViewById(R.id.txtUserName);
	// com is used only for getOrgName, whose result fills txtOrgName in each branch.
	webservicecall com=new webservicecall();
	
	txtUserName.setVisibility(View.GONE);
	
	
TextView txtthanks=(TextView)view.findViewById(R.id.txtthanks);
txtthanks.setTypeface(TOpenSansLight);
	
	// "G" and "R" read InboxMessage including FileName; "B" reads InboxMessage but fills the view
	// only when SubCateTypeId is "3"; "E" reads CalenderEvent. Any other MessageType leaves the
	// text views as inflated and linDateStruct untouched.
	if(MessageType.equals("G") || MessageType.equals("R")) {
		Cursor mCursor;

		// The row's IsRead is set to 0 before its fields are read.
		mCursor = DataBaseAdapter.getSqlQueryData("  update InboxMessage set IsRead=0 where  Pkid=? ", new String[] { MessageId });
		mCursor.getCount();

		mCursor = DataBaseAdapter.getSqlQueryData("  SELECT  Pkid,Title,MsgDate As Date,Tags,FilePath,Detail,FileName,BillMonth from InboxMessage where  Pkid=? ", new String[] { MessageId });

		if (mCursor.getCount() > 0) {


			String TDate="";
			String date_format_string = "dd MMMM, yyyy";
			Date data = null;
			try {
				// MsgDate is parsed as yyyy-MM-dd, split into year, month and day strings, rebuilt
				// in a Calendar and printed as "dd MMMM, yyyy". The month has 1 subtracted because
				// Calendar months start at 0: a stored month of 03 becomes index 2, which prints
				// as March.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				data = sdf.parse(mCursor.getString(mCursor.getColumnIndex("Date")));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
			String year = yearFormat.format(data);
			SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
			String mon = monthFormat.format(data);
			SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
			String day = dayFormat.format(data);

			Calendar _calendar = Calendar.getInstance(Locale.getDefault());
			_calendar.set(Integer.parseInt(year), Integer.parseInt(mon) - 1, Integer.parseInt(day));
			TDate = DateFormat.format(date_format_string, _calendar.getTime()).toString();


			txtTitle.setText(mCursor.getString(mCursor.getColumnIndex("Title")));
			txtDate.setText(TDate);
			txtUserMessage.setText(mCursor.getString(mCursor.getColumnIndex("Detail")));
			txtOrgName.setText(com.getOrgName(view.getContext(), OrgId));


			// The attachment block is shown only when FilePath is neither empty nor the text
			// "null"; Path is the URL later passed to DownloadingFiles, while FileName supplies
			// the label the user taps.
			if (!mCursor.getString(mCursor.getColumnIndex("FilePath")).equals("") && !mCursor.getString(mCursor.getColumnIndex("FilePath")).equals("null")) {


				String Path = mCursor.getString(mCursor.getColumnIndex("FilePath"));

				LinearLayout linAttch = (LinearLayout) view.findViewById(R.id.linAttch);
				linAttch.setVisibility(View.VISIBLE);


				txtFileName.setText(mCursor.getString(mCursor.getColumnIndex("FileName")));

				txtFileName.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View paramView) {
						// A new DownloadingFiles is created on every tap, as an AsyncTask instance
						// can be executed only once.
						new DownloadingFiles().execute(Path);
					}
				});

			} else {
				LinearLayout linAttch = (LinearLayout) view.findViewById(R.id.linAttch);
				linAttch.setVisibility(View.GONE);


			}
		}

		LinearLayout linDateStruct = (LinearLayout) view.findViewById(R.id.linDateStruct);
		linDateStruct.setVisibility(View.GONE);
	}
	else if(MessageType.equals("B")) {
		Cursor mCursor;

		mCursor = DataBaseAdapter.getSqlQueryData("  update InboxMessage set IsRead=0 where  Pkid=? ", new String[] { MessageId });
		mCursor.getCount();

		mCursor = DataBaseAdapter.getSqlQueryData("  SELECT  Pkid,Title,MsgDate As Date,Tags,FilePath,Detail,SubCateTypeId from InboxMessage where  Pkid=? ", new String[] { MessageId });

		if (mCursor.getCount() > 0) {

			// Only SubCateTypeId "3" fills the fields; other "B" rows leave the text views as
			// inflated, though linDateStruct is hidden in either case.
			if(mCursor.getString(mCursor.getColumnIndex("SubCateTypeId")).equals("3"))
			{
			String TDate="";
			String date_format_string = "dd MMMM, yyyy";
			Date data = null;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				data = sdf.parse(mCursor.getString(mCursor.getColumnIndex("Date")));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
			String year = yearFormat.format(data);
			SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
			String mon = monthFormat.format(data);
			SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
			String day = dayFormat.format(data);

			Calendar _calendar = Calendar.getInstance(Locale.getDefault());
			_calendar.set(Integer.parseInt(year), Integer.parseInt(mon) - 1, Integer.parseInt(day));
			TDate = DateFormat.format(date_format_string, _calendar.getTime()).toString();


			txtTitle.setText(mCursor.getString(mCursor.getColumnIndex("Title")));
			txtDate.setText(TDate);
			txtUserMessage.setText(mCursor.getString(mCursor.getColumnIndex("Detail")));
			txtOrgName.setText(com.getOrgName(view.getContext(), OrgId));


			// Unlike the "G"/"R" branch, this one checks only for an empty path, not the text
			// "null".
			if (!mCursor.getString(mCursor.getColumnIndex("FilePath")).equals("")) {


				String Path = mCursor.getString(mCursor.getColumnIndex("FilePath"));

				LinearLayout linAttch = (LinearLayout) view.findViewById(R.id.linAttch);
				linAttch.setVisibility(View.VISIBLE);


				// The label is the last path segment of the URL, so a Path ending in
				// /docs/report.pdf shows report.pdf.
				txtFileName.setText(new File(Path).getName());

				txtFileName.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View paramView) {
						new DownloadingFiles().execute(Path);
					}
				});

			} else {
				LinearLayout linAttch = (LinearLayout) view.findViewById(R.id.linAttch);
				linAttch.setVisibility(View.GONE);

			}
		}
		}

		LinearLayout linDateStruct = (LinearLayout) view.findViewById(R.id.linDateStruct);
		linDateStruct.setVisibility(View.GONE);


	}
	else if(MessageType.equals("E")) {
		Cursor mCursor;

		mCursor = DataBaseAdapter.getSqlQueryData("  update CalenderEvent set IsRead=0 where  Pkid=? ", new String[] { MessageId });
		mCursor.getCount();

		// Description is aliased as Detail so the same column name fills txtUserMessage; StartDate
		// and EndDate go through the same reformatting as message dates.
		mCursor = DataBaseAdapter.getSqlQueryData("  SELECT  Pkid,Title,Description As Detail,Wheres,StartDate,EndDate,StartTime,EndTime from CalenderEvent where  Pkid=?", new String[] { MessageId });
		if (mCursor.getCount() > 0) {


			String FDate="",TDate="";
			String date_format_string = "dd MMMM, yyyy";
			Date data = null;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				data = sdf.parse(mCursor.getString(mCursor.getColumnIndex("StartDate")));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
			String year = yearFormat.format(data);
			SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
			String mon = monthFormat.format(data);
			SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
			String day = dayFormat.format(data);

			Calendar _calendar = Calendar.getInstance(Locale.getDefault());
			_calendar.set(Integer.parseInt(year), Integer.parseInt(mon) - 1, Integer.parseInt(day));
			 FDate=DateFormat.format(date_format_string, _calendar.getTime()).toString();

			// End date

			data = null;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				data = sdf.parse(mCursor.getString(mCursor.getColumnIndex("EndDate")));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			 yearFormat = new SimpleDateFormat("yyyy");
			 year = yearFormat.format(data);
			 monthFormat = new SimpleDateFormat("MM");
			 mon = monthFormat.format(data);
			 dayFormat = new SimpleDateFormat("dd");
			 day = dayFormat.format(data);

			 _calendar = Calendar.getInstance(Locale.getDefault());
			_calendar.set(Integer.parseInt(year), Integer.parseInt(mon) - 1, Integer.parseInt(day));
			TDate = DateFormat.format(date_format_string, _calendar.getTime()).toString();

			txtTitle.setText(mCursor.getString(mCursor.getColumnIndex("Title")));
			// The date line shows the end date followed by EndTime; the full date range goes to
			// txtDuration and the time range to txtDuedate.
			txtDate.setText(TDate  + " " +mCursor.getString(mCursor.getColumnIndex("EndTime")));
			txtUserMessage.setText(mCursor.getString(mCursor.getColumnIndex("Detail")));
			txtOrgName.setText(com.getOrgName(view.getContext(), OrgId));

			LinearLayout linAttch = (LinearLayout) view.findViewById(R.id.linAttch);
			linAttch.setVisibility(View.GONE);


			// Html.fromHtml renders the labels and values in bold.
			txtDuration.setText(Html.fromHtml("<b>Date : " + FDate + " to " + TDate + " " + "</b>"));
			txtDuedate.setText(Html.fromHtml("<b>Time : " + mCursor.getString(mCursor.getColumnIndex("StartTime")) + " to " + mCursor.getString(mCursor.getColumnIndex("EndTime")) + "</b>"));
			txtDuedate.setVisibility(View.VISIBLE);
			// The amount block is reused here to show the event location.
			linAmount.setVisibility(View.VISIBLE);
			txtAmount.setText(Html.fromHtml("<b>Location : " + mCursor.getString(mCursor.getColumnIndex("Wheres")) + "</b>"));


		}

		LinearLayout linDateStruct = (LinearLayout) view.findViewById(R.id.linDateStruct);
		linDateStruct.setVisibility(View.VISIBLE);

	}
	
	// cancelAll removes every notification this app has posted, not only one tied to this message.
	NotificationManager notificationManager = (NotificationManager) view.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
	notificationManager.cancelAll();


	// Built once per view creation and shared with DownloadingFiles: shown in onPreExecute,
	// advanced in onProgressUpdate, dismissed in onPostExecute. It is horizontal and not
	// cancelable, so the user waits until the download ends.
	progressDialog = new ProgressDialog(fv.getContext());
	progressDialog.setMessage("Downloading file...");
	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	progressDialog.setCancelable(false);
	
	return view;}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		 super.onActivityCreated(savedInstanceState);
		 
		 // getDialog is null when the fragment is embedded in a layout rather than shown as a
		 // dialog, and the window styling is then skipped.
		 if(getDialog()==null)
			    return;
		 // On API 21 and later the window is made to draw its own status bar background so
		 // setStatusBarColor can apply TabSColor; the window is stretched to full screen and the
		 // Fadein animation set again.
		 if(Build.VERSION.SDK_INT >=21)
        	{
			 
				   getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				 getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				 getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
				 getDialog().getWindow().setLayout(
			    		    ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
			    	 getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
        				}
		 
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)  {
		
		// Both items come from a menu inflated elsewhere, so each is null-checked before item_edit
		// is shown and ic_sort is hidden.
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
	
	/**
	 * Holds the number of bytes from the most recent read in the DownloadingFiles loop.
	 */
	int count = 0;
	private ProgressDialog progressDialog;
     
					/**
					 * Takes one URL string, saves it in the public Downloads folder under its last
					 * path segment, publishes percentage strings while copying, and opens the
					 * saved file in onPostExecute. doInBackground always returns null, so the
					 * result passed to onPostExecute is unused.
					 */
					public class DownloadingFiles extends AsyncTask<String, String, String> {
					public File file;
					InputStream is;
					/**
					 * Set in doInBackground and read in onPostExecute to rebuild the same file
					 * path; AsyncTask runs onPostExecute only after doInBackground has returned.
					 */
					private String name = "";

					@SuppressLint("SimpleDateFormat")
					@Override
				    protected String doInBackground(String... ApkPath) {
						
						// The public Downloads folder is created when it does not exist yet.
						File folder = new File(Environment.getExternalStoragePublicDirectory(
							    Environment.DIRECTORY_DOWNLOADS), "");
						if (!folder.exists()){
							folder.mkdirs();
						}
								
						
						
 					   // get the filename from url
						OutputStream output = null;
							
							// Only the last segment of the URL names the file, so two attachments
							// with the same final name save to the same path.
							name=new File(ApkPath[0]).getName();
							
								
								File dvp = new File(Environment.getExternalStoragePublicDirectory(
									    Environment.DIRECTORY_DOWNLOADS), name);
								// A file already at that path is deleted first, so the new
								// download does not open stale content.
								if(dvp.exists())
								{
									 dvp = new File(dvp.getPath());
								        dvp.delete();
								}
								
						          try {
						        	  		
						        	    // The connection opened here is used only to read the
						        	    // content length; the bytes are read through
						        	    // url.openStream, which opens a second connection.
						        	    URL url = new URL(ApkPath[0]);
						                //create the new connection
						                URLConnection urlConnection = (URLConnection) url.openConnection();

						                urlConnection.connect();

						                //this is the total size of the file
						                int lengthofFile = urlConnection.getContentLength();

						                Log.d("ANDRO_ASYNC", "Length of file: " + lengthofFile);
						                
						                // download the file
						                InputStream input = new BufferedInputStream(url.openStream());
						                 output= new FileOutputStream(dvp);						 
						                byte data[] = new byte[1024];
						                long total = 0;
						                // Progress is total*100/lengthofFile in long arithmetic
						                // before the cast: after 3072 of 10240 bytes, 307200/10240
						                // gives "30".
						                while ((count = input.read(data)) != -1) {
						                    total += count;
						                    // publishing the progress....
						                    
						                    publishProgress(""+(int)((total*100)/lengthofFile));
						                    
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

						return null;
						}
					/**
					 * The name is URL-encoded with "+" turned into "%20" so spaces are sent as %20
					 * to MimeTypeMap.getFileExtensionFromUrl; the result is lowercased. Example:
					 * "Report 1.PDF" encodes to "Report%201.PDF", yielding "PDF" and then "pdf".
					 */
					@SuppressLint("DefaultLocale")
					public String getExtension(String uri) {
		              String mimeType = null, eencode="";
		                try {
		                	eencode = URLEncoder.encode(uri, "UTF-8").replace("+", "%20");
		                } catch (UnsupportedEncodingException e) {
		                	eencode = uri;
		                }
		               
		               
		                mimeType = MimeTypeMap.getFileExtensionFromUrl(eencode);

		                return mimeType.toLowerCase();
		            }


						@SuppressLint("DefaultLocale")
						@Override
					   protected void onPreExecute() {
							super.onPreExecute();
							progressDialog.show();
						}
						
						
						@SuppressLint("DefaultLocale")
						@Override
					   protected void onPostExecute(String result) {
							progressDialog.dismiss();

							
							File dvp = new File(Environment.getExternalStoragePublicDirectory(
								    Environment.DIRECTORY_DOWNLOADS), name);
						
							String FinalEX=	getExtension(dvp.getName());
								FinalEX= FinalEX.toLowerCase();
					
					
							// Unknown extensions are looked up in MimeTypeMap, falling back to any type
							String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FinalEX) != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(FinalEX) : "*/*";
							
							if (dvp.exists()) {
								if(FinalEX.equals("docx") || FinalEX.equals("doc"))
								{
									mime="application/msword";
								}
								else if(FinalEX.equals("pdf"))
								{
									mime="application/pdf";
								}
								else if(FinalEX.equals("txt") || FinalEX.equals("csv"))
								{
									mime="text/plain";
								}
								else if(FinalEX.equals("xls") || FinalEX.equals("xlsx"))
								{
									mime="application/vnd.ms-excel";
								}
								
								else if(FinalEX.equals("ppt") || FinalEX.equals("pptx"))
								{
									mime="application/vnd.ms-powerpoint";
								}
								else if(FinalEX.equals("jpg") || FinalEX.equals("jpeg") || FinalEX.equals("png") || FinalEX.equals("bmp") || FinalEX.equals("gif"))
								{
									mime="image/*";
								}
								else if(FinalEX.equals("html") || FinalEX.equals("htm"))
								{
									mime="text/html";
								}
					
					
								// The file is passed as a file Uri with ACTION_VIEW; when no
								// installed app handles that type, ActivityNotFoundException is
								// caught and a toast names the mime type.
								Uri path = Uri.fromFile(dvp);
					            Intent intent = new Intent(Intent.ACTION_VIEW);
					            intent.setDataAndType(path,mime);
					            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					            try {
					            	getActivity().startActivity(intent);
					            }
					            catch (ActivityNotFoundException e) {
					                Toast.makeText(getActivity(), "No Application Available to View " + mime, Toast.LENGTH_SHORT).show();
					            }
					   }
						}
					
						
						/**
						 * Runs on the UI thread, parsing the percentage string back to an int for
						 * the progress bar.
						 */
						@Override
									protected void onProgressUpdate(String... values) {
										Log.d("ANDRO_ASYNC", values[0]);
										progressDialog.setProgress(Integer.parseInt(values[0]));
									}
		
					}
	}
