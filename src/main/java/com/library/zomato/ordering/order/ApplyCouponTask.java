/*
 * Applies a voucher code to the current order. onPreExecute shows the progress overlay at half
 * alpha, and doInBackground posts the serialized order, the code and the stored auth_key. The
 * parsed OrderSummary is written to fragment.coupon on the worker thread and also returned.
 * onPostExecute then passes it to PaymentDetailsFragment.handleVoucherResult, the same handler
 * ValidateVoucherTask uses.
 */
package com.library.zomato.ordering.order;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestSender;
import com.library.zomato.ordering.api.ResponseParser;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.OrderSerializer;
import com.library.zomato.ordering.data.OrderSummary;
import com.library.zomato.ordering.utils.AppUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ApplyCouponTask extends AsyncTask<Void, Void, OrderSummary> {

    final PaymentDetailsFragment fragment;
    String voucherCode;

    public ApplyCouponTask(PaymentDetailsFragment fragment, String voucherCode) {
        this.fragment = fragment;
        this.voucherCode = voucherCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The overlay is dimmed to 0.5 here, while FetchWalletsTask shows the same container at
        // full alpha.
        fragment.rootView.findViewById(R.id.payment_detail_progress_container).setAlpha(0.5f);
        fragment.rootView.findViewById(R.id.payment_detail_progress_container).setVisibility(View.VISIBLE);
    }

    @Override
    protected OrderSummary doInBackground(Void... params) {
        // Only the voucher code is run through Uri.encode, so characters such as & or spaces
        // cannot split the query string; getUrlParams adds the shared parameters after it.
        String url = OrderSDK.getInstance().getApi_server() + "order/dominos/dominos_add_coupon.json?voucher_code=" + Uri.encode(voucherCode) + AppUtils.getUrlParams(fragment.activity);

        try {
            String orderJson = new OrderSerializer(fragment.order).toString();

            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("order", orderJson));
            nameValuePairs.add(new BasicNameValuePair("voucher_code", voucherCode));
            // The voucher code goes both in the query string and as a POST field. auth_key falls
            // back to an empty string when no value is stored.
            nameValuePairs.add(new BasicNameValuePair("auth_key", fragment.preferences.getString("auth_key", "")));//sending auth key for dominos requests
            AppUtils.log("url", url);
            InputStream stream = AppUtils.getResponseStream(RequestSender.sendPost(url, nameValuePairs, fragment.activity));
            // On any exception, fragment.coupon is cleared, and null is what gets returned and
            // handled.
            fragment.coupon = ResponseParser.parseVoucher(stream);
        } catch (Exception e) {
            e.printStackTrace();
            fragment.coupon = null;
        }

        return fragment.coupon;
    }

    @Override
    protected void onPostExecute(OrderSummary orderSummary) {
        super.onPostExecute(orderSummary);
        // Runs on the UI thread with the same object that was stored in fragment.coupon, null
        // after a failure.
        PaymentDetailsFragment.handleVoucherResult(fragment, orderSummary);
    }
}
