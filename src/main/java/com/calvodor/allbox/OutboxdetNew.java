/*
 * Shows one sent outbox message full-screen, coloured like the outbox list. onCreateView reads the
 * message and organisation ids from the arguments. It picks five colours from OrgColorPanel, or
 * from DefaultColor where a colour is still empty, and styles the header, lines and labels. It
 * then sets IsRead to 0 on the matching OutBoxMessageNew row and copies that row's subject, date,
 * text, sender, category and member number into the views. onActivityCreated later applies the
 * status-bar colour chosen in onCreateView.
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

public class OutboxdetNew extends DialogFragment {
     /**
      * Colour strings start as "" and are filled once in onCreateView. Color.parseColor later
      * reads them, so each must end up a valid colour string.
      */
     DataBaseAdapter DataBaseAdapter;
    String MessageId, OrgId, MessageType,SubType;

    Globledec globalDeclarations;
    String TextColor ="";
    String LineColor ="";
    String ActionBarCol ="";
    String TabColor ="";
    String TabSColor ="";


    @SuppressLint("InlinedApi")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.MyDialog);
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;

        return dialog;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onStart() {
        super.onStart();
        android.app.Dialog dialog = getDialog();

    }

    @SuppressLint({"SimpleDateFormat", "NewApi"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.outboxdet, container, false);
        // Sizes the header to the theme's action bar height. Any exception is swallowed, and the
        // header keeps the size from its layout.
        try {

            TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
            styledAttributes.recycle();

            RelativeLayout linTopHeader = (RelativeLayout) view.findViewById(R.id.linTopHeader);
            linTopHeader.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mActionBarSize);
            linTopHeader.setLayoutParams(lp);
        }
        catch (Exception pe){}
        // Without this call, onCreateOptionsMenu below would not be called for this fragment.
        setHasOptionsMenu(true);

        SubType = "";
        OrgId = "";
        MessageType = "";
        MessageId = "";
        // The arguments are read only when MessageId is present. In that case OrgId, MessageType
        // and SubType must also be present, because equals is called on each value directly and a
        // missing key gives null.
        Bundle argsM = getArguments();
        DataBaseAdapter = new DataBaseAdapter(view.getContext(), "");
        DataBaseAdapter = DataBaseAdapter.open();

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
                if (!argsM.getString("SubType").equals("")) {
                    SubType = argsM.getString("SubType");
                }

            }

        }
        // Both ids are turned into literals before they go into SQL. A value that is not an
        // integer becomes NULL, so the queries below match no row.
        String orgIdLiteral = numericLiteral(OrgId);
        String messageIdLiteral = numericLiteral(MessageId);
        // If the org has any color rows, each role is read by Type (1 action bar, 4 text, 2 tab, 3
        // status bar, 5 line); a missing Type, or every role when the org has no rows, comes from
        // DefaultColor.
        Cursor cursor= DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdLiteral, null);
        if(cursor.getCount()>0)
        {
            cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdLiteral+" and Type=1", null);
            if(cursor.getCount()>0){
                ActionBarCol = cursor.getString(cursor.getColumnIndex("Color"));
            }
            cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdLiteral+" and Type=4", null);
            if(cursor.getCount()>0){
                TextColor = cursor.getString(cursor.getColumnIndex("Color"));
            }
            cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdLiteral+" and Type=2", null);
            if(cursor.getCount()>0){
                TabColor = cursor.getString(cursor.getColumnIndex("Color"));
            }
            cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdLiteral+" and Type=3", null);
            if(cursor.getCount()>0){
                TabSColor = cursor.getString(cursor.getColumnIndex("Color"));
            }



            cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdLiteral+" and Type=5", null);
            if(cursor.getCount()>0){
                LineColor = cursor.getString(cursor.getColumnIndex("Color"));
            }
        }
        // Example: an organisation with rows only for Type 1 and Type 3 keeps its action bar and
        // status-bar colours, and takes the text, tab and line colours from DefaultColor.
        if(TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("") || ActionBarCol.equals(""))
        {
            cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
            if(cursor.getCount()>0)
            {
                if(TabColor.equals("")) TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
                if(TabSColor.equals("")) TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
                if(LineColor.equals("")) LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
                if(TextColor.equals("")) TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
                if(ActionBarCol.equals("")) ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
            }
        }




        ImageView backcal= (ImageView) view.findViewById(R.id.backcal);
        final OutboxdetNew fragment=this;
        backcal.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                fragment.dismiss();

            }
        });

        // Both Typeface variables load the same asset file, so the "light" and "regular" views
        // share one font.
        String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
        Typeface TOpenSansLight = Typeface.createFromAsset(view.getContext().getAssets(), OpenSansRegular);
        Typeface TOpenSansRegular = Typeface.createFromAsset(view.getContext().getAssets(), OpenSansRegular);



       TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(TOpenSansRegular);
        // parseColor throws IllegalArgumentException if TextColor is still "" here, for example
        // when neither table had a row.
        txtTitle.setTextColor(Color.parseColor(TextColor));

        TextView txtDate= (TextView) view.findViewById(R.id.txtDate);
        txtDate.setTypeface(TOpenSansRegular);



        TextView txtDetails= (TextView) view.findViewById(R.id.txtDetails);
        txtDetails.setTypeface(TOpenSansLight);



        TextView txtSentBy= (TextView) view.findViewById(R.id.txtSentBy);
        txtSentBy.setTypeface(TOpenSansLight);



        TextView lblComType= (TextView) view.findViewById(R.id.lblComType);
        lblComType.setTypeface(TOpenSansLight);

        TextView lblMemNo= (TextView) view.findViewById(R.id.lblMemNo);
        lblMemNo.setTypeface(TOpenSansLight);

        LinearLayout glow=(LinearLayout) view.findViewById(R.id.linTopHeader);
        glow.setBackgroundColor(Color.parseColor(ActionBarCol));

        View firstLine = (View) view.findViewById(R.id.firstline);
        firstLine.setBackgroundColor(Color.parseColor(LineColor));

        View secondLine= (View) view.findViewById(R.id.secondline);
        secondLine.setBackgroundColor(Color.parseColor(LineColor));

        // View.setBackground exists only from API 16. Older devices use the earlier
        // setBackgroundDrawable call, with the same ColorDrawable.
        int sdk = Build.VERSION.SDK_INT;
        if(sdk<16){
            lblMemNo.setBackgroundDrawable(new ColorDrawable(Color.parseColor(TabColor)));
        }
        else {
            lblMemNo.setBackground(new ColorDrawable(Color.parseColor(TabColor)));
        }



        // Sets IsRead to 0 on the row matching both ids before it is read below. The count taken
        // from the returned cursor is not used.
        Cursor cursorn = DataBaseAdapter.getSqlQueryData("  update OutBoxMessageNew set " +
                        "IsRead=0 where " +
                        " RequestId=" + messageIdLiteral + " and OrgId=" + orgIdLiteral, null);
        cursorn.getCount();


        // When no row matches, the text views keep whatever text the layout gives them.
        cursor = DataBaseAdapter.getSqlQueryData("  SELECT "
                + " * from OutBoxMessageNew where " +
                " RequestId=" + messageIdLiteral + " and OrgId=" + orgIdLiteral + " ", null);
        if (cursor.getCount() > 0) {
            txtTitle.setText(cursor.getString(cursor.getColumnIndex("Subject")));
            txtDate.setText(cursor.getString(cursor.getColumnIndex("DtTime")));
            txtDetails.setText(cursor.getString(cursor.getColumnIndex("QueryMeesage")));
            // The sender is shown with a fixed "Sent By : " prefix in front of the CreatedBy
            // value.
            txtSentBy.setText("Sent By : "+cursor.getString(cursor.getColumnIndex("CreatedBy")));
            lblComType.setText(cursor.getString(cursor.getColumnIndex("CategoryText")));
            lblMemNo.setText(cursor.getString(cursor.getColumnIndex("SubMemId")));

        }



        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Shows the edit item and hides the sort item. Each is looked up by id and changed only if
        // the host menu contains it.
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
        if (getDialog() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);




                // TabSColor was set in onCreateView, which runs before this method, so the status
                // bar uses the same colour the list dialog uses.
                getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
            }
        }
    }

    /**
     * Returns the trimmed text when it is an optionally negative integer, for example " 42 " gives
     * "42". Otherwise it returns "NULL", so a value such as "4a" never reaches the SQL text.
     */
    private static String numericLiteral(String value) {
        if (value != null && value.trim().matches("-?\\d+")) {
            return value.trim();
        }
        return "NULL";
    }


}
