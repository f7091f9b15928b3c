/*
 * Serializable bean for a delivery place: coordinates, type, id, short and full names, description
 * and source. It also has flags for whether the restaurant delivers there and whether it is the
 * current location.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * A place orders can be delivered to, such as a delivery subzone.
 */
public class DeliveryLocation implements Serializable {

	/**
	 * Coordinates default to 0.0. Nothing here records whether they were ever filled, so an unset
	 * location looks like a real point.
	 */
	double latitude;
	double longitude;
	String type = "";
	int id;
	String name = "";
	String description = "";
	String source = "";
	boolean restaurantDelivers;
	String fullName = "";
	/**
	 * Has a getter but no setter, so it stays false unless code in this package writes the field
	 * or deserialization restores it.
	 */
	boolean currentLocation;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public boolean isRestaurantDelivers() {
		return restaurantDelivers;
	}

	public void setRestaurantDelivers(boolean restaurantDelivers) {
		this.restaurantDelivers = restaurantDelivers;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public boolean isCurrentLocation() {
		return currentLocation;
	}

}
