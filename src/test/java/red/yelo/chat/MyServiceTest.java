package red.yelo.chat;

import android.content.ContentValues;
import android.database.Cursor;

import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import red.yelo.YeloTestSupport;
import red.yelo.data.DBInterface;
import red.yelo.data.YeloSQLiteOpenHelper;
import red.yelo.YeloApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    private MyService service;
    private XMPPTCPConnection other;

    @After
    public void tearDown() {
        ChatTestSupport.stop(service, other);
    }

    private static int messageType(String serverChatId) {
        Cursor cursor = YeloSQLiteOpenHelper.getInstance(YeloApplication.getInstance()).query(false, "CHAT_MESSAGES",
                null, "server_chat_id=?", new String[]{serverChatId}, null, null, null, null);
        cursor.moveToFirst();
        int type = cursor.getInt(cursor.getColumnIndex("message_type"));
        cursor.close();
        return type;
    }

    @Test
    public void atStartTheServiceLogsInAndSendsTheUnsentMessagesWhichGetAckedAndDelivered() throws Exception {
        other = ChatTestSupport.logIn("2");
        DeliveryReceiptManager.getInstanceFor(other).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
        final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
        ChatManager.getInstanceFor(other).addChatListener((chat, local) -> chat.addMessageListener((c, m) -> {
            if (m.getBody() != null) {
                received.add(m);
            }
        }));
        DBInterface.delete("CHAT_MESSAGES", null, null, false);
        ContentValues values = new ContentValues();
        values.put("chat_id", "1_2");
        values.put("server_chat_id", "offline-message-0001");
        values.put("sender_id", "1");
        values.put("receiver_id", "2");
        values.put("message", "written while offline");
        values.put("message_type", 0);
        values.put("sent_at", "2026-12-15 10:00:00 +0530");
        values.put("timestamp", "1");
        DBInterface.insert("CHAT_MESSAGES", null, values, false);

        service = ChatTestSupport.startChatService();

        Message message = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(message);
        assertEquals("written while offline", message.getBody());
        assertEquals("offline-message-0001", message.getStanzaId());
        YeloTestSupport.waitFor(() -> messageType("offline-message-0001") == 2);
    }
}
