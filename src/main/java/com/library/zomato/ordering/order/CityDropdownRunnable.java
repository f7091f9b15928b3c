/*
 * Runs after the city field gains focus: it shows the city dropdown, then toggles the soft
 * keyboard so the keyboard appears alongside the list.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class CityDropdownRunnable implements Runnable {

    final CityFocusChangeListener cityFocusChangeListener;

    CityDropdownRunnable(CityFocusChangeListener cityFocusChangeListener) {
        this.cityFocusChangeListener = cityFocusChangeListener;
    }

    @Override
    public void run() {
        cityFocusChangeListener.fragment.cityInput.showDropDown();
        InputMethodManager manager
                = (InputMethodManager) cityFocusChangeListener.fragment.activity.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so a keyboard already on screen would be
        // hidden rather than kept.
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
