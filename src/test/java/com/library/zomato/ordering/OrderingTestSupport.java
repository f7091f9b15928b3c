package com.library.zomato.ordering;

import android.content.Context;

import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.common.OrderSDKInitializer;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.listeners.MainAppCommunicator;

import java.util.ArrayList;
import java.util.HashMap;

import stubs.OrderingServer;

import static org.junit.Assert.assertTrue;

/**
 * For the ordering SDK's tests: the ordering stand-in started once in-process, the SDK initialised
 * against it as a host does, and a host callback that records what the SDK reports.
 */
public class OrderingTestSupport {

    private static int sPort;

    public static synchronized String apiServer() {
        if (sPort == 0) {
            sPort = OrderingServer.start(0);
        }
        return "http://127.0.0.1:" + sPort + "/";
    }

    /** Initialises the SDK for an external host with the stand-in's URL; returns the recorder. */
    public static Host initialize(Context context) {
        OrderSDKInitializer initializer = OrderSDKInitializer.getNewInstance("api-key", "secret");
        initializer.setApiServer(apiServer());
        initializer.setAppIcon(android.R.drawable.sym_def_app_icon);
        initializer.setNotificationIcon(android.R.drawable.stat_notify_chat);
        assertTrue(initializer.initializeForExternalApp(context));
        Host host = new Host();
        OrderSDK.getInstance().setMainApplicationCallback(host);
        return host;
    }

    public static class Host implements MainAppCommunicator {
        public ArrayList<ZTab> activeTabs;
        public ZTab tab;

        @Override
        public void zomatoTrackEvent(String category, String action, HashMap<String, Object> data) {
        }

        @Override
        public void zomatoOrderingFlowDismissed(boolean isPendingTab) {
        }

        @Override
        public void zomatoGetTab(ZTab tab) {
            this.tab = tab;
        }

        @Override
        public void zomatoGetAllActiveTabs(ArrayList<ZTab> activeTabs) {
            this.activeTabs = activeTabs;
        }
    }
}
