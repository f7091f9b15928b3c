package red.yelo.chat.data;

import java.util.Date;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.delay.packet.DelayInformation;

/**
 * A friendly API for getting the timestamp of when messages were delivered, if the messages were sent
 * with XEP-0203 Delayed Delivery or XEP-0091 Legacy Delayed Delivery (Deprecated) extensions.
 */
public class Delay {

    private Delay() {
    }

    /**
     * Prefers the XEP-0203 element and falls back to the legacy one; returns null when neither is
     * present.
     */
    public static Date getDelay(Stanza packet) {
        DelayInformation delay = (DelayInformation)packet.getExtension("delay", "urn:xmpp:delay");
        if(delay == null) {
            delay = (DelayInformation)packet.getExtension("x", "jabber:x:delay");
        }

        return delay == null?null: delay.getStamp();
    }

    /**
     * True when any delay extension's sender, after Jid.getStringPrep, exactly equals server;
     * server must not be null.
     */
    public static boolean isOfflineMessage(String server, Stanza packet) {
        for (ExtensionElement ext : packet.getExtensions()) {
            if (!(ext instanceof DelayInformation)) {
                continue;
            }

            String fromBare = Jid.getStringPrep(((DelayInformation) ext).getFrom());
            if (server.equals(fromBare)) {
                return true;
            }
        }

        return false;
    }
}
