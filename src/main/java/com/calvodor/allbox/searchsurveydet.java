/*
 * Shows one survey question as a full-screen dialog, either as a ballot of radio options or as a
 * list of results with vote counts and percentage bars. onCreateView copies the question fields
 * from the arguments into shared String fields and resolves four theme colours from the local
 * OrgColorPanel and DefaultColor tables. It then picks a mode from the answered flag, the
 * result-visibility flag and the end date. InsertNewOption builds the ballot and its Save handler,
 * and FillPerc fetches and draws the results. Both network paths hand the server reply to a
 * Handler that draws it, and a successful vote reruns one of the two methods to redraw the same
 * view.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.util.DisplayMetrics;
import android.util.TypedValue;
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
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in String fields shared by onCreateView, both render methods and their
 * callbacks. An unset value is the empty string. The colour fields must end up as strings that
 * Color.parseColor accepts, because every view colouring parses them directly.
 */
public class searchsurveydet extends DialogFragment{
/**
 * Question data from the arguments. IsAnswer holds a prior vote as '#optionId/subMemId' pieces, or
 * '', '0' or 'null' when unanswered. Option holds the choices as '#id/text' pieces. A lifetime of
 * '1' replaces the end date in the date line.
 */
String StartDate,EndDate,Question,SubJect,Option,IsAnswer,OrgId,MessageId,lifetime,SubMemId,IsResultShow;
DataBaseAdapter DataBaseAdapter;
/**
 * Id of the checked radio button, which is the numeric option id itself; 0 means nothing is
 * picked, and Save refuses to send.
 */
int selectedBtn;
Globledec gdc;
/**
 * Colours for text, lines, tab background and status bar. Starting them as '' lets the fallback
 * query detect which ones are still missing.
 */
String TextColor ="",LineColor="",TabColor="",TabSColor="";

@Override
public Dialog onCreateDialog(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The style is set before the base dialog is built so that the new Dialog takes the MyDialog
    // theme.
    setStyle(STYLE_NORMAL, R.style.MyDialog);
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;  
    return dialog;
}
@SuppressLint("InlinedApi")
@Override
public void onStart() {
super.onStart();
getDialog();
}
@Override
public void onActivityCreated(Bundle savedInstanceState) {
   super.onActivityCreated(savedInstanceState);
  // onCreateView has already run at this point in the fragment lifecycle, so TabSColor is filled.
  // The status bar colour and these window flags need API 21, hence the version check.
  if(getDialog() != null && Build.VERSION.SDK_INT >= 21) {
       getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
       getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
       getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
       // Stretching the window to match the parent in both directions makes the dialog cover the
       // whole screen.
       getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
       getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));

  } 
  
}
@SuppressLint({ "SimpleDateFormat", "NewApi" })
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// selectedBtn starts at 0 for each new view, so Save is refused until an option is checked.
selectedBtn=0;
View v =inflater.inflate(R.layout.searchsurveydet, container, false);
try
{
 // Sizes the header bar to the theme's action bar height. Any failure is ignored, and the layout
 // keeps its inflated size.
 TypedArray styledAttributes = v.getContext().getTheme().obtainStyledAttributes(
         new int[] { android.R.attr.actionBarSize });
         int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
         styledAttributes.recycle(); 
    LinearLayout linTopHeader=(LinearLayout) v.findViewById(R.id.buttonlayout);
    linTopHeader.setVisibility(View.VISIBLE);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mActionBarSize);
    linTopHeader.setLayoutParams(layoutParams);
}catch(Exception ex){}
// Every argument field is reset to '' so the comparisons below never see a value left from an
// earlier onCreateView call.
IsResultShow="";
lifetime="";
MessageId="";OrgId="";IsAnswer="";Option="";SubJect="";Question="";EndDate="";StartDate="";
Bundle argsM = getArguments();
DataBaseAdapter = new DataBaseAdapter(v.getContext(),"");
DataBaseAdapter = DataBaseAdapter.open();

	// Arguments are read only when Question is present. In that case every other key must be
	// present too, because calling equals on the null that getString returns for a missing key
	// would throw.
	if (argsM != null && argsM.getString("Question")!=null) {
		if(!argsM.getString("StartDate").equals("")){
			StartDate=argsM.getString("StartDate");
		}
		if(!argsM.getString("EndDate").equals("")){
			EndDate=argsM.getString("EndDate");
		}
		if(!argsM.getString("Question").equals("")){
			Question=argsM.getString("Question");
		}
		if(!argsM.getString("SubJect").equals("")){
			SubJect=argsM.getString("SubJect");
		}
		if(!argsM.getString("Option").equals("")){
			Option=argsM.getString("Option");
		}
		if(!argsM.getString("IsAnswer").equals("")){
			IsAnswer=argsM.getString("IsAnswer");
		}
		if(!argsM.getString("OrgId").equals("")){
			OrgId=argsM.getString("OrgId");
		}
		if(!argsM.getString("MessageId").equals("")){
			MessageId=argsM.getString("MessageId");
		}
		if(!argsM.getString("lifetime").equals("")){
			lifetime=argsM.getString("lifetime");
		}
		if(!argsM.getString("SubMemId").equals("")){
			SubMemId=argsM.getString("SubMemId");
		}
		if(!argsM.getString("IsResultShow").equals("")){
			IsResultShow=argsM.getString("IsResultShow");
		}
	}

	// OrgId goes through sqlEscapeString, so it is quoted as an SQL string literal in every query
	// here.
	String sql = " SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId); 
	Cursor cursor = DataBaseAdapter.getSqlQueryData(sql,null);
	// If the organisation has any colour rows, each colour is taken by Type: 4 for text, 2 for
	// tab, 3 for the status bar and 5 for lines. A Type with no row is filled from DefaultColor below.
	if(cursor.getCount()>0){
	
			sql = " SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId)+" and Type=4"; 
			cursor = DataBaseAdapter.getSqlQueryData(sql,null);
			if(cursor.getCount()>0){
			TextColor=	cursor.getString(cursor.getColumnIndex("Color"));
			}
			sql = " SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId)+" and Type=2"; 
			cursor = DataBaseAdapter.getSqlQueryData(sql,null);
			if(cursor.getCount()>0){
			TabColor=	cursor.getString(cursor.getColumnIndex("Color"));
			}
			sql = " SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId)+" and Type=3"; 
			cursor = DataBaseAdapter.getSqlQueryData(sql,null);
			if(cursor.getCount()>0){
			TabSColor=	cursor.getString(cursor.getColumnIndex("Color"));
			}
			sql = " SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgId)+" and Type=5"; 
			cursor = DataBaseAdapter.getSqlQueryData(sql,null);
			if(cursor.getCount()>0){
			LineColor=	cursor.getString(cursor.getColumnIndex("Color"));
			}
	}
	if(TextColor.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("")){
		// This fallback runs when the organisation lacks a row for any colour. The first
		// DefaultColor row supplies each colour that is still empty.
		sql = " SELECT * from DefaultColor "; 
		cursor = DataBaseAdapter.getSqlQueryData(sql,null);
		if(cursor.getCount()>0){
		if(TabColor.equals("")) TabColor=	cursor.getString(cursor.getColumnIndex("TabColor"));
		if(TabSColor.equals("")) TabSColor=	cursor.getString(cursor.getColumnIndex("TabSColor"));
		if(LineColor.equals("")) LineColor=	cursor.getString(cursor.getColumnIndex("LineColor"));
		if(TextColor.equals("")) TextColor=	cursor.getString(cursor.getColumnIndex("TextColor"));
		}
	}
    // The header takes the tab colour. setBackground exists only from API 16, so older devices use
    // setBackgroundDrawable.
    LinearLayout lin=(LinearLayout) v.findViewById(R.id.buttonlayout);
	 int sdk = android.os.Build.VERSION.SDK_INT;
    if(sdk<16){
    	lin.setBackgroundDrawable(new ColorDrawable(Color.parseColor(TabColor)));
    }else{
    	lin.setBackground(new ColorDrawable(Color.parseColor(TabColor)));
    }
ImageView backcal=(ImageView) v.findViewById(R.id.backcal);
final searchsurveydet f=this;

// The back icon repaints itself in the tab colour and then closes the dialog.
backcal.setOnClickListener(new View.OnClickListener() {
	@SuppressLint("NewApi")
	public void onClick(View v1)
	{
		if(Build.VERSION.SDK_INT < 16){
		  	 v1.setBackgroundDrawable(new ColorDrawable(Color.parseColor(TabColor)));
		    }else{
		    	v1.setBackground(new ColorDrawable(Color.parseColor(TabColor)));
		    }
	((DialogFragment) f).dismiss();
	
	}
	});
// ToDay is cut to midnight of the current day, like the parsed EndDate. On the end date itself
// ToDay therefore equals d, the compareTo==0 branch fires, and the survey stays open that day.
Date ToDay=new Date();
SimpleDateFormat dateFormatter;
Date d = null; 
try {
	// The same pattern parses EndDate and reformats the current time, so both dates lose their
	// time of day and compare by calendar day. If parsing fails, the stack trace is printed and d
	// keeps null.
	dateFormatter = new SimpleDateFormat("dd MMMM, yyyy");
	d=dateFormatter.parse(EndDate); 
	ToDay=dateFormatter.parse(dateFormatter.format(ToDay));
} catch (ParseException e1) {
	e1.printStackTrace();
} 
// Mode table. When unanswered ('', '0' or 'null'): shown results and still open give ballot mode
// 1; hidden results and open give mode 2; shown and closed go straight to results; hidden and
// closed give the disabled mode 4. When answered: shown results always draw results, and hidden
// results give read-only mode 3 whatever the date. An IsResultShow other than '0' or '1' matches
// no branch and leaves the bare layout.
if(((IsAnswer.equals("") || IsAnswer.equals("0") || IsAnswer.equals("null") )) && IsResultShow.equals("1") 
	&& (ToDay.before(d) || ToDay.compareTo(d)==0))
{
	InsertNewOption(v,1);
}
else if((IsAnswer.equals("") || IsAnswer.equals("0") || IsAnswer.equals("null") )&& IsResultShow.equals("0") 
	&& (ToDay.before(d) || ToDay.compareTo(d)==0))
{
	InsertNewOption(v,2);
}	
	else if(((IsAnswer.equals("") || IsAnswer.equals("0") || IsAnswer.equals("null"))) && IsResultShow.equals("1")
			&& ToDay.after(d))
{
	FillPerc(v);
}
else if(((IsAnswer.equals("") || IsAnswer.equals("0") || IsAnswer.equals("null"))) && IsResultShow.equals("0")
		&& ToDay.after(d))
{
	InsertNewOption(v,4);
}
else  if((!IsAnswer.equals("") && !IsAnswer.equals("0") && !IsAnswer.equals("null")) && IsResultShow.equals("1")
	&& (ToDay.before(d) || ToDay.compareTo(d)==0))
{
	FillPerc(v);
}
else  if((!IsAnswer.equals("") && !IsAnswer.equals("0") && !IsAnswer.equals("null")) && IsResultShow.equals("1")
		&& (ToDay.after(d)))
{
	FillPerc(v);
}

else  if((!IsAnswer.equals("") && !IsAnswer.equals("0") && !IsAnswer.equals("null")) && IsResultShow.equals("0")
		&& (ToDay.before(d) || ToDay.compareTo(d)==0))
{
InsertNewOption(v,3);
}
else  if((!IsAnswer.equals("") && !IsAnswer.equals("0") && !IsAnswer.equals("null")) && IsResultShow.equals("0")
		&& ToDay.after(d))
{
InsertNewOption(v,3);
}


return v;
}
/**
 * Draws the results view. It hides the header, the ballot and Save, shows the spinner, then asks
 * the server on a background thread for per-option totals of question MessageId. The handler draws
 * the reply. Without a connection it only hides Save and shows a toast.
 */
void FillPerc(View v){

	Button btnSave=(Button) v.findViewById(R.id.btnSave);
	final View view=v;

	webservicecall com=new webservicecall();
    String Ischeck =com.CheckConnection(getActivity());
    // Only the string '1' from CheckConnection counts as online; any other value takes the offline
    // branch.
    if (Ischeck.equals("1")){
    	final ProgressBar progressBar1=(ProgressBar) v.findViewById(R.id.progressBar1);
	progressBar1.setVisibility(View.VISIBLE);
    LinearLayout linbtn=(LinearLayout)v.findViewById(R.id.buttonlayout);
    linbtn.setVisibility(View.GONE);
    RadioGroup rdenterprise = (RadioGroup)v.findViewById(R.id.rdOption);
    rdenterprise.setVisibility(View.GONE);

    View secondLine=(View) v.findViewById(R.id.secondline);
    secondLine.setBackgroundColor(Color.parseColor(LineColor));
    View thirdLine=(View) v.findViewById(R.id.thirdline);
    thirdLine.setBackgroundColor(Color.parseColor(LineColor));

    if(Build.VERSION.SDK_INT < 16){
    	btnSave.setBackgroundDrawable(new ColorDrawable(Color.parseColor(TabColor)));
    }else{
    float outerRadii[] = {1f, 1f, 1f, 1f ,1f, 1f, 1f, 1f};
    ShapeDrawable roundRectShapeDrawable = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
    roundRectShapeDrawable.getPaint().setColor(Color.parseColor(TabColor));
    ClipDrawable clipDrawable = new ClipDrawable(roundRectShapeDrawable, Gravity.LEFT,ClipDrawable.HORIZONTAL);
    btnSave.setBackground(clipDrawable);
    // The ClipDrawable set just before is replaced here. The final background is the buttonshapee
    // resource tinted with the tab colour, and the cast below expects that resource to be a
    // GradientDrawable.
    btnSave.setBackgroundResource(R.drawable.buttonshapee);
	GradientDrawable drawable1=(GradientDrawable) btnSave.getBackground();
	drawable1.setColor(Color.parseColor(TabColor));
    }
    // Results mode never shows Save, whatever background was prepared above.
    btnSave.setVisibility(View.GONE);

Thread mSplashThread;
mSplashThread = new Thread() {
	    	 @SuppressLint("HandlerLeak")
	 		private final Handler handler = new Handler() {
	    		 @Override    
	    		 public void handleMessage(Message msg) {                 
	    			String aResponse=null;
	    			try {
	    			aResponse = msg.getData().getString("message");
	    			
	    			if ((null != aResponse)) {
	    			if(aResponse!=""){
	    			// A non-empty reply brings the header back before the results are filled in.
	    			LinearLayout linbtn=(LinearLayout)view.findViewById(R.id.buttonlayout);
	    			linbtn.setVisibility(View.VISIBLE);
	    			
	    			
	    			String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
	    			final Typeface TOpenSansRegular = Typeface.createFromAsset(view.getContext().getAssets(), OpenSansRegular);	
	    			final Typeface TOpenSansLight = Typeface.createFromAsset(view.getContext().getAssets(), OpenSansRegular);	

	    			TextView txtSubject = (TextView)view.findViewById(R.id.txtSubject);
	    			txtSubject.setTypeface(TOpenSansRegular);
	    			txtSubject.setTextColor(Color.parseColor(TextColor));
	    			TextView txtUserMessage = (TextView)view.findViewById(R.id.txtUserMessage);
	    			TextView lblsubmemid=(TextView) view.findViewById(R.id.lblsubmemid);
	    			lblsubmemid.setTypeface(TOpenSansRegular);
	    			txtUserMessage.setTypeface(TOpenSansLight);
	    			TextView txtDuration = (TextView)view.findViewById(R.id.txtDuration);
	    			txtDuration.setTypeface(TOpenSansLight);
	    			txtDuration.setTextColor(getResources().getColor(R.color.textblackcolor1));
	    			txtDuration.setTypeface(TOpenSansLight);

	    			int sdk = android.os.Build.VERSION.SDK_INT;
	    		    if(sdk<16){
	    		    	lblsubmemid.setBackgroundDrawable(new ColorDrawable(Color.parseColor(TabColor)));
	    		    }else{
	    		    	lblsubmemid.setBackground(new ColorDrawable(Color.parseColor(TabColor)));
	    		    }
	    			 
	    			 
	    			 // A lifetime of '1' marks an open-ended survey, so the end date is replaced
	    			 // by 'Lifetime'.
	    			 if(lifetime.equals("1")){
	    				 txtDuration.setText("Date : "+StartDate+" to Lifetime");
	    			 }
	    			 else
	    			 {
	    			 	txtDuration.setText("Date : "+StartDate+" to "+EndDate);
	    			 }
	    			txtSubject.setText(SubJect);
	    			lblsubmemid.setText(SubMemId);
	    			txtUserMessage.setText(Question);
	    			JSONObject jsonObj = null;
	    			try {
	    				 jsonObj = new JSONObject(aResponse);
	    			} catch (JSONException e1) {
	    			
	    				e1.printStackTrace();
	    			}
	    			JSONArray CalenderEvent=null;
	    			try {
	    				 // Each element of SurveyQuestion must carry Answer, cnt, perc and
	    				 // DispPerc.
	    				 CalenderEvent = jsonObj.getJSONArray("SurveyQuestion");
	    			} catch (JSONException e1) 
	    			{
	    				e1.printStackTrace();
	    			}
	    			LinearLayout viewPerc=(LinearLayout)view.findViewById(R.id.viewPerclin);
	    		for(int i=0;i<CalenderEvent.length();i++)
	    			{
	    			
	    			// The try wraps each element separately, so one malformed entry is skipped and
	    			// the rest still render.
	    			try {
	    				JSONObject c = CalenderEvent.getJSONObject(i);


	    				// Each option becomes a vertical block of answer text, vote count, a bar
	    				// and the display percentage, added to viewPerclin in that order below.
	    				LinearLayout linM=new LinearLayout(view.getContext());
	    				LinearLayout lin1=new LinearLayout(view.getContext());
	    				lin1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));
	    				LinearLayout.LayoutParams LayoutParamsm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
	    				linM.setLayoutParams(LayoutParamsm);
	    	 			linM.setOrientation(LinearLayout.VERTICAL);
	    				LinearLayout lin2=new LinearLayout(view.getContext());
	    				lin2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
	    				LinearLayout lin3=new LinearLayout(view.getContext());
	    				lin3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
	    				LinearLayout lin4=new LinearLayout(view.getContext());
	    				LinearLayout.LayoutParams LayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
	    				LayoutParams1.setMargins(0, 0, 0, 10);
	    				lin4.setLayoutParams(LayoutParams1);
	    				
	    				View viewline=new View(view.getContext());
	    				viewline.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,3));
	    				viewline.setBackgroundColor(Color.parseColor(LineColor));
	    				
	    				TextView txt=new TextView(view.getContext());
	    			txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,3));
	    			txt.setTypeface(TOpenSansLight);
	    			txt.setTextColor(getResources().getColor(R.color.textblackcolor1));
	    			txt.setText(c.getString("Answer"));
	    			 lin2.addView(txt);
	    			
	    			 TextView txtc=new TextView(view.getContext());
	    			 txtc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,3));
	    			 	txtc.setTypeface(TOpenSansLight);
	    			 	txtc.setTextColor(getResources().getColor(R.color.textblackcolor1));
	    			 		 txtc.setText("Votes :- "+c.getString("cnt"));
	    			 lin3.addView(txtc);

	    			 
	    			lin1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
  			 		 LinearLayout.LayoutParams LayoutParams = (LinearLayout.LayoutParams) lin1.getLayoutParams();
 			 		LayoutParams.setMargins(0, 10, 0, 10);
 			 		lin1.setLayoutParams(LayoutParams);

	    			 ProgressBar myprogressbar = new ProgressBar(view.getContext(),null, android.R.attr.progressBarStyleHorizontal);
	    			 DisplayMetrics dm = new DisplayMetrics();
	 		        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	 		        // The bar is given the full screen width in pixels, not the width of its
	 		        // parent.
	 		        int width = dm.widthPixels;
	 		        myprogressbar.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT,3));
	 		        myprogressbar.setMax(100);
	 		        Rect bounds = myprogressbar.getProgressDrawable().getBounds();
	 		       float outerRadii[] = {1f, 1f, 1f, 1f ,1f, 1f, 1f, 1f};
	 		        ShapeDrawable roundRectShapeDrawable = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
	 		        roundRectShapeDrawable.getPaint().setColor(Color.parseColor(TabColor));
	 		        // A left-gravity horizontal ClipDrawable shows only part of its rounded
	 		        // rectangle, and the bar's progress sets how much of it shows.
	 		        ClipDrawable clipDrawable = new ClipDrawable(roundRectShapeDrawable, Gravity.LEFT,ClipDrawable.HORIZONTAL);
	 		        myprogressbar.setProgressDrawable(clipDrawable);
	 		        myprogressbar.setBackgroundColor(Color.parseColor("#E0E0E0"));
	 		        myprogressbar.getProgressDrawable().setBounds(bounds);
	 		       // perc must parse as an integer against the maximum of 100. For example, '40'
	 		       // fills 40 percent of the bar, while '40.5' throws NumberFormatException and
	 		       // the catch drops this option. DispPerc is only shown as text, so it may hold
	 		       // any form.
	 		       myprogressbar.setProgress(Integer.parseInt(c.getString("perc")));
	    			 
	 		      TextView txtp=new TextView(view.getContext());
	 		     txtp.setTypeface(TOpenSansLight);
	 		     // The percentage label has a fixed height of 60 pixels, and its text size comes
	 		     // from the body_head dimension in pixels.
	 		     txtp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,60,1));
	 		      txtp.setTextColor(getResources().getColor(R.color.textblackcolor1));
	 		      txtp.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.body_head));
	 		      txtp.setText(c.getString("DispPerc")+"%");
	    			 lin4.addView(txtp);
	    				linM.addView(lin2);
	    				linM.addView(lin3);
	    				lin1.addView(myprogressbar);
	    				linM.addView(lin1);
	    				linM.addView(lin4);
	    				viewPerc.addView(linM);

	    			} catch (Exception e2) {
	    				e2.printStackTrace();
	    			}
	    			}
	    			}
	    			else{
	    				Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again", Toast.LENGTH_LONG).show(); 
	    			
	    			}
	    			// The spinner is hidden only here, after a non-null reply. An exception
	    			// earlier in the handler leaves it visible.
	    			progressBar1.setVisibility(View.GONE);
	    			}
	    				
	    			}catch(Exception jSon)
	    				{
	    				jSon.printStackTrace();
	    				}
	    			 }    
	    			 
	 		};
	 		 
	 		
	    	 	// Runs off the UI thread. It posts OrgId, the question id taken from MessageId and
	    	 	// the current user id to the poll percentage endpoint.
	    	 	public void run() {
	    	 		try{
	    	 		webservicecall com=new webservicecall();
	    	 		String UserId= com.getUserId(view.getContext());
	    	 		String QueId=MessageId;
	    	 		List< NameValuePair > params = new ArrayList< NameValuePair >();
	    	 		params.add( new BasicNameValuePair("OrgId", OrgId ));
	    	 		params.add( new BasicNameValuePair("QueId", QueId ));
	    	 		params.add( new BasicNameValuePair("UserId",UserId ));
	    			String jsonStr=com.CallApi(view.getContext().getResources().getString(R.string.azurestring)+"/api/searchqueanspollperc/",params);	
	    		       threadMsg(jsonStr);
	    	 		}catch(Exception ex){
	    	 			ex.printStackTrace();
	    	 		}
	    						}
	 				   // Only a non-empty reply is forwarded. An empty one sends no message, so
	 				   // nothing is drawn and the spinner stays.
	 				   private void threadMsg(String msg) {
	 					           
	 				            if (!msg.equals(null) && !msg.equals("")) {
	 				               
	 				                Message msgObj = handler.obtainMessage();
	 				      
	 				                Bundle b = new Bundle();
	 				               b.putString("message", msg);
	 				                msgObj.setData(b);
	 				                handler.sendMessage(msgObj);
	 				            }
	 				    }
	 			};
	 			 mSplashThread.start();	    		
 	}else{
	btnSave.setVisibility(View.GONE);
	Toast.makeText(view.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();
	  }
}
/**
 * Draws the ballot for the given mode. Modes 1 and 2 leave the options enabled and show Save. Mode
 * 3 disables them and checks the earlier answer, and mode 4 disables them with nothing checked;
 * both hide Save. After a successful vote, the Save handler redraws this same view as mode 3 or as
 * results.
 */
@SuppressLint({ "SimpleDateFormat", "NewApi" })
void InsertNewOption(final View v,int Info)
{ 
	final ProgressBar progressBar1=(ProgressBar) v.findViewById(R.id.progressBar1);
	
	String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
	final Typeface TOpenSansRegular = Typeface.createFromAsset(v.getContext().getAssets(), OpenSansRegular);	
	final Typeface TOpenSansLight = Typeface.createFromAsset(v.getContext().getAssets(), OpenSansRegular);	

	TextView txtSubject = (TextView)v.findViewById(R.id.txtSubject);
	txtSubject.setTypeface(TOpenSansRegular);
	txtSubject.setTextColor(Color.parseColor(TextColor));
	TextView txtUserMessage = (TextView)v.findViewById(R.id.txtUserMessage);
	TextView lblsubmemid=(TextView) v.findViewById(R.id.lblsubmemid);
	txtUserMessage.setTypeface(TOpenSansLight);
	lblsubmemid.setTypeface(TOpenSansLight);
	 TextView txtDuration = (TextView)v.findViewById(R.id.txtDuration);
	 txtDuration.setTypeface(TOpenSansLight);
	 txtDuration.setTextColor(getResources().getColor(R.color.textblackcolor1));
	 
	 View secondLine=(View) v.findViewById(R.id.secondline);
	    secondLine.setBackgroundColor(Color.parseColor(LineColor));
	    View thirdLine=(View) v.findViewById(R.id.thirdline);
	    thirdLine.setBackgroundColor(Color.parseColor(LineColor));
	    
	    
	 
	 txtDuration.setTypeface(TOpenSansLight);

         if(lifetime.equals("1")){
		 txtDuration.setText("Date : "+StartDate+" to Lifetime");
	 }
	 else
	 {
		 txtDuration.setText("Date : "+StartDate+" to "+EndDate);
	 }
    		txtSubject.setText(SubJect);
    		lblsubmemid.setText(SubMemId);
	        txtUserMessage.setText(Question);
	        
	        // Option starts with a separator that substring drops, and the rest splits on '#' into
	        // 'id/text' pairs. For '#12/Yes#13/No' the pieces are '12/Yes' and '13/No'.
	        String OP =Option.substring(1, Option.length());
    		String[] str =OP.split("#");

    	  if(str.length>0)
    	  {
    		  RadioGroup radioGroup =(RadioGroup)v.findViewById(R.id.rdOption);
    			int h_count=0;
    			radioGroup.setVisibility(View.VISIBLE);
    			// Clearing first matters because a successful vote in mode 2 calls this method
    			// again on the same view; without it the options would appear twice.
    			radioGroup.removeAllViews();
    			
    			RadioButton[] radioButton =new RadioButton[str.length];
    			
    			  for(int i=0;i<str.length;i++)
    			   {
    				    // Each piece must contain '/', or reading str1[1] throws.
    				    String[] str1 = str[i].split("/");
    				    
    				    radioButton[h_count] = new RadioButton(v.getContext());
    					radioGroup.addView(radioButton[h_count]);						
    					radioButton[h_count].setTextColor(getResources().getColor(R.color.textblackcolor1));
    					radioButton[h_count].setTextSize(12);
    					radioButton[h_count].setTypeface(TOpenSansRegular);
    					radioButton[h_count].setText(str1[1]);
    					radioButton[h_count].setButtonDrawable(R.drawable.radio_selector);
    					// The option id becomes the button id, so getCheckedRadioButtonId later
    					// returns the option id itself. For example, '12/Yes' gives id 12. The id
    					// part must parse as an int.
    					radioButton[h_count].setId(Integer.parseInt(str1[0]));
    					
    					if(Info==3){
    						if(!IsAnswer.equals("") && !IsAnswer.equals("null") && IsAnswer!=null){
	    						// IsAnswer splits on '#' into 'optionId/subMemId' pieces, and the
	    						// empty leading piece is skipped. For '#13/7' the piece '13/7'
	    						// checks the option whose id is 13.
	    						String[] Submemid =IsAnswer.split("#");
	    						for(int k=0;k<Submemid.length;k++)
	    						{
	    							if(!Submemid[k].equals("") && !Submemid[k].equals("null") &&  Submemid[k]!=null){
		    							if(Submemid[k].split("/")[0].equals(str1[0])){
		    								radioButton[h_count].setChecked(true);
		    							}
	    							}
	    						}
    					}
    						radioButton[h_count].setEnabled(false);
    					}
    					else if(Info==4){
    						radioButton[h_count].setEnabled(false);
    					}
    					else{
    						radioButton[h_count].setEnabled(true);
    					}
    					h_count++;
    				    // The listener is set again on every pass. Each copy is the same, so the
    				    // last one stays and records the checked id into selectedBtn.
    				    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
    	            	
    	            	public void onCheckedChanged(RadioGroup group, int checkedId)
    	            	{ 
                    	 		 selectedBtn = radioGroup.getCheckedRadioButtonId();
                             
    	                        }  
    	                        });
    			   	}	
    		}	
    	  
    	  Button btnSave=(Button)v.findViewById(R.id.btnSave);
    	  
    	  if(Info==3 || Info==4)
    	  {
    		  btnSave.setVisibility(View.GONE);
    	  }
    	  else
    	  {
    		  btnSave.setVisibility(View.VISIBLE);
    	  }
    	 
    	  int sdk = android.os.Build.VERSION.SDK_INT;
    	    if(sdk<16){
    	    	btnSave.setBackgroundDrawable(new ColorDrawable(Color.parseColor(TabColor)));
    	    	lblsubmemid.setBackgroundDrawable(new ColorDrawable(Color.parseColor(TabColor)));
    	    }	else{
    	    float outerRadii[] = {1f, 1f, 1f, 1f ,1f, 1f, 1f, 1f};
    	    ShapeDrawable roundRectShapeDrawable = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
    	    roundRectShapeDrawable.getPaint().setColor(Color.parseColor(TabColor));
    	    ClipDrawable clipDrawable = new ClipDrawable(roundRectShapeDrawable, Gravity.LEFT,ClipDrawable.HORIZONTAL);
    	    btnSave.setBackground(clipDrawable);
    	    btnSave.setBackgroundResource(R.drawable.buttonshapee);
    		GradientDrawable drawable1=(GradientDrawable) btnSave.getBackground();
    		drawable1.setColor(Color.parseColor(TabColor));
    		 lblsubmemid.setBackground(new ColorDrawable(Color.parseColor(TabColor)));
    	    }
    	    btnSave.setHeight(70);
    	    // Save needs both a connection and a checked option; otherwise a toast says which one
    	    // is missing.
    	    btnSave.setOnClickListener(new View.OnClickListener() {
    	    	@SuppressLint("NewApi")
				public void onClick(View v1)
    	    	{
    	  		  

    	    		webservicecall com=new webservicecall();
  			    	 String Ischeck =com.CheckConnection(v1.getContext());
  			    	    if (Ischeck.equals("1"))
  			    	    {
    	    	if(selectedBtn!=0)
    	    	{
    	    		progressBar1.setVisibility(View.VISIBLE);
    	    		

    	    		progressBar1.setVisibility(View.VISIBLE);
    	    		Handler handlerw = new Handler();
    	    		// The vote is sent one second later through handlerw. run() posts it, and
    	    		// threadMsg routes the reply to the inner handler.
    	    		handlerw.postDelayed(new Runnable() {
    	    		
    	    			
    	    	  	 		 @SuppressLint("HandlerLeak")
    	    	  	 		private final Handler handler = new Handler() {
    	    	  	 			
    	    	  	 			 @Override    
    	    	  	 			public void handleMessage(Message message) {                 
    	    	  	 	        
    	    	  	 					
    	    	  	 					
    	    	  	 					try {
    	    	  	 				
    	    	  	 					String aResponse = message.getData().getString("message");
    	    	  	 					
    	    	  	 				if ((null != aResponse)) {
    	    	  	 			if(aResponse!=""){
    	    	  	 				JSONObject jsonObj = null;
    	    	  			  			try {
    												 jsonObj = new JSONObject(aResponse);
    											} catch (JSONException e1) {
												e1.printStackTrace();
												}
    	    	  			  		JSONArray CalenderEvent = jsonObj.getJSONArray("SurveyQuestionAns");
    	    	  			  	// Success is an array whose first element has Det equal to '0'.
    	    	  			  	// Any other reply changes nothing and leaves the spinner showing.
    	    	  			  	if(CalenderEvent.length()>0 && (CalenderEvent.getJSONObject(0).getString("Det").equals("0")))
    	    	  			  	{
    	    	  			  		// Stores the vote locally in the same '#optionId/subMemId'
    	    	  			  		// form that mode 3 reads back. For example, selectedBtn 12
    	    	  			  		// with SubMemId '7' stores '#12/7' and sets OptionId to '12'.
    	    	  			  		Cursor cursorA=DataBaseAdapter.getSqlQueryData("  update  SurveyQuestion set IsAnswer="+DatabaseUtils.sqlEscapeString("#"+selectedBtn+"/"+SubMemId)+",OptionId='"+selectedBtn+"' where  QueId="+DatabaseUtils.sqlEscapeString(MessageId)+" and OrgId="+DatabaseUtils.sqlEscapeString(OrgId)+" and SubmemId="+DatabaseUtils.sqlEscapeString(SubMemId)+" ",null);        
    	    	 							cursorA.getCount();
    	    	  			  			// Mode 2 hides results, so the view becomes the read-only
    	    	  			  			// ballot with the new choice checked. Mode 1 shows
    	    	  			  			// results, so it switches to FillPerc, which hides the
    	    	  			  			// ballot. Modes 3 and 4 never reach here because Save is
    	    	  			  			// hidden for them.
    	    	  			  			if(Info==2)
    	    	  			  			{
    	    	  			  				// IsAnswer is updated in memory first, because mode 3
    	    	  			  				// reads it to decide which option to check.
    	    	  			  				IsAnswer="#"+selectedBtn+"/"+SubMemId;
    	    	  			  				InsertNewOption(v,3);
    	    	  			  			progressBar1.setVisibility(View.GONE);
    	    	  			  			}
    	    	  			  			else
    	    	  			  			{
    	    	  			  			 FillPerc(v);
    	    	  			  		
    	    	  			  			}
    	    	  			  	}

    	    	  	 			}
    	    	  	 			else
    	    	  	 			{
    	    								Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again,", Toast.LENGTH_LONG).show();
    	    	  	 			}
    	    				}
    	    	  	 			}catch(Exception jSon)
    	    	  	 			{
    	    	  	 			
    	    	  	 			   jSon.printStackTrace();
    	    	  	 			}

    	    	  	 			}    
    	    	  	 
    	    	  	 			
    	    	};
    	    	
    	    	public void run()
    	    	{
    	    		try{
    	    	  	
    	    	  		 webservicecall com=new webservicecall();
    	    	  		String UserId= com.getUserId(v.getContext());
    	    			 List< NameValuePair > params = new ArrayList< NameValuePair >();
    	    			 params.add( new BasicNameValuePair("OrgId", OrgId));
    	    			 params.add( new BasicNameValuePair("UserId",UserId));
    	    			 params.add( new BasicNameValuePair("QueId",MessageId));
    	    			 params.add( new BasicNameValuePair("OptionId",Integer.toString(selectedBtn)));
    	    			 params.add( new BasicNameValuePair("SubMemId",SubMemId));
    	    			 // Sends the organisation, user, question, chosen option id and SubMemId
    	    			 // to the answer endpoint, then passes the raw reply on.
    	    			 String jsonStr=com.CallApi(getResources().getString(R.string.azurestring)+"/api/insertoptionansbyapp/",params);	
    	    	  				threadMsg(jsonStr);
    	    	  			}catch(Exception ex){
    	    	  				ex.printStackTrace();
    	    	  				// Any failure in the call hides the spinner and shows a toast.
    	    	  				progressBar1.setVisibility(View.GONE);
    	    	  				Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again,", Toast.LENGTH_LONG).show();
    	    	  			}
    		   }
    	private void threadMsg(String msg)
    	{
    		if (!msg.equals(null) && !msg.equals(""))
    		{
    		      Message msgObj = handler.obtainMessage();      
    		      Bundle b = new Bundle();
    		      b.putString("message", msg);
    		      msgObj.setData(b);
    		      handler.sendMessage(msgObj);
    		} else{
    				// Unlike FillPerc, an empty reply here hides the spinner and reports an error.
    				progressBar1.setVisibility(View.GONE);
    				Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again,", Toast.LENGTH_LONG).show();
    		}
    	}

    	    			}, 1000);  
    			
    	     }
    	     		else
    	     		{
    					Toast.makeText(getActivity(), "Please select an option", Toast.LENGTH_LONG).show();
    				}
  			    	    }else{
  			    	    	Toast.makeText(getActivity(), " Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();
  			    	       }
    	            }
    	    			
    	    	 }); 
}




}
