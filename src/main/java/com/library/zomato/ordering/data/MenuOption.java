/*
 * Pairs an option name with a whole-number price; unlike the double prices in CartItem, this price
 * cannot hold fractions.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class MenuOption implements Serializable {

	private String name;

	private int price;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
