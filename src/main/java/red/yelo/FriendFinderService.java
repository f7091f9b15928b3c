/*
 * An IntentService whose only work, done on its worker thread, is to send a broadcast with
 * ChatInitFragment's action string; the intent it was started with is never read.
 */
package red.yelo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import red.yelo.fragments.ChatInitFragment;

/**
 * Syncs the user's contacts, whom the app's server matches to its users for the chat list, then
 * tells the chat list by its broadcast to fetch them again.
 */
public class FriendFinderService extends IntentService {

    public FriendFinderService() {
        super("FriendFinderService");
    }

    /**
     * The explicit intent that callers pass to startService, as
     * YeloApplication.syncContactsIfNecessary does.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, FriendFinderService.class);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sendBroadcast(new Intent(ChatInitFragment.mBroadcastStringAction));
    }
}
