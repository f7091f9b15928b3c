/*
 * Decides what tapping the delivery info does: a restaurant whose delivery is both closed and
 * refundable gets the order mode dialog with true passed in, and every other restaurant goes
 * straight to proceedToOrder.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.data.Restaurant;

class DeliveryInfoClickListener implements View.OnClickListener {
    final TabDetailsFragment fragment;
final Restaurant restaurant;

DeliveryInfoClickListener(TabDetailsFragment fragment, Restaurant restaurant) {
        this.fragment = fragment;
        this.restaurant = restaurant;
        }
/* (non-Javadoc)
 * @see android.view.View.OnClickListener#onClick(android.view.View)
 */
@Override
public void onClick(View view) {
    if (restaurant.getDeliveryInfo().isClosed() && restaurant.getDeliveryInfo().isRefundable()) {
        fragment.showOrderModeDialog(true);
    } else {
        fragment.proceedToOrder();
    }
    }
}
