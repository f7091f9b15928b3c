/*
 * Logs a debug message on each broadcast it receives; the static createIntent returns an explicit
 * intent naming this class, so senders reach only this receiver.
 */
package red.yelo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import red.yelo.utils.Logger;

public class GoXaReceiver extends BroadcastReceiver {
    private final String TAG = "GoXaReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "set presnce online");
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, GoXaReceiver.class);
    }
}
