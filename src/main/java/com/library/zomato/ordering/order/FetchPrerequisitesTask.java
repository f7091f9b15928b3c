/*
 * Loads the user, addresses and payment methods for the phone verification screen and picks the
 * next step from them. doInBackground builds the URL from resId, the shared parameters and, when
 * known, the location, and fetches it through ApiCache under key ORDER_PREREQUISITES with 86400 as
 * the third argument. onPostExecute acts only if a user and at least one valid payment method came
 * back. If the phone is already verified, it hands the phone, country id and payment methods to
 * PhoneVerificationActivity.completeVerification. Otherwise it hides the login container and
 * focuses an emptied phone input with the keyboard requested.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.OrderPrerequisites;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.utils.AppUtils;

class FetchPrerequisitesTask extends AsyncTask<Void, Void, Void> {

    final PhoneVerificationFragment fragment;
    /**
     * Replaced by the fetch result; if the fetch throws, this initial instance is what
     * onPostExecute checks.
     */
    OrderPrerequisites prerequisites = new OrderPrerequisites();

    FetchPrerequisitesTask(PhoneVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            String url = OrderSDK.getInstance().getApi_server() + "order/address/get_user_addresses_with_subzones.xml?res_id=" + fragment.resId;
            AppUtils.log("url", url);
            // The URL is logged before the shared parameters and location are added, so the log
            // shows only the base path and res_id.
            url += AppUtils.getUrlParams(fragment.activity);

            // Location is added when either coordinate is non-zero; only lat 0 together with lon 0
            // leaves it out.
            if (fragment.sdk.lat != 0 || fragment.sdk.lon != 0)
                url += "&lat=" + fragment.sdk.lat + "&lon=" + fragment.sdk.lon;

            prerequisites = (OrderPrerequisites) ApiCache.fetch(url, "ORDER_PREREQUISITES", 86400);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Any exception here, including a failed cast of the activity, is printed and dropped, and
        // the screen stays as it was.
        try {
            if (fragment.isAdded() && prerequisites != null && prerequisites.getUser() != null &&
                    prerequisites.getPaymentMethods() != null && prerequisites.getPaymentMethods().getValidPaymentMethods() != null && !prerequisites.getPaymentMethods().getValidPaymentMethods().isEmpty()) {

                User user = prerequisites.getUser();
                if (user.isPhoneVerified()) {
                    ((PhoneVerificationActivity) fragment.activity).completeVerification(
                            user.get_phone(),
                            fragment.countryId + "",
                            prerequisites.getPaymentMethods()
                    );
                } else {
                    fragment.rootView.findViewById(R.id.login_container).setVisibility(View.GONE);
                    fragment.phoneNumberInput.setText("");
                    fragment.phoneNumberInput.requestFocus();

                    InputMethodManager mgr = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_IMPLICIT is a softer request than the SHOW_FORCED used by
                    // ShowKeyboardRunnable.
                    mgr.showSoftInput(fragment.phoneNumberInput, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
