/*
 * Loads a restaurant's delivery menu off the main thread and applies it to the activity.
 * onPreExecute shows the loader. The background step builds the menu URL and fetches it through
 * ApiCache into activity.deliveryMenuInfo, unless a menu with sections is already held.
 * onPostExecute then does nothing if the activity is destroyed. Otherwise it either shows the
 * empty view or spreads the result over preferences, cart availability, city id, the tab pager,
 * cart taxes and charges, the restored order and the search list. The activity's fields are the
 * shared state: the background step writes deliveryMenuInfo and the main-thread step reads it.
 */
package com.library.zomato.ordering.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.CartItem;
import com.library.zomato.ordering.data.CartSection;
import com.library.zomato.ordering.data.CartSubsection;
import com.library.zomato.ordering.data.ChargeInfo;
import com.library.zomato.ordering.data.OrderDetails;
import com.library.zomato.ordering.data.OrderItem;
import com.library.zomato.ordering.data.TaxLine;
import com.library.zomato.ordering.data.ZNotification;
import com.library.zomato.ordering.utils.AppUtils;

import java.util.ArrayList;

class DeliveryMenuLoadTask extends AsyncTask<String, Void, Void> {
    final DeliveryMenuActivity activity;

    DeliveryMenuLoadTask(DeliveryMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.findViewById(R.id.delivery_menu_loader).setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(String... params) {
        return fetchMenu(params);
    }

    protected Void fetchMenu(String... params) {
        // The query starts with include_payment_methods=1 and the common parameters, and optional
        // mode and phone are appended after them. For restaurant 42 with a preferred mode this
        // gives .../order/menu.xml/42?include_payment_methods=1&<common params>&mode=<mode>.
        String url = OrderSDK.getInstance().getApi_server() + "order/menu.xml/" + activity.restaurantId + "?include_payment_methods=1&"
                + AppUtils.getCommonQueryParams(activity.getApplicationContext());
        if (activity.preferredMode != null && activity.preferredMode.length() > 0) {
            url += "&mode=" + activity.preferredMode;
        }

        // A missing is_phone_verified flag counts as verified, so a stored non-blank phone is sent
        // unless the flag was saved as false.
        if (activity.prefs.getBoolean("is_phone_verified", true) && activity.prefs.getString("phone", "").trim().length() > 0) {
            url += "&phone=" + activity.prefs.getString("phone", "");
        }

        AppUtils.log("url", url);

        // A menu that already has sections is kept, so running the task again does not fetch
        // again.
        if (activity.deliveryMenuInfo == null || activity.deliveryMenuInfo.getSections() == null || activity.deliveryMenuInfo.getSections().isEmpty()) {
            activity.deliveryMenuInfo = (OrderDetails) ApiCache.getOrFetch(url, "DELIVERY_INFO", 86400);
        }

        // The result travels through activity.deliveryMenuInfo rather than the return value, so
        // onPostExecute receives null.
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        applyMenu(result);
    }

    protected void applyMenu(Void result) {
        // A destroyed activity gets no UI changes, and in that case super.onPostExecute is skipped
        // as well.
        if (!activity.destroyed) {
            activity.findViewById(R.id.delivery_menu_loader).setVisibility(View.GONE);
            if (activity.deliveryMenuInfo == null || activity.deliveryMenuInfo.getSections() == null || activity.deliveryMenuInfo.getSections().isEmpty()) {
                // With no sections, the toolbar background is made fully opaque and only the empty
                // view is shown.
                activity.toolbarBackground.setAlpha(1.0f);
                activity.findViewById(R.id.delivery_menu_empty_view).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.delivery_menu_page_content_parent).setVisibility(View.GONE);
            } else {
                activity.findViewById(R.id.delivery_menu_empty_view).setVisibility(View.GONE);
                activity.findViewById(R.id.delivery_menu_page_content_parent).setVisibility(View.VISIBLE);

                // User data from the response is stored: a non-blank phone with its country id,
                // plus the verification flag that the next fetch reads to decide whether to send
                // the phone. commit() writes synchronously.
                SharedPreferences.Editor editor = activity.prefs.edit();
                if (activity.deliveryMenuInfo.getUser() != null) {
                    if (activity.deliveryMenuInfo.getUser().get_phone() != null
                            && activity.deliveryMenuInfo.getUser().get_phone().trim().length() > 0
                            && activity.prefs != null) {
                        editor.putString("phone", activity.deliveryMenuInfo.getUser().get_phone());
                        editor.putInt("phone_country_id", activity.deliveryMenuInfo.getUser().getPhoneCountryId());
                    }

                    editor.putBoolean("is_phone_verified", activity.deliveryMenuInfo.getUser().isPhoneVerified());
                }
                editor.commit();

                // A known restaurant (id > 0) that is not delivering now disables the cart, which
                // makes every add button open the closed dialog. It also broadcasts a
                // DELIVERY_UNAVAILABLE notification for the delivery tab locally on
                // ZomatoOrder-Tab-Broadcast.
                if (activity.deliveryMenuInfo.getRestaurant() != null && activity.deliveryMenuInfo.getRestaurant().getId() > 0
                        && !activity.deliveryMenuInfo.getRestaurant().isDeliveringNow()) {
                    activity.cartEnabled = false;

                    ZNotification notification = new ZNotification();
                    notification.setTabType("delivery");
                    notification.setType("DELIVERY_UNAVAILABLE");
                    notification.setResId("" + activity.restaurantId);
                    if (notification != null && notification.getTabType() != null && notification.getTabType().trim().length() > 0) {
                        Intent intent = new Intent("ZomatoOrder-Tab-Broadcast");

                        intent.putExtra("tabNotification", notification);

                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }
                }

                // cityId falls back in order: getTipAmount() from the response, then
                // orderSdk.city_id, then 1. Values 0 and 0 give 1; values 0 and 5 give 5.
                activity.cityId = activity.deliveryMenuInfo.getTipAmount();
                if (activity.cityId < 1) {
                    activity.cityId = activity.orderSdk.city_id;
                }

                if (activity.cityId < 1) {
                    activity.cityId = 1;
                }

                // deliverySubzones and paymentMethods are replaced only by non-empty values, so an
                // empty response keeps the earlier ones.
                if (activity.deliveryMenuInfo.getItems() != null && !activity.deliveryMenuInfo.getItems().isEmpty()) {
                    activity.deliverySubzones = activity.deliveryMenuInfo.getItems();
                }

                if (activity.deliveryMenuInfo.getMeta() != null && activity.deliveryMenuInfo.getMeta().getValidPaymentMethods() != null
                        && activity.deliveryMenuInfo.getMeta().getValidPaymentMethods().size() > 0) {
                    activity.paymentMethods = activity.deliveryMenuInfo.getMeta();
                }

                if (activity.deliveryMenuInfo.getSections() != null && !activity.deliveryMenuInfo.getSections().isEmpty()) {
                    // categories must be set before the pager adapter is attached, because its
                    // getCount() reads categories.size(). An offscreen limit of 1 keeps one page
                    // built on each side of the current one.
                    activity.categories = activity.deliveryMenuInfo.getSections();

                    activity.viewPager.setOffscreenPageLimit(1);
                    activity.viewPager.setAdapter(activity.pagerAdapter);
                    activity.tabs.setViewPager(activity.viewPager);

                    activity.setupTabListener();
                }

                if (activity.deliveryMenuInfo != null) {
                    activity.updateRestaurantHeader();
                }
                activity.updateMinOrderText();

                // Taxes and charges replace any set from an earlier run.
                activity.cart.getTaxes().clear();
                activity.cart.getCharges().clear();
                // Each TaxLine becomes an OrderItem holding the tax id, the code as type, the rate
                // as total_cost, the name and the inclusive flag.
                for (TaxLine taxLine : activity.deliveryMenuInfo.getTaxes()) {
                    OrderItem taxItem = new OrderItem();
                    taxItem.item_id = taxLine.getTaxId();
                    taxItem.type = taxLine.getCode();
                    taxItem.total_cost = taxLine.getRate();
                    taxItem.item_name = taxLine.getName();
                    taxItem.inclusive = taxLine.isInclusive();
                    activity.cart.getTaxes().add(taxItem);
                }

                // Charges reuse OrderItem in the same way: code as item_id, label as type, amount
                // as total_cost, and isTaxable() stored in the inclusive field.
                for (ChargeInfo chargeInfo : activity.deliveryMenuInfo.getCharges()) {
                    OrderItem additionalCharge = new OrderItem();
                    additionalCharge.item_id = chargeInfo.getCode();
                    additionalCharge.type = chargeInfo.getLabel();
                    additionalCharge.total_cost = chargeInfo.getAmount();
                    additionalCharge.item_name = chargeInfo.getName();
                    additionalCharge.inclusive = chargeInfo.isTaxable();
                    activity.cart.getCharges().add(additionalCharge);
                }

                // A restored order is applied only when its adapter exists. removeAll first drops
                // cart dishes equal to the order's, so applying the same order again does not
                // duplicate entries.
                if (activity.availableOrder != null && activity.cartExpandableAdapter != null) {
                    ArrayList<OrderItem> items = activity.availableOrder.getDishes();
                    if (items != null && items.size() > 0) {
                        activity.cart.getDishes().removeAll(items);
                        for (OrderItem item : items) {
                            activity.cart.getDishes().add(item);
                            activity.updateCategoryQuantity(item, 2);
                        }
                        activity.cartExpandableAdapter.notifyDataSetChanged();
                        activity.showCart();
                    }
                }

                // The search UI returns to its closed state, with icon and title shown and the
                // search box hidden.
                activity.searchIcon.setVisibility(View.VISIBLE);
                activity.searchContainer.setVisibility(View.GONE);
                activity.searchEditText.setVisibility(View.GONE);
                activity.titleView.setVisibility(View.VISIBLE);

                // Collect the dishes of all listed sections for search
                activity.searchResults.clear();
                for (CartSection cartSection : activity.categories) {
                    // Only sections and subsections with positive ids feed search.
                    if (cartSection.getSectionId() > 0) {
                        for (CartSubsection subsection : cartSection.getItems()) {
                            if (subsection.getSubsectionId() > 0) {
                                // Dishes are not deduplicated, so a dish listed in two qualifying
                                // subsections is added twice.
                                for (CartItem cartItem : subsection.getDishes()) {
                                    activity.searchResults.add(cartItem);
                                }
                            }
                        }
                    }
                }

                // The search adapter is refreshed only when one has been created.
                if (activity.searchAdapter != null) {
                    activity.searchAdapter.notifyDataSetChanged();
                }
            }

            super.onPostExecute(result);
        }
    }
}
