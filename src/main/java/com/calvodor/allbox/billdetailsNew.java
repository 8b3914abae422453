/*
 * Shows a single bill or inbox message for an organisation in a full-screen dialog fragment,
 * coloured with that organisation's palette from the local database. onCreateView reads the
 * fragment arguments, resolves the colours, loads the message row from BillMessage or InboxMessage
 * and marks it, then formats its dates and text and decides whether the pay button is shown.
 * Tapping the attachment name downloads the file through the nested DownloadingFiles task into the
 * public Downloads folder and then opens it in a viewer app. That task shares the fragment's
 * progressDialog, Path and count fields. onActivityCreated runs after onCreateView and relies on
 * the TabSColor it resolved.
 */
package com.calvodor.allbox;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.Button;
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

public class billdetailsNew extends DialogFragment {
	Globledec gdc;
	private ProgressDialog progressDialog;
	View fv;
	DataBaseAdapter DataBaseAdapter;
	/**
	 * Filled from the arguments in onCreateView; subCatTypeId is copied whenever the argument is
	 * present, even when it is empty, and otherwise stays null.
	 */
	String OrgId, MessageId, SubType,MessageType,subCatTypeId;

	/**
	 * Colour strings in a form accepted by Color.parseColor; they stay empty until onCreateView
	 * resolves them.
	 */
	String TextColor = "";
	String LineColor = "";
	String ActionBarCol = "";
	String TabColor = "";
	String TabSColor = "";
	/**
	 * Passed with the storage permission request and matched again in onRequestPermissionsResult.
	 */
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 537;
	/**
	 * Attachment URL taken from the row's FilePath; the click listener and the permission callback
	 * both read it, and an empty value means there is nothing to download.
	 */
	String Path = "";
	/**
	 * Holds the byte count of the last read() in the download loop of the nested task, which
	 * writes this fragment field directly.
	 */
	int count = 0;
	@Override
	@SuppressLint("InlinedApi")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle must run before super.onCreateDialog so that the dialog is built with the
		// MyDialog theme.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);

		Dialog dialog = super.onCreateDialog(savedInstanceState);

		dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
		return dialog;
	}

	@Override
	@SuppressLint("InlinedApi")
	public void onStart() {
		super.onStart();

		// safety check
		if (getDialog() == null)
			return;
	}
	@SuppressLint("SimpleDateFormat")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.messagedetails, container, false);
		setHasOptionsMenu(true);


		fv = view;
		SubType = "";
		OrgId = "";
		MessageType="";
		MessageId = "";
		// The other keys are read only when MessageId is non-null, and each is then compared with
		// equals, so those keys must be present too.
		Bundle argsM = getArguments();
		DataBaseAdapter = new DataBaseAdapter(view.getContext(), "");
		// open() returns the adapter that every query below goes through.
		DataBaseAdapter = DataBaseAdapter.open();
		if (argsM != null) {

			if (argsM.getString("MessageId") != null) {
				if (argsM.getString("OrgId").equals("") == false) {
					OrgId = argsM.getString("OrgId");
				}
				if (argsM.getString("MessageId").equals("") == false) {
					MessageId = argsM.getString("MessageId");
				}
				if (argsM.getString("MessageType").equals("") == false) {
					MessageType = argsM.getString("MessageType");
				}

				if (argsM.getString("MessageType").equals("") == false) {
					OrgId = argsM.getString("OrgId");
				}
				if (argsM.getString("SubType").equals("") == false) {
					SubType = argsM.getString("SubType");
				}
				// SubCatTypeId is only null-checked, so an empty string is kept, and that value
				// selects the BillMessage lookup further down.
				if (argsM.getString("SubCatTypeId") != null) {
					subCatTypeId = argsM.getString("SubCatTypeId");
				}

				}
			}

		// Type 1..5 rows give action bar, tab, selected tab, text and line colours. If the
		// organisation has no rows at all, the single DefaultColor row is used instead. Any colour
		// the organisation's rows lack is taken from that row too.
		Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + sqlLiteral(OrgId),
				null);
		// Each Type query replaces cursor, and OrgId is always passed through sqlLiteral so that
		// it is quoted and escaped.
		if (cursor.getCount() > 0) {
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + sqlLiteral(OrgId)
							+ " and Type=1",
					null);
			if (cursor.getCount() > 0) {
				ActionBarCol = cursor.getString(cursor.getColumnIndex("Color"));
			}
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + sqlLiteral(OrgId)
							+ " and Type=4",
					null);
			if (cursor.getCount() > 0) {
				TextColor = cursor.getString(cursor.getColumnIndex("Color"));
			}
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + sqlLiteral(OrgId)
							+ " and Type=2",
					null);
			if (cursor.getCount() > 0) {
				TabColor = cursor.getString(cursor.getColumnIndex("Color"));
			}

			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + sqlLiteral(OrgId)
							+ " and Type=3",
					null);
			if (cursor.getCount() > 0) {
				TabSColor = cursor.getString(cursor.getColumnIndex("Color"));
			}

			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + sqlLiteral(OrgId)
							+ " and Type=5",
					null);
			if (cursor.getCount() > 0) {
				LineColor = cursor.getString(cursor.getColumnIndex("Color"));
			}
			// The DefaultColor column names differ from the Type numbers; for example, Type 1
			// pairs with the ActionBar column.
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
			if (cursor.getCount() > 0) {
				if (TabColor.equals("")) TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
				if (TabSColor.equals("")) TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
				if (LineColor.equals("")) LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
				if (TextColor.equals("")) TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
				if (ActionBarCol.equals("")) ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
			}

		} else {
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
			if (cursor.getCount() > 0) {

				TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
				TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
				LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
				TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
				ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));

			}
		}

		// Kept so the anonymous listener can dismiss the fragment, since this inside the listener
		// refers to the listener.
		final billdetailsNew bn=this;
		ImageView backcal = (ImageView) view.findViewById(R.id.backcal);
		backcal.setOnClickListener(new  View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				// OrgTabs.exists is reset to 0 before the dialog closes.
				OrgTabs.exists=0;
				bn.dismiss();
			}
		});


		// Any exception during setup is printed and the partly filled view is still returned.
		// Examples are a colour that is still empty reaching parseColor, or a date that cannot be
		// parsed.
		try {
			webservicecall com = new webservicecall();
			String	OpenSansRegular = "fonts/OpenSans-Regular.ttf";
			Typeface TOpenSansLight = Typeface.createFromAsset(view.getContext().getAssets(), OpenSansRegular);
			Typeface TOpenSansRegular = Typeface.createFromAsset(view.getContext().getAssets(), OpenSansRegular);
			TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
			txtDate.setTypeface(TOpenSansRegular);

			LinearLayout glow = (LinearLayout) view.findViewById(R.id.linTopHeader);
			glow.setBackgroundColor(Color.parseColor(ActionBarCol));

			View firstLine = (View) view.findViewById(R.id.firstline);
			firstLine.setBackgroundColor(Color.parseColor(LineColor));

			View secondLine = (View) view.findViewById(R.id.secondline);
			secondLine.setBackgroundColor(Color.parseColor(LineColor));

			View thirdLine = (View) view.findViewById(R.id.ViewLine);
			thirdLine.setBackgroundColor(Color.parseColor(LineColor));

			View fourthLine = (View) view.findViewById(R.id.ViewLine1);
			fourthLine.setBackgroundColor(Color.parseColor(LineColor));

			TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
			txtTitle.setTypeface(TOpenSansRegular);
			txtTitle.setTextColor(Color.parseColor(TextColor));
			TextView txtUserName = (TextView) view.findViewById(R.id.txtUserName);
			txtUserName.setTypeface(TOpenSansLight);
			txtUserName.setText("Dear "+ com.getUserUserName(view.getContext())+ " ,");
			LinearLayout lnkUserName = (LinearLayout) view.findViewById(R.id.lnkUserName);
			lnkUserName.setVisibility(View.VISIBLE);
			TextView txtUserMessage = (TextView) view.findViewById(R.id.txtUserMessage);
			txtUserMessage.setTypeface(TOpenSansLight);
			TextView txtDuration = (TextView) view.findViewById(R.id.txtDuration);
			txtDuration.setVisibility(View.GONE);
			TextView txtDuedate = (TextView) view.findViewById(R.id.txtDuedate);
			txtDuedate.setTypeface(TOpenSansLight);

			TextView txtBillno = (TextView) view.findViewById(R.id.txtBillno);
			txtBillno.setTypeface(TOpenSansLight);

			TextView txtAmount = (TextView) view.findViewById(R.id.txtAmount);
			txtAmount.setTypeface(TOpenSansLight);
			txtAmount.setTextColor(Color.parseColor(TextColor));

			TextView txtFileName = (TextView) view.findViewById(R.id.txtFileName);
			txtFileName.setTypeface(TOpenSansLight);
			txtFileName.setTextColor(Color.parseColor(TextColor));

			TextView txtOrgName = (TextView) view.findViewById(R.id.txtOrgName);
			txtOrgName.setTypeface(TOpenSansLight);


			// An empty or "2" subCatTypeId reads BillMessage; any other value reads InboxMessage,
			// which has no FromDate, ToDate or IsPaid, so those are aliased to '' and 0 to keep
			// the same column set.
			if (subCatTypeId.equals("")) {
				cursor = DataBaseAdapter
						.getSqlQueryData(
								"  SELECT  Pkid,MessageId ,catId ,CatName ,SubCatType ,SubCateTypeId ,Title ,Detail ,FilePath  ,MsgDate ,FromDate ,ToDate ,DueDate ,Amount,BillMonth,BillMonths,FileName,BillNo,IsPaid  from BillMessage where  MessageId="
										+ sqlLiteral(MessageId) + " and OrgId=" + sqlLiteral(OrgId), null);
				Cursor cursoru = DataBaseAdapter
						.getSqlQueryData(
								"  update BillMessage set IsRead=0 where  MessageId="
										+ sqlLiteral(MessageId) + " and OrgId=" + sqlLiteral(OrgId), null);
				// Only getCount() is called on the result, so the update runs through the same
				// query helper as the selects.
				cursoru.getCount();
			} else if(subCatTypeId.equals("2"))
			{
				cursor = DataBaseAdapter
						.getSqlQueryData(
								"  SELECT  Pkid,MessageId ,catId ,CatName ,SubCatType ,SubCateTypeId ,Title ,Detail ,FilePath  ,MsgDate ,FromDate ,ToDate ,DueDate ,Amount,BillMonth,BillMonths,FileName,BillNo,IsPaid  from BillMessage where  MessageId="
										+ sqlLiteral(MessageId) + " and OrgId=" + sqlLiteral(OrgId), null);
				Cursor cursoru = DataBaseAdapter
						.getSqlQueryData(
								"  update BillMessage set IsRead=0 where  MessageId="
										+ sqlLiteral(MessageId) + " and OrgId=" + sqlLiteral(OrgId), null);
				cursoru.getCount();
			}

			else {
				cursor = DataBaseAdapter
						.getSqlQueryData(
								"  SELECT  Pkid,MessageId ,catId ,CatName ,SubCatType ,SubCateTypeId ,Title ,Detail ,FilePath  ,MsgDate ,'' as FromDate ,'' as ToDate ,DueDate as DueDate ,Amount,BillMonth,BillMonths,FileName,BillNo,0 as IsPaid  from InboxMessage where  MessageId="
										+ sqlLiteral(MessageId) + " and OrgId=" + sqlLiteral(OrgId), null);
				Cursor cursoru = DataBaseAdapter
						.getSqlQueryData(
								"  update InboxMessage set IsRead=0 where  MessageId="
										+ sqlLiteral(MessageId) + " and OrgId=" + sqlLiteral(OrgId), null);
				cursoru.getCount();
			}

			Button btnPay = (Button) view.findViewById(R.id.btnPay);

			// Text, dates and the attachment are filled only when the message row exists;
			// otherwise the layout defaults stay.
			if (cursor.getCount() > 0) {

				Date parsedDate = null;

				String years, mm, dd, DueDate, EndDate;
				String dateTemplate = "dd MMMM, yyyy";
				try {
					SimpleDateFormat dateFormatter1 = new SimpleDateFormat(
							"yyyy-MM-dd");
					parsedDate = dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("MsgDate")));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				SimpleDateFormat df = new SimpleDateFormat("yyyy");
				// The date is split into year, month and day and rebuilt in a Calendar; the month
				// drops by 1 because Calendar months start at 0, so month 07 becomes 6, which is
				// July, and day 04 then renders as "04 July, " followed by the year.
				years = df.format(parsedDate);
				SimpleDateFormat df1 = new SimpleDateFormat("MM");
				mm = df1.format(parsedDate);
				SimpleDateFormat df2 = new SimpleDateFormat("dd");
				dd = df2.format(parsedDate);
				Calendar _calendar = Calendar.getInstance(Locale.getDefault());
				_calendar.set(Integer.parseInt(years),
						Integer.parseInt(mm) - 1,
						Integer.parseInt(dd));
				EndDate = DateFormat.format(dateTemplate, _calendar.getTime()).toString();
				txtDate.setText(EndDate);


				try {
					SimpleDateFormat dateFormatter1 = new SimpleDateFormat(
							"yyyy-MM-dd");
					// If BillMonths fails to parse, parsedDate keeps the MsgDate value, so the
					// month and year in the text come from the message date.
					parsedDate = dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("BillMonths")));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				SimpleDateFormat df3 = new SimpleDateFormat("yyyy");
				years = df3.format(parsedDate);
				SimpleDateFormat df4 = new SimpleDateFormat("MMMM");
				// MMMM gives the full month name used in the message text, unlike the two-digit MM
				// used for the Calendar.
				mm = df4.format(parsedDate);
				SimpleDateFormat df5 = new SimpleDateFormat("dd");
				dd = df5.format(parsedDate);

				String bill  = cursor.getString(cursor.getColumnIndex("Amount"));

				// The wording depends on the row's own SubCateTypeId: "3" is an unpaid reminder
				// and "6" is a payment receipt. "2" and any other value share the attachment text
				// and differ only in using BillMonth or Title as the heading.
				if (cursor.getString(cursor.getColumnIndex("SubCateTypeId")).equals("3")){
					txtTitle.setText(cursor.getString(cursor.getColumnIndex("BillMonth")));
					txtUserMessage.setText("Your bill for the month of   " +mm+" "+years+ " for Rs. "+ bill+" remains unpaid ."+
							" You can use allbox to make this payment by clicking on the  \"Pay\" link below .");
					txtDuedate.setVisibility(View.VISIBLE);
				}
				else if (cursor.getString(cursor.getColumnIndex("SubCateTypeId")).equals("6")){
					txtTitle.setText(cursor.getString(cursor.getColumnIndex("Title")));
					// The receipt uses EndDate, the formatted message date, as the payment date.
					txtUserMessage.setText("Payment of Rs. "
							+ bill
							+ " made to "
							+ com.getOrgName(view.getContext(),OrgId)
							+ " on "
							+ EndDate
							+ " has been received by "
							+ com.getOrgName(view.getContext(),OrgId)
							+ ". Thank you for using allbox. ");
					txtDuedate.setVisibility(View.GONE);
				}
				else if (cursor.getString(cursor.getColumnIndex("SubCateTypeId")).equals("2")) {
					txtTitle.setText(cursor.getString(cursor.getColumnIndex("BillMonth")));
					txtUserMessage.setText("Please find attached your bill for the month of  "
							+mm+" "+years+ ". The total amount due is Rs. "+ bill+", you may open the attachment to see further details ."+
							" Use allbox to make this payment by clicking on the  \"Pay\" link below .");
					txtDuedate.setVisibility(View.VISIBLE);
				}
				else {
					txtTitle.setText(cursor.getString(cursor.getColumnIndex("Title")));
					txtUserMessage.setText("Please find attached your bill for the month of  "
							+mm+" "+years+ ". The total amount due is Rs. "+ bill+", you may open the attachment to see further details ."+
							" Use allbox to make this payment by clicking on the  \"Pay\" link below .");
					txtDuedate.setVisibility(View.VISIBLE);
				}

				try {
					SimpleDateFormat dateFormatter1 = new SimpleDateFormat(
							"yyyy-MM-dd");
					// The same parse-and-rebuild steps apply to DueDate; on a parse failure,
					// parsedDate keeps the previous date.
					parsedDate = dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("DueDate")));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				SimpleDateFormat df6 = new SimpleDateFormat("yyyy");
				years = df6.format(parsedDate);
				SimpleDateFormat df7 = new SimpleDateFormat("MM");
				mm = df7.format(parsedDate);
				SimpleDateFormat df8 = new SimpleDateFormat("dd");
				dd = df8.format(parsedDate);
				_calendar = Calendar.getInstance(Locale.getDefault());
				_calendar.set(Integer.parseInt(years),
						Integer.parseInt(mm) - 1,
						Integer.parseInt(dd));
				DueDate = DateFormat.format(dateTemplate, _calendar.getTime()).toString();
				// Html.fromHtml renders the label in bold.
				txtDuedate.setText(Html.fromHtml("<b>Due Date: " + DueDate + "</b>"));


				String billNumber  = cursor.getString(cursor.getColumnIndex("BillNo"));
				 txtBillno.setText(Html.fromHtml("<b>Bill No: " + billNumber + "</b>"));
				 // The amount field stays hidden because the amount already appears in the message
				 // text.
				 txtAmount.setVisibility(View.GONE);
				 txtOrgName.setText(com.getOrgName(view.getContext(),OrgId));

				// FilePath is compared with equals, so it must be non-null; an empty path hides
				// the attachment row.
				if (cursor.getString(cursor.getColumnIndex("FilePath")).equals("") == false) {
					Path= cursor.getString(cursor.getColumnIndex("FilePath"));
					LinearLayout linAttch = (LinearLayout) view.findViewById(R.id.linAttch);
					linAttch.setVisibility(View.VISIBLE);
					txtFileName.setText(cursor.getString(cursor.getColumnIndex("FileName")));
					txtFileName.setOnClickListener(new  View.OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(View v) {

							webservicecall com = new webservicecall();
							// Only a "1" from CheckConnection leads to the download; any other
							// value shows the toast instead.
							if (com.CheckConnection(getActivity()).equals("1")) {
								// From API 23 the storage permission is checked at run time; if it
								// is not granted, the request is made and the download is left to
								// onRequestPermissionsResult, which uses Path.
								if (Build.VERSION.SDK_INT >= 23) {
									int permissionCheck = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
									if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
										new DownloadingFiles().execute(Path);
									} else {
										getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
									}

								} else {
									new DownloadingFiles().execute(Path);
								}
							}
							else
							{
								Toast.makeText(v.getContext(),"Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();
							}
						}
					});
				}
				else
				{
					LinearLayout linAttch = (LinearLayout) view.findViewById(R.id.linAttch);
					linAttch.setVisibility(View.GONE);
				}

				// Looks up the paid flag of any BillMessage row with the same bill number, so a
				// bill paid under another message also counts as paid.
				Cursor bcursor = DataBaseAdapter
						.getSqlQueryData(
								"  SELECT  BillNo,IsPaid  from BillMessage where  BillNo="
										+ sqlLiteral(billNumber) + " and OrgId=" + sqlLiteral(OrgId), null);
				String DPayBillRem="0";

				if(bcursor.getCount()>0) {
					if (bcursor.getString(bcursor.getColumnIndex("IsPaid")).equals("1")) {
						DPayBillRem = "1";
					}
					else
					{
						DPayBillRem = "0";
					}

				}

				// The pay button appears only for subCatTypeId "3" or "2" when both this row's
				// IsPaid and the bill-number lookup are "0". For example, type "2" with IsPaid "0"
				// but the lookup returning "1" hides it. InboxMessage rows always report IsPaid 0,
				// so for them the lookup alone decides.
				if ((subCatTypeId.equals("3") || subCatTypeId.equals("2")) && cursor.getString(
						cursor.getColumnIndex("IsPaid")).equals("0") && DPayBillRem.equals("0")) {
					btnPay.setVisibility(View.VISIBLE);
				}
				else {
					btnPay.setVisibility(View.GONE);
				}
			}

			NotificationManager notificationManager = (NotificationManager) view.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
			// Clears every notification the app has posted once the details are on screen.
			notificationManager.cancelAll();
			
			// Built once here and then shown, updated and dismissed by DownloadingFiles; the
			// horizontal style's default maximum of 100 matches the percentages the task
			// publishes.
			progressDialog = new ProgressDialog(fv.getContext());
			progressDialog.setMessage("Downloading file...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			
			// The pay button gets its colour and listener even when no message row was found.
			btnPay.setBackgroundColor(Color.parseColor(ActionBarCol));

			btnPay.setOnClickListener(new  View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Bundle args = new Bundle();

					FragmentTransaction ft = getActivity().getSupportFragmentManager()
							.beginTransaction();
					payall payallfrag = new payall();

					// OrgId for the payment dialog comes from Globledec.OrgIds, not from this
					// fragment's OrgId field.
					args.putString("Color","1");
					args.putString("OrgId", Globledec.OrgIds );
					payallfrag.setArguments(args);
					payallfrag.show(ft, "payall");

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;

	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// These window changes are applied only on Lollipop and later when a dialog exists, and
		// they run after onCreateView has set TabSColor.
		if (getDialog() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
			// Makes the dialog fill the screen, with the status bar drawn in TabSColor.
			getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// This callback runs because onCreateView calls setHasOptionsMenu(true); the null checks
		// allow for a host menu that lacks these items.
		MenuItem bedMenuItem = menu.findItem(R.id.item_edit);
		if (bedMenuItem != null)
		{
			bedMenuItem.setVisible(true);
		}

		bedMenuItem = menu.findItem(R.id.ic_sort);
		if (bedMenuItem != null)
		{
			bedMenuItem.setVisible(false);
		}

		super.onCreateOptionsMenu(menu, inflater);

		return;
	}

	/**
	 * For this fragment's request code, the download starts only if the first result is a grant
	 * and an attachment path was recorded; any other code is ignored.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {

			case REQUEST_CODE_ASK_PERMISSIONS:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && !Path.equals("")) {
					new DownloadingFiles().execute(Path);
				}
				break;
			default:
				return;
		}
	}

	/**
	 * sqlEscapeString wraps the value in single quotes and doubles any inner quote, so O'Hara
	 * becomes 'O''Hara'; null becomes the bare SQL NULL.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}

	/**
	 * Runs the download off the main thread, reports percentages to progressDialog, and opens the
	 * saved file when the task finishes.
	 */
	public class DownloadingFiles extends AsyncTask<String, String, String> {
		public File file;
		/**
		 * Set during the download and read in onPostExecute to rebuild the saved file's path; it
		 * stays empty until then.
		 */
		private String name = "";
		@SuppressLint("SimpleDateFormat")
		protected void doInBackground(String ApkPath) {
			// Output stream
			OutputStream output = null;

			File storagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
			if (!storagePath.exists()) {
				storagePath.mkdirs();
			}
			// The saved file is named after the last path segment of the URL, so a URL ending in
			// bill.pdf is saved as Downloads/bill.pdf and replaces any earlier copy with that
			// name.
			name = new File(ApkPath).getName();
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
			if (file.exists()) {
				file=new File(file.getPath());
				file.delete();
			}

			try {
				URL url = new URL(ApkPath);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				// this will be useful so that you can show a tipical 0-100% progress bar
				int lengthofFile = conexion.getContentLength();

				publishProgress("0");
				Log.d("ANDRO_ASYNC", "Length of file: " + lengthofFile);

				// download the file
				InputStream input = new BufferedInputStream(url.openStream());

				output = new FileOutputStream(file);

				byte data[] = new byte[1024];

				long total = 0;

				// count is the fragment field, not a local variable.
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					if (lengthofFile > 0) {
						// total is a long, so total * 100 cannot overflow; 512 bytes of a
						// 2048-byte file gives 25.
						publishProgress("" + (int) ((total * 100) / lengthofFile));
					}

					// writing data to file
					output.write(data, 0, count);
				}
				// flushing output
				output.flush();
				// closing streams
				output.close();
				input.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.gc();
		}

		@Override
		protected String doInBackground(String... values) {
			// Only the first URL is used, and the null return is ignored by onPostExecute.
			doInBackground(values[0]);

			return null;
		}
		@SuppressLint("DefaultLocale")
		public String getExtension(String url) {

			String mimeType = null;
			try {
				// Encoding turns a space into +, which is then rewritten as %20. This lets
				// MimeTypeMap accept names like "my bill.pdf" and still return "pdf".
				url = URLEncoder.encode(url, "UTF-8");
				url = url.replace("+", "%20");
			} catch (UnsupportedEncodingException e1) {
				// fall back to the unencoded name
			}
			// getFileExtensionFromUrl returns an empty string when it finds no extension, so
			// toLowerCase receives a non-null value.
			mimeType = MimeTypeMap.getFileExtensionFromUrl(url);
			mimeType = mimeType.toLowerCase();
			return mimeType;
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			// The saved file is located again from name, because the background method's local
			// file is not kept.
			progressDialog.dismiss();
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);

			String extension = getExtension(file.getName());
			extension = extension.toLowerCase();
			// unknown extensions are looked up in MimeTypeMap, falling back to any type
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : "*/*";
			// No viewer is launched when the file is absent, for example when the download failed
			// before anything was written.
			if (file.exists()) {
				// The listed extensions override the MimeTypeMap result; for example, report.xlsx
				// is opened as application/vnd.ms-excel.
				if(extension.equals("docx") || extension.equals("doc")){
					type = "application/msword";
				}else if(extension.equals("pdf")){
					type = "application/pdf";
				}else if(extension.equals("txt") || extension.equals("csv")){
					type = "text/plain";
				}else if(extension.equals("xls") || extension.equals("xlsx")){
					type = "application/vnd.ms-excel";
				}else if(extension.equals("ppt") || extension.equals("pptx")){
					type = "application/vnd.ms-powerpoint";
				}else if(extension.equals("jpg") || extension.equals("jpeg") 
						|| extension.equals("png") || extension.equals("bmp") 
						|| extension.equals("gif") ){
					type = "image/*";
				}else if(extension.equals("html") || extension.equals("htm")){
					type = "text/html";
				}
				
				Uri path = Uri.fromFile(file);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(path, type);

				// The view intent is started with FLAG_ACTIVITY_CLEAR_TOP.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				try {
					getActivity().startActivity(intent);
				} 
				catch (ActivityNotFoundException e) {
				    // When no installed app handles the type, a toast names the MIME type instead.
				    Toast.makeText(getActivity(), "No Application Available to View " + type, Toast.LENGTH_SHORT).show();
				}
			}

		}

		@Override
		protected void onProgressUpdate(String... progress) {
			Log.d("ANDRO_ASYNC", progress[0]);
			// Each progress string is a whole-number percentage, and publishProgress("0") resets
			// the bar at the start.
			progressDialog.setProgress(Integer.parseInt(progress[0]));
		}
	}
}
