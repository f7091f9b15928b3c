/*
 * Builds a NotificationHelper for the receiving context on every broadcast and passes it the id;
 * it does nothing else.
 */
package com.library.zomato.ordering.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Cancels the notification whose id the alarm's intent carries under "type".
 */
public class NotificationCancelBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// An intent without the extra yields 0, so notification id 0 is the one cancelled.
		new NotificationHelper(context).cancelNotification(intent.getIntExtra("type", 0));
	}
}
