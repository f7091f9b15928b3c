/*
 * Forwards an event's category, action and label, with its context, to
 * AnalyticsTracker.trackEvent, as EventTracker does.
 */
package com.library.zomato.ordering.utils;

import android.content.Context;

public class TrackingUtils {

	public static void trackEvent(Context context, String category, String action, String label) {
		AnalyticsTracker.trackEvent(context, category, action, label);
	}
}
