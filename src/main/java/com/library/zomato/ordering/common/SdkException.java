package com.library.zomato.ordering.common;

/**
 * Exception reported when the SDK is set up with missing values
 * 
 *
 */
public class SdkException extends java.lang.Exception {
	
	/**
	 * Used only as the throwable attached to isValid()'s log entries, never thrown there.
	 */
	public SdkException() {
		super();
	}
	
	public SdkException(String msg) {
		super(msg);
	}
	
}
