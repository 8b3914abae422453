/*
 * Requests a system alarm ten minutes before an event time and posts an expandable notification
 * for that event, but only when the incoming intent carries a non-empty "Msg" extra.
 * doReminderWork overrides the WakeIntentService hook and reads three extras: "Msg" for the alarm
 * label and notification lines, "Datess" for the event time in epoch milliseconds, and "EventId".
 * "EventId" is passed on to both pokketslidemenu (on tap) and nodisplay (on dismiss). A failure
 * while requesting the alarm is caught, so the notification is still posted.
 */
package com.calvodor.allbox;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.AlarmClock;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AlarmService extends WakeIntentService {

	public AlarmService() {
		super("AlarmService"); 
	}

	@Override
	void doReminderWork(Intent intents) {
		// A missing or empty "Msg" ends the call with no alarm and no notification.
		if(intents.hasExtra("Msg"))
		{                                                                                                                         
			if(!intents.getStringExtra("Msg").equals("")) {
				NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				Intent notificationIntent = new Intent(this, pokketslidemenu.class); 
				notificationIntent.putExtra("DetectNA","2");
				notificationIntent.putExtra("EventId", intents.getStringExtra("EventId"));
				// Request code 0 with FLAG_UPDATE_CURRENT makes a later notification replace the
				// extras, so the newest EventId is delivered; FLAG_ONE_SHOT lets the PendingIntent
				// fire only once.
				PendingIntent pendingIntent = PendingIntent.getActivity(
						this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
				Notification note_al = new Notification(R.drawable.icon,
						"Alarm", System.currentTimeMillis()); 

				Intent intentc = new Intent(this, nodisplay.class);
				intentc.putExtra("DetectCA","2");
				intentc.putExtra("EventId",intents.getStringExtra("EventId"));

				// This is the current time, used as the notification timestamp, not the event
				// time.
				Long when=Calendar.getInstance().getTimeInMillis();
				//Alaram set
				try{
					GregorianCalendar gregory = new GregorianCalendar();
					// If "Datess" is absent the time is 0, so the alarm fields come from the epoch
					// in local time, minus ten minutes.
					long lg=intents.getLongExtra("Datess", Long.parseLong("0"));
					gregory.setTimeInMillis(lg);
					gregory.add(Calendar.MINUTE, -10);
					// Calendar numbers days of the week 1 for Sunday through 7 for Saturday.
					int day = gregory.get(Calendar.DAY_OF_WEEK);
					int hour = gregory.get(Calendar.HOUR_OF_DAY);      // 24 hour format
					int minute = gregory.get(Calendar.MINUTE);    // 0-59
					Intent Ai = new Intent(AlarmClock.ACTION_SET_ALARM);
					Ai.putExtra(AlarmClock.EXTRA_DAYS,day);
					Ai.putExtra(AlarmClock.EXTRA_HOUR, hour);  // 24 hour format
					// The event time was moved ten minutes earlier before the fields were read. For
					// example, an event at 14:05 becomes an alarm request for hour 13, minute 55.
					Ai.putExtra(AlarmClock.EXTRA_MINUTES,minute);


					Ai.putExtra(AlarmClock.EXTRA_MESSAGE, intents.getStringExtra("Msg"));
					// SKIP_UI asks the clock app to set the alarm without showing its screen;
					// NEW_TASK is required because a Service, not an Activity, starts it.
					Ai.putExtra(AlarmClock.EXTRA_SKIP_UI, true); 
					Ai.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Ai);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();	
				}

				NotificationCompat.InboxStyle inboxStyle =
						new NotificationCompat.InboxStyle();
				// Vibration timing in ms: wait 0, vibrate 200, pause 500, vibrate 200.
				long[] pattern = {0, 200, 500, 200};
				Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				NotificationCompat.Builder mBuilder =
						new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle("Allbox")
				.setContentText("Allbox Event Alarm")
				.setSmallIcon(R.drawable.icon)
				.setVibrate(pattern) 
				.setSound(soundUri)
				.setWhen(when)
				.setAutoCancel(true) 
				.setDeleteIntent(PendingIntent.getActivity(this, 123456789, intentc, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT))
				.setContentIntent(pendingIntent);

				// Sets a title for the Inbox style big view
				inboxStyle.setBigContentTitle("Allbox" );
				// Moves events into the big view
				String[] str=intents.getStringExtra("Msg").split(",");
				// Each comma-separated part becomes one inbox line, so "Meeting,Room 4" shows two
				// lines; the same style object is set again on each pass.
				for (int i=0; i < str.length; i++) {
					inboxStyle.addLine(str[i]);
					mBuilder.setStyle(inboxStyle);
				}

				note_al.defaults |= Notification.DEFAULT_ALL;
				note_al.flags |= Notification.FLAG_AUTO_CANCEL ;
				int mNotificationId = 123456789;
				// A fixed id makes each new alarm notification replace the previous one instead of
				// stacking.
				notificationManager.notify(mNotificationId, mBuilder.build());
			}
		}
	}

}
