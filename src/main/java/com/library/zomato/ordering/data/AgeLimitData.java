/*
 * Serializable holder for a restaurant's minimum age and the texts shown when asking for it and
 * after a valid or invalid answer.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * The age check a restaurant asks for before an order.
 */
public class AgeLimitData implements Serializable {

	/**
	 * 0 until set. Nothing here checks that the value is positive.
	 */
	int ageLimit;
	/**
	 * The texts default to empty strings, so they can be shown before the server fills them.
	 */
	String instructionText = "";
	String invalidText = "";
	String validText = "";

	public int getAgeLimit() {
		return ageLimit;
	}

	public void setAgeLimit(int ageLimit) {
		this.ageLimit = ageLimit;
	}

	public String getInstructionText() {
		return instructionText;
	}

	public void setInstructionText(String instructionText) {
		this.instructionText = instructionText;
	}

	public String getInvalidText() {
		return invalidText;
	}

	public void setInvalidText(String invalidText) {
		this.invalidText = invalidText;
	}

	public String getValidText() {
		return validText;
	}

	public void setValidText(String validText) {
		this.validText = validText;
	}

}
