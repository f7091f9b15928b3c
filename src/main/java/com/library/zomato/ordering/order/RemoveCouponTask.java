/*
 * Posts the coupon's getPhone() value, the stored auth_key and the coupon's getVersion() as
 * coupon_line_id to the remove-coupon endpoint, and reads a boolean status from the reply. The
 * task reads fragment.coupon but never changes it.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;

import com.library.zomato.ordering.api.RequestSender;
import com.library.zomato.ordering.api.ResponseParser;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.AppUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Removes the applied coupon on the server, and starts again after a pause whenever the
 * reported status is false.
 */
class RemoveCouponTask extends AsyncTask<Void, Void, Boolean> {

    final PaymentDetailsFragment fragment;

    public RemoveCouponTask(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Stays false when the request or parsing throws, so any failure is handled the same as a
        // refusal.
        boolean status = false;
        String url = OrderSDK.getInstance().getApi_server() + "order/dominos/dominos_remove_coupon.json?" + AppUtils.getUrlParams(fragment.activity);

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // If fragment.coupon is null, the exception here is caught and counts as failure, so a
            // retry follows.
            nameValuePairs.add(new BasicNameValuePair("voucher_code", fragment.coupon.getPhone()));
            nameValuePairs.add(new BasicNameValuePair("auth_key", fragment.preferences.getString("auth_key", "")));//sending auth key for dominos requests
            nameValuePairs.add(new BasicNameValuePair("coupon_line_id", String.valueOf(fragment.coupon.getVersion())));
            AppUtils.log("url", url);

            InputStream stream = AppUtils.getResponseStream(RequestSender.sendPost(url, nameValuePairs, fragment.activity));
            status = ResponseParser.parseStatus(stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    @Override
    protected void onPostExecute(Boolean status) {
        super.onPostExecute(status);

        // Retries happen only while the fragment is neither destroyed nor detached, each after a
        // pause.
        if (!fragment.destroyed && fragment.isAdded()) {
            //try again on failure
            if (!status)
                fragment.rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only the destroyed flag is checked again when the delay ends; the
                        // isAdded check applies when the retry is scheduled.
                        if (!fragment.destroyed)
                            new RemoveCouponTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }, CartRefreshTask.RETRY_DELAY_MS);
        }
    }
}
