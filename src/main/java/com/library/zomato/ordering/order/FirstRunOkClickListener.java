/*
 * Holds the dialog of a first-run tip and dismisses it on a tap, whether it was built for the
 * search fragment or for the menu activity.
 */
package com.library.zomato.ordering.order;

import android.app.Dialog;
import android.view.View;

/**
 * The first-run tip's OK button closes it.
 */
class FirstRunOkClickListener implements View.OnClickListener {
    final RestaurantSearchFragment fragment;
    final Dialog dialog;

    FirstRunOkClickListener(RestaurantSearchFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /** The menu's first-run cart tip. */
    FirstRunOkClickListener(DeliveryMenuActivity activity, Dialog dialog) {
        // Delegates with a null fragment; onClick reads only the dialog, so the null is never
        // dereferenced.
        this((RestaurantSearchFragment) null, dialog);
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
