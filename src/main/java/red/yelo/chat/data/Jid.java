/*
 * Lower-cases a JID with Locale.US so the result does not depend on the device's language; null
 * stays null.
 */
package red.yelo.chat.data;

import java.util.Locale;

/**
 * JID helpers.
 */
public class Jid {

    /**
     * The JID in the form used to compare JIDs: lower case.
     */
    public static String getStringPrep(String jid) {
        return jid == null ? null : jid.toLowerCase(Locale.US);
    }
}
