/*
 * Runs a payment-choice screen in a fixed order. onCreateView loads the theme colours before any
 * of them is parsed, then wires the views. onActivityCreated starts GetOptions, which may refresh
 * PerCPayOption from the server and then calls FillOptions on the UI thread to build one radio
 * button per stored row. Options and Chosen are shared by these steps: a button's tag indexes
 * Options, and the check listener copies that row into Chosen. Next reads Chosen and the card
 * fields, fills the payopt fields and shows billingaddress on top of this dialog, which stays open
 * underneath.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.lib.utility.Constants;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen dialog between payall and billingaddress: the user picks one of the payment
 * options (a PerCPayOption row: option and card type) and, for a card, enters its details. The
 * choice goes to payopt, and the gateway keys and card fields go into the arguments that
 * billingaddress hands on to billhistory and BillPaymentWeb.
 */
public class paymentoption extends DialogFragment {
	Bundle b;
	View fv;
	DataBaseAdapter DataBaseAdapter;
	/**
	 * Each of these starts empty, and an argument that is absent leaves it empty; pkid ends up in
	 * payopt.Pkid.
	 */
	String Colors = "", OrgIds = "", pkid = "";
	String ActionBarCol = "", TabColor = "", TabSColor = "", TextColor = "", LineColor = "";
	Typeface TOpenSansLight;
	RadioGroup rdPayOption;
	LinearLayout linCardDetails, lmtError;
	ProgressBar progressBar;
	// The PerCPayOption rows offered, in the order of the radio buttons: PMId, Option, CardType,
	// Charges, Operator.
	ArrayList<String[]> Options = new ArrayList<String[]>();
	/**
	 * The selected row of Options, or null while nothing is checked; FillOptions resets it to
	 * null.
	 */
	String[] Chosen;

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The fade applies to this dialog's window only; setStyle is called before
		// super.onCreateDialog builds the dialog.
		dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.paymentoption, container, false);
		LinearLayout linTopHeader = (LinearLayout) v.findViewById(R.id.linTopHeader);
		try {
			// The header is sized to the theme's action bar height; if that lookup throws, the
			// layout's own height is kept.
			TypedArray styledAttributes = v.getContext().getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
			int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
			styledAttributes.recycle();
			linTopHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mActionBarSize));
		} catch (Exception e) {
		}
		b = getArguments();
		if (b != null) {
			if (b.getString("Color") != null) {
				Colors = b.getString("Color");
			}
			if (b.getString("OrgId") != null) {
				OrgIds = b.getString("OrgId");
			}
			if (b.getString("pkid") != null) {
				pkid = b.getString("pkid");
			}
		}
		ImageView imgBack = (ImageView) v.findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		fv = v;
		DataBaseAdapter = new DataBaseAdapter(v.getContext(), "");
		DataBaseAdapter = DataBaseAdapter.open();
		TOpenSansLight = Typeface.createFromAsset(v.getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
		// The colours are parsed below, so they are loaded first.
		resetdata();
		linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
		TextView ttxHeading = (TextView) v.findViewById(R.id.ttxHeading);
		ttxHeading.setTypeface(TOpenSansLight);

		rdPayOption = (RadioGroup) v.findViewById(R.id.rdPayOption);
		linCardDetails = (LinearLayout) v.findViewById(R.id.linCardDetails);
		lmtError = (LinearLayout) v.findViewById(R.id.lmtError);
		progressBar = (ProgressBar) v.findViewById(R.id.pgmPayall);
		rdPayOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// RadioGroup reports -1 when the check is cleared, and findViewById then returns
				// null, so Chosen keeps its value.
				RadioButton rd = (RadioButton) group.findViewById(checkedId);
				if (rd == null) {
					return;
				}
				// The tag is the button's index into Options, set in the same FillOptions pass
				// that built Options, so the third button (tag 2) always maps to the third row.
				Chosen = Options.get((Integer) rd.getTag());
				// Card details are asked only for a card; an option without one has CardType "None".
				linCardDetails.setVisibility(Chosen[2].equals("None") ? View.GONE : View.VISIBLE);
			}
		});

		Button btnSave = (Button) v.findViewById(R.id.btnSave);
		btnSave.setBackgroundResource(R.drawable.buttonshapee);
		GradientDrawable gd = (GradientDrawable) btnSave.getBackground();
		gd.setColor(Color.parseColor(TabColor));
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View clicked) {
				Next(clicked);
			}
		});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getDialog is null when the fragment is embedded rather than shown as a dialog. The
		// status-bar colour calls need API 21, and the status bar takes TabSColor.
		if (getDialog() != null && Build.VERSION.SDK_INT >= 21) {
			getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
		}
		// Started only once the views exist, because the task uses progressBar, fv and
		// rdPayOption.
		new GetOptions().execute();
	}

	/**
	 * Checks the form, keeps the choice in payopt and opens billingaddress with this dialog's
	 * arguments plus the gateway keys and the card fields.
	 */
	void Next(View clicked) {
		if (Chosen == null) {
			Toast.makeText(clicked.getContext(), "Please select a payment option", Toast.LENGTH_LONG).show();
			return;
		}
		// The copy carries Color, OrgId, pkid and any other caller arguments on to billingaddress
		// without changing this fragment's own arguments.
		Bundle args = b != null ? new Bundle(b) : new Bundle();
		if (!Chosen[2].equals("None")) {
			// Field trims its value, so a field holding only spaces counts as empty and fails the
			// checks below.
			String CardNumber = Field(R.id.txtCardNumber), ExpiryMonth = Field(R.id.txtExpiryMonth),
					ExpiryYear = Field(R.id.txtExpiryYear), Cvv = Field(R.id.txtCvv);
			if (CardNumber.equals("")) {
				Toast.makeText(clicked.getContext(), "Please enter your card number", Toast.LENGTH_LONG).show();
				return;
			}
			if (ExpiryMonth.equals("")) {
				Toast.makeText(clicked.getContext(), "Please enter your card's expiry month", Toast.LENGTH_LONG).show();
				return;
			}
			if (ExpiryYear.equals("")) {
				Toast.makeText(clicked.getContext(), "Please enter your card's expiry year", Toast.LENGTH_LONG).show();
				return;
			}
			if (Cvv.equals("")) {
				Toast.makeText(clicked.getContext(), "Please enter your card's CVV", Toast.LENGTH_LONG).show();
				return;
			}
			// The name on the card is not checked and may be empty.
			args.putString("card_name", Field(R.id.txtCardName));
			args.putString("card_number", CardNumber);
			args.putString("expiry_month", ExpiryMonth);
			args.putString("expiry_year", ExpiryYear);
			args.putString("cvv_number", Cvv);
			// BillPaymentWeb sends saveCard only when it is present.
			if (((CheckBox) fv.findViewById(R.id.chkSaveCard)).isChecked()) {
				args.putString("saveCard", "Y");
			}
		}
		// Sent for every option, card or not, and may be empty.
		args.putString("issuing_bank", Field(R.id.txtIssuingBank));
		args.putString("payment_option", Chosen[1]);
		args.putString("card_type", Chosen[2]);
		args.putString("access_code", Constants.ACCESS_CODE);
		args.putString("merchant_id", Constants.merchantId);
		args.putString("rsa_key_url", Constants.rsaurl);
		args.putString("redirect_url", Constants.redirecturl);
		args.putString("cancel_url", Constants.cancelurl);

		// The payopt fields are set only after every check has passed, so a rejected form leaves
		// the previous values in place.
		payopt.PMId = Chosen[0];
		payopt.PayOptName = Chosen[1];
		payopt.CardType = Chosen[2];
		payopt.Operator = Chosen[4];
		try {
			// If Charges does not parse as a float, payopt.Charges keeps whatever it held before.
			payopt.Charges = Float.parseFloat(Chosen[3]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		payopt.Pkid = pkid;

		// Shown through the activity's fragment manager, not as a child of this dialog.
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		billingaddress billing = new billingaddress();
		billing.setArguments(args);
		billing.show(ft, "billingaddress");
	}

	/**
	 * Reads from fv, the inflated root, so this works only after onCreateView has run.
	 */
	String Field(int id) {
		return ((EditText) fv.findViewById(id)).getText().toString().trim();
	}

	/**
	 * Refreshes PerCPayOption from the server when online (as billingaddress does), then offers
	 * the stored rows.
	 */
	private class GetOptions extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				webservicecall com = new webservicecall();
				if (com.CheckConnection(fv.getContext()).equals("1")) {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					String jsonStr = com.CallApi(fv.getResources().getString(R.string.azurestring) + "/api/gettransperc/", params);
					JSONArray CommPerc = new JSONObject(jsonStr).getJSONArray("CommPerc");
					// An empty list keeps the options stored before.
					if (CommPerc.length() > 0) {
						// The delete runs through the query helper, and getCount makes the cursor
						// actually run it.
						Cursor cursor = DataBaseAdapter.getSqlQueryData(" Delete from PerCPayOption ", null);
						cursor.getCount();
					}
					// A row that lacks one of these keys throws and ends the loop. The rows
					// inserted before it are kept, and the earlier delete is not undone. IsLive is
					// stored but not read on this screen.
					for (int j = 0; j < CommPerc.length(); j++) {
						JSONObject c = CommPerc.getJSONObject(j);
						ContentValues Values = new ContentValues();
						Values.put("PMId", c.getString("PMId"));
						Values.put("Option", c.getString("Options"));
						Values.put("CardType", c.getString("CardType"));
						Values.put("Charges", c.getString("Charges"));
						Values.put("IsLive", c.getString("IsLive"));
						Values.put("Operator", c.getString("Operator"));
						DataBaseAdapter.insertEntry("PerCPayOption", Values);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// onPostExecute runs on the UI thread, so FillOptions can rebuild the views here.
				progressBar.setVisibility(View.GONE);
				FillOptions();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * One radio button per stored option row; a card row shows its card type after the option.
	 */
	void FillOptions() {
		// Clearing the buttons, the rows and Chosen together means a later refresh cannot leave a
		// choice that points at rows that are no longer offered.
		rdPayOption.removeAllViews();
		Options.clear();
		Chosen = null;
		Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT PMId,Option,CardType,Charges,Operator from PerCPayOption ", null);
		if (cursor.getCount() > 0) {
			// The first row is read before any move, so this depends on getSqlQueryData returning
			// a cursor already on its first row, as the other queries here do.
			do {
				Options.add(new String[] { cursor.getString(cursor.getColumnIndex("PMId")), cursor.getString(cursor.getColumnIndex("Option")),
						cursor.getString(cursor.getColumnIndex("CardType")), cursor.getString(cursor.getColumnIndex("Charges")),
						cursor.getString(cursor.getColumnIndex("Operator")) });
			} while (cursor.moveToNext());
		}
		cursor.close();
		for (int i = 0; i < Options.size(); i++) {
			RadioButton rd = new RadioButton(fv.getContext());
			// Each button needs a distinct id so that RadioGroup can keep one check and pass it to
			// the listener. View.generateViewId needs API 17.
			rd.setId(View.generateViewId());
			rd.setTag(i);
			rd.setButtonDrawable(R.drawable.radio_selector);
			rd.setTypeface(TOpenSansLight);
			rd.setTextColor(Color.parseColor(TextColor));
			String[] row = Options.get(i);
			// For example, Option "Net Banking" with CardType "None" shows as "Net Banking", and
			// Option "Card" with CardType "Debit" shows as "Card (Debit)".
			rd.setText(row[2].equals("None") ? row[1] : row[1] + " (" + row[2] + ")");
			rdPayOption.addView(rd);
		}
		// With no stored rows the error layout is shown, and Next then stops at its "select a
		// payment option" toast.
		lmtError.setVisibility(Options.size() > 0 ? View.GONE : View.VISIBLE);
		// The card fields stay hidden until a card option is checked.
		linCardDetails.setVisibility(View.GONE);
	}

	/**
	 * Loads the theme colours: the organisation's OrgColorPanel rows (types 1 to 5) when it has
	 * them, the DefaultColor row for each type they lack.
	 */
	void resetdata() {
		Cursor cur = null;
		// With no OrgId the panel is not queried, and every colour comes from DefaultColor.
		if (!OrgIds.equals("")) {
			cur = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=? ", new String[] { OrgIds });
		}
		if (cur != null && cur.getCount() > 0) {
			// Each type missing from the panel keeps the current value, which is empty on the
			// first load, so the fallback below can fill it.
			ActionBarCol = PanelColor("1", ActionBarCol);
			TabColor = PanelColor("2", TabColor);
			TabSColor = PanelColor("3", TabSColor);
			TextColor = PanelColor("4", TextColor);
			LineColor = PanelColor("5", LineColor);
		}
		// The fallback works per colour. For example, a panel holding only types 1 and 2 gets
		// TabSColor, TextColor and LineColor from DefaultColor, while its own action bar and tab
		// colours are kept.
		if (ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("")) {
			cur = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
			if (cur.getCount() > 0) {
				if (ActionBarCol.equals("")) ActionBarCol = cur.getString(cur.getColumnIndex("ActionBar"));
				if (TabColor.equals("")) TabColor = cur.getString(cur.getColumnIndex("TabColor"));
				if (TabSColor.equals("")) TabSColor = cur.getString(cur.getColumnIndex("TabSColor"));
				if (LineColor.equals("")) LineColor = cur.getString(cur.getColumnIndex("LineColor"));
				if (TextColor.equals("")) TextColor = cur.getString(cur.getColumnIndex("TextColor"));
			}
		}
	}

	String PanelColor(String Type, String current) {
		// Reads the first matching row only, so a duplicate Type row for the organisation is
		// ignored.
		Cursor cur = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=? and Type=? ", new String[] { OrgIds, Type });
		if (cur.getCount() > 0) {
			return cur.getString(cur.getColumnIndex("Color"));
		}
		return current;
	}
}
