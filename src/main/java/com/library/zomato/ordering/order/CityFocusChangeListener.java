/*
 * Reacts to the city field gaining focus by scheduling CityDropdownRunnable 100 ms later; losing
 * focus, a detached fragment or a finishing activity does nothing.
 */
package com.library.zomato.ordering.order;

import android.os.Handler;
import android.view.View;

class CityFocusChangeListener implements View.OnFocusChangeListener {

    final DominosAddUserAddressFragment fragment;

    CityFocusChangeListener(DominosAddUserAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (fragment.isAdded() && !fragment.activity.isFinishing() && hasFocus) {
            try {
                // new Handler() binds to the calling thread's looper, here the UI thread
                // delivering the focus event.
                Handler handler = new Handler();
                handler.postDelayed(new CityDropdownRunnable(this), 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
