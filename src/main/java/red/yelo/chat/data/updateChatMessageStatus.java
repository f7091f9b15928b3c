package red.yelo.chat.data;

import red.yelo.chat.intent.BaseManagerInterface;

/**
 * Callback for updating the status of a chat message.
 */
public interface updateChatMessageStatus extends BaseManagerInterface {
    /**
     * Receives the new status of a chat message as a string.
     */
    void updateStatus(String status);
}
