/*
 * Registered on the cart panel so the panel consumes clicks itself. The empty onClick is its
 * entire behaviour.
 */
package com.library.zomato.ordering.order;

import android.view.View;

/**
 * Swallows taps on the open cart panel so they do not reach the menu below it.
 */
class CartContainerClickListener implements View.OnClickListener {
    final DeliveryMenuActivity activity;

    CartContainerClickListener(DeliveryMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
