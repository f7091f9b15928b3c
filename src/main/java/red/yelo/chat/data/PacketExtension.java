/*
 * Gives Smack extensions both output paths from one serializeContent: serialize writes into a
 * caller's XmlSerializer, and toXML renders the same element to a string through a fresh Android
 * serializer.
 */
package red.yelo.chat.data;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.xmlpull.v1.XmlSerializer;

/**
 * A stanza extension written through an XmlSerializer: its element in its own namespace, holding
 * what serializeContent writes.
 */
public abstract class PacketExtension implements ExtensionElement, Container {

    @Override
    public void serialize(XmlSerializer serializer) throws IOException {
        // Binding the namespace as the default before the start tag makes the element carry it
        // without a prefix.
        serializer.setPrefix("", getNamespace());
        serializer.startTag(getNamespace(), getElementName());
        serializeContent(serializer);
        serializer.endTag(getNamespace(), getElementName());
    }

    @Override
    public CharSequence toXML() {
        StringWriter writer = new StringWriter();
        try {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(writer);
            serialize(serializer);
            // Flushing pushes buffered output into the writer before it is read back.
            serializer.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return writer.toString();
    }
}
