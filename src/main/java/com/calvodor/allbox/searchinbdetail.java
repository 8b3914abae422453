/*
 * Shows a message found by search, general ("G") or bill ("B"), in a full-screen dialog styled
 * with colours for its organisation. Colours resolve as in the bill dialog: OrgColorPanel rows by
 * Type first, then the DefaultColor row for any still empty. The dialog then fills its fields only
 * for type "G", or for type "B" with sub-category "3". Attachments download on click with no
 * connectivity check. msg1 comes from the one-argument constructor, or from the saved state after
 * recreation.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class searchinbdetail extends DialogFragment {

    DataBaseAdapter DataBaseAdapter;
    messageconst msg1;
    Globledec gdc;
    String TextColor="",LineColor="",TabColor="",TabSColor="";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation msg1 is restored from the "msg1" key, because the framework's no-argument
        // constructor does not set it.
        if (savedInstanceState != null) {
            msg1 = (messageconst) savedInstanceState.getSerializable("msg1");
        }
        // The theme must be set before super.onCreateDialog builds the dialog from it.
        setStyle(STYLE_NORMAL, R.style.MyDialog);
        Dialog d =  super.onCreateDialog(savedInstanceState);
        d.getWindow().getAttributes().windowAnimations = R.style.Fadein;
        return d;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onStart() {
        // This dialog gets its full-screen size only in onActivityCreated, which on Lollipop and
        // later sets the window layout to match the parent.
        super.onStart();
        getDialog();
    }
    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        if (getDialog() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Color.parseColor would throw on an empty string, so the status bar colour is applied
            // only once a selected-tab colour was resolved.
            if (!TabSColor.equals("")) {
                getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
            }


        }
    }

    searchinbdetail(messageconst msg) {
        msg1 = msg;
    }

    /** The system recreates the dialog through this constructor; msg1 comes from the saved state. */
    public searchinbdetail() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // messageconst must be Serializable for putSerializable; onCreateDialog reads the same
        // key.
        outState.putSerializable("msg1", msg1);
    }

    @SuppressLint({"SimpleDateFormat","NewApi"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.messagedetails,container,false);

        // The header takes the theme's action bar height; a missing attribute gives 0, and any
        // exception leaves the layout's own size.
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

        DataBaseAdapter = new DataBaseAdapter(view.getContext(), "");
        DataBaseAdapter = DataBaseAdapter.open();

        // The escaped id becomes a quoted SQL string literal, so an id of 12 is sent as '12'.
        String orgIdLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(msg1.getOrgId()));
        // An organisation with no rows at all skips its own per-Type lookups and takes every
        // colour from DefaultColor.
        Cursor cur = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdLiteral, null);
        // An organisation with any colour rows uses its own palette. The DefaultColor row
        // supplies each colour still empty.
        if (cur.getCount() > 0) {


            // Type 4 fills the text colour, 2 the tab, 3 the selected tab and 5 the lines. Each
            // missing Type leaves its field at "" for the default below.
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
        // Only the colours still empty are copied from the single DefaultColor row; colours the
        // organisation defines are kept.
        if (TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("")) {
            cur = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
            if (cur.getCount() > 0) {
                if (TabColor.equals("")) TabColor = cur.getString(cur.getColumnIndex("TabColor"));
                if (TabSColor.equals("")) TabSColor = cur.getString(cur.getColumnIndex("TabSColor"));
                if (LineColor.equals("")) LineColor = cur.getString(cur.getColumnIndex("LineColor"));
                if (TextColor.equals("")) TextColor = cur.getString(cur.getColumnIndex("TextColor"));
            }
        }
        TextView txtDate  = (TextView)view.findViewById(R.id.txtDate);
        TextView txtTitle  = (TextView)view.findViewById(R.id.txtTitle);
        txtTitle.setTextColor(Color.parseColor(TextColor));

        // The back button keeps its layout background until clicked; the click resets
        // OrgTabs.exists to 0 before dismissing.
        ImageView backcal = (ImageView)view.findViewById(R.id.backcal);
        final DialogFragment owner = this;
        backcal.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("NewApi")
            public void onClick(View S) {
                OrgTabs.exists = 0;
                int sdk = android.os.Build.VERSION.SDK_INT;
                if (TabSColor.equals("")) {
                    // Without a selected-tab colour the button keeps its background.
                } else if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    S.setBackgroundDrawable( new ColorDrawable(Color.parseColor(TabSColor)));
                } else {
                    S.setBackground(new ColorDrawable(Color.parseColor(TabSColor)));
                }
                owner.dismiss();
            }
        });

        // setBackground needs Jelly Bean or later; older devices get the same colour drawable
        // through setBackgroundDrawable.
        LinearLayout lin = (LinearLayout)view.findViewById(R.id.linTopHeader);
        int sdk = android.os.Build.VERSION.SDK_INT;
        if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
            lin.setBackgroundDrawable( new ColorDrawable(Color.parseColor(TabColor)));
        } else {
            lin.setBackground(new ColorDrawable(Color.parseColor(TabColor)));
        }

        String MyFont="fonts/OpenSans-Regular.ttf";

        // Both typefaces come from one asset, so "light" and "regular" text share a face.
        Typeface TOpenSansLight = Typeface.createFromAsset(view.getContext().getAssets(),MyFont);
        Typeface TOpenSansRegular = Typeface.createFromAsset(view.getContext().getAssets(), MyFont);
        // txtDate1 and txtTitle1 find the same views as txtDate and txtTitle, so setting text
        // through either name changes the same TextView.
        TextView txtDate1  = (TextView)view.findViewById(R.id.txtDate);
        txtDate1.setTypeface(TOpenSansRegular);
        TextView txtTitle1  = (TextView)view.findViewById(R.id.txtTitle);
        txtTitle1.setTypeface(TOpenSansRegular);
        TextView txtUserMessage  = (TextView)view.findViewById(R.id.txtUserMessage);
        txtUserMessage.setTypeface(TOpenSansLight);
        TextView txtDuedate  = (TextView)view.findViewById(R.id.txtDuedate);
        txtDuedate.setTypeface(TOpenSansLight);
        TextView txtAmount  = (TextView)view.findViewById(R.id.txtAmount);
        txtAmount.setTypeface(TOpenSansLight);
        TextView txtFileName  = (TextView)view.findViewById(R.id.txtFileName);
        txtFileName.setTypeface(TOpenSansLight);
        TextView txtOrgName  = (TextView)view.findViewById(R.id.txtOrgName);
        txtOrgName.setTypeface(TOpenSansLight);

        webservicecall webService = new webservicecall();

        TextView txtthanks  = (TextView)view.findViewById(R.id.txtthanks);
        txtthanks.setTypeface(TOpenSansLight);


        View secondline = view.findViewById(R.id.secondline);
        secondline.setBackgroundColor(Color.parseColor(LineColor));

        View ViewFirst = view.findViewById(R.id.ViewLine);
        ViewFirst.setBackgroundColor(Color.parseColor(LineColor));

        View ViewLine = view.findViewById(R.id.ViewLine1);
        ViewLine.setBackgroundColor(Color.parseColor(LineColor));




        // General messages show their title, date, detail text and organisation name; the detail
        // is shown as stored, with no sentence built around it.
        if(msg1.getType().equals("G")) {

            txtTitle1.setText(msg1.getTitle());

            txtDate.setText(msg1.getMsgDate());

            txtUserMessage.setText(msg1.getDetail());

            txtOrgName.setText(webService.getOrgName(view.getContext(), msg1.getOrgId()));

            // A non-empty file path shows the attachment row and makes the file name start a
            // download with the captured path.
            if (!msg1.getFilePath().equals("")) {

                final String Path = msg1.getFilePath();


                LinearLayout linAttch = (LinearLayout) view.findViewById(R.id.linAttch);
                linAttch.setVisibility(View.VISIBLE);

                txtFileName.setText(msg1.getFileName());

                txtFileName.setOnClickListener(new View.OnClickListener() {


                    @SuppressLint("NewApi")
                    public void onClick(View v) {
                        // Unlike the bill dialog, this download starts without first checking the
                        // connection.
                        new DownloadingFile().execute(Path, v.getContext());

                    }
                });

            } else {
                LinearLayout linAttch = (LinearLayout) view.findViewById(R.id.linAttch);
                linAttch.setVisibility(View.GONE);
            }


            // The date-structure row is hidden for both "G" and "B" messages; other types leave it
            // as the layout defines.
            LinearLayout linDateStruct = (LinearLayout) view.findViewById(R.id.linDateStruct);
            linDateStruct.setVisibility(View.GONE);
        }else if (msg1.getType().equals("B")) {

            // Only bill messages of sub-category "3" get their text filled; other bill
            // sub-categories show the layout's default text with the date row hidden.
            if(msg1.getSubCateTypeId().equals("3")) {

                txtTitle1.setText(msg1.getTitle());

                txtDate.setText(msg1.getMsgDate());

                txtUserMessage.setText(msg1.getDetail());

                txtOrgName.setText(webService.getOrgName(view.getContext(), msg1.getOrgId()));

                if (!msg1.getFilePath().equals("")) {

                    final String Path = msg1.getFilePath();


                    LinearLayout linAttch = (LinearLayout) view.findViewById(R.id.linAttch);
                    linAttch.setVisibility(View.VISIBLE);

                    txtFileName.setText(msg1.getFileName());

                    txtFileName.setOnClickListener(new View.OnClickListener() {


                        @SuppressLint("NewApi")
                        public void onClick(View v) {
                            new DownloadingFile().execute(Path, v.getContext());

                        }
                    });

                } else {
                    LinearLayout linAttch = (LinearLayout) view.findViewById(R.id.linAttch);
                    linAttch.setVisibility(View.GONE);
                }
            }


            LinearLayout linDateStruct = (LinearLayout) view.findViewById(R.id.linDateStruct);
            // For any "B" message, even one whose fields were left unfilled above, the
            // date-structure row is hidden as well.
            linDateStruct.setVisibility(View.GONE);


        }


        return view;
    }
}
