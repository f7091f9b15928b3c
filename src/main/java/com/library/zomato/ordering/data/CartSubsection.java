/*
 * Holds one named subsection of a cart section with its list of CartItem dishes; the list starts
 * empty and setDishes stores the caller's list as is, so later changes to it show here.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CartSubsection implements Serializable {

	int subsectionId;

	String name = "";

	ArrayList<CartItem> dishes = new ArrayList<>();

	public int getSubsectionId() {
		return subsectionId;
	}

	public void setSubsectionId(int subsectionId) {
		this.subsectionId = subsectionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<CartItem> getDishes() {
		return dishes;
	}

	public void setDishes(ArrayList<CartItem> dishes) {
		this.dishes = dishes;
	}
}
