/*
 * Sends analytics events through the host's callback on OrderSDK.
 */
package com.library.zomato.ordering.utils;

import android.content.Context;

import com.library.zomato.ordering.common.OrderSDK;

import java.util.HashMap;

/**
 * Hands the SDK's analytics events to the host app.
 */
public class AnalyticsTracker {

	public static void trackEvent(Context context, String category, String action, String label) {
		// Without a callback the event is dropped. The label goes into the data map under "label".
		if (OrderSDK.getInstance().getMainApplicationCallback() != null) {
			HashMap<String, Object> data = new HashMap<>();
			data.put("label", label);
			OrderSDK.getInstance().getMainApplicationCallback().zomatoTrackEvent(category, action, data);
		}
	}
}
