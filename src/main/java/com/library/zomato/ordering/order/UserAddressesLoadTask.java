/*
 * Loads the signed-in user's addresses in the background, then updates the home. A cached user is
 * tried first, and the server is used only when there is no cached user or its id is 0. On
 * success, the home shows the address book and the user's id and phone details are saved to
 * preferences. On failure, a first-run dialog appears only if the locality search container is
 * visible and addAddressFirstRunShown is still 0.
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

class UserAddressesLoadTask extends AsyncTask
{
    final ZomatoOrderingHome home;

    UserAddressesLoadTask(ZomatoOrderingHome home)
    {
        this.home = home;
    }

    protected Boolean loadUserAddresses(Void[] args)
    {
        String url = OrderSDK.getInstance().getApi_server() + "order/address/get_user_addresses.xml?" + AppUtils.getRequestParams(this.home.getApplicationContext());
        AppUtils.log("url", "" + url);
        this.home.user = ((User)ApiCache.getCached(url, "UserData", -1));
        // reloadOnResume marks that the cached copy was used, so onUserAddressesLoaded checks it
        // again with UserAddressCheckTask when the network is available.
        if ((this.home.user != null) && (this.home.user.getId() != 0))
            this.home.reloadOnResume = true;
        else
            this.home.user = ((User)ApiCache.fetch(url, "UserData", -1));
        // Any non-null user counts as loaded, even a fetched one whose id is 0.
        while (this.home.user != null)
            return Boolean.valueOf(true);
        return Boolean.valueOf(false);
    }

    protected void onUserAddressesLoaded(Boolean loaded)
    {
        if (loaded.booleanValue())
        {
            if ((this.home.reloadOnResume) && (AppUtils.isNetworkAvailable(this.home.getApplicationContext())))
                new UserAddressCheckTask(this.home).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            this.home.showAddressBook();
            SharedPreferences.Editor editor = this.home.prefs.edit();
            // The signed-in user's id, which notifications and later requests read.
            editor.putInt("uid", this.home.user.getId());
            // Phone fields are written only for a non-blank phone, so otherwise the phone values
            // already saved are kept.
            if ((this.home.user.get_phone() != null) && (this.home.user.get_phone().trim().length() > 0) && (this.home.prefs != null))
            {
                editor.putString("phone", this.home.user.get_phone());
                editor.putBoolean("is_phone_verified", this.home.user.isPhoneVerified());
                editor.putInt("phone_country_id", this.home.user.getPhoneCountryId());
            }
            editor.commit();
        }
        else if ((this.home.findViewById(R.id.locality_search_container).getVisibility() == View.VISIBLE) && (this.home.prefs.getInt("addAddressFirstRunShown", 0) == 0))
            this.home.showFirstRunDialog();
    }

    protected Object doInBackground(Object[] args)
    {
        return loadUserAddresses((Void[])args);
    }

    protected void onPostExecute(Object result)
    {
        onUserAddressesLoaded((Boolean)result);
    }
}
