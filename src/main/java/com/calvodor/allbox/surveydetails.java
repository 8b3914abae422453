/*
 * Shows one survey question as a full-screen dialog. The question, its options and the color
 * scheme come from local SQLite tables, keyed by the QueId, OrgId and SubMemId arguments.
 * onCreateView loads the colors, marks the question row, then uses the row's IsAnswer,
 * IsResultShow and EndDate to pick one of two views. FillPerc fetches per-option vote percentages
 * from the server and draws a bar for each. InsertNewOption lists the options as radio buttons
 * and, in its selectable modes, posts the chosen answer. Both server calls go through callApi,
 * which runs the request on a worker thread and hands the text back on the UI thread to a Handler
 * owned by the delayed Runnable that started it. The fields that onCreateView fills (ids, colors,
 * the open DataBaseAdapter, the spinner) are shared state read by later callbacks and by
 * onActivityCreated, so onCreateView must run first.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.Consumer;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class surveydetails extends DialogFragment {
	
	/**
	 * Adapter opened in onCreateView and reused by every later query, including those that run
	 * inside the delayed network callbacks and the Save click handler.
	 */
	DataBaseAdapter DataBaseAdapter;
	surveysearchbind obj;
	
	Globledec gdc;
	/**
	 * Filled from the fragment arguments in onCreateView. Each one stays "" when its argument is
	 * empty, and "" is what the SubMemId filters test for.
	 */
	String QueId,OrgId,SubMemId,SubType,MessageType; 
	/**
	 * Color strings that are passed to Color.parseColor, so each must be in a form that method
	 * accepts. They start as "" and are filled by the OrgColorPanel and DefaultColor lookups in
	 * onCreateView.
	 */
	String TextColor="",LineColor="",ActionBarCol="",TabColor="",TabSColor="";
	Bundle argsM;
	ProgressBar pg;
	/**
	 * Holds this fragment so that the anonymous listeners and Runnables below can dismiss the
	 * dialog without an outer-class reference.
	 */
	DialogFragment dialogFragment;
	
	/**
	 * Handler supplied by the owner through the one-argument constructor. Its only use is the
	 * empty message sent from onDismiss.
	 */
	Handler handler;
	/**
	 * Gate for the message in onDismiss. onCreateView and the back button both reset it to 0.
	 */
	int InsertFlag=0;
	/**
	 * Lets the caller receive a message on dismiss. This handler is not the same as the
	 * per-Runnable handlers that receive the network responses.
	 */
	public surveydetails(Handler hndle) {
		 handler=hndle;
		}
	/**
	 * Id of the checked radio button. Because each button's id is its AnsId, this holds the chosen
	 * answer id, and 0 means that nothing is chosen yet.
	 */
	int selectedBtn;

	/**
	 * The framework uses this public no-argument constructor when it recreates the fragment. In
	 * that case handler is left null.
	 */
	public surveydetails() {	
	}

	/**
	 * Builds the dialog through the superclass and applies the fade-in window animation to its
	 * window.
	 */
	@SuppressLint("InlinedApi")
	@Override 
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
	
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein; 
		return dialog;
	}
	/**
	 * Runs after onCreateView, so TabSColor has already been loaded from the database by the time
	 * it is used here for the status bar.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		 super.onActivityCreated(savedInstanceState);
		
		// Only on Lollipop and later: the window draws its own system-bar background, drops the
		// translucent status bar, fills the screen and takes the survey's status-bar color.
		if (getDialog() != null && Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP)	
		{
			getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            
            getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
           
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
		}
	}

	
	/**
	 * Builds the view and resolves the colors. It then reads the question row and routes to
	 * FillPerc or InsertNewOption, and finally clears the notifications.
	 */
	@SuppressLint({ "SimpleDateFormat", "NewApi", "CutPasteId" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Resets the selection and the dismiss flag, so that each new view starts with no option
		// chosen.
		selectedBtn=0;
		Date parsedDate = null;
		
		Date ToDay=null;
		View view = inflater.inflate(
				R.layout.srveydetails, container, false);
 
		InsertFlag=0;
		// Sizes the header bar to the theme's action-bar height. Any failure here is swallowed and
		// leaves the header at its layout size.
		try
		{
	 
			TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(
					new int[] { android.R.attr.actionBarSize } );
			// getDimension returns pixels, so the header height matches the height the theme gives
			// the action bar on this screen.
			int mActionBarSize = (int) styledAttributes.getDimension(0, 0) ;
			styledAttributes.recycle();
			 
			LinearLayout	linTopHeader=(LinearLayout) view.findViewById(R.id.buttonlayout);
			linTopHeader.setVisibility(View.VISIBLE);  
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mActionBarSize);
			linTopHeader.setLayoutParams(layoutParams);
		}
		catch(Exception e)
		{}
		
		setHasOptionsMenu(true);
		
		// Clears every id before the arguments are read, so that a missing argument bundle leaves
		// all the filters as "".
		SubMemId="";SubType="";OrgId="";MessageType="";QueId="";
		 
		pg = (ProgressBar) view.findViewById(R.id.progressBar1);
		 
		argsM = getArguments();
		DataBaseAdapter = new DataBaseAdapter(view.getContext(), "");
		DataBaseAdapter = DataBaseAdapter.open();
		
		// The arguments are read only when a QueId key exists. Each value is copied only when it
		// is non-empty, so an empty string keeps the "" default.
		if(argsM!=null && argsM.getString("QueId")!=null)
		{ 
			if(!argsM.getString("OrgId").equals(""))
			{ OrgId=argsM.getString("OrgId"); }
			if(!argsM.getString("QueId").equals(""))
			{ QueId=argsM.getString("QueId"); }
			
			if(!argsM.getString("MessageType").equals(""))
			{ MessageType=argsM.getString("MessageType"); }
			
			if(!argsM.getString("SubType").equals(""))
			{ SubType=argsM.getString("SubType"); }
			
			if(!argsM.getString("SubMemId").equals(""))
			{ SubMemId=argsM.getString("SubMemId"); }
		}

		// Organisation-specific colors take priority when any OrgColorPanel row exists for OrgId.
		// Each Type (1 action bar, 2 tab, 3 status bar, 4 text, 5 line) is read separately. A
		// missing Type leaves its color as "" for the fallback below.
		Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId), null);
		// The per-Type queries run only when the organisation has at least one color row.
		// Otherwise all five colors go straight to the fallback below.
		if(cursor.getCount()>0)
		{
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId)+" and Type=1", null);
			if(cursor.getCount()>0)
			{ ActionBarCol = cursor.getString(cursor.getColumnIndex("Color")); }
			
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId)+" and Type=4", null);
			if(cursor.getCount()>0)
			{ TextColor = cursor.getString(cursor.getColumnIndex("Color"));  }
			
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId)+" and Type=2", null);
			if(cursor.getCount()>0)
			{TabColor = cursor.getString(cursor.getColumnIndex("Color")); }
			
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId)+" and Type=3", null);
			if(cursor.getCount()>0)
			{TabSColor = cursor.getString(cursor.getColumnIndex("Color")); }
			
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId)+" and Type=5", null);
			if(cursor.getCount()>0)
			{LineColor = cursor.getString(cursor.getColumnIndex("Color")); }
		}
		// Runs when any of the five colors is still "". Only the empty ones are overwritten, so
		// organisation colors that were found are kept.
		if(TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("") || ActionBarCol.equals(""))
		{
			// Fallback palette, used for each color the organisation has no row for.
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
			if(cursor.getCount()>0)
			{
				 if(TabColor.equals("")) TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
				 if(TabSColor.equals("")) TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
				 if(LineColor.equals("")) LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
				 if(TextColor.equals("")) TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
				 if(ActionBarCol.equals("")) ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
			}	
		}
		
		// backcal is the back control. The header and both divider lines take the resolved colors,
		// which are all known at this point.
		ImageView backcal=(ImageView) view.findViewById(R.id.backcal);
		  
		LinearLayout glow=(LinearLayout) view.findViewById(R.id.buttonlayout);
		glow.setBackgroundColor(Color.parseColor(ActionBarCol));
		
		View secondLine = view.findViewById(R.id.secondline);
		secondLine.setBackgroundColor(Color.parseColor(LineColor));
		
		View thirdLine = view.findViewById(R.id.thirdline);
		thirdLine.setBackgroundColor(Color.parseColor(LineColor));
		 
		// Stored before any listener or callback is created, because they all dismiss the dialog
		// through this field.
		dialogFragment=this;
 
		// Closing by back control leaves InsertFlag at 0, so onDismiss does not notify the owner's
		// handler.
		backcal.setOnClickListener(new View.OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
			   InsertFlag=0;	
			   dialogFragment.dismiss();
			}
		});
		
		@SuppressWarnings("unused")
		String sql1="";
		 
		// Sets IsRead to 0 on the question row. The SubMemId filter is added only when SubMemId is
		// neither "" nor the text "null". Otherwise every row with this QueId and OrgId is
		// matched.
		sql1=" update SurveyQuestion set IsRead=0 where  QueId="+DatabaseUtils.sqlEscapeString(QueId)+" and OrgId="+DatabaseUtils.sqlEscapeString(OrgId);
		if(!SubMemId.equals("") && SubMemId!=null && !SubMemId.equals("null")){sql1=sql1+" and SubMemId="+DatabaseUtils.sqlEscapeString(SubMemId);}
		cursor = DataBaseAdapter.getSqlQueryData(sql1, null);
		
		// Reads the four fields that decide which view to show, using the same optional SubMemId
		// filter as the update above.
		String sql11=" SELECT  IsAnswer,IsResultShow,StartDate ,EndDate from SurveyQuestion where  QueId="+DatabaseUtils.sqlEscapeString(QueId)+" and OrgId="+DatabaseUtils.sqlEscapeString(OrgId);
		if(!SubMemId.equals("") && SubMemId!=null && !SubMemId.equals("null")){sql11=sql11+" and SubMemId="+DatabaseUtils.sqlEscapeString(SubMemId)+" ";}
		cursor = DataBaseAdapter.getSqlQueryData(sql11, null);
	 	if(cursor.getCount()>0)
		{
			// ToDay starts as the current instant and is then cut down to a date alone, so it can
			// be compared with the midnight value that "yyyy-MM-dd" gives for EndDate.
			ToDay=new Date();
			
			 try {
			      // EndDate is stored as "yyyy-MM-dd". If it fails to parse, parsedDate stays null
			      // and the comparisons below have no end date to work with.
			      SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
			      parsedDate = dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("EndDate")));
			    } catch (ParseException e) {
			      e.printStackTrace();
			    }
	 
			 try {
				 	SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
			      // toGMTString yields text such as "5 Mar 2024 10:00:00 GMT". The "dd MMM yyyy"
			      // pattern parses the leading date and ignores the rest. Its month names are
			      // English in every locale.
			      ToDay = dateFormatter1.parse(ToDay.toGMTString());
			    } catch (ParseException e) {
			      e.printStackTrace(); 
			    }
			
			// Routing table. "Answered" means IsAnswer is not "", "0" or "null". "Open" means
			// today is on or before EndDate: an EndDate equal to today's GMT date makes compareTo
			// return 0, so that day still counts as open. With IsResultShow "1", every case calls
			// FillPerc except an unanswered open question, which gets InsertNewOption(1). With
			// IsResultShow "0", an answered question gets mode 3, an unanswered open one gets mode
			// 2 and an unanswered expired one gets mode 4. Any other IsResultShow value shows
			// neither view.
			if(cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("")==false && cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("0")==false && cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("null")==false &&   cursor.getString(cursor.getColumnIndex("IsResultShow")).equals("1")==true && (ToDay.before(parsedDate) || ToDay.compareTo(parsedDate) ==0))
			{
				//answered, results shown, within date: show result percentages
				FillPerc(view);
			}
			else if((cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("")==true ||  cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("0")==true || cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("null")==true ) &&  cursor.getString(cursor.getColumnIndex("IsResultShow")).equals("1")==true && (ToDay.before(parsedDate) || ToDay.compareTo(parsedDate) ==0))
			{
				//not answered, within date: show options
				InsertNewOption(view,1);
			}
			else if((cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("")==true ||  cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("0")==true || cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("null")==true ) &&  cursor.getString(cursor.getColumnIndex("IsResultShow")).equals("0")==true && (ToDay.before(parsedDate) || ToDay.compareTo(parsedDate) ==0))
			{
				//not answered, within date: show options
				InsertNewOption(view,2); 
			}
			else if((cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("")==true ||  cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("0")==true || cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("null")==true ) &&  cursor.getString(cursor.getColumnIndex("IsResultShow")).equals("1")==true && ToDay.after(parsedDate))
			{
				//show only percentage
				FillPerc(view);
			}
			else if((cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("")==true ||  cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("0")==true || cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("null")==true ) &&  cursor.getString(cursor.getColumnIndex("IsResultShow")).equals("0")==true && ToDay.after(parsedDate))
			{
				//expired and not answered: show disabled options
				InsertNewOption(view,4);
			}
			else if(cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("")==false && cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("0")==false && cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("null")==false &&  cursor.getString(cursor.getColumnIndex("IsResultShow")).equals("0")==true && ToDay.after(parsedDate))
			{
				//answered, results hidden: show the given answer
				InsertNewOption(view,3);
			}
			else if(cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("")==false && cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("0")==false && cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("null")==false &&  cursor.getString(cursor.getColumnIndex("IsResultShow")).equals("0")==true && (ToDay.before(parsedDate) || ToDay.compareTo(parsedDate) ==0))
			{
				//answered, results hidden: show the given answer
				InsertNewOption(view,3);
			}
			else if(cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("")==false && cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("0")==false && cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("null")==false &&  cursor.getString(cursor.getColumnIndex("IsResultShow")).equals("1")==true && ToDay.after(parsedDate))
			{
				//show only percentage
				FillPerc(view);
			}
		}
		
		
		// Clears every notification this app has posted, once the question has been opened.
		NotificationManager notifManager= (NotificationManager) view.getContext().getSystemService(view.getContext().NOTIFICATION_SERVICE);
	    notifManager.cancelAll();
		
		return view;

	}

	/**
	 * The owner's handler gets an empty message (what = 0) only when InsertFlag is 1 at dismiss
	 * time.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if(InsertFlag==1)
		{
			handler.sendEmptyMessage(0);	
		}
	}
	/**
	 * Calls the API on a worker thread and hands its answer to answer on the UI thread, through
	 * handler. An error there dismisses the dialog with the error toast.
	 */
	private void callApi(final webservicecall com, final String url, final List<NameValuePair> params,
			final Handler handler, final Consumer<String> answer)
	{
		// The request must not run on the UI thread, so it runs on a new plain thread. result
		// stays null when CallApi throws.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				try { result = com.CallApi(url, params); }
				catch (Exception e) { e.printStackTrace(); }
				final String jsonStr = result;
				// Posting through handler moves the answer callback onto that handler's looper.
				// Both callers create their handler on the UI thread, so the callback can touch
				// views. A null result reaches answer as null. In both callers threadMsg then
				// throws on it, and the catch below shows the error.
				handler.post(new Runnable() {
					@Override
					public void run() {
						try { answer.accept(jsonStr); }
						catch (Exception o) {
							o.printStackTrace();
							pg.setVisibility(View.GONE);
							dialogFragment.dismiss();
							Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again,", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}).start();
	}
	/**
	 * Percentage view. It hides the input controls and shows the spinner, then after one second
	 * fetches the per-option results and builds one bar block per answer option that is also known
	 * locally.
	 */
	void FillPerc(final View view)
	{
		try
		{
			 try
			 { 
				// The spinner stays visible until handleMessage receives a non-empty response, or
				// until an error path hides it.
				pg.setVisibility(View.VISIBLE);  
				TextView txtsize=(TextView) view.findViewById(R.id.txtsize);
				// txtsize is a layout TextView whose text holds a size such as "16sp". Removing
				// "sp" and "dp" leaves "16", which Float.parseFloat turns into the text size used
				// for each option row. Any other suffix makes parseFloat throw.
				final String size=txtsize.getText().toString().replace("sp", "").replace("dp", "");
				
					LinearLayout	linTopHeader=(LinearLayout) view.findViewById(R.id.buttonlayout);
					linTopHeader.setVisibility(View.GONE); 
					 
					RadioGroup rdGOption=(RadioGroup) view.findViewById(R.id.rdOption); 
					rdGOption.setVisibility(View.GONE);
					
					Button btnSave=(Button) view.findViewById(R.id.btnSave);
					// Below API 16 a plain color drawable is used, because setBackground exists
					// only from API 16.
					if (Build.VERSION.SDK_INT < 16) { btnSave.setBackgroundDrawable(new ColorDrawable(Color.parseColor(TabColor))); } 
					else 
					{ float[] outerRadii=new float[]{1,1,1, 1,1,1, 1,1};
					ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
					shape.getPaint().setColor(Color.parseColor(TabColor)); 
				    ClipDrawable clip = new ClipDrawable(shape, Gravity.LEFT, ClipDrawable.HORIZONTAL); 
				     
				    // setBackgroundResource replaces the clip drawable set just before. The cast
				    // that follows needs R.drawable.buttonshapee to inflate as a GradientDrawable,
				    // or a ClassCastException falls into the outer catch.
				    btnSave.setBackground(clip);
				    btnSave.setBackgroundResource(R.drawable.buttonshapee);
				    GradientDrawable drawable = (GradientDrawable) btnSave.getBackground();
					drawable.setColor(Color.parseColor(TabColor));
				     
					 }  
					// The Save button is styled and then hidden anyway, because the percentage
					// view takes no input.
					btnSave.setVisibility(View.GONE);
					 
					
					// The Handler is bound to the calling thread's looper, so run() executes on
					// the UI thread. The network call itself runs on a worker thread.
					Handler handlerw = new Handler();
					// The Runnable owns the Handler that receives the response. Inside it, the
					// name handler means this field and not the owner's handler from the
					// constructor.
					handlerw.postDelayed(new Runnable() {
						  // This field is created when the Runnable is constructed on the UI
						  // thread, so handleMessage also runs on the UI thread.
						  @SuppressLint("HandlerLeak")
						  private final Handler handler = new Handler() {
					       
					        @Override
					        public void handleMessage(Message msg)
					        {
					        	try
					        	{	
					        		String aResponse = msg.getData().getString("message");

					        		// A null response, or one that is not the same object as the
					        		// literal "", is handled. Anything else leaves the spinner
					        		// showing.
					        		if ((null != aResponse) && aResponse!="") {
					        		
					        		pg.setVisibility(View.GONE);
					        
					        		LinearLayout	linTopHeader=(LinearLayout) view.findViewById(R.id.buttonlayout);
					     			linTopHeader.setVisibility(View.VISIBLE);  
					     			
					        		// The rendering work runs only now that data has arrived:
					        		// header back on, fonts and colors applied, question details
					        		// filled, then one block per result entry.
					        		int sdk = android.os.Build.VERSION.SDK_INT;
					     			String OpenSansRegular="fonts/OpenSans-Regular.ttf";  
								   	Typeface TOpenSansRegular = Typeface.createFromAsset(view.getContext().getAssets(),OpenSansRegular);  
								   	Typeface TOpenSansLight = Typeface.createFromAsset(view.getContext().getAssets(),OpenSansRegular);    
								   	
								   	final TextView	txtSubject=(TextView) view.findViewById(R.id.txtSubject);
									final TextView lblsubmemid=(TextView) view.findViewById(R.id.lblsubmemid);
								   	
								   	txtSubject.setTypeface(TOpenSansRegular); 
								   	lblsubmemid.setTypeface(TOpenSansRegular);
									txtSubject.setTextColor(Color.parseColor(TextColor));
								    	
									TextView  txtUserMessage=(TextView) view.findViewById(R.id.txtUserMessage);
									txtUserMessage.setTypeface(TOpenSansLight);
									TextView  txtDuration =(TextView) view.findViewById(R.id.txtDuration);
									txtDuration.setTypeface(TOpenSansLight);
									txtDuration.setTypeface(TOpenSansLight);
									txtDuration.setTextColor(getResources().getColor(R.color.textblackcolor1));
									
									// lblsubmemid uses the tab color as its background, with the
									// same API 16 split as the Save button.
									if(sdk < 16)
									{lblsubmemid.setBackgroundDrawable(new ColorDrawable(Color.parseColor(TabColor))); } else {lblsubmemid.setBackground(new ColorDrawable(Color.parseColor(TabColor))); }
								   	 
								   	// Sets IsRead to 0 on every row with this QueId and OrgId,
								   	// with no SubMemId filter. The getCount call makes the
								   	// statement run.
								   	Cursor cursorS=DataBaseAdapter.getSqlQueryData("  update SurveyQuestion set IsRead=0 where  QueId="+DatabaseUtils.sqlEscapeString(QueId)+" and OrgId= "+DatabaseUtils.sqlEscapeString(OrgId)+" ", null);
								   	cursorS.getCount();
								   	
								   		// Loads the question text and dates for the header area.
								   		// When no row matches, the else branch below shows the
								   		// error toast instead of the results.
								   		Cursor cursor=DataBaseAdapter.getSqlQueryData("  SELECT  Pkid,OrgId ,QueId ,Question ,StartDate ,EndDate ,Subject,IsLifeTimeEvent,SubMemId from SurveyQuestion where  QueId="+DatabaseUtils.sqlEscapeString(QueId)+" and OrgId= "+DatabaseUtils.sqlEscapeString(OrgId)+" and SubmemId="+DatabaseUtils.sqlEscapeString(SubMemId)+" ", null);
								    	if(cursor.getCount()>0)
								    	{
								    		// Each stored "yyyy-MM-dd" date is re-shown as "dd MMM
								    		// yyyy", with the month as a short name.
								    		String dateTemplate = "dd MMM yyyy";
								    		 Date parsedDate = null;
								    		try {
								    			      SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
								    			      // If StartDate fails to parse, parsedDate is null
								    			      // and the format calls below throw. That exception
								    			      // is caught by the handleMessage catch, and nothing
								    			      // is rendered.
								    			      parsedDate = dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("StartDate")));
								    			    } catch (ParseException e) {
								    			      e.printStackTrace();
								    			    }
								    		SimpleDateFormat df = new SimpleDateFormat("yyyy");
								    		String years = df.format(parsedDate);
								    		SimpleDateFormat df1 = new SimpleDateFormat("MM");
								    		String mm = df1.format(parsedDate);
								    		SimpleDateFormat df2 = new SimpleDateFormat("dd");
								    		String dd = df2.format(parsedDate);
								    		   Calendar _calendar = Calendar.getInstance(Locale.getDefault());
								    		  // Calendar months count from 0, so the stored month
								    		  // "03" becomes 3 − 1 = 2, which Calendar reads as
								    		  // March. Only the date fields are set. The time of
								    		  // day stays at the current time, which the "dd MMM
								    		  // yyyy" template does not show.
								    		  _calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
								    		  String StartDate=DateFormat.format(dateTemplate, _calendar.getTime()).toString();					    			 
								    					    			
								    		parsedDate = null;
								    		try {
								    			      SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
								    			      parsedDate = dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("EndDate")));
								    			    } catch (ParseException e) {
								    			      e.printStackTrace();
								    			    }
								    		df = new SimpleDateFormat("yyyy");
								    		years = df.format(parsedDate);
								    		df1 = new SimpleDateFormat("MM");
								    		mm = df1.format(parsedDate);
								    		df2 = new SimpleDateFormat("dd");
								    		dd = df2.format(parsedDate);
								    		   _calendar = Calendar.getInstance(Locale.getDefault());
								    		  _calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
								    		  String EndDate=DateFormat.format(dateTemplate, _calendar.getTime()).toString();
								    		   
								    		// Lifetime questions show no end date. The
								    		// IsLifeTimeEvent text must be exactly "1" for this
								    		// branch.
								    		if(cursor.getString(cursor.getColumnIndex("IsLifeTimeEvent")).equals("1"))
								    		{txtDuration.setText("Date : "+StartDate+" to Lifetime");}
								    		else
								    		{txtDuration.setText("Date : "+StartDate+" to "+EndDate);}
								    		txtDuration.setTextColor(getResources().getColor(R.color.textblackcolor1));	 
								    		txtSubject.setText(cursor.getString(cursor.getColumnIndex("Subject")));
								    		
											lblsubmemid.setText(cursor.getString(cursor.getColumnIndex("SubMemId")));
											txtUserMessage.setText(cursor.getString(cursor.getColumnIndex("Question")));
									    
							        		// The response is expected to be a JSON object with an
							        		// array "SurveyQuestion". If parsing fails, the null
							        		// object makes the next step throw into the
							        		// handleMessage catch.
							        		JSONObject jsonObj = null;
							        		 try {
													jsonObj = new JSONObject(aResponse);
										    	 } catch (JSONException e) {
													e.printStackTrace();
										    	 }
							        		 JSONArray CalenderEvent = null;
								    		 try {
								    			 CalenderEvent = jsonObj.getJSONArray("SurveyQuestion");
											} catch (JSONException e) {
												e.printStackTrace();
											}
											
											// viewPerclin is the container that each per-option
											// block is appended to, in the order the server
											// returns them.
											LinearLayout viewPerc=(LinearLayout) view.findViewById(R.id.viewPerclin);
									
											// Each entry is expected to carry AnsId, cnt, perc and
											// DispPerc. A failure on one entry is caught inside
											// the loop, so the remaining entries are still drawn.
											for (int i = 0; i < CalenderEvent.length(); i++)
								    		 {
											 try {
												  JSONObject c = CalenderEvent.getJSONObject(i);
												 
												  	// An entry is drawn only when its AnsId has a local
												  	// SurveyQueOption row for this organisation. That
												  	// row gives the option text.
												  	Cursor cursorA=DataBaseAdapter.getSqlQueryData("  SELECT  Answer  from SurveyQueOption where  AnsId="+DatabaseUtils.sqlEscapeString(c.getString("AnsId"))+" and OrgId = "+DatabaseUtils.sqlEscapeString(OrgId), null);
										    		if(cursorA.getCount()>0)
										    		{
														// Layout of each block: linM is vertical and holds,
														// top to bottom, lin2 (option text), lin3 (vote
														// count), lin1 (bar) and lin4 (percentage text).
														final LinearLayout linM=new LinearLayout(view.getContext());
														LinearLayout lin1=new LinearLayout(view.getContext()); 
														lin1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,   LinearLayout.LayoutParams.MATCH_PARENT,1));
														 
														LinearLayout.LayoutParams LayoutParamsm = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1); 
														linM.setLayoutParams(LayoutParamsm);
														linM.setOrientation(LinearLayout.VERTICAL);
														
														LinearLayout lin2=new LinearLayout(view.getContext());
														lin2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
														
														LinearLayout lin3=new LinearLayout(view.getContext());
														lin3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
														
														LinearLayout lin4=new LinearLayout(view.getContext());
														LinearLayout.LayoutParams LayoutParams1 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
														LayoutParams1.setMargins(0, 0, 0, 10);
														lin4.setLayoutParams(LayoutParams1);
														View viewline= new View(view.getContext());
														viewline.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,3));
														viewline.setBackgroundColor(Color.parseColor(LineColor));
														 
														TextView txt = new TextView(view.getContext());
														txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,3));
														txt.setTypeface(TOpenSansLight);
														txt.setTextColor(getResources().getColor(R.color.textblackcolor1));
														txt.setText(cursorA.getString(cursorA.getColumnIndex("Answer")));
														txt.setTextSize(Float.parseFloat(size));
														lin2.addView(txt);
														
														TextView txtc = new TextView(view.getContext());
														txtc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,3));
														txtc.setTypeface(TOpenSansLight);
														txtc.setTextColor(getResources().getColor(R.color.textblackcolor1));
														txtc.setText("Votes :- "+c.getString("cnt"));
														txtc.setTextSize(Float.parseFloat(size));
														
														lin3.addView(txtc);
														
														
														// lin1's params are replaced with wrap-content ones,
														// then margins of 10 are added above and below the
														// bar.
														lin1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
														LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)lin1.getLayoutParams();
														params2.setMargins(0,  10, 0,10);
														lin1.setLayoutParams(params2);
														
														// The bar is a horizontal ProgressBar as wide as the
														// display in pixels. With max 100, perc reads
														// directly as a percent.
														ProgressBar myprogressbar = new ProgressBar(view.getContext(), null, android.R.attr.progressBarStyleHorizontal);
														DisplayMetrics dm = new DisplayMetrics();
														getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
														int width=dm.widthPixels;
														// The display width comes from the activity's window
														// manager, so the activity must still be attached
														// when the response arrives.
														myprogressbar.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT,3));
														myprogressbar.setMax(100);
														
														// The default progress drawable's bounds are saved
														// here and copied onto the new clip drawable below,
														// because a newly created drawable starts with empty
														// bounds.
														Rect bounds = myprogressbar.getProgressDrawable().getBounds();
														 
														float[] outerRadii=new float[]{1,1,1, 1,1,1, 1,1};
														ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
														shape.getPaint().setColor(Color.parseColor(TabColor)); 
													    ClipDrawable clip = new ClipDrawable(shape, Gravity.LEFT, ClipDrawable.HORIZONTAL); 
														// ClipDrawable with left gravity draws only the part
														// of the shape that matches its level. The
														// ProgressBar sets that level from progress, so perc
														// "40" paints the left 40% in TabColor over the
														// background color set next.
														myprogressbar.setProgressDrawable(clip);
														myprogressbar.setBackgroundColor(Color.parseColor("#E0E0E0"));
														 
														myprogressbar.getProgressDrawable().setBounds(bounds);
														
														// perc must be an integer string, because "40.5"
														// makes parseInt throw and the entry is skipped. The
														// displayed label comes from the separate DispPerc
														// field.
														myprogressbar.setProgress(Integer.parseInt(c.getString("perc")));
														TextView txtp= new TextView(view.getContext());
														txtp.setTypeface(TOpenSansLight);
														txtp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 60,1));
														
														txtp.setTextColor(getResources().getColor(R.color.textblackcolor1));
														txtp.setTextSize(0, getResources().getDimension(R.dimen.body_head));
														// Shows the server's DispPerc with a percent sign,
														// at the body_head dimension given in pixels.
														txtp.setText(c.getString("DispPerc")+"%");
														lin4.addView(txtp);
											 														 
														linM.addView(lin2);
														linM.addView(lin3);
														lin1.addView(myprogressbar);
														linM.addView(lin1);
														linM.addView(lin4);
														
														// Blocks are appended without clearing, so each
														// FillPerc run adds its blocks to whatever the
														// container already holds.
														viewPerc.addView(linM);
													}
											 } catch (Exception e) {
												e.printStackTrace();
											} 
								    		 }
									
								    	}	
							        	else
							        	{
							        		// Reached when no local SurveyQuestion row matches
							        		// QueId, OrgId and SubMemId, even though the server
							        		// answered.
							        		Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again,", Toast.LENGTH_LONG).show();
						        		}
					        		}
					        		
					        	}
					        	catch (Exception e) {
					        		e.printStackTrace();
								}
					        }
					        };
					        
					  // Runs on the UI thread one second after FillPerc. It checks the connection,
					  // then hands the request to callApi.
					  @Override
					  public void run() {
					       try
					       {
							 webservicecall com=new webservicecall();
									  String ConnectionCheck=com.CheckConnection(view.getContext());
									  // CheckConnection returns "1" when a connection is
									  // available. Any other value closes the dialog with the
									  // offline toast.
									  if(ConnectionCheck.equals("1"))
									  {	
										  List<NameValuePair> params = new ArrayList<NameValuePair>();
										     
										     params.add(new BasicNameValuePair("OrgId",OrgId));
										     params.add(new BasicNameValuePair("QueId",QueId));
										  
										     // Posts OrgId and QueId to the percentage endpoint.
										     // The response text comes back through threadMsg into
										     // this Runnable's handler.
										     callApi(com, view.getContext().getResources().getString(R.string.azurestring)+"/api/getpercofquestionoptionwise/", params, handler, this::threadMsg);
									  }	
									  else
									  {
												  // Without a connection, the dialog is closed rather
												  // than left with an empty body.
												  Toast.makeText(getActivity(), " Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();							    	  	
												  pg.setVisibility(View.GONE);
												  dialogFragment.dismiss();
									  }
					       }
					       catch(Exception o)
					       {
					    	   o.printStackTrace();
					    	   pg.setVisibility(View.GONE);
							   dialogFragment.dismiss();
							   Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again,", Toast.LENGTH_LONG).show();
					       }
					  }
							   
					        
					        // Called on the UI thread by callApi. A non-empty string is wrapped in
					        // a Message under the key "message", which is the key handleMessage
					        // reads.
					        private void threadMsg(String msg) {
								
								// An empty response dismisses the dialog with the error toast. A
								// null response throws here, and callApi's catch handles it.
								if (!msg.equals(null) && !msg.equals("")) {

									Message msgObj = handler.obtainMessage();
									Bundle b = new Bundle();
									b.putString("message", msg);
									msgObj.setData(b);
									handler.sendMessage(msgObj);
								}
								else
								{
									pg.setVisibility(View.GONE);
									dialogFragment.dismiss();
									Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again,", Toast.LENGTH_LONG).show();
								}
							}
					}, 1000);
								
			 } 
			 catch(Exception l)
			 {
				 l.printStackTrace();
			 }
		   					  
		}  catch (Exception e1) {
			e1.printStackTrace();
		}	


	}
		  

/**
 * Option view. det selects the mode: 1 and 2 are selectable with a Save button, 3 shows the saved
 * answer read-only, and 4 shows every option disabled. All modes share the header filling and the
 * option list.
 */
@SuppressLint({ "SimpleDateFormat", "NewApi" })
	void InsertNewOption(final View view,int det)
{
		TextView txtsize=(TextView) view.findViewById(R.id.txtsize);
		// Same size source as in FillPerc, so text such as "16sp" becomes a 16 text size for each
		// radio button.
		final String size=txtsize.getText().toString().replace("sp", "").replace("dp", "");
	
		int sdk = android.os.Build.VERSION.SDK_INT;
		@SuppressWarnings("unused")
		String OpenSansRegular="fonts/OpenSans-Regular.ttf";  
    	Typeface TOpenSansRegular = Typeface.createFromAsset(view.getContext().getAssets(),OpenSansRegular);  
    	Typeface TOpenSansLight = Typeface.createFromAsset(view.getContext().getAssets(),OpenSansRegular);    
    	
    	TextView	txtSubject=(TextView) view.findViewById(R.id.txtSubject);

		TextView lblsubmemid=(TextView) view.findViewById(R.id.lblsubmemid);
    	
    	lblsubmemid.setTypeface(TOpenSansRegular); 
		txtSubject.setTypeface(TOpenSansRegular); 
    	txtSubject.setTextColor(Color.parseColor(TextColor));
    	 
    	TextView  txtUserMessage=(TextView) view.findViewById(R.id.txtUserMessage);
		txtUserMessage.setTypeface(TOpenSansLight);
		TextView  txtDuration =(TextView) view.findViewById(R.id.txtDuration);
		txtDuration.setTypeface(TOpenSansLight);
		txtDuration.setTextColor(getResources().getColor(R.color.textblackcolor1));
		txtDuration.setTypeface(TOpenSansLight); 
		  
		// Same IsRead update as in onCreateView, with the optional SubMemId filter.
		String sql4="";  
		sql4="update SurveyQuestion set IsRead=0 where QueId="+DatabaseUtils.sqlEscapeString(QueId)+" and OrgId="+DatabaseUtils.sqlEscapeString(OrgId);
		if(!SubMemId.equals("") && SubMemId!=null && !SubMemId.equals("null")){sql4=sql4+" and SubMemId="+DatabaseUtils.sqlEscapeString(SubMemId)+" ";}
		Cursor cursorS=DataBaseAdapter.getSqlQueryData(sql4, null);
	   	cursorS.getCount();
		@SuppressWarnings("unused")
		String sql5="";  
		
		// Besides the header fields, this query also reads OptionId and IsAnswer, which decide
		// which button is checked and which are enabled.
		sql5="SELECT  Pkid,OrgId ,QueId ,Question ,StartDate ,EndDate ,Subject,IsLifeTimeEvent,SubMemId,IsResultShow,OptionId,IsAnswer from SurveyQuestion where  QueId="+DatabaseUtils.sqlEscapeString(QueId)+" and OrgId="+DatabaseUtils.sqlEscapeString(OrgId);
		if(!SubMemId.equals("") && SubMemId!=null && !SubMemId.equals("null")){sql5=sql5+" and SubMemId="+DatabaseUtils.sqlEscapeString(SubMemId)+" ";}
		// The cursor is final because the Save click handler reads QueId and SubMemId from it
		// later, so it has to stay usable while the dialog is open.
		final Cursor cursor=DataBaseAdapter.getSqlQueryData(sql5, null);
		
		if(cursor.getCount()>0)
    	{
    		String dateTemplate = "dd MMM yyyy";
    		 Date parsedDate = null;
    		try {
    			      SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
    			      parsedDate = dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("StartDate")));
    			    } catch (ParseException e) {
    			      e.printStackTrace();
    			    }
    		SimpleDateFormat df = new SimpleDateFormat("yyyy");
    		String years = df.format(parsedDate);
    		SimpleDateFormat df1 = new SimpleDateFormat("MM");
    		String mm = df1.format(parsedDate);
    		SimpleDateFormat df2 = new SimpleDateFormat("dd");
    		String dd = df2.format(parsedDate);
    		   Calendar _calendar = Calendar.getInstance(Locale.getDefault());
    		  _calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
    		  String StartDate=DateFormat.format(dateTemplate, _calendar.getTime()).toString();					    			 
    					    			
    		parsedDate = null;
    		try {
    			      SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
    			      parsedDate = dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("EndDate")));
    			    } catch (ParseException e) {
    			      e.printStackTrace();
    			    }
    		df = new SimpleDateFormat("yyyy");
    		years = df.format(parsedDate);
    		df1 = new SimpleDateFormat("MM");
    		mm = df1.format(parsedDate);
    		df2 = new SimpleDateFormat("dd");
    		dd = df2.format(parsedDate);
    		   _calendar = Calendar.getInstance(Locale.getDefault());
    		  _calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
    		  String EndDate=DateFormat.format(dateTemplate, _calendar.getTime()).toString();
    		   
    		if(cursor.getString(cursor.getColumnIndex("IsLifeTimeEvent")).equals("1"))
    		{txtDuration.setText("Date : "+StartDate+" to Lifetime");}
    		else
    		{txtDuration.setText("Date : "+StartDate+" to "+EndDate);}
    		 
    		txtSubject.setText(cursor.getString(cursor.getColumnIndex("Subject")));
    		txtSubject.setTextColor(Color.parseColor(TextColor));
    		txtUserMessage.setText(cursor.getString(cursor.getColumnIndex("Question")));
    		
			lblsubmemid.setText(cursor.getString(cursor.getColumnIndex("SubMemId")));
			 
			String sql3="";  
			int checkcnt=-1;
			// Options are looked up by the question row's own QueId, with the same optional
			// SubMemId filter as the other queries.
			sql3="SELECT Pkid,AnsId ,QueId ,Answer from SurveyQueOption where  QueId="+DatabaseUtils.sqlEscapeString(cursor.getString(cursor.getColumnIndex("QueId")))+" and OrgId="+DatabaseUtils.sqlEscapeString(OrgId);
			if(!SubMemId.equals("") && SubMemId!=null && !SubMemId.equals("null")){ sql3=sql3+" and SubMemId="+DatabaseUtils.sqlEscapeString(SubMemId)+" ";}
			Cursor cursorA=DataBaseAdapter.getSqlQueryData(sql3, null);
    		if(cursorA.getCount()>0)
    		{
    	    	// h_count indexes both the radioButton array and the group's children, because
    	    	// buttons are added in cursor order.
    	    	int h_count=0;
    	    	final RadioGroup radioGroup=(RadioGroup) view.findViewById(R.id.rdOption); 
    	    	radioGroup.setVisibility(View.VISIBLE);
				radioGroup.removeAllViews();
				// The array is sized by the row count. The do-while then reads a row before the
				// first move, so it relies on the cursor already being on its first row.
				final RadioButton[] radioButton = new RadioButton[cursorA.getCount()];
    	    	// Builds one radio button per option row and removes any buttons left from before,
    	    	// so that a rebuild does not duplicate options.
    	    	do {
			    	  	
    	    		radioButton[h_count] = new RadioButton(view.getContext());
    	    		radioGroup.addView(radioButton[h_count]);
    	    		radioButton[h_count].setTextColor(getResources().getColor(R.color.textblackcolor1));
    				radioButton[h_count].setTextSize(Float.parseFloat(size)); 
    				radioButton[h_count].setTypeface(TOpenSansRegular); 
					radioButton[h_count].setText(cursorA.getString(cursorA.getColumnIndex("Answer"))); 
					
					radioButton[h_count].setPadding(0, 0, 0, 10);
					// The button id is the AnsId, so AnsId must be an integer string. That id is
					// what selectedBtn later holds and what the Save call sends as OptionId.
					radioButton[h_count].setId(Integer.parseInt(cursorA.getString(cursorA.getColumnIndex("AnsId"))));
					
					// The option whose AnsId equals the row's stored OptionId starts checked.
					if(cursorA.getString(cursorA.getColumnIndex("AnsId")).equals(cursor.getString(cursor.getColumnIndex("OptionId"))))
					{
						radioButton[h_count].setChecked(true);
						radioGroup.check(radioGroup.getChildAt(h_count).getId());
					}
					if (cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("0")==false && cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("")==false && cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("null")==false  && cursor.getString(cursor.getColumnIndex("IsResultShow")).equals("0")==true && cursorA.getString(cursorA.getColumnIndex("AnsId")).equals(cursor.getString(cursor.getColumnIndex("OptionId")))==false)
					{ radioButton[h_count].setEnabled(false); }
					// Mode 3 checks the options named in IsAnswer, and then disables each button.
					if(det==3)
					{	
						// IsAnswer holds "#AnsId/SubMemId" entries
						if (cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("")==false  && cursor.getString(cursor.getColumnIndex("IsAnswer")).equals("null")==false && cursor.getString(cursor.getColumnIndex("IsAnswer")) != null)
						{ 
							 // For example, "#7/M1#9/M2" splits to "", "7/M1" and "9/M2". The
							 // empty first part is skipped, and each other part is checked by the
							 // text before "/".
							 String[] Submemid = cursor.getString(cursor.getColumnIndex("IsAnswer")).split("#");
							 for(int k=0;k<Submemid.length;k++)
							 { 
								 if(Submemid[k].equals("")==false && Submemid[k].equals("null")==false && Submemid[k] != null)
								 {  
									 // checkcnt keeps the index of the last matching button, so
									 // that button can be checked again after the loop.
									 if(Submemid[k].split("/")[0].equals(cursorA.getString(cursorA.getColumnIndex("AnsId"))))
									 { radioButton[h_count].setChecked(true);radioGroup.check(radioButton[h_count].getId()); checkcnt=h_count; }
								 }
							 }
						}	  					
						radioButton[h_count].setEnabled(false);
					}
					else
					{
						// Mode 4 disables every button. Modes 1 and 2 leave every button enabled,
						// and this overrides the earlier per-button disabling for them.
						if(det==4)
						{
							radioButton[h_count].setEnabled(false);
						}
						else
						{
							radioButton[h_count].setEnabled(true);
						}
						
					}
					// Each button uses the app's radio_selector drawable. The group listener
					// copies the checked id into selectedBtn whenever the selection changes.
					radioButton[h_count].setButtonDrawable(R.drawable.radio_selector);
					radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			            @Override
			            public void onCheckedChanged(RadioGroup group, int checkedId) {
			            	
			            	selectedBtn = radioGroup.getCheckedRadioButtonId();
			            }
			    });
					h_count++; 
					  }while(cursorA.moveToNext()==true); 

    	    		radioGroup.refreshDrawableState();
						// Checks the last answer matched in mode 3 again, after every button has
						// been added.
						if(checkcnt!=-1)
						{radioButton[checkcnt].setChecked(true);}
    	    	}
			
			Button btnSave=(Button) view.findViewById(R.id.btnSave);
		// Saving is offered only in modes 1 and 2. The read-only modes hide the button.
		if(det==3 || det==4)
		{ btnSave.setVisibility(View.GONE); }
		else
		{
			btnSave.setVisibility(View.VISIBLE);
		}
			// Same API 16 split and shape background as in FillPerc. lblsubmemid also gets the tab
			// color here.
			if(sdk < 16)
			{btnSave.setBackgroundDrawable(new ColorDrawable(Color.parseColor(TabColor))); lblsubmemid.setBackgroundDrawable(new ColorDrawable(Color.parseColor(TabColor)));} 
			else 
			{ float[] outerRadii=new float[]{1,1,1, 1,1,1, 1,1};
			ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
			shape.getPaint().setColor(Color.parseColor(TabColor)); 
		    ClipDrawable clip = new ClipDrawable(shape, Gravity.LEFT, ClipDrawable.HORIZONTAL); 
		    btnSave.setBackground(clip);
		    btnSave.setBackgroundResource(R.drawable.buttonshapee);
		    GradientDrawable drawable = (GradientDrawable) btnSave.getBackground();
			drawable.setColor(Color.parseColor(TabColor));
			lblsubmemid.setBackground(new ColorDrawable(Color.parseColor(TabColor)));
			}  
			// Posts the chosen answer. This needs a connection and a non-zero selectedBtn, which
			// is the AnsId of the checked button.
			btnSave.setOnClickListener(new View.OnClickListener() {
 
				@SuppressLint("NewApi")
				@Override
				public void onClick(final View v) {
				
					webservicecall com=new webservicecall();
					  String ConnectionCheck=com.CheckConnection(v.getContext());
					  // Offline clicks only show a toast, and the dialog stays open so that the
					  // user can try again.
					  if(ConnectionCheck.equals("1"))
					  {	 
			    		 // selectedBtn is 0 until the radio group reports a checked id, so a click
			    		 // with nothing chosen asks for a choice instead.
			    		 if(selectedBtn!=0)
			    		 {
			    					pg.setVisibility(View.VISIBLE); 
			    					  
			    				  // The spinner is shown before the delay, and it is hidden once
			    				  // the response has been handled.
			    				  Handler	handlerw = new Handler();
			    					// The Handler is again bound to the UI thread's looper. The
			    					// post only delays the API call by one second; the call itself
			    					// runs on a worker thread.
			    					handlerw.postDelayed(new Runnable() {
			    						  // Created on the UI thread together with the Runnable.
			    						  // This is the handler that threadMsg sends the save
			    						  // response to.
			    						  @SuppressLint("HandlerLeak")
			    						  private final Handler handler = new Handler() {
			    					       
			    					        @Override
			    					        public void handleMessage(Message msg)
			    					        {
			    					        	try
			    					        	{	 
			    					        		// The response is expected to be a JSON object with
			    					        		// the array "SurveyQuestionAns". Its first element's
			    					        		// Det field decides whether the save is applied
			    					        		// locally.
			    					        		String aResponse = msg.getData().getString("message");

			    					        		if ((null != aResponse)){
			    					        		if(aResponse!=""){
			    					        		
			    					        		JSONObject jsonObj = null;
			    					        		 try {
			    										jsonObj = new JSONObject(aResponse);
			    							    	 } catch (JSONException e) {
			    										e.printStackTrace();
			    							    	 }
			    					        		 JSONArray CalenderEvent = null;
			    								    	
			    									 // A missing array or a parse failure throws into the
			    									 // catch below, and the spinner then stays visible.
			    									 CalenderEvent = jsonObj.getJSONArray("SurveyQuestionAns");
			    									if(CalenderEvent.length()>0)
			    									{
								    								JSONObject c = CalenderEvent.getJSONObject(0); 
								    								
						    										// Det "0" is the only value that updates the local
						    										// row. Any other Det just hides the spinner.
						    										if(c.getString("Det").equals("0"))
										    						{ 
						    											String sql9="";
						    											// Stores the answer in the format the mode 3 parser
						    											// reads. selectedBtn 7 and SubMemId "M1" give
						    											// IsAnswer "#7/M1" and OptionId '7', so reopening in
						    											// mode 3 checks option 7.
						    											sql9="  update  SurveyQuestion set IsAnswer="+DatabaseUtils.sqlEscapeString("#"+selectedBtn+"/"+cursor.getString(cursor.getColumnIndex("SubMemId")))+",OptionId='"+selectedBtn+"' where  QueId="+DatabaseUtils.sqlEscapeString(cursor.getString(cursor.getColumnIndex("QueId")))+" and OrgId="+DatabaseUtils.sqlEscapeString(OrgId)+" and SubmemId="+DatabaseUtils.sqlEscapeString(cursor.getString(cursor.getColumnIndex("SubMemId")));
						    											
						    											 Cursor cursorA=DataBaseAdapter.getSqlQueryData(sql9, null);
						    									    	 cursorA.getCount();
						    									    	 
						    									    	 // Dismisses before the refresh. The parent fragment
						    									    	 // is found by the tag "SurveysNew", and a failed
						    									    	 // lookup or cast is only printed.
						    									    	 dialogFragment.dismiss();
						    									    	 try
						    									    	 {
						    									    	 // refreshgrid is called on the parent list so that
						    									    	 // it reflects the new answer once this dialog is
						    									    	 // gone.
						    									    	 SurveysNew parent = (SurveysNew) getActivity().getSupportFragmentManager().findFragmentByTag("SurveysNew");
						    									    	  
						    									    	 parent.refreshgrid(); 
						    									    	 }
						    									    	 catch(Exception u)
						    									    	 {
						    									    		 u.printStackTrace();
						    									    	 }
						    									    	 pg.setVisibility(View.GONE);
										    								}
			    									
			    									// This hide covers a non-empty array whose Det is
			    									// not "0".
			    									pg.setVisibility(View.GONE);	
			    								}
			    									pg.setVisibility(View.GONE);
			    					        		}
			    					        		else{
			    										pg.setVisibility(View.GONE);
			    										Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again,", Toast.LENGTH_LONG).show();
			    									}
			    					        	}}catch (Exception e) {
			    					        		e.printStackTrace();
			    									}
			    					        }
			    					        };
			    					        
			    					  @Override
			    					  public void run() {
			    					       try
			    					       {
			    									  // The request carries OrgId, the user id from
			    									  // webservicecall, the row's QueId and SubMemId, and
			    									  // the chosen AnsId as OptionId.
			    									  webservicecall com=new webservicecall();
			    									 	  String UserId=com.getUserId(view.getContext());
			    									     	
			    									     List<NameValuePair> params = new ArrayList<NameValuePair>();
			    									   
			    									     params.add(new BasicNameValuePair("OrgId",OrgId));
			    									     params.add(new BasicNameValuePair("UserId",UserId));
			    									     params.add(new BasicNameValuePair("QueId",cursor.getString(cursor.getColumnIndex("QueId"))));
			    									     params.add(new BasicNameValuePair("OptionId",Integer.toString(selectedBtn)));
			    									     params.add(new BasicNameValuePair("SubMemId",cursor.getString(cursor.getColumnIndex("SubMemId"))));
			    									     // The response from the answer-insert endpoint comes
			    									     // back through threadMsg to this Runnable's handler
			    									     // on the UI thread.
			    									     callApi(com, getResources().getString(R.string.azurestring)+"/api/insertoptionansbyapp/", params, handler, this::threadMsg);
			    								  }
			    					       catch(Exception o)
			    					       {
			    					    	   o.printStackTrace();
			    					    	   pg.setVisibility(View.GONE);
			    									   dialogFragment.dismiss();
			    									   Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again,", Toast.LENGTH_LONG).show();
			    					       }
			    					  }
			    							   
			    					        
			    					        // Same wrapping as in FillPerc: non-empty text becomes
			    					        // a Message under "message", and an empty response
			    					        // closes the dialog with the error toast.
			    					        private void threadMsg(String msg) {
			    										
			    										if (!msg.equals(null) && !msg.equals("")) {

			    											Message msgObj = handler.obtainMessage();
			    											Bundle b = new Bundle();
			    											b.putString("message", msg);
			    											msgObj.setData(b);
			    											handler.sendMessage(msgObj);
			    										}
			    										else
			    										{
			    											pg.setVisibility(View.GONE);
			    											dialogFragment.dismiss();
			    											Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again,", Toast.LENGTH_LONG).show();
			    										}
			    								}
			    					}, 1000);
			    		 }
			    		 else
			    		 {
			    			// Reached when nothing is selected. The spinner was never shown, so
			    			// nothing needs to be hidden.
			    			Toast.makeText(getActivity(), "Please select an Option", Toast.LENGTH_LONG).show();
					   	 }
					}
				else
					{
							  // Same offline toast as FillPerc, but here the dialog is not
							  // dismissed.
							  Toast.makeText(getActivity(), " Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();
					}
				}
	});
}
	}
	
}
