/*
 * Turns a received chat message from JSON into a CHAT_MESSAGES row and, when the chat service is
 * running, raises a notification for it. The sender's display name is looked up locally, first in
 * CHAT_INIT and then in USERS, and stored with the row so the chat list needs no join.
 */
package red.yelo.chat.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import red.yelo.YeloApplication;
import red.yelo.chat.MyService;
import red.yelo.data.DBInterface;
import red.yelo.data.YeloSQLiteOpenHelper;

/**
 * Stores a received message (a MessageType as JSON; its wall_id is the stanza id) in CHAT_MESSAGES
 * and tells the user of it.
 */
public class InsertChat {

    private static final InsertChat sInstance = new InsertChat();

    private final Gson mGson = new Gson();

    public static InsertChat getInstance() {
        return sInstance;
    }

    public void processMessage(String json) {
        MessageType message = mGson.fromJson(json, MessageType.class);
        message.senderName = senderName(message.sender_id);
        ContentValues values = new ContentValues();
        values.put("chat_id", message.chatId);
        values.put("server_chat_id", message.wall_id);
        values.put("sender_id", message.sender_id);
        values.put("receiver_id", message.receiver_id);
        values.put("sender_name", message.senderName);
        values.put("message", message.message);
        values.put("sent_at", message.sent_at);
        // A received message is delivered; 0 would mark it as one of ours still to send.
        values.put("message_type", 2);
        // timestamp is the local receipt time in milliseconds as text, while sent_at keeps the
        // sender's own value as received.
        values.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // autoNotify is true, so any loader on CHAT_MESSAGES queries again and shows the new row.
        DBInterface.insert("CHAT_MESSAGES", null, values, true);
        // With no running service the row is still stored; only the notification is skipped.
        if (MyService.getInstance() != null) {
            MyService.getInstance().createChatNotification(message.chatId, message.sender_id, message.sender_id,
                    message.senderName, message.message, "");
        }
    }

    /**
     * The sender's name as the app holds it: its CHAT_INIT row (whose chat_id is the other user's
     * id), else its USERS row.
     */
    private static String senderName(String senderId) {
        YeloSQLiteOpenHelper helper = YeloSQLiteOpenHelper.getInstance(YeloApplication.getInstance());
        Cursor cursor = helper.query(false, "CHAT_INIT", new String[]{"user_name"}, "chat_id=?",
                new String[]{senderId}, null, null, null, "1");
        // Each lookup is limited to one row; an empty result falls through to USERS, and when both
        // miss the name is null.
        if (cursor.getCount() == 0) {
            cursor.close();
            cursor = helper.query(false, "USERS", new String[]{"user_name"}, "id=?",
                    new String[]{senderId}, null, null, null, "1");
        }
        String name = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return name;
    }
}
