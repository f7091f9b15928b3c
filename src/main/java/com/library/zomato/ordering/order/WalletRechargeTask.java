package com.library.zomato.ordering.order;

import android.os.AsyncTask;

import com.library.zomato.ordering.api.ApiBootstrap;
import com.library.zomato.ordering.data.PaymentResponse;

/**
 * A recharge with no method type: the wallet's own id and the entered amount, reported to the
 * fragment as request 2100 like ApiBootstrap's.
 */
class WalletRechargeTask extends AsyncTask<String, Void, PaymentResponse> {

    final ExternalWalletRechargeFragment fragment;

    WalletRechargeTask(ExternalWalletRechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.onRequestStart(2100, 0, null, null);
    }

    @Override
    protected PaymentResponse doInBackground(String... args) {
        return ApiBootstrap.requestRecharge(fragment.activity, fragment.wallet.getRetryCount() + "", fragment.enteredAmount);
    }

    @Override
    protected void onPostExecute(PaymentResponse response) {
        fragment.onRequestFinished(2100, 1, 0, response, 0, response != null, response != null ? response.getMessage() : null);
    }
}
