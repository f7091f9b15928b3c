/*
 * Carries out one polling pass on the service's background looper for each start of
 * ZomatoPollingService. For the ordering_tab_status type it sends the stored active tab ids to the
 * server and compares each returned tab with its stored status. For each change it updates
 * storage, may show or cancel the delivery notification, and broadcasts the change locally. It
 * also adjusts the service's pollIntervalSeconds and decides whether to schedule another poll.
 * After every message the service is stopped, so further passes depend on the alarms it set.
 */
package com.library.zomato.ordering.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.OrderingStatus;
import com.library.zomato.ordering.data.ZNotification;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.order.OrderTabManager;
import com.library.zomato.ordering.utils.AppUtils;

import java.util.ArrayList;

final class PollingHandler extends Handler {

	final ZomatoPollingService service;

	public PollingHandler(ZomatoPollingService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {

		Bundle extrasBundle = msg.getData();
		String type = "";
		int messageType;

		// Message.getData lazily creates a bundle, so a sticky restart with no intent arrives here
		// with an empty bundle, matches no type and only stops the service.
		if (extrasBundle != null) {

			if (extrasBundle.containsKey("type")) {
				type = extrasBundle.getString("type");
			}

			if (extrasBundle.containsKey("message_type")) {
				messageType = extrasBundle.getInt("message_type");
			}

			if (type.equalsIgnoreCase("ordering_tab_status"))
			{

				ZNotification zNotification;

				OrderTabManager orderTabManager = new OrderTabManager(service.getApplicationContext());

				// The ids are stored on the service as well as used for this request.
				service.tabIds = orderTabManager.getActiveTabIds();
				AppUtils.log("Polling", "TEST ORDERING POLLING");
				String tabIdsString = "";

				for (String id : service.tabIds) {
					AppUtils.log("Polling", id + "");
					// Joins the ids with commas, for example 12 and 15 give "12,15"; with no
					// stored ids the string stays empty and no request is made.
					tabIdsString = tabIdsString.isEmpty() ? id : tabIdsString + ',' + id;
				}

				if (tabIdsString != null && !tabIdsString.equals("")) {

					try {
						// Get the ordering status using this API with tab_ids
						String url = OrderSDK.getInstance().getApi_server() + "order/status.xml?tab_ids="
								+ tabIdsString;

						AppUtils.log("Polling", url);

						//overall response with polling frequency
						OrderingStatus orderingStatus = (OrderingStatus) ApiCache.fetch(url, "ordering_tab_status", -1);

						if (orderingStatus != null) {

							ArrayList<ZTab> orderTabs = orderingStatus.getTabs();

							// A zero frequency in the reply keeps the current interval.
							if (orderingStatus.getPollingFrequency() != 0) {
								service.pollIntervalSeconds = orderingStatus.getPollingFrequency();
							}
							AppUtils.log("polling_freq", " " + service.pollIntervalSeconds);

							boolean hasActiveTab = false;

							boolean hasPlacedTab = false;

							// Handle the API response and store the tabs
							if (orderTabs != null && orderTabs.size() > 0) {

								for (ZTab orderTab : orderTabs) {
									AppUtils.log("Polling", orderTab.getId() + ": " + orderTab.getStatus());

									// a stored tab whose status or delivery status changed
									int statusFromDb = orderTabManager.getTabStatus(orderTab.getId());
									
									 // A positive stored status marks a tab that is already known
									 // locally, and only then is a change in status or delivery
									 // status reported.
									 if (statusFromDb > 0
											&& (orderTab.getStatus() != statusFromDb || orderTab.getDeliveryStatus() != orderTabManager
											        .getTabDeliveryStatus(orderTab.getId()))) {
										//flag that an active tab is present
										hasActiveTab = true;

										//have to propagate status/del status
										zNotification = new ZNotification();
										zNotification.setTabType("delivery");
										zNotification.setDeepLinkUri("zomato://delivery/" + orderTab.getId());
										zNotification.setStatus(orderTab.getStatus());
										zNotification.setDeliveryStatus(orderTab.getDeliveryStatus());

										if (orderTab.getStatus() == OrderSDK.ORDER_STATUS_REJECTED
												|| orderTab.getStatus() == OrderSDK.ORDER_STATUS_TIMED_OUT) {
											zNotification.setAction("DELIVERY_ORDER_DECLINED");
										}

                                        AppUtils.updateTab(orderTab,service.getApplicationContext(), false);
										// Kept replies of this tab still hold its old status.
										ApiCache.clear();

										// Storage is updated before the broadcast below, so the
										// next poll compares against the new values.
										orderTabManager.updateTabStatus(orderTab.getId(), orderTab.getStatus());
										orderTabManager.updateTabDeliveryStatus(orderTab.getId(), orderTab.getDeliveryStatus());

										if (orderTab != null && orderTab.getDeliveryMessage() != null && orderTab.getDeliveryMessage().length() > 0) {
											zNotification.setHasMessage(true);
											zNotification.setSummary(orderTab.getDeliveryMessage());

											//only when the current time is before the delivery time
											NotificationHelper notificationHelper = new NotificationHelper(service.getApplicationContext());

											// The delivery timestamp is in seconds, hence the
											// factor 1000; a notification is shown only while that
											// time still lies ahead.
											if (orderTab.getDeliveryTimestamp() != 0
													&& orderTab.getDeliveryTimestamp() * 1000L > System.currentTimeMillis()) {
												//Display the notification 
												notificationHelper.show(zNotification);
											}
										} else {
											NotificationHelper notificationHelper = new NotificationHelper(service.getApplicationContext());
											// Without a delivery message, any notification already
											// posted under id 300 is removed.
											notificationHelper.cancelNotification(300);
										}

										// Open screens (order details, ordering home) follow the change.
										LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(
												new Intent(OrderSDK.getOrderTabBroadcastIntentFilter())
														.putExtra(OrderSDK.getOrderTabBroadcastNotificationKey(), zNotification));

									}

									else if (orderTab.getStatus() == OrderSDK.ORDER_STATUS_REJECTED
											|| orderTab.getStatus() == OrderSDK.ORDER_STATUS_TIMED_OUT
											|| orderTab.getStatus() == OrderSDK.ORDER_STATUS_DELIVERED) {
										//delete tab
										orderTabManager.deleteTab(orderTab.getId());

									} else if (orderTab.getStatus() == OrderSDK.ORDER_STATUS_CONFIRMED
											&& orderTab.getDeliveryStatus() == OrderSDK.ORDER_DELIVERY_STATUS_ENROUTE) {
										// not counted as active
									} else {
										// Tabs that neither changed nor ended, and are not
										// confirmed and en route, count as active.
										hasActiveTab = true;
									}

									// POLLING FREQ CHANGES
									if (service.pollIntervalSeconds != 5
											&& orderTab.getStatus() == OrderSDK.ORDER_STATUS_CONFIRMED) {
										// Once a tab is confirmed the interval becomes 600
										// seconds, unless it is already 5 seconds.
										service.pollIntervalSeconds = 600;
									}

									if (orderTab.getStatus() == OrderSDK.ORDER_STATUS_PENDING) {
										hasPlacedTab = true;
									}

								}

								// reset the polling interval
								if (hasPlacedTab && service.pollIntervalSeconds > 60) {
									// A pending tab overrides the slow interval. For example, 20
									// seconds with one confirmed and one pending tab becomes 600
									// in the loop and then 5 here, whichever tab comes first.
									service.pollIntervalSeconds = 5;
								}

								// Polling continues only if some tab counted as active and the
								// server allows it; otherwise no alarm is set and the chain ends.
								if (hasActiveTab && orderingStatus.isContinuePolling()) {
									service.scheduleNextPoll(type);
								}
							}
						}

						else if (!AppUtils.isNetworkAvailable(service.getApplicationContext())) {
							// no response, retry later
							service.scheduleDelayedPoll(type);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			AppUtils.log("Polling", "TEST ORDERING POLLING 2");
		}
		// Runs for every message, including those that did no work; a poll scheduled above starts
		// the service again when its alarm fires.
		service.stopSelf();
	}

}
