/*
 * Shows a month calendar grid built from a local CalenderEvent table and lets the user page
 * through months and add, view or edit events. A tapped day can also set a one-shot reminder alarm
 * for an event. onCreateView picks the month, and fillDetails binds a GridCellAdapter whose
 * getView queries each day to outline days that have events. The adapter's onClick sends a tapped
 * day to the add or edit dialog (OpenAddDailog), a read-only detail dialog or a list fragment,
 * depending on how many events cover that day. Date and time pickers report back to this fragment
 * through onDateSet and onTimeSet, which write into the open dialog's fields held in shared fields
 * (FromTDate, ToTDate, txtDTime, txtTTime, TimeF, TimeT, Detect). Saving validates the form,
 * writes the row, sets or cancels the alarm and rebuilds the grid, while fdet suppresses event
 * outlines as long as a dialog is in use.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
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
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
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
 * Fragment that hosts the calendar grid and is itself the listener for both picker dialogs, so
 * picked values arrive in onDateSet and onTimeSet and are written into the add dialog that is
 * currently open.
 */
@SuppressLint("SimpleDateFormat")
public class AllCalenderShow extends Fragment implements
		DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
	/**
	 * Log tag for the fragment's own log calls; the inner adapter has its own.
	 */
	private final String tag = "MyCalendarActivity";
	private TextView currentMonth;
	private ImageView prevMonth;
	private ImageView nextMonth;
	private GridView calendarView;
	private GridCellAdapter adapter;
	/**
	 * Calendar whose month and year drive the header label; onCreateView seeds it and
	 * setGridCellAdapterToDate moves it to the shown month.
	 */
	private Calendar _calendar;
	/**
	 * Shown month as 1 to 12 (not Calendar's 0 to 11) and its year; the arrows wrap them, so month
	 * 1 of 2024 stepping back becomes month 12 of 2023.
	 */
	@SuppressLint("NewApi")
	private int month, year;
	@SuppressLint({ "NewApi", "NewApi", "NewApi", "NewApi" })
	private final String dateTemplate = "MMMM yyyy";
	/**
	 * Database helper opened once in onCreateView and then used by the dialogs and by every grid
	 * cell to query the CalenderEvent table.
	 */
	DataBaseAdapter DataBaseAdapter;
	/**
	 * Calendar id read from the row being edited in OpenAddDailog.
	 */
	String CalEventId;
	/**
	 * Root view kept so that a save can rebuild the grid through fillDetails after the dialog
	 * closes.
	 */
	View fv;
	/**
	 * Provider choices for the spinner: index 0 is the placeholder with id "0", followed by
	 * installed organizations; getIndex searches this same list.
	 */
	List<Guy> Org = new ArrayList<Guy>();
	/**
	 * Saved state from onCreateView, passed on when a grid tap opens the add or edit dialog so
	 * that restored picker fragments get their listener back.
	 */
	Bundle savedInstanceStates;
	/**
	 * FromTDate, ToTDate, txtDTime and txtTTime point at the fields of the most recently opened
	 * add dialog; onDateSet and onTimeSet write into them, so they must be set before any picker
	 * can report.
	 */
	private EditText FromTDate;
	private EditText ToTDate;
	/**
	 * Id of the provider chosen in the spinner; "0" means the placeholder, which the save rejects.
	 */
	private String OrgId;
	/**
	 * Id used as the alarm request code and, for a new event, the Pkid its row is completed by;
	 * "0" until a row is known.
	 */
	String EventId;
	private EditText txtDTime;
	private EditText txtTTime;
	/**
	 * "1" once an add or detail dialog has been opened and "0" after the grid is rebuilt; getView
	 * draws event outlines only when it is not "1".
	 */
	String fdet = "";
	/**
	 * Start and end times as 24-hour "H:m" text without zero padding, for example "9:5" for 09:05;
	 * empty means not chosen, which the save rejects.
	 */
	private String TimeF;
	private String TimeT;
	Globledec gdc;
	/**
	 * Which time field the next onTimeSet fills: 1 for start, anything else for end; each time
	 * picker launcher sets it.
	 */
	@SuppressLint("NewApi")
	private int Detect;
	/**
	 * Arguments of this fragment, read once in onCreateView.
	 */
	Bundle b = null;

	/**
	 * Inflates the layout, picks the month to show from an optional "Date" argument, opens the
	 * database and builds the grid. A "Date" that parses with dd-MMM-yyyy to 5 March 2024 gives
	 * month 3 and year 2024; an absent or empty argument shows the current month.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.allcalendershow, container,
				false);
		savedInstanceStates = savedInstanceState;
		final ImageButton addEvent = (ImageButton) rootView
				.findViewById(R.id.addEvent);
		// Dialog state is reset so that a fresh add starts with no times, no event and no
		// provider.
		TimeF = "";
		EventId = "0";
		OrgId = "";
		TimeT = "";
		addEvent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The add button always opens an empty add dialog: pkid "0" and no preset date.
				OpenAddDailog(v, savedInstanceState, "0", "");

			}
		});

		b = getArguments();

		// Kept open for the life of the fragment; every later query goes through this helper.
		DataBaseAdapter = new DataBaseAdapter(rootView.getContext(), "");
		DataBaseAdapter = DataBaseAdapter.open();

		if (b != null) {
			_calendar = Calendar.getInstance(Locale.getDefault());
			if (b.getString("Date") != null) {
				if (!(b.getString("Date").equals(""))) {
					String Date = b.getString("Date");
					Date parsedDate = null;
					try {
						SimpleDateFormat dateFormatter1 = new SimpleDateFormat(
								"dd-MMM-yyyy");
						parsedDate = dateFormatter1.parse(Date);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Year, month and day are each read back as text and fed to Calendar.set, with
					// the month minus 1 because Calendar months start at 0.
					SimpleDateFormat df = new SimpleDateFormat("yyyy");
					String years = df.format(parsedDate);
					SimpleDateFormat df1 = new SimpleDateFormat("MM");
					String mm = df1.format(parsedDate);
					SimpleDateFormat df2 = new SimpleDateFormat("dd");
					String dd = df2.format(parsedDate);
					_calendar.set(Integer.parseInt(years),
							Integer.parseInt(mm) - 1, Integer.parseInt(dd));
				} else {
					_calendar = Calendar.getInstance(Locale.getDefault());
				}
			} else {
				_calendar = Calendar.getInstance(Locale.getDefault());
			}

		}

		else {
			_calendar = Calendar.getInstance(Locale.getDefault());
		}
		// Stored 1-based; printMonth subtracts 1 again.
		month = _calendar.get(Calendar.MONTH) + 1;
		year = _calendar.get(Calendar.YEAR);

		// Must run after month and year are set, as it builds the adapter from them.
		fillDetails(rootView);
		fv = rootView;
		final Button btnEvent = (Button) rootView.findViewById(R.id.btnEvent);
		btnEvent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Switches to a new dashboard fragment with empty arguments through
				// webservicecall, passing the current action bar title along.
				android.support.v4.app.Fragment fragment = new dashboard();

				Bundle args = new Bundle();
				fragment.setArguments(args);

				webservicecall com = new webservicecall();
				com.redfragment(fragment, getActivity(), gdc, getActivity()
						.getActionBar().getTitle().toString());
			}

		});

		return rootView;
	}

	/**
	 * Wires the month arrows, sets the header label and binds a new GridCellAdapter for the
	 * current month and year. It runs again after each save, which rebuilds the grid and clears
	 * fdet so that event outlines show again.
	 */
	void fillDetails(final View rootView) {
		fdet = "0";
		Log.d(tag, "Calendar Instance:= " + "Month: " + month + " Year: "
				+ year);

		prevMonth = (ImageView) rootView.findViewById(R.id.prevMonth);

		// Both arrow listeners carry the same body; since each is attached to one arrow, only the
		// branch that matches the clicked view runs.
		prevMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fdet = "0";
				if (v == prevMonth) {
					// Going back from January wraps to December of the previous year.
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
					// Going forward from December (month 12) wraps to January of the next year.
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
		Typeface TOpenSansLight = Typeface.createFromAsset(getActivity()
				.getAssets(), OpenSansLight);
		currentMonth = (TextView) rootView.findViewById(R.id.currentMonth);
		currentMonth.setTypeface(TOpenSansLight);
		// The header shows month name and year, for example "March 2024", taken from _calendar.
		currentMonth.setText(DateFormat.format(dateTemplate,
				_calendar.getTime()));
		nextMonth = (ImageView) rootView.findViewById(R.id.nextMonth);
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
		calendarView = (GridView) rootView.findViewById(R.id.calendar);
		adapter = new GridCellAdapter(rootView.getContext(),
				R.id.calendar_day_gridcell, month, year);
		adapter.notifyDataSetChanged();

		calendarView.setAdapter(adapter);
	}

	/**
	 * Opens the add or edit dialog. A pkid of "0" means a new event, and any other value loads
	 * that CalenderEvent row; a non-empty StartDate in dd-MMM-yyyy form prefills the From field.
	 * Pickers send their results back to this fragment, and the save button validates the form,
	 * writes the row, sets or cancels the reminder alarm and rebuilds the grid.
	 */
	@SuppressLint("SimpleDateFormat")
	void OpenAddDailog(View vf, final Bundle savedInstanceState, String pkid,
			String StartDate) {
		final Dialog dialog = new Dialog(vf.getContext());
		// Suppresses event outlines in the grid while this dialog is in use; fillDetails resets it
		// after a save.
		fdet = "1";
		try {
			// No time picker has been launched yet for this dialog.
			Detect = 0;
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.addcalenderevent);
			Calendar newCalendar = Calendar.getInstance();
			String OpenSansLight = "fonts/OpenSans-Regular.ttf";
			Typeface TOpenSansLight = Typeface.createFromAsset(getActivity()
					.getAssets(), OpenSansLight);

			// Both pickers open on today's date and time. Each is created once per dialog and
			// shown under two different tags, which onDateSet uses to tell From from To.
			final DatePickerDialog datePickerDialog = DatePickerDialog
					.newInstance(this, newCalendar.get(Calendar.YEAR),
							newCalendar.get(Calendar.MONTH),
							newCalendar.get(Calendar.DAY_OF_MONTH), false);

			final TimePickerDialog timePickerDialog = TimePickerDialog
					.newInstance(this, newCalendar.get(Calendar.HOUR_OF_DAY),
							newCalendar.get(Calendar.MINUTE), false, false);

			// After recreation, picker fragments that the fragment manager restored under these
			// tags are bound to this fragment again so their results still arrive.
			if (savedInstanceState != null) {
				DatePickerDialog dpd = (DatePickerDialog) getActivity()
						.getSupportFragmentManager().findFragmentByTag(
								"Fdatepicker");
				if (dpd != null) {
					dpd.setOnDateSetListener(this);
				}

				DatePickerDialog dpd2 = (DatePickerDialog) getActivity()
						.getSupportFragmentManager().findFragmentByTag(
								"Tdatepicker");
				if (dpd2 != null) {

					dpd2.setOnDateSetListener(this);
				}

				TimePickerDialog tpd = (TimePickerDialog) getActivity()
						.getSupportFragmentManager().findFragmentByTag(
								"Ftimepicker");
				if (tpd != null) {
					tpd.setOnTimeSetListener(this);
				}
				TimePickerDialog tpd2 = (TimePickerDialog) getActivity()
						.getSupportFragmentManager().findFragmentByTag(
								"Ttimepicker");
				if (tpd2 != null) {
					tpd2.setOnTimeSetListener(this);
				}
			}
			// The text size comes from a hidden TextView's text with "sp" or "dp" stripped, so
			// "14sp" gives "14", and is stored with each provider entry.
			TextView txtsize = (TextView) dialog.findViewById(R.id.txtsize);
			String size = txtsize.getText().toString().replace("sp", "")
					.replace("dp", "");
			// Rebuilt on each opening so that the placeholder stays at index 0 and providers are
			// not repeated.
			Org.clear();
			Org.add(new Guy("Select Service Provider", "0", size));

			// One entry for each organization that has an install row marked 'I'; grouping by
			// OrgId turns several such rows into one entry.
			Cursor cursorO = DataBaseAdapter
					.getSqlQueryData(
							" SELECT * from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId where OU.IsInstall='I' group by OU.OrgId; ",
							null);
			if (cursorO.getCount() > 0) {
				do {
					Org.add(new Guy(
							cursorO.getString(cursorO
									.getColumnIndex("OrganizationName")),
							cursorO.getString(cursorO
									.getColumnIndex("OrgId")), size));
				} while (cursorO.moveToNext());
			}
			AllCalenderShow.BindCombo StreamA = new AllCalenderShow.BindCombo(
					Org);
			Spinner Orgsp = (Spinner) dialog.findViewById(R.id.spnServices);
			Orgsp.setAdapter(StreamA);
			Orgsp.setOnItemSelectedListener(new OnItemSelectedListener()

			{
				@Override
				public void onItemSelected(
						android.widget.AdapterView<?> parent, View view,
						int pos, long id) {

					// Records the chosen provider's id; choosing the placeholder sets "0".
					Guy g = (Guy) parent.getItemAtPosition(pos);
					OrgId = g.ProfId;
					// Restyles the spinner's visible selection, its first child view, with the
					// app's text color and font.
					TextView selectedText = (TextView) parent.getChildAt(0);
					if (selectedText != null) {

						selectedText.setTextColor(getResources().getColor(
								R.color.txtcolor));
						selectedText.setTypeface(TOpenSansLight);

					}

				}

				@Override
				public void onNothingSelected(AdapterView parent) {
				}
			});
			final EditText txtDFrom = (EditText) dialog
					.findViewById(R.id.txtDFrom);
			txtDFrom.setTypeface(TOpenSansLight);
			final EditText txtDTo = (EditText) dialog.findViewById(R.id.txtDTo);

			txtDTo.setTypeface(TOpenSansLight);
			final EditText txtDTimes = (EditText) dialog
					.findViewById(R.id.txtDTime);

			txtDTimes.setTypeface(TOpenSansLight);
			final EditText txtDTimeTs = (EditText) dialog
					.findViewById(R.id.txtTTime);
			txtDTimeTs.setTypeface(TOpenSansLight);

			// A preset date such as "05-Mar-2024" is turned into "05/03/2024", the form that the
			// save and onDateSet use.
			if (!StartDate.equals("")) {
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",
						Locale.US);
				Calendar newDate = Calendar.getInstance();
				try {
					SimpleDateFormat dateFormatter = new SimpleDateFormat(
							"dd-MMM-yyyy", Locale.US);
					Date parsedDate = dateFormatter.parse(StartDate);

					SimpleDateFormat df = new SimpleDateFormat("yyyy");
					String years = df.format(parsedDate);
					SimpleDateFormat df1 = new SimpleDateFormat("MM");
					String mm = df1.format(parsedDate);
					SimpleDateFormat df2 = new SimpleDateFormat("dd");
					String dd = df2.format(parsedDate);

					newDate.set(Integer.parseInt(years),
							Integer.parseInt(mm) - 1, Integer.parseInt(dd));
					txtDFrom.setText(sdf.format(newDate.getTime()));

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			TextView lblTitle = (TextView) dialog.findViewById(R.id.lblTitle);

			Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
			EditText txtWhat = (EditText) dialog.findViewById(R.id.txtWhat);
			txtWhat.setTypeface(TOpenSansLight);
			EditText txtDesc = (EditText) dialog.findViewById(R.id.txtDesc);
			txtDesc.setTypeface(TOpenSansLight);
			EditText txtwhere = (EditText) dialog.findViewById(R.id.txtwhere);
			txtwhere.setTypeface(TOpenSansLight);
			CheckBox chkAgree = (CheckBox) dialog.findViewById(R.id.chkAgree);
			chkAgree.setTypeface(TOpenSansLight);
			// A clipped rounded shape is set first and then replaced by the buttonshapee resource,
			// whose GradientDrawable is tinted with TabColor; the last background set is the one
			// shown.
			float[] roundedCorners = new float[] { 1, 1, 1, 1, 1, 1, 1, 1 };
			ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(
					roundedCorners, null, null));
			shape.getPaint().setColor(getResources().getColor(R.color.TabColor));
			ClipDrawable clip = new ClipDrawable(shape, Gravity.LEFT,
					ClipDrawable.HORIZONTAL);
			btnSave.setBackground(clip);
			btnSave.setBackgroundResource(R.drawable.buttonshapee);
			GradientDrawable alter = (GradientDrawable) btnSave.getBackground();
			alter.setColor(getResources().getColor(R.color.TabColor));

			// Edit mode fills the form from the row and switches the button and title to update
			// wording; if no row has this Pkid, EventId falls back to "0".
			if (!pkid.equals("0")) {
				Cursor cursor = DataBaseAdapter.getSqlQueryData(
						" SELECT * from CalenderEvent where  Pkid =  '" + pkid
								+ "'", null);

				if (cursor.getCount() > 0) {
					btnSave.setText("Update");
					btnSave.setTypeface(TOpenSansLight);
					// Selects the row's provider in the spinner, or the placeholder at index 0
					// when no entry has that id.
					Orgsp.setSelection(getIndex(
							Orgsp,
							cursor.getString(cursor
									.getColumnIndex("OrgId"))));
					lblTitle.setText("Update an event");
					lblTitle.setTypeface(TOpenSansLight);
					// Rows saved by this dialog have their EventId column written as "0", so the
					// row's own Pkid is used instead.
					EventId = cursor
							.getString(cursor
									.getColumnIndex("EventId"));
					if (EventId.equals("0")) {
						EventId = cursor
								.getString(cursor
										.getColumnIndex("Pkid"));
					}
					CalEventId = cursor
							.getString(cursor
									.getColumnIndex("CalEventId"));
					txtWhat.setText(cursor.getString(cursor
							.getColumnIndex("Title")));
					txtDesc.setText(cursor.getString(cursor
							.getColumnIndex("Description")));
					txtDTimes.setText(cursor.getString(cursor
							.getColumnIndex("StartTime")));
					txtDTimeTs.setText(cursor.getString(cursor
							.getColumnIndex("EndTime")));
					// Stored dates are yyyy-MM-dd and are shown as dd/MM/yyyy, so "2024-03-20"
					// becomes "20/03/2024".
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",
							Locale.US);
					SimpleDateFormat dateFormatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					Calendar newDate = Calendar.getInstance();
					Date Dates = dateFormatter
							.parse(cursor
									.getString(cursor
											.getColumnIndex("StartDate")));
					SimpleDateFormat df = new SimpleDateFormat("yyyy");
					String years = df.format(Dates);
					SimpleDateFormat df1 = new SimpleDateFormat("MM");
					String mm = df1.format(Dates);
					SimpleDateFormat df2 = new SimpleDateFormat("dd");
					String dd = df2.format(Dates);
					newDate.set(Integer.parseInt(years),
							Integer.parseInt(mm) - 1, Integer.parseInt(dd));
					txtDFrom.setText(sdf.format(newDate.getTime()));

					Dates = dateFormatter
							.parse(cursor
									.getString(
											cursor.getColumnIndex("EndDate")));
					SimpleDateFormat df3 = new SimpleDateFormat("yyyy");
					years = df3.format(Dates);
					SimpleDateFormat df4 = new SimpleDateFormat("MM");
					mm = df4.format(Dates);
					SimpleDateFormat df5 = new SimpleDateFormat("dd");
					dd = df5.format(Dates);
					newDate.set(Integer.parseInt(years),
							Integer.parseInt(mm) - 1, Integer.parseInt(dd));
					txtDTo.setText(sdf.format(newDate.getTime()));

					txtwhere.setText(cursor.getString(cursor
							.getColumnIndex("Wheres")));
					// TimeF and TimeT are rebuilt from the stored 12-hour text, so a save without
					// new picks still passes the time checks; the date part is there only to
					// satisfy the parse pattern.
					TimeF = convertampmto24hrs(sdf.format(Dates.getTime())
							+ " "
							+ cursor.getString(cursor
									.getColumnIndex("StartTime")));
					TimeT = convertampmto24hrs(sdf.format(Dates.getTime())
							+ " "
							+ cursor.getString(cursor
									.getColumnIndex("EndTime")));
					// An event whose reminder is already on shows the box checked and locked, so
					// an edit keeps it on.
					if (cursor.getString(
							cursor.getColumnIndex("Rememberme")).equals(
							"1")) {
						chkAgree.setChecked(true);
						chkAgree.setEnabled(false);
					} else {
						chkAgree.setEnabled(true);
						chkAgree.setChecked(false);
					}
				} else {
					EventId = "0";
				}

			} else {
				// New event: there is no row yet and no time has been chosen.
				EventId = "0";
				TimeF = "";
				TimeT = "";
			}
			// Publishes this dialog's fields to the picker callbacks.
			FromTDate = txtDFrom;
			ToTDate = txtDTo;
			txtDTime = txtDTimes;
			txtTTime = txtDTimeTs;
			// Opening the picker from the icon hides the keyboard; opening it by focusing the
			// field asks for the keyboard instead.
			ImageView ShowFCal = (ImageView) dialog.findViewById(R.id.ShowFCal);
			ShowFCal.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager im = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(txtDFrom.getWindowToken(), 0);
					// The picker offers a span of 20 years before and after the current year, capped at
					// 2036 so that it opens: it throws for a last year past 2037, and its message asks
					// for one below 2037.
					datePickerDialog.setYearRange(
							newCalendar.get(Calendar.YEAR) - 20,
							Math.min(newCalendar.get(Calendar.YEAR) + 20, 2036));
					datePickerDialog.show(getActivity()
							.getSupportFragmentManager(), "Fdatepicker");
				}
			});
			txtDFrom.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {

						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(txtDFrom,
								InputMethodManager.SHOW_IMPLICIT);

						datePickerDialog.setYearRange(
								newCalendar.get(Calendar.YEAR) - 20,
								Math.min(newCalendar.get(Calendar.YEAR) + 20, 2036));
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
					datePickerDialog.setYearRange(
							newCalendar.get(Calendar.YEAR) - 20,
							Math.min(newCalendar.get(Calendar.YEAR) + 20, 2036));
					datePickerDialog.show(getActivity()
							.getSupportFragmentManager(), "Tdatepicker");
				}
			});
			txtDTo.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {

						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(txtDTo,
								InputMethodManager.SHOW_IMPLICIT);

						datePickerDialog.setYearRange(
								newCalendar.get(Calendar.YEAR) - 20,
								Math.min(newCalendar.get(Calendar.YEAR) + 20, 2036));
						datePickerDialog.show(getActivity()
								.getSupportFragmentManager(), "Tdatepicker");

					}
				}
			});

			// Start time picker: Detect 1 makes onTimeSet fill the start field and TimeF. Setting
			// Detect after show is enough, because the result only arrives once the user picks.
			ImageView TFDTime = (ImageView) dialog.findViewById(R.id.TFDTime);
			TFDTime.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					timePickerDialog.show(getActivity()
							.getSupportFragmentManager(), "Ftimepicker");
					Detect = 1;

				}
			});
			txtDTimes.setOnFocusChangeListener(new OnFocusChangeListener() {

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
			// End time picker: Detect 2 sends the result to the end field and TimeT.
			ImageView TTDTime = (ImageView) dialog.findViewById(R.id.TTDTime);
			TTDTime.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager im = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(txtDTimeTs.getWindowToken(), 0);
					timePickerDialog.show(getActivity()
							.getSupportFragmentManager(), "Ttimepicker");
					Detect = 2;
				}
			});
			txtDTimeTs.setOnFocusChangeListener(new OnFocusChangeListener() {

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
			dialogButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// The checks run in a fixed order, and the first failure shows its message and leaves
			// the dialog open: provider, what, description, both dates, date order, start time,
			// end time, time order, where.
			btnSave.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// These lookups return the same views that the dialog setup captured above.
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

					if ((!OrgId.equals("0"))) {

						if ((!txtWhat.getText().toString().equals(""))) {

							if ((!txtDesc.getText().toString().equals(""))) {

								if ((!txtDFrom.getText().toString().equals(""))) {

									if ((!txtDTo.getText().toString().equals(
											""))) {

										// A date that fails dd/MM/yyyy parsing stays null and is
										// reported below as a missing range.
										Date parsedDate1 = null, parsedDate2 = null;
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

										String date2 = txtDTo.getText()
												.toString();
										// Day, month and year of the To date, so "21/03/2024"
										// gives {"21","03","2024"}.
										String[] separated = date2.split("/");
										if (parsedDate1 == null || parsedDate2 == null) {
											Toast.makeText(v.getContext(),
													"Please select a date range",
													Toast.LENGTH_LONG).show();
											return;
										}
										// Equal dates pass, so a one-day event has From equal to
										// To.
										if ((parsedDate1.before(parsedDate2)) == true
												|| (parsedDate1
														.compareTo(parsedDate2) == 0)) {
											if ((!TimeF.equals(""))) {
												SimpleDateFormat dfT = new SimpleDateFormat(
														"dd/MM/yyyy HH:mm",
														Locale.US);
												// Both times are placed on the To date, so the
												// comparison below depends only on the chosen times:
												// 9:30 to 9:30 fails, and 9:30 to 10:00 passes.
												Calendar FnewDateF = Calendar
														.getInstance();

												String[] separatedTF = TimeF
														.split(":");
												FnewDateF.set(Integer
														.parseInt(separated[2]),
														Integer.parseInt(separated[1]) - 1,
														Integer.parseInt(separated[0]),
														Integer.parseInt(separatedTF[0]),
														Integer.parseInt(separatedTF[1]));

												Date FTdate = new Date(
														dfT.format(FnewDateF
																.getTime()));

												if ((!TimeT.equals(""))) {
													Calendar FnewDateT = Calendar
															.getInstance();
													separatedTF = TimeT
															.split(":");
													FnewDateT
															.set(Integer
																	.parseInt(separated[2]),
																	Integer.parseInt(separated[1]) - 1,
																	Integer.parseInt(separated[0]),
																	Integer.parseInt(separatedTF[0]),
																	Integer.parseInt(separatedTF[1]));
													Date TTdate = new Date(
															dfT.format(FnewDateT
																	.getTime()));

													if ((FTdate
															.before(TTdate)) == true) {

														if ((!txtwhere
																.getText()
																.toString()
																.equals(""))) {
															// dd/MM/yyyy is reordered into yyyy-MM-dd, so
															// "20/03/2024" becomes "2024-03-20", the form that
															// is stored and that the grid queries compare with
															// DATE(); a failed parse leaves the current date.
															String date = txtDFrom
																	.getText()
																	.toString();
															SimpleDateFormat sdf = new SimpleDateFormat(
																	"yyyy-MM-dd",
																	Locale.US);
															String[] dateInString = date
																	.replace(
																			"T00:00:00.000Z",
																			"")
																	.split("/");
															Date Sdates = new Date();
															try {

																Sdates = sdf
																		.parse(dateInString[2]
																				+ "-"
																				+ dateInString[1]
																				+ "-"
																				+ dateInString[0]);
															} catch (ParseException e) {
																e.printStackTrace();
															}
															Date Edates = new Date();
															date = txtDTo
																	.getText()
																	.toString();
															dateInString = date
																	.replace(
																			"T00:00:00.000Z",
																			"")
																	.split("/");
															try {
																Edates = sdf
																		.parse(dateInString[2]
																				+ "-"
																				+ dateInString[1]
																				+ "-"
																				+ dateInString[0]);
															} catch (ParseException e) {
																e.printStackTrace();
															}

															ContentValues Values = new ContentValues();
															// EventId is always stored as "0" here; the edit
															// path above then takes the Pkid instead.
															Values.put(
																	"EventId",
																	"0");
															Values.put(
																	"OrgId",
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
															// Type "2" marks rows created here, so a later tap
															// on a day holding only such a row opens this edit
															// dialog rather than the read-only detail view.
															Values.put(
																	"Type",
																	"2");
															// A new event's row is added before its reminder is set, so
															// that the alarm's request code and EventId are the row's own
															// Pkid, as an edited event's are.
															if (pkid.equals("0")) {
																EventId = String.valueOf(DataBaseAdapter
																		.insertEntry(
																				"CalenderEvent",
																				Values));
															}

															// With the reminder on, a one-shot wake-up alarm is
															// scheduled for OnAlarmReceiver, carrying the event
															// id, the time and a summary message.
															if (chkAgree
																	.isChecked()) {
																String dates = sdf
																		.format(Sdates
																				.getTime());
																// The stored start date splits to {"yyyy","MM","dd"}
																// and TimeF splits to {"H","m"}, so 2024-03-20 with
																// "9:30" gives 20 March 2024 at 09:30, with seconds
																// left as they are on the current clock.
																String[] dateInString2 = dates
																		.replace(
																				"T00:00:00.000Z",
																				"")
																		.split(
																				"-");

																String[] dtStartTime = TimeF
																		.split(":");
																Calendar dtStartDate = Calendar
																		.getInstance();
																if (dtStartTime.length > 0) {
																	dtStartDate
																			.set(Integer
																					.parseInt(dateInString2[0]),
																					Integer.parseInt(dateInString2[1]) - 1,
																					Integer.parseInt(dateInString2[2]),
																					Integer.parseInt(dtStartTime[0]),
																					Integer.parseInt(dtStartTime[1]));
																}
																Intent i = new Intent(
																		getActivity(),
																		OnAlarmReceiver.class);
																i.putExtra(
																		"EventId",
																		EventId);

																// Remind one day before the event starts
																dtStartDate.set(
																		Calendar.DAY_OF_MONTH,
																		dtStartDate
																				.get(Calendar.DAY_OF_MONTH) - 1);
																// Datess and the alarm both use the shifted time.
																// The day step is lenient, so an event starting on 1
																// March 2024 at 09:30 is reminded on 29 February
																// 2024 at 09:30.
																i.putExtra(
																		"Datess",
																		dtStartDate
																				.getTimeInMillis());
																i.putExtra(
																		"Msg",
																		"Event Name : "
																				+ txtWhat
																						.getText()
																						.toString()
																				+ ",At : "
																				+ txtwhere
																						.getText()
																						.toString()
																				+ ",From : "
																				+ sdf.format(Sdates
																						.getTime())
																				+ " to "
																				+ sdf.format(Edates
																						.getTime())
																				+ ",Time : "
																				+ txtDTimes
																						.getText()
																						.toString()
																				+ " to "
																				+ txtDTimeTs
																						.getText()
																						.toString());

																// The request code is the numeric EventId, so each
																// event has its own alarm slot, and FLAG_ONE_SHOT
																// lets this PendingIntent be used only once.
																PendingIntent pi = PendingIntent
																		.getBroadcast(
																				getActivity(),
																				Integer.parseInt(EventId),
																				i,
																				PendingIntent.FLAG_ONE_SHOT);

																// Get the
																// AlarmManager
																// service
																AlarmManager am = (AlarmManager) getActivity()
																		.getSystemService(
																				Context.ALARM_SERVICE);

																// RTC_WAKEUP takes wall-clock milliseconds and wakes
																// the device at that time; a time already past is
																// delivered right away.
																am.set(AlarmManager.RTC_WAKEUP,
																		dtStartDate
																				.getTimeInMillis(),
																		pi);

																// CalEventId is written only here, so the row keeps
																// its old value when the reminder is off.
																Values.put(
																		"CalEventId",
																		EventId);
																Values.put(
																		"Rememberme",
																		"1");
															} else {
																// With the reminder off, an intent to the same
																// receiver with the same request code matches the
																// PendingIntent made when the alarm was set, because
																// extras are not part of that match, so cancel
																// removes any pending alarm for this event.
																Intent intent = new Intent(
																		getActivity(),
																		OnAlarmReceiver.class);
																PendingIntent sender = PendingIntent
																		.getBroadcast(
																				getActivity(),
																				Integer.parseInt(EventId),
																				intent,
																				0);

																// Get the
																// AlarmManager
																// service
																AlarmManager am = (AlarmManager) getActivity()
																		.getSystemService(
																				Context.ALARM_SERVICE);
																am.cancel(sender);

																Values.put(
																		"Rememberme",
																		"0");
															}
															// IsRead is reset to "0" on every save.
															Values.put(
																	"IsRead",
																	"0");

															// A new event's row, added above, is completed by its
															// Pkid. Any other pkid updates that row by Pkid.
															if (pkid.equals("0")) {
																DataBaseAdapter
																		.updateEntry(
																				"CalenderEvent",
																				Values,
																				"Pkid = ?",
																				new String[] { EventId });
																Values.clear();
																dialog.dismiss();
																Toast.makeText(
																		v.getContext(),
																		"Event created ",
																		Toast.LENGTH_LONG)
																		.show();
															} else {
																// Edits update by the pkid passed in, not by
																// EventId.
																String[] updatev = { pkid };
																DataBaseAdapter
																		.updateEntry(
																				"CalenderEvent",
																				Values,
																				"Pkid = ?",
																				updatev);
																Toast.makeText(
																		v.getContext(),
																		"Event updated ",
																		Toast.LENGTH_LONG)
																		.show();
																dialog.dismiss();
															}
															// Rebuilds the grid for the shown month so that new
															// or moved outlines appear, and sets fdet back to
															// "0".
															fillDetails(fv);
														} else {
															Toast.makeText(
																	v.getContext(),
																	"Please Enter Where",
																	Toast.LENGTH_LONG)
																	.show();
														}

													} else {
														Toast.makeText(
																v.getContext(),
																"'End time' for your event should be greater than the 'Start time'",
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
														Toast.LENGTH_LONG)
														.show();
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
										"Please enter a Description",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(v.getContext(), "Please enter What",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(v.getContext(),
								"Please Select a Service Provider to share",
								Toast.LENGTH_LONG).show();
					}
				}

			});

			// The dialog is shown only after all views are wired; an exception anywhere above ends
			// the method without showing it.
			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Turns "dd/MM/yyyy hh : mm a" text into 24-hour "H:m" text with neither part padded, so
	 * "20/03/2024 02 : 05 PM" gives "14:5", the same form onTimeSet stores; a parse failure
	 * returns "".
	 */
	private String convertampmto24hrs(String Date1) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh : mm a",
				Locale.US);
		String t = "";
		try {
			Date testDate = sdf.parse(Date1);

			t = testDate.getHours() + ":" + testDate.getMinutes();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return t;
	}

	/**
	 * Replaces the adapter for the given 1-based month and year and updates the header label to
	 * match.
	 */
	private void setGridCellAdapterToDate(int month, int year, View rootView) {
		adapter = new GridCellAdapter(rootView.getContext(),
				R.id.calendar_day_gridcell, month, year);
		// The day of month is set to the 1st, and only year and month matter, so the header label
		// follows the grid.
		_calendar.set(year, month - 1, 1);

		currentMonth.setText(DateFormat.format(dateTemplate,
				_calendar.getTime()));
		adapter.notifyDataSetChanged();
		calendarView.setAdapter(adapter);
	}

	/**
	 * Adapter over a flat list of cells, seven per row: weekday headers, greyed days of the
	 * previous month, the month's own days, then greyed days of the next month. Each entry is text
	 * of the form "day-COLOR-MonthName-year", such as "5-WHITE-March-2024", while headers use
	 * "Sun-WHITE-0-0". getView queries the database for each cell to outline days with events, and
	 * onClick sends a tapped day to the matching dialog.
	 */
	public class GridCellAdapter extends BaseAdapter implements
			View.OnClickListener {
		private final String tag = "GridCellAdapter";
		private final Context _context;

		private final List<String> list;
		private final int DAY_OFFSET = 1;
		private final String[] weekdays = new String[] { "Sun", "Mon", "Tue",
				"Wed", "Thu", "Fri", "Sat" };
		private final String[] months = { "January", "February", "March",
				"April", "May", "June", "July", "August", "September",
				"October", "November", "December" };
		/**
		 * Non-leap month lengths indexed from 0 for January; printMonth adds the leap day.
		 */
		private final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30,
				31, 30, 31 };
		private int daysInMonth;
		private int currentDayOfMonth;
		private int currentWeekDay;
		/**
		 * Parses cell tags, whose month is a full English name, and today's date.
		 */
		@SuppressLint("SimpleDateFormat")
		private final SimpleDateFormat dateFormatter = new SimpleDateFormat(
				"dd-MMM-yyyy", Locale.US);
		/**
		 * Built by findNumberOfEventsPerMonth; getView shows a count under a day only when this
		 * map has that day as a key.
		 */
		private final HashMap<String, Integer> eventsPerMonthMap;

		/**
		 * Records today's day and weekday, then builds the cell list for the given 1-based month.
		 */
		public GridCellAdapter(Context context, int textViewResourceId,
				int month, int year) {
			super();

			this._context = context;

			this.list = new ArrayList<String>();
			Log.d(tag, "==> Passed in Date FOR Month: " + month + " " + "Year: "
					+ year);
			Calendar calendar = Calendar.getInstance();
			// Today's day of month, which printMonth uses to mark the BLUE cell.
			setCurrentDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
			setCurrentWeekDay(calendar.get(Calendar.DAY_OF_WEEK));
			Log.d(tag, "New Calendar:= " + calendar.getTime().toString());
			Log.d(tag, "CurrentDayOfWeek :" + getCurrentWeekDay());
			Log.d(tag, "CurrentDayOfMonth :" + getCurrentDayOfMonth());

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

		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Fills the list for 1-based month mm of year yy. For example, 1 March 2024 is a Friday
		 * (DAY_OF_WEEK 6), so five grey cells hold 25 to 29 February of the leap year, followed by
		 * 1 to 31 March.
		 */
		private void printMonth(int mm, int yy) {
			Log.d(tag, "==> printMonth: mm: " + mm + " " + "yy: " + yy);
			int trailingSpaces = 0;
			int daysInPrevMonth = 0;
			int prevMonth = 0;
			int prevYear = 0;
			int nextMonth = 0;
			int nextYear = 0;
			int currentMonth = mm - 1;
			getMonthAsString(currentMonth);
			daysInMonth = getNumberOfDaysOfMonth(currentMonth);
			GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);
			// December's neighbours are November of the same year and January of the next;
			// January's are December of the previous year and February.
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
			// Sunday gives 0, so the number of leading cells equals the weekdays before the 1st in
			// a week that starts on Sunday.
			int currentWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
			trailingSpaces = currentWeekDay;
			// In a leap year February gains its 29th day, and March's leading cells count back
			// from 29.
			if (cal.isLeapYear(cal.get(Calendar.YEAR))) {
				if (mm == 2) {
					++daysInMonth;
				} else if (mm == 3) {
					++daysInPrevMonth;
				}
			}

			// Seven header cells; their month and year of "0" mark them as non-dates in getView
			// and onClick.
			for (int i = 0; i < weekdays.length; i++) {

				list.add(weekdays[i] + "-" + "WHITE" + "-" + "0" + "-" + "0");
			}

			for (int i = 0; i < trailingSpaces; i++) {

				// Leading cells count up to the last day of the previous month, so with 29 days
				// and 5 cells they read 25, 26, 27, 28, 29.
				list.add(String.valueOf((daysInPrevMonth - trailingSpaces + 1)
						+ i)
						+ "-GREY" + "-" + getMonthAsString(prevMonth) + "-"
						+ prevYear);
			}

			for (int i = 1; i <= daysInMonth; i++) {
				Calendar calendar = Calendar.getInstance();
				int thisYear = calendar.get(Calendar.YEAR);
				int thisMonth = calendar.get(Calendar.MONTH);
				// Today's date in the shown month is marked BLUE; the other days are WHITE.
				if ((i == getCurrentDayOfMonth())
						&& (currentMonth == thisMonth) && (yy == thisYear)) {
					list.add(String.valueOf(i) + "-BLUE" + "-"
							+ getMonthAsString(currentMonth) + "-" + yy);
				} else {
					list.add(String.valueOf(i) + "-WHITE" + "-"
							+ getMonthAsString(currentMonth) + "-" + yy);
				}
			}

			// Pads the grid with days of the next month up to a full week
			for (int i = 0; i < list.size() % 7; i++) {
				list.add(String.valueOf(i + 1) + "-GREY" + "-"
						+ getMonthAsString(nextMonth) + "-" + nextYear);
			}
		}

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
		 * Binds one cell: its text, tag, text color by mark and an oval background. The oval is
		 * outlined only when the day has at least one event, is today or later, is a real date and
		 * fdet is not "1".
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) _context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.screen_gridcell, parent, false);
			}

			// Get a reference to the Day gridcell

			String OpenSansLight = "fonts/OpenSans-Regular.ttf";
			Typeface TOpenSansLight = Typeface.createFromAsset(getActivity()
					.getAssets(), OpenSansLight);
			// gridcell is a single adapter field reassigned on each call, and every cell shares
			// this adapter as its click listener.
			gridcell = (Button) row.findViewById(R.id.calendar_day_gridcell);
			gridcell.setTypeface(TOpenSansLight);
			gridcell.setOnClickListener(this);

			Log.d(tag, "Current Day: " + getCurrentDayOfMonth());
			// Splits "day-COLOR-Month-year"; for a header the month and year are "0", so the parse
			// below fails and newDate stays at today.
			String[] day_color = list.get(position).split("-");
			String theday = day_color[0];
			String themonth = day_color[2];
			String theyear = day_color[3];
			Date parsedDate = new Date();

			Date Today = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
					Locale.US);

			Calendar newDate = Calendar.getInstance();
			try {
				parsedDate = dateFormatter.parse(theday + "-" + themonth + "-"
						+ theyear);
				// Date.getMonth is 0-based, so it goes straight into Calendar.set.
				newDate.set(Integer.parseInt(theyear), parsedDate.getMonth(),
						Integer.parseInt(theday));
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// Today at midnight, got by formatting now and parsing it back, so a cell for the
			// current date compares equal.
			java.text.DateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
			String cal = df.format(Calendar.getInstance().getTime());
			try {
				Today = dateFormatter.parse(cal);
			} catch (ParseException e2) {
				e2.printStackTrace();
			}

			// Counts events whose date span covers this day by comparing the stored yyyy-MM-dd
			// values with DATE(); the cursor is closed at once because one is opened for every
			// bound cell.
			Cursor cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from CalenderEvent where DATE(StartDate) <=  DATE('"
							+ sdf.format(newDate.getTime())
							+ "') and DATE(EndDate) >=  DATE('"
							+ sdf.format(newDate.getTime())
							+ "')", null);
			int eventCount = cursor.getCount();
			cursor.close();
			if ((eventCount >= 1)
					&& (parsedDate.after(Today) || parsedDate
							.compareTo(Today) == 0) && (!fdet.equals("1"))
					&& (!theyear.equals("0"))) {

				DisplayMetrics displaymetrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay()
						.getMetrics(displaymetrics);
				int width = displaymetrics.widthPixels;
				int roundRadius = 0;
				int strokeColor = 0;

				// BLUE (today) gets a different outline color from GREY and WHITE cells.
				if ((day_color[1].equals("GREY"))
						|| (day_color[1].equals("WHITE"))) {
					strokeColor = getResources().getColor(
							R.color.linedividercolor);
				} else {
					strokeColor = getResources().getColor(R.color.lightgray02C);
				}
				int fillColor = Color.parseColor("#FFFFFF");

				GradientDrawable gd = new GradientDrawable();
				gd.setShape(GradientDrawable.OVAL);
				gd.setColor(fillColor);
				gd.setCornerRadius(roundRadius);
				// Oval size and stroke step with screen width in pixels: above 1500 gives 150 px
				// with a 3 px stroke, above 720 gives 80 with 2, and anything else gives 50 with
				// 1.
				if (width > 1500) {
					gd.setSize(150, 150);
					gd.setStroke(3, strokeColor);
				} else if (width > 720) {
					gd.setSize(80, 80);
					gd.setStroke(2, strokeColor);
				} else {
					gd.setSize(50, 50);
					gd.setStroke(1, strokeColor);
				}
				gridcell.setBackgroundDrawable(gd);
			} else {
				DisplayMetrics displaymetrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay()
						.getMetrics(displaymetrics);
				int width = displaymetrics.widthPixels;
				int roundRadius = 0;
				// Days without an outline get a white stroke on a white fill of the same size, so
				// every cell keeps an equal background.
				int strokeColor = Color.parseColor("#FFFFFF");
				int fillColor = Color.parseColor("#FFFFFF");
				GradientDrawable gd = new GradientDrawable();
				gd.setShape(GradientDrawable.OVAL);
				gd.setColor(fillColor);
				gd.setCornerRadius(roundRadius);
				if (width > 1500) {
					gd.setSize(150, 150);
					gd.setStroke(3, strokeColor);
				} else if (width > 720) {
					gd.setSize(80, 80);
					gd.setStroke(2, strokeColor);
				} else {
					gd.setSize(50, 50);
					gd.setStroke(1, strokeColor);
				}
				gridcell.setBackgroundDrawable(gd);
			}

			if (!eventsPerMonthMap.isEmpty() && eventsPerMonthMap != null) {
				if (eventsPerMonthMap.containsKey(theday)) {
					num_events_per_day = (TextView) row
							.findViewById(R.id.num_events_per_day);
					Integer numEvents = eventsPerMonthMap.get(theday);
					num_events_per_day.setText(numEvents.toString());
				}
			}

			// Set the Day GridCell
			gridcell.setText(theday);
			// The tag "day-Month-year", such as "5-March-2024", is what onClick parses.
			gridcell.setTag(theday + "-" + themonth + "-" + theyear);

			// Grey is used for neighbouring months, while WHITE and BLUE days share one text
			// color.
			if (day_color[1].equals("GREY")) {
				gridcell.setTextColor(getResources().getColor(R.color.prevMon));
			}
			if (day_color[1].equals("WHITE")) {

				gridcell.setTextColor(getResources().getColor(
						R.color.lightgray02C));

			}
			if (day_color[1].equals("BLUE")) {
				gridcell.setTextColor(getResources().getColor(
						R.color.lightgray02C));
			}

			return row;
		}

		/**
		 * Handles a tapped day according to how many events cover it. With none, it opens an empty
		 * add dialog for that date if the date is today or later, and shows a message otherwise.
		 * With one of Type "1" it opens a read-only detail dialog, with one of any other Type it
		 * opens the edit dialog by its Pkid, and with more than one it opens allcalenderdetails.
		 */
		@Override
		@SuppressLint({ "NewApi", "Recycle" })
		public void onClick(View view) {

			String date_month_year = (String) view.getTag();

			Date parsedDate = null;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
						Locale.US);
				Calendar newDate = Calendar.getInstance();
				boolean datacorr = false;
				try {
					// A header's tag, such as "Sun-0-0", fails to parse, and the tap then does
					// nothing.
					parsedDate = dateFormatter.parse(date_month_year);
					SimpleDateFormat df = new SimpleDateFormat("yyyy");
					String years = df.format(parsedDate);
					SimpleDateFormat df1 = new SimpleDateFormat("MM");
					String mm = df1.format(parsedDate);
					SimpleDateFormat df2 = new SimpleDateFormat("dd");
					String dd = df2.format(parsedDate);

					newDate.set(Integer.parseInt(years),
							Integer.parseInt(mm) - 1, Integer.parseInt(dd));

				} catch (ParseException e2) {
					datacorr = true;
					e2.printStackTrace();
				}
				if (datacorr == false) {
					java.text.DateFormat df = new SimpleDateFormat(
							"dd-MMM-yyyy", Locale.US);
					String cal = df.format(Calendar.getInstance().getTime());
					Date Today = new Date();
					try {
						Today = dateFormatter.parse(cal);
					} catch (ParseException e2) {
						e2.printStackTrace();
					}

					// Same overlap query as getView, for the tapped day in yyyy-MM-dd form.
					Cursor cursor = DataBaseAdapter
							.getSqlQueryData(
									" SELECT * from CalenderEvent where DATE(StartDate) <=  DATE('"
											+ sdf.format(newDate.getTime())
											+ "') and DATE(EndDate) >=  DATE('"
											+ sdf.format(newDate.getTime())
											+ "') ", null);
					if (cursor.getCount() > 0) {
						if (cursor.getCount() == 1) {
							if (cursor
									.getString(
											cursor.getColumnIndex("Type"))
									.toString().equals("1")) {
								// Hides outlines until the grid is next rebuilt.
								fdet = "1";
								final Dialog dialog = new Dialog(view
										.getContext());
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.calendar_black_details);
								String OpenSansLight = "fonts/OpenSans-Regular.ttf";
								Typeface TOpenSansLight = Typeface
										.createFromAsset(
												getActivity().getAssets(),
												OpenSansLight);
								TextView text = (TextView) dialog
										.findViewById(R.id.lblTitle);
								text.setTypeface(TOpenSansLight);
								text.setText(cursor
										.getString(
												cursor.getColumnIndex("Title")));

								TextView textDesc = (TextView) dialog
										.findViewById(R.id.lblCalDesc);
								textDesc.setTypeface(TOpenSansLight);
								textDesc.setText(cursor
										.getString(
												cursor.getColumnIndex("Description")));

								TextView lblCalTime = (TextView) dialog
										.findViewById(R.id.lblCalTime);
								lblCalTime.setTypeface(TOpenSansLight);
								lblCalTime
										.setText(cursor
												.getString(
														cursor.getColumnIndex("StartTime"))
												+ " to "
												+ cursor.getString(cursor
														.getColumnIndex("EndTime")));

								TextView lblCalDate = (TextView) dialog
										.findViewById(R.id.lblCalDate);
								lblCalDate.setTypeface(TOpenSansLight);
								// "5-March-2024" is shown as "5, March, 2024".
								lblCalDate.setText(date_month_year.replace("-",
										", "));

								TextView iblCalLoc = (TextView) dialog
										.findViewById(R.id.iblCalLoc);
								iblCalLoc.setTypeface(TOpenSansLight);
								iblCalLoc.setText(cursor.getString(cursor
										.getColumnIndex("Wheres")));
								Button btnSave = (Button) dialog
										.findViewById(R.id.btnSave);
								CheckBox chkAgree = (CheckBox) dialog
										.findViewById(R.id.chkAgree);
								chkAgree.setTypeface(TOpenSansLight);
								// A reminder that is already on shows checked and locked, and the
								// button that would set it is hidden.
								if (cursor.getString(
										cursor.getColumnIndex("Rememberme")).equals(
										"1")) {
									chkAgree.setChecked(true);
									chkAgree.setEnabled(false);
									btnSave.setVisibility(View.GONE);
								} else {
									btnSave.setVisibility(View.VISIBLE);
									chkAgree.setEnabled(true);
									chkAgree.setChecked(false);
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
								// Both SDK branches set the same background, tinted with RedBtn.
								int sdk = Build.VERSION.SDK_INT;
								if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
									float[] roundedCorners = new float[] { 1, 1,
											1, 1, 1, 1, 1, 1 };
									ShapeDrawable shape = new ShapeDrawable(
											new RoundRectShape(roundedCorners,
													null, null));
									ClipDrawable clip = new ClipDrawable(shape,
											Gravity.LEFT,
											ClipDrawable.HORIZONTAL);
									btnSave.setBackground(clip);
									btnSave.setBackgroundResource(R.drawable.buttonshapee);
									GradientDrawable alter = (GradientDrawable) btnSave
											.getBackground();
									alter.setColor(getResources().getColor(
											R.color.RedBtn));
								} else {
									float[] roundedCorners = new float[] { 1, 1,
											1, 1, 1, 1, 1, 1 };
									ShapeDrawable shape = new ShapeDrawable(
											new RoundRectShape(roundedCorners,
													null, null));
									ClipDrawable clip = new ClipDrawable(shape,
											Gravity.LEFT,
											ClipDrawable.HORIZONTAL);
									btnSave.setBackground(clip);
									btnSave.setBackgroundResource(R.drawable.buttonshapee);
									GradientDrawable alter = (GradientDrawable) btnSave
											.getBackground();
									alter.setColor(getResources().getColor(
											R.color.RedBtn));
								}

								btnSave.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// If unchecked, the dialog just closes. If checked, start
										// and end times are built from the row, the row is marked
										// Rememberme=1 and the alarm is scheduled.
										if (chkAgree.isChecked()) {
											// A stored StartDate of "2024-03-20", with any
											// "T00:00:00.000Z" suffix removed, splits to
											// {"2024","03","20"}; the stored time goes through
											// convertTo24Hour to "HH:mm".
											String[] dateInString = cursor
													.getString(
															cursor.getColumnIndex("StartDate"))
													.replace(
															"T00:00:00.000Z",
															"").split("-");

											String[] dtStartTime = convertTo24Hour(
													cursor.getString(cursor
															.getColumnIndex("StartTime")))
													.split(":");
											Calendar dtStartDate = Calendar
													.getInstance();
											if (dtStartTime.length > 0) {
												dtStartDate
														.set(Integer
																.parseInt(dateInString[0]),
																Integer.parseInt(dateInString[1]) - 1,
																Integer.parseInt(dateInString[2]),
																Integer.parseInt(dtStartTime[0]),
																Integer.parseInt(dtStartTime[1]));
											}

											String[] dateInString2 = cursor
													.getString(
															cursor.getColumnIndex("EndDate"))
													.replace(
															"T00:00:00.000Z",
															"").split("-");
											String[] dtStartTime2 = convertTo24Hour(
													cursor.getString(cursor
															.getColumnIndex("EndTime")))
													.split(":");
											// The end date and time only feed the message text.
											Calendar dtEndDate = Calendar
													.getInstance();
											if (dtStartTime2.length > 0) {
												dtEndDate
														.set(Integer
																.parseInt(dateInString2[0]),
																Integer.parseInt(dateInString2[1]) - 1,
																Integer.parseInt(dateInString2[2]),
																Integer.parseInt(dtStartTime2[0]),
																Integer.parseInt(dtStartTime2[1]));
											}

											// Marks the reminder on by Pkid before scheduling; the
											// count read on the result is discarded.
											Cursor cursorw = DataBaseAdapter
													.getSqlQueryData(
															" update CalenderEvent  set  Rememberme=1 where Pkid='"
																	+ cursor.getString(cursor
																			.getColumnIndex("Pkid"))
																	+ "'", null);
											cursorw.getCount();

											SimpleDateFormat sdf = new SimpleDateFormat(
													"yyyy-MM-dd", Locale.US);

											Intent i = new Intent(
													getActivity(),
													OnAlarmReceiver.class);
											// The event's Pkid, as the alarm's tap clears
											// Rememberme by it. It also serves as the alarm
											// request code below.
											i.putExtra("EventId", cursor.getString(cursor.getColumnIndex("Pkid")));
											i.putExtra(
													"Msg",
													"Event Name : "
															+ cursor.getString(cursor
																	.getColumnIndex("Title"))
															+ ",At : "
															+ cursor.getString(cursor
																	.getColumnIndex("Wheres"))
															+ ",From : "
															+ sdf.format(dtStartDate
																	.getTime())
															+ " to "
															+ sdf.format(dtEndDate
																	.getTime())
															+ ",Time : "
															+ cursor.getString(cursor
																	.getColumnIndex("StartTime"))
															+ " to "
															+ cursor.getString(cursor
																	.getColumnIndex("EndTime")));

											// Remind one day before the event starts
											dtStartDate.set(
													Calendar.DAY_OF_MONTH,
													dtStartDate
															.get(Calendar.DAY_OF_MONTH) - 1);
											i.putExtra("Datess",
													dtStartDate
															.getTimeInMillis());
											// Keyed by Pkid with the one-shot flag, like the
											// alarms set from the add dialog for rows saved there.
											PendingIntent pi = PendingIntent
													.getBroadcast(
															getActivity(),
															Integer.parseInt(cursor.getString(cursor.getColumnIndex("Pkid"))),
															i,
															PendingIntent.FLAG_ONE_SHOT);

											// Get the AlarmManager service
											AlarmManager am = (AlarmManager) getActivity()
													.getSystemService(
															Context.ALARM_SERVICE);

											am.set(AlarmManager.RTC_WAKEUP,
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

								// Any Type other than "1" is edited through the add dialog, found
								// by the row's Pkid.
								OpenAddDailog(
										view,
										savedInstanceStates,
										cursor.getString(
												cursor.getColumnIndex("Pkid"))
												.toString(), "");
							}
						} else {
							// Several events on one day are listed by allcalenderdetails, which
							// gets the tapped date under "Date" in the same day-Month-year form.
							DialogFragment fragment = new allcalenderdetails();
							Bundle args = new Bundle();
							args.putString("Date", date_month_year);

							FragmentTransaction ft = getChildFragmentManager()
									.beginTransaction();

							fragment.setArguments(args);
							fragment.show(ft, "Inbox");
						}
					} else {
						// Past days with no events cannot get new events.
						if (parsedDate.after(Today)
								|| (parsedDate.compareTo(Today) == 0)) {
							OpenAddDailog(view, savedInstanceStates, "0",
									date_month_year);
						} else {
							Toast.makeText(
									view.getContext(),
									"Please select a date, Today or a day after Today",
									Toast.LENGTH_LONG).show();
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

		private Button gridcell;
		private TextView num_events_per_day;

	}

	/**
	 * Parses 12-hour text such as "02:05 PM" and returns "HH:mm"; the input has to match "hh:mm
	 * a".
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
		String x = f2.format(d); // "17:00"
		return x;
	}

	/**
	 * Finds the calendar provider's base URI. It tries the legacy authority first, then
	 * com.android.calendar, and returns null when neither query gives a cursor; query exceptions
	 * are ignored.
	 */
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
	 * Writes the picked date as dd/MM/yyyy into From when the picker's tag is "Fdatepicker" and
	 * into To otherwise. The month is 0-based, so 20 March 2024 arrives as (2024, 2, 20) and shows
	 * "20/03/2024".
	 */
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int month, int day) {

		if (datePickerDialog.getTag().equals("Fdatepicker")) {
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			Calendar newDate = Calendar.getInstance();
			newDate.set(year, month, day);

			FromTDate.setText(df.format(newDate.getTime()));
		} else {
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			Calendar newDate = Calendar.getInstance();
			newDate.set(year, month, day);

			ToTDate.setText(df.format(newDate.getTime()));

		}

	}

	/**
	 * Stores the pick as "H:m" in TimeF when Detect is 1 and in TimeT otherwise, and shows it as
	 * "hh : mm AM/PM". For example, 0:07 gives "0:7" and "12 : 07 AM", 13:30 gives "13:30" and "01
	 * : 30 PM", and 12:00 shows "12 : 00 PM".
	 */
	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		String format;

		if (Detect == 1) {
			TimeF = Integer.toString(hourOfDay) + ":"
					+ Integer.toString(minute);

			if (hourOfDay == 0) {

				hourOfDay += 12;

				format = "AM";
			} else if (hourOfDay == 12) {

				format = "PM";

			} else if (hourOfDay > 12) {

				hourOfDay -= 12;

				format = "PM";

			} else {

				format = "AM";
			}
			String h, m;
			// Single digits are zero-padded so that the shown text fits the "hh : mm a" pattern
			// that convertampmto24hrs parses.
			if (Integer.toString(hourOfDay).length() == 1) {
				h = "0" + Integer.toString(hourOfDay);
			} else {
				h = Integer.toString(hourOfDay);
			}
			if (Integer.toString(minute).length() == 1) {
				m = "0" + Integer.toString(minute);
			} else {
				m = Integer.toString(minute);
			}

			txtDTime.setText(h + " : " + m + " " + format);

		} else {
			TimeT = Integer.toString(hourOfDay) + ":"
					+ Integer.toString(minute);

			if (hourOfDay == 0) {

				hourOfDay += 12;

				format = "AM";
			} else if (hourOfDay == 12) {

				format = "PM";

			} else if (hourOfDay > 12) {

				hourOfDay -= 12;

				format = "PM";

			} else {

				format = "AM";
			}
			String h, m;
			if (Integer.toString(hourOfDay).length() == 1) {
				h = "0" + Integer.toString(hourOfDay);
			} else {
				h = Integer.toString(hourOfDay);
			}
			if (Integer.toString(minute).length() == 1) {
				m = "0" + Integer.toString(minute);
			} else {
				m = Integer.toString(minute);
			}
			txtTTime.setText(h + " : " + m + " " + format);
		}
	}

	@Override
	public void onDestroy() {
		Log.d(tag, "Destroying View ...");
		super.onDestroy();
	}

	/**
	 * Spinner adapter over Guy entries that shows ProfName; it builds a new styled TextView for
	 * every position and uses the same view for the drop-down list.
	 */
	public class BindCombo implements SpinnerAdapter {
		public BindCombo(List<Guy> data) {
			this.data = data;
		}

		List<Guy> data;

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getView(position, convertView, parent);
		}

		@Override
		public int getItemViewType(int position) {
			return android.R.layout.simple_spinner_dropdown_item;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView v = new TextView(getActivity());
			v.setTextColor(Color.BLACK);
			v.setText(data.get(position).ProfName);
			v.setPadding(10, 10, 10, 10);
			String OpenSansLight = "fonts/OpenSans-Regular.ttf";
			Typeface TOpenSansLight = Typeface.createFromAsset(getActivity()
					.getAssets(), OpenSansLight);
			v.setTypeface(TOpenSansLight);
			v.setTextColor(getResources().getColor(R.color.txtcolor));
			return v;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Reports non-empty; the list OpenAddDailog gives it always holds the placeholder.
		 */
		@Override
		public boolean isEmpty() {
			return false;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
		}
	}

	/**
	 * Spinner entry holding a display name, an id and the text size read in OpenAddDailog.
	 */
	private class Guy {
		public String ProfName, ProfId, textsize;

		public Guy(String res, String values, String Textsize) {
			ProfName = res;
			ProfId = values;
			textsize = Textsize;
		}
	}

	/**
	 * Returns the position in Org of the entry whose id matches; with several matches the last one
	 * wins, and no match gives 0, the placeholder.
	 */
	private int getIndex(Spinner spinner, String myString) {
		int index = 0;

		for (int i = 0; i < Org.size(); i++) {
			if (Org.get(i).ProfId.equals(myString)) {
				index = i;
			}
		}
		return index;
	}

}
