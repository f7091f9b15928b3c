/*
 * Click listener for one cart row's minus or plus button; CartAdapter creates it with that row's
 * line.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.data.OrderItem;

/**
 * Changes a cart line by one: op 1 adds, op 0 removes (a line reaching 0 leaves the cart). The
 * dish's count on the menu follows.
 */
class CartLineClickListener implements View.OnClickListener {
    final CartAdapter adapter;
    final OrderItem line;
    final int op;

    CartLineClickListener(CartAdapter adapter, OrderItem line, int op) {
        this.adapter = adapter;
        this.line = line;
        this.op = op;
    }

    @Override
    public void onClick(View v) {
        DeliveryMenuActivity activity = adapter.activity;
        // Order matters: the line changes first, then the dish's count on the menu, then the
        // totals. Only after that are both lists told to redraw from the updated data.
        activity.updateExistingItem(line, op, new OrderItem(), 1, true);
        activity.updateCategoryQuantity(line, op);
        activity.updateCartTotals();
        activity.cartExpandableAdapter.notifyDataSetChanged();
        activity.searchAdapter.notifyDataSetChanged();
    }
}
