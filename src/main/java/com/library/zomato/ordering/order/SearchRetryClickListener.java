/*
 * Click handler for the search's no-network empty state; a click makes the task's fragment load
 * restaurants again.
 */
package com.library.zomato.ordering.order;

import android.view.View;

class SearchRetryClickListener implements android.view.View.OnClickListener {
    final RestaurantSearchTask task;

    SearchRetryClickListener(RestaurantSearchTask restaurantsearchtask) {
        task = restaurantsearchtask;
    }

    @Override
    public void onClick(View view) {
        task.host.loadRestaurants();
    }
}
