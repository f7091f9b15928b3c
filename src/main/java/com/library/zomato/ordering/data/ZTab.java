/*
 * Carries one tab record: restaurant, creator, order and delivery address objects, cost and tip
 * settings, status codes, timestamps, bill and payment text and delivery details. Most fields are
 * public, so callers can write them directly and skip the setters, which only assign.
 * getOrderTotalAmount is the one method with logic: it reads the first total entry from the order
 * and falls back to 0 when any step of that chain fails.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class ZTab implements Serializable {

	public String id = "";

	/**
	 * linkCode, resTableId, covers, billNumber and the three tip fields have getters but no
	 * setters, so they are filled by direct field writes or deserialization.
	 */
	public int linkCode;

	public String dominosOrderID = "";

	public int cityId;

	public int resTableId;

	public double totalCost;

	public int tipPercentage;

	public int tipMax;

	public int tipEnabled;

	/**
	 * restaurant, creator, order and userAddress start as new objects, so their getters return
	 * non-null unless a setter or a direct write puts null there.
	 */
	public Restaurant restaurant = new Restaurant();

	public int status;

	public int createdBy;

	public User creator = new User();

	/**
	 * createdTimestamp and createdTimestampStr are set independently; neither setter updates the
	 * other.
	 */
	public long createdTimestamp;

	public int covers;

	public String billNumber = "";

	public String currency = "";

	/**
	 * dishString, userPhone, userPhoneVerified, userPhoneCountryId and currencySuffix are
	 * package-private, unlike most fields, so code outside the package reaches them only through
	 * accessors.
	 */
	String dishString = "";

	public int deliveryStatus;

	/**
	 * deliveryMode starts null while the other strings start empty.
	 */
	public String deliveryMode;

	public Order order = new Order();

	public String deliveryAddressString = "";

	public Address2 userAddress = new Address2();

	public long deliveryTimestamp;

	/**
	 * The field keeps the is prefix, while its accessors are named isFavorite and setFavorite.
	 */
	public boolean isFavorite;

	public String deliveryLabel = "";

	public String deliveryMessage = "";

	String userPhone = "";

	public int paymentStatus;

	boolean userPhoneVerified;

	int userPhoneCountryId;

	boolean currencySuffix;

	private float yourDeliveryRating;

	/**
	 * Defaults to true, the one boolean field here that does.
	 */
	boolean showContactZomato = true;

	private String createdTimestampStr = "";

	public String paymentMethod = "";

	public String getDeliveryMode() {
		return deliveryMode;
	}

	public void setDeliveryMode(String deliveryMode) {
		this.deliveryMode = deliveryMode;
	}

	public String getDishString() {
		return dishString;
	}

	public void setDishString(String dishString) {
		this.dishString = dishString;
	}

	/**
	 * Public and declared among the methods, but otherwise like the other text fields; it starts
	 * empty.
	 */
	public String paymentText = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDominosOrderID() {
		return dominosOrderID;
	}

	public void setDominosOrderID(String dominosOrderID) {
		this.dominosOrderID = dominosOrderID;
	}

	public int getLinkCode() {
		return linkCode;
	}

	public double getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(double totalCost) {
		this.totalCost = totalCost;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Restaurant getRestaurant() {
		return restaurant;
	}

	public void setRestaurant(Restaurant restaurant) {
		this.restaurant = restaurant;
	}

	public int getResTableId() {
		return resTableId;
	}

	public int getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}

	public User getCreator() {
		return creator;
	}

	public void setCreator(User creator) {
		this.creator = creator;
	}

	public long getCreatedTimestamp() {
		return createdTimestamp;
	}

	public void setCreatedTimestamp(long createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}

	public int getCovers() {
		return covers;
	}

	public String getBillNumber() {
		return billNumber;
	}

	public int getTipPercentage() {
		return tipPercentage;
	}

	public int getTipMax() {
		return tipMax;
	}

	public int getTipEnabled() {
		return tipEnabled;
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public int getDeliveryStatus() {
		return deliveryStatus;
	}

	public void setDeliveryStatus(int deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getDeliveryAddressString() {
		return deliveryAddressString;
	}

	public void setDeliveryAddressString(String deliveryAddressString) {
		this.deliveryAddressString = deliveryAddressString;
	}

	public Address2 getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(Address2 userAddress) {
		this.userAddress = userAddress;
	}

	public long getDeliveryTimestamp() {
		return deliveryTimestamp;
	}

	public void setDeliveryTimestamp(long deliveryTimestamp) {
		this.deliveryTimestamp = deliveryTimestamp;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getDeliveryMessage() {
		return deliveryMessage;
	}

	public void setDeliveryMessage(String deliveryMessage) {
		this.deliveryMessage = deliveryMessage;
	}

	public String getDeliveryLabel() {
		return deliveryLabel;
	}

	public void setDeliveryLabel(String deliveryLabel) {
		this.deliveryLabel = deliveryLabel;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public int getUserPhoneCountryId() {
		return userPhoneCountryId;
	}

	public void setUserPhoneCountryId(int userPhoneCountryId) {
		this.userPhoneCountryId = userPhoneCountryId;
	}

	public boolean isUserPhoneVerified() {
		return userPhoneVerified;
	}

	public void setUserPhoneVerified(boolean userPhoneVerified) {
		this.userPhoneVerified = userPhoneVerified;
	}

	public int getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(int paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public boolean isCurrencySuffix() {
		return currencySuffix;
	}

	public void setCurrencySuffix(boolean currencySuffix) {
		this.currencySuffix = currencySuffix;
	}

	public float getYourDeliveryRating() {
		return yourDeliveryRating;
	}

	public void setYourDeliveryRating(float yourDeliveryRating) {
		this.yourDeliveryRating = yourDeliveryRating;
	}

	public String getPaymentText() {
		return paymentText;
	}

	public void setPaymentText(String paymentText) {
		this.paymentText = paymentText;
	}

	public boolean isShowContactZomato() {
		return showContactZomato;
	}

	public void setShowContactZomato(boolean showContactZomato) {
		this.showContactZomato = showContactZomato;
	}

	public String getCreatedTimestampStr() {
		return createdTimestampStr;
	}

	public void setCreatedTimestampStr(String createdTimestampStr) {
		this.createdTimestampStr = createdTimestampStr;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	/**
	 * Returns the cost of the first entry in the order's total list. Any Exception or Error on the
	 * way, such as a null order, a null list or an empty list, is swallowed and the method returns
	 * 0, so 0 can mean either a real zero or a failed read.
	 */
	public double getOrderTotalAmount() {
		// Stays 0 if the read below throws.
		double amount = 0;

		try {
			amount = getOrder().getTotal().get(0).getTotal_cost();
		} catch (Exception | Error ignored) {

		}

		return amount;
	}
}
