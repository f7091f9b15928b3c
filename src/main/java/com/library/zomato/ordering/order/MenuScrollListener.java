/*
 * Each menu page's list gets its own instance that carries the page index, so the activity's
 * onMenuScroll can tell which page scrolled; the scroll-state callback is left empty.
 */
package com.library.zomato.ordering.order;

import android.widget.AbsListView;

/**
 * Passes a page's scrolling on to the activity, which moves the shared header.
 */
class MenuScrollListener implements AbsListView.OnScrollListener {
    final DeliveryMenuActivity activity;
    final int page;

    MenuScrollListener(DeliveryMenuActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.onMenuScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, page);
    }
}
