package com.library.zomato.ordering.order;

import android.app.Dialog;
import android.view.View;

/**
 * A tap anywhere on the first-run tip closes it, as its OK does.
 */
class FirstRunRootClickListener implements View.OnClickListener {
    final DeliveryMenuActivity activity;
    final Dialog dialog;

    FirstRunRootClickListener(DeliveryMenuActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
