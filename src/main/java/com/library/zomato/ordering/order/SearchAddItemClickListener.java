/*
 * Add button on a menu search result row: it animates the tapped view, then tries to put the item
 * in the activity's cart and, on success, raises the item's quantity and reports it back to the
 * activity.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.data.CartItem;

class SearchAddItemClickListener implements View.OnClickListener {

    final MenuSearchAdapter adapter;
    final CartItem item;

    SearchAddItemClickListener(MenuSearchAdapter adapter,CartItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The animation plays even when the add is then refused.
        adapter.activity.animationHelper.animateAdd(view);
        // The quantity rises by one only if the activity accepted the item. A refused add leaves
        // the item and the list unchanged.
        if (adapter.activity.addItemToCart(item, true)) {
            item.setQuantity(item.getQuantity() + 1);
            adapter.activity.updateItemQuantity(item);
            // Redraws the rows so the "n in cart" label and the button style follow the new
            // quantity.
            adapter.notifyDataSetChanged();
        }
    }
}
