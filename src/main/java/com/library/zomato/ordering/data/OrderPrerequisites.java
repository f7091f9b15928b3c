/*
 * A plain Serializable holder for the data checkout starts from, filled through setters and read
 * through getters, with no logic in between. deliverySubzones starts as an empty list, so reading
 * it before any set gives an empty list rather than null. setDeliverySubzones stores whatever
 * reference it is given, null included.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the checkout needs first: the user, delivery subzones and payment methods.
 */
public class OrderPrerequisites implements Serializable {

	User user;
	ArrayList<DeliveryLocation> deliverySubzones = new ArrayList<>();
	OrderMeta paymentMethods;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public ArrayList<DeliveryLocation> getDeliverySubzones() {
		return deliverySubzones;
	}

	public void setDeliverySubzones(ArrayList<DeliveryLocation> deliverySubzones) {
		this.deliverySubzones = deliverySubzones;
	}

	public OrderMeta getPaymentMethods() {
		return paymentMethods;
	}

	public void setPaymentMethods(OrderMeta paymentMethods) {
		this.paymentMethods = paymentMethods;
	}

}
