/*
 * Shows one order once it has loaded in the background. onActivityCreated reads the tabId argument
 * and starts TabLoadTask. populateTab fills the views once the tab is there, and refreshTabViews
 * redraws only the status line. handleNotification lets the tab broadcasts change that status in
 * place, without a reload. The call and reorder buttons get listeners built on this fragment, and
 * proceedToOrder reopens the menu from the shared tab and deliveryMode fields.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.common.SdkSettings;
import com.library.zomato.ordering.data.OrderItem;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.data.ZNotification;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.utils.AnalyticsTracker;
import com.library.zomato.ordering.utils.AppUtils;

/**
 * One order (tab): its restaurant, dishes, total and status, kept up to date by the tab
 * broadcasts; the restaurant can be called and the order placed again.
 */
public class TabDetailsFragment extends Fragment {

    /**
     * Read from the "tabId" argument and matched against the last path segment of notification
     * deep links.
     */
    String tabId;
    Activity activity;
    SharedPreferences preferences;
    OrderSDK location;
    /**
     * Null until the tab has loaded, so handleNotification ignores notifications that arrive
     * before then.
     */
    ZTab tab;
    View rootView;
    /**
     * Sent as preferred_mode when the menu is reopened; it starts as delivery.
     */
    String deliveryMode = "delivery";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ordering_tab_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        rootView = getView();
        preferences = SdkSettings.getPreferences();
        location = OrderSDK.getInstance();
        // getArguments() must hold a "tabId" string; ZFragmentContainerActivity passes its intent
        // extras as the arguments.
        tabId = getArguments().getString("tabId");
        activity.setTitle(R.string.order_details);
        // THREAD_POOL_EXECUTOR lets the load run in parallel instead of waiting behind other
        // AsyncTasks on the default serial executor.
        new TabLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    final void populateTab() {
        // The loader gives way to the content only here, once the tab is known.
        rootView.findViewById(R.id.tab_details_loader).setVisibility(View.GONE);
        rootView.findViewById(R.id.tab_details_content).setVisibility(View.VISIBLE);
        Restaurant restaurant = tab.getRestaurant();
        ((TextView) rootView.findViewById(R.id.restaurant_name)).setText(restaurant.getName());
        ((TextView) rootView.findViewById(R.id.restaurant_locality)).setText(tab.getDeliveryAddressString());
        // One line per dish: quantities 2 and 1 give "2 x Naan\n1 x Dal", and trim drops the final
        // newline. A tab with no order shows empty text.
        StringBuilder dishes = new StringBuilder();
        if (tab.getOrder() != null)
            for (OrderItem dish : tab.getOrder().getDishes())
                dishes.append(dish.getQuantity()).append(" x ").append(dish.getItem_name()).append('\n');
        ((TextView) rootView.findViewById(R.id.tab_dishes)).setText(dishes.toString().trim());
        ((TextView) rootView.findViewById(R.id.tab_total)).setText(AppUtils.formatPrice(tab.getCurrency(), tab.getTotalCost(), tab.isCurrencySuffix()));
        rootView.findViewById(R.id.call_button).setOnClickListener(new CallClickListener(this, restaurant.getPhone(), restaurant));
        // Reordering needs the restaurant's delivery info, so without it the button is hidden
        // rather than left without a listener.
        if (restaurant.getDeliveryInfo() != null)
            rootView.findViewById(R.id.reorder_button).setOnClickListener(new DeliveryInfoClickListener(this, restaurant));
        else
            rootView.findViewById(R.id.reorder_button).setVisibility(View.GONE);
    }

    /**
     * Status codes: 1 placed, 2 confirmed (delivery status 3: on its way), 6 delivered, 7 timed
     * out, 8 rejected.
     */
    final void refreshTabViews() {
        int text;
        switch (tab.getStatus()) {
            // The en-route delivery status is checked only for a confirmed order and ignored for
            // every other status.
            case OrderSDK.ORDER_STATUS_CONFIRMED:
                text = tab.getDeliveryStatus() == OrderSDK.ORDER_DELIVERY_STATUS_ENROUTE ? R.string.tab_status_on_the_way : R.string.tab_status_confirmed;
                break;
            case OrderSDK.ORDER_STATUS_DELIVERED:
                text = R.string.tab_status_delivered;
                break;
            case OrderSDK.ORDER_STATUS_TIMED_OUT:
            case OrderSDK.ORDER_STATUS_REJECTED:
                text = R.string.tab_status_declined;
                break;
            // Status 1 and any code not listed above show as placed.
            default:
                text = R.string.tab_status_placed;
        }
        ((TextView) rootView.findViewById(R.id.tab_status)).setText(text);
    }

    /**
     * A notification about this tab carries its new status.
     */
    final void handleNotification(ZNotification notification) {
        // A deep link whose last segment is "123" matches only tabId "123". Notifications with no
        // link, or that arrive before the tab has loaded, are dropped.
        if (tab == null || notification.getDeepLinkUri() == null
                || !tabId.equals(Uri.parse(notification.getDeepLinkUri()).getLastPathSegment()))
            return;
        // The notification's values overwrite the loaded ones, so the screen follows the latest
        // broadcast.
        tab.setStatus(notification.getStatus());
        tab.setDeliveryStatus(notification.getDeliveryStatus());
        refreshTabViews();
    }

    final void trackEvent(String action) {
        // The tab id is the event label, so events group by order.
        AnalyticsTracker.trackEvent(activity, "O2_TAB_DETAILS", action, tabId);
    }

    final void trackCallEvent(String action, String resId) {
        // Runs on the thread pool, with action and resId as the task's arguments.
        new CallEventTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, action, resId);
    }

    final void showOrderModeDialog(boolean proceed) {
        // Both choices get the same proceed flag, and each listener receives this fragment.
        new AlertDialog.Builder(activity)
                .setPositiveButton(R.string.delivery, new DeliveryOptionListener(this, proceed))
                .setNegativeButton(R.string.pickup, new PickupOptionListener(this, proceed))
                .show();
    }

    /**
     * Opens the restaurant's menu again in the chosen mode.
     */
    final void proceedToOrder() {
        // deliveryMode is read when this runs, so the mode chosen last is the one sent.
        Intent intent = new Intent(activity, DeliveryMenuActivity.class);
        intent.putExtra("res_id", tab.getRestaurant().getId());
        intent.putExtra("preferred_mode", deliveryMode);
        startActivity(intent);
    }
}
