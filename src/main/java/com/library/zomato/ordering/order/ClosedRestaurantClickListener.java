/*
 * Shows a cancelable dialog when a dish's add button is tapped while the cart is disabled, telling
 * the user when the restaurant opens.
 */
package com.library.zomato.ordering.order;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.library.zomato.ordering.R;

class ClosedRestaurantClickListener implements View.OnClickListener {
    final DeliveryMenuAdapter adapter;

    ClosedRestaurantClickListener(DeliveryMenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built on the activity wrapped in the ZomatoActionBarTheme style. Its
        // message is the restaurant's open-timing string when the menu info, the restaurant and a
        // non-blank string all exist, and the restaurant_closed_message resource otherwise; a
        // string of only spaces trims to length 0 and takes the fallback.
        new AlertDialog.Builder(new ContextThemeWrapper(adapter.activity, R.style.ZomatoActionBarTheme))
                .setTitle(adapter.activity.getResources().getString(R.string.sorry))
                .setMessage((adapter.activity.deliveryMenuInfo != null && adapter.activity.deliveryMenuInfo.getRestaurant() != null
                        && adapter.activity.deliveryMenuInfo.getRestaurant().getOpenTimingString() != null
                        && adapter.activity.deliveryMenuInfo.getRestaurant().getOpenTimingString().trim().length() > 0)
                        ? adapter.activity.deliveryMenuInfo.getRestaurant().getOpenTimingString()
                        : adapter.activity.getResources().getString(R.string.restaurant_closed_message))
                .setCancelable(true)
                .setPositiveButton(R.string.ok, new ClosedDialogClickListener(this))
                .show();
    }
}
