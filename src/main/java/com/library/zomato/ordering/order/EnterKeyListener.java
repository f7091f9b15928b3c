/*
 * Treats the keyboard's Done action as a tap on the submit button, so the same validation runs;
 * returning true consumes Done, while other actions return false and get default handling.
 */
package com.library.zomato.ordering.order;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EnterKeyListener implements TextView.OnEditorActionListener {

    final DominosAddUserAddressFragment fragment;

    EnterKeyListener(DominosAddUserAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.submitButton.performClick();
            return true;
        }
        return false;
    }
}
