/*
 * Drives a two-step account sign-up screen. onCreate sizes and styles the layout and wires the
 * buttons. Next checks the name fields and swaps the lower panel for the second one. Save, after
 * the phone-state permission check on newer platforms, runs SignUpFun, which validates every field
 * in order and then posts the form on a background thread. The JSON reply goes to a Handler on the
 * UI thread, which either returns the user to the login screen or opens OpenEmail, a dialog that
 * can ask the server to resend an email. The text fields and mSplashThread are shared by these
 * methods.
 */
package com.calvodor.allbox;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class signup extends FragmentActivity {
	
    /**
     * Holds the most recent background request thread; each sign-up or resend request replaces it
     * with a new one.
     */
    private Thread mSplashThread;
    /**
     * Assigned in onCreate and read later by the click handlers, SignUpFun and the request
     * threads, so onCreate must have run before any of them.
     */
    EditText txtFirstName,txtLastname,txtRPassword,txtMPassword,txtEmailAdd;
    /**
     * Kept as an explicit Activity reference so anonymous listeners and threads can pass this
     * screen to ClearDB.
     */
    final Activity activity = this;
	/**
	 * Arbitrary request code; the permission result callback only reacts when this value comes
	 * back.
	 */
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 235;

    @SuppressLint("NewApi") 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration);
        
    	// Relaxes the main thread's StrictMode policy so no disk or network access on it is
    	// flagged.
    	if (android.os.Build.VERSION.SDK_INT > 9) 
    	{
    		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    		StrictMode.setThreadPolicy(policy);
    	}
		// Status bar colouring needs API 21; translucency must be cleared and bar-background
		// drawing enabled before the colour takes effect.
		if (Build.VERSION.SDK_INT >= 21) 
        {
             Window window = getWindow();
             window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
             window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
             window.setStatusBarColor(getResources().getColor(R.color.textcolor));
        }
		 
	    ActionBar actionBar = getActionBar();
	    // The layout supplies its own header, so the action bar is hidden; getActionBar() must
	    // return non-null for this call to succeed.
	    actionBar.hide();
	    
 
       
        final Button btnSave  = (Button) findViewById(R.id.btnSave);         
        final Button btnNext  = (Button) findViewById(R.id.btnNext);
        String OpenSansLight = "fonts/OpenSans-Regular.ttf";
        final Typeface TOpenSansLight = Typeface.createFromAsset(getAssets(),OpenSansLight);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels ;
        int height = displaymetrics.heightPixels ;
        // Applies the same enter animation as onPause so opening and leaving this screen look
        // consistent.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

        LinearLayout TblTop = (LinearLayout) findViewById(R.id.TblTops);      
        LinearLayout TblBottom = (LinearLayout) findViewById(R.id.TblBottoms);
        LinearLayout TblBottomss = (LinearLayout) findViewById(R.id.TblBottomss);
        // The top panel is sized to the full screen width and half its height, e.g. a 1080x1920
        // display gives a 1080x960 panel.
        RelativeLayout.LayoutParams paramsTop = new RelativeLayout.LayoutParams(width,height/2);
        TblTop.setLayoutParams(paramsTop);

        // On wide screens both bottom panels get a width of width/1.3 and sit bottom-centred with
        // a 20px bottom margin; e.g. 1080px wide gives (int)(1080/1.3) = 830px. Screens 720px or
        // narrower keep the XML layout params.
        if(width > 768 )
        {
	       	RelativeLayout.LayoutParams Params1 = new RelativeLayout.LayoutParams((int)(width/1.3),LayoutParams.WRAP_CONTENT);
	    	Params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
	    	Params1.addRule(RelativeLayout.CENTER_HORIZONTAL, Gravity.CENTER);
	    	Params1.setMargins(0, 0, 0,20);
	        TblBottom.setLayoutParams(Params1);
	        TblBottomss.setLayoutParams(Params1);

        }
        
       	// Same sizing for widths from 721 to 768 pixels; e.g. 768 gives (int)(768/1.3) = 590px.
       	if(width > 720 && width <= 768 )
        {
	       	RelativeLayout.LayoutParams Params1 = new RelativeLayout.LayoutParams((int)(width/1.3),LayoutParams.WRAP_CONTENT);
	    	Params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
	    	Params1.addRule(RelativeLayout.CENTER_HORIZONTAL, Gravity.CENTER);
	    	Params1.setMargins(0, 0, 0,20);
	        TblBottom.setLayoutParams(Params1);
	        TblBottomss.setLayoutParams(Params1);

        }
       
 		txtFirstName=(EditText)findViewById(R.id.txtFirstName);
		txtLastname=(EditText)findViewById(R.id.txtLastname);
		txtEmailAdd=(EditText)findViewById(R.id.txtEmailAdd);
		txtMPassword=(EditText)findViewById(R.id.txtMPassword);
		txtRPassword=(EditText)findViewById(R.id.txtRPassword);
		final TextView btnSignIn = (TextView) findViewById(R.id.btnSignIn);
		final TextView btnSignIns = (TextView) findViewById(R.id.btnSignIns);

		
		
		
		txtFirstName.setTextColor(getResources().getColor(R.color.white));
		txtFirstName.setTypeface(TOpenSansLight);
		txtLastname.setTextColor(getResources().getColor(R.color.white));
		txtLastname.setTypeface(TOpenSansLight);
		txtEmailAdd.setTextColor(getResources().getColor(R.color.white));
		txtEmailAdd.setTypeface(TOpenSansLight);
		txtMPassword.setTextColor(getResources().getColor(R.color.white));
		txtMPassword.setTypeface(TOpenSansLight);
		txtRPassword.setTextColor(getResources().getColor(R.color.white));
		txtRPassword.setTypeface(TOpenSansLight);
		btnSignIn.setTypeface(TOpenSansLight);
		btnSignIns.setTypeface(TOpenSansLight);
		

		 // First step of the form: only the first and last names are checked here, and only when
		 // CheckConnection reports "1".
		 btnNext.setOnClickListener(new Button.OnClickListener(){
	                public void onClick(View v){

	        			final webservicecall com = new webservicecall(); 
	                    if(com.CheckConnection(getApplicationContext()).equals("1"))
	                    {  
		                    if(!(txtFirstName.getText().toString().equals("")))
		                    {
		                    	if(!(txtLastname.getText().toString().equals("")))
		                    	{
		   	       	                 // Moving to step two hides the first bottom panel and shows
		   	       	                 // the second; the fields on the first panel keep their text,
		   	       	                 // which SignUpFun reads later.
		   	       	                 LinearLayout TblBottom = (LinearLayout) findViewById(R.id.TblBottoms);
		   	       	                 LinearLayout TblBottomss = (LinearLayout) findViewById(R.id.TblBottomss);
		   	       	                 TblBottom.setVisibility(View.GONE);
		   	       	                 TblBottomss.setVisibility(View.VISIBLE);
		                    	}
		                    	else
		                    	{
	   	    	                     Toast.makeText(getApplicationContext(),"Please enter Your Last Name",Toast.LENGTH_LONG).show();
		                    	}
		                    }
		                    else
		                    {
		                    	 Toast.makeText(getApplicationContext(),"Please enter your First Name",Toast.LENGTH_LONG).show();
		                    }
	                    }
	                    else
	                    {
	                    	Toast.makeText(v.getContext(),"Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();
	                    }
	                }
	            });

		 // Final submit. SignUpFun reads the device ID, which on API 23+ needs READ_PHONE_STATE at
		 // runtime. If the permission is missing it is requested, and SignUpFun runs from
		 // onRequestPermissionsResult instead.
		 btnSave.setOnClickListener(new Button.OnClickListener(){
	                public void onClick(View v){

	        			final webservicecall com = new webservicecall(); 
	                    if(com.CheckConnection(getApplicationContext()).equals("1"))
	                    {  
	              
	                    	if (Build.VERSION.SDK_INT >= 23) 
	                    	{
	                    		
    	           			int hasReadContactPermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);

    				         if (hasReadContactPermission==PackageManager.PERMISSION_GRANTED) 	                    		
    				         {
    				        	 SignUpFun();
    				         }
    				         else 
    				         {
    				        	  requestPermissions(new String[] {Manifest.permission.READ_PHONE_STATE},REQUEST_CODE_ASK_PERMISSIONS);
    				         }
		    			
	                    	}
	                    	else
	                    	{
	                    		SignUpFun();
	                    	}

	                    }
	                    else
	                    {
	                    	Toast.makeText(getApplicationContext(),"We cannot connect to the internet at this time. Please try again",Toast.LENGTH_LONG).show();
	                    }

	                }
		 });
		 
			// Underlines the sign-in link so it reads as a hyperlink.
			btnSignIn.setPaintFlags(btnSignIn.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
			btnSignIn.setOnClickListener(new Button.OnClickListener(){
                public void onClick(View arg0) {
              		
             		// Both sign-in links finish this screen and open the login screen, clearing
             		// any activities above an existing login instance.
             		finish();
	        		Intent iii = new Intent(signup.this, userlogin.class);
	        		iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        		iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        		startActivity(iii);
             		
                }
            });

			// The second link's flags are built from the first link's current paint flags plus
			// underline.
			btnSignIns.setPaintFlags(btnSignIn.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
			btnSignIns.setOnClickListener(new Button.OnClickListener(){
                public void onClick(View arg0) {
              		
             		finish();
	        		Intent iii = new Intent(signup.this, userlogin.class);
	        		iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        		iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        		startActivity(iii);
             		
                }
            });

    }

	
	
	/**
	 * Shows a modal message dialog built from server-supplied HTML. Its two buttons either discard
	 * local data and return to login, or ask the server to resend an email to EmailId.
	 */
	void OpenEmail(final String EmailId,String message)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
		Typeface TOpenSansRegular = Typeface.createFromAsset(getAssets(),OpenSansRegular);
		
		TextView myMsg = new TextView(this);
		myMsg.setTypeface(TOpenSansRegular);
		myMsg.setTextSize(15);
		// The message is parsed as HTML, so tags in the server text are rendered as formatting.
		myMsg.setText(Html.fromHtml(message));
		myMsg.setTextColor(getResources().getColor(R.color.textcolor));
		myMsg.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		myMsg.setPadding(10, 20, 10, 20);
		
		builder.setView(myMsg);
		// The positive slot carries the "No" label: it clears the local database via ClearDB,
		// finishes this screen and opens the login screen.
		builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
		public void onClick(final DialogInterface dialogs, int which) {

	   		    webservicecall com = new webservicecall();		
				com.ClearDB(getApplicationContext(),activity);
				finish();
				Intent iii = new Intent(signup.this, userlogin.class);
        		iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		startActivity(iii);
				dialogs.dismiss();

		               }
		        });
 
		// The negative slot carries the "Yes" label and starts the resend request when a
		// connection is available.
		builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
			
		public void onClick(final DialogInterface dialogs, int which) {
		
			 final webservicecall com = new webservicecall();
	        if(com.CheckConnection(getApplicationContext()).equals("1"))
	        {        
		        
			        // A full-screen translucent loader with no title stays visible until the
			        // request thread finishes.
			        final Dialog dialog = new  Dialog(signup.this, android.R.style.Theme_Translucent);		        
			        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.popuploader); 
					dialog.show();
			        
					mSplashThread =  new Thread(){
			           
							   // The Handler is a field initializer of the anonymous Thread, so it
							   // is created on the thread that builds the Thread, here the UI
							   // thread. handleMessage therefore runs on the UI thread and may
							   // show toasts and start activities.
							   @SuppressLint("HandlerLeak")
								private final Handler handler = new Handler()
							    {
					                 public void handleMessage(Message msg)
					                 {
					          
					  	        		String aResponse = msg.getData().getString("message");

			       	    		        try
					                    {
							        		    if ( (null != aResponse))
							        		    {
							        		    		 		 
							        		    		// Expected reply shape: an object with a
							        		    		// "resendvemail" array whose items carry a "MSG"
							        		    		// string. Any parse error is caught below and only
							        		    		// printed.
							        		    		JSONObject myJsonResponse = new JSONObject(aResponse);
					                                	JSONArray UserRegistration = myJsonResponse.getJSONArray("resendvemail");
					                                	
							               	            for(int i=0; i<=UserRegistration.length()-1; i++)
							               	            {
							                	           
							               	                 JSONObject e = UserRegistration.getJSONObject(i);
							               	                 String Msg = e.getString("MSG");
							               	  		    
							               	                 // An empty MSG is ignored. A non-empty one is
							               	                 // toasted, local data is cleared and the user goes
							               	                 // back to login.
							               	                 if(!Msg.equals(""))
							               	                 {
	  									   	                     Toast.makeText(getApplicationContext(),Msg,Toast.LENGTH_LONG).show();
				  									   	     com.ClearDB(getApplicationContext(),activity);
				  									   	     finish();
				  									   		 Intent iii = new Intent(signup.this, userlogin.class);
				  				    		        	     iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				  				    		        	     iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				  				    		        	     startActivity(iii);

							               	                 }
							               	            }
							        		    }
							        		    
						       	    		} 
					                        catch (Exception e)
					                        {
					                        	 e.printStackTrace();

					                        }
					                 }
							    };
							   
			               public void run()
			               {
			                  try
			                  {
				                     // The resend endpoint receives only the email address, under
				                     // the key EmailId, appended to the base URL from resources.
				                     List<NameValuePair> params = new ArrayList<NameValuePair>();
								     params.add(new BasicNameValuePair("EmailId",EmailId));
								     String jsonStr = com.CallApi(getResources().getString(R.string.azurestring) + "api/resendvemail/",params);
								     threadMsg(jsonStr);
			                  } 
			                  catch (Exception e) 
			                  {
			                	  e.printStackTrace();

			                  }
			                  
			                  // The loader is dismissed once the call returns or throws, so it
			                  // also closes when no message reaches the Handler.
			                  if (!(dialog==null))  
			    		        {
			    					if(dialog.isShowing())
			    					{
			    						dialog.dismiss();
			    					}
			    		        }
			               }
			               
			   	           // Forwards the raw reply to the Handler in a Bundle under "message"; an
			   	           // empty reply sends nothing, so the screen stays as it is.
			   	           private void threadMsg(String msg) 
		  			       {	
							     if (!msg.equals(null) && !msg.equals("")) 
							     {
					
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
	        	Toast.makeText(getApplicationContext(),"We cannot connect to the internet at this time. Please try again",Toast.LENGTH_LONG).show();
	        }


		               }
		        });

		    // Button styling is done in onShow because AlertDialog.getButton returns the buttons
		    // only after the dialog has been shown.
		    final AlertDialog dialogs = builder.create();
		    dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
		        @SuppressLint("ResourceAsColor")

				@Override
		        public void onShow(DialogInterface dialogs) {
		            final Button negativeButton = ((AlertDialog) dialogs).getButton(AlertDialog.BUTTON_NEGATIVE);
		            final Button positiveButton = ((AlertDialog) dialogs).getButton(AlertDialog.BUTTON_POSITIVE);
		            negativeButton.setBackgroundColor(getResources().getColor(R.color.TabColor));
		            positiveButton.setBackgroundColor(getResources().getColor(R.color.TabColor));
		            negativeButton.setTextColor(getResources().getColor(R.color.white));
		            positiveButton.setTextColor(getResources().getColor(R.color.white));
		            negativeButton.setTextSize(20);
		            positiveButton.setTextSize(20);
		            negativeButton.invalidate();
		            positiveButton.invalidate();

		         }

	    	});

		    // Not cancelable, so back presses and outside taps do not close it; the user must pick
		    // one of the two buttons.
		    dialogs.setCancelable(false);
		    dialogs.show();
	}
	
	
	public boolean emailValidator(String email) {
		     Pattern pattern;
		     Matcher matcher;

	       String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

		     pattern = Pattern.compile(EMAIL_PATTERN);
		     matcher = pattern.matcher(email);
	         return matcher.matches();
	}

	/**
	 * 36 characters: ten digits and the 26 lowercase letters.
	 */
	private final String ALLOWED_CHARACTERS ="0123456789qwertyuiopasdfghjklzxcvbnm";

	/**
	 * Builds a string by drawing each character independently from ALLOWED_CHARACTERS with
	 * SecureRandom. For the size of 5 used in SignUpFun, that is 36^5 = 60,466,176 possible
	 * values. A size of zero or less yields an empty string.
	 */
	private String getRandomString(int sizeOfRandomString)
	{
	    Random random=new SecureRandom();
	    StringBuilder sb=new StringBuilder();
	    for(int i=0;i<sizeOfRandomString;++i)
	        sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
	    return sb.toString();
	}
	
		
	@Override
	protected void onPause() 
	{
	    super.onPause();
	    // Repeats the transition override so the same animation plays when this screen is left.
	    overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
	}
	
	/**
	 * Back does not call super. Instead it starts the login screen in a fresh task; CLEAR_TASK
	 * together with NEW_TASK removes this activity along with the rest of the existing task.
	 */
	@Override
	public void onBackPressed() 
    {
		Intent intents = new Intent(this, userlogin.class);
		intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intents); 
    }
	
	/**
	 * Validates the form in a fixed order: first name, last name, email present, email format,
	 * password present, password length, repeat present, passwords equal. The first failing check
	 * shows its toast and stops. Only when all pass does it start the registration request thread.
	 */
	void SignUpFun()
	{
		final webservicecall com = new webservicecall(); 
    	   if(!(txtFirstName.getText().toString().equals("")))
   		   {
   		    	if(!(txtLastname.getText().toString().equals("")))
   		    	{
		    		if(!(txtEmailAdd.getText().toString().equals("")))
		    		{
		    				if(emailValidator(txtEmailAdd.getText().toString()))
		    				{
				    		    if(!(txtMPassword.getText().toString().equals("")))
						   		 {
						    		 // Length counts UTF-16 chars, so "abc123" passes and "abc12"
						    		 // shows the length toast.
						    		 if(txtMPassword.getText().toString().length() >= 6)
						    		 {
								    		 if(!(txtRPassword.getText().toString().equals("")))
								    		 {
								    			 if(txtMPassword.getText().toString().equals(txtRPassword.getText().toString()))
								    			 {
								    				 
								    		        final Dialog dialog = new  Dialog(signup.this, android.R.style.Theme_Translucent);		        
								    		        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								    				dialog.setContentView(R.layout.popuploader); 
								    				dialog.show();
													// Registration runs off the UI thread; the reply
													// comes back through the Handler below, which runs
													// on the UI thread.
													mSplashThread =  new Thread(){
										           
														   @SuppressLint("HandlerLeak")
															private final Handler handler = new Handler()
														    {
												                 public void handleMessage(Message msg)
												                 {
												          
												  	        		String aResponse = msg.getData().getString("message");
	
						               	    		        try
												                {
														        		    if ( (null != aResponse))
														        		    {
														        		    		 		 
														        		    		// Expected reply: an object with a
														        		    		// "UserRegistration" array whose items carry a "Msg"
														        		    		// string of the form code,text.
														        		    		JSONObject myJsonResponse = new JSONObject(aResponse);
												                                	JSONArray UserRegistration = myJsonResponse.getJSONArray("UserRegistration");
												                                	
														               	            for(int i=0; i<=UserRegistration.length()-1; i++)
														               	            {
														                	           
														               	                 JSONObject e = UserRegistration.getJSONObject(i);
														               	                 String Msg = e.getString("Msg");
														               	  		    
														               	                 if(!Msg.equals(""))
														               	                 {
														               	                	 // Msg is split on commas, and only the first two
														               	                	 // pieces are used. For example, "1,Done, welcome"
														               	                	 // gives str[0]="1" and str[1]="Done". A Msg without
														               	                	 // a comma leaves str with one element, and reading
														               	                	 // str[1] then throws, which the catch below only
														               	                	 // prints.
														               	                	 String[] str = Msg.split(",");
														               	                	 
														               	                	 if(str.length > 0)
														               	                	 {
	                		
														               	                		 // Any code other than "3" toasts the text, clears
														               	                		 // local data and returns to login. Code "3" keeps
														               	                		 // this screen and opens OpenEmail with the typed
														               	                		 // address and the text; e.g. "3,some text" calls
														               	                		 // OpenEmail(email, "some text").
														               	                		 if(!(str[0].equals("3")))
														               	                		 {
														               	                			 Toast.makeText(getApplicationContext(),str[1],Toast.LENGTH_LONG).show();
							        									   	                     com.ClearDB(getApplicationContext(),activity);
							        									   	                     finish();
							        									   		                 Intent iii = new Intent(signup.this, userlogin.class);
							        				    		        	             iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							        				    		        	             iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							        				    		        	             startActivity(iii);
														               	                		 }
														               	                		 else
														               	                		 {
														               	                			 OpenEmail(txtEmailAdd.getText().toString(),str[1]);
														               	                		 }
    			                	
														               	                	 }
														               	                 }
														               	            }
														        		    }
														        		    
													       	    		} 
												                        catch (Exception e)
												                        {
												                        	 e.printStackTrace();
												                        }
												                 }
														    };
														   
										               public void run()
										               {
											             try
											             {
											               	 // The form values are read from the EditTexts on
											               	 // this background thread just before sending.
											               	 List<NameValuePair> params = new ArrayList<NameValuePair>();
											               	 params.add(new BasicNameValuePair("Firstname",txtFirstName.getText().toString()));
												        	 params.add(new BasicNameValuePair("Lastname",txtLastname.getText().toString()));
												        	 params.add(new BasicNameValuePair("EmailId",txtEmailAdd.getText().toString()));
												        	 params.add(new BasicNameValuePair("Password",txtMPassword.getText().toString()));

  		   		                                             // getDeviceId needs READ_PHONE_STATE, which the Save
  		   		                                             // handler ensures on API 23+ before calling
  		   		                                             // SignUpFun.
  		   		                                             TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		   		                                             String IMEINumber=tm.getDeviceId();

												        	 params.add(new BasicNameValuePair("IMEINo",IMEINumber));


												        	 // A fresh 5-character random code is sent with each
												        	 // registration attempt under RanNo.
												        	 String Getcode = getRandomString(5);
  		   		                                             params.add(new BasicNameValuePair("RanNo",Getcode));
										              
  		   		                                             // IosAnd is always sent as "1" from this screen.
  		   		                                             params.add(new BasicNameValuePair("IosAnd","1"));

												        	 String jsonStr = com.CallApi(getResources().getString(R.string.azurestring) + "api/registration/",params);
												        	 threadMsg(jsonStr);
											             } 
											             catch (Exception e) 
											             {
											            	 e.printStackTrace();

											             }
											                  
											             // The loader is closed after the call whether it
											             // returned or threw; if no message was posted, the
											             // user simply stays on the form.
											             if (!(dialog==null))  
												         {
											    			if(dialog.isShowing())
											    			{
											    					dialog.dismiss();
											    			}
												         }
											        }
											               
											   	        // Same forwarding as in the resend thread: a
											   	        // non-empty reply goes to the Handler under
											   	        // "message", and an empty reply is dropped.
											   	        private void threadMsg(String msg) 
						  							    {	
														     if (!msg.equals(null) && !msg.equals("")) 
														     {
												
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
				   	    	     		                 Toast.makeText(getApplicationContext(),"Password and Repeat password should be same",Toast.LENGTH_LONG).show();

								    			 }
	
								    		 }
								    		 else
								    		 {
				   	    	     		     Toast.makeText(getApplicationContext(),"Please enter Repeat Password",Toast.LENGTH_LONG).show();
								    		 }
						    		 }
						    		 else
						    		 {
	   	    	     		             Toast.makeText(getApplicationContext(),"Your Password must comprise at least 6 characters",Toast.LENGTH_LONG).show();
						    		 }
		    		        	
		    			    }
		    			    else
		    			    {
		    	    		      Toast.makeText(getApplicationContext(),"Please enter a Password",Toast.LENGTH_LONG).show();
		    			    }
		    			 }
		    			 else
		    			 {
		    				 Toast.makeText(getApplicationContext(),"Please enter a valid e-mail address",Toast.LENGTH_LONG).show();
		    			 }
	        		}
	        		else
	        		{
	        			Toast.makeText(getApplicationContext(),"Please enter your e-mail address",Toast.LENGTH_LONG).show();
	    			}
        		}
        		else
        		{
        			Toast.makeText(getApplicationContext(),"Please enter your Last Name",Toast.LENGTH_LONG).show();
    			}
        	} 
        	else
        	{
				Toast.makeText(getApplicationContext(),"Please enter your First Name",Toast.LENGTH_LONG).show();
			}
	}

	/**
	 * Reached after the dialog opened from the Save handler is answered; a grant reruns SignUpFun
	 * with the field values as they are now.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch(requestCode)
	    {
          	// Only this code is handled. If the user denies, or the result array is empty, nothing
          	// happens and the user has to press Save again.
          	case REQUEST_CODE_ASK_PERMISSIONS:
	          	if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED)
	          	{
	          		SignUpFun();
	          	}
	          	break;
	    }
	}

}
