/*
 * Holds a cart section with an id, a name and a list of CartSubsection entries, which in turn hold
 * the CartItems.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CartSection implements Serializable {

	int sectionId = 0;

	String name = "";

	ArrayList<CartSubsection> items = new ArrayList<>();

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<CartSubsection> getItems() {
		return items;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes to it show here.
	 */
	public void setItems(ArrayList<CartSubsection> items) {
		this.items = items;
	}
}
