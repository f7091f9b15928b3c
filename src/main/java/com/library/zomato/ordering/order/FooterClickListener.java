/*
 * A single tap handler that forwards to the fragment's loadNextPage, the same call the end-of-list
 * scroll listener makes.
 */
package com.library.zomato.ordering.order;

import android.view.View;

/**
 * A tap on the list footer (its retry text when offline) asks for the next page again.
 */
class FooterClickListener implements View.OnClickListener {
    final RestaurantSearchFragment fragment;

    FooterClickListener(RestaurantSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadNextPage();
    }
}
