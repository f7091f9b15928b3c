/*
 * Runs the payment in a WebView and checks each navigation against response_url. The outcome goes
 * to the hosting ZFragmentContainerActivity, which decides which screen follows.
 */
package com.library.zomato.ordering.payments;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.library.zomato.ordering.order.ZFragmentContainerActivity;

/**
 * The payment gateway's page (checkout_url). Reaching response_url with status success ends the
 * payment: a wallet recharge (it has a track_id) refreshes the wallets, an order payment ends the
 * checkout. Any other status goes back to the screen that asked for the payment.
 */
public class PaymentWebview extends Fragment {

    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created here, so each new view starts the checkout again from checkout_url.
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PaymentClient());
        webView.loadUrl(getArguments().getString("checkout_url"));
        getActivity().setTitle(getArguments().getString("title"));
        return webView;
    }

    class PaymentClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String responseUrl = getArguments().getString("response_url");
            // Other navigation loads normally, and so does everything when there is no
            // response_url argument. The match is on the prefix, so query parameters after it are
            // allowed.
            if (responseUrl == null || !url.startsWith(responseUrl))
                return false;
            // response_url followed by "?status=success" completes the payment. "failed", or no
            // status at all, counts as failure.
            if (!"success".equals(Uri.parse(url).getQueryParameter("status"))) {
                Toast.makeText(getActivity(), Uri.parse(url).getQueryParameter("status"), Toast.LENGTH_SHORT).show();
                // Goes back to the screen below on the back stack. Returning true keeps the
                // WebView from loading the response page.
                getFragmentManager().popBackStack();
                return true;
            }
            Bundle result = new Bundle();
            // A track_id argument marks the payment as a wallet recharge.
            result.putString("action", getArguments().containsKey("track_id") ? "REFRESH_WALLETS" : "ORDER_PLACED");
            // The tab may be absent for a recharge. The host must be a ZFragmentContainerActivity,
            // or the cast below throws ClassCastException.
            result.putSerializable("tab", getArguments().getSerializable("tab"));
            ((ZFragmentContainerActivity) getActivity()).handleFragmentAction(result);
            return true;
        }
    }
}
