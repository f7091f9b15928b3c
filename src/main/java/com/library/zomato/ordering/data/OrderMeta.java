/*
 * Serializable bag of payment options for an order: valid methods and card types, saved cards,
 * banks, wallets, a banner and the last used method, bank and wallet. It also holds flags for
 * recharge, visibility and sending a verification value. Lists start empty and are replaced whole
 * through setters, so a caller that kept an old list does not see the replacement.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The payment methods, cards, banks and wallets offered for an order.
 */
public class OrderMeta implements Serializable {

	public static final String GROUPED_PAYMENT_TYPE = "grouped";

	ArrayList<PaymentMethod> validPaymentMethods = new ArrayList<>();
	boolean rechargeAvailable;
	int status;
	/**
	 * Has a getter but no setter, so it stays false unless code in this package writes the field
	 * or deserialization restores it.
	 */
	boolean visible;
	ArrayList<String> validCardTypes = new ArrayList<>();
	/**
	 * The one reference field that starts null, so callers must check it before use.
	 */
	BannersGroup bannersGroup;
	/**
	 * The last method's id and type are strings, while lastBankId and lastWalletId are ints that
	 * default to 0.
	 */
	String lastPaymentMethodId = "";
	String lastPaymentMethodType = "";
	int lastBankId;
	int lastWalletId;
	ArrayList<Bank> banks = new ArrayList<>();
	ArrayList<PaymentDetails> wallets = new ArrayList<>();
	ArrayList<Card> cards = new ArrayList<>();
	boolean sendVerificationValue;
	/**
	 * Starts as a blank Card and has no setter. Callers edit it in place through getCardState, and
	 * the same instance stays with the object and is serialized with it.
	 */
	Card cardState = new Card();

	public ArrayList<PaymentMethod> getValidPaymentMethods() {
		return validPaymentMethods;
	}

	public void setValidPaymentMethods(ArrayList<PaymentMethod> validPaymentMethods) {
		this.validPaymentMethods = validPaymentMethods;
	}

	public boolean isRechargeAvailable() {
		return rechargeAvailable;
	}

	public void setRechargeAvailable(boolean rechargeAvailable) {
		this.rechargeAvailable = rechargeAvailable;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isVisible() {
		return visible;
	}

	public ArrayList<String> getValidCardTypes() {
		return validCardTypes;
	}

	public void setValidCardTypes(ArrayList<String> validCardTypes) {
		this.validCardTypes = validCardTypes;
	}

	public BannersGroup getBannersGroup() {
		return bannersGroup;
	}

	public void setBannersGroup(BannersGroup bannersGroup) {
		this.bannersGroup = bannersGroup;
	}

	public String getLastPaymentMethodId() {
		return lastPaymentMethodId;
	}

	public void setLastPaymentMethodId(String lastPaymentMethodId) {
		this.lastPaymentMethodId = lastPaymentMethodId;
	}

	public String getLastPaymentMethodType() {
		return lastPaymentMethodType;
	}

	public void setLastPaymentMethodType(String lastPaymentMethodType) {
		this.lastPaymentMethodType = lastPaymentMethodType;
	}

	public int getLastBankId() {
		return lastBankId;
	}

	public void setLastBankId(int lastBankId) {
		this.lastBankId = lastBankId;
	}

	public int getLastWalletId() {
		return lastWalletId;
	}

	public void setLastWalletId(int lastWalletId) {
		this.lastWalletId = lastWalletId;
	}

	public ArrayList<Bank> getBanks() {
		return banks;
	}

	public void setBanks(ArrayList<Bank> banks) {
		this.banks = banks;
	}

	public ArrayList<PaymentDetails> getWallets() {
		return wallets;
	}

	public void setWallets(ArrayList<PaymentDetails> wallets) {
		this.wallets = wallets;
	}

	public ArrayList<Card> getCards() {
		return cards;
	}

	public void setCards(ArrayList<Card> cards) {
		this.cards = cards;
	}

	public boolean isSendVerificationValue() {
		return sendVerificationValue;
	}

	public void setSendVerificationValue(boolean sendVerificationValue) {
		this.sendVerificationValue = sendVerificationValue;
	}

	public Card getCardState() {
		return cardState;
	}

}
