/*
 * Listener for the closed-restaurant dialog's OK button; it does nothing, leaving the button's
 * default dismissal to close the dialog.
 */
package com.library.zomato.ordering.order;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final RestaurantClosedClickListener parent;

    NoOpDialogClickListener(RestaurantClosedClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // No op
    }
}
