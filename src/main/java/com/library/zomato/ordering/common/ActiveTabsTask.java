/*
 * Fetches the consumer's active tabs from the order API on a worker thread and applies them on the
 * main thread. doInBackground stores the parsed TableBundle in the response field, which
 * onPostExecute then reads; on any exception response stays null. With a success status the local
 * tab store is refreshed and the open-order flag and polling service are updated. Whatever the
 * status, the main app's communicator, if set, then receives the tables or an empty list.
 */
package com.library.zomato.ordering.common;

import android.content.Intent;
import android.os.AsyncTask;

import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.data.TableBundle;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.notifications.ZomatoPollingService;
import com.library.zomato.ordering.order.OrderTabManager;
import com.library.zomato.ordering.utils.AppUtils;

import java.util.ArrayList;

/**
 * Cache and return the active tabs in the database
 * 
 *
 */
class ActiveTabsTask extends AsyncTask<Void, Void, Void> {

	TableBundle response;
	final OrderSDK sdk;
	ActiveTabsTask(OrderSDK ordersdk) {
		sdk = ordersdk;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return fetchActiveTabs(params);
	}
	
	protected Void fetchActiveTabs(Void... params) {
		String url = OrderSDK.getInstance().getApi_server() + "order/minttabs.xml?" + 
				AppUtils.getRequestParams(sdk.context);
		AppUtils.log("url", url);
		try {
			// The result comes through ApiCache under the ACTIVE_TABS_COLLECTION key. A failed
			// fetch or a failed cast is only printed, so handleResult then sees a null response.
			response = (TableBundle) ApiCache.getCached(url, "ACTIVE_TABS_COLLECTION", -1);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		handleResult(result);
	}
	
	protected void handleResult(Void result) {
			// Local tabs change only on a success status. Otherwise the stored tabs and
			// CURRENTLY_OPEN_ORDER stay as they were.
			if (sdk.context != null && sdk.preferences != null && response != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("success")) {

			if (response.getTables() != null) {

				AppUtils.log("TabCollection", "Ordering Tabs");
				OrderTabManager tabManager = new OrderTabManager(sdk.context);
				// Old tabs are cleared even when the new list is empty. An empty list sets no flag
				// and starts no polling, so CURRENTLY_OPEN_ORDER keeps its earlier value.
				tabManager.clearTabs();
				if (!response.getTables().isEmpty()) {
					sdk.preferences.edit().putBoolean("CURRENTLY_OPEN_ORDER", true).commit();
					for (ZTab tab : response.getTables()) {
						tabManager.addTab(tab);
						if (tab.getStatus() == OrderSDK.ORDER_STATUS_PENDING) {

						} 
						else if (tab.getStatus() == OrderSDK.ORDER_STATUS_CONFIRMED) {
							
						}
					}
					// The stored open tabs are polled for status changes.
					sdk.context.startService(new Intent(sdk.context, ZomatoPollingService.class).putExtra("type", "ordering_tab_status"));
				}
			} else {
				// Only a success response with null tables resets the open-order flag.
				sdk.preferences.edit().putBoolean("CURRENTLY_OPEN_ORDER", false).commit();
			}



		}
		// Runs outside the success check, so a failed or missing response still reaches the main
		// app as an empty list.
		if(sdk.mainAppCommunicator != null) {
			sdk.mainAppCommunicator.zomatoGetAllActiveTabs(response!=null && response.getTables()!=null? response.getTables() : new ArrayList<ZTab>());
		}
	}

}
