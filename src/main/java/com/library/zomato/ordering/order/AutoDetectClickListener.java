/*
 * Holds the RestaurantSearchFragment it serves and uses that fragment's orderSdk and
 * loadRestaurants. The location request is made before the reload starts.
 */
package com.library.zomato.ordering.order;

import android.view.View;

/**
 * Asks the device for its location, then loads the list again.
 */
class AutoDetectClickListener implements View.OnClickListener {
    final RestaurantSearchFragment fragment;

    AutoDetectClickListener(RestaurantSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.orderSdk.getAndroidLocation();
        fragment.loadRestaurants();
    }
}
