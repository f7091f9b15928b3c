/*
 * Serializable record for one order line. The same class serves for dishes and for taxes, charges,
 * discounts, subtotals and totals, and a type string holds the kind. Each line carries costs,
 * quantity data and flags, and its customization groups hold further OrderItems, forming a tree.
 * Many fields are public and also have getters and setters, so both paths reach the same state.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One line of an order: a dish, tax, charge, discount, subtotal or total.
 */
public class OrderItem implements Serializable {

	public int item_id;
	/**
	 * Strings start null here, unlike most data classes in this package, so callers must check
	 * them before use.
	 */
	public String item_name;
	public int quantity;
	public String type;
	/**
	 * unit_cost and total_cost are stored separately. Nothing here recomputes the total, e.g.
	 * quantity 2 at 150.0 does not make total_cost 300.0 on its own.
	 */
	public double unit_cost;
	public double total_cost;
	/**
	 * max_quantity has no setter and defaults to 0. Nothing here checks quantity against it.
	 */
	public int max_quantity;
	public boolean sold_out;
	public boolean spicy;
	public String thumb_url;
	public boolean inclusive;
	String comment;
	String choice_text;
	String display_cost;
	/**
	 * Starts as an empty list. setGroups swaps in the caller's list without copying it.
	 */
	public ArrayList<OrderGroup> groups = new ArrayList<>();
	boolean item_unavailable;
	boolean customizations_unavailable;
	/**
	 * Earlier costs are kept alongside the current ones and are 0.0 until set.
	 */
	double old_unit_cost;
	double old_total_cost;

	public int getItem_id() {
		return item_id;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getUnit_cost() {
		return unit_cost;
	}

	public void setUnit_cost(double unit_cost) {
		this.unit_cost = unit_cost;
	}

	public double getTotal_cost() {
		return total_cost;
	}

	public void setTotal_cost(double total_cost) {
		this.total_cost = total_cost;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getChoice_text() {
		return choice_text;
	}

	public void setChoice_text(String choice_text) {
		this.choice_text = choice_text;
	}

	public String getDisplay_cost() {
		return display_cost;
	}

	public void setDisplay_cost(String display_cost) {
		this.display_cost = display_cost;
	}

	public ArrayList<OrderGroup> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<OrderGroup> groups) {
		this.groups = groups;
	}

	public boolean isItem_unavailable() {
		return item_unavailable;
	}

	public void setItem_unavailable(boolean item_unavailable) {
		this.item_unavailable = item_unavailable;
	}

	public boolean isCustomizations_unavailable() {
		return customizations_unavailable;
	}

	public void setCustomizations_unavailable(boolean customizations_unavailable) {
		this.customizations_unavailable = customizations_unavailable;
	}

	public double getOld_unit_cost() {
		return old_unit_cost;
	}

	public void setOld_unit_cost(double old_unit_cost) {
		this.old_unit_cost = old_unit_cost;
	}

	public double getOld_total_cost() {
		return old_total_cost;
	}

	public void setOld_total_cost(double old_total_cost) {
		this.old_total_cost = old_total_cost;
	}

}
