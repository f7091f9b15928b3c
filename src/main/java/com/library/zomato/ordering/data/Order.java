/*
 * Serializable container for an order's cost lines, kept in OrderItem lists by kind: dishes,
 * taxes, charges, three discount kinds, subtotal2 and total. The constructor puts one blank item
 * into subtotal2 and total, so callers can read index 0 at once. Replacing those lists through
 * their setters can drop that guarantee.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order with its lines; subtotal2 and total each hold one line from the start.
 */
public class Order implements Serializable {

	/**
	 * dishes, voucher_discounts and loyalty_discounts have getters only. Callers change them by
	 * mutating the returned list rather than by replacing it.
	 */
	ArrayList<OrderItem> dishes = new ArrayList<>();
	ArrayList<OrderItem> taxes = new ArrayList<>();
	ArrayList<OrderItem> charges = new ArrayList<>();
	ArrayList<OrderItem> voucher_discounts = new ArrayList<>();
	ArrayList<OrderItem> salt_discounts = new ArrayList<>();
	ArrayList<OrderItem> loyalty_discounts = new ArrayList<>();
	ArrayList<OrderItem> subtotal2 = new ArrayList<>();
	ArrayList<OrderItem> total = new ArrayList<>();

	public ArrayList<OrderItem> getDishes() {
		return dishes;
	}

	public ArrayList<OrderItem> getTaxes() {
		return taxes;
	}

	public void setTaxes(ArrayList<OrderItem> taxes) {
		this.taxes = taxes;
	}

	public ArrayList<OrderItem> getCharges() {
		return charges;
	}

	public void setCharges(ArrayList<OrderItem> charges) {
		this.charges = charges;
	}

	public ArrayList<OrderItem> getVoucher_discounts() {
		return voucher_discounts;
	}

	public ArrayList<OrderItem> getSalt_discounts() {
		return salt_discounts;
	}

	public void setSalt_discounts(ArrayList<OrderItem> salt_discounts) {
		this.salt_discounts = salt_discounts;
	}

	public ArrayList<OrderItem> getLoyalty_discounts() {
		return loyalty_discounts;
	}

	public ArrayList<OrderItem> getSubtotal2() {
		return subtotal2;
	}

	public void setSubtotal2(ArrayList<OrderItem> subtotal2) {
		this.subtotal2 = subtotal2;
	}

	public ArrayList<OrderItem> getTotal() {
		return total;
	}

	public void setTotal(ArrayList<OrderItem> total) {
		this.total = total;
	}

	public Order() {
		// A blank OrderItem has 0 quantity and costs and a null name and type until it is filled.
		subtotal2.add(new OrderItem());
		total.add(new OrderItem());
	}

}
