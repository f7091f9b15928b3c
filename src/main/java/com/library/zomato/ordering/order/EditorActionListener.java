/*
 * Answers every editor action of the search field, whatever its id or key event, by hiding the
 * keyboard through the fragment.
 */
package com.library.zomato.ordering.order;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action key hides the keyboard; typing already searches.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
    final RestaurantSearchFragment fragment;

    EditorActionListener(RestaurantSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        fragment.hideKeyboard();
        // True marks the action as handled.
        return true;
    }
}
