/*
 * A packet extension that carries an optional sent-at text value and writes it as an XML text tag.
 * Setters fill its fields, and serializeContent emits only sentAt, and only when it is non-null.
 * hasSentAt and isEmpty let callers tell a missing value (null) apart from an empty string.
 */
package red.yelo.chat.data;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class TimeStamp extends PacketExtension {
    public static final String NAMESPACE = "chat_data";
    public static final String ELEMENT_NAME = "data";

    static final String SENT_AT = "sent_at";
    private String value1 = null;
    private String value2 = null;
    private String sentAt = null;


    public boolean hasSentAt() {
        return sentAt != null;
    }

    /**
     * Returns false for null; only an empty string counts as empty.
     */
    public boolean isEmpty() {
        return "".equals(sentAt);
    }

    /**
     * The channelID argument is ignored; the single stored value is returned.
     */
    public String getSentAt(String channelID) {
        return sentAt;
    }


    public void setSentAt(String sentAt) {
        this.sentAt = sentAt;
    }

    public void setKey1(String value1) {
        this.value1 = value1;
    }

    public void setKey2(String value2) {
        this.value2 = value2;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getElementName() {
        return ELEMENT_NAME;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public void serializeContent(XmlSerializer serializer) throws IOException {
        // A null sentAt writes no tag at all, but an empty string still writes an empty sent_at
        // tag.
        if (sentAt != null) {
            SerializerUtils.addTextTag(serializer, SENT_AT, sentAt);
        }
    }

}
