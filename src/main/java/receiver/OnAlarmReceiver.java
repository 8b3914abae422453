package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvodor.allbox.AlarmService;
import com.calvodor.allbox.WakeIntentService;

public class OnAlarmReceiver extends BroadcastReceiver
{
    /**
     * The wake lock is taken only when a service gets started, so an empty message leaves it
     * untouched.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
//Acquire the lock
    	if (!intent.hasExtra("Msg") || !intent.getStringExtra("Msg").equals("")) {
    		WakeIntentService.acquireStaticLock(context);
    	}
    	
		if (intent.hasExtra("Msg")) {
			
			if(!intent.getStringExtra("Msg").equals("")){
				Intent i = new Intent(context, AlarmService.class);
				i.putExtra("Msg", intent.getStringExtra("Msg"));
				i.putExtra("EventId", intent.getStringExtra("EventId"));
				// A missing Datess extra is forwarded as zero.
				i.putExtra("Datess", intent.getLongExtra("Datess",Long.parseLong("0")));
				context.startService(i);
			}	
			
		} else {
			// Without a Msg extra, the service starts with no extras at all.
			Intent i = new Intent(context, AlarmService.class);

			context.startService(i);	
		}
	
    }
}
