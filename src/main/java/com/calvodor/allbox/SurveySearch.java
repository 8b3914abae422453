/*
 * Shows a full-screen dialog that lists surveys matching a search text and an optional date range
 * for the organisation named in the fragment arguments. onCreateView reads the arguments, opens
 * the local database and picks theme colors from the organisation's panel or from the defaults. It
 * then starts one of two searches: filldetails posts the query to a web API when SearchType is
 * "1", and filldetailsoffline queries the local SurveyQuestion table otherwise. Each search runs
 * on a worker thread that fills the shared mItems list and then posts a message to a Handler,
 * which shows either the list or the no-results panel. Tapping a row opens a searchsurveydet
 * dialog with that survey's details.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Colors and search fields are filled in onCreateView and read later by onActivityCreated, the
 * click listeners and the worker threads, so onCreateView has to run before any of them.
 */
public class SurveySearch  extends DialogFragment{
String err;
TextView tv;
/**
 * Panel shown instead of the list when a search finds nothing.
 */
LinearLayout lmtError;
/**
 * Theme colors as text for Color.parseColor; "" means not yet found, which is what the
 * DefaultColor fallback in onCreateView tests for.
 */
String TextColor="",LineColor="",TabColor="",TabSColor="";
/**
 * Local database opened in onCreateView and used by both searches and by the row taps of the
 * offline list.
 */
DataBaseAdapter DataBaseAdapter;
ListView GvInboxMsg;
Globledec gdc;
/**
 * Search results, written by a worker thread and read by that thread's Handler after the thread
 * posts its message; positions in this list match the positions passed to onItemClick.
 */
private ArrayList<surveysearchbind> mItems = new ArrayList<surveysearchbind>();
/**
 * Organisation id from the arguments; every local query passes it through sqlInteger, and the web
 * search sends it as it is.
 */
private String OrgId;
/**
 * Search text with each single quote doubled so it can sit inside a quoted SQL literal; the web
 * search sends this doubled form too.
 */
private String SearchText;
/**
 * "1" selects the web search and any other value the local one; it stays null when the argument is
 * empty.
 */
private String SearchType;
/**
 * Start of the date range as dd/MM/yyyy text; empty means no date filter, and ToDate is only read
 * when this is set.
 */
private String FromDate;
private String ToDate;
@Override
public Dialog onCreateDialog(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The style is set before super.onCreateDialog builds the dialog, because DialogFragment
	// applies its style at that point.
	setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
	Dialog dialog = super.onCreateDialog(savedInstanceState);
	// Uses the Fadein style for the window's enter and exit animations.
	dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
	return dialog;
}
@SuppressLint("InlinedApi")
@Override
public void onStart() {
super.onStart();getDialog();}
@Override
public void onActivityCreated(Bundle savedInstanceState) {
super.onActivityCreated(savedInstanceState);
// Runs after onCreateView, so TabSColor already holds a color from the panel or the defaults;
// Color.parseColor throws on an empty or malformed string. The window calls used here need API 21.
if (getDialog() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	// Let the window draw the status bar background in the tab color
	getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	// Make dialog fade
	getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
	// Fullscreen
	getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
	}
}
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
@Override
public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
	final SurveySearch search=this;
	final View root = inflater.inflate(R.layout.surveysearch, container, false);
	try {
	// Reads the theme's action bar height so the header row matches it; any failure here is
	// ignored and the layout's own height is kept.
	final TypedArray styledAttributes = root.getContext().getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
	int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
	styledAttributes.recycle();
	RelativeLayout linTopHeader = (RelativeLayout) root.findViewById(R.id.buttonlayout);
	linTopHeader.setVisibility(View.VISIBLE);
	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, mActionBarSize);
	linTopHeader.setLayoutParams(layoutParams);
	} catch (Exception e1) {
	}
	// Argument handling, database setup, colors and the search start all share this try, so an
	// exception anywhere stops the remaining steps, but the inflated root is still returned.
	try {
	final Bundle argsM = getArguments();
	if (argsM!=null){
		// When OrgId is present, SearchText, FromDate, ToDate and SearchType must be present too;
		// a missing one makes getString return null and the equals call throws.
		if(argsM.getString("OrgId")!=null){
			if(!argsM.getString("OrgId").equals("")){
				OrgId=argsM.getString("OrgId");
			}
			if(!argsM.getString("SearchText").equals("")){
				// Doubling each quote keeps the SQL string literals built later intact, e.g. it's
				// becomes it''s.
				SearchText=argsM.getString("SearchText").replace("'","''");
			}else{
				SearchText="";
			}
			
			if(!argsM.getString("FromDate").equals("")){
				FromDate=argsM.getString("FromDate");
			}else{
				FromDate="";
			}
			if(!argsM.getString("ToDate").equals("")){
				ToDate=argsM.getString("ToDate");
			}else{
				ToDate="";
			}
			// SearchType is only set when non-empty; left null, the equals call further down
			// throws and no search starts.
			if(!argsM.getString("SearchType").equals("")){
				SearchType=argsM.getString("SearchType");
			}
		}
	}
			// The adapter is opened once here and shared by the searches and row taps that follow.
			DataBaseAdapter = new DataBaseAdapter(root.getContext(),"");
			DataBaseAdapter=DataBaseAdapter.open();
			lmtError  = (LinearLayout) root.findViewById(R.id.lmtError);
			tv  = (TextView) root.findViewById(R.id.texError);
			err=argsM.getString("SearchText");
			// Text shown in the no-results panel.
			tv.setText("No results found\nfor your searched criteria");
			
			GvInboxMsg	= (ListView) root.findViewById(android.R.id.list);   
			TextView txtSearch  = (TextView) root.findViewById(R.id.txtSearch);
			txtSearch.setText(argsM.getString("SearchText"));
			// OrgId is read again here with the same empty check as above, so an empty argument
			// keeps the value set above.
			Bundle b = getArguments();
			if (b != null && !"".equals(b.getString("OrgId"))) {
				OrgId = b.getString("OrgId");
			}
			// Colors come from the organisation's own panel when it has any rows; every color it
			// lacks comes from DefaultColor. Types used: 4 text, 2 tab, 3 status bar and back
			// press, 5 line.
			Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+ sqlInteger(OrgId), null);
			// The first query only checks whether the organisation has any panel rows; each later
			// query fetches one color type, and a type with no row keeps its "" value.
			if(cursor.getCount() > 0){
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+ sqlInteger(OrgId)+" and Type=4", null);
				if (cursor.getCount() > 0) {
					// Reads the row the cursor is on without a move call; every cursor read in
					// this class follows the same pattern.
					TextColor = cursor.getString(cursor.getColumnIndex("Color"));
				}
				
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+ sqlInteger(OrgId)+" and Type=2", null);
				if (cursor.getCount() > 0) {
					TabColor = cursor.getString(cursor.getColumnIndex("Color"));
				}		
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+ sqlInteger(OrgId)+" and Type=3", null);
				if (cursor.getCount() > 0) {
					TabSColor = cursor.getString(cursor.getColumnIndex("Color"));
				}		
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+ sqlInteger(OrgId)+" and Type=5", null);
				if (cursor.getCount() > 0) {
					LineColor = cursor.getString(cursor.getColumnIndex("Color"));
				}
			}
			// Any color still empty is taken from the DefaultColor row the cursor is on, while
			// colors already found in the panel are kept.
			if(TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("")){
				Cursor cursorcolor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
				if(cursorcolor.getCount() > 0){
					 if(TabColor.equals("")) TabColor=cursorcolor.getString(cursorcolor.getColumnIndex("TabColor"));
					 if(TabSColor.equals("")) TabSColor=cursorcolor.getString(cursorcolor.getColumnIndex("TabSColor"));
					 if(LineColor.equals("")) LineColor=cursorcolor.getString(cursorcolor.getColumnIndex("LineColor"));
					 if(TextColor.equals("")) TextColor=cursorcolor.getString(cursorcolor.getColumnIndex("TextColor"));
				}
		   }
			int sdk = android.os.Build.VERSION.SDK_INT;
			RelativeLayout lin1 = (RelativeLayout) root.findViewById(R.id.buttonlayout);
			// View.setBackground only exists from API 16, so older versions use
			// setBackgroundDrawable.
			if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				lin1.setBackgroundDrawable( new ColorDrawable(Color.parseColor(TabColor)));
			} else {
				lin1.setBackground(new ColorDrawable(Color.parseColor(TabColor)));
			}
			ImageView backcal;
			backcal  = (ImageView) root.findViewById(R.id.backcal);
			// The back button sets OrgTabs.exists to 0, paints itself with TabSColor as a press
			// effect and closes this dialog.
			backcal.setOnClickListener(new OnClickListener(){
	   			@Override
	   			@SuppressLint("NewApi")
				public void onClick(View v) {
	   			OrgTabs.exists=0;
	   			if(Build.VERSION.SDK_INT<16){
	   				v.setBackgroundDrawable( new ColorDrawable(Color.parseColor(TabSColor)));
	   			}else{
	   				v.setBackground(new ColorDrawable(Color.parseColor(TabSColor)));
	   			}
	   			search.dismiss();
	   }        });
			// SearchType "1" runs the web search; any other non-null value runs the search on the
			// local tables.
			if(SearchType.equals("1")){
				filldetails(root,TextColor,LineColor);
			}else{
				filldetailsoffline(root,TextColor,LineColor);
			}
			
			
	} catch (Exception e1) {
	}
return root;
}

/**
 * Renders an id for direct use in SQL text: null becomes the keyword null, otherwise the trimmed
 * text is parsed as a long and printed back, so " 042 " becomes "42". Text that is not a whole
 * number throws NumberFormatException, which ends the caller's try block.
 */
private static String sqlInteger(String value) {
	return value == null ? "null" : String.valueOf(Long.parseLong(value.trim()));
}

@SuppressLint("SimpleDateFormat")
private void filldetailsoffline(final View root, final String textColor2, final String lineColor2) {
	final ProgressBar progressBar1 = (ProgressBar) root.findViewById(R.id.progressBar1);
	Thread mSplashThread = new Thread() {
		@SuppressLint("HandlerLeak")
		private final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
			  // Only "1" is ever posted by this thread, and only after mItems is complete, so
			  // reading mItems here sees every row.
			  String aResponse = msg.getData().getString("message");
			  if((null != aResponse))
			  {
				if(aResponse!="")
				{
					// With rows, the list replaces the no-results panel and gets the
					// outboxridclass adapter; with none, the panel is shown and the list hidden.
					// The progress bar is hidden in both cases.
					if(mItems.size()>0){
						GvInboxMsg.setVisibility(ListView.VISIBLE);
						lmtError.setVisibility(LinearLayout.GONE);
						GvInboxMsg.setAdapter(new outboxridclass(root.getContext(),mItems,TextColor,LineColor));
						GvInboxMsg	.setSmoothScrollbarEnabled(true);
						GvInboxMsg.setOnItemClickListener(new OnItemClickListener(){
								@Override
								@SuppressLint("NewApi")
							public void onItemClick(AdapterView<?> parent, View v,
										int position, long id) { 
								try{
									webservicecall com= new webservicecall();
									// Type holds the row's IsAnswer value; "1" needs a working
									// connection, checked through CheckConnection, before the
									// detail dialog opens, while any other value opens it
									// directly.
									if(mItems.get(position).getType().equals("1")){
										if(com.CheckConnection(getActivity()).equals("1")){
											searchsurveydet fragment = new searchsurveydet();
											Bundle args = new Bundle();
											args.putString("StartDate",mItems.get(position).getStartDate());
											args.putString("EndDate",mItems.get(position).getEndDate());
											args.putString("Question",mItems.get(position).getQuestion());
											args.putString("SubJect",mItems.get(position).getSubject());
											args.putString("lifetime",mItems.get(position).getIsLifeTime());
											
											// Builds the Option argument from every answer of the
											// question, one "#AnsId/Answer" part per row, so
											// answers 5 "Yes" and 6 "No" give "#5/Yes#6/No". The
											// do/while reads the current row before moving, so the
											// first answer is included.
											Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT AnsId,Answer from SurveyQueOption where  QueId="+sqlInteger(mItems.get(position).getQueId())+" and OrgId="+sqlInteger(OrgId), null);
											String option="";
											
											do{
												option=option+"#"+cursor.getString(cursor.getColumnIndex("AnsId"))+"/"+cursor.getString(cursor.getColumnIndex("Answer"));
											}while(cursor.moveToNext());
											
											args.putString("Option",option);
											args.putString("OrgId",mItems.get(position).getOrgId());
											args.putString("SubMemId",mItems.get(position).getSubMemId());
											args.putString("IsAnswer",mItems.get(position).getType());
											args.putString("MessageId",mItems.get(position).getQueId());
											args.putString("IsResultShow",mItems.get(position).getIsResultShow());
											fragment.setArguments(args);
											// The detail dialog is shown through the activity's
											// fragment manager, not as a child of this dialog.
											FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
											fragment.show(ft, "searchoffreqdetails");
										}else{
											Toast.makeText(getActivity(), "We cannot connect to the internet at this time. Please try again",Toast.LENGTH_LONG).show();
										}
										
									}else{
										searchsurveydet fragment = new searchsurveydet();
										Bundle args = new Bundle();
										args.putString("StartDate",mItems.get(position).getStartDate());
										args.putString("EndDate",mItems.get(position).getEndDate());
										args.putString("Question",mItems.get(position).getQuestion());
										args.putString("SubJect",mItems.get(position).getSubject());
										args.putString("lifetime",mItems.get(position).getIsLifeTime());
										args.putString("SubMemId",mItems.get(position).getSubMemId());
										// Same option string as in the branch above, built the
										// same way.
										Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT AnsId,Answer from SurveyQueOption where  QueId="+sqlInteger(mItems.get(position).getQueId())+" and OrgId="+sqlInteger(OrgId), null);
										String option="";
										do{
											option=option+"#"+cursor.getString(cursor.getColumnIndex("AnsId"))+"/"+cursor.getString(cursor.getColumnIndex("Answer"));
										}while(cursor.moveToNext());
										
										args.putString("Option",option);
										args.putString("OrgId",mItems.get(position).getOrgId());
										args.putString("IsAnswer",mItems.get(position).getType());
										args.putString("MessageId",mItems.get(position).getQueId());
										args.putString("IsResultShow",mItems.get(position).getIsResultShow());
										fragment.setArguments(args);
										FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
										fragment.show(ft, "searchoffreqdetails");
									}
								}catch(Exception e){
									e.printStackTrace();
								}
								}
								});
						progressBar1.setVisibility(ProgressBar.GONE);
					}else{
						progressBar1.setVisibility(ProgressBar.GONE);
						lmtError.setVisibility(LinearLayout.VISIBLE);
						GvInboxMsg.setVisibility(ListView.GONE);
					}
					
					}else{
						Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again", Toast.LENGTH_LONG).show();	
					}
				}
		}
		};
		@Override
		public void run() {
			try{
				Calendar newDate;
				Cursor cursor;
				// A date filter applies only when FromDate is set; both ends are parsed from
				// dd/MM/yyyy.
				if(!FromDate.equals("")){
					 Date d=new Date();
					 // sdf turns both Calendars into yyyy-MM-dd text, the form SQLite's DATE()
					 // reads.
					 SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		    		 // newDate starts at the current time, so if FromDate cannot be parsed the
		    		 // range starts today; the same holds for ToDate and newDate1.
		    		 newDate  = Calendar.getInstance();
		    		 SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
		    		 Date parsedDate=null;		    		 		
		    			 try {
		    				 parsedDate = dateFormatter.parse(FromDate); 
		    				 java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy");
		    				 String years = df.format(parsedDate);
		    				 java.text.SimpleDateFormat df1 = new java.text.SimpleDateFormat("MM");
		    				 String mm = df1.format(parsedDate);
		    				 java.text.SimpleDateFormat df2 = new java.text.SimpleDateFormat("dd");
		    				 String dd = df2.format(parsedDate);
							 // Year, month and day are read back as text and set on the Calendar;
							 // the month is reduced by one because Calendar months start at 0, so
							 // "03" becomes 2.
							 newDate.set(Integer.parseInt(years),  Integer.parseInt(mm)-1, Integer.parseInt(dd));
						} catch (ParseException e) {
							e.printStackTrace();
						}  
		    		
		    		 Calendar newDate1  = Calendar.getInstance();  
		    		 
		    			 try {
		    				 parsedDate = dateFormatter.parse(ToDate); 
		    				 java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy");
		    				 String years = df.format(parsedDate);
		    				 java.text.SimpleDateFormat df1 = new java.text.SimpleDateFormat("MM");
		    				 String mm = df1.format(parsedDate);
		    				 java.text.SimpleDateFormat df2 = new java.text.SimpleDateFormat("dd");
		    				 String dd = df2.format(parsedDate);
		    				 newDate1.set(Integer.parseInt(years),  Integer.parseInt(mm)-1, Integer.parseInt(dd));
						} catch (ParseException e) {
							e.printStackTrace();
						}  
		    			 
		    			 
		    			 // Matches surveys of this organisation whose Subject or Question contains
		    			 // the text, with StartDate between the two dates inclusive, and keeps
		    			 // only active, undeleted rows, earliest EndDate first. An empty
		    			 // SearchText gives '%%', which matches any non-null value.
		    			 cursor = DataBaseAdapter.getSqlQueryData(" SELECT Pkid,QueId,Question,EndDate,Subject,IsAnswer,OrgId,StartDate,IsLifeTimeEvent,SubMemId,IsAll,IsResultShow from SurveyQuestion where  OrgId="+sqlInteger(OrgId)+ " and (Subject like '%"+SearchText+"%' or Question like '%"+SearchText+"%')" +
		    			 		"  and DATE(StartDate) >=  DATE('"+sdf.format(newDate.getTime())+"') and  DATE(StartDate) <=  DATE('"+sdf.format(newDate1.getTime())+"') and IsActive='true' and IsDeleted='false' order by EndDate ASC", null);
				}else{
					 // Without dates, the same text, active and deleted filters apply with no
					 // StartDate range.
					 cursor = DataBaseAdapter.getSqlQueryData(" SELECT Pkid,QueId,Question,EndDate,Subject,IsAnswer,OrgId,StartDate,IsLifeTimeEvent,SubMemId,IsAll,IsResultShow from SurveyQuestion where  OrgId="+sqlInteger(OrgId)+ " and (Subject like '%"+SearchText+"%' or Question like '%"+SearchText+"%') and IsActive='true' and IsDeleted='false' order by EndDate ASC", null);
				}
				  // Each row becomes one surveysearchbind appended to mItems; this method does not
				  // clear the list before adding.
				  if (cursor.getCount() > 0) {
					 String dateTemplate="dd MMMM, yyyy";
				  	 do {
				  		surveysearchbind obj = new surveysearchbind();
						obj.setQueIds(cursor.getString(cursor.getColumnIndex("QueId")));
						obj.setSubject(cursor.getString(cursor.getColumnIndex("Subject")));
						obj.setIsLifeTime(cursor.getString(cursor.getColumnIndex("IsLifeTimeEvent")));
						obj.setOrgId(cursor.getString(cursor.getColumnIndex("OrgId")));	
						obj.setQuestion(cursor.getString(cursor.getColumnIndex("Question")));
						Date aDate=null;
						try {
						SimpleDateFormat aFormatter = new SimpleDateFormat("yyyy-MM-dd");
						// StartDate is stored as yyyy-MM-dd and shown as "dd MMMM, yyyy" with the
						// full month name. A value that fails to parse leaves aDate null, format
						// then throws, and the search ends without posting a message.
						aDate = aFormatter.parse(cursor.getString(cursor.getColumnIndex("StartDate")));
						} catch (ParseException e) {
						e.printStackTrace();
						}
						java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy");
						String years = df.format(aDate);
						java.text.SimpleDateFormat df1 = new java.text.SimpleDateFormat("MM");
						String mm = df1.format(aDate);
						java.text.SimpleDateFormat df2 = new java.text.SimpleDateFormat("dd");
						String dd = df2.format(aDate);
						Calendar _calendar = Calendar.getInstance(Locale.getDefault());
						_calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
						// The variable named EndDate first holds the formatted start date and is
						// reused for the end date below.
						String EndDate = android.text.format.DateFormat.format(dateTemplate, _calendar.getTime()).toString();  
						obj.setStartDate(EndDate);
						
						    aDate=null;
						try {
						SimpleDateFormat aFormatter = new SimpleDateFormat("yyyy-MM-dd");
						aDate = aFormatter.parse(cursor.getString(cursor.getColumnIndex("EndDate")));
						} catch (ParseException e) {
						e.printStackTrace();
						}
						 df = new java.text.SimpleDateFormat("yyyy");
						  years = df.format(aDate);
						 df1 = new java.text.SimpleDateFormat("MM");
						 mm = df1.format(aDate);
						 df2 = new java.text.SimpleDateFormat("dd");
						 dd = df2.format(aDate);
						 _calendar = Calendar.getInstance(Locale.getDefault());
						_calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
						 EndDate = android.text.format.DateFormat.format(dateTemplate, _calendar.getTime()).toString();  
						 obj.setEndDate(EndDate);
						obj.setIsLifeTime(cursor.getString(cursor.getColumnIndex("IsLifeTimeEvent")));
						// IsAnswer becomes the item type, which decides on tap whether a
						// connection check is needed.
						obj.setType(cursor.getString(cursor.getColumnIndex("IsAnswer")));
						obj.setIsRead("0");
						obj.setImgType("S");
						obj.setSubMemId(cursor.getString(cursor.getColumnIndex("SubMemId")));
						obj.setIsResultShow(cursor.getString(cursor.getColumnIndex("IsResultShow")));
						mItems.add(obj);
					 } while (cursor.moveToNext());
				  }
				// Posted only after the loop, so the handler sees the finished list; on an
				// exception nothing is posted and the progress bar stays visible.
				threadMsg("1");
			}catch(Exception e){
				e.printStackTrace();
			}
		}
			// Sends non-empty text to the UI-thread Handler under the key "message"; empty text is
			// not sent.
			private void threadMsg(String msg)
			{
			  if(!msg.equals(null)&&!msg.equals(""))
			  {
				Message msgObj = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putString("message",msg);
				msgObj.setData(b);
				handler.sendMessage(msgObj);
			  }
			}
		};
		mSplashThread.start();
		
}

@SuppressLint("SimpleDateFormat")
private void filldetails(final View root, String textColor, String lineColor) {
	try{
		final ProgressBar progressBar1 = (ProgressBar) root.findViewById(R.id.progressBar1);
		Thread mSplashThread = new Thread() {
			@SuppressLint("HandlerLeak")
			private final Handler handler = new Handler(){
				@Override
				public void handleMessage(Message msg)
				{
				  String aResponse = msg.getData().getString("message");
				  if((null != aResponse))
				  {
					// "1" means the search ran, and "0" that it failed.
					if(aResponse.equals("1"))
					{
						// Shows the results with the surveybind adapter, or the no-results panel
						// when the list is empty.
						if(mItems.size()>0){
							GvInboxMsg.setVisibility(ListView.VISIBLE);
							lmtError.setVisibility(LinearLayout.GONE);
							GvInboxMsg.setAdapter(new surveybind(root.getContext(),mItems,TextColor,LineColor));
							GvInboxMsg	.setSmoothScrollbarEnabled(true);
							GvInboxMsg.setOnItemClickListener(new OnItemClickListener(){
									@Override
									@SuppressLint("NewApi")
								public void onItemClick(AdapterView<?> parent, View v,
											int position, long id) { 
										try{
											webservicecall com= new webservicecall();
											// Type "1" needs a connection before the dialog opens;
											// other types open it at once with the same arguments.
											if(mItems.get(position).getType().equals("1")){
												if(com.CheckConnection(getActivity()).equals("1")){
													searchsurveydet fragment = new searchsurveydet();
													Bundle args = new Bundle();
													args.putString("StartDate",mItems.get(position).getStartDate());
													args.putString("EndDate",mItems.get(position).getEndDate());
													args.putString("Question",mItems.get(position).getQuestion());
													args.putString("SubJect",mItems.get(position).getSubject());
													// Here the options come from the Answer field of the
													// response, not from the local SurveyQueOption table
													// as in the offline list.
													args.putString("Option",mItems.get(position).getAnswer());
													args.putString("OrgId",mItems.get(position).getOrgId());
													args.putString("IsAnswer",mItems.get(position).getType());
													args.putString("MessageId",mItems.get(position).getQueId());
													args.putString("lifetime",mItems.get(position).getIsLifeTime());
													args.putString("SubMemId",mItems.get(position).getSubMemId());
													args.putString("IsResultShow",mItems.get(position).getIsResultShow());
													fragment.setArguments(args);
													FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
													fragment.show(ft, "searchoffreqdetails");
												}else{
													Toast.makeText(getActivity(), "We cannot connect to the internet at this time. Please try again",Toast.LENGTH_LONG).show();
												}
												
											}else{
												searchsurveydet fragment = new searchsurveydet();
												Bundle args = new Bundle();
												args.putString("StartDate",mItems.get(position).getStartDate());
												args.putString("EndDate",mItems.get(position).getEndDate());
												args.putString("Question",mItems.get(position).getQuestion());
												args.putString("SubJect",mItems.get(position).getSubject());
												args.putString("Option",mItems.get(position).getAnswer());
												args.putString("OrgId",mItems.get(position).getOrgId());
												args.putString("IsAnswer",mItems.get(position).getType());
												args.putString("MessageId",mItems.get(position).getQueId());
												args.putString("lifetime",mItems.get(position).getIsLifeTime());
												args.putString("SubMemId",mItems.get(position).getSubMemId());
												args.putString("IsResultShow",mItems.get(position).getIsResultShow());
												fragment.setArguments(args);
												FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
												fragment.show(ft, "searchoffreqdetails");
											}
										}catch(Exception e){
											e.printStackTrace();
										}
									}
									});
							
							progressBar1.setVisibility(ProgressBar.GONE);
						}else{
							progressBar1.setVisibility(ProgressBar.GONE);
							lmtError.setVisibility(LinearLayout.VISIBLE);
							GvInboxMsg.setVisibility(ListView.GONE);
						}
					}else{
						// A "0" message hides the progress bar and shows an error toast.
						progressBar1.setVisibility(ProgressBar.GONE);
						Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again,", Toast.LENGTH_LONG).show();	
					}
				}
			}
		};
		@Override
		public void run() {
			try{
				// Cleared first so a repeated search does not keep earlier results.
				mItems.clear();
				webservicecall com= new webservicecall();
				// With OrgId "0" the request is skipped and no message is posted, so the progress
				// bar stays; a null OrgId throws and posts "0".
				if(!OrgId.equals("0"))
				{
					String EndDate1="";
					 String dateTemplate1="dd MMMM, yyyy";
				    Calendar _calendar;
					 List<NameValuePair> params = new ArrayList<NameValuePair>();
					String Userids="";
					String FUserids="",sSubMemId="",SubMemId="";
					// do/while reads the current row before moving, so the first member is
					// included. Empty and "null" UserIds are left out of both lists so that the
					// two lists stay in step. A box installed only through a share has no row.
					Cursor curCategory = DataBaseAdapter.getSqlQueryData("Select UserId,SubmemId FROM OrganizationIU where OrgId="+sqlInteger(OrgId)+" and IsInstall='I' and  SharedType='M' ", null);
					if(curCategory.getCount()>0) do{
							if(!curCategory.getString(curCategory.getColumnIndex("UserId")).equals("") && !curCategory.getString(curCategory.getColumnIndex("UserId")).equals("null")){
								FUserids=FUserids+","+curCategory.getString(curCategory.getColumnIndex("UserId"));
								sSubMemId=sSubMemId+","+curCategory.getString(curCategory.getColumnIndex("SubmemId"));
							}
					}while(curCategory.moveToNext());
					// Example: member rows with UserId 11 and SubmemId 3, then UserId 12 and
					// SubmemId 4, give FUserids "11,12" and sSubMemId "3,4" once the leading comma
					// is cut, then "*11,12" and "*3,4" until the step below removes the star.
					if(!FUserids.equals("")){
						FUserids = FUserids.substring(1,FUserids.length());
						sSubMemId = sSubMemId.substring(1,sSubMemId.length());
						Userids=Userids+"*"+FUserids;
						SubMemId=SubMemId+"*"+sSubMemId;
					}
						// Removes the "*" prefix added above. When no member was collected,
						// SubMemId and Userids stay "" and are sent empty.
						if(!SubMemId.equals("")) SubMemId = SubMemId.substring(1,SubMemId.length());
						if(!Userids.equals("")) Userids = Userids.substring(1,Userids.length());
						 // Form fields sent to the API: SearchText is the quote-doubled text, and
						 // UserId is the current user as returned by webservicecall.
						 params.add(new BasicNameValuePair("OrgId", OrgId));
						 params.add(new BasicNameValuePair("UserId", com.getUserId(root.getContext())));
						 params.add(new BasicNameValuePair("UserIds", Userids));
						 params.add(new BasicNameValuePair("SearchText", SearchText));
						 params.add(new BasicNameValuePair("SubMemId", SubMemId));
						 // FromDate in dd/MM/yyyy is re-sent as "dd MMMM, yyyy", and an empty
						 // FromDate sends an empty StartDate. If FromDate cannot be parsed,
						 // parsedDate stays null, format throws, and the run posts "0".
						 if(!FromDate.equals("")){
			    			     Date parsedDate=null;
			    			 	 try {
			    			 		 SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
			    					 parsedDate = dateFormatter.parse(FromDate); 
			    				 } catch (ParseException e) {
			    					 e.printStackTrace();
			    				 }  
			    			     java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy");
			    				 String years = df.format(parsedDate);
			    				 java.text.SimpleDateFormat df1 = new java.text.SimpleDateFormat("MM");
			    				 String mm = df1.format(parsedDate);
			    				 java.text.SimpleDateFormat df2 = new java.text.SimpleDateFormat("dd");
			    				 String dd = df2.format(parsedDate);
			    				 _calendar = Calendar.getInstance(Locale.getDefault());
								_calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
			    				 EndDate1 = android.text.format.DateFormat.format(dateTemplate1, _calendar.getTime()).toString();  
			    				 
			    			 }
						  params.add(new BasicNameValuePair("StartDate",EndDate1));
						  // ToDate is converted only when FromDate is set; otherwise EndDate is
						  // sent empty. If ToDate is empty or cannot be parsed, the range ends today,
						  // as in the offline search.
						  if(!FromDate.equals("")){
			    			     Date parsedDate=new Date();
			    			 	 try {
			    			 		 SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
			    					 parsedDate = dateFormatter.parse(ToDate); 
			    				 } catch (ParseException e) {
			    					 e.printStackTrace();
			    				 }  
			    				 java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy");
			    				 String years = df.format(parsedDate);
			    				 java.text.SimpleDateFormat df1 = new java.text.SimpleDateFormat("MM");
			    				 String mm = df1.format(parsedDate);
			    				 java.text.SimpleDateFormat df2 = new java.text.SimpleDateFormat("dd");
			    				 String dd = df2.format(parsedDate);
			    				 _calendar = Calendar.getInstance(Locale.getDefault());
								_calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
								EndDate1 = android.text.format.DateFormat.format(dateTemplate1, _calendar.getTime()).toString();  
							}
						  params.add(new BasicNameValuePair("EndDate",EndDate1));
						 // The API address is the azurestring resource followed by
						 // /api/searchsurvey/; the reply must be a JSON object holding a
						 // SurveyQuestion array, or the JSON calls throw and "0" is posted.
						 String jsonStr = com.CallApi(root.getResources().getString(R.string.azurestring)+"/api/searchsurvey/", params);
						JSONObject jsonObj = new JSONObject(jsonStr);
						JSONArray CalenderEvent = jsonObj.getJSONArray("SurveyQuestion");
					     for (int i = 0; i < CalenderEvent.length(); i++) {
					        // Each item has its own try, so one malformed item is skipped and the
					        // rest are still listed.
					        try{
						    	 JSONObject c = CalenderEvent.getJSONObject(i);
						    	 // IsAll "1" adds one list entry per installed member row of the
						    	 // item's OrgId, all alike except SubMemId, so three member rows
						    	 // give three entries. Otherwise the item gives one entry with the
						    	 // SubMemId from the response.
						    	 if(c.getString("IsAll").equals("1")){
						    		 Cursor curCategorys = DataBaseAdapter.getSqlQueryData("Select UserId,SubmemId FROM OrganizationIU where OrgId="+sqlInteger(c.getString("OrgId"))+" and IsInstall='I' and SharedType='M' ", null);
						    		 do{
						    			 surveysearchbind obj = new surveysearchbind();
							    		 String date = c.getString("StartDate");
										 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
										 // Dates arrive as year-month-day text with a midnight UTC
										 // time part that is cut off; split("-") then gives year,
										 // month and day, and the month is reduced by one for
										 // Calendar. Any other time part stays in the day text,
										 // parseInt throws, and the item is skipped.
										 String [] dateInString = date.replace("T00:00:00.000Z","").split("-");
										 Calendar newDate  = Calendar.getInstance();
										 newDate.set(Integer.parseInt(dateInString[0]),  Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2])); 
										 Date aDate=null;
										 try {
										 SimpleDateFormat aFormatter = new SimpleDateFormat("yyyy-MM-dd");
										 // The Calendar is printed as yyyy-MM-dd and parsed back
										 // to a Date, then split into year, month and day again to
										 // build the display text.
										 aDate = aFormatter.parse(sdf.format(newDate.getTime()));
										 } catch (ParseException e) {
										 e.printStackTrace();
										 }
										 java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy");
										 String years = df.format(aDate);
										 java.text.SimpleDateFormat df1 = new java.text.SimpleDateFormat("MM");
										 String mm = df1.format(aDate);
										 java.text.SimpleDateFormat df2 = new java.text.SimpleDateFormat("dd");
										 String dd = df2.format(aDate);
										 _calendar = Calendar.getInstance(Locale.getDefault());
										_calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
										 String dateTemplate="dd MMMM, yyyy";
										 String  EndDate = android.text.format.DateFormat.format(dateTemplate, _calendar.getTime()).toString();    
										 obj.setQueIds(c.getString("QueId"));
										 obj.setOrgId(c.getString("OrgId"));
										 obj.setQuestion(c.getString("Question"));
										 obj.setStartDate(EndDate);
										// For a lifetime event the end is the current moment, read
										// back through toLocaleString and the US pattern, plus 15
										// years. If that parse throws, newDate still holds the
										// start date, so the end becomes 15 years after the start.
										if(c.getString("IsLifeTimeEvent").equals("1")){
										try{
										SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss a", Locale.US);
										Date date1 = new Date();
										try {
											newDate.setTime(sdf1.parse(date1.toLocaleString()));
										} catch (ParseException e) {
											e.printStackTrace();
										}
										newDate.add(Calendar.YEAR, 15);
										}catch(NumberFormatException e){
											e.printStackTrace();
										}
										}else{
										// Otherwise EndDate is split the same way as StartDate.
										String date1 = c.getString("EndDate");
										String [] dateInString1 = date1.replace("T00:00:00.000Z","").split("-");
										 newDate  = Calendar.getInstance();
										newDate.set(Integer.parseInt(dateInString1[0]),  Integer.parseInt(dateInString1[1])-1, Integer.parseInt(dateInString1[2])); 
										}
											aDate=null;
											try {
											SimpleDateFormat aFormatter = new SimpleDateFormat("yyyy-MM-dd");
											aDate = aFormatter.parse(sdf.format(newDate.getTime()));
											} catch (ParseException e) {
											e.printStackTrace();
											}
											 java.text.SimpleDateFormat df3 = new java.text.SimpleDateFormat("yyyy");
											  years = df3.format(aDate);
											 java.text.SimpleDateFormat df4 = new java.text.SimpleDateFormat("MM");
											 mm = df4.format(aDate);
											 java.text.SimpleDateFormat df5 = new java.text.SimpleDateFormat("dd");
											 dd = df5.format(aDate);
											  _calendar = Calendar.getInstance(Locale.getDefault());
											_calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
											  EndDate = android.text.format.DateFormat.format(dateTemplate, _calendar.getTime()).toString();  
											 obj.setEndDate(EndDate);
											 obj.setIsLifeTime(c.getString("IsLifeTimeEvent"));
											 obj.setSubject(c.getString("Subject"));
											 obj.setAnswer(c.getString("Answer"));
											 obj.setIsRead("0");
											 obj.setImgType("S");
											 obj.setIsResultShow(c.getString("IsResultShow"));
											 obj.setType(c.getString("IsAnswer"));
											 // Each entry takes the SubmemId of the member row the
											 // cursor is on.
											 obj.setSubMemId(curCategorys.getString(curCategorys.getColumnIndex("SubmemId")));
											 obj.setIsAll(c.getString("IsAll"));
											 mItems.add(obj);
						    		 }while(curCategorys.moveToNext());
						    	 }else{
						    		 // Single entry, with the same date handling as the IsAll
						    		 // branch, but SubMemId comes from the item itself and IsAll
						    		 // is not set.
						    		 surveysearchbind obj = new surveysearchbind();
						    		 String date = c.getString("StartDate");
									 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
									 String [] dateInString = date.replace("T00:00:00.000Z","").split("-");
									 Calendar newDate  = Calendar.getInstance();
									 newDate.set(Integer.parseInt(dateInString[0]),  Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2])); 
									 Date aDate=null;
									 try {
									 SimpleDateFormat aFormatter = new SimpleDateFormat("yyyy-MM-dd");
									 aDate = aFormatter.parse(sdf.format(newDate.getTime()));
									 } catch (ParseException e) {
									 e.printStackTrace();
									 }
									 java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy");
									 String years = df.format(aDate);
									 java.text.SimpleDateFormat df1 = new java.text.SimpleDateFormat("MM");
									 String mm = df1.format(aDate);
									 java.text.SimpleDateFormat df2 = new java.text.SimpleDateFormat("dd");
									 String dd = df2.format(aDate);
									 _calendar = Calendar.getInstance(Locale.getDefault());
									_calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
									 String dateTemplate="dd MMMM, yyyy";
									 String  EndDate = android.text.format.DateFormat.format(dateTemplate, _calendar.getTime()).toString();    
									 obj.setQueIds(c.getString("QueId"));
									 obj.setOrgId(c.getString("OrgId"));
									 obj.setQuestion(c.getString("Question"));
									 obj.setStartDate(EndDate);
									 obj.setIsResultShow(c.getString("IsResultShow"));
									// Lifetime events end 15 years after now, or 15 years after
									// the start date if parsing the current time throws, as in the
									// branch above.
									if(c.getString("IsLifeTimeEvent").equals("1")){
									try{
									SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss a", Locale.US);
									Date date1 = new Date();
									try {
										newDate.setTime(sdf1.parse(date1.toLocaleString()));
									} catch (ParseException e) {
										e.printStackTrace();
									}
									newDate.add(Calendar.YEAR, 15);
									}catch(NumberFormatException e){
										e.printStackTrace();
									}
									}else{
									 date = c.getString("EndDate");
									 dateInString = date.replace("T00:00:00.000Z","").split("-");
									    newDate  = Calendar.getInstance();
									newDate.set(Integer.parseInt(dateInString[0]),  Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2])); 
									}
										aDate=null;
										try {
										SimpleDateFormat aFormatter = new SimpleDateFormat("yyyy-MM-dd");
										aDate = aFormatter.parse(sdf.format(newDate.getTime()));
										} catch (ParseException e) {
										e.printStackTrace();
										}
										 java.text.SimpleDateFormat df3 = new java.text.SimpleDateFormat("yyyy");
										  years = df3.format(aDate);
										 java.text.SimpleDateFormat df4 = new java.text.SimpleDateFormat("MM");
										 mm = df4.format(aDate);
										 java.text.SimpleDateFormat df5 = new java.text.SimpleDateFormat("dd");
										 dd = df5.format(aDate);
										  _calendar = Calendar.getInstance(Locale.getDefault());
										_calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
										  EndDate = android.text.format.DateFormat.format(dateTemplate, _calendar.getTime()).toString();  
										 obj.setEndDate(EndDate);
										 obj.setIsLifeTime(c.getString("IsLifeTimeEvent"));
										 obj.setSubject(c.getString("Subject"));
										 obj.setAnswer(c.getString("Answer"));
										 obj.setIsRead("0");
										 obj.setImgType("S");
										 obj.setType(c.getString("IsAnswer"));
										 obj.setSubMemId(c.getString("SubMemId"));
										 mItems.add(obj);
						    	 }
					        }catch(Exception e){
					        	e.printStackTrace();
					        }
					    } 
					// Posted once every item is handled, so the handler reads a complete mItems.
					threadMsg("1");
					return;
				}
			}catch(Exception e){
				e.printStackTrace();
				// Any failure outside the per-item try, such as a bad FromDate, a failed call or a
				// missing JSON array, posts "0".
				threadMsg("0");
			}
		}
			// Same as the offline threadMsg: non-empty text goes to this thread's own Handler.
			private void threadMsg(String msg)
			{
			  if(!msg.equals(null)&&!msg.equals(""))
			  {
				Message msgObj = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putString("message",msg);
				msgObj.setData(b);
				handler.sendMessage(msgObj);
			  }
			}
		};
		// Results appear only when the thread's message reaches the Handler; until then the
		// progress bar shows.
		mSplashThread.start();
	}catch(Exception e){}
}

}
