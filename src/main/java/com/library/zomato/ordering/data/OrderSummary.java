/*
 * Holds a short summary of an order: restaurant and customer names, a reference code, cuisine,
 * rating, notes, address, phone, paid and cancelled flags and a total amount.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class OrderSummary implements Serializable {

	String restaurantName = "";

	String customerName = "";

	String referenceCode = "";

	/**
	 * title starts null while the other strings start empty; version is a plain int that nothing
	 * here increments.
	 */
	private String title;

	private int version;

	/**
	 * itemCount, restaurantName, customerName, notes and cancelled have setters only, and
	 * referenceCode has no accessor at all, so their values are read only through package access
	 * or serialization.
	 */
	int itemCount;

	String cuisine = "";

	float rating;

	String notes = "";

	String address = "";

	String phone = "";

	boolean paid;

	boolean cancelled;

	double totalAmount;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public void setRestaurantName(String restaurantName) {
		this.restaurantName = restaurantName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCuisine() {
		return cuisine;
	}

	public void setCuisine(String cuisine) {
		this.cuisine = cuisine;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public boolean isPaid() {
		return paid;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}
}
