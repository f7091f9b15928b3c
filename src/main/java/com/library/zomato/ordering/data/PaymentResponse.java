/*
 * A Serializable holder for a payment reply: text for the status, message, URLs and tracking id,
 * an int status code, dismissal settings, and the resulting Order and ZTab. Strings start as "".
 * order and tab stay null until set, so readers must check them.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * The reply to a payment request.
 */
public class PaymentResponse implements Serializable {

	String status = "";
	String message = "";
	String checkoutUrl = "";
	String responseUrl = "";
	String trackId = "";
	/**
	 * setAppShouldDismiss writes this flag and shouldAppDismiss reads it; there is no is-prefixed
	 * getter.
	 */
	boolean appShouldDismiss;
	/**
	 * timeToDismiss defaults to 0 when unset, and no unit is fixed in this class.
	 */
	int timeToDismiss;
	int statusCode;
	Order order;
	ZTab tab;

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

	public String getTrackId() {
		return trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	public void setAppShouldDismiss(boolean appShouldDismiss) {
		this.appShouldDismiss = appShouldDismiss;
	}

	public int getTimeToDismiss() {
		return timeToDismiss;
	}

	public void setTimeToDismiss(int timeToDismiss) {
		this.timeToDismiss = timeToDismiss;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public ZTab getTab() {
		return tab;
	}

	public void setTab(ZTab tab) {
		this.tab = tab;
	}

	public boolean shouldAppDismiss() {
		return appShouldDismiss;
	}

}
