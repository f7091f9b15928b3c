/*
 * Exercises the chat service against the live local server. It covers stored unsent messages going
 * out on start, receipts updating their stored type, incoming messages being stored and notified,
 * reconnecting after a closed or taken-over stream, and a stopped service staying closed. Tests
 * insert rows straight into CHAT_MESSAGES as messages written offline, then watch that table
 * through column. Every test keeps its service and second client in fields so that tearDown's stop
 * closes them and releases the server lock even when a test fails.
 */
package red.yelo.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;

import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import red.yelo.YeloTestSupport;
import red.yelo.data.DBInterface;
import red.yelo.data.YeloSQLiteOpenHelper;
import red.yelo.YeloApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    private MyService service;
    private XMPPTCPConnection other;

    @After
    public void tearDown() throws Exception {
        ChatTestSupport.stop(service, other);
    }

    /**
     * Reads one integer column from the first CHAT_MESSAGES row with the given server_chat_id and
     * closes the cursor before returning; callers pass only ids they inserted.
     */
    private static int column(String serverChatId, String column) {
        Cursor cursor = YeloSQLiteOpenHelper.getInstance(YeloApplication.getInstance()).query(false, "CHAT_MESSAGES",
                null, "server_chat_id=?", new String[]{serverChatId}, null, null, null, null);
        cursor.moveToFirst();
        int value = cursor.getInt(cursor.getColumnIndex(column));
        cursor.close();
        return value;
    }

    private static int messageType(String serverChatId) {
        return column(serverChatId, "message_type");
    }

    @Test
    public void atStartTheServiceLogsInSendsTheUnsentMessagesAndNotifiesOfOneReceived() throws Exception {
        // The second user logs in before the service starts, so the service's first sends reach a
        // live client.
        other = ChatTestSupport.logIn("2");
        BlockingQueue<Message> received = receivedBy(other);
        // Emptying the table first means the only unsent rows are the two stored next, so the
        // service has exactly those to send on start.
        DBInterface.delete("CHAT_MESSAGES", null, null, false);
        storeUnsent("offline-message-0001", "2", "written while offline");
        // Receiver 3 has no client logged in, so this message gets no receipt back.
        storeUnsent("offline-message-0002", "3", "for a user who is away");

        service = ChatTestSupport.startChatService();

        Message message = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(message);
        assertEquals("written while offline", message.getBody());
        // The row's stored server_chat_id is sent as the stanza id.
        assertEquals("offline-message-0001", message.getStanzaId());
        // the other user's receipt marks it delivered; the one to a user who is away is only acked
        YeloTestSupport.waitFor(() -> messageType("offline-message-0001") == 2);
        // The message to the absent user stops at type 1, with chat_status 1.
        YeloTestSupport.waitFor(() -> messageType("offline-message-0002") == 1);
        assertEquals(1, column("offline-message-0002", "chat_status"));

        // a message received while its chat is not open is stored and notified under the name the
        // chat list holds for its sender; a tap opens the chat
        ContentValues contact = new ContentValues();
        contact.put("chat_id", "2");
        contact.put("user_name", "Vikram Shah");
        // The CHAT_INIT row for chat id 2 supplies the sender name that the notification title and
        // the chat extra must show.
        DBInterface.insert("CHAT_INIT", null, contact, false);
        // Addressed to user 1's bare JID so the service's connection receives it; its stanza id
        // becomes the stored row's server_chat_id.
        Message reply = new Message("1@localhost", Message.Type.chat);
        reply.setStanzaId("reply-from-user-2");
        reply.setBody("are you there?");
        other.sendStanza(reply);
        NotificationManager manager = YeloApplication.getInstance().getSystemService(NotificationManager.class);
        YeloTestSupport.waitFor(() -> shadowOf(manager).size() == 1);
        assertEquals(2, messageType("reply-from-user-2"));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Vikram Shah", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent chat = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("red.yelo.activities.ChatScreenActivity", chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("user_id"));
        // The chat_id joins the two user ids as the stored rows do, so users 1 and 2 give "1_2".
        assertEquals("1_2", chat.getStringExtra("chat_id"));
        assertEquals("Vikram Shah", chat.getStringExtra("chat_title"));
    }

    private BlockingQueue<Message> receivedBy(XMPPTCPConnection connection) {
        // Automatic receipts make the plain client acknowledge every message it receives, which is
        // what moves the service's stored rows to type 2.
        DeliveryReceiptManager.getInstanceFor(connection).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
        final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
        // Listens on every chat the client opens and queues only messages with a body, so receipts
        // and other bodiless stanzas never show up in the queue.
        ChatManager.getInstanceFor(connection).addChatListener((chat, local) -> chat.addMessageListener((c, m) -> {
            if (m.getBody() != null) {
                received.add(m);
            }
        }));
        return received;
    }

    private static void storeUnsent(String serverChatId, String receiverId, String text) {
        ContentValues values = new ContentValues();
        // The chat_id is "1_" plus the receiver, for example "1_2" for receiver 2, with user 1 as
        // the sender; unsent rows start at message_type 0.
        values.put("chat_id", "1_" + receiverId);
        values.put("server_chat_id", serverChatId);
        values.put("sender_id", "1");
        values.put("receiver_id", receiverId);
        values.put("message", text);
        values.put("message_type", 0);
        values.put("sent_at", "2026-12-15 10:00:00 +0530");
        // The timestamp is the current time in milliseconds, stored as a string.
        values.put("timestamp", String.valueOf(System.currentTimeMillis()));
        DBInterface.insert("CHAT_MESSAGES", null, values, false);
    }

    @Test
    public void theOfflineTasksCloseWhatTheyReadWhenNoMessageIsUnsent() throws Exception {
        // The lock is taken by hand because this test logs in no second client, and stop still
        // releases it.
        ChatTestSupport.lockServer();
        DBInterface.delete("CHAT_MESSAGES", null, null, false);
        service = ChatTestSupport.startChatService();
        // Both process types are run synchronously with run() on an empty table; each must close
        // its cursor even though it read no rows.
        OfflineMessage all = new OfflineMessage.Builder(service).setProcessType(OfflineMessage.PROCESS_ALL).build();
        all.run();
        assertTrue(all.cursor.isClosed());
        OfflineMessage chat = new OfflineMessage.Builder(service).setProcessType(OfflineMessage.PROCESS_WITH_ID)
                .setChatId("1_2").build();
        chat.run();
        assertTrue(chat.cursor.isClosed());
    }

    @Test
    public void aClosedConnectionComesBackAndSendsWhatWasStoredMeanwhile() throws Exception {
        other = ChatTestSupport.logIn("2");
        BlockingQueue<Message> received = receivedBy(other);
        DBInterface.delete("CHAT_MESSAGES", null, null, false);
        service = ChatTestSupport.startChatService();
        // The service's own disconnect; the row stored next must still go out once the connection
        // is back.
        service.disconnect();
        storeUnsent("stored-while-closed", "2", "written while closed");
        // Ten seconds covers both the reconnect and the send of the row stored while the
        // connection was closed.
        Message message = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(message);
        assertEquals("written while closed", message.getBody());
        YeloTestSupport.waitFor(() -> messageType("stored-while-closed") == 2);
        // Confirms the connection itself came back, not just that the message was delivered.
        assertEquals(true, service.isConnected());
    }

    @Test
    public void aStoppedServiceLeavesItsConnectionClosed() throws Exception {
        ChatTestSupport.lockServer();
        service = ChatTestSupport.startChatService();
        // the connect that logged in ends, then the service stops and the connects the close may
        // have queued run
        runQueuedConnects();
        // onDestroy is called directly; the connects drained after it must leave the service
        // closed.
        service.onDestroy();
        runQueuedConnects();
        assertFalse(service.isConnected());
    }

    /**
     * The same marker technique as in stop: a countdown queued on the serial executor runs only
     * after every task submitted before it, and is waited for up to ten seconds.
     */
    private static void runQueuedConnects() throws InterruptedException {
        CountDownLatch queued = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
        queued.await(10, TimeUnit.SECONDS);
    }

    @Test
    public void afterMoreClosesByTheServerThanItsAttemptsTheServiceStillLogsInAgainAndReceives() throws Exception {
        other = ChatTestSupport.logIn("2");
        service = ChatTestSupport.startChatService();
        // The counter runs from 0 through MAX_ATTEMPT inclusive, so the server closes the
        // service's stream once more than its attempt limit.
        for (int close = 0; close <= MyXMPP.MAX_ATTEMPT; close++) {
            // the user logging in elsewhere on the service's resource: the server closes the
            // service's stream, and the service logging in again closes this one in turn
            XMPPTCPConnection elsewhere = ChatTestSupport.logIn("1", "sender");
            // This client being closed shows the service has logged in again on the shared
            // resource before the next round starts.
            YeloTestSupport.waitFor(() -> !elsewhere.isConnected());
        }
        Message message = new Message("1@localhost", Message.Type.chat);
        message.setBody("still there?");
        other.sendStanza(message);
        NotificationManager manager = YeloApplication.getInstance().getSystemService(NotificationManager.class);
        YeloTestSupport.waitFor(() -> shadowOf(manager).size() == 1);
    }
}
