package red.yelo.chat.data;

/**
 * A conversation as the chat state manager sees it when a message goes out.
 */
public abstract class AbstractChat {
}
