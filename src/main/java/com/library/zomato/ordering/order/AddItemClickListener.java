/*
 * Handles a tap on the add button of a dish that has no customisation groups. It animates the
 * button and asks the activity to add the dish; only when that add is accepted does it raise the
 * dish's quantity by one, update the activity and redraw the list.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.data.CartItem;

class AddItemClickListener implements View.OnClickListener {
    final DeliveryMenuAdapter adapter;
    final CartItem item;

    AddItemClickListener(DeliveryMenuAdapter adapter, CartItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.animationHelper.animateClick(v);
        if (adapter.activity.addItemToCart(item, true)) {
            item.setQuantity(item.getQuantity() + 1);
            adapter.activity.updateItemQuantity(item);
            adapter.notifyDataSetChanged();
        }
    }
}
