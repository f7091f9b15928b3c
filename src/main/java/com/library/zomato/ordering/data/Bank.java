/*
 * Serializable bean for a bank in the net banking list, with its id, code, display name, image URL
 * and two integer flags.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * A bank offered for net banking.
 */
public class Bank implements Serializable {

	int bankId;
	String bankCode = "";
	String bankName = "";
	/**
	 * status and featured are plain ints that default to 0. Nothing here limits their range.
	 */
	int status;
	int featured;
	String imgUrl = "";

	public int getBankId() {
		return bankId;
	}

	public void setBankId(int bankId) {
		this.bankId = bankId;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getFeatured() {
		return featured;
	}

	public void setFeatured(int featured) {
		this.featured = featured;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

}
