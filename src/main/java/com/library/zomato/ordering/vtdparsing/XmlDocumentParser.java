/*
 * Calls must come in this order: setDoc, then parse, then getNav. Each getNav call wraps the
 * generator's current navigator in a new XmlNavigator.
 */
package com.library.zomato.ordering.vtdparsing;

import com.ximpleware.VTDGen;

/**
 * Parses a document held in memory, handing on to VTD-XML's VTDGen.
 */
public class XmlDocumentParser {

	/**
	 * One generator per parser object, created along with it.
	 */
	final VTDGen gen = new VTDGen();

	public void setDoc(byte[] doc) {
		gen.setDoc(doc);
	}

	public void parse(boolean namespaceAware) throws Exception {
		gen.parse(namespaceAware);
	}

	public XmlNavigator getNav() {
		return new XmlNavigator(gen.getNav());
	}
}
