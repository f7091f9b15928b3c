/*
 * Serializable bean for one saved delivery address. It holds the address text, alias, delivery
 * subzone, pincode and special instructions, plus two location flags and a selection flag for
 * lists.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * A saved delivery address of the user.
 */
public class Address2 implements Serializable {

	/**
	 * Defaults to 0 until set. No setter here validates its input.
	 */
	int id;
	/**
	 * String fields start empty rather than null, so a fresh address can be shown or compared
	 * without null checks.
	 */
	String address = "";
	String alias = "";
	int deliverySubzoneId;
	String deliverySubzoneName = "";
	String pincode = "";
	String specialInstructions = "";
	boolean deliveryLocationForRestaurant;
	boolean useExactLocation;
	/**
	 * Selection lives on each object. Selecting one address does not clear the flag on others, so
	 * callers must do that themselves.
	 */
	boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getDeliverySubzoneId() {
		return deliverySubzoneId;
	}

	public void setDeliverySubzoneId(int deliverySubzoneId) {
		this.deliverySubzoneId = deliverySubzoneId;
	}

	public String getDeliverySubzoneName() {
		return deliverySubzoneName;
	}

	public void setDeliverySubzoneName(String deliverySubzoneName) {
		this.deliverySubzoneName = deliverySubzoneName;
	}

	public String getPincode() {
		return pincode;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public String getSpecialInstructions() {
		return specialInstructions;
	}

	public void setSpecialInstructions(String specialInstructions) {
		this.specialInstructions = specialInstructions;
	}

	public boolean isDeliveryLocationForRestaurant() {
		return deliveryLocationForRestaurant;
	}

	public void setDeliveryLocationForRestaurant(boolean deliveryLocationForRestaurant) {
		this.deliveryLocationForRestaurant = deliveryLocationForRestaurant;
	}

	public boolean isUseExactLocation() {
		return useExactLocation;
	}

	public void setUseExactLocation(boolean useExactLocation) {
		this.useExactLocation = useExactLocation;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
