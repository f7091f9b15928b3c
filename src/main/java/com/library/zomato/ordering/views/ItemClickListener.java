/*
 * Callbacks that receive the touched view and its position. Only onItemClick has to be
 * implemented; the other four do nothing unless overridden.
 */
package com.library.zomato.ordering.views;

import android.view.View;

/**
 * Item callbacks of the menu lists and dialogs; each host overrides the ones it uses.
 */
public interface ItemClickListener {

    void onItemClick(View view, int position);

    default void onItemSelected(View view, int position) {
    }

    default void onItemLongClick(View view, int position) {
    }

    default void onItemAdd(View view, int position) {
    }

    default void onItemRemove(View view, int position) {
    }
}
