/*
 * A tap asks the home activity to open its locality search; the cast requires the fragment's
 * activity to be a ZomatoOrderingHome.
 */
package com.library.zomato.ordering.order;

import android.view.View;

/**
 * Opens the locality search to pick a location by hand.
 */
class ManualSelectClickListener implements View.OnClickListener {
    final RestaurantSearchFragment fragment;

    ManualSelectClickListener(RestaurantSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((ZomatoOrderingHome) fragment.activity).openLocalitySearch();
    }
}
