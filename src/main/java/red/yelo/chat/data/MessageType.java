/*
 * Holds one chat message's ids, text, send time and status as public strings; the constructor sets
 * every field except senderName.
 */
package red.yelo.chat.data;

public class MessageType {
	public String chatId, message, receiver_id, sender_id, sent_at, wall_id,
			senderName, status;

	public MessageType(String chatId, String message, String receiver_id,
			String sender_id, String sent_at, String wall_id, String status) {
		this.chatId = chatId;
		this.message = message;
		this.receiver_id = receiver_id;
		this.sender_id = sender_id;
		this.sent_at = sent_at;
		this.wall_id = wall_id;
		this.status = status;
	}
}
