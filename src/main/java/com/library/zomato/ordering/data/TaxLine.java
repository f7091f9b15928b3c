/*
 * Describes one tax: id, name, code, a rate as a double and an inclusive flag. No method here
 * applies rate to an amount or reads inclusive, so both only hold what they are given.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class TaxLine implements Serializable {

	int taxId = 0;

	String name = "";

	String code = "";

	double rate = 0d;

	boolean inclusive;

	public int getTaxId() {
		return taxId;
	}

	public void setTaxId(int taxId) {
		this.taxId = taxId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public boolean isInclusive() {
		return inclusive;
	}

	public void setInclusive(boolean inclusive) {
		this.inclusive = inclusive;
	}
}
