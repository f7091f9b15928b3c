/*
 * Asks the server to recompute the cart's costs and retries until it gets a usable answer.
 * onPreExecute hides the cost area, shows spinners and disables the action button. doInBackground
 * picks the endpoint by fragment.isDominos, posts the order with restaurant, address, delivery
 * mode and an optional voucher, and stores status, order, resultCode and message in fields.
 * onPostExecute reads those fields on the UI thread. It either copies the returned cost sections
 * into fragment.order and re-enables the button, or finishes the activity on result code 3, or
 * schedules a fresh task after RETRY_DELAY_MS.
 */
package com.library.zomato.ordering.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.OrderingResponseParser;
import com.library.zomato.ordering.api.RequestSender;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.Order;
import com.library.zomato.ordering.data.OrderItem;
import com.library.zomato.ordering.data.OrderSerializer;
import com.library.zomato.ordering.utils.AppUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class CartRefreshTask extends AsyncTask<Void, Void, Void> {

    /**
     * 5000 ms between retries; RemoveCouponTask reuses this value for its own retries.
     */
    static final long RETRY_DELAY_MS = 5000;
    final PaymentDetailsFragment fragment;

    /**
     * Parsed reply of one request. These stay null or 0 when the request throws or the status is
     * neither "success" nor "failed".
     */
    Order order;
    String status;
    int resultCode;
    String message;

    CartRefreshTask(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // contentView may be null, so the cost and progress containers are switched only when it
        // exists; rootView is used without a check.
        if (fragment.contentView != null) {
            fragment.contentView.findViewById(R.id.cost_container).setVisibility(View.INVISIBLE);
            fragment.contentView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
        }

        fragment.rootView.findViewById(R.id.action_button_progress).setVisibility(View.VISIBLE);
        fragment.rootView.findViewById(R.id.action_button_text).setVisibility(View.GONE);
        // The button is re-enabled only on the success path below. A result code of 3 finishes the
        // activity, and any other outcome later starts a new task that disables it again.
        fragment.rootView.findViewById(R.id.action_button).setEnabled(false);

        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... args) {
        String cartUrl;

        if (fragment.isDominos) {
            cartUrl = OrderSDK.getInstance().getApi_server() +
                    "order/dominos/calculate_dominos_cart.xml?" +
                    AppUtils.getUrlParams(fragment.activity.getApplicationContext());
        } else {
            cartUrl = OrderSDK.getInstance().getApi_server() + "order/cart.xml?" + AppUtils.getUrlParams(fragment.activity.getApplicationContext());
        }
        // An address counts only with a positive id. For example, a null address or id 0 gives
        // "pickup" and address_id 0, while id 42 gives "delivery" and address_id 42.
        String deliveryType = "pickup";
        if (fragment.deliveryAddress != null && fragment.deliveryAddress.getId() > 0)
            deliveryType = "delivery";

        AppUtils.log("url", cartUrl);

        try {
            String orderJson = new OrderSerializer(fragment.order).toString();
            List<NameValuePair> params = new ArrayList<>();
            if (fragment.isDominos) {
                //sending auth key for dominos requests
                params.add(new BasicNameValuePair("auth_key", fragment.preferences.getString("auth_key", "")));
            }
            AppUtils.log("orderJson", orderJson);
            params.add(new BasicNameValuePair("order", orderJson));
            params.add(new BasicNameValuePair("res_id", "" + fragment.restaurantId));
            params.add(new BasicNameValuePair("address_id", "" + ((fragment.deliveryAddress != null && fragment.deliveryAddress.getId() > 0) ? fragment.deliveryAddress.getId() : 0)));
            params.add(new BasicNameValuePair("delivery_mode", deliveryType));
            // A voucher is sent only when fragment.coupon exists and isPaid() is true, and the
            // coupon's getPhone() value is what goes in voucher_code.
            if (fragment.coupon != null && fragment.coupon.isPaid())
                params.add(new BasicNameValuePair("voucher_code", fragment.coupon.getPhone()));

            InputStream stream = AppUtils.getResponseStream(RequestSender.sendPost(cartUrl, params, fragment.activity));
            // Index 0 holds the status, 1 the Order on success, and 2 and 3 the code and message
            // on failure. The length checks keep a short array from throwing; for example,
            // "failed" with length 2 leaves resultCode at 0, which leads to a retry.
            Object[] result = OrderingResponseParser.readOrderStatus(stream);
            status = (String) result[0];
            if ("success".equals(status) && result.length > 1)
                order = (Order) result[1];
            else if ("failed".equals(status)) {
                if (result.length > 2)
                    resultCode = (Integer) result[2];
                if (result.length > 3)
                    message = (String) result[3];
            }
        } catch (Exception e) {
            // After any exception, order stays null and resultCode stays 0, so onPostExecute
            // starts another refresh later.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Once the fragment is destroyed, a late reply neither touches views nor schedules another
        // retry.
        if (!fragment.destroyed) {
            boolean subtotal2Available = false;
            // A reply counts as usable only if the first total and the first subtotal2 entries
            // exist and that subtotal2 item has total_cost >= 0, so an order that costs nothing
            // is shown too.
            if (order != null && order.getTotal() != null && order.getTotal().size() > 0 &&
                    order.getTotal().get(0) != null && order.getSubtotal2() != null &&
                    order.getSubtotal2().size() > 0 && order.getSubtotal2().get(0) != null) {
                subtotal2Available = order.getSubtotal2().get(0).getTotal_cost() >= 0;
            }

            if (subtotal2Available) {
                // Only the cost sections are copied from the reply; other fields of fragment.order
                // are not changed here.
                fragment.order.setSubtotal2(order.getSubtotal2());
                fragment.order.setSalt_discounts(order.getSalt_discounts());
                fragment.order.setTaxes(order.getTaxes());
                fragment.order.setCharges(order.getCharges());
                fragment.order.setTotal(order.getTotal());

                if (fragment.contentView != null) {
                    fragment.contentView.findViewById(R.id.progress_container).setVisibility(View.GONE);
                    fragment.contentView.findViewById(R.id.cost_container).setVisibility(View.VISIBLE);
                    PaymentDetailsFragment.updateCostViews(fragment, fragment.contentView);
                }

                // The views are refreshed only after all five cost sections are in place.
                fragment.refreshCostViews();

                fragment.rootView.findViewById(R.id.action_button_progress).setVisibility(View.GONE);
                fragment.rootView.findViewById(R.id.action_button_text).setVisibility(View.VISIBLE);
                fragment.rootView.findViewById(R.id.action_button).setEnabled(true);

                fragment.updatePayButton();
            } else {
                // Code 3 returns the server's message to the caller through setResult(3, data) and
                // closes the activity.
                if (resultCode == 3) {
                    Intent data = new Intent();
                    data.putExtra("message", message);
                    fragment.activity.setResult(3, data);
                    fragment.activity.finish();
                } else {
                    // Every other outcome starts a new task after a pause. This repeats until a
                    // usable reply or code 3 arrives, or the fragment is destroyed.
                    fragment.rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The destroyed flag is checked again when the delay ends, since the
                            // fragment can be torn down during those five seconds. The thread pool
                            // executor lets the retry run alongside other tasks rather than
                            // queueing behind them.
                            if (!fragment.destroyed)
                                new CartRefreshTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }, RETRY_DELAY_MS);
                }
            }
        }
    }
}
