/*
 * Checks the polling service end to end. After getAllActiveTabs reports an open order, the polling
 * intent it started is run by hand. That run must post notification 300, store a changed status
 * for the tab and report the tab to the Host. Tapping the notification must go through
 * DeepLinkRouter to the detail screen for that order. A second test gives the router another uri
 * and expects the ordering home, opened with Source "Router", and the router finishing.
 */
package com.library.zomato.ordering.notifications;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.order.OrderTabManager;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.library.zomato.ordering.order.ZomatoOrderingHome;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import red.yelo.YeloTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZomatoPollingServiceTest {

    @BeforeClass
    public static void startServers() throws Exception {
        YeloTestSupport.startServers();
    }

    @Test
    public void statusChangeIsNotifiedAndTheTapOpensTheOrder() throws Exception {
        // an open order is polled; the stand-in moves its status on.
        Application app = RuntimeEnvironment.getApplication();
        OrderingTestSupport.Host host = OrderingTestSupport.recordHost(app);
        OrderingTestSupport.signIn();
        // Clearing first makes the next started service the polling one launched by
        // getAllActiveTabs.
        shadowOf(app).clearStartedServices(); // the chat service, started with the app
        OrderSDK.getInstance().getAllActiveTabs();
        YeloTestSupport.waitFor(() -> host.activeTabs != null);
        String id = host.activeTabs.get(0).getId();
        // The first reported status is kept, to show that polling stored a different one.
        int status = host.activeTabs.get(0).getStatus();

        Intent polling = shadowOf(app).getNextStartedService();
        // Robolectric records started services without running them, so the recorded intent is
        // replayed through a service controller.
        Robolectric.buildService(ZomatoPollingService.class, polling).create().startCommand(0, 1);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The notification is posted asynchronously. Status and host.tab are read only after it
        // appears.
        YeloTestSupport.waitFor(() -> shadowOf(manager).getNotification(300) != null);
        assertNotEquals(status, new OrderTabManager(app).getTabStatus(id));
        assertEquals(id, host.tab.getId());

        Notification notification = shadowOf(manager).getNotification(300);
        // The saved Intent inside the content PendingIntent is what a tap would send. Building
        // DeepLinkRouter with it and calling setup performs the routing.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        DeepLinkRouter router = Robolectric.buildActivity(DeepLinkRouter.class, tap).setup().get();
        // The router must start the container activity with this order's tabId and the
        // TabDetailsFragment flag set.
        Intent opened = shadowOf(router).getNextStartedActivity();
        assertEquals(ZFragmentContainerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("tabId"));
        assertTrue(opened.getBooleanExtra("TabDetailsFragment", false));
    }

    @Test
    public void otherLinksOpenTheOrderingHome() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), DeepLinkRouter.class).putExtra("uri", "zomato://u/1");
        DeepLinkRouter router = Robolectric.buildActivity(DeepLinkRouter.class, link).setup().get();
        // Here the started activity is read from the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZomatoOrderingHome.class.getName(), opened.getComponent().getClassName());
        assertEquals("Router", opened.getStringExtra("Source"));
        // The router must finish after handing off.
        assertTrue(router.isFinishing());
    }
}
