package com.library.zomato.ordering.order;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the first-run cart tip.
 */
class FirstRunOkClickListener implements View.OnClickListener {
    final DeliveryMenuActivity activity;
    final Dialog dialog;

    FirstRunOkClickListener(DeliveryMenuActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
