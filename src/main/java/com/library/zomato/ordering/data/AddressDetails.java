/*
 * Holds one address split into street, locality, city, state, pincode and landmark. Each is a
 * String that starts empty, so a read before any set returns "" rather than null. Nothing here
 * checks or formats the values, and a setter given null stores null.
 */
package com.library.zomato.ordering.data;

public class AddressDetails {

	String street = "";

	String locality = "";

	String city = "";

	String state = "";

	String pincode = "";

	String landmark = "";

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getLocality() {
		return locality;
	}

	public void setLocality(String locality) {
		this.locality = locality;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPincode() {
		return pincode;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public String getLandmark() {
		return landmark;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}
}
