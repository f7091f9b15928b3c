/*
 * Adds a reauthorize flag, false by default, to everything PaymentResponse carries.
 */
package com.library.zomato.ordering.data;

/**
 * The reply readCheckoutResponse reads: a payment reply's status, message and URLs, and whether
 * to reauthorize.
 */
public class CheckoutResponse extends PaymentResponse {

	boolean reauthorize;

	public boolean isReauthorize() {
		return reauthorize;
	}

	public void setReauthorize(boolean reauthorize) {
		this.reauthorize = reauthorize;
	}

}
