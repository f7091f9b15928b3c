/*
 * The scroll callback fires on every scroll step, so loadNextPage can be called many times while
 * the end stays in view.
 */
package com.library.zomato.ordering.order;

import android.widget.AbsListView;

/**
 * Asks for the next page when the list is scrolled to its end.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final RestaurantSearchFragment fragment;

    ListScrollListener(RestaurantSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list never triggers. With first visible 10, 5 visible and 15 in total, 10 + 5
        // >= 15 asks for the next page.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount)
            fragment.loadNextPage();
    }
}
