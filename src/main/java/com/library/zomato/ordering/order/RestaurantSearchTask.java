/*
 * Runs the main restaurant search for the fragment's location and renders its outcome.
 * onPreExecute resets the search box and shows the loading state. fetchSearchResults builds the
 * search URL from location, mode and filters, fetches it, and seeds the default-list state
 * (host.cachedPagination, host.listStart, host.restaurantCache, host.cachedResults) that
 * LoadMoreTask later pages through. showResults drops the result if the selected mode changed
 * meanwhile. Otherwise it saves the delivery location, applies mode settings and shows either the
 * list, with any promotion popup, or an empty state with retry.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.Address2;
import com.library.zomato.ordering.data.AddressDetails;
import com.library.zomato.ordering.data.RestaurantSummary;
import com.library.zomato.ordering.data.RestaurantListResponse;
import com.library.zomato.ordering.data.RestaurantSection;
import com.library.zomato.ordering.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * An async task to get restaurant data from search endpoint
 *
 */
class RestaurantSearchTask extends AsyncTask {
    /**
     * Set to null when the fetch returns null; showResults branches on this for its footer,
     * location and empty-state choices.
     */
    RestaurantListResponse response;
    ArrayList<RestaurantSection> results;
    String query;
    final RestaurantSearchFragment host;
    /**
     * Sections of the latest response; left null when the fetch fails, which skips the seeding of
     * the default-list state.
     */
    ArrayList<RestaurantSection> sections;
    /**
     * Mode this task was started for, taken from the second execute argument; stays empty when
     * none is given.
     */
    String mode;

    public RestaurantSearchTask(
            RestaurantSearchFragment fragment) {
        super();

        response = new RestaurantListResponse();
        results = new ArrayList<RestaurantSection>();
        query = "";
        mode = "";

        host = fragment;

        // A fresh Address2 replaces any selected address, and query stays empty for the later
        // saveDeliveryLocation call.
        host.selectedAddress = new Address2();
    }

    /**
     * The query is the address alias, which is later passed to saveDeliveryLocation.
     */
    public RestaurantSearchTask(
            RestaurantSearchFragment fragment, Address2 address) {
        super();
        response = new RestaurantListResponse();
        results = new ArrayList<RestaurantSection>();
        query = "";
        mode = "";

        host = fragment;

        host.selectedAddress = address;
        // Reads the alias through host.selectedAddress, so address must be non-null.
        query = host.selectedAddress.getAlias();
    }

    /**
     * clean up tasks~~
     */
    protected void onPreExecute() {
        if (host.isAdded()) {
            // When a load is already showing its spinner, the layout is left as is and only the
            // reset below runs.
            if (!host.isLoading) {
                host.contentView.findViewById(R.id.reslist_layout).setVisibility(
                        View.VISIBLE);
                host.contentView.findViewById(R.id.progress_container).setVisibility(
                        View.VISIBLE);
                host.contentView.findViewById(R.id.restaurant_list_layout).setVisibility(
                        View.GONE);
                // With no mode chosen yet, the search box and mode switch stay hidden until
                // showResults learns from the response whether modes apply.
                if (!host.isDelivery && !host.isPickup) {
                    host.rootView.findViewById(R.id.search_edit_text_container).setVisibility(
                            View.GONE);
                    host.rootView.findViewById(R.id.modeSelectionLayout).setVisibility(View.GONE);
                }
            }

            host.contentView.findViewById(R.id.no_results_container).setVisibility(View.GONE);
            host.contentView.findViewById(R.id.no_location_container).setVisibility(View.GONE);

            host.isFilterChanged = true;
            host.searchQuery = "";

            // SuggestionsTask.showSuggestions returns early while this flag is set, so a
            // suggestions response arriving after this point is not drawn.
            host.usingCachedList = true;

            // The watcher is detached while the field is cleared and reattached afterwards, which
            // keeps the reset from being handled as a typed query.
            host.searchEditText.removeTextChangedListener(host.searchTextWatcher);
            ((EditText) host.contentView.findViewById(R.id.restaurant_selection_edit_text))
                    .setText("");
            host.searchEditText.addTextChangedListener(host.searchTextWatcher);

            host.contentView.findViewById(R.id.clear_button).setVisibility(View.GONE);
        }
        super.onPreExecute();
    }

    /**
     * Get results.
     */
    protected ArrayList<RestaurantSection> fetchSearchResults(
            Object... args) {

        try {
            // The execute arguments are read here: args[0] is an Integer, where 1 forces the
            // subzone form of the URL, and args[1] is the mode string. Missing or mistyped
            // arguments keep the defaults.
            int bySubzone = 0;
            if (args.length > 0 && args[0] instanceof Integer)
                bySubzone = ((Integer) args[0]).intValue();
            if (args.length > 1 && args[1] instanceof String)
                mode = (String) args[1];

            AppUtils.log("mode", (new StringBuilder()).append("doInBackground ").append(mode).toString());
            String url = "";
            // The subzone id is sent when args[0] asks for it or when both coordinates are exactly
            // 0.0; otherwise only the coordinates are sent.
            if (bySubzone == 1 || (host.orderSdk.lat == 0.0D && host.orderSdk.lon == 0.0D)) {
                url = (new StringBuilder()).append(OrderSDK.getInstance().getApi_server()).append("order/search.xml?delivery_subzone_id=").append(host.subzoneId).append("&user_id=").append(host.prefs.getInt("uid", 0)).append("&lat=").append(host.orderSdk.lat).append("&lon=").append(host.orderSdk.lon).append("&presentlat=").append(host.orderSdk.lat).append("&presentlon=").append(host.orderSdk.lon).append("&excluded_res_id=").append(host.excludedResId).toString();

            } else {

                url = (new StringBuilder()).append(OrderSDK.getInstance().getApi_server()).append("order/search.xml?user_id=").append(host.prefs.getInt("uid", 0)).append(
                        "&lat=").append(host.orderSdk.lat).append("&lon=").append(
                        host.orderSdk.lon).append("&presentlat=").append(host.orderSdk.lat).append("&presentlon=").append(
                        host.orderSdk.lon).append("&excluded_res_id=").append(
                        host.excludedResId).toString();
            }

            // The mode parameter is added only when the last response reported modeIndex 1; its
            // value is pickup if host.isPickup is set, else delivery.
            if (host.modeIndex == 1)
                url = (new StringBuilder()).append(url).append("&mode=").append((host.isPickup) ? "pickup" : "delivery").toString();
            if (host.filters != null) {
                String filterTag = "";
                Map.Entry entry;
                // The update clause appends the entry that the body just read, so each filter adds
                // one &key=value pair in map iteration order; for example, {a=1, b=2} adds
                // &a=1&b=2 or &b=2&a=1.
                for (Iterator iterator = host.filters.entrySet().iterator(); iterator.hasNext(); filterTag = (new StringBuilder()).append(filterTag).append("&").append((String) entry.getKey()).append("=").append((String) entry.getValue()).toString())
                    entry = (Map.Entry) iterator.next();

                url = (new StringBuilder()).append(url).append(filterTag).toString();
            }
            // Both stored URLs lack the device request params, which are appended only for this
            // fetch.
            host.requestUrl = url;
            host.defaultUrl = url;
            response = (RestaurantListResponse) ApiCache.fetchRestaurants(
                    (new StringBuilder()).append(url).append(
                            AppUtils.getRequestParams(host.activity.getApplicationContext())).toString(),
                    "ORDERING_SUGGESTIONS", 86400);
            if (response != null) {
                // The full response becomes the default-list pagination that LoadMoreTask merges
                // later pages into.
                host.cachedPagination = response;
                host.lastSearchId = host.cachedPagination.getSearchId();
                sections = response.getSections();
            }

            if (sections != null)
                results.addAll(sections);


        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Seeding needs a first section with restaurants; otherwise the offset, cache and cached
        // list keep their previous values.
        if (sections != null && results.size() > 0 && results.get(0).getRestaurants() != null) {
            // The next default-list page starts after the first section; for example, 15
            // restaurants here make listStart 15.
            host.listStart = (results.get(0)).getRestaurants().size();
            // The id map is rebuilt from the first section alone and is passed to
            // cachedPagination.merge for later pages.
            host.restaurantCache.clear();

            for (RestaurantSummary restaurant : results.get(0)
                    .getRestaurants()) {
                host.restaurantCache.put(restaurant.getId(), restaurant);
            }

            // host.cachedResults is refilled in place, so the same list object now holds the new
            // sections.
            host.cachedResults.clear();
            for (RestaurantSection section : results) {
                host.cachedResults.add(section);
            }
        }
        // Returned even when empty, or partly filled after an exception; showResults treats an
        // empty list as no results.
        return results;
    }

    /**
     * show the results, set appropriate UI elements
     */
    protected void showResults(
            ArrayList<RestaurantSection> sectionList) {

        if (host.isAdded() && !host.destroyed) {
            // currentMode is empty when neither mode is selected, so it matches a task started
            // without a mode argument.
            String currentMode = "";
            if (host.isPickup)
                currentMode = "pickup";
            else if (host.isDelivery)
                currentMode = "delivery";
            // A result for a mode that is no longer selected is dropped without touching the UI,
            // and isLoading is left unchanged; for example, a delivery search that finishes after
            // a switch to pickup.
            if (!mode.equals(currentMode))
                return;
            host.isLoading = false;
            if (host.refreshLayout != null)
                host.refreshLayout.setRefreshing(false);
            host.isFilterChanged = false;
            host.contentView.findViewById(R.id.progress_container).setVisibility(
                    View.GONE);

            boolean hasResults = false;
            if (response != null) {
                if (response.hasMore()) {
                    host.footerView.setVisibility(View.VISIBLE);
                } else {
                    host.footerView.setVisibility(View.GONE);
                }
                // The locality header and delivery location are updated, and host.subzoneId is
                // taken from the response, only when the activity is the ordering home class.
                if (host.activity != null && host.activity instanceof ZomatoOrderingHome) {
                    ((ZomatoOrderingHome) host.activity).showLocalityHeader();
                    ((ZomatoOrderingHome) host.activity).saveDeliveryLocation(response.getLocation()
                            .getDeliverySubzoneName(), response.getLocation().getCityName(), response.getLocation().getDeliverySubzoneId(), query, response
                            .getLocation().getCityId());
                    // The new subzone id feeds later subzone-form searches and suggestion URLs.
                    host.subzoneId = response.getLocation().getDeliverySubzoneId();
                    host.updateFilterButton();
                }
                // modeIndex 1 shows the mode switch here and adds the mode parameter to later
                // search and suggestion URLs.
                host.modeIndex = response.getModeIndex();
                host.defaultMode = response.getDefaultMode();
                if (response.getModeIndex() == 1) {
                    host.rootView.findViewById(R.id.modeSelectionLayout).setVisibility(
                            View.VISIBLE);
                    if (!host.isPickup && !host.isDelivery) {
                        // The response's default mode is applied only when neither pickup nor
                        // delivery is selected.
                        host.setMode(host.defaultMode);

                    }
                }

            }
            // Results are judged by the returned list, not by the response, so a response with no
            // sections leads to the empty state.
            if (sectionList == null || sectionList.isEmpty())
                hasResults = false;
            else
                hasResults = true;
            if (hasResults) {
                host.showRestaurants(sectionList);
                host.contentView.findViewById(R.id.search_edit_text_container).setVisibility(
                        View.VISIBLE);

                // response is non-null here, because a non-empty list only comes from a non-null
                // response's sections.
                host.guideBanner = response.getGuideBanner();
                host.updateGuideBanner();

                host.contentView.findViewById(R.id.restaurant_list_layout).setVisibility(
                        View.VISIBLE);
                host.contentView.findViewById(R.id.no_results_container).setVisibility(
                        View.GONE);

                // A promotion is shown only if host.isPopupUnseen accepts its getStreet value. One
                // with a non-blank getLocality first has its image loaded on the thread-pool
                // executor; otherwise the popup opens without an image.
                if (response.getPromotion() != null) {
                    AddressDetails promotion = response.getPromotion();
                    if (promotion != null && host.isPopupUnseen(promotion.getStreet())) {
                        if (promotion.getLocality() != null && promotion.getLocality().trim().length() > 0) {
                            (new RestaurantImageLoadTask(host, promotion))
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else
                            host.showPopup(promotion, null);
                    }
                }
                // show the first run tip once
                if (host.prefs.getInt("filterFirstRunShown", 0) < 1) {
                    host.showFirstRunTip();
                }
            } else {

                host.footerView.setVisibility(View.GONE);
                host.contentView.findViewById(R.id.search_edit_text_container).setVisibility(
                        View.GONE);
                host.contentView.findViewById(R.id.modeSelectionLayout).setVisibility(View.GONE);
                host.contentView.findViewById(R.id.restaurant_list_layout).setVisibility(
                        View.GONE);
                host.contentView.findViewById(R.id.no_results_container).setVisibility(
                        View.VISIBLE);
                View view = host.contentView.findViewById(R.id.retry_container);
                // Without a network, the no-internet message is shown with a retry that calls
                // host.loadRestaurants.
                if (!AppUtils.isNetworkAvailable(host.activity.getApplicationContext())) {

                    ((TextView) host.contentView.findViewById(R.id.empty_text)).setText(host.getResources().getString(
                            R.string.no_internet_message));
                    ((TextView) host.contentView.findViewById(R.id.empty_icon)).setText("\u003F");
                    view.setVisibility(View.VISIBLE);
                    // The retry view is made square at a seventh of the screen width; for example,
                    // 154 by 154 pixels on a 1080-pixel screen.
                    view.getLayoutParams().height = host.screenWidth / 7;
                    view.getLayoutParams().width = host.screenWidth / 7;
                    view.setOnClickListener(new SearchRetryClickListener(this));
                } else {
                    view.setVisibility(View.GONE);
                    // A response whose location has subzone id 0 gets the response's empty message
                    // if it is non-blank, else the no-online-ordering text, and no retry.
                    if (response != null && response.getLocation().getDeliverySubzoneId() == 0) {


                        ((TextView) host.contentView.findViewById(R.id.empty_icon)).setText("\u0037");
                        if (response != null && response.getEmptyMessage() != null && response.getEmptyMessage().trim().length() > 0)
                            ((TextView) host.contentView.findViewById(R.id.empty_text)).setText(response.getEmptyMessage());
                        else
                            ((TextView) host.contentView.findViewById(R.id.empty_text)).setText(host.activity.getString(R.string.no_online_ordering_restaurants));


                    } else {
                        ((TextView) host.contentView.findViewById(R.id.empty_icon)).setText("\u0037");
                        // With a nonzero subzone, a non-blank message from the response keeps the
                        // search box on screen beside it, along with the mode switch when
                        // modeIndex is 1.
                        if (response != null && response.getEmptyMessage() != null && response.getEmptyMessage().trim().length() > 0) {
                            host.contentView.findViewById(R.id.search_edit_text_container).setVisibility(
                                    View.VISIBLE);
                            if (response.getModeIndex() == 1) {
                                host.rootView.findViewById(R.id.modeSelectionLayout).setVisibility(
                                        View.VISIBLE);
                            }
                            ((TextView) host.contentView.findViewById(R.id.empty_text)).setText(response.getEmptyMessage());
                        } else {
                            // This branch is also reached when response is null while the network
                            // is up, for example after a failed fetch; it then shows the
                            // no-internet text with the fallback retry.
                            if (response != null && response.getLocation().getDeliverySubzoneId() > 0) {
                                host.contentView.findViewById(R.id.search_edit_text_container).setVisibility(
                                        View.VISIBLE);
                                if (response.getModeIndex() == 1) {
                                    host.rootView.findViewById(R.id.modeSelectionLayout).setVisibility(
                                            View.VISIBLE);
                                }
                            }
                            ((TextView) host.contentView.findViewById(R.id.empty_text)).setText(host.getResources().getString(
                                    R.string.no_internet_message));
                            ((TextView) host.contentView.findViewById(R.id.empty_icon)).setText("\u003F");
                            view.setVisibility(View.VISIBLE);
                            view.getLayoutParams().height = host.screenWidth / 7;
                            view.getLayoutParams().width = host.screenWidth / 7;
                            view.setOnClickListener(new SearchRetryFallbackClickListener(this));
                        }
                    }
                }
            }
        }

    }

    @Override
    protected ArrayList<RestaurantSection> doInBackground(
            Object[] args) {
        // Runs on the background thread with the execute arguments.
        return fetchSearchResults(args);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        // The raw AsyncTask type passes an Object, so the cast restores the list that
        // doInBackground returned.
        showResults((ArrayList<RestaurantSection>) result);
    }

}
