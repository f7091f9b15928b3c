/*
 * Serializable bean for the subzone and city a search was made for. Ids default to 0 and names to
 * empty strings.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * The delivery subzone and city a restaurant search was made for.
 */
public class GeoInfo implements Serializable {

	String deliverySubzoneName = "";
	int deliverySubzoneId;
	/**
	 * cityName and realCityName are separate fields, and nothing here keeps them equal.
	 */
	String cityName = "";
	String realCityName = "";
	int cityId;

	public String getDeliverySubzoneName() {
		return deliverySubzoneName;
	}

	public void setDeliverySubzoneName(String deliverySubzoneName) {
		this.deliverySubzoneName = deliverySubzoneName;
	}

	public int getDeliverySubzoneId() {
		return deliverySubzoneId;
	}

	public void setDeliverySubzoneId(int deliverySubzoneId) {
		this.deliverySubzoneId = deliverySubzoneId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getRealCityName() {
		return realCityName;
	}

	public void setRealCityName(String realCityName) {
		this.realCityName = realCityName;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

}
