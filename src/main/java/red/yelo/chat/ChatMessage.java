/*
 * Holds one outgoing chat message as public fields set in the constructor; date is copied into
 * both date and time, so the two start equal.
 */
package red.yelo.chat;

/**
 * One chat message on its way out: its id (the row's server_chat_id, also the stanza id), the two
 * users, the text and when it was sent.
 */
public class ChatMessage {

    public String msgid;
    public String senderId;
    public String receiverId;
    public String body;
    public String date;
    public String time;
    public boolean isMine;

    public ChatMessage(String msgid, String senderId, String receiverId, String body, String date, boolean isMine) {
        this.msgid = msgid;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.body = body;
        this.date = date;
        this.time = date;
        this.isMine = isMine;
    }
}
