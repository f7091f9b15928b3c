/*
 * Wraps a VTD-XML navigator, forwarding cursor moves and reads to it. The library's direction
 * constants are copied here, so callers pass these values straight through to the wrapped
 * navigator.
 */
package com.library.zomato.ordering.vtdparsing;

import com.ximpleware.NavException;

/**
 * The cursor over a parsed XML document, handing on to VTD-XML's navigator. toString gives ""
 * for an element with no text.
 */
public class VTDNav {

	public static final int ROOT = com.ximpleware.VTDNav.ROOT;
	public static final int PARENT = com.ximpleware.VTDNav.PARENT;
	public static final int FIRST_CHILD = com.ximpleware.VTDNav.FIRST_CHILD;
	public static final int NEXT_SIBLING = com.ximpleware.VTDNav.NEXT_SIBLING;

	/**
	 * Set once in the constructor; package-private, so other classes in this package can reach the
	 * library navigator directly.
	 */
	final com.ximpleware.VTDNav nav;

	public VTDNav(com.ximpleware.VTDNav nav) {
		this.nav = nav;
	}

	public boolean toElement(int direction) throws NavException {
		// Returns false when no element exists in that direction; the cursor then stays where it
		// was.
		return nav.toElement(direction);
	}

	public boolean toElement(int direction, String name) throws NavException {
		return nav.toElement(direction, name);
	}

	public int getCurrentIndex() {
		return nav.getCurrentIndex();
	}

	public int getText() {
		// In VTD-XML this is the index of the current element's text token, or -1 when it has
		// none; the index is meant to be passed to toString.
		return nav.getText();
	}

	public String toString(int index) throws NavException {
		// The -1 check keeps the no-text index from reaching the library's toString.
		return index == -1 ? "" : nav.toString(index);
	}
}
