package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Keeps the restaurant sections expanded.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final RestaurantSearchFragment fragment;

    GroupClickListener(RestaurantSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Sections stay expanded: a tap on a section header is consumed.
        return true;
    }
}
