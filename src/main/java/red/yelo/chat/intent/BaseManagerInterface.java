/*
 * Empty marker interface, extended by the chat message status callback.
 */
package red.yelo.chat.intent;

public interface BaseManagerInterface {
}
