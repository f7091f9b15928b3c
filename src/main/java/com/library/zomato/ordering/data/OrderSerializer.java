/*
 * toString serialises the held order with a fresh Gson on each call, so any later changes to the
 * order show up.
 */
package com.library.zomato.ordering.data;

import com.google.gson.Gson;

/**
 * Writes an order as the JSON sent with cart, coupon and voucher requests.
 */
public class OrderSerializer {

	final Order order;

	public OrderSerializer(Order order) {
		this.order = order;
	}

	@Override
	public String toString() {
		return new Gson().toJson(order);
	}
}
