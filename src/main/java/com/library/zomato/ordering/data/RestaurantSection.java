/*
 * A Serializable group of RestaurantSummary rows, plus an int type that tells sections apart.
 * restaurants starts as an empty list, and setRestaurants replaces the reference rather than
 * copying the list.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A section of restaurants in a search result.
 */
public class RestaurantSection implements Serializable {

	ArrayList<RestaurantSummary> restaurants = new ArrayList<>();
	int type;

	public ArrayList<RestaurantSummary> getRestaurants() {
		return restaurants;
	}

	public void setRestaurants(ArrayList<RestaurantSummary> restaurants) {
		this.restaurants = restaurants;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public RestaurantSection(RestaurantListResponse response) {
	}

}
