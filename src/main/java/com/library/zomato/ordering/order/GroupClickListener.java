/*
 * One class serves two roles, and the constructor picks which. Built with the search fragment, it
 * is a group click listener that keeps sections from collapsing. Built with the customisation
 * dialog and a choice group, it is a view click listener that opens that group's selection dialog.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.ExpandableListView;

import com.library.zomato.ordering.data.CartItemGroup;

/**
 * Keeps the restaurant sections expanded; in the customisation dialog, opens a choice group.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener, View.OnClickListener {
    final RestaurantSearchFragment fragment;
    final ItemSelectionDialogFragment itemSelection;
    final CartItemGroup group;

    /**
     * onClick must not be used on an instance from this constructor, because itemSelection stays
     * null.
     */
    GroupClickListener(RestaurantSearchFragment fragment) {
        this.fragment = fragment;
        this.itemSelection = null;
        this.group = null;
    }

    /** A choice group of the customisation dialog: a tap opens the group's selection dialog. */
    GroupClickListener(ItemSelectionDialogFragment itemSelection, CartItemGroup group) {
        this.fragment = null;
        this.itemSelection = itemSelection;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        // The tag lookup stops a second GroupSelectionDialog from opening while one with that tag
        // is already in the fragment manager; the lookup and show use the same tag.
        if (itemSelection.activity.getFragmentManager().findFragmentByTag("GroupSelectionDialog") == null) {
            GroupSelectionDialogFragment.newInstance(group, itemSelection.currency, itemSelection.isCurrencySuffix, itemSelection)
                    .show(itemSelection.activity.getFragmentManager(), "GroupSelectionDialog");
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Sections stay expanded: a tap on a section header is consumed.
        return true;
    }
}
