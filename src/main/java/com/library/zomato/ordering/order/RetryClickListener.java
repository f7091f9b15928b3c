/*
 * Retry handler shared by two screens. The constructor used sets exactly one of the two fields and
 * leaves the other null. For the menu it hides the empty view and starts a new
 * DeliveryMenuLoadTask on the thread-pool executor. Otherwise it asks the RestaurantSearchFragment
 * to load restaurants again.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;

import com.library.zomato.ordering.R;

/**
 * Loads the list (or the menu) again after a failure.
 */
class RetryClickListener implements View.OnClickListener {
    final RestaurantSearchFragment fragment;
    final DeliveryMenuActivity activity;

    RetryClickListener(RestaurantSearchFragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    /** The menu's retry after a failed load. */
    RetryClickListener(DeliveryMenuActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The activity field decides the branch; with the first constructor it is null, so the
        // fragment path runs.
        if (activity != null) {
            activity.findViewById(R.id.delivery_menu_empty_view).setVisibility(View.GONE);
            new DeliveryMenuLoadTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return;
        }
        fragment.loadRestaurants();
    }
}
