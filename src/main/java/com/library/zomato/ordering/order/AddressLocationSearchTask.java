/*
 * doInBackground builds a location_search.xml URL from the SDK coordinates, the stored app_id and
 * uid, the city in city mode, the query and the restaurant id, then fetches it through ApiCache.
 * The fragment's searchInProgress flag serialises requests: it is set before fetching and cleared
 * by showSuggestions on success or by handleResult otherwise. The results and the query are kept
 * in fields so the main thread can hand them back together.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;

import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.DeliveryLocation;
import com.library.zomato.ordering.utils.AppUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Fetches subzone suggestions for a locality query. The params are the query text and a force
 * flag, where "true" replaces a running search.
 */
class AddressLocationSearchTask extends AsyncTask<String, Void, Boolean> {

    /**
     * query is set only when a search actually starts, and pairs the results with the text they
     * were searched for.
     */
    String query;
    final AddUserAddressFragment fragment;

    String forceFlag;
    ArrayList<DeliveryLocation> suggestions;

    AddressLocationSearchTask(AddUserAddressFragment fragment) {
        // These defaults make a missing flag mean not forced, and keep suggestions empty rather
        // than null before any fetch.
        forceFlag = "";
        suggestions = new ArrayList<DeliveryLocation>();
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return searchLocations(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

    }

    /**
     * params[0] is the query and params[1] the force flag. The method returns true only when a
     * fetch ran and produced a list.
     */
    protected Boolean searchLocations(String... params) {

        try {
            // params must hold at least two elements. A null second element leaves the flag empty.
            if (params[1] != null) {
                forceFlag = params[1];
            }

            // a running search is only replaced when the caller forces it
            if (!fragment.searchInProgress || forceFlag.equalsIgnoreCase("true")) {
                // The guard is set before the URL is built, so an unforced task started meanwhile
                // declines.
                fragment.searchInProgress = true;
                query = params[0];
                // The query is URL-encoded before it is sent as q, so a space becomes "+".
                String encodedQuery = URLEncoder.encode(query, "UTF-8");
                String url;
                // City mode adds the city_id filter. Both forms send the coordinates under both
                // naming pairs and ask for subzones only.
                if (fragment.isCityMode) {
                    url = OrderSDK.getInstance().getApi_server() + "order/location_search.xml?&city_id=" + fragment.orderSdk.city_id + "&uuid=" + fragment.prefs.getString("app_id", "") + "&browser_id=" + fragment.prefs.getInt("uid", 0) + "&latitude=" + fragment.orderSdk.lat + "&longitude=" + fragment.orderSdk.lon + "&lat=" + fragment.orderSdk.lat + "&lon=" + fragment.orderSdk.lon + "&exclude_cities=1&only_subzones=1" + AppUtils.getCommonQuery(fragment.activity.getApplicationContext());
                } else {
                    url = OrderSDK.getInstance().getApi_server() + "order/location_search.xml?&uuid=" + fragment.prefs.getString("app_id", "") + "&browser_id=" + fragment.prefs.getInt("uid", 0) + "&latitude=" + fragment.orderSdk.lat + "&longitude=" + fragment.orderSdk.lon + "&lat=" + fragment.orderSdk.lat + "&lon=" + fragment.orderSdk.lon + "&exclude_cities=1&only_subzones=1" + AppUtils.getCommonQuery(fragment.activity.getApplicationContext());
                }
                // An empty query sends no q, so only the location is searched.
                if (encodedQuery != null && encodedQuery.trim().length() > 0) {
                    url = url + ("&q=" + encodedQuery);
                }
                // A restaurantId above 0 adds res_id.
                if (fragment.restaurantId > 0) {
                    url = url + ("&res_id=" + fragment.restaurantId);
                }

                AppUtils.log("url", url);
                // A null list from the cache means failure.
                suggestions = (ArrayList<DeliveryLocation>) ApiCache.fetchList(url, "SEARCH_LOCATION_SUGGESTIONS", -1);

                // Success needs only a non-null list. An empty list still counts, and the shown
                // rows are replaced with none.
                if (suggestions != null) {
                    return true;
                }
            } else {
                // Declines when a search is already running and not forced. searchInProgress stays
                // set.
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after a null list or an exception, both of which are reported as failure.
        return false;
    }

    protected void handleResult(Boolean result) {

        // Results are dropped once the fragment is detached. searchInProgress is cleared here only
        // on failure or decline.
        if (fragment.isAdded()) {
            if (result) {
                // showSuggestions clears searchInProgress itself, and drops the list if the field
                // has changed meanwhile.
                fragment.showSuggestions(suggestions, query);
            } else {
                // Failure shows nothing, so rows from an earlier search stay in the list.
                fragment.searchInProgress = false;
            }
        }
    }

}
