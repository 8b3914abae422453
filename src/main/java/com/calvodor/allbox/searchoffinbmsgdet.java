/*
 * Shows one inbox message or calendar event in a full-screen dialog, with colours taken from the
 * sending organisation. onCreateView reads the message keys from the arguments Bundle and opens
 * the database adapter. It then fills four colour strings from OrgColorPanel, falling back to
 * DefaultColor, paints the header and divider lines, and fills the text fields from InboxMessage
 * or CalenderEvent depending on MessageType. The colour fields are shared state. onActivityCreated
 * runs after onCreateView and reads TabSColor for the status bar, as does the back button, so
 * onCreateView must have filled them before either runs.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The constructor taking messageconst only stores it in msg1; what the dialog shows comes from the
 * arguments Bundle in both cases.
 */
public class searchoffinbmsgdet extends android.support.v4.app.DialogFragment {

	/**
	 * Opened in onCreateView and used by every query this dialog runs.
	 */
	DataBaseAdapter DataBaseAdapter;
	/**
	 * Filled from the arguments in onCreateView; each stays "" when its argument is empty.
	 */
	String MessageId, MessageType, OrgId, SubType;
	Globledec gdc;
	/**
	 * Colour strings passed to Color.parseColor; Type 4, 2, 3 and 5 rows of OrgColorPanel, or
	 * DefaultColor, fill them in onCreateView before any view is painted.
	 */
	String TextColor = "", LineColor = "", TabColor = "", TabSColor = "";
	messageconst msg1;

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
		getDialog();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only from API 21 can the window draw system bar backgrounds and take a status bar
		// colour. The window is stretched to full screen and the status bar gets TabSColor, which
		// onCreateView has already resolved by this point.
		if ((getDialog() != null) && Build.VERSION.SDK_INT >= 21) {
			getDialog().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getDialog().getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;

			getDialog().getWindow().setLayout(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			getDialog().getWindow().setStatusBarColor(
					Color.parseColor(TabSColor));
		}

	}

	/**
	 * Keeps the given message object in msg1; no other step of the dialog depends on it.
	 */
	searchoffinbmsgdet(messageconst msg) {
		msg1 = msg;
	}

	/** The system recreates the dialog through this constructor. */
	public searchoffinbmsgdet() {
	}

	/**
	 * Builds the whole detail view in a fixed order: header height, argument values, colours,
	 * static styling, and finally the content for the message type. The colours must be known
	 * before any parseColor call below.
	 */
	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.messagedetails, container, false);
		// Any failure while sizing the header is swallowed, so the rest of the view still builds
		// with the header at its layout size.
		try {
			// Calculate ActionBar height
			TypedArray styledAttributes = view.getContext().getTheme()
					.obtainStyledAttributes(
							new int[] { android.R.attr.actionBarSize });
			// getDimension returns the default 0 when the theme lacks actionBarSize, which would
			// make the header zero pixels tall.
			int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
			styledAttributes.recycle();

			LinearLayout linTopHeader = (LinearLayout) view
					.findViewById(R.id.linTopHeader);
			linTopHeader.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, mActionBarSize);
			linTopHeader.setLayoutParams(layoutParams);

		} catch (Exception e) {

		}

		// Reset first so that every later equals() check works on a non-null string, even when no
		// arguments were passed.
		SubType = "";
		OrgId = "";
		MessageType = "";
		MessageId = "";
		Bundle argsM = this.getArguments();

		DataBaseAdapter = new DataBaseAdapter(view.getContext(), "");
		DataBaseAdapter = DataBaseAdapter.open();

		// The other keys are read only when MessageId is present, and their values are compared
		// with equals(). OrgId, MessageType and SubType must therefore be present alongside
		// MessageId.
		if (argsM != null) {
			if (argsM.getString("MessageId") != null) {
				if (!argsM.getString("OrgId").equals("")) {
					OrgId = argsM.getString("OrgId");
				}

				if (!argsM.getString("MessageId").equals("")) {
					MessageId = argsM.getString("MessageId");
				}

				if (!argsM.getString("MessageType").equals("")) {
					MessageType = argsM.getString("MessageType");
				}

				if (!argsM.getString("MessageType").equals("")) {
					OrgId = argsM.getString("OrgId");
				}

				if (!argsM.getString("SubType").equals("")) {
					SubType = argsM.getString("SubType");
				}

			}
		}
		Cursor cursor;

		// The organisation colours apply only when OrgColorPanel has rows for this OrgId.
		// The first DefaultColor row fills each colour still empty. OrgId is put straight into
		// the SQL text, so it must be numeric text; when empty, the clause reads "OrgId=" and the
		// query cannot run.
		if (DataBaseAdapter.getSqlQueryData(
				" SELECT * from OrgColorPanel where OrgId=" + OrgId, null)
				.getCount() > 0) {

			// Each Type number picks one colour slot: 4 is text, 2 is the tab, 3 is the selected
			// tab and status bar, and 5 is the divider lines. A missing Type leaves that slot as
			// "" for the default below.
			cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from OrgColorPanel where OrgId=" + OrgId
							+ " and Type=4", null);
			if (cursor.getCount() > 0)
				TextColor = cursor.getString(cursor.getColumnIndex("Color"));

			cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from OrgColorPanel where OrgId=" + OrgId
							+ " and Type=2", null);
			if (cursor.getCount() > 0)
				TabColor = cursor.getString(cursor.getColumnIndex("Color"));

			cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from OrgColorPanel where OrgId=" + OrgId
							+ " and Type=3", null);
			if (cursor.getCount() > 0)
				TabSColor = cursor.getString(cursor.getColumnIndex("Color"));

			cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from OrgColorPanel where OrgId=" + OrgId
							+ " and Type=5", null);
			if (cursor.getCount() > 0)
				LineColor = cursor.getString(cursor.getColumnIndex("Color"));

		}
		// Any slot still empty is taken from the first DefaultColor row, whether the organisation
		// had no panel rows or lacked that one Type; slots already filled are kept. For example,
		// an organisation with only Type 2 and Type 4 rows keeps its tab and text colours and
		// takes TabSColor and LineColor from the defaults.
		if (TabColor.equals("") || TabSColor.equals("") || LineColor.equals("")
				|| TextColor.equals("")) {

			cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from DefaultColor ", null);

			// parseColor needs a real colour string, so DefaultColor must have a row whenever any
			// slot is still empty here.
			if (cursor.getCount() > 0) {
				if (TabColor.equals("")) TabColor = cursor
						.getString(cursor.getColumnIndex("TabColor"));
				if (TabSColor.equals("")) TabSColor = cursor.getString(cursor
						.getColumnIndex("TabSColor"));
				if (LineColor.equals("")) LineColor = cursor.getString(cursor
						.getColumnIndex("LineColor"));
				if (TextColor.equals("")) TextColor = cursor.getString(cursor
						.getColumnIndex("TextColor"));

			}
		}

		ImageView backcal = (ImageView) view.findViewById(R.id.backcal);
		final searchoffinbmsgdet searchinbMsgDet = this;
		// The back arrow resets OrgTabs.exists to 0, paints itself with the selected-tab colour
		// and then dismisses the dialog.
		backcal.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				OrgTabs.exists = 0;
				int sdk = android.os.Build.VERSION.SDK_INT;
				// setBackground only exists from API 16, so older devices go through
				// setBackgroundDrawable; both paths set the same ColorDrawable.
				if (sdk < 16) {
					v.setBackgroundDrawable(new ColorDrawable(Color
							.parseColor(TabSColor)));

				} else {
					v.setBackground(new ColorDrawable(Color
							.parseColor(TabSColor)));
				}

				searchinbMsgDet.dismiss();
			}
		});

		LinearLayout lin = (LinearLayout) view.findViewById(R.id.linTopHeader);
		int sdk = android.os.Build.VERSION.SDK_INT;
		// Same API 16 split as the back button, here painting the header bar with TabColor.
		if (sdk < 16) {
			lin.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor(TabColor)));

		} else {
			lin.setBackground(new ColorDrawable(Color.parseColor(TabColor)));
		}
		String OpenSansRegular = "fonts/OpenSans-Regular.ttf";

		// TOpenSansLight is created from the same asset path as TOpenSansRegular.
		Typeface TOpenSansLight = Typeface.createFromAsset(view.getContext()
				.getAssets(), OpenSansRegular);

		Typeface TOpenSansRegular = Typeface.createFromAsset(view.getContext()
				.getAssets(), OpenSansRegular);
		TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
		txtDate.setTypeface(TOpenSansRegular);

		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		// Only the title takes the organisation text colour; the other fields keep their layout
		// colours.
		txtTitle.setTextColor(Color.parseColor(TextColor));
		txtTitle.setTypeface(TOpenSansRegular);

		TextView txtUserMessage = (TextView) view
				.findViewById(R.id.txtUserMessage);
		txtUserMessage.setTypeface(TOpenSansLight);

		TextView txtDuedate = (TextView) view.findViewById(R.id.txtDuedate);
		txtDuedate.setTypeface(TOpenSansLight);

		TextView txtAmount = (TextView) view.findViewById(R.id.txtAmount);
		txtAmount.setTypeface(TOpenSansLight);

		TextView txtFileName = (TextView) view.findViewById(R.id.txtFileName);
		txtFileName.setTypeface(TOpenSansLight);

		TextView txtOrgName = (TextView) view.findViewById(R.id.txtOrgName);
		txtOrgName.setTypeface(TOpenSansLight);

		// Used below only to look up the organisation's display name from OrgId.
		final webservicecall com1 = new webservicecall();

		TextView txtthanks = (TextView) view.findViewById(R.id.txtthanks);
		txtthanks.setTypeface(TOpenSansLight);

		View secondLine = (View) view.findViewById(R.id.secondline);
		// All three divider views share LineColor.
		secondLine.setBackgroundColor(Color.parseColor(LineColor));
		View thirdLine = (View) view.findViewById(R.id.ViewLine);
		thirdLine.setBackgroundColor(Color.parseColor(LineColor));
		View fourthLine = (View) view.findViewById(R.id.ViewLine1);
		fourthLine.setBackgroundColor(Color.parseColor(LineColor));

		// "G" and "R" messages share one layout and read InboxMessage by Pkid. MessageId is
		// concatenated straight into the SQL text, so it must be numeric text.
		if (MessageType.equals("G") || (MessageType.equals("R"))) {
			cursor = DataBaseAdapter
					.getSqlQueryData(
							"  SELECT  Pkid,Title,MsgDate As Date,Tags,FilePath,Detail,FileName from InboxMessage where  Pkid="
									+ MessageId + " ", null);
			if (cursor.getCount() > 0) {
				// The stored date is read as yyyy-MM-dd, split into year, month and day strings,
				// and rebuilt in a Calendar with the month made zero-based. For example, month
				// text "03" becomes Calendar month 2. The result prints as a two-digit day, the
				// full month name, a comma and a four-digit year.
				String dateTemplate = "dd MMMM, yyyy";
				Date parsed = null;
				// On a ParseException the stack trace is printed and parsed remains null when it
				// reaches df.format.
				try {
					SimpleDateFormat dateFormatter1 = new SimpleDateFormat(
							"yyyy-MM-dd");
					parsed = dateFormatter1.parse(cursor.getString(cursor
							.getColumnIndex("Date")));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				SimpleDateFormat df = new SimpleDateFormat("yyyy");
				String ecS_Year = df.format(parsed);
				SimpleDateFormat df1 = new SimpleDateFormat("MM");
				String ecS_Month = df1.format(parsed);
				SimpleDateFormat df2 = new SimpleDateFormat("dd");
				String ecS_Day = df2.format(parsed);

				Calendar _calendar = Calendar.getInstance(Locale.getDefault());
				_calendar.set(Integer.parseInt(ecS_Year),
						Integer.parseInt(ecS_Month) - 1,
						Integer.parseInt(ecS_Day));
				String EndDate = DateFormat.format(dateTemplate, _calendar.getTime())
						.toString();

				txtTitle.setText(cursor.getString(cursor.getColumnIndex("Title")));
				txtDate.setText(EndDate);
				txtUserMessage.setText(cursor.getString(cursor.getColumnIndex("Detail")));

				// Organisation name comes from webservicecall using the OrgId read from the
				// arguments.
				txtOrgName.setText(com1.getOrgName(view.getContext(), OrgId));

				// The attachment row is made VISIBLE (0) only when FilePath is non-empty. Tapping
				// the file name starts a DownloadingFile task with that path and the tapped view's
				// context; otherwise the row is GONE (8).
				if (!cursor.getString(cursor.getColumnIndex("FilePath")).equals(
						"")) {
					final String Path = cursor.getString(cursor
							.getColumnIndex("FilePath"));
					LinearLayout linAttch = (LinearLayout) view
							.findViewById(R.id.linAttch);
					linAttch.setVisibility(0);

					txtFileName.setText(cursor.getString(cursor
							.getColumnIndex("FileName")));
					txtFileName.setOnClickListener(new View.OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(View v) {
							new DownloadingFile().execute(Path, v.getContext());
						}
					});
				} else {
					LinearLayout linAttch = (LinearLayout) view
							.findViewById(R.id.linAttch);
					linAttch.setVisibility(8);
				}
			}
			// The start/end date block is hidden for inbox messages and shown only for events.
			LinearLayout linDateStruct = (LinearLayout) view
					.findViewById(R.id.linDateStruct);
			linDateStruct.setVisibility(8);
		} else if (MessageType.equals("B")) {
			// "B" messages add SubCateTypeId to the query, because only subtype "3" fills the
			// fields.
			cursor = DataBaseAdapter
					.getSqlQueryData(
							"  SELECT  Pkid,Title,MsgDate As Date,Tags,FilePath,Detail,SubCateTypeId,FileName from InboxMessage where  Pkid="
									+ MessageId + " ", null);
			if (cursor.getCount() > 0) {
				// A row with any other SubCateTypeId leaves the title, date, body and attachment
				// row as the layout defines them.
				if (cursor.getString(cursor.getColumnIndex("SubCateTypeId"))
						.equals("3")) {
					String dateTemplate = "dd MMMM, yyyy";
					Date parsed = null;
					try {
						SimpleDateFormat dateFormatter1 = new SimpleDateFormat(
								"yyyy-MM-dd");
						parsed = dateFormatter1.parse(cursor.getString(cursor
								.getColumnIndex("Date")));
					} catch (ParseException e1) {
						e1.printStackTrace();
					}

					SimpleDateFormat df = new SimpleDateFormat("yyyy");
					String ecS_Year = df.format(parsed);
					SimpleDateFormat df1 = new SimpleDateFormat("MM");
					String ecS_Month = df1.format(parsed);
					SimpleDateFormat df2 = new SimpleDateFormat("dd");
					String ecS_Day = df2.format(parsed);

					Calendar _calendar = Calendar.getInstance(Locale
							.getDefault());
					_calendar.set(Integer.parseInt(ecS_Year),
							Integer.parseInt(ecS_Month) - 1,
							Integer.parseInt(ecS_Day));
					String EndDate = DateFormat.format(dateTemplate, _calendar.getTime())
							.toString();
					txtTitle.setText(cursor.getString(cursor.getColumnIndex("Title")));
					txtDate.setText(EndDate);
					txtUserMessage.setText(cursor.getString(cursor.getColumnIndex("Detail")));

					txtOrgName.setText(com1
							.getOrgName(view.getContext(), OrgId));

					if (!cursor
							.getString(cursor.getColumnIndex("FilePath"))
							.equals("")) {
						final String Path = cursor.getString(cursor
								.getColumnIndex("FilePath"));
						LinearLayout linAttch = (LinearLayout) view
								.findViewById(R.id.linAttch);
						linAttch.setVisibility(0);

						txtFileName.setText(cursor.getString(cursor
								.getColumnIndex("FileName")));
						txtFileName.setOnClickListener(new View.OnClickListener() {
							@SuppressLint("NewApi")
							@Override
							public void onClick(View v) {
								new DownloadingFile().execute(Path,
										v.getContext());
							}
						});
					} else {
						LinearLayout linAttch = (LinearLayout) view
								.findViewById(R.id.linAttch);
						linAttch.setVisibility(8);
					}
				}
			}
			LinearLayout linDateStruct = (LinearLayout) view
					.findViewById(R.id.linDateStruct);
			linDateStruct.setVisibility(8);
		} else if (MessageType.equals("E")) {
			// "E" entries come from CalenderEvent, with Description aliased to Detail so the body
			// is read the same way as for messages.
			cursor = DataBaseAdapter
					.getSqlQueryData(
							"  SELECT  Pkid,Title,Description As Detail,Wheres,StartDate,EndDate,StartTime,EndTime from CalenderEvent where  Pkid="
									+ MessageId, null);
			if (cursor.getCount() > 0) {
				// StartDate and EndDate are each converted with the same yyyy-MM-dd to "dd MMMM,
				// yyyy" steps used for messages.
				String dateTemplate = "dd MMMM, yyyy";
				Date parsed = null;
				try {
					SimpleDateFormat dateFormatter1 = new SimpleDateFormat(
							"yyyy-MM-dd");
					parsed = dateFormatter1.parse(cursor.getString(cursor
							.getColumnIndex("StartDate")));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				SimpleDateFormat df = new SimpleDateFormat("yyyy");
				String ecS_Year = df.format(parsed);
				SimpleDateFormat df1 = new SimpleDateFormat("MM");
				String ecS_Month = df1.format(parsed);
				SimpleDateFormat df2 = new SimpleDateFormat("dd");
				String ecS_Day = df2.format(parsed);

				Calendar _calendar = Calendar.getInstance(Locale.getDefault());
				_calendar.set(Integer.parseInt(ecS_Year),
						Integer.parseInt(ecS_Month) - 1,
						Integer.parseInt(ecS_Day));
				String StartDate = DateFormat.format(dateTemplate, _calendar.getTime())
						.toString();

				// Cleared so a failed EndDate parse cannot reuse the StartDate value.
				parsed = null;
				try {
					SimpleDateFormat dateFormatter1 = new SimpleDateFormat(
							"yyyy-MM-dd");
					parsed = dateFormatter1.parse(cursor.getString(cursor
							.getColumnIndex("EndDate")));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				df = new SimpleDateFormat("yyyy");
				ecS_Year = df.format(parsed);
				df1 = new SimpleDateFormat("MM");
				ecS_Month = df1.format(parsed);
				df2 = new SimpleDateFormat("dd");
				ecS_Day = df2.format(parsed);

				_calendar = Calendar.getInstance(Locale.getDefault());
				_calendar.set(Integer.parseInt(ecS_Year),
						Integer.parseInt(ecS_Month) - 1,
						Integer.parseInt(ecS_Day));
				String EndDate = DateFormat.format(dateTemplate, _calendar.getTime())
						.toString();

				txtTitle.setText(cursor.getString(cursor.getColumnIndex("Title")));
				// The header date shows the event's end date followed by its raw EndTime text.
				txtDate.setText(EndDate + " "
						+ cursor.getString(cursor.getColumnIndex("EndTime")));
				txtUserMessage.setText(cursor.getString(cursor.getColumnIndex("Detail")));
				txtOrgName.setText(com1.getOrgName(view.getContext(), OrgId));

				LinearLayout linAttch = (LinearLayout) view
						.findViewById(R.id.linAttch);
				// Events never show the attachment row.
				linAttch.setVisibility(8);

				// The due-date and amount fields are reused here to show the time range and the
				// Wheres place.
				txtDuedate.setText("Time : "
						+ cursor.getString(cursor.getColumnIndex("StartTime"))
						+ " to "
						+ cursor.getString(cursor.getColumnIndex("EndTime")));
				txtAmount.setText(cursor.getString(cursor.getColumnIndex("Wheres")));
			}
			LinearLayout linDateStruct = (LinearLayout) view
					.findViewById(R.id.linDateStruct);
			// Only events show this block; a MessageType other than G, R, B or E leaves it as the
			// layout sets it.
			linDateStruct.setVisibility(0);
		}
		// An unknown or empty MessageType returns the view with only the colours and fonts
		// applied.
		return view;

	}
}
