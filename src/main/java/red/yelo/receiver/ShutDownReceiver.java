package red.yelo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import red.yelo.YeloApplication;

/**
 * Asks the application to close on shut down
 */
public class ShutDownReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        // The intent's action is not checked, so any delivered broadcast requests close.
        YeloApplication.getInstance().requestToClose();

    }
}
