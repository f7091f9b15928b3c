/*
 * Holds a labelled whole-number amount that this class's methods can set but never read back.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class OrderAdjustment implements Serializable {

	int amount = 0;

	String label = "";

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
