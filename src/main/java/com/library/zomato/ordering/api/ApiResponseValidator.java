/*
 * Checks only the first status element anywhere in the parsed document.
 */
package com.library.zomato.ordering.api;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Checks a parsed reply: valid when its status is "success".
 */
public class ApiResponseValidator {

	public static boolean validate(Document document) {
		NodeList status = document.getElementsByTagName("status");
		// Valid only when that element's text is exactly success. A missing element, a different
		// case or surrounding whitespace all count as invalid.
		return status.getLength() > 0 && "success".equals(status.item(0).getTextContent());
	}
}
