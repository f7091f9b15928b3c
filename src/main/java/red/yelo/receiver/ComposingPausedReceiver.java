/*
 * Receives the broadcast built by createIntent and reports the "user" extra to
 * ChatStateManager.onPaused, which switches that user's chat state to paused.
 */
package red.yelo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import red.yelo.chat.data.ChatStateManager;

/**
 * Fired by the alarm ChatStateManager sets while the user types: no key for a while, so the chat
 * state goes to paused.
 */
public class ComposingPausedReceiver extends BroadcastReceiver {

    private static final String EXTRA_USER = "user";
    private static final String EXTRA_WITH_USER = "with_user";

    @Override
    public void onReceive(Context context, Intent intent) {
        ChatStateManager.getInstance().onPaused(intent.getStringExtra(EXTRA_USER));
    }

    /**
     * Both users travel as string extras under the keys that onReceive reads.
     */
    public static Intent createIntent(Context context, String user, String withUser) {
        Intent intent = new Intent(context, ComposingPausedReceiver.class);
        intent.putExtra(EXTRA_USER, user);
        intent.putExtra(EXTRA_WITH_USER, withUser);
        return intent;
    }
}
