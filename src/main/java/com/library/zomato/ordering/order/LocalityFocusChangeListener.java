/*
 * When the locality field gains focus in an attached fragment, shows its dropdown immediately,
 * without the delayed runnable the city field uses.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class LocalityFocusChangeListener implements View.OnFocusChangeListener {

    final DominosAddUserAddressFragment fragment;

    LocalityFocusChangeListener(DominosAddUserAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (fragment.isAdded() && !fragment.activity.isFinishing() && hasFocus) {
            fragment.localityInput.showDropDown();
            InputMethodManager manager
                    = (InputMethodManager) fragment.activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Toggling flips the keyboard's current state: it opens the keyboard if hidden but
            // hides one already showing.
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}
