/*
 * Exercises the ordering home reached through the app's own HomeActivity, against servers
 * YeloTestSupport starts once per class. The app's user mobile is set as a system property for the
 * whole class. Before each test, openOrdering places the device and clicks the order-food view. It
 * builds ZomatoOrderingHome from the intent that click started and waits until the first cached
 * fragment, a RestaurantSearchFragment, has its adapter. Tests read rows through names() and the
 * locality header through header(), waiting on list contents rather than fixed delays. settle runs
 * after each test so no request ends inside the next one.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.RestaurantSummary;
import com.library.zomato.ordering.notifications.DeepLinkRouter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import red.yelo.YeloTestSupport;
import red.yelo.activities.HomeActivity;
import red.yelo.utils.SharedPreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static red.yelo.YeloTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class ZomatoOrderingHomeTest {

    /**
     * Kept beside the activity so a test can deliver a new intent to the already running home.
     */
    private ActivityController<ZomatoOrderingHome> controller;
    private ZomatoOrderingHome home;
    /**
     * The restaurant list fragment taken from the home's fragment cache; every test reads and
     * drives the list through it.
     */
    private RestaurantSearchFragment list;

    @BeforeClass
    public static void servers() throws Exception {
        YeloTestSupport.startServers();
        // the app's user is the stand-in's user with saved addresses
        System.setProperty("yelo.user.mobile", "9800000001");
    }

    @AfterClass
    public static void user() {
        // Clearing the property after the class keeps this user from leaking into other test
        // classes run in the same JVM.
        System.clearProperty("yelo.user.mobile");
    }

    /** Opens ordering from the app's home as a user does, placed in Indiranagar. */
    @Before
    public void openOrdering() throws Exception {
        // Sets the tutorial-shown preference so HomeActivity starts with the tutorial already
        // marked as seen.
        SharedPreferenceHelper.set(red.yelo.R.string.pref_tutorial_shown, true);
        YeloTestSupport.placeDevice(12.9784, 77.6408);
        HomeActivity app = Robolectric.setupActivity(HomeActivity.class);
        YeloTestSupport.allowPermissions(app);
        final View card = app.findViewById(red.yelo.R.id.order_food_card);
        // The order-food card appears asynchronously, so the click waits for it to be visible.
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        app.findViewById(red.yelo.R.id.orderfood_view).performClick();
        // The ordering home is built from the very intent HomeActivity started, so it receives the
        // same extras the app sends.
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(ZomatoOrderingHome.class, intent).setup();
        home = controller.get();
        // fragmentCache entries are references, hence get(); waiting until wrappedAdapter is set
        // means the first page has arrived before any test reads rows.
        waitFor(() -> home.fragmentCache.get(0) != null && ((RestaurantSearchFragment) home.fragmentCache.get(0).get()).wrappedAdapter != null);
        list = (RestaurantSearchFragment) home.fragmentCache.get(0).get();
    }

    /** The screens' requests end here, so none finishes inside the next test. */
    @After
    public void settle() throws Exception {
        YeloTestSupport.settle();
    }

    /**
     * Flattens every group's children in adapter order, so sizes compare directly: 20 for a first
     * page, 22 after the next one.
     */
    private ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<>();
        ExpandableListAdapter adapter = list.restaurantList.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++)
            for (int c = 0; c < adapter.getChildrenCount(g); c++)
                names.add(((RestaurantSummary) adapter.getChild(g, c)).getName());
        return names;
    }

    private String header() {
        return ((TextView) home.findViewById(R.id.locality_header)).getText().toString();
    }

    @Test
    public void opensSignedInOnTheRestaurantsOfTheStoredLocation() throws Exception {
        // Signed in on the stand-in as the app's user; Indiranagar's first page, most popular first
        assertEquals("token-asha", OrderSDK.getInstance().getAccess_uuid());
        assertEquals("Indiranagar", header());
        assertEquals(View.VISIBLE, home.findViewById(R.id.locality_header_container).getVisibility());
        // Twenty rows is one page; the paging tests expect two more after the next page, 20 + 2 =
        // 22.
        assertEquals(20, names().size());
        assertTrue(names().contains("Spice Route"));

        // the guide banner heads the list; the promotion pops up once
        assertEquals("Order from home", ((TextView) list.bannerView.findViewById(R.id.guide_header)).getText().toString());
        assertEquals(1, list.restaurantList.getHeaderViewsCount());
        // The popup is shown asynchronously after the list loads, hence the wait before reading
        // it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Welcome offer", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.popup_header)).getText().toString());
        assertEquals(View.VISIBLE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.popup_image).getVisibility());
        // The shown promotion's id is recorded under popup_ids in the fragment's preferences.
        assertTrue(list.prefs.getString("popup_ids", "").contains("promo-1"));

        // a tapped restaurant opens its menu
        ExpandableListAdapter adapter = list.restaurantList.getExpandableListAdapter();
        // A null convertView makes the adapter inflate a fresh row carrying its own click handler,
        // which starts the menu on the home.
        adapter.getChildView(0, 0, false, null, list.restaurantList).performClick();
        Intent menu = shadowOf(home).getNextStartedActivity();
        assertEquals("com.library.zomato.ordering.order.DeliveryMenuActivity", menu.getComponent().getClassName());
        // The res_id extra must equal the tapped row's id; the default 0 would fail unless an id
        // were 0.
        assertEquals(((RestaurantSummary) adapter.getChild(0, 0)).getId(), menu.getIntExtra("res_id", 0));
    }

    @Test
    public void aPartnerRestaurantHidesTheDeliveryRatingAndOpensTheAddressForm() throws Exception {
        // Crust and Crumb is the partner restaurant (is_dominos)
        ExpandableListAdapter adapter = list.restaurantList.getExpandableListAdapter();
        // The index within names() is used as the child index of group 0, which holds only while
        // this restaurant sits in the first group.
        int c = names().indexOf("Crust and Crumb");
        View row = adapter.getChildView(0, c, false, null, list.restaurantList);
        assertEquals(View.GONE, row.findViewById(R.id.delivery_exp_rating).getVisibility());
        row.performClick();
        Intent form = shadowOf(home).getNextStartedActivity();
        assertEquals(ZFragmentContainerActivity.class.getName(), form.getComponent().getClassName());
        // The boolean extra picks the address fragment inside the container; 1006 is this
        // restaurant's id on the test server.
        assertTrue(form.getBooleanExtra("DominosUserAddressFragment", false));
        assertEquals(1006, form.getIntExtra("res_id", 0));
    }

    @Test
    public void typedDishListsTheRestaurantsServingItAndClearingRestoresTheList() throws Exception {
        list.searchEditText.setText("naan");
        // A dish query shrinks the list to the server's six matches for it.
        waitFor(() -> names().size() == 6);
        assertTrue(names().contains("Tandoor Nights"));
        assertFalse(names().contains("Bean There"));
        list.rootView.findViewById(R.id.clear_button).performClick();
        // Clearing returns to the unfiltered first page of 20.
        waitFor(() -> names().size() == 20);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        assertEquals(20, names().size());
        // Selecting the last position, which counts header and footer too, acts as a scroll to the
        // end and triggers the next page load.
        list.restaurantList.setSelection(list.restaurantList.getCount() - 1);
        waitFor(() -> names().size() == 22);
        assertTrue(names().contains("Hearth Pizza Co"));
    }

    @Test
    public void theShownRowsStayAsTheListWasToldUntilTheNextPageIsShown() throws Exception {
        // The cast exposes the AsyncTask pool's completed and active counts, used below to tell
        // when the page request has finished.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Settling first ensures the baseline count includes no earlier request, so the next
        // completion belongs to the footer click.
        YeloTestSupport.settle();
        long done = pool.getCompletedTaskCount();
        list.footerView.performClick();
        // the page has come in, but the main thread has not shown it yet
        for (int i = 0; i < 500 && (pool.getCompletedTaskCount() == done || pool.getActiveCount() > 0); i++)
            Thread.sleep(20);
        // The rows still number 20 because the adapter must not change before the main thread
        // shows the page.
        assertEquals(20, names().size());
        waitFor(() -> names().size() == 22);
    }

    @Test
    public void scrollingATypedQueryLoadsItsNextPageAndClearingKeepsTheList() throws Exception {
        // A two-letter query still fills a whole first page of 20, which leaves out one named
        // restaurant.
        list.searchEditText.setText("an");
        waitFor(() -> names().size() == 20 && !names().contains("Dough Bros"));
        list.restaurantList.setSelection(list.restaurantList.getCount() - 1);
        // The query's next page adds one row, 20 + 1 = 21; the footer then hides because there are
        // no more pages.
        waitFor(() -> names().size() == 21 && names().contains("Cup and Saucer"));
        assertEquals(View.GONE, list.footerView.getVisibility());
        list.rootView.findViewById(R.id.clear_button).performClick();
        // After clearing, the full first page returns with its footer visible again, since the
        // unfiltered list has more pages.
        waitFor(() -> names().size() == 20 && names().contains("Dough Bros"));
        assertEquals(View.VISIBLE, list.footerView.getVisibility());
    }

    @Test
    public void filterAndModeChangeTheList() throws Exception {
        list.rootView.findViewById(R.id.filters).performClick();
        View filters = home.findViewById(R.id.filter_fragment);
        ((android.widget.RadioButton) filters.findViewById(R.id.filter_sort_cost)).setChecked(true);
        filters.findViewById(R.id.filter_apply).performClick();
        // Sorting by cost puts a known restaurant first, and the fragment's filters map records
        // "sort" as "cost".
        waitFor(() -> "Cup and Saucer".equals(names().get(0)));
        assertEquals("cost", list.filters.get("sort"));

        // the server's default is delivery; the right button switches to pickup
        assertEquals(View.VISIBLE, list.rootView.findViewById(R.id.modeSelectionLayout).getVisibility());
        // The right button switches to pickup; mode_left then carries the pickup label, checked
        // below.
        list.rootView.findViewById(R.id.mode_right).performClick();
        waitFor(() -> names().contains("Whitefield Kitchen"));
        assertFalse(names().contains("Wok This Way"));
        assertEquals(home.getString(R.string.pickup), ((TextView) list.rootView.findViewById(R.id.mode_left)).getText().toString());

        // another filter keeps the chosen mode
        list.applyFilters(new java.util.HashMap<>(java.util.Collections.singletonMap("sort", "rating")));
        waitFor(() -> "Bean There".equals(names().get(0)));
        assertTrue(names().contains("Whitefield Kitchen"));
        assertFalse(names().contains("Wok This Way"));
    }

    @Test
    public void newCoordinatesFromTheAppOutlastTheNextStart() throws Exception {
        // 101 is the delivery subzone of the starting location, the same one the locality tests
        // return to.
        assertEquals(101, OrderSDK.getInstance().deliverySubzoneId);
        // the app places the user elsewhere, as its order-food card does, then starts again
        OrderSDK.setCoordinates(12.9352, 77.6245);
        // Calling the application's onCreate directly re-runs the SDK's start with the new
        // coordinates, after which the subzone is cleared to 0.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(0, OrderSDK.getInstance().deliverySubzoneId);
    }

    @Test
    public void aQueryTypedInPickupModeListsThePickupRestaurants() throws Exception {
        list.rootView.findViewById(R.id.mode_right).performClick();
        waitFor(() -> names().contains("Whitefield Kitchen"));
        // The query is typed after pickup mode is shown, so it must search pickup restaurants and
        // not fall back to delivery.
        list.searchEditText.setText("chinese");
        waitFor(() -> !names().contains("Spice Route"));
        assertTrue(names().contains("Whitefield Kitchen"));
        assertFalse(names().contains("Wok This Way"));
    }

    @Test
    public void localityPanelListsNearbyFindsTypedAndSavedAndAPickReloads() throws Exception {
        home.findViewById(R.id.locality_header_container).performClick();
        final ViewGroup nearby = (ViewGroup) home.findViewById(R.id.near_locations_container);
        final ViewGroup saved = (ViewGroup) home.findViewById(R.id.my_address_container);
        // The panel loads four nearby localities and at least two saved addresses before any row
        // is read.
        waitFor(() -> nearby.getChildCount() == 4 && saved.getChildCount() >= 2);
        assertEquals("Indiranagar", ((TextView) nearby.getChildAt(0).findViewById(R.id.address_text)).getText().toString());

        ((EditText) home.findViewById(R.id.locality)).setText("kora");
        // the field shows beside the header, not under it
        View field = home.findViewById(R.id.locality), shown = home.findViewById(R.id.locality_header_container);
        android.graphics.Rect fieldRect = new android.graphics.Rect(), headerRect = new android.graphics.Rect();
        waitFor(() -> field.getGlobalVisibleRect(fieldRect) && shown.getGlobalVisibleRect(headerRect));
        assertFalse(android.graphics.Rect.intersects(fieldRect, headerRect));
        final ListView found = (ListView) home.findViewById(R.id.locality_list);
        // The typed fragment matches exactly one locality on the server.
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("Koramangala", ((TextView) row.findViewById(R.id.location_name)).getText().toString());
        row.performClick();
        // Picking that locality sets subzone 102 and reloads the list for it.
        waitFor(() -> list.subzoneId == 102 && !names().contains("Bean There") && names().contains("Spice Route"));
        assertEquals("Koramangala", header());
        // The locality panel closes once a pick has been made.
        assertEquals(View.GONE, home.findViewById(R.id.locality_search_view).getVisibility());

        // a saved address: Home, in Indiranagar
        home.findViewById(R.id.locality_header_container).performClick();
        waitFor(() -> saved.getChildCount() >= 2);
        // The first saved address has id 1 in subzone 101; the header shows its alias in capitals,
        // then " - ", then the locality.
        saved.getChildAt(0).performClick();
        waitFor(() -> list.subzoneId == 101 && names().contains("Bean There"));
        assertEquals("HOME - Indiranagar", header());
        assertEquals(1, list.selectedAddress.getId());
    }

    @Test
    public void addedAddressIsStoredOnTheStandInAndSelected() throws Exception {
        home.findViewById(R.id.locality_header_container).performClick();
        final ViewGroup saved = (ViewGroup) home.findViewById(R.id.my_address_container);
        waitFor(() -> saved.getChildCount() >= 2);
        home.findViewById(R.id.add_address_container).performClick();
        // The result-request form is kept because receiveResult below needs the same intent to
        // route the result back.
        Intent add = shadowOf(home).getNextStartedActivityForResult().intent;
        ZFragmentContainerActivity container = Robolectric.buildActivity(ZFragmentContainerActivity.class, add).setup().get();
        AddUserAddressFragment form = (AddUserAddressFragment) container.getFragmentManager().findFragmentById(R.id.fragment);

        form.localityField.setText("white");
        waitFor(() -> form.suggestionList.getExpandableListAdapter() != null
                && form.suggestionList.getExpandableListAdapter().getChildrenCount(0) == 1);
        View row = form.suggestionList.getExpandableListAdapter().getChildView(0, 0, true, null, form.suggestionList);
        // Clicking the suggestion's root sets the form's subzone to 103 and reveals the address
        // preview.
        row.findViewById(R.id.location_root).performClick();
        assertEquals(103, form.subzoneId);
        assertEquals(View.VISIBLE, form.getView().findViewById(R.id.addressPreviewLayout).getVisibility());
        form.addressField.setText("7, ITPL Main Road");
        form.aliasField.setText("Office");
        form.getView().findViewById(R.id.add_address_save).performClick();
        waitFor(container::isFinishing);

        // Hands the container's result intent back to the home as its activity result, which
        // selects the new address and reloads the list.
        shadowOf(home).receiveResult(add, Activity.RESULT_OK, shadowOf(container).getResultIntent());
        waitFor(() -> list.subzoneId == 103 && names().contains("Whitefield Kitchen"));
        assertEquals("OFFICE - Whitefield, Bengaluru", header());
        // The new address gets an id above the two already saved.
        assertTrue(list.selectedAddress.getId() > 2);

        // stored on the stand-in: the fresh list (the new one last) replaces the cached one when the
        // panel reopens
        home.findViewById(R.id.locality_header_container).performClick();
        waitFor(() -> "Office".equals(((TextView) saved.getChildAt(saved.getChildCount() - 1)
                .findViewById(R.id.address_alias)).getText().toString()));
    }

    @Test
    public void backClosesTheFiltersThenThePanelThenLeaves() throws Exception {
        list.rootView.findViewById(R.id.filters).performClick();
        SearchFilterFragment filters = (SearchFilterFragment) home.getFragmentManager().findFragmentById(R.id.filter_fragment);
        // The filter fragment's state once it has been opened by the filters button.
        assertEquals(10, filters.currentState);
        // Each back press closes the innermost open layer first: filters, then the locality panel,
        // and only then the activity.
        home.onBackPressed();
        assertEquals(View.GONE, filters.getView().getVisibility());
        home.findViewById(R.id.locality_header_container).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.locality_search_view).getVisibility());
        home.onBackPressed();
        assertEquals(View.GONE, home.findViewById(R.id.locality_search_view).getVisibility());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theRoutersWayBackToTheOpenHomeShowsThePopularList() throws Exception {
        // The list is sorted by rating first, so a reset to popular can be seen when the home is
        // re-entered.
        list.applyFilters(new java.util.HashMap<>(java.util.Collections.singletonMap("sort", "rating")));
        waitFor(() -> "Bean There".equals(names().get(0)));
        // a link that is no order's: the router sends its own intent (Source Router, no query) back
        home.navigateToUser(null);
        // The router is built from the intent the home started, and it starts its own intent on
        // the application.
        Robolectric.buildActivity(DeepLinkRouter.class, shadowOf(home).getNextStartedActivity()).setup();
        // The router's intent is delivered to the running home as a new intent; the home must
        // reset to the popular first page rather than finish.
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitFor(() -> "popular".equals(list.filters.get("sort")) && names().size() == 20 && !"Bean There".equals(names().get(0)));
        assertFalse(home.isFinishing());
    }

    @Test
    public void searchMatchingNothingShowsTheServersMessage() throws Exception {
        list.searchEditText.setText("zzz");
        // With no matches, the no-results container shows and the restaurant list layout hides.
        waitFor(() -> list.rootView.findViewById(R.id.no_results_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.rootView.findViewById(R.id.restaurant_list_layout).getVisibility());
    }

    @Test
    public void pickingALocalityDropsTheFilters() throws Exception {
        list.applyFilters(new java.util.HashMap<>(java.util.Collections.singletonMap("sort", "rating")));
        waitFor(() -> "Bean There".equals(names().get(0)));
        // A locality chosen directly by subzone and name, bypassing the panel.
        home.processLocation(102, "Koramangala");
        waitFor(() -> list.subzoneId == 102 && names().contains("Wok This Way"));
        // Choosing a locality resets the filters to a single entry, the popular sort.
        assertEquals("popular", list.filters.get("sort"));
        assertEquals(1, list.filters.size());
    }

    @Test
    public void addressFormNeedsAnAliasAndAPickedLocality() throws Exception {
        // The add-address form is opened directly with its extra, without going through the panel.
        Intent add = new Intent(home, ZFragmentContainerActivity.class).putExtra("AddAddressFragment", true);
        ZFragmentContainerActivity container = Robolectric.buildActivity(ZFragmentContainerActivity.class, add).setup().get();
        AddUserAddressFragment form = (AddUserAddressFragment) container.getFragmentManager().findFragmentById(R.id.fragment);
        form.addressField.setText("7, ITPL Main Road");
        form.getView().findViewById(R.id.add_address_save).performClick();
        // Both a missing alias and an unpicked locality are flagged "required"; uploading staying
        // false shows no save request was started.
        assertEquals("required", form.aliasField.getError().toString());
        assertEquals("required", form.localityField.getError().toString());
        assertFalse(form.uploading);
        assertFalse(container.isFinishing());
    }

    @Test
    public void aNearbyPickThenTheCurrentLocationRowReloadTheList() throws Exception {
        home.findViewById(R.id.locality_header_container).performClick();
        final ViewGroup nearby = (ViewGroup) home.findViewById(R.id.near_locations_container);
        waitFor(() -> nearby.getChildCount() == 4);
        // The second nearby row is the locality with subzone 102.
        nearby.getChildAt(1).performClick();
        waitFor(() -> list.subzoneId == 102 && !names().contains("Bean There"));
        assertEquals("Koramangala", header());

        // the current-location row: back to the device's place
        home.findViewById(R.id.locality_header_container).performClick();
        // The current-location row brings the list back to the device's placed coordinates,
        // subzone 101.
        home.findViewById(R.id.current_location_container).performClick();
        waitFor(() -> list.subzoneId == 101 && names().contains("Bean There"));
        assertEquals("Indiranagar", header());
    }
}
