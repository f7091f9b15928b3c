/*
 * Drives the order-history screen under Robolectric against the stub API server. The first test
 * reaches the screen from the home's transaction card. It checks that the one open order lands in
 * the pending list and is recorded by the server, that it opens its details, and that the
 * place-order button hands control back to the home. The second test pushes tab updates through
 * the application and checks how they split between the pending and completed lists. Both tests
 * need the ordering sign-in first, and the servers are started once for the class.
 */
package red.yelo.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.data.ZTab;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import red.yelo.R;
import red.yelo.YeloApplication;
import red.yelo.YeloTestSupport;
import red.yelo.fragments.HomeScreenFragment;
import red.yelo.utils.SharedPreferenceHelper;
import stubs.YeloApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkOrderActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Started once for the whole class, because every test here reads the stub API server's
        // recorded orders or statuses.
        YeloTestSupport.startServers();
    }

    @Test
    public void theOpenOrderIsStoredAsPendingToldToTheServerAndOpensItsDetails() throws Exception {
        // the app's user 1 has signed in to ordering before
        OrderingTestSupport.signIn();
        SharedPreferenceHelper.set(R.string.pref_tutorial_shown, true);
        YeloTestSupport.placeDevice(12.936, 77.625);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        YeloTestSupport.allowPermissions(home.get());
        home.get().findViewById(R.id.transaction_card).performClick();
        // The card click only records the intent on the shadow, so the order screen is built from
        // it by hand and gets the same extras the app would pass.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        SdkOrderActivity activity = Robolectric.buildActivity(SdkOrderActivity.class, intent).setup().get();
        View pending = activity.findViewById(R.id.pending_orders);
        View completed = activity.findViewById(R.id.completed_orders);
        final RecyclerView pendingList = (RecyclerView) pending.findViewById(R.id.list_orders);
        // Waits for both sides, the pending list holding one order and the stub server having
        // recorded it, because the order id below is read from the server's first record.
        YeloTestSupport.waitFor(() -> pendingList.getAdapter().getItemCount() == 1 && !YeloApiServer.orders.isEmpty());
        String orderId = YeloApiServer.orders.get(0).get("order_id").getAsString();
        // With the only order pending, the completed tab shows its empty view.
        assertEquals(View.VISIBLE, completed.findViewById(R.id.order_empty_view).getVisibility());

        // RecyclerView creates its child views only after a measure and layout pass; without this
        // pass, getChildAt(0) would find no row to click.
        pendingList.measure(0, 0);
        pendingList.layout(0, 0, 480, 800);
        pendingList.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        // The details class is compared as a string because it belongs to the ordering library.
        assertEquals("com.library.zomato.ordering.order.ZFragmentContainerActivity", details.getComponent().getClassName());
        // The details screen gets the same id the server recorded, passed as the tabId extra.
        assertEquals(orderId, details.getStringExtra("tabId"));

        // The completed tab's place-order button does not start ordering itself: it sets a static
        // flag on the home fragment and finishes this screen.
        completed.findViewById(R.id.place_order).performClick();
        assertTrue(HomeScreenFragment.placeOrder);
        assertTrue(activity.isFinishing());
        // Pausing and resuming the home lets it act on the flag: it starts ordering and clears the
        // flag, which the last assertion checks, so later tests start from false.
        home.pause().resume();
        Intent ordering = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("com.library.zomato.ordering.order.ZomatoOrderingHome", ordering.getComponent().getClassName());
        assertTrue(!HomeScreenFragment.placeOrder);
    }

    /**
     * Builds a tab update with only what the lists use: the id, the two status codes, and a
     * restaurant name made from the id, for example "Restaurant t-enroute".
     */
    private static ZTab tab(String id, int status, int deliveryStatus) {
        ZTab tab = new ZTab();
        tab.setId(id);
        tab.setStatus(status);
        tab.setDeliveryStatus(deliveryStatus);
        tab.getRestaurant().setName("Restaurant " + id);
        return tab;
    }

    @Test
    public void deliveredAndDeclinedOrdersAreCompletedOneOnItsWayIsPendingAndStatusChangesReachTheServer() throws Exception {
        OrderingTestSupport.signIn();
        // Opened directly, without the home, since only the two lists matter here; the first wait
        // sees the one pending order the server already serves.
        SdkOrderActivity activity = Robolectric.setupActivity(SdkOrderActivity.class);
        final RecyclerView pending = (RecyclerView) activity.findViewById(R.id.pending_orders).findViewById(R.id.list_orders);
        final RecyclerView completed = (RecyclerView) activity.findViewById(R.id.completed_orders).findViewById(R.id.list_orders);
        YeloTestSupport.waitFor(() -> pending.getAdapter().getItemCount() == 1);
        YeloApplication app = YeloApplication.getInstance();
        // Fed through the application's callback: t-enroute (2, 3) and t-confirmed (2, 1) join the
        // existing order for 3 pending, and t-declined (8, 0) is the single completed one.
        app.zomatoGetTab(tab("t-enroute", 2, 3));
        app.zomatoGetTab(tab("t-confirmed", 2, 1));
        app.zomatoGetTab(tab("t-declined", 8, 0));
        YeloTestSupport.waitFor(() -> completed.getAdapter().getItemCount() == 1 && pending.getAdapter().getItemCount() == 3);

        // The same id again replaces its entry rather than adding one: t-confirmed with status 6
        // moves from pending to completed, giving 2 and 2, and the server receives the status as
        // the string "6".
        app.zomatoGetTab(tab("t-confirmed", 6, 0));
        YeloTestSupport.waitFor(() -> completed.getAdapter().getItemCount() == 2 && pending.getAdapter().getItemCount() == 2);
        YeloTestSupport.waitFor(() -> "6".equals(YeloApiServer.orderStatuses.get("t-confirmed")));
    }
}
