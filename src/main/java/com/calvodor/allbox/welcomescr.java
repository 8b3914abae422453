/*
 * Splash activity that decides where a launch goes and plays a short logo and text animation on
 * the way. onCreate handles intent extras that clear an event reminder or reset notification read
 * flags and then finish, or else starts background data loading. onResume does nothing once
 * exitRequested is set. Otherwise it repeats the extras handling, checks the stored login, user id
 * and device id, and either wipes local tables and opens the login screen, or uses the once-a-day
 * "Welcome" date in OneTimeCall to pick between the delayed animated path and opening
 * pokketslidemenu at once.
 */
package com.calvodor.allbox;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import receiver.OnAlarmReceiver;

/*
 * Splash screen: animates the logo and texts, then opens the main menu
 * or sends the user to the login screen.
 */
public class welcomescr extends Activity {
	/**
	 * Thread started at the end of the animated path in onResume. It waits 2700 ms, then finishes
	 * this activity and opens pokketslidemenu.
	 */
	private Thread mSplashThread;
		
	
	/**
	 * Logo and the three text views are looked up only on the animated path of onResume, after
	 * setContentView there, and are the targets of its ObjectAnimators.
	 */
	ImageView allbox;
	TextView tx1,tx2,tx3;
	Button animate;
	AnimationSet anim;
	/**
	 * Shared between onCreate and onResume. onCreate sets it to 1 after handling "exit" or a
	 * "DetectCA" or "DetectC" value of "2", and onResume skips all of its work while it is
	 * nonzero.
	 */
	int exitRequested=0;
	/* Called when the activity is first created. */
		
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Extras are read from the launching intent. onResume reads the same intent again, so a
		// "DetectN"/"DetectNA" extra is acted on there rather than here.
		Intent intent = getIntent();

		DataBaseAdapter DataBaseAdapter1 = new DataBaseAdapter(getApplicationContext(),"");
		// open() hands back the adapter to use, so its result replaces the local reference before
		// any query runs.
		DataBaseAdapter1=DataBaseAdapter1.open();
		
// Only the first matching key in this chain is handled. "exitp" does nothing at all: no data
// loading and no transition override. exitRequested also stays 0, so onResume still routes the
// user.
if(intent.hasExtra("exit"))
{
	finish();
	// finish() does not return from onCreate, so this flag is still set afterwards and is what
	// stops onResume's routing.
	exitRequested=1;
}else if(intent.hasExtra("exitp"))
{}
		else if(intent.hasExtra("DetectCA"))
		{
			// Any "DetectCA" value other than "2" falls through with no work and leaves
			// exitRequested at 0.
			if(intent.getStringExtra("DetectCA").equals("2"))
			{
				// The event id serves both as the row key in the update and as the PendingIntent
				// request code. The alarm is matched by request code plus an intent for
				// OnAlarmReceiver, so it must have been set with the same pair for cancel to find
				// it. A non-numeric EventId throws NumberFormatException here.
				int eventId = Integer.parseInt(intent.getStringExtra("EventId"));
			    Cursor curOrg = DataBaseAdapter1.getSqlQueryData(	" update CalenderEvent set Rememberme=0 where pkid='"+eventId+"'", null); 	
				Intent intents = new Intent(this,OnAlarmReceiver.class);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(this, eventId, intents, 0);
				AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				alarmManager.cancel(pendingIntent);
			
				// getCount is read from the cursor returned for the update. With a lazily filled
				// SQLite cursor, as rawQuery returns, reading the count is what makes the
				// statement execute.
				int k = curOrg.getCount();
				 exitRequested=1;
				
				
				 NotificationManager notifManager
				 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// cancelAll removes every notification this app has posted, not only the one tied
				// to the event.
				notifManager.cancelAll();// will cancel ALL notifications you've created
				 
				 
				   finish();
			}
		}else if(intent.hasExtra("DetectC")) 
		{
			
			if(intent.getStringExtra("DetectC").equals("2"))
			{
				// The update has no where clause, so IsRead becomes 0 on every UpdateNotification
				// row.
				Cursor curOrg = DataBaseAdapter1.getSqlQueryData(" update UpdateNotification set IsRead=0 ", null); 
				
				int k = curOrg.getCount();
				 
				 
				 NotificationManager notifManager
				 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notifManager.cancelAll();// will cancel ALL notifications you've created
				
				 exitRequested=1;
				   finish();
			}
		}
		else 
		{
			// Normal launch: defaultsettings is built only for what its constructor does, and two
			// async tasks are started with the application context. onResume's same-day path
			// starts the same three.
			new defaultsettings(getApplicationContext());
			new Asyncdata().execute(getApplicationContext());
			new asyncorgdata().execute(getApplicationContext());
		    
		    
		// Sets the enter/exit animation pair for this activity's appearance. onPause sets the
		// mirrored scale/translate pair.
		overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale); 
		}
		
	}

	/**
	 * Takes a Bundle, so it overloads rather than overrides the framework's no-argument onStart.
	 * It sets the same layout that onResume sets.
	 */
	protected void onStart(Bundle saved)
	{
		super.onStart();



		setContentView(R.layout.welcome_animation);

	 
	}
	/*
	 * Logo animation.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onResume() {

		super.onResume();
		// Zero means onCreate did not finish the activity for an exit or handled notification
		// extra.
		if(exitRequested==0)
		{
	
		
		setContentView(R.layout.welcome_animation);

		// Assigns the Fadein style as the window animation through the window's attributes.
		getWindow().getAttributes().windowAnimations = R.style.Fadein;
	
		// All routing below sits in one try whose catch is empty. An exception anywhere, such as a
		// parse or cursor error, stops onResume at that point with nothing shown or logged.
		try
		{
			Intent intent = getIntent();
				
			DataBaseAdapter DataBaseAdapter1 = new DataBaseAdapter(getApplicationContext(),"");
			DataBaseAdapter1=DataBaseAdapter1.open();
		
			// "DetectN" with "1" resets IsRead on every UpdateNotification row and clears all
			// notifications, like "DetectC" in onCreate. Here the activity is not finished and
			// routing continues.
			if(intent.hasExtra("DetectN")) 
			{
				if(intent.getStringExtra("DetectN").equals("1"))
				{
						
					Cursor curOrg = DataBaseAdapter1.getSqlQueryData(" update UpdateNotification set IsRead=0 ", null); 
					
					int k = curOrg.getCount();
					 NotificationManager notifManager
					 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					notifManager.cancelAll();// will cancel ALL notifications you've created
					
				}
			} else if(intent.hasExtra("DetectNA")) 
			{
				// "DetectNA" with "2" mirrors the "DetectCA" work in onCreate: it clears
				// Rememberme and cancels the alarm with the event id as request code. It writes
				// '0' as a quoted literal and does not finish, so the launch goes on to routing.
				if(intent.getStringExtra("DetectNA").equals("2"))
				{
					int eventId = Integer.parseInt(intent.getStringExtra("EventId"));
					Cursor curOrg = DataBaseAdapter1.getSqlQueryData(	" update CalenderEvent set Rememberme='0' where pkid='"+eventId+"'", null); 	
					Intent intents = new Intent(this,OnAlarmReceiver.class);
					PendingIntent pendingIntent = PendingIntent.getBroadcast(this, eventId, intents, 0);
					AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
					alarmManager.cancel(pendingIntent);
				
					int k = curOrg.getCount();
				
				}
			}
			// userId check is null or not
			webservicecall com  = new webservicecall();
			// An empty string or "0" from getUserId counts as no user. It is only consulted when
			// LoginsD has at least one row.
			String USerIds=com.getUserId(getApplicationContext());
			DataBaseALogin DataBaseALoginl = new DataBaseALogin(this,"");
			DataBaseALoginl=DataBaseALoginl.open();
			Cursor curLogins = DataBaseALoginl.getSqlQueryData( " SELECT * from LoginsD ", null);
	
	
	
			// Stays 0 to run the animation and timed thread. It is set to 1 when the menu is
			// opened directly on the same-day path, so the animation block is skipped.
			int showscreen = 0;
			
			// Routing order: no LoginsD rows goes to login, no user id goes to login, a missing or
			// mismatched LatestIMEINo row wipes data and goes to login, and anything else goes to
			// the menu.
			if(curLogins.getCount()>0)
			{
				if(USerIds.equals("") || USerIds.equals("0")) 
				{
					
					// Login is opened with CLEAR_TOP and NEW_TASK after this activity is finished.
					// Local tables are not wiped on this path.
					finish();
					Intent iii = new Intent(this, userlogin.class);
					iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(iii);
					
				}
				else
				{
					// The stored device id in column IMEINo is compared with
					// TelephonyManager.getDeviceId(). A match keeps the session, and a mismatch
					// wipes local data.
					Cursor curLogins1 = DataBaseALoginl.getSqlQueryData( " SELECT * from LatestIMEINo ", null);
					if(curLogins1.getCount()>0)
					{
						TelephonyManager tm= (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
						String IMEINumber=tm.getDeviceId();
						
						if(IMEINumber.equals(curLogins1.getString(curLogins1.getColumnIndex("IMEINo"))))
						{
								
							String datess;
							
						// The Type='Welcome' row in OneTimeCall holds the last day the animation
						// was shown. It drives the once-per-day choice below.
						Cursor curOrgd = DataBaseAdapter1.getSqlQueryData(	" SELECT TypeDate from OneTimeCall where Type='Welcome' ; ", null); 	
							 
						if(curOrgd.getCount()>=1)
						{
							datess= curOrgd.getString(curOrgd.getColumnIndex("TypeDate"));
							
							// The stored value may carry a "T00:00:00.000Z" suffix, which is
							// removed first. Splitting "yyyy-MM-dd" on "-" gives year, month and
							// day at indexes 0, 1 and 2.
							String[] dateInString1=datess.replace("T00:00:00.000Z", "").split("-");
							
									SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
									Date date = null;
									try
									{
										// The parts are rebuilt as day-month-year for the
										// "dd-MM-yyyy" formatter. The month goes through parseInt,
										// so "03" becomes "3", which that pattern still parses.
										date = (Date)formatter.parse(dateInString1[2]+"-"+Integer.toString(Integer.parseInt(dateInString1[1]))+"-"+dateInString1[0]);
									} catch (NumberFormatException e)
									{
										e.printStackTrace();
									} catch (ParseException e) {
										e.printStackTrace();
									}
									Calendar cal = Calendar.getInstance();
									Date date2 = null;
									try
									{
										// Today is built from Calendar fields in the same
										// day-month-year form and parsed by the same formatter.
										// Both dates are therefore midnight, and before() compares
										// whole days only.
										date2 = (Date)formatter.parse(cal.get(Calendar.DAY_OF_MONTH)+"-"+Integer.toString(cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.YEAR));
									} catch (NumberFormatException e)
									{
										e.printStackTrace();
									} catch (ParseException e) {
										e.printStackTrace();
									}
									
									
									// A stored day earlier than today means the first launch of a
									// new day: today's date is saved and the animation runs. The
									// same day, or a later stored day, skips the animation and
									// opens the menu at once.
									if(date.before(date2))
									{
										// Writes the date back as yyyy-MM-dd with Locale.US
										// digits, the form the split above reads on the next
										// launch.
										SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
										
										try
										{
											date2 = (Date)formatter.parse(cal.get(Calendar.DAY_OF_MONTH)+"-"+Integer.toString(cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.YEAR));
										} catch (NumberFormatException e)
										{
											e.printStackTrace();
										} catch (ParseException e) {
											e.printStackTrace();
										}
										
										
										
										
										// Only the Welcome row is updated. showscreen stays 0, so
										// the animated path follows.
										Cursor curOrgd1 = DataBaseAdapter1.getSqlQueryData(	" update OneTimeCall set TypeDate='"+sdf.format(date2.getTime())+"'  where Type='Welcome' ; ", null); 
										 int y=curOrgd1.getCount();
									}
									else
									{
										
										// Same-day launch starts the same loading as onCreate's
										// normal path. It then finishes and opens pokketslidemenu
										// with StartApp "1", skipping the splash animation and
										// thread.
										new defaultsettings(getApplicationContext());
										new Asyncdata().execute(getApplicationContext());
										new asyncorgdata().execute(getApplicationContext());
										finish();
										showscreen = 1;
										Intent intents = new Intent(this, pokketslidemenu.class);
										intents.putExtra("StartApp", "1");
										startActivity(intents);
									
										
									}
								
						}
						else
						{
							// With no Welcome row yet, one is inserted with today's date in
							// yyyy-MM-dd form. showscreen stays 0, so the first launch also
							// animates.
							ContentValues Values = new ContentValues();
							
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
							Calendar cal = Calendar.getInstance();
							
							SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
							Date date = null;
							try
							{
								// Today is parsed through the day-month-year formatter to a
								// midnight Date, the same way as in the comparison branch.
								date = (Date)formatter.parse(cal.get(Calendar.DAY_OF_MONTH)+"-"+Integer.toString(cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.YEAR));
							} catch (NumberFormatException e)
							{
								e.printStackTrace();
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
							
							
		
							Values.put("Type","Welcome");
							Values.put("TypeDate",sdf.format(date.getTime()));
							
							DataBaseAdapter1.insertEntry("OneTimeCall", Values);
							
						
						
						}
					
						// DetectDownload is seeded with one row whose LinkEmail and SharedEmail
						// are "0", but only when the table is empty. Later launches leave an
						// existing row untouched.
						Cursor curOrgdd = DataBaseAdapter1.getSqlQueryData("select * FROM DetectDownload", null); 							
						if(curOrgdd.getCount()<=0)
						{
							ContentValues Values = new ContentValues();
							 
							Values.put("LinkEmail", "0");
							Values.put("SharedEmail", "0");
							DataBaseAdapter1.insertEntry("DetectDownload",Values);
						}
						
						// On this path the data adapter is closed here, before the animation. The
						// wipe paths close it themselves after their deletes.
						DataBaseAdapter1.close();
						if(showscreen==0)
						{

							allbox = (ImageView)findViewById(R.id.imageView_allbox);

							tx1 = (TextView)findViewById(R.id.text_second);
							tx2 = (TextView)findViewById(R.id.text_third);
							tx3 = (TextView)findViewById(R.id.text_fourth);

							// The typeface is loaded from the app's assets and applied to all
							// three texts, which are also forced to white.
							Typeface open_Sans = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");

							tx1.setTypeface(open_Sans);
							tx2.setTypeface(open_Sans);
							tx3.setTypeface(open_Sans);

							tx1.setTextColor(Color.WHITE);
							tx2.setTextColor(Color.WHITE);
							tx3.setTextColor(Color.WHITE);


							// Chooses the animation by density bucket. Densities other than the
							// six listed match no case, so nothing animates, but the timed thread
							// below still opens the menu.
							int density=getResources().getDisplayMetrics().densityDpi;

							switch(density)
						    {
						        case DisplayMetrics.DENSITY_LOW:
						        	// A duration argument of 0 equals Toast.LENGTH_SHORT. The
						        	// toast text names the bucket.
						        	Toast.makeText(getApplicationContext(),  "!!!!!!!LDPI!!!!!", 0).show();
						        	
						        	DisplayMetrics displaymetrics11 = new DisplayMetrics();
									getWindowManager().getDefaultDisplay().getMetrics(displaymetrics11);
									int hieght11 = displaymetrics11.heightPixels;
					                  
							           // Both animators start together. Fade-in runs from 0 to 500
							           // ms; fade-out has a 1500 ms delay, so it runs from 1500 to
							           // 2000 ms and the text stays visible in between. The other
							           // two texts and the other buckets use the same timing.
							           ObjectAnimator alphas11 = ObjectAnimator.ofFloat(tx1, "alpha", 0f, 1f);
							           ObjectAnimator alpha111 = ObjectAnimator.ofFloat(tx1, "alpha", 1f, 0f);

							           alphas11.setDuration(500);
							           alpha111.setDuration(500);
							           alpha111.setStartDelay(1500);
							           		alpha111.start();
							           alphas11.start();
							           

							            ObjectAnimator alphaz11 = ObjectAnimator.ofFloat(tx2, "alpha", 0f, 1f);
							            ObjectAnimator alpha211 = ObjectAnimator.ofFloat(tx2, "alpha", 1f, 0f);

							           alphaz11.setDuration(500);
							           alpha211.setDuration(500);
							           alpha211.setStartDelay(1500);
							          alpha211.start();
							           alphaz11.start();
							           
							            ObjectAnimator alphazz11 = ObjectAnimator.ofFloat(tx3, "alpha", 0f, 1f);
							            ObjectAnimator alpha311 = ObjectAnimator.ofFloat(tx3, "alpha", 1f, 0f);

							           alphazz11.setDuration(500);
							           alpha311.setDuration(500);
							           alpha311.setStartDelay(1500);
							          alpha311.start();
							           alphazz11.start();
						        	
						            break;
						        case DisplayMetrics.DENSITY_MEDIUM:
						        	Toast.makeText(getApplicationContext(),  "!!!!!!!MDPI!!!!!", 0).show();
						        	
						        	DisplayMetrics displaymetrics111 = new DisplayMetrics();
									getWindowManager().getDefaultDisplay().getMetrics(displaymetrics111);
									int hieght111 = displaymetrics111.heightPixels;
						        	
						        	// Moves the logo's y from 30 to 120 pixels over 500 ms after a
						        	// 1500 ms delay, in step with the text fade-out. HIGH and LOW
						        	// buckets leave the logo in place.
						        	ObjectAnimator inAnim222 = ObjectAnimator.ofFloat(allbox, "y", 30f, 120f);
						          
							           inAnim222.setDuration(500);
							          
							           inAnim222.setStartDelay(1500);
							           inAnim222.start();
							           
					                  
							           ObjectAnimator alphas111 = ObjectAnimator.ofFloat(tx1, "alpha", 0f, 1f);
							           ObjectAnimator alpha1111 = ObjectAnimator.ofFloat(tx1, "alpha", 1f, 0f);

							           alphas111.setDuration(500);
							           alpha1111.setDuration(500);
							           alpha1111.setStartDelay(1500);
							           		alpha1111.start();
							           alphas111.start();
							           

							            ObjectAnimator alphaz111 = ObjectAnimator.ofFloat(tx2, "alpha", 0f, 1f);
							            ObjectAnimator alpha2111 = ObjectAnimator.ofFloat(tx2, "alpha", 1f, 0f);

							           alphaz111.setDuration(500);
							           alpha2111.setDuration(500);
							           alpha2111.setStartDelay(1500);
							          alpha2111.start();
							           alphaz111.start();
							           
							            ObjectAnimator alphazz111 = ObjectAnimator.ofFloat(tx3, "alpha", 0f, 1f);
							            ObjectAnimator alpha3111 = ObjectAnimator.ofFloat(tx3, "alpha", 1f, 0f);

							           alphazz111.setDuration(500);
							           alpha3111.setDuration(500);
							           alpha3111.setStartDelay(1500);
							          alpha3111.start();
							           alphazz111.start();
						        	
						            break;
						        case DisplayMetrics.DENSITY_HIGH:
						        	
						        	DisplayMetrics displaymetrics1111 = new DisplayMetrics();
									getWindowManager().getDefaultDisplay().getMetrics(displaymetrics1111);
									int hieght1111 = displaymetrics1111.heightPixels;
					                  
							           ObjectAnimator alphas1111 = ObjectAnimator.ofFloat(tx1, "alpha", 0f, 1f);
							           ObjectAnimator alpha11111 = ObjectAnimator.ofFloat(tx1, "alpha", 1f, 0f);

							           alphas1111.setDuration(500);
							           alpha11111.setDuration(500);
							           alpha11111.setStartDelay(1500);
							           		alpha11111.start();
							           alphas1111.start();
							           

							            ObjectAnimator alphaz1111 = ObjectAnimator.ofFloat(tx2, "alpha", 0f, 1f);
							            ObjectAnimator alpha21111 = ObjectAnimator.ofFloat(tx2, "alpha", 1f, 0f);

							           alphaz1111.setDuration(500);
							           alpha21111.setDuration(500);
							           alpha21111.setStartDelay(1500);
							          alpha21111.start();
							           alphaz1111.start();
							           
							            ObjectAnimator alphazz1111 = ObjectAnimator.ofFloat(tx3, "alpha", 0f, 1f);
							            ObjectAnimator alpha31111 = ObjectAnimator.ofFloat(tx3, "alpha", 1f, 0f);

							           alphazz1111.setDuration(500);
							           alpha31111.setDuration(500);
							           alpha31111.setStartDelay(1500);
							          alpha31111.start();
							           alphazz1111.start();
						        	
						            break;
						        case DisplayMetrics.DENSITY_XHIGH:
						        	
						        	Toast.makeText(getApplicationContext(),  "!!!!!!!X_HDPI!!!!!", 0).show();
						        	
						        	DisplayMetrics displaymetrics11111 = new DisplayMetrics();
									getWindowManager().getDefaultDisplay().getMetrics(displaymetrics11111);
									int hieght11111 = displaymetrics11111.heightPixels;
							           
						        	// In the XHIGH bucket the logo's y moves from 30 to 440
						        	// pixels, in the same 1500 to 2000 ms window as the text
						        	// fade-out.
						        	ObjectAnimator inAnim2 = ObjectAnimator.ofFloat(allbox, "y", 30f, 440f);
						          
						        	inAnim2.setDuration(500);
						          
						        	inAnim2.setStartDelay(1500);
						        	inAnim2.start();
						           
					                  
							           ObjectAnimator alphas11111 = ObjectAnimator.ofFloat(tx1, "alpha", 0f, 1f);
							           ObjectAnimator alpha111111 = ObjectAnimator.ofFloat(tx1, "alpha", 1f, 0f);

							           alphas11111.setDuration(500);
							           alpha111111.setDuration(500);
							           alpha111111.setStartDelay(1500);
							           		alpha111111.start();
							           alphas11111.start();
							           

							            ObjectAnimator alphaz11111 = ObjectAnimator.ofFloat(tx2, "alpha", 0f, 1f);
							            ObjectAnimator alpha211111 = ObjectAnimator.ofFloat(tx2, "alpha", 1f, 0f);

							           alphaz11111.setDuration(500);
							           alpha211111.setDuration(500);
							           alpha211111.setStartDelay(1500);
							          alpha211111.start();
							           alphaz11111.start();
							           
							            ObjectAnimator alphazz11111 = ObjectAnimator.ofFloat(tx3, "alpha", 0f, 1f);
							            ObjectAnimator alpha311111 = ObjectAnimator.ofFloat(tx3, "alpha", 1f, 0f);

							           alphazz11111.setDuration(500);
							           alpha311111.setDuration(500);
							           alpha311111.setStartDelay(1500);
							          alpha311111.start();
							           alphazz11111.start();
						        	
						            break;
						        case DisplayMetrics.DENSITY_XXHIGH:
						        		        	
						        	DisplayMetrics displaymetrics111111 = new DisplayMetrics();
									getWindowManager().getDefaultDisplay().getMetrics(displaymetrics111111);
									int hieght111111 = displaymetrics111111.heightPixels;
							           
						        	// In the XXHIGH bucket the logo moves from 30 to 690 pixels
						        	// with the same delay and duration.
						        	ObjectAnimator inAnim22 = ObjectAnimator.ofFloat(allbox, "y", 30f, 690f);
						          
					        	   inAnim22.setDuration(500);
					          
					        	   inAnim22.setStartDelay(1500);
					               inAnim22.start();
						           
				                  
								           ObjectAnimator alphas111111 = ObjectAnimator.ofFloat(tx1, "alpha", 0f, 1f);
								           ObjectAnimator alpha1111111 = ObjectAnimator.ofFloat(tx1, "alpha", 1f, 0f);

								           alphas111111.setDuration(500);
								           alpha1111111.setDuration(500);
								           alpha1111111.setStartDelay(1500);
								           		alpha1111111.start();
								           alphas111111.start();
								           

								            ObjectAnimator alphaz111111 = ObjectAnimator.ofFloat(tx2, "alpha", 0f, 1f);
								            ObjectAnimator alpha2111111 = ObjectAnimator.ofFloat(tx2, "alpha", 1f, 0f);

								           alphaz111111.setDuration(500);
								           alpha2111111.setDuration(500);
								           alpha2111111.setStartDelay(1500);
								          alpha2111111.start();
								           alphaz111111.start();
								           
								            ObjectAnimator alphazz111111 = ObjectAnimator.ofFloat(tx3, "alpha", 0f, 1f);
								            ObjectAnimator alpha3111111 = ObjectAnimator.ofFloat(tx3, "alpha", 1f, 0f);

								           alphazz111111.setDuration(500);
								           alpha3111111.setDuration(500);
								           alpha3111111.setStartDelay(1500);
								          alpha3111111.start();
								           alphazz111111.start();
						        	
						            break;
						        case DisplayMetrics.DENSITY_XXXHIGH:
						        	
						        	Toast.makeText(getApplicationContext(),  "!!!!!!!!!!!!!!!!itsworking!!!!!!", 0).show();
						        	DisplayMetrics displaymetrics1111111 = new DisplayMetrics();
									getWindowManager().getDefaultDisplay().getMetrics(displaymetrics1111111);
									int hieght1111111 = displaymetrics1111111.heightPixels;
							           
						        	// In the XXXHIGH bucket the logo starts from 20 and moves to
						        	// 1200 pixels, again from 1500 to 2000 ms.
						        	ObjectAnimator inAnim222211 = ObjectAnimator.ofFloat(allbox, "y", 20f, 1200f);
						          
					        	       inAnim222211.setDuration(500);
					          
					        	       inAnim222211.setStartDelay(1500);
					        	       inAnim222211.start();
						           
				                  
								           ObjectAnimator alphas1111111 = ObjectAnimator.ofFloat(tx1, "alpha", 0f, 1f);
								           ObjectAnimator alpha11111111 = ObjectAnimator.ofFloat(tx1, "alpha", 1f, 0f);

								           alphas1111111.setDuration(500);
								           alpha11111111.setDuration(500);
								           alpha11111111.setStartDelay(1500);
								           		alpha11111111.start();
								           alphas1111111.start();
								           

								            ObjectAnimator alphaz1111111 = ObjectAnimator.ofFloat(tx2, "alpha", 0f, 1f);
								            ObjectAnimator alpha21111111 = ObjectAnimator.ofFloat(tx2, "alpha", 1f, 0f);

								           alphaz1111111.setDuration(500);
								           alpha21111111.setDuration(500);
								           alpha21111111.setStartDelay(1500);
								          alpha21111111.start();
								           alphaz1111111.start();
								           
								            ObjectAnimator alphazz1111111 = ObjectAnimator.ofFloat(tx3, "alpha", 0f, 1f);
								            ObjectAnimator alpha31111111 = ObjectAnimator.ofFloat(tx3, "alpha", 1f, 0f);

								           alphazz1111111.setDuration(500);
								           alpha31111111.setDuration(500);
								           alpha31111111.setStartDelay(1500);
								          alpha31111111.start();
								           alphazz1111111.start();
						        	
						            break;
				
						    }
							// The 2700 ms wait outlasts the last animation, which ends at 2000 ms.
							// wait() must hold the thread's own monitor, so it sits inside
							// synchronized(this); without that it would throw
							// IllegalMonitorStateException.
							mSplashThread =  new Thread()
							{
								public void run()
								{
									try
									{
										synchronized(this)
										{
											// Wait given period of time
											wait(2700);			
										}
									}
									catch(InterruptedException ex)
									{}
										// An interrupt only cuts the wait short, and the menu
										// still opens. NO_ANIMATION, CLEAR_TASK and NEW_TASK make
										// pokketslidemenu the root of a fresh task with no
										// transition.
										finish();
										Intent intent = new Intent(welcomescr.this, pokketslidemenu.class);
										// Run next activity
										intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.putExtra("StartApp", "1");
										startActivity(intent);
								
									}
								};
							
							
							mSplashThread.start();
							}
							
							
						}
						else
						{
							// On a device id mismatch, login tables are cleared through the login
							// adapter and app tables through the data adapter. Then login opens
							// with a toast about a sign-in on another device.
							DataBaseALoginl.getSqlQueryData("DELETE FROM Logins", null).getCount(); 
			    			DataBaseALoginl.getSqlQueryData("DELETE FROM LoginsD", null).getCount(); 
			    			DataBaseALoginl.getSqlQueryData("DELETE FROM LatestIMEINo", null).getCount(); 
			    			
			    			DataBaseAdapter1.getSqlQueryData("DELETE FROM Organization", null).getCount(); 
			    			DataBaseAdapter1.getSqlQueryData("DELETE FROM DetectDownload", null).getCount(); 
			    			DataBaseAdapter1.getSqlQueryData("DELETE FROM Category", null).getCount(); 
			    			
		    				DataBaseAdapter1.getSqlQueryData("DELETE FROM LinkEmail", null).getCount(); 
		    				DataBaseAdapter1.getSqlQueryData("DELETE FROM Sharedemail", null).getCount(); 
		    				
		    				DataBaseAdapter1.getSqlQueryData("DELETE FROM OrgpopUp", null).getCount(); 
		    				DataBaseAdapter1.getSqlQueryData("DELETE FROM CalenderEvent", null).getCount(); 
		    				DataBaseAdapter1.getSqlQueryData("DELETE FROM InboxMessage", null).getCount(); 
		    				DataBaseAdapter1.getSqlQueryData("DELETE FROM OutBoxMessage", null).getCount(); 
		    				DataBaseAdapter1.getSqlQueryData("DELETE FROM OrganizationIU", null).getCount(); 
		    				DataBaseAdapter1.getSqlQueryData("DELETE FROM SurveyQuestion", null).getCount(); 
		    				DataBaseAdapter1.getSqlQueryData("DELETE FROM SurveyQueOption", null).getCount(); 
		    				
		    				DataBaseAdapter1.getSqlQueryData("DELETE FROM TabDataDeleteDays", null).getCount(); 
		    				DataBaseAdapter1.getSqlQueryData("DELETE FROM BillMessage", null).getCount(); 
		    				DataBaseAdapter1.getSqlQueryData("DELETE FROM AlertSettings", null).getCount(); 
		    				DataBaseAdapter1.getSqlQueryData("DELETE FROM DefaultColor", null).getCount(); 
		    				DataBaseAdapter1.getSqlQueryData("DELETE FROM OrgMenuUrls", null).getCount(); 
		    				DataBaseAdapter1.getSqlQueryData("DELETE FROM OneTimeCall", null).getCount(); 
							DataBaseAdapter1.getSqlQueryData("DELETE FROM OrgColorPanel", null).getCount(); 
		    				// Only the cursor from this last delete is kept, so it can be closed
		    				// before the adapter.
		    				Cursor curOrg =	DataBaseAdapter1.getSqlQueryData("DELETE FROM UpdateNotification", null); 
		    				int k = curOrg.getCount();
		    				
			    			
			    			curOrg.close();
			    			DataBaseAdapter1.close();
							finish();
							Intent iii = new Intent(this, userlogin.class);
							iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    		iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(iii);
							Toast.makeText(getApplicationContext(), "You have been logged out of this device as we have detected a log-in with the same ID on another device", Toast.LENGTH_LONG).show();
							
						}
						
					}
					else
					{
						// Reached when LatestIMEINo has no row. It runs the same wipe, close and
						// login steps as the mismatch branch.
						DataBaseALoginl.getSqlQueryData("DELETE FROM Logins", null).getCount(); 
		    			DataBaseALoginl.getSqlQueryData("DELETE FROM LoginsD", null).getCount(); 
		    			DataBaseALoginl.getSqlQueryData("DELETE FROM LatestIMEINo", null).getCount(); 
		    			
		    			DataBaseAdapter1.getSqlQueryData("DELETE FROM Organization", null).getCount(); 
		    			DataBaseAdapter1.getSqlQueryData("DELETE FROM DetectDownload", null).getCount(); 
		    			DataBaseAdapter1.getSqlQueryData("DELETE FROM Category", null).getCount(); 
		    			
	    				DataBaseAdapter1.getSqlQueryData("DELETE FROM LinkEmail", null).getCount(); 
	    				DataBaseAdapter1.getSqlQueryData("DELETE FROM Sharedemail", null).getCount(); 
	    				
	    				DataBaseAdapter1.getSqlQueryData("DELETE FROM OrgpopUp", null).getCount(); 
	    				DataBaseAdapter1.getSqlQueryData("DELETE FROM CalenderEvent", null).getCount(); 
	    				DataBaseAdapter1.getSqlQueryData("DELETE FROM InboxMessage", null).getCount(); 
	    				DataBaseAdapter1.getSqlQueryData("DELETE FROM OutBoxMessage", null).getCount(); 
	    				DataBaseAdapter1.getSqlQueryData("DELETE FROM OrganizationIU", null).getCount(); 
	    				DataBaseAdapter1.getSqlQueryData("DELETE FROM SurveyQuestion", null).getCount(); 
	    				DataBaseAdapter1.getSqlQueryData("DELETE FROM SurveyQueOption", null).getCount(); 
	    				
	    				DataBaseAdapter1.getSqlQueryData("DELETE FROM TabDataDeleteDays", null).getCount(); 
	    				DataBaseAdapter1.getSqlQueryData("DELETE FROM BillMessage", null).getCount(); 
	    				DataBaseAdapter1.getSqlQueryData("DELETE FROM AlertSettings", null).getCount(); 
	    				DataBaseAdapter1.getSqlQueryData("DELETE FROM DefaultColor", null).getCount(); 
	    				DataBaseAdapter1.getSqlQueryData("DELETE FROM OrgMenuUrls", null).getCount(); 
	    				// Clearing OneTimeCall also drops the Welcome date, so the next successful
	    				// launch inserts it again and shows the animation.
	    				DataBaseAdapter1.getSqlQueryData("DELETE FROM OneTimeCall", null).getCount(); 
						DataBaseAdapter1.getSqlQueryData("DELETE FROM OrgColorPanel", null).getCount(); 
	    				Cursor curOrg =	DataBaseAdapter1.getSqlQueryData("DELETE FROM UpdateNotification", null); 
	    				int k = curOrg.getCount();
	    				
		    			
		    			curOrg.close();
		    			
		    			DataBaseAdapter1.close();
						finish();
						Intent iii = new Intent(this, userlogin.class);
						iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    		iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(iii);
						Toast.makeText(getApplicationContext(), "You have been logged out of this device as we have detected a log-in with the same ID on another device", Toast.LENGTH_LONG).show();
						
					}
					
					
				}
			}
			else
			{
				// With no LoginsD rows, login opens without wiping any table.
				finish();
				Intent iii = new Intent(this, userlogin.class);
				 iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  		 iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				startActivity(iii);
			}
			

			// System.gc() only requests a collection. The login adapter is closed here on every
			// path that gets this far without an exception.
			System.gc();
			DataBaseALoginl.close();

		}
		catch (Exception e)
		{
		}
	
	}
	
		}
		
		
	@Override
	protected void onPause() {
		super.onPause();

		// Sets the exit transition for this activity, the mirror of the pair set in onCreate.
		overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
	}
}
