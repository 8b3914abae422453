/*
 * Shows one organisation's month calendar as a full-screen dialog fragment, themed with colours
 * read from local tables, and lets the user add, edit and get reminders for events in the
 * CalenderEvent table. onCreateView reads the arguments, opens the database, clears the
 * organisation's notification flag and loads colours through resetdata. onActivityCreated picks
 * the starting month from the optional "Date" argument and builds the grid once through
 * fillDetails. GridCellAdapter turns the month into one string per cell, rings each day that has
 * events, and on a tap opens a detail dialog, the add/edit dialog from OpenAddDailog, or a list
 * fragment. The add/edit dialog's pickers report back through onDateSet and onTimeSet, which write
 * into the shared fields FromTDate, ToTDate, txtDTime, txtTTime, TimeF and TimeT, and a save
 * rebuilds the grid.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import receiver.OnAlarmReceiver;

/**
 * Implements both picker listener interfaces so the add/edit dialog can pass this fragment to each
 * picker. A date result goes to the From or To field according to the picker's tag; a time result
 * goes to the start or end field according to Detect.
 */
public class CalendarNew extends DialogFragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener{
	@SuppressLint("NewApi")
	private int month, year;
	private final String tag = "MyCalendarActivity";
	@SuppressLint({ "NewApi", "NewApi", "NewApi", "NewApi" })
	private final String dateTemplate = "MMMM yyyy";
	private GridCellAdapter adapter;
	private Calendar _calendar;
	@SuppressLint("NewApi")
	private int Detect;
	/**
	 * txtDTime and txtTTime are pointed at the open add/edit dialog's time fields in
	 * OpenAddDailog, so that onTimeSet, which receives no view, can write the chosen time into
	 * them.
	 */
	private EditText txtDTime;
	private EditText txtTTime;
	private GridView calendarView;
	private ImageView prevMonth;
	private ImageView nextMonth;
	private TextView currentMonth;
	/**
	 * Pointed at the open dialog's From and To date fields in OpenAddDailog; onDateSet writes the
	 * chosen date into them as dd/MM/yyyy.
	 */
	private EditText FromTDate,ToTDate;
	/**
	 * Both hold 24-hour "H:m" text with no zero padding, such as "9:5" for 09:05. An empty value
	 * means no time has been chosen yet, and the save checks test for that.
	 */
	private String TimeF, TimeT;
	ProgressBar pg;
	ProgressDialog pDialog;
	/**
	 * Id passed to the reminder's intent and used as its PendingIntent request code. A save sets
	 * it from the new row's id; editing sets it from the row's EventId column, or from Pkid when
	 * that column is "0".
	 */
	String EventId;
	ImageView imgBlackClose;
	/**
	 * While fdet is "1", getView draws no event rings. OpenAddDailog and the single-event detail
	 * view set it to "1"; fillDetails and both month arrows set it back to "0".
	 */
	String fdet = "";
	String CalEventId;
	ImageView imgTime;
	ImageView imgCalen;
	/**
	 * Colour strings passed to Color.parseColor throughout the class. resetdata fills them, and
	 * any that is still empty when parsed makes parseColor throw IllegalArgumentException.
	 */
	String TextColor = "",LineColor="",TabColor="",TabSColor = "",ActionBarCol = "";
	String Colors = "";
	DialogFragment f;
	Globledec gdc;
	@Override
    @SuppressLint("InlinedApi")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle comes before super.onCreateDialog because DialogFragment builds its dialog with
        // the theme set at that moment; calling it later would not restyle this dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Applies the Fadein style as the window animation for the dialog being created;
        // onActivityCreated sets it again from API 21 up.
        dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
        return dialog;
    }
    @Override
    @SuppressLint("InlinedApi")
    public void onStart() {
    	super.onStart();
    	getDialog();
    }
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		// The header is resized to the theme's action bar height. If the attribute lookup fails,
		// the exception is printed and the header keeps its layout size.
		View rootView = inflater.inflate(R.layout.calendarnew, container, false);
		try{
			TypedArray styledAttributes = rootView.getContext().getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
			int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
			styledAttributes.recycle();
			final RelativeLayout linTopHeader = (RelativeLayout)rootView.findViewById(R.id.linTopHeader);
			linTopHeader.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mActionBarSize);
			linTopHeader.setLayoutParams(layoutParams);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		// Kept in savedInstanceStates so that grid-cell taps, which run outside this method, can
		// still pass a bundle to OpenAddDailog.
		this.savedInstanceStates =savedInstanceState;
		ImageButton addEvent = (ImageButton)rootView.findViewById(R.id.addEvent);
		// Clears the per-view state before the arguments are read, so a recreated view does not
		// keep an earlier organisation or time.
		TimeF = ""; TimeT = "";
		EventId = "0";
		OrgIds = "";
		// Color, OrgId and BackDet are read here; onActivityCreated reads OrgId again together
		// with Date. A missing Color or OrgId becomes an empty string.
		b = getArguments();
		if(b != null){
			if (b.getString("Color") != null)
			{
				Colors = b.getString("Color");
			}
			else{
				Colors = "";
			}
			if (b.getString("OrgId") != null)
			{
				OrgIds = b.getString("OrgId");
			}
			else{
				OrgIds = "";
			}
			if (b.getString("BackDet") != null)
			{
				BackDet = b.getString("BackDet");
			}
		}
		
		// Opened once per view and kept in the DataBaseAdapter field, which every later query in
		// the fragment and in GridCellAdapter uses.
		DataBaseAdapter = new DataBaseAdapter(rootView.getContext(), "");
		DataBaseAdapter = DataBaseAdapter.open();
		// Opening the calendar marks this organisation's events seen, so its Calendar count clears as
		// the other tiles' counts do when their screens open.
		DataBaseAdapter.getSqlQueryData(" update CalenderEvent set IsNotificationRead=0 where OrgId=? ", new String[] { OrgIds }).close();
		// resetdata has to run before the parseColor calls below, because until then the colour
		// fields are empty strings.
		resetdata();
		RelativeLayout linTopHeader = (RelativeLayout)rootView.findViewById(R.id.linTopHeader);
	    linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
	    
	    addEvent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OpenAddDailog(v,savedInstanceState,"0", "");
			}
		});
		
		View ViewLine = (View)rootView.findViewById(R.id.ViewLine);
		RelAtenBtn =(RelativeLayout)rootView.findViewById(R.id.RelAtenBtn);
		RelAtenBtn.setBackgroundColor(Color.parseColor(TabColor));
	    Cursor Totccursor;
  		// OrgIds is joined into the SQL text directly. If the organisation has no row, the
  		// attendance button keeps whatever visibility the layout gives it.
  		Totccursor = DataBaseAdapter.getSqlQueryData(" SELECT IsSchool from Organization where OrgId="+ OrgIds + "",null);
  		if (Totccursor.getCount() > 0) {
  			if (Totccursor.getString(Totccursor.getColumnIndex("IsSchool")).equals("1"))
  			{
  				RelAtenBtn.setVisibility(View.VISIBLE);
  			}else{
  				RelAtenBtn.setVisibility(View.GONE);
  			}
  		}
  		RelAtenBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
	            // Opens StudAttendance as a dialog on the activity's fragment manager, passing the
	            // same organisation id and the colour flag "1".
	            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
	            StudAttendance StudAttendance1 = new StudAttendance();
	            Bundle args = new Bundle();
				args.putString("Color", "1");
		 		args.putString("OrgId", OrgIds);
		 		StudAttendance1.setArguments(args);
		 		StudAttendance1.show(ft, "StudAttendance");
			}
		});
	    
	    int sdk = android.os.Build.VERSION.SDK_INT;
 	    LinearLayout lin = (LinearLayout) rootView.findViewById(R.id.buttonlayout);
 	    // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices take the
 	    // setBackgroundDrawable branch for the same effect.
 	    if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
 	    	ViewLine.setBackgroundDrawable( new ColorDrawable(Color.parseColor(TabSColor)));
 	    	lin.setBackgroundDrawable( new ColorDrawable(Color.parseColor(ThirdTab)));
 	    	addEvent.setBackgroundDrawable( new ColorDrawable(Color.parseColor(TabSColor)));
        } else {
        	ViewLine.setBackground( new ColorDrawable(Color.parseColor(TabSColor)));
 	    	lin.setBackground( new ColorDrawable(Color.parseColor(ThirdTab)));
 	    	addEvent.setBackground( new ColorDrawable(Color.parseColor(TabSColor)));
        }
	    // The back button's listener stores this fragment in f, because inside the anonymous
	    // listener "this" refers to the listener itself.
	    f = this;
		imgBack = (ImageView) rootView.findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					f.dismiss();
			}
		});
		// The root view is kept in fv so the grid can be built later, after the activity exists,
		// and rebuilt after a save.
		fv=rootView;
		return rootView;
	}
	
	View fv;
	ImageView imgBack;
	RelativeLayout RelAtenBtn;
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
	    super.onActivityCreated(savedInstanceState);
	    // setStatusBarColor and the system-bar flags need API 21, so older devices keep the
	    // default status bar and window size.
	    if (getDialog() != null && android.os.Build.VERSION.SDK_INT >= 21) {
	    	getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
	        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
	        getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
	    }
	    
	    try{
			// showf keeps the grid from being built twice; after the first build, only the arrows,
			// saves and the list fragment path touch it.
			if(showf == 0)
			{
				
				if(b != null)
				{
					 // The calendar starts at the current moment, and the "Date" argument, when
					 // present and not empty, moves it to that day.
					 _calendar = Calendar.getInstance(Locale.getDefault());
					if (b.getString("OrgId") != null)
					{	
						OrgIds = b.getString("OrgId");
					}
					
					if (b.getString("Date") != null)
					{
						if(!b.getString("Date").equals(""))
						{
							String Date = b.getString("Date");
							Date date = null;
						    try {
						        // Date is expected as dd-MMM-yyyy and is parsed in the default
						        // locale. It is then split into year, month and day with three
						        // formats, and the month is made 0-based for Calendar.set.
						        SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd-MMM-yyyy");
						        date = dateFormatter1.parse(Date);
						    } catch (ParseException e) {
						        e.printStackTrace();
						    }
				            SimpleDateFormat df = new SimpleDateFormat("yyyy");
				            String years = df.format(date);
				            
				            SimpleDateFormat df1 = new SimpleDateFormat("MM");
				            String mm = df1.format(date);
				            SimpleDateFormat df2 = new SimpleDateFormat("dd");
				            String dd = df2.format(date);
				            _calendar.set(Integer.parseInt(years), (Integer.parseInt(mm) - 1), Integer.parseInt(dd));
						}else{
							_calendar = Calendar.getInstance(Locale.getDefault());
						}
					}else{
						_calendar = Calendar.getInstance(Locale.getDefault());
					}
					
				}else{
					_calendar = Calendar.getInstance(Locale.getDefault());
				}
				// The grid works with a 1-based month, so Calendar's 0-based value is shifted up
				// by one here.
				month = _calendar.get(Calendar.MONTH) + 1;
				year = _calendar.get(Calendar.YEAR);
				fillDetails(fv);
				showf = 1;
			}
		}catch(Exception e)
		{
			
		}
	    
	}
	int showf = 0;
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	if (isVisibleToUser) {
			try{
				if(fv != null)
				{
					if(showf == 0)
					{
					}
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
    }
	
	void fillDetails(View rootView)
	{
		// Resetting fdet before the adapter is built lets event rings show again after the
		// add/edit dialog set it to "1".
		fdet = "0";
		pg = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		pg.setVisibility(View.VISIBLE);
		prevMonth = (ImageView) rootView.findViewById(R.id.prevMonth);
		// Both arrow listeners share the same body, and the branch taken depends on which view was
		// clicked. Going back from month 1 gives month 12 of the previous year; going forward from
		// month 12 gives month 1 of the next year.
		prevMonth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fdet = "0";
				if (v == prevMonth) {
					if (month <= 1) {
						month = 12;
						year--;
					} else {
						month--;
					}
					Log.d(tag, "Setting Prev Month in GridCellAdapter: "
							+ "Month: " + month + " Year: " + year);
					setGridCellAdapterToDate(month, year, v);
				}
				if (v == nextMonth) {
					if (month > 11) {
						month = 1;
						year++;
					} else {
						month++;
					}
					Log.d(tag, "Setting Next Month in GridCellAdapter: "
							+ "Month: " + month + " Year: " + year);
					setGridCellAdapterToDate(month, year, v);
				}
			}
		});
		
		String OpenSansLight = "fonts/OpenSans-Regular.ttf";
		// The typeface is loaded from the app assets on every call; the header, the dialogs and
		// each grid cell all load it the same way.
		Typeface TOpenSansLight = Typeface.createFromAsset(getActivity().getAssets(),OpenSansLight);
			    
		currentMonth = (TextView) rootView.findViewById(R.id.currentMonth);
		currentMonth.setTypeface(TOpenSansLight);
		// The header shows the full month name and the year ("MMMM yyyy") of _calendar, which must
		// already be set, or this throws.
		currentMonth.setText(DateFormat.format(dateTemplate,
				_calendar.getTime()));
		nextMonth = (ImageView) rootView.findViewById(R.id.nextMonth);
		nextMonth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fdet = "0";
				if (v == prevMonth) {
					if (month <= 1) {
						month = 12;
						year--;
					} else {
						month--;
					}
					Log.d(tag, "Setting Prev Month in GridCellAdapter: "
							+ "Month: " + month + " Year: " + year);
					setGridCellAdapterToDate(month, year, v);
				}
				if (v == nextMonth) {
					if (month > 11) {
						month = 1;
						year++;
					} else {
						month++;
					}
					Log.d(tag, "Setting Next Month in GridCellAdapter: "
							+ "Month: " + month + " Year: " + year);
					setGridCellAdapterToDate(month, year, v);
				}
			}
		});

		calendarView = (GridView) rootView.findViewById(R.id.calendar);

		// The adapter builds the whole cell list in its constructor, so the grid is ready once
		// setAdapter returns; the progress bar is hidden in the same call.
		adapter = new GridCellAdapter(rootView.getContext(),R.id.calendar_day_gridcell, month, year);
		calendarView.setAdapter(adapter);
		pg.setVisibility(View.INVISIBLE);
	}
	DataBaseAdapter DataBaseAdapter;
	Bundle b,savedInstanceStates;
	String OrgIds= "",ThirdTab = "";
	@SuppressLint("NewApi")
	void OpenAddDailog(View vf, Bundle savedInstanceState , final String pkid, final String StartDate)
	{
		final Dialog dialog = new Dialog(vf.getContext());
		 try {
			// Each opening clears the time state, so an earlier dialog's start or end time cannot
			// carry over into this one; fdet "1" stops rings from being drawn while the dialog is
			// open.
			Detect = 0;
			fdet = "1";
			TimeF = ""; TimeT = "";
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 dialog.setContentView(R.layout.add_service_calender_event);
		 
		 final Calendar newCalendar = Calendar.getInstance();
		 String OpenSansLight = "fonts/OpenSans-Regular.ttf";
		 Typeface TOpenSansLight = Typeface.createFromAsset(getActivity().getAssets(),OpenSansLight);
		 // Both pickers start at the current date and time and report to this fragment. The same
		 // picker instance serves the From and To fields, and the tag it is shown with tells them
		 // apart.
		 final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, newCalendar.get(Calendar.YEAR),newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH), false);
		 final TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this, newCalendar.get(Calendar.HOUR_OF_DAY),newCalendar.get(Calendar.MINUTE), false, false);
		 // Re-attach listeners to pickers restored by the fragment manager
		 if(savedInstanceState != null){
			DatePickerDialog dpd = (DatePickerDialog) getActivity().getSupportFragmentManager().findFragmentByTag("Fdatepicker");
			if(dpd!=null) dpd.setOnDateSetListener(this);
			DatePickerDialog dpd2 = (DatePickerDialog) getActivity().getSupportFragmentManager().findFragmentByTag("Tdatepicker");
			if(dpd2!=null) dpd2.setOnDateSetListener(this);

			TimePickerDialog tpd = (TimePickerDialog) getActivity().getSupportFragmentManager().findFragmentByTag("Ftimepicker");
			if(tpd!=null) tpd.setOnTimeSetListener(this);
			TimePickerDialog tpd1 = (TimePickerDialog) getActivity().getSupportFragmentManager().findFragmentByTag("Ttimepicker");
			if(tpd1!=null) tpd1.setOnTimeSetListener(this);
		 }
		 // The border width follows the screen width in pixels: above 1500 it is 3, above 720 it
		 // is 2, and otherwise 1. A 1080-pixel-wide screen therefore gets 2-pixel borders.
		 DisplayMetrics displaymetrics = new DisplayMetrics();
 		 getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
 		 int width = displaymetrics.widthPixels;
 		int strokeWidth =0;
 		int roundRadius = 0;
 		int strokeColor = Color.parseColor(TabColor);
 		int fillColor = Color.parseColor("#FFFFFF");
 		if (width > 1500)
 		{
 			strokeWidth = 3;
 		}else if(width > 720)
 		{
 		   strokeWidth = 2;
 		}else{
 			strokeWidth = 1;
 		}
 		// A single GradientDrawable instance, white with a TabColor border, is set on every text
 		// field of the dialog.
 		GradientDrawable gd = new GradientDrawable();
 	    gd.setColor(fillColor);
 	    gd.setCornerRadius(roundRadius);
 	    gd.setStroke(strokeWidth, strokeColor);
		final TextView lblTitle = (TextView) dialog.findViewById(R.id.lblTitle);
		lblTitle.setTypeface(TOpenSansLight);
		Spinner spnSerices = (Spinner) dialog.findViewById(R.id.spnSerices);
		 spnSerices.setVisibility(View.GONE);
		final EditText txtDFrom = (EditText) dialog.findViewById(R.id.txtDFrom);
		txtDFrom.setTypeface(TOpenSansLight);
		txtDFrom.setTextColor(Color.parseColor(TextColor));
		RelativeLayout rel = (RelativeLayout)dialog.findViewById(R.id.reltopheader);
      		rel.setBackgroundColor(Color.parseColor(ActionBarCol));
		 Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
		final EditText txtDTo = (EditText) dialog.findViewById(R.id.txtDTo);
		final EditText txtDTimes = (EditText) dialog.findViewById(R.id.txtDTime);
		txtDTimes.setTextColor(Color.parseColor(TextColor));
		txtDTimes.setTypeface(TOpenSansLight);
		final EditText txtDTimeTs = (EditText) dialog.findViewById(R.id.txtTTime);
		txtDTimeTs.setTextColor(Color.parseColor(TextColor));
		txtDTimeTs.setTypeface(TOpenSansLight);
		int sdk = android.os.Build.VERSION.SDK_INT;
		if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			 txtDTo.setBackgroundDrawable(gd);
			 txtDFrom.setBackgroundDrawable(gd);
			 txtDTimes.setBackgroundDrawable(gd);
			 txtDTimeTs.setBackgroundDrawable(gd);
			
			float[] outerRadi = new float[] {1,1,1,1,1,1,1,1};
			ShapeDrawable shape =  new ShapeDrawable(new RoundRectShape( outerRadi, null,null));
			shape.getPaint().setColor(Color.parseColor(TabColor));
			// The clip drawable is replaced at once by the buttonshapee resource, which is then
			// recoloured. The cast below expects that resource to be a GradientDrawable; if it is
			// not, the ClassCastException is caught at the end and the dialog is not shown.
			ClipDrawable clip = new ClipDrawable(shape ,Gravity.LEFT,ClipDrawable.HORIZONTAL);
			btnSave.setBackgroundDrawable(clip);
			btnSave.setBackgroundResource(R.drawable.buttonshapee);
			GradientDrawable alter = (GradientDrawable) btnSave.getBackground();
			alter.setColor(Color.parseColor(TabColor));
	      } else {
	    	  txtDTo.setBackground(gd);
			  txtDFrom.setBackground(gd);
			  txtDTimes.setBackground(gd);
			  txtDTimeTs.setBackground(gd);
			  float[] outerRadi = new float[] {1,1,1,1,1,1,1,1};
			  ShapeDrawable shape =  new ShapeDrawable(new RoundRectShape( outerRadi,  null, null));
			  shape.getPaint().setColor(Color.parseColor(TabColor));
			  ClipDrawable clip = new ClipDrawable(shape ,Gravity.LEFT,ClipDrawable.HORIZONTAL);
			  btnSave.setBackground(clip);           
			  btnSave.setBackgroundResource(R.drawable.buttonshapee);
			  GradientDrawable alter = (GradientDrawable) btnSave.getBackground();
			  alter.setColor(Color.parseColor(TabColor));
		  }
		 txtDTo.setTypeface(TOpenSansLight);
			txtDTo.setTextColor(Color.parseColor(TextColor));
		 // Converts the tapped day from the grid's dd-MMM-yyyy tag to the dialog's dd/MM/yyyy
		 // format. A parse failure leaves the From field empty.
		 if(!StartDate.equals(""))
		 {
			 SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US);
			 final Calendar newDate = Calendar.getInstance();
			 try {
			 SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.US);
			 Date date = dateFormatter1.parse(StartDate);
			 
			 SimpleDateFormat df = new SimpleDateFormat("yyyy");
			 String years = df.format(date);
	            
	         SimpleDateFormat df1 = new SimpleDateFormat("MM");
	         String mm = df1.format(date);
	         SimpleDateFormat df2 = new SimpleDateFormat("dd");
	         String dd = df2.format(date);
	         
	         newDate.set(Integer.parseInt(years), (Integer.parseInt(mm) - 1), Integer.parseInt(dd));
	         txtDFrom.setText(sdf.format(newDate.getTime()));
			 } catch (ParseException e1) {
	 	        e1.printStackTrace();
	 	   }
		 }
		 
		 final EditText txtWhat = (EditText) dialog.findViewById(R.id.txtWhat);
		 txtWhat.setTypeface(TOpenSansLight);
		 txtWhat.setTextColor(Color.parseColor(TextColor));
		 final EditText txtDesc = (EditText) dialog.findViewById(R.id.txtDesc);
		 txtDesc.setTypeface(TOpenSansLight);
		
			txtDesc.setTextColor(Color.parseColor(TextColor));
		 final EditText txtwhere = (EditText) dialog.findViewById(R.id.txtwhere);
		 txtwhere.setTypeface(TOpenSansLight);
			txtwhere.setTextColor(Color.parseColor(TextColor));
		 final CheckBox chkAgree = (CheckBox) dialog.findViewById(R.id.chkAgree);
		 chkAgree.setTypeface(TOpenSansLight);
		 TextView lblCalRemMe = (TextView) dialog.findViewById(R.id.lblCalRemMe);
		 if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			 txtWhat.setBackgroundDrawable(gd);
			 txtDesc.setBackgroundDrawable(gd);
			 txtwhere.setBackgroundDrawable(gd);
         } else {
        	 txtWhat.setBackground(gd);
			 txtDesc.setBackground(gd);
			 txtwhere.setBackground(gd);
         }
		 lblCalRemMe.setTextColor(Color.parseColor(TextColor));
		 Cursor cursor;
		 // In edit mode the row fills every field and the button and title switch to "Update". If
		 // no row has that Pkid, the dialog opens empty but still saves against that Pkid.
		 if(!pkid.equals("0"))
		 {
			 cursor = DataBaseAdapter.getSqlQueryData ( " SELECT * from CalenderEvent where "
				 		+ " Pkid =  '" + pkid +"'",null);
			 if (cursor.getCount() > 0 ) 
				{
					btnSave.setText("Update");
					btnSave.setTypeface(TOpenSansLight);
					lblTitle.setText("Update an event");
					lblTitle.setTypeface(TOpenSansLight);
					EventId = cursor.getString(cursor.getColumnIndex("EventId"));
					// Rows whose EventId column is "0" use their own Pkid as EventId, so the
					// reminder's request code is always a row id.
					if(EventId.equals("0"))
					{
						EventId = cursor.getString(cursor.getColumnIndex("Pkid"));
						
					}
					CalEventId =  cursor.getString(cursor.getColumnIndex("CalEventId"));
					txtWhat.setText(cursor.getString(cursor.getColumnIndex("Title")));
					txtDesc.setText(cursor.getString(cursor.getColumnIndex("Description")));
					txtDTimes.setText(cursor.getString(cursor.getColumnIndex("StartTime")));
					txtDTimeTs.setText(cursor.getString(cursor.getColumnIndex("EndTime")));
					
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US);
					final Calendar newDate = Calendar.getInstance();
					 
					// Stored dates are yyyy-MM-dd; they are shown as dd/MM/yyyy, the format the
					// save code parses back.
					SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
					Date Dates = dateFormatter.parse(cursor.getString(cursor.getColumnIndex("StartDate")));
					
					SimpleDateFormat df = new SimpleDateFormat("yyyy");
		            String years = df.format(Dates);
		            
		            SimpleDateFormat df1 = new SimpleDateFormat("MM");
		            String mm = df1.format(Dates);
		            SimpleDateFormat df2 = new SimpleDateFormat("dd");
		            String dd = df2.format(Dates);
		            
		            newDate.set(Integer.parseInt(years), (Integer.parseInt(mm) - 1), Integer.parseInt(dd));
		            txtDFrom.setText(sdf.format(newDate.getTime()));
		            
		            Dates = dateFormatter.parse(cursor.getString(cursor.getColumnIndex("EndDate")));
					
		            SimpleDateFormat df3 = new SimpleDateFormat("yyyy");
		            years = df3.format(Dates);
		            
		            SimpleDateFormat df4 = new SimpleDateFormat("MM");
		            mm = df4.format(Dates);
		            SimpleDateFormat df5 = new SimpleDateFormat("dd");
		            dd = df5.format(Dates);
		            
		            newDate.set(Integer.parseInt(years), (Integer.parseInt(mm) - 1), Integer.parseInt(dd));
		            txtDTo.setText(sdf.format(newDate.getTime()));
		            
		            txtwhere.setText(cursor.getString(cursor.getColumnIndex("Wheres")));
					
					// Stored times are 12-hour text such as "07:30 PM". Joined to a dd/MM/yyyy
					// date to match the parse pattern, they become TimeF and TimeT as "19:30";
					// only the clock part of the result is kept, so the date used does not matter.
					TimeF = convertampmto24hrs(sdf.format(Dates.getTime()) + " " +cursor.getString(cursor.getColumnIndex("StartTime")) );
					TimeT = convertampmto24hrs(sdf.format(Dates.getTime()) + " " +cursor.getString(cursor.getColumnIndex("EndTime")) );
					// When a reminder was already set, the box is shown checked but disabled, and
					// because the save schedules only when the box is enabled, editing does not
					// schedule a second alarm.
					if (cursor.getString(cursor.getColumnIndex("Rememberme")).equals("1"))
					{
						chkAgree.setChecked(true);
						chkAgree.setEnabled(false);
					}else{
						 chkAgree.setEnabled(true);
						chkAgree.setChecked(false);
					}
				}
		 }
				
		// Point the shared fields at this dialog's views, so the picker callbacks, which get no
		// reference to the dialog, write into the fields now on screen.
		FromTDate = txtDFrom;
		ToTDate = txtDTo;
		txtDTime = txtDTimes;
		txtTTime = txtDTimeTs;
		
		ImageView showDate1 = (ImageView) dialog.findViewById(R.id.ShowFCal);
		showDate1.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
				InputMethodManager im = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(txtDFrom.getWindowToken(), 0);	
				// The picker allows years from 20 before the current year up to 20 after it, but
				// never past 2036.
				datePickerDialog.setYearRange(newCalendar.get(Calendar.YEAR)-20, Math.min(newCalendar.get(Calendar.YEAR)+20, 2036));
	            datePickerDialog.show(getActivity().getSupportFragmentManager(), "Fdatepicker");
	        }
	    });
		
		 // Gaining focus opens the same picker as the calendar icon, so tapping into the field
		 // also brings up the date picker.
		 txtDFrom.setOnFocusChangeListener(new OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) {
	        	if(hasFocus)
	        	{
	        		 InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	        		 imm.showSoftInput(txtDFrom, InputMethodManager.SHOW_IMPLICIT);
	        		 datePickerDialog.setYearRange(newCalendar.get(Calendar.YEAR)-20, Math.min(newCalendar.get(Calendar.YEAR)+20, 2036));
	        		 datePickerDialog.show(getActivity().getSupportFragmentManager(), "Fdatepicker");
	        	}
	        }
	    });
		 
		 ImageView showDate2 = (ImageView) dialog.findViewById(R.id.ShowTCal);
		 showDate2.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
				InputMethodManager im = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(txtDTo.getWindowToken(), 0);
				datePickerDialog.setYearRange(newCalendar.get(Calendar.YEAR)-20, Math.min(newCalendar.get(Calendar.YEAR)+20, 2036));
	            datePickerDialog.show(getActivity().getSupportFragmentManager(), "Tdatepicker");
	        }
	    });
		 
		 txtDTo.setOnFocusChangeListener(new OnFocusChangeListener() {
		        @Override
		        public void onFocusChange(View v, boolean hasFocus) {
		        	if(hasFocus)
		        	{
		        		 InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		        		 imm.showSoftInput(txtDTo, InputMethodManager.SHOW_IMPLICIT);
		        		 datePickerDialog.setYearRange(newCalendar.get(Calendar.YEAR)-20, Math.min(newCalendar.get(Calendar.YEAR)+20, 2036));
		        		 datePickerDialog.show(getActivity().getSupportFragmentManager(), "Tdatepicker");
		        	}
		        }
		    });
		 
		 ImageView showTime1 = (ImageView) dialog.findViewById(R.id.TFDTime);
		 showTime1.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	timePickerDialog.show(getActivity().getSupportFragmentManager(), "Ftimepicker");
	    		// Detect is set right after show() is called; the picker's result arrives later on
	    		// the main thread, so onTimeSet sees this value.
	    		Detect = 1;
	        }
	    });
		 
		 txtDTimes.setOnFocusChangeListener(new OnFocusChangeListener() {
		        @Override
		        public void onFocusChange(View v, boolean hasFocus) {
		        	if(hasFocus)
		        	{
		        		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	        			imm.showSoftInput(txtDTimes, InputMethodManager.SHOW_IMPLICIT);
	        			timePickerDialog.show(getActivity().getSupportFragmentManager(), "Ftimepicker");
	        			Detect = 1;
		        	}
		        }
		    });
		 
		 ImageView showTime2 = (ImageView) dialog.findViewById(R.id.TTDTime);
		 showTime2.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	InputMethodManager im = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(txtDTimeTs.getWindowToken(), 0);
					timePickerDialog.show(getActivity().getSupportFragmentManager(), "Ttimepicker");
					Detect = 2;
	        }
	    });
		 txtDTimeTs.setOnFocusChangeListener(new OnFocusChangeListener() {
		        @Override
		        public void onFocusChange(View v, boolean hasFocus) {
		        	if(hasFocus)
		        	{
		                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	        			imm.showSoftInput(txtDTimeTs, InputMethodManager.SHOW_IMPLICIT);
	        			timePickerDialog.show(getActivity().getSupportFragmentManager(), "Ttimepicker");
							Detect = 2;
		        	}
		        }
		    });
		 
	        ImageButton dialogButton = (ImageButton) dialog.findViewById(R.id.imgClose);
	        dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	        btnSave.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
						EditText txtWhat = (EditText) dialog.findViewById(R.id.txtWhat);
						EditText txtDesc = (EditText) dialog.findViewById(R.id.txtDesc);
						EditText txtwhere = (EditText) dialog.findViewById(R.id.txtwhere);
						EditText txtDFrom = (EditText) dialog.findViewById(R.id.txtDFrom);
						EditText txtDTo = (EditText) dialog.findViewById(R.id.txtDTo);
						EditText txtDTime = (EditText) dialog.findViewById(R.id.txtDTime);
						EditText txtTTime = (EditText) dialog.findViewById(R.id.txtTTime);
						CheckBox chkAgree = (CheckBox) dialog.findViewById(R.id.chkAgree);
						
						// Checks run in a fixed order: title, description, both dates, date order,
						// start time, end time, time order, then location. The first failure shows
						// its toast and nothing is saved.
						if(!txtWhat.getText().toString().equals(""))
						{
							if(!txtDesc.getText().toString().equals(""))
							{
								if(!txtDFrom.getText().toString().equals(""))
								{
									if(!txtDTo.getText().toString().equals(""))
									{
										Date date1 = null;
									    try {
									        SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd/MM/yyyy");
									        date1 = dateFormatter1.parse(txtDFrom.getText().toString());
									    } catch (ParseException e) {
									        e.printStackTrace();
									    }
									    
									    Date date2 = null;
									    try {
									        SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd/MM/yyyy");
									        date2 = dateFormatter1.parse(txtDTo.getText().toString());
									    } catch (ParseException e) {
									        e.printStackTrace();
									    }
									    
									    // The To date's day, month and year parts, used below to
									    // put both clock times on the same day.
									    String[] separated = txtDTo.getText().toString().split("/");
									    if (date1 == null || date2 == null)
									    {
									    	Toast.makeText(v.getContext(), "Please select a date range", Toast.LENGTH_LONG).show();
									    	return;
									    }
									    
									    // Equal dates pass, so a one-day event needs the From and
									    // To fields to match exactly.
									    if (date1.before(date2) || date1.compareTo(date2) == 0)
									    {
									    	if(!TimeF.equals(""))
											{
									    		SimpleDateFormat dfT = new SimpleDateFormat("dd/MM/yyyy HH:mm", java.util.Locale.US);
									    		final Calendar FnewDateF = Calendar.getInstance();
									    		String[] separatedTF = TimeF.split(":");
									    		// Both times are placed on the To date, so only the
									    		// clock times decide their order. For example, TimeF
									    		// "9:5" becomes 09:05 on that day and must come
									    		// before TimeT.
									    		FnewDateF.set(Integer.parseInt(separated[2]),(Integer.parseInt(separated[1]) - 1), Integer.parseInt(separated[0]), Integer.parseInt( separatedTF[0]),Integer.parseInt( separatedTF[1]));
									    		Date FTdate = new Date(dfT.format(FnewDateF.getTime()));
									    		if (!TimeT.equals(""))
												{
									    			Calendar FnewDateT = Calendar.getInstance();
									    			separatedTF = TimeT.split(":");
									    			FnewDateT.set(Integer.parseInt(separated[2]),(Integer.parseInt(separated[1]) - 1), Integer.parseInt(separated[0]), Integer.parseInt( separatedTF[0]),Integer.parseInt( separatedTF[1]));
									    			Date TTdate = new Date(dfT.format(FnewDateT.getTime()));
									    			
									    			if (FTdate.before(TTdate))
												    {
									    				if(!txtwhere.getText().toString().equals(""))
														{
									    					String date = txtDFrom.getText().toString();
															SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
									    					 
															// dd/MM/yyyy is split on "/" and reassembled as
															// yyyy-MM-dd, so "05/11/yyyy" becomes "yyyy-11-05".
															// If parsing fails, the current date is kept.
															String[] dateInString = date.replace("T00:00:00.000Z", "").split("/");
									    			        Date Sdates = new Date();
									    			        try {
									    			        	Sdates = sdf.parse(dateInString[2] + "-" + dateInString[1] + "-" + dateInString[0]);
									    			            } catch (ParseException e) {
									    			                e.printStackTrace();
									    			            }
									    			        Date Edates = new Date();
									    			        date = txtDTo.getText().toString();
									    			        dateInString = date.replace("T00:00:00.000Z", "").split("/");
									    			        try {
									    			        	Edates = sdf.parse(dateInString[2] + "-" + dateInString[1] + "-" + dateInString[0]);
									    			        } catch (ParseException e) {
									    			                e.printStackTrace();
									    			        }
															ContentValues mValues = new ContentValues();
															mValues.put("EventId", "0");
															mValues.put("OrgId",  OrgIds);
															mValues.put("Title",  txtWhat.getText().toString());
															mValues.put("Description", txtDesc.getText().toString());
															mValues.put("Wheres", txtwhere.getText().toString());
															mValues.put("StartDate", sdf.format(Sdates.getTime()));
															mValues.put("EndDate",  sdf.format(Edates.getTime()));
															mValues.put("StartTime", txtDTime.getText().toString());
															mValues.put("EndTime",  txtTTime.getText().toString());
															// Type "2" marks events made in this dialog; a grid
															// tap opens a Type "1" row in the read-only detail
															// view instead of this editor.
															mValues.put("Type",  "2");
															// A new event's row is added before its reminder is set, so
															// that the alarm's request code and EventId are the row's own
															// Pkid, as an edited event's are.
															if (pkid.equals("0"))
															{
																// The id returned by insertEntry becomes EventId, so
																// the reminder and the update below refer to the row
																// just added.
																EventId = String.valueOf(DataBaseAdapter.insertEntry("CalenderEvent", mValues));
															}
															// The alarm is set only when the box is ticked and
															// enabled; an edited event whose reminder was
															// already set has the box disabled and skips this
															// step.
															if (chkAgree.isChecked() && chkAgree.isEnabled())
															{
																String dates = sdf.format(Sdates.getTime());
												    			        
																// The stored yyyy-MM-dd text splits into year, month
																// and day, and TimeF supplies the hour and minute,
																// so the alarm starts from the event's first day at
																// its start time.
																String[] dateInString2 = dates.replace("T00:00:00.000Z", "").split("-");
												    					
																String[] dtStartTime = TimeF.split(":");
																Calendar dtStartDate = Calendar.getInstance();
																if(dtStartTime.length > 0)
												    					{
																		dtStartDate.set(Integer.parseInt(dateInString2[0]),(Integer.parseInt(dateInString2[1]) - 1),Integer.parseInt(dateInString2[2]), Integer.parseInt(dtStartTime[0]), Integer.parseInt(dtStartTime[1]));
												    					}
																Intent i = new Intent(getActivity(),OnAlarmReceiver.class);
																i.putExtra("EventId", EventId);
																i.putExtra("Msg", "Event Name : " + txtWhat.getText().toString() + ",At : " + txtwhere.getText().toString() + ",From : " + sdf.format(Sdates.getTime()) + " to " + sdf.format(Edates.getTime()) + ",Time : "  + txtDTimes.getText().toString() + " to " + txtDTimeTs.getText().toString());
																// Reminder fires one day before the event start
																dtStartDate.set(Calendar.DAY_OF_MONTH,(dtStartDate.get(Calendar.DAY_OF_MONTH) - 1));
																// Both the Datess extra and the alarm use this
																// day-before time. Calendar is lenient by default,
																// so on the 1st the day becomes 0 and rolls back to
																// the last day of the previous month.
																i.putExtra("Datess", dtStartDate.getTimeInMillis());
																// The row's Pkid is the request code, so each event has its own alarm.
																PendingIntent pi = PendingIntent.getBroadcast(getActivity(),Integer.parseInt(EventId) ,i, PendingIntent.FLAG_ONE_SHOT );
																AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
																
																// RTC_WAKEUP uses wall-clock time and can wake the
																// device. From API 19, AlarmManager.set lets the
																// system delay delivery somewhat.
																alarmManager.set(AlarmManager.RTC_WAKEUP, dtStartDate.getTimeInMillis(), pi );
																
																// CalEventId and Rememberme are written only when a
																// reminder was set now; otherwise the update leaves
																// the row's existing values in those columns.
																mValues.put("CalEventId", EventId);
																mValues.put("Rememberme", "1");
															}
															mValues.put("IsRead",  "0");
															// A new event's row, added above, is completed by its
															// Pkid; anything else updates the row with that Pkid.
															if (pkid.equals("0"))
															{
																DataBaseAdapter.updateEntry("CalenderEvent", mValues, "Pkid = ?", new String[] { EventId });
																mValues.clear();
																dialog.dismiss();
																Toast.makeText(v.getContext(), "Event created", Toast.LENGTH_LONG).show();
															}else{
																String[] updatev = { pkid };
																DataBaseAdapter.updateEntry("CalenderEvent", mValues, "Pkid = ?", updatev);
																Toast.makeText(v.getContext(), "Event Updated ", Toast.LENGTH_LONG).show();
																dialog.dismiss();
															}
															// Rebuilding the grid resets fdet to "0" and re-runs
															// the per-day queries, so the new or changed event's
															// ring shows.
															fillDetails(fv);
														}else{
															Toast.makeText(v.getContext(), "Please Enter the Event Location", Toast.LENGTH_LONG).show();
														}
												    }else{
														Toast.makeText(v.getContext(), "The 'End time' for your event should be greater than the 'Start time'", Toast.LENGTH_LONG).show();
													}
									    		}else{
									    			Toast.makeText(v.getContext(), "Please select an End Time for your event", Toast.LENGTH_LONG).show();
									    		}
											}else{
												Toast.makeText(v.getContext(), "Please select a Start Time for your event", Toast.LENGTH_LONG).show();
											}
									    }else{
											Toast.makeText(v.getContext(), "The 'To date' in your selection  cannot be less than the 'From date'", Toast.LENGTH_LONG).show();
										}
									}else{
										Toast.makeText(v.getContext(), "Please select a date range", Toast.LENGTH_LONG).show();
									}
								}else{
									Toast.makeText(v.getContext(), "Please select a date range", Toast.LENGTH_LONG).show();
								}
							}else{
								Toast.makeText(v.getContext(), "Please enter a description", Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(v.getContext(), "Please Enter an Event Title", Toast.LENGTH_LONG).show();
						}
				}
			});
	        dialog.show();
		 }catch(Exception e)
		 {
			 e.printStackTrace();
		 }
	}
	private String convertampmto24hrs(String Date1)
	{
		// Turns "dd/MM/yyyy hh:mm a" text into unpadded 24-hour "H:m" from the parsed Date's local
		// hour and minute, so "07:05 PM" gives "19:5". If parsing fails, the error is printed and
		// "" is returned, which the save checks treat as no time chosen.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a", java.util.Locale.US);
        
        String t = "";
        try {
        		Date testDate = null;
	        	testDate = sdf.parse(Date1);
        		t = testDate.getHours() + ":" + testDate.getMinutes();
        	} catch (Exception ex) {
        		ex.printStackTrace();
        	}

        return t;	
	}
	
	private void setGridCellAdapterToDate(int month, int year, View rootView)
	{
		adapter = new GridCellAdapter(rootView.getContext(), R.id.calendar_day_gridcell, month, year);
		// Setting day 1 along with the month keeps the header from rolling over when the old day
		// does not exist in the new month, such as the 31st moved to a 30-day month.
		_calendar.set(year, month - 1, 1);
		currentMonth.setText(DateFormat.format(dateTemplate,
				_calendar.getTime()));
		adapter.notifyDataSetChanged();
		calendarView.setAdapter(adapter);
	}

	/**
	 * Holds one string per grid cell, laid out as day, colour tag, month name and year joined by
	 * "-". It also listens for clicks on every cell and reads each cell's tag to act on it.
	 */
	public class GridCellAdapter extends BaseAdapter implements OnClickListener {
		private final String tag = "GridCellAdapter";
		private final Context _context;
		private final List<String> list;
		private final String[] weekdays = new String[] { "Sun", "Mon", "Tue",
				"Wed", "Thu", "Fri", "Sat" };
		private final String[] months = { "January", "February", "March",
				"April", "May", "June", "July", "August", "September",
				"October", "November", "December" };
		/**
		 * These are non-leap month lengths; printMonth adds February's extra day in leap years.
		 */
		private final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30,
				31, 30, 31 };
		private final int DAY_OFFSET = 1;
		/**
		 * Uses the US locale so the English month names stored in the list parse back into dates.
		 */
		private final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.US);
		private final HashMap<String, Integer> eventsPerMonthMap;
		private int daysInMonth;
		@SuppressLint("NewApi")
		private int currentDayOfMonth;
		private int currentWeekDay;
		private Button gridcell;
		private TextView num_events_per_day;

		@SuppressLint("NewApi")
		public GridCellAdapter(Context context, int textViewResourceId, int month, int year) {
			super();
			this._context = context;
			this.list = new ArrayList<String>();
			Log.d(tag, "==> Passed in Date FOR Month: " + month + " Year: "
					+ year);
			Calendar calendar = Calendar.getInstance();
			setCurrentDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
			setCurrentWeekDay(calendar.get(Calendar.DAY_OF_WEEK));
			printMonth(month, year);
			eventsPerMonthMap = findNumberOfEventsPerMonth(year, month);
		}

		private String getMonthAsString(int i) {
			return months[i];
		}

		private String getWeekDayAsString(int i) {
			return weekdays[i];
		}

		private int getNumberOfDaysOfMonth(int i) {
			return daysOfMonth[i];
		}

		@Override
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Fills the cell list for the given month (1-based) and year.
		 */
		private void printMonth(int mm, int yy) {
			Log.d(tag, "==> printMonth: mm: " + mm + " " + "yy: " + yy);
			// The number of days to leave blank at
			// the start of this month.
			int trailingSpaces = 0;
			int daysInPrevMonth = 0;
			int prevMonth = 0;
			int prevYear = 0;
			int nextMonth = 0;
			int nextYear = 0;

			// Converts to a 0-based month so it can index the months and daysOfMonth arrays and go
			// to GregorianCalendar directly.
			int currentMonth = mm - 1;
			getMonthAsString(currentMonth);
			daysInMonth = getNumberOfDaysOfMonth(currentMonth);

			// Gregorian Calendar : MINUS 1, set to FIRST OF MONTH
			GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);

			// December's next month is January of the following year, January's previous month is
			// December of the year before, and any other month keeps the same year for both.
			if (currentMonth == 11) {
				prevMonth = currentMonth - 1;
				daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
				nextMonth = 0;
				prevYear = yy;
				nextYear = yy + 1;
			} else if (currentMonth == 0) {
				prevMonth = 11;
				prevYear = yy - 1;
				nextYear = yy;
				daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
				nextMonth = 1;
			} else {
				prevMonth = currentMonth - 1;
				nextMonth = currentMonth + 1;
				nextYear = yy;
				prevYear = yy;
				daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
			}

			// Days to leave before the first day of the month
			// (DAY_OF_WEEK - 1 is 0 for Sunday).
			trailingSpaces = cal.get(Calendar.DAY_OF_WEEK) - 1;

			// Gregorian leap rule: February grows from 28 to 29 days, and in March the previous
			// month's length used for the lead-in days grows to 29.
			if (cal.isLeapYear(cal.get(Calendar.YEAR)))
				if (mm == 2)
					++daysInMonth;
				else if (mm == 3)
					++daysInPrevMonth;

			// Weekday header row
			for (int i = 0; i < weekdays.length; i++) {
				// Header cells carry "0" for both month and year, so getView skips their event
				// ring and a tap on one fails to parse and does nothing.
				list.add(weekdays[i] + "-WHITE" + "-" + "0" + "-" + "0");
			}

			// Trailing Month days
			for (int i = 0; i < trailingSpaces; i++) {
				// These lead-in cells count up to the previous month's last day. With a 31-day
				// previous month and 3 cells, they are 31 - 3 + 1 = 29, then 30 and 31, all marked
				// GREY.
				list.add(String
						.valueOf((daysInPrevMonth - trailingSpaces + DAY_OFFSET)
								+ i)
								+ "-GREY"
								+ "-"
								+ getMonthAsString(prevMonth)
								+ "-"
								+ prevYear);
			}

			// Current Month Days
			for (int i = 1; i <= daysInMonth; i++) {
				Calendar calendar = Calendar.getInstance();
				int thisYear = calendar.get(Calendar.YEAR);
			    int thisMonth = calendar.get(Calendar.MONTH);
		        // A day is marked BLUE only when its day, month and year all match today, so the
		        // same day in another month stays WHITE.
		        if (i == getCurrentDayOfMonth() && currentMonth == thisMonth && yy == thisYear) {
		        	list.add(String.valueOf(i) + "-BLUE" + "-" + getMonthAsString(currentMonth) + "-" + yy);
		        } else {
		        	list.add(String.valueOf(i) + "-WHITE" + "-" + getMonthAsString(currentMonth) + "-" + yy);
		        }
			}

			// Leading Month days
			for (int i = 0; i < list.size() % 7; i++) {
				list.add(String.valueOf(i + 1) + "-GREY" + "-"
						+ getMonthAsString(nextMonth) + "-" + nextYear);
			}
		}

		/**
		 * Per-day event counts for the month; currently always empty.
		 */
		private HashMap<String, Integer> findNumberOfEventsPerMonth(int year, int month) {
			HashMap<String, Integer> map = new HashMap<String, Integer>();

			return map;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// Rows are reused when the grid passes in a convertView; a new one is inflated only
			// when it does not.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) _context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater
						.inflate(R.layout.screen_gridcell, parent, false);
			}
			String OpenSansLight = "fonts/OpenSans-Regular.ttf";
			Typeface TOpenSansLight = Typeface.createFromAsset(getActivity().getAssets(),OpenSansLight);
				    
			// Get a reference to the Day gridcell
			gridcell = (Button) row.findViewById(R.id.calendar_day_gridcell);
			gridcell.setTypeface(TOpenSansLight);
			gridcell.setOnClickListener(this);

			Log.d(tag, "Current Day: " + getCurrentDayOfMonth());
			// "7-WHITE-June-yyyy" splits into the day "7", the colour tag "WHITE", the month name
			// and the year, and the day, month and year form the cell's tag.
			String[] day_color = list.get(position).split("-");
			String theday = day_color[0];
			String themonth = day_color[2];
			String theyear = day_color[3];
			Date date = new Date();
			Date Today = new Date();
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
	        Calendar newDate = Calendar.getInstance();
	        try {
	        	// Header cells such as "Sun-WHITE-0-0" fail to parse, so date and newDate stay at
	        	// the current moment; the theyear check below keeps them from getting a ring.
	        	date = dateFormatter.parse(theday + "-" + themonth + "-" + theyear);
		        newDate.set(Integer.parseInt(theyear), date.getMonth(), Integer.parseInt(theday));
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	        
	        java.text.DateFormat df = new SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.US);  
	        // Formatting now and parsing it back drops the time of day, so Today is midnight and
	        // today's cell compares equal to it.
	        String cal = df.format(Calendar.getInstance().getTime());
	        
	        try {
	        	Today = dateFormatter.parse(cal);
	        } catch (ParseException e) {
	        	e.printStackTrace();
	        }
			// Days from today onward that have events get a coloured ring
			Cursor dayCursor = DataBaseAdapter.getSqlQueryData (" SELECT * from CalenderEvent where "
	         		+ " DATE(StartDate) <=  DATE('" +  sdf.format(newDate.getTime()) +"') and DATE(EndDate) >=  DATE('" +  sdf.format(newDate.getTime()) +"') and OrgId=" + OrgIds +"",null);
			// Counts the events whose start and end dates span this day for this organisation,
			// then closes the cursor at once, since each visible cell runs its own query.
			int dayCount = dayCursor.getCount();
			dayCursor.close();
			// A ring needs at least one event, a day of today or later, no add/edit dialog open
			// (fdet not "1"), and a cell that is not a header.
			if(dayCount >= 1 && 
						(date.after(Today) || date.compareTo(Today) == 0) && !fdet.equals("1") && !theyear.equals("0")){
				DisplayMetrics displaymetrics = new DisplayMetrics();
		 		 getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		 		 int width = displaymetrics.widthPixels;
				int strokeWidth =0;
				int strokeColor =0;
				int fillColor = 0;
		 		int roundRadius = 0;
		 		// Today's BLUE cell gets a TextColor ring and every other cell a LineColor ring.
		 		if(!day_color[1].equals("GREY") && !day_color[1].equals("WHITE")){
		 			strokeColor = Color.parseColor(TextColor);
		 		}else{
		 			strokeColor = Color.parseColor(LineColor);
		 		}
		 		fillColor = Color.parseColor("#FFFFFF");
		 		GradientDrawable gd = new GradientDrawable();
		 	    gd.setShape(GradientDrawable.OVAL);
		 	    gd.setColor(fillColor);
		 	    gd.setCornerRadius(roundRadius);
		 		// The oval size follows the screen width: above 1500 pixels it is 150 with a
		 		// 3-pixel stroke, above 720 it is 80 with 2, and otherwise 50 with 1.
		 		if (width > 1500)
		 		{
		 			strokeWidth = 3;
		 			gd.setSize(150, 150);
		 		}else if(width > 720)
		 		{
		 		   strokeWidth = 2;
		 		   gd.setSize(80, 80);
		 		}else{
		 		   gd.setSize(50, 50);
		 		   strokeWidth = 1;
		 		}
			 	    gd.setStroke(strokeWidth, strokeColor);
			 	    gridcell.setBackgroundDrawable(gd);
			}else{
				// Days without a ring still get a white oval of the same size, so every cell keeps
				// the same size and a reused row loses any earlier ring.
				DisplayMetrics displaymetrics = new DisplayMetrics();
		 		 getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		 		 int width = displaymetrics.widthPixels;
				int strokeWidth =0;
				int strokeColor = Color.parseColor("#FFFFFF");
				int fillColor = Color.parseColor("#FFFFFF");
		 		int roundRadius = 0;
		 		GradientDrawable gd = new GradientDrawable();
		 	    gd.setShape(GradientDrawable.OVAL);
		 	    gd.setColor(fillColor);
		 	    gd.setCornerRadius(roundRadius);
		 		if (width > 1500)
		 		{
		 			strokeWidth = 3;
		 			gd.setSize(150, 150);
		 		}else if(width > 720)
		 		{
		 		   strokeWidth = 2;
		 		   gd.setSize(80, 80);
		 		}else{
		 		   gd.setSize(50, 50);
		 		   strokeWidth = 1;
		 		}
			 	    gd.setStroke(strokeWidth, strokeColor);
			 	    gridcell.setBackgroundDrawable(gd);
			}
	        
			// findNumberOfEventsPerMonth builds the map empty, so this block is skipped and
			// num_events_per_day keeps the layout's text.
			if (!eventsPerMonthMap.isEmpty() && eventsPerMonthMap != null) {
				if (eventsPerMonthMap.containsKey(theday)) {
					num_events_per_day = (TextView) row
							.findViewById(R.id.num_events_per_day);
					Integer numEvents = (Integer) eventsPerMonthMap.get(theday);
					num_events_per_day.setText(numEvents.toString());
				}
			}
			gridcell.setText(theday);
			// The tag is day-month name-year, which onClick parses back with dateFormatter to find
			// the tapped date.
			gridcell.setTag(theday + "-" + themonth + "-" + theyear);

			// GREY cells from nearby months use LineColor; WHITE and BLUE cells use TextColor.
			if (day_color[1].equals("GREY")) {
				gridcell.setTextColor(Color.parseColor(LineColor));
			}
			if (day_color[1].equals("WHITE")) {
				gridcell.setTextColor(Color.parseColor(TextColor));
			}
			if (day_color[1].equals("BLUE")) {
				gridcell.setTextColor(Color.parseColor(TextColor));
			}
			return row;
		}

		@Override
		@SuppressLint("NewApi")
		public void onClick(View view) {
			// A header tag such as "Sun-0-0" does not parse, which sets datacorr to 1 so the tap
			// does nothing.
			final String date_month_year = (String) view.getTag();
			Log.e("Selected date", date_month_year);
			try {
				
				Date date = null;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
				Calendar newDate = Calendar.getInstance();
				int datacorr=0;
			    try {
			        
			        date = dateFormatter.parse(date_month_year);
			        
		            SimpleDateFormat df = new SimpleDateFormat("yyyy");
		            String years = df.format(date);
		            
		            SimpleDateFormat df1 = new SimpleDateFormat("MM");
		            String mm = df1.format(date);
		            SimpleDateFormat df2 = new SimpleDateFormat("dd");
		            String dd = df2.format(date);
		            
		            newDate.set(Integer.parseInt(years), (Integer.parseInt(mm) - 1), Integer.parseInt(dd));
		    
			    } catch (ParseException e1) {
			        e1.printStackTrace();
			    datacorr = 1;
			    }
					if(datacorr==0)
					{
						java.text.DateFormat df = new SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.US);  
				        String cal = df.format(Calendar.getInstance().getTime());
				        
					        Date Today = new Date();
					       
					        try {
					        	Today = dateFormatter.parse(cal);
					        } catch (ParseException e) {
					        	e.printStackTrace();
					        }
						
						final Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from CalenderEvent where DATE(StartDate) <=  DATE('" + sdf.format(newDate.getTime()) + "') and DATE(EndDate) >=  DATE('" + sdf.format(newDate.getTime()) + "') and OrgId=" + OrgIds + "", null);
						if (cursor.getCount() > 0) {
							// Exactly one event: a Type "1" row opens a read-only detail dialog
							// with a reminder option, and any other type opens the editor for that
							// row. Several events open the list fragment instead.
							if (cursor.getCount() == 1) {
								if (cursor.getString(cursor.getColumnIndex("Type")).toString().equals("1")) {
									fdet = "1";
									final Dialog dialog = new Dialog(view.getContext());
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.calendar_black_details);
									String OpenSansLight = "fonts/OpenSans-Regular.ttf";
									Typeface TOpenSansLight = Typeface.createFromAsset(getActivity().getAssets(),OpenSansLight);
									TextView text = (TextView) dialog.findViewById(R.id.lblTitle);
									text.setTextColor(Color.parseColor(TextColor));
									text.setTypeface(TOpenSansLight);
									text.setText(cursor.getString(cursor.getColumnIndex("Title")));
									TextView calendardetails = (TextView) dialog.findViewById(R.id.calendardetails);											
									calendardetails.setTypeface(TOpenSansLight);
											
									TextView textDesc = (TextView) dialog.findViewById(R.id.lblCalDesc);
									textDesc.setTextColor(Color.parseColor(TextColor));
									textDesc.setTypeface(TOpenSansLight);
									textDesc.setText(cursor.getString(cursor.getColumnIndex("Description")));
									TextView lblCalTime = (TextView) dialog.findViewById(R.id.lblCalTime);
									lblCalTime.setTextColor(Color.parseColor(TextColor));
									lblCalTime.setTypeface(TOpenSansLight);
									lblCalTime.setText(cursor.getString(cursor.getColumnIndex("StartTime")) + " to " + cursor.getString(cursor.getColumnIndex("EndTime")));
									TextView lblCalDate = (TextView) dialog.findViewById(R.id.lblCalDate);
									lblCalDate.setTextColor(Color.parseColor(TextColor));
									lblCalDate.setTypeface(TOpenSansLight);
									lblCalDate.setText(date_month_year.replace("-", ", ") );
									TextView iblCalLoc = (TextView) dialog.findViewById(R.id.iblCalLoc);
									iblCalLoc.setTextColor(Color.parseColor(TextColor));
									iblCalLoc.setTypeface(TOpenSansLight);
									iblCalLoc.setText(cursor.getString(cursor.getColumnIndex("Wheres")));
									iblCalLoc.setTextColor(Color.parseColor(TextColor));

									TextView lblCalRemMe = (TextView) dialog.findViewById(R.id.lblCalRemMe);
									lblCalRemMe.setTextColor(Color.parseColor(TextColor));

				      					RelativeLayout rel = (RelativeLayout)dialog.findViewById(R.id.calendarrelative);
				      						rel.setBackgroundColor(Color.parseColor(ActionBarCol));

									final Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
									final CheckBox chkAgree = (CheckBox) dialog.findViewById(R.id.chkAgree);
									chkAgree.setTypeface(TOpenSansLight);
									// Each branch checks the box and then clears it, so it always
									// ends unchecked. Save is hidden when Rememberme is already
									// "1", so a reminder cannot be set twice from this dialog.
									if (cursor.getString(cursor.getColumnIndex("Rememberme")).equals("1")) {
										chkAgree.setChecked(true);
										chkAgree.setChecked(false);
										btnSave.setVisibility(View.GONE);
									} else {
										chkAgree.setChecked(true);
										chkAgree.setChecked(false);
										btnSave.setVisibility(View.VISIBLE);
									}

									ImageButton dialogButton = (ImageButton) dialog.findViewById(R.id.imgClose);
									// if decline button is clicked, close the custom dialog
									dialogButton.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// Close dialog
											dialog.dismiss();
										}
									});
									int sdk = android.os.Build.VERSION.SDK_INT;
		  						    if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
		  						    	float[] outerRadi = new float[] {1,1,1,1,1,1,1,1};
		  				    			ShapeDrawable shape =  new ShapeDrawable(new RoundRectShape( outerRadi, null,null));
		  				    			shape.getPaint().setColor(Color.parseColor(TabColor));
		  				    			ClipDrawable clip = new ClipDrawable(shape ,Gravity.LEFT,ClipDrawable.HORIZONTAL);
		  				    			btnSave.setBackground(clip);           
		  				    			btnSave.setBackgroundResource(R.drawable.buttonshapee);
		  				    			GradientDrawable drawable = (GradientDrawable) btnSave.getBackground();
		  				    			drawable.setColor(Color.parseColor(TabColor));
		    					    } else {
		    					    	float[] outerRadi = new float[] {1,1,1,1,1,1,1,1};
		    			    			ShapeDrawable shape =  new ShapeDrawable(new RoundRectShape( outerRadi,  null, null));
		    			    			shape.getPaint().setColor(Color.parseColor(TabColor));
		    			    			ClipDrawable clip = new ClipDrawable(shape ,Gravity.LEFT,ClipDrawable.HORIZONTAL);
		    			    			btnSave.setBackground(clip);           
		    			    			btnSave.setBackgroundResource(R.drawable.buttonshapee);
		    			    			GradientDrawable drawable = (GradientDrawable) btnSave.getBackground();
		    			    			drawable.setColor(Color.parseColor(TabColor));
		    					    }

									btnSave.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// Unless the box is ticked, Save only closes the
											// dialog.
											if (chkAgree.isChecked() && chkAgree.isEnabled()) {
								    			// StartDate is stored as yyyy-MM-dd, so after any
								    			// trailing "T00:00:00.000Z" is removed the parts are
								    			// year, month and day. The stored 12-hour StartTime
								    			// is turned into "HH:mm" first.
								    			String[] dateInString = cursor.getString(cursor.getColumnIndex("StartDate"))
			    			    		 			.replace("T00:00:00.000Z", "").split("-");
			    			    		 		String[] dtStartTime = convertTo24Hour(cursor.getString(cursor.getColumnIndex("StartTime"))).split(":");
			    			    		 		Calendar dtStartDate = Calendar.getInstance();
			    			    		 		if(dtStartTime.length > 0)
												{
			    			    		 			dtStartDate.set(Integer.parseInt(dateInString[0]),(Integer.parseInt(dateInString[1]) - 1),Integer.parseInt(dateInString[2]), Integer.parseInt(dtStartTime[0]), Integer.parseInt(dtStartTime[1]));
												}
			    			    		 		
			    			    		 		// The end date and time are used only for the
			    			    		 		// reminder message text; the alarm time comes from
			    			    		 		// the start.
			    			    		 		dateInString = cursor.getString(cursor.getColumnIndex("EndDate"))
				    			    		 			.replace("T00:00:00.000Z", "").split("-");
				    			    		 		 dtStartTime = convertTo24Hour(cursor.getString(cursor.getColumnIndex("EndTime"))).split(":");
				    			    		
				    			    		 		Calendar dtEndDate = Calendar.getInstance();
				    			    		 		if(dtStartTime.length > 0)
													{
				    			    		 			dtEndDate.set(Integer.parseInt(dateInString[0]),(Integer.parseInt(dateInString[1]) - 1),Integer.parseInt(dateInString[2]), Integer.parseInt(dtStartTime[0]), Integer.parseInt(dtStartTime[1]));
													}
			    			    		 		// Rememberme is set to 1 so the next detail view for
			    			    		 		// this row hides Save; Pkid is joined into the SQL
			    			    		 		// text directly.
			    			    		 		Cursor cursorw = DataBaseAdapter.getSqlQueryData ( " update CalenderEvent "
			    			    		 			+ " set "
			    			    		 			+ " Rememberme=1"
			    			    		 			+ " where Pkid='" + cursor.getString(cursor.getColumnIndex("Pkid")) + "'",null);
			    			    		 		cursorw.getCount();
			    			    		 		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);

			    			    		 		Intent i = new Intent(getActivity(),OnAlarmReceiver.class);
			    			    		 		i.putExtra("EventId", cursor.getString(cursor.getColumnIndex("Pkid")));
			    			    		 		i.putExtra("Msg", "Event Name : " + cursor.getString(cursor.getColumnIndex("Title")) + ",At : " + cursor.getString(cursor.getColumnIndex("Wheres")) + ",From : " + sdf.format(dtStartDate.getTime()) + " to " + sdf.format(dtEndDate.getTime()) + ",Time : "  + cursor.getString(cursor.getColumnIndex("StartTime")) + " to " + cursor.getString(cursor.getColumnIndex("EndTime")));
			    			    		 		// As in the editor, the alarm is set for the day
			    			    		 		// before the start at the start time, with
			    			    		 		// Calendar's lenient rollover at month starts.
			    			    		 		dtStartDate.set(Calendar.DAY_OF_MONTH,(dtStartDate.get(Calendar.DAY_OF_MONTH) - 1));
			    			    		 		i.putExtra("Datess", dtStartDate.getTimeInMillis());
			    			    		 		// The request code is the row's Pkid, so one
			    			    		 		// PendingIntent stands for one event.
			    			    		 		PendingIntent pi = PendingIntent.getBroadcast(getActivity(),Integer.parseInt(cursor.getString(cursor.getColumnIndex("Pkid"))) ,i, PendingIntent.FLAG_ONE_SHOT );
			    			    		 		AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

			    			    		 		alarmManager.set(AlarmManager.RTC_WAKEUP, dtStartDate.getTimeInMillis(), pi );
			    			    		 		
								    			dialog.dismiss();
							        		} else {
							        			dialog.dismiss();
							        		} 
										}
									});
									// present the dialog to the user
									dialog.show();
								} else {
									// Non-Type-1 rows open the editor with their Pkid, reusing the
									// bundle saved in onCreateView.
									OpenAddDailog(view, savedInstanceStates , cursor.getString(cursor.getColumnIndex("Pkid")).toString(), "");
								}
							} else {
								// Several events on one day open calenderdetails through the child
								// fragment manager, with the tapped day, the organisation, Type
								// "2" and the colour flag "1". showf is set to 1 here as well.
								DialogFragment f = new calenderdetails();
								 Bundle args = new Bundle();
						 		 args.putString("Date", date_month_year);
						 		 args.putString("OrgId", OrgIds);
						 		 args.putString("Type", "2");
								 FragmentTransaction ft = getChildFragmentManager().beginTransaction();
								 args.putString("Color", "1");
						 		 f.setArguments(args);
						 		 f.show(ft, "Inbox");
						 		showf = 1;
							}
						}else{
					        // On an empty day, today or a later day opens a new-event dialog with
					        // its date filled in; an earlier day only shows a toast.
					        if (date.after(Today) || date.compareTo(Today) == 0)
		                    {
			                	OpenAddDailog(view, savedInstanceStates , "0", date_month_year);
		                    }else{
		                    	Toast.makeText(view.getContext(), "Please select a date, Today or a day after Today", Toast.LENGTH_LONG).show();
		                    }
						}
					}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		public int getCurrentDayOfMonth() {
			return currentDayOfMonth;
		}

		private void setCurrentDayOfMonth(int currentDayOfMonth) {
			this.currentDayOfMonth = currentDayOfMonth;
		}

		public void setCurrentWeekDay(int currentWeekDay) {
			this.currentWeekDay = currentWeekDay;
		}

		public int getCurrentWeekDay() {
			return currentWeekDay;
		}
	}

	/**
	 * Converts 12-hour "hh:mm a" text to zero-padded "HH:mm", so "07:05 PM" becomes "19:05". The
	 * detail view's reminder code splits the result on ":".
	 */
	public String convertTo24Hour (String Time){
		java.text.DateFormat f1 = new SimpleDateFormat("hh:mm a", java.util.Locale.US);
		Date d = null;
		try {
			d = f1.parse(Time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		java.text.DateFormat f2 = new SimpleDateFormat("HH:mm");
		String x = f2.format(d);
		return x;
	}
	@Override
	public void onDestroy() {
		Log.d(tag, "Destroying View ...");
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		Log.d(tag, "Destroying View ...");
		super.onResume();
	}
	
	 @Override
		public void onPause(){
			try {
				super.onPause();
				System.gc();
			}catch(Exception e)
			{
				
			}
	        
		}
	private String getCalendarUriBase() {
		// Queries the older calendar provider authority first and the newer one next, and returns
		// the base of the first one that gives back a cursor, or null when neither does.
		String calendarUriBase = null;
		Uri calendars = Uri.parse("content://calendar/calendars");
		Cursor managedCursor = null;
		try {
			managedCursor = getActivity().managedQuery(calendars, null, null,null, null);
		} catch (Exception e) {
			// no calendar account; react meaningfully
		}
		if (managedCursor != null) {
			calendarUriBase = "content://calendar/";
		} else {
			calendars = Uri.parse("content://com.android.calendar/calendars");
			try {
				managedCursor = getActivity().managedQuery(calendars, null, null, null, null);
			} catch (Exception e) {
				// no calendar account; react meaningfully
			}
			if (managedCursor != null) {
				calendarUriBase = "content://com.android.calendar/";
			}
		}
		return calendarUriBase;
	}
	
	public long getNewEventId(ContentResolver cr, Uri cal_uri) {
		// Returns one more than the largest _id among the events; a null URI makes it query the
		// standard calendar events URI.
		Uri local_uri = cal_uri;
		if (cal_uri == null) {
			local_uri = Uri.parse("content://com.android.calendar/events");
		}
		Cursor cursor = cr.query(local_uri, new String[] { "MAX(_id) as max_id" }, null, null, "_id");
		cursor.moveToFirst();
		long max_val = cursor.getLong(cursor.getColumnIndex("max_id"));
		return max_val + 1;
	}
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int monthOfYear, int dayOfMonth) {
		
		// The picker's tag decides the target: "Fdatepicker" fills the From field and any other
		// tag fills the To field. monthOfYear is already 0-based and goes straight to
		// Calendar.set.
		if(datePickerDialog.getTag().equals("Fdatepicker"))
		{
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US);
			Calendar newDate = Calendar.getInstance();
			newDate.set(year, monthOfYear, dayOfMonth);
			FromTDate.setText(df.format(newDate.getTime()));
		}else{
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US);
			Calendar newDate = Calendar.getInstance();
			newDate.set(year, monthOfYear, dayOfMonth);
			ToTDate.setText(df.format(newDate.getTime()));
		}
		
	}
	@Override
	public void onTimeSet (RadialPickerLayout view, int hourOfDay, int minute){

		String format = "";

			// TimeF or TimeT keeps the 24-hour value, and the text field shows a zero-padded
			// 12-hour time. For example, 13:05 gives TimeF "13:5" and the text "01:05 PM".
			if(Detect == 1){
				TimeF = Integer.toString(hourOfDay) + ":" + Integer.toString(minute);
				// Hour 0 is shown as 12 AM, 12 stays 12 PM, 13 to 23 lose 12 and become PM, and 1
				// to 11 stay AM.
				if (hourOfDay == 0) {

			        hourOfDay += 12;

			        format = "AM";
			    }
			    else if (hourOfDay == 12) {

			        format = "PM";

			    }
			    else if (hourOfDay > 12) {

			        hourOfDay -= 12;

			        format = "PM";

			    }
			    else {
			        format = "AM";

			    }
				String h,m;
				// Pads single digits with a leading zero, so hour 9 and minute 5 become "09" and
				// "05".
				if(Integer.toString(hourOfDay).length() == 1)
				{ 
					h = "0" + Integer.toString(hourOfDay);
				}else{
					h = Integer.toString(hourOfDay);
				}
				if(Integer.toString(minute).length() == 1)
				{ 
					m = "0" + Integer.toString(minute);
				}else{
					m = Integer.toString(minute);
				}
				txtDTime.setText(h + ":" + m + " " + format);
			}else{
				
				// Reached for Detect values 2 and 0 alike, so a time chosen before either time
				// control set Detect goes to the end field.
				TimeT = Integer.toString(hourOfDay) + ":" + Integer.toString(minute);
				if (hourOfDay == 0) {

			        hourOfDay += 12;

			        format = "AM";
			    }
			    else if (hourOfDay == 12) {

			        format = "PM";

			    }
			    else if (hourOfDay > 12) {

			        hourOfDay -= 12;

			        format = "PM";

			    }
			    else {
			        format = "AM";

			    }
				String h,m;
				if(Integer.toString(hourOfDay).length() == 1)
				{ 
					h = "0" + Integer.toString(hourOfDay);
				}else{
					h = Integer.toString(hourOfDay);
				}
				if(Integer.toString(minute).length() == 1)
				{ 
					m = "0" + Integer.toString(minute);
				}else{
					m = Integer.toString(minute);
				}
				txtTTime.setText(h + ":" + m + " " + format);
			}
		
	}
	/**
	 * Loads theme colours for OrgIds from OrgColorPanel, one row per Type code. If the
	 * organisation has no entries, or OrgIds is empty, the DefaultColor row is used instead; it
	 * also fills a Type the organisation has no row for.
	 */
	void resetdata(){
     	  	// OrgColorPanel Type codes map to these fields: 1 to ActionBarCol, 2 to TabColor, 3 to
     	  	// TabSColor, 4 to TextColor, 5 to LineColor and 6 to ThirdTab. OrgIds is joined into
     	  	// the SQL text directly.
     	  	if (!OrgIds.equals("")){
     	  		Cursor OrgColor;
     	    	OrgColor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds ,null);
     	  		if (OrgColor.getCount() > 0) {
     	  			OrgColor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds + " and Type=1" ,null);
     	  			if (OrgColor.getCount() > 0) {	
     	  				ActionBarCol = OrgColor.getString(OrgColor.getColumnIndex("Color"));
     	  			}
     	  			OrgColor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds + " and Type=2" ,null);
             		if (OrgColor.getCount() > 0) {	       			  
             				TabColor = OrgColor.getString(OrgColor.getColumnIndex("Color"));	
     	  					
             		}
     	  			OrgColor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds + " and Type=3",null);
             		if (OrgColor.getCount() > 0) {	       			  
             				TabSColor = OrgColor.getString(OrgColor.getColumnIndex("Color"));	
     	  					
             		}
             		OrgColor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds + " and Type=5",null);
             		if (OrgColor.getCount() > 0) {	       			  
             				LineColor = OrgColor.getString(OrgColor.getColumnIndex("Color"));	
             		}
             		OrgColor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds + " and Type=4",null);
             		if (OrgColor.getCount() > 0) {	       			  
             				TextColor = OrgColor.getString(OrgColor.getColumnIndex("Color"));	
             		}
             		OrgColor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds + " and Type=6",null);
             		if (OrgColor.getCount() > 0) {	       			  
             				ThirdTab = OrgColor.getString(OrgColor.getColumnIndex("Color"));	
             		}
     	  		}
     	  		// A field is filled from DefaultColor only while it is still empty, so colours set
     	  		// for the organisation take priority over the defaults.
     	  		if(ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || ThirdTab.equals("") || LineColor.equals("") || TextColor.equals("")){
     	  			Cursor showlistdetail;
     	  	  		showlistdetail = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ",null);
     	  			  	
     	  			if (showlistdetail.getCount() > 0) {
     	  				if(ActionBarCol.equals("")) ActionBarCol = showlistdetail.getString(showlistdetail.getColumnIndex("ActionBar"));
     	  				if(TabColor.equals("")) TabColor = showlistdetail.getString(showlistdetail.getColumnIndex("TabColor"));
     	  				if(TabSColor.equals("")) TabSColor = showlistdetail.getString(showlistdetail.getColumnIndex("TabSColor"));	
     	  				if(ThirdTab.equals("")) ThirdTab = showlistdetail.getString(showlistdetail.getColumnIndex("ThirdTab"));
     	  				if(LineColor.equals("")) LineColor = showlistdetail.getString(showlistdetail.getColumnIndex("LineColor"));
     	  				if(TextColor.equals("")) TextColor = showlistdetail.getString(showlistdetail.getColumnIndex("TextColor"));
     	  			}
     	  		}
     	  	}else{
     	  		Cursor showlistdetail;
  	  	  		showlistdetail = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ",null);
  			  	
  			if (showlistdetail.getCount() > 0) {
  				ActionBarCol = showlistdetail.getString(showlistdetail.getColumnIndex("ActionBar"));
  				TabColor = showlistdetail.getString(showlistdetail.getColumnIndex("TabColor"));
  				TabSColor = showlistdetail.getString(showlistdetail.getColumnIndex("TabSColor"));	
  				ThirdTab = showlistdetail.getString(showlistdetail.getColumnIndex("ThirdTab"));
  				LineColor = showlistdetail.getString(showlistdetail.getColumnIndex("LineColor"));
  				TextColor = showlistdetail.getString(showlistdetail.getColumnIndex("TextColor"));
  			}
     	  	}
    }
	String BackDet = "";
	
@SuppressLint("NewApi")
private class loadMoreListView extends AsyncTask<Void, Void, Void> {
	View cv;
	public loadMoreListView(View fv) {
		this.cv = fv;
	}
	@Override
	protected void onPreExecute() {

		// Shows the progress bar in the given view before the task starts.
		pg = (ProgressBar) cv.findViewById(R.id.progressBar1);
		pg.setVisibility(View.VISIBLE);
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The posted runnable runs on the main thread after doInBackground returns, so the work
		// may finish after onPostExecute has hidden the bar.
		getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if(b != null){
            		_calendar = Calendar.getInstance(Locale.getDefault());
    				if (b.getString("OrgId") != null)
    				{
    					OrgIds = b.getString("OrgId");
    				}
        			if (b.getString("Date") != null)
        			{
        				if(!b.getString("Date").equals(""))
    					{
    						String Date = b.getString("Date");
    						Date date = null;
    					    try {
    					        SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd-MMM-yyyy");
    					        date = dateFormatter1.parse(Date);
    					    } catch (ParseException e) {
    					        e.printStackTrace();
    					    }
    				            SimpleDateFormat df = new SimpleDateFormat("yyyy");
    				            String years = df.format(date);
    				            
    				            SimpleDateFormat df1 = new SimpleDateFormat("MM");
    				            String mm = df1.format(date);
    				            SimpleDateFormat df2 = new SimpleDateFormat("dd");
    				            String dd = df2.format(date);
    				            _calendar.set(Integer.parseInt(years), (Integer.parseInt(mm) - 1), Integer.parseInt(dd));
    					}else{
    						_calendar = Calendar.getInstance(Locale.getDefault());
    					}
        			}else{
        				_calendar = Calendar.getInstance(Locale.getDefault());
        			}
	        	}else{
					_calendar = Calendar.getInstance(Locale.getDefault());
				}
				month = _calendar.get(Calendar.MONTH) + 1;
				year = _calendar.get(Calendar.YEAR);
	            fillDetails(cv);
            }
        });
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		pg.setVisibility(View.GONE);
	}
}
}
