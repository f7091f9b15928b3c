/*
 * Makes a tap anywhere on a customisable dish row act like a tap on its add button, by calling
 * performClick() on that button so its own listener runs.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.TextView;

class ForwardClickListener implements View.OnClickListener {
    final DeliveryMenuAdapter adapter;
    final TextView view;

    ForwardClickListener(DeliveryMenuAdapter adapter, TextView view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.performClick();
    }
}
