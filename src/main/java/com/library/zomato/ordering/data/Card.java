/*
 * Serializable bean for a saved payment card. It holds the display name and status, a token, the
 * first six and last four digits, two type strings, the expiry, and the holder's name and phone.
 * It also holds flags for favourite, payment validity, recache and list selection.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * A saved payment card.
 */
public class Card implements Serializable {

	int cardId;
	String cardName = "";
	String cardStatus = "";
	/**
	 * The class has no field for a full card number, only this token and the first six and last
	 * four digits.
	 */
	String cardToken = "";
	String lastFourDigits = "";
	String firstSixDigits = "";
	/**
	 * type and cardType are independent strings, and nothing here keeps them consistent.
	 */
	String type = "";
	String cardType = "";
	/**
	 * Month and year are plain ints, 0 until set. Nothing here checks their range or whether the
	 * card has expired.
	 */
	int expiryMonth;
	int expiryYear;
	String firstName = "";
	String lastName = "";
	boolean favourite;
	boolean validForPayment;
	boolean recache;
	String phone = "";
	/**
	 * Selection lives on each card. Setting it on one card does not clear it on the others.
	 */
	boolean selected;

	public int getCardId() {
		return cardId;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}

	public String getCardToken() {
		return cardToken;
	}

	public void setCardToken(String cardToken) {
		this.cardToken = cardToken;
	}

	public String getLastFourDigits() {
		return lastFourDigits;
	}

	public void setLastFourDigits(String lastFourDigits) {
		this.lastFourDigits = lastFourDigits;
	}

	public String getFirstSixDigits() {
		return firstSixDigits;
	}

	public void setFirstSixDigits(String firstSixDigits) {
		this.firstSixDigits = firstSixDigits;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public int getExpiryMonth() {
		return expiryMonth;
	}

	public void setExpiryMonth(int expiryMonth) {
		this.expiryMonth = expiryMonth;
	}

	public int getExpiryYear() {
		return expiryYear;
	}

	public void setExpiryYear(int expiryYear) {
		this.expiryYear = expiryYear;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public boolean isFavourite() {
		return favourite;
	}

	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}

	public boolean isValidForPayment() {
		return validForPayment;
	}

	public void setValidForPayment(boolean validForPayment) {
		this.validForPayment = validForPayment;
	}

	public boolean isRecache() {
		return recache;
	}

	public void setRecache(boolean recache) {
		this.recache = recache;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
