package com.calvodor.allbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the "com.calvodor.allbox.RestartSensor" broadcast that MyService sends when it is destroyed
 * or its task is removed, and starts the service again, so its sync timer keeps running.
 */
public class RestartSensorReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// startService on a service that is already running starts no second instance; it only
		// delivers another start.
		context.startService(new Intent(context, MyService.class));
	}
}
