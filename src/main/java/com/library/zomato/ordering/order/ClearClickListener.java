package com.library.zomato.ordering.order;

import android.view.View;

/**
 * Clears the typed search; the search watcher then shows the list again.
 */
class ClearClickListener implements View.OnClickListener {
    final RestaurantSearchFragment fragment;

    ClearClickListener(RestaurantSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.searchEditText.setText("");
    }
}
