/*
 * Starts SendCodeTask on the thread pool with the typed phone number and the country id as string
 * arguments, but only when the input has a non-blank character.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;

class SendCodeClickListener implements View.OnClickListener {

    final PhoneVerificationFragment fragment;

    SendCodeClickListener(PhoneVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Blankness is tested on the trimmed text, but the untrimmed text is sent; for example, "
        // 98 " is passed on with its spaces.
        if (fragment.phoneNumberInput.getText() != null && fragment.phoneNumberInput.getText().toString().trim().length() > 0)
            new SendCodeTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    fragment.phoneNumberInput.getText().toString(),
                    String.valueOf(fragment.countryId)
            );

    }
}
