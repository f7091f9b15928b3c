/*
 * Keeps one shared notification state for chat: a blocked flag and the id of the user currently
 * being chatted with, both set from outside. A received message is shown only when the user is not
 * blocked and is not chatting with its sender. Each chat's notification uses the chat id's hash as
 * its id, so a newer message replaces the older one. clearChatNotifications removes only
 * notifications posted on the chat channel.
 */
package red.yelo.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.service.notification.StatusBarNotification;

import red.yelo.R;
import red.yelo.YeloApplication;
import red.yelo.activities.ChatScreenActivity;
import red.yelo.utils.Logger;

/**
 * The chat notifications: one per chat for a message received while its chat is not on screen,
 * none while the user is blocked (the chat service is not running).
 */
public class ChatNotificationHelper {

    private static final String TAG = "ChatNotificationHelper";
    private static final String CHANNEL = "chat";

    private static ChatNotificationHelper sInstance;

    /**
     * Starts true, so no notification is shown until setUserBlocked(false) is called.
     */
    private boolean mUserBlocked = true;
    private String mCurrentChattingUserId;

    /**
     * Only logs the changed key.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mPreferenceListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                    Logger.d(TAG, "preference changed: " + key);
                }
            };

    /**
     * Created lazily under the class lock; the context argument is not used, and the system
     * service comes from YeloApplication.
     */
    public static synchronized ChatNotificationHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ChatNotificationHelper();
        }
        return sInstance;
    }

    public void setUserBlocked(boolean blocked) {
        mUserBlocked = blocked;
    }

    public SharedPreferences.OnSharedPreferenceChangeListener getOnSharedPreferenceChangeListener() {
        return mPreferenceListener;
    }

    public void setCurrentChattingUserId(String userId) {
        mCurrentChattingUserId = userId;
    }

    public String getmCurrentChattingUserId() {
        return mCurrentChattingUserId;
    }

    private NotificationManager manager() {
        return (NotificationManager) YeloApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Clears the notifications posted on the chat channel, leaving the app's others in place. */
    public void clearChatNotifications() {
        for (StatusBarNotification posted : manager().getActiveNotifications()) {
            // The channel id separates chat notifications from any other the app posts; those stay
            // in place.
            if (CHANNEL.equals(posted.getNotification().getChannelId())) {
                manager().cancel(posted.getTag(), posted.getId());
            }
        }
    }

    /**
     * Shows the message, unless the user is blocked or is chatting with its sender; a tap opens
     * the chat.
     */
    public void showChatReceivedNotification(Context context, String chatID, String from, String userID,
                                             String chatName, String chatMsg, String picPath) {
        // Messages from the user on screen are dropped, since that chat already shows them.
        if (mUserBlocked || userID.equals(mCurrentChattingUserId)) {
            return;
        }
        Intent intent = new Intent(context, ChatScreenActivity.class);
        intent.putExtra("user_id", userID);
        intent.putExtra("chat_id", chatID);
        intent.putExtra("chat_title", chatName);
        intent.putExtra("profile_image", picPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Creating a channel that already exists is allowed, so this runs before every
        // notification.
        manager().createNotificationChannel(new NotificationChannel(CHANNEL, "Chat", NotificationManager.IMPORTANCE_HIGH));
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.y_logo)
                .setContentTitle(chatName == null ? from : chatName)
                .setContentText(chatMsg)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, chatID.hashCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        // The same id per chat means a second message in chat "abc" replaces the first
        // notification. It is posted with no tag, which clearChatNotifications passes back when
        // cancelling.
        manager().notify(chatID.hashCode(), notification);
    }
}
