/*
 * Shows the bills picked for payment with their service charges and a grand total, then sends them
 * as one online order when Pay is tapped. onCreateView loads theme colours (resetdata), applies
 * them (init), builds an order number from the current time and reads the chosen payment option
 * from payopt's static fields. FillDetails then loads the bills and fills four fields: mItems,
 * TotalAmts, OrgName and Billh. GetData reads those fields to post the order, writes local
 * OrderSlip and OrderDetail rows, and opens BillPaymentWeb with billing details added to this
 * fragment's argument bundle.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodor.swapdelete.ArrayAdapter;
import com.sytetix.lib.utility.ServiceUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The arguments must carry "BillM". The same Bundle object is later changed and handed to
 * BillPaymentWeb as that dialog's arguments.
 */
public class billhistory extends DialogFragment{

    /**
     * The field has the same name as its type. onCreateView opens it, and FillDetails, resetdata
     * and GetData all query through it.
     */
    DataBaseAdapter  DataBaseAdapter;
    /**
     * Holds one billvariable per bill row from FillDetails and backs the list adapter. FillDetails
     * clears it before it reloads.
     */
    private ArrayList<billvariable> mItems = new ArrayList<billvariable>();
    TextView txtOrderNos,txtPayOpts,txtCardTypes,txtGrandTotals,txtGrandTotal;
    /**
     * The colour strings stay empty until resetdata fills them and are passed to Color.parseColor,
     * which throws on an empty or unknown value. Billh collects one "*"-prefixed record per bill
     * for the server.
     */
    String Colors="",ActionBarCol="",TabColor="",TabSColor="",TextColor="",LineColor="",OrgIds="",Billh="",Operator="";
    LinearLayout lmtError,lmtErrorinner;
    /**
     * Read together with Operator: a percentage of each bill when Operator is "%", a flat amount
     * per bill when it is "+".
     */
    Float Charges=0.0f;
    /**
     * Pasted verbatim between the parentheses of the SQL IN clause in FillDetails, so it must
     * already be a valid value list.
     */
    String pkid="";
    private Dialog pDialog;
    payopt payo;
    /**
     * FillDetails only adds to this total. It is sent to the server and stored as the order
     * amount.
     */
    Float TotalAmts=0.0f;
    Bundle b;
    Button paybutton;
    View fv;
    /**
     * OrderId is built by appending in onCreateView. OrgName collects ",ShortName/Total/SubMemId"
     * entries that GetData splits into OrderDetail rows.
     */
    String OrderId="",OrgName="",PayAmt="";
    ListView GvInboxMsg;
    Globledec gdc;
    GetData loaddata;

    private ArrayAdapter<billvariable> mAdapter;
    Button btnPay;
    public billhistory() {
        // Required empty public constructor
    }
    @Override
    @SuppressLint("InlinedApi")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to come before super.onCreateDialog, because the base class builds the
        // Dialog with the theme set here.
        setStyle(STYLE_NORMAL, R.style.MyDialog);

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window=dialog.getWindow();
        WindowManager.LayoutParams windowParams=window.getAttributes();
        // The attributes object from getAttributes is changed in place to give the dialog a fade
        // animation.
        windowParams.windowAnimations=R.style.Fadein;


        return dialog;


    }
    @Override
    @SuppressLint("InlinedApi")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // There is no dialog when the fragment is shown as a plain embedded fragment, so the
        // window setup below is skipped.
        if (getDialog() == null)
            return;
        if(Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor only takes effect when system bar backgrounds are drawn and
            // translucent status is off, so these flags are set first.
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams windowParams=getDialog().getWindow().getAttributes();
            windowParams.windowAnimations=R.style.Fadein;
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
            // onCreateView runs before this callback, so resetdata has already filled TabSColor
            // unless onCreateView failed before that call.
            getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));

        }


    }
    @Override
    @SuppressLint("InlinedApi")
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

    }

    /**
     * Looks up the header, totals and pay views and tints them. It parses every colour field, so
     * it must run after resetdata.
     */
    private void init(View view) {
        txtOrderNos=(TextView)view.findViewById(R.id.txtOrderNos);
        txtPayOpts=(TextView)view.findViewById(R.id.txtPayOpts);
        txtCardTypes=(TextView)view.findViewById(R.id.txtCardTypes);
        txtGrandTotals=(TextView)view.findViewById(R.id.txtGrandTotals);
        txtGrandTotal=(TextView)view.findViewById(R.id.txtGrandTotal);
        txtGrandTotal.setTextColor(Color.parseColor(TextColor));
        txtGrandTotals.setTextColor(Color.parseColor(TextColor));
        View ViewLine=(View)view.findViewById(R.id.ViewLine);
        paybutton=(Button)view.findViewById(R.id.btnPay);
        // View.setBackground exists only from API 16, so older devices use setBackgroundDrawable
        // for the divider line.
        if(Build.VERSION.SDK_INT<16)
        {
            ViewLine.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
            paybutton.setBackgroundDrawable(new ColorDrawable(Color.parseColor(TabColor)));
        }
        else
        {
            ViewLine.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
            paybutton.setBackgroundDrawable(new ColorDrawable(Color.parseColor(TabColor)));
        }

        LinearLayout linTopHeader=(LinearLayout)view.findViewById(R.id.linTopHeader);
        linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));

    }

    /**
     * The whole setup sits in one try. Any exception shows the connection toast and returns the
     * view in whatever state it reached.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.billinghistory, container,
                false);
        try{
        // Opens the local database that the queries below and the Pay task rely on.
        DataBaseAdapter = new DataBaseAdapter(view.getContext(),"");
        DataBaseAdapter=DataBaseAdapter.open();
        Calendar cal;
        SimpleDateFormat dateFormatter2 = null;
        String Mill=null;
        LinearLayout linTopHeader=(LinearLayout)view.findViewById(R.id.linTopHeader);
        // Sizes the top header to the theme's actionBarSize. If that fails, the header keeps its
        // layout's own size.
        try
        {
            int mActionBarSize=0;
            final TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(
                    new int[] { android.R.attr.actionBarSize });
            mActionBarSize = (int) styledAttributes.getDimension(0, 0);
            styledAttributes.recycle();

            linTopHeader.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mActionBarSize);
            linTopHeader.setLayoutParams(layoutParams);

        }
        catch (Exception e)
        {

        }
        b=getArguments();
        // The order matters: OrgIds must be set before resetdata reads it, and resetdata must fill
        // the colours before init parses them.
        OrgIds=Globledec.OrgIds;
        resetdata();
        init(view);
        cal = Calendar.getInstance();

        dateFormatter2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");

        Date TTdate = null;
        try {
            // Formats today's calendar fields into the same pattern the parser uses.
            // Calendar.MONTH counts from zero, so one is added. Mill keeps the milliseconds
            // unpadded: 7 ms gives "7". If parsing fails, TTdate stays null and the getTime call
            // below throws into the outer catch.
            TTdate = dateFormatter2.parse(cal.get(Calendar.DAY_OF_MONTH) + "-" + Integer.toString(cal.get(Calendar.MONTH) + 1) + "-" +
                    cal.get(Calendar.YEAR) + " " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND) + "." + cal.get(Calendar.MILLISECOND));
            Mill = Integer.toString(cal.get(Calendar.MILLISECOND));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Order number, built by reversing each part separately: month, then day, then the
        // four-digit year, then hours, minutes, seconds and milliseconds. For example, month "07"
        // becomes "70" and 42 s becomes "24". Milliseconds are not padded, so the id length varies.
        // Two orders in the same millisecond get the same number.
        String dateTemplate = "MM-dd-yyyy HH:mm:ss";
        // DateFormat here is Android's, which formats using the template's pattern letters; the
        // result looks like "MM-dd-yyyy HH:mm:ss" filled in.
        String Datews = DateFormat.format(dateTemplate, TTdate.getTime()).toString();
        String[] Firstd=Datews.split(" ");
        // Secd holds month, day and year; Thirdd splits the time part.
        String[] Secd=Firstd[0].split("-");
        String[] Thirdd=Firstd[1].split(":");
        // These checks only rule out empty arrays. Indexes 1 and 2 are read without a length
        // check, so the formatted text must keep its three-part date and time shape.
        if(Firstd.length>0)
        {

            if(Secd.length>0)
            {

                OrderId+=new StringBuilder(Secd[0]).reverse().toString()+new StringBuilder(Secd[1]).reverse().toString()+new StringBuilder(Secd[2]).reverse().toString();
            }
            if(Thirdd.length>0)
            {

                // Thirdd holds hours, minutes and seconds.
                OrderId+=new StringBuilder(Thirdd[0]).reverse().toString()+new StringBuilder(Thirdd[1]).reverse().toString()+new StringBuilder(Thirdd[2]).reverse().toString()+new StringBuilder(Mill).reverse().toString();
            }
        }



        // The bills to show (Pkid) and the charge rule (Operator, Charges) come from static fields
        // on payopt.
        Operator=payopt.Operator;
        Charges=payopt.Charges;
        pkid=payopt.Pkid;
        txtPayOpts.setText(payopt.PayOptName);
        txtCardTypes.setText(payopt.CardType);
        txtOrderNos.setText(OrderId);

        ImageView imgBack=(ImageView)view.findViewById(R.id.imgBack);

        // The back arrow only closes this dialog; nothing is saved.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                billhistory.this.dismiss();

            }
        });
        paybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webservicecall com = new webservicecall();
                // CheckConnection returns "1" when a connection is available; any other value
                // shows the toast instead of sending.
                if (com.CheckConnection(getActivity()).equals("1")) {
                    // Each tap creates a new task on the root view. The non-cancelable loader from
                    // onPreExecute covers the screen until onPostExecute.
                    loaddata = new GetData(view);
                    loaddata.execute();
                } else {
                    Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();
                }
            }
        });
        lmtError=(LinearLayout)view.findViewById(R.id.lmtError);
        GvInboxMsg=(ListView)view.findViewById(android.R.id.list);
        // Needs GvInboxMsg and lmtError looked up first, and pkid, Operator and Charges already
        // copied from payopt.
        FillDetails(view);
        fv = view;
    }
catch(Exception ex)
{
    Toast.makeText(view.getContext(),"Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();
}



        return view;
    }

    @SuppressLint("SimpleDateFormat")
    void FillDetails(View view)
    {
        try{
        // The spinner is hidden in both result branches, but it stays visible if an exception
        // skips them.
        ProgressBar di = (ProgressBar) view.findViewById(R.id.pgmPayall);
        di.setVisibility(View.VISIBLE);
        mItems.clear();
        // The join with Organization supplies IsAllowCharge and the short name for each selected
        // bill.
        Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT BillMessage.SubMemId,BillMessage.MobileNo,BillMessage.Pkid,BillMessage.OrgId,DueDate,FromDate,Amount,VAmount,IsPaid,RanNo,OrgShortName,BillMessage.MessageId,Organization.IsAllowCharge,BillMessage.BillNo " +
                "from BillMessage inner join Organization on BillMessage.OrgId=Organization.OrgId where    BillMessage.Pkid in (" + pkid + ") ", null);
        // Each row is read before moveToNext is called, so the loop expects the cursor from
        // getSqlQueryData to already sit on its first row.
        if (cursor.getCount() > 0) {
            do {

                billvariable obj = new billvariable();
                obj.setPkid(cursor.getString(cursor.getColumnIndex("Pkid")));
                obj.setBillID(cursor.getString(cursor.getColumnIndex("MessageId")));
                obj.setOrgId(cursor.getString(cursor.getColumnIndex("OrgId")));
                obj.setMemId(cursor.getString(cursor.getColumnIndex("SubMemId")));
                obj.setOrgName(cursor.getString(cursor.getColumnIndex("OrgShortName")));
                obj.setMobNo(cursor.getString(cursor.getColumnIndex("MobileNo")));
                obj.setAmount(cursor.getString(cursor.getColumnIndex("Amount")));
                obj.setVAmount(cursor.getString(cursor.getColumnIndex("VAmount")));
                float amt = 0.0f;
                float amts = 0.0f;
                // With Operator "%" and Charges 2, a VAmount of 500 gives a charge of 500/100*2 =
                // 10.00 and a total of 510.00. With "+" and Charges 15, the total is 515.00. If
                // IsAllowCharge is "1" but Operator is neither, amt and amts stay 0: the bill adds
                // nothing, gets no totals set and no OrgName entry.
                if (cursor.getString(cursor.getColumnIndex("IsAllowCharge")).equals("1")) {

                    if (Operator.equals("%")) {
                        amt = Float.parseFloat(cursor.getString(cursor.getColumnIndex("VAmount")));
                        // A VAmount that is not numeric makes parseFloat throw, and the catch at
                        // the end of this method then ends the whole fill.
                        amts = (Float.parseFloat(cursor.getString(cursor.getColumnIndex("VAmount"))) / 100) * Charges;
                        obj.setServiceChg(String.format("%.2f", amts));
                        obj.setPayTotal(String.format("%.2f", amt + amts));
                        // GetData splits this text on "," and then "/", so short names and
                        // SubMemId must not contain either character.
                        OrgName += "," + cursor.getString(cursor.getColumnIndex("OrgShortName")) + "/" + String.format("%.2f", amt + amts) + "/" + cursor.getString(cursor.getColumnIndex("SubMemId"));
                    } else if (Operator.equals("+")) {
                        amt = Float.parseFloat(cursor.getString(cursor.getColumnIndex("VAmount")));
                        amts = Charges;
                        obj.setServiceChg(String.format("%.2f", amts));
                        obj.setPayTotal(String.format("%.2f", amt + amts));
                        OrgName += "," + cursor.getString(cursor.getColumnIndex("OrgShortName")) + "/" + String.format("%.2f", amt + amts) + "/" + cursor.getString(cursor.getColumnIndex("SubMemId"));
                    }

                } else if (cursor.getString(cursor.getColumnIndex("IsAllowCharge")).equals("0")) {
                    // Bills from organisations that take no charge pay just VAmount.
                    amt = Float.parseFloat(cursor.getString(cursor.getColumnIndex("VAmount")));
                    amts = 0f;
                    obj.setServiceChg(String.format("%.2f", amts));
                    obj.setPayTotal(String.format("%.2f", amt + amts));
                    OrgName += "," + cursor.getString(cursor.getColumnIndex("OrgShortName")) + "/" + String.format("%.2f", amt + amts) + "/" + cursor.getString(cursor.getColumnIndex("SubMemId"));
                }

                TotalAmts += amt + amts;
                obj.setIsPaid(cursor.getString(cursor.getColumnIndex("IsPaid")));
                // Each record is
                // "*OrgId,MessageId,amount,ShortName,SubMemId,IsAllowCharge,BillNo", with spaces
                // removed from the name and SubMemId. Float.toString leaves the amount unrounded,
                // for example "510.0", while the list shows "510.00".
                Billh += "*" + cursor.getString(cursor.getColumnIndex("OrgId")) + "," + cursor.getString(cursor.getColumnIndex("MessageId")) + "," + Float.toString(amt + amts) + "," + cursor.getString(cursor.getColumnIndex("OrgShortName")).trim().replace(" ", "") + "," + cursor.getString(cursor.getColumnIndex("SubMemId")).trim().replace(" ", "") + "," + cursor.getString(cursor.getColumnIndex("IsAllowCharge")) + "," + cursor.getString(cursor.getColumnIndex("BillNo"));
                mItems.add(obj);

            } while (cursor.moveToNext());
        }
        if(mItems.size()>0)
        {
            GvInboxMsg.setVisibility(View.VISIBLE);
            lmtError.setVisibility(View.GONE);
            // The adapter also gets the theme colours so each row matches the header.
            mAdapter = new innerbillhistory(view.getContext(), mItems,TextColor,LineColor,TabSColor,ActionBarCol);
            GvInboxMsg.setAdapter(mAdapter);
            GvInboxMsg.setSmoothScrollbarEnabled(true);
            di.setVisibility(View.GONE);
            // Shows the sum of every bill's amount plus charge, rounded to two decimals.
            txtGrandTotal.setText(String.format("%.2f",TotalAmts));
        }
        else
        {
            // No matching bills: the error panel replaces the list and no total is shown.
            lmtError.setVisibility(View.VISIBLE);
            GvInboxMsg.setVisibility(View.GONE);
            di.setVisibility(View.GONE);
        }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Loads theme colours for Globledec.OrgIds from OrgColorPanel, one row per Type: 1 action bar,
     * 2 tab, 3 status bar, 4 text, 5 line. A missing Type keeps its previous value. With no
     * organisation, or for each colour still empty, the single DefaultColor row is used.
     */
    void resetdata(){
        if (!OrgIds.equals("")) {
            // OrgIds is concatenated straight into the WHERE clause. This first query only checks
            // whether the organisation has any colour rows.
            Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds, null);
            if (cursor.getCount() > 0) {

                // Each query reads one column from the first row, again expecting the cursor to
                // start on that row.
                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=1", null);
                if (cursor.getCount() > 0) {
                    ActionBarCol = cursor.getString(cursor.getColumnIndex("Color"));
                }

                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=2", null);
                if (cursor.getCount() > 0) {
                    TabColor = cursor.getString(cursor.getColumnIndex("Color"));
                }

                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=3", null);
                if (cursor.getCount() > 0) {
                    TabSColor = cursor.getString(cursor.getColumnIndex("Color"));
                }

                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=5", null);
                if (cursor.getCount() > 0) {
                    LineColor = cursor.getString(cursor.getColumnIndex("Color"));
                }

                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=4", null);
                if (cursor.getCount() > 0) {
                    TextColor = cursor.getString(cursor.getColumnIndex("Color"));
                }
            }
            if (ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("")) {
                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
                if (cursor.getCount() > 0) {
                    if (ActionBarCol.equals("")) ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
                    if (TabColor.equals("")) TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
                    if (TabSColor.equals("")) TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
                    if (LineColor.equals("")) LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
                    if (TextColor.equals("")) TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));

                }

            }
        } else {
            // Unlike the fallback above, this branch overwrites all five colours. If DefaultColor
            // has no row they stay empty, and init's parseColor calls then throw.
            Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
            if (cursor.getCount() > 0) {
                ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
                TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
                TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
                LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
                TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));

            }

        }
    }


    /**
     * onPreExecute shows a blocking loader, doInBackground posts the order and on success writes
     * local rows and opens the payment dialog, and onPostExecute removes the loader.
     */
    private class GetData extends AsyncTask<Void, Void, Void> {
        /**
         * The root view supplies the context and resources, and lets background code post work to
         * the main thread.
         */
        View cv;
        public GetData(View fv) {
            cv = fv;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog

            pDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pDialog.setContentView(R.layout.popuploader);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String jsonStr=null;
            List<NameValuePair> params;
            try {
                params = new ArrayList<NameValuePair>();
                webservicecall com = new webservicecall();
                // Drops the leading "*" of the first record. If Billh is empty, substring(1, 0)
                // throws into the outer catch, so nothing is sent and nothing is shown.
                String Billh1 = Billh.substring(1, Billh.length());
                params.add(new BasicNameValuePair("OrderNo", OrderId));
                params.add(new BasicNameValuePair("PMId", payopt.PMId));
                params.add(new BasicNameValuePair("PayMethod", payopt.PayOptName));
                params.add(new BasicNameValuePair("OrderStatus", "Pending"));
                params.add(new BasicNameValuePair("Currency", "INR"));
                // The order goes out as Pending in INR, with the unrounded float total and the
                // month from the "BillM" argument.
                params.add(new BasicNameValuePair("Amount", Float.toString(TotalAmts)));
                params.add(new BasicNameValuePair("Data", Billh1));
                params.add(new BasicNameValuePair("UserId", com.getUserId(cv.getContext())));
                params.add(new BasicNameValuePair("Charges",Float.toString(payopt.Charges)));
                params.add(new BasicNameValuePair("BillMonth", b.getString("BillM")));
                params.add(new BasicNameValuePair("Operator",payopt.Operator));


                // The base address comes from the azurestring resource. The reply must be a JSON
                // object with an "OrderStatus" array; any failure here is only printed, with no
                // toast.
                jsonStr=com.CallApi(cv.getResources().getString(R.string.azurestring)+"/api/insertonlinetransaction/",params);
                JSONObject jsonObj = new JSONObject(jsonStr);

// Getting JSON Array node
                JSONArray CalenderEvent = jsonObj.getJSONArray("OrderStatus");


                // Each element is handled on its own. Only those with det "1" go on to the payment
                // flow, and each such element repeats the inserts and the dialog.
                for (int i = 0; i < CalenderEvent.length(); i++) {
                    try {
                        JSONObject c = CalenderEvent.getJSONObject(i);

                        if (c.getString("det").equals("1")) {
                            Cursor curDet = DataBaseAdapter.getSqlQueryData(" SELECT * from BillingAddress ", null);
                            // With no BillingAddress row, nothing is saved and no dialog or
                            // message appears.
                            if (curDet.getCount() > 0) {
                                // These keys are written into the fragment's own argument bundle,
                                // which becomes BillPaymentWeb's arguments below.
                                b.putString("billing_name", ServiceUtility.chkNull(curDet.getString(curDet.getColumnIndex("Address"))).toString().trim());
                                b.putString("billing_address", ServiceUtility.chkNull(curDet.getString(curDet.getColumnIndex("Address"))).toString().trim());
                                b.putString("billing_country", ServiceUtility.chkNull(curDet.getString(curDet.getColumnIndex("Country"))).toString().trim());
                                b.putString("billing_state", ServiceUtility.chkNull(curDet.getString(curDet.getColumnIndex("State"))).toString().trim());
                                b.putString("billing_city", ServiceUtility.chkNull(curDet.getString(curDet.getColumnIndex("City"))).toString().trim());
                                b.putString("billing_zip", ServiceUtility.chkNull(curDet.getString(curDet.getColumnIndex("Pincode"))).toString().trim());
                                b.putString("billing_tel", ServiceUtility.chkNull(curDet.getString(curDet.getColumnIndex("Telephone"))).toString().trim());
                                b.putString("billing_email", ServiceUtility.chkNull(curDet.getString(curDet.getColumnIndex("Email"))).toString().trim());
                                b.putString("customer_identifier", ServiceUtility.chkNull(curDet.getString(curDet.getColumnIndex("Email"))).toString().trim());
                                b.putString("vault", ServiceUtility.chkNull("Y").toString().trim());
                                // This work runs inside doInBackground, so the database writes
                                // run off the main thread; the payment screen and the toast are
                                // posted to it.
                                final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                // Records the order locally as Pending with IsDone "0" and empty
                                // or zero bank fields. The amount is stored to two decimals.
                                ContentValues Values = new ContentValues();
                                Values.put("OrderId", "0");
                                Values.put("BankTransId", "0");
                                Values.put("BankRefNo", "");
                                Values.put("PayMethod", payopt.PayOptName);
                                Values.put("OrderStatus", "Pending");
                                Values.put("Currency", "INR");
                                Values.put("Amount", String.format("%.2f", TotalAmts));
                                Values.put("OrderNo", OrderId);
                                Values.put("TransDate", "");
                                Values.put("BillMonth", b.getString("BillM"));
                                Values.put("IsDone", "0");
                                DataBaseAdapter.insertEntry("OrderSlip", Values);
                                Values.clear();

                                // ",ABC/510.00/M1,XYZ/200.00/M2" gives one OrderDetail row per
                                // bill. An empty OrgName or an entry without three parts throws
                                // into the catch below after OrderSlip has already been written.
                                String OrgName1 = OrgName.substring(1, OrgName.length());
                                String[] orgEntries = OrgName1.split(",");
                                if (orgEntries.length > 0) {
                                    for (int j = 0; j < orgEntries.length; j++) {
                                        String[] orgParts = orgEntries[j].split("/");
                                        if (orgParts.length > 0) {
                                            Values.put("OrderNo", OrderId);
                                            Values.put("OrgName", orgParts[0]);
                                            Values.put("PayAmt", orgParts[1]);
                                            Values.put("SumMemId", orgParts[2]);
                                            DataBaseAdapter.insertEntry("OrderDetail", Values);
                                            Values.clear();
                                        }
                                    }
                                }
                                // The payment dialog gets the order number, total and currency,
                                // added on top of the billing fields.
                                final BillPaymentWeb billingaddress = new BillPaymentWeb();
                                b.putString("order_id", ServiceUtility.chkNull(OrderId.trim()).toString());
                                b.putString("amount", ServiceUtility.chkNull(TotalAmts).toString());
                                b.putString("currency", ServiceUtility.chkNull("INR").toString());
                                billingaddress.setArguments(b);
                                // The dialog must be shown on the main thread, so the transaction
                                // runs in a posted Runnable.
                                cv.post(new Runnable() {
                                    public void run() {
                                        billingaddress.show(ft, "BillPaymentWeb");
                                    }
                                });
                            }
                        }
                    } catch (Exception e)
                    {
                        // A failure on one element shows the connection toast on the main thread
                        // and moves on to the next element.
                        cv.post(new Runnable() {
                            public void run() {
                                Toast.makeText(cv.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try{
                // The loader is closed whatever the request's outcome.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }




                // Any failure here, such as getActivity returning null after the fragment is
                // detached, is swallowed by the empty catch.
                Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("billingaddress");
                if (prev != null) {
                    DialogFragment df = (DialogFragment) prev;
                    df.dismiss();
                }

            }
            catch (Exception e)
            {}


        }
    }


}
