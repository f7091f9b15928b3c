package red.yelo.chat.data;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * A generic object that can be validated and written out as XML.
 * 
 */
public interface XmlSerializable {
	/**
	 * Serialize the object in XML
	 * 
	 * @param serializer
	 *            where to write the response
	 * @throws IOException
	 *             throws this when unable to write the data to the
	 *             {@link XmlSerializer}
	 */
	public void serialize(XmlSerializer serializer) throws IOException;

	/**
	 * Validate a request has all the correct elements and does not fail.
	 * 
	 * @return true if the request was a success, false otherwise
	 */
	public boolean isValid();
}
