/*
 * A Runnable that finds chat messages stored with message_type 0 in CHAT_MESSAGES, either all of
 * them oldest first or one chat's newest first, and hands the open cursor to the poster of the
 * MyXMPP client. The Builder sets the process type and chat id on a task, and MyService submits
 * each built task to its executor.
 */
package red.yelo.chat;

import android.content.Context;
import android.database.Cursor;

import red.yelo.chat.data.PostOfflineMessage;
import red.yelo.data.YeloSQLiteOpenHelper;

public class OfflineMessage implements Runnable {
    private static final String TAG = "OfflineMessage";

    private Context mContext;

    /**
     * Zero unless the builder sets it, in which case run does nothing.
     */
    private int mProcessType;

    public static final int PROCESS_ALL = 1;
    public static final int PROCESS_WITH_ID = 2;

    PostOfflineMessage offlineMessage;
    ChatMessage data;
    Cursor cursor;
    /**
     * Used only when mProcessType is PROCESS_WITH_ID.
     */
    private String chatId;

    private OfflineMessage(Context context, PostOfflineMessage offlineMessage) {
        mContext = context;
        this.offlineMessage = offlineMessage;
    }

    @Override
    public void run() {
        if (mProcessType == PROCESS_ALL)
            loadInBackground();
        else if (mProcessType == PROCESS_WITH_ID)
            loadChatWithId(chatId);
    }

    private static final String selection = "message_type=?";
    private static final String selection_with_id = "message_type=? AND chat_id=?";

    /**
     * Ordered by timestamp ascending so older messages are posted first.
     */
    public void loadInBackground() {
        cursor = YeloSQLiteOpenHelper.getInstance(mContext).query(false, "CHAT_MESSAGES", null, selection, new
                String[]{"0"}, null, null, "timestamp ASC ", null);
        // Rows are posted only when at least one matched and the context is the service, and
        // postMessage closes the cursor once sent; else it is closed here.
        if (cursor.getCount() > 0 && mContext instanceof MyService)
            MyXMPP.getInstance((MyService) mContext, "", "", "").getOfflineMessagePoster().postMessage(cursor);
        else
            cursor.close();


    }

    private void loadChatWithId(String chatId) {
        // Filters on chat_id as well and orders newest first, unlike loadInBackground.
        cursor = YeloSQLiteOpenHelper.getInstance(mContext).query(false, "CHAT_MESSAGES", null,
                selection_with_id, new String[]{"0", chatId}, null, null, "timestamp DESC ", null);
        if (cursor.getCount() > 0 && mContext instanceof MyService)
            MyXMPP.getInstance((MyService) mContext, "", "", "").getOfflineMessagePoster().postMessage(cursor);
        else
            cursor.close();

    }

    public static class Builder {
        private OfflineMessage mChatProcessTask;
        private PostOfflineMessage offlineMessage;
        private Context mContext;

        public Builder() {
        }

        /**
         * The first task is made here; build hands it out and reset replaces it.
         */
        public Builder(Context context) {
            mContext = context;
            mChatProcessTask = new OfflineMessage(mContext, offlineMessage);
        }

        /**
         * Setters change the current task in place and return the builder for chaining.
         */
        public Builder setProcessType(int type) {
            mChatProcessTask.mProcessType = type;
            return this;
        }

        public Builder setChatId(String id) {
            mChatProcessTask.chatId = id;
            return this;
        }


        public OfflineMessage build() {
            return mChatProcessTask;
        }

        public Builder reset() {
            mChatProcessTask = new OfflineMessage(mContext, offlineMessage);
            return this;
        }
    }


}
