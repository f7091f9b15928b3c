package red.yelo.chat.data;

import android.database.Cursor;

/** 
 * 
 * Callback to handle the offline messages.
 * 
 */
public interface PostOfflineMessage {
	/**
	 * All messages have to be handled here.
	 * 
	 * @param cursor - all messages from server which stored locally during offline
	 */
	public void postMessage(Cursor cursor);
}
