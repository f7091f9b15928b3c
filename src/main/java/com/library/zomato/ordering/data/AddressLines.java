/*
 * Holds an address as three free-form lines, each starting as an empty string; setters store
 * whatever they are given, null included, and the class can be serialized.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class AddressLines implements Serializable {

	String line1 = "";

	String line2 = "";

	String line3 = "";

	public String getLine1() {
		return line1;
	}

	public void setLine1(String line1) {
		this.line1 = line1;
	}

	public String getLine2() {
		return line2;
	}

	public void setLine2(String line2) {
		this.line2 = line2;
	}

	public String getLine3() {
		return line3;
	}

	public void setLine3(String line3) {
		this.line3 = line3;
	}
}
