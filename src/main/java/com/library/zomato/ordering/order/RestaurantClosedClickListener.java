package com.library.zomato.ordering.order;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.library.zomato.ordering.R;

/**
 * Shows a cancelable "sorry" dialog when an item is tapped while the cart is disabled.
 */
class RestaurantClosedClickListener implements View.OnClickListener {
    final MenuSearchAdapter parent;

    RestaurantClosedClickListener(MenuSearchAdapter parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(View view) {
        // The restaurant's open-timing string is the message when it is present and non-blank. A
        // null anywhere along the chain, or blank text, falls back to the generic closed message.
        new AlertDialog.Builder(new ContextThemeWrapper(parent.activity,
                R.style.ZomatoActionBarTheme))
                .setTitle(parent.activity.getResources().
                        getString(R.string.sorry))
                .setMessage(parent.activity.deliveryMenuInfo != null &&
                        parent.activity.deliveryMenuInfo.getRestaurant() != null &&
                        parent.activity.deliveryMenuInfo.getRestaurant().getOpenTimingString() != null &&
                        parent.activity.deliveryMenuInfo.getRestaurant().
                                getOpenTimingString().trim().length() > 0 ?
                        parent.activity.deliveryMenuInfo.getRestaurant().getOpenTimingString() :
                        parent.activity.getResources().
                                getString(R.string.
                                        restaurant_closed_message))
                .setCancelable(true)
                .setPositiveButton(R.string.ok, new NoOpDialogClickListener(this)).show();
    }
}
