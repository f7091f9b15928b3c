package com.library.zomato.ordering.common;

/**
 * OrderSDK starts as EXTERNAL, and initializeForExternalApp() sets EXTERNAL again.
 */
public enum ClientType {
	TYPE_SINGLE_RESTAURANT,
	DEFAULT,
	CONSUMER,
	EXTERNAL		//This is for the external users
	;
}
