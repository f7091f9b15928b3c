/*
 * Posts a wallet recharge to the API and reports its start and end to
 * ExternalWalletRechargeFragment through the fragment's request callbacks. onPreExecute and
 * onPostExecute run on the main thread, and the request runs between them on a background thread.
 * The fragment's activity, wallet and enteredAmount are read when the request is built.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;

import com.library.zomato.ordering.api.ApiBootstrap;
import com.library.zomato.ordering.api.OrderingResponseParser;
import com.library.zomato.ordering.api.RequestSender;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.PaymentResponse;
import com.library.zomato.ordering.utils.AppUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * A recharge with no method type: the wallet's own id and the entered amount, answered to the
 * fragment as request 2100, the way ApiBootstrap answers its listeners.
 */
class WalletRechargeTask extends AsyncTask<String, Void, PaymentResponse> {

    final ExternalWalletRechargeFragment fragment;

    WalletRechargeTask(ExternalWalletRechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // Reported before the request is sent, so the fragment can show progress first.
        fragment.onRequestStart(ApiBootstrap.REQUEST_RECHARGE_WALLET, 0, "", null);
    }

    @Override
    protected PaymentResponse doInBackground(String... args) {
        // The common request parameters go in the query string; the recharge values go in the POST
        // body.
        String url = OrderSDK.getInstance().getApi_server() + "order/payments/recharge_wallet.xml?" + AppUtils.getUrlParams(fragment.activity);
        try {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("payment_method_id", "" + fragment.wallet.getRetryCount()));
            params.add(new BasicNameValuePair("recharge_amount", "" + fragment.enteredAmount));
            return OrderingResponseParser.readPaymentResponse(AppUtils.getResponseStream(RequestSender.sendPost(url, params, fragment.activity)));
        } catch (Exception e) {
            // Network or parse failures end here, and the task's result is then null.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(PaymentResponse response) {
        // With a null response, success is reported as 0 and false, the status code as 0 and the
        // message as empty. Otherwise all of them come from the parsed response.
        fragment.onRequestFinished(ApiBootstrap.REQUEST_RECHARGE_WALLET, 1, response != null ? 1 : 0, response, response != null ? response.getStatusCode() : 0,
                response != null, response != null ? response.getMessage() : "");
    }
}
