/*
 * Loads every wallet for fragment.cityId through ApiCache and, on success, clears the current
 * wallet choice so the payment screen redraws its list. walletLoading is raised in onPreExecute
 * and lowered in onPostExecute when the fragment is attached. PaymentDetailsFragment.setWallets is
 * called on the worker thread before the UI step runs.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.PaymentDetails;
import com.library.zomato.ordering.utils.AppUtils;

import java.util.ArrayList;

class FetchWalletsTask extends AsyncTask<Void, Void, Boolean> {

    final PaymentDetailsFragment fragment;
    ArrayList<PaymentDetails> wallets;

    FetchWalletsTask(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // Raised before the overlay is shown, so it is set even if the view lookup below throws.
        fragment.walletLoading = true;
        try {
            fragment.rootView.findViewById(R.id.payment_detail_progress_container).setAlpha(1.0f);
            fragment.rootView.findViewById(R.id.payment_detail_progress_container).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String url = OrderSDK.getInstance().getApi_server() + "order/payments/get_all_wallets.xml?city_id=" + fragment.cityId + AppUtils.getUrlParams(fragment.activity);
        AppUtils.log("url", url);
        // The cast is unchecked. The cache key "zwallets" is also used by RefreshWalletsTask, with
        // a URL that carries wallet_ids.
        wallets = (ArrayList<PaymentDetails>) ApiCache.fetch(url, "zwallets", 86400);
        if (wallets != null) {
            PaymentDetailsFragment.setWallets(fragment, wallets);
            return true;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // All UI work, including clearing walletLoading, happens only while the fragment is
        // attached.
        if (fragment.isAdded()) {
            fragment.walletLoading = false;
            try {
                fragment.rootView.findViewById(R.id.payment_detail_progress_container).setVisibility(View.GONE);
                if (result != null && result) {
                    // The selection and its info are cleared before notifyWalletsChanged, so the
                    // redraw starts with no wallet chosen.
                    fragment.selectedWallet = null;
                    fragment.walletInfo = null;
                    fragment.notifyWalletsChanged();
                    super.onPostExecute(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
