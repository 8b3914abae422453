/*
 * Requests a password reset for the entered e-mail address. The save button checks connectivity,
 * that the field is filled and that it matches the e-mail pattern, then shows a loader and posts
 * the address to the forgotpasswordreq API on a worker thread. A Handler on the main thread parses
 * the ForPassReq array in the reply, shows the server's text and returns to userlogin. The sign-in
 * link and Back also lead to userlogin.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class forgotpassword extends Activity {
    /**
     * Holds the worker from the latest save tap; each tap replaces it.
     */
    private Thread mSplashThread;

    /**
     * Called when the activity is first created.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgotpassword);
        ActionBar actionBar = getActionBar();
        actionBar.hide();
        // Status bar colouring needs API 21, and translucent status must be cleared for
        // setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.textcolor));
        }
        Button btnSave = (Button) findViewById(R.id.btnSave);
        EditText txtEmailId = (EditText) findViewById(R.id.txtEmailId);
        TextView btnSignIn = (TextView) findViewById(R.id.btnSignIn);
        // The Regular font file, despite the variable name, styles the e-mail field.
        String OpenSansLight = "fonts/OpenSans-Regular.ttf";
        Typeface TOpenSansLight = Typeface.createFromAsset(getAssets(), OpenSansLight);
        txtEmailId.setTextColor(getResources().getColor(R.color.white));
        txtEmailId.setTypeface(TOpenSansLight);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        LinearLayout TblTop = (LinearLayout) findViewById(R.id.TblTops);
        LinearLayout TblBottom = (LinearLayout) findViewById(R.id.TblBottoms);
        // The top block fills the width and half the height, so a 2560 px tall display gives it
        // 1280 px.
        TblTop.setLayoutParams(new LinearLayout.LayoutParams(width, height / 2));
        this.overridePendingTransition(R.anim.activity_open_translate,
                R.anim.activity_close_scale);
        // Wider than 768 px the bottom block becomes width/1.3 after int truncation: 1440 px gives
        // 1107 px.
        if (width > 768)
            TblBottom
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            (int) (width / 1.3), LayoutParams.WRAP_CONTENT));
        // Widths from 721 to 768 px use width/1.2, so 750 px gives 625 px; narrower screens keep
        // the layout's params.
        if (width > 720 && width <= 768)
            TblBottom
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            (int) (width / 1.2), LayoutParams.WRAP_CONTENT));
        btnSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The worker thread below captures com and calls CallApi on it.
                webservicecall com = new webservicecall();
                String connectionStatus = com.CheckConnection(getApplicationContext());
                // Only the string "1" from CheckConnection counts as online; anything else shows
                // the retry toast.
                if (connectionStatus.equals("1")) {
                    // The field is checked for emptiness first and then for format, so each case
                    // gets its own message.
                    if (!txtEmailId.getText().toString().equals("")) {
                        if (emailValidator(txtEmailId.getText().toString())) {
                            // Full-screen translucent loader; run dismisses it when the call ends.
                            final Dialog dialog = new Dialog(
                                    forgotpassword.this, android.R.style.Theme_Translucent);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.popuploader);
                            dialog.show();
                            mSplashThread = new Thread() {
                                @SuppressLint("HandlerLeak")
                                private final Handler handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        String aResponse = msg.getData().getString(
                                                "message");
                                        try {
                                            if ((null != aResponse)) {
                                                JSONObject jsonObj = new JSONObject(
                                                        aResponse);
                                                // The reply must be an object with a "ForPassReq"
                                                // array. Malformed JSON or a missing key throws into
                                                // the catch, and no message is shown.
                                                JSONArray UserRegistration = jsonObj
                                                        .getJSONArray("ForPassReq");
                                                // An empty array is reported as an invalid e-mail
                                                // address.
                                                if (UserRegistration.length() <= 0) {
                                                    Toast.makeText(
                                                            getApplicationContext(),
                                                            "Please enter a valid e-mail address",
                                                            Toast.LENGTH_LONG).show();
                                                }

                                                for (int i = 0; i < UserRegistration
                                                        .length(); i++) {
                                                    JSONObject c = UserRegistration
                                                            .getJSONObject(i);
                                                    String Msg = c.getString("Msg");
                                                    // Msg format: status code, message text
                                                    if (Msg != "") {
                                                        // The status code in str[0] is not checked: any
                                                        // non-empty Msg shows its text after the first comma
                                                        // and returns to userlogin. "0,Mail sent" shows
                                                        // "Mail sent".
                                                        String[] str = Msg.split(",");
                                                        if (str.length > 0) {
                                                            Toast.makeText(
                                                                    getApplicationContext(),
                                                                    str[1],
                                                                    Toast.LENGTH_LONG)
                                                                    .show();
                                                            // This screen finishes before userlogin starts;
                                                            // CLEAR_TOP reuses an existing userlogin in the
                                                            // task.
                                                            finish();
                                                            Intent iii = new Intent(
                                                                    forgotpassword.this,
                                                                    userlogin.class);
                                                            iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                            iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            startActivity(iii);
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                    }
                                };

                                @Override
                                public void run() {
                                    // Starts empty, so a CallApi exception leaves nothing to post.
                                    String jsonStr = "";
                                    try {
                                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                                        params.add(new BasicNameValuePair(
                                                "EmailId", txtEmailId.getText()
                                                .toString()));
                                        // The URL is the azurestring resource followed directly by
                                        // "api/forgotpasswordreq/", so that resource has to end
                                        // with a slash.
                                        jsonStr = com.CallApi(getResources()
                                                .getString(R.string.azurestring)
                                                + "api/forgotpasswordreq/", params);
                                        threadMsg(jsonStr);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Placed after the try, so the loader is dismissed whether the
                                    // call returned or threw.
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }

                                // Packs the reply into a Bundle under "message" for the
                                // main-thread handler. An empty reply is dropped, so the loader
                                // just closes and the user stays on this screen.
                                private void threadMsg(String msg) {
                                    if (!msg.equals(null) && !msg.equals("")) {
                                        Message msgObj = handler.obtainMessage();
                                        Bundle b = new Bundle();
                                        b.putString("message", msg);
                                        msgObj.setData(b);
                                        handler.sendMessage(msgObj);
                                    }
                                }

                            };

                            mSplashThread.start();
                        } else {
                            Toast
                                    .makeText(getApplicationContext(),
                                            "Please enter a valid e-mail address",
                                            Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Please enter your e-mail address",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "We cannot connect to the internet at this time. Please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
        btnSignIn.setPaintFlags(btnSignIn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnSignIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent iii = new Intent(forgotpassword.this,
                        userlogin.class);
                iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(iii);
            }
        });

    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }

    @Override
    protected void onPause() {
        // Applies the same animation pair as onCreate to the transition that takes this screen
        // away.
        super.onPause();
        forgotpassword.this.overridePendingTransition(
                R.anim.activity_open_translate,
                R.anim.activity_close_scale);
    }

    /**
     * super is not called. CLEAR_TASK with NEW_TASK starts userlogin in a fresh task, which
     * removes this screen and the rest of the task.
     */
    @Override
    public void onBackPressed() {

        Intent intents = new Intent(forgotpassword.this,
                userlogin.class);
        intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intents);
    }
}
