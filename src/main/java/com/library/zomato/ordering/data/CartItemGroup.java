/*
 * Models an option group of a cart item: bounds minCount and maxCount, a default item, a selected
 * flag, a list of CartItems and nested groups. The copy constructor gives the copy new lists of
 * cloned entries, while clone and copyItemsFrom leave two groups sharing the same lists.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CartItemGroup implements Serializable, Cloneable {

	int groupId;

	String name = "";

	String description = "";

	int minCount;

	int maxCount;

	CartItem defaultItem;

	boolean selected = false;

	ArrayList<CartItem> items = new ArrayList<>();

	ArrayList<CartItemGroup> subGroups = new ArrayList<>();

	/**
	 * Starts with a fresh default item, because the copy constructor clones defaultItem and needs
	 * it to be non-null.
	 */
	public CartItemGroup() {
		defaultItem = new CartItem();
		selected = false;
	}

	public CartItemGroup(CartItemGroup group) {
		this.groupId = group.getGroupId();
		this.name = group.getName();
		this.minCount = group.getMinCount();
		this.maxCount = group.getMaxCount();
		this.description = group.getDescription();

		this.items = (new ArrayList<>());
		this.subGroups = (new ArrayList<>());

		// Each CartItem clone still shares its subGroups list with the source item, so the new
		// list is a copy only one level deep.
		for (CartItem item : group.getItems()) {
			items.add((CartItem) item.clone());
		}

		for (CartItemGroup itemGroup : group.getSubGroups()) {
			subGroups.add((CartItemGroup) itemGroup.clone());
		}

		this.defaultItem = ((CartItem) group.getDefaultItem().clone());
		this.selected = group.selected;
	}

	/**
	 * After this call parent holds child's own list objects, so later changes through either group
	 * show in both. The clear runs first on parent's old lists, which empties them for anyone else
	 * still holding them.
	 */
	public static void copyItemsFrom(CartItemGroup parent, CartItemGroup child) {
		parent.getItems().clear();
		parent.setItems(child.getItems());

		parent.getSubGroups().clear();
		parent.setSubGroups(child.getSubGroups());
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<CartItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<CartItem> items) {
		this.items = items;
	}

	public void setSubGroups(ArrayList<CartItemGroup> subGroups) {
		this.subGroups = subGroups;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public int getMinCount() {
		return minCount;
	}

	public void setMinCount(int minCount) {
		this.minCount = minCount;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public ArrayList<CartItemGroup> getSubGroups() {
		// Replaces a null list with an empty one on first read; getItems does no such thing and
		// returns null after setItems(null).
		if (subGroups == null) {
			subGroups = (new ArrayList<>());
		}
		return subGroups;
	}

	public CartItem getDefaultItem() {
		return defaultItem;
	}

	public void setDefaultItem(CartItem defaultItem) {
		this.defaultItem = defaultItem;
	}

	public String getDescription() {
		return description;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	protected Object clone() {
		Object copy = new Object();
		try {
			copy = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return copy;
	}
}
