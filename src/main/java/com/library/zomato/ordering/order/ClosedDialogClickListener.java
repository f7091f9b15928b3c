/*
 * Acts as the OK-button listener of the closed-restaurant dialog; its click body is empty, so
 * pressing OK only dismisses the dialog.
 */
package com.library.zomato.ordering.order;

import android.content.DialogInterface;

class ClosedDialogClickListener implements DialogInterface.OnClickListener {
    final ClosedRestaurantClickListener owner;

    ClosedDialogClickListener(ClosedRestaurantClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
