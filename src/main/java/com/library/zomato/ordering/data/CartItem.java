/*
 * Models a menu item in a cart with price, tax, discount, quantity, flags and nested option
 * groups; each CartItemGroup holds further CartItems, so an item forms a tree. The copy
 * constructor copies an item with a new quantity and, on request, walks that tree through
 * deselectNested and deselectAll, which call each other, to give the copy its own deselected
 * nested items. clone returns a field-by-field copy that shares the subgroup list and parent with
 * the source.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CartItem implements Serializable, Cloneable {

	int id;

	String name = "";

	/**
	 * Option groups under this item; the copy constructor and deselectAll replace this list with a
	 * shallow clone before changing its entries.
	 */
	ArrayList<CartItemGroup> subGroups = new ArrayList<>();

	CartItem parentItem;

	double price = 0;

	double displayPrice = 0;

	double taxAmount = 0;

	double discount = 0;

	int quantity = 0;

	boolean selected;

	boolean available = false;

	String description = "";

	public int maxQuantity = 0;

	public String imageUrl = "";

	boolean soldOut = false;

	boolean spicy = false;

	boolean customizable = false;

	private int sortOrder;

	int taxId;

	boolean mrpItem;

	boolean taxInclusive;

	int parentMenuId;

	public void setTaxId(int taxId) {
		this.taxId = taxId;
	}

	public void setMrpItem(boolean mrpItem) {
		this.mrpItem = mrpItem;
	}

	public void setTaxInclusive(boolean taxInclusive) {
		this.taxInclusive = taxInclusive;
	}

	public void setParentMenuId(int parentMenuId) {
		this.parentMenuId = parentMenuId;
	}

	public CartItem() {
	}

	/**
	 * Copies id, name, prices, tax, discount, flags, text and image from item, but takes quantity
	 * from the argument; sortOrder, taxId, mrpItem, taxInclusive and parentMenuId are not copied
	 * and keep their defaults. Example: copying an item with deselectSubgroups true gives a copy
	 * whose nested items, reached through the items of its groups, are all unselected, while the
	 * source item keeps its selections.
	 */
	public CartItem(CartItem item, int quantity, boolean deselectSubgroups) {
		this.id = item.id;

		if (item.parentItem != null) {
			this.parentItem = item.parentItem;
		}

		this.name = item.name;
		// ArrayList.clone is shallow. The list is new, but its CartItemGroup objects and their
		// items are the ones the source item holds until deselectNested replaces them.
		this.subGroups = (ArrayList<CartItemGroup>) item.subGroups.clone();
		this.price = item.price;
		this.quantity = quantity;
		this.selected = item.selected;
		this.available = item.available;
		this.displayPrice = item.displayPrice;
		this.taxAmount = item.taxAmount;
		this.discount = item.discount;
		this.description = item.description;
		this.maxQuantity = item.maxQuantity;
		this.imageUrl = item.imageUrl;

		// Deselecting gives this copy its own groups and items, so the source item's nested
		// items keep their selection.
		if (deselectSubgroups && subGroups != null && !subGroups.isEmpty()) {
			deselectNested(subGroups);
		}

		this.soldOut = item.soldOut;
		this.spicy = item.spicy;
		this.customizable = item.customizable;
	}

	public int getId() {
		return id;
	}

	/**
	 * Replaces every group by a copy and deselects its items. deselectAll calls back here for each
	 * item's own groups, so the recursion goes as deep as the nesting.
	 */
	private void deselectNested(ArrayList<CartItemGroup> subGroups) {
		for (int i = 0; i < subGroups.size(); i++) {
			// The CartItemGroup copy constructor clones each item in the group, so setting
			// selected on these items leaves the source group's items alone.
			CartItemGroup group = new CartItemGroup(subGroups.get(i));
			subGroups.set(i, group);
			if (group.getItems() != null && group.getItems().size() > 0) {
				deselectAll(group.getItems());
			}
		}
	}

	private void deselectAll(ArrayList<CartItem> items) {
		for (CartItem item : items) {
			item.setSelected(false);

			if (item.getSubGroups() != null && item.getSubGroups().size() > 0) {
				// Cloning the list first keeps the groups that deselectNested swaps in out of the
				// list the source item still shares with this clone.
				item.subGroups = (ArrayList<CartItemGroup>) item.subGroups.clone();
				deselectNested(item.getSubGroups());
			}
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentItem(CartItem parentItem) {
		this.parentItem = parentItem;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Also overwrites displayPrice, so call setDisplayPrice after this when the two differ:
	 * setPrice(120) then setDisplayPrice(100) leaves 120 and 100, while the reverse order leaves
	 * both at 120.
	 */
	public void setPrice(double price) {
		this.price = price;
		this.displayPrice = price;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public void setDisplayPrice(double displayPrice) {
		this.displayPrice = displayPrice;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getPrice() {
		return price;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setSoldOut(boolean soldOut) {
		this.soldOut = soldOut;
	}

	public void setTaxAmount(double taxAmount) {
		this.taxAmount = taxAmount;
	}

	public void setMaxQuantity(int maxQuantity) {
		this.maxQuantity = maxQuantity;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setSpicy(boolean spicy) {
		this.spicy = spicy;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public ArrayList<CartItemGroup> getSubGroups() {
		return subGroups;
	}

	public void setCustomizable(boolean customizable) {
		this.customizable = customizable;
	}

	public boolean isSelected() {
		return selected;
	}

	public double getDisplayPrice() {
		return displayPrice;
	}

	public double getTaxAmount() {
		return taxAmount;
	}

	public double getDiscount() {
		return discount;
	}

	public String getDescription() {
		return description;
	}

	public int getMaxQuantity() {
		return maxQuantity;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public boolean isSoldOut() {
		return soldOut;
	}

	public boolean isSpicy() {
		return spicy;
	}

	public boolean isCustomizable() {
		return customizable;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	@Override
	public Object clone() {
		Object copy = new Object();
		try {
			// Object.clone copies each field as is, so the copy shares subGroups and parentItem
			// with this item; changing the copy's list in place changes this item's list too.
			copy = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return copy;
	}
}
