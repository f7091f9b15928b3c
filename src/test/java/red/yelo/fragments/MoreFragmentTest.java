/*
 * Checks when the home shows the order-food card. The card appears once the stored categories
 * include sub-category 101. Tapping it starts the ordering home at the device's position and
 * records a view with the stub server. With categories lacking 101, the card stays hidden. Each
 * test starts with the tutorial marked as seen.
 */
package red.yelo.fragments;

import android.content.Intent;
import android.view.View;

import com.library.zomato.ordering.common.OrderSDK;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import red.yelo.R;
import red.yelo.YeloTestSupport;
import red.yelo.activities.HomeActivity;
import red.yelo.utils.SharedPreferenceHelper;
import stubs.YeloApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    @BeforeClass
    public static void servers() throws Exception {
        YeloTestSupport.startServers();
    }

    @Before
    public void tutorialSeen() {
        SharedPreferenceHelper.set(R.string.pref_tutorial_shown, true);
    }

    @Test
    public void orderFoodCardComesWithSubCategory101AndStartsOrderingAtTheStoredPlace() throws Exception {
        // The position given to the device must be the one the ordering library receives, which is
        // checked below to within 1e-9.
        YeloTestSupport.placeDevice(12.936, 77.625);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        YeloTestSupport.allowPermissions(home);
        final View card = home.findViewById(R.id.order_food_card);
        YeloTestSupport.waitFor(() -> card.getVisibility() == View.VISIBLE);
        // The categories stored after the fetch include sub-category 101, which is what makes the
        // card show.
        assertTrue(SharedPreferenceHelper.getString(R.string.pref_sdks).contains("101"));

        home.findViewById(R.id.orderfood_view).performClick();
        Intent ordering = shadowOf(home).getNextStartedActivity();
        assertEquals("com.library.zomato.ordering.order.ZomatoOrderingHome", ordering.getComponent().getClassName());
        assertEquals(12.936, OrderSDK.getInstance().lat, 1e-9);
        assertEquals(77.625, OrderSDK.getInstance().lon, 1e-9);
        // The view report goes out asynchronously, so it is polled on the stub server's list.
        YeloTestSupport.waitFor(() -> YeloApiServer.sdkViews.contains("101:2"));
    }

    @Test
    public void orderFoodCardStaysHiddenWhenTheCategoriesLackSubCategory101() throws Exception {
        // Stores categories whose only sub-category is 201.
        SharedPreferenceHelper.set(R.string.pref_sdks, "[{\"id\":2,\"name\":\"Services\",\"sdk_sub_cat\":[{\"id\":201}]}]");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Nothing signals that the home has finished deciding, so the test lets one second pass
        // before checking that the card is still GONE.
        final long until = System.currentTimeMillis() + 1000;
        YeloTestSupport.waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(View.GONE, home.findViewById(R.id.order_food_card).getVisibility());
    }
}
