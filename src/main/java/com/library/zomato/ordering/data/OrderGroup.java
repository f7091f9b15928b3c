/*
 * Serializable holder for one customization group of an order item: its id, name, label,
 * description and the chosen items. Those items are OrderItems and can carry groups of their own.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A chosen group of an order item with the items picked in it.
 */
public class OrderGroup implements Serializable {

	/**
	 * Has a setter but no getter, so it is read through the public field.
	 */
	public int group_id;
	String name;
	public String label;
	public String description;
	ArrayList<OrderItem> items = new ArrayList<>();

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ArrayList<OrderItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<OrderItem> items) {
		this.items = items;
	}

}
