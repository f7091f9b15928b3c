/*
 * A Runnable that updates the chat_status column of CHAT_MESSAGES rows matching one server chat
 * ID. Instances come only from the nested Builder, which fills the fields and checks them in
 * build. run acts only for PROCESS_SENT, writing status "1"; any other process type does nothing.
 */
package red.yelo.chat.data;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import red.yelo.data.DBInterface;

public class UpdateChatProcess implements Runnable {
    public static final int PROCESS_SENT = 3;
    public static final int PROCESS_READ = 4;

    private static final String TAG = "updateChatData";

    private String mServerChatID;
    private int mProcessType;
    private Context mContext;

    /**
     * Private so that instances can only be created and filled by Builder.
     */
    private UpdateChatProcess() {/*DO NOTHING*/}

    public int getProcessType() {
        return mProcessType;
    }

    /**
     * Selection clause whose single placeholder is bound to mServerChatID in updateChatMessage.
     */
    private static final String CHAT_UPDATE = "server_chat_id=?";

    @Override
    public void run() {
        switch (getProcessType()) {
            case PROCESS_SENT:
                updateChatMessage("1");
                break;
        }
    }

    private void updateChatMessage(String status) {
        final ContentValues values = new ContentValues(2);
        values.put("chat_status", status);
        DBInterface.update("CHAT_MESSAGES",
                values, CHAT_UPDATE, new String[]{mServerChatID}, true);
    }

    /**
     * a Builder class for building an UpdateChatProcess
     */
    public static class Builder {
        private UpdateChatProcess mChatProcessTask;
        private Context mContext;

        public Builder() {/*DO NOTHING*/}

        /**
         * The task is created here, and the setters write into it directly.
         */
        public Builder(Context context) {
            mContext = context;
            mChatProcessTask = new UpdateChatProcess();
        }

        public Builder setProcessType(int processType) {
            mChatProcessTask.mProcessType = processType;
            return this;
        }

        public Builder setMessage(String serverChatID) {
            mChatProcessTask.mServerChatID = serverChatID;
            return this;
        }

        /**
         * Returns the same instance on every call, so a later setter call changes a task that was
         * already built unless reset is called first.
         */
        public UpdateChatProcess build() {
            // An unset type stays at the int default 0 and fails here, as does any value other
            // than 3 or 4.
            if (mChatProcessTask.mProcessType != PROCESS_READ
                    && mChatProcessTask.mProcessType != PROCESS_SENT) {
                throw new IllegalStateException("Invalid process type");
            }

            // Throws only for a non-null empty ID; a null ID passes this check.
            if (mChatProcessTask.mServerChatID != null &&
                    TextUtils.isEmpty(mChatProcessTask.mServerChatID)) {
                throw new IllegalStateException("Empty or null Server Chat ID");
            }
            return mChatProcessTask;
        }

        /**
         * Starts a fresh task so the next build shares no state with the previous one; the context
         * is kept.
         */
        public Builder reset() {
            mChatProcessTask = new UpdateChatProcess();
            return this;
        }
    }


}
