/*
 * Shows a cancelable alert, themed through a ContextThemeWrapper around the adapter's activity,
 * whose message comes from the restaurant data held by that activity.
 */
package com.library.zomato.ordering.order;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.library.zomato.ordering.R;

class RestaurantClosedClickListener implements View.OnClickListener {
    final MenuSearchAdapter adapter;

    RestaurantClosedClickListener(MenuSearchAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(new ContextThemeWrapper(adapter.activity,
                R.style.ZomatoActionBarTheme))
                .setTitle(adapter.activity.getResources().
                        getString(R.string.sorry))
                .setMessage(adapter.activity.deliveryMenuInfo != null &&
                        adapter.activity.deliveryMenuInfo.getRestaurant() != null &&
                        adapter.activity.deliveryMenuInfo.getRestaurant().getOpenTimingString() != null &&
                        adapter.activity.deliveryMenuInfo.getRestaurant().
                                getOpenTimingString().trim().length() > 0 ?
                        adapter.activity.deliveryMenuInfo.getRestaurant().getOpenTimingString() :
                        adapter.activity.getResources().
                                getString(R.string.
                                        restaurant_closed_message))
                .setCancelable(true)
                .setPositiveButton(R.string.ok, new NoOpDialogClickListener(this)).show();
    }
}
