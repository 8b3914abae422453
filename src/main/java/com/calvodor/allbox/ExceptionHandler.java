package com.calvodor.allbox;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Process-wide handler for uncaught exceptions: logs the exception, starts the app again from its
 * launcher activity in a fresh task, and ends the crashed process, so the user is put back at the
 * start of the app instead of being shown the system's crash dialog.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Context context;

	/**
	 * Takes the application context, so the handler does not hold on to an activity.
	 */
	public ExceptionHandler(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		Log.e("ExceptionHandler", "Uncaught exception in thread " + thread.getName(), exception);
		Intent restart = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// With no launcher activity there is no restart, but the process is still ended.
		if (restart != null) {
			// CLEAR_TASK only works together with NEW_TASK, and NEW_TASK is needed to start from a
			// non-activity context.
			restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(restart);
		}
		// The default handler is never called, so the system shows no crash dialog. The restarted
		// activity runs in a new process.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
