package com.calvodor.allbox;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class MyService extends Service {

 private Timer timer;
 public int counter=0;
 private TimerTask timerTask;
 long oldTime=0;
 Context context;
 BroadcastReceiver mReceiver;
 DataBaseAdapter DataBaseAdapter;

 public MyService() {
 
 }

 public MyService(Context applicationContext) {
     super();
     context=applicationContext;
     Log.i("HERE", "here I am!");
 }


 @Override
 public IBinder onBind(Intent arg0)
 {
     return null;
 }

 /**
  * Each start command cancels any running Timer before making a new one, so only one timer
  * runs at a time.
  */
 @Override
 public int onStartCommand(Intent intent, int flags, int startId) {
     super.onStartCommand(intent, flags, startId);
     // If we get killed, after returning from here, restart
     startTimer();
     return START_STICKY;
 }
 
 
 @Override
 public void onCreate() {
     context=this.getApplicationContext();
     super.onCreate();
 }
 
 /**
  * Sends the restart broadcast so a receiver can start the service again once it is destroyed.
  */
 @Override
 public void onDestroy() {
     super.onDestroy();
     Intent broadcastIntent = new Intent("com.calvodor.allbox.RestartSensor");
     sendBroadcast(broadcastIntent);
     stoptimertask();
 }

 /**
  * Called when the app's task is swiped away; it sends the same restart broadcast and stops the
  * timer.
  */
 @Override
 public void onTaskRemoved(Intent rootIntent) {
     Intent broadcastIntent = new Intent("com.calvodor.allbox.RestartSensor");
     sendBroadcast(broadcastIntent);
     stoptimertask();
     super.onTaskRemoved(rootIntent);
 }

 public void startTimer() {
     //set a new Timer
     stoptimertask();
     timer = new Timer();

     //initialize the TimerTask's job
     initializeTimerTask();

     //schedule the timer, after the first 1000ms the TimerTask will run every 30000ms
     timer.schedule(timerTask, 1000, 30000);
 }

 public void initializeTimerTask() {
     timerTask = new TimerTask() {
         public void run() {
        	 // Both tasks are started from the Timer thread on every tick, whether or not the
        	 // previous ones have finished.
        	 new Asyncdata().execute(context);
        	 new asyncorgdata().execute(context);
          	Log.i("in timer", "in timer ++++  "+ (counter++));
         }
     };
 }

 public void stoptimertask() {
     //stop the timer, if it's not already null
     if (timer != null) {
         timer.cancel();
         timer = null;
     }
 }
 
 
}
