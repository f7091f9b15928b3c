/*
 * Runs the ordering home screen: an action bar with a locality search field and header, a left
 * drawer, and a pager that cannot be swiped, whose page 0 is a RestaurantSearchFragment. onCreate
 * sets up the toolbar, action bar, drawer and header first. It then either starts a login loader,
 * when the SDK access id is null or blank, or builds the pager and address views through
 * setupViews. A locality can be picked from the search panel, the address book, the add-address
 * screen or a router intent, and each choice becomes a Bundle or filter map for the page-0
 * fragment. That fragment is reached through fragmentCache when key 0 is present, otherwise
 * through the pager adapter. Header visibility depends on the SDK city id and the
 * delivery_subzone_selected preference, which saveDeliveryLocation writes.
 */
package com.library.zomato.ordering.order;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.common.SdkSettings;
import com.library.zomato.ordering.data.Address2;
import com.library.zomato.ordering.data.DeliveryLocation;
import com.library.zomato.ordering.data.TableBundle;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.data.ZNotification;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.listeners.Listener;
import com.library.zomato.ordering.listeners.ListenerRegistry;
import com.library.zomato.ordering.listeners.ParamsListener;
import com.library.zomato.ordering.ui.IconFont;
import com.library.zomato.ordering.ui.ZTextView;
import com.library.zomato.ordering.utils.Analytics;
import com.library.zomato.ordering.utils.AppUtils;
import com.library.zomato.ordering.views.NoSwipeViewPager;
import com.library.zomato.ordering.views.ZViewGroup;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.RejectedExecutionException;

/**
 * Implements ParamsListener so that a filter map and a subzone id can be pushed into the search
 * page through onParams.
 */
public class ZomatoOrderingHome extends AppCompatActivity implements ParamsListener {

    /**
     * Set to 2 by the constructor and final, so it cannot change for the life of the activity.
     */
    private final int accessMode;
    LayoutInflater inflater;
    private Activity activity;
    SharedPreferences prefs;
    OrderSDK orderSdk;

    /**
     * Keyed by pager position, and entry 0 is cast to RestaurantSearchFragment. A SoftReference
     * can be cleared under memory pressure, so readers check get() for null. When key 0 is present
     * but its reference has been cleared, onParams, onNewIntent, onActivityResult and
     * processLocation skip the update and do not fall back to the adapter; they use the adapter
     * only when the key is absent. onDestroy clears the cache.
     */
    SparseArray<SoftReference<Fragment>> fragmentCache = new SparseArray<SoftReference<Fragment>>();

    /**
     * Display width in pixels. Many sizes are fractions of it: on a 1080px screen, rows get a
     * minimum height of 135px (/8) and margins are 27px (/40).
     */
    int screenWidth;
    /**
     * Set only by openLocalitySearch. While true, onBackPressed does not close an open locality
     * panel and moves on to the drawer, pager and exit checks instead.
     */
    boolean localitySearchRequested;
    ListView localityList;
    private View localityOverlay;
    View localitySearchClose;
    EditText localitySearchField;
    private boolean localityLoading = false;
    private boolean searchPending = false;
    private boolean addressesLoading = false;

    private NoSwipeViewPager homePager;
    /**
     * Set first thing in onDestroy. showLogin, handleNotification and the keyboard request in
     * toggleLocalitySearch check it before doing work on a dead activity.
     */
    boolean destroyed = false;
  

    public boolean headerVisible = true;
    int pageIndex = 0;
    public boolean animationsEnabled = true;
    ArrayList<DeliveryLocation> nearbyAddresses = new ArrayList<DeliveryLocation>();
    private LinearLayout nearLocationsContainer;
    View existingAddressContainer;
    private int statusBarHeight;
    private boolean firstRunShown;
    private LinearLayout myAddressContainer;

    ArrayList<DeliveryLocation> localitySuggestions = new ArrayList<DeliveryLocation>();
    TextView notificationCount;

    /**
     * currentQuery is the live text of the search field. lastFilteredQuery is the query whose
     * results were last shown in localityList, and showNearbyAddresses compares the two to drop
     * stale result sets.
     */
    private String pendingQuery = "";
    String currentQuery = "";
    String lastFilteredQuery = "";
    
    public boolean restartRequired = false;
    private Listener locationListener;

    /**
     * When it holds one or more tables, closing the locality panel shows the order FAB with that
     * count; otherwise closing hides the FAB.
     */
    TableBundle tabCollection;
    /**
     * Request code for the add-address screen. onActivityResult tests 100 before this value and
     * 241 and 1 to 6 after it, so it must stay distinct from all of them.
     */
    int addAddressRequestCode = 111;
    /**
     * Registered with LocalBroadcastManager in setupViews and unregistered in onDestroy, so it is
     * live only while the pager exists.
     */
    private BroadcastReceiver tabReceiver = new OrderTabReceiver(this);
    /**
     * Static, so every instance shares it. onCreate resets it to false and searchRestaurants sets
     * it once it has passed arguments to the search page.
     */
    public static boolean searchRestaurantsStarted = false;
    /**
     * Holds the Source extra from the launch intent, which is null when the extra is missing. A
     * value of "router", in any case, keeps onResume from resetting the SDK, and together with a
     * location id it does the same in setupViews.
     */
    String launchSource = "";
    /**
     * onResume reloads user data once when this is set, then clears it.
     */
    boolean needsRefresh = false;
    boolean reloadOnResume = false;
    public ActionBarDrawerToggle drawerToggle;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private SearchFilterFragment searchFilterFragment;

    public DrawerLayout drawerLayout;

    ActionBar actionBar;
    View notificationIcon;
    User user;
    /**
     * Attached to localitySearchField in setupActionBar. showNearbyAddresses detaches it while it
     * clears the field, so clearing the field does not reach the watcher as new input.
     */
    TextWatcher localityTextWatcher = new SearchTextWatcher(this);
   
    /**
     * Decides which branch toggleLocalitySearch takes; the method flips it each call, and
     * onBackPressed reads it.
     */
    boolean localitySearchVisible = false;
    boolean localityPanelOpened = false;
    private boolean localityListShown = false;
    boolean suggestionsShown = false;
    int searchDelayMs = 500;
    ArrayList<SearchDelayTask> delayedSearches = new ArrayList<>();
    int searchSlot = 0;

    /**
     * Only fixes accessMode. The views, preferences and SDK handle are not set until onCreate.
     */
    public ZomatoOrderingHome() {
        accessMode = 2;
    }


    /**
     * The order of steps matters. setupActionBar inflates the custom header that updateHeaderState
     * reads, and both run before the login check, so the header exists whether or not a session is
     * present.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = this;
        setContentView(R.layout.ordering_homenew);
        // Removes the window background, so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);
        inflater = LayoutInflater.from(this);
        prefs = SdkSettings.getPreferences();
        orderSdk = OrderSDK.getInstance();
        // Read once here; every later size derived from screenWidth uses this captured value.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Defaults to 0 when the preference has never been written.
        statusBarHeight = prefs.getInt("statusBarHeight", 0);
        searchRestaurantsStarted = false;
        
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

       


        // Only NoClassDefFoundError is caught and logged here; any other failure from the toolbar
        // calls propagates out of onCreate.
        try {
            toolbar.setBackgroundColor(getBaseContext().getResources().getColor(R.color.color_primary));
            setSupportActionBar(toolbar);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        // Any exception from the status bar calls is logged and ignored, leaving the status bar
        // with its default color.
        if (AppUtils.isStatusBarStyled()) {
            try {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.color_primary_dark));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setupActionBar();

        setupDrawer();

        updateHeaderState();

        // A null or whitespace-only access id counts as no session. The login loader starts and
        // setupViews is not called from here, so homePager stays null on this path.
        if ((OrderSDK.getInstance().getAccess_uuid() == null) || (OrderSDK.getInstance().getAccess_uuid().trim().length() <= 0)) {
            showLogin();
        } else {
            setupViews();

        }

    }

    /**
     * Does nothing once the activity is destroyed or when the SDK instance is null; otherwise it
     * starts a HomeLoaderCallback bound to this activity.
     */
    final void showLogin() {
        if ((!this.destroyed) && (this.activity != null) && (OrderSDK.getInstance() != null)) {

            new HomeLoaderCallback(this).start(this.activity);

        }
    }

    /**
     * Builds the pager, address rows, keyboard layout listener and tab receiver. It then may reset
     * SDK location state, and finally either loads user data or registers a location listener.
     * Everything registered here (the layout listener, the receiver and the location listener) is
     * removed again in onDestroy.
     */
    final void setupViews() {
        homePager = (NoSwipeViewPager) findViewById(R.id.home_pager);
        homePager.setAdapter(new HomePagerAdapter(this, getSupportFragmentManager()));
        // An offscreen limit of 1 keeps one neighbouring page alive. With swiping off, pages
        // change only through setCurrentItem, as in onBackPressed.
        homePager.setOffscreenPageLimit(1);
        homePager.setCurrentItem(0);
        homePager.setSwipeable(false);

        setupAddressViews();

        View rootView = findViewById(R.id.homenew_root);
        // Kept in a field because onDestroy must remove this same instance from the root view's
        // observer.
        globalLayoutListener = new KeyboardLayoutListener(this, rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(tabReceiver, new IntentFilter("ZomatoOrder-Tab-Broadcast"));

        String locationId = "";
        Intent intent = getIntent();

        if ((intent != null) && (intent.getExtras() != null)) {
            this.launchSource = intent.getStringExtra("Source");
            // The int extra is turned into a string: locationId 42 gives "42". A missing extra
            // gives "", not "0", which the check below treats as no location.
            locationId = intent.hasExtra("locationId") ? "" + intent.getIntExtra("locationId", 0) : "";
        }

        // Start the location check unless the launch came from the router with a location
        if (((this.launchSource == null) || (!(this.launchSource.equalsIgnoreCase("router")))
                || (locationId == null) || (locationId.equals(""))) && (!AppUtils.isPickupOnly()) &&
                (this.orderSdk.state != 1) && (this.orderSdk.state != 0)) {
            // Worked cases: with Source "Router" and locationId 42, the first group is false and
            // no reset happens. With Source missing, the group is true, and the reset runs only
            // when the app is not pickup-only and the SDK state is neither 0 nor 1.
            AppUtils.logDebug("Home", "startLocationCheck - onCreate");
            this.orderSdk.reset();

        }

        updateOrderStatus();

        // Logged-in users start RunCounterTask through loadUserData. Everyone else gets a listener
        // in ListenerRegistry instead, so exactly one of the two paths runs.
        if (AppUtils.isUserLoggedIn(this.activity)) {
            loadUserData();
        } else {
            registerLocationListener();
        }
    }

    /**
     * The listener is stored in a field because onDestroy removes it from the registry by
     * reference.
     */
    private void registerLocationListener() {
        this.locationListener = new HomeCallbackListener(this);
        ListenerRegistry.addListener(this.locationListener);
    }

    /**
     * Hides the locality list and header and caches the containers that showLocalitySuggestions,
     * showAddressBook and showNearbyAddresses fill later. In pickup-only mode the current-location
     * row and the nearby section are hidden and the row gets no click listener. The add-address
     * row is always wired up.
     */
    private void setupAddressViews() {

        findViewById(R.id.locality_header_container).setVisibility(View.GONE);

        localityList = (ListView) findViewById(R.id.locality_list);
        localityList.setVisibility(View.GONE);

        View currentLocationView = findViewById(R.id.current_location_container);
        View addAddressView = findViewById(R.id.add_address_container);
        this.existingAddressContainer = findViewById(R.id.existing_address_container);
        this.myAddressContainer = ((LinearLayout) findViewById(R.id.my_address_container));

        this.nearLocationsContainer = ((LinearLayout) findViewById(R.id.near_locations_container));

        if (AppUtils.isPickupOnly()) {
            currentLocationView.setVisibility(View.GONE);

            findViewById(R.id.nearby_locations).setVisibility(View.GONE);

        } else {
            findViewById(R.id.nearby_locations).setVisibility(View.VISIBLE);
            // On a 1080px screen this gives a 135px minimum row height; the add-address row below
            // uses the same fraction.
            currentLocationView.setMinimumHeight(screenWidth / 8);

            currentLocationView.setOnClickListener(new ClearLocalityClickListener(this));
        }
        addAddressView.setMinimumHeight(screenWidth / 8);
        addAddressView.setOnClickListener(new NavigateClickListener(this));
    }

    /**
     * Tags the analytics event with the login state, then opens the container activity in
     * add-address mode. The result comes back to onActivityResult under addAddressRequestCode,
     * where an Address2 stored under "address" is put at the front of the address book.
     */
    final void openAddAddress() {
        Analytics.trackEvent(this, "O2_ADD_ADDRESS", "SearchLocation", AppUtils.isUserLoggedIn(this) ? "loggedInUser" : "loggedOutUser");
        Intent intent = new Intent(this, ZFragmentContainerActivity.class);
        intent.putExtra("AddAddressFragment", true);
        startActivityForResult(intent, this.addAddressRequestCode);
    }

    /**
     * Builds a full-screen, transparent hint dialog whose up arrow points at the add-address row.
     * The dialog is shown, and addAddressFirstRunShown is stored as 1, only when that row has a
     * positive on-screen y. Otherwise the method returns before show and the flag is not saved.
     */
    final void showFirstRunDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ordering_first_run_layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.findViewById(R.id.first_run_root_view).setOnClickListener(new DismissDialogClickListener(this, dialog));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The OK button is a fifth of the screen width, 216px on a 1080px screen.
        dialog.findViewById(R.id.first_run_ok).getLayoutParams().width = (screenWidth / 5);
        // A fortieth of the width, 27px on a 1080px screen, used on all four sides.
        int padding = screenWidth / 40;
        dialog.findViewById(R.id.first_run_text_container).setPadding(padding, padding, padding, padding);
        View hintContainer = dialog.findViewById(R.id.first_run_container);
        ((RelativeLayout.LayoutParams) hintContainer.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
        TextView hintText = dialog.findViewById(R.id.first_run_text);
        hintText.setText(getResources().getString(R.string.first_run_add_address));
        // measure(0, 0) passes UNSPECIFIED in both directions, which gives the text's natural
        // height; the separator line copies that height.
        hintText.measure(0, 0);
        dialog.findViewById(R.id.first_run_seperator_line).getLayoutParams().height = hintText.getMeasuredHeight();
        dialog.findViewById(R.id.arrow_down).setVisibility(View.GONE);
        dialog.findViewById(R.id.arrow_up).setVisibility(View.VISIBLE);
        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.arrow_up).getLayoutParams()).gravity = Gravity.TOP | Gravity.RIGHT;
        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.arrow_up).getLayoutParams()).setMargins(0, 0, screenWidth / 60, 0);
        dialog.findViewById(R.id.first_run_ok).setOnClickListener(new CancelDialogClickListener(this, dialog));
        dialog.getWindow().getAttributes().windowAnimations = R.style.fade_animation;

        View addAddressView = findViewById(R.id.add_address_container);
        int[] screenLocation = new int[2];
        addAddressView.getLocationOnScreen(screenLocation);
        // The hint is placed from the row's y coordinate, so with y at 0 or below the dialog is
        // dropped without being shown.
        if (screenLocation[1] <= 0) return;
        RelativeLayout.LayoutParams hintParams = (RelativeLayout.LayoutParams) hintContainer.getLayoutParams();
        int leftMargin = screenWidth / 40;
        int rowY = screenLocation[1];
        // The top margin puts the hint just under the row, pulled up by a tenth of the width. A
        // row at y=400 with height 135 on a 1080px screen gives 400 + 135 - 108 = 427.
        hintParams.setMargins(leftMargin, addAddressView.getMeasuredHeight() + rowY - screenWidth / 10, screenWidth / 40, 0);
        dialog.getWindow().getAttributes().windowAnimations = R.style.fade_animation;
        dialog.show();
        // commit writes synchronously, so the flag is stored before the method returns.
        this.prefs.edit().putInt("addAddressFirstRunShown", 1).commit();
    }

    /**
     * Rebuilds the nearby-locations rows from scratch on each call. A null or empty list hides
     * both the section title and its container.
     */
    void showLocalitySuggestions(ArrayList<DeliveryLocation> locations) {
        if ((locations != null) && (locations.size() > 0)) {
            findViewById(R.id.nearby_locations).setVisibility(View.VISIBLE);
            this.nearLocationsContainer.setVisibility(View.VISIBLE);
            this.nearLocationsContainer.removeAllViews();
            for (int i = 0; i < locations.size(); i++) {
                View itemView = this.inflater.inflate(R.layout.ordering_user_addresses_item, null);
                // The tag is the row's index in locations. Every row's listener receives that
                // same list.
                itemView.setTag(Integer.valueOf(i));
                itemView.findViewById(R.id.address_alias).setVisibility(View.GONE);
                ZTextView nameView = itemView.findViewById(R.id.address_text);
                // String.valueOf turns a null name into the text "null" instead of throwing.
                nameView.setText(String.valueOf(locations.get(i).getName()));
                nameView.setCustomColor(getResources().getColor(R.color.color_textview_primarytext));
                ((IconFont) itemView.findViewById(R.id.address_book_icon)).setText(getResources().getString(R.string.ordersdk_zicon_proceed_right));
                itemView.setOnClickListener(new SubzoneClickListener(this, locations));
                this.nearLocationsContainer.addView(itemView);
            }
            return;
        } else {
            findViewById(R.id.nearby_locations).setVisibility(View.GONE);
            this.nearLocationsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reads this.user, so user must be set before this runs. Each row shows the alias, then the
     * address with ", subzone" and " pincode" added when they are not blank. For example, "12 Main
     * St" with subzone "Sector 5" and pincode "110001" gives "12 Main St, Sector 5 110001".
     */
    final void showAddressBook() {
        ArrayList addresses = this.user.getAddresses();
        if ((addresses != null) && (addresses.size() > 0)) {
            findViewById(R.id.address_book).setVisibility(View.VISIBLE);
            findViewById(R.id.address_book_container).setVisibility(View.VISIBLE);
            this.myAddressContainer.removeAllViews();
            for (int i = 0; i < addresses.size(); i++) {
                View itemView = this.inflater.inflate(R.layout.ordering_user_addresses_item, null);
                // As with the nearby rows, the tag is the row index and every row's
                // AddressClickListener gets the whole list.
                itemView.setTag(Integer.valueOf(i));
                TextView aliasView = itemView.findViewById(R.id.address_alias);
                ((IconFont) itemView.findViewById(R.id.address_book_icon)).setText(getResources().getString(R.string.ordersdk_zicon_proceed_right));
                TextView addressView = itemView.findViewById(R.id.address_text);
                // Left padding only, so the address text sits indented after the alias.
                addressView.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding_medium), 0, 0, 0);
                aliasView.setText(((Address2) addresses.get(i)).getAlias());
                String addressText = ((Address2) addresses.get(i)).getAddress();
                if ((((Address2) addresses.get(i)).getDeliverySubzoneName() != null) && (((Address2) addresses.get(i)).getDeliverySubzoneName().trim().length() > 0))
                    addressText = addressText + ", " + ((Address2) addresses.get(i)).getDeliverySubzoneName();
                if ((((Address2) addresses.get(i)).getPincode() != null) && (((Address2) addresses.get(i)).getPincode().trim().length() > 0))
                    addressText = addressText + " " + ((Address2) addresses.get(i)).getPincode();
                addressView.setText(addressText);
                itemView.setOnClickListener(new AddressClickListener(this, addresses));
                this.myAddressContainer.addView(itemView);
            }
        } else {
            findViewById(R.id.address_book).setVisibility(View.GONE);
            findViewById(R.id.address_book_container).setVisibility(View.GONE);
        }
    }

    /**
     * Sends filters, plus a subzone id when it is positive, to page 0. It uses the cached fragment
     * when key 0 is present and its reference is live; otherwise it gets position 0 from the pager
     * adapter's instantiateItem. A subzone_id of 0 or less leaves the fragment's subzone
     * unchanged. Any exception on the adapter path, including a failed cast, is swallowed.
     */
    @Override
    public void onParams(HashMap<String, String> filters, int subzone_id) {
        if (this.fragmentCache.get(0) != null) {
            RestaurantSearchFragment cachedFragment = (RestaurantSearchFragment) this.fragmentCache.get(0).get();
            if (cachedFragment != null) {
                if (subzone_id > 0)
                    cachedFragment.setSubzoneId(subzone_id);

                cachedFragment.applyFilters(filters);
            }
        } else {
            HomePagerAdapter adapter = (HomePagerAdapter) this.homePager.getAdapter();
            if (adapter != null) {
                try {
                    RestaurantSearchFragment searchFragment = (RestaurantSearchFragment) adapter.instantiateItem(this.homePager, 0);
                    if (searchFragment != null) {
                        if (subzone_id > 0)
                            searchFragment.setSubzoneId(subzone_id);

                        searchFragment.applyFilters(filters);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * syncState matches the toggle's indicator to the drawer's current state after creation. It
     * runs only in default-app mode and only when a toggle has been set.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if ((OrderSDK.getInstance().isDefaultApp()) && (this.drawerToggle != null))
            this.drawerToggle.syncState();

    }

    /**
     * Outside default-app mode the drawer is locked closed and its left panel is hidden. In
     * default-app mode toggleLocalitySearch later unlocks it while the locality panel is open.
     */
    private void setupDrawer() {
        this.drawerLayout = ((DrawerLayout) findViewById(R.id.drawer_layout));


        if (!OrderSDK.getInstance().isDefaultApp()) {

            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            findViewById(R.id.left_drawer).setVisibility(View.GONE);
        }

    }

    /**
     * Handles a new intent for the running activity in priority order. A true searchRestaurants
     * extra sends all extras to page 0. A Source of Router (in any case) turns a query string into
     * a filter map. Anything else runs searchRestaurants, but only in pickup-only mode. Each
     * branch ends by calling super.onNewIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        AppUtils.logDebug("Home", "onNewIntent");
        Bundle extras = intent.getExtras();
        if ((extras != null) && (extras.containsKey("searchRestaurants")) && (extras.getBoolean("searchRestaurants", false))) {
            if (this.fragmentCache.get(0) != null) {
                RestaurantSearchFragment cachedFragment = (RestaurantSearchFragment) this.fragmentCache.get(0).get();
                if (cachedFragment != null) {
                    cachedFragment.applyArguments(extras, false, true);

                }
            } else {
                HomePagerAdapter adapter = (HomePagerAdapter) this.homePager.getAdapter();
                if (adapter != null) {
                    try {
                        RestaurantSearchFragment searchFragment = (RestaurantSearchFragment) adapter.instantiateItem(this.homePager, 0);
                        if (searchFragment != null) {
                            searchFragment.applyArguments(extras, false, true);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            super.onNewIntent(intent);

        } else if ((extras != null) && (extras.containsKey("Source")) && ("Router".equalsIgnoreCase(extras.getString("Source")))) {
            int locationId = intent.getIntExtra("locationId", 0);
            // The router's own intent carries no query; it reads as an empty one.
            String query = extras.getString("query", "");
            // Example: the query "cuisine=5 & sort=rating" splits on & and the spaces around it
            // into two pairs, giving {sort=rating, cuisine=5}. Parts such as "veg" or "a=b=c" are
            // skipped, because only a split into exactly two pieces counts. An empty query gives a
            // single empty part, which is skipped.
            Object queryParts = new ArrayList();
            if (query.contains("&"))
                queryParts = Arrays.asList(query.split("\\s*&\\s*"));

            else
                ((List) queryParts).add(query);

            HashMap filters = new HashMap();
            // Filters start with sort set to popular, and a sort pair in the query overwrites it.
            filters.put("sort", "popular");
            for (int j = 0; j < ((List) queryParts).size(); j++) {
                String[] keyValue = ((String) ((List) queryParts).get(j)).split("=");
                if ((keyValue != null) && (keyValue.length == 2))
                    filters.put(keyValue[0], keyValue[1]);

            }

            // When the locationId extra is missing it is 0, and onParams then keeps the fragment's
            // current subzone because it applies only positive ids.
            onParams(filters, locationId);
            super.onNewIntent(intent);

        } else {
            if (AppUtils.isPickupOnly()) {
                searchRestaurants();
            }
            super.onNewIntent(intent);
        }

    }

    /**
     * Acts only on deep links whose scheme is one of the two accepted app schemes, whose host is
     * delivery or t, and whose first path segment is not blank; for those it asks the SDK for all
     * active tabs. A URI without a scheme or host throws a NullPointerException on equals, which
     * the catch logs.
     */
    public void handleNotification(ZNotification notification) {
        if ((!this.destroyed) && (notification != null))
            try {
                if ((notification.getDeepLinkUri() != null) && (notification.getDeepLinkUri().trim().length() > 0)) {
                    Uri uri = Uri.parse(notification.getDeepLinkUri());
                    if ((uri != null) && ((uri.getScheme().equals("zomato")) || (uri.getScheme().equals("zomatodelivery"))) &&
                            ((uri.getHost().equals("delivery")) || (uri.getHost().equals("t")))) {
                        List<String> pathSegments = uri.getPathSegments();
                        if ((pathSegments != null) && (pathSegments.size() > 0)) {
                            String tabId = pathSegments.get(0);
                            if ((tabId != null) && (tabId.trim().length() > 0))
                                OrderSDK.getInstance().getAllActiveTabs();

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public void aboutus(View view) {

    }

    public void logout() {

    }

    public void login() {

    }

    /**
     * favorite and the other drawer handlers down to orderHistory are also called with a null view
     * from onActivityResult. They must not dereference view.
     */
    public void favorite(View view) {

    }

    public void manageCards(View view) {

    }

    public void myAddresses(View view) {


    }

    public void referral(View view) {

    }

    public void zwallet(View view) {

    }


    public void feedback(View view) {

    }

    public void faq(View view) {


    }

    /**
     * Opens the store listing through a market: URI. When no activity can handle it,
     * ActivityNotFoundException is caught and nothing is shown.
     */
    public void rate(View view) {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.application.zomato.ordering")));
            return;
        } catch (ActivityNotFoundException e) {
            return;
        } catch (Exception e) {
        }
    }


    /**
     * Works only for logged-in users. It opens a "u" deep link with the stored uid, which is 0
     * when the preference is missing.
     */
    public void navigateToUser(View view) {

        if (AppUtils.isUserLoggedIn(this)) {
            AppUtils.openDeepLink(this, "u", new StringBuilder().append("").append(this.prefs.getInt("uid", 0)).toString());
        }
    }

    /**
     * Records the sign-out tap, then shows a confirm dialog themed with the action bar theme.
     * LogoutClickListener handles the positive button and DismissDialogListener the negative one.
     */
    public void logoutConfirm(View view) {
        Analytics.trackEvent(this, "O2_DRAWER", "SignOut", "");
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.ZomatoActionBarTheme)).setTitle(getResources().getString(R.string.logout)).setMessage(getResources().getString(R.string.logout_confirm)).setPositiveButton(getResources().getString(R.string.logout), new LogoutClickListener(this)).setNegativeButton(getResources().getString(R.string.dialog_cancel), new DismissDialogListener(this)).create().show();
    }

    public void stamps(View view) {

    }

    public void orderHistory(View view) {

    }

    /**
     * Needs setSupportActionBar to have run, since it reads getSupportActionBar. It inflates the
     * custom header holding the search field, overlay, close button, locality header and
     * notification icon, which later code reaches through findViewById or actionBar.getCustomView.
     * Default-app mode shows the home icon without an up arrow; otherwise the logo and up arrow
     * are shown.
     */
    private void setupActionBar() {

        this.actionBar = getSupportActionBar();
        this.actionBar.setDisplayShowCustomEnabled(true);
        this.actionBar.setDisplayShowTitleEnabled(false);
        this.actionBar.setHomeButtonEnabled(true);
        if (OrderSDK.getInstance().isDefaultApp()) {
            this.actionBar.setDisplayUseLogoEnabled(false);
            this.actionBar.setDisplayHomeAsUpEnabled(false);
            this.actionBar.setDisplayShowHomeEnabled(true);
        } else {
            this.actionBar.setDisplayUseLogoEnabled(true);
            this.actionBar.setDisplayHomeAsUpEnabled(true);
            this.actionBar.setDisplayShowHomeEnabled(false);
        }
        View customView = this.inflater.inflate(R.layout.ordering_home_action_bar, null);
        this.actionBar.setCustomView(customView);
        // Below Lollipop the action bar background is set directly from the primary color
        // resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.color_primary));


        this.localitySearchField = customView.findViewById(R.id.locality);
        // Start, top and bottom padding come from a dimension, and the end padding is a twentieth
        // of the width, 54px on a 1080px screen.
        this.localitySearchField.setPadding((int) getResources().getDimension(R.dimen.ordersdk_height10), (int) getResources().getDimension(R.dimen.ordersdk_height10), this.screenWidth / 20, (int) getResources().getDimension(R.dimen.ordersdk_height10));
        this.localitySearchField.addTextChangedListener(this.localityTextWatcher);
        this.localityOverlay = customView.findViewById(R.id.locality_overlay);
        this.localitySearchClose = customView.findViewById(R.id.locality_search_close);
        this.localitySearchClose.setPadding(0, 0, this.screenWidth / 40, 0);
        this.localitySearchClose.setOnClickListener(new ClearButtonListener(this));
        this.localityOverlay.setOnClickListener(new CollapseSearchClickListener(this));
        // This works out to: not pickup-only, or pickup-only with location search allowed. Then
        // the header opens the search; otherwise its dropdown is hidden and the header is
        // disabled.
        if (((AppUtils.isPickupOnly()) && (OrderSDK.getInstance().isLocationSearchAllowed())) || (!AppUtils.isPickupOnly())) {
            customView.findViewById(R.id.locality_header_dropdown).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.locality_header_container).setEnabled(true);
            customView.findViewById(R.id.locality_header_container).setOnClickListener(new ResetSearchClickListener(this));

        } else {
            customView.findViewById(R.id.locality_header_dropdown).setVisibility(View.GONE);
            customView.findViewById(R.id.locality_header_container).setEnabled(false);
        }
        this.notificationIcon = customView.findViewById(R.id.notification_icon);
        this.notificationCount = customView.findViewById(R.id.notification_count);

        this.notificationIcon.setOnClickListener(new NotificationsClickListener(this));

        if (AppUtils.isPickupOnly()) {
            this.notificationIcon.setVisibility(View.GONE);
            this.notificationCount.setVisibility(View.GONE);

        }

    }

    /**
     * Unlike other callers of the toggle, this marks the panel as requested, which then stops the
     * back key from closing it.
     */
    public void openLocalitySearch() {
        this.localitySearchRequested = true;
        toggleLocalitySearch();
    }

    /**
     * Switches between the locality panel and the home pager based on localitySearchVisible.
     * Closing restores the header when its text is not empty, hides the address containers,
     * animates from 1 to 0, hides the keyboard and updates the order FAB. Opening hides the FAB,
     * starts the location and address loads, shows the panel, animates from 0 to 1 and asks for
     * the keyboard. updateHeaderState runs last either way and can override the header visibility
     * set here.
     */
    public void toggleLocalitySearch() {
        ZViewGroup searchView = (ZViewGroup) findViewById(R.id.locality_search_view);
        this.localityPanelOpened = true;
        if (this.localitySearchVisible) {
            if (!((TextView) findViewById(R.id.locality_header)).getText().toString().equals(""))
                findViewById(R.id.locality_header_container).setVisibility(View.VISIBLE);

            findViewById(R.id.locality_search_container).setVisibility(View.GONE);
            this.localitySearchClose.setVisibility(View.GONE);
            this.localityOverlay.setClickable(true);
            if (!AppUtils.isPickupOnly())
                this.notificationIcon.setVisibility(View.VISIBLE);

            this.localitySearchVisible = false;
            this.homePager.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
            findViewById(R.id.address_book_container).setVisibility(View.GONE);
            this.nearLocationsContainer.setVisibility(View.GONE);
            ValueAnimator closeAnimator = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
            closeAnimator.addUpdateListener(new DrawerSlideAnimatorListener(this));
            closeAnimator.setInterpolator(new DecelerateInterpolator());
            closeAnimator.setDuration(200L);
            closeAnimator.start();
            // The 300ms delay is longer than the 200ms close animation, so the keyboard is hidden
            // after the animation finishes.
            new Handler().postDelayed(new HideKeyboardRunnable(this), 300L);
            if ((this.tabCollection != null) && (this.tabCollection.getTables() != null) && (this.tabCollection.getTables().size() > 0)) {
                showOrderTabs(this.tabCollection.getTables());

            } else {
                hideOrderFab();
            }

        } else {
            hideOrderFab();

            // Running on THREAD_POOL_EXECUTOR lets the location search (with arguments "" and
            // "true") and the address load run in parallel instead of queuing on AsyncTask's
            // serial default executor.
            new LocationSearchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"", "true"});
            new UserAddressesLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            findViewById(R.id.locality_search_container).setVisibility(View.VISIBLE);
            findViewById(R.id.locality_header_container).setVisibility(View.GONE);
            this.localityOverlay.setClickable(false);
            if (!AppUtils.isPickupOnly()) {
                this.notificationIcon.setVisibility(View.GONE);
            }
            this.localitySearchVisible = true;
            if (this.localitySearchField.getText().toString().length() > 0)
                this.localitySearchClose.setVisibility(View.VISIBLE);

            this.homePager.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);

            // The drawer becomes usable while the panel is open, but only in default-app mode,
            // where setupDrawer left it in place.
            if (OrderSDK.getInstance().isDefaultApp())
                this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            ValueAnimator openAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            openAnimator.addUpdateListener(new DrawerOpenAnimatorListener(this));
            openAnimator.setInterpolator(new DecelerateInterpolator());
            openAnimator.setDuration(200L);
            openAnimator.start();
            this.localitySearchField.requestFocus();
            if (!this.destroyed) {
                try {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.localitySearchField, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        updateHeaderState();
    }

    /**
     * Only records an analytics event tagged with the login state. It is also called with a null
     * view from onActivityResult for request code 6.
     */
    public void navigateToNotifications(View view) {
        Analytics.trackEvent(this, "O2_DRAWER", "Notifications", AppUtils.isUserLoggedIn(this) ? "loggedInUser" : "loggedOutUser");
    }

    /**
     * Closing also hides the soft keyboard using the window token of the view that currently has
     * focus; opening leaves the keyboard alone.
     */
    public void toggleDrawer() {
        if (this.drawerLayout.isDrawerOpen(findViewById(R.id.left_drawer))) {
            ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            this.drawerLayout.closeDrawer(findViewById(R.id.left_drawer));
        } else {
            this.drawerLayout.openDrawer(findViewById(R.id.left_drawer));
        }
    }

    public void actionBarSelected(View view) {

    }

    /**
     * Sets destroyed first so that later callbacks checking it stop. It then removes the layout
     * listener (the method name changed at Jelly Bean), drops the pager's adapter, empties
     * fragmentCache and the SDK cache, closes ApiCache.store, and unregisters the listener and
     * receiver. Any exception is logged, and super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            this.destroyed = true;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                findViewById(R.id.homenew_root).getViewTreeObserver().removeGlobalOnLayoutListener(this.globalLayoutListener);
            } else {
                findViewById(R.id.homenew_root).getViewTreeObserver().removeOnGlobalLayoutListener(this.globalLayoutListener);
            }
            this.globalLayoutListener = null;
            // homePager is null when setupViews never ran, as on the login path, so the pager
            // teardown is skipped.
            if (this.homePager != null) {
                this.homePager.getAdapter().setPrimaryItem(this.homePager, 0, null);
                this.homePager.setAdapter(null);
                this.homePager.removeAllViewsInLayout();
            }
            this.fragmentCache.clear();
            this.drawerLayout = null;
            this.orderSdk.cache.clear();
            try {
                ApiCache.store.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ListenerRegistry.removeListener(this.locationListener);
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this.tabReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void onSubzoneSelected(int locationid) {

    }


    /**
     * Reuses the filter fragment when it is attached. Otherwise it creates one with subzoneId and
     * filters and adds it to filter_fragment through the framework FragmentManager, not the
     * support one that serves the pager. executePendingTransactions makes the add take effect
     * before the method returns. Analytics is recorded in both cases.
     */
    public void showSearchFilters(String subzoneId, HashMap<String, String> filters) {
        if ((this.searchFilterFragment != null) && (this.searchFilterFragment.isAdded())) {
            this.searchFilterFragment.showFilters();

        } else {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager == null)
                return;

            this.searchFilterFragment = SearchFilterFragment.newInstance(subzoneId, filters);
            fragmentManager.beginTransaction().add(R.id.filter_fragment, this.searchFilterFragment).commit();
            fragmentManager.executePendingTransactions();
        }

        Analytics.trackEvent(this, "O2_FILTERS", "Filters", "");
    }

    /**
     * Once checkinFirstRunShown is non-zero, firstRunShown is set, so later focus changes skip the
     * preference read entirely.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if ((hasFocus) && (!this.firstRunShown)) {
            if (this.prefs.getInt("checkinFirstRunShown", 0) != 0) {
                this.firstRunShown = true;
                return;
            } else {
                if (this.prefs.getInt("APP_RUN_COUNTER", 0) == 1) {
                }
            }

        }

    }

    /**
     * Closes the panel and hides the header, then packs the address into the same bundle shape
     * that the address picker returns. onActivityResult with 100/101 then sets the header text,
     * shows the header again and passes the bundle to page 0.
     */
    void setLocationFromAddress(Address2 address) {
        toggleLocalitySearch();
        hideLocalityHeader();
        Intent resultIntent = new Intent();
        Bundle selectedBundle = new Bundle();
        selectedBundle.putInt("BUNDLE_KEY_LOCALITY_ID", address.getDeliverySubzoneId());
        selectedBundle.putString("BUNDLE_KEY_LOCALITY_NAME", address.getDeliverySubzoneName());
        selectedBundle.putString("BUNDLE_KEY_ADDRESS_ALIAS", address.getAlias());
        selectedBundle.putInt("BUNDLE_KEY_ADDRESS_ID", address.getId());
        selectedBundle.putSerializable("BUNDLE_KEY_SELECTED_ADDRESS", address);

        // onActivityResult checks for this key before it acts on the bundle.
        selectedBundle.putBoolean("addressSelected", true);
        resultIntent.putExtra("addressSelectedBundle", selectedBundle);
        // Reuse the address-picker result handling
        onActivityResult(100, 101, resultIntent);
    }

    /**
     * Dispatches on the request code. 100 with result 101 applies a picked address.
     * addAddressRequestCode with RESULT_OK stores and selects a new address. 241 closes the
     * drawer. Codes 1 to 6 with RESULT_OK rerun the matching drawer action with a null view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == 101) {
                // data is dereferenced, so callers using 100/101 must pass an intent.
                Bundle selectedBundle = data.getBundleExtra("addressSelectedBundle");
                if ((selectedBundle != null) && (selectedBundle.containsKey("addressSelected"))) {
                    String localityName = selectedBundle.getString("BUNDLE_KEY_LOCALITY_NAME", "");
                    String alias = selectedBundle.getString("BUNDLE_KEY_ADDRESS_ALIAS", "");
                    if (this.localitySearchField != null)
                        this.localitySearchField.setText("");

                    // Example: alias "home" with locality "Sector 5" gives "HOME - Sector 5". A
                    // blank alias gives just "Sector 5". Upper-casing uses the default locale.
                    if ((alias != null) && (alias.trim().length() > 0))
                        ((TextView) findViewById(R.id.locality_header)).setText(alias.toUpperCase(Locale.getDefault()) + " - " + localityName);
                    else
                        ((TextView) findViewById(R.id.locality_header)).setText(localityName);

                    findViewById(R.id.locality_header_container).setVisibility(View.VISIBLE);
                    if (this.fragmentCache.get(0) != null) {
                        RestaurantSearchFragment cachedFragment = (RestaurantSearchFragment) this.fragmentCache.get(0).get();
                        if (cachedFragment != null) {
                            cachedFragment.applyArguments(selectedBundle, true, true);
                        }
                    } else {
                        HomePagerAdapter adapter = (HomePagerAdapter) this.homePager.getAdapter();
                        if (adapter != null) {
                            try {
                                RestaurantSearchFragment searchFragment = (RestaurantSearchFragment) adapter.instantiateItem(this.homePager, 0);
                                if (searchFragment != null) {
                                    searchFragment.applyArguments(selectedBundle, true, true);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        } else if (requestCode == this.addAddressRequestCode) {
            // -1 is the value of Activity.RESULT_OK.
            if (resultCode == -1) {
                Bundle extras = data.getExtras();
                if ((extras != null) && (extras.containsKey("address")) && ((extras.getSerializable("address") instanceof Address2))) {
                    Address2 address = (Address2) extras.getSerializable("address");
                    // A new User replaces a missing user or a user with no address list. The
                    // address is inserted at index 0, so the newest address is listed first.
                    if ((this.user == null) || (this.user.getAddresses() == null))
                        this.user = new User();
                    this.user.getAddresses().add(0, address);
                    showAddressBook();
                    // This calls back into onActivityResult with 100/101, so the header and search
                    // page update through the path above.
                    setLocationFromAddress(address);
                }
            }
        } else if (requestCode == 241) {
            try {
                // Guarded because drawerLayout is set to null in onDestroy; a failure here is
                // logged, and onSubzoneSelected still runs.
                if (this.drawerLayout.isDrawerOpen(findViewById(R.id.left_drawer)))
                    toggleDrawer();
            } catch (Exception e) {
                e.printStackTrace();
            }
            onSubzoneSelected(0);

        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                favorite(null);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                orderHistory(null);
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                myAddresses(null);
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                manageCards(null);
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                zwallet(null);
            }
        } else if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                navigateToNotifications(null);
            }
        }
    }

    /**
     * Back is handled in this order: an open panel that was not opened by request is closed; an
     * open drawer is closed; a page other than 0 returns to page 0. Only after all of these does
     * the host callback hear of the dismissal (with false), before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        // The filter screen handles back itself while in its nested state
        if ((this.searchFilterFragment != null) && (this.searchFilterFragment.isAdded()) && (this.searchFilterFragment.currentState == 10)) {
            ((ZomatoFragment) getFragmentManager().findFragmentById(R.id.filter_fragment)).handleBackPressed();
            return;
        }

        if ((this.localitySearchVisible) && (!this.localitySearchRequested)) {
            toggleLocalitySearch();

        } else if ((this.drawerLayout != null) && (this.drawerLayout.isDrawerOpen(findViewById(R.id.left_drawer)))) {
            this.drawerLayout.closeDrawer(findViewById(R.id.left_drawer));

        } else if ((this.homePager != null) && (this.homePager.getCurrentItem() != 0)) {
            this.homePager.setCurrentItem(0, true);

        } else {
            if (OrderSDK.getInstance().getMainApplicationCallback() != null) {
                OrderSDK.getInstance().getMainApplicationCallback().zomatoOrderingFlowDismissed(false);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            OrderSDK.getInstance().getAllActiveTabs();
            // Resets the SDK only when the app is not pickup-only, the launch did not come from
            // the router (checked ignoring case), and the SDK state is 0 or 1. This is the
            // opposite state test from setupViews. launchSource is cleared at the same time,
            // before the reset.
            if ((!AppUtils.isPickupOnly()) && (!"router".equalsIgnoreCase(this.launchSource))
                    && (this.orderSdk.state == 1 || this.orderSdk.state == 0)) {
                this.launchSource = "";
                this.orderSdk.reset();
            }

            if (this.needsRefresh) {
                loadUserData();
                this.needsRefresh = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends the SDK's current delivery subzone id and a null selected address to page 0. On the
     * cache path, the static flag is set only when the object really is a
     * RestaurantSearchFragment. On the adapter path it is set whenever no exception is thrown,
     * even if instantiateItem returns null.
     */
    private void searchRestaurants() {
        AppUtils.logDebug("zll", " initiateSearchRestaurantsCall()");

        Bundle arguments = new Bundle();
        arguments.putInt("BUNDLE_KEY_LOCALITY_ID", this.orderSdk.deliverySubzoneId);
        arguments.putSerializable("BUNDLE_KEY_SELECTED_ADDRESS", null);

        if ((this.fragmentCache != null) && (this.fragmentCache.get(0) != null) && (this.fragmentCache.get(0).get() != null))
            try {
                if ((this.fragmentCache.get(0).get() instanceof RestaurantSearchFragment)) {
                    ((RestaurantSearchFragment) this.fragmentCache.get(0).get()).applyArguments(arguments, true, true);
                    searchRestaurantsStarted = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        else {

            HomePagerAdapter adapter = (HomePagerAdapter) this.homePager.getAdapter();

            if (adapter != null)
                try {

                    RestaurantSearchFragment searchFragment = (RestaurantSearchFragment) adapter.instantiateItem(this.homePager, 0);

                    if (searchFragment != null) {
                        searchFragment.applyArguments(arguments, true, true);
                    }
                    searchRestaurantsStarted = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

    }

    /**
     * Header text joins the alias and subzone: alias "work" with subzone "Sector 5" gives "WORK -
     * Sector 5", and an alias with no subzone gives "WORK - ". The header label is replaced only
     * when it is blank, but the container's visibility follows the new text. The name and id are
     * always saved. The city, the subzone fields, the selected flag and the SDK fields are written
     * only when city_id is positive, and that is what lets updateHeaderState show the header.
     */
    public void saveDeliveryLocation(String deliverySubzoneName, String locality, int deliverySubzoneId, String alias, int city_id) {
        String headerText = "";
        if ((alias != null) && (alias.trim().length() > 0))
            headerText = alias.toUpperCase() + " - ";

        if ((deliverySubzoneName != null) && (deliverySubzoneName.trim().length() > 0))
            headerText = headerText + deliverySubzoneName;

        if (this.localitySearchField != null) {
            this.localitySearchField.setText("");
        }

        if ((((TextView) findViewById(R.id.locality_header)).getText() == null) || (((TextView) findViewById(R.id.locality_header)).getText().toString().trim().length() == 0))
            ((TextView) findViewById(R.id.locality_header)).setText(headerText);

        if (headerText.trim().length() > 0)
            findViewById(R.id.locality_header_container).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.locality_header_container).setVisibility(View.GONE);

        if (this.prefs != null) {
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString("PREF_KEY_SUBZONE_NAME", headerText);
            editor.putInt("PREF_KEY_SUBZONE_ID", deliverySubzoneId);
            if (city_id > 0) {
                this.orderSdk.city_id = city_id;
                this.orderSdk.deliverySubzoneId = deliverySubzoneId;
                this.orderSdk.deliverySubzoneName = deliverySubzoneName;
                editor.putInt("city_id", city_id);
                editor.putInt("delivery_locality", deliverySubzoneId);
                editor.putString("delivery_location", deliverySubzoneName);
                editor.putBoolean("delivery_subzone_selected", true);
            }

            // commit writes synchronously, so the delivery_subzone_selected flag that
            // updateHeaderState reads is stored by the time this returns.
            editor.commit();
        }
    }

    /**
     * Hides the notification icon and the locality header unless the SDK has a positive city_id
     * and delivery_subzone_selected is true. In that case it shows the icon (except in pickup-only
     * mode) and shows the header when its text is not empty. Visibility is changed only when it
     * differs, and nothing happens before the custom action bar view exists.
     */
    public void updateHeaderState() {
        if ((this.actionBar != null) && (this.actionBar.getCustomView() != null)) {
            View customView = this.actionBar.getCustomView();
            if ((this.orderSdk == null) || (this.orderSdk.city_id <= 0) || (this.prefs == null) || (!this.prefs.getBoolean("delivery_subzone_selected", false))) {
                if (customView.findViewById(R.id.notification_icon).getVisibility() != View.GONE) {
                    customView.findViewById(R.id.notification_icon).setVisibility(View.GONE);
                }

                if (customView.findViewById(R.id.locality_header_container).getVisibility() != View.GONE) {
                    customView.findViewById(R.id.locality_header_container).setVisibility(View.GONE);
                }
            } else {
                if ((customView.findViewById(R.id.notification_icon).getVisibility() != View.VISIBLE) &&
                        (!AppUtils.isPickupOnly())) {
                    customView.findViewById(R.id.notification_icon).setVisibility(View.VISIBLE);
                }

                if (!((TextView) findViewById(R.id.locality_header)).getText().toString().equals("")) {
                    findViewById(R.id.locality_header_container).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Failures are logged and ignored, including the case where no view has focus and
     * getCurrentFocus returns null.
     */
    public void hideKeyboard() {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In default-app mode this shows the FAB with the number of tabs as its text, for example "3"
     * for three tabs, using margins of a fortieth of the width; any other mode hides it.
     */
    private void showOrderTabs(ArrayList<ZTab> tabs) {
        if (OrderSDK.getInstance().isDefaultApp()) {
            findViewById(R.id.fab_home_container).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_order_count).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.fab_order_count)).setText("" + tabs.size());
            int margin = this.screenWidth / 40;
            ((FrameLayout.LayoutParams) findViewById(R.id.fab_icon).getLayoutParams()).setMargins(0, margin, margin, margin);
            ((FrameLayout.LayoutParams) findViewById(R.id.fab_order_count).getLayoutParams()).setMargins(0, (int) getResources().getDimension(R.dimen.ordersdk_height7), (int) getResources().getDimension(R.dimen.ordersdk_height7), 0);
            findViewById(R.id.fab_home_container).setOnClickListener(new SearchBarClickListener(this));

        } else {
            hideOrderFab();
        }
    }

    /**
     * The visibility is set only when it is not already GONE.
     */
    private void hideOrderFab() {
        if (findViewById(R.id.fab_home_container).getVisibility() != View.GONE)
            findViewById(R.id.fab_home_container).setVisibility(View.GONE);
    }

    public void hideLocalityHeader() {
        findViewById(R.id.notification_icon).setVisibility(View.GONE);
        findViewById(R.id.locality_header_container).setVisibility(View.GONE);

    }

    public void showLocalityHeader() {
        if (!AppUtils.isPickupOnly())
            findViewById(R.id.notification_icon).setVisibility(View.VISIBLE);

        findViewById(R.id.locality_header_container).setVisibility(View.VISIBLE);

    }

    /**
     * Looks up each stored tab id in a new OrderTabManager and logs every id; the tabs found are
     * gathered into a local list.
     */
    private void updateOrderStatus() {
        OrderTabManager tabManager = new OrderTabManager(this);
        ArrayList<String> tabIds = tabManager.getTabIds();
        AppUtils.logDebug("TabCollection", "updateOrderStatus");
        ArrayList tabs = new ArrayList();
        for (String tabId : tabIds) {
            AppUtils.logDebug("TabCollection", "tabId: " + tabId);
            tabs.add(tabManager.getTab(tabId));
        }
    }

    /**
     * Shows results only when they still match the live query: currentQuery is not empty, differs
     * (ignoring case) from lastFilteredQuery, and starts with the query the results were fetched
     * for. For example, once results for "kora" have been shown, late results for "ko" are dropped
     * because currentQuery now equals lastFilteredQuery. Results for "pune" are dropped because
     * "kora" does not start with it. An empty current query brings back the saved-address view.
     */
    void showNearbyAddresses(ArrayList<DeliveryLocation> locations, String query) {
        if ((this.localityList != null) && (this.currentQuery != null) && (this.currentQuery.length() > 0) && (!this.currentQuery.equalsIgnoreCase(this.lastFilteredQuery)) && this.currentQuery.startsWith(query)) {
            this.lastFilteredQuery = query;
            this.localityListShown = true;
            this.suggestionsShown = false;
            this.existingAddressContainer.setVisibility(View.GONE);
            this.localityList.setVisibility(View.VISIBLE);
            this.localityList.setAdapter(new LocationSuggestionAdapter(this, getApplicationContext(), R.layout.ordering_address_location_list_snippet, locations));
            this.localityList.setItemsCanFocus(true);

        } else if ((this.currentQuery == null) || (this.currentQuery.length() == 0)) {
            // The watcher is removed around setText so that clearing the field does not trigger
            // another search.
            this.localitySearchField.removeTextChangedListener(this.localityTextWatcher);
            this.localitySearchField.setText("");
            this.localitySearchField.addTextChangedListener(this.localityTextWatcher);
            this.existingAddressContainer.setVisibility(View.VISIBLE);
            this.localityList.setVisibility(View.GONE);
        }
    }

    /**
     * Changes the header text only when the search field exists. It then sends the locality id to
     * page 0 and toggles the panel, which closes it only if it is open at this point.
     */
    void processLocation(int localityId, String localityName) {
        if (this.localitySearchField != null) {
            this.localitySearchField.setText("");
            ((TextView) findViewById(R.id.locality_header)).setText(localityName);
            findViewById(R.id.locality_header_container).setVisibility(View.VISIBLE);
        }
        Bundle arguments = new Bundle();
        arguments.putInt("BUNDLE_KEY_LOCALITY_ID", localityId);

        if (this.fragmentCache.get(0) != null) {
            RestaurantSearchFragment cachedFragment = (RestaurantSearchFragment) this.fragmentCache.get(0).get();
            if (cachedFragment != null) {
                cachedFragment.applyArguments(arguments, true, true);

            }
        } else {
            HomePagerAdapter adapter = (HomePagerAdapter) this.homePager.getAdapter();
            if (adapter != null) {
                try {
                    RestaurantSearchFragment searchFragment = (RestaurantSearchFragment) adapter.instantiateItem(this.homePager, 0);

                    if (searchFragment != null) {
                        searchFragment.applyArguments(arguments, true, true);
                    }
                } catch (Exception e) {
                }
            }
        }
        toggleLocalitySearch();
    }

    /**
     * Sizes localityList to the visible height minus the toolbar height and a twentieth of the
     * screen width. For example, 1500px visible, a 168px toolbar and a 1080px screen give 1500 -
     * 168 - 54 = 1278px. A LayoutRefreshRunnable is posted after delayMs only when the height
     * actually changes.
     */
    void displayCartIcon(int visibleHeight, long delayMs) {
        int listHeight = visibleHeight - (int) getResources().getDimension(R.dimen.ordersdk_toolbar_height) - this.screenWidth / 20;
        if (this.localityList.getLayoutParams().height != listHeight) {
            this.localityList.getLayoutParams().height = listHeight;
            this.localityList.postDelayed(new LayoutRefreshRunnable(this), delayMs);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {
            // The home/up button takes the same path as the back key, including the filter, panel
            // and drawer checks.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * A RejectedExecutionException, thrown when the thread pool cannot accept the task, is
     * swallowed, so the load is skipped and not retried.
     */
    private void loadUserData() {
        try {
            new RunCounterTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } catch (RejectedExecutionException e) {
        }
    }
}
