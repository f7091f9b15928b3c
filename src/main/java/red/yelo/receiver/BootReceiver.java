/*
 * Starts MyService on each broadcast it receives, using the intent that MyService.createIntent
 * builds.
 */
package red.yelo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import red.yelo.chat.MyService;

/**
 * Start service on boot complete
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(MyService.createIntent(context));
    }
}
