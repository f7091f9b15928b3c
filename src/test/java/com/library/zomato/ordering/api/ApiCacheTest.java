/*
 * Seeds ApiCache.fetch while a local OrderingServer runs, then stops the server and restarts the
 * application. Every later assertion can only be answered from the cache, so null means no kept
 * entry. A final run of the cache-cleaning service must empty the long-lived entry as well.
 */
package com.library.zomato.ordering.api;

import android.app.Application;

import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.utils.CacheCleanerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import red.yelo.YeloTestSupport;
import stubs.OrderingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ApiCacheTest {

    @Test
    public void repliesAreKeptForTheirLifetimeAcrossStartsUntilCleaned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The URLs embed the port that start returns, so the cache entries belong to this run's
        // server.
        int port = OrderingServer.start(0);
        String kept = "http://127.0.0.1:" + port + "/order/tab.xml/5001?access_uuid=token-asha";
        // The extra query parameter makes a distinct URL, so the one-second reply is cached apart
        // from the day-long one.
        String shortLived = kept + "&short";
        assertEquals("5001", ((ZTab) ApiCache.fetch(kept, "TAB_INFO", 86400)).getId());
        assertEquals("5001", ((ZTab) ApiCache.fetch(shortLived, "TAB_INFO", 1)).getId());
        OrderingServer.stop(port);

        // a second start of the same version keeps the cache; -1 is never kept; expired replies go
        app.onCreate();
        assertEquals("5001", ((ZTab) ApiCache.fetch(kept, "TAB_INFO", 86400)).getId());
        assertNull(ApiCache.fetch(kept, "TAB_INFO", -1));
        // 1100 ms outlasts the one-second lifetime given to shortLived, while kept still has most
        // of its 86400 seconds.
        Thread.sleep(1100);
        assertNull(ApiCache.fetch(shortLived, "TAB_INFO", 1));

        // startCommand runs the cleaner once. The clean may finish after it returns, so the check
        // polls until even the day-long entry is gone.
        Robolectric.buildService(CacheCleanerService.class).create().startCommand(0, 1);
        YeloTestSupport.waitFor(() -> ApiCache.fetch(kept, "TAB_INFO", 86400) == null);
    }
}
