/*
 * Receives a broadcast and does nothing with it, since onReceive is empty.
 */
package red.yelo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChatStatusUpdate extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
