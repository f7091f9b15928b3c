/*
 * Describes one extra charge on an order: a numeric code, a name, a display label, an amount as a
 * double and a taxable flag. Nothing here computes tax from the amount; the flag only records
 * whether the charge is taxable.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class ChargeInfo implements Serializable {

	int code;

	String name = "";

	double amount;

	boolean taxable;

	String label = "";

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public boolean isTaxable() {
		return taxable;
	}

	public void setTaxable(boolean taxable) {
		this.taxable = taxable;
	}
}
