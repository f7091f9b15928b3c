/*
 * Passes a tab notification broadcast to the tab details screen. The intent must carry a non-null
 * "tabNotification" extra, and the fragment found under the "TabDetails" tag must exist and be
 * added before handleNotification runs.
 */
package com.library.zomato.ordering.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.library.zomato.ordering.data.ZNotification;
import com.library.zomato.ordering.utils.AppUtils;

class TabNotificationReceiver extends BroadcastReceiver {
    final ZFragmentContainerActivity activity;

    TabNotificationReceiver(ZFragmentContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            AppUtils.log("ZFragmentContainerActivity", "tab broadcast received");
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("tabNotification") && bundle.get("tabNotification") != null) {
                TabDetailsFragment tabFragment = (TabDetailsFragment) activity.getFragmentManager().findFragmentByTag("TabDetails");
                if (tabFragment != null && tabFragment.isAdded()) {
                    // The extra is cast to ZNotification; a wrong type throws ClassCastException,
                    // which the catch below prints and drops.
                    tabFragment.handleNotification((ZNotification) bundle.get("tabNotification"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
