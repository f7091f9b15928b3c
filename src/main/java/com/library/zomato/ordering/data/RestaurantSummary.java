/*
 * A Serializable value object for one search-result row. It holds identity, location, cuisine and
 * cost text, ratings, delivery and pickup timings, an order minimum, payment and loyalty settings,
 * and which modes are offered. It holds data only: every accessor passes a field straight through,
 * with no conversion or check.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * A restaurant as listed in search results.
 */
public class RestaurantSummary implements Serializable {

	/**
	 * id and cityId are ints that default to 0 when a row is built without them.
	 */
	int id;
	/**
	 * Each String field starts as "", so its getter returns empty text rather than null unless a
	 * setter is handed null.
	 */
	String name = "";
	String locality = "";
	int cityId;
	/**
	 * Both coordinates default to 0.0, so a row without them reads as the point 0,0 rather than as
	 * absent. This class cannot tell the two cases apart.
	 */
	double latitude;
	double longitude;
	String cuisines = "";
	/**
	 * Cost for two is stored as text, exactly as received; no number parsing or currency
	 * formatting happens here.
	 */
	String averageCostForTwo = "";
	String currency = "";
	/**
	 * This flag pairs with currency. Its getter is getCurrencySuffix, placed at the end of the
	 * class, rather than an is-prefixed name.
	 */
	boolean currencySuffix;
	String openTimingsString = "";
	/**
	 * deliveryOffer has no default, so getDeliveryOffer returns null until it is set.
	 */
	AddressLines deliveryOffer;
	String thumbUrl = "";
	/**
	 * Both ratings are floats defaulting to 0. ratingColor is kept as unparsed text beside
	 * aggregateRating.
	 */
	float aggregateRating;
	String ratingColor = "";
	boolean deliveringNow;
	int partnerFlag;
	String highlightDish = "";
	float deliveryRating;
	int deliveryRatingVotes;
	String acceptanceRate = "";
	/**
	 * minOrder is a double and the two average times are floats, and all three default to 0 when
	 * unset.
	 */
	double minOrder;
	float averageDeliveryTime;
	float averagePickupTime;
	boolean onlinePaymentAccepted;
	boolean showOnlinePaymentText;
	/**
	 * acceptsLoyalty is an int, not a boolean, and is passed through unchanged.
	 */
	int acceptsLoyalty;
	/**
	 * Both mode flags default to false, so a row built without them offers neither delivery nor
	 * pickup.
	 */
	boolean hasDeliveryMode;
	boolean hasPickupMode;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocality() {
		return locality;
	}

	public void setLocality(String locality) {
		this.locality = locality;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCuisines() {
		return cuisines;
	}

	public void setCuisines(String cuisines) {
		this.cuisines = cuisines;
	}

	public String getAverageCostForTwo() {
		return averageCostForTwo;
	}

	public void setAverageCostForTwo(String averageCostForTwo) {
		this.averageCostForTwo = averageCostForTwo;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setCurrencySuffix(boolean currencySuffix) {
		this.currencySuffix = currencySuffix;
	}

	public String getOpenTimingsString() {
		return openTimingsString;
	}

	public void setOpenTimingsString(String openTimingsString) {
		this.openTimingsString = openTimingsString;
	}

	public AddressLines getDeliveryOffer() {
		return deliveryOffer;
	}

	public void setDeliveryOffer(AddressLines deliveryOffer) {
		this.deliveryOffer = deliveryOffer;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public float getAggregateRating() {
		return aggregateRating;
	}

	public void setAggregateRating(float aggregateRating) {
		this.aggregateRating = aggregateRating;
	}

	public String getRatingColor() {
		return ratingColor;
	}

	public void setRatingColor(String ratingColor) {
		this.ratingColor = ratingColor;
	}

	public boolean isDeliveringNow() {
		return deliveringNow;
	}

	public void setDeliveringNow(boolean deliveringNow) {
		this.deliveringNow = deliveringNow;
	}

	public int getPartnerFlag() {
		return partnerFlag;
	}

	public void setPartnerFlag(int partnerFlag) {
		this.partnerFlag = partnerFlag;
	}

	public String getHighlightDish() {
		return highlightDish;
	}

	public void setHighlightDish(String highlightDish) {
		this.highlightDish = highlightDish;
	}

	public float getDeliveryRating() {
		return deliveryRating;
	}

	public void setDeliveryRating(float deliveryRating) {
		this.deliveryRating = deliveryRating;
	}

	public int getDeliveryRatingVotes() {
		return deliveryRatingVotes;
	}

	public String getAcceptanceRate() {
		return acceptanceRate;
	}

	public void setAcceptanceRate(String acceptanceRate) {
		this.acceptanceRate = acceptanceRate;
	}

	public double getMinOrder() {
		return minOrder;
	}

	public void setMinOrder(double minOrder) {
		this.minOrder = minOrder;
	}

	public float getAverageDeliveryTime() {
		return averageDeliveryTime;
	}

	public void setAverageDeliveryTime(float averageDeliveryTime) {
		this.averageDeliveryTime = averageDeliveryTime;
	}

	public float getAveragePickupTime() {
		return averagePickupTime;
	}

	public void setAveragePickupTime(float averagePickupTime) {
		this.averagePickupTime = averagePickupTime;
	}

	public boolean isOnlinePaymentAccepted() {
		return onlinePaymentAccepted;
	}

	public void setOnlinePaymentAccepted(boolean onlinePaymentAccepted) {
		this.onlinePaymentAccepted = onlinePaymentAccepted;
	}

	public boolean isShowOnlinePaymentText() {
		return showOnlinePaymentText;
	}

	public void setShowOnlinePaymentText(boolean showOnlinePaymentText) {
		this.showOnlinePaymentText = showOnlinePaymentText;
	}

	public int getAcceptsLoyalty() {
		return acceptsLoyalty;
	}

	public void setAcceptsLoyalty(int acceptsLoyalty) {
		this.acceptsLoyalty = acceptsLoyalty;
	}

	public boolean isHasDeliveryMode() {
		return hasDeliveryMode;
	}

	public void setHasDeliveryMode(boolean hasDeliveryMode) {
		this.hasDeliveryMode = hasDeliveryMode;
	}

	public boolean isHasPickupMode() {
		return hasPickupMode;
	}

	public void setHasPickupMode(boolean hasPickupMode) {
		this.hasPickupMode = hasPickupMode;
	}

	/**
	 * Returns the flag set by setCurrencySuffix, which is false by default.
	 */
	public boolean getCurrencySuffix() {
		return currencySuffix;
	}

}
