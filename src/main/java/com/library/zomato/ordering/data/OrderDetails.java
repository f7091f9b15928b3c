/*
 * Carries one order's state: restaurant and user, money figures, cart sections, tax lines,
 * charges, adjustments, ratings and status flags. Nothing here derives one value from another, so
 * totalAmount, subtotal, tax, discount and deliveryCharge stay consistent only if whoever sets
 * them keeps them so.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetails implements Serializable {

	private boolean confirmed = false;

	private boolean notified = false;

	/**
	 * restaurant, user, couponCode and extras start null, unlike the string fields that start as
	 * "", so a caller reading them needs a null check.
	 */
	private Restaurant restaurant;

	private User user;

	int quantity = 0;

	String label = "";

	String description = "";

	/**
	 * enabled, flagged and hidden have no accessors here, so only code in this package can change
	 * them from false.
	 */
	boolean enabled = false;

	boolean flagged = false;

	boolean hidden = false;

	/**
	 * subtotal and tax can be set but have no getters in this class.
	 */
	double subtotal = 0d;

	double tax = 0d;

	double discount = 0;

	double deliveryCharge = 0;

	boolean free = false;

	/**
	 * tipAmount is an int while tipRate is a float; setting one does not update the other.
	 */
	int tipAmount = 0;

	String couponCode;

	/**
	 * Every list starts empty, and each setter stores the caller's list itself, so later changes
	 * to that list show here.
	 */
	private ArrayList<CartSection> sections = new ArrayList<>();

	/**
	 * Holds DeliveryLocation entries, despite the name items.
	 */
	private ArrayList<DeliveryLocation> items = new ArrayList<>();

	private ArrayList<TaxLine> taxes = new ArrayList<>();

	private ArrayList<ChargeInfo> charges = new ArrayList<>();

	/**
	 * Has a setter but no getter in this class.
	 */
	private ArrayList<OrderAdjustment> adjustments = new ArrayList<>();

	String comment = "";

	float tipRate;

	/**
	 * Starts as a new OrderMeta, so getMeta returns non-null until setMeta is given null.
	 */
	OrderMeta meta = new OrderMeta();

	/**
	 * The three ratings are independent floats starting at 0; nothing here checks their range.
	 */
	float foodRating;

	float serviceRating;

	float deliveryRating;

	boolean refundable;

	boolean settled;

	boolean closed;

	/**
	 * Has a setter but no getter in this class.
	 */
	double totalAmount;

	int peopleCount;

	String deliveryNote = "";

	boolean priority = false;

	AgeLimitData extras;

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSubtotal(double subtotal) {
		this.subtotal = subtotal;
	}

	public void setTax(double tax) {
		this.tax = tax;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public double getDeliveryCharge() {
		return deliveryCharge;
	}

	public void setDeliveryCharge(double deliveryCharge) {
		this.deliveryCharge = deliveryCharge;
	}

	public boolean isFree() {
		return free;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	public int getTipAmount() {
		return tipAmount;
	}

	public void setTipAmount(int tipAmount) {
		this.tipAmount = tipAmount;
	}

	public ArrayList<CartSection> getSections() {
		return sections;
	}

	public void setSections(ArrayList<CartSection> sections) {
		this.sections = sections;
	}

	public ArrayList<DeliveryLocation> getItems() {
		return items;
	}

	public void setItems(ArrayList<DeliveryLocation> items) {
		this.items = items;
	}

	public ArrayList<TaxLine> getTaxes() {
		return taxes;
	}

	public void setTaxes(ArrayList<TaxLine> taxes) {
		this.taxes = taxes;
	}

	public ArrayList<ChargeInfo> getCharges() {
		return charges;
	}

	public void setCharges(ArrayList<ChargeInfo> charges) {
		this.charges = charges;
	}

	public void setAdjustments(ArrayList<OrderAdjustment> adjustments) {
		this.adjustments = adjustments;
	}

	public void setTipRate(float tipRate) {
		this.tipRate = tipRate;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public float getServiceRating() {
		return serviceRating;
	}

	public void setServiceRating(float serviceRating) {
		this.serviceRating = serviceRating;
	}

	public float getDeliveryRating() {
		return deliveryRating;
	}

	public void setDeliveryRating(float deliveryRating) {
		this.deliveryRating = deliveryRating;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public float getFoodRating() {
		return foodRating;
	}

	public void setFoodRating(float foodRating) {
		this.foodRating = foodRating;
	}

	public Restaurant getRestaurant() {
		return restaurant;
	}

	public void setRestaurant(Restaurant restaurant) {
		this.restaurant = restaurant;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public OrderMeta getMeta() {
		return meta;
	}

	public void setMeta(OrderMeta meta) {
		this.meta = meta;
	}

	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public int getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(int peopleCount) {
		this.peopleCount = peopleCount;
	}

	public String getDeliveryNote() {
		return deliveryNote;
	}

	public void setDeliveryNote(String deliveryNote) {
		this.deliveryNote = deliveryNote;
	}

	public boolean isPriority() {
		return priority;
	}

	public void setPriority(boolean priority) {
		this.priority = priority;
	}

	public boolean isRefundable() {
		return refundable;
	}

	public void setRefundable(boolean refundable) {
		this.refundable = refundable;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public boolean isSettled() {
		return settled;
	}

	public void setSettled(boolean settled) {
		this.settled = settled;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public boolean isNotified() {
		return notified;
	}

	public void setNotified(boolean notified) {
		this.notified = notified;
	}

	public AgeLimitData getExtras() {
		return extras;
	}

	public void setExtras(AgeLimitData extras) {
		this.extras = extras;
	}
}
