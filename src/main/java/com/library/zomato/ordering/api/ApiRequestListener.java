/*
 * Callback pair that ApiBootstrap calls before and after each background request, passing the
 * request id, e.g. REQUEST_RECHARGE_WALLET, and the outcome.
 */
package com.library.zomato.ordering.api;

/**
 * Told when a request made through ApiBootstrap starts and when it has finished.
 */
public interface ApiRequestListener {

	void onRequestStart(int requestId, int status, String message, Object response);

	void onRequestFinished(int requestId, int isComplete, int status, Object response, int responseStatus,
			boolean isSuccess, String message);
}
