package red.yelo.chat.data;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * a {@link XmlSerializable} (can be serialized into an XML stanza) that can be
 * serialized  inside another 
 * {@link XmlSerializable} container
 */
public interface Container extends XmlSerializable {

    /**
     * Serialize the useful content of this {@link Container} so that it can be
     * inserted into its own container.
     *
     * @param serializer the serializer to use
     * @throws IOException if an I/O error occurs
     */
    void serializeContent(XmlSerializer serializer)
                    throws IOException;

    /**
     * @return the root element name that can be set when opened
     */
    public String getElementName();

    /**
     * @return the namespace
     */
    public String getNamespace();

}
