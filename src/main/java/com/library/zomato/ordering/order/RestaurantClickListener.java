/*
 * Opens a restaurant from a search result row, passing its id, partner flag and position within
 * its section to the fragment's openRestaurant.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.data.RestaurantSummary;

class RestaurantClickListener implements View.OnClickListener {
    final RestaurantListAdapter adapter;
final RestaurantSummary restaurant;
final int position;

RestaurantClickListener(RestaurantListAdapter adapter, RestaurantSummary restaurant, int position) {
        this.adapter = adapter;
        this.restaurant = restaurant;
        this.position = position;
        }
/* (non-Javadoc)
 * @see android.view.View.OnClickListener#onClick(android.view.View)
 */
@Override
public void onClick(View view) {
    // The restaurant must pass the same test getChildView uses to fill a row, a positive id or
    // partner flag 1. The fragment's current adapter must also have at least one displayed
    // restaurant.
    if (adapter.fragment.restaurantAdapter != null && adapter.fragment.restaurantAdapter.displayedRestaurants != null && adapter.fragment.restaurantAdapter.displayedRestaurants.size() > 0 && ((restaurant != null && restaurant.getId() > 0) || (restaurant != null && restaurant.getPartnerFlag() == 1))) {
        adapter.fragment.openRestaurant(restaurant.getId(), restaurant.getPartnerFlag(), position);
    }
    }
}
