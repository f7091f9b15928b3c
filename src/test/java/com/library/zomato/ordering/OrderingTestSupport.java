/*
 * Test helpers that put a recording wrapper between the ordering SDK and the application object.
 * recordHost registers a Host as the SDK's main-application callback, and Host forwards every
 * callback to the app after keeping the last tab and active-tab list it received. signIn gives the
 * SDK an access token and stores uid 1 in its preferences, so requests run as a signed-in user.
 * Tests call recordHost and signIn before starting SDK work, then poll Host's fields.
 */
package com.library.zomato.ordering;

import android.content.Context;

import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.listeners.MainAppCommunicator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * For the ordering SDK's tests: records what the SDK reports to the host app, and hands it on to
 * the app (the MainAppCommunicator the app's start gave the SDK).
 */
public class OrderingTestSupport {

    public static Host recordHost(Context app) {
        // The cast requires the test application to implement MainAppCommunicator; otherwise
        // recordHost throws ClassCastException.
        Host host = new Host((MainAppCommunicator) app);
        OrderSDK.getInstance().setMainApplicationCallback(host);
        return host;
    }

    /** Signed in as the stand-in's user 1, as the ordering home's sign-in leaves the SDK. */
    public static void signIn() {
        OrderSDK.getInstance().setAccess_uuid("token-asha");
        // commit writes synchronously, so the uid is stored before the test goes on.
        OrderSDK.getInstance().getSharedPreferences().edit().putInt("uid", 1).commit();
    }

    public static class Host implements MainAppCommunicator {
        final MainAppCommunicator app;
        /**
         * activeTabs and tab stay null until the SDK first reports, which is why tests wait for
         * non-null. Each recordHost call makes a new Host, so earlier reports do not carry over.
         */
        public ArrayList<ZTab> activeTabs;
        public ZTab tab;

        Host(MainAppCommunicator app) {
            this.app = app;
        }

        @Override
        public void zomatoTrackEvent(String category, String action, HashMap<String, Object> data) {
            app.zomatoTrackEvent(category, action, data);
        }

        @Override
        public void zomatoOrderingFlowDismissed(boolean isPendingTab) {
            app.zomatoOrderingFlowDismissed(isPendingTab);
        }

        @Override
        public void zomatoGetTab(ZTab tab) {
            // The tab is recorded before the app's own handler runs.
            this.tab = tab;
            app.zomatoGetTab(tab);
        }

        @Override
        public void zomatoGetAllActiveTabs(ArrayList<ZTab> activeTabs) {
            this.activeTabs = activeTabs;
            app.zomatoGetAllActiveTabs(activeTabs);
        }
    }
}
