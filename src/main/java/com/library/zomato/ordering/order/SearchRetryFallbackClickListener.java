/*
 * Click handler for the search's empty state with a network but no usable result; a click reloads
 * the fragment's restaurants.
 */
package com.library.zomato.ordering.order;

import android.view.View;

class SearchRetryFallbackClickListener implements android.view.View.OnClickListener {
    final RestaurantSearchTask task;

    SearchRetryFallbackClickListener(RestaurantSearchTask restaurantsearchtask) {
        task = restaurantsearchtask;
    }

    @Override
    public void onClick(View view) {
        task.host.loadRestaurants();
    }
}
