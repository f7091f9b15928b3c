/*
 * Closes the discard dialog first and then finishes DeliveryMenuActivity, leaving the menu and its
 * unsent order.
 */
package com.library.zomato.ordering.order;

import android.content.DialogInterface;

/**
 * Discarding the order closes the menu.
 */
class DiscardPositiveListener implements DialogInterface.OnClickListener {
    final DeliveryMenuActivity activity;

    DiscardPositiveListener(DeliveryMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
