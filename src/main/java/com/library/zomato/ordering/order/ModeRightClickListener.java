/*
 * Flips the mode based on the fragment's isPickup flag, then reloads through applyFilters with
 * null.
 */
package com.library.zomato.ordering.order;

import android.view.View;

/**
 * The right mode button: switches between delivery and pickup and reloads the list.
 */
class ModeRightClickListener implements View.OnClickListener {
    final RestaurantSearchFragment fragment;

    ModeRightClickListener(RestaurantSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The mode is set first, so applyFilters(null) runs after the switch has happened.
        fragment.setMode(fragment.isPickup ? "delivery" : "pickup");
        fragment.applyFilters(null);
    }
}
