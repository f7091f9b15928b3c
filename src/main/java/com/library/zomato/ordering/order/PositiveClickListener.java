/*
 * Button handler that calls goToHome on the OrderChangedDialogFragment and then dismisses that
 * dialog, in that order.
 */
package com.library.zomato.ordering.order;

import android.view.View;

/**
 * "Choose another restaurant": back to the ordering home, without this one.
 */
class PositiveClickListener implements View.OnClickListener {

    final OrderChangedDialogFragment fragment;

    PositiveClickListener(OrderChangedDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goToHome();
        fragment.dismiss();
    }
}
