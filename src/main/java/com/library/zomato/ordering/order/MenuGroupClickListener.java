/*
 * Returning true from onGroupClick consumes every header tap before the list can expand or
 * collapse the group, whatever the group's position.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Menu subsections stay expanded, so a tap on a group header is consumed.
 */
class MenuGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final DeliveryMenuActivity activity;

    MenuGroupClickListener(DeliveryMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
