/*
 * Exercises ChatScreenActivity against a second XMPP connection logged in as user "2". The first
 * test checks presence in the toolbar subtitle, the composing and paused chat states, a sent
 * message and its delivery receipt, and incoming typing, read and reply stanzas. The second checks
 * that an incoming message posts a chat notification next to an ordering SDK notification, and
 * that opening the chat notification cancels only its own. ChatTestSupport supplies logIn,
 * startChatService and stop, and tearDown stops both connections after each test.
 */
package red.yelo.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZNotification;
import com.library.zomato.ordering.notifications.NotificationHelper;

import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import red.yelo.R;
import red.yelo.YeloTestSupport;
import red.yelo.chat.ChatTestSupport;
import red.yelo.chat.MyService;
import red.yelo.data.DBInterface;
import red.yelo.receiver.ComposingPausedReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenActivityTest {

    /**
     * Kept in fields so tearDown can stop whatever the test started.
     */
    private MyService service;
    private XMPPTCPConnection other;

    @After
    public void tearDown() throws Exception {
        ChatTestSupport.stop(service, other);
    }

    /**
     * Returns null for a message that carries no chat-state extension, such as a body-only reply.
     */
    private static ChatState chatState(Message message) {
        ChatStateExtension state = (ChatStateExtension) message.getExtension(ChatStateExtension.NAMESPACE);
        return state == null ? null : state.getChatState();
    }

    /**
     * Builds a fresh row from the adapter instead of reading child views, so it works on a list
     * that was never laid out.
     */
    private static String row(ListView list, int position, int viewId) {
        ListAdapter adapter = list.getAdapter();
        return ((TextView) adapter.getView(position, null, list).findViewById(viewId)).getText().toString();
    }

    @Test
    public void aMessageTypedReachesTheOtherUserAndTheirStatusTypingReadMarkAndReplyShow() throws Exception {
        other = ChatTestSupport.logIn("2");
        // Makes the other client acknowledge every message it gets, which is what lets the sent
        // row reach "delivered".
        DeliveryReceiptManager.getInstanceFor(other).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
        final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
        // Every chat the other client sees feeds its messages, including chat-state-only ones,
        // into the queue.
        ChatManager.getInstanceFor(other).addChatListener((chat, local) -> chat.addMessageListener((c, m) -> received.add(m)));
        // Emptied so the list starts with no rows and a count of 1 means the message sent here.
        DBInterface.delete("CHAT_MESSAGES", null, null, false);
        service = ChatTestSupport.startChatService();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatScreenActivity.class)
                .putExtra("user_id", "2").putExtra("chat_id", "1_2")
                .putExtra("chat_title", "Vikram Shah").putExtra("profile_image", "");
        ChatScreenActivity screen = Robolectric.buildActivity(ChatScreenActivity.class, intent).setup().get();
        final Toolbar toolbar = (Toolbar) screen.findViewById(R.id.my_awesome_toolbar);
        final ListView list = (ListView) screen.findViewById(R.id.list_messages);
        assertEquals("Vikram Shah", toolbar.getTitle());

        // the other user comes online
        Presence presence = new Presence(Presence.Type.available, "online", 0, Presence.Mode.available);
        other.sendStanza(presence);
        YeloTestSupport.waitFor(() -> "online".equals(String.valueOf(toolbar.getSubtitle())));

        // typing, then a pause, then the message
        EditText text = (EditText) screen.findViewById(R.id.edit_message);
        text.setText("hello Vikram");
        // Typing into the field alone is expected to send composing. poll waits up to 5 seconds.
        assertEquals(ChatState.composing, chatState(received.poll(5, TimeUnit.SECONDS)));
        // FLAG_NO_CREATE returns only a PendingIntent the app already created with a matching
        // intent, so this finds the pause broadcast the screen scheduled and fires it early.
        PendingIntent paused = PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0,
                ComposingPausedReceiver.createIntent(RuntimeEnvironment.getApplication(), "2", "2"),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        paused.send();
        YeloTestSupport.waitFor(() -> !received.isEmpty());
        // The wait above leaves a message in the queue, so this poll does not block.
        assertEquals(ChatState.paused, chatState(received.poll()));
        screen.findViewById(R.id.button_send).performClick();
        YeloTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("hello Vikram", row(list, 0, R.id.text_chat_message));
        Message message = null;
        // Skips chat-state-only messages, which have no body, until the typed text arrives.
        // assertNotNull fails if 5 seconds pass without a message.
        while (message == null || message.getBody() == null) {
            message = received.poll(5, TimeUnit.SECONDS);
            assertNotNull(message);
        }
        assertEquals("hello Vikram", message.getBody());
        YeloTestSupport.waitFor(() -> "delivered".equals(row(list, 0, R.id.text_chat_status)));

        // the other user types, reads and replies from a client that adds nothing to its messages
        Message typing = new Message("1@localhost", Message.Type.chat);
        typing.addExtension(new ChatStateExtension(ChatState.composing));
        other.sendStanza(typing);
        YeloTestSupport.waitFor(() -> "typing…".equals(String.valueOf(toolbar.getSubtitle())));
        // Expects the outgoing row's status to reach "read" after the other user's stanzas arrive.
        YeloTestSupport.waitFor(() -> "read".equals(row(list, 0, R.id.text_chat_status)));
        Message reply = new Message("1@localhost", Message.Type.chat);
        reply.setBody("hi Asha");
        other.sendStanza(reply);
        YeloTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("hi Asha", row(list, 1, R.id.text_chat_message));
        // Incoming rows show an empty status.
        assertEquals("", row(list, 1, R.id.text_chat_status));
    }

    @Test
    public void aNotifiedMessageOpensItsChatUnderTheSendersNameWhichClearsOnlyTheChatNotification() throws Exception {
        other = ChatTestSupport.logIn("2");
        // the sender as the chat list stores the user it opens a chat with
        ContentValues user = new ContentValues();
        // Lets the chat notification's title resolve the sender's id to the stored name.
        user.put("id", "2");
        user.put("user_name", "Vikram Shah");
        DBInterface.insert("USERS", null, user, false);
        service = ChatTestSupport.startChatService();
        // an order notification of the ordering SDK
        OrderSDK.getInstance().getSharedPreferences().edit().putInt("uid", 1).commit();
        ZNotification order = new ZNotification();
        order.setTabType("delivery");
        order.setAction("DELIVERY_ORDER_PLACED");
        new NotificationHelper(RuntimeEnvironment.getApplication()).show(order);

        Message message = new Message("1@localhost", Message.Type.chat);
        message.setBody("are you free?");
        other.sendStanza(message);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Two notifications are expected: the order notification and the chat notification.
        YeloTestSupport.waitFor(() -> shadowOf(manager).size() == 2);
        // The chat notification's id is the hash code of its chat id "1_2".
        Notification chat = shadowOf(manager).getNotification("1_2".hashCode());
        assertEquals("Vikram Shah", chat.extras.getString(Notification.EXTRA_TITLE));
        // The content PendingIntent's saved intent rebuilds the screen that a tap on the
        // notification would open.
        ChatScreenActivity screen = Robolectric.buildActivity(ChatScreenActivity.class,
                shadowOf(chat.contentIntent).getSavedIntent()).setup().get();
        assertEquals("Vikram Shah", ((Toolbar) screen.findViewById(R.id.my_awesome_toolbar)).getTitle());
        assertEquals(1, shadowOf(manager).size());
        // Id 300 is expected to be the order notification, which must survive opening the chat.
        assertNotNull(shadowOf(manager).getNotification(300));
    }
}
