/*
 * Sends a PaymentDetailsFragment's order to the checkout endpoint and routes the reply.
 * onPreExecute replaces the action button with a spinner and disables it. doInBackground posts the
 * form fields and parses the response. onPostExecute then hands the tab to the container activity,
 * opens PaymentWebview, shows OrderChangedDialogFragment or shows a toast. Every outcome except
 * success re-enables the button.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.OrderingResponseParser;
import com.library.zomato.ordering.api.RequestSender;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.PaymentResponse;
import com.library.zomato.ordering.data.OrderSerializer;
import com.library.zomato.ordering.payments.PaymentWebview;
import com.library.zomato.ordering.utils.AppUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Places the order of a PaymentDetailsFragment; the order comes back as a tab. A paid order
 * ("success") ends the checkout; a "pending" one opens the payment page at checkout_url; one
 * the restaurant can't take (code 3) offers another restaurant or the same one again.
 */
class CheckoutTask extends AsyncTask<Void, Void, PaymentResponse> {

    final PaymentDetailsFragment fragment;

    CheckoutTask(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.rootView.findViewById(R.id.action_button_progress).setVisibility(View.VISIBLE);
        fragment.rootView.findViewById(R.id.action_button_text).setVisibility(View.GONE);
        // A disabled button keeps a second tap from sending the order again while this request
        // runs.
        fragment.rootView.findViewById(R.id.action_button).setEnabled(false);
    }

    @Override
    protected PaymentResponse doInBackground(Void... args) {
        String url = OrderSDK.getInstance().getApi_server() + "order/checkout.xml?" + AppUtils.getUrlParams(fragment.activity);
        AppUtils.log("url", url);
        try {
            List<NameValuePair> params = new ArrayList<>();
            // Delivery requires an address with a positive id; otherwise the order goes as pickup
            // with address_id 0.
            boolean delivery = fragment.deliveryAddress != null && fragment.deliveryAddress.getId() > 0;
            params.add(new BasicNameValuePair("order", new OrderSerializer(fragment.order).toString()));
            params.add(new BasicNameValuePair("res_id", "" + fragment.restaurantId));
            params.add(new BasicNameValuePair("address_id", "" + (delivery ? fragment.deliveryAddress.getId() : 0)));
            params.add(new BasicNameValuePair("delivery_mode", delivery ? "delivery" : "pickup"));
            // The wallet fields are sent only when a wallet is selected. THIRD_PARTY_WALLET with
            // no wallet falls to the else branch and sends that method's label.
            if (fragment.paymentMethod == PaymentMethod.THIRD_PARTY_WALLET.getCode() && fragment.selectedWallet != null) {
                params.add(new BasicNameValuePair("payment_method", OrderSDK.PAYMENT_METHOD_WALLET));
                params.add(new BasicNameValuePair("payment_method_id", "" + fragment.selectedWallet.getRetryCount()));
            } else {
                params.add(new BasicNameValuePair("payment_method", PaymentMethod.getLabelForCode(fragment.paymentMethod)));
                if (fragment.paymentMethod == PaymentMethod.CARD.getCode() && fragment.selectedCard != null)
                    params.add(new BasicNameValuePair("payment_method_id", "" + fragment.selectedCard.getCardId()));
            }
            if (fragment.coupon != null && fragment.coupon.isPaid())
                params.add(new BasicNameValuePair("voucher_code", fragment.coupon.getPhone()));
            // A missing specialInstructions or dob argument is sent as an empty string.
            params.add(new BasicNameValuePair("special_instructions", fragment.arguments.getString("specialInstructions", "")));
            params.add(new BasicNameValuePair("dob", fragment.arguments.getString("dob", "")));
            // Any failure while sending or parsing is printed and becomes null, which
            // onPostExecute reports with the generic error text.
            return OrderingResponseParser.readPaymentResponse(AppUtils.getResponseStream(RequestSender.sendPost(url, params, fragment.activity)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(PaymentResponse response) {
        // If the fragment is gone when the reply arrives, nothing is shown or re-enabled.
        if (fragment.destroyed || !fragment.isAdded())
            return;
        ZFragmentContainerActivity activity = (ZFragmentContainerActivity) fragment.activity;
        // Success returns early and leaves the button disabled, because the activity takes over
        // with ORDER_PLACED.
        if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
            Bundle result = new Bundle();
            result.putString("action", "ORDER_PLACED");
            result.putSerializable("tab", response.getTab());
            activity.handleFragmentAction(result);
            return;
        }
        // A pending reply without a checkout URL is not opened and falls through to the later
        // branches.
        if (response != null && "pending".equalsIgnoreCase(response.getStatus()) && response.getCheckoutUrl() != null) {
            Bundle args = new Bundle();
            args.putString("checkout_url", response.getCheckoutUrl());
            args.putString("response_url", response.getResponseUrl());
            args.putString("title", fragment.getString(R.string.proceed_for_payment));
            args.putSerializable("tab", response.getTab());
            activity.showFragment(new PaymentWebview(), args, "PaymentWebview");
        } else if (response != null && response.getStatusCode() == 3) {
            // Writes into the fragment's own arguments, not a copy, so the dialog receives the
            // excluded restaurant id along with everything else.
            fragment.arguments.putInt("BUNDLE_KEY_EXCLUDED_RESID", fragment.restaurantId);
            OrderChangedDialogFragment.newInstance(fragment.arguments, response.getMessage()).show(fragment.getFragmentManager(), "OrderChanged");
        } else {
            // The server's message is preferred; with no reply or no message, the generic retry
            // text is shown.
            Toast.makeText(fragment.activity, response != null && response.getMessage() != null ? response.getMessage()
                    : fragment.getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
        }
        // Restores the button after every outcome that is not success, so the user can try again.
        fragment.rootView.findViewById(R.id.action_button_progress).setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.action_button_text).setVisibility(View.VISIBLE);
        fragment.rootView.findViewById(R.id.action_button).setEnabled(true);
    }
}
