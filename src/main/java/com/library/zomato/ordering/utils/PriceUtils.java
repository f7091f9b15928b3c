/*
 * Formats a price by passing all three arguments unchanged to AppUtils.formatPrice.
 */
package com.library.zomato.ordering.utils;

public class PriceUtils {

	public static String formatPrice(String currency, Double amount, boolean currencySuffix) {
		return AppUtils.formatPrice(currency, amount, currencySuffix);
	}
}
