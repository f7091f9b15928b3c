/*
 * Drives the checkout screens of ZFragmentContainerActivity against an OrderingServer started for
 * this class alone. Each test builds the activity with the extras checkout() prepares, then taps
 * views. Tests cover address choice, vouchers, card selection, cash and wallet payment (including
 * a recharge through the payment web page), offline failures, and orders the restaurant refuses.
 * Screens fill in asynchronously, so each step polls with waitFor for a total or message before
 * the next tap. The server keeps placed orders and wallet balances while the class runs, so tests
 * share that state.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.Order;
import com.library.zomato.ordering.data.OrderItem;
import com.library.zomato.ordering.data.OrderMeta;
import com.library.zomato.ordering.payments.PaymentWebview;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import red.yelo.YeloTestSupport;
import stubs.OrderingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The checkout, started as the restaurant menu starts it, against the ordering stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * Replaced before each test by initialize and records what the SDK reports.
     */
    OrderingTestSupport.Host host;

    /**
     * Kept so offline tests can stop the server and restart it on the same port.
     */
    static int port;
    /**
     * The ordering URL property as it was before the class, or null when unset. stopServer
     * restores it.
     */
    static String sharedServer;

    /**
     * Each class of these tests gets a fresh stand-in of its own (the orders they place stay there),
     * which the app's SDK set-up then uses; afterwards the app is pointed back.
     */
    @BeforeClass
    public static void startServer() {
        port = OrderingServer.start(0);
        sharedServer = System.getProperty("yelo.ordering.url");
        System.setProperty("yelo.ordering.url", "http://127.0.0.1:" + port + "/");
    }

    @AfterClass
    public static void stopServer() {
        OrderingServer.stop(port);
        // When the property was unset it is cleared, because System.setProperty throws on a null
        // value.
        if (sharedServer == null)
            System.clearProperty("yelo.ordering.url");
        else
            System.setProperty("yelo.ordering.url", sharedServer);
    }

    @Before
    public void initialize() {
        host = OrderingTestSupport.recordHost(RuntimeEnvironment.getApplication());
    }

    /** Two Paneer Tikka (440) from Spice Route: with 5% tax, 30 delivery and 20 packaging, 512. */
    static Intent checkout(String screen, int addressId, int quantity) {
        Order order = new Order();
        OrderItem dish = new OrderItem();
        dish.item_id = 1101;
        dish.item_name = "Paneer Tikka";
        dish.quantity = quantity;
        dish.unit_cost = 220;
        // total_cost is unit_cost times quantity, so quantity 2 gives 440. The expected 512 is 440
        // + 22 tax (5%) + 30 + 20.
        dish.total_cost = 220 * quantity;
        // Quantity 0 leaves the dish out, giving an empty order.
        if (quantity > 0)
            order.getDishes().add(dish);
        com.library.zomato.ordering.data.Address2 address = new com.library.zomato.ordering.data.Address2();
        address.setId(addressId);
        // screen names the fragment to open, passed as a boolean extra. Later putExtra calls on
        // the returned Intent replace these values, which is how tests switch res_id or add
        // extras.
        return new Intent(RuntimeEnvironment.getApplication(), ZFragmentContainerActivity.class)
                .putExtra(screen, true).putExtra("res_id", 1001).putExtra("city_id", 1).putExtra("currency", "₹")
                .putExtra("has_pickup_mode", true).putExtra("order", order)
                .putExtra("addressId", addressId).putExtra("selectedAddress", address);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String total(Activity activity) {
        // The last child of cost_container is taken as the total row. Its cost_value text is
        // compared as displayed, currency sign and space included.
        ViewGroup costs = (ViewGroup) activity.findViewById(R.id.cost_container);
        return ((TextView) costs.getChildAt(costs.getChildCount() - 1).findViewById(R.id.cost_value)).getText().toString();
    }

    static void waitForTotal(final Activity activity, final String total) throws Exception {
        // The container must be visible and the total must match exactly, so a different total
        // still on screen keeps the wait going.
        YeloTestSupport.waitFor(() -> activity.findViewById(R.id.cost_container) != null
                && activity.findViewById(R.id.cost_container).getVisibility() == View.VISIBLE && total(activity).equals(total));
    }

    @Test
    public void chosenAddressLeadsToTheStandInsTotals() throws Exception {
        ZFragmentContainerActivity activity = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                checkout("AddressSelectionFragment", 0, 2)).setup().get();
        LinearLayout addresses = (LinearLayout) activity.findViewById(R.id.address_list);
        // Addresses load asynchronously, and the first row must be labelled Home.
        YeloTestSupport.waitFor(() -> addresses.getChildCount() > 0);
        assertTrue(((TextView) addresses.getChildAt(0)).getText().toString().startsWith("Home"));
        addresses.getChildAt(0).performClick();
        // Choosing an address fetches the totals, which must equal those of a direct checkout.
        waitForTotal(activity, "₹ 512");
        assertEquals("Pay ₹ 512", text(activity, R.id.action_button_text));
    }

    @Test
    public void validVoucherLowersTheTotalAndUnknownOneIsRefused() throws Exception {
        ZFragmentContainerActivity activity = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                checkout("PaymentDetailsFragment", 1, 2)).setup().get();
        waitForTotal(activity, "₹ 512");
        ((EditText) activity.findViewById(R.id.voucher_code)).setText("NOSUCHCODE");
        // An unknown code must show the refusal message and leave the total at 512.
        activity.findViewById(R.id.voucher_apply).performClick();
        YeloTestSupport.waitFor(() -> text(activity, R.id.voucher_message).equals("This voucher code is not valid"));
        waitForTotal(activity, "₹ 512");
        // WELCOME50: half of 440 up to 100 off, then 5% tax on 340: 340 + 17 + 30 + 20.
        ((EditText) activity.findViewById(R.id.voucher_code)).setText("WELCOME50");
        activity.findViewById(R.id.voucher_apply).performClick();
        // 440 - 100 = 340, then 340 + 17 + 30 + 20 = 407.
        waitForTotal(activity, "₹ 407");
    }

    @Test
    public void partnerCouponAppliesToTheOrderOfThePartnersMenu() throws Exception {
        // res_id 1006 and the partner flag select the other menu. The dish is then changed in the
        // Order held in the intent's extras.
        Intent intent = checkout("PaymentDetailsFragment", 1, 2).putExtra("res_id", 1006).putExtra("is_dominos", true);
        OrderItem dish = ((Order) intent.getSerializableExtra("order")).getDishes().get(0);
        dish.item_id = 2102;
        dish.item_name = "Farmhouse";
        // 680 + 34 tax = 714, with no delivery or packaging charge in the total. After WELCOME50's
        // 100 off, 580 + 29 tax = 609.
        ZFragmentContainerActivity activity = Robolectric.buildActivity(ZFragmentContainerActivity.class, intent).setup().get();
        // two Farmhouse (680) with 5% tax; WELCOME50 takes 100 off
        waitForTotal(activity, "₹ 714");
        ((EditText) activity.findViewById(R.id.voucher_code)).setText("WELCOME50");
        activity.findViewById(R.id.voucher_apply).performClick();
        waitForTotal(activity, "₹ 609");
    }

    @Test
    public void voucherThatNoLongerHoldsForThePaymentMethodIsRefusedAtCheckout() throws Exception {
        ZFragmentContainerActivity activity = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                checkout("PaymentDetailsFragment", 1, 2)).setup().get();
        waitForTotal(activity, "₹ 512");
        // Card is chosen before CARD20 so the voucher is accepted. The later switch to cash is
        // what makes placing the order fail.
        activity.findViewById(R.id.payment_card).performClick();
        ((EditText) activity.findViewById(R.id.voucher_code)).setText("CARD20");
        activity.findViewById(R.id.voucher_apply).performClick();
        // 419.60 matches 20% off 440 (352), then 17.60 tax (5%), 30 and 20.
        waitForTotal(activity, "₹ 419.60");
        activity.findViewById(R.id.payment_cash).performClick();
        activity.findViewById(R.id.action_button).performClick();
        YeloTestSupport.waitFor(() -> "This voucher is valid only when you pay by card".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the checkout open instead of finishing it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newCardLeavesNoSavedCardChosen() throws Exception {
        // the saved cards come with the menu, as the menu hands them to the checkout
        OrderMeta cards = DeliveryMenuActivityTest.open(1001).paymentMethods;
        ZFragmentContainerActivity activity = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                checkout("PaymentDetailsFragment", 1, 2).putExtra("paymentMethodsCollection", cards)).setup().get();
        waitForTotal(activity, "₹ 512");
        PaymentDetailsFragment payment = (PaymentDetailsFragment) activity.getFragmentManager().findFragmentByTag("PaymentDetails");
        // Row 0 is the first saved card, expected to have card id 1. Row 1 is the last row and so
        // the new-card row, and choosing it must clear selectedCard.
        pickCard(activity, 0);
        assertEquals(1, payment.selectedCard.getCardId());
        pickCard(activity, 1);
        assertNull(payment.selectedCard);
    }

    /** Taps Card, then the row of the card picker at that index (the last card row is "New card"). */
    static void pickCard(Activity activity, int index) {
        activity.findViewById(R.id.payment_card).performClick();
        // Idling the main looper lets the click's dialog appear before getLatestAlertDialog is
        // read. The second idle lets the row's selection be applied.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's custom view holds one child per row.
        ViewGroup rows = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        rows.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payingCashPlacesTheOrderAsATab() throws Exception {
        ZFragmentContainerActivity activity = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                checkout("PaymentDetailsFragment", 1, 2)).setup().get();
        waitForTotal(activity, "₹ 512");
        activity.findViewById(R.id.payment_cash).performClick();
        activity.findViewById(R.id.action_button).performClick();
        // Placing the order finishes the activity. The result must be RESULT_OK with killParent
        // set.
        YeloTestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("killParent", false));
        // The host is told of the new order, and the SDK keeps it among the open ones.
        assertEquals("Spice Route", host.tab.getRestaurant().getName());
        assertTrue(new OrderTabManager(activity).getTabIds().contains(host.tab.getId()));
    }

    @Test
    public void walletIsRechargedThroughThePaymentPage() throws Exception {
        ZFragmentContainerActivity activity = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                checkout("PaymentDetailsFragment", 1, 2)).setup().get();
        // The balance depends on earlier tests against this class's server, so it is read first
        // and later expectations are relative to it.
        YeloTestSupport.waitFor(() -> text(activity, R.id.wallet_text).startsWith("Food Wallet: ₹ "));
        int balance = Integer.parseInt(text(activity, R.id.wallet_text).replace("Food Wallet: ₹ ", ""));
        PaymentWebview page = rechargeAtTheGateway(activity);
        WebView webView = (WebView) page.getView();
        // Passing the response URL with status=success to shouldOverrideUrlLoading acts as the
        // gateway's return to the app. The client must claim the URL.
        String responseUrl = page.getArguments().getString("response_url") + "?status=success";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, responseUrl));
        // The 300 must show on this screen without reopening it.
        YeloTestSupport.waitFor(() -> text(activity, R.id.wallet_text).equals("Food Wallet: ₹ " + (balance + 300)));

        // the next checkout shows the new balance; an order paid from the wallet lowers it for the one after
        ZFragmentContainerActivity next = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                checkout("PaymentDetailsFragment", 1, 2)).setup().get();
        waitForTotal(next, "₹ 512");
        YeloTestSupport.waitFor(() -> text(next, R.id.wallet_text).equals("Food Wallet: ₹ " + (balance + 300)));
        // Choosing the wallet and paying takes 512 from it, so the checkout after that must show
        // balance + 300 - 512.
        next.findViewById(R.id.wallet_layout).performClick();
        next.findViewById(R.id.action_button).performClick();
        YeloTestSupport.waitFor(next::isFinishing);
        ZFragmentContainerActivity after = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                checkout("PaymentDetailsFragment", 1, 2)).setup().get();
        YeloTestSupport.waitFor(() -> text(after, R.id.wallet_text).equals("Food Wallet: ₹ " + (balance + 300 - 512)));
    }

    /** Recharges the wallet by 300 and pays on the gateway's page, which is then to go to the response url. */
    static PaymentWebview rechargeAtTheGateway(Activity activity) throws Exception {
        // Opens the recharge form from the wallet row and submits 300, which must open the
        // PaymentWebview fragment on the gateway page.
        activity.findViewById(R.id.wallet_change).performClick();
        YeloTestSupport.waitFor(() -> activity.findViewById(R.id.recharge_amount_edittext) != null);
        ((EditText) activity.findViewById(R.id.recharge_amount_edittext)).setText("300");
        activity.findViewById(R.id.action_button).performClick();
        YeloTestSupport.waitFor(() -> activity.getFragmentManager().findFragmentByTag("PaymentWebview") != null);
        PaymentWebview page = (PaymentWebview) activity.getFragmentManager().findFragmentByTag("PaymentWebview");
        // The last URL loaded is the gateway page. The same URL with pay.html and result=success
        // is requested directly, settling the payment on the server in place of the user's taps on
        // the page.
        String checkoutUrl = shadowOf((WebView) page.getView()).getLastLoadedUrl();
        try (InputStream paid = new URL(checkoutUrl.replace("gateway.html", "pay.html") + "&result=success").openStream()) {
            // Reading the whole reply lets the request finish before the test goes on.
            paid.readAllBytes();
        }
        return page;
    }

    @Test
    public void walletCanStillBeChosenWhenItsReloadAfterARechargeFails() throws Exception {
        ZFragmentContainerActivity activity = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                checkout("PaymentDetailsFragment", 1, 2)).setup().get();
        YeloTestSupport.waitFor(() -> text(activity, R.id.wallet_text).startsWith("Food Wallet: ₹ "));
        PaymentWebview page = rechargeAtTheGateway(activity);
        WebView webView = (WebView) page.getView();
        // the phone is offline as the gateway hands back to the app
        OrderingServer.stop(port);
        try {
            // The return from the gateway arrives while the server is down, so the wallet reload
            // fails. The loader must still hide and the wallet row must stay enabled.
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page.getArguments().getString("response_url") + "?status=success");
            YeloTestSupport.waitFor(() -> activity.findViewById(R.id.wallet_loader).getVisibility() == View.GONE);
            assertTrue(activity.findViewById(R.id.wallet_layout).isEnabled());
        } finally {
            // Restarted on the same port, so later tests in the class still reach the server.
            OrderingServer.start(port);
        }
    }

    @Test
    public void voucherCheckedOfflineIsNotAnsweredWithTheEarlierOne() throws Exception {
        ZFragmentContainerActivity activity = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                checkout("PaymentDetailsFragment", 1, 2)).setup().get();
        waitForTotal(activity, "₹ 512");
        ((EditText) activity.findViewById(R.id.voucher_code)).setText("WELCOME50");
        activity.findViewById(R.id.voucher_apply).performClick();
        // A voucher is applied successfully first, so an answer reused from that check would show
        // 407.
        waitForTotal(activity, "₹ 407");
        OrderingServer.stop(port);
        try {
            ((EditText) activity.findViewById(R.id.voucher_code)).setText("CARD20");
            activity.findViewById(R.id.voucher_apply).performClick();
            // With the server down, the new code must get the try-again text and not the earlier
            // voucher's result.
            YeloTestSupport.waitFor(() -> text(activity, R.id.voucher_message).equals(activity.getString(R.string.error_try_again)));
        } finally {
            OrderingServer.start(port);
        }
    }

    @Test
    public void orderTheRestaurantCannotTakeEndsTheCheckoutWithItsMessage() throws Exception {
        ZFragmentContainerActivity activity = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                checkout("PaymentDetailsFragment", 1, 0)).setup().get();
        YeloTestSupport.waitFor(activity::isFinishing);
        assertEquals(3, shadowOf(activity).getResultCode());
        assertEquals("Your cart is empty", shadowOf(activity).getResultIntent().getStringExtra("message"));
    }

    /** Curry Leaf does not deliver to the Work address (Koramangala); only placing the order tells. */
    static android.app.Dialog refusedOrder(ZFragmentContainerActivity activity) throws Exception {
        // Waits for the totals, taps pay and checks the message of the OrderChanged dialog, then
        // returns the dialog so callers can press one of its buttons.
        YeloTestSupport.waitFor(() -> activity.findViewById(R.id.cost_container).isShown());
        activity.findViewById(R.id.action_button).performClick();
        YeloTestSupport.waitFor(() -> activity.getFragmentManager().findFragmentByTag("OrderChanged") != null);
        android.app.Dialog dialog = ((OrderChangedDialogFragment) activity.getFragmentManager().findFragmentByTag("OrderChanged")).getDialog();
        assertEquals("Curry Leaf does not deliver to Koramangala", ((TextView) dialog.findViewById(R.id.error_message)).getText().toString());
        return dialog;
    }

    @Test
    public void orderTheRestaurantCannotDeliverOffersTheSameRestaurantAgain() throws Exception {
        ZFragmentContainerActivity activity = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                checkout("PaymentDetailsFragment", 2, 2).putExtra("res_id", 1013)).setup().get();
        // The reorder button must open the menu of restaurant 1013 and finish the checkout.
        refusedOrder(activity).findViewById(R.id.reorder_button).performClick();
        Intent menu = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeliveryMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(1013, menu.getIntExtra("res_id", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosingAnotherRestaurantLeavesOutTheRefusedOne() throws Exception {
        ZFragmentContainerActivity activity = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                checkout("PaymentDetailsFragment", 2, 2).putExtra("res_id", 1013)).setup().get();
        // The positive button must open the ordering home with 1013 passed as the excluded
        // restaurant.
        refusedOrder(activity).findViewById(R.id.positive_button).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZomatoOrderingHome.class.getName(), home.getComponent().getClassName());
        assertEquals(1013, home.getIntExtra("BUNDLE_KEY_EXCLUDED_RESID", 0));
    }
}
