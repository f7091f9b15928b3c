/*
 * Click handler that forwards the tap to the DeliveryMenuActivity's proceed method and passes no
 * view or other data.
 */
package com.library.zomato.ordering.order;

import android.view.View;

class ProceedClickListener implements View.OnClickListener {
    final DeliveryMenuActivity activity;

    ProceedClickListener(DeliveryMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.proceed();
    }
}
