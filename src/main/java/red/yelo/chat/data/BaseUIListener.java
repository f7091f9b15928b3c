/*
 * Empty marker interface with no methods, so implementers inherit nothing.
 */
package red.yelo.chat.data;

public interface BaseUIListener {
}
