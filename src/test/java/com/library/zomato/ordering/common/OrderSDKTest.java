/*
 * Runs the ordering SDK against the shared test servers with a recording Host registered and a
 * signed-in user, both from setUp. One test checks what initialisation leaves behind: the stored
 * version, a daily alarm for the cache cleaner, the client flag fetched from the server, and a
 * fetchable active-tabs list. Another follows getAllActiveTabs and getTab through to the Host, the
 * tab store, the polling service and the app's database. A third checks that a cleared token
 * yields no orders. SDK work is asynchronous, so results are polled with waitFor.
 */
package com.library.zomato.ordering.common;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.data.TableBundle;
import com.library.zomato.ordering.notifications.ZomatoPollingService;
import com.library.zomato.ordering.order.OrderTabManager;
import com.library.zomato.ordering.utils.AppUtils;
import com.library.zomato.ordering.utils.CacheCleanerService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import red.yelo.YeloTestSupport;
import red.yelo.data.YeloSQLiteOpenHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderSDKTest {

    private Application app;
    private OrderingTestSupport.Host host;

    /**
     * Runs once per class, so the servers stay up for every test below.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        YeloTestSupport.startServers();
    }

    @Before
    public void setUp() {
        // the app's start initialised the SDK with the stand-in's URL
        app = RuntimeEnvironment.getApplication();
        // A new Host per test, so fields set by an earlier test cannot satisfy a wait.
        host = OrderingTestSupport.recordHost(app);
        OrderingTestSupport.signIn();
    }

    @Test
    public void initialiseSchedulesCacheCleaningAndFetchesByCacheKey() throws Exception {
        // the version is kept, so the next start keeps the caches; the daily clean is set.
        assertEquals(SdkConfig.sdkVersion, OrderSDK.getInstance().getSharedPreferences().getInt("version", 0));
        // The next alarm Robolectric recorded must repeat daily, and its PendingIntent must target
        // the cache cleaner.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(CacheCleanerService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // the server's client flag (66 % 43 == 23) turns the secure client on
        YeloTestSupport.waitFor(() -> OrderSDK.getInstance().getSharedPreferences().contains("use_zomato_client"));
        assertTrue(OrderSDK.getInstance().getSharedPreferences().getBoolean("use_zomato_client", false));

        // Built from the SDK's own API base and the app's request parameters, under the
        // ACTIVE_TABS_COLLECTION key with lifetime -1. The reply must parse into a TableBundle
        // with a non-empty first tab id.
        TableBundle tabs = (TableBundle) ApiCache.fetch(OrderSDK.getInstance().getApi_server() + "order/minttabs.xml?"
                + AppUtils.getRequestParams(app), "ACTIVE_TABS_COLLECTION", -1);
        assertEquals("success", tabs.getStatus());
        assertFalse(tabs.getTables().isEmpty());
        assertTrue(tabs.getTables().get(0).getId().length() > 0);
    }

    @Test
    public void activeTabsAndOneTabReachTheHost() throws Exception {
        // the open orders are stored, polled and reported to the host.
        shadowOf(app).clearStartedServices(); // the chat service, started with the app
        // The result arrives later through Host.zomatoGetAllActiveTabs, hence the wait on
        // host.activeTabs.
        OrderSDK.getInstance().getAllActiveTabs();
        YeloTestSupport.waitFor(() -> host.activeTabs != null);
        assertFalse(host.activeTabs.isEmpty());
        String id = host.activeTabs.get(0).getId();
        // The reported id must also be stored as active by OrderTabManager, and the
        // CURRENTLY_OPEN_ORDER flag must be set.
        assertTrue(new OrderTabManager(app).getActiveTabIds().contains(id));
        assertTrue(OrderSDK.getInstance().getSharedPreferences().getBoolean("CURRENTLY_OPEN_ORDER", false));
        // The started-services list was cleared above, so the next started service is the one this
        // call launched, and it must be the polling service.
        Intent polling = shadowOf(app).getNextStartedService();
        assertEquals(ZomatoPollingService.class.getName(), polling.getComponent().getClassName());

        // getTab reports through Host.zomatoGetTab. The tab must match the listed one by id and
        // restaurant name.
        OrderSDK.getInstance().getTab(id);
        YeloTestSupport.waitFor(() -> host.tab != null);
        assertEquals(id, host.tab.getId());
        assertEquals(host.activeTabs.get(0).getRestaurant().getName(), host.tab.getRestaurant().getName());
        // the app stores what the SDK reported
        YeloTestSupport.waitFor(() -> {
            try (Cursor row = YeloSQLiteOpenHelper.getInstance(app).query(false, "ORDER_DETAILS", null,
                    "order_id=?", new String[]{id}, null, null, null, null)) {
                return row.getCount() == 1;
            }
        });
    }

    @Test
    public void aUserNotSignedInYetHasNoOrders() throws Exception {
        // Overrides the token signIn set in setUp. The Host must still receive a list, and both
        // that list and OrderTabManager's ids must be empty.
        OrderSDK.getInstance().setAccess_uuid("");
        OrderSDK.getInstance().getAllActiveTabs();
        YeloTestSupport.waitFor(() -> host.activeTabs != null);
        assertTrue(host.activeTabs.isEmpty());
        assertTrue(new OrderTabManager(app).getTabIds().isEmpty());
    }
}
