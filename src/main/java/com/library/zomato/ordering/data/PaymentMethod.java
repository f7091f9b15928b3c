/*
 * A Serializable value object for one payment option, read and written only through its accessors.
 * Every String field starts as "", so an option built without them returns empty text rather than
 * null. status is a bare int, and both flags default to false.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * A payment method offered for an order.
 */
public class PaymentMethod implements Serializable {

	int status;
	/**
	 * type and paymentCategory are kept exactly as received; nothing in this class compares or
	 * validates them.
	 */
	String type = "";
	String message = "";
	boolean visible;
	String displayText = "";
	String imgUrl = "";
	String paymentCategory = "";
	boolean rechargeAvailable;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getDisplayText() {
		return displayText;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getPaymentCategory() {
		return paymentCategory;
	}

	public void setPaymentCategory(String paymentCategory) {
		this.paymentCategory = paymentCategory;
	}

	public boolean isRechargeAvailable() {
		return rechargeAvailable;
	}

	public void setRechargeAvailable(boolean rechargeAvailable) {
		this.rechargeAvailable = rechargeAvailable;
	}

}
