/*
 * Looks up the user's cached address data in the background and decides what the home screen shows
 * next. If a cached User is found under the addresses URL, it is stored on home and the address
 * book opens. The user's phone, verification flag and phone country id are then saved to
 * preferences when a phone number is present. With no cached user, the first-run dialog appears
 * only while the locality search is visible and the stored flag is still 0.
 */
package com.library.zomato.ordering.order;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.utils.AppUtils;

class UserAddressCheckTask extends AsyncTask<Void, Void, Boolean> {

    final ZomatoOrderingHome home;

    UserAddressCheckTask(ZomatoOrderingHome home) {
        this.home = home;

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return checkUserExists(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {

        handleResult(result);

    }

    protected Boolean checkUserExists(Void... voids) {

        try {

            String url = OrderSDK.getInstance().getApi_server() + "order/address/get_user_addresses.xml?" + AppUtils.getCommonQuery(home.getApplicationContext());
            AppUtils.log("updated url", url);
            // Only the cache is read here; a missing entry or any exception yields false.
            User loadCache = (User) ApiCache.fetchObject(url, "UserData", -1);
            if (loadCache != null) {
                home.user = loadCache;
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected void handleResult(Boolean exists) {

        if (exists) {
            home.showAddressBook();
            SharedPreferences.Editor editor = home.prefs.edit();

            if (home.user.get_phone() != null && home.user.get_phone().trim().length() > 0) {
                if (home.prefs != null) {
                    editor.putString("phone", home.user.get_phone());

                    editor.putBoolean("is_phone_verified", home.user.isPhoneVerified());
                    editor.putInt("phone_country_id", home.user.getPhoneCountryId());
                }
            }

            editor.commit();
        } else if (home.findViewById(R.id.locality_search_container).getVisibility() == View.VISIBLE && home.prefs.getInt("addAddressFirstRunShown", 0) == 0) {
            home.showFirstRunDialog();
        }
    }

}
