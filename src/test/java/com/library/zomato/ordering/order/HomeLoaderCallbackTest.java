/*
 * Starts the SDK's ordering home from a plain host activity and checks what its sign-in does. With
 * an unreachable API it stops with a single retry toast and no cached first tab fragment. With the
 * YeloTestSupport servers it stores a user id, and the first tab appears. Servers start once for
 * the class, and settle runs after every test so no request finishes inside the next one.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.NotificationManager;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.common.OrderSDKInitializer;
import com.library.zomato.ordering.data.ZNotification;
import com.library.zomato.ordering.notifications.NotificationHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import red.yelo.YeloTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static red.yelo.YeloTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class HomeLoaderCallbackTest {

    @BeforeClass
    public static void servers() throws Exception {
        YeloTestSupport.startServers();
    }

    /** The screens' requests end here, so none finishes inside the next test. */
    @After
    public void settle() throws Exception {
        YeloTestSupport.settle();
    }

    @Test
    public void aFailedSignInStopsWithAMessage() throws Exception {
        // the ordering API can't be reached (nothing listens on this port)
        OrderSDKInitializer initializer = OrderSDKInitializer.getNewInstance("", "");
        // Reinitialises the SDK against this address, so the sign-in request fails.
        initializer.setApiServer("http://127.0.0.1:9/");
        initializer.setAppIcon(red.yelo.R.drawable.y_logo);
        initializer.setNotificationIcon(red.yelo.R.drawable.y_logo);
        initializer.initializeForExternalApp(RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.startOnlineOrdering(caller);
        // startOnlineOrdering starts the home from caller, and that captured intent is what builds
        // the home here.
        ZomatoOrderingHome home = Robolectric.buildActivity(ZomatoOrderingHome.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(home.getString(R.string.error_try_again), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.home_loader).getVisibility());
        // Exactly one toast reports the failure, the loader is hidden, and no fragment is cached
        // for position 0.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(home.fragmentCache.get(0));
    }

    @Test
    public void theSignInStoresTheUserSoAnOrderChangeIsNotified() throws Exception {
        // placed by the host, so the locality panel stays shut
        OrderSDK.setCoordinates(12.9784, 77.6408);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.startOnlineOrdering(caller);
        ZomatoOrderingHome home = Robolectric.buildActivity(ZomatoOrderingHome.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // A cached fragment at position 0 marks the home as loaded after sign-in.
        waitFor(() -> home.fragmentCache.get(0) != null);
        // The stored uid reads as 0 when it is absent, so a positive value shows the sign-in saved
        // the user.
        assertTrue(OrderSDK.getInstance().getSharedPreferences().getInt("uid", 0) > 0);
        assertEquals(View.GONE, home.findViewById(R.id.locality_search_view).getVisibility());

        // what polling shows when an order moves on
        ZNotification change = new ZNotification();
        change.setTabType("delivery");
        change.setSummary("Spice Route is preparing your order");
        // A delivery notification shown through NotificationHelper must be posted under id 300.
        new NotificationHelper(home).show(change);
        assertNotNull(shadowOf(home.getSystemService(NotificationManager.class)).getNotification(300));
    }
}
