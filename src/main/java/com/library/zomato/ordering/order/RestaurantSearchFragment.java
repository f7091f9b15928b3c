/*
 * Shows a pull-to-refresh, sectioned list of restaurants that can be narrowed by a text query,
 * filters and a pickup/delivery mode toggle, and opens a restaurant's menu on selection. onCreate
 * seeds the filters with sort=popular. onActivityCreated reads preferences and SDK state, binds
 * views and listeners, and, when location is enabled, calls applyArguments, which starts a
 * RestaurantSearchTask. Two result sets are kept: cachedResults/cachedPagination for the
 * unfiltered list and searchResults/searchPagination for text search. resetResults switches back
 * to the cached set, and loadNextPage appends start/count to requestUrl to page either set. The
 * listener helper classes receive this fragment and call back into its package-private members.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.common.PreferencesManager;
import com.library.zomato.ordering.data.Address2;
import com.library.zomato.ordering.data.AddressDetails;
import com.library.zomato.ordering.data.AutoSuggestResponse;
import com.library.zomato.ordering.data.BannersGroup;
import com.library.zomato.ordering.data.RestaurantSummary;
import com.library.zomato.ordering.data.RestaurantSection;
import com.library.zomato.ordering.imagedownloader.ImageDownloadListener;
import com.library.zomato.ordering.imagedownloader.ImageDownloader;
import com.library.zomato.ordering.ui.IconFont;
import com.library.zomato.ordering.utils.EventTracker;
import com.library.zomato.ordering.utils.LocationUtils;
import com.library.zomato.ordering.views.RoundedImageView;
import com.library.zomato.ordering.views.StickyExpandableAdapter;
import com.library.zomato.ordering.views.StickyHeaderExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;

public class RestaurantSearchFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener,
        ImageDownloadListener {

    /**
     * listStart and searchStart are the paging offsets appended to requestUrl for the cached list
     * and the text search. cachedRequestType (1) and searchRequestType (2) are passed to
     * LoadMoreTask with the matching offset.
     */
    int searchStart, listStart, screenWidth, searchRequestType = 2, cachedRequestType = 1;
    private int screenHeight;
    SharedPreferences prefs;
    OrderSDK orderSdk;
    LayoutInflater inflater;
    Activity activity;
    View rootView;
    private View locationNeededText;
    private View locationSelectButtons;
    private View autoDetectButton;
    private View manualSelectButton;
    /**
     * Seeded with sort=popular. updateFilterButton and resetResults treat an empty map, or a map
     * holding only sort=popular, as having no filters applied.
     */
    HashMap<String, String> filters;
    boolean destroyed;
    String appId;
    /**
     * Set by reloadList to its hideLoader argument, so it is true only for a pull-to-refresh
     * reload. onDestroy clears it.
     */
    boolean isLoading;
    boolean searchPending;
    String lastSearchId;
    BannersGroup guideBanner;
    ImageDownloader imageLoader;
    com.library.zomato.ordering.views.SwipeRefreshLayout refreshLayout;
    private int actionBarHeight;
    View contentView;
    boolean isPickup, isDelivery;
    EditText searchEditText;
    StickyHeaderExpandableListView restaurantList;
    RestaurantListAdapter restaurantAdapter;
    StickyExpandableAdapter wrappedAdapter;
    int imageSize;
    ColorMatrixColorFilter greyFilter;
    View footerView;
    View bannerView;
    /**
     * Set to true when resetResults redisplays cachedResults, and to false when reloadList starts
     * a suggestion search.
     */
    boolean usingCachedList = false;
    /**
     * When onActivityResult, reloadList and openRestaurant consult modeIndex, only the value 1
     * counts: it keeps the chosen mode across reloads and sends selectedMode to the menu. A
     * refresh resets it to 0.
     */
    int excludedResId = 0, subzoneId = 0, modeIndex = 0;
    /**
     * Sent to the menu screen only when its id is above 0. applyArguments can set it to null, and
     * that makes RestaurantSearchTask be built without an address.
     */
    Address2 selectedAddress = new Address2();
    /**
     * An empty searchQuery means the default list rather than a text search.
     */
    String searchQuery = "", selectedMode = "", defaultMode = "";
    private final int maxDisplayMode = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent. All view lookups happen later in onActivityCreated through
        // getView().
        return inflater.inflate(R.layout.ordering_search_restaurant, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Created here so it exists before onActivityCreated, whose applyArguments call with
        // resetFilters=true clears and reseeds it.
        filters = new HashMap<>();
        filters.put("sort", "popular");
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        // Marks the fragment as gone and drops the loading flag before the platform teardown.
        destroyed = true;

        isLoading = false;

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only DO_ORDER results, which openRestaurant starts for the menu screen, are handled.
        // Other request codes are ignored.
        switch (requestCode) {

            case OrderSDK.DO_ORDER:

                // A true killParent extra ends the whole flow: the host callback, when registered,
                // is told the flow was dismissed, and the host activity finishes with RESULT_OK,
                // handing back the same intent.
                if (data != null && data.getExtras() != null &&
                        data.getExtras().containsKey("killParent") &&
                        data.getExtras().getBoolean("killParent", false)) {
                    if(OrderSDK.getInstance().getMainApplicationCallback()!=null){
                        OrderSDK.getInstance().getMainApplicationCallback().zomatoOrderingFlowDismissed(true);
                    }
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }

                else if (resultCode == Activity.RESULT_OK)
                    applyFilters(null);
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        rootView = getView();

        prefs = PreferencesManager.getPreferences();
        orderSdk = OrderSDK.getInstance();
        appId = prefs.getString("app_id", "");
        imageLoader = new ImageDownloader(orderSdk, this, activity);
        // Saturation 0 turns every colour into grey, so greyFilter renders images in greyscale.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        greyFilter = new ColorMatrixColorFilter(matrix);

        inflater = LayoutInflater.from(activity);
        subzoneId = prefs.getInt("PREF_KEY_SUBZONE_ID", 0);

        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("BUNDLE_KEY_EXCLUDED_RESID")) {

            excludedResId = arguments.getInt("BUNDLE_KEY_EXCLUDED_RESID", 0);
        }

        if (orderSdk.currentCity < 1) {
            int cityId = orderSdk.city_id;
        }

        // imageSize is one eighth of the width. For example, 1080 px wide gives a 135 px banner
        // image.
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        imageSize = screenWidth / 8;

        // bindViews reads contentView and uses screenWidth for the retry button, so both must be
        // set before it runs.
        contentView = rootView;

        bindViews();

        contentView.findViewById(R.id.filters).setOnClickListener(new FiltersClickListener(this));

        // The footer and banner are inflated once and reused. updateGuideBanner attaches the
        // banner as a list header only when needed.
        footerView = inflater.inflate(R.layout.ordering_footer, null);
        bannerView = inflater.inflate(R.layout.ordering_banner_strip, null);

        footerView.findViewById(R.id.footer_retry_text).setVisibility(View.GONE);

        rootView.findViewById(R.id.mode_left).setOnClickListener(new ModeLeftClickListener(this));
        rootView.findViewById(R.id.mode_right).setOnClickListener(new ModeRightClickListener(this));

        footerView.setOnClickListener(new FooterClickListener(this));

        // Guarded so the footer is never added twice. On older platforms addFooterView must come
        // before setAdapter, which showRestaurants calls later.
        if (restaurantList.getFooterViewsCount() == 0)
            restaurantList.addFooterView(footerView);

        // The footer stays hidden until a result set reports more pages (see resetResults).
        footerView.setVisibility(View.GONE);

        // With location disabled nothing is loaded here. Otherwise the bundle carries the SDK
        // delivery subzone and a present-but-null address. applyArguments therefore sets
        // selectedAddress to null, clears the filters and mode (reset and refresh are both true),
        // and runs RestaurantSearchTask without an address.
        if (LocationUtils.isLocationEnabled()) {

            Bundle bundle = new Bundle();
            bundle.putInt("BUNDLE_KEY_LOCALITY_ID", orderSdk.deliverySubzoneId);
            bundle.putSerializable("BUNDLE_KEY_SELECTED_ADDRESS", null);

            applyArguments(bundle, true, true);
        }

    }

    /**
     * Only stores the id. No reload is started.
     */
    public void setSubzoneId(int zoneId) {subzoneId = zoneId;}

    /**
     * With location disabled, the list is swapped for the no-location panel. Otherwise, when the
     * host is ZomatoOrderingHome, its locality search is opened. Any other host gets no prompt.
     */
    private void showLocationPrompt() {

        if (!LocationUtils.isLocationEnabled()) {

            contentView.findViewById(R.id.no_location_container).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.reslist_layout).setVisibility(View.GONE);
        }
        else if (activity != null && activity instanceof ZomatoOrderingHome) {
            ((ZomatoOrderingHome) activity).openLocalitySearch();
        }
    }

    /**
     * Latitude and longitude both 0.0 with no subzone counts as having no location, so the prompt
     * is shown instead of a request. Any non-empty query goes to SuggestionsTask. Otherwise
     * RestaurantSearchTask runs with type 0.
     */
    final void loadRestaurants() {

        if (orderSdk.lat == 0.0 && orderSdk.lon == 0.0 && subzoneId<1) {

            showLocationPrompt();
            return;
        }

        if (searchQuery != null && searchQuery.length() > 0)
            new SuggestionsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchQuery);
        else
        {
            new RestaurantSearchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
        }
    }

    private void bindViews() {

        // The search bar is sized to the standard action bar height, and that height is also kept
        // in actionBarHeight.
        contentView.findViewById(R.id.search_edit_text_container).getLayoutParams().height = (int) getResources().getDimension(R.dimen.actionbar_standard_height);
        actionBarHeight= (int) getResources().getDimension(R.dimen.actionbar_standard_height);
        locationNeededText = contentView.findViewById(R.id.location_needed_text);
        locationSelectButtons = contentView.findViewById(R.id.location_select_buttons_container);
        autoDetectButton = contentView.findViewById(R.id.location_auto_detect);
        manualSelectButton = contentView.findViewById(R.id.location_manual_select);

        autoDetectButton.setOnClickListener(new AutoDetectClickListener(this));
        manualSelectButton.setOnClickListener(new ManualSelectClickListener(this));
        contentView.findViewById(R.id.clear_button).setOnClickListener(new ClearClickListener(this));

        restaurantList = contentView.findViewById(R.id.restaurant_list);
        restaurantList.setGroupIndicator(null);
        restaurantList.setChildDivider(new ColorDrawable(getResources().getColor(R.color.color_transparent)));
        restaurantList.setOnScrollListener(new ListScrollListener(this));

        refreshLayout = (com.library.zomato.ordering.views.SwipeRefreshLayout) contentView.findViewById(R.id.restaurant_list_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_red));

        searchEditText = contentView.findViewById(R.id.restaurant_selection_edit_text);
        searchEditText.setOnEditorActionListener(new EditorActionListener(this));
        // searchTextWatcher is an instance field initialiser, so it already exists when bindViews
        // runs.
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnClickListener(new SearchClickListener(this));

        View retryContainer = contentView.findViewById(R.id.retry_container);
        // The retry button is a square of one seventh of the screen width, for example 154 px on a
        // 1080 px screen.
        retryContainer.getLayoutParams().height = screenWidth / 7;
        retryContainer.getLayoutParams().width = screenWidth / 7;
        retryContainer.setOnClickListener(new RetryClickListener(this));

        ((TextView) contentView.findViewById(R.id.empty_text)).setText(getResources().getString(R.string.no_results));
        ((TextView) contentView.findViewById(R.id.empty_icon)).setText("7");
    }

    TextWatcher searchTextWatcher = new SearchTextWatcher(this);

    /**
     * Does nothing while a request is in flight. A blank query pages the cached list using
     * listStart, and any other query pages the search using searchStart. Paging happens only if
     * that pagination reports more results and the first section is non-null. With requestUrl "u"
     * and listStart 20, the task gets "u&start=20&count=20". An empty result list makes get(0)
     * throw, and the catch below absorbs it, so no page is requested.
     */
    final void loadNextPage() {
        if (!isRequesting) {

            try {

                if (searchQuery == null || searchQuery.trim().length() <= 0) {

                    if (cachedPagination != null && cachedPagination.hasMore() && cachedResults != null && cachedResults.get(0) != null)
                        new LoadMoreTask(this, cachedRequestType, requestUrl + "&start=" + listStart + "&count=20").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    if (searchPagination != null && searchPagination.hasMore() && searchResults != null && searchResults.get(0) != null)
                        new LoadMoreTask(this, searchRequestType, requestUrl + "&start=" + searchStart + "&count=20").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A banner with a non-empty title is added as the list's only header once and filled in.
     * Otherwise the header is removed and hidden. The image container is sized to imageSize
     * (screenWidth/8), while the download is requested at screenWidth/6. A blank image URL hides
     * the container instead.
     */
    final void updateGuideBanner() {

        if (guideBanner != null && guideBanner.getTitle() != null && guideBanner.getTitle().length() > 0) {

            if (restaurantList.getHeaderViewsCount() == 0)
                restaurantList.addHeaderView(bannerView);

            bannerView.setVisibility(View.VISIBLE);

            ((TextView) bannerView.findViewById(R.id.guide_header)).setText(guideBanner.getTitle());
            ((TextView) bannerView.findViewById(R.id.guide_action)).setText(guideBanner.getSubtitle());

            ViewGroup imageContainer = bannerView.findViewById(R.id.banner_image_container);
            imageContainer.getLayoutParams().width = imageSize;
            imageContainer.getLayoutParams().height = imageSize;

            RoundedImageView bannerImage = bannerView.findViewById(R.id.banner_image);
            bannerImage.getLayoutParams().width = imageSize;
            bannerImage.getLayoutParams().height = imageSize;
            bannerImage.setLayoutWidth(imageSize);
            bannerImage.setLayoutHeight(imageSize);
            bannerImage.setOval(false);
            bannerImage.setType(2);
            bannerImage.setVisibility(View.VISIBLE);

            if (guideBanner.getImageUrl() != null && guideBanner.getImageUrl().length() > 0) {

                imageContainer.setVisibility(View.VISIBLE);
                // The URL is stored as the view's tag before the download is requested.
                bannerImage.setTag(guideBanner.getImageUrl());
                loadImage(guideBanner.getImageUrl(), null, bannerImage, "photos", screenWidth / 6, screenWidth / 6, false);

            }
            else imageContainer.setVisibility(View.GONE);
        }
        else {
            if (restaurantList.getHeaderViewsCount() > 0)
                restaurantList.removeHeaderView(bannerView);
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * The active mode is always drawn on the left as the filled button, and the other on the right
     * as the outlined one. A value that is neither "pickup" nor "delivery" (case ignored) updates
     * only selectedMode and leaves the flags and buttons unchanged.
     */
    void setMode(String deliveryMode) {

        selectedMode = deliveryMode;

        if ("pickup".equalsIgnoreCase(deliveryMode)) {

            isPickup = true;
            isDelivery = false;
            ((TextView) rootView.findViewById(R.id.mode_left)).setText(getString(R.string.pickup));
            ((TextView) rootView.findViewById(R.id.mode_right)).setText(getString(R.string.delivery));
            ((TextView) rootView.findViewById(R.id.mode_left)).setTextColor(getResources().getColor(R.color.color_white));
            ((TextView) rootView.findViewById(R.id.mode_right)).setTextColor(getResources().getColorStateList(R.color.ordersdk_z_red_feedback));
            rootView.findViewById(R.id.mode_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.ordersdk_red_fill_round_cornered_left));
            rootView.findViewById(R.id.mode_right).setBackgroundDrawable(getResources().getDrawable(R.drawable.ordersdk_red_border_round_cornered_right));
        }
        else if ("delivery".equalsIgnoreCase(deliveryMode)) {

            isPickup = false;
            isDelivery = true;
            ((TextView) rootView.findViewById(R.id.mode_left)).setText(getString(R.string.delivery));
            ((TextView) rootView.findViewById(R.id.mode_right)).setText(getString(R.string.pickup));
            ((TextView) rootView.findViewById(R.id.mode_left)).setTextColor(getResources().getColor(R.color.color_white));
            ((TextView) rootView.findViewById(R.id.mode_right)).setTextColor(getResources().getColorStateList(R.color.ordersdk_z_red_feedback));
            rootView.findViewById(R.id.mode_left).setBackgroundDrawable(getResources().getDrawable(R.drawable.ordersdk_red_fill_round_cornered_left));
            rootView.findViewById(R.id.mode_right).setBackgroundDrawable(getResources().getDrawable(R.drawable.ordersdk_red_border_round_cornered_right));
        }
    }

    final void updateFilterButton() {

        // This is the plain look for null, empty or {sort=popular}. For example, {sort=rating} or
        // {sort=popular, plus one more key} (size 2) switches to the highlighted look.
        if (filters == null || filters.size() <= 1 && (filters.size() != 1 || filters.get("sort").equals("popular"))) {

            ((IconFont) contentView.findViewById(R.id.filter_icon)).setText(getResources().getString(R.string.ordersdk_zicon_filter));
            ((IconFont) contentView.findViewById(R.id.filter_icon)).setTextColor(getResources().getColor(R.color.color_dark_grey));
            ((TextView) contentView.findViewById(R.id.filter_text)).setTextColor(getResources().getColor(R.color.color_dark_grey));
            contentView.findViewById(R.id.filters).setBackgroundDrawable(getResources().getDrawable(R.drawable.ordersdk_white_radius4_rounded));
        }
        else {
            ((IconFont) contentView.findViewById(R.id.filter_icon)).setText(getResources().getString(R.string.ordersdk_zicon_filter_applied));
            ((IconFont) contentView.findViewById(R.id.filter_icon)).setTextColor(getResources().getColor(R.color.color_white));
            ((TextView) contentView.findViewById(R.id.filter_text)).setTextColor(getResources().getColor(R.color.color_white));
            contentView.findViewById(R.id.filters).setBackgroundDrawable(getResources().getDrawable(R.drawable.ordersdk_green_radius10_rounded));
        }
    }

    /**
     * A new adapter is built on every call and wrapped for sticky headers. Every group is then
     * expanded, so all sections start open.
     */
    void showRestaurants(ArrayList<RestaurantSection> sections) {

        restaurantAdapter = new RestaurantListAdapter(this, sections, restaurantList);

        wrappedAdapter = new StickyExpandableAdapter(restaurantAdapter);

        restaurantList.setAdapter(wrappedAdapter);

        restaurantList.setOnGroupClickListener(new GroupClickListener(this));

        for (int i = 0; i < wrappedAdapter.getGroupCount(); i++)
            restaurantList.expandGroup(i);
    }

    /**
     * isRequesting blocks loadNextPage. requestUrl is the base URL that paging appends to, and
     * resetResults restores it from defaultUrl.
     */
    boolean isRequesting;
    String requestUrl = "", defaultUrl = "";

    /**
     * A null map keeps the current filters. Either way the list reloads with the full-screen
     * progress shown.
     */
    public void applyFilters(HashMap<String, String> updatedFilters) {

        if (updatedFilters != null)
            filters = updatedFilters;

        reloadList(false);
    }

    /**
     * A query of two or more characters reruns the suggestion search. Otherwise applyArguments
     * runs with no bundle, so locality, address and filters stay as they are, and the delivery
     * mode is kept only when modeIndex is 1.
     */
    private void reloadList(boolean hideLoader) {

        isLoading = hideLoader;

        if (hideLoader)
            contentView.findViewById(R.id.progress_container).setVisibility(View.GONE);
        else
            contentView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);

        if (searchQuery != null && searchQuery.length() > 1) {
            usingCachedList = false;
            new SuggestionsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchQuery);
        }
        else
            applyArguments(null, false, modeIndex != 1);
    }

    /**
     * The request URL goes back to the default and the search results are dropped. Active filters
     * force a fresh load. With no filters, a non-empty cached list is redisplayed without a
     * network request, and the footer shows only if more cached pages exist. With no filters and
     * an empty cache, nothing is redrawn.
     */
    void resetResults(boolean hideLoader) {

        if (defaultUrl != null)
            requestUrl = defaultUrl;
        else
            requestUrl = "";

        searchResults.clear();

        if (filters != null && (filters.size() > 1 || filters.size() == 1 && !filters.get("sort").equals("popular")))
            reloadList(hideLoader);
        else if (cachedResults != null && !cachedResults.isEmpty()) {
            usingCachedList = true;
            showRestaurants(cachedResults);
            footerView.setVisibility(cachedPagination.hasMore() ? View.VISIBLE : View.GONE);
            contentView.findViewById(R.id.restaurant_list_layout).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.progress_container).setVisibility(View.GONE);
            contentView.findViewById(R.id.no_results_container).setVisibility(View.GONE);
            contentView.findViewById(R.id.searchProgressBar).setVisibility(View.GONE);
        }
    }

    public void hideKeyboard() {

        // When no view has focus, getCurrentFocus() returns null. The resulting exception is
        // caught and printed, and the keyboard is left as is.
        try {
            ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 restaurants open a container activity flagged by a boolean extra under request code
     * DOMINOS. All others open DeliveryMenuActivity under DO_ORDER, whose result onActivityResult
     * handles. position is not used.
     */
    void openRestaurant(int resId, int resType, int position) {

        EventTracker.trackEvent(activity, "O2_INTENT", "ViewMenu", "SearchPage_resid=" + resId);

        if (resType == 1) {

            Intent intent = new Intent(activity, ZFragmentContainerActivity.class);

            intent.putExtra("DominosUserAddressFragment", true);
            intent.putExtra("res_id", resId);

            startActivityForResult(intent, OrderSDK.DOMINOS);

        } else {
            Intent i = new Intent(activity, DeliveryMenuActivity.class);
            Bundle bundle = new Bundle();

            i.putExtra("res_id", resId);

            if (selectedAddress != null && selectedAddress.getId() > 0)
                bundle.putSerializable("selectedAddress", selectedAddress);

            // The menu's preferred mode is selectedMode when modeIndex is 1 and it is non-blank.
            // Otherwise it is defaultMode if that is non-blank, and else no mode is sent.
            if (modeIndex == 1 && selectedMode != null && selectedMode.trim().length() > 0)
                bundle.putSerializable("preferred_mode", selectedMode);
            else if (defaultMode != null && defaultMode.trim().length() > 0)
                bundle.putString("preferred_mode", defaultMode);

            bundle.putInt("REQUEST_CODE", 1901);
            bundle.putString("source", "fromHome");

            i.putExtras(bundle);

            startActivityForResult(i, OrderSDK.DO_ORDER);
        }
    }

    /**
     * Each bundle key is applied only when present. A present address key with a null value sets
     * selectedAddress to null. The task's first argument is 1 when a subzone is set and 0
     * otherwise: subzoneId 42 with isRefresh false and isPickup true runs the task with (1,
     * "pickup").
     */
    public void applyArguments(Bundle bundle, boolean resetFilters, boolean isRefresh) {

        if (bundle != null && bundle.containsKey("BUNDLE_KEY_EXCLUDED_RESID"))
            excludedResId = bundle.getInt("BUNDLE_KEY_EXCLUDED_RESID", 0);

        if (bundle != null && bundle.containsKey("BUNDLE_KEY_LOCALITY_ID"))
            subzoneId = bundle.getInt("BUNDLE_KEY_LOCALITY_ID", 0);

        if (bundle != null && bundle.containsKey("BUNDLE_KEY_SELECTED_ADDRESS"))
            selectedAddress = (Address2) bundle.getSerializable("BUNDLE_KEY_SELECTED_ADDRESS");

        // This is the same no-location rule as loadRestaurants. No search is started, and filters
        // and mode are left untouched.
        if (orderSdk.lat == 0.0 && orderSdk.lon == 0.0 && subzoneId<1)
            showLocationPrompt();
        else {

            if (resetFilters) {
                filters.clear();
                filters.put("sort", "popular");
            }

            String deliveryMode = "";

            // A refresh clears the mode and sends an empty mode string. Otherwise the chosen mode
            // is kept.
            if (isRefresh) {
                modeIndex = 0;
                isPickup = false;
                isDelivery = false;
            } else
                deliveryMode = isPickup ? "pickup" : isDelivery ? "delivery" : "";

            if (selectedAddress != null)
                new RestaurantSearchTask(this, selectedAddress).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, subzoneId > 0 ? 1 : 0, deliveryMode);
            else
                new RestaurantSearchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, subzoneId > 0 ? 1 : 0, deliveryMode);
        }
    }

    /**
     * Passes straight through to the downloader created in onActivityCreated, which calls
     * onDataChanged back on this fragment as its listener.
     */
    final void loadImage(String url, Bitmap placeholder, ImageView imageView, String type, int width, int height, boolean fade) {

        imageLoader.loadImage(url, placeholder, imageView, type, width, height, fade);
    }

    boolean isFirstLoad = true, isFilterChanged = false;
    boolean isLoadingMore = false;
    ArrayList<ValidateTask> delayedSearches = new ArrayList<>();
    int searchSlot = 0, searchDelayMs = 50;
    int selectedPosition = -1;

    @Override
    public void onRefresh() {

        // Passing true keeps the full-screen progress container hidden during a pull-to-refresh
        // and sets isLoading.
        reloadList(true);
    }

    /**
     * The cached list backs the unfiltered view restored by resetResults, and the search list
     * backs text queries.
     */
    ArrayList<RestaurantSection> searchResults = new ArrayList<>(), cachedResults = new ArrayList<>();
    /**
     * Both start as empty objects, so the hasMore() checks in loadNextPage and resetResults have
     * something to call.
     */
    AutoSuggestResponse cachedPagination = new AutoSuggestResponse(), searchPagination = new AutoSuggestResponse();
    HashMap<Integer , RestaurantSummary> restaurantCache = new HashMap<>();

    /**
     * Redraws the list when the image downloader reports new data. It does nothing until
     * showRestaurants has built an adapter.
     */
    @Override
    public void onDataChanged() {

        if (wrappedAdapter != null)
            wrappedAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a full-screen, transparent, untitled dialog whose tip card sits below the action bar
     * and toolbar, with an up arrow pointing at the filter button. On a 1080 px screen the arrow's
     * left margin is 1080 - 1080*4/20 = 864, the side margins are 54 and the bottom margin is 13.
     */
    final void showFirstRunTip() {

        if (activity != null) {

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setContentView(R.layout.ordering_first_run_layout);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);

            dialog.findViewById(R.id.first_run_root_view).setOnClickListener(new FirstRunRootClickListener(this , dialog));

            dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT);
            dialog.findViewById(R.id.first_run_ok).getLayoutParams().width = screenWidth / 5;
            try {

                // If the colour state list cannot be loaded, the exception is printed and the
                // button keeps its default text colour.
                XmlResourceParser colors = getResources().getXml(R.color.ordersdk_z_grey_dark_color);
                ColorStateList csl = ColorStateList.createFromXml(getResources(), colors);
                ((TextView) dialog.findViewById(R.id.first_run_ok)).setTextColor(csl);
            }
            catch (Exception e) {e.printStackTrace();}

            View tipContainer = dialog.findViewById(R.id.first_run_container);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipContainer.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            TextView tipText = dialog.findViewById(R.id.first_run_text);
            tipText.setText(getResources().getString(R.string.first_run_filter));
            // measure(0, 0) asks for the text's unconstrained size, and that measured height is
            // given to the separator line.
            tipText.measure(0, 0);

            dialog.findViewById(R.id.first_run_seperator_line).getLayoutParams().height = tipText.getMeasuredHeight();

            dialog.findViewById(R.id.arrow_down).setVisibility(View.GONE);
            dialog.findViewById(R.id.arrow_up).setVisibility(View.VISIBLE);

            ((LinearLayout.LayoutParams) dialog.findViewById(R.id.arrow_up).getLayoutParams()).setMargins(screenWidth - (screenWidth * 4 / 20), 0, 0, -5);

            params.setMargins(screenWidth / 20, (int) (getResources().getDimension(R.dimen.actionbar_standard_height) + getResources().getDimension(R.dimen.ordersdk_toolbar_height)), screenWidth / 20, screenWidth / 80);

            dialog.findViewById(R.id.first_run_ok).setOnClickListener(new FirstRunOkClickListener(this, dialog));

            dialog.getWindow().getAttributes().windowAnimations = R.style.fade_animation;

            // The dialog is shown, and the seen flag is stored, only while the fragment is
            // attached and visible. Otherwise the built dialog is dropped and the tip can be tried
            // again later.
            if (isAdded() && isVisible()) {

                dialog.show();
                prefs.edit().putInt("filterFirstRunShown", 1).commit();
            }
        }
    }

    /**
     * popup_ids is a comma-joined list that starts with a comma because showPopup appends ","+id.
     * For example, ",a,b" splits into "", "a" and "b", and ids are compared after trimming.
     */
    boolean isPopupUnseen(String popupId) {

        String ids = prefs.getString("popup_ids", "");
        boolean isNotShown = true;

        for (String id : ids.split(",")) {

            if (popupId.trim().equals(id.trim())) {
                isNotShown = false;
                break;
            }
        }

        return isNotShown;
    }

    /**
     * AddressDetails fields fill the popup: city becomes the header, state the body, and pincode
     * the button label. Each view is hidden when its value is blank, and the button gets a click
     * handler only when shown. Any exception is printed and no popup appears.
     */
    final void showPopup(final AddressDetails popupData, Bitmap popupImage) {

        try {

            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View layout = inflater.inflate(R.layout.ordering_popup_layout, null);
            builder.setView(layout);
            final android.app.AlertDialog alertDialog = builder.create();
            builder.setCancelable(false);
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);

            int width = (9 * screenWidth) / 10;
            int height = getResources().getDimensionPixelOffset(R.dimen.ordersdk_height150);

            RoundedImageView image = layout.findViewById(R.id.popup_image);
            image.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            image.setLayoutWidth(width);
            image.setLayoutHeight(height);
            image.setType(1);

            if (popupImage != null) {

                image.setVisibility(View.VISIBLE);
                image.setImageBitmap(popupImage);
            } else image.setVisibility(View.GONE);

            TextView header = layout.findViewById(R.id.popup_header);
            if (popupData.getCity() != null && popupData.getCity().trim().length() > 0) {

                header.setVisibility(View.VISIBLE);
                header.setText(popupData.getCity());
            } else header.setVisibility(View.GONE);

            TextView subText = layout.findViewById(R.id.popup_text);
            if (popupData.getState() != null && popupData.getState().trim().length() > 0) {

                subText.setVisibility(View.VISIBLE);
                subText.setText(popupData.getState());
            } else subText.setVisibility(View.GONE);

            TextView button = layout.findViewById(R.id.popup_button);

            if (popupData.getPincode() != null && popupData.getPincode().trim().length() > 0) {

                button.setVisibility(View.VISIBLE);
                button.setText(popupData.getPincode());
            	button.setOnClickListener(new PopupButtonClickListener(this,alertDialog, popupData));
            } else button.setVisibility(View.GONE);

            // The street value is the popup id recorded here, the same id isPopupUnseen checks. It
            // is written before showing, so a shown popup is already marked as seen.
            if (prefs != null)
                prefs.edit().putString("popup_ids", prefs.getString("popup_ids", "") + "," + popupData.getStreet().trim()).commit();

            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            alertDialog.show();

            // The width is applied after show() by copying the window's attributes and overriding
            // only the width, for example 972 px on a 1080 px screen.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog.getWindow().getAttributes());
            params.width = width;
            alertDialog.getWindow().setAttributes(params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int scrollPosition = 0;
    private boolean isAutoExpand = true;
}
