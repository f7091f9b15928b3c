package red.yelo.chat.data;

import org.jivesoftware.smackx.chatstates.ChatState;

import red.yelo.chat.intent.BaseManagerInterface;

/**
 * The interface for updating the online/offline status of the users to intents.
 * 
 */
public interface OnUserStatusListener extends BaseManagerInterface {
	/**
	 * To launch intents about update user status
	 * 
	 * @param jid
	 *            : jid of the user who's updated his/her status
	 * @param userStatus
	 *            : their new status
	 */
	public void userStatus(String jid, ChatState userStatus);

	/**
	 * Takes only the jid; unlike userStatus, no ChatState is passed.
	 */
	public void userOnlineStatus(String jid);

	/**
	 * Takes a receiver id rather than a jid.
	 */
	public void updateRead(String receiverId);

}
