package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * The reply to a checkout request.
 */
public class CheckoutResponse implements Serializable {

	String status = "";
	String message = "";
	String checkoutUrl = "";
	String responseUrl = "";
	boolean reauthorize;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCheckoutUrl() {
		return checkoutUrl;
	}

	public void setCheckoutUrl(String checkoutUrl) {
		this.checkoutUrl = checkoutUrl;
	}

	public String getResponseUrl() {
		return responseUrl;
	}

	public void setResponseUrl(String responseUrl) {
		this.responseUrl = responseUrl;
	}

	public boolean isReauthorize() {
		return reauthorize;
	}

	public void setReauthorize(boolean reauthorize) {
		this.reauthorize = reauthorize;
	}

}
