/*
 * Forwards a click on one view to the stored TextView, so tapping either one runs that TextView's
 * click handler.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.TextView;

class PerformClickListener implements View.OnClickListener {

    final MenuSearchAdapter adapter;
    final TextView textView;

    PerformClickListener(MenuSearchAdapter adapter, TextView textView) {
        this.adapter = adapter;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        textView.performClick();
    }
}
