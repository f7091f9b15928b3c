/*
 * Checks a voucher code with the server for one restaurant and payment method, and hands the
 * parsed OrderSummary to PaymentDetailsFragment.handleVoucherResult, the same handler
 * ApplyCouponTask uses. The code, restaurant id, payment method and fixed tab_type go in the query
 * string, while the serialized order and the code are sent as POST fields. The result is written
 * to fragment.coupon on the worker thread before onPostExecute receives it.
 */
package com.library.zomato.ordering.order;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.OrderingResponseParser;
import com.library.zomato.ordering.api.RequestSender;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.OrderSerializer;
import com.library.zomato.ordering.data.OrderSummary;
import com.library.zomato.ordering.utils.AppUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ValidateVoucherTask extends AsyncTask<Void, Void, OrderSummary> {

    final PaymentDetailsFragment fragment;
    String voucherCode;
    String restaurantId;
    String paymentMethod;

    public ValidateVoucherTask(PaymentDetailsFragment fragment, String voucherCode, String restaurantId, String paymentMethod) {
        this.fragment = fragment;
        this.voucherCode = voucherCode;
        this.restaurantId = restaurantId;
        this.paymentMethod = paymentMethod;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The progress overlay is dimmed to half alpha, as in ApplyCouponTask.
        fragment.rootView.findViewById(R.id.payment_detail_progress_container).setAlpha(0.5f);
        fragment.rootView.findViewById(R.id.payment_detail_progress_container).setVisibility(View.VISIBLE);
    }

    @Override
    protected OrderSummary doInBackground(Void... params) {
        // Only voucherCode is percent-encoded; restaurantId and paymentMethod are inserted exactly
        // as passed in.
        String url = OrderSDK.getInstance().getApi_server() + "order/voucher/is_voucher_valid.xml?voucher_code=" + Uri.encode(voucherCode) + "&tab_type=ONLINE_ORDERING&res_id=" + restaurantId + "&payment_method=" + paymentMethod + AppUtils.getUrlParams(fragment.activity);
        AppUtils.log("url", url);
        try {
            String orderJson = new OrderSerializer(fragment.order).toString();

            // Unlike ApplyCouponTask, no auth_key field is sent with this request.
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("order", orderJson));
            nameValuePairs.add(new BasicNameValuePair("voucher_code", voucherCode));

            InputStream stream = AppUtils.getResponseStream(RequestSender.sendPost(url, nameValuePairs, fragment.activity));
            // If the request or parsing throws, fragment.coupon is cleared and null is returned,
            // so the earlier voucher is not taken for this one.
            fragment.coupon = OrderingResponseParser.readVoucher(stream);
        } catch (Exception e) {
            e.printStackTrace();
            fragment.coupon = null;
        }

        return fragment.coupon;
    }

    @Override
    protected void onPostExecute(OrderSummary orderSummary) {
        super.onPostExecute(orderSummary);
        PaymentDetailsFragment.handleVoucherResult(fragment, orderSummary);
    }

}
