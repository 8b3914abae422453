/*
 * Shows the unpaid bills of the most recent billing month from the local BillMessage table in a
 * full-screen dialog. The user ticks rows or all rows, may edit amounts where the organisation
 * allows it, and then either opens a payment-options dialog or marks bills as paid through a web
 * API. onCreateView loads the colours, clears stored VAmount values and wires the header controls,
 * and onActivityCreated calls FillDetails, which builds one row and one billvariable per bill. The
 * selection lives in mItems, listPkid, cnt, amt and in view tags: btnPay carries "ids/amount" and
 * txtIsPaids carries "ids". Mark-paid requests run on a background thread, and a Handler applies
 * the JSON reply to the local table on the main thread.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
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

public class payall extends DialogFragment {

    LinearLayout lmtErrorinner;
    /**
     * The field shares its type's name. It is opened in onCreateView before resetdata runs, and
     * every local query in the fragment goes through it.
     */
    DataBaseAdapter DataBaseAdapter;
    Globledec gdc;
    /**
     * Pkids of the ticked rows, in the order they were ticked. They are joined with commas into
     * the btnPay and txtIsPaids tags, so any change here must be followed by rebuilding those
     * tags.
     */
    ArrayList<String> listPkid = new ArrayList<String>();
    TextView txtIsPaids;
    Button btnPay;
    LinearLayout lmtError;
    /**
     * The fragment itself, kept so that the back-arrow listener can dismiss it.
     */
    DialogFragment f;
    /**
     * Root view from onCreateView. onActivityCreated fills rows only when it is set, and the
     * refresh, mark-paid and AllSel paths rebuild through it.
     */
    View fv;
    /**
     * Select-all box. The row handlers tick it when cnt equals mItems.size() and clear it when cnt
     * is lower.
     */
    CheckBox All;
    int myLastVisiblePos;
    /**
     * One billvariable per row on screen, in cursor order. Each one holds the row's widgets
     * together with its Pkid, amounts and ids. FillDetails clears the list on every rebuild.
     */
    private ArrayList<billvariable> mItems = new ArrayList<billvariable>();
    ArrayList<billvariable> mItemsinner = new ArrayList<billvariable>();
    GridView GvInboxMsg;
    /**
     * Colours are stored as strings and read with Color.parseColor, which throws on an empty or
     * unknown value. resetdata must therefore fill them before any view is styled.
     */
    String Colors = "";
    String ActionBarCol = "";
    String TabColor = "";
    String TabSColor = "";
    String TextColor = "";
    String LineColor = "";
    /**
     * From the "OrgId" argument. resetdata places it unquoted in its OrgColorPanel queries.
     */
    String OrgIds = "";
    /**
     * Number of ticked rows, compared with mItems.size() to keep the select-all box in step.
     */
    int cnt = 0;
    /**
     * Running total of the ticked rows. Each row adds its VAmount when that is set and its Amount
     * otherwise, and the same value is subtracted when the row is unticked.
     */
    Float amt = 0.0f;
    /**
     * BillId and Orgids (below) are built by AllSel with a leading comma before each value. The
     * thread drops the first character before sending them.
     */
    String BillId = "";
    /**
     * Comma list of Pkids that AllSel is about to mark as paid. The reply handler reads it when
     * the response arrives.
     */
    String pkid = "";
    String Orgids="";
    /**
     * BillMonth of the last row FillDetails read, passed on to paymentoption.
     */
    String BillM="";




    /**
     * setStyle runs before super.onCreateDialog, so the MyDialog style is in place when the dialog
     * is built. The window is then given the Fadein animation.
     */
    @Override
    @SuppressLint("InlinedApi")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
        return dialog;
    }

    /**
     * Rows are filled here, once the view from onCreateView exists. Window styling follows only
     * when the fragment is shown as a dialog.
     */
    @Override
    @SuppressLint("InlinedApi")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (fv != null) {
            FillDetails(fv);
        }

        // getDialog() returns null when the fragment is not shown as a dialog, and the window
        // changes below are then skipped.
        if (getDialog() == null)
            return;
        // On API 21 and later the window fills the screen, draws its own system-bar background and
        // colours the status bar with TabSColor.
        if (Build.VERSION.SDK_INT >= 21) {
            getDialog().getWindow().addFlags(
					LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getDialog().getWindow().clearFlags(
					LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
			getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			getDialog().getWindow().setStatusBarColor(
					Color.parseColor(TabSColor));
		}
	}

	@Override
	@SuppressLint("InlinedApi")
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Any failure while reading the theme is ignored, and the header then keeps its layout
		// height.
		final View view = inflater.inflate(R.layout.payall, container, false);
		try {
			// The header height is set to the theme's action bar size, so the custom header
			// matches a normal action bar.
			TypedArray styledAttributes = view.getContext().getTheme()
					.obtainStyledAttributes(
							new int[] { android.R.attr.actionBarSize });
			int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
			styledAttributes.recycle();
			RelativeLayout linTopHeader = (RelativeLayout) view
					.findViewById(R.id.linTopHeader);
			linTopHeader.setVisibility(RelativeLayout.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, mActionBarSize);
			linTopHeader.setLayoutParams(layoutParams);

		} catch (Exception e) {

		}
		
			// Missing arguments become empty strings. An empty OrgId makes resetdata use
			// DefaultColor only.
			Bundle b = this.getArguments();
			if (b != null) {
				if (b.getString("Color") != null) {
					Colors = b.getString("Color");
				} else {
					Colors = "";
				}
				if (b.getString("OrgId") != null) {
					OrgIds = b.getString("OrgId");
				} else {
					OrgIds = "";
				}
			
		}
		// The back arrow dismisses this fragment through f, which is assigned a few lines below
		// and before any click can arrive.
		ImageView imgBack = (ImageView) view.findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				f.dismiss();
			}

		});

		// fv must be set here, because onActivityCreated calls FillDetails(fv) only when it is
		// non-null.
		f = this;
		fv = view;
		All = (CheckBox) view.findViewById(R.id.chkAll);
		txtIsPaids = (TextView) view.findViewById(R.id.txtIsPaid);
		TextView ttxHeading = (TextView) view.findViewById(R.id.ttxHeading);
		ttxHeading.setText("Pay Bills");
		// The adapter is opened before resetdata because resetdata queries it straight away.
		DataBaseAdapter = new DataBaseAdapter(view.getContext(), "");
		DataBaseAdapter = DataBaseAdapter.open();

		// resetdata must run before the parseColor calls below, since all the colour fields start
		// empty.
		resetdata();

		View ViewLine = (View) view.findViewById(R.id.ViewLine);
		TextView txtDueDate = (TextView) view.findViewById(R.id.txtDueDate);
		TextView lblCTitles = (TextView) view.findViewById(R.id.lblCTitle);

		RelativeLayout linTopHeader = (RelativeLayout) view
				.findViewById(R.id.linTopHeader);
		GradientDrawable gd;
		Cursor cursor = null;
		 // Every stored VAmount is cleared, so each row first shows its original Amount.
		 // FillDetails shows VAmount only when it is not empty.
		 cursor = DataBaseAdapter.getSqlQueryData(
					" update  BillMessage set VAmount='' ", null);
			int counts = cursor.getCount();
		lmtError = (LinearLayout) view.findViewById(R.id.lmtError);
		btnPay = (Button) view.findViewById(R.id.btnPay);

		linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
		txtDueDate.setTextColor(Color.parseColor(TextColor));
		lblCTitles.setTextColor(Color.parseColor(TextColor));
		// Below API 16 only setBackgroundDrawable exists, so the two branches differ mainly in
		// that call. The newer branch also rounds the label's corners to 10.
		if (Build.VERSION.SDK_INT < 16) {
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);
			ViewLine.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor(LineColor)));

			int strokeWidth = 0;
			// Stroke width follows the screen width in pixels: above 1500 gives 3, above 720 gives
			// 2, otherwise 1. A 1080-pixel-wide screen therefore gets 2.
			if (displaymetrics.widthPixels > 1500) {
				strokeWidth = 3;
			} else if (displaymetrics.widthPixels > 720) {
				strokeWidth = 2;
			} else {
				strokeWidth = 1;
			}
			int radius = 0;
			int strockcolor = Color.parseColor(TabColor);
			Integer colors = Color.parseColor(TabColor);
			gd = new GradientDrawable();
			gd.setColor(colors);
			gd.setCornerRadius(radius);
			gd.setStroke(strokeWidth, strockcolor);
			txtIsPaids.setBackgroundDrawable(gd);
		} else {
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);
			ViewLine.setBackground(new ColorDrawable(Color
					.parseColor(LineColor)));
			int strokeWidth = 0;
			if (displaymetrics.widthPixels > 1500) {
				strokeWidth = 3;
			} else if (displaymetrics.widthPixels > 720) {
				strokeWidth = 2;
			} else {
				strokeWidth = 1;
			}
			int radius = 0;
			int strockcolor = Color.parseColor(TabColor);
			Integer colors = Color.parseColor(TabColor);
			gd = new GradientDrawable();
			gd.setColor(colors);
			gd.setCornerRadius(radius);
			gd.setStroke(strokeWidth, strockcolor);
			gd.setCornerRadius(10);
			txtIsPaids.setBackground(gd);
		}
		btnPay.setBackgroundColor(Color.parseColor(ActionBarCol));

		// Pay reads the selection from this button's tag, "ids/amount". For example, "12,15/350.0"
		// gives the id list "12,15". A null tag (nothing chosen yet) or an empty tag (after
		// refresh or mark-paid) shows "No Bill selected".
		btnPay.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				webservicecall com1 = new webservicecall();
				// Only a "1" from CheckConnection goes on. Any other result shows the connection
				// message.
				if (com1.CheckConnection(getActivity()).equals("1")) {
					try {
						int flag = 0;
						if (v.getTag() != null) {
							if (!v.getTag().toString().equals("")) {
								String pkid = "";

								// When nothing is ticked the tag is "/0.0", and splitting it gives
								// an empty first part. pkid then stays "" and the "No Bill
								// selected" branch is taken.
								String[] spltmt = v.getTag().toString()
										.split("/");
								if (spltmt.length > 0) {
									int i = 0;
									if (!spltmt[0].equals("")
											&& !spltmt[0].equals("0.0")) {
										pkid = spltmt[0];

									}

									// This checks every checked row. The first
									// empty, zero-led or non-positive entry stops the scan. A
									// mismatch stops it with flag 2 before later rows are checked.
									for (i = 0; i < mItems.size(); i++) {
										if (mItems.get(i).getIsChecked() == false) {
											continue;
										}

										// Flag 1 covers an empty field and any text starting with
										// "0". Both "0" and "0.50" stop the scan here.
										if (mItems.get(i).gettxtamt().getText()
												.toString().equals("")) {
											
											flag = 1;
											
											break;
										} else if (mItems.get(i).gettxtamt()
												.getText().toString()
												.substring(0, 1).equals("0")) {

											flag = 1;
											
											break;
										} else if (Float.parseFloat(mItems
												.get(i).gettxtamt().getText()
												.toString()) != Float
												.parseFloat(mItems.get(i)
														.getAmount())) {
											
											flag = 2;
										
											break;
										} else if (Float.parseFloat(mItems.get(
												i).gettxtamt().getText()
												.toString()) <= 0) {
											flag = 3;
										break;
										} else if (mItems.get(i).getchkAll()
												.isChecked() == false) {
										}
									}

									// Flag 0 means every ticked row kept its Amount. Before
									// confirming, the rows' typed text is saved as VAmount, so
									// that the stored amounts and the Pay label agree.
									if (flag == 0) {
										if (pkid != "") {
											i = 0;
											for (i = 0; i < mItems.size(); i++) {
												if (!mItems.get(i).gettxtamt()
														.getText().equals("")) {
													// The amount text is quoted with sqlEscapeString,
													// while the Pkid is placed in the IN list as it
													// stands.
													Cursor cursor = DataBaseAdapter
															.getSqlQueryData(
																	" update  BillMessage set VAmount="
																			+ DatabaseUtils.sqlEscapeString(mItems.get(
																					i)

																					.gettxtamt()

																					.getText()
																					.toString())

																	+ " where BillMessage.Pkid in ("
																	+ mItems.get(
																			i)
																			.getPkid()
																	+ ") ",
																	null);
													int count = cursor
															.getCount();
												}
											}
											
											// The message is built from the button label. For
											// example, "Pay 350.00" becomes "You are about to Pay
											// 350.00/-".
											openDialog(view,
													"You are about to "
															+ btnPay.getText()
																	.toString()
															+ "/-", pkid);

										} else {

											Toast.makeText(getActivity(),
													"No Bill selected",
													Toast.LENGTH_LONG).show();
										}
									} else if (flag == 2) {
										// Flag 2 saves the typed amounts in the same way, but the
										// confirmation says the bill amount was edited.
										if (pkid != "") {
											for (int i1 = 0; i1 < mItems.size(); i1++) {

												if (!mItems.get(i1).gettxtamt()
														.getText().equals("")) {

													Cursor cursor = DataBaseAdapter
															.getSqlQueryData(
																	" update  BillMessage set VAmount="
																			+ DatabaseUtils.sqlEscapeString(mItems.get(
																					i1)

																					.gettxtamt()

																					.getText()
																					.toString())

																	+ " where BillMessage.Pkid in ("
																	+ mItems.get(
																			i1)
																			.getPkid()
																	+ ") ",
																	null);

													int count = cursor
															.getCount();

												}
											}

											openDialog(view,
													" You have edited the bill amount, you are about to "
															+ btnPay.getText()
																	.toString()
															+ "/-", pkid);
										} else {

											Toast.makeText(getActivity(),
													"No Bill selected",
													Toast.LENGTH_LONG).show();
										}
									} else {
										// Flags 1 and 3 both end here: an empty field, a leading
										// zero or a non-positive amount.
										Toast.makeText(
												getActivity(),
												"The amount being paid cannot be less than Rs. 1 ",
												Toast.LENGTH_LONG).show();
									}

								}
							} else {
								Toast.makeText(getActivity(),
										"No Bill selected",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getActivity(),
									"No Bill selected",
									Toast.LENGTH_LONG).show();
							

						}

					} catch (Exception ex) {
						ex.printStackTrace();
						Toast.makeText(v.getContext(),
								"Allbox cannot connect to the internet at this time",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(v.getContext(),
							"Allbox cannot connect to the internet at this time",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Refresh clears every stored VAmount and the whole selection, both fields and tags, then
		// rebuilds the rows. FillDetails also resets the button label to "Pay 0".
		ImageView imgRefresh = (ImageView) view.findViewById(R.id.imgRefresh);
		imgRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Cursor cursor = DataBaseAdapter
							.getSqlQueryData(
									" update  BillMessage set VAmount='' ",
									null);
					int count = cursor.getCount();
					All.setChecked(false);
					cnt = 0;
					listPkid.clear();
					// With empty tags, both Pay and mark-paid find no selection until a row is
					// ticked again.
					txtIsPaids.setTag("");
					btnPay.setTag("");
					amt = 0.0f;
					FillDetails(fv);
				} catch (Exception ex) {

				}

			}
		});

		// Marks all ticked bills as paid. The tag holds the comma-joined Pkids, and an empty tag
		// does nothing and shows no message.
		txtIsPaids.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
                try{
				webservicecall com1 = new webservicecall();
				if (com1.CheckConnection(fv.getContext()).equals("1")) {
					if (v.getTag() != null) {
						if (!v.getTag().toString().equals("")) {

							// AllSel appends to Orgids and BillId, so both must be emptied first.
							// Otherwise ids from an earlier attempt would be sent again.
							pkid = "";
							Orgids = "";
							BillId = "";
							
							// "2" selects the plural wording of the confirmation.
							AllSel(getActivity(), v.getTag().toString() , "2");
							
						}
					} else {
						Toast.makeText(fv.getContext(), "No Bill Selected",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(
							fv.getContext(),
							"We cannot connect to the internet at this time. Please try again",
							Toast.LENGTH_LONG).show();
				}
			}catch(Exception ex)
			{

			}
			}
		});

		// Select-all rebuilds the selection from scratch: ids, total, count and listPkid are all
		// reset before the loop.
		All.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					pkid = "";
					Orgids = "";
					BillId = "";
					amt = 0.0f;
					cnt = 0;
					listPkid.clear();
					for (int i = 0; i < mItems.size(); i++) {
						// When checked, every row is ticked and its field locked. An empty field
						// becomes "0" in both text and VAmount. For example, rows with Amount
						// "100" and VAmount "250" give amt 350.0 and the tag "12,15/350.0".
						if (((CheckBox) v).isChecked() == true) {
							cnt++;

							if (mItems.get(i).gettxtamt() != null) {
								if (mItems.get(i).gettxtamt().getText()
										.toString().equals("")) {

									mItems.get(i).gettxtamt().setText("0");
									mItems.get(i).setVAmount("0");
								}

								mItems.get(i).gettxtamt().setEnabled(false);

								mItems.get(i).getchkAll().setChecked(true);
							}

							mItems.get(i).setIsChecked(true);

							listPkid.add(mItems.get(i).getPkid());
							if (mItems.get(i).getVAmount().equals("")) {
								amt = amt
										+ Float.parseFloat(mItems.get(i)
												.getAmount());
							} else {
								amt = amt
										+ Float.parseFloat(mItems.get(i)
												.getVAmount());
							}

						} else {
							cnt--;

							if (mItems.get(i).gettxtamt() != null) {
								mItems.get(i).gettxtamt().setEnabled(true);

								mItems.get(i).getchkAll().setChecked(false);
							}
							mItems.get(i).setIsChecked(false);
							pkid = "";
							Orgids = "";
							BillId = "";
							amt = 0.0f;
							listPkid.clear();
						}
					}
					String ids = TextUtils.join(",", listPkid);
					// The label shows two decimals ("Pay 350.00"), while the tag holds Float's own
					// text ("350.0").
					btnPay.setText("Pay " + String.format("%.2f", amt));
					btnPay.setTag(ids + "/" + amt);
					txtIsPaids.setTag(ids);

				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

		});

		return view;
	}

	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	void FillDetails(final View view) {
		try {
			Cursor cursor = null;

			ProgressBar di = (ProgressBar) view.findViewById(R.id.pgmPayall);
			LinearLayout linHeading = (LinearLayout) view
					.findViewById(R.id.linHeading);
			di.setVisibility(View.VISIBLE);
			// The label is reset here, but amt, cnt and listPkid are not. The callers clear those
			// themselves.
			btnPay.setText("Pay 0");

			mItems.clear();
			// Finds the month and year of the newest BillMonths. Only bills of that month are
			// listed. With no rows, m and y stay empty, and since strftime never returns an empty
			// string, the query below then matches nothing.
			Cursor curCategory = DataBaseAdapter
					.getSqlQueryData("Select strftime('%m',BillMonths)as months,strftime('%Y',BillMonths)as Year FROM BillMessage order by Date(BillMonths) desc LIMIT 1",
							null);
		int friendcount = curCategory.getCount();
			String m="",y="";
			if (friendcount >= 1) {

				m=curCategory.getString(curCategory
							.getColumnIndex("months"));
				y=curCategory.getString(curCategory
						.getColumnIndex("Year"));
			}
			LinearLayout linbillsub = (LinearLayout) view
					.findViewById(R.id.linbillsub);
			try {
				// Old rows are removed first, so a rebuild does not stack new rows under old ones.
				linbillsub.removeAllViewsInLayout();
			} catch (Exception ex) {

				ex.printStackTrace();
			}

			// Unpaid bills of that month are joined to Organization to get the short name and the
			// edit permission. m and y are the two-digit and four-digit text from strftime.
			cursor = DataBaseAdapter
					.getSqlQueryData(
							" SELECT BillMessage.SubMemId,BillMessage.MobileNo,BillMessage.Pkid,BillMessage.OrgId,DueDate,BillMonth,FromDate,Amount,VAmount,IsPaid,RanNo,OrgShortName,BillMessage.MessageId,Organization.IsBilEdtAllow from BillMessage inner join Organization on BillMessage.OrgId=Organization.OrgId where IsPaid=0 and strftime('%m',BillMonths)='"
									+ m
									+ "' and strftime('%Y',BillMonths)='"
									+ y
									+ "'  ", null);

			if (cursor.getCount() > 0) {

				di.setVisibility(View.GONE);
					String dateTemplate = "dd MMM, yyyy";
					LayoutInflater inflater = (LayoutInflater) view
							.getContext().getSystemService(
									Context.LAYOUT_INFLATER_SERVICE);

					// One inflated billpaymentinner row and one billvariable per cursor row.
					do {
						
						billvariable obj = new billvariable();
						final View convertView = inflater.inflate(
								R.layout.billpaymentinner, null);
						// Overwritten on every pass, so after the loop it holds the last row's
						// BillMonth.
						BillM=cursor.getString(cursor
								.getColumnIndex("BillMonth"));	
						String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
						Typeface TOpenSansRegular = Typeface.createFromAsset(
								view.getContext().getAssets(), OpenSansRegular);
						TextView lblCTitle = (TextView) convertView
								.findViewById(R.id.lblCTitle);
						lblCTitle.setTextColor(Color.parseColor(TextColor));

						lblCTitle.setTypeface(TOpenSansRegular);
						EditText txtAmount = (EditText) convertView
								.findViewById(R.id.txtAmount);
						LinearLayout linbill = (LinearLayout) convertView
								.findViewById(R.id.linbill);

						txtAmount.setTextColor(Color.parseColor(TextColor));

						DisplayMetrics displaymetrics = new DisplayMetrics();
						getActivity().getWindowManager().getDefaultDisplay()
								.getMetrics(displaymetrics);

						int strokeWidth = 0;
						if (displaymetrics.widthPixels > 1500) {
							strokeWidth = 3;
						} else if (displaymetrics.widthPixels > 720) {
							strokeWidth = 2;
						} else {
							strokeWidth = 1;
						}
						TextView txtDueDate = (TextView) convertView
								.findViewById(R.id.txtDueDate);
						TextView lblsubmemid = (TextView) convertView
								.findViewById(R.id.lblsubmemid);
						lblsubmemid.setTextColor(Color.parseColor(TextColor));
						txtDueDate.setTextColor(Color.parseColor(TextColor));

						TextView txtIsPaid = (TextView) convertView
								.findViewById(R.id.txtIsPaid);
						CheckBox chkAll = (CheckBox) convertView
								.findViewById(R.id.chkAll);
						txtIsPaid.setTypeface(TOpenSansRegular);
						View ViewLine = (View) convertView
								.findViewById(R.id.ViewLine);
						
						txtAmount.setBackgroundResource(R.drawable.backborder);
						// The cast needs backborder to be a shape drawable. Its stroke is
						// recoloured with TabSColor at the width chosen above.
						GradientDrawable drawables = (GradientDrawable) txtAmount
								.getBackground();
						drawables.setStroke(strokeWidth, Color.parseColor(TabSColor));
						// Same API split as in onCreateView: before 16 it uses
						// setBackgroundDrawable, otherwise setBackground with rounded corners.
						if (Build.VERSION.SDK_INT < 16) {
							int radius = 0;
							int strockcolor = Color.parseColor(TabColor);
							Integer colors = Color.parseColor(TabColor);
							GradientDrawable gd = new GradientDrawable();
							gd.setColor(colors);
							gd.setCornerRadius(radius);
							gd.setStroke(strokeWidth, strockcolor);
							txtIsPaid.setBackgroundDrawable(gd);
							ViewLine.setBackgroundDrawable(new ColorDrawable(
									Color.parseColor(LineColor)));
						} else {
							if (displaymetrics.widthPixels > 1500) {
								strokeWidth = 3;
							} else if (displaymetrics.widthPixels > 720) {
								strokeWidth = 2;
							} else {
								strokeWidth = 1;
							}
							int radius = 0;
							int strockcolor = Color.parseColor(TabColor);
							Integer colors = Color.parseColor(TabColor);
							GradientDrawable gd = new GradientDrawable();
							gd.setColor(colors);
							gd.setCornerRadius(radius);
							gd.setStroke(strokeWidth, strockcolor);
							gd.setCornerRadius(10);
							txtIsPaid.setBackground(gd);
							ViewLine.setBackground(new ColorDrawable(Color
									.parseColor(LineColor)));
						}

						// A saved VAmount takes precedence over Amount in the field. After
						// onCreateView or refresh it is always empty, so Amount shows.
						if (cursor.getString(cursor.getColumnIndex("VAmount"))
								.equals("")) {
							txtAmount.setText(cursor.getString(cursor
									.getColumnIndex("Amount")));
						} else {
							txtAmount.setText(cursor.getString(cursor
									.getColumnIndex("VAmount")));
						}
					
								// An empty SubMemId hides the label. Otherwise it appears in
								// brackets, for example " ( 42 ) ".
								if (cursor.getString(
										cursor.getColumnIndex("SubMemId"))
										.equals("")) {
									lblsubmemid.setVisibility(View.GONE);
								} else {
									lblsubmemid.setText(" ( "
											+ cursor.getString(cursor
													.getColumnIndex("SubMemId"))
											+ " ) ");
								}
							
						// The same billvariable is tagged on the checkbox, amount field and paid
						// label, and below on the title, so each listener can find its row from
						// the clicked view.
						chkAll.setTag(obj);
						txtAmount.setTag(obj);
						txtAmount.setTag(obj);
						txtIsPaid.setTag(obj);
						// Ticking a row adds its amount and locks the field. An empty field
						// becomes "0" first. Unticking subtracts the same kind of value. Example:
						// amt 350.0 from rows of 100 and 250; unticking the 250 row gives 100.0
						// and the tag "12/100.0".
						chkAll.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									billvariable obj = (billvariable) (((CheckBox) v)
											.getTag());
									if (((CheckBox) v).isChecked() == true) {
										if (obj.gettxtamt().getText()
												.toString().equals("")) {
											obj.gettxtamt().setText("0");
											obj.setVAmount("0");
										}
										obj.gettxtamt().setEnabled(false);
										obj.setIsChecked(true);
										cnt++;
										if (obj.getVAmount().equals("")) {
											amt = amt
													+ Float.parseFloat(obj
															.getAmount());
										} else {
											amt = amt
													+ Float.parseFloat(obj
															.getVAmount());
										}

										// The select-all box is ticked when the last remaining row
										// is ticked by hand.
										if (cnt == mItems.size()) {
											All.setChecked(true);
										}

										listPkid.add(obj.getPkid());
									} else {
										// The field is re-enabled only for organisations whose
										// IsBilEdtAllow is "1".
										if (obj.getIsBilEdtAllow().equals("1")) {
											obj.gettxtamt().setEnabled(true);

										}

										obj.setIsChecked(false);
										cnt--;
										if (cnt <= mItems.size() - 1) {
											All.setChecked(false);
										}
										if (obj.getVAmount().equals("")) {
											amt = amt
													- Float.parseFloat(obj
															.getAmount());
										} else {
											amt = amt
													- Float.parseFloat(obj
															.getVAmount());
										}

										// Removes the first matching Pkid string from the list.
										listPkid.remove(obj.getPkid());

									}

									// The tags and the label are rebuilt after every change, so
									// Pay and mark-paid read the current selection.
									String ids = TextUtils.join(",", listPkid);
									btnPay.setTag(ids + "/" + amt);
									btnPay.setText("Pay "
											+ String.format("%.2f", amt));
									txtIsPaids.setTag(ids);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

						txtAmount.setImeActionLabel("Custom text",
								KeyEvent.KEYCODE_ENTER);
						// Each key event copies the field into VAmount. An empty field is written
						// back as "0". Returning false lets the field still handle the key.
						txtAmount.setOnKeyListener(new View.OnKeyListener() {
							@Override
							public boolean onKey(View v, int keyCode,
									KeyEvent event) {
								try {
									billvariable obj = (billvariable) ((EditText) v)
											.getTag();

									if (!((EditText) v).getText().toString()
											.equals("")) {
										obj.setVAmount(((EditText) v).getText()
												.toString());
									} else {
										obj.setVAmount("0");
										obj.gettxtamt().setText("0");

									}

								} catch (Exception ex) {
									ex.printStackTrace();
								}
								return false;
							}
						});

						// The editor action stores the text as VAmount. Returning false keeps the
						// keyboard's default action.
						txtAmount
								.setOnEditorActionListener(new TextView.OnEditorActionListener() {
									public boolean onEditorAction(TextView v,
											int actionId, KeyEvent event) {
										boolean handled = false;
										billvariable obj = (billvariable) ((EditText) v)
												.getTag();

										obj.setVAmount(((EditText) v).getText()
												.toString());

										return handled;
									}
								});
						// Losing focus stores the text as well. Together with the two listeners
						// above, this keeps VAmount close to what is typed, and the tick handlers
						// read it for amt.
						txtAmount
								.setOnFocusChangeListener(new View.OnFocusChangeListener() {
									@Override
									public void onFocusChange(View v,
											boolean hasFocus) {
										if (!hasFocus) {
											billvariable obj = (billvariable) ((EditText) v)
													.getTag();

											obj.setVAmount(((EditText) v)
													.getText().toString());

										}
									}
								});

						// Marks this single bill as paid after confirmation. A null tag does
						// nothing.
						txtIsPaid.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									final billvariable obj = (billvariable) ((TextView) v)
											.getTag();
									webservicecall com1 = new webservicecall();
									if (com1.CheckConnection(
											view.getContext()).equals("1")) {
										if (obj != null) {

											pkid = "";
											Orgids = "";
											BillId = "";
											
											
											
											AlertDialog.Builder builder = new AlertDialog.Builder(
													getActivity());
											String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
											Typeface TOpenSansRegular = Typeface
													.createFromAsset(view
															.getContext()
															.getAssets(),
															OpenSansRegular);
											TextView myMsg = new TextView(
													view.getContext());
											myMsg.setTypeface(TOpenSansRegular);
											myMsg.setTextColor(Color
													.parseColor(TextColor));
											myMsg.setTextSize(15);
											myMsg.setText(Html
													.fromHtml("Are you sure you want to mark this invoice as paid?"));
											myMsg.setGravity(Gravity.CENTER);
											myMsg.setPadding(10, 20, 10, 20);
											
											builder.setView(myMsg);
											
											// "No" is set on the positive button and "Yes" on the
											// negative one. The negative "Yes" starts the update.
											builder.setPositiveButton(
													"No",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {

														}
													});
											builder.setNegativeButton(
													"Yes",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {

															// A translucent loader covers the screen while the
															// request runs, and run() dismisses it at the end.
															final Dialog dialogs = new Dialog(
																	view.getContext(),
																	android.R.style.Theme_Translucent);
															dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
															dialogs.setContentView(R.layout.popuploader);
															dialogs.show();
															
															
															// The Handler is created as a field when this Thread
															// object is built on the main thread. handleMessage
															// therefore runs on the main looper and may touch
															// views.
															Thread mSplashThread = new Thread() {
																
																@SuppressLint("HandlerLeak")
																private final Handler handler = new Handler() {
																	public void handleMessage(
																			Message msg) {

																		String aResponse = msg
																				.getData()
																				.getString(
																						"message");
																		if (aResponse != null) {

																			if (aResponse != "") {
																				try {

																					// The reply must be an object with an
																					// "UpdateMessage" array. Each element whose "detect"
																					// is "1" marks this row as paid locally. Other
																					// values are skipped, and a bad element only skips
																					// itself.
																					JSONObject json = new JSONObject(
																							aResponse);
																					JSONArray CalenderEvent = json
																							.getJSONArray("UpdateMessage");
																					for (int i = 0; i < CalenderEvent
																							.length(); i++) {

																						try {
																							if (CalenderEvent
																									.getJSONObject(
																											i)
																									.getString(
																											"detect")
																									.equals("1")) {

																								// A separate adapter is opened for the update. Its
																								// name hides the field of the same name.
																								DataBaseAdapter DataBaseAdapter = new DataBaseAdapter(
																										view.getContext(),
																										"");
																								DataBaseAdapter = DataBaseAdapter
																										.open();
																								Cursor c = DataBaseAdapter.getSqlQueryData(

																								"update BillMessage set IsPaid=1 where Pkid in ("

																								+ obj.getPkid()
																										+ ")", null);
																								
																								// amt, cnt and listPkid lose this bill, and the
																								// label and tags are rebuilt from what remains.
																								if (obj.getIsChecked() == true) {
																									if (amt != 0.0f) {
																										if (obj.getVAmount().equals("")) {
																											amt = amt - Float.parseFloat(obj.getAmount());

																										} else {
																											amt = amt - Float.parseFloat(obj.getVAmount());
																										}
																									}
																									cnt--;
																									listPkid.remove(obj.getPkid());
																									obj.setIsChecked(false);
																									String ids = TextUtils.join(",", listPkid);
																									btnPay.setTag(ids + "/" + amt);
																									btnPay.setText("Pay " + String.format("%.2f", amt));
																									txtIsPaids.setTag(ids);

																								}

																								// Once the bill has left the totals its amounts are
																								// zeroed, it is dropped from mItems and its row is
																								// hidden, so later select-all passes ignore it.
																								obj.setAmount("0");
																								obj.setVAmount("0");

																								mItems.remove(obj);

																								// The select-all box is recomputed for the smaller
																								// list. For example, with three rows, two ticked
																								// including this one: cnt becomes 1 and the size 2,
																								// so it is cleared.
																								if (cnt == mItems
																										.size()) {
																									All.setChecked(true);
																								} else if (cnt <= mItems
																										.size() - 1) {
																									All.setChecked(false);
																								}

																								obj.getlinbill()
																										.setVisibility(
																												View.GONE);

																							}
																						} catch (Exception ex) {

																							ex.printStackTrace();
																						}
																					}

																				} catch (Exception ex) {
																					ex.printStackTrace();
																				}
																			} else {
																				Toast.makeText(
																						view.getContext(),
																						"An unexpected error has occurred. Please try again",
																						Toast.LENGTH_LONG)
																						.show();
																			}

																		} else {
																			Toast.makeText(
																					view.getContext(),
																					"An unexpected error has occurred. Please try again",
																					Toast.LENGTH_LONG)
																					.show();
																		}
																	}

																};

																// Sends this bill's OrgId and BillId (its MessageId)
																// as form pairs to the updatebillispaid endpoint
																// under the azurestring base address.
																public void run() {
																	try {
																		List<NameValuePair> params = new ArrayList<NameValuePair>();
																		webservicecall com = new webservicecall();

																		params.add(new BasicNameValuePair(
																				"OrgId",
																				obj.getOrgId()));
																		params.add(new BasicNameValuePair(
																				"BillId",
																				obj.getBillID()));
																		String jsonStr = com
																				.CallApi(
																						view.getContext()
																								.getResources()
																								.getString(
																										R.string.azurestring)
																								+ "/api/updatebillispaid/",
																						params);

																		// An empty or "null" reply posts nothing. Only the
																		// loader is closed, and no message is shown.
																		if (jsonStr
																				.equals("null")
																				|| jsonStr
																						.equals("")
																				|| jsonStr == null) {

																		} else {
																			threadMsg(jsonStr);
																		}

																	} catch (Exception ex) {

																		ex.printStackTrace();
																	}

																	// Reached after success or failure, so the loader
																	// never stays on screen.
																	if (dialogs != null
																			&& dialogs
																					.isShowing()) {
																		dialogs.dismiss();
																	}

																}

																// Wraps the reply in a Bundle under "message", the
																// key that handleMessage reads.
																private void threadMsg(
																		String msg) {
																	if (!msg.equals(null)
																			&& !msg.equals("")) {
																		Message msgObj = handler
																				.obtainMessage();
																		Bundle b = new Bundle();
																		b.putString(
																				"message",
																				msg);
																		msgObj.setData(b);
																		handler.sendMessage(msgObj);
																	}
																}
															};
															mSplashThread
																	.start();
														}
													});
											// The buttons are styled in onShow because getButton
											// returns them only once the dialog is shown. With
											// setCancelable(false) the user must pick an answer.
											AlertDialog dialog = builder.create();
											dialog.setOnShowListener(new DialogInterface.OnShowListener() {
												@SuppressLint("ResourceAsColor")
												@Override
												public void onShow(
														DialogInterface dialog) {
													Button negativeButton = ((AlertDialog) dialog)
															.getButton(AlertDialog.BUTTON_NEGATIVE);
													Button positiveButton = ((AlertDialog) dialog)
															.getButton(AlertDialog.BUTTON_POSITIVE);

													negativeButton
															.setBackgroundColor(Color
																	.parseColor(TextColor));
													positiveButton
															.setBackgroundColor(Color
																	.parseColor(TextColor));

													negativeButton
															.setTextColor(view
																	.getContext()
																	.getResources()
																	.getColor(
																			R.color.white));
													positiveButton
															.setTextColor(view
																	.getContext()
																	.getResources()
																	.getColor(
																			R.color.white));
													negativeButton
															.setTextSize(20);
													positiveButton
															.setTextSize(20);
													negativeButton.invalidate();
													positiveButton.invalidate();
												}
											});
											dialog.setCancelable(false);
											dialog.show();
										}
									} else {
										Toast.makeText(
												view.getContext(),
												"We cannot connect to the internet at this time. Please try again",
												Toast.LENGTH_LONG).show();
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});

						lblCTitle.setText(cursor.getString(cursor
								.getColumnIndex("OrgShortName")));

						lblCTitle.setTag(obj);
						obj.setMemId(cursor.getString(cursor
								.getColumnIndex("SubMemId")));
						obj.setMobNo(cursor.getString(cursor
								.getColumnIndex("MobileNo")));
						obj.setIsBilEdtAllow(cursor.getString(cursor
								.getColumnIndex("IsBilEdtAllow")));

						// The title opens a small details dialog with the membership id and mobile
						// number. The mobile row and its divider are hidden when the number is
						// empty.
						lblCTitle.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									billvariable obj = (billvariable) ((TextView) v)
											.getTag();
									final Dialog dialog = new Dialog(
											getActivity());
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.showbilldetails);
									TextView MemId = (TextView) dialog
											.findViewById(R.id.lblMembership);
									TextView MobNo = (TextView) dialog
											.findViewById(R.id.lblMobileNo);
									RelativeLayout RelMob = (RelativeLayout) dialog
											.findViewById(R.id.RelMob);
									View ViewLine = (View) dialog
											.findViewById(R.id.ViewLine);
									MemId.setText(obj.getMemId());
									if (obj.getMobNo().equals("")) {
										RelMob.setVisibility(View.GONE);
										ViewLine.setVisibility(View.GONE);
									} else {
										RelMob.setVisibility(View.VISIBLE);
										ViewLine.setVisibility(View.VISIBLE);
										MobNo.setText(obj.getMobNo());
									}
									dialog.show();

									ImageButton dialogButton = (ImageButton) dialog
											.findViewById(R.id.imgClose);
									dialogButton
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													dialog.dismiss();
												}
											});
								} catch (Exception ex) {

								}
							}
						});

						Date parsedDate = null;

						// DueDate is parsed as yyyy-MM-dd. If parsing fails, parsedDate stays
						// null, and the format call below throws into the outer catch, which ends
						// the whole fill.
						try {
							SimpleDateFormat dateFormatter1 = new SimpleDateFormat(
									"yyyy-MM-dd");
							parsedDate = dateFormatter1.parse(cursor
									.getString(cursor
											.getColumnIndex("DueDate")));

						} catch (ParseException e) {
							e.printStackTrace();
						}
						// Year, month and day are split out and set on a Calendar, with the month
						// reduced by one because Calendar months start at 0. The result is shown
						// as "dd MMM, yyyy".
						SimpleDateFormat df = new SimpleDateFormat("yyyy");
						String years = df.format(parsedDate);

						SimpleDateFormat df1 = new SimpleDateFormat("MM");
						String mm = df1.format(parsedDate);

						SimpleDateFormat df2 = new SimpleDateFormat("dd");
						String dd = df2.format(parsedDate);

						Calendar _calendar = Calendar.getInstance(Locale
								.getDefault());
						_calendar.set(Integer.parseInt(years),
								Integer.parseInt(mm) - 1,
								Integer.parseInt(dd));
						String EndDate = DateFormat.format(dateTemplate,
								_calendar.getTime()).toString();

						txtDueDate.setText(EndDate);

						// The billvariable keeps the row's widgets and bill values. Its VAmount
						// starts from the stored column, matching what the field shows.
						obj.settxtamt(txtAmount);
						obj.setOrgId(cursor.getString(cursor
								.getColumnIndex("OrgId")));
						obj.setPkid(cursor.getString(cursor
								.getColumnIndex("Pkid")));
						obj.setBillID(cursor.getString(cursor
								.getColumnIndex("MessageId")));
						obj.setAmount(cursor.getString(cursor
								.getColumnIndex("Amount")));



						obj.setVAmount(cursor.getString(cursor
								.getColumnIndex("VAmount")));
						obj.setchkAll(chkAll);
						obj.setlinbill(linbill);
						obj.setIsChecked(false);

						// "0" locks the amount field, and any other value leaves it editable.
						if (cursor
								.getString(cursor.getColumnIndex("IsBilEdtAllow"))
								.equals("0")) {
							obj.gettxtamt().setEnabled(false);
						} else {
							obj.gettxtamt().setEnabled(true);
						}
						// Rows enter mItems in cursor order, the same order in which their views
						// are added below.
						mItems.add(obj);
						linbillsub.addView(convertView);

					} while (cursor.moveToNext());

					// The error panel shows and the heading hides whenever the month has no unpaid
					// bill.
					lmtError.setVisibility(View.GONE);
					linHeading.setVisibility(View.VISIBLE);

			} else {
				lmtError.setVisibility(View.VISIBLE);
				di.setVisibility(View.GONE);
				linHeading.setVisibility(View.GONE);
			}
			// The same choice is made again from mItems, so the panels also reflect a row list
			// that ended early.
			if (mItems.size() > 0) {
				lmtError.setVisibility(View.GONE);
				di.setVisibility(View.GONE);
				linHeading.setVisibility(View.VISIBLE);
			} else {
				lmtError.setVisibility(View.VISIBLE);
				di.setVisibility(View.GONE);
				linHeading.setVisibility(View.GONE);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Confirms and marks several bills as paid. ids is a comma list of Pkids, and Det "2" chooses
	 * the plural wording. Only rows still unpaid contribute ids to the request.
	 */
	private void AllSel(FragmentActivity activity,String ids, String Det) {
		pkid=ids;
		Cursor cursor = DataBaseAdapter
				.getSqlQueryData(
						" SELECT BillMessage.SubMemId,BillMessage.MobileNo,BillMessage.Pkid,BillMessage.OrgId,DueDate,FromDate,Amount,VAmount,IsPaid,RanNo,OrgShortName,BillMessage.MessageId from BillMessage inner join Organization on BillMessage.OrgId=Organization.OrgId where IsPaid=0 and  BillMessage.Pkid in ("
								+ ids + ")", null);
		if (cursor.getCount() > 0) {
			do {

				// Each row adds a leading comma. For example, two rows with OrgId 4 and MessageIds
				// 71 and 72 give Orgids ",4,4" and BillId ",71,72".
				Orgids = Orgids + "," + cursor.getString(cursor
						.getColumnIndex("OrgId"));
				BillId = BillId + "," + cursor.getString(cursor
						.getColumnIndex("MessageId"));
			} while (cursor.moveToNext());

		}
		AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);

		String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
		Typeface TOpenSansRegular = Typeface.createFromAsset(activity
				.getAssets(), OpenSansRegular);
		TextView myMsg = new TextView(
				activity.getApplicationContext());
		myMsg.setTypeface(TOpenSansRegular);
		myMsg.setTextColor(Color.parseColor(TextColor));
		myMsg.setTextSize(15);
		if (Det.equals("2"))
		{
			myMsg.setText(Html
					.fromHtml("Are you sure, these invoices are paid?"));
		}else
		{
			myMsg.setText(Html
					.fromHtml("Are you sure, this invoice is paid?"));
		}

		myMsg.setGravity(Gravity.CENTER);
		myMsg.setPadding(10, 20, 10, 20);
		builder.setView(myMsg);
		builder.setPositiveButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {
					}
				});
		builder.setNegativeButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {
						try {
							// An empty Orgids means no unpaid row matched the ids, so nothing is
							// sent.
							if (!Orgids.equals("")) {
								final Dialog dialogs = new Dialog(
										activity,
										android.R.style.Theme_Translucent);
								dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialogs.setContentView(R.layout.popuploader);
								dialogs.show();
								Thread mSplashThread = new Thread() {
									@SuppressLint("HandlerLeak")
									private final Handler handler = new Handler() {
										public void handleMessage(
												Message msg) {

											String aResponse = msg
													.getData()
													.getString(
															"message");
											if (aResponse != null) {

												if (aResponse != "") {
													try {
														// The ids are read from the pkid field when the
														// reply arrives, and every listed bill is marked
														// paid once "detect" is "1".
														String pkids=pkid;

														JSONObject json = new JSONObject(
																aResponse);
														JSONArray CalenderEvent = json
																.getJSONArray("UpdateMessage");
														for (int i = 0; i < CalenderEvent
																.length(); i++) {

															try {
																if (CalenderEvent
																		.getJSONObject(
																				i)
																		.getString(
																				"detect")
																		.equals("1")) {
																	DataBaseAdapter DataBaseAdapter = new DataBaseAdapter(
																  activity.getApplicationContext(),
																			"");
																	DataBaseAdapter = DataBaseAdapter
																			.open();
																	Cursor c = DataBaseAdapter
																			.getSqlQueryData(
																					"update BillMessage set IsPaid='1' where Pkid in ("
																							+ pkids
																							+ ")",
																					null);
																	
																	// A full rebuild resets the list and the labels. The
																	// select-all box and the selection are cleared by hand
																	// because FillDetails does not touch them.
																	FillDetails(fv);
																	All.setChecked(false);
																	btnPay.setText("Pay 0");
																	amt = 0.0f;
																	cnt = 0;
																	listPkid.clear();
																	btnPay.setTag("");
																	txtIsPaids.setTag("");
																}
															} catch (Exception ex) {

																ex.printStackTrace();
															}
														}

													} catch (Exception ex) {
														ex.printStackTrace();
													}
												} else {
													Toast.makeText(
															activity,
															"An unexpected error has occurred. Please try again",
															Toast.LENGTH_LONG)
															.show();
												}

											} else {
												Toast.makeText(
														activity,
														"An unexpected error has occurred. Please try again",
														Toast.LENGTH_LONG)
														.show();
											}
										}
									};

									public void run() {
										try {
											List<NameValuePair> params = new ArrayList<NameValuePair>();
											webservicecall com = new webservicecall();
											// substring(1) drops the leading comma, so ",4,4" is
											// sent as "4,4" and ",71,72" as "71,72".
											String OrgId=Orgids.substring(1, Orgids.length());
											String BillIds=BillId.substring(1, BillId.length());
											
											params.add(new BasicNameValuePair(
													"OrgId", OrgId));
											params.add(new BasicNameValuePair(
													"BillId", BillIds));
											String jsonStr = com
													.CallApi(
															fv
																	.getResources()
																	.getString(
																			R.string.azurestring)
																	+ "/api/updatebillispaid/",
															params);

											// As with the single-bill call, an empty or "null"
											// reply posts nothing to the handler.
											if (jsonStr.equals("null")
													|| jsonStr.equals("")
													|| jsonStr == null) {

											} else {
												threadMsg(jsonStr);
											}

										} catch (Exception ex) {

											ex.printStackTrace();
										}

										// The loader is closed whatever the outcome of the
										// request.
										if (dialogs != null
												&& dialogs.isShowing()) {
											dialogs.dismiss();
										}

									}

									// Passes the reply to the main thread under the "message" key.
									private void threadMsg(String msg) {
										if (!msg.equals(null)
												&& !msg.equals("")) {
											Message msgObj = handler
													.obtainMessage();
											Bundle b = new Bundle();
											b.putString("message", msg);
											msgObj.setData(b);
											handler.sendMessage(msgObj);
										}
									}
								};
								mSplashThread.start();
							} else {
								Toast.makeText(fv.getContext(),
										"No Bill selected",
										Toast.LENGTH_LONG).show();
							}

						} catch (Exception ex) {

							ex.printStackTrace();
						}

					}
				});

		// The dialog buttons use TextColor as background with white text. The dialog cannot be
		// cancelled.
		AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onShow(DialogInterface dialog) {
				Button negativeButton = ((AlertDialog) dialog)
						.getButton(AlertDialog.BUTTON_NEGATIVE);
				Button positiveButton = ((AlertDialog) dialog)
						.getButton(AlertDialog.BUTTON_POSITIVE);

				negativeButton.setBackgroundColor(Color
						.parseColor(TextColor));
				positiveButton.setBackgroundColor(Color
						.parseColor(TextColor));

				negativeButton.setTextColor(activity
						.getResources().getColor(R.color.white));
				positiveButton.setTextColor(activity
						.getResources().getColor(R.color.white));
				negativeButton.setTextSize(20);
				positiveButton.setTextSize(20);
				negativeButton.invalidate();
				positiveButton.invalidate();
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}
	/**
	 * Asks whether to pay. "Yes" opens paymentoption with the chosen Pkids and the last row's
	 * BillMonth, while this fragment stays open beneath it.
	 */
	void openDialog(View view, String msg, final String pkid) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
		Typeface TOpenSansRegular = Typeface.createFromAsset(getActivity()
				.getAssets(), OpenSansRegular);
		TextView myMsg = new TextView(view.getContext());
		myMsg.setTypeface(TOpenSansRegular);
		myMsg.setTextSize(15);
		myMsg.setText(Html.fromHtml(msg));
		myMsg.setTextColor(Color.parseColor(TextColor));
		myMsg.setGravity(Gravity.CENTER);
		myMsg.setPadding(10, 20, 10, 20);
		builder.setView(myMsg);
		// As in the other dialogs, "No" is the positive button and "Yes" the negative one.
		builder.setPositiveButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						FragmentTransaction ft = getActivity()
								.getSupportFragmentManager()
								.beginTransaction();
						paymentoption paymentoptions = new paymentoption();
						Bundle args = new Bundle();
						args.putString("Color", "1");
						// OrgId comes from the static Globledec.OrgIds, not from this fragment's
						// argument.
						args.putString("OrgId", Globledec.OrgIds);
						args.putString("pkid", pkid);
						args.putString("BillM", BillM);
						paymentoptions.setArguments(args);
						// show() adds the new dialog fragment and commits the transaction.
						paymentoptions.show(ft, "paymentoptions");

					}
				});
		AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onShow(DialogInterface dialog) {
				Button negativeButton = ((AlertDialog) dialog)
						.getButton(AlertDialog.BUTTON_NEGATIVE);
				Button positiveButton = ((AlertDialog) dialog)
						.getButton(AlertDialog.BUTTON_POSITIVE);

				// Unlike the mark-paid dialogs, these buttons take TabColor as their background.
				negativeButton.setBackgroundColor(Color
						.parseColor(TabColor));
				positiveButton.setBackgroundColor(Color
						.parseColor(TabColor));

				negativeButton.setTextColor(getResources().getColor(
						R.color.white));
				positiveButton.setTextColor(getResources().getColor(
						R.color.white));
				negativeButton.setTextSize(20);
				positiveButton.setTextSize(20);
				negativeButton.invalidate();
				positiveButton.invalidate();
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}


	/**
	 * Fills the five colour fields. OrgColorPanel rows by Type map as 1 to action bar, 2 to tab, 3
	 * to TabS, 4 to text and 5 to line. DefaultColor is used when no OrgId is given or the
	 * organisation has no rows, and for each Type its rows lack.
	 */
	void resetdata() {
		// If DefaultColor also has no row, the fields keep their earlier values, which start as
		// empty strings.
		Cursor cursor = null;
		if (!OrgIds.equals("")) {
			cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from OrgColorPanel where OrgId="
							+ OrgIds, null);
			// When the organisation has some rows but lacks a Type, that colour comes from
			// DefaultColor.
			if (cursor.getCount() > 0) {
				cursor = DataBaseAdapter
						.getSqlQueryData(
								" SELECT * from OrgColorPanel where OrgId="
										+ OrgIds
										+ " and Type=1", null);
				// Each Type takes the Color of the first matching row.
				if (cursor.getCount() > 0) {
					ActionBarCol = cursor.getString(cursor
							.getColumnIndex("Color"));
				}
				cursor = DataBaseAdapter
						.getSqlQueryData(
								" SELECT * from OrgColorPanel where OrgId="
										+ OrgIds
										+ " and Type=2", null);
				if (cursor.getCount() > 0) {
					TabColor = cursor.getString(cursor
							.getColumnIndex("Color"));
				}
				cursor = DataBaseAdapter
						.getSqlQueryData(
								" SELECT * from OrgColorPanel where OrgId="
										+ OrgIds
										+ " and Type=3", null);
				if (cursor.getCount() > 0) {
					TabSColor = cursor.getString(cursor
							.getColumnIndex("Color"));
				}

				cursor = DataBaseAdapter
						.getSqlQueryData(
								" SELECT * from OrgColorPanel where OrgId="
										+ OrgIds
										+ " and Type=5", null);
				if (cursor.getCount() > 0) {
					LineColor = cursor.getString(cursor
							.getColumnIndex("Color"));
				}
				cursor = DataBaseAdapter
						.getSqlQueryData(
								" SELECT * from OrgColorPanel where OrgId="
										+ OrgIds
										+ " and Type=4", null);
				if (cursor.getCount() > 0) {
					TextColor = cursor.getString(cursor
							.getColumnIndex("Color"));
				}
				cursor = DataBaseAdapter.getSqlQueryData(
						" SELECT * from DefaultColor ", null);
				// Only the fields still empty are taken from the first DefaultColor row. For
				// example, a panel with only Types 1 and 4 keeps those two colours and fills tab,
				// TabS and line from DefaultColor.
				if (cursor.getCount() > 0) {
					if (ActionBarCol.equals(""))
						ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
					if (TabColor.equals(""))
						TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
					if (TabSColor.equals(""))
						TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
					if (LineColor.equals(""))
						LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
					if (TextColor.equals(""))
						TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
				}
			} else {
				cursor = DataBaseAdapter.getSqlQueryData(
						" SELECT * from DefaultColor ", null);
				if (cursor.getCount() > 0) {
					ActionBarCol = cursor.getString(cursor
							.getColumnIndex("ActionBar"));
					TabColor = cursor.getString(cursor
							.getColumnIndex("TabColor"));
					TabSColor = cursor.getString(cursor
							.getColumnIndex("TabSColor"));
					LineColor = cursor.getString(cursor
							.getColumnIndex("LineColor"));
					TextColor = cursor.getString(cursor
							.getColumnIndex("TextColor"));
				}
			}
		} else {
			cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from DefaultColor ", null);
			if (cursor.getCount() > 0) {
				ActionBarCol = cursor.getString(cursor
						.getColumnIndex("ActionBar"));
				TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
				TabSColor = cursor
						.getString(cursor.getColumnIndex("TabSColor"));
				LineColor = cursor
						.getString(cursor.getColumnIndex("LineColor"));
				TextColor = cursor
						.getString(cursor.getColumnIndex("TextColor"));
			}
		}
		

	}
}
