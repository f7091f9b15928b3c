/*
 * Opens the soft keyboard for the fragment's phone input with SHOW_FORCED, which keeps it open
 * until it is hidden explicitly, unlike the SHOW_IMPLICIT request in FetchPrerequisitesTask.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final PhoneVerificationFragment fragment;

    ShowKeyboardRunnable(PhoneVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(fragment.phoneNumberInput, InputMethodManager.SHOW_FORCED);
    }
}
