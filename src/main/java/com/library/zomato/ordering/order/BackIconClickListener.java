/*
 * Holds its DeliveryMenuActivity and passes each tap to onBackPressed, so the icon behaves exactly
 * like the activity's back handling.
 */
package com.library.zomato.ordering.order;

import android.view.View;

/**
 * The action bar's back icon does what the back key does.
 */
class BackIconClickListener implements View.OnClickListener {
    final DeliveryMenuActivity activity;

    BackIconClickListener(DeliveryMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
