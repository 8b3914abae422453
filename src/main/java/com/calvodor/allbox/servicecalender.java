/*
 * Shows one month of an organisation's events as a grid of day cells, and adds, edits and sets
 * reminders for events kept in the local CalenderEvent table. onCreateView loads arguments and
 * colours, onActivityCreated picks the first month once, and fillDetails attaches a
 * GridCellAdapter built from the month and year fields, which the arrow buttons change. A tapped
 * cell shows an event, opens the add or edit dialog from OpenAddDailog, or lists that day's
 * events. The dialog's pickers call back into onDateSet and onTimeSet; saving checks the fields,
 * writes the row and can set a one-shot alarm for OnAlarmReceiver a day before the start.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
 * Acts as its own date and time picker listener, so every picker shown from the add dialog reports
 * back to onDateSet or onTimeSet here; those route the value by the picker's tag or by Detect into
 * the dialog fields that OpenAddDailog stored on this fragment.
 */
@SuppressLint("SimpleDateFormat")
public class servicecalender extends Fragment implements
		DatePickerDialog.OnDateSetListener,
		TimePickerDialog.OnTimeSetListener {
	/**
	 * Log tag for month changes and lifecycle messages; GridCellAdapter has its own tag of the
	 * same name.
	 */
	private final String tag = "MyCalendarActivity";

	/**
	 * Progress bar from the layout, looked up again by fillDetails and by loadMoreListView's
	 * onPreExecute before each use.
	 */
	ProgressBar pg;

	ProgressDialog pDialog;

	/**
	 * Date whose month the title shows. onActivityCreated or loadMoreListView must set it before
	 * fillDetails runs, since fillDetails formats it into the title; setGridCellAdapterToDate
	 * moves it to the 1st of each newly shown month.
	 */
	private Calendar _calendar;

	/**
	 * Root view kept by onCreateView so that onActivityCreated and the save button can rebuild the
	 * grid later through fillDetails(fv).
	 */
	View fv;

	/**
	 * month runs 1 to 12, one more than Calendar.MONTH; GridCellAdapter and
	 * setGridCellAdapterToDate take it in this form and subtract one themselves.
	 */
	@SuppressLint("NewApi")
	private int month, year;

	/**
	 * Id used as the alarm's request code and "EventId" extra. It is "0" after onCreateView, set
	 * from the edited row's EventId (or its Pkid when that is "0"), and set to the new row's id
	 * right after an insert.
	 */
	String EventId;

	/**
	 * Title pattern passed to DateFormat.format, so March 2024 shows as "March 2024".
	 */
	private final String dateTemplate = "MMMM yyyy";

	String CalEventId;

	/**
	 * Opened once in onCreateView and then used by every database call in this class, including
	 * those made from the grid adapter and from dialog listeners.
	 */
	DataBaseAdapter DataBaseAdapter;

	/**
	 * Inflates the screen, reads the arguments and colours and styles the fixed controls; the grid
	 * itself is filled later in onActivityCreated, because it also needs _calendar.
	 */
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.servicecalender, container,
				false);
		// Kept so day-cell clicks, which run outside this method, can pass the saved state on to
		// OpenAddDailog, where it decides whether restored pickers are re-bound.
		savedInstanceStates = savedInstanceState;

		ImageButton addEvent = (ImageButton) rootView
				.findViewById(R.id.addEvent);
		// TimeF and TimeT start empty, so the save checks for a start and an end time fail until a
		// time is picked or an edited event is loaded.
		TimeF = "";
		TimeT = "";
		EventId = "0";
		OrgId = "";
		b = getArguments();
		if (b != null) {
			OrgId = b.getString("OrgId");
			// BackDet keeps its "" default unless the caller passed one.
			if (b.getString("BackDet") != null) {
				BackDet = b.getString("BackDet");
			}
		}
		// open() returns the adapter that all later queries use, so its result replaces the field.
		DataBaseAdapter = new DataBaseAdapter(rootView.getContext(), "");
		DataBaseAdapter = DataBaseAdapter.open();
		Cursor cursor;
		// Colours come from OrgColorPanel when the organisation has rows there, and each one still
		// empty from DefaultColor.
		cursor = DataBaseAdapter
				.getSqlQueryData(
						" SELECT * from OrgColorPanel where OrgId="
								+ OrgId, null);
		if (cursor.getCount() > 0) {

			// Each Type value fills one field: Type 4 TextColor, 2 TabColor, 3 TabSColor, 5
			// LineColor and 6 ThirdTab.
			cursor = DataBaseAdapter
					.getSqlQueryData(
							" SELECT * from OrgColorPanel where OrgId="
									+ OrgId + " and Type=4", null);
			// Columns are read right after the count check with no move call, so cursors from
			// getSqlQueryData must already sit on their first row; the reads in this class that
			// follow a count check rely on that.
			if (cursor.getCount() > 0) {
				TextColor = cursor.getString(cursor.getColumnIndex("Color"));
			}

			cursor = DataBaseAdapter
					.getSqlQueryData(
							" SELECT * from OrgColorPanel where OrgId="
									+ OrgId + " and Type=2", null);
			if (cursor.getCount() > 0) {
				TabColor = cursor.getString(cursor.getColumnIndex("Color"));
			}
			cursor = DataBaseAdapter
					.getSqlQueryData(
							" SELECT * from OrgColorPanel where OrgId="
									+ OrgId + " and Type=3", null);
			if (cursor.getCount() > 0) {

				TabSColor = cursor.getString(cursor.getColumnIndex("Color"));
			}
			cursor = DataBaseAdapter
					.getSqlQueryData(
							" SELECT * from OrgColorPanel where OrgId="
									+ OrgId + " and Type=5", null);
			if (cursor.getCount() > 0) {

				LineColor = cursor.getString(cursor.getColumnIndex("Color"));
			}
			cursor = DataBaseAdapter
					.getSqlQueryData(
							" SELECT * from OrgColorPanel where OrgId="
									+ OrgId + " and Type=6", null);
			if (cursor.getCount() > 0) {

				ThirdTab = cursor.getString(cursor.getColumnIndex("Color"));
			}
			// This test reuses the Type=6 cursor, so ActionBarCol receives the same Color value as
			// ThirdTab.
			if (cursor.getCount() > 0) {

				ActionBarCol = cursor.getString(cursor.getColumnIndex("Color"));
			}
		}
		// The DefaultColor query runs when at least one field is still "", and its first row fills
		// only those fields, using its own column names, such as ActionBar for ActionBarCol.
		if (TabColor.equals("") || TabSColor.equals("") || LineColor.equals("")
				|| TextColor.equals("") || ThirdTab.equals("") || ActionBarCol.equals("")) {
			cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from DefaultColor ", null);
			if (cursor.getCount() > 0) {
				if (TabColor.equals("")) TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
				if (TabSColor.equals("")) TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
				if (LineColor.equals("")) LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
				if (TextColor.equals("")) TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
				if (ThirdTab.equals("")) ThirdTab = cursor.getString(cursor.getColumnIndex("ThirdTab"));
				if (ActionBarCol.equals("")) ActionBarCol = cursor
						.getString(cursor.getColumnIndex("ActionBar"));
			}

		}

		// The plus button opens the add dialog with pkid "0", which means a new event, and no
		// prefilled date.
		addEvent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				OpenAddDailog(v, savedInstanceState, "0", "");

			}
		});

		View ViewLine = (View) rootView.findViewById(R.id.ViewLine);
		RelAtenBtn = (RelativeLayout) rootView.findViewById(R.id.RelAtenBtn);
		// Color.parseColor needs a colour string such as "#RRGGBB"; a field still "" after both
		// lookups makes it throw IllegalArgumentException here.
		RelAtenBtn.setBackgroundColor(Color.parseColor(TabColor));
		// The attendance button is shown only when the organisation's IsSchool column is "1"; with
		// no Organization row its visibility stays as inflated.
		cursor = DataBaseAdapter.getSqlQueryData(
				" SELECT IsSchool from Organization where OrgId=" + OrgId,
				null);

		if (cursor.getCount() > 0) {
			if (cursor.getString(cursor.getColumnIndex("IsSchool")).equals("1")) {
				RelAtenBtn.setVisibility(View.VISIBLE);
			} else {
				RelAtenBtn.setVisibility(View.GONE);
			}
		}

		// Opens StudAttendance as a dialog fragment on the activity's fragment manager, passing
		// the organisation and Color "1".
		RelAtenBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getActivity()
						.getSupportFragmentManager().beginTransaction();
				StudAttendance StudAttendance1 = new StudAttendance();
				Bundle args = new Bundle();
				args.putString("Color", "1");
				args.putString("OrgId", OrgId);
				StudAttendance1.setArguments(args);
				StudAttendance1.show(ft, "StudAttendance");
			}
		});
		// View.setBackground exists only from API 16, so older releases use setBackgroundDrawable;
		// both branches apply the same three colours.
		int sdk = android.os.Build.VERSION.SDK_INT;

		LinearLayout lin = (LinearLayout) rootView
				.findViewById(R.id.buttonlayout);
		if (sdk < 16) {
			ViewLine.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor(TabSColor)));

			lin.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor(ThirdTab)));

			addEvent.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor(TabSColor)));

		} else {
			ViewLine.setBackground(new ColorDrawable(Color
					.parseColor(TabSColor)));

			lin.setBackground(new ColorDrawable(Color.parseColor(ThirdTab)));
			addEvent.setBackground(new ColorDrawable(Color
					.parseColor(TabSColor)));
		}

		// fv must be set before onActivityCreated runs, because that method passes it to
		// fillDetails.
		fv = rootView;
		return rootView;
	}

	Bundle savedInstanceStates;

	/**
	 * Arguments from getArguments, read again by onActivityCreated and loadMoreListView for OrgId
	 * and Date.
	 */
	Bundle b;

	/**
	 * Builds the grid once: showf goes from 0 to 1 after the first fill, so a later call on the
	 * same instance skips it. A "Date" argument in dd-MMM-yyyy form picks the month, e.g.
	 * "05-Mar-2024" gives month 3 and year 2024; without one the current month is used. Any
	 * exception here is swallowed without a message.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {
			if (showf == 0) {

				if (b != null) {
					_calendar = Calendar.getInstance(Locale.getDefault());

					if (b.getString("OrgId") != null) {
						OrgId = b.getString("OrgId");
					}
					if (b.getString("Date") != null) {
						if (!b.getString("Date").equals("")) {

							// Year, month and day are formatted out of the parsed date and set
							// back on _calendar, which replaces only those fields and keeps the
							// current time of day.
							String Date = b.getString("Date");
							Date parsedDate = null;

							try {
								SimpleDateFormat dateFormatter1 = new SimpleDateFormat(
										"dd-MMM-yyyy");
								parsedDate = dateFormatter1.parse(Date);
							} catch (ParseException e) {
								e.printStackTrace();
							}

							SimpleDateFormat df = new SimpleDateFormat("yyyy");
							String years = df.format(parsedDate);

							df = new SimpleDateFormat("MM");
							String mm = df.format(parsedDate);

							df = new SimpleDateFormat("dd");
							String dd = df.format(parsedDate);
							_calendar.set(Integer.parseInt(years),
									Integer.parseInt(mm) - 1,
									Integer.parseInt(dd));

						} else {
							_calendar = Calendar
									.getInstance(Locale.getDefault());
						}
					} else {
						_calendar = Calendar.getInstance(Locale.getDefault());
					}

				} else {
					_calendar = Calendar.getInstance(Locale.getDefault());
				}
				// Stored 1-based, so January reads as 1, matching what GridCellAdapter expects.
				month = _calendar.get(Calendar.MONTH) + 1;
				year = _calendar.get(Calendar.YEAR);

				fillDetails(fv);
				showf = 1;
			}
		} catch (Exception e) {

		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			try {
				if (fv != null) {

					if (showf == 0) {

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

		}
	}

	/**
	 * Binds the month arrows, sets the title from _calendar and attaches a new GridCellAdapter for
	 * the month and year fields. It resets fdet to "0", so outlines return after a dialog set it
	 * to "1"; the save button calls it too, so a new or changed event shows at once.
	 */
	void fillDetails(View rootView) {
		fdet = "0";
		pg = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		pg.setVisibility(View.VISIBLE);
		prevMonth = (ImageView) rootView.findViewById(R.id.prevMonth);
		// Both arrows share the same body, which checks which view was tapped. Example: going back
		// from month 1 of 2024 gives month 12 of 2023, and going forward from month 12 gives month
		// 1 of the next year.
		prevMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting fdet lets the new month's cells draw their event outlines.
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
		String OpenSansLight;
		OpenSansLight = "fonts/OpenSans-Regular.ttf";
		// Typeface.createFromAsset loads the font file from the app's assets each time this runs.
		Typeface TOpenSansLight = Typeface.createFromAsset(getActivity()
				.getAssets(), OpenSansLight);
		currentMonth = (TextView) rootView.findViewById(R.id.currentMonth);
		currentMonth.setTypeface(TOpenSansLight);
		currentMonth.setText(DateFormat.format(dateTemplate,
				_calendar.getTime()));
		nextMonth = (ImageView) rootView.findViewById(R.id.nextMonth);
		// Same body as the previous-month handler; since this listener is only on nextMonth, only
		// the nextMonth branch matches here.
		nextMonth.setOnClickListener(new View.OnClickListener() {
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

		// The adapter computes all its cells in its constructor, so a new one is built for every
		// month instead of changing the old one.
		calendarView = (GridView) rootView.findViewById(R.id.calendar);

		// Initialised
		adapter = new GridCellAdapter(rootView.getContext(),
				R.id.calendar_day_gridcell, month, year);

		calendarView.setAdapter(adapter);
		// The progress bar is shown and hidden within this one call on the UI thread.
		pg.setVisibility(View.INVISIBLE);
	}

	/**
	 * Builds and shows the add or edit dialog. pkid "0" means a new event, any other value is the
	 * CalenderEvent Pkid to load; StartDate, when not empty, is a dd-MMM-yyyy day that prefills
	 * From. Errors during setup are caught at the end, so if any step before dialog.show throws,
	 * no dialog appears.
	 */
	@SuppressLint("NewApi")
	void OpenAddDailog(View vf, Bundle savedInstanceState, final String pkid,
			String StartDate) {
		Dialog dialog = new Dialog(vf.getContext());
		try {

			// Detect 0 is changed to 1 or 2 by the time pickers, and fdet "1" stops outlines on
			// cells drawn while it stays set. Clearing TimeF and TimeT keeps times from an earlier
			// dialog out of this one.
			Detect = 0;
			fdet = "1";
			TimeF = ""; TimeT = "";
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.add_service_calender_event);
			// Today's date and time seed both pickers and their year range.
			final Calendar newCalendar = Calendar.getInstance();

			String OpenSansLight;
			OpenSansLight = "fonts/OpenSans-Regular.ttf";
			Typeface TOpenSansLight = Typeface.createFromAsset(getActivity()
					.getAssets(), OpenSansLight);

			// One date picker and one time picker serve both From and To: the tag given to show
			// tells onDateSet which field to write, and Detect tells onTimeSet.
			final DatePickerDialog datePickerDialog = DatePickerDialog
					.newInstance(this, newCalendar.get(Calendar.YEAR),
							newCalendar.get(Calendar.MONTH),
							newCalendar.get(Calendar.DAY_OF_MONTH), false);

			final TimePickerDialog timePickerDialog = TimePickerDialog
					.newInstance(this, newCalendar.get(Calendar.HOUR_OF_DAY),
							newCalendar.get(Calendar.MINUTE), false, false);

			// After re-creation the fragment manager may hold picker fragments restored under
			// these tags; making this fragment their listener again lets their results reach
			// onDateSet and onTimeSet.
			if (savedInstanceState != null) {
				DatePickerDialog dpd = (DatePickerDialog) getActivity()
						.getSupportFragmentManager().findFragmentByTag(
								"Fdatepicker");
				if (dpd != null) {
					dpd.setOnDateSetListener(this);
				}

				dpd = (DatePickerDialog) getActivity()
						.getSupportFragmentManager().findFragmentByTag(
								"Tdatepicker");
				if (dpd != null) {
					dpd.setOnDateSetListener(this);
				}
				TimePickerDialog tpd = (TimePickerDialog) getActivity()
						.getSupportFragmentManager().findFragmentByTag(
								"Ftimepicker");
				if (tpd != null) {
					tpd.setOnTimeSetListener(this);
				}
				tpd = (TimePickerDialog) getActivity()
						.getSupportFragmentManager().findFragmentByTag(
								"Ttimepicker");
				if (tpd != null) {
					tpd.setOnTimeSetListener(this);
				}
			}

			// Border width grows with screen width: over 1500 px it is 3, over 720 px it is 2,
			// otherwise 1; a 1080 px wide screen gets 2.
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);
			int deviceWidth = displaymetrics.widthPixels;
			int rec = 1;
			if (deviceWidth > 1500) {
				rec = 3;
			} else if (deviceWidth > 720) {
				rec = 2;
			} else {
				rec = 1;
			}
			int corners = 0;
			int backgroundColor = Color.parseColor(TabColor);
			int backgroundColors = Color.parseColor("#FFFFFF");
			// One white, square-cornered drawable with a TabColor border is shared by all text
			// fields of the dialog.
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(backgroundColors);
			gd.setCornerRadius(corners);
			gd.setStroke(rec, backgroundColor);

			TextView lblTitle = (TextView) dialog.findViewById(R.id.lblTitle);
			lblTitle.setTypeface(TOpenSansLight);

			Spinner spnSerices = (Spinner) dialog.findViewById(R.id.spnSerices);

			spnSerices.setVisibility(View.GONE);

			EditText txtDFrom = (EditText) dialog.findViewById(R.id.txtDFrom);
			txtDFrom.setTypeface(TOpenSansLight);
			txtDFrom.setTextColor(Color.parseColor(TextColor));

			RelativeLayout rel = (RelativeLayout) dialog
					.findViewById(R.id.reltopheader);
			rel.setBackgroundColor(Color.parseColor(ActionBarCol));

			Button btnSave = (Button) dialog.findViewById(R.id.btnSave);

			EditText txtDTo = (EditText) dialog.findViewById(R.id.txtDTo);
			EditText txtDTimes = (EditText) dialog.findViewById(R.id.txtDTime);
			txtDTimes.setTextColor(Color.parseColor(TextColor));
			txtDTimes.setTypeface(TOpenSansLight);
			
			EditText txtDTimeTs = (EditText) dialog.findViewById(R.id.txtTTime);

			txtDTimeTs.setTextColor(Color.parseColor(TextColor));
			txtDTimeTs.setTypeface(TOpenSansLight);

			int sdk = Build.VERSION.SDK_INT;
			if (sdk < 16) {
				txtDTo.setBackgroundDrawable(gd);
				txtDFrom.setBackgroundDrawable(gd);
				txtDTimes.setBackgroundDrawable(gd);
				txtDTimeTs.setBackgroundDrawable(gd);

				float[] outArr = new float[] { 1, 1, 1, 1, 1, 1, 1, 1 };
				ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(
						outArr, null, null));
				shape.getPaint().setColor(Color.parseColor(TabColor));
				ClipDrawable clip = new ClipDrawable(shape, Gravity.LEFT,
						ClipDrawable.HORIZONTAL);
				btnSave.setBackgroundDrawable(clip);
				// setBackgroundResource replaces the ClipDrawable set just before, and the new
				// background is cast to GradientDrawable, so buttonshapee must inflate as a
				// GradientDrawable or the cast throws ClassCastException.
				btnSave.setBackgroundResource(R.drawable.buttonshapee);
				GradientDrawable alter = (GradientDrawable) btnSave
						.getBackground();
				alter.setColor(Color.parseColor(TabColor));

			} else {
				txtDTo.setBackground(gd);
				txtDFrom.setBackground(gd);
				txtDTimes.setBackground(gd);
				txtDTimeTs.setBackground(gd);

				float[] outArr = new float[] { 1, 1, 1, 1, 1, 1, 1, 1 };
				ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(
						outArr, null, null));
				shape.getPaint().setColor(Color.parseColor(TabColor));
				ClipDrawable clip = new ClipDrawable(shape, Gravity.LEFT,
						ClipDrawable.HORIZONTAL);
				btnSave.setBackground(clip);
				btnSave.setBackgroundResource(R.drawable.buttonshapee);
				GradientDrawable alter = (GradientDrawable) btnSave
						.getBackground();
				alter.setColor(Color.parseColor(TabColor));
			}

			txtDTo.setTypeface(TOpenSansLight);
			txtDTo.setTextColor(Color.parseColor(TextColor));
			// StartDate comes from a day cell tag in dd-MMM-yyyy form and is shown as dd/MM/yyyy,
			// e.g. "5-March-2024" becomes "05/03/2024"; the To field is left empty.
			if (!StartDate.equals("")) {
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",
						Locale.US);
				Calendar newDate = Calendar.getInstance();
				Date parsedDate = null;

				try {
					SimpleDateFormat dateFormatter = new SimpleDateFormat(
							"dd-MMM-yyyy", Locale.US);
					parsedDate = dateFormatter.parse(StartDate);

					SimpleDateFormat df = new SimpleDateFormat("yyyy");
					String years = df.format(parsedDate);

					df = new SimpleDateFormat("MM");
					String mm = df.format(parsedDate);

					df = new SimpleDateFormat("dd");
					String dd = df.format(parsedDate);

					newDate.set(Integer.parseInt(years), Integer.parseInt(mm)
							- 1, Integer.parseInt(dd));
					txtDFrom.setText(sdf.format(newDate.getTime()));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

			}
			EditText txtWhat = (EditText) dialog.findViewById(R.id.txtWhat);
			txtWhat.setTypeface(TOpenSansLight);
			txtWhat.setTextColor(Color.parseColor(TextColor));
			EditText txtDesc = (EditText) dialog.findViewById(R.id.txtDesc);
			txtDesc.setTypeface(TOpenSansLight);
			txtDesc.setTextColor(Color.parseColor(TextColor));
			EditText txtwhere = (EditText) dialog.findViewById(R.id.txtwhere);
			txtwhere.setTypeface(TOpenSansLight);
			txtwhere.setTextColor(Color.parseColor(TextColor));

			CheckBox chkAgree = (CheckBox) dialog.findViewById(R.id.chkAgree);
			chkAgree.setTypeface(TOpenSansLight);
			TextView lblCalRemMe = (TextView) dialog
					.findViewById(R.id.lblCalRemMe);

			if (sdk < 16) {
				txtWhat.setBackgroundDrawable(gd);
				txtDesc.setBackgroundDrawable(gd);
				txtwhere.setBackgroundDrawable(gd);
			} else {
				txtWhat.setBackground(gd);
				txtDesc.setBackground(gd);
				txtwhere.setBackground(gd);
			}
			lblCalRemMe.setTextColor(Color.parseColor(TextColor));

			// For an existing Pkid the form is filled from its row. StartDate and EndDate are
			// stored as yyyy-MM-dd and shown as dd/MM/yyyy, e.g. "2024-03-05" becomes
			// "05/03/2024"; a value in another form throws ParseException, which the outer catch
			// takes, so no dialog appears.
			if (!pkid.equals("0")) {

				Cursor cursor = DataBaseAdapter.getSqlQueryData(
						" SELECT * from CalenderEvent where  Pkid =  '" + pkid
								+ "'", null);
				if (cursor.getCount() > 0) {
					btnSave.setText("Update");
					btnSave.setTypeface(TOpenSansLight);
					lblTitle.setText("Update an event");
					lblTitle.setTypeface(TOpenSansLight);
					// An EventId of "0" falls back to the row's Pkid, so the alarm request code is
					// still a number unique to the row.
					EventId = cursor.getString(cursor.getColumnIndex("EventId"));
					if (EventId.equals("0")) {
						EventId = cursor.getString(cursor.getColumnIndex("Pkid"));
					}
					CalEventId = cursor.getString(cursor
							.getColumnIndex("CalEventId"));
					txtWhat.setText(cursor.getString(cursor
							.getColumnIndex("Title")));
					txtDesc.setText(cursor.getString(cursor
							.getColumnIndex("Description")));
					txtDTimes.setText(cursor.getString(cursor
							.getColumnIndex("StartTime")));
					txtDTimeTs.setText(cursor.getString(cursor
							.getColumnIndex("EndTime")));

					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",
							Locale.US);
					SimpleDateFormat dateFormatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					final Calendar newDate = Calendar.getInstance();

					Date Dates = dateFormatter
							.parse(cursor.getString(cursor
									.getColumnIndex("StartDate")));
					SimpleDateFormat df = new SimpleDateFormat("yyyy");
					String years = df.format(Dates);

					df = new SimpleDateFormat("MM");
					String mm = df.format(Dates);

					df = new SimpleDateFormat("dd");
					String dd = df.format(Dates);
					newDate.set(Integer.parseInt(years),
							Integer.parseInt(mm) - 1, Integer.parseInt(dd));
					txtDFrom.setText(sdf.format(newDate.getTime()));

					Dates = dateFormatter.parse(cursor.getString(cursor
							.getColumnIndex("EndDate")));
					df = new SimpleDateFormat("yyyy");
					years = df.format(Dates);

					df = new SimpleDateFormat("MM");
					mm = df.format(Dates);

					df = new SimpleDateFormat("dd");
					dd = df.format(Dates);
					newDate.set(Integer.parseInt(years),
							Integer.parseInt(mm) - 1, Integer.parseInt(dd));
					txtDTo.setText(sdf.format(newDate.getTime()));

					txtwhere.setText(cursor.getString(cursor
							.getColumnIndex("Wheres")));

					// TimeF and TimeT are rebuilt in 24-hour "H:m" form from the stored hh:mm
					// AM/PM times, so an edited event passes the time checks without picking
					// again; the date part only makes the text parseable. E.g. "01:30 PM" gives
					// "13:30".
					TimeF = convertampmto24hrs(sdf
							.format(Dates.getTime())
							+ " "
							+ cursor.getString(cursor
									.getColumnIndex("StartTime")));
					TimeT = convertampmto24hrs(sdf
							.format(Dates.getTime())
							+ " "
							+ cursor.getString(cursor
									.getColumnIndex("EndTime")));

					// A reminder already set leaves the box checked and disabled; the save path
					// sets an alarm only when the box is enabled, so editing does not schedule a
					// second one.
					if (cursor.getString(cursor.getColumnIndex("Rememberme"))
							.equals("1")) {
						chkAgree.setChecked(true);
						chkAgree.setEnabled(false);

					} else {
						chkAgree.setEnabled(true);
						chkAgree.setChecked(false);
					}
				}
			}

			// These fields point at this dialog's inputs so the picker callbacks, which are
			// fragment methods, can write into them; opening another dialog repoints them to its
			// own inputs.
			FromTDate = txtDFrom;
			ToTDate = txtDTo;
			txtDTime = txtDTimes;
			txtTTime=txtDTimeTs;

			ImageView ShowFCal = (ImageView) dialog.findViewById(R.id.ShowFCal);

			// The icon hides the keyboard and opens the From picker; focusing the field opens the
			// same picker under the same tag.
			ShowFCal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager im = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(txtDFrom.getWindowToken(), 0);
					// The year range is 20 years either side of today's year, so in 2024 the
					// picker allows 2004 to 2044.
					datePickerDialog.setYearRange(newCalendar.get(Calendar.YEAR) - 20, newCalendar.get(Calendar.YEAR)+20);
					datePickerDialog.show(getActivity()
							.getSupportFragmentManager(), "Fdatepicker");
				}
			});
			txtDFrom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(txtDFrom,
								InputMethodManager.SHOW_IMPLICIT);
						datePickerDialog.setYearRange(newCalendar.get(Calendar.YEAR) - 20, newCalendar.get(Calendar.YEAR)+20);
						datePickerDialog.show(getActivity()
								.getSupportFragmentManager(), "Fdatepicker");
					}
				}
			});

			ImageView ShowTCal = (ImageView) dialog.findViewById(R.id.ShowTCal);

			ShowTCal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					InputMethodManager im = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(txtDTo.getWindowToken(), 0);
					datePickerDialog.setYearRange(newCalendar.get(Calendar.YEAR) - 20, newCalendar.get(Calendar.YEAR)+20);
					datePickerDialog.show(getActivity()
							.getSupportFragmentManager(), "Tdatepicker");
				}
			});
			txtDTo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(txtDTo,
								InputMethodManager.SHOW_IMPLICIT);
						datePickerDialog.setYearRange(newCalendar.get(Calendar.YEAR) - 20, newCalendar.get(Calendar.YEAR)+20);
						datePickerDialog.show(getActivity()
								.getSupportFragmentManager(), "Tdatepicker");
					}
				}
			});

			ImageView TFDTime = (ImageView) dialog.findViewById(R.id.TFDTime);
			TFDTime.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					timePickerDialog.show(getActivity()
							.getSupportFragmentManager(), "Ftimepicker");
					// Setting Detect right after show, on the UI thread and before any pick can
					// arrive, makes onTimeSet write the start time.
					Detect = 1;
				}
			});
			txtDTimes.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(txtDTimes,
								InputMethodManager.SHOW_IMPLICIT);

						timePickerDialog.show(getActivity()
								.getSupportFragmentManager(), "Ftimepicker");
						Detect = 1;
					}
				}
			});
			
			ImageView TTDTime = (ImageView) dialog.findViewById(R.id.TTDTime);
			TTDTime.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager im = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(txtDTimeTs.getWindowToken(), 0);
					timePickerDialog.show(getActivity()
							.getSupportFragmentManager(), "Ttimepicker");
					// Detect 2 routes the chosen time to the To field and TimeT.
					Detect = 2;
				}
			});
			txtDTimeTs.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(txtDTimeTs,
								InputMethodManager.SHOW_IMPLICIT);

						timePickerDialog.show(getActivity()
								.getSupportFragmentManager(), "Ttimepicker");
						Detect = 2;
					}
				}
			});

			ImageButton dialogButton = (ImageButton) dialog
					.findViewById(R.id.imgClose);

			// Closing discards the form without writing anything.
			dialogButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});

			// Checks run in a fixed order and each failure shows a toast and stops: title,
			// description, From, To, From not after To, start time, end time, start before end,
			// location. Only then is the row written, an optional alarm set, the dialog closed and
			// the grid rebuilt.
			btnSave.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					EditText txtWhat = (EditText) dialog
							.findViewById(R.id.txtWhat);
					EditText txtDesc = (EditText) dialog
							.findViewById(R.id.txtDesc);
					EditText txtwhere = (EditText) dialog
							.findViewById(R.id.txtwhere);
					EditText txtDFrom = (EditText) dialog
							.findViewById(R.id.txtDFrom);
					EditText txtDTo = (EditText) dialog
							.findViewById(R.id.txtDTo);
					EditText txtDTime = (EditText) dialog
							.findViewById(R.id.txtDTime);
					EditText txtTTime = (EditText) dialog
							.findViewById(R.id.txtTTime);
					CheckBox chkAgree = (CheckBox) dialog
							.findViewById(R.id.chkAgree);
					if (!txtWhat.getText().toString().equals("")) {
						if (!txtDesc.getText().toString().equals("")) {
							if (!txtDFrom.getText().toString().equals("")) {
								if (!txtDTo.getText().toString().equals("")) {
									Date parsedDate1 = null;
									Date parsedDate2 = null;
									try {

										SimpleDateFormat dateFormatter1 = new SimpleDateFormat(
												"dd/MM/yyyy");
										parsedDate1 = dateFormatter1
												.parse(txtDFrom.getText()
														.toString());

									} catch (ParseException e) {
										e.printStackTrace();
									}
									try {
										SimpleDateFormat dateFormatter1 = new SimpleDateFormat(
												"dd/MM/yyyy");
										parsedDate2 = dateFormatter1
												.parse(txtDTo.getText()
														.toString());
									} catch (ParseException e) {
										e.printStackTrace();
									}

									// separated holds the To date's day, month and year, e.g.
									// "10/03/2024" gives "10", "03", "2024"; both time checks
									// below build their dates from it.
									String[] separated = txtDTo.getText()
											.toString().split("/");

									// The dates are parsed as dd/MM/yyyy, and an equal From and To
									// date is allowed. A parse failure leaves null, and the save
									// is then rejected with the date message below.
									if (parsedDate1 != null && parsedDate2 != null
											&& (parsedDate1.before(parsedDate2)
											|| parsedDate1
													.compareTo(parsedDate2) == 0)) {
										// TimeF is the 24-hour "H:m" text set by onTimeSet or when
										// an event is loaded, so splitting on ":" gives hour and
										// minute.
										if (!TimeF.equals("")) {
											SimpleDateFormat dfT = new SimpleDateFormat(
													"dd/MM/yyyy HH:mm",
													Locale.US);
											final Calendar FnewDateF = Calendar
													.getInstance();

											String[] separatedTF = TimeF
													.split(":");

											// Both start and end times are set on the To date, so
											// the check below compares times of day: a start of
											// 9:0 and an end of 8:30 fail whatever the From date
											// is.
											FnewDateF.set(
													Integer.parseInt(separated[2]),
													Integer.parseInt(separated[1]) - 1,
													Integer.parseInt(separated[0]),
													Integer.parseInt(separatedTF[0]),
													Integer.parseInt(separatedTF[1]));

											Date FTdate = new Date(dfT
													.format(FnewDateF
															.getTime()));
											if (!TimeT.equals("")) {
												final Calendar FnewDateT = Calendar
														.getInstance();
												separatedTF = TimeT.split(":");

												FnewDateT.set(
														Integer.parseInt(separated[2]),
														Integer.parseInt(separated[1]) - 1,
														Integer.parseInt(separated[0]),
														Integer.parseInt(separatedTF[0]),
														Integer.parseInt(separatedTF[1]));

												Date TTdate = new Date(dfT
														.format(FnewDateT
																.getTime()));

												if (FTdate.before(TTdate)) {

													if (!txtwhere.getText()
															.toString()
															.equals("")) {

														// The dd/MM/yyyy field text is reordered to
														// yyyy-MM-dd before parsing, e.g. "05/03/2024"
														// becomes "2024-03-05"; StartDate and EndDate are
														// stored in this form, which the grid's SQLite
														// DATE() queries read.
														String date = "";
														date = txtDFrom
																.getText()
																.toString();
														SimpleDateFormat sdf = new SimpleDateFormat(
																"yyyy-MM-dd",
																Locale.US);
														date = date
																.replace(
																		"T00:00:00.000Z",
																		"");
														String[] dateInString = date
																.split("/");
														Date Sdates = new Date();
														try {
															Sdates = sdf.parse(dateInString[2]
																	+ "-"
																	+ dateInString[1]
																	+ "-"
																	+ dateInString[0]);
														} catch (java.text.ParseException e) {
															e.printStackTrace();
														}

														Date Edates = new Date();
														date = txtDTo.getText()
																.toString();
														date = date
																.replace(
																		"T00:00:00.000Z",
																		"");
														dateInString = date
																.split("/");
														try {
															Edates = sdf.parse(dateInString[2]
																	+ "-"
																	+ dateInString[1]
																	+ "-"
																	+ dateInString[0]);
														} catch (java.text.ParseException e) {
															e.printStackTrace();
														}

														// Every save writes EventId "0" and Type "2", so an
														// edit replaces the row's EventId with "0"; a lone
														// Type "2" event on a day opens this edit dialog
														// when tapped, not the read-only view.
														ContentValues Values = new ContentValues();
														Values.put("EventId",
																"0");
														Values.put("OrgId",
																OrgId);
														Values.put(
																"Title",
																txtWhat.getText()
																		.toString());
														Values.put(
																"Description",
																txtDesc.getText()
																		.toString());
														Values.put(
																"Wheres",
																txtwhere.getText()
																		.toString());
														Values.put(
																"StartDate",
																sdf.format(Sdates
																		.getTime()));
														Values.put(
																"EndDate",
																sdf.format(Edates
																		.getTime()));
														Values.put(
																"StartTime",
																txtDTime.getText()
																		.toString());
														Values.put(
																"EndTime",
																txtTTime.getText()
																		.toString());
														Values.put("Type", "2");
														// A new event's row is added before its reminder is set, so
														// that the alarm's request code and EventId are the row's own
														// Pkid, as an edited event's are.
														if (pkid.equals("0")) {
															EventId = String.valueOf(DataBaseAdapter
																	.insertEntry(
																			"CalenderEvent",
																			Values));
														}

														// Only a box that is both checked and enabled sets
														// an alarm; a box disabled because Rememberme is
														// already "1" skips this block.
														if (chkAgree
																.isChecked()) {
															if (chkAgree
																	.isEnabled()) {

																// The alarm time comes from the stored yyyy-MM-dd
																// start date and TimeF, e.g. "2024-03-10" with
																// "9:30" gives 10 March 2024 at 09:30; seconds keep
																// the value Calendar.getInstance() gave, since set
																// replaces only the fields passed.
																String dates = sdf
																		.format(Sdates
																				.getTime());
																dates = dates
																		.replace(
																				"T00:00:00.000Z",
																				"");
																String[] dateInString2 = dates
																		.split("-");
																final String[] dtStartTime = TimeF
																		.split(":");
																Calendar dtStartDate = Calendar
																		.getInstance();
																if (dtStartTime.length > 0)
																	dtStartDate
																			.set(Integer.parseInt(dateInString2[0]),
																					Integer.parseInt(dateInString2[1]) - 1,
																					Integer.parseInt(dateInString2[2]),
																					Integer.parseInt(dtStartTime[0]),
																					Integer.parseInt(dtStartTime[1]));
																Intent i = new Intent(
																		getActivity(),
																		OnAlarmReceiver.class);
																i.putExtra(
																		"EventId",
																		EventId);
																i.putExtra(
																		"Msg",
																		"Event Name : "
																				+ txtWhat.getText()
																						.toString()
																				+ ","
																				+ "At : "
																				+ txtwhere
																						.getText()
																						.toString()
																				+ ","
																				+ "From : "
																				+ sdf.format(Sdates
																						.getTime())
																				+ " to "
																				+ sdf.format(Edates
																						.getTime())
																				+ ","
																				+ "Time : "
																				+ txtDTimes
																						.getText()
																						.toString()
																				+ " to "
																				+ txtDTimeTs.getText()
																						.toString());
																// Subtracting one from DATE moves the alarm a day
																// earlier, and the lenient Calendar rolls back
																// across months, so a start on 1 March 2024 fires on
																// 29 February 2024. The same earlier time is sent as
																// "Datess".
																dtStartDate
																		.set(Calendar.DATE,
																				dtStartDate
																						.get(Calendar.DATE) - 1);
																i.putExtra(
																		"Datess",
																		dtStartDate
																				.getTimeInMillis());
																// The event's Pkid is the request code, so each
																// event has its own alarm.
																PendingIntent pi = PendingIntent
																		.getBroadcast(
																				getActivity(),
																				Integer.parseInt(EventId),
																				i,
																				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
																// FLAG_UPDATE_CURRENT replaces the extras of a
																// pending broadcast with the same request code, so
																// saving again changes the alarm's message.
																// RTC_WAKEUP reads the time as wall-clock
																// milliseconds and wakes the device; a time already
																// past fires at once.
																AlarmManager alarmManager = (AlarmManager) getActivity()
																		.getSystemService(
																				Context.ALARM_SERVICE);
																alarmManager
																		.set(AlarmManager.RTC_WAKEUP,
																				dtStartDate
																						.getTimeInMillis(),
																				pi);

																// CalEventId and Rememberme are written only when an
																// alarm was set, so the row records its reminder and
																// a later edit dialog locks the checkbox.
																Values.put(
																		"CalEventId",
																		EventId);
																Values.put(
																		"Rememberme",
																		"1");
															}
														}
														// Every save, new or edited, marks the row with
														// IsRead "0".
														Values.put("IsRead",
																"0");

														// A new event's row, added above, is completed by its
														// Pkid.
														if (pkid.equals("0")) {
															DataBaseAdapter
																	.updateEntry(
																			"CalenderEvent",
																			Values,
																			"Pkid = ?",
																			new String[] { EventId });
															// Values is cleared only after the update that uses
															// it has run.
															Values.clear();
															dialog.dismiss();
															Toast.makeText(
																	v.getContext(),
																	"Event created",
																	Toast.LENGTH_LONG)
																	.show();
														} else {
															// An edit updates the row the dialog was opened for,
															// matched by pkid; no new row is added.
															String[] updatev = {};
															updatev = new String[] { pkid };
															DataBaseAdapter
																	.updateEntry(
																			"CalenderEvent",
																			Values,
																			"Pkid = ?",
																			updatev);
															Toast.makeText(
																	v.getContext(),
																	"Event Updated ",
																	Toast.LENGTH_LONG)
																	.show();
															dialog.dismiss();
														}
														// Rebuilding the grid resets fdet to "0" and queries
														// each day again, so the saved event's outline
														// appears in the month still shown.
														fillDetails(fv);
													} else {

														Toast.makeText(
																v.getContext(),
																"Please Enter the Event Location",
																Toast.LENGTH_LONG)
																.show();
													}
												} else {

													Toast.makeText(
															v.getContext(),
															"The 'End time' for your event should be greater than the 'Start time'",
															Toast.LENGTH_LONG)
															.show();

												}
											} else {

												Toast.makeText(
														v.getContext(),
														"Please select an End Time for your event",
														Toast.LENGTH_LONG)
														.show();

											}

										} else {

											Toast.makeText(
													v.getContext(),
													"Please select a Start Time for your event",
													Toast.LENGTH_LONG).show();
										}

									} else {
										Toast.makeText(
												v.getContext(),
												"The 'To date' in your selection  cannot be less than the 'From date'",
												Toast.LENGTH_LONG).show();

									}
								} else {
									Toast.makeText(v.getContext(),
											"Please select a date range",
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(v.getContext(),
										"Please select a date range",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(v.getContext(),
									"Please enter a description",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(v.getContext(),
								"Please Enter an Event Title",
								Toast.LENGTH_LONG).show();
					}

				}
			});

			dialog.show();

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	/**
	 * Turns "dd/MM/yyyy hh:mm a" text into unpadded 24-hour "H:m", e.g. "10/03/2024 09:05 PM"
	 * gives "21:5", the same form onTimeSet stores and the save path splits on ":". A parse
	 * failure prints the trace and returns "".
	 */
	private String convertampmto24hrs(String Date1) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a",
				Locale.US);
		String t = "";
		Date testDate;
		try {
			testDate = sdf.parse(Date1);
			t = testDate.getHours() + ":" + testDate.getMinutes();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return t;
	}

	/**
	 * Rebuilds the adapter for the new month. The day of _calendar is set to the 1st, so the month
	 * title always matches the month shown in the grid.
	 */
	private void setGridCellAdapterToDate(int month, int year, View rootView) {
		adapter = new GridCellAdapter(rootView.getContext(),
				R.id.calendar_day_gridcell, month, year);
		// month - 1 converts back to Calendar's 0-based month, so month 3 sets March.
		_calendar.set(year, month - 1, 1);
		currentMonth.setText(DateFormat.format(dateTemplate,
				_calendar.getTime()));
		adapter.notifyDataSetChanged();
		calendarView.setAdapter(adapter);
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

	/**
	 * Requests a garbage collection after pausing; any exception from either call is ignored.
	 */
	@Override
	public void onPause() {
		try {
			super.onPause();
			System.gc();
		} catch (Exception e) {
		}

	}

	/**
	 * Queries the calendar provider for the largest events _id and returns one more, e.g. 41 gives
	 * 42; a null cal_uri falls back to the events URI.
	 */
	public long getNewEventId(ContentResolver cr, Uri cal_uri) {
		if (cal_uri == null)
			cal_uri = Uri.parse("content://com.android.calendar/events");
		Cursor cursor = cr.query(cal_uri, new String[] { "MAX(_id) as max_id" }, null, null, "_id");
		cursor.moveToFirst();

		long max_val = cursor.getLong(cursor.getColumnIndex("max_id"));
		return 1L + max_val;
	}

	/**
	 * Picks which time field the next onTimeSet fills: 1 for the start (txtDTime and TimeF), any
	 * other value for the end (txtTTime and TimeT). OpenAddDailog resets it to 0, and the time
	 * icons and fields set 1 or 2.
	 */
	@SuppressLint("NewApi")
	private int Detect;
	private EditText FromTDate;
	private EditText ToTDate;
	private EditText txtDTime, txtTTime;
	private String OrgId;
	private ImageView prevMonth;
	private GridView calendarView;
	private GridCellAdapter adapter;
	private TextView currentMonth;
	private ImageView nextMonth;
	RelativeLayout RelAtenBtn;
	/**
	 * Chosen times in 24-hour "H:m" form without zero padding, e.g. "9:5" for 09:05; "" means no
	 * time chosen yet.
	 */
	private String TimeF, TimeT;

	/**
	 * Routes by the picker's tag: "Fdatepicker" writes From and any other tag writes To. The month
	 * arrives 0-based, as the picker was seeded from Calendar.MONTH, so it goes straight to set;
	 * e.g. 2024, 2, 5 shows as "05/03/2024".
	 */
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int month, int day) {
		if (datePickerDialog.getTag().equals("Fdatepicker")) {
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			final Calendar newDate = Calendar.getInstance();
			newDate.set(year, month, day);
			FromTDate.setText(df.format(newDate.getTime()));

		} else {
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			final Calendar newDate = Calendar.getInstance();
			newDate.set(year, month, day);
			ToTDate.setText(df.format(newDate.getTime()));

		}
	}

	/**
	 * Stores the raw 24-hour time in TimeF or TimeT and shows a padded 12-hour form in the
	 * matching field. Cases: 0:05 gives TimeF "0:5" and "12:05 AM"; 12:00 gives "12:00 PM"; 13:30
	 * gives "13:30" and "01:30 PM".
	 */
	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

		if (Detect == 1) {
			TimeF = "";
			TimeF = Integer.toString(hourOfDay) + ":"
					+ Integer.toString(minute);
			// hourOfDay is changed only after TimeF is built, so TimeF keeps the 24-hour value
			// while the field shows 12-hour time.
			String am_pm = "";

			if (hourOfDay == 0) {
				hourOfDay += 12;
				am_pm = "AM";
			} else if (hourOfDay == 12) {
				am_pm = "PM";
			} else if (hourOfDay > 12) {
				hourOfDay -= 12;
				am_pm = "PM";
			} else {
				am_pm = "AM";
			}

			String h = "";
			// Single digits get a leading zero so the text matches the hh:mm a pattern that
			// convertTo24Hour and convertampmto24hrs parse.
			if (Integer.toString(hourOfDay).length() == 1)
				h = "0" + Integer.toString(hourOfDay);
			else
				h = Integer.toString(hourOfDay);

			String m = "";
			if (Integer.toString(minute).length() == 1)
				m = "0" + Integer.toString(minute);
			else
				m = Integer.toString(minute);

			txtDTime.setText(h + ":" + m + " " + am_pm);

		} else {

			// Any Detect other than 1, including the 0 set when the dialog opens, lands here.
			TimeT = "";
			TimeT = Integer.toString(hourOfDay) + ":"
					+ Integer.toString(minute);
			String am_pm = "";

			if (hourOfDay == 0) {
				hourOfDay += 12;
				am_pm = "AM";
			} else if (hourOfDay == 12) {
				am_pm = "PM";
			} else if (hourOfDay > 12) {
				hourOfDay -= 12;
				am_pm = "PM";
			} else {
				am_pm = "AM";
			}

			String h = "";
			if (Integer.toString(hourOfDay).length() == 1)
				h = "0" + Integer.toString(hourOfDay);
			else
				h = Integer.toString(hourOfDay);

			String m = "";
			if (Integer.toString(minute).length() == 1)
				m = "0" + Integer.toString(minute);
			else
				m = Integer.toString(minute);

			txtTTime.setText(h + ":" + m + " " + am_pm);

		}

	}

	/**
	 * Holds one month's cells as strings "day-COLOUR-Month-year": seven weekday headers, grey days
	 * from the previous month, the month's own days, then grey days of the next month up to a full
	 * week. getView parses each string back into a date to query events and style the cell, and
	 * onClick parses the cell tag to decide what to open.
	 */
	public class GridCellAdapter extends BaseAdapter implements
			View.OnClickListener {
		/**
		 * Set by printMonth, with one added for February of a leap year.
		 */
		private int daysInMonth;
		private int currentDayOfMonth;
		private int currentWeekDay;
		private Button gridcell;
		private TextView num_events_per_day;
		/**
		 * Filled by findNumberOfEventsPerMonth; getView writes a day's count only when the map
		 * holds that day.
		 */
		private final HashMap<String, Integer> eventsPerMonthMap;
		/**
		 * dd-MMM-yyyy with US month names; parsing accepts full names too, so cell strings such as
		 * "5-March-2024" parse in getView and onClick.
		 */
		private final SimpleDateFormat dateFormatter;
		private final String tag = "GridCellAdapter";
		private final Context _context;

		// Days per month in a non-leap year
		private final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30,
				31, 30, 31 };

		private final List<String> list;
		/**
		 * Added in the leading-day formula so the first grey cell lands on the right day of the
		 * previous month.
		 */
		private final int DAY_OFFSET = 1;
		private final String[] weekdays = new String[] { "Sun", "Mon", "Tue",
				"Wed", "Thu", "Fri", "Sat" };
		private final String[] months = { "January", "February", "March",
				"April", "May", "June", "July", "August", "September",
				"October", "November", "December" };

		/**
		 * Builds all cells up front from the 1-based month. Today's day of month is captured first
		 * because printMonth compares against it to mark today's cell.
		 */
		public GridCellAdapter(Context context, int textViewResourceId,
				int month, int year) {
			super();
			this._context = context;
			this.list = new ArrayList<String>();
			Log.d(tag, "==> Passed in Date FOR Month: " + month + " " + "Year: "
					+ year);
			Calendar calendar = Calendar.getInstance();
			setCurrentDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
			setCurrentWeekDay(calendar.get(Calendar.DAY_OF_WEEK));
			// Print Month
			printMonth(month, year);
			// Find Number of Events

			eventsPerMonthMap = findNumberOfEventsPerMonth(year, month);
			dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		}

		/**
		 * i is a 0-based month from 0 to 11, used as an index into months.
		 */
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
		 * Fills list for month mm (1-based) of year yy. Example for March 2024: the 1st is a
		 * Friday, so 5 grey cells show February's 25th to 29th, then 31 white days, then 1 to 6
		 * April, 49 cells in all.
		 */
		private void printMonth(int mm, int yy) {
			Log.d(tag, "==> printMonth: mm: " + mm + " " + "yy: " + yy);
			int trailingSpaces = 0;
			int daysInPrevMonth = 0;
			int prevMonth = 0;
			int prevYear = 0;
			int nextMonth = 0;
			int nextYear = 0;

			// From here currentMonth is 0-based, as Calendar and the arrays use.
			int currentMonth = mm - 1;
			String currentMonthName = getMonthAsString(currentMonth);
			daysInMonth = getNumberOfDaysOfMonth(currentMonth);

			GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);
			// December's next month wraps to January of the next year, and January's previous
			// month to December of the year before.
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

			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this counts the slots
			// before the 1st in a Sunday-first grid; those slots get the previous month's last
			// days.
			int currentWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
			trailingSpaces = currentWeekDay;

			// Leap years add February's 29th both when February is shown and when March shows
			// February's trailing days.
			if (cal.isLeapYear(cal.get(Calendar.YEAR))) {
				if (mm == 2) {
					++daysInMonth;
				} else if (mm == 3) {
					++daysInPrevMonth;
				}
			}

			// Header cells carry month and year "0", so getView draws no outline for them and
			// onClick fails to parse their tag and does nothing.
			for (int i = 0; i < weekdays.length; i++) {
				list.add(weekdays[i] + "-" + "WHITE" + "-" + "0" + "-" + "0");
			}

			// Leading days count up to the previous month's last day: with 29 days and 5 slots
			// they are 29-5+1 = 25 up to 29.
			for (int i = 0; i < trailingSpaces; i++) {
				list.add(String.valueOf((daysInPrevMonth - trailingSpaces
						+ DAY_OFFSET + i))
						+ "-GREY" + "-" + getMonthAsString(prevMonth) + "-"
						+ prevYear);
			}

			for (int i = 1; i <= daysInMonth; i++) {

				// Today's cell is marked BLUE only when the day, 0-based month and year all match
				// the current date.
				Calendar calendar = Calendar.getInstance();
				int thisYear = calendar.get(Calendar.YEAR);
				int thisMonth = calendar.get(Calendar.MONTH);

				if (i == getCurrentDayOfMonth() && currentMonth == thisMonth
						&& yy == thisYear) {

					list.add(String.valueOf(i) + "-BLUE" + "-"
							+ getMonthAsString(currentMonth) + "-" + yy);
				} else {
					list.add(String.valueOf(i) + "-WHITE" + "-"
							+ getMonthAsString(currentMonth) + "-" + yy);
				}
			}

			// list.size() is read again on each pass, so the loop adds 7 minus the remainder: 43
			// cells leave remainder 1 and six more are added, reaching 49; a size already a
			// multiple of 7 adds none.
			for (int i = 0; i < list.size() % 7; i++) {
				list.add(String.valueOf(i + 1) + "-GREY" + "-"
						+ getMonthAsString(nextMonth) + "-" + nextYear);
			}
		}

		/**
		 * Returns a new empty map whatever the year and month.
		 */
		private HashMap<String, Integer> findNumberOfEventsPerMonth(int year,
				int month) {
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			return map;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates or reuses the row, then queries the events spanning the cell's date and draws
		 * an oval outline on days from today on with one or more events, unless fdet is "1" or the
		 * cell is a header.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) _context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater
						.inflate(R.layout.screen_gridcell, parent, false);
			}
			String OpenSansLight;
			OpenSansLight = "fonts/OpenSans-Regular.ttf";
			Typeface TOpenSansLight = Typeface.createFromAsset(getActivity()
					.getAssets(), OpenSansLight);

			gridcell = (Button) row.findViewById(R.id.calendar_day_gridcell);
			gridcell.setTypeface(TOpenSansLight);

			gridcell.setOnClickListener(this);

			Log.d(tag, "Current Day: " + getCurrentDayOfMonth());
			String[] day_color = list.get(position).split("-");
			String theday = day_color[0];
			String themonth = day_color[2];
			String theyear = day_color[3];

			// A header cell fails the parse below, so parsedDate keeps the current time and
			// newDate today's date.
			Date parsedDate = new Date();
			Date Today = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			final Calendar newDate = Calendar.getInstance();
			try {

				parsedDate = dateFormatter.parse(theday + "-" + themonth + "-"
						+ theyear);
				newDate.set(Integer.parseInt(theyear), parsedDate.getMonth(),
						Integer.parseInt(theday));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String cal;
			// Today is formatted and parsed back to drop the time of day, e.g. 5 March 2024 14:20
			// becomes 5 March 2024 00:00, so a cell for today compares equal and counts as
			// upcoming.
			java.text.DateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
			cal = df.format(Calendar.getInstance().getTime());
			try {
				Today = dateFormatter.parse(cal);
			} catch (ParseException e) {

				e.printStackTrace();
			}
			// An event matches a day when its StartDate is on or before it and its EndDate on or
			// after it, e.g. 2024-03-04 to 2024-03-06 matches the 4th, 5th and 6th; the cursor is
			// closed once counted.
			Cursor cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from CalenderEvent where DATE(StartDate) <=  DATE('"
							+ sdf.format(newDate.getTime())
							+ "') and DATE(EndDate) >=  DATE('"
							+ sdf.format(newDate.getTime()) + "') and OrgId="
							+ OrgId, null);
			int eventCount = cursor.getCount();
			cursor.close();
			// Outline upcoming days that have at least one event
			if ((eventCount >= 1)
					&& (parsedDate.after(Today) || parsedDate
							.compareTo(Today) == 0)
					&& !fdet.equals("1") && !theyear.equals("0")) {
				DisplayMetrics displaymetrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay()
						.getMetrics(displaymetrics);
				int deviceWidth = displaymetrics.widthPixels;
				int rec = 1;

				int corners = 0;
				int backgroundColor = 0;
				// Grey and white cells get a LineColor outline, today's blue cell a TextColor one.
				if (day_color[1].equals("GREY") || day_color[1].equals("WHITE")) {

					backgroundColor = Color.parseColor(LineColor);

				} else {
					backgroundColor = Color.parseColor(TextColor);
				}
				int backgroundColors = Color.parseColor("#FFFFFF");
				GradientDrawable gd = new GradientDrawable();
				gd.setShape(GradientDrawable.OVAL);
				gd.setColor(backgroundColors);
				gd.setCornerRadius(corners);
				// Oval size follows the same width steps as the border: 150 px over 1500 px wide,
				// 80 px over 720 px, else 50 px.
				if (deviceWidth > 1500) {
					rec = 3;
					gd.setSize(150, 150);
				} else if (deviceWidth > 720) {
					rec = 2;
					gd.setSize(80, 80);
				} else {
					gd.setSize(50, 50);
					rec = 1;
				}
				gd.setStroke(rec, backgroundColor);
				gridcell.setBackgroundDrawable(gd);
			} else {
				// Cells without an outline still get a white oval with a white border, so a reused
				// row loses any outline from its previous cell.
				DisplayMetrics displaymetrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay()
						.getMetrics(displaymetrics);
				int deviceWidth = displaymetrics.widthPixels;
				int rec = 1;

				int corners = 0;
				int backgroundColor = Color.parseColor("#FFFFFF");

				int backgroundColors = Color.parseColor("#FFFFFF");
				GradientDrawable gd = new GradientDrawable();
				gd.setShape(GradientDrawable.OVAL);
				gd.setColor(backgroundColors);
				gd.setCornerRadius(corners);
				if (deviceWidth > 1500) {
					rec = 3;
					gd.setSize(150, 150);
				} else if (deviceWidth > 720) {
					rec = 2;
					gd.setSize(80, 80);
				} else {
					gd.setSize(50, 50);
					rec = 1;
				}
				gd.setStroke(rec, backgroundColor);
				gridcell.setBackgroundDrawable(gd);
			}

			if (!eventsPerMonthMap.isEmpty() && eventsPerMonthMap != null) {

				if (eventsPerMonthMap.containsKey(theday)) {

					num_events_per_day = (TextView) row
							.findViewById(R.id.num_events_per_day);
					Integer numEvents = (Integer) eventsPerMonthMap.get(theday);
					num_events_per_day.setText(numEvents.toString());
				}
			}
			gridcell.setText(theday);
			// The tag keeps day, month name and year, e.g. "5-March-2024", for onClick; header
			// cells carry "Sun-0-0".
			gridcell.setTag(theday + "-" + themonth + "-" + theyear);
			// Grey neighbouring-month days use LineColor, while the month's own days and today use
			// TextColor.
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

		/**
		 * Looks up the events spanning the tapped day and picks what to open: one event of Type
		 * "1" shows a read-only view with a reminder button, one event of another Type opens the
		 * edit dialog, several open calenderdetails, and none opens the add dialog for today or
		 * later or shows a toast for past days.
		 */
		@Override
		@SuppressLint("NewApi")
		public void onClick(View view) {
			String date_month_year = (String) view.getTag();
			Date parsedDate = null;
			Log.e("Selected date", date_month_year);
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
						Locale.US);
				boolean data = false;
				final Calendar newDate = Calendar.getInstance();

				try {
					parsedDate = dateFormatter.parse(date_month_year);

					SimpleDateFormat df = new SimpleDateFormat("yyyy");
					String years = df.format(parsedDate);

					df = new SimpleDateFormat("MM");
					String mm = df.format(parsedDate);

					df = new SimpleDateFormat("dd");
					String dd = df.format(parsedDate);

					newDate.set(Integer.parseInt(years),
							Integer.parseInt(mm) - 1, Integer.parseInt(dd));
				} catch (ParseException e1) {
					// A tag that does not parse, such as a header's, sets data and the click does
					// nothing more.
					data = true;
					e1.printStackTrace();
				}
				if (data == false) {
					String cal;
					java.text.DateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
					cal = df.format(Calendar.getInstance().getTime());
					Date Today = new Date();
					try {
						Today = dateFormatter.parse(cal);
					} catch (ParseException e) {

						e.printStackTrace();
					}
					// Same date-span query as getView, but this cursor is kept open because the
					// chosen branch reads the event from it.
					Cursor cursor = DataBaseAdapter.getSqlQueryData(
							" SELECT * from CalenderEvent where DATE(StartDate) <=  DATE('"
									+ sdf.format(newDate.getTime())
									+ "') and DATE(EndDate) >=  DATE('"
									+ sdf.format(newDate.getTime())
									+ "') and OrgId=" + OrgId, null);
					if (cursor.getCount() > 0) {
						if (cursor.getCount() == 1) {
							if (cursor.getString(cursor.getColumnIndex("Type"))
									.toString().equals("1")) {

								// fdet "1" keeps outlines off for cells drawn while this view is
								// open, until fillDetails runs again.
								fdet = "1";
								final Dialog dialog = new Dialog(
										view.getContext());
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

								dialog.setContentView(R.layout.calendar_black_details);
								String OpenSansLight;
								OpenSansLight = "fonts/OpenSans-Regular.ttf";
								Typeface TOpenSansLight = Typeface
										.createFromAsset(
												getActivity().getAssets(),
												OpenSansLight);
								TextView lblTitle = (TextView) dialog
										.findViewById(R.id.lblTitle);
								lblTitle.setTextColor(Color
										.parseColor(TextColor));
								lblTitle.setTypeface(TOpenSansLight);
								lblTitle.setText(cursor.getString(cursor
										.getColumnIndex("Title")));

								TextView calendardetails = (TextView) dialog
										.findViewById(R.id.calendardetails);
								calendardetails.setTypeface(TOpenSansLight);

								TextView lblCalDesc = (TextView) dialog
										.findViewById(R.id.lblCalDesc);
								lblCalDesc.setTextColor(Color
										.parseColor(TextColor));
								lblCalDesc.setTypeface(TOpenSansLight);
								lblCalDesc.setText(cursor.getString(cursor
										.getColumnIndex("Description")));

								TextView lblCalTime = (TextView) dialog
										.findViewById(R.id.lblCalTime);
								lblCalTime.setTextColor(Color
										.parseColor(TextColor));
								lblCalTime.setTypeface(TOpenSansLight);
								lblCalTime.setText(cursor.getString(cursor
										.getColumnIndex("StartTime"))
										+ " to "
										+ cursor.getString(cursor
												.getColumnIndex("EndTime")));

								TextView lblCalDate = (TextView) dialog
										.findViewById(R.id.lblCalDate);
								lblCalDate.setTextColor(Color
										.parseColor(TextColor));

								lblCalDate.setTypeface(TOpenSansLight);
								// The tag is shown with commas, e.g. "5-March-2024" as "5, March,
								// 2024".
								lblCalDate.setText(date_month_year.replace("-",
										", "));
								TextView iblCalLoc = (TextView) dialog
										.findViewById(R.id.iblCalLoc);
								iblCalLoc.setTextColor(Color
										.parseColor(TextColor));
								iblCalLoc.setTypeface(TOpenSansLight);
								iblCalLoc.setText(cursor.getString(cursor
										.getColumnIndex("Wheres")));
								iblCalLoc.setTextColor(Color
										.parseColor(TextColor));
								TextView lblCalRemMe = (TextView) dialog
										.findViewById(R.id.lblCalRemMe);
								lblCalRemMe.setTextColor(Color
										.parseColor(TextColor));

								RelativeLayout rel = (RelativeLayout) dialog
										.findViewById(R.id.calendarrelative);
								rel.setBackgroundColor(Color
										.parseColor(ActionBarCol));

								Button btnSave = (Button) dialog
										.findViewById(R.id.btnSave);
								CheckBox chkAgree = (CheckBox) dialog
										.findViewById(R.id.chkAgree);
								chkAgree.setTypeface(TOpenSansLight);
								// Both branches leave the box unchecked; only the save button's
								// visibility depends on Rememberme, and it is hidden once a
								// reminder was set.
								if (cursor.getString(
										cursor.getColumnIndex("Rememberme"))
										.equals("1")) {

									chkAgree.setChecked(true);

									chkAgree.setChecked(false);
									btnSave.setVisibility(View.GONE);

								} else {
									chkAgree.setChecked(true);

									chkAgree.setChecked(false);
									btnSave.setVisibility(View.VISIBLE);
								}

								ImageButton dialogButton = (ImageButton) dialog
										.findViewById(R.id.imgClose);
								dialogButton
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog.dismiss();

											}
										});
								int sdk = android.os.Build.VERSION.SDK_INT;
								if (sdk < 16) {
									float[] outArr = new float[] { 1, 1, 1, 1,
											1, 1, 1, 1 };
									ShapeDrawable shape = new ShapeDrawable(
											new RoundRectShape(outArr, null,
													null));
									shape.getPaint().setColor(
											Color.parseColor(TabColor));
									ClipDrawable clip = new ClipDrawable(shape,
											Gravity.LEFT,
											ClipDrawable.HORIZONTAL);
									btnSave.setBackground(clip);
									btnSave.setBackgroundResource(R.drawable.buttonshapee);
									GradientDrawable alter = (GradientDrawable) btnSave
											.getBackground();
									alter.setColor(Color.parseColor(TabColor));

								} else {
									float[] outArr = new float[] { 1, 1, 1, 1,
											1, 1, 1, 1 };
									ShapeDrawable shape = new ShapeDrawable(
											new RoundRectShape(outArr, null,
													null));
									shape.getPaint().setColor(
											Color.parseColor(TabColor));
									ClipDrawable clip = new ClipDrawable(shape,
											Gravity.LEFT,
											ClipDrawable.HORIZONTAL);
									btnSave.setBackground(clip);
									btnSave.setBackgroundResource(R.drawable.buttonshapee);
									GradientDrawable alter = (GradientDrawable) btnSave
											.getBackground();
									alter.setColor(Color.parseColor(TabColor));
								}
								// The cursor is read again when this runs, so it stays open and on
								// its row while the dialog is shown. An unchecked box only closes
								// the dialog.
								btnSave.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (chkAgree.isChecked() && chkAgree.isEnabled()) {

												String dates = cursor
														.getString(cursor
																.getColumnIndex("StartDate"));
												dates = dates.replace(
														"T00:00:00.000Z", "");
												String[] dateInString2 = dates
														.split("-");
												// Stored times are hh:mm a text and go through
												// convertTo24Hour, e.g. "09:30 AM" gives "09:30";
												// stored dates are yyyy-MM-dd, so splitting on "-"
												// yields year, month and day.
												final String[] dtStartTime = convertTo24Hour(
														cursor.getString(cursor
																.getColumnIndex("StartTime")))
														.split(":");
												Calendar dtStartDate = Calendar
														.getInstance();
												if (dtStartTime.length > 0)
													dtStartDate
															.set(Integer
																	.parseInt(dateInString2[0]),
																	Integer.parseInt(dateInString2[1]) - 1,
																	Integer.parseInt(dateInString2[2]),
																	Integer.parseInt(dtStartTime[0]),
																	Integer.parseInt(dtStartTime[1]));

												String dates2 = cursor
														.getString(cursor
																.getColumnIndex("EndDate"));
												dates2 = dates2.replace(
														"T00:00:00.000Z", "");
												String[] dateInString3 = dates2
														.split("-");
												final String[] dtStartTimeT = convertTo24Hour(
														cursor.getString(cursor
																.getColumnIndex("EndTime")))
														.split(":");
												Calendar dtEndDate = Calendar
														.getInstance();
												if (dtStartTimeT.length > 0)
													dtEndDate
															.set(Integer
																	.parseInt(dateInString3[0]),
																	Integer.parseInt(dateInString3[1]) - 1,
																	Integer.parseInt(dateInString3[2]),
																	Integer.parseInt(dtStartTimeT[0]),
																	Integer.parseInt(dtStartTimeT[1]));

												// Marks the row's Rememberme as 1 by running an
												// UPDATE through getSqlQueryData and counting the
												// result, so the next view of this event hides the
												// button.
												Cursor cursorw = DataBaseAdapter
														.getSqlQueryData(
																" update CalenderEvent  set  Rememberme=1 where Pkid='"
																		+ cursor.getString(cursor
																				.getColumnIndex("Pkid"))
																		+ "'",
																null);
												int count = cursorw.getCount();
												SimpleDateFormat sdf = new SimpleDateFormat(
														"yyyy-MM-dd", Locale.US);
												Intent i = new Intent(
														getActivity(),
														OnAlarmReceiver.class);
												// This uses this row's EventId, or its Pkid when the
												// EventId is "0". It is also parsed as an int below
												// to form the PendingIntent request code.
												String rowEventId = cursor.getString(cursor
														.getColumnIndex("EventId"));
												if (rowEventId.equals("0")) {
													rowEventId = cursor.getString(cursor
															.getColumnIndex("Pkid"));
												}
												i.putExtra("EventId", rowEventId);
												// The alarm fires one day before the event's start.
												// The same earlier time is also sent as "Datess".
												dtStartDate
														.set(Calendar.DATE,
																dtStartDate
																		.get(Calendar.DATE) - 1);
												i.putExtra("Datess", dtStartDate
														.getTimeInMillis());
												i.putExtra(
														"Msg",
														"Event Name : "
																+ cursor.getString(cursor
																		.getColumnIndex("Title"))
																+ ","
																+ "At : "
																+ cursor.getString(cursor
																		.getColumnIndex("Wheres"))
																+ ","
																+ "From : "
																+ dates
																+ " to "
																+ sdf.format(dtEndDate
																		.getTime())
																+ ","
																+ "Time : "
																+ cursor.getString(cursor
																		.getColumnIndex("StartTime"))
																+ " to "
																+ cursor.getString(cursor
																		.getColumnIndex("EndTime")));
												// Only FLAG_ONE_SHOT is passed here, whereas the
												// save path also adds FLAG_UPDATE_CURRENT.
												PendingIntent pi = PendingIntent
														.getBroadcast(
																getActivity(),
																Integer.parseInt(rowEventId),
																i,
																PendingIntent.FLAG_ONE_SHOT);
												AlarmManager alarmManager = (AlarmManager) getActivity()
														.getSystemService(
																Context.ALARM_SERVICE);
												alarmManager
														.set(AlarmManager.RTC_WAKEUP,
																dtStartDate
																		.getTimeInMillis(),
																pi);

												dialog.dismiss();
										} else {
											dialog.dismiss();
										}
									}
								});

								dialog.show();

							} else {
								// A single event of any Type other than "1" opens the edit dialog
								// for its Pkid.
								OpenAddDailog(view, savedInstanceStates,
										cursor.getString(cursor
												.getColumnIndex("Pkid"))
												.toString(), "");
							}
						} else {

							// Several events open calenderdetails on this fragment's child
							// fragment manager, passing the tapped date as its tag text, the
							// organisation, Type "2" and Color "1".
							DialogFragment fragment = new calenderdetails();
							Bundle args = new Bundle();
							args.putString("Date", date_month_year);
							args.putString("OrgId", OrgId);
							args.putString("Type", "2");
							FragmentTransaction ft = getChildFragmentManager()
									.beginTransaction();
							args.putString("Color", "1");
							fragment.setArguments(args);

							fragment.show(ft, "Inbox");

							showf = 1;

						}
					} else {
						// With no events, days from today on open the add dialog with the tapped
						// date prefilled; parsedDate and Today are both at midnight, so today
						// itself counts.
						if (parsedDate.after(Today)
								|| parsedDate.compareTo(Today) == 0) {
							OpenAddDailog(view, savedInstanceStates, "0",
									date_month_year);
						} else {
							Toast.makeText(view.getContext(),
									"This date has passed", Toast.LENGTH_LONG)
									.show();
						}

					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}

		/**
		 * Day of month captured when the adapter was built; printMonth compares against it to mark
		 * today.
		 */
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

	Globledec gdc;
	/**
	 * "1" while a dialog that suppresses outlines is in use, "0" after fillDetails or a month
	 * change; getView draws outlines only when it is not "1".
	 */
	String fdet = "";
	ImageView imgCalen, imgTime, imgBlackClose;
	/**
	 * 0 until onActivityCreated first fills the grid, then 1; opening the multi-event list also
	 * sets it to 1.
	 */
	int showf = 0;
	/**
	 * Shows the progress bar, then from the background thread posts the same start-month setup as
	 * onActivityCreated to the UI thread, since fillDetails touches views. doInBackground returns
	 * without waiting for the posted work, and onPostExecute hides the bar with GONE.
	 */
	private class loadMoreListView extends AsyncTask<Void, Void, Void> {
		View cv;

		public loadMoreListView(View fv) {
			this.cv = fv;
		}

		@Override
		protected void onPreExecute() {
			pg = (ProgressBar) cv.findViewById(R.id.progressBar1);

			pg.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... unused) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (b != null) {
						_calendar = Calendar.getInstance(Locale.getDefault());

						if (b.getString("OrgId") != null) {
							OrgId = b.getString("OrgId");
						}
						if (b.getString("Date") != null) {
							if (!b.getString("Date").equals("")) {

								String Date = b.getString("Date");
								Date parsedDate = null;

								try {
									SimpleDateFormat dateFormatter1 = new SimpleDateFormat(
											"dd-MMM-yyyy");
									parsedDate = dateFormatter1.parse(Date);
								} catch (ParseException e) {
									e.printStackTrace();
								}

								SimpleDateFormat df = new SimpleDateFormat(
										"yyyy");
								String years = df.format(parsedDate);

								df = new SimpleDateFormat("MM");
								String mm = df.format(parsedDate);

								df = new SimpleDateFormat("dd");
								String dd = df.format(parsedDate);
								_calendar.set(Integer.parseInt(years),
										Integer.parseInt(mm) - 1,
										Integer.parseInt(dd));

							} else {
								_calendar = Calendar
										.getInstance(Locale.getDefault());
							}
						} else {
							_calendar = Calendar.getInstance(Locale
									.getDefault());
						}

					} else {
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
		protected void onPostExecute(Void unused) {
			pg.setVisibility(View.GONE);

		}
	}

	/**
	 * Tries the older calendar provider authority first, then the newer one, and returns the base
	 * of the first whose calendars query gives a cursor, or null if neither does; query exceptions
	 * are ignored.
	 */
	@SuppressWarnings("deprecation")
	private String getCalendarUriBase() {

		String calendarUriBase = null;
		Uri calendars = Uri.parse("content://calendar/calendars");
		Cursor managedCursor = null;
		try {
			managedCursor = getActivity().managedQuery(calendars, null, null,
					null, null);
		} catch (Exception e) {

		}
		if (managedCursor != null) {
			calendarUriBase = "content://calendar/";
		} else {
			calendars = Uri.parse("content://com.android.calendar/calendars");
			try {
				managedCursor = getActivity().managedQuery(calendars, null,
						null, null, null);
			} catch (Exception e) {
			}
			if (managedCursor != null) {
				calendarUriBase = "content://com.android.calendar/";
			}
		}
		return calendarUriBase;

	}

	/**
	 * Parses "hh:mm a" with US AM/PM markers and returns zero-padded "HH:mm", e.g. "01:30 PM"
	 * gives "13:30" and "12:05 AM" gives "00:05".
	 */
	public String convertTo24Hour(String Time) {
		SimpleDateFormat f1 = new SimpleDateFormat("hh:mm a", Locale.US);
		Date d = null;
		try {
			d = f1.parse(Time);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		SimpleDateFormat f2 = new SimpleDateFormat("HH:mm");

		String x = f2.format(d);
		return x;
	}

	/**
	 * Colour strings for Color.parseColor, filled in onCreateView; "" marks a colour not yet
	 * found, which is what triggers the DefaultColor lookup.
	 */
	String TextColor = "", LineColor = "", TabColor = "", TabSColor = "",
			ThirdTab = "", ActionBarCol = "", BackDet = "";

}
