/*
 * Holds the dialog of a first-run tip and dismisses it when its root is tapped, whether it was
 * built for the search fragment or for the menu activity.
 */
package com.library.zomato.ordering.order;

import android.app.Dialog;
import android.view.View;

/**
 * A tap anywhere on the first-run tip closes it.
 */
class FirstRunRootClickListener implements View.OnClickListener {
    final RestaurantSearchFragment fragment;
    final Dialog dialog;

    FirstRunRootClickListener(RestaurantSearchFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /** The menu's first-run cart tip. */
    FirstRunRootClickListener(DeliveryMenuActivity activity, Dialog dialog) {
        // Delegates with a null fragment; onClick reads only the dialog, so the null is never
        // dereferenced.
        this((RestaurantSearchFragment) null, dialog);
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
