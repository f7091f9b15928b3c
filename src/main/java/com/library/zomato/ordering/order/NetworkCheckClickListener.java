/*
 * Click handler bound to a PhoneVerificationFragment that asks AppUtils.isNetworkAvailable whether
 * the fragment's activity currently has a network connection.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.utils.AppUtils;

class NetworkCheckClickListener implements View.OnClickListener {

    final PhoneVerificationFragment fragment;

    NetworkCheckClickListener(PhoneVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isNetworkAvailable(fragment.activity)) {
            // no action is taken when offline
        }
    }
}
