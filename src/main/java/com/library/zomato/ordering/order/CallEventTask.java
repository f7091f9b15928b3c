/*
 * Sends a call event to the API server on a background thread. It builds a call_event.xml URL from
 * the action in args[0], the restaurant id in args[1], the stored user id, the fragment's city and
 * coordinates, and the common parameters.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;

import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.AppUtils;

class CallEventTask extends AsyncTask<String, Void, Void> {
    final TabDetailsFragment fragment;

    CallEventTask(TabDetailsFragment fragment) {
        this.fragment = fragment;
    }

    protected Void doInBackground(String... args) {
        try {
            // A missing "uid" preference is sent as 0; any failure, including too few args, is
            // caught and dropped, and the response is not read.
            String url = OrderSDK.getInstance().getApi_server() + "call_event.xml?" + "res_id=" + args[1] + "&user_id=" + fragment.preferences.getInt("uid", 0) + "&action=" +
                    args[0] + "&city_id=" + fragment.location.city_id + "&lat=" + fragment.location.lat + "&lon=" + fragment.location.lon +
                    AppUtils.getCommonParams(fragment.activity.getApplicationContext());
            AppUtils.log("url", url);
            ApiCache.fetch(url);
        } catch (Exception ignored) {
        }
        return null;
    }

}
