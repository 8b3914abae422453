/*
 * Runs the app's main screen after sign-in: a navigation drawer beside a content frame, and an
 * action bar that opens a search dialog, a sort dialog and a per-organisation option menu.
 * onCreate opens the databases. When a stored login and a user id exist, it goes through ChckPerm
 * and DetectLoginOrNor to userlogins. userlogins sets Logins to "Ok", creates the handler, the
 * drawer views and the toggle. Any failed check sends the user to the userlogin screen instead.
 * onPostResume builds the drawer list only once Logins is "Ok", so userlogins must run before it,
 * and SelectItem turns a drawer position into a dialog fragment, the dashboard or a logout. The
 * colour fields that resetdata fills from OrgColorPanel and DefaultColor are read by the search
 * dialog, the drawer adapter and the status bar, and refreshs reloads them together with the
 * option menu and drawer for a given organisation id.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import receiver.OnAlarmReceiver;

/**
 * The activity is its own DatePickerDialog listener, so both date fields of the search dialog
 * report back through onDateSet, which tells them apart by the fragment tag.
 */
@SuppressLint({ "ResourceAsColor", "NewApi", "SimpleDateFormat",
		"RtlHardcoded" })
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class pokketslidemenu extends FragmentActivity implements DatePickerDialog.OnDateSetListener {
	// Rows for the service-provider spinner in the search dialog: a placeholder with id "0" first,
	// then one row per installed organisation.
	List<Guy> Org = new ArrayList<Guy>();
	// Points at the "from" date field of the search dialog currently open, so onDateSet can write
	// into it; it is reassigned each time the dialog is built.
	private TextView FromTDate;
	// Clear buttons of the open search dialog; onDateSet shows them once a date is written and
	// their own click hides them again.
	ImageButton clear11, clear22;
	private TextView ToTDate;
	// CatId is the search category chosen by radio button ("" until one is clicked, then "0" to
	// "4"), OnOff is "0" for an on-phone search or "1" for an archive search, and OrgId is the
	// organisation searched ("0" means none chosen). The five colour strings are filled by
	// resetdata and passed to Color.parseColor, so they must hold a parsable colour before any
	// view uses them.
	String CatId = "", OnOff = "", OrgId = "0", StartApp = "0",
			ActionBarCol = "", TabColor = "", TabSColor = "", TextColor = "",
			LineColor = "", StartAnimation = "0";
	// Login state: "" at start, "No" when LoginsD is empty, and "Ok" once userlogins has passed
	// the device check; onPostResume only builds the drawer when it is "Ok".
	String Logins;
	CustomDrawerAdapter adapter;
	// Read to decide whether to re-attach listeners to restored date pickers and whether the first
	// delayed drawer build selects Home.
	Bundle savedInstanceStates;
	DataBaseAdapter DataBaseAdapter;
	BroadcastReceiver mReceiver;
	boolean reciever_registered;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	@SuppressLint("NewApi")
	private static ActionBarDrawerToggle mDrawerToggle;
	// Backing list of the drawer; index 0 is the header row with the user's name and photo, and
	// indices 1 to 12 must stay in the same order as the cases of SelectItem.
	List<DrawerItem> dataList;
	// Per-organisation option menu; it is only created in refreshs when a real organisation id is
	// given.
	private AlternateOptionMenu optMenu;
	private Menu menu;
	// Request code for the phone-state and storage permission request made in ChckPerm and
	// answered in onRequestPermissionsResult.
	private static final int REQUEST_CODE_ASK_PERMISSIONS =235;
     // Set true by onCreateOptionsMenu; the edit item only toggles the option menu once this is
     // true.
     private Boolean isInitComplete = false;
	@Override
	@SuppressLint({ "NewApi", "CutPasteId" })
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pokketslidemenu);
		// Every exception in the start-up checks is printed and swallowed, so a failure here
		// leaves the activity open without the drawer set up by userlogins.
		try {
			DataBaseAdapter = new DataBaseAdapter(getApplicationContext(), "");
			DataBaseAdapter = DataBaseAdapter.open();
			// Opened once here and kept in the field; resetdata, refreshs and userlogins all query
			// through this same adapter, so it must be opened before any of them runs.
			DataBaseAdapter.AddCols();
			Logins = "";
			webservicecall com = new webservicecall();
			String USerIds = com.getUserId(getApplicationContext());
			DataBaseALogin DataBaseALogin = new DataBaseALogin(
					getApplicationContext(), "");
			DataBaseALogin = DataBaseALogin.open();
			Cursor cursors = DataBaseALogin.getSqlQueryData(
					" SELECT * from LoginsD ", null);
			// A row in LoginsD marks a stored login. With no rows, or with a user id of "" or "0",
			// the activity finishes before starting the login screen, so back does not return
			// here.
			if (cursors.getCount() > 0) {

				if (!USerIds.equals("") && !USerIds.equals("0")) {
					// ChckPerm checks the phone-state permission before DetectLoginOrNor reads the
					// device id, which needs it.
					ChckPerm(getApplicationContext());
				} else {
					finish();
					Intent iii = new Intent(pokketslidemenu.this,
							userlogin.class);
					iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(iii);
				}
			} else {
				// Set to "No" so that onPostResume, which may still run before the finish takes
				// effect, skips the drawer build.
				Logins = "No";
				finish();
				Intent iii = new Intent(pokketslidemenu.this, userlogin.class);
				iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(iii);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Number of option-menu rows loaded by refreshs for the current organisation; it is 0 when
	// that organisation has no active menu entries.
	static int MenuCounts = 0;
	@SuppressWarnings({ "unchecked", "unused" })
	private String DetectLoginOrNor(Context c) {
		
		webservicecall com = new webservicecall();
		String USerIds = com.getUserId(c);
		DataBaseALogin DataBaseALogin = new DataBaseALogin(c, "");
		DataBaseALogin = DataBaseALogin.open();
		Cursor cursors = DataBaseALogin.getSqlQueryData(
				" SELECT * from LoginsD ", null);
		if (cursors.getCount() > 0) {

			if (!USerIds.equals("") && !USerIds.equals("0")) {
				Cursor cursorimeino = DataBaseALogin.getSqlQueryData(
						" SELECT * from LatestIMEINo ", null);
				if (cursorimeino.getCount() > 0) {
					TelephonyManager tm = ((TelephonyManager) c
							.getSystemService(Context.TELEPHONY_SERVICE));
					String IMEINumber = tm.getDeviceId();
					if (IMEINumber.equals(cursorimeino.getString(cursorimeino
							.getColumnIndex("IMEINo")))) {
						return "Ok";
					} else {
						com.ClearDB(c,this);
						Toast.makeText(
								c,
								"You have been logged out of this device as we have detected a log-in with the same ID on another device",
								Toast.LENGTH_LONG).show();
						return "No";
					}
				} else {
					com.ClearDB(c, this);
					Toast.makeText(
							c,
							"You have been logged out of this device as we have detected a log-in with the same ID on another device",
							Toast.LENGTH_LONG).show();
					return "No";
				}
			} else {
				return "No";
			}
		} else {
			return "No";
		}
	}

	// Sends the tapped drawer row straight to SelectItem, so the row index is the case number
	// there.
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			SelectItem(position);

		}

	}

	// Maps a drawer index to a screen: 0 is the header row and opens profile, 1 shows the
	// dashboard in the content frame, 2 to 11 open dialog fragments in the same order as the
	// drawer rows, and 12 logs out. Each branch first pops one back-stack entry. Every path ends
	// by closing the drawer, so mDrawerLayout must already be set by userlogins.
	public void SelectItem(int possition) {
		new Globledec();
		FragmentManager fm;
		FragmentTransaction ft;
		Bundle args = new Bundle();
		switch (possition) {

		case 0:
			StartApp = "0";
			getSupportFragmentManager();
			fm = getSupportFragmentManager();
			// popBackStackImmediate finishes the pop synchronously, so the new transaction below
			// starts from the state after the pop.
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStackImmediate();
			}
			ft = getSupportFragmentManager().beginTransaction();
			profile profilefrag = new profile();
			// Every dialog gets the same two arguments: Color "1" and the current organisation id
			// from Globledec.OrgIds, which may be "" when no organisation is selected.
			args.putString("Color", "1");
			args.putString("OrgId", Globledec.OrgIds);
			profilefrag.setArguments(args);
			
			profilefrag.show(ft, "profile");
			
			break;
		case 1:
			StartApp = "1";
			fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStackImmediate();
			}
			// Home is the one entry that replaces the content frame instead of showing a dialog;
			// it is not added to the back stack.
			getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.fadein, R.anim.fadeout)
					.replace(R.id.content_frame, new dashboard()).commit();
			break;

		case 2:
			StartApp = "0";
			fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStackImmediate();
			}
			
			ft = getSupportFragmentManager().beginTransaction();
			payall payallfrag = new payall();
			args.putString("Color", "1");
			args.putString("OrgId", Globledec.OrgIds);
			payallfrag.setArguments(args);
			
			payallfrag.show(ft, "payall");

			break;

		case 3:
			StartApp = "0";
			fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStackImmediate();
			}
			
			ft = getSupportFragmentManager().beginTransaction();
			order_history_details orderhistory = new order_history_details();
			args.putString("Color", "1");
			args.putString("OrgId", Globledec.OrgIds);
			orderhistory.setArguments(args);
			
			orderhistory.show(ft, "order_history_details");

			break;

		case 4:
			StartApp = "0";
			fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStackImmediate();
			}
			
			ft = getSupportFragmentManager().beginTransaction();
			settings frag = new settings();
			args.putString("Color", "1");
			args.putString("OrgId", Globledec.OrgIds);
			frag.setArguments(args);
			
			frag.show(ft, "settings");

			break;
		case 5:
			StartApp = "0";
			fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStackImmediate();
			}
			
			ft = getSupportFragmentManager().beginTransaction();
			appshare appfrag = new appshare();
			args.putString("Color", "1");
			args.putString("OrgId", Globledec.OrgIds);
			appfrag.setArguments(args);
			
			appfrag.show(ft, "appshare");

			break;
		case 6:
			StartApp = "0";
			fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStackImmediate();
			}
			
			ft = getSupportFragmentManager().beginTransaction();
			linkmailfragment applink = new linkmailfragment();
			args.putString("Color", "1");
			args.putString("OrgId", Globledec.OrgIds);
			applink.setArguments(args);
			
			applink.show(ft, "linklink");

			break;

		case 7:
			StartApp = "0";
			fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStackImmediate();
			}
			
			ft = getSupportFragmentManager().beginTransaction();
			changepassword chgpass = new changepassword();
			args.putString("Color", "1");
			args.putString("OrgId", Globledec.OrgIds);
			chgpass.setArguments(args);
			
			chgpass.show(ft, "changepassword");

			break;

		case 8:
			StartApp = "0";
			fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStackImmediate();
			}
			ft = getSupportFragmentManager().beginTransaction();
			UserTags UserTag = new UserTags();
			args.putString("Color", "1");
			args.putString("OrgId", Globledec.OrgIds);
			UserTag.setArguments(args);
			
			UserTag.show(ft, "UserTags");

			break;
		case 9:
			StartApp = "0";
			fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStackImmediate();
			}
			
			ft = getSupportFragmentManager().beginTransaction();
			installservices instser = new installservices();
			args.putString("Color", "1");
			args.putString("OrgId", Globledec.OrgIds);
			instser.setArguments(args);
			
			instser.show(ft, "installservices");

			break;
		case 10:
			StartApp = "0";
			fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStackImmediate();
			}
			
			ft = getSupportFragmentManager().beginTransaction();
			ContactAllbox contact = new ContactAllbox();
			args.putString("Color", "1");
			args.putString("OrgId", Globledec.OrgIds);
			contact.setArguments(args);
			
			contact.show(ft, "contact");

			break;
		case 11:
			StartApp = "0";
			fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStackImmediate();
			}
			
			ft = getSupportFragmentManager().beginTransaction();
			suggestpro suggestpro = new suggestpro();
			args.putString("Color", "1");
			args.putString("OrgId", Globledec.OrgIds);
			suggestpro.setArguments(args);
			
			suggestpro.show(ft, "suggestpro");

			break;
		case 12:
			StartApp = "0";
			fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStackImmediate();
			}

			// Logout deletes every LoginsD row, so the next onCreate finds the table empty and
			// goes to the login screen.
			DataBaseALogin DataBaseALogin = new DataBaseALogin(
					pokketslidemenu.this, "");
			DataBaseALogin = DataBaseALogin.open();
			Cursor curLogins = DataBaseALogin.getSqlQueryData(
					"DELETE FROM LoginsD", null);
			curLogins.getCount();
			DataBaseALogin.close();

			stopService(new Intent(this, MyService.class));
			View vw = new View(pokketslidemenu.this);
			vw.setVisibility(View.GONE);

			finish();
			Intent iii = new Intent(pokketslidemenu.this, userlogin.class);
			iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The login screen receives exitp "true" on this path only, which tells it the user
			// logged out here.
			iii.putExtra("exitp", "true");
			startActivity(iii);

			break;
		default:
			break;
		}
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar
		getMenuInflater().inflate(R.menu.main, menu);
		
		// Kept so the drawer listeners and the back key can swap the drawer icon between its open
		// and closed images.
		this.menu = menu;
		isInitComplete = true;
		return true;
	}

	// Entry point for callers outside the drawer; the value is a drawer index with the same
	// meaning as in SelectItem.
	public void onUserSelectValue(int selectedValue) {
		SelectItem(selectedValue);
	}

	@SuppressLint({ "NewApi", "SimpleDateFormat", "RtlHardcoded" })
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		new Globledec();
		
		switch (item.getItemId()) {
		// With entries on the back stack, the title is set to the tag of the fragment now in the
		// content frame and one entry is popped, and the method returns true. With an empty stack
		// the dashboard is put back and control falls through to super.
		case android.R.id.home:

			FragmentManager fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0) {
				Fragment fragment = getSupportFragmentManager()
						.findFragmentById(R.id.content_frame);
				String tag = fragment.getTag();
				setTitle(tag);
				fm.popBackStackImmediate();

				return true;
			} else {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, new dashboard()).commit();
			}
			break;
		case R.id.item_edit:
			if (isInitComplete == true)
		{
				// optMenu exists only after refreshs has run for a real organisation id.
				optMenu.toggleDisplay();
				
		}
			else
			{
				isInitComplete = true;
			}
			break;
		case R.id.ic_sort:

			// Opens the dashboard sort dialog with an empty argument bundle.
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			Bundle args = new Bundle();
			dashboardsort frag = new dashboardsort();
			frag.setArguments(args);
			
			frag.show(ft, "dashboardsort");

			break;
		case R.id.ic_searching:
			// The search dialog is rebuilt from scratch on each tap, and any exception while
			// building it is printed and the dialog is not shown. Color.parseColor throws on an
			// empty or malformed colour string, so the colour fields must be filled by resetdata
			// first.
			final Dialog dialog = new Dialog(pokketslidemenu.this);
			try {

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.searchlayout);
				
				RadioButton rdOn = (RadioButton) dialog.findViewById(R.id.rdOn);
				// The search starts as an on-phone search, with OnOff "0" and the On radio
				// checked.
				rdOn.setChecked(true);
				rdOn.setEnabled(true);
				OnOff = "0";

				ImageButton imgClose = (ImageButton) dialog
						.findViewById(R.id.imgClose);
				imgClose.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				TextView txt = (TextView)dialog.findViewById(R.id.txttxtsize);
				// The text size is read from a dimension string in the layout with its unit
				// stripped, for example "14sp" becomes "14", and is stored on each Guy row.
				String size = txt.getText().toString().replace("sp", "").replace("dp", "");
				final Calendar newCalendar = Calendar.getInstance();
				String OpenSansLight = "fonts/OpenSans-Regular.ttf";
				Typeface TOpenSansLight = Typeface.createFromAsset(getAssets(),
						OpenSansLight);
				DataBaseAdapter searchAdapter = new DataBaseAdapter(pokketslidemenu.this, "").open();
				Spinner Orgsp = (Spinner) dialog.findViewById(R.id.spnSerice);
				RelativeLayout itemLayout = (RelativeLayout) dialog
						.findViewById(R.id.itemLayout);
				RelativeLayout rel = (RelativeLayout) dialog
					.findViewById(R.id.reltopheader);
				rel.setBackgroundColor(Color.parseColor(ActionBarCol));
				// With no current organisation the user must pick one from the spinner; otherwise
				// the spinner is hidden and the search is fixed to Globledec.OrgIds.
				if (Globledec.OrgIds.equals("")) {

					Org.clear();
					// The placeholder carries id "0", which the save check rejects with "Please
					// select a Service Provider".
					Org.add(new Guy("Select a Service Provider", "0", size));
					// Only organisations marked installed (IsInstall='I') are listed, and group by
					// OrgId leaves one row per organisation even when several install rows match.
					Cursor cursorO = searchAdapter
							.getSqlQueryData(
									" SELECT * from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId where OU.IsInstall='I' group by OU.OrgId; ",
									null);
					// A do-while reads the current row before moving, so at least one row must
					// exist, which the count check above guarantees.
					if (cursorO.getCount() > 0) {
						do {
							Org.add(new Guy(
									cursorO.getString(cursorO
											.getColumnIndex("OrganizationName")),
									cursorO.getString(cursorO
											.getColumnIndex("OrgId")), size));
						} while (cursorO.moveToNext());
					}
					BindCombo StreamA = new BindCombo(Org);
					Orgsp.setAdapter(StreamA);

					Orgsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long id) {

							Guy g = (Guy) parent.getItemAtPosition(pos);
							// Choosing the placeholder puts OrgId back to "0".
							OrgId = g.ProfId;
							// Child 0 of the spinner is the view of the selected item, so
							// restyling it keeps the closed spinner in the dialog's colour and
							// font.
							TextView selectedText = (TextView) parent
									.getChildAt(0);
							if (selectedText != null) {
								selectedText.setTextColor(Color
										.parseColor(TextColor));
								selectedText.setTypeface(TOpenSansLight);
							}

						}

						public void onNothingSelected(AdapterView parent) {
						}
					});					
					itemLayout.setVisibility(View.VISIBLE);
				} else {
					OrgId = Globledec.OrgIds;
					itemLayout.setVisibility(View.GONE);
				}
				RadioButton rdInbox = (RadioButton) dialog
						.findViewById(R.id.rdInbox);
				RadioButton rdReq = (RadioButton) dialog
						.findViewById(R.id.rdReq);
				RadioButton rdValt = (RadioButton) dialog
						.findViewById(R.id.rdValt);
				RadioButton rdEvent = (RadioButton) dialog
						.findViewById(R.id.rdEvent);
				RadioButton rdSurvey = (RadioButton) dialog
						.findViewById(R.id.rdSurvey);
				rdInbox.setTextColor(Color.parseColor(TextColor));
				rdInbox.setButtonDrawable(R.drawable.radio_selector);
				rdInbox.setTypeface(TOpenSansLight);
				rdReq.setTextColor(Color.parseColor(TextColor));
				rdReq.setButtonDrawable(R.drawable.radio_selector);
				rdValt.setTypeface(TOpenSansLight);
				rdValt.setTextColor(Color.parseColor(TextColor));
				rdValt.setButtonDrawable(R.drawable.radio_selector);
				rdReq.setTypeface(TOpenSansLight);
				rdEvent.setTextColor(Color.parseColor(TextColor));
				rdEvent.setButtonDrawable(R.drawable.radio_selector);
				rdEvent.setTypeface(TOpenSansLight);
				rdSurvey.setTextColor(Color.parseColor(TextColor));
				rdSurvey.setButtonDrawable(R.drawable.radio_selector);
				rdSurvey.setTypeface(TOpenSansLight);

				DisplayMetrics displaymetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay()
						.getMetrics(displaymetrics);
				int width = displaymetrics.widthPixels;
				int roundRadius = 0;
				int roundPx;
				// Border gets thicker on wider screens
				if (width > 1500) {
					roundPx = 3;
				} else if (width > 720) {
					roundPx = 2;
				} else {
					roundPx = 1;
				}

				// Stroke width comes from the screen width, for example 1080 px wide gives 2 px
				// and 720 px gives 1 px.
				int strokeWidth = roundPx;
				int strokeColor = Color.parseColor(TabColor);
				int fillColor = Color.parseColor("#FFFFFF");

				// This one GradientDrawable becomes the background of the two date fields, the
				// search text and the spinner, so the four views share its state.
				GradientDrawable gd = new GradientDrawable();
				gd.setColor(fillColor);
				gd.setCornerRadius(roundRadius);
				gd.setStroke(strokeWidth, strokeColor);

				TextView txtDFrom = (TextView) dialog
						.findViewById(R.id.txtDFrom);
				txtDFrom.setTypeface(TOpenSansLight);
				EditText txtWhat = (EditText) dialog.findViewById(R.id.txtWhat);
				txtWhat.setTypeface(TOpenSansLight);
				TextView txtDTo = (TextView) dialog.findViewById(R.id.txtDTo);
				txtDTo.setTypeface(TOpenSansLight);
				Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
				TextView txtdays = (TextView) dialog.findViewById(R.id.onDevice);

				Cursor cursors = searchAdapter.getSqlQueryData(
						" SELECT * from TabDataDeleteDays ", null);
				// Shows how many days of data the device keeps, taken from the VDays column;
				// without a row the label is left empty.
				if (cursors.getCount() > 0) {
					txtdays.setText("(Data storage on device : "
							+ cursors.getString(cursors.getColumnIndex("VDays"))
							+ " days)");
				} else {
					txtdays.setText("");
				}
				txtWhat.setTextColor(Color.parseColor(TextColor));
				txtDFrom.setTextColor(Color.parseColor(TextColor));
				txtDTo.setTextColor(Color.parseColor(TextColor));
				txtDFrom.setLongClickable(false);
				txtDTo.setLongClickable(false);
				txtWhat.setLongClickable(false);

				// setBackground exists only from Jelly Bean, so older versions use
				// setBackgroundDrawable for the field backgrounds.
				final int sdk = android.os.Build.VERSION.SDK_INT;
				if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
					txtDFrom.setBackgroundDrawable(gd);
					txtDTo.setBackgroundDrawable(gd);
					txtWhat.setBackgroundDrawable(gd);
					Orgsp.setBackgroundDrawable(gd);

					float[] outerR = new float[] { 1, 1, 1, 1, 1, 1, 1, 1 };
					ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(
							outerR, null, null));
					shape.getPaint().setColor(Color.parseColor(TabColor));
					ClipDrawable clip = new ClipDrawable(shape, Gravity.LEFT,
							ClipDrawable.HORIZONTAL);
					btnSave.setBackground(clip);
					// The button's final background is the buttonshapee resource tinted with
					// TabColor; the cast needs that resource to inflate to a GradientDrawable.
					btnSave.setBackgroundResource(R.drawable.buttonshapee);
					GradientDrawable drawable = (GradientDrawable) btnSave
							.getBackground();
					drawable.setColor(Color.parseColor(TabColor));
				} else {
					txtDFrom.setBackground(gd);
					txtDTo.setBackground(gd);
					txtWhat.setBackground(gd);
					Orgsp.setBackground(gd);

					float[] outerR = new float[] { 1, 1, 1, 1, 1, 1, 1, 1 };
					ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(
							outerR, null, null));
					shape.getPaint().setColor(Color.parseColor(TabColor));
					ClipDrawable clip = new ClipDrawable(shape, Gravity.LEFT,
							ClipDrawable.HORIZONTAL);
					btnSave.setBackground(clip);
					btnSave.setBackgroundResource(R.drawable.buttonshapee);
					GradientDrawable drawable = (GradientDrawable) btnSave
							.getBackground();
					drawable.setColor(Color.parseColor(TabColor));
				}

				RadioButton rdOff = (RadioButton) dialog
						.findViewById(R.id.rdOff);
				rdOn.setTextColor(Color.parseColor(TextColor));
				rdOn.setButtonDrawable(R.drawable.radio_selector);
				rdOn.setTypeface(TOpenSansLight);
				rdOff.setTextColor(Color.parseColor(TextColor));
				rdOff.setButtonDrawable(R.drawable.radio_selector);
				rdOff.setTypeface(TOpenSansLight);

				// The five category radios are unchecked by hand in each listener, so they behave
				// as one group. Each sets CatId, which the save button maps to a search fragment:
				// "0" inbox, "1" requests, "2" events, "3" surveys, "4" vault. Picking a category
				// also resets the search to on-phone.
				rdInbox.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(View v) {
						CatId = "0";
						OnOff = "0";
						rdOff.setEnabled(true);
						rdOn.setEnabled(true);
						rdOn.setChecked(true);
						rdOff.setChecked(false);
						rdReq.setChecked(false);
						rdValt.setChecked(false);
						rdEvent.setChecked(false);
						rdSurvey.setChecked(false);

					}
				});

				rdReq.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(View v) {
						CatId = "1";
						OnOff = "0";
						// Request searches disable the Off radio, so a request category can only
						// be searched with OnOff "0".
						rdOff.setEnabled(false);
						rdOn.setEnabled(true);
						rdOn.setChecked(true);
						rdOff.setChecked(false);
						rdInbox.setChecked(false);
						rdValt.setChecked(false);
						rdEvent.setChecked(false);
						rdSurvey.setChecked(false);

					}
				});

				rdEvent.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(View v) {
						CatId = "2";
						OnOff = "0";
						rdOff.setEnabled(true);
						rdOn.setEnabled(true);
						rdOn.setChecked(true);
						rdOff.setChecked(false);
						rdInbox.setChecked(false);
						rdValt.setChecked(false);
						rdReq.setChecked(false);
						rdSurvey.setChecked(false);

					}
				});
				rdSurvey.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(View v) {
						CatId = "3";
						OnOff = "0";
						rdOff.setEnabled(true);
						rdOn.setEnabled(true);
						rdOn.setChecked(true);
						rdOff.setChecked(false);
						rdInbox.setChecked(false);
						rdValt.setChecked(false);
						rdReq.setChecked(false);
						rdEvent.setChecked(false);

					}
				});
				rdValt.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(View v) {
						CatId = "4";
						OnOff = "0";
						rdOff.setEnabled(true);
						rdOn.setEnabled(true);
						rdOn.setChecked(true);
						rdOff.setChecked(false);
						rdInbox.setChecked(false);
						rdSurvey.setChecked(false);
						rdReq.setChecked(false);
						rdEvent.setChecked(false);
					}
				});
				// On and Off are also kept exclusive by hand; OnOff follows the last one tapped.
				rdOn.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(View v) {
						OnOff = "0";
						rdOff.setChecked(false);
					}
				});
				rdOff.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(View v) {
						OnOff = "1";
						rdOn.setChecked(false);
					}
				});

				// One picker instance serves both date fields; the tag it is shown with
				// ("Sdatepicker" or "STdatepicker") tells onDateSet which field to fill.
				final DatePickerDialog datePickerDialog = DatePickerDialog
						.newInstance(this, newCalendar.get(Calendar.YEAR),
								newCalendar.get(Calendar.MONTH),
								newCalendar.get(Calendar.DAY_OF_MONTH), false);
				// A picker that survived in the fragment manager would lose its listener, so both
				// tags are looked up and reconnected when saved state is present.
				if (savedInstanceStates != null) {
					DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager()
							.findFragmentByTag("Sdatepicker");
					if (dpd != null) {
						dpd.setOnDateSetListener(this);
					}
				}
				if (savedInstanceStates != null) {
					DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager()
							.findFragmentByTag("STdatepicker");
					if (dpd != null) {
						dpd.setOnDateSetListener(this);
					}
				}
				// Stored in fields because onDateSet is an activity method and has no other way to
				// reach this dialog's views.
				this.FromTDate = txtDFrom;
				this.ToTDate = txtDTo;
				ImageButton clear1 = (ImageButton) dialog
						.findViewById(R.id.clear_txt1);
				clear1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						txtDFrom.setText("");
						clear11.setVisibility(View.GONE);
					}
				});
				ImageButton clear2 = (ImageButton) dialog
						.findViewById(R.id.clear_txt2);
				clear2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						txtDTo.setText("");
						clear22.setVisibility(View.GONE);
					}
				});
				this.clear11 = clear1;
				this.clear22 = clear2;
				// Clear buttons start hidden and appear only after onDateSet writes a date.
				clear11.setVisibility(View.GONE);
				clear22.setVisibility(View.GONE);
				ImageView ShowFCal = (ImageView) dialog
						.findViewById(R.id.ShowFCal);
				ShowFCal.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						im.hideSoftInputFromWindow(txtDFrom.getWindowToken(), 0);
						// The picker offers twenty years on either side of the current year, but
						// the upper end is never later than 2036; a current year within twenty of
						// 2036 gets 2036 as the upper end.
						datePickerDialog.setYearRange(
								newCalendar.get(Calendar.YEAR) - 20,
								Math.min(newCalendar.get(Calendar.YEAR) + 20, 2036));
						datePickerDialog.show(getSupportFragmentManager(),
								"Sdatepicker");
					}
				});
				// Focusing the field also opens the picker, so the date can be entered through the
				// calendar as well as the icon.
				txtDFrom.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(txtDFrom, InputMethodManager.SHOW_IMPLICIT);
							datePickerDialog.setYearRange(
									newCalendar.get(Calendar.YEAR) - 20,
									Math.min(newCalendar.get(Calendar.YEAR) + 20, 2036));
							datePickerDialog.show(getSupportFragmentManager(),
									"Sdatepicker");
						}

					}
				});
				ImageView ShowTCal = (ImageView) dialog
						.findViewById(R.id.ShowTCal);
				ShowTCal.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						im.hideSoftInputFromWindow(txtDTo.getWindowToken(), 0);
						datePickerDialog.setYearRange(
								newCalendar.get(Calendar.YEAR) - 20,
								Math.min(newCalendar.get(Calendar.YEAR) + 20, 2036));
						datePickerDialog.show(getSupportFragmentManager(),
								"STdatepicker");
					}
				});
				txtDTo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(txtDTo, 1);
							datePickerDialog.setYearRange(
									newCalendar.get(Calendar.YEAR) - 20,
									Math.min(newCalendar.get(Calendar.YEAR) + 20, 2036));
							datePickerDialog.show(getSupportFragmentManager(),
									"STdatepicker");
						}
					}
				});

				// Checks run in a fixed order (provider, search text, category, dates, search
				// mode), and the first failure shows a toast and leaves the dialog open.
				btnSave.setOnClickListener(new View.OnClickListener() {
					@SuppressWarnings("deprecation")
					public void onClick(View v) {
						if (!OrgId.equals("0")) {
							EditText txtWhat = (EditText) dialog
									.findViewById(R.id.txtWhat);
							if (!txtWhat.getText().toString().equals("")) {
								if (!CatId.equals("")) {

									int flag = 0;
									// A "from" date needs a "to" date; both are parsed with the
									// dd/MM/yyyy pattern that onDateSet writes.
									if (!txtDFrom.getText().toString()
											.equals("")) {
										if (!txtDTo.getText().toString()
												.equals("")) {
											Date date1 = null;
											Date date2 = null;
											try {
												SimpleDateFormat dateFormatter1 = new SimpleDateFormat(
														"dd/MM/yyyy");
												date1 = dateFormatter1
														.parse(txtDFrom
																.getText()
																.toString());
											} catch (ParseException e) {
												e.printStackTrace();
											}
											// parse returns null only after a ParseException has
											// been caught, so unreadable text stops the save with
											// the date-range toast.
											if (date1 == null) {
												Toast.makeText(v.getContext(), "Please select a date range", Toast.LENGTH_LONG).show();
												return;
											}
											SimpleDateFormat df = new SimpleDateFormat(
													"yyyy");
											String years = df.format(date1);
											SimpleDateFormat df1 = new SimpleDateFormat(
													"MM");
											String mm = df1.format(date1);
											SimpleDateFormat df2 = new SimpleDateFormat(
													"dd");
											String dd = df2.format(date1);
											Calendar newDate = Calendar
													.getInstance();
											newDate.set(
													Integer.parseInt(years),
													Integer.parseInt(mm) - 1,
													Integer.parseInt(dd));
											try {
												SimpleDateFormat dateFormatter1 = new SimpleDateFormat(
														"dd/MM/yyyy");
												date2 = dateFormatter1
														.parse(txtDTo
																.getText()
																.toString());
											} catch (ParseException e) {
												e.printStackTrace();
											}
											if (date2 == null) {
												Toast.makeText(v.getContext(), "Please select a date range", Toast.LENGTH_LONG).show();
												return;
											}
											SimpleDateFormat df3 = new SimpleDateFormat(
													"yyyy");
											years = df3.format(date1);
											SimpleDateFormat df4 = new SimpleDateFormat(
													"MM");
											mm = df4.format(date1);
											SimpleDateFormat df5 = new SimpleDateFormat(
													"dd");
											dd = df5.format(date1);
											Calendar newDate1 = Calendar
													.getInstance();
											newDate1.set(
													Integer.parseInt(years),
													Integer.parseInt(mm) - 1,
													Integer.parseInt(dd));
											// Equal dates pass; only a "from" date strictly after
											// the "to" date sets the error flag.
											if (!date1.before(date2)
													&& date1.compareTo(date2) != 0) {
												flag = 1;
												Toast.makeText(
														v.getContext(),
														"The 'To date' in your selection  cannot be less than the 'From date'",
														Toast.LENGTH_LONG)
														.show();
											}

										} else {
											flag = 1;
											Toast.makeText(
													v.getContext(),
													"Please select a date range",
													Toast.LENGTH_LONG).show();
										}

									}
									// A "to" date without a "from" date is rejected as well; with
									// both empty the search runs with no date range.
									if ((txtDFrom.getText().toString()
											.equals(""))
											&& (!txtDTo.getText().toString()
													.equals(""))) {
										Toast.makeText(v.getContext(),
												"Please select a date range",
												Toast.LENGTH_LONG).show();
										flag = 1;
									}
									if (flag == 0) {
										if (OnOff.equals("")) {
											Toast.makeText(
													v.getContext(),
													"Please select if you would like to search Online or Offline",
													Toast.LENGTH_LONG).show();
										} else {
											// The On radio is re-checked for display, but OnOff is
											// not changed, so the branch below still follows the
											// user's choice.
											rdOn.setChecked(true);
											rdOn.setEnabled(true);
											// Archive searches ("1") need a connection:
											// CheckConnection must return "1", otherwise a toast
											// is shown and the dialog stays open.
											if (OnOff.equals("1")) {
												webservicecall com = new webservicecall();
												String resultss = com
														.CheckConnection(getApplicationContext());
												if (resultss.equals("1")) {
													FragmentTransaction ft = getSupportFragmentManager()
															.beginTransaction();

													Bundle args = new Bundle();
													// Both branches pass the same keys, and Search "1"
													// marks the fragment as opened from this dialog.
													args.putString("OrgId",
															OrgId);
													args.putString("Type",
															CatId);
													args.putString(
															"SearchText",
															txtWhat.getText()
																	.toString());
													args.putString("FromDate",
															txtDFrom.getText()
																	.toString());
													args.putString("ToDate",
															txtDTo.getText()
																	.toString());
													args.putString(
															"SearchType",
															OnOff);
													args.putString("Search",
															"1");
													if (CatId.equals("0")) {
														inboxsearch frag = new inboxsearch();
														frag.setArguments(args);
														
														frag.show(ft,
																"inboxsearch");
													} else if (CatId.equals("1")) {
														requestsearchNew frag = new requestsearchNew();
														frag.setArguments(args);
														
														frag.show(ft,
																"requestsearchNew");
													} else if (CatId.equals("2")) {
														EventSearch frag = new EventSearch();
														frag.setArguments(args);
														
														frag.show(ft,
																"EventSearch");
													} else if (CatId.equals("3")) {
														SurveySearch frag = new SurveySearch();
														frag.setArguments(args);
														
														frag.show(ft,
																"SurveySearch");
													} else if (CatId.equals("4")) {
														VaultMessage frag = new VaultMessage();
														frag.setArguments(args);
														frag.show(ft,
																"VaultMessage");
													}

													
													
													// The dialog closes only after a search fragment has
													// been shown.
													dialog.dismiss();
												} else {
													Toast.makeText(
															v.getContext(),
															"Allbox cannot connect to the internet at this time",
															Toast.LENGTH_LONG)
															.show();
												}
											} else {
												// On-phone searches skip the connection check and
												// open the same fragment for the chosen category.
												FragmentTransaction ft = getSupportFragmentManager()
														.beginTransaction();
												Bundle args = new Bundle();
												args.putString("OrgId", OrgId);
												args.putString("Type", CatId);
												args.putString("SearchText",
														txtWhat.getText()
																.toString());
												args.putString("FromDate",
														txtDFrom.getText()
																.toString());
												args.putString("ToDate",
														txtDTo.getText()
																.toString());
												args.putString("SearchType",
														OnOff);
												args.putString("Search", "1");
												if (CatId.equals("0")) {
													inboxsearch frag = new inboxsearch();
													frag.setArguments(args);
													
													frag.show(ft,
															"inboxsearch");
												} else if (CatId.equals("1")) {
													requestsearchNew frag4 = new requestsearchNew();
													frag4.setArguments(args);
													
													frag4.show(ft,
															"requestsearchNew");
												} else if (CatId.equals("2")) {
													EventSearch frag = new EventSearch();
													frag.setArguments(args);
													
													frag.show(ft, "EventSearch");
												} else if (CatId.equals("3")) {
													SurveySearch frag = new SurveySearch();
													frag.setArguments(args);
													
													frag.show(ft,
															"SurveySearch");
												} else if (CatId.equals("4")) {
													VaultMessage frag = new VaultMessage();
													frag.setArguments(args);
													
													frag.show(ft,
															"VaultMessage");
												}
												dialog.dismiss();
											}
										}
									}
								} else {
									Toast.makeText(getApplicationContext(),
											"Please choose a category to search within",
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(getApplicationContext(),
										"Please enter search criteria",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"Please select a Service Provider",
									Toast.LENGTH_LONG).show();
						}
					}
				});
				// CatId is cleared on each opening, so a category radio must be tapped in every
				// new dialog even though the dialog does not show one as checked.
				CatId = "";
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.item_drawer:
			// The action-bar icon follows the drawer: the close image while it is open, the drawer
			// image while it is shut.
			if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
				mDrawerLayout.closeDrawer(Gravity.LEFT);
				item.setIcon(R.drawable.drawer);
			} else {
				// Open the drawer.
				mDrawerLayout.openDrawer(Gravity.LEFT);
				item.setIcon(R.drawable.close);
			}

			break;

		default:
			break;

		}

		// Every case except home with a non-empty back stack ends here, so super also sees the
		// item.
		return super.onOptionsItemSelected(item);
	}

	// Minimal spinner adapter over a list of Guy rows. It shows ProfName in the current text
	// colour and uses the row index as the item id.
	public class BindCombo implements SpinnerAdapter {
		List<Guy> data;

		public BindCombo(List<Guy> data) {
			this.data = data;
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public int getItemViewType(int position) {
			return android.R.layout.simple_spinner_dropdown_item;
		}

		public int getViewTypeCount() {
			return 1;
		}

		/**
		 * Observers are not kept, so changes to the list after it is bound are not announced to
		 * the spinner.
		 */
		public void registerDataSetObserver(DataSetObserver observer) {
		}

		public void unregisterDataSetObserver(DataSetObserver observer) {
		}

		public boolean hasStableIds() {
			return false;
		}

		/**
		 * A new TextView is made for each call and convertView is not reused; the typeface is also
		 * loaded from assets on each call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView v = new TextView(getApplicationContext());

			v.setText(data.get(position).ProfName);
			v.setPadding(10, 5, 10, 5);
			String OpenSansLight = "fonts/OpenSans-Regular.ttf";
			Typeface TOpenSansLight = Typeface.createFromAsset(getAssets(),
					OpenSansLight);
			v.setTypeface(TOpenSansLight);
			v.setTextColor(Color.parseColor(TextColor));
			return v;
		}

		/**
		 * The drop-down rows use the same view as the closed spinner, so both look alike.
		 */
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getView(position, convertView, parent);
		}

		public boolean isEmpty() {
			return false;
		}
	}

	// Adds "On Phone" and "Archive" radios with ids 0 and 1 to the given group. The button whose
	// index equals offon is checked and OnOff is set to that index as a string. Any offon of 0 or
	// more disables both buttons, so the choice is locked; a negative offon leaves both enabled
	// and unchecked. For example offon 1 checks Archive, sets OnOff to "1" and disables both.
	// Float.parseFloat throws NumberFormatException if size is not numeric.
	void bindradio(RadioGroup rdOnOff, Typeface TOpenSansLight, int offon,String size) {
		String[] rdSearch = { "On Phone", "Archive" };
		for (int i = 0; i < rdSearch.length; i++) {
			RadioButton rdbtn = new RadioButton(pokketslidemenu.this);
			rdbtn.setId(i);
			rdbtn.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rdbtn
					.getLayoutParams();

			params2.setMargins(0, 0, 12, 0);
			rdbtn.setLayoutParams(params2);

			rdbtn.setText(rdSearch[i]);
			rdbtn.setTextSize(Float.parseFloat(size));
			if (offon == i) {
				rdbtn.setChecked(true);
				OnOff = Integer.toString(i);
			}
			if (offon >= 0) {
				rdbtn.setEnabled(false);
			}
			rdbtn.setTextColor(getResources().getColor(R.color.textcolor));
			rdbtn.setTypeface(TOpenSansLight);
			rdbtn.setButtonDrawable(R.drawable.radio_selector);
			rdOnOff.addView(rdbtn);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The toggle only exists after userlogins, so it can still be null here when the user was
		// sent to the login screen or a permission request is pending.
		if (mDrawerToggle != null)
			mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mDrawerToggle != null) {
			mDrawerToggle.onConfigurationChanged(newConfig);
		}
	}

	Handler handler;
	Runnable sendData;

	@SuppressWarnings("deprecation")
	@SuppressLint("RtlHardcoded")
	@Override
	protected void onPostResume() {
		super.onPostResume();
		
		new Globledec();
		// With no organisation selected the default colours are loaded and the action bar is
		// painted with them; otherwise that organisation's colours are loaded.
		if (Globledec.OrgIds.equals("")) {
			resetdata("");
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor(ActionBarCol)));
		} else {
			resetdata(Globledec.OrgIds);
		}
		 if(Logins.equals("Ok"))
		  {
		// On the first opening (count 0 or less and FirstOpen "0") the drawer is built 100 ms
		// later and Home is selected. Later resumes take the else branch, which builds the drawer
		// at once and selects nothing.
		if (Globledec.count <= 0 && Globledec.FirstOpen.equals("0")) {
			final pokketslidemenu pokketslidemenu = this;
			sendData = new Runnable() {
				public void run() {
					try {
						// StrictMode exists from API 9; permitting everything lets this runnable
						// read the image file and the database on the main thread.
						if (android.os.Build.VERSION.SDK_INT > 9) {
							StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
									.permitAll().build();
							StrictMode.setThreadPolicy(policy);
						}

						// The list is cleared first because this build runs on every qualifying
						// resume and would otherwise append a second set of rows.
						dataList.clear();

						DataBaseALogin DataBaseALogin = new DataBaseALogin(
								pokketslidemenu, "");
						DataBaseALogin = DataBaseALogin.open();
						BitmapDrawable background;
						File imgFile = new File(
								Environment.getExternalStorageDirectory()
										+ File.separator
										+ "/"
										+ getResources().getString(R.string.app_name)
										+ "/ProfileImage/profile.jpg");

						// The user's photo is read from a ProfileImage folder under a directory
						// named after the app on external storage; without it the no_img drawable
						// is used.
						if (imgFile.exists()) {

							Bitmap bmp = BitmapFactory.decodeFile(imgFile
									.getAbsolutePath());
							int radius = 150;
							Bitmap sbmp;

							// The image is forced to 150 by 150 pixels, without filtering, so a
							// non-square photo is stretched.
							if (bmp.getWidth() != radius
									|| bmp.getHeight() != radius)
								sbmp = Bitmap.createScaledBitmap(bmp, radius,
										radius, false);
							else
								sbmp = bmp;

							Bitmap output = Bitmap.createBitmap(

							sbmp.getWidth(), sbmp.getHeight(),
									Bitmap.Config.ARGB_8888);
							Canvas canvas = new Canvas(output);

							final Paint paint = new Paint();
							final Rect rect = new Rect(0, 0, sbmp.getWidth(),
									sbmp.getHeight());

							paint.setAntiAlias(true);
							paint.setFilterBitmap(true);
							paint.setDither(true);
							// The mask is a white circle centred at 75.7, 75.7 with radius 75.1 on
							// a transparent canvas. SRC_IN then draws the photo only where the
							// circle has pixels, so the header image is round with transparent
							// corners.
							canvas.drawARGB(0, 0, 0, 0);
							paint.setStyle(Paint.Style.FILL);
							paint.setColor(Color.WHITE);
							canvas.drawCircle(sbmp.getWidth() / 2 + 0.7f,
									sbmp.getHeight() / 2 + 0.7f,
									sbmp.getWidth() / 2 + 0.1f, paint);
							paint.setXfermode(new PorterDuffXfermode(
									PorterDuff.Mode.SRC_IN));
							canvas.drawBitmap(sbmp, rect, rect, paint);
							background = new BitmapDrawable(output);
						} else {

							Bitmap bmp = BitmapFactory.decodeResource(
									getResources(), R.drawable.no_img);
							int radius = 150;
							Bitmap sbmp;

							if (bmp.getWidth() != radius
									|| bmp.getHeight() != radius)
								sbmp = Bitmap.createScaledBitmap(bmp, radius,
										radius, false);
							else
								sbmp = bmp;

							Bitmap output = Bitmap.createBitmap(

							sbmp.getWidth(), sbmp.getHeight(),
									Bitmap.Config.ARGB_8888);
							Canvas canvas = new Canvas(output);

							final Paint paint = new Paint();
							final Rect rect = new Rect(0, 0, sbmp.getWidth(),
									sbmp.getHeight());

							paint.setAntiAlias(true);
							paint.setFilterBitmap(true);
							paint.setDither(true);
							canvas.drawARGB(0, 0, 0, 0);
							paint.setStyle(Paint.Style.FILL);
							paint.setColor(Color.WHITE);
							paint.setStrokeWidth(3);
							canvas.drawCircle(sbmp.getWidth() / 2 + 0.7f,
									sbmp.getHeight() / 2 + 0.7f,
									sbmp.getWidth() / 2 + 0.1f, paint);
							paint.setXfermode(new PorterDuffXfermode(
									PorterDuff.Mode.SRC_IN));
							canvas.drawBitmap(sbmp, rect, rect, paint);
							background = new BitmapDrawable(output);
						}

						Cursor cursors = DataBaseALogin.getSqlQueryData(
								" SELECT * from Logins ", null);
						// The header row shows "Firstname Lastname" from the first Logins row, or
						// an empty name when Logins has no rows.
						if (cursors.getCount() > 0) {
							dataList.add(new DrawerItem("allbox", cursors
									.getString(cursors
											.getColumnIndex("Firstname"))
									+ " "
									+ cursors.getString(cursors
											.getColumnIndex("Lastname")),
									R.drawable.home, background));
						} else {

							dataList.add(new DrawerItem("allbox", "",
									R.drawable.home, background));
						}

						// These twelve rows must keep the order of SelectItem cases 1 to 12.
						dataList.add(new DrawerItem("allbox", "Home",
								R.drawable.home, null));
						dataList.add(new DrawerItem("allbox", "Pay Bills",
								R.drawable.payall, null));
						dataList.add(new DrawerItem("allbox",
								"Payment History", R.drawable.payhistory, null));
						dataList.add(new DrawerItem("allbox", "Settings",
								R.drawable.setting, null));
						dataList.add(new DrawerItem("allbox", "Share Box",
								R.drawable.app_sh, null));
						dataList.add(new DrawerItem("allbox", "Link Email",
								R.drawable.emaillink, null));
						dataList.add(new DrawerItem("allbox",
								"Change Password", R.drawable.change_pas, null));
						dataList.add(new DrawerItem("allbox", "Tags",
								R.drawable.keyword, null));
						dataList.add(new DrawerItem("allbox", "Install Box",
								R.drawable.install, null));
						dataList.add(new DrawerItem("allbox", "Contact Us",
								R.drawable.profile, null));
						dataList.add(new DrawerItem("allbox",
								"Suggest a Provider", R.drawable.suggest_a_pro,
								null));
						dataList.add(new DrawerItem("allbox", "Logout",
								R.drawable.logout, null));

						adapter = new CustomDrawerAdapter(pokketslidemenu,
								R.layout.custom_drawer_item, dataList,
								pokketslidemenu, TextColor, TabColor);

						mDrawerList.setAdapter(adapter);

						mDrawerList
								.setOnItemClickListener(new DrawerItemClickListener());

						DisplayMetrics displaymetrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(
								displaymetrics);
						int width = displaymetrics.widthPixels;
						// The drawer width comes from the screen width: 721 to 768 px gives half,
						// for example 768 gives 384. 769 to 1080 gives half plus 200, so 1080
						// gives 740. Anything wider gives half, so 1440 gives 720. Up to 720 px
						// the layout width is left as it is.
						if (width > 720 && width <= 768) {
							ViewGroup.LayoutParams lp = mDrawerList
									.getLayoutParams();
							lp.width = width / 2;
							mDrawerList.setLayoutParams(lp);
						} else if (width > 768 && width <= 1080) {
							ViewGroup.LayoutParams lp = mDrawerList
									.getLayoutParams();
							lp.width = (width / 2) + 200;
							mDrawerList.setLayoutParams(lp);
						} else if (width > 768) {
							ViewGroup.LayoutParams lp = mDrawerList
									.getLayoutParams();
							lp.width = width / 2;
							mDrawerList.setLayoutParams(lp);
						}

						mDrawerLayout.setLayoutDirection(Gravity.RIGHT);
						mDrawerLayout.setDrawerListener(mDrawerToggle);
						// The drawer indicator is hidden while the back stack has entries and
						// shown again when it is empty.
						getSupportFragmentManager()
								.addOnBackStackChangedListener(
										new FragmentManager.OnBackStackChangedListener() {
											public void onBackStackChanged() {
												int stackHeight = getSupportFragmentManager()
														.getBackStackEntryCount();
												// if we have something on the stack (doesn't include the current shown fragment)
												if (stackHeight > 0) {
													mDrawerToggle
															.setDrawerIndicatorEnabled(false);
												} else {
													mDrawerToggle
															.setDrawerIndicatorEnabled(true);
												}
											}
										});
						// Only the first opening selects Home; FirstOpen "1" then sends later
						// resumes to the other branch.
						if (savedInstanceStates == null) {
							pokketslidemenu.SelectItem(1);
							Globledec.FirstOpen = "1";
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			// The 100 ms delay lets the resume finish first; onPause removes the runnable, so
			// leaving before it runs cancels the build.
			handler.postDelayed(sendData, 100);
		} else {
			// Same drawer build as the runnable above, run at once and without selecting an item.
			try {
				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				DataBaseALogin DataBaseALogin = new DataBaseALogin(this, "");
				DataBaseALogin = DataBaseALogin.open();

				BitmapDrawable background;
				File imgFile = new File(
						Environment.getExternalStorageDirectory()
								+ File.separator
								+ "/"
								+ getResources().getString(R.string.app_name)
								+ "/ProfileImage/profile.jpg");

				if (imgFile.exists()) {
					Bitmap bmp = BitmapFactory.decodeFile(imgFile
							.getAbsolutePath());
					int radius = 150;
					Bitmap sbmp;

					if (bmp.getWidth() != radius || bmp.getHeight() != radius)
						sbmp = Bitmap.createScaledBitmap(bmp, radius, radius,
								false);
					else
						sbmp = bmp;

					Bitmap output = Bitmap.createBitmap(

					sbmp.getWidth(), sbmp.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(output);

					final Paint paint = new Paint();
					final Rect rect = new Rect(0, 0, sbmp.getWidth(),
							sbmp.getHeight());

					paint.setAntiAlias(true);
					paint.setFilterBitmap(true);
					paint.setDither(true);
					canvas.drawARGB(0, 0, 0, 0);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.WHITE);
					canvas.drawCircle(sbmp.getWidth() / 2 + 0.7f,
							sbmp.getHeight() / 2 + 0.7f,
							sbmp.getWidth() / 2 + 0.1f, paint);
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(sbmp, rect, rect, paint);
					background = new BitmapDrawable(output);

				} else {
					Bitmap bmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.no_img);
					int radius = 150;
					Bitmap sbmp;

					if (bmp.getWidth() != radius || bmp.getHeight() != radius)
						sbmp = Bitmap.createScaledBitmap(bmp, radius, radius,
								false);
					else
						sbmp = bmp;

					Bitmap output = Bitmap.createBitmap(

					sbmp.getWidth(), sbmp.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(output);

					final Paint paint = new Paint();
					final Rect rect = new Rect(0, 0, sbmp.getWidth(),
							sbmp.getHeight());

					paint.setAntiAlias(true);
					paint.setFilterBitmap(true);
					paint.setDither(true);
					canvas.drawARGB(0, 0, 0, 0);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.WHITE);
					paint.setStrokeWidth(3);
					canvas.drawCircle(sbmp.getWidth() / 2 + 0.7f,
							sbmp.getHeight() / 2 + 0.7f,
							sbmp.getWidth() / 2 + 0.1f, paint);
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(sbmp, rect, rect, paint);
					background = new BitmapDrawable(output);
				}
				dataList.clear();
				Cursor cursors = DataBaseALogin.getSqlQueryData(
						" SELECT * from Logins ", null);
				if (cursors.getCount() > 0) {
					dataList.add(new DrawerItem("allbox", cursors
							.getString(cursors.getColumnIndex("Firstname"))
							+ " "
							+ cursors
									.getString(cursors.getColumnIndex("Lastname")),
							R.drawable.home, background));
				} else {
					dataList.add(new DrawerItem("allbox", "", R.drawable.home,
							background));
				}
				dataList.add(new DrawerItem("allbox", "Home", R.drawable.home,
						null));
				dataList.add(new DrawerItem("allbox", "Pay Bills",
						R.drawable.payall, null));
				dataList.add(new DrawerItem("allbox", "Payment History",
						R.drawable.payhistory, null));
				dataList.add(new DrawerItem("allbox", "Settings",
						R.drawable.setting, null));
				dataList.add(new DrawerItem("allbox", "Share Box",
						R.drawable.app_sh, null));
				dataList.add(new DrawerItem("allbox", "Link Email",
						R.drawable.emaillink, null));
				dataList.add(new DrawerItem("allbox", "Change Password",
						R.drawable.change_pas, null));
				dataList.add(new DrawerItem("allbox", "Tags",
						R.drawable.keyword, null));
				dataList.add(new DrawerItem("allbox", "Install Box",
						R.drawable.install, null));
				dataList.add(new DrawerItem("allbox", "Contact Us",
						R.drawable.profile, null));
				dataList.add(new DrawerItem("allbox", "Suggest a Provider",
						R.drawable.suggest_a_pro, null));
				dataList.add(new DrawerItem("allbox", "Logout",
						R.drawable.logout, null));
				
				adapter = new CustomDrawerAdapter(this,
						R.layout.custom_drawer_item, dataList, this, TextColor,
						TabColor);

				mDrawerList.setAdapter(adapter);

				mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

				DisplayMetrics displaymetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(
						displaymetrics);
				int width = displaymetrics.widthPixels;
				if (width > 720 && width <= 768) {
					ViewGroup.LayoutParams lp = mDrawerList.getLayoutParams();
					lp.width = width / 2;
					mDrawerList.setLayoutParams(lp);
				} else if (width > 768 && width <= 1080) {
					ViewGroup.LayoutParams lp = mDrawerList.getLayoutParams();
					lp.width = (width / 2) + 200;
					mDrawerList.setLayoutParams(lp);
				} else if (width > 768) {
					ViewGroup.LayoutParams lp = mDrawerList.getLayoutParams();
					lp.width = width / 2;
					mDrawerList.setLayoutParams(lp);
				}

				mDrawerLayout.setLayoutDirection(Gravity.RIGHT);
				mDrawerLayout.setDrawerListener(mDrawerToggle);
				getSupportFragmentManager().addOnBackStackChangedListener(
						new FragmentManager.OnBackStackChangedListener() {
							public void onBackStackChanged() {
								int stackHeight = getSupportFragmentManager()
										.getBackStackEntryCount();
								if (stackHeight > 0) { // if we have something
														// on the stack
														// (doesn't include the
														// current shown
														// fragment)
									mDrawerToggle
											.setDrawerIndicatorEnabled(false);
								} else {
									mDrawerToggle.setDrawerIndicatorEnabled(true);
								}
							}
						});
				if (savedInstanceStates == null) {
					Globledec.OrgIds.equals("");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		 } 
	}

	// Back first closes an open drawer. Otherwise it acts on Globledec.count: 0 finishes and
	// restarts the process, 1 or more returns to the dashboard and resets count to 0, and a
	// negative count finishes and restarts as well. The super call is skipped for back, home and
	// delete, and all three return false.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		new Globledec();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
				mDrawerLayout.closeDrawer(Gravity.LEFT);
				if (menu != null) {
					menu.findItem(R.id.item_drawer).setIcon(R.drawable.drawer);
				}
			} else {
				if (Globledec.count == 0) {
					finish();
					Intent intent = new Intent(getApplicationContext(),
							nodisplay.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("exit", "true");
					// Schedule the exit screen right away, then kill the process
					int mPendingIntentId = 123456;
					PendingIntent mPendingIntent = PendingIntent.getActivity(
							getApplicationContext(), mPendingIntentId, intent,
							PendingIntent.FLAG_CANCEL_CURRENT);
					AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					mgr.set(AlarmManager.RTC, 0, mPendingIntent);
					System.exit(0);
				} else if (Globledec.count >= 1) {
					// The dashboard replaces the current fragment without a back-stack entry, so
					// the next back press with count 0 takes the exit path.
					getSupportFragmentManager()
							.beginTransaction()
							.setCustomAnimations(R.anim.fadein,
									R.anim.frag_close_scale, R.anim.fadeout,
									R.anim.frag_open_scale)
							.replace(R.id.content_frame, new dashboard())
							.commit();
					Globledec.count = 0;
				} else {
					finish();
					Intent intent = new Intent(getApplicationContext(),
							nodisplay.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("exit", "true");
					startActivity(intent);
					int mPendingIntentId = 123456;
					PendingIntent mPendingIntent = PendingIntent.getActivity(
							getApplicationContext(), mPendingIntentId, intent,
							PendingIntent.FLAG_CANCEL_CURRENT);
					AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					mgr.set(AlarmManager.RTC, 0, mPendingIntent);
					System.exit(0);
				}
			}
		} else if (!Integer.toString(keyCode).equals("3")
				&& !Integer.toString(keyCode).equals("67")) {
			// Home and delete keys are swallowed
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	// The month arrives zero-based as Calendar expects, so it is passed to set unchanged. The date
	// is written as dd/MM/yyyy with the US locale, which is the pattern the save button parses,
	// and the matching clear button is shown.
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int month, int day) {
		if (datePickerDialog.getTag().equals("Sdatepicker")) {
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			Calendar newDate = Calendar.getInstance();
			newDate.set(year, month, day);
			FromTDate.setText(df.format(newDate.getTime()));
			clear11.setVisibility(View.VISIBLE);
		} else {
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
			Calendar newDate = Calendar.getInstance();
			newDate.set(year, month, day);
			ToTDate.setText(df.format(newDate.getTime()));
			clear22.setVisibility(View.VISIBLE);
		}
	}

	// One spinner row: display name, organisation id (ProfId, "0" for the placeholder) and the
	// text size string from the dialog layout.
	class Guy {

		public String ProfName, ProfId, txtsize;

		public Guy(String ProfNamea, String ProfIda, String txtsizes) {
			this.ProfName = ProfNamea;
			this.ProfId = ProfIda;
			this.txtsize = txtsizes;
		}
	}

	// Same mapping as SelectItem; the boxed Integer is unboxed, so a null value throws.
	void RedirdtPage(Integer PageId) {

		SelectItem(PageId);

	}
	// Reloads everything that depends on the organisation: colours, status-bar colour, the option
	// menu built from OrgMenuUrls, and the drawer list and background. An id of "" or "0" skips
	// the option menu but still reloads colours and the drawer. Exceptions are printed and
	// swallowed.
	void refreshs(final String OrgIds) {
		try {

			resetdata(OrgIds);
			if (Build.VERSION.SDK_INT >= 21) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.parseColor(TabSColor));
			}
			if (!OrgIds.equals("0") && !OrgIds.equals("")) {
				optMenu = new AlternateOptionMenu(pokketslidemenu.this,
						R.layout.optionmenu_layout, AlternateOptionMenu.NOANIM);
				
				Dialog d = optMenu.getView();
				ListView lst = (ListView) d.findViewById(R.id.optionsListView);
				// The id is concatenated into the SQL unquoted, so it must be numeric; only
				// active, undeleted menu entries are listed.
				Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgMenuUrls where OrgId="
								+ OrgIds
								+ " and IsActive='true' and IsDeleted='false'", null);
				String[] options = null;
				 if (cursor.getCount() > 0) {
					MenuCounts = cursor.getCount();
					options = new String[cursor.getCount()];
					int i = 0;
					do {
						options[i] = cursor.getString(cursor
								.getColumnIndex("MenuName"));
						i++;
					} while (cursor.moveToNext());
				} else {
					MenuCounts = cursor.getCount();
				}
				// The listener needs a final reference to the menu names, and the clicked position
				// indexes them directly.
				final String[] optionsf = options;
				if (cursor.getCount() > 0) {
					AlternateOptionMenuAdapter lstAdapter = new AlternateOptionMenuAdapter(
							pokketslidemenu.this, options, TextColor);
					lst.setAdapter(lstAdapter);
					final pokketslidemenu pokketslidemenu = this;
					lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							webservicecall com = new webservicecall();
							
							// The menu is closed in both cases; only with a network does it open
							// orgmenuweb with the clicked menu name and the organisation id.
							if (com.isNetworkAvailable(pokketslidemenu)) 
							{
								optMenu.toggleDisplay();
								Bundle args = new Bundle();
								FragmentTransaction ft = getSupportFragmentManager()
										.beginTransaction();
								orgmenuweb payallfrag = new orgmenuweb();
								args.putString("Color", "1");
								args.putString("MenuName", optionsf[position]);
								args.putString("OrgId", OrgIds);
								payallfrag.setArguments(args);
								payallfrag.show(ft, "orgmenuweb");
							} else {
								optMenu.toggleDisplay();
								Toast.makeText(
										getApplicationContext(),
										"We cannot connect to the internet at this time. Please try again",
										Toast.LENGTH_LONG).show();
							}
						}
					});

					// Menu rows are separated by a 1 px divider in the organisation's line colour.
					ColorDrawable sage = new ColorDrawable(
							Color.parseColor(LineColor));
					lst.setDivider(sage);
					lst.setDividerHeight(1);
				}
			}
		
			DataBaseALogin DataBaseALogin = new DataBaseALogin(pokketslidemenu.this,"").open();
			BitmapDrawable background;
			File imgFile = new File(
					Environment.getExternalStorageDirectory()
							+ File.separator
							+ "/"
							+ getResources().getString(R.string.app_name)
							+ "/ProfileImage/profile.jpg");

			if (imgFile.exists()) {

				Bitmap bmp = BitmapFactory.decodeFile(imgFile
						.getAbsolutePath());
				int radius = 150;
				Bitmap sbmp;

				if (bmp.getWidth() != radius
						|| bmp.getHeight() != radius)
					sbmp = Bitmap.createScaledBitmap(bmp, radius,
							radius, false);
				else
					sbmp = bmp;

				Bitmap output = Bitmap.createBitmap(

				sbmp.getWidth(), sbmp.getHeight(),
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(output);

				final Paint paint = new Paint();
				final Rect rect = new Rect(0, 0, sbmp.getWidth(),
						sbmp.getHeight());

				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);
				paint.setDither(true);
				canvas.drawARGB(0, 0, 0, 0);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.WHITE);
				canvas.drawCircle(sbmp.getWidth() / 2 + 0.7f,
						sbmp.getHeight() / 2 + 0.7f,
						sbmp.getWidth() / 2 + 0.1f, paint);
				paint.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(sbmp, rect, rect, paint);
				background = new BitmapDrawable(output);
			} else {

				Bitmap bmp = BitmapFactory.decodeResource(
						getResources(), R.drawable.no_img);
				int radius = 150;
				Bitmap sbmp;

				if (bmp.getWidth() != radius
						|| bmp.getHeight() != radius)
					sbmp = Bitmap.createScaledBitmap(bmp, radius,radius, false);
				else
					sbmp = bmp;

				Bitmap output = Bitmap.createBitmap(
				sbmp.getWidth(), sbmp.getHeight(),Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(output);
				final Paint paint = new Paint();
				final Rect rect = new Rect(0, 0, sbmp.getWidth(),sbmp.getHeight());
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);
				paint.setDither(true);
				canvas.drawARGB(0, 0, 0, 0);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.WHITE);
				paint.setStrokeWidth(3);
				canvas.drawCircle(sbmp.getWidth() / 2 + 0.7f,
						sbmp.getHeight() / 2 + 0.7f,
						sbmp.getWidth() / 2 + 0.1f, paint);
				paint.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(sbmp, rect, rect, paint);
				background = new BitmapDrawable(output);
			}
			
			// The drawer rows are rebuilt in the same order as onPostResume builds them, so
			// SelectItem indices stay valid after a refresh.
			dataList.clear();
			Cursor cursors = DataBaseALogin.getSqlQueryData(" SELECT * from Logins ", null);
			dataList.add(new DrawerItem("allbox", cursors.getString(cursors.getColumnIndex("Firstname"))
									+ " "+ cursors.getString(cursors.getColumnIndex("Lastname")),R.drawable.home, background));
			dataList.add(new DrawerItem("allbox", "Home",
					R.drawable.home, null));
			dataList.add(new DrawerItem("allbox", "Pay Bills",
					R.drawable.payall, null));
			dataList.add(new DrawerItem("allbox", "Payment History",
					R.drawable.payhistory, null));
			dataList.add(new DrawerItem("allbox", "Settings",
					R.drawable.setting, null));
			dataList.add(new DrawerItem("allbox", "Share Box",
					R.drawable.app_sh, null));
			dataList.add(new DrawerItem("allbox", "Link Email",
					R.drawable.emaillink, null));
			dataList.add(new DrawerItem("allbox", "Change Password",
					R.drawable.change_pas, null));
			dataList.add(new DrawerItem("allbox", "Tags",
					R.drawable.keyword, null));
			dataList.add(new DrawerItem("allbox", "Install Box",
					R.drawable.install, null));
			dataList.add(new DrawerItem("allbox", "Contact Us",
					R.drawable.profile, null));
			dataList.add(new DrawerItem("allbox", "Suggest a Provider",
					R.drawable.suggest_a_pro, null));
			dataList.add(new DrawerItem("allbox", "Logout",
					R.drawable.logout, null));

			// The drawer background takes the action-bar colour; setBackground needs Jelly Bean,
			// so older versions use setBackgroundDrawable.
			int sdk = android.os.Build.VERSION.SDK_INT;
			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				mDrawerList
						.setBackgroundDrawable(new ColorDrawable(Color
								.parseColor(ActionBarCol)));
			} else {
				mDrawerList.setBackground(new ColorDrawable(Color
						.parseColor(ActionBarCol)));
			}
			adapter = new CustomDrawerAdapter(
					this,
					R.layout.custom_drawer_item,
					dataList, this, TextColor, TabColor);
			mDrawerList.setAdapter(adapter);
			// An open drawer is closed and its icon reset, so the refreshed list is not left on
			// screen half-styled.
			if (mDrawerLayout != null && menu != null) {
				if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
					mDrawerLayout.closeDrawer(Gravity.LEFT);
					menu.findItem(R.id.item_drawer).setIcon(R.drawable.drawer);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Fills the five colour fields for an organisation, with "" treated as "0". OrgColorPanel
	// types map as 1 action bar, 2 tab, 3 status bar (TabSColor), 4 text, 5 line. The type queries
	// only run when the organisation has at least one panel row. The id is concatenated unquoted,
	// so it must be numeric.
	@SuppressLint("NewApi")
	void resetdata(String OrgIds) {
		if(OrgIds.equals(""))
		{
			OrgIds = "0";
		}
		// Another organisation's colours are cleared first, so a type this one lacks comes from
		// DefaultColor below.
		ActionBarCol = TabColor = TabSColor = LineColor = TextColor = "";
		Cursor cursor;
		cursor = DataBaseAdapter.getSqlQueryData(
				" SELECT * from OrgColorPanel where OrgId=" + OrgIds, null);
		if (cursor.getCount() > 0) {
			cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from OrgColorPanel where OrgId="
							+ OrgIds + " and Type=1", null);
					if (cursor.getCount() > 0) {
						ActionBarCol = cursor.getString(cursor
								.getColumnIndex("Color"));
					}

				
					cursor = DataBaseAdapter.getSqlQueryData(
							" SELECT * from OrgColorPanel where OrgId="
									+ OrgIds + " and Type=2", null);
					if (cursor.getCount() > 0) {
						TabColor = cursor.getString(cursor
								.getColumnIndex("Color"));

					}
					cursor = DataBaseAdapter.getSqlQueryData(
							" SELECT * from OrgColorPanel where OrgId="
									+ OrgIds + " and Type=3", null);
					if (cursor.getCount() > 0) {
						TabSColor = cursor.getString(cursor
								.getColumnIndex("Color"));

					}
					cursor = DataBaseAdapter.getSqlQueryData(
							" SELECT * from OrgColorPanel where OrgId="
									+ OrgIds + " and Type=5", null);
					if (cursor.getCount() > 0) {
						LineColor = cursor.getString(cursor
								.getColumnIndex("Color"));

					}
					cursor = DataBaseAdapter.getSqlQueryData(
							" SELECT * from OrgColorPanel where OrgId="
									+ OrgIds + " and Type=4", null);
					if (cursor.getCount() > 0) {
						TextColor = cursor.getString(cursor
								.getColumnIndex("Color"));

					}
		}
		// Any colour still empty is taken from the first DefaultColor row, field by field, so an
		// organisation can override just some colours. If DefaultColor has no row the empty ones
		// stay "", and the later Color.parseColor calls throw.
		if (ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("")
				|| LineColor.equals("") || TextColor.equals("")) {

			cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from DefaultColor ", null);
			if (cursor.getCount() > 0) {
				if (ActionBarCol.equals("")) ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
				if (TabColor.equals("")) TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
				if (TabSColor.equals("")) TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
				if (LineColor.equals("")) LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
				if (TextColor.equals("")) TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
			} 
		}
	}

	// Starts MyService if it is not already running, then the default settings and the two async
	// data loads; this is the same set the welcome branch of userlogins runs when the welcome
	// screen is not shown.
	void refreshwel() {
		
		mSensorService = new MyService(getApplicationContext());
		mServiceIntent = new Intent(getApplicationContext(),
				mSensorService.getClass());
		if (!isMyServiceRunning(mSensorService.getClass())) {
			startService(mServiceIntent);
		}
		defaultsettings def = new defaultsettings(
				pokketslidemenu.this);
		new Asyncdata()
				.execute(pokketslidemenu.this);
		new asyncorgdata()
				.execute(pokketslidemenu.this);
	}

	// Removing sendData stops a pending first drawer build from running after the activity has
	// left the screen.
	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.removeCallbacks(sendData);
		}

		this.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
	}
	private MyService mSensorService;
	Intent mServiceIntent;
	

// Codes 536, 537 and 538 are forwarded to the first fragment whose toString contains
// messagedetailsNew, billdetailsNew or VaultMsgDetail, and only when the first permission was
// granted. If no fragment matches, the method returns without forwarding. The start-up code
// (REQUEST_CODE_ASK_PERMISSIONS) reruns the login check on a grant and finishes the activity on a
// denial.
@Override
public void onRequestPermissionsResult(int requestCode,
		String[] permissions, int[] grantResults) {
	switch (requestCode) {
	case 536: {
		
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Iterator<Fragment> iterator = getSupportFragmentManager().getFragments().iterator();

			// Forward to the first matching fragment
			Fragment fragment;
			// The loop skips null entries, which the fragment manager's list can hold, and stops
			// at the first fragment that matches.
			do {
				if(!iterator.hasNext()) {
					return;
				}

				fragment = iterator.next();
			} while(fragment == null || !fragment.toString().contains("messagedetailsNew"));

			((messagedetailsNew)fragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		break;
	}
	case 537: {
		
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Iterator<Fragment> iterator = getSupportFragmentManager().getFragments().iterator();

			Fragment fragment;
			do {
				if(!iterator.hasNext()) {
					return;
				}

				fragment = iterator.next();
			} while(fragment == null || !fragment.toString().contains("billdetailsNew"));

			((billdetailsNew)fragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		break;
	}case 538: {
		
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Iterator<Fragment> iterator = getSupportFragmentManager().getFragments().iterator();

			Fragment fragment;
			do {
				if(!iterator.hasNext()) {
					return;
				}

				fragment = iterator.next();
			} while(fragment == null || !fragment.toString().contains("VaultMsgDetail"));

			((VaultMsgDetail)fragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		break;
	}
	case REQUEST_CODE_ASK_PERMISSIONS: {
		
		// Only the first result is checked, and that entry is the phone-state permission because
		// it was requested first.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (DetectLoginOrNor(getApplicationContext()).equals("Ok")) {
				userlogins();
			} else {
				finish();
				Intent iii = new Intent(pokketslidemenu.this, userlogin.class);
				iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(iii);
			}
		} else {
			finish();
		}
		break;
	}
	}
}
	// Finishes start-up after the device check passes again. An "exit" extra only starts MyService
	// and finishes. Otherwise notification extras are handled, the action bar, colours and status
	// bar are set, the welcome screen is decided, and the drawer views and toggle are created.
	// onPostResume and SelectItem depend on these. A failed check finishes and opens the login
	// screen.
	public void userlogins()
	{
		webservicecall com = new webservicecall();
		if (DetectLoginOrNor(getApplicationContext())
				.equals("Ok")) {
			Logins = "Ok";
			
			Intent intent = getIntent();
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(
							R.color.header)));

			// With an "exit" extra the activity finishes after starting the service, so the drawer
			// fields below are never set for that instance.
			if (intent.hasExtra("exit")) {
	
				mSensorService = new MyService(getApplicationContext());
				mServiceIntent = new Intent(getApplicationContext(),
						mSensorService.getClass());
				if (!isMyServiceRunning(mSensorService.getClass())) {
					startService(mServiceIntent);
				}
				finish();
			} else {

				// Opened from a notification: all update notifications are marked unread=0, a
				// pending first build is cancelled, count and FirstOpen are reset so the next
				// resume rebuilds the drawer and selects Home, and every notification of the app
				// is dismissed.
				if (intent.hasExtra("DetectN")) {
					if (intent.getStringExtra("DetectN").equals("1")) {
						Cursor curOrg = DataBaseAdapter.getSqlQueryData(
								" update UpdateNotification set IsRead=0 ",
								null);
						curOrg.getCount();

						if (handler != null) {
							handler.removeCallbacks(sendData);
						}
						Globledec.count = 0;
						Globledec.FirstOpen = "0";
						NotificationManager notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						notifManager.cancelAll();
					}
				} else if (intent.hasExtra("DetectNA")) {
					// Opened from an event reminder: the reminder flag of that event is cleared
					// and its alarm cancelled. The EventId extra must be a decimal integer,
					// because it is also the request code.
					if (intent.getStringExtra("DetectNA").equals("2")) {

						if (handler != null) {
							handler.removeCallbacks(sendData);
						}
						Globledec.count = 0;
						Globledec.FirstOpen = "0";
						String eventId = intent.getStringExtra("EventId");
						int eventRequestCode = Integer.parseInt(eventId);
						Cursor curOrg = DataBaseAdapter.getSqlQueryData(
								" update CalenderEvent set Rememberme='0' where pkid='"
										+ eventId
										+ "'", null);
						Intent intents = new Intent(this,
								OnAlarmReceiver.class);
						// An equal PendingIntent needs the same request code and an intent for the
						// same receiver class, so this matches the alarm set for that event id and
						// cancel removes it.
						PendingIntent pendingIntent = PendingIntent
								.getBroadcast(
										this,
										eventRequestCode,
										intents, 0);
						AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
						alarmManager.cancel(pendingIntent);
						curOrg.getCount();
					}
				}

				// The handler is created here on the main thread, so sendData posted by
				// onPostResume runs on the main thread.
				handler = new Handler();
				getActionBar().show();
				getActionBar().setDisplayHomeAsUpEnabled(false);
				getActionBar().setHomeButtonEnabled(true);
				getActionBar().setDisplayShowHomeEnabled(true);
				getActionBar().setIcon(getResources().getDrawable(R.drawable.icon));
				getActionBar().setDisplayShowCustomEnabled(false);
				getActionBar().setDisplayShowTitleEnabled(true);

				// Default colours are loaded before the status bar and title are painted, because
				// both parse them.
				resetdata("");
				if (Build.VERSION.SDK_INT >= 21) {
					Window window = getWindow();
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setStatusBarColor(Color.parseColor(TabSColor));
				}
				com.settitle(getApplicationContext(), pokketslidemenu.this,
						"0", "allbox", ActionBarCol);
				// A Return extra of "1" sets StartAnimation and skips the welcome check entirely.
				if (intent.hasExtra("Return")) {
					if (intent.getStringExtra("Return").equals("1")) {
						StartAnimation = intent.getStringExtra("Return");
					}
				}
				// The welcome screen is shown at most once per calendar day, based on the date
				// stored under Type 'Welcome' in OneTimeCall.
				if (StartAnimation.equals("0")) {
					Cursor curOrgd = DataBaseAdapter.getSqlQueryData(
							" SELECT TypeDate from OneTimeCall where Type='Welcome' ; ",
							null);
					if (curOrgd.getCount() >= 1) {
						String date=curOrgd.getString(curOrgd
								.getColumnIndex("TypeDate"));
						// The stored value is yyyy-MM-dd, possibly followed by a midnight time
						// suffix that is stripped. It is split into year, month and day and
						// rebuilt in d-M-yyyy order, where the int round-trip drops leading zeros,
						// for example a day of "05" becomes "5". Non-numeric parts throw
						// NumberFormatException, which is caught, and NStartdate stays null.
						String[] dateInString1 = date.replace("T00:00:00.000Z",
								"").split("-");
						
						SimpleDateFormat dateFormatter2 = new SimpleDateFormat(
								"dd-MM-yyyy");
						java.util.Date NStartdate = null;
						try {
							NStartdate = dateFormatter2.parse(Integer
									.toString(Integer.parseInt(dateInString1[2]))
									+ "-"
									+ Integer.toString(Integer
											.parseInt(dateInString1[1]))+ "-"+dateInString1[0]);
						} catch (NumberFormatException e1) {
							e1.printStackTrace();
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
						// Today's date is built the same way, so both sides compare at midnight
						// and the time of day plays no part.
						Calendar cal = Calendar.getInstance();
						java.util.Date TTdate = null;
						try {
							TTdate = dateFormatter2.parse(Integer
									.toString(cal.get(Calendar.DAY_OF_MONTH))
									+ "-"
									+ Integer.toString(cal.get(Calendar.MONTH) + 1)+ "-"+ cal.get(Calendar.YEAR));
						} catch (NumberFormatException e1) {
							e1.printStackTrace();
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
						

						// Show the welcome screen once per day
						if (NStartdate.before(TTdate)) {
							// The stored date is moved to today in yyyy-MM-dd before the welcome
							// dialog is shown, so later openings today take the else branch.
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd", Locale.US);
					
							try {
								TTdate = dateFormatter2.parse(Integer
										.toString(cal.get(Calendar.DAY_OF_MONTH))
										+ "-"
										+ Integer.toString(cal.get(Calendar.MONTH) + 1)+ "-"+ cal.get(Calendar.YEAR));
							} catch (NumberFormatException e1) {
								e1.printStackTrace();
							} catch (ParseException e1) {
								e1.printStackTrace();
							}
							Cursor curupdate = DataBaseAdapter.getSqlQueryData(
									" update OneTimeCall set TypeDate='" + sdf.format(TTdate.getTime())
													+ "'  where Type='Welcome' ; ",
											null);
										curupdate.getCount();
							
							
							FragmentTransaction ft = getSupportFragmentManager()
									.beginTransaction();
							welcomefrag wel = new welcomefrag();
							
							wel.show(ft, "welcomefrag");
						}  else {
							// When the welcome screen is not shown, the default settings, both
							// async loads and MyService are started here instead.
							defaultsettings def = new defaultsettings(
									getApplicationContext());
							new Asyncdata()
									.execute(getApplicationContext());
							new asyncorgdata()
									.execute(getApplicationContext());
							mSensorService = new MyService(getApplicationContext());
							mServiceIntent = new Intent(getApplicationContext(),
									mSensorService.getClass());
							if (!isMyServiceRunning(mSensorService.getClass())) {
								startService(mServiceIntent);
							}
							
						}
					} else {
						// No stored row means a first run: the welcome dialog is shown and today's
						// date is inserted for later comparisons.
						FragmentTransaction ft = getSupportFragmentManager()
								.beginTransaction();
						welcomefrag wel = new welcomefrag();
						
						wel.show(ft, "welcomefrag");

						ContentValues Values = new ContentValues();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd", Locale.US);
						Calendar cal = Calendar.getInstance();
						
						SimpleDateFormat dateFormatter2 = new SimpleDateFormat(
								"dd-MM-yyyy");
						java.util.Date TTdate =null;
						try {
							TTdate = dateFormatter2.parse(Integer
									.toString(cal.get(Calendar.DAY_OF_MONTH))
									+ "-"
									+ Integer.toString(cal.get(Calendar.MONTH) + 1)+ "-"+ cal.get(Calendar.YEAR));
						} catch (NumberFormatException e1) {
							e1.printStackTrace();
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
						Values.put("Type", "Welcome");
						Values.put("TypeDate", sdf.format(TTdate.getTime()));
						DataBaseAdapter
								.insertEntry("OneTimeCall", Values);
					}
				}
				// StartApp comes from the launching intent and defaults to "0"; SelectItem also
				// overwrites it.
				if (intent.hasExtra("StartApp")) {
					StartApp = intent.getStringExtra("StartApp");
				} else {
					StartApp = "0";
				}

				ListView list = (ListView) findViewById(R.id.left_drawer);
				// The drawer background is made partly see-through, with alpha 220 of 255, which
				// is about 86 percent opaque.
				list.getBackground().setAlpha(220);

				this.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
				// A new empty list is made here, so onPostResume and refreshs always have a list
				// to clear and fill.
				dataList = new ArrayList<DrawerItem>();

				mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
				mDrawerList = (ListView) findViewById(R.id.left_drawer);

				
				mDrawerList = (ListView) findViewById(R.id.left_drawer);

				// The blank drawable is passed as the toggle image, and the action-bar drawer item
				// shows the state instead. Closing also unchecks the last tapped row, so no row
				// stays highlighted the next time the drawer opens.
				mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
						R.drawable.blank, R.string.drawer_open,
						R.string.drawer_close) {
					@SuppressLint("NewApi")
					public void onDrawerClosed(View view) {
						if (menu != null) {
							menu.findItem(R.id.item_drawer).setIcon(
									R.drawable.drawer);
							int toClear = mDrawerList
									.getCheckedItemPosition();
							// getCheckedItemPosition returns a negative value when nothing is
							// checked, so the check avoids unchecking an invalid position.
							if (toClear >= 0) {
								mDrawerList.setItemChecked(toClear, false);
							}
						}
					}

					@SuppressLint("NewApi")
					public void onDrawerOpened(View drawerView) {
						if (menu != null) {
							menu.findItem(R.id.item_drawer).setIcon(
									R.drawable.close);
						}
					}
				};
			}
		} else {
			finish();
			Intent iii = new Intent(pokketslidemenu.this, userlogin.class);
			iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(iii);
		}
	}
	// From API 23 both phone-state and storage permissions must already be granted; otherwise they
	// are requested and the flow continues in onRequestPermissionsResult. Below API 23 permissions
	// come with the install, so the login check runs at once.
	private void ChckPerm(Context c) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int hasReadPermission = checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE);
			int hasWritePermission = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (hasReadPermission == PackageManager.PERMISSION_GRANTED && hasWritePermission == PackageManager.PERMISSION_GRANTED)
			{
			if (DetectLoginOrNor(c).equals("Ok")) {
				userlogins();
			} else {
				finish();
				Intent iii = new Intent(pokketslidemenu.this, userlogin.class);
				iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(iii);
			}
			}
			else
			{
				requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
			}
			}
		else
		{
			if (DetectLoginOrNor(c).equals("Ok")) {
				userlogins();
			} else {
				finish();
				Intent iii = new Intent(pokketslidemenu.this, userlogin.class);
				iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(iii);
			}
		}
	}
	
	// Compares the class name against every running service the ActivityManager reports, with no
	// upper limit on the count, and logs the result.
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(
					service.service.getClassName())) {
				Log.i("isMyServiceRunning?", true + "");
				return true;
			}
		}
		Log.i("isMyServiceRunning?", false + "");
		return false;
	}

	@Override
	protected void onDestroy() {
		// mServiceIntent is only set on the paths that start MyService, so the service is stopped
		// only when this instance may have started it.
		if (mServiceIntent != null) {
			stopService(mServiceIntent);
		}
		Log.i("MAINACT", "onDestroy!");
		super.onDestroy();

	}

}
