/*
 * Runs the login screen, which accepts an email and, when needed, a password, and signs the user
 * in either locally or through a remote login API. In onCreate a non-empty local Logins table sets
 * flagpass to 1 and hides the password field, so a saved email can sign in without the network.
 * Any other case goes to userlogins, after a runtime permission check on Android M and later.
 * userlogins posts the credentials and device id on a background thread, and a Handler parses the
 * JSON reply on the main thread, fills the local tables and preferences, and opens welcomescreen.
 * flagpass is the shared switch between these paths, and REQUEST_CODE_ASK_PERMISSIONS links the
 * permission request back into userlogins.
 */
package com.calvodor.allbox;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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

public class userlogin  extends Activity  {
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.login);
		
		// The layout is meant to fill the window, so the action bar is hidden.
		ActionBar actionBar = getActionBar();
		actionBar.hide();

		Intent mIntent = getIntent();
		// An "exit" extra closes this screen and moves the task to the back, so another screen can
		// launch login just to quit. finish() does not return early, so the setup below still
		// runs.
		if (mIntent.hasExtra("exit")) {
			finish();
			moveTaskToBack(true);
			super.onBackPressed();
		}
		if (mIntent.hasExtra("exitp")) {
		}

			// On API 21 and later, clearing the translucent flag and enabling system bar
			// backgrounds is what lets setStatusBarColor take effect.
			if (Build.VERSION.SDK_INT >= 21) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.textcolor));
			}
		final EditText txtEmailId =(EditText) findViewById(R.id.txtEmailId);
		final EditText txtPassword =(EditText) findViewById(R.id.txtPassword);
		final TextView btnSignUp=(TextView) findViewById(R.id.btnCreateAcc);
		final TextView btnDeviceChange=(TextView) findViewById(R.id.btnDeviceChange);
		final TextView btnForgotPass=(TextView) findViewById(R.id.btnForgotPass);

		final String OpenSansLight = "fonts/OpenSans-Regular.ttf";
		final Typeface TOpenSansLight = Typeface.createFromAsset(getAssets(), OpenSansLight);
		txtEmailId.setTextColor(getResources().getColor(R.color.white));
		txtPassword.setTextColor(getResources().getColor(R.color.white));
		txtEmailId.setTypeface(TOpenSansLight);
		txtPassword.setTypeface(TOpenSansLight);

		overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);

		Button btnSave=(Button)findViewById(R.id.btnSave);

		// The screen size in pixels drives the panel sizes: on a 1080x1920 display the top panel
		// becomes 1080 by 960, half the height.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;

		LinearLayout TblTop=(LinearLayout)findViewById(R.id.TblTops);
		LinearLayout TblBottom=(LinearLayout)findViewById(R.id.TblBottoms);
		TblTop.setLayoutParams(new LayoutParams(width, height/2));

		// Wide screens narrow the bottom panel and center it. For a width of 1080, 1080/1.3 is
		// 830.77, which is cast down to 830.
		if(width>768)
			TblBottom.setLayoutParams(new LayoutParams((int)(width/1.3),LayoutParams.WRAP_CONTENT,Gravity.CENTER));

		// At widths from 721 to 768 the divisor is 1.2, so 768 gives 640. Widths of 720 or less
		// keep the size set in the layout XML.
		if(width>720 && width<=768)
			TblBottom.setLayoutParams(new LayoutParams((int)(width/1.2),LayoutParams.WRAP_CONTENT));




		// Any row in Logins means a user has already signed in on this device. The password is
		// then hidden and flagpass is set to 1, so the email alone selects the local sign-in path.
		DataBaseALogin DataBaseALoginl=new DataBaseALogin(getApplicationContext(),"");
		 DataBaseALoginl=DataBaseALoginl.open();
		Cursor cursors= DataBaseALoginl.getSqlQueryData(" SELECT * from Logins ",null);

		flagpass=0;
		if(cursors.getCount()>0)
		{
			flagpass=1;
			txtPassword.setVisibility(View.GONE);

		}

		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// i starts at 1, and each failed check sets it to 0 and shows a toast, so only
				// fully valid input reaches the login logic.
				int i =1;
				if (!txtEmailId.getText().toString().equals("")) {
					if (emailValidator(txtEmailId.getText().toString()) == false) {
						Toast.makeText(getApplicationContext(), "Invalid Username", Toast.LENGTH_LONG).show();
						i = 0;

					} else {
						// An empty password is accepted only while flagpass is 1, that is, while
						// the field is hidden for a local re-login.
						if (!txtPassword.getText().toString().equals("") ) {

						}
						else if(flagpass==1)
						{

						}
						else
						{
							i=0;
							Toast.makeText(getApplicationContext(), "Please enter your password", Toast.LENGTH_LONG).show();
						}
					}
				} else {
					i = 0;
					Toast.makeText(getApplicationContext(), "Please enter your Username", Toast.LENGTH_LONG).show();
				}

				if (i == 1)
				{

					DataBaseALogin DataBaseALoginl=new DataBaseALogin(getApplicationContext(),"");
					DataBaseALoginl=DataBaseALoginl.open();
					Cursor cursors= DataBaseALoginl.getSqlQueryData(" SELECT * from Logins ",null);
					// The local path needs both a saved login and flagpass still at 1. userlogins
					// resets flagpass to 0 when it shows the password field again, which forces
					// the server path on the next click.
					if (cursors.getCount() > 0 && flagpass != 0)
					{
						// Checks whether the typed email is one of the logins saved on this
						// device.
						Cursor curLogins = DataBaseALoginl.getSqlQueryData(" SELECT * from Logins where EmailID='"+txtEmailId.getText().toString()+"'", null);
						if(curLogins.getCount()>0)
						{
							// A local match resets DetectDownload to a single row with LinkEmail
							// and SharedEmail set to "0". It also replaces LoginsD with one
							// IsLogin=1 row, the same rows a server login writes.
							ContentValues Values = new ContentValues();
							DataBaseAdapter DataBaseAdapter1 = new DataBaseAdapter(getApplicationContext(), "");
							DataBaseAdapter1 = DataBaseAdapter1.open();

							curLogins = DataBaseAdapter1.getSqlQueryData("DELETE FROM DetectDownload",null);
							curLogins.getCount();
							Values.put("LinkEmail", "0");
							Values.put("SharedEmail", "0");
							DataBaseAdapter1.insertEntry("DetectDownload", Values);

							Toast.makeText(getApplicationContext(), "Login Successful", Toast.LENGTH_LONG).show();
							DataBaseALoginl.getSqlQueryData("DELETE FROM LoginsD", null).getCount();
							Values.clear();
							Values.put("IsLogin", "1");
							DataBaseALoginl.insertEntry("LoginsD", Values);
							finish();
							Globledec.FirstOpen = "0";

							DataBaseALoginl.close();
							Intent iii = new Intent(userlogin.this, welcomescreen.class);

							// Detect "2" marks a local sign-in for welcomescreen, while the server
							// path sends "1". CLEAR_TOP with NEW_TASK starts it on top of a
							// cleared stack.
							iii.putExtra("Detect", "2");
							iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(iii);

						}
						else
						{

								// The email differs from the saved login, so the user is asked
								// whether to switch accounts before anything is sent.
								Showdialogs(v);

						}

					}
					else
					{
						// From Android M the phone-state and storage permissions must be granted
						// at runtime. If either is missing, the request is made and
						// onRequestPermissionsResult resumes the login. Older versions grant them
						// at install, so the login proceeds directly.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
								userlogins();

							} else {
								requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
							}
						}
						else
						{
							userlogins();
						}

					}




				}
			}
		});



		// The sign-up, forgot-password and device-change links share this underline look. Each one
		// finishes this screen before opening its target with CLEAR_TOP and NEW_TASK.
		btnSignUp.setPaintFlags(btnSignUp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		btnSignUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent iii = new Intent(userlogin.this,signup.class);
				iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(iii);
			}
		});

		// Reuses btnSignUp's paint flags, which already carry the underline bit set above.
		btnForgotPass.setPaintFlags(btnSignUp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		btnForgotPass.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent iii = new Intent(userlogin.this,forgotpassword.class);
				iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(iii);
			}
		});

		btnDeviceChange.setPaintFlags(btnSignUp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		btnDeviceChange.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent iii = new Intent(userlogin.this,devicechange.class);
				iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(iii);
			}
		});
	}
	/**
	 * Builds the switch-account confirmation. The positive slot is labelled "No" and only clears
	 * both fields. The negative slot is labelled "Yes" and runs the same permission check and
	 * server login as the Save button.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void Showdialogs(View v)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());

		final String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
		final Typeface TOpenSansRegular = Typeface.createFromAsset(getAssets(), OpenSansRegular);

		final TextView myMsg = new TextView(v.getContext());

		myMsg.setTypeface(TOpenSansRegular);
		myMsg.setTextColor(getResources().getColor(R.color.textcolor));
		myMsg.setTextSize(15);

		myMsg.setText(Html.fromHtml("Do you want to change account?"));
		myMsg.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
		myMsg.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		myMsg.setPadding(10, 20, 10, 20);
		builder.setView(myMsg);
		builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				EditText txtEmailId =(EditText) findViewById(R.id.txtEmailId);
				EditText txtPassword =(EditText) findViewById(R.id.txtPassword);

				txtEmailId.setText("");
				txtPassword.setText("");

			}
		});



		builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						userlogins();

					} else {
						requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
					}
				}
				else
				{
					userlogins();
				}

			}
		});

		final AlertDialog dialog = builder.create();
		// Dialog buttons exist only once the dialog is shown, so their colors and sizes are
		// applied in the show listener rather than on the builder.
		dialog.setOnShowListener( new DialogInterface.OnShowListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onShow(DialogInterface arg0) {
				Button negativeButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
				Button positiveButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
				negativeButton.setBackgroundColor(getResources().getColor(R.color.popbutton));
				positiveButton.setBackgroundColor(getResources().getColor(R.color.popbutton));
				negativeButton.setTextColor(getResources().getColor(R.color.white));
				positiveButton.setTextColor(getResources().getColor(R.color.white));
				negativeButton.setTextSize(20);
				positiveButton.setTextSize(20);
				negativeButton.invalidate();
				positiveButton.invalidate();

			}
		});
		// A non-cancelable dialog forces the user to choose one of the two buttons.
		dialog.setCancelable(false);
		dialog.show();
	}
	/**
	 * Identifies this screen's permission request when the result comes back.
	 */
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 235;
	/**
	 * 1 while a saved login exists and the password field is hidden; 0 means the next Save click
	 * needs a password and goes to the server.
	 */
	int  flagpass;
	private Thread mSplashThread;

	/**
	 * Online login. It requires a "1" from CheckConnection and a non-empty password, then runs the
	 * request on a background thread and hands the reply to a Handler.
	 */
	void userlogins()
	{
		final webservicecall com=new webservicecall();
		if(com.CheckConnection(getApplicationContext()).equals("1"))
		{
			final EditText txtEmailId =(EditText) findViewById(R.id.txtEmailId);
			final EditText txtPassword =(EditText) findViewById(R.id.txtPassword);
			final String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
			final Typeface TOpenSansLight = Typeface.createFromAsset(getAssets(), OpenSansRegular);
			txtEmailId.setTextColor(getResources().getColor(R.color.white));
			txtPassword.setTextColor(getResources().getColor(R.color.white));
			txtEmailId.setTypeface(TOpenSansLight);
			txtPassword.setTypeface(TOpenSansLight);
			// The local path may have hidden the password field, so it is shown again here for a
			// server login.
			txtPassword.setVisibility(View.VISIBLE);
			if(!txtPassword.getText().toString().equals(""))
			{
				// A translucent loader covers the screen while the request runs. run() dismisses
				// it when it finishes, whether or not the call succeeded.
				final Dialog dialog = new Dialog(userlogin.this, android.R.style.Theme_Translucent);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.popuploader);
				dialog.show();

				mSplashThread = new Thread() {

					@SuppressLint("HandlerLeak")
					private final Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							String aResponse = msg.getData().getString("message");

							if ((null != aResponse)) {
								try {
									String s = aResponse.toString();

									JSONObject jsonObj = new JSONObject(s);

									// The reply is expected as an object holding a "UserLogin"
									// array. An empty array means the credentials were rejected.
									JSONArray UserRegistration = jsonObj.getJSONArray("UserLogin");

									if (UserRegistration.length() <= 0) {
										Toast.makeText(getApplicationContext(), "Invalid Username/Password combination", Toast.LENGTH_LONG).show();

									}

									for (int i = 0; i < UserRegistration.length(); i++) {
										JSONObject c = UserRegistration.getJSONObject(i);
										// Msg holds a code and a text separated by a comma. Code
										// "3" shows the text as an error, and code "1" means the
										// login succeeded.
										String Msg = c.getString("Msg");

										if (Msg != "") {
											String[] str = Msg.split(",");
											if (str.length > 0) {
												if (str[0].equals("3")) {
													Toast.makeText(getApplicationContext(), str[1], Toast.LENGTH_LONG).show();
												} else if (str[0].equals("1")) {
													flagpass=0;
													TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
													String IMEINumber = tm.getDeviceId();

													// Success is applied only if the device id stored on
													// the server for this account equals this device's
													// id. Otherwise the account is reported as bound to
													// another device.
													if (IMEINumber.equals(c.getString("IMEINo"))) {
														// After the local data is cleared, the user id is
														// saved to the "UserId" preferences under "UserIds".
														// The new user is written to Logins, a signed-in
														// flag to LoginsD and the device id to LatestIMEINo.
														com.ClearDB(getApplicationContext(), userlogin.this);
														DataBaseALogin DataBaseALogin1 = new DataBaseALogin(getApplicationContext(), "");
														DataBaseALogin1 = DataBaseALogin1.open();
														ContentValues Values = new ContentValues();

														SharedPreferences settings = getApplicationContext().getSharedPreferences("UserId", Context.MODE_PRIVATE);
														settings.edit();

														SharedPreferences.Editor preferencesEditor = settings.edit();
														preferencesEditor.putString("UserIds", c.getString("UserId"));
														preferencesEditor.commit();

														Values.clear();
														Values.put("UserId", c.getString("UserId"));
														Values.put("EmailID", c.getString("EmailId"));
														Values.put("Firstname", c.getString("FirstName"));
														Values.put("Lastname", c.getString("LastName"));

														 DataBaseALogin1.insertEntry("Logins", Values);
														Values.clear();
														Values.put("IsLogin","1");
														DataBaseALogin1.insertEntry("LoginsD", Values);
														Values.clear();
														Values.put("IMEINo",IMEINumber);
														DataBaseALogin1.insertEntry("LatestIMEINo", Values);

														ContentValues Values1 = new ContentValues();
														DataBaseAdapter DataBaseAdapter1 = new DataBaseAdapter(getApplicationContext(), "");
														DataBaseAdapter1 = DataBaseAdapter1.open();
														Values1.clear();
														Values1.put("LinkEmail", "0");
														Values1.put("SharedEmail", "0");
														DataBaseAdapter1.insertEntry("DetectDownload", Values1);
														Toast.makeText(getApplicationContext(), str[1], Toast.LENGTH_LONG).show();

														DataBaseAdapter1.close();
														DataBaseALogin1.close();

														// Deletes any cached profile photo under the app's
														// folder on external storage, since the local data
														// for the previous account was just cleared.
														File imgFile = new  File(Environment.getExternalStorageDirectory()+File.separator+"/"+getResources().getString(R.string.app_name)+"/ProfileImage/profile.jpg");
														if(imgFile.exists())
														{
															imgFile.delete();
														}

														finish();
														Globledec.FirstOpen="0";
														Intent iii = new Intent(userlogin.this, welcomescreen.class);
														iii.putExtra("Detect", "1");
														iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														startActivity(iii);

													}
													else
													{
														Toast.makeText(getApplicationContext(), "This account has already been logged-into another device", Toast.LENGTH_LONG).show();

													}
												}
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(getApplicationContext(), "We cannot connect to the internet at this time. Please try again", Toast.LENGTH_LONG).show();

							}
						}

					};

					@Override
					public void run() {

						try {
							// The form fields are EmailId, Password, IMEINo and a fixed IosAnd
							// value of "1". They are posted to /api/login/ under the base address
							// held in the azurestring resource.
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("EmailId", txtEmailId.getText().toString()));
							params.add(new BasicNameValuePair("Password", txtPassword.getText().toString()));
							TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
							String IMEINumber = tm.getDeviceId();
							params.add(new BasicNameValuePair("IMEINo",IMEINumber));
							params.add(new BasicNameValuePair("IosAnd","1"));

							String json = com.CallApi(getResources().getString(R.string.azurestring) + "/api/login/", params);
							threadMsg(json);

						} catch (Exception e) {
							e.printStackTrace();
						}
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					// Only non-empty replies are passed to the handler. An empty reply shows
					// nothing, and the loader simply closes.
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
			}
			else
			{
				// An empty password sends nothing. Clearing flagpass makes the next Save click
				// require a password and take the server branch.
				flagpass=0;
			}
		}
		else
		{
			Toast.makeText(getApplicationContext(), "We cannot connect to the internet at this time. Please try again",Toast.LENGTH_LONG).show();


		}
	}
	public boolean emailValidator(String email) {
		Pattern pattern;
		Matcher matcher;
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Applies the same enter/exit animation pair when this screen leaves the foreground as when it
	 * opened.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.activity_open_translate,
				R.anim.activity_close_scale);
	}

	/**
	 * Back simply finishes this screen, without calling the default handler.
	 */
	@Override
	public void onBackPressed() {
		finish();
		finish();

	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_ASK_PERMISSIONS: {
				// grantResults[0] belongs to READ_PHONE_STATE, the first permission requested. A
				// grant resumes userlogins, and a denial leaves the screen waiting for another
				// click.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					userlogins();
				}
			}
			break;
			}
		}
}
