package com.library.zomato.ordering.common;

import android.os.AsyncTask;

import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.utils.AppUtils;

/**
 * Fetches a single tab and passes it to the main application
 *
 */
class TabInfoTask extends AsyncTask<Void, Void, Void> {

	ZTab tab;
	final OrderSDK sdk;
	String tabId;
	int attempt;
	TabInfoTask(OrderSDK ordersdk, String tabId) {
		sdk = ordersdk;
		this.tabId = tabId;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return fetchTab(params);
	}

	protected Void fetchTab(Void... params) {
		try {
			String url = OrderSDK.getInstance().getApi_server() + "order/tab.xml/" + tabId + "?"
					+ AppUtils.getRequestParams(sdk.context);
			AppUtils.log("url", url);
			// Cached per URL, with 60*60*24 = 86,400 passed as the lifetime.
			tab = (ZTab) ApiCache.getCached(url, "TAB_INFO", 60*60*24);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		handleTab(result);
	}

	protected void handleTab(Void result) {
		// Nothing is reported or retried when no communicator or context is set.
		if(sdk.mainAppCommunicator != null && sdk.context != null) {
			// A missing or blank id starts a new fetch of the same tab, at most three fetches in
			// all.
			if(tab != null && tab.getId() != null && tab.getId().trim().length()>0) {
				sdk.mainAppCommunicator.zomatoGetTab(tab);
			} else if (attempt < 2) {
				TabInfoTask retry = new TabInfoTask(sdk, tabId);
				retry.attempt = attempt + 1;
				retry.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}

}
