/*
 * Shows one bill message in a full-screen dialog styled with colours for the message's
 * organisation. onCreateView opens the database and resolves four colours: each OrgColorPanel Type
 * the organisation has sets one, and the DefaultColor row fills any still empty. It then styles
 * the header, back button and divider lines, and fills the text from msg1: the bill sentence, due
 * date, bill number, organisation name and an optional attachment link. The fragment lifecycle
 * runs onCreateDialog, onCreateView, onActivityCreated and onStart in that order, so the colour
 * fields are set before onActivityCreated colours the status bar. msg1 comes from the one-argument
 * constructor, and after recreation from the saved state.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The four colour fields start as "", and "" means "not resolved yet"; onCreateView replaces them
 * before any of them is parsed.
 */
public class searchbilldetails extends DialogFragment {

    DataBaseAdapter DataBaseAdapter;
    messageconst msg1;
    Globledec gdc;
    String TextColor="",LineColor="",TabColor="",TabSColor="";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the no-argument constructor leaves msg1 null, so the message is read
        // back from the key that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            msg1 = (messageconst) savedInstanceState.getSerializable("msg1");
        }
        // setStyle must come before super.onCreateDialog, which builds the dialog with the theme
        // that setStyle records.
        setStyle(STYLE_NORMAL, R.style.MyDialog);
        Dialog d =  super.onCreateDialog(savedInstanceState);
        d.getWindow().getAttributes().windowAnimations = R.style.Fadein;
        return d;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            // Once the dialog is showing, its window is stretched to fill the screen in both
            // directions.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            d.getWindow().setLayout(width, height);
        }
    }
    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // From Lollipop on, the dialog draws its own status bar background in the selected-tab
        // colour; Color.parseColor needs TabSColor to hold a valid colour string by this point.
        if (getDialog() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
        }
    }

    /**
     * Callers pass the message to show here; the framework uses only the public no-argument
     * constructor.
     */
    searchbilldetails(messageconst msg) {
        msg1 = msg;
    }

    /** The system recreates the dialog through this constructor; msg1 comes from the saved state. */
    public searchbilldetails() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable requires messageconst to be Serializable; onCreateDialog reads the same
        // "msg1" key back.
        outState.putSerializable("msg1", msg1);
    }

    @SuppressLint({"SimpleDateFormat","NewApi"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both dialogs in this document inflate the messagedetails layout and hide the rows they
        // do not use.
        View view = inflater.inflate(R.layout.messagedetails,container,false);

        // The header is made exactly as tall as the theme's action bar; getDimension(0, 0) yields
        // 0 if the attribute is absent, and any exception here leaves the header with its layout
        // defaults.
        try {
            // Calculate ActionBar height
            TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(new int[]
                    { android.R.attr.actionBarSize });
            int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
            styledAttributes.recycle();

            
            LinearLayout linTopHeader = (LinearLayout) view.findViewById(R.id.linTopHeader);
            linTopHeader.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mActionBarSize);
            linTopHeader.setLayoutParams(layoutParams);

        } catch (Exception ex) {
        }

        // open() returns the adapter that all later queries in this method use, so its result
        // replaces the reference.
        DataBaseAdapter = new DataBaseAdapter(view.getContext(), "");
        DataBaseAdapter = DataBaseAdapter.open();

        // sqlEscapeString quotes the id and doubles any single quote inside it, so an id of 12
        // enters the SQL as '12'.
        String orgIdLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(msg1.getOrgId()));
        // This first query only tests whether the organisation has any colour rows at all.
        Cursor cur = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdLiteral, null);
        // Colours specific to the organisation are used where it has a row for them. The single
        // default palette supplies every colour still missing.
        if (cur.getCount() > 0) {

            // Each Type selects one colour: 4 the text colour, 2 the tab colour, 3 the
            // selected-tab colour, 5 the line colour. A missing Type leaves its field at "" for the
            // default palette.
            cur = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdLiteral + " and Type=4", null);
            if (cur.getCount() > 0) {
                TextColor = cur.getString(cur.getColumnIndex("Color"));
            }

            cur = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdLiteral + " and Type=2", null);
            if (cur.getCount() > 0) {
                TabColor = cur.getString(cur.getColumnIndex("Color"));
            }

            cur = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdLiteral + " and Type=3", null);
            if (cur.getCount() > 0) {
                TabSColor = cur.getString(cur.getColumnIndex("Color"));
            }

            cur = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdLiteral + " and Type=5", null);
            if (cur.getCount() > 0) {
                LineColor = cur.getString(cur.getColumnIndex("Color"));
            }

        }
        // Example: an organisation with only Type 2 and Type 4 rows keeps its own tab and text
        // colours, and this branch fills the selected-tab and line colours from DefaultColor.
        if (TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("")) {
            // The fallback fills each colour still empty from one DefaultColor row.
            cur = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
            if (cur.getCount() > 0) {
                if (TabColor.equals("")) TabColor = cur.getString(cur.getColumnIndex("TabColor"));
                if (TabSColor.equals("")) TabSColor = cur.getString(cur.getColumnIndex("TabSColor"));
                if (LineColor.equals("")) LineColor = cur.getString(cur.getColumnIndex("LineColor"));
                if (TextColor.equals("")) TextColor = cur.getString(cur.getColumnIndex("TextColor"));
            }
        }

        ImageView backcal = (ImageView)view.findViewById(R.id.backcal);

        int sdk = android.os.Build.VERSION.SDK_INT;
        // View.setBackground exists only from Jelly Bean on, so older devices use the deprecated
        // setBackgroundDrawable with the same drawable.
        if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
            backcal.setBackgroundDrawable( new ColorDrawable(Color.parseColor(TabColor)));
        } else {
            backcal.setBackground(new ColorDrawable(Color.parseColor(TabColor)));
        }
        final DialogFragment owner = this;
        // Clicking back resets OrgTabs.exists to 0, repaints the button in the selected-tab colour
        // and closes this dialog through the captured owner reference.
        backcal.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("NewApi")
            public void onClick(View S) {
                OrgTabs.exists = 0;
                int sdk = android.os.Build.VERSION.SDK_INT;
                if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    S.setBackgroundDrawable( new ColorDrawable(Color.parseColor(TabSColor)));
                } else {
                    S.setBackground(new ColorDrawable(Color.parseColor(TabSColor)));
                }
                owner.dismiss();
            }
        });

        String MyFont="fonts/OpenSans-Regular.ttf";

        // Both typefaces load the same asset, so text set "light" and text set "regular" look the
        // same.
        Typeface TOpenSansLight = Typeface.createFromAsset(view.getContext().getAssets(),MyFont);
        Typeface TOpenSansRegular = Typeface.createFromAsset(view.getContext().getAssets(), MyFont);

        TextView txtDate  = (TextView)view.findViewById(R.id.txtDate);
        txtDate.setTypeface(TOpenSansRegular);


        TextView txtTitle  = (TextView)view.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(TOpenSansRegular);
        txtTitle.setTextColor(Color.parseColor(TextColor));

        TextView txtUserMessage  = (TextView)view.findViewById(R.id.txtUserMessage);
        txtUserMessage.setTypeface(TOpenSansLight);


        TextView txtDuedate  = (TextView)view.findViewById(R.id.txtDuedate);
        txtDuedate.setTypeface(TOpenSansLight);


        TextView txtBillno  = (TextView)view.findViewById(R.id.txtBillno);
        txtBillno.setTypeface(TOpenSansLight);


        TextView txtAmount  = (TextView)view.findViewById(R.id.txtAmount);
        txtAmount.setTypeface(TOpenSansLight);


        TextView txtFileName  = (TextView)view.findViewById(R.id.txtFileName);
        txtFileName.setTypeface(TOpenSansLight);
        txtFileName.setTextColor(Color.parseColor(TextColor));


        TextView txtOrgName  = (TextView)view.findViewById(R.id.txtOrgName);
        txtOrgName.setTypeface(TOpenSansLight);

        webservicecall webService = new webservicecall();

        TextView txtUserName  = (TextView)view.findViewById(R.id.txtUserName);
        txtUserName.setTypeface(TOpenSansLight);
        // The greeting puts the user name between "Dear " and " ,".
        txtUserName.setText("Dear "+webService.getUserUserName(view.getContext())+" ,");


        // The user-name row is hidden by default; this bill dialog shows it.
        LinearLayout lnkUserName=(LinearLayout)view.findViewById(R.id.lnkUserName);
        lnkUserName.setVisibility(View.VISIBLE);

        View secondline = view.findViewById(R.id.secondline);
        // All three divider views take the same line colour.
        secondline.setBackgroundColor(Color.parseColor(LineColor));

        View ViewFirst = view.findViewById(R.id.ViewLine);
        ViewFirst.setBackgroundColor(Color.parseColor(LineColor));

        View ViewLine = view.findViewById(R.id.ViewLine1);
        ViewLine.setBackgroundColor(Color.parseColor(LineColor));

        txtTitle.setText(msg1.getTitle());
        txtDate.setText(msg1.getMsgDate());

        // getBillDates must use the yyyy-MM-dd form; for a bill dated in month 03, mm becomes
        // "March" under an English default locale and years becomes the four-digit year.
        Date startDate = null;
        try {
            SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
            startDate = dateFormatter1.parse(msg1.getBillDates());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy");
        String years = df.format(startDate);
        SimpleDateFormat df1 = new SimpleDateFormat("MMMM");
        String mm = df1.format(startDate);
        SimpleDateFormat df2 = new SimpleDateFormat("dd");
        df2.format(startDate);



        // Sub-category "3" picks the unpaid-reminder wording; any other value gets the
        // attached-bill wording, and both build the sentence from month, year and "Rs." plus the
        // amount.
        if(msg1.getSubCateTypeId().equals("3")) {
            txtUserMessage.setText("Your bill for the month of   " + mm + " " + years+ " for Rs. " + msg1.getAmount() + " remains unpaid ."+" You can allbox to make this payment by clicking on the  \"Pay\" link below .");
        } else {
            txtUserMessage.setText("Please find attached your bill for the month of  " + mm + " " + years+". The total amount due is Rs. " + msg1.getAmount() + ", you may open the attachment to see further details ."+" Use allbox to make this payment by clicking on the  \"Pay\" link below .");
        }
        // Html.fromHtml renders the <b> tags, so the due date and bill number lines show in bold.
        txtDuedate.setText(Html.fromHtml("<b>Due Date: " + msg1.getDueDate() + "</b>"));
        txtBillno.setText(Html.fromHtml("<b>Bill No: " + msg1.getBillNo() + "</b>"));

        LinearLayout linAmount = (LinearLayout) view.findViewById(R.id.linAmount);
        // The separate amount row stays hidden because the amount already appears inside the
        // message sentence.
        linAmount.setVisibility(View.GONE);

        txtOrgName.setText(webService.getOrgName(view.getContext(), msg1.getOrgId()));

        // The attachment row appears only for a non-empty file path; Path is final so the click
        // listener can capture it.
        if (!msg1.getFilePath().equals("")) {

            final String Path = msg1.getFilePath();


            LinearLayout linAttch = (LinearLayout) view.findViewById(R.id.linAttch);
            linAttch.setVisibility(View.VISIBLE);

            txtFileName.setText(msg1.getFileName());

            txtFileName.setOnClickListener(new View.OnClickListener() {


                @SuppressLint("NewApi")
                public void onClick(View v) {

                    webservicecall webServiceCheck = new webservicecall();
                    // The download starts only when CheckConnection returns "1"; any other value
                    // shows a long toast and downloads nothing.
                    if (webServiceCheck.CheckConnection(getActivity()).equals("1")) {

                        new DownloadingFile().execute(Path, v.getContext());
                    } else {
                        CharSequence text = "Allbox cannot connect to the internet at this time";
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(v.getContext(), text, duration);
                        toast.show();

                    }

                }
            });

        } else {
            LinearLayout linAttch = (LinearLayout) view.findViewById(R.id.linAttch);
            linAttch.setVisibility(View.GONE);
        }


        // The header is the same linTopHeader sized above, and here it takes the tab colour.
        LinearLayout lin = (LinearLayout)view.findViewById(R.id.linTopHeader);
        int sdk1 = android.os.Build.VERSION.SDK_INT;
        if(sdk1 < Build.VERSION_CODES.JELLY_BEAN) {
            lin.setBackgroundDrawable( new ColorDrawable(Color.parseColor(TabColor)));
        } else {
            lin.setBackground(new ColorDrawable(Color.parseColor(TabColor)));
        }

        return view;
    }
}
