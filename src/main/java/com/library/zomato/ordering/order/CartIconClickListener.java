/*
 * Holds the DeliveryMenuActivity and calls its viewCart on every tap; nothing is checked first, so
 * an empty cart opens as well.
 */
package com.library.zomato.ordering.order;

import android.view.View;

/**
 * The cart icon on the bottom bar opens the full cart.
 */
class CartIconClickListener implements View.OnClickListener {
    final DeliveryMenuActivity activity;

    CartIconClickListener(DeliveryMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewCart();
    }
}
