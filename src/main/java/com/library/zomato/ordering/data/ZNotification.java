/*
 * A Serializable value object for one notification: tab type, type, restaurant id, deep link, two
 * int statuses, action text, a message flag, summary text, an image URL and a group id. Most
 * Strings start as "". imageUrl and groupId have no initialiser and no setter here, so they read
 * null on an object built with new.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * An ordering notification: the tab it is about, its deep link and what it shows.
 */
public class ZNotification implements Serializable {

	String tabType = "";
	String type = "";
	/**
	 * resId is held as a String, not an int, so no parsing happens when it is read.
	 */
	String resId = "";
	String deepLinkUri = "";
	/**
	 * status and deliveryStatus are bare ints that default to 0.
	 */
	int status;
	int deliveryStatus;
	String action = "";
	boolean hasMessage;
	String summary = "";
	String imageUrl;
	String groupId;

	public String getTabType() {
		return tabType;
	}

	public void setTabType(String tabType) {
		this.tabType = tabType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getDeepLinkUri() {
		return deepLinkUri;
	}

	public void setDeepLinkUri(String deepLinkUri) {
		this.deepLinkUri = deepLinkUri;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDeliveryStatus() {
		return deliveryStatus;
	}

	public void setDeliveryStatus(int deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public boolean isHasMessage() {
		return hasMessage;
	}

	public void setHasMessage(boolean hasMessage) {
		this.hasMessage = hasMessage;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getGroupId() {
		return groupId;
	}

}
