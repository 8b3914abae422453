/*
 * Shows one order's payment summary and its per-organisation line items in a full-screen dialog,
 * reading everything from local SQLite tables through DataBaseAdapter. onCreateView opens the
 * adapter and reads the "Color", "OrgId" and "order_id" arguments. It then runs resetdata, init
 * and FillDetails in that order, because init and FillDetails parse the colour strings that
 * resetdata fills, and FillDetails queries by the OrderNo taken from the arguments.
 * onActivityCreated, which Android calls after onCreateView, parses TabSColor for the status bar.
 * Any exception inside onCreateView is swallowed and the partly built view is still returned.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("InflateParams")
public class OrderHistory extends DialogFragment
{

    /**
     * Panel that stays visible until FillDetails finds at least one OrderDetail row for the order.
     */
    LinearLayout lmtError;
    /**
     * Opened in onCreateView and shared by resetdata and FillDetails for all their queries.
     */
    DataBaseAdapter DataBaseAdapter;

    TextView txtTransId, ttxHeading;
    TextView txtTransIds;
    TextView txtOrderNos;
    TextView txtGrandTotal, txtGrandTotals, txtTransDate;
    TextView txtOrderStatus, txtOrderStatuss;
    Bundle b;
    /**
     * Holds this fragment so the anonymous back-button listener can dismiss it.
     */
    DialogFragment f;
    View fv;
    String status1;
    Button paybutton;

    /**
     * Colour strings for Color.parseColor, filled by resetdata. Each starts as "", and parseColor
     * throws IllegalArgumentException on an empty or malformed value, so every colour that is used
     * needs a table value first.
     */
    String Colors = "", ActionBarCol = "", TabColor = "", TabSColor = "", TextColor = "", LineColor = "";
    String OrgIds = "";
    /**
     * Order key for both FillDetails queries. It stays "" when no "order_id" argument is given.
     */
    String OrderNo = "";

    @SuppressLint("InlinedApi")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Sets the fade animation on the new dialog's window attributes before the dialog is
        // returned.
        dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // setStatusBarColor exists only from API 21, so this block is skipped on older devices and
        // when no dialog exists.
        if (getDialog() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // The status bar colour only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set
            // and the translucent-status flag cleared.
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
            // Stretches the dialog window over the whole screen so it behaves like a page rather
            // than a floating box.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // TabSColor was filled by resetdata during onCreateView. An empty or malformed value
            // throws here, outside any catch.
            getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
        }
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onStart()
    {
        super.onStart();
        getDialog();
    }


    /**
     * Binds the summary TextViews used later by FillDetails and tints the header and divider
     * views. It must run after resetdata, since every parseColor here reads a field that resetdata
     * fills.
     */
    private void init(View v)
    {
        txtOrderNos = (TextView) v.findViewById(R.id.txtOrderNos);
        txtTransIds = (TextView) v.findViewById(R.id.txtTransIds);
        txtTransDate = (TextView) v.findViewById(R.id.txtTransDate);
        ttxHeading = (TextView) v.findViewById(R.id.ttxHeading);
        txtGrandTotals = (TextView) v.findViewById(R.id.txtGrandTotals);
        txtGrandTotal = (TextView) v.findViewById(R.id.txtGrandTotal);
        txtGrandTotal.setTextColor(Color.parseColor(TextColor));
        txtGrandTotals.setTextColor(Color.parseColor(TextColor));

        txtOrderStatus = (TextView) v.findViewById(R.id.txtOrderStatus);
        txtOrderStatuss = (TextView) v.findViewById(R.id.txtOrderStatuss);

        TextView txtOrgName =  (TextView) v.findViewById(R.id.txtOrgName);

        TextView amount = (TextView) v.findViewById(R.id.amount);

        final View ViewLine3 = (View)v.findViewById(R.id.ViewLine3);
        final View ViewLine4 = (View)v.findViewById(R.id.ViewLine4);


        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
        {
            ViewLine3.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
            ViewLine4.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));

        } else
        {
            ViewLine3.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
            ViewLine4.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));

        }

        RelativeLayout linTopHeader = (RelativeLayout) v.findViewById(R.id.linTopHeader);
        // The top header takes the action-bar colour; its height is set separately in
        // onCreateView.
        linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));


        amount.setTextColor(Color.parseColor(TextColor));
        txtOrgName.setTextColor(Color.parseColor(TextColor));

    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        final View v = inflater.inflate(R.layout.order_history, container, false);

        try
        {

            DataBaseAdapter = new DataBaseAdapter(v.getContext(), "");
            // The assignment keeps whatever open() returns as the adapter used by every later
            // query.
            DataBaseAdapter = DataBaseAdapter.open();


            final RelativeLayout linTopHeader = (RelativeLayout) v.findViewById(R.id.linTopHeader);

            final int mActionBarSize;
            try
            {
                // Reads the theme's actionBarSize in pixels so the custom header matches a
                // standard action bar height. If this fails, the header keeps its layout-file
                // size.
                final TypedArray styledAttributes = v.getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
                mActionBarSize = (int) styledAttributes.getDimension(0, 0);
                // The TypedArray must be recycled once the dimension is read.
                styledAttributes.recycle();

                linTopHeader.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mActionBarSize);
                linTopHeader.setLayoutParams(params);

            } catch (Exception e)
            {
            }

            b = getArguments();
            Bundle args = getArguments();
            if (args != null)
            {
                // A missing argument becomes "", so the later equals("") checks in resetdata never
                // see null.
                if(args.getString("Color")!=null)
                {
                    Colors = args.getString("Color");
                }else
                {
                    Colors = "";
                }

                if(args.getString("OrgId")!=null)
                {
                    OrgIds = args.getString("OrgId");
                }else
                {
                    OrgIds = "";
                }
            }

             f = this;

            // Must come before init: init parses TextColor, LineColor and ActionBarCol, and an
            // empty string would throw there.
            resetdata();

            init(v);

            if (args != null)
            {
                // Without "order_id", OrderNo stays "" and both FillDetails queries filter on an
                // empty order number.
                if(args.getString("order_id")!=null)
                {
                    txtOrderNos.setText(args.getString("order_id"));
                    OrderNo = (args.getString("order_id"));
                }

            }

            ImageView imgBack = (ImageView) v.findViewById(R.id.imgBack);
            imgBack.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View arg0)
                {

                    f.dismiss();
                }
            });

            // Bound before FillDetails, which toggles this panel's visibility.
            lmtError = (LinearLayout) v.findViewById(R.id.lmtError);
            FillDetails(v);

            fv = v;

        }catch (Exception e)
        {

        }
        // Returned even if a step above threw, so the dialog can show with some fields blank.
        return v;
    }

    /**
     * Fills the summary from the OrderSlip row and rebuilds the line-item list from OrderDetail
     * rows, both matched on OrderNo. Any exception stops the rest of the method, so a bad amount
     * or date in the summary also leaves the line items unbuilt.
     */
    @SuppressLint("SimpleDateFormat")
    void FillDetails(View v)
    {
        try
        {
            final ProgressBar di = (ProgressBar) v.findViewById(R.id.pgmPayall);
            di.setVisibility(View.VISIBLE);

            // The spinner is hidden right after being shown, and the error panel stays visible
            // until line items are found.
            lmtError.setVisibility(View.VISIBLE);
            di.setVisibility(View.GONE);

            // sqlEscapeString wraps the value in single quotes and doubles inner quotes, so O'1
            // becomes 'O''1'.
            String orderid = " SELECT Pkid,OrderId,BankTransId,BankRefNo,PayMethod,BillMonth,OrderStatus," +
                    "Currency,Amount,OrderNo,TransDate from OrderSlip where   OrderNo =" + DatabaseUtils.sqlEscapeString(OrderNo);

            Cursor orderids = DataBaseAdapter.getSqlQueryData(orderid, null);


            // Fields are read without moving the cursor, so this relies on the cursor already
            // sitting on its first row. Only that first row is used.
            if (orderids.getCount() > 0)
            {
                final String DATEFORMAT = "dd MMMM, yyyy hh:mm a";
                txtTransIds.setText(orderids.getString(orderids.getColumnIndex("BankTransId")));
                txtOrderStatuss.setText(orderids.getString(orderids.getColumnIndex("OrderStatus")));
                // Amount is stored as text. "12.5" parses to 12.5 and is shown as "12.50".
                // String.format uses the default locale, so the decimal separator can be a comma.
                float fs = (Float.parseFloat(orderids.getString(orderids.getColumnIndex("Amount"))));

                txtGrandTotal.setText(String.format("%.2f", fs));
                // An empty PayMethod gives the generic heading. Otherwise the method name becomes
                // the dialog title.
                if(orderids.getString(orderids.getColumnIndex("PayMethod")).equals(""))
                {
                    ttxHeading.setText("Payment History");
                }else
                {
                    ttxHeading.setText(orderids.getString(orderids.getColumnIndex("PayMethod")));
                }


                // TransDate is stored as "yyyy-MM-dd HH:mm:ss". A stored time of 14:05:00 is shown
                // as "02:05 PM" by the 12-hour output pattern. A ParseException skips straight to
                // the catch.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);

                Date d = sdf.parse(orderids.getString(orderids.getColumnIndex("TransDate")));
                txtTransDate.setText(DateFormat.format(DATEFORMAT, d.getTime()).toString());

            }

            final LinearLayout linbillsub = (LinearLayout) v.findViewById(R.id.linbillsub);
            try
            {
                // Clears rows from an earlier fill so calling this again does not duplicate line
                // items.
                linbillsub.removeAllViewsInLayout();
            } catch (Exception g)
            {
                g.printStackTrace();
            }

            String orderdetail = " SELECT Pkid,OrderNo,OrgName,PayAmt,SumMemId from OrderDetail where   OrderNo =" + DatabaseUtils.sqlEscapeString(OrderNo);

            Cursor orderdetails = DataBaseAdapter.getSqlQueryData(orderdetail, null);

            if (orderdetails.getCount() > 0)
            {
                LayoutInflater inflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A do-while handles the current row before calling moveToNext, which again needs
                // the cursor to start on the first row.
                do
                {
                    // Inflated without a parent, then appended to linbillsub below.
                    View rowView = inflater.inflate(R.layout.order_history_menu, null);

                    String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
                    // The font is loaded from assets for every row.
                    Typeface TOpenSansRegular = Typeface.createFromAsset(v.getContext().getAssets(),
                            OpenSansRegular);

                    TextView txtOrgName = (TextView) rowView.findViewById(R.id.txtOrgName);
                    txtOrgName.setTextColor(Color.parseColor(TextColor));
                    txtOrgName.setTypeface(TOpenSansRegular);
                    TextView amount = (TextView) rowView.findViewById(R.id.amount);
                    amount.setTextColor(Color.parseColor(TextColor));
                    amount.setTypeface(TOpenSansRegular);

                    final View ViewLine = (View) rowView.findViewById(R.id.ViewLine);


                    // setBackground exists only from API 16, so older devices use the deprecated
                    // setBackgroundDrawable.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
                    {
                        ViewLine.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));

                    } else
                    {
                        ViewLine.setBackground(new ColorDrawable(Color.parseColor(LineColor)));

                    }

                    // A row with OrgName "North" and SumMemId "42" shows as "North ( 42 ) ".
                    txtOrgName.setText(orderdetails.getString(orderdetails.getColumnIndex("OrgName"))+ " ( "+orderdetails.getString(orderdetails.getColumnIndex("SumMemId"))+" ) ");
                    // PayAmt is shown exactly as stored, without the two-decimal formatting used
                    // for the total.
                    amount.setText(orderdetails.getString(orderdetails.getColumnIndex("PayAmt")));
                    linbillsub.addView(rowView);
                } while (orderdetails.moveToNext());

                // The error panel is hidden only when at least one line item was added.
                lmtError.setVisibility(View.GONE);
                di.setVisibility(View.GONE);
            } else
            {
                lmtError.setVisibility(View.VISIBLE);
                di.setVisibility(View.GONE);
            }


        } catch (Exception d)
        {

            // Exceptions are only printed, leaving whatever was filled so far on screen.
            d.printStackTrace();
        }
    }

    /**
     * Loads the theme colours into the fields. When OrgIds is set and OrgColorPanel has rows for
     * it, each colour comes from the row of its Type (1 action bar, 2 tab, 3 tab status, 4 text, 5
     * line). The first DefaultColor row supplies each colour that is still empty.
     */
    void resetdata()
    {
        // Fields are not cleared first. A colour still set from an earlier call keeps its value
        // here and is not replaced by the fallback below.
        if(!OrgIds.equals(""))
        {
            String OrgColor = " SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgIds);

            Cursor OrgColors = DataBaseAdapter.getSqlQueryData(OrgColor, null);

            // The five per-type queries run only when the organisation has at least one colour
            // row. Each one takes the Color column of the first matching row.
            if (OrgColors.getCount() > 0)
            {

                String OrgColor1 = " SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgIds)+" and Type=1";

                Cursor OrgColors1 = DataBaseAdapter.getSqlQueryData(OrgColor1, null);

                if (OrgColors1.getCount() > 0)
                {
                    ActionBarCol = OrgColors1.getString(OrgColors1.getColumnIndex("Color"));
                }

                String OrgColor2 = " SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgIds)+" and Type=2";

                Cursor OrgColors2 = DataBaseAdapter.getSqlQueryData(OrgColor2, null);

                if (OrgColors2.getCount() > 0)
                {
                    TabColor = OrgColors2.getString(OrgColors2.getColumnIndex("Color"));
                }

                String OrgColor3 = " SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgIds)+" and Type=3";

                Cursor OrgColors3 = DataBaseAdapter.getSqlQueryData(OrgColor3, null);

                if (OrgColors3.getCount() > 0)
                {
                    TabSColor = OrgColors3.getString(OrgColors3.getColumnIndex("Color"));
                }

                // Type 5 is read before Type 4. The queries do not depend on each other, so their
                // order does not change the result.
                String OrgColor5 = " SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgIds)+" and Type=5";

                Cursor OrgColors5 = DataBaseAdapter.getSqlQueryData(OrgColor5, null);

                if (OrgColors5.getCount() > 0)
                {
                    LineColor = OrgColors5.getString(OrgColors5.getColumnIndex("Color"));
                }

                String OrgColor4 = " SELECT * from OrgColorPanel where OrgId="+DatabaseUtils.sqlEscapeString(OrgIds)+" and Type=4";

                Cursor OrgColors4 = DataBaseAdapter.getSqlQueryData(OrgColor4, null);

                if (OrgColors4.getCount() > 0)
                {

                    TextColor = OrgColors4.getString(OrgColors4.getColumnIndex("Color"));
                }

            }
            // Org and default colours can mix. For example, if the org has rows only for Types 1
            // and 4, ActionBarCol and TextColor come from the org and the other three from
            // DefaultColor.
            if(ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals(""))
            {
                String DefaultColor = " SELECT * from DefaultColor ";

                Cursor DefaultColors = DataBaseAdapter.getSqlQueryData(DefaultColor, null);

                if (DefaultColors.getCount() > 0)
                {
                    if(ActionBarCol.equals("")) ActionBarCol = DefaultColors.getString(DefaultColors.getColumnIndex("ActionBar"));
                    if(TabColor.equals("")) TabColor = DefaultColors.getString(DefaultColors.getColumnIndex("TabColor"));
                    if(TabSColor.equals("")) TabSColor = DefaultColors.getString(DefaultColors.getColumnIndex("TabSColor"));
                    if(LineColor.equals("")) LineColor = DefaultColors.getString(DefaultColors.getColumnIndex("LineColor"));
                    if(TextColor.equals("")) TextColor = DefaultColors.getString(DefaultColors.getColumnIndex("TextColor"));

                }
            }

        }else
        {
            // With no OrgId, all five colours come from DefaultColor. If that table is empty, they
            // keep their current values, which start as "".
            String DefaultColor = " SELECT * from DefaultColor ";

            Cursor DefaultColors = DataBaseAdapter.getSqlQueryData(DefaultColor, null);

            if (DefaultColors.getCount() > 0)
            {
                ActionBarCol = DefaultColors.getString(DefaultColors.getColumnIndex("ActionBar"));
                TabColor = DefaultColors.getString(DefaultColors.getColumnIndex("TabColor"));
                TabSColor = DefaultColors.getString(DefaultColors.getColumnIndex("TabSColor"));
                LineColor = DefaultColors.getString(DefaultColors.getColumnIndex("LineColor"));
                TextColor = DefaultColors.getString(DefaultColors.getColumnIndex("TextColor"));

            }
        }
    }
}
