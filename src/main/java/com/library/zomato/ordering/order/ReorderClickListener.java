/*
 * Button handler that starts the delivery menu with the dialog's own arguments, then dismisses the
 * dialog.
 */
package com.library.zomato.ordering.order;

import android.view.View;

/**
 * "Order again": the same restaurant's menu, with the same address and payment methods.
 */
class ReorderClickListener implements View.OnClickListener {

    final OrderChangedDialogFragment fragment;

    ReorderClickListener(OrderChangedDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Cleared before dismiss(), which comes last, so the flag is already false when the dialog
        // closes.
        fragment.finishOnDismiss = false;
        fragment.startDeliveryMenu(fragment.getArguments());
        fragment.dismiss();
    }
}
