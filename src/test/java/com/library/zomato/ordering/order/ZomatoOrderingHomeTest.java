package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.Restaurant2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static red.yelo.YeloTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class ZomatoOrderingHomeTest {

    private Application app;
    private ZomatoOrderingHome home;
    private RestaurantSearchFragment list;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the stored location: Indiranagar (101), and the user's phone for the sign-in
        app.getSharedPreferences("zomato_sdk_settings", 0).edit().putInt("delivery_locality", 101)
                .putString("delivery_location", "Indiranagar").putString("phone", "9800000001").commit();
        OrderingTestSupport.initialize(app);
        // as the app's screens start it, from their activity
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.startOnlineOrdering(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        home = Robolectric.buildActivity(ZomatoOrderingHome.class, intent).setup().get();
        waitFor(() -> home.fragmentCache.get(0) != null && home.fragmentCache.get(0).get() != null
                && ((RestaurantSearchFragment) home.fragmentCache.get(0).get()).wrappedAdapter != null);
        list = (RestaurantSearchFragment) home.fragmentCache.get(0).get();
    }

    private ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<>();
        ExpandableListAdapter adapter = list.restaurantList.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++)
            for (int c = 0; c < adapter.getChildrenCount(g); c++)
                names.add(((Restaurant2) adapter.getChild(g, c)).getName());
        return names;
    }

    @Test
    public void opensOnTheRestaurantsOfTheStoredLocation() {
        // S2: signed in on the stand-in, the list is Indiranagar's, the header names it
        assertEquals("token-asha", OrderSDK.getInstance().getAccess_uuid());
        assertTrue(names().contains("Hearth Pizza Co"));
        assertEquals(101, list.subzoneId);
        assertEquals(View.VISIBLE, home.findViewById(R.id.locality_header_container).getVisibility());
    }
}
