/*
 * Closes the discard dialog without finishing the activity, so the current order stays as it is.
 */
package com.library.zomato.ordering.order;

import android.content.DialogInterface;

/**
 * Keeps the order and stays on the menu.
 */
class DiscardCancelListener implements DialogInterface.OnClickListener {
    final DeliveryMenuActivity activity;

    DiscardCancelListener(DeliveryMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
