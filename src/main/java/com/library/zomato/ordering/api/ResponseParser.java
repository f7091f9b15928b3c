/*
 * Thin wrappers that hand voucher and status replies to OrderingResponseParser.
 */
package com.library.zomato.ordering.api;

import com.library.zomato.ordering.data.OrderSummary;

import java.io.InputStream;

/**
 * Replies of the partner coupon calls, read like the other API replies.
 */
public class ResponseParser {

	public static OrderSummary parseVoucher(InputStream data) {
		return OrderingResponseParser.readVoucher(data);
	}

	/**
	 * Whether the reply's status is "success".
	 */
	public static boolean parseStatus(InputStream data) {
		// Compares only the first entry of the returned array. Putting the constant first makes a
		// null entry give false.
		return "success".equals(OrderingResponseParser.readOrderStatus(data)[0]);
	}
}
