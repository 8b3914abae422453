/*
 * A full-screen dialog that shows one stored outbox message. onCreateView reads the message and
 * organisation ids from the arguments and resolves five theme colours. It styles the header, lines
 * and labels with those colours, then loads the OutBoxMessage row into the title, formatted date,
 * detail, category and member-number views. onActivityCreated runs after onCreateView and uses the
 * selected-tab colour resolved there for the status bar. The back image dismisses the dialog.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class outboxdet extends DialogFragment {
	DataBaseAdapter DataBaseAdapter;
	Globledec gdc;
	/**
	 * These start as "" on each onCreateView and are replaced only by non-empty argument values;
	 * OrgId and MessageId are joined into SQL text as they are.
	 */
	String OrgId, MessageId, MessageType, SubType;
	/**
	 * Colour strings for Color.parseColor; "" marks a colour that is not yet resolved.
	 */
	String TextColor = "", LineColor = "", ActionBarCol = "", TabColor = "", TabSColor = "";

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle must come before super.onCreateDialog, because the base class builds the Dialog
		// with the theme that setStyle records.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
		Dialog TVdialog = super.onCreateDialog(savedInstanceState);
		// The fade animation is set again in onActivityCreated on API 21 and higher.
		TVdialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
		return TVdialog;
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
	}

	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.outboxdet, container, false);
		// Any failure in sizing the header, such as a missing theme attribute or a layout cast
		// that does not match, is swallowed, and the header keeps its size from the XML layout.
		try {
			// Calculate ActionBar height
			TypedArray styledAttributes = rootView.getContext().getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
			// getDimension gives the size in pixels and falls back to 0 when the theme does not
			// define actionBarSize.
			int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
			styledAttributes.recycle();
			RelativeLayout rList = (RelativeLayout) rootView.findViewById(R.id.linTopHeader);
			rList.setVisibility(RelativeLayout.VISIBLE);
			// full width, ActionBar height
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mActionBarSize);
			rList.setLayoutParams(params);
		} catch (Exception e) {

		}

		// setHasOptionsMenu is required for onCreateOptionsMenu below to be called for this
		// fragment.
		setHasOptionsMenu(true);
		SubType = "";
		OrgId = "";
		MessageType = "";
		MessageId = "";
		Bundle argsM = getArguments();
		DataBaseAdapter = new DataBaseAdapter(rootView.getContext(), "");
		DataBaseAdapter = DataBaseAdapter.open();
		// Once MessageId is present, OrgId, MessageType and SubType must also be present, because
		// equals is called on each of them and a missing key throws NullPointerException.
		if (argsM != null && argsM.getString("MessageId") != null) {
			if (!argsM.getString("OrgId").equals("")) {
				OrgId = argsM.getString("OrgId");
			}
			if (!argsM.getString("MessageId").equals("")) {
				MessageId = argsM.getString("MessageId");
			}
			if (!argsM.getString("MessageType").equals("")) {
				MessageType = argsM.getString("MessageType");
			}
			if (!argsM.getString("SubType").equals("")) {
				SubType = argsM.getString("SubType");
			}
		}
		// Only the row count of this query is used, to decide whether the per-Type queries below
		// run.
		Cursor cCheckOrg = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgId, null);
		// If the organisation has rows in OrgColorPanel, each colour is read from its own Type row
		// (1 action bar, 2 tab, 3 selected tab, 4 text, 5 line); a colour without its row, or every
		// colour when there are no rows, comes from the single DefaultColor row.
		if (cCheckOrg.getCount() > 0) {
			Cursor tTabColor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgId + " and Type=1", null);
			if (tTabColor.getCount() > 0)
				ActionBarCol = tTabColor.getString(tTabColor.getColumnIndex("Color"));
			tTabColor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgId + " and Type=4", null);
			if (tTabColor.getCount() > 0)
				TextColor = tTabColor.getString(tTabColor.getColumnIndex("Color"));
			tTabColor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgId + " and Type=2", null);
			if (tTabColor.getCount() > 0)
				TabColor = tTabColor.getString(tTabColor.getColumnIndex("Color"));
			tTabColor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgId + " and Type=3", null);
			if (tTabColor.getCount() > 0)
				TabSColor = tTabColor.getString(tTabColor.getColumnIndex("Color"));
			tTabColor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgId + " and Type=5", null);
			if (tTabColor.getCount() > 0)
				LineColor = tTabColor.getString(tTabColor.getColumnIndex("Color"));
		}
		// DefaultColor is read only when at least one of the five colours is still empty.
		if (TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("") || ActionBarCol.equals("")) {
			cCheckOrg = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
			if (cCheckOrg.getCount() > 0) {
				// Colours already taken from organisation rows are kept; each remaining empty one
				// is filled from its own DefaultColor column.
				if (TabColor.equals(""))
					TabColor = cCheckOrg.getString(cCheckOrg.getColumnIndex("TabColor"));
				if (TabSColor.equals(""))
					TabSColor = cCheckOrg.getString(cCheckOrg.getColumnIndex("TabSColor"));
				if (LineColor.equals(""))
					LineColor = cCheckOrg.getString(cCheckOrg.getColumnIndex("LineColor"));
				if (TextColor.equals(""))
					TextColor = cCheckOrg.getString(cCheckOrg.getColumnIndex("TextColor"));
				if (ActionBarCol.equals(""))
					ActionBarCol = cCheckOrg.getString(cCheckOrg.getColumnIndex("ActionBar"));
			}
		}
		// outer is needed because inside the anonymous listener, this refers to the listener, not
		// the fragment.
		final outboxdet outer = this;
		ImageView back = (ImageView) rootView.findViewById(R.id.backcal);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				outer.dismiss();
			}
		});
		String TypefacePath = "fonts/OpenSans-Regular.ttf";
		// Both typefaces load the same font file, so the light and regular views look the same.
		Typeface TOpenSansLight = Typeface.createFromAsset(rootView.getContext().getAssets(), TypefacePath);
		Typeface TOpenSansRegular = Typeface.createFromAsset(rootView.getContext().getAssets(), TypefacePath);
		TextView txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
		txtTitle.setTypeface(TOpenSansRegular);
		// Color.parseColor throws on an empty or malformed string, and every colour field starts
		// as "", so each colour must have been read above.
		txtTitle.setTextColor(Color.parseColor(TextColor));
		TextView MsgDate = (TextView) rootView.findViewById(R.id.txtDate);
		MsgDate.setTypeface(TOpenSansRegular);
		TextView Details = (TextView) rootView.findViewById(R.id.txtDetails);
		Details.setTypeface(TOpenSansLight);
		TextView lblComType = (TextView) rootView.findViewById(R.id.lblComType);
		lblComType.setTypeface(TOpenSansLight);
		TextView lblMemNo = (TextView) rootView.findViewById(R.id.lblMemNo);
		lblMemNo.setTypeface(TOpenSansLight);

		LinearLayout linTopHeader = (LinearLayout) rootView.findViewById(R.id.linTopHeader);
		linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));

		View v = (View) rootView.findViewById(R.id.firstline);
		v.setBackgroundColor(Color.parseColor(LineColor));

		View v2 = (View) rootView.findViewById(R.id.secondline);
		v2.setBackgroundColor(Color.parseColor(LineColor));
		// setBackgroundDrawable is used below API 16 (JELLY_BEAN), where setBackground does not
		// exist.
		int sdk = android.os.Build.VERSION.SDK_INT;
		if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN)
			lblMemNo.setBackgroundDrawable(new ColorDrawable(Color.parseColor(TabColor)));
		else
			lblMemNo.setBackground(new ColorDrawable(Color.parseColor(TabColor)));
		// Views keep their layout text when no OutBoxMessage row matches MessageId.
		Cursor vg = DataBaseAdapter.getSqlQueryData("  SELECT  Pkid,catId ,CatName ,Title ,Detail ,OrgId ,MsgDate,MemNo from OutBoxMessage where  Pkid="
				+ MessageId + " ", null);
		if (vg.getCount() > 0) {
			// DD Month, YYYY
			String dateTemplate = "dd MMMM, yyyy";
			// If MsgDate does not parse as yyyy-MM-dd, StartDate stays null and the stored text is
			// shown as it is.
			Date StartDate = null;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				StartDate = sdf.parse(vg.getString(vg.getColumnIndex("MsgDate")));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			// EndDate starts as the stored text and is replaced only when parsing succeeded.
			String EndDate = vg.getString(vg.getColumnIndex("MsgDate"));
			if (StartDate != null) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy");
			String years = df.format(StartDate);
			SimpleDateFormat df1 = new SimpleDateFormat("MM");
			String mm = df1.format(StartDate);
			SimpleDateFormat df2 = new SimpleDateFormat("dd");
			String dd = df2.format(StartDate);
			Calendar _calendar = Calendar.getInstance(Locale.getDefault());
			// Calendar months are zero-based, so the month text "03" becomes index 2, which
			// formats as March. The day and year fields are copied as they are.
			_calendar.set(Integer.parseInt(years), Integer.parseInt(mm) - 1, Integer.parseInt(dd));
			// android.text.format.DateFormat writes the month name for the "MMMM" part of the
			// template in the device locale.
			EndDate = DateFormat.format(dateTemplate, _calendar.getTime()).toString();
			}
			txtTitle.setText(vg.getString(vg.getColumnIndex("Title")));
			MsgDate.setText(EndDate);
			Details.setText(vg.getString(vg.getColumnIndex("Detail")));
			lblComType.setText(vg.getString(vg.getColumnIndex("CatName")));
			lblMemNo.setText(vg.getString(vg.getColumnIndex("MemNo")));
		}
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Each item is changed only when the host menu contains it: edit is shown and sort is
		// hidden while this dialog is up.
		MenuItem bedMenuItem = menu.findItem(R.id.item_edit);
		if (bedMenuItem != null) {
			bedMenuItem.setVisible(true);
		}
		bedMenuItem = menu.findItem(R.id.ic_sort);
		if (bedMenuItem != null) {
			bedMenuItem.setVisible(false);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getDialog() != null) {// getDialog() can return null
			// lollipop or higher
			if (Build.VERSION.SDK_INT >= 21) {
				// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set, and translucent status cleared,
				// for setStatusBarColor to take effect.
				getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
				// MATCH_PARENT in both directions makes the dialog window cover the screen.
				getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
				// parseColor throws if TabSColor is still empty or malformed at this point.
				getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
			}
		}
	}
}
