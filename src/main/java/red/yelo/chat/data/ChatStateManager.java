/*
 * Sends XMPP chat states for a user as text is typed, using a single instance created and
 * registered with the application when the class loads. A keystroke sends composing and schedules
 * a wake-up alarm broadcast to ComposingPausedReceiver 5 seconds later. Clearing the text sends
 * active instead. onPaused sends paused. Any pending alarm is cancelled on each keystroke, on
 * pause and on close. The static block also makes every new connection advertise the chat-states
 * feature.
 */
package red.yelo.chat.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.Calendar;

import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPConnectionRegistry;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;

import red.yelo.YeloApplication;
import red.yelo.chat.MyXMPP;
import red.yelo.receiver.ComposingPausedReceiver;
import red.yelo.utils.Logger;

public class ChatStateManager implements OnCloseListener {
    private static final String TAG = "ChatStateManager";
    /**
     * Delay in milliseconds between the latest keystroke and the scheduled pause broadcast.
     */
    private static final int PAUSE_TIMEOUT = 5000;
    private static final long REMOVE_STATE_DELAY = 10 * 1000;

    private static final ChatStateManager instance = new ChatStateManager();

    static {
        // Runs once at class load, after the instance field above is set, because static
        // initializers run in source order.
        YeloApplication.getInstance().addManager(instance);

        // Advertise chat state support on every new connection
        XMPPConnectionRegistry.addConnectionCreationListener(
                        new ConnectionCreationListener() {
                            @Override
                            public void connectionCreated(XMPPConnection connection) {
                                ServiceDiscoveryManager.getInstanceFor(connection)
                                                .addFeature(
                                                                "http://jabber.org/protocol/chatstates");
                            }
                        });
    }

    public static ChatStateManager getInstance() {
        return instance;
    }

    /**
     * Cleared when the text becomes empty or composing pauses.
     */
    public boolean mTyping = false;

    private final AlarmManager alarmManager;

    private final Handler handler;

    private PendingIntent pendingIntent;

    private ChatStateManager() {
        this.alarmManager = (AlarmManager) YeloApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        // A no-argument Handler binds to the looper of the thread that first loads this class, so
        // that thread must have one.
        this.handler = new Handler();

    }

    public void updateOutgoingMessage(AbstractChat chat,
                    Message newMessage) {

    }

    private void updateChatState(final String user, ChatState chatState) {
        // Without a live XMPP instance the state is only logged, not sent.
        if (MyXMPP.getInstance() != null) {
            MyXMPP.getInstance().sendChatStanza("", user, chatState);
        }
        if(chatState == ChatState.composing){
            Logger.d(TAG,"chat status = composing");
        }else if(chatState == ChatState.active){
            Logger.d(TAG,"chat status = online");
        }else if(chatState == ChatState.paused){
            Logger.d(TAG,"chat status = paused");
        }
    }

    /**
     * The user argument is ignored: only one PendingIntent is kept, so this cancels whichever
     * alarm was scheduled last.
     */
    private void cancelPauseIntent(String user){
        if(pendingIntent != null){
            alarmManager.cancel(pendingIntent);
        }
    }

    public void onComposing(String user, final CharSequence text) {
        // Cancelling first makes each keystroke restart the timer, so paused is sent only after
        // typing stops.
        cancelPauseIntent(user);
        if(text.length() == 0){
            updateChatState(user, ChatState.active);
            mTyping = false;
        }else {
            updateChatState(user, ChatState.composing);
            // Schedule a "paused" state if no further typing happens within the timeout
            final Intent intent = ComposingPausedReceiver.createIntent(
                    YeloApplication.getInstance(), user, user);
            pendingIntent = PendingIntent
                            .getBroadcast(YeloApplication.getInstance(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            // Example: keystrokes at 0 ms and 3000 ms leave one alarm, at 8000 ms, because the
            // first alarm is cancelled.
            c.add(Calendar.MILLISECOND, PAUSE_TIMEOUT);
            // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
            alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
        }
    }

    // onPaused represents a composing paused
    public void onPaused(String user) {
        updateChatState(user, ChatState.paused);
        mTyping = false;
        cancelPauseIntent(user);
    }

    @Override
    public void onClose() {
        // Passing null is harmless because cancelPauseIntent never reads its user argument.
        cancelPauseIntent(null);
    }
}
