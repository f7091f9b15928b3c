/*
 * Fetches search suggestions for the typed query and shows them as the fragment's search list. On
 * the background thread, fetchSuggestions builds the URL from query, subzone, position, mode and
 * filters. It stores the response as host.searchPagination for LoadMoreTask to page through and
 * copies its sections into host.searchResults. On the main thread, showSuggestions draws them only
 * if the fragment is still on the search list and the query still matches the text box.
 * host.isLoadingMore is raised when the fetch starts and cleared in showSuggestions.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.RestaurantListResponse;
import com.library.zomato.ordering.data.RestaurantSection;
import com.library.zomato.ordering.utils.AppUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * An async task for loading suggestions
 *
 */
class SuggestionsTask extends AsyncTask {

    ArrayList<RestaurantSection> suggestions;
    final RestaurantSearchFragment host;
    /**
     * The query this task was run for; it stays empty when args[0] is empty, and it is compared
     * with the text box before results are drawn.
     */
    String query;

    SuggestionsTask(RestaurantSearchFragment fragment) {
        super();
        query = "";
        host = fragment;
    }

    /**
     * args[0] is the query. If it is empty, the URL stays "" and the request is made with only the
     * request params.
     */
    protected Boolean fetchSuggestions(
            String... args) {
        host.isLoadingMore = true;
        String url = "";
        String userIdParam = "";

        // The user id is appended only for a positive uid preference.
        if (host.prefs.getInt("uid", 0) > 0) {
            userIdParam = (new StringBuilder()).append("&user_id=").append(
                    host.prefs.getInt("uid", 0)).toString();
        }
        try {
            if (!args[0].equals("")) {
                query = args[0];
                // A positive host.subzoneId is sent as delivery_subzone_id, and the query text is
                // URL-encoded as UTF-8.
                if (host.subzoneId > 0)
                    url = (new StringBuilder()).append(OrderSDK.getInstance().getApi_server()).append("order/suggestions.xml?delivery_subzone_id=").append(host.subzoneId).append("&q=").append(
                            URLEncoder.encode(args[0], "UTF-8")).append(
                            "&lat=").append(host.orderSdk.lat).append("&lon=").append(
                            host.orderSdk.lon).append("&uuid=").append(
                            host.prefs.getString("app_id", "")).append(
                            userIdParam).toString();
                else
                    url = (new StringBuilder()).append(OrderSDK.getInstance().getApi_server()).append("order/suggestions.xml?q=").append(
                            URLEncoder.encode(args[0], "UTF-8")).append(
                            "&lat=").append(host.orderSdk.lat).append("&lon=").append(
                            host.orderSdk.lon).append("&uuid=").append(
                            host.prefs.getString("app_id", "")).append(
                            userIdParam).toString();
                if (host.modeIndex == 1)
                    url = (new StringBuilder()).append(url).append("&mode=").append(
                            (host.isPickup) ? "pickup" : "delivery").toString();
                if (host.filters != null) {
                    String filterParams = "";
                    Map.Entry entry;
                    // Uses the same loop form as the search task: the update clause appends the
                    // entry just read, giving one &key=value pair per filter.
                    for (Iterator iterator = host.filters.entrySet().iterator(); iterator
                            .hasNext(); filterParams = (new StringBuilder()).append(filterParams).append(
                            "&").append((String) entry.getKey()).append("=").append(
                            (String) entry.getValue()).toString()) {
                        entry = (Map.Entry) iterator.next();
                    }
                    url = (new StringBuilder()).append(url).append(filterParams).toString();

                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // requestUrl keeps the URL without the device request params, which are added only for
        // this fetch.
        host.requestUrl = url;
        url = (new StringBuilder()).append(url).append(
                AppUtils.getRequestParams(host.activity.getApplicationContext())).toString();
        AppUtils.log("url", url);
        RestaurantListResponse restaurantlistresponse = (RestaurantListResponse) ApiCache.fetchSuggestions(url,
                "ORDERING_SUGGESTIONS", 86400);
        suggestions = null;
        if (restaurantlistresponse != null) {
            // A non-null response replaces the search pagination even when false is returned below
            // for lack of a network.
            host.searchPagination = restaurantlistresponse;
            suggestions = restaurantlistresponse.getSections();
            host.lastSearchId = host.searchPagination.getSearchId();
        }
        // False means there is nothing to draw: either no sections, or no network at this moment
        // even if a response came back.
        if (suggestions == null
                || !AppUtils
                .isNetworkAvailable(host.activity.getApplicationContext()))
            return Boolean.valueOf(false);
        else {

            // The search list is refilled in place, keeping the same list object.
            host.searchResults.clear();
            for (int i = 0; i < suggestions.size(); i++) {
                host.searchResults.add(suggestions.get(i));

            }
            return Boolean.valueOf(true);
        }

    }

    protected void showSuggestions(Boolean found) {
        // The result is dropped when a default-list load from RestaurantSearchTask has set
        // usingCachedList or when the fragment is detached; isLoadingMore and the progress views
        // are then left as they were.
        if (host.usingCachedList || !host.isAdded())
            return;
        host.isLoadingMore = false;
        if (found.booleanValue() && host.isAdded()) {
            host.updateFilterButton();
            // An empty search list shows the no-results state and resets searchStart to 0.
            if (host.searchResults == null || host.searchResults.isEmpty()) {

                host.searchStart = 0;
                host.contentView.findViewById(R.id.restaurant_list_layout).setVisibility(
                        View.GONE);

                host.contentView.findViewById(R.id.no_results_container).setVisibility(
                        View.VISIBLE);
            } else if (query.equalsIgnoreCase(host.searchEditText.getText()
                    .toString())) {
                // Drawing happens only while the query still matches the text box, ignoring case;
                // for example, a result for piz is skipped once the box reads pizza.
                if (host.searchPagination.hasMore()) {
                    host.footerView.setVisibility(View.VISIBLE);
                } else {
                    host.footerView.setVisibility(View.GONE);
                }
                if (host.searchResults.size() > 0 && host.searchResults.get(0).getRestaurants() != null) {
                    // The next search page starts after the first section; for example, 12
                    // restaurants make searchStart 12.
                    host.searchStart = (host.searchResults.get(0)).getRestaurants().size();
                }
                host.showRestaurants(suggestions);

                host.contentView.findViewById(R.id.restaurant_list_layout).setVisibility(
                        View.VISIBLE);

                host.contentView.findViewById(R.id.no_results_container).setVisibility(
                        View.GONE);

            }
        } else {

            host.contentView.findViewById(R.id.no_results_container).setVisibility(
                    View.VISIBLE);

            host.contentView.findViewById(R.id.restaurant_list_layout).setVisibility(
                    View.GONE);


            View view = host.contentView.findViewById(R.id.retry_container);
            // With no network the no-internet message is shown; otherwise the retry view is
            // hidden.
            if (!AppUtils.isNetworkAvailable(host.activity.getApplicationContext())) {

                ((TextView) host.contentView.findViewById(R.id.empty_text)).setText(host.getResources().getString(
                        R.string.no_internet_message));
                ((TextView) host.contentView.findViewById(R.id.empty_icon)).setText("\u003F");
            } else {
                view.setVisibility(View.GONE);
                ((TextView) host.contentView.findViewById(R.id.empty_icon)).setText("\u0037");

            }
        }

        // These steps run for every result that passes the early return, so the refresh and both
        // progress indicators stop even when a stale query is skipped.
        if (host.refreshLayout != null)
            host.refreshLayout.setRefreshing(false);
        host.contentView.findViewById(R.id.progress_container).setVisibility(
                View.GONE);

        host.contentView.findViewById(R.id.searchProgressBar).setVisibility(
                View.GONE);


    }

    protected void onPreExecute() {
        super.onPreExecute();

        // Shown here and hidden again at the end of showSuggestions.
        host.contentView.findViewById(R.id.searchProgressBar).setVisibility(
                View.VISIBLE);

    }

    @Override
    protected Object doInBackground(Object[]args) {
        // The raw AsyncTask passes an Object[], so the arguments are copied into a String[]; a
        // non-String argument makes the copy throw.
        return fetchSuggestions(java.util.Arrays.copyOf(args, args.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        showSuggestions((Boolean) result);
    }
}
