/*
 * Runs an organisation's event search in a dialog fragment, and lets the user view, flag and edit
 * local calendar events. onCreateView reads the search arguments and the organisation's colour
 * scheme from the local database. It then hands off to filldetails for a remote search (SearchType
 * "1") or to FillCalDetails for a LIKE query on the local CalenderEvent table. Each search runs on
 * a background thread and posts a status to a Handler, which fills the ListView from the shared
 * mItems list. OpenAddDailog creates or edits a CalenderEvent row, and onDateSet and onTimeSet
 * write picked values into its fields through FromTDate, ToTDate, txtDTime, txtTTime, TimeF, TimeT
 * and Detect.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.ParsePosition;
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
 * The class implements both picker listener interfaces, so the date and time pickers opened from
 * OpenAddDailog call back into onDateSet and onTimeSet on this fragment.
 */
@SuppressLint("SimpleDateFormat")
public class EventSearch extends DialogFragment implements DatePickerDialog.OnDateSetListener,
		TimePickerDialog.OnTimeSetListener {
	/**
	 * tv, imgError and lmtLayout form the no-results panel. lmtLayout is shown and the list hidden
	 * whenever a search returns nothing.
	 */
	TextView tv;
	ImageView imgError;
	LinearLayout lmtLayout;
	String err;
	/**
	 * These point at the EditTexts of the most recently opened add/update dialog, so the picker
	 * callbacks, which get no view of their own, know where to write. They stay null until
	 * OpenAddDailog runs.
	 */
	private EditText FromTDate, ToTDate, txtDTime, txtTTime;
	/**
	 * Hex colour strings for the theme. "" means not yet found, which is what triggers the
	 * DefaultColor fallback in onCreateView. Each of them is passed to Color.parseColor, which
	 * throws on "".
	 */
	String TextColor = "", LineColor = "", TabColor = "", TabSColor = "",
			ActionBarCol = "";
	/**
	 * Search and event state taken from the fragment arguments. FromDate and ToDate are
	 * "dd/MM/yyyy" text or "", and SearchText has its single quotes doubled. TimeF and TimeT hold
	 * the 24-hour "H:m" start and end times of the event being edited, such as "14:5".
	 */
	private String FromDate, ToDate, TimeF, TimeT, OrgId, SearchType,
			SearchText;
	@SuppressLint({ "NewApi", "NewApi", "NewApi", "NewApi" })
	private int month, Detect;
	@SuppressLint("NewApi")
	private int year;
	private final String dateTemplate = "MMMM yyyy";
	ListView GvInboxMsg;
	DataBaseAdapter DataBaseAdapter;
	/**
	 * Kept from onCreateView so a later item click can pass it to OpenAddDailog, which re-wires
	 * picker listeners only when it is non-null.
	 */
	Bundle savedInstanceStates;
	/**
	 * Applies the MyDialog style before the dialog is built, because setStyle only affects dialogs
	 * created after the call. It also sets the Fadein window animation on the new dialog.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.MyDialog);
		Dialog dialog = super.onCreateDialog(savedInstanceState);
      dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
		return dialog;
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
	}

	/**
	 * Inflates the search layout, loads the arguments and colours, colours the header, wires the
	 * back button and starts one of the two searches. Any exception after the header sizing is
	 * printed and the bare view is returned. A missing argument or a bad colour therefore leaves
	 * the list empty and runs no search.
	 */
	@SuppressLint("CutPasteId")
	@TargetApi(16)
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, final Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.eventsearch, container,
				false);
	      try
	      {
	              // Sizes the header bar to the theme's action bar height so it lines up with a
	              // normal action bar. getDimension returns 0 when the attribute is absent, and
	              // any failure here is swallowed so the layout's own size stays.
	              TypedArray styledAttributes = root.getContext().getTheme().obtainStyledAttributes(
	                  new int[] { android.R.attr.actionBarSize });
	              int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
	              // recycle() returns the TypedArray to the framework's pool, so it must come
	              // after the last read from it.
	              styledAttributes.recycle();
	              RelativeLayout linTopHeader = (RelativeLayout) root.findViewById(R.id.buttonlayout);
	              linTopHeader.setVisibility(View.VISIBLE);
	              RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,mActionBarSize);
	              linTopHeader.setLayoutParams(layoutParams);
	      }catch(Exception ex)
	      {}
		try {
			savedInstanceStates =savedInstanceState;
			Bundle argsM = getArguments();
			// FromDate and ToDate are forced to "" when empty, because the search code tests them
			// with equals(""). The other values keep their previous value (null on a fresh
			// fragment) when their argument is empty.
			if (argsM != null) {
				if (argsM.getString("OrgId") != null) {
					if (!argsM.getString("OrgId").equals(""))
						OrgId = argsM.getString("OrgId");
					if (!argsM.getString("SearchText").equals(""))
						SearchText = argsM.getString("SearchText").replace("'","''");
					if (!argsM.getString("FromDate").equals(""))
						FromDate = argsM.getString("FromDate");
					else
						FromDate = "";
					if (!argsM.getString("ToDate").equals(""))
						ToDate = argsM.getString("ToDate");
					else
						ToDate = "";
					if (!argsM.getString("SearchType").equals(""))
						SearchType = argsM.getString("SearchType");
				}

			}

			// The adapter opened here is the one used by every query in the class, including those
			// run later from the background threads and the dialogs.
			DataBaseAdapter = new DataBaseAdapter(root.getContext(), "");
			DataBaseAdapter = DataBaseAdapter.open();
			imgError = (ImageView) root.findViewById(R.id.imgError);
			lmtLayout = (LinearLayout) root.findViewById(R.id.lmtError);
			tv = (TextView) root.findViewById(R.id.texError);
			err = argsM.getString("SearchText");
			tv.setText("No results found\nfor your searched criteria");
				GvInboxMsg = (android.widget.ListView) root
						.findViewById(android.R.id.list);
				// Shows the search text taken from the arguments again rather than from
				// SearchText, so the user sees it without the doubled quotes.
				TextView txtSearch = (TextView) root.findViewById(R.id.txtSearch);
				txtSearch.setText(argsM.getString("SearchText"));
				// OrgId is read again without the empty check above, so from here on it holds
				// whatever the argument holds, even "".
				Bundle b = getArguments();
				if (b != null)
					OrgId = b.getString("OrgId");

				// The colour scheme comes from OrgColorPanel, with Type 1 for the action bar, 2
				// for tabs, 3 for the selected tab, 4 for text and 5 for lines. The single
				// DefaultColor row fills each colour whose Type the org has no row for.
				Cursor cursor = DataBaseAdapter
						.getSqlQueryData(
								" SELECT * from OrgColorPanel where OrgId="
										+ sqlLiteral(OrgId), null);
				// The per-type queries run only when the organisation has at least one colour row;
				// otherwise all five colours come from DefaultColor. Columns are read without a
				// move call, so getSqlQueryData must return the cursor already on its first row.
				if (cursor.getCount() > 0) {

					cursor = DataBaseAdapter
							.getSqlQueryData(
									" SELECT * from OrgColorPanel where OrgId="
											+ sqlLiteral(OrgId) + " and Type=1", null);
					if (cursor.getCount() > 0) {
						ActionBarCol = cursor.getString(cursor
								.getColumnIndex("Color"));
					}
					cursor = DataBaseAdapter
							.getSqlQueryData(
									" SELECT * from OrgColorPanel where OrgId="
											+ sqlLiteral(OrgId) + " and Type=2", null);
					if (cursor.getCount() > 0) {
						TabColor = cursor.getString(cursor
								.getColumnIndex("Color"));
					}
					cursor = DataBaseAdapter
							.getSqlQueryData(
									" SELECT * from OrgColorPanel where OrgId="
											+ sqlLiteral(OrgId) + " and Type=3", null);
					if (cursor.getCount() > 0) {
						TabSColor = cursor.getString(cursor
								.getColumnIndex("Color"));
					}
					cursor = DataBaseAdapter
							.getSqlQueryData(
									" SELECT * from OrgColorPanel where OrgId="
											+ sqlLiteral(OrgId) + " and Type=5", null);
					if (cursor.getCount() > 0) {
						LineColor = cursor.getString(cursor
								.getColumnIndex("Color"));
					}
					cursor = DataBaseAdapter
							.getSqlQueryData(
									" SELECT * from OrgColorPanel where OrgId="
											+ sqlLiteral(OrgId) + " and Type=4", null);
					if (cursor.getCount() > 0) {
						TextColor = cursor.getString(cursor
								.getColumnIndex("Color"));
					}
				}
				// Only the colours still empty are taken from the single DefaultColor row, so an
				// organisation can override some types and inherit the rest. If DefaultColor is
				// empty too, the colours stay "" and parseColor below throws, ending onCreateView
				// before any search starts.
				if (TabColor.equals("") || TabSColor.equals("") || LineColor.equals("")
						|| TextColor.equals("") || ActionBarCol.equals("")) {
					Cursor cursor1 = DataBaseAdapter.getSqlQueryData(
							" SELECT * from DefaultColor ", null);
					if (cursor1.getCount() > 0) {
						if (TabColor.equals("")) TabColor = cursor1.getString(cursor1
								.getColumnIndex("TabColor"));
						if (TabSColor.equals("")) TabSColor = cursor1.getString(cursor1
								.getColumnIndex("TabSColor"));
						if (LineColor.equals("")) LineColor = cursor1.getString(cursor1
								.getColumnIndex("LineColor"));
						if (TextColor.equals("")) TextColor = cursor1.getString(cursor1
								.getColumnIndex("TextColor"));
						if (ActionBarCol.equals("")) ActionBarCol = cursor1.getString(cursor1
								.getColumnIndex("ActionBar"));
					}
				}
				RelativeLayout lin1 = (RelativeLayout) root
						.findViewById(R.id.buttonlayout);
				// Devices before Jelly Bean only have setBackgroundDrawable, because setBackground
				// arrived in API 16; the same branch appears for the other views below.
				int sdk = android.os.Build.VERSION.SDK_INT;
				if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
					lin1.setBackgroundDrawable(new ColorDrawable(Color
							.parseColor(TabColor)));
				} else {
					lin1.setBackground(new ColorDrawable(Color
							.parseColor(TabColor)));
				}
				ImageView backcal = (ImageView) root.findViewById(R.id.backcal);
				// Kept as s because inside the anonymous listener this means the listener, not the
				// fragment that must be dismissed.
				final DialogFragment s =this;
				backcal.setOnClickListener(new View.OnClickListener() {

					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						// Resets OrgTabs.exists to 0 and briefly paints the back icon in the
						// selected-tab colour before the dialog closes.
						OrgTabs.exists = 0;
						int sdk = android.os.Build.VERSION.SDK_INT;
						if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							v.setBackgroundDrawable(new ColorDrawable(Color
									.parseColor(TabSColor)));
						} else {
							v.setBackground(new ColorDrawable(Color
									.parseColor(TabSColor)));
						}
						s.dismiss();
					}
				});

				// SearchType "1" searches through the web API, and any other value searches the
				// local CalenderEvent table. A null SearchType throws here and lands in the catch,
				// so no search runs.
				if (SearchType.equals("1"))
					filldetails(root, TextColor, LineColor);
				else
					FillCalDetails(root, TextColor, LineColor);
			} catch (Exception ex) {
			ex.printStackTrace();
		}
		return root;
	}

	/************** Service Details ************************************/
	private ArrayList<InboxData> mItems = new ArrayList<InboxData>();

	/**
	 * Runs the remote event search on a background thread. The worker gathers the organisation's
	 * installed users and posts them, with the search text and dates, to /api/searchevent/. It
	 * turns each returned event into an InboxData in the shared mItems list and posts "1"; any
	 * failure posts "0". The handler then shows the list, the no-results panel or an error Toast.
	 * mItems is not cleared here, so results are added to whatever it already holds.
	 */
	@SuppressLint("SimpleDateFormat")
	void filldetails(final View view, final String TextColor,
			final String LineColor) {
		try {
			final ProgressBar progressBar = (ProgressBar) view
					.findViewById(R.id.progressBar1);
			final Thread mSplashThread = new Thread() {

				@SuppressLint("HandlerLeak")
				public void run() {
					try {

						webservicecall com = new webservicecall();
						String EndDate = "";
						String dateTemplate = "dd MMMM, yyyy";
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						String SubMemId = "", Userids = "", FUserids = "", sSubMemId = "";
						// Only rows with IsInstall='I' count. The do/while reads before it moves,
						// so, like the colour queries, it needs the cursor on its first row. An
						// empty result throws and posts "0".
						Cursor curCategory = DataBaseAdapter
								.getSqlQueryData(
										"Select UserId,SubmemId FROM OrganizationIU where OrgId="
												+ sqlLiteral(OrgId)
												+ " and IsInstall='I' ", null);
						// Rows whose UserId is "" or the text "null" are skipped whole, SubmemId
						// included, so the two lists keep the same order and length. Each kept
						// value is appended after a comma: UserIds 12 and 34 give ",12,34".
						do {
							if (curCategory.getString(
									curCategory.getColumnIndex("UserId"))
									.equals("")
									|| curCategory.getString(
											curCategory.getColumnIndex("UserId"))
											.equals("null"))

							{
							} else {
								FUserids = FUserids
										+ ","
										+ curCategory.getString(curCategory
												.getColumnIndex("UserId"));
								sSubMemId = sSubMemId
										+ ","
										+ curCategory.getString(curCategory
												.getColumnIndex("SubmemId"));
							}
						} while (curCategory.moveToNext());

						// Drops the leading comma and then prefixes "*": ",12,34" becomes "12,34"
						// and then "*12,34".
						if (!FUserids.equals("")) {
							FUserids = FUserids.substring(1,
									FUserids.length());
							sSubMemId = sSubMemId.substring(1,
									sSubMemId.length());
							Userids = Userids + "*" + FUserids;
							SubMemId = SubMemId + "*" + sSubMemId;
						}

						// Removes the leading "*" again. When no user qualified, Userids and
						// SubMemId stay "" and are sent empty.
						if (!SubMemId.equals("")) SubMemId = SubMemId.substring(1, SubMemId.length());
						if (!Userids.equals("")) Userids = Userids.substring(1, Userids.length());
						params.add(new BasicNameValuePair("UserId", Userids));
						params.add(new BasicNameValuePair("OrgId", OrgId));
						params.add(new BasicNameValuePair("SubMemId", SubMemId));
						params.add(new BasicNameValuePair("SearchText",
								SearchText));
						// FromDate arrives as "dd/MM/yyyy" and is sent as "dd MMMM, yyyy", so
						// "05/03/2024" becomes "05 March, 2024" in an English locale. The Date is
						// split into year, month and day strings and rebuilt in a Calendar, whose
						// month is zero-based, hence the "- 1". Without a FromDate, StartDate is
						// sent as "".
						if (!FromDate.equals("")) {
							Date date = null;
							try {
								SimpleDateFormat dateFormatter = new SimpleDateFormat(
										"dd/MM/yyyy");

								date = (Date) dateFormatter.parse(FromDate);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							SimpleDateFormat df = new SimpleDateFormat("yyyy");
							String years = df.format(date);
							df = new SimpleDateFormat("MM");
							String mm = df.format(date);
							df = new SimpleDateFormat("dd");
							String dd = df.format(date);

							Calendar _calendar = Calendar.getInstance(Locale
									.getDefault());
							_calendar.set(Integer.parseInt(years),
									Integer.parseInt(mm) - 1,
									Integer.parseInt(dd));
							EndDate = DateFormat.format(dateTemplate,
									_calendar.getTime()).toString();
						}
						params.add(new BasicNameValuePair("StartDate", EndDate));
						// The end date is formatted from ToDate under the same FromDate test, so
						// with no FromDate both dates are sent as "". If FromDate is set but
						// ToDate is not, the parse fails and date stays null. format then throws,
						// and the outer catch posts "0".
						if (!FromDate.equals("")) {
							Date date = null;
							try {
								SimpleDateFormat dateFormatter = new SimpleDateFormat(
										"dd/MM/yyyy");
								date = (Date) dateFormatter.parse(ToDate);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							SimpleDateFormat df = new SimpleDateFormat("yyyy");
							String years = df.format(date);
							df = new SimpleDateFormat("MM");
							String mm = df.format(date);
							df = new SimpleDateFormat("dd");
							String dd = df.format(date);

							Calendar _calendar = Calendar.getInstance(Locale
									.getDefault());
							_calendar.set(Integer.parseInt(years),
									Integer.parseInt(mm) - 1,
									Integer.parseInt(dd));
							EndDate = DateFormat.format(dateTemplate,
									_calendar.getTime()).toString();
						}
						params.add(new BasicNameValuePair("EndDate", EndDate));
						// The base address comes from the azurestring resource, and CallApi's
						// response text is parsed below.
						String jsonStr = com.CallApi(view.getResources().getString(
								R.string.azurestring)
								+ "/api/searchevent/", params);

						// The response must be a JSON object with a "CalenderEvent" array.
						// Anything else throws, and the catch below sends "0".
						JSONObject jsonObj = new JSONObject(jsonStr);
						JSONArray CalenderEvent = jsonObj
								.getJSONArray("CalenderEvent");
						String date = null;
						String dateTemplate1 = "dd MMMM, yyyy";
						for (int i = 0; i < CalenderEvent.length(); i++) {
							try {
								JSONObject c = CalenderEvent.getJSONObject(i);
								InboxData obj = new InboxData();
								obj.setMsgId(c.getString("EventId"));
								obj.setTitle(c.getString("Title"));
								obj.setWhere(c.getString("Wheres"));
								obj.setStartTime(c.getString("StartTime"));
								obj.setEndTime(c.getString("EndTime"));
								obj.setDetail(c.getString("Description"));
								// Dates arrive as "yyyy-MM-ddT00:00:00.000Z"; the suffix is
								// stripped and the rest is split on "-".
								// "2024-03-05T00:00:00.000Z" gives 2024, 03 and 05, shown as "05
								// March, 2024". With any other time part, the day keeps text such
								// as "05T...", parseInt throws, and the inner catch drops only
								// that event.
								date = c.getString("StartDate");
								String[] dateInString = date.replace(
										"T00:00:00.000Z", "").split("-");
								Calendar newDate = Calendar.getInstance();
								newDate.set(Integer.parseInt(dateInString[0]),
										Integer.parseInt(dateInString[1]) - 1,
										Integer.parseInt(dateInString[2]));
								obj.setFromDate(DateFormat.format(dateTemplate1,
										newDate.getTime()).toString());

								date = c.getString("EndDate");
								dateInString = date.replace("T00:00:00.000Z",
										"").split("-");
								newDate = Calendar.getInstance();
								newDate.set(Integer.parseInt(dateInString[0]),
										Integer.parseInt(dateInString[1]) - 1,
										Integer.parseInt(dateInString[2]));
								obj.setToDate(DateFormat.format(dateTemplate1,
										newDate.getTime()).toString());

								// Every event from the web search is marked unread ("0").
								obj.setIsRead("0");
								mItems.add(obj);
							} catch (Exception e) {
							}
						}
						threadMsg("1");
					} catch (Exception ex) {
						ex.printStackTrace();
						threadMsg("0");
					}
				}

				// The Handler is built while the Thread object is constructed, on the thread that
				// called filldetails. It is therefore bound to that thread's Looper, and
				// handleMessage runs there rather than on the worker. Called from onCreateView,
				// that is the main thread, where views may be changed.
				@SuppressLint("HandlerLeak")
				private final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						String aResponse = msg.getData().getString("message");
						if ((null != aResponse)) {
							// "1" means the search ran, and "0" that it failed, which shows the
							// error Toast.
							if (aResponse.equals("1")) {
								// An empty result shows the no-results panel instead; either way
								// the progress bar is hidden.
								if (mItems.size() > 0) {
									GvInboxMsg.setVisibility(View.VISIBLE);
									lmtLayout.setVisibility(View.GONE);
									GvInboxMsg.setAdapter(new eventsearchbind(
											view.getContext(), mItems,
											TextColor, LineColor));
									GvInboxMsg.setSmoothScrollbarEnabled(true);
									// Clicking a result opens a detail dialog filled from mItems
									// at the clicked position. The save button, the remember-me
									// box and its label are all hidden, so the dialog only
									// displays the event.
									GvInboxMsg
											.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												@SuppressLint("NewApi")
												public void onItemClick(
														AdapterView<?> parent,
														final View v,
														int position, long id) {
													try {
														final Dialog dialog = new Dialog(
																v.getContext());
														dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
														dialog.setContentView(R.layout.calendar_black_details);
														String OpenSansLight = "fonts/OpenSans-Light.ttf";
														Typeface TOpenSansLight = Typeface
																.createFromAsset(
																		getActivity()
																				.getAssets(),
																		OpenSansLight);
														TextView calendet = (TextView) dialog
																.findViewById(R.id.calendardetails);
														calendet.setTypeface(TOpenSansLight);
														TextView text = (TextView) dialog
																.findViewById(R.id.lblTitle);
														text.setTypeface(TOpenSansLight);
														text.setText(mItems.get(
																position)
																.getTitle());
														text.setTextColor(Color
																.parseColor(TextColor));
														TextView textDesc = (TextView) dialog
																.findViewById(R.id.lblCalDesc);
														textDesc.setTypeface(TOpenSansLight);
														textDesc.setTextColor(Color
																.parseColor(TextColor));
														textDesc.setText(mItems
																.get(position)
																.getDetail());

														TextView lblCalTime = (TextView) dialog
																.findViewById(R.id.lblCalTime);
														lblCalTime.setTextColor(Color
																.parseColor(TextColor));
														lblCalTime
																.setTypeface(TOpenSansLight);
														lblCalTime.setText(mItems
																.get(position)
																.getStartTime()
																+ " to "
																+ mItems.get(
																		position)
																		.getEndTime());

														TextView lblCalDate = (TextView) dialog
																.findViewById(R.id.lblCalDate);
														lblCalDate.setTextColor(Color
																.parseColor(TextColor));
														lblCalDate
																.setTypeface(TOpenSansLight);
														// The date label shows the event's end date
														// (getToDate), not its start date.
														lblCalDate.setText(mItems
																.get(position)
																.getToDate());

														TextView iblCalLoc = (TextView) dialog
																.findViewById(R.id.iblCalLoc);
														iblCalLoc.setTextColor(Color
																.parseColor(TextColor));
														iblCalLoc.setTypeface(TOpenSansLight);
														iblCalLoc.setText(mItems
																.get(position)
																.getWhere());
														RelativeLayout rel = (RelativeLayout) dialog
																.findViewById(R.id.calendarrelative);
														rel.setBackgroundColor(Color
																.parseColor(ActionBarCol));
														CheckBox chkAgree = (CheckBox) dialog
																.findViewById(R.id.chkAgree);
														chkAgree.setVisibility(View.GONE);
														ImageButton dialogButton = (ImageButton) dialog
																.findViewById(R.id.imgClose);
														// if button is clicked,
														// close the custom dialog
														dialogButton
																.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																		dialog.dismiss();
																	}
																});
														Button btnSave = (Button) dialog
																.findViewById(R.id.btnSave);
														// The ClipDrawable background is set and then at
														// once replaced by the buttonshapee resource. The
														// visible colour comes from tinting that resource's
														// GradientDrawable with TabColor. The cast needs
														// buttonshapee to inflate to a GradientDrawable;
														// otherwise the catch below prints the error and no
														// dialog shows.
														int sdk = android.os.Build.VERSION.SDK_INT;
														if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
															float[] roundedCorners = new float[] {
																	1, 1, 1, 1,
																	1, 1, 1, 1 };
															ShapeDrawable pgDrawable = new ShapeDrawable(
																	new RoundRectShape(
																			roundedCorners,
																			null,
																			null));
															pgDrawable
																	.getPaint()
																	.setColor(
																			Color.parseColor(TabColor));

															ClipDrawable progress = new ClipDrawable(
																	pgDrawable,
																	Gravity.LEFT,
																	ClipDrawable.HORIZONTAL);
															btnSave.setBackgroundDrawable(progress);
															btnSave.setBackgroundResource(R.drawable.buttonshapee);
															GradientDrawable shapeDrawable = (GradientDrawable) btnSave
																	.getBackground();
															shapeDrawable
																	.setColor(Color
																			.parseColor(TabColor));
														} else {
															float[] roundedCorners = new float[] {
																	1, 1, 1, 1,
																	1, 1, 1, 1 };
															ShapeDrawable pgDrawable = new ShapeDrawable(
																	new RoundRectShape(
																			roundedCorners,
																			null,
																			null));
															pgDrawable
																	.getPaint()
																	.setColor(
																			Color.parseColor(TabColor));

															ClipDrawable progress = new ClipDrawable(
																	pgDrawable,
																	Gravity.LEFT,
																	ClipDrawable.HORIZONTAL);
															btnSave.setBackground(progress);
															btnSave.setBackgroundResource(R.drawable.buttonshapee);
															GradientDrawable shapeDrawable = (GradientDrawable) btnSave
																	.getBackground();
															shapeDrawable
																	.setColor(Color
																			.parseColor(TabColor));
														}

														btnSave.setVisibility(View.GONE);
														TextView lblCalRemMe = (TextView) dialog
																.findViewById(R.id.lblCalRemMe);
														lblCalRemMe.setVisibility(View.GONE);
														dialog.show();
													} catch (Exception ex) {
														ex.printStackTrace();
													}
												}
											});

									progressBar.setVisibility(View.GONE);
								} else {
									progressBar.setVisibility(View.GONE);
									lmtLayout.setVisibility(View.VISIBLE);
									GvInboxMsg.setVisibility(View.GONE);
								}
							} else {
								progressBar.setVisibility(View.GONE);
								Toast.makeText(
										getActivity(),
										"An unexpected error has occurred. Please try again",
										Toast.LENGTH_LONG).show();
							}
						}
					}
				};

				// Wraps the status in a Bundle under "message", the key handleMessage reads, and
				// sends it to the handler. An empty status is never sent.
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
			// The method returns at once, and results arrive later through the handler.
			mSplashThread.start();

		} catch (Exception ex) {

}
	}

	/******************* Calendar Details ********************************/

	void FillCalDetails(final View view, final String TextColor,
			final String LineColor) {
		// Searches the local CalenderEvent table on a background thread. The worker turns the From
		// and To dates into a date window, clears mItems, fills it from the matching rows and
		// posts "1". The handler then binds the list or shows the no-results panel. OpenAddDailog
		// calls this again after a save so the list shows the change. If the worker throws,
		// nothing is posted and the list is left as it was.
		try {
			final ProgressBar progressBar = (ProgressBar) view
					.findViewById(R.id.progressBar1);
			final Thread mSplashThread = new Thread() {

				@SuppressLint("HandlerLeak")
				public void run() {
					try {
						Date currentTime = new Date();
						// sdf writes dates as "yyyy-MM-dd" with Locale.US, so the digits match
						// what SQLite's DATE() compares whatever the device locale.
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd", Locale.US);
						Calendar newDate = Calendar.getInstance();
						SimpleDateFormat dateFormatter = new SimpleDateFormat(
								"dd/MM/yyyy");

						Date date = null;
						try {
							// An empty FromDate adds no lower bound, and an empty or unparseable
							// ToDate leaves newDate1 as today, so without dates the filter is
							// "started on or before today".
							date = (Date) dateFormatter.parse(FromDate);
							SimpleDateFormat df = new SimpleDateFormat("yyyy");
							String years = df.format(date);
							df = new SimpleDateFormat("MM");
							String mm = df.format(date);
							df = new SimpleDateFormat("dd");
							String dd = df.format(date);
							// With FromDate "05/03/2024", newDate becomes 5 March 2024 and is
							// written into the query as "2024-03-05".
							newDate.set(Integer.parseInt(years),
									Integer.parseInt(mm) - 1,
									Integer.parseInt(dd));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						Calendar newDate1 = Calendar.getInstance();
						date = null;
						try {
							date = (Date) dateFormatter.parse(ToDate);
							SimpleDateFormat df = new SimpleDateFormat("yyyy");
							String years = df.format(date);
							df = new SimpleDateFormat("MM");
							String mm = df.format(date);
							df = new SimpleDateFormat("dd");
							String dd = df.format(date);
							newDate1.set(Integer.parseInt(years),
									Integer.parseInt(mm) - 1,
									Integer.parseInt(dd));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// Cleared here, inside the worker, so a repeat search after a save
						// replaces the list instead of adding to it.
						mItems.clear();
						// A row matches when SearchText appears in Title or Description and it
						// belongs to OrgId. Its StartDate must also fall on or before the To day
						// and, when FromDate is given, on or after the From day. SearchText goes
						// into the LIKE literal as it stands, relying on the quote doubling done
						// in onCreateView. For example, From "01/03/2024" and To "31/03/2024" give
						// DATE(StartDate) <= DATE('2024-03-31') and DATE(StartDate) >=
						// DATE('2024-03-01').
						Cursor cursor = DataBaseAdapter
								.getSqlQueryData(
										" SELECT * from CalenderEvent where (Title like '%"
												+ SearchText
												+ "%' or Description like '%"
												+ SearchText
												+ "%') and DATE(StartDate) <=  DATE('"
												+ sdf.format(newDate1.getTime())
												+ "')" + (FromDate.equals("") ? "" : " and DATE(StartDate) >=  DATE('"
												+ sdf.format(newDate.getTime()) + "')")
												+ " and OrgId=" + sqlLiteral(OrgId),
										null);

						if (cursor.getCount() > 0) {
							InboxData obj;
							do {
								obj = new InboxData();
								obj.setMsgId(cursor.getString(cursor
										.getColumnIndex("Pkid")));
								obj.setTitle(cursor.getString(cursor
										.getColumnIndex("Title")));
								// A Title that is null, "" or the text "null" is replaced with the
								// BillMonth column, so rows without a title still show a label.
								if (obj.getTitle() != null
										&& !obj.getTitle().equals("")
										&& !obj.getTitle().equals("null")) {
									obj.setTitle(cursor.getString(cursor
											.getColumnIndex("Title")));
								} else {
									obj.setTitle(cursor.getString(cursor
											.getColumnIndex("BillMonth")));
								}
								obj.setStartTime(cursor.getString(cursor
										.getColumnIndex("StartTime")));
								obj.setEndTime(cursor.getString(cursor
										.getColumnIndex("EndTime")));
								obj.setType(cursor.getString(cursor
										.getColumnIndex("Type")));
								obj.setIsRead("0");
								mItems.add(obj);

							} while (cursor.moveToNext());
						}
						threadMsg("1");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				// Bound to the creating thread's Looper, like the handler in filldetails. This one
				// ignores the message text and checks only mItems, and it binds the list through
				// calenderdetailsbind.
				@SuppressLint("HandlerLeak")
				private final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (mItems.size() > 0) {
							GvInboxMsg.setAdapter(new calenderdetailsbind(view
									.getContext(), mItems, TextColor, LineColor));
							GvInboxMsg
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@SuppressLint("NewApi")
										public void onItemClick(
												AdapterView<?> parent,
												View v, int position, long id) {
											try {
												// The row's closebtn tag is used as the event's
												// Pkid, and the stype tag picks the action. "1"
												// opens a detail dialog in which only remember-me
												// can be changed; anything else opens OpenAddDailog
												// to edit the row.
												final ImageButton imgc = ((ImageButton) v
														.findViewById(R.id.closebtn));
												TextView stype = ((TextView) v
														.findViewById(R.id.stype));
												if (stype.getTag().toString()
														.equals("1")) {
													// Reads the row afresh from the table rather than
													// from mItems, so the dialog can show Description,
													// StartDate, Wheres and Rememberme, which the local
													// list items do not hold.
													Cursor cursor = DataBaseAdapter
															.getSqlQueryData(
																	" SELECT * from CalenderEvent where  Pkid =  "
																			+ sqlLiteral(imgc.getTag()
																					.toString()),
																	null);
													if (cursor.getCount() > 0) {
														final Dialog dialog = new Dialog(
																v.getContext());
														dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
														dialog.setContentView(R.layout.calendar_black_details);
														String OpenSansLight = "fonts/OpenSans-Light.ttf";
														Typeface TOpenSansLight = Typeface
																.createFromAsset(
																		getActivity()
																				.getAssets(),
																		OpenSansLight);
														TextView calendet = (TextView) dialog
																.findViewById(R.id.calendardetails);
														calendet.setTypeface(TOpenSansLight);
														TextView text = (TextView) dialog
																.findViewById(R.id.lblTitle);
														text.setTypeface(TOpenSansLight);
														text.setText(cursor.getString(cursor
																.getColumnIndex("Title")));
														text.setTextColor(Color
																.parseColor(TextColor));

														TextView textDesc = (TextView) dialog
																.findViewById(R.id.lblCalDesc);
														textDesc.setTextColor(Color
																.parseColor(TextColor));
														textDesc.setTypeface(TOpenSansLight);
														textDesc.setText(cursor.getString(cursor
																.getColumnIndex("Description")));

														TextView lblCalTime = (TextView) dialog
																.findViewById(R.id.lblCalTime);
														lblCalTime.setTextColor(Color
																.parseColor(TextColor));
														lblCalTime
																.setTypeface(TOpenSansLight);
														lblCalTime.setText(cursor.getString(cursor
																.getColumnIndex("StartTime"))
																+ " to "
																+ cursor.getString(cursor
																		.getColumnIndex("EndTime")));

														TextView lblCalDate = (TextView) dialog
																.findViewById(R.id.lblCalDate);
														lblCalDate.setTextColor(Color
																.parseColor(TextColor));
														lblCalDate
																.setTypeface(TOpenSansLight);
														// The date label shows the raw StartDate text as
														// stored, for example "yyyy-MM-dd" for events saved
														// by OpenAddDailog.
														lblCalDate.setText(cursor.getString(cursor
																.getColumnIndex("StartDate")));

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
														lblCalRemMe
																.setTextColor(Color
																		.parseColor(TextColor));
														RelativeLayout rel = (RelativeLayout) dialog
																.findViewById(R.id.calendarrelative);
														rel.setBackgroundColor(Color
																.parseColor(ActionBarCol));
														final CheckBox chkAgree = (CheckBox) dialog
																.findViewById(R.id.chkAgree);
														chkAgree.setTypeface(TOpenSansLight);
														// Rememberme is stored as the text "1" or "0", and
														// anything but "1" leaves the box unchecked. A null
														// value throws and is caught below, so no dialog
														// shows.
														if (cursor.getString(
																cursor.getColumnIndex("Rememberme"))
																.equals("1")) {
															chkAgree.setChecked(true);
														} else {
															chkAgree.setChecked(false);
														}
														ImageButton dialogButton = (ImageButton) dialog
																.findViewById(R.id.imgClose);
														// if button is clicked,
														// close the custom
														// dialog
														dialogButton
																.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																		dialog.dismiss();
																	}
																});
														Button btnSave = (Button) dialog
																.findViewById(R.id.btnSave);
														int sdk = android.os.Build.VERSION.SDK_INT;
														if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
															float[] roundedCorners = new float[] {
																	1, 1, 1, 1,
																	1, 1, 1, 1 };
															ShapeDrawable pgDrawable = new ShapeDrawable(
																	new RoundRectShape(
																			roundedCorners,
																			null,
																			null));
															pgDrawable
																	.getPaint()
																	.setColor(
																			Color.parseColor(TabColor));

															ClipDrawable progress = new ClipDrawable(
																	pgDrawable,
																	Gravity.LEFT,
																	ClipDrawable.HORIZONTAL);
															btnSave.setBackgroundDrawable(progress);
															btnSave.setBackgroundResource(R.drawable.buttonshapee);
															GradientDrawable shapeDrawable = (GradientDrawable) btnSave
																	.getBackground();
															shapeDrawable
																	.setColor(Color
																			.parseColor(TabColor));
														} else {
															float[] roundedCorners = new float[] {
																	1, 1, 1, 1,
																	1, 1, 1, 1 };
															ShapeDrawable pgDrawable = new ShapeDrawable(
																	new RoundRectShape(
																			roundedCorners,
																			null,
																			null));
															pgDrawable
																	.getPaint()
																	.setColor(
																			Color.parseColor(TabColor));

															ClipDrawable progress = new ClipDrawable(
																	pgDrawable,
																	Gravity.LEFT,
																	ClipDrawable.HORIZONTAL);
															btnSave.setBackground(progress);
															btnSave.setBackgroundResource(R.drawable.buttonshapee);
															GradientDrawable shapeDrawable = (GradientDrawable) btnSave
																	.getBackground();
															shapeDrawable
																	.setColor(Color
																			.parseColor(TabColor));
															btnSave.setHeight(70);
														}

														// Saving writes only Rememberme for the clicked
														// Pkid, 1 when checked and 0 otherwise, then closes
														// the dialog. The statement goes through
														// getSqlQueryData, and getCount is read before
														// close. For an Android SQLite query cursor, that
														// first read is what runs the statement.
														btnSave.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																if (chkAgree
																		.isChecked()) {
																	Cursor cursorD = DataBaseAdapter
																			.getSqlQueryData(
																					" update CalenderEvent set Rememberme=1 where  Pkid =  "
																							+ sqlLiteral(imgc.getTag()
																									.toString()),
																					null);
																	cursorD.getCount();
																	cursorD.close();
																	dialog.dismiss();
																} else {
																	Cursor cursorD = DataBaseAdapter
																			.getSqlQueryData(
																					" update CalenderEvent set Rememberme=0 where  Pkid =  "
																							+ sqlLiteral(imgc.getTag()
																									.toString()),
																					null);
																	cursorD.getCount();
																	cursorD.close();
																	dialog.dismiss();
																}
															}
														});
														dialog.show();
													}
												} else {
													// Opens the editor prefilled from that Pkid. The
													// state kept from onCreateView lets it re-attach any
													// pickers the FragmentManager restored.
													OpenAddDailog(
															view,
															savedInstanceStates,
															imgc.getTag()
																	.toString());
												}
											} catch (Exception ex) {
												ex.printStackTrace();
											}
										}

									});
							progressBar.setVisibility(View.GONE);

						} else {
							// Nothing matched, so the list is hidden and the no-results panel
							// shown.
							progressBar.setVisibility(View.GONE);
							lmtLayout.setVisibility(View.VISIBLE);
							GvInboxMsg.setVisibility(View.GONE);
						}
					}
				};

				// Same contract as the threadMsg in filldetails, but this worker only ever posts
				// "1".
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

		} catch (Exception ex) {
			
		}

	}

	/**
	 * Shows the add/update dialog for a CalenderEvent row. pkid "0" means a new event, and any
	 * other value loads that row into the fields. The date and time fields open picker fragments,
	 * whose callbacks fill the fields through the fragment fields set below. Save checks the input
	 * in a fixed order and stops at the first problem with a Toast. Otherwise it inserts or
	 * updates the row and reruns FillCalDetails.
	 */
	@SuppressLint("NewApi")
	void OpenAddDailog(final View vf, Bundle savedInstanceState, final String pkid) {

		final Dialog dialog = new Dialog(vf.getContext());
		try {

			// Detect starts at 0, so a time confirmed before any time field is touched goes to the
			// end-time field.
			Detect = 0;
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.addcalenderevent);

			// One stroked rectangle in TabColor, 2px wide, is shared as the border of all seven
			// text fields.
			ShapeDrawable mDrawable = new ShapeDrawable(new RectShape());
			mDrawable.getPaint().setColor(Color.parseColor(TabColor));
			mDrawable.getPaint().setStyle(Paint.Style.STROKE);
			mDrawable.getPaint().setStrokeWidth(2.0f);
			mDrawable.getPaint().setAntiAlias(true);

			String OpenSansLight = "fonts/OpenSans-Regular.ttf";
			Typeface TOpenSansLight = Typeface.createFromAsset(getActivity()
					.getAssets(), OpenSansLight);

			// Both pickers open on the current date and time. The same two picker objects serve
			// the From and To fields, told apart by their tag and by Detect.
			final Calendar newCalendar = Calendar.getInstance();
			final DatePickerDialog datePickerDialog = DatePickerDialog
					.newInstance(this, newCalendar.get(Calendar.YEAR),
							newCalendar.get(Calendar.MONTH),
							newCalendar.get(Calendar.DAY_OF_MONTH), false);

			final TimePickerDialog timePickerDialog = TimePickerDialog
					.newInstance(EventSearch.this,
							newCalendar.get(Calendar.HOUR_OF_DAY),
							newCalendar.get(Calendar.MINUTE), false, false);

			// After recreation, the FragmentManager may still hold pickers shown earlier under
			// these tags. Each one found gets this fragment as its listener again, so its result
			// still reaches onDateSet or onTimeSet.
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
			
			Spinner Orgsp = (Spinner) dialog.findViewById(R.id.spnSerices);
			Orgsp.setVisibility(View.GONE);

			final EditText txtDFrom = (EditText) dialog
					.findViewById(R.id.txtDFrom);
			txtDFrom.setTypeface(TOpenSansLight);
			txtDFrom.setTextColor(Color.parseColor(TextColor));
			final EditText txtDTo = (EditText) dialog.findViewById(R.id.txtDTo);
			txtDTo.setTypeface(TOpenSansLight);
			txtDTo.setTextColor(Color.parseColor(TextColor));
			final EditText txtDTimes = (EditText) dialog
					.findViewById(R.id.txtDTime);
			txtDTimes.setTypeface(TOpenSansLight);
			txtDTimes.setTextColor(Color.parseColor(TextColor));
			final EditText txtDTimeTs = (EditText) dialog
					.findViewById(R.id.txtTTime);
			txtDTimeTs.setTextColor(Color.parseColor(TextColor));
			txtDTimeTs.setTypeface(TOpenSansLight);
			TextView lblTitle = (TextView) dialog.findViewById(R.id.lblTitle);
			lblTitle.setTypeface(TOpenSansLight);
			Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
			btnSave.setTypeface(TOpenSansLight);

			final EditText txtWhat = (EditText) dialog
					.findViewById(R.id.txtWhat);
			txtWhat.setTypeface(TOpenSansLight);
			txtWhat.setTextColor(Color.parseColor(TextColor));
			final EditText txtDesc = (EditText) dialog
					.findViewById(R.id.txtDesc);
			txtDesc.setTypeface(TOpenSansLight);
			txtDesc.setTextColor(Color.parseColor(TextColor));
			final EditText txtwhere = (EditText) dialog
					.findViewById(R.id.txtwhere);
			txtwhere.setTextColor(Color.parseColor(TextColor));
			txtwhere.setTypeface(TOpenSansLight);
			txtwhere.setTextColor(Color.parseColor(TextColor));
			RelativeLayout rel = (RelativeLayout) dialog
					.findViewById(R.id.reltopheader);
			rel.setBackgroundColor(Color.parseColor(ActionBarCol));
			final CheckBox chkAgree = (CheckBox) dialog
					.findViewById(R.id.chkAgree);
			chkAgree.setTypeface(TOpenSansLight);

			TextView lblCalRemMe = (TextView) dialog
					.findViewById(R.id.lblCalRemMe);
			// Both branches give the fields the shared border and give the save button the
			// buttonshapee shape tinted with TabColor. As in the detail dialogs, only the last
			// background set on the button remains.
			int sdk = android.os.Build.VERSION.SDK_INT;
			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				txtDTo.setBackgroundDrawable(mDrawable);
				txtDFrom.setBackgroundDrawable(mDrawable);
				txtDTimes.setBackgroundDrawable(mDrawable);
				txtDTimeTs.setBackgroundDrawable(mDrawable);
				txtwhere.setBackground(mDrawable);
				txtDesc.setBackground(mDrawable);
				txtWhat.setBackground(mDrawable);
				float[] roundedCorners = new float[] { 1, 1, 1, 1, 1, 1, 1, 1 };
				ShapeDrawable pgDrawable = new ShapeDrawable(
						new RoundRectShape(roundedCorners, null, null));
				pgDrawable.getPaint().setColor(Color.parseColor(TabColor));

				ClipDrawable progress = new ClipDrawable(pgDrawable,
						Gravity.LEFT, ClipDrawable.HORIZONTAL);
				btnSave.setBackground(progress);
				btnSave.setBackgroundResource(R.drawable.buttonshapee);
				GradientDrawable shapeDrawable = (GradientDrawable) btnSave
						.getBackground();
				shapeDrawable.setColor(Color.parseColor(TabColor));
			} else {

				txtDTo.setBackground(mDrawable);
				txtDFrom.setBackground(mDrawable);
				txtDTimes.setBackground(mDrawable);
				txtDTimeTs.setBackground(mDrawable);
				txtwhere.setBackground(mDrawable);
				txtDesc.setBackground(mDrawable);
				txtWhat.setBackground(mDrawable);
				float[] roundedCorners = new float[] { 1, 1, 1, 1, 1, 1, 1, 1 };
				ShapeDrawable pgDrawable = new ShapeDrawable(
						new RoundRectShape(roundedCorners, null, null));
				pgDrawable.getPaint().setColor(Color.parseColor(TabColor));

				ClipDrawable progress = new ClipDrawable(pgDrawable,
						Gravity.LEFT, ClipDrawable.HORIZONTAL);
				btnSave.setBackground(progress);
				btnSave.setBackgroundResource(R.drawable.buttonshapee);
				GradientDrawable shapeDrawable = (GradientDrawable) btnSave
						.getBackground();
				shapeDrawable.setColor(Color.parseColor(TabColor));
			}
			lblCalRemMe.setTextColor(Color.parseColor(TextColor));
			// With a real Pkid the dialog switches to update mode. If no row has that Pkid, the
			// fields stay empty and the dialog keeps its add labels.
			if (!pkid.equals("0")) {

				Cursor cursor = DataBaseAdapter.getSqlQueryData(
						" SELECT * from CalenderEvent where  Pkid =  " + sqlLiteral(pkid),
						null);
				if (cursor.getCount() > 0) {
					btnSave.setText("Update");
					lblTitle.setText("Update an event");
					txtWhat.setText(cursor.getString(cursor
							.getColumnIndex("Title")));
					txtDesc.setText(cursor.getString(cursor
							.getColumnIndex("Description")));

					txtDTimes.setText(cursor.getString(cursor
							.getColumnIndex("StartTime")));
					txtDTimeTs.setText(cursor.getString(cursor
							.getColumnIndex("EndTime")));
					// Stored dates are "yyyy-MM-dd" and the fields show "dd/MM/yyyy", so
					// "2024-03-05" becomes "05/03/2024". sdf uses Locale.US so the digits are
					// ASCII.
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",
							Locale.US);
					SimpleDateFormat dateFormatter = new SimpleDateFormat(
							"yyyy-MM-dd");

					Calendar newDate = Calendar.getInstance();
					Date Dates = (Date) dateFormatter.parse(cursor
							.getString(cursor.getColumnIndex("StartDate")));
					SimpleDateFormat df = new SimpleDateFormat("yyyy");
					String years = df.format(Dates);
					df = new SimpleDateFormat("MM");
					String mm = df.format(Dates);
					df = new SimpleDateFormat("dd");
					String dd = df.format(Dates);
					newDate.set(Integer.parseInt(years),
							Integer.parseInt(mm) - 1, Integer.parseInt(dd));
					txtDFrom.setText(sdf.format(newDate.getTime()));
					
					Dates = (Date) dateFormatter.parse(cursor.getString(cursor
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
					// The stored times are the "hh : mm a" text that onTimeSet writes, such as "02
					// : 30 PM". Each is joined to a date only so convertampmto24hrs can parse it,
					// which gives TimeF "14:30". The result keeps only hour and minute, so the
					// joined date does not matter.
					TimeF = convertampmto24hrs(sdf.format(Long.valueOf(Dates.getTime()))+" "+cursor.getString(cursor
							.getColumnIndex("StartTime")));
					TimeT = convertampmto24hrs(sdf.format(Long.valueOf(Dates.getTime()))+" "+cursor.getString(cursor
							.getColumnIndex("EndTime")));

					if (cursor.getString(cursor.getColumnIndex("Rememberme"))
							.equals("1")) {
						chkAgree.setChecked(true);
					} else {
						chkAgree.setChecked(false);
					}
				}
			}
			/**************************
			 * Calender From Select *
			 **************************/

			FromTDate = txtDFrom;
			ToTDate = txtDTo;
			txtDTime = txtDTimes;
			txtTTime = txtDTimeTs;
			ImageView ShowFCal = (ImageView) dialog.findViewById(R.id.ShowFCal);
			ShowFCal.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Hides the keyboard before the picker opens, since the date is taken from the
					// picker.
					InputMethodManager im = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(txtDFrom.getWindowToken(), 0);
					// The year range is today's year plus or minus 20, capped at 2036 so that the
					// picker opens: it throws for a last year past 2037, and its message asks for one
					// below 2037. For example, in 2024 it runs from 2004 to 2036.
					datePickerDialog.setYearRange(
							newCalendar.get(Calendar.YEAR) - 20,
							Math.min(newCalendar.get(Calendar.YEAR) + 20, 2036));
					datePickerDialog.show(getActivity()
							.getSupportFragmentManager(), "Fdatepicker");

				}

			});

			// Focusing the field opens the picker as well, so it appears on tap as well as from
			// the calendar icon. The keyboard is asked to show with SHOW_IMPLICIT.
			txtDFrom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
			/******************************
			 * Calender To Date Selecter *
			 ******************************/
			ImageView ShowTCal = (ImageView) dialog.findViewById(R.id.ShowTCal);
			ShowTCal.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					InputMethodManager im = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(txtDTo.getWindowToken(), 0);
					// Same capped year range as the From picker; the tag "Tdatepicker" routes the
					// result to the To field.
					datePickerDialog.setYearRange(
							newCalendar.get(Calendar.YEAR) - 20,
							Math.min(newCalendar.get(Calendar.YEAR) + 20, 2036));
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
						datePickerDialog.setYearRange(
								newCalendar.get(Calendar.YEAR) - 20,
								Math.min(newCalendar.get(Calendar.YEAR) + 20, 2036));
						datePickerDialog.show(getActivity()
								.getSupportFragmentManager(), "Tdatepicker");

					}
				}

			});

			/*****************************
			 * From Event Date and time *
			 ****************************/

			ImageView TFDTime = (ImageView) dialog.findViewById(R.id.TFDTime);
			TFDTime.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					timePickerDialog.show(getActivity()
							.getSupportFragmentManager(), "Ftimepicker");
					// Detect is set after show, but it is read only when the user confirms a time,
					// so it is in place by then.
					Detect = 1;
				}
			});

			// Focusing the start-time field opens the picker under "Ftimepicker" and sets Detect
			// to 1, just like the clock icon.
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
			/** To Event Date and time **/
			ImageView TTDTime = (ImageView) dialog.findViewById(R.id.TTDTime);
			TTDTime.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					InputMethodManager im = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(txtDTimeTs.getWindowToken(), 0);
					timePickerDialog.show(getActivity()
							.getSupportFragmentManager(), "Ttimepicker");
					// Detect 2 sends the picked time to the end-time field and TimeT.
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
			// if button is clicked, close the custom dialog
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// setHeight takes pixels, so the button is 70px tall whatever the screen density.
			btnSave.setHeight(70);
			btnSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The fields are looked up again from the dialog; they are the same views as
					// the final locals above.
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
					// Checks run in this order: What, Description, From, To, date formats, From
					// not after To, start time, end time, start before end, Where. The first
					// failure shows its Toast and nothing is saved.
					if (!txtWhat.getText().toString().equals("")) {
						if (!txtDesc.getText().toString().equals("")) {
							if (!txtDFrom.getText().toString().equals("")) {

								if (!txtDTo.getText().toString().equals("")) {
									// The dates are "dd/MM/yyyy" text split on "/" into day, month
									// and year; text typed in any other form is refused.
									if (!txtDFrom.getText().toString().matches("\\d+/\\d+/\\d+")
											|| !txtDTo.getText().toString().matches("\\d+/\\d+/\\d+")) {
										Toast.makeText(v.getContext(), "Please select a date range", Toast.LENGTH_LONG).show();
										return;
									}
									// "05/03/2024" splits to [05, 03, 2024]. Index 2 is the year,
									// 1 the month (minus one for Calendar) and 0 the day, with the
									// time set to 00:00:00.
									String[] separated = txtDFrom.getText()
											.toString().split("/");
									Calendar FnewDate = Calendar.getInstance();
									SimpleDateFormat df = new SimpleDateFormat(
											"dd/MM/yyyy", Locale.US);
									FnewDate.set(Integer
											.parseInt(separated[2]), Integer
											.parseInt(separated[1]) - 1, Integer
											.parseInt(separated[0]), 0, 0, 0);
									// df re-parses the formatted text, giving local midnight of that
									// day. Date-only comparisons therefore ignore the time of day.
									Date Fdate = df.parse(df.format(FnewDate
											.getTime()), new ParsePosition(0));
									separated = txtDTo.getText().toString()
											.split("/");
									Calendar TnewDate = Calendar.getInstance();
									TnewDate.set(Integer
											.parseInt(separated[2]), Integer
											.parseInt(separated[1]) - 1, Integer
											.parseInt(separated[0]), 0, 0, 0);

									Date Tdate = df.parse(df.format(TnewDate
											.getTime()), new ParsePosition(0));
									// Fdate on or before Tdate passes, so a one-day event with
									// equal dates is allowed.
									if (Fdate.before(Tdate)
											|| Fdate.compareTo(Tdate) == 0) {
										// TimeF and TimeT are the 24-hour "H:m" values set by
										// onTimeSet or loaded for an existing event. "" means the
										// stored time text could not be converted.
										if (!TimeF.equals("")) {
											SimpleDateFormat dfT = new SimpleDateFormat(
													"dd/MM/yyyy HH:mm",
													Locale.US);
											Calendar FnewDateF = Calendar
													.getInstance();
											// Both times are combined with the To date parts still
											// held in separated, so the check compares only the
											// times. A start of 09:00 and an end of 08:30 are
											// refused even when the From and To days differ.
											String[] separatedTF = TimeF
													.split(":");
											FnewDateF.set(
													Integer.parseInt(separated[2]),
													Integer.parseInt(separated[1]) - 1,
													Integer.parseInt(separated[0]),
													Integer.parseInt(separatedTF[0]),
													Integer.parseInt(separatedTF[1]));
											Date FTdate = new Date(
													dfT.format(FnewDateF
															.getTime()));
											if (!TimeT.equals("")) {
												Calendar FnewDateT = Calendar
														.getInstance();
												separatedTF = TimeT.split(":");
												FnewDateT.set(
														Integer.parseInt(separated[2]),
														Integer.parseInt(separated[1]) - 1,
														Integer.parseInt(separated[0]),
														Integer.parseInt(separatedTF[0]),
														Integer.parseInt(separatedTF[1]));
												Date TTdate = new Date(
														dfT.format(FnewDateT
																.getTime()));
												// before() is strict, so a start time equal to the
												// end time is refused as well.
												if (FTdate.before(TTdate)) {

													if (!txtwhere.getText()
															.toString()
															.equals("")) {

														String date = txtDFrom
																.getText()
																.toString();
														SimpleDateFormat sdf = new SimpleDateFormat(
																"yyyy-MM-dd",
																Locale.US);
														// The "T00:00:00.000Z" replace has no effect here,
														// because the format check above allows only digits
														// and slashes. The split gives day, month and year,
														// rebuilt as "yyyy-MM-dd" for storage. If parsing
														// fails, the date stays at the current moment.
														String[] dateInString = date
																.replace(
																		"T00:00:00.000Z",
																		"")
																.split("/");

														Date Sdates = new Date();
														try {
															Sdates = sdf.parse(dateInString[2] + "-"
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
															Edates = sdf.parse(dateInString[2] + "-"
																	+ dateInString[1]
																	+ "-"
																	+ dateInString[0]);
														} catch (ParseException e) {
															e.printStackTrace();
														}

														// The row stores dates as "yyyy-MM-dd" and times as
														// the "hh : mm a" text shown in the fields. It also
														// stores Type "2", EventId "0" and Rememberme "1" or
														// "0".
														ContentValues Values = new ContentValues();
														Values.put("EventId", "0");
														Values.put("OrgId", OrgId);
														Values.put("Title",
																txtWhat.getText()
																		.toString());
														Values.put("Description",
																txtDesc.getText()
																		.toString());
														Values.put("Wheres",
																txtwhere.getText()
																		.toString());
														Values.put("StartDate",
																sdf.format(Long.valueOf(Sdates.getTime())));
														Values.put("EndDate",
																sdf.format(Long.valueOf(Edates.getTime())));
														Values.put("StartTime",
																txtDTime.getText()
																		.toString());
														Values.put("EndTime", txtTTime
																.getText().toString());
														Values.put("Type", "2");
														if (chkAgree.isChecked()) {
															Values.put(
																	"Rememberme",
																	"1");
														} else {
															Values.put(
																	"Rememberme",
																	"0");
														}
														// Inserts for a new event (pkid "0"), otherwise
														// updates the row whose Pkid matches. Both paths
														// rerun FillCalDetails so the list shows the change.
														if (pkid.equals("0")) {
															DataBaseAdapter
																	.insertEntry(
																			"CalenderEvent",
																			Values);
															Values.clear();

															dialog.dismiss();
															
															FillCalDetails(
																	vf,
																	TextColor,
																	LineColor);
															Toast.makeText(v.getContext(),
																			  "Event created",
																			  Toast.LENGTH_LONG)
																			  .show();
														} else {

															String[] updatev = new String[] { pkid };
															DataBaseAdapter
																	.updateEntry(
																			"CalenderEvent",
																			Values,
																			"Pkid = ?",
																			updatev);

															FillCalDetails(
																	vf,
																	TextColor,
																	LineColor);

															Toast.makeText(v.getContext(),
																			  "Event Updated ",
																			  Toast.LENGTH_LONG)
																			  .show();
															dialog.dismiss();
														}
													} else {
														Toast.makeText(
																		v.getContext(),
																		"Please enter Where", 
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
				}
			});
			// Shown only after every listener is wired. An exception before this point is printed
			// and no dialog appears.
			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Turns a value into an SQL literal: null becomes the keyword null, and anything else is
	 * quoted by sqlEscapeString with inner quotes doubled, so "Bob's" becomes 'Bob''s'. It is used
	 * for each value put straight into a query in this class except SearchText.
	 */
	private static String sqlLiteral(String value)
	{
		return value == null ? "null" : DatabaseUtils.sqlEscapeString(value);
	}
	/**
	 * Parses "dd/MM/yyyy hh : mm a" text, the form onTimeSet writes after a date, and returns hour
	 * and minute as unpadded "H:m". "05/03/2024 02 : 05 PM" gives "14:5", and "12 : 30 AM" gives
	 * "0:30". Text in any other form returns "".
	 */
	private String convertampmto24hrs(String Date1)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh : mm a",
				Locale.US);
		Date testDate;
		String t = "";
		try
		{
			testDate = sdf.parse(Date1);
			t =testDate.getHours()+":"+ testDate.getMinutes();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return t;
	}
	/**
	 * Writes the picked day as "dd/MM/yyyy" into the From field when the picker was shown with tag
	 * "Fdatepicker", and into the To field otherwise. month is zero-based, as Calendar expects:
	 * year 2024, month 2, day 5 gives "05/03/2024".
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
	 * Stores the time as unpadded 24-hour "H:m" in TimeF when Detect is 1 and in TimeT otherwise,
	 * then shows it in 12-hour "hh : mm a" form. Hour 0 shows as 12 AM, 12 as 12 PM and 13 to 23
	 * as 1 to 11 PM. So 0:05 gives TimeF "0:5" and "12 : 05 AM", and 13:30 gives "13:30" and "01 :
	 * 30 PM". The shown text matches the pattern convertampmto24hrs parses.
	 */
	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		String AM_PM;
		String h, m;
		if (Detect == 1) {
			TimeF = Integer.toString(hourOfDay) + ":"
					+ Integer.toString(minute);
			if (hourOfDay == 0) {
				AM_PM = "AM";
				hourOfDay = hourOfDay + 12;
			} else if (hourOfDay == 12) {
				AM_PM = "PM";
			} else if (hourOfDay > 12) {
				hourOfDay = hourOfDay - 12;
				AM_PM = "PM";
			} else {
				AM_PM = "AM";
			}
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
			txtDTime.setText(h + " : " + m + " " + AM_PM);
		} else {
			TimeT = Integer.toString(hourOfDay) + ":"
					+ Integer.toString(minute);
			if (hourOfDay == 0) {
				AM_PM = "AM";
				hourOfDay = hourOfDay + 12;
			} else if (hourOfDay == 12) {
				AM_PM = "PM";
			} else if (hourOfDay > 12) {
				hourOfDay = hourOfDay - 12;
				AM_PM = "PM";
			} else {
				AM_PM = "AM";
			}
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
			txtTTime.setText(h + " : " + m + " " + AM_PM);
		}
	}
	/**
	 * Runs after onCreateView, so TabSColor is already loaded when it colours the status bar. On
	 * Lollipop and later, the window fills the screen and draws the system bar backgrounds itself.
	 * The translucent status flag is cleared there because setStatusBarColor needs that. Earlier
	 * versions keep the dialog's default size.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);

	    if (getDialog() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
	    {
	            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	            getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
	            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	            getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
	    }
	   
	}
}
