/*
 * Bound to one home screen, it forwards a notification only when the broadcast extras carry a
 * ZNotification under tabNotification; anything else is ignored.
 */
package com.library.zomato.ordering.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.library.zomato.ordering.data.ZNotification;

/**
 * Passes the tab notifications broadcast as "ZomatoOrder-Tab-Broadcast" to the home screen.
 */
class OrderTabReceiver extends BroadcastReceiver {
    final ZomatoOrderingHome home;

    OrderTabReceiver(ZomatoOrderingHome home) {
        this.home = home;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // instanceof is false for null, so a missing key is skipped as well.
        if (bundle != null && bundle.get("tabNotification") instanceof ZNotification)
            home.handleNotification((ZNotification) bundle.get("tabNotification"));
    }
}
