/*
 * Runs the wallet recharge as an AsyncTask on the shared thread pool and reports it to every
 * listener in a static list. onRequestStart is called before the work starts. The HTTP post and
 * the parse run in the background. onRequestFinished is then called with the parsed reply, or with
 * null on any failure. init must run before a recharge, since the background step builds its query
 * string from the stored application context.
 */
package com.library.zomato.ordering.api;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.PaymentResponse;
import com.library.zomato.ordering.utils.AppUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * Runs the SDK's background requests and tells the registered listeners about them.
 */
public class ApiBootstrap {

	public static final int REQUEST_RECHARGE_WALLET = 2100;

	/**
	 * Application context kept by init and read by the background request for the query
	 * parameters.
	 */
	static Context context;
	static final ArrayList<ApiRequestListener> listeners = new ArrayList<>();

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	/**
	 * A listener already in the list is skipped, so each one is told about an event only once.
	 */
	public static void addListener(ApiRequestListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public static void removeListener(ApiRequestListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Recharges a wallet: args carry payment_method_id and recharge_amount. Listeners get request
	 * 2100 with the PaymentResponse.
	 */
	public static void rechargeWallet(Context c, final Bundle args) {
		new AsyncTask<Void, Void, PaymentResponse>() {
			@Override
			protected void onPreExecute() {
				// Walks a copy of the list, so a listener that adds or removes listeners from
				// inside its callback does not disturb the loop.
				for (ApiRequestListener listener : new ArrayList<>(listeners))
					listener.onRequestStart(REQUEST_RECHARGE_WALLET, 0, "", null);
			}

			@Override
			protected PaymentResponse doInBackground(Void... params) {
				try {
					String url = OrderSDK.getInstance().getApi_server() + "order/payments/recharge_wallet.xml?"
							+ AppUtils.getRequestParams(context);
					ArrayList<NameValuePair> form = new ArrayList<>();
					form.add(new BasicNameValuePair("payment_method_id", args.getString("payment_method_id")));
					// Bundle.getDouble gives 0.0 when the key is missing, and the amount is sent
					// as Double's string form, e.g. 250 becomes "250.0".
					form.add(new BasicNameValuePair("recharge_amount", args.getDouble("recharge_amount") + ""));
					return OrderingResponseParser.readPaymentResponse(
							AppUtils.getResponseStream(RequestSender.sendPost(url, form, context)));
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(PaymentResponse response) {
				// isComplete is always 1. When a reply was parsed, status is 1 and isSuccess is
				// true, with the reply's code and message. Otherwise listeners get status 0, code
				// 0, false and an empty message.
				for (ApiRequestListener listener : new ArrayList<>(listeners))
					listener.onRequestFinished(REQUEST_RECHARGE_WALLET, 1, response != null ? 1 : 0, response,
							response != null ? response.getStatusCode() : 0, response != null,
							response != null ? response.getMessage() : "");
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
