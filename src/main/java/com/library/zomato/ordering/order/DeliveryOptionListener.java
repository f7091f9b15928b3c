/*
 * Records delivery as the chosen order mode when its dialog option is tapped: the dialog is
 * dismissed, the fragment's deliveryMode becomes "delivery", and ordering continues through
 * proceedToOrder only when proceed is true.
 */
package com.library.zomato.ordering.order;

import android.content.DialogInterface;

class DeliveryOptionListener implements DialogInterface.OnClickListener {
    final TabDetailsFragment fragment;
final boolean proceed;

DeliveryOptionListener(TabDetailsFragment fragment, boolean proceed) {
        this.fragment = fragment;
        this.proceed = proceed;
        }
/* (non-Javadoc)
 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
 */
@Override
public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    fragment.deliveryMode = "delivery";
    if (proceed) {
        fragment.proceedToOrder();
    }
    }
}
