/*
 * Refreshes the credits entry and the selected wallet, then decides again which of the two buttons
 * is usable and which payment is applied. onPreExecute saves both buttons' enabled states and
 * shows loaders. doInBackground joins the getRetryCount() values of credits and selectedWallet
 * into wallet_ids and fetches them through ApiCache. onPostExecute hides the loaders. On failure
 * it restores the saved states. On success it enables or dims each button, resets the payment
 * selection when the chosen method lost its source, and applies wallet or credits payment.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.PaymentDetails;
import com.library.zomato.ordering.utils.AppUtils;

import java.util.ArrayList;

class RefreshWalletsTask extends AsyncTask<Void, Void, Boolean> {

    final PaymentDetailsFragment fragment;
    ArrayList<PaymentDetails> wallets;
    /**
     * Records whether the wallet change view was visible before being hidden, so onPostExecute can
     * show it again; stays false when the wallet branch of onPreExecute did not run.
     */
    boolean walletChangeVisible;
    boolean creditsEnabled, walletEnabled;

    RefreshWalletsTask(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        try {
            // Recorded so onPostExecute can give both buttons back when the refresh fails.
            creditsEnabled = fragment.creditsButton.isEnabled();
            walletEnabled = fragment.walletButton.isEnabled();
            if (fragment.hasCredits) {
                fragment.rootView.findViewById(R.id.credits_loader).setVisibility(View.VISIBLE);
                fragment.creditsButton.setEnabled(false);
            }

            if (fragment.hasWallet) {
                // The wallet loader is shown under the same condition that adds the wallet's value
                // to wallet_ids below.
                if (fragment.selectedWallet != null && fragment.selectedWallet.getRetryCount() > 0) {
                    walletChangeVisible = (fragment.rootView.findViewById(R.id.wallet_change).getVisibility() == View.VISIBLE);
                    fragment.rootView.findViewById(R.id.wallet_change).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.wallet_loader).setVisibility(View.VISIBLE);
                    fragment.walletButton.setEnabled(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Example: credits 12 and wallet 34 give "12,34", credits only gives "12," with a trailing
        // comma, and wallet only gives "34".
        String walletIds = "";

        if (fragment.credits != null && fragment.credits.getRetryCount() > 0)
            walletIds = walletIds + fragment.credits.getRetryCount() + ",";

        if (fragment.selectedWallet != null && fragment.selectedWallet.getRetryCount() > 0)
            walletIds = walletIds + fragment.selectedWallet.getRetryCount();

        // With neither id positive, no request is made. onPostExecute then only hides the loaders
        // and gives both buttons back the state they had before.
        if (walletIds.trim().length() < 1) {
            return false;
        } else {
            wallets = (ArrayList<PaymentDetails>) ApiCache.fetch(
                    OrderSDK.getInstance().getApi_server() +
                            "order/payments/get_all_wallets.xml?city_id=" + fragment.cityId
                            + "&wallet_ids=" + walletIds + AppUtils.getUrlParams(fragment.activity)
                    , "zwallets"
                    , 86400
            );

            if (wallets != null) {
                // setWalletsByIds runs on the worker thread, before onPostExecute reads the
                // updated fragment state.
                PaymentDetailsFragment.setWalletsByIds(fragment, wallets);
                return true;
            }
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        try {
            if (fragment.isAdded()) {
                fragment.rootView.findViewById(R.id.credits_loader).setVisibility(View.GONE);
                if (walletChangeVisible)
                    fragment.rootView.findViewById(R.id.wallet_change).setVisibility(View.VISIBLE);

                fragment.rootView.findViewById(R.id.wallet_loader).setVisibility(View.GONE);
                if (result != null && result) {
                    // Both buttons are disabled first; the checks below then enable each one that
                    // still qualifies.
                    fragment.walletButton.setEnabled(false);
                    fragment.creditsButton.setEnabled(false);
                    fragment.updateWalletUi();
                    fragment.updateCreditsUi();
                    fragment.updateOrderTotals();

                    // The wallet button stays usable when hasWallet is set and there is either no
                    // selected wallet or one with a positive getRetryCount(). Otherwise it is
                    // greyed to half alpha, and if the current method is THIRD_PARTY_WALLET (code
                    // 3), the selection is reset and the costs redrawn.
                    if (((fragment.selectedWallet != null && fragment.selectedWallet.getRetryCount() > 0) || fragment.selectedWallet == null) && fragment.hasWallet) {
                        ((TextView) fragment.rootView.findViewById(R.id.wallet_text)).setTextColor(fragment.enabledTextColor);
                        fragment.walletButton.setEnabled(true);
                        fragment.walletButton.setAlpha(1.0f);
                    } else {
                        ((TextView) fragment.rootView.findViewById(R.id.wallet_text)).setTextColor(fragment.disabledTextColor);
                        fragment.walletButton.setEnabled(false);
                        fragment.walletButton.setAlpha(0.5f);
                        if (fragment.paymentMethod == PaymentMethod.THIRD_PARTY_WALLET.getCode()) {
                            fragment.resetPaymentSelection();
                            fragment.refreshCredits();
                            fragment.refreshCostViews();
                        }
                    }

                    if (fragment.credits != null && fragment.credits.getRetryCount() > 0 && fragment.hasCredits) {
                        ((TextView) fragment.rootView.findViewById(R.id.credits_text)).setTextColor(fragment.enabledTextColor);
                        fragment.creditsButton.setEnabled(true);
                        fragment.creditsButton.setAlpha(1.0f);

                        // With usable credits, cash (0) and wallet (3) go through
                        // applyWalletPayment, while card (1) and netbanking (2) go through
                        // applyCreditsPayment.
                        if (fragment.paymentMethod == PaymentMethod.CASH_ON_DELVIERY.getCode() || fragment.paymentMethod == PaymentMethod.THIRD_PARTY_WALLET.getCode())
                            fragment.applyWalletPayment();
                        else
                            fragment.applyCreditsPayment();
                    } else {
                        ((TextView) fragment.rootView.findViewById(R.id.credits_text)).setTextColor(fragment.disabledTextColor);
                        fragment.creditsButton.setEnabled(false);
                        fragment.creditsButton.setAlpha(0.5f);
                        // resetPaymentMethod is cleared before the reset, so one raised flag
                        // causes exactly one reset.
                        if (fragment.resetPaymentMethod) {
                            fragment.resetPaymentMethod = false;
                            fragment.resetPaymentSelection();
                            fragment.refreshCredits();
                            fragment.refreshCostViews();
                        }
                    }

                    super.onPostExecute(result);
                } else {
                    // Covers both a failed fetch and the no-request case; the buttons get back the
                    // states saved in onPreExecute.
                    fragment.creditsButton.setEnabled(creditsEnabled);
                    fragment.walletButton.setEnabled(walletEnabled);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
