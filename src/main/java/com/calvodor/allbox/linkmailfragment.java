/*
 * Shows a full-screen dialog where the user links extra e-mail addresses to their account, marks
 * one as primary and removes linked ones. resetdata first loads five theme colour strings from
 * local tables, and FillDetails then builds one row per LinkEmail record. The add, make-primary
 * and delete actions each follow the same pattern: check connectivity, show a loader, call a web
 * API on a background thread, and hand the JSON reply back to the UI thread through a Handler,
 * which updates the local tables and redraws the list. The colour fields must be filled before
 * onCreateView, FillDetails and onActivityCreated pass them to Color.parseColor. The hardware back
 * key is swallowed, so the dialog closes through the header image's dismiss call.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class linkmailfragment extends DialogFragment {
    /**
     * Rebuilt by FillDetails in cursor order, so index cnt there always points at the record for
     * the row being built.
     */
    private ArrayList<InboxData> items = new ArrayList();
    /**
     * Shared adapter that resetdata and FillDetails query through. onCreateView opens it and
     * closes it after the first fill; the add reply handler swaps in a freshly opened adapter
     * before it calls FillDetails.
     */
    DataBaseAdapter DataBaseAdapter;
    /**
     * Holds the "Color" argument, or "" when the argument is absent.
     */
    String Colors = "";
    /**
     * These five colour strings go straight to Color.parseColor, which throws
     * IllegalArgumentException on "" or on any text that is not a colour such as "#1E88E5".
     */
    String ActionBarCol = "";
    String TabColor = "";
    String TabSColor ="";
    String TextColor ="";
    String LineColor ="";
    /**
     * The "OrgId" argument; "" makes resetdata use only the DefaultColor table, otherwise it is
     * spliced into the OrgColorPanel queries.
     */
    String OrgIds="";
    /**
     * Worker thread for the add request, replaced on each Save click.
     */
    private Thread mSplashThread;
    /**
     * 36 symbols: the ten digits plus the 26 lowercase letters; getRandomString picks from these.
     */
    private final String ALLOWED_CHARACTERS ="0123456789qwertyuiopasdfghjklzxcvbnm";

    @Override
    @SuppressLint("InlinedApi")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before super.onCreateDialog, because the base class builds the
        // Dialog with the theme chosen here.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        // Fade-in window animation; onActivityCreated sets it again on API 21 and above.
        wmlp.windowAnimations = R.style.Fadein;
        return dialog;
    }
    @SuppressLint("InlinedApi")
    @Override
    public void onStart()
    {
        super.onStart();

        Dialog dialog = getDialog();
    }
    @Override
    public void onResume() {
        super.onResume();
        Dialog d = getDialog();
        if(d != null) {
            // Returning true for KEYCODE_BACK consumes both its down and up events, so the
            // hardware back key never dismisses the dialog; every other key returns false and is
            // handled normally.
            d.setOnKeyListener(new DialogInterface.OnKeyListener(){
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
                    if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the screen in a fixed order: size the header, open the database, read the
        // arguments, load colours, fill the list, style the views, close the database, then wire
        // the Save button.
        final View view = inflater.inflate(R.layout.linkmail, container, false);

        //FOR ACTION BAR SIZE
        try {
            // Resolves the theme's actionBarSize in pixels (0 if the attribute is missing) and
            // gives the header exactly that height; any failure is ignored and the layout keeps
            // its XML height.
            TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
            styledAttributes.recycle();

            LinearLayout linTopHeader = (LinearLayout) view.findViewById(R.id.linTopHeader);
            linTopHeader.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.MATCH_PARENT, mActionBarSize);
            linTopHeader.setLayoutParams(layoutParams);

        }catch(Exception ex){

        }


        ImageView imgBack=(ImageView)view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The adapter must be open before resetdata and FillDetails, which both query through this
        // field; it is closed again further down once both have run.
        DataBaseAdapter = new DataBaseAdapter(view.getContext(),"");

        DataBaseAdapter = DataBaseAdapter.open();

        Colors="";
        OrgIds="";
        // A missing bundle or key leaves both Colors and OrgIds as "", which sends resetdata down
        // the default-colour path.
        Bundle b =this.getArguments();
        if(b != null) {
            if (b.getString("Color") != null) {
                Colors = b.getString("Color");
            }else{Colors="";}
            if (b.getString("OrgId") != null) {
                OrgIds = b.getString("OrgId");
            }else{OrgIds="";}
        }
        // Must come before FillDetails and the styling below, because they parse TextColor,
        // LineColor, TabColor and ActionBarCol.
        resetdata();
        FillDetails(view);
        // Stroke width for the e-mail box follows screen width: 1600 px gives 3, 1080 px gives 2,
        // and 720 px gives 1, since 720 is not greater than 720.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width=displaymetrics.widthPixels;
        int padding=1;
        if(width>1500){
            padding=3;
        }else if(width>720){
            padding=2;
        }else{padding=1;}
        int radius = 0;
        // Throws if resetdata left TabColor as "", because no colour row was found.
        int strokeColor = Color.parseColor(TabColor);
        int fillColor = Color.parseColor("#FFFFFF");
        // White, square-cornered background with a tab-coloured border, used behind the e-mail
        // box.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(radius);
        gd.setStroke(padding, strokeColor);

        LinearLayout linTopHeader = (LinearLayout)view.findViewById(R.id.linTopHeader);
        EditText txtEmailId = (EditText)view.findViewById(R.id.txtEmailId);
        String OpenSansLight = "fonts/OpenSans-Regular.ttf";
        Typeface TOpenSansLight = Typeface.createFromAsset(getActivity().getAssets(), OpenSansLight);
        txtEmailId.setTypeface(TOpenSansLight);
        // The setTextColor call a few lines down replaces this colour with TextColor.
        txtEmailId.setTextColor(getResources().getColor(R.color.txtcolor));
        DataBaseAdapter.close();
        final Button btnSave=(Button)view.findViewById(R.id.btnSaves);
        View linedivder = (View)view.findViewById(R.id.linedivder);
        txtEmailId.setTypeface(TOpenSansLight);
        txtEmailId.setTextColor(Color.parseColor(TextColor));
        // View.setBackground exists only from API 16, so older devices use setBackgroundDrawable;
        // both branches otherwise apply the same styling.
        int sdk = android.os.Build.VERSION.SDK_INT;
        if(sdk < 16) {
            linedivder.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
            txtEmailId.setBackgroundDrawable(gd);
            linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
            float[] outerR = new float[] { 1, 1, 1, 1, 1, 1, 1, 1 };
            RoundRectShape rr = new RoundRectShape(outerR, null, null);
            ShapeDrawable sd = new ShapeDrawable(rr);
            sd.getPaint().setColor(Color.parseColor(TabColor));
            ClipDrawable d = new ClipDrawable(sd, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            btnSave.setBackgroundDrawable(d);
            // The background that remains is this resource. The cast below requires it to inflate
            // as a GradientDrawable, a shape drawable, or a ClassCastException follows.
            btnSave.setBackgroundResource(R.drawable.buttonshapee);
            GradientDrawable drawable = (GradientDrawable) btnSave.getBackground();
            drawable.setColor(Color.parseColor(TabColor));


        }else {
            linedivder.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
            txtEmailId.setBackground(gd);
            linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
            float[] outerR = new float[] { 1, 1, 1, 1, 1, 1, 1, 1 };
            RoundRectShape rr = new RoundRectShape(outerR, null, null);
            ShapeDrawable sd = new ShapeDrawable(rr);
            sd.getPaint().setColor(Color.parseColor(TabColor));
            ClipDrawable d = new ClipDrawable(sd, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            btnSave.setBackground(d);
            btnSave.setBackgroundResource(R.drawable.buttonshapee);
            GradientDrawable drawable = (GradientDrawable) btnSave.getBackground();
            drawable.setColor(Color.parseColor(TabColor));


        }


        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Everything in the click, including database and colour failures, lands in the
                // outer catch and shows the no-internet toast.
                try {
                webservicecall com = new webservicecall();
                // The code goes ahead only when CheckConnection returns the string "1".
                if (com.CheckConnection(getActivity()).equals("1")) {
                    DataBaseAdapter DataBaseAdapter;
                    DataBaseAdapter = new DataBaseAdapter(v.getContext(), "");
                    DataBaseAdapter = DataBaseAdapter.open();

                    String query;
                    // Checks run in order and stop at the first failure: empty box, then regex
                    // format, then an existing local link, and only then the network request.
                    if (!txtEmailId.getText().toString().equals("")) {
                        if (emailValidator(txtEmailId.getText().toString())) {
                            // The address is already linked if a LinkEmail row has exactly this
                            // EmailId text.
                            query = " SELECT S.EmailId from LinkEmail s where " +
                                    " S.EmailId='" + txtEmailId.getText().toString() + "'";
                            Cursor cursorcount = DataBaseAdapter.getSqlQueryData(query, null);
                            if (cursorcount.getCount() <= 0) {
                                // Full-screen translucent loader without a title; the worker
                                // thread dismisses it after the call, whether the call succeeded
                                // or threw.
                                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.popuploader);
                                dialog.show();
                                mSplashThread = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            List<NameValuePair> params = new ArrayList<NameValuePair>();

                                            // The request carries the typed address, the user id,
                                            // the device id and a 5-character random string from
                                            // getRandomString.
                                            params.add(new BasicNameValuePair("EmailId", txtEmailId.getText().toString()));
                                            params.add(new BasicNameValuePair("UserId", com.getUserId(getActivity())));


                                            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                                            // getDeviceId needs the READ_PHONE_STATE permission. A
                                            // SecurityException here lands in the catch below, so
                                            // no request is sent and only the loader closes.
                                            String IMEINumber = tm.getDeviceId();
                                            params.add(new BasicNameValuePair("IMEINo",IMEINumber));
                                            params.add(new BasicNameValuePair("RanNo", getRandomString(5)));

                                            // The request goes to the base address in the
                                            // azurestring resource with this path appended.
                                            String jsonStr = com.CallApi(getResources().getString(R.string.azurestring) + "api/insertlinkemailreqapp/", params);
                                            // An empty reply posts nothing to the handler, so the
                                            // user sees only the loader close.
                                            threadMsg(jsonStr);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }

                                    }

                                    // Wraps a non-empty reply in a Bundle under "message" and
                                    // posts it to the handler, moving the result from the worker
                                    // thread to the UI thread.
                                    private void threadMsg(String msg) {

                                        if (!msg.equals(null) && !msg.equals("")) {
                                            Message msgObj = handler.obtainMessage();
                                            Bundle b = new Bundle();
                                            b.putString("message", msg);
                                            msgObj.setData(b);
                                            handler.sendMessage(msgObj);
                                        }

                                    }


                                    // Receives the response from the thread on the UI thread
                                    @SuppressLint("HandlerLeak")
                                    private final Handler handler = new Handler() {

                                        public void handleMessage(Message msg) {


                                            // The reply is expected as
                                            // {"LinkReq":[{"Msg":"code,text"}]}. Each Msg is split
                                            // on the comma, the text part is toasted, and code "1"
                                            // stores the address locally. For example, "1,Request
                                            // sent" shows "Request sent" and inserts a row.
                                            String aResponse = msg.getData().getString("message");

                                            if ((null != aResponse)) {

                                                if (aResponse != "") {
                                                    DataBaseAdapter DataBaseAdapter;
                                                    DataBaseAdapter = new DataBaseAdapter(v.getContext(), "");
                                                    DataBaseAdapter = DataBaseAdapter.open();

                                                    JSONObject jsnobject;
                                                    try {
                                                        jsnobject = new JSONObject(aResponse);
                                                        JSONArray UserRegistration = jsnobject.getJSONArray("LinkReq");
                                                        for (int i = 0; i < UserRegistration.length(); i++) {
                                                            String Msg = UserRegistration.getJSONObject(i).getString("Msg");
                                                            if (Msg != "") {
                                                                    String[] str = Msg.split(",");
                                                                    if (str.length > 0) {
                                                                        Toast.makeText(getActivity(), str[1], Toast.LENGTH_LONG).show();

                                                                        if (str[0].equals("1")) {
                                                                            // New links are stored with Type "A". FillDetails
                                                                            // treats "P" as the primary address and shows delete
                                                                            // and make-primary controls only for rows that are
                                                                            // not "P".
                                                                            ContentValues Values = new ContentValues();
                                                                            Values.put("UserId", com.getUserId(v.getContext()));
                                                                            Values.put("EmailID", txtEmailId.getText().toString());
                                                                            Values.put("Type", "A");
                                                                            Values.put("Isdeleted", 0);
                                                                            DataBaseAdapter.insertEntry("LinkEmail", Values);
                                                                            Values.clear();
                                                                        }
                                                                    } else {
                                                                        Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again", Toast.LENGTH_LONG).show();
                                                                    }


                                                            }

                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Puts this open adapter into the field so
                                                    // FillDetails can query through it; it is closed
                                                    // straight afterwards, so any later FillDetails call
                                                    // needs another open adapter in the field.
                                                    linkmailfragment.this.DataBaseAdapter = DataBaseAdapter;
                                                    FillDetails(view);
                                                    DataBaseAdapter.close();
                                                    // The box is cleared after any non-empty reply,
                                                    // whatever code the server returned.
                                                    txtEmailId.setText("");
                                                } else {
                                                    Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again", Toast.LENGTH_LONG).show();
                                                }

                                            }

                                        }
                                    };
                                };
                                mSplashThread.start();
                            } else {
                                Toast.makeText(getActivity(), "This e-mail address is already linked to your account", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), " Please enter a valid e-mail address to link", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Please enter an e-mail address to link", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();
                }
                }catch (Exception ex){
                    Toast.makeText(getActivity(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();

                }
            }
        });

        return view;
    }

    @SuppressLint({ "ResourceAsColor", "InflateParams" })
    void FillDetails(final View view)
    {
        // Clears the old rows first, so each call redraws the whole list from the table.
        LinearLayout linbillsub = (LinearLayout)view.findViewById(R.id.linbillsub);
        try {
            linbillsub.removeAllViewsInLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Type desc puts "P" (primary) rows before "A" rows, because 'P' sorts after 'A'; the
        // primary address therefore always appears at the top.
        String query = " SELECT * from LinkEmail " +
                " order by Type desc ";

        Cursor cursor = DataBaseAdapter.getSqlQueryData(query, null);
        // The do/while reads the current row before moving, so it relies on getSqlQueryData
        // returning a cursor already on its first row. resetdata reads its cursors the same way.
        if (cursor.getCount() > 0) {

            // items is cleared only when rows exist; with an empty table the layout is emptied but
            // items keeps its old entries.
            items.clear();
            int cnt = 0;

            do {
                InboxData obj = new InboxData();
                obj.setTitle(cursor.getString(cursor.getColumnIndex("EmailID")));
                obj.setType(cursor.getString(cursor.getColumnIndex("Type")));
                items.add(obj);


                RelativeLayout relrow;
                TextView txtHeadingNot;
                ImageButton Close;
                RadioButton swap;

                View convertView = inflater.inflate(R.layout.linkemailgrid, null);
                relrow = (RelativeLayout) convertView.findViewById(R.id.relrow);
                // Set font for the e-mail address text
                String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
                // The typeface is loaded from assets again for every row.
                Typeface TOpenSansRegular = Typeface.createFromAsset(view.getContext().getAssets(), OpenSansRegular);

                txtHeadingNot = (TextView) convertView.findViewById(R.id.txtHeadingNot);
                txtHeadingNot.setTypeface(TOpenSansRegular);
                txtHeadingNot.setTextColor(Color.parseColor(TextColor));

                Close = (ImageButton) convertView.findViewById(R.id.imgClose);
                swap = (RadioButton) convertView.findViewById(R.id.swap);
                swap.setButtonDrawable(R.drawable.radio_selector);

                final View ViewLine = (View) convertView.findViewById(R.id.ViewLine);

                int sdk = android.os.Build.VERSION.SDK_INT;
                if(sdk < 16) {
                    ViewLine.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));

                }else{
                    ViewLine.setBackground(new ColorDrawable(Color.parseColor(LineColor)));


                }



                    // The primary row hides both the delete button and the make-primary radio, so
                    // it can be neither removed nor re-selected from here; every other row shows
                    // both.
                    if (items.get(cnt).getType().equals("P")) {
                        Close.setVisibility(View.GONE);
                        swap.setVisibility(View.GONE);

                        swap.setChecked(true);
                        swap.setEnabled(true);
                    }
                    txtHeadingNot.setText(items.get(cnt).getTitle());
                    // The tags carry each row's InboxData into the shared listeners. setTableView
                    // keeps the row layout so a delete can hide that row without a rebuild.
                    Close.setTag(items.get(cnt));
                    swap.setTag(items.get(cnt));
                    items.get(cnt).setTableView(relrow);
                    swap.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            try{
                            // Make-primary flow: it sends the address and user id to
                            // updatemakepriemail and, on success, swaps the P/A types locally and
                            // updates the login record.
                            final InboxData d = (InboxData) v.getTag();
                            webservicecall com = new webservicecall();
                            if (com.CheckConnection(v.getContext()).equals("1")) {
                                final Dialog dialog = new Dialog(v.getContext(), android.R.style.Theme_Translucent);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.popuploader);
                                dialog.show();

                                Thread mSplashThread = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                                            params.add(new BasicNameValuePair("EmailId", d.getTitle()));
                                            params.add(new BasicNameValuePair("UserId", com.getUserId(v.getContext())));

                                            String jsonStr = com.CallApi(getResources().getString(R.string.azurestring) + "api/updatemakepriemail/", params);
                                            threadMsg(jsonStr);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }

                                    }

                                    private void threadMsg(String msg) {

                                        if (!msg.equals(null) && !msg.equals("")) {
                                            Message msgObj = handler.obtainMessage();
                                            Bundle b = new Bundle();
                                            b.putString("message", msg);
                                            msgObj.setData(b);
                                            handler.sendMessage(msgObj);
                                        }

                                    }


                                    // Receives the response from the thread on the UI thread
                                    @SuppressLint("HandlerLeak")
                                    private final Handler handler = new Handler() {

                                        public void handleMessage(Message msg) {


                                            String aResponse = msg.getData().getString("message");

                                            if ((null != aResponse)) {

                                                if (aResponse != "") {

                                                    JSONObject jsnobject;
                                                    try {
                                                        jsnobject = new JSONObject(aResponse);
                                                        // The reply is expected as
                                                        // {"UpdateEmail":[{"det":code}]}. Code "1" applies
                                                        // the change locally, "3" means the address is not
                                                        // yet verified, and any other code gives no
                                                        // feedback.
                                                        JSONArray UserRegistration = jsnobject.getJSONArray("UpdateEmail");
                                                        for (int i = 0; i < UserRegistration.length(); i++) {
                                                        String Msg = UserRegistration.getJSONObject(i).getString("det");
                                                            if (Msg.equals("1")) {
                                                                DataBaseAdapter DataBaseAdapter;
                                                                DataBaseAdapter = new DataBaseAdapter(getActivity(), "");

                                                                DataBaseAdapter = DataBaseAdapter.open();
                                                                    // The order matters. The current primary is demoted
                                                                    // to "A" before the chosen address is set to "P";
                                                                    // running them the other way round would demote the
                                                                    // new primary as well.
                                                                    String query = "UPDATE LinkEmail set Type='A' WHERE UserId='" + com.getUserId(v.getContext()) + "' AND Type='P'";
                                                                    String query1 = "UPDATE LinkEmail set Type='P' WHERE UserId='" + com.getUserId(v.getContext()) + "' AND EmailId='"+d.getTitle()+"'";

                                                                    Cursor execut = DataBaseAdapter.getSqlQueryData(query, null);
                                                                    Cursor execut1 = DataBaseAdapter.getSqlQueryData(query1, null);
                                                                // getCount makes the statements run
                                                                execut.getCount();

                                                                execut.close();

                                                                execut1.getCount();

                                                                execut1.close();
                                                                DataBaseAdapter.close();

                                                                DataBaseALogin DataBaseALogin;
                                                                DataBaseALogin = new DataBaseALogin(getActivity(), "");
                                                                DataBaseALogin = DataBaseALogin.open();
                                                                // Copies the new primary address into the user's
                                                                // Logins row through the separate login database
                                                                // adapter.
                                                                query = "UPDATE Logins set EmailID='" + d.getTitle() + "' WHERE UserId='" + com.getUserId(v.getContext()) + "'";
                                                                execut = DataBaseALogin.getSqlQueryData(query, null);
                                                                execut.getCount();

                                                                execut.close();
                                                                DataBaseALogin.close();

                                                               // Redraw so the new primary moves to the top and
                                                               // loses its controls.
                                                               FillDetails(view);
                                                                Toast.makeText(v.getContext(), "Updated Successfully", Toast.LENGTH_LONG).show();
                                                            }
                                                            if (Msg.equals("3")) {
                                                                Toast.makeText(v.getContext(), "Please verify your email first then make it primary", Toast.LENGTH_LONG).show();
                                                            }
                                                        }

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }


                                                } else {
                                                    Toast.makeText(v.getContext(), "An unexpected error has occurred. Please try again", Toast.LENGTH_LONG).show();
                                                }

                                            }

                                        }
                                    };
                                };
                                mSplashThread.start();
                            } else {
                                Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception ex){
                            Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();

                        }

                        }
                    });
                    Close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            try{
                            // Delete flow: it sends the address and user id to
                            // deletelinkemailreqapp, then removes the local row and hides its
                            // view.
                            final InboxData d = (InboxData) v.getTag();
                            webservicecall com = new webservicecall();
                            if (com.CheckConnection(v.getContext()).equals("1")) {
                                final Dialog dialog = new Dialog(v.getContext(), android.R.style.Theme_Translucent);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.popuploader);
                                dialog.show();
                                Thread mSplashThread = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                                            params.add(new BasicNameValuePair("EmailId", d.getTitle()));
                                            params.add(new BasicNameValuePair("UserId", com.getUserId(v.getContext())));

                                            String jsonStr = com.CallApi(getResources().getString(R.string.azurestring) + "api/deletelinkemailreqapp/", params);
                                            threadMsg(jsonStr);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }

                                    }

                                    private void threadMsg(String msg) {

                                        if (!msg.equals(null) && !msg.equals("")) {
                                            Message msgObj = handler.obtainMessage();
                                            Bundle b = new Bundle();
                                            b.putString("message", msg);
                                            msgObj.setData(b);
                                            handler.sendMessage(msgObj);
                                        }

                                    }


                                    // Receives the response from the thread on the UI thread
                                    @SuppressLint("HandlerLeak")
                                    private final Handler handler = new Handler() {

                                        // Handled on the UI thread for the same reason as the
                                        // other reply handlers: the Handler is built while the
                                        // click runs on the main thread.
                                        public void handleMessage(Message msg) {


                                            String aResponse = msg.getData().getString("message");

                                            if ((null != aResponse)) {

                                                if (aResponse != "") {

                                                    JSONObject jsnobject;
                                                    try {
                                                        jsnobject = new JSONObject(aResponse);
                                                        // Uses the same {"LinkReq":[{"Msg":"code,text"}]}
                                                        // shape as the add reply. Here the code before the
                                                        // comma is not checked, so any non-empty Msg removes
                                                        // the address locally and toasts the text part.
                                                        JSONArray UserRegistration = jsnobject.getJSONArray("LinkReq");
                                                        for (int i = 0; i < UserRegistration.length(); i++) {
                                                            String Msg = UserRegistration.getJSONObject(i).getString("Msg");
                                                            if (Msg != "") {

                                                                    String[] str = Msg.split(",");
                                                                    if (str.length > 0) {
                                                                        DataBaseAdapter DataBaseAdapter;
                                                                        DataBaseAdapter = new DataBaseAdapter(getActivity(), "");

                                                                        DataBaseAdapter = DataBaseAdapter.open();
                                                                            // Removes every local LinkEmail row with this
                                                                            // address.
                                                                            String query = "DELETE FROM LinkEmail where EmailId='" + d.getTitle() + "'";
                                                                            Cursor curCategory = DataBaseAdapter.getSqlQueryData(query, null);
                                                                        // getCount makes the statement run
                                                                        curCategory.getCount();

                                                                        curCategory.close();
                                                                        DataBaseAdapter.close();
                                                                        // Hides the row in place instead of calling
                                                                        // FillDetails; items still holds the entry until the
                                                                        // next rebuild.
                                                                        d.getTableView().setVisibility(View.GONE);
                                                                        Toast.makeText(v.getContext(), str[1], Toast.LENGTH_LONG).show();

                                                                    }

                                                            }

                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }


                                                } else {
                                                    Toast.makeText(v.getContext(), "An unexpected error has occurred. Please try again", Toast.LENGTH_LONG).show();
                                                }

                                            }

                                        }
                                    };
                                };
                                mSplashThread.start();
                            } else {
                                Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception ex){
                            Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();

                        }

                        }
                    });

                // Advances in step with cursor.moveToNext so items.get(cnt) keeps matching the
                // current row.
                cnt++;
                linbillsub.addView(convertView);

            } while (cursor.moveToNext());


        }
    }
    private String getRandomString(int sizeOfRandomString)
    {
        // Each character is drawn independently and uniformly from the 36 allowed symbols. A
        // length of 5, as used for RanNo, gives 36^5 = 60,466,176 possible strings.
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<sizeOfRandomString;++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }


    public  boolean emailValidator(final String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        // The pattern is recompiled on each call; matches() requires the whole string to fit.
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }
    /**
     * Loads the five colour strings. If OrgId has rows in OrgColorPanel, each Type gives one
     * colour: 1 the action bar, 2 tabs, 3 the status bar, 4 text and 5 lines. A Type with no row
     * leaves its field unchanged, and the first DefaultColor row supplies each field still "". With
     * no OrgId it supplies all five.
     */
    void resetdata(){
        if(!OrgIds.equals("")){
            String query = " SELECT * from OrgColorPanel where OrgId="+OrgIds;
            Cursor cursor=DataBaseAdapter.getSqlQueryData(query,null);
            // The first query only tests whether the organisation has any colour rows; each Type
            // is then fetched with its own query and read from the cursor's first row.
            if(cursor.getCount()>0){
                query = " SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=1";
                cursor=DataBaseAdapter.getSqlQueryData(query,null);
                if(cursor.getCount()>0){
                    ActionBarCol =cursor.getString(cursor.getColumnIndex("Color"));
                }
                query = " SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=2";
                cursor=DataBaseAdapter.getSqlQueryData(query,null);
                if(cursor.getCount()>0){
                    TabColor =cursor.getString(cursor.getColumnIndex("Color"));

                }
                query = " SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=3";
                cursor=DataBaseAdapter.getSqlQueryData(query,null);
                if(cursor.getCount()>0){
                    TabSColor =cursor.getString(cursor.getColumnIndex("Color"));
                }
                // Type 5 is read before Type 4. The order has no effect, since each query writes
                // its own field.
                query = " SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=5";
                cursor=DataBaseAdapter.getSqlQueryData(query,null);
                if(cursor.getCount()>0){
                    LineColor =cursor.getString(cursor.getColumnIndex("Color"));
                }
                query = " SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=4";
                cursor=DataBaseAdapter.getSqlQueryData(query,null);
                if(cursor.getCount()>0){
                    TextColor =cursor.getString(cursor.getColumnIndex("Color"));
                }

            }
            // This fallback also covers an organisation with no rows at all, since its fields are
            // still "". Only fields still empty are filled, so an org with only Types 1 and 2
            // takes its status, line and text colours from DefaultColor.
            if(ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("")){
                query = " SELECT * from DefaultColor ";
                cursor=DataBaseAdapter.getSqlQueryData(query,null);
                if(cursor.getCount()>0){
                    if(ActionBarCol.equals("")) ActionBarCol =cursor.getString(cursor.getColumnIndex("ActionBar"));
                    if(TabColor.equals("")) TabColor =cursor.getString(cursor.getColumnIndex("TabColor"));
                    if(TabSColor.equals("")) TabSColor =cursor.getString(cursor.getColumnIndex("TabSColor"));
                    if(LineColor.equals("")) LineColor =cursor.getString(cursor.getColumnIndex("LineColor"));
                    if(TextColor.equals("")) TextColor =cursor.getString(cursor.getColumnIndex("TextColor"));
                }
            }
        }
        else {
            // With no OrgId, all five come from the first DefaultColor row. If that table is
            // empty, every field stays "" and the later parseColor calls throw.
            String query = " SELECT * from DefaultColor ";
            Cursor cursor=DataBaseAdapter.getSqlQueryData(query,null);
            if(cursor.getCount()>0){
                ActionBarCol =cursor.getString(cursor.getColumnIndex("ActionBar"));
                TabColor =cursor.getString(cursor.getColumnIndex("TabColor"));
                TabSColor =cursor.getString(cursor.getColumnIndex("TabSColor"));
                LineColor =cursor.getString(cursor.getColumnIndex("LineColor"));
                TextColor =cursor.getString(cursor.getColumnIndex("TextColor"));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From API 21, drawing system bar backgrounds and clearing the translucent-status flag are
        // both needed for setStatusBarColor to take effect. The window is also stretched to full
        // width and height; older devices keep the theme's size and status bar.
        if(getDialog() != null && android.os.Build.VERSION.SDK_INT >= 21) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams wmlp1 = getDialog().getWindow().getAttributes();
            wmlp1.windowAnimations = R.style.Fadein;
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // The status bar takes TabSColor, so resetdata must already have filled it by the time
            // this lifecycle step runs.
            getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));

        }
    }
}
