/*
 * Shows pending and completed order lists side by side in two containers, telling them apart by an
 * order_type argument, and asks the ordering SDK for the active tabs.
 */
package red.yelo.activities;

import android.os.Bundle;

import com.library.zomato.ordering.common.OrderSDK;

import red.yelo.R;
import red.yelo.fragments.SdkOrderListFragment;
import red.yelo.fragments.PendingOrderListFragment;

/**
 * The user's orders: pending ones above, completed ones below. Opening it asks the ordering SDK
 * for the current tabs, which the app stores in ORDER_DETAILS as they come.
 */
public class SdkOrderActivity extends AbstractYeloActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_order);
        if (savedInstanceState == null) {
            Bundle pending = new Bundle();
            // order_type 0 marks the pending list; 1 on the completed list below.
            pending.putInt("order_type", 0);
            loadFragment(R.id.pending_orders, PendingOrderListFragment.newInstance(pending), PendingOrderListFragment.TAG, false, null);
            Bundle completed = new Bundle();
            completed.putInt("order_type", 1);
            loadFragment(R.id.completed_orders, SdkOrderListFragment.newInstance(completed), SdkOrderListFragment.TAG, false, null);
        }
        // Outside the saved-state check, so the SDK request runs on every creation, including
        // after a rotation.
        OrderSDK.getInstance().getAllActiveTabs();
    }
}
