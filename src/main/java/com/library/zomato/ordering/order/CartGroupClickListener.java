/*
 * Returning true from onGroupClick tells ExpandableListView the click is handled, so its default
 * expand or collapse never runs.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Cart groups stay expanded, so a tap on a group header is consumed.
 */
class CartGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final DeliveryMenuActivity activity;

    CartGroupClickListener(DeliveryMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
