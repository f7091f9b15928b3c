/*
 * Adds the fields of a restaurant search page to AutoSuggestResponse: empty-result text, location,
 * default mode and its index, cuisine ids, a guide banner and a promotion. Strings default to ""
 * and object fields to null. Sections are appended one at a time through addSection.
 */
package com.library.zomato.ordering.data;

/**
 * A page of restaurant search results with the location, modes, banner and popup sent with it.
 */
public class RestaurantListResponse extends AutoSuggestResponse {

	String emptyMessage = "";
	GeoInfo location;
	String defaultMode = "";
	int modeIndex;
	String cuisineIds = "";
	BannersGroup guideBanner;
	AddressDetails promotion;

	public String getEmptyMessage() {
		return emptyMessage;
	}

	public void setEmptyMessage(String emptyMessage) {
		this.emptyMessage = emptyMessage;
	}

	/**
	 * Appends to the sections list inherited from AutoSuggestResponse, in call order and keeping
	 * duplicates. That list must already be non-null when this is called.
	 */
	public void addSection(RestaurantSection section) {
		sections.add(section);
	}

	public GeoInfo getLocation() {
		return location;
	}

	public void setLocation(GeoInfo location) {
		this.location = location;
	}

	public String getDefaultMode() {
		return defaultMode;
	}

	public void setDefaultMode(String defaultMode) {
		this.defaultMode = defaultMode;
	}

	public int getModeIndex() {
		return modeIndex;
	}

	public void setModeIndex(int modeIndex) {
		this.modeIndex = modeIndex;
	}

	public void setCuisineIds(String cuisineIds) {
		this.cuisineIds = cuisineIds;
	}

	public BannersGroup getGuideBanner() {
		return guideBanner;
	}

	public void setGuideBanner(BannersGroup guideBanner) {
		this.guideBanner = guideBanner;
	}

	public AddressDetails getPromotion() {
		return promotion;
	}

	public void setPromotion(AddressDetails promotion) {
		this.promotion = promotion;
	}
}
