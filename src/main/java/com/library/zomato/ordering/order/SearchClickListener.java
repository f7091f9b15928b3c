/*
 * Tap handler for the restaurant search field; it makes the fragment's text cursor visible and
 * changes nothing else.
 */
package com.library.zomato.ordering.order;

import android.view.View;

/**
 * A tap on the search field shows its cursor.
 */
class SearchClickListener implements View.OnClickListener {
    final RestaurantSearchFragment fragment;

    SearchClickListener(RestaurantSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.searchEditText.setCursorVisible(true);
    }
}
