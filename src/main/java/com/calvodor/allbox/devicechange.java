/*
 * Moves an existing account onto this device. The save button checks connectivity and, on API 23
 * and later, the READ_PHONE_STATE permission, then DeviceChange validates the e-mail and password
 * fields and posts them with the device id to the devicechange API on a worker thread. The reply
 * is parsed on the main thread by a Handler: status "3" shows the server's text, while status "1"
 * clears and rebuilds the local login tables, preferences and link flags, deletes a stored profile
 * image and opens the welcome screen. The sign-in link and Back both lead to userlogin.
 */
package com.calvodor.allbox;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class devicechange extends Activity {
    /**
     * Refers to this same instance so that code inside the anonymous Handler can pass the Activity
     * to ClearDB without qualifying this.
     */
    final Activity activity = this;
    /**
     * Holds the worker from the latest DeviceChange call; each call replaces it, and it is only
     * started here, not joined or interrupted.
     */
    private Thread mSplashThread;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * resume DeviceChange; the two places only need to agree on the value.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 235;

    /**
     * Called when the activity is first created.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devicechange);
        ActionBar actionBar = getActionBar();
        actionBar.hide();
        // Status bar colouring needs API 21; translucent status must be cleared and system bar
        // backgrounds enabled for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.textcolor));
        }
        Button btnSave = (Button) findViewById(R.id.btnSave);
        String OpenSansLight = "fonts/OpenSans-Regular.ttf";
        EditText txtEmailId = (EditText) findViewById(R.id.txtEmailId);
        EditText txtPassword = (EditText) findViewById(R.id.txtPassword);
        // The Regular font file is loaded into a variable named Light and applied only to the
        // e-mail field; the password field keeps its default typeface.
        Typeface TOpenSansLight = Typeface.createFromAsset(getAssets(), OpenSansLight);
        txtEmailId.setTextColor(getResources().getColor(R.color.white));
        txtPassword.setTextColor(getResources().getColor(R.color.white));
        txtEmailId.setTypeface(TOpenSansLight);
        TextView btnSignIn = (TextView) findViewById(R.id.btnSignIn);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        LinearLayout TblTop = (LinearLayout) findViewById(R.id.TblTops);
        LinearLayout TblBottom = (LinearLayout) findViewById(R.id.TblBottoms);
        // The top block takes the full width and half the screen height, so a 1920 px tall display
        // gives it 960 px.
        TblTop.setLayoutParams(new LinearLayout.LayoutParams(width, height / 2));
        // Sets the enter animation pair for this screen; onPause sets the same pair again for the
        // transition away from it.
        this.overridePendingTransition(R.anim.activity_open_translate,
                R.anim.activity_close_scale);
        // Screens wider than 768 px shrink the bottom block to width/1.3, truncated by the int
        // cast: 1080 px gives 830 px.
        if (width > 768)
            TblBottom
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            (int) (width / 1.3), LayoutParams.WRAP_CONTENT));
        // Widths from 721 to 768 px use width/1.2 instead, so 768 px gives 640 px; at 720 px or
        // less the layout's own params are kept.
        if (width > 720 && width <= 768)
            TblBottom
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            (int) (width / 1.2), LayoutParams.WRAP_CONTENT));

        btnSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                webservicecall com = new webservicecall();
                // CheckConnection returns a string and only "1" counts as connected; any other
                // value shows the offline toast and nothing is sent.
                String connectionStatus = com.CheckConnection(getApplicationContext());
                if (connectionStatus.equals("1")) {
                    // From API 23 READ_PHONE_STATE is a runtime permission, and getDeviceId needs
                    // it. If it is not yet granted, the prompt is shown and DeviceChange resumes
                    // from onRequestPermissionsResult instead of here.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                            DeviceChange();
                        } else {
                            //Android M Permission check
                            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_ASK_PERMISSIONS);
                        }
                    } else {
                        // Below API 23 the permission is granted at install time, so the change
                        // proceeds at once.
                        DeviceChange();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();
                }
            }
        });
        // ORs the underline flag into the existing paint flags so the flags already set are kept.
        btnSignIn.setPaintFlags(btnSignIn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnSignIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes before userlogin starts; CLEAR_TOP removes any activities
                // above an existing userlogin instance in the task instead of stacking another
                // copy.
                finish();
                Intent iii = new Intent(devicechange.this,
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
        devicechange.this.overridePendingTransition(
                R.anim.activity_open_translate,
                R.anim.activity_close_scale);
    }

    /**
     * super is not called, so Back does not just finish this screen. CLEAR_TASK together with
     * NEW_TASK starts userlogin in a fresh task, which drops this activity along with the rest of
     * the task.
     */
    @Override
    public void onBackPressed() {

        Intent intents = new Intent(devicechange.this,
                userlogin.class);
        intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intents);
    }

    /**
     * Checks, in order, that the e-mail is present, that it matches emailValidator and that the
     * password is present, and shows the message for the first check that fails. Only when all
     * three pass are the loader and worker started. The method must run on the UI thread, because
     * the Handler inside the thread object is created while that object is constructed.
     */
    void DeviceChange() {
        final webservicecall com = new webservicecall();
        final EditText txtEmailId = (EditText) findViewById(R.id.txtEmailId);
        final EditText txtPassword = (EditText) findViewById(R.id.txtPassword);
        if (!txtEmailId.getText().toString().equals("")) {
            if (emailValidator(txtEmailId.getText().toString())) {
                if (!txtPassword.getText().toString().equals("")) {
                    // Full-screen translucent loader with no title bar; run dismisses it when the
                    // call ends.
                    final Dialog dialog = new Dialog(devicechange.this, android.R.style.Theme_Translucent);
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
                                        // The reply must be a JSON object holding a "UserLogin"
                                        // array. Malformed JSON or a missing key throws into the
                                        // catch below, and the user sees no message.
                                        JSONArray UserRegistration = jsonObj
                                                .getJSONArray("UserLogin");
                                        // An empty array is reported as a wrong username and
                                        // password combination.
                                        if (UserRegistration.length() <= 0) {
                                            Toast.makeText(
                                                    getApplicationContext(),
                                                    "Invalid Username/Password combination",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                        for (int i = 0; i < UserRegistration
                                                .length(); i++) {
                                            // Each element carries its own Msg, and elements whose
                                            // code is neither "3" nor "1" are passed over.
                                            JSONObject c = UserRegistration.getJSONObject(i);
                                            String Msg = c.getString("Msg");
                                            // Msg format: status code, message text
                                            if (Msg != "") {
                                                // Splitting "3,Account in use" gives str[0] "3" and
                                                // str[1] "Account in use". Any text after a second
                                                // comma is left out of str[1]: "1,Done, welcome"
                                                // shows only "Done".
                                                String[] str = Msg
                                                        .split(",");
                                                if (str.length > 0) {
                                                    // Code "3" only shows the server's text and leaves
                                                    // the user on this screen.
                                                    if (str[0].equals("3")) {
                                                        Toast
                                                                .makeText(
                                                                        getApplicationContext(),
                                                                        str[1],
                                                                        Toast.LENGTH_LONG)
                                                                .show();
                                                    } else if (str[0]
                                                            .equals("1")) {
                                                        // Status "1": the account now belongs to this
                                                        // device, so local data is cleared and login,
                                                        // session, device id and link flags are written
                                                        // again from scratch.
                                                        com.ClearDB(getApplicationContext(), activity);
                                                        // Opened with an empty second argument; the login
                                                        // database stays open through every insert below and
                                                        // is closed just before finish.
                                                        DataBaseALogin DataBaseALogin = new DataBaseALogin(
                                                                getApplicationContext(),
                                                                "");
                                                        DataBaseALogin = DataBaseALogin
                                                                .open();

                                                        ContentValues Values = new ContentValues();
                                                        // Stores the server's UserId under key "UserIds" in
                                                        // the "UserId" preferences file, where mode 0 is
                                                        // MODE_PRIVATE; commit writes synchronously before
                                                        // the database inserts start.
                                                        SharedPreferences settings = getApplicationContext()
                                                                .getSharedPreferences(
                                                                        "UserId",
                                                                        0);
                                                        settings.edit();
                                                        SharedPreferences.Editor preferencesEditor = settings
                                                                .edit();
                                                        preferencesEditor
                                                                .putString(
                                                                        "UserIds",
                                                                        c.getString("UserId"));
                                                        preferencesEditor.commit();

                                                        // One ContentValues object is reused for every
                                                        // insert, so it is cleared before each table's
                                                        // columns are put; keys left over would otherwise be
                                                        // inserted as extra columns in the next table.
                                                        Values.clear();
                                                        // Fills the Logins row from the reply element.
                                                        // getString throws if a key is absent, which skips
                                                        // everything after it in this branch even though
                                                        // ClearDB has already run.
                                                        Values.put("UserId", c
                                                                .getString("UserId"));
                                                        Values.put("EmailID",
                                                                c.getString("EmailId"));
                                                        Values.put(
                                                                "Firstname",
                                                                c.getString("FirstName"));
                                                        Values.put(
                                                                "Lastname",
                                                                c.getString("LastName"));
                                                        DataBaseALogin
                                                                .insertEntry(
                                                                        "Logins",
                                                                        Values);
                                                        // Entry in the login
                                                        // details
                                                        Values.clear();
                                                        // Records the session as logged in through a single
                                                        // IsLogin column in LoginsD.
                                                        Values.put("IsLogin",
                                                                "1");
                                                        DataBaseALogin
                                                                .insertEntry(
                                                                        "LoginsD",
                                                                        Values);

                                                        Values.clear();
                                                        // The device id is read again here instead of being
                                                        // reused from the worker, and the same getDeviceId
                                                        // value is stored in LatestIMEINo.
                                                        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                                                        String IMEINumber = tm
                                                                .getDeviceId();
                                                        Values.put("IMEINo",
                                                                IMEINumber);
                                                        DataBaseALogin
                                                                .insertEntry(
                                                                        "LatestIMEINo",
                                                                        Values);

                                                        Values.clear();

                                                        // Restored the db for
                                                        // Link detection
                                                        DataBaseAdapter DataBaseAdapter = new DataBaseAdapter(
                                                                getApplicationContext(),
                                                                "");
                                                        // A second database adapter, opened with an empty
                                                        // second argument and closed right after its single
                                                        // insert, resets both link flags to "0" in
                                                        // DetectDownload.
                                                        DataBaseAdapter = DataBaseAdapter
                                                                .open();
                                                        Values.put("LinkEmail",
                                                                "0");
                                                        Values.put(
                                                                "SharedEmail",
                                                                "0");
                                                        DataBaseAdapter
                                                                .insertEntry(
                                                                        "DetectDownload",
                                                                        Values);
                                                        DataBaseAdapter.close();

                                                        // Remove profile image
                                                        File imgFile = new File(
                                                                Environment
                                                                        .getExternalStorageDirectory()
                                                                        + File.separator
                                                                        + "/"
                                                                        + getResources()
                                                                        .getString(
                                                                                R.string.app_name)
                                                                        + "/ProfileImage/profile.jpg");

                                                        // The path is the external storage root, a
                                                        // separator, an extra "/", the app_name string and
                                                        // /ProfileImage/profile.jpg; the doubled slash still
                                                        // names the same file. The delete result is not
                                                        // checked.
                                                        if (imgFile.exists()) {
                                                            imgFile.delete();
                                                        }

                                                        Toast
                                                                .makeText(
                                                                        getApplicationContext(),
                                                                        str[1],
                                                                        Toast.LENGTH_LONG)
                                                                .show();
                                                        // The login database is closed only after all
                                                        // inserts. Then this screen finishes, the shared
                                                        // FirstOpen flag is set to "0", and welcomescreen
                                                        // starts with the extra "Detect" = "1".
                                                        DataBaseALogin.close();
                                                        finish();
                                                        Globledec.FirstOpen = "0";
                                                        Intent iii = new Intent(
                                                                devicechange.this,
                                                                welcomescreen.class);
                                                        iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        iii.putExtra("Detect",
                                                                "1");
                                                        startActivity(iii);
                                                    }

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
                            // Starts empty, so if CallApi throws nothing is posted to the handler.
                            String jsonStr = "";
                            try {
                                List<NameValuePair> params = new ArrayList<NameValuePair>();
                                params.add(new BasicNameValuePair("EmailId",
                                        txtEmailId.getText().toString()));
                                params.add(new BasicNameValuePair("Password",
                                        txtPassword.getText().toString()));
                                // getDeviceId runs on the worker thread and needs
                                // READ_PHONE_STATE, which onClick or onRequestPermissionsResult
                                // has confirmed on API 23+ before DeviceChange runs.
                                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                                String IMEINumber = tm.getDeviceId();
                                params.add(new BasicNameValuePair("IMEINo",
                                        IMEINumber));
                                // "IosAnd" is sent with a fixed value of "1" in every request.
                                params.add(new BasicNameValuePair("IosAnd", "1"));
                                // The URL is the azurestring resource followed directly by
                                // "api/devicechange/", so that resource has to end with a slash.
                                jsonStr = com
                                        .CallApi(
                                                getResources()
                                                        .getString(
                                                                R.string.azurestring)
                                                        + "api/devicechange/",
                                                params);
                                // Parsing is left to handleMessage on the UI thread; this worker
                                // only passes the raw reply on.
                                threadMsg(jsonStr);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Placed after the try, so the loader is dismissed whether the call
                            // returned or threw.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        // Packs the reply into a Bundle under "message" and sends it to the
                        // main-thread handler. An empty reply is dropped, so the only visible
                        // result is the loader closing.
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

                    // start returns at once, and the loader stays up until run finishes.
                    mSplashThread.start();

                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please enter your password", Toast.LENGTH_LONG)
                            .show();
                }

            } else {
                Toast
                        .makeText(getApplicationContext(),
                                "Please enter a valid e-mail address",
                                Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    "Please enter your e-mail address", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this request code is handled. If the permission is granted, DeviceChange reads the
        // fields as they are now; on denial nothing happens and no message is shown.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // grantResults can be empty when the request is interrupted, hence the length
                // check before index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    DeviceChange();
                }
                break;
            default:
                break;
        }
    }
}
