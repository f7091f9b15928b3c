/*
 * Sleeps five seconds on a worker thread. OrderSDK.getAndroidLocation clears running on the
 * previous task before starting a new one, and onFinished returns early when running is false.
 */
package com.library.zomato.ordering.common;

import android.os.AsyncTask;

/**
 * Waits five seconds in the background; does nothing afterwards.
 */
class DelayedTask extends AsyncTask<Void, Void, Void> {

	final OrderSDK sdk;
	boolean running = true;
	DelayedTask(OrderSDK ordersdk) {
		sdk = ordersdk;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return waitFiveSeconds(params);
	}
	
	protected Void waitFiveSeconds(Void... params) {
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		onFinished(result);
	}
	
	protected void onFinished(Void result) {
		if(!running) return;
	}

}
