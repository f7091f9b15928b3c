/*
 * Adds nothing to VTDNav; its constructor is package-private, so only code in this package, such
 * as XmlDocumentParser, creates one.
 */
package com.library.zomato.ordering.vtdparsing;

/**
 * The navigator XmlDocumentParser hands out; the same cursor as VTDNav.
 */
public class XmlNavigator extends VTDNav {

	XmlNavigator(com.ximpleware.VTDNav nav) {
		super(nav);
	}
}
