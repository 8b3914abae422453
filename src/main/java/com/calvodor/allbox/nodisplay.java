/*
 * Activity that does one task chosen by its launch intent's extras, then finishes. "exit" starts
 * MyService if no instance is running. "DetectCA" equal to "2" cancels the alarm broadcast to
 * OnAlarmReceiver whose request code is EventId. "DetectC" equal to "2" sets IsRead to 0 in
 * UpdateNotification and clears all notifications. onDestroy stops the service when an intent for
 * it was built.
 */
package com.calvodor.allbox;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import receiver.OnAlarmReceiver;

public class nodisplay extends Activity {
	
	private MyService mSensorService;
	 Intent mServiceIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nodisplay);
		Intent intent = getIntent();
		if (intent.hasExtra("exit")) {
			// The MyService instance is used only to get its class for the intent and the running
			// check.
			mSensorService = new MyService(this.getApplicationContext());
			mServiceIntent = new Intent(this.getApplicationContext(), mSensorService.getClass());
			if (!isMyServiceRunning(mSensorService.getClass())) {
				startService(mServiceIntent);
			}
			this.finish();
			
		}
		else if (intent.hasExtra("DetectCA")) {
			
			if (intent.getStringExtra("DetectCA").equals("2")) {
			
				Intent intents = new Intent(this,OnAlarmReceiver.class);
				// Cancelling works only if this PendingIntent matches the scheduled one, meaning
				// the same receiver intent and request code, so EventId must be the integer string
				// used when scheduling.
				final PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
						Integer.parseInt(intent.getStringExtra("EventId")), intents,0);

				AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		
				alarmManager.cancel(pendingIntent);
				
				this.finish();
			}
			
			
		}
		else if (intent.hasExtra("DetectC")) {
			if (intent.getStringExtra("DetectC").equals("2")) {
				DataBaseAdapter dba = new DataBaseAdapter(this.getApplicationContext(), "");
				Cursor curOrg = dba.open().getSqlQueryData(" update UpdateNotification set IsRead=0 ", null);
				curOrg.getCount();
				NotificationManager  notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notifManager.cancelAll();
				
				this.finish();
			}
		}
		
		// Reached on every path, so the activity also closes when no extra matches or the value is
		// not "2".
		this.finish();
	}
	
	private boolean isMyServiceRunning(Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    // Integer.MAX_VALUE puts no limit on the list; services are matched by fully qualified
	    // class name.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            Log.i ("isMyServiceRunning?", true+"");
	            return true;
	        }
	    }
	    Log.i ("isMyServiceRunning?", false+"");
	    return false;
	}
	
	@Override
	protected void onDestroy() {
	    // mServiceIntent is set only in the "exit" branch, so the other paths skip stopService.
	    if (mServiceIntent != null) {
	        stopService(mServiceIntent);
	    }
	    Log.i("MAINACT", "onDestroy!");
	    super.onDestroy();
	}

}
