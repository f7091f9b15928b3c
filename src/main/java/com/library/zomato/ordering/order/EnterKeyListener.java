package com.library.zomato.ordering.order;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EnterKeyListener implements TextView.OnEditorActionListener {

    final DominosAddUserAddressFragment parent;

    EnterKeyListener(DominosAddUserAddressFragment parent) {
        this.parent = parent;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action submits, and it does so by clicking the submit button, so the same
        // validation runs. Other actions return false and keep the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            parent.submitButton.performClick();
            return true;
        }
        return false;
    }
}
