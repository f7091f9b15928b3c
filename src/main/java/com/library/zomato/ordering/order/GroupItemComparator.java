/*
 * Orders cart items by ascending price; Double.compare makes equal prices tie and sorts NaN after
 * every number.
 */
package com.library.zomato.ordering.order;

import com.library.zomato.ordering.data.CartItem;

import java.util.Comparator;

/**
 * Cheapest choice first, for filling a group up to its minimum.
 */
class GroupItemComparator implements Comparator<CartItem> {
    final ItemSelectionDialogFragment fragment;

    GroupItemComparator(ItemSelectionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(CartItem a, CartItem b) {
        // For prices 120.0 and 80.0 this returns a positive number, so the 80.0 item comes first.
        return Double.compare(a.getPrice(), b.getPrice());
    }
}
