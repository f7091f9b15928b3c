/*
 * Writes a simple text element in one call; the null namespace leaves the tag without a prefix of
 * its own.
 */
package red.yelo.chat.data;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class SerializerUtils {

    /**
     * Writes &lt;name&gt;value&lt;/name&gt;.
     */
    public static void addTextTag(XmlSerializer serializer, String name, String value) throws IOException {
        serializer.startTag(null, name);
        serializer.text(value);
        serializer.endTag(null, name);
    }
}
