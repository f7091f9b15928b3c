/*
 * On a tap, hands the home activity the fragment's subzone id as a string and its current filters;
 * the cast requires the fragment's activity to be a ZomatoOrderingHome.
 */
package com.library.zomato.ordering.order;

import android.view.View;

/**
 * Opens the filter screen for the list's locality and current filters.
 */
class FiltersClickListener implements View.OnClickListener {
    final RestaurantSearchFragment fragment;

    FiltersClickListener(RestaurantSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((ZomatoOrderingHome) fragment.activity).showSearchFilters(String.valueOf(fragment.subzoneId), fragment.filters);
    }
}
