package com.library.zomato.ordering.order;

import android.view.View;

/**
 * Loads the list again after a failure.
 */
class RetryClickListener implements View.OnClickListener {
    final RestaurantSearchFragment fragment;

    RetryClickListener(RestaurantSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadRestaurants();
    }
}
