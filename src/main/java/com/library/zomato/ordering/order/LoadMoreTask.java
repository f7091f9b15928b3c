/*
 * Loads one further page of restaurants for the search fragment and folds it into the list on
 * screen. The constructor builds the request URL. onPreExecute shows the footer spinner, and
 * fetchPage runs the fetch off the main thread. appendResults merges the page on the main thread
 * into either the typed-search pagination or the default-list pagination, chosen by comparing
 * pageType with host.searchRequestType. It then advances host.searchStart or host.listStart by the
 * page's first-section size and sets the footer to spinner, retry text or hidden.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.data.RestaurantSummary;
import com.library.zomato.ordering.data.RestaurantListResponse;
import com.library.zomato.ordering.data.RestaurantSection;
import com.library.zomato.ordering.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An async task to load more restaurants
 *
 */
class LoadMoreTask extends
        AsyncTask<Void, Void, ArrayList<RestaurantSection>> {
    /**
     * Fetches the next page, merges it into the fragment's search or cached pagination, then
     * advances the matching offset.
     */
    RestaurantListResponse response;
    final RestaurantSearchFragment host;
    String url;
    /**
     * Compared with host.searchRequestType: an equal value selects the typed-search lists and
     * offset, and any other value selects the default list.
     */
    int pageType;

    public LoadMoreTask(RestaurantSearchFragment fragment,
                        int pageType, String baseUrl) {
        super();
        response = new RestaurantListResponse();
        url = "";

        host = fragment;

        this.pageType = pageType;
        // The device request params are appended once, here, so host.activity must be non-null
        // when the task is built.
        url = (new StringBuilder()).append(baseUrl).append(
                AppUtils.getRequestParams(host.activity.getApplicationContext())).toString();

    }

    protected void onPreExecute() {
        if (host.isAdded()) {
            // Raised before the fetch and lowered in appendResults once the fragment is still
            // attached, marking a page request in flight.
            host.isRequesting = true;
            host.footerView.setVisibility(View.VISIBLE);
            host.footerView.findViewById(R.id.footer_retry_text).setVisibility(
                    View.GONE);
            host.footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(
                    View.VISIBLE);
        }
        super.onPreExecute();
    }

    /**
     * Returns the page type's list (host.searchResults or host.cachedResults) even when the fetch
     * fails, so the list passed on is whatever it already held.
     */
    protected ArrayList<RestaurantSection> fetchPage(Void... avoid) {
        try {
            AppUtils.log("url", url);
            // On an exception the field keeps its earlier value, the empty response made in the
            // constructor, so appendResults still sees a non-null response; a null return from the
            // fetch leaves it null.
            response = (RestaurantListResponse) ApiCache.fetchRestaurants(url,
                    "ORDERING_SUGGESTIONS", 86400);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The reference is taken before appendResults swaps in the merged list, so the emptiness
        // check there looks at the list as it stood before this page.
        return pageType == host.searchRequestType ? host.searchResults : host.cachedResults;
    }

    protected void appendResults(
            ArrayList<RestaurantSection> sectionList) {
        // The page merges here, on the main thread, since the sections it changes are the shown
        // list's.
        try {
            if (response != null && pageType == host.searchRequestType) {
                // A typed page merges into the search list, kept apart from the default list's cache.
                host.searchPagination.merge(response, new HashMap<Integer, RestaurantSummary>());
                host.searchResults = host.searchPagination.getSections();
                host.lastSearchId = response.getSearchId();
            } else if (response != null) {
                // The default list merges with host.restaurantCache, the id map that
                // RestaurantSearchTask rebuilds from its first page.
                host.cachedPagination.merge(response, host.restaurantCache);
                host.cachedResults = host.cachedPagination.getSections();
                host.lastSearchId = response.getSearchId();
            }
        } catch (Exception exception) {
            // A page that did not merge counts as not loaded, so the offset stays on it.
            response = null;
            exception.printStackTrace();
        }
        try {
            if (host.isAdded() && !host.destroyed) {
                host.isRequesting = false;
                // Success needs a non-empty prior list and a response whose first section has a
                // restaurant list; otherwise the offsets stay put and the footer shows retry text
                // or hides.
                if (response != null
                        && sectionList != null
                        && !sectionList.isEmpty()
                        && (response.getSections() != null && response.getSections().size() > 0 && response
                        .getSections().get(0).getRestaurants() != null))
                {
                    if (pageType == host.searchRequestType) {
                        // The offset grows by the page's first-section count only; for example, a
                        // searchStart of 20 and a page of 10 restaurants gives 30 for the next
                        // request.
                        host.searchStart = host.searchStart
                                + response.getSections().get(0).getRestaurants()
                                .size();
                    } else {
                        host.listStart = host.listStart
                                + response.getSections().get(0).getRestaurants()
                                .size();
                    }

                    // Redraws the sections that were already merged above.
                    host.wrappedAdapter.notifyDataSetChanged();
                    if (response.hasMore()) {
                        host.footerView.setVisibility(View.VISIBLE);
                    } else {
                        host.footerView.setVisibility(View.GONE);
                    }
                } else if (!AppUtils
                        .isNetworkAvailable(host.activity.getApplicationContext())) {
                    // Without a network the footer stays visible but swaps its spinner for the
                    // retry text.
                    if (host.footerView.getVisibility() != View.VISIBLE)
                        host.footerView.setVisibility(View.VISIBLE);
                    host.footerView.findViewById(R.id.footer_retry_text).setVisibility(
                            View.VISIBLE);

                    host.footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(
                            View.GONE);
                } else {
                    // With a network but no usable page, the footer is simply hidden.
                    host.footerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected ArrayList<RestaurantSection> doInBackground(Void[] params) {
        // Runs on the background thread; the list it returns is handed to onPostExecute on the
        // main thread.
        return fetchPage(params);
    }

    @Override
    protected void onPostExecute(ArrayList<RestaurantSection> result) {
        appendResults(result);
    }
}
