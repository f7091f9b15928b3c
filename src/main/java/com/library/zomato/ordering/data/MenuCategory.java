/*
 * Groups FilterParam entries under a named menu category with a description and an image link.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuCategory implements Serializable {

	private String name;

	private String description;

	private String imageUrl;

	private ArrayList<FilterParam> items;

	/**
	 * Only items is set up here; name, description and imageUrl stay null until set, and imageUrl
	 * has no getter.
	 */
	public MenuCategory() {
		items = new ArrayList<>();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public ArrayList<FilterParam> getItems() {
		return items;
	}

	public void setItems(ArrayList<FilterParam> items) {
		this.items = items;
	}
}
