/*
 * Serializable holder for one banner's title, subtitle and image URL, each starting as an empty
 * string.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * A banner: title, subtitle and image.
 */
public class BannersGroup implements Serializable {

	String title = "";
	String subtitle = "";
	String imageUrl = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
