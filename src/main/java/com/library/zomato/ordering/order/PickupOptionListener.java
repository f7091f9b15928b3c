/*
 * Records pickup as the chosen order mode: the dialog is dismissed, the fragment's deliveryMode
 * becomes "pickup", and proceedToOrder runs only when this listener was built with proceed true.
 */
package com.library.zomato.ordering.order;

import android.content.DialogInterface;

class PickupOptionListener implements DialogInterface.OnClickListener {
    final TabDetailsFragment fragment;
final boolean proceed;

PickupOptionListener(TabDetailsFragment fragment, boolean proceed) {
        this.fragment = fragment;
        this.proceed = proceed;
        }

/* (non-Javadoc)
 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
 */
@Override
public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    fragment.deliveryMode = "pickup";
    if (proceed) {
        fragment.proceedToOrder();
    }
    }
}
