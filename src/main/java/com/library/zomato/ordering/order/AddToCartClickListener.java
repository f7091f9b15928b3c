/*
 * A click handler that holds the dialog and one CartItem.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.data.CartItem;

/**
 * Adds the customised dish (the dialog's copy) to the cart for the menu's item.
 */
class AddToCartClickListener implements View.OnClickListener {
    final ItemSelectionDialogFragment fragment;
    final CartItem item;

    AddToCartClickListener(ItemSelectionDialogFragment fragment, CartItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // item is fixed at construction, but selectedItem is read at click time, so the dialog's
        // current selection is the one used.
        fragment.addToCart(item, fragment.selectedItem);
    }
}
