/*
 * A tap on the left mode button runs an empty handler, so it never changes the mode or reloads the
 * list.
 */
package com.library.zomato.ordering.order;

import android.view.View;

/**
 * The left mode button (the chosen mode).
 */
class ModeLeftClickListener implements View.OnClickListener {
    final RestaurantSearchFragment fragment;

    ModeLeftClickListener(RestaurantSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The left button always shows the chosen mode, so a tap on it changes nothing.
    }
}
