package com.calvodor.allbox;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * IntentService that keeps the device awake while its work runs. A receiver takes the static
 * wake lock before it starts the service (the CPU may otherwise sleep between the broadcast and
 * the service), and each handled intent releases one hold after doReminderWork returns.
 */
public abstract class WakeIntentService extends IntentService {
	private static final String LOCK_NAME_STATIC = "com.calvodor.allbox:WakeIntentService";
	private static PowerManager.WakeLock lockStatic = null;

	/**
	 * The work for one intent, run on the service's worker thread while the lock is held.
	 */
	abstract void doReminderWork(Intent intent);

	public WakeIntentService(String name) {
		super(name);
	}

	/**
	 * Adds one hold on the process-wide partial wake lock. The lock is reference counted, so
	 * every call must be matched by one handled intent.
	 */
	public static void acquireStaticLock(Context context) {
		getLock(context).acquire();
	}

	/**
	 * Synchronized so that two threads can never each create a lock. One would then be replaced,
	 * and its holds could never be released.
	 */
	synchronized private static PowerManager.WakeLock getLock(Context context) {
		if (lockStatic == null) {
			PowerManager mgr = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			lockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME_STATIC);
			// Each acquire needs its own release, so overlapping starts keep the CPU awake until
			// the last of them is handled.
			lockStatic.setReferenceCounted(true);
		}
		return lockStatic;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		try {
			doReminderWork(intent);
		} finally {
			// A service started without the receiver holds no lock, and releasing an unheld
			// reference-counted lock throws.
			PowerManager.WakeLock lock = getLock(this);
			if (lock.isHeld()) {
				lock.release();
			}
		}
	}
}
