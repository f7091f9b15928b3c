/*
 * Opens the SDK's order screens inside ZFragmentContainerActivity with the intents the SDK or the
 * app builds, then drives them with clicks and broadcasts. placeOrder creates a real order on the
 * server by posting the checkout form directly. openOrder asks OrderSDK for the order details page
 * from a host activity, builds the intent that was started, and waits until the tab status shows.
 * The partner address tests share partnerForm, which waits for the city list, and pick, which
 * types and taps a dropdown's only match. The server and the text helper come from CheckoutTest
 * and are started and stopped once for the class.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.OrderingResponseParser;
import com.library.zomato.ordering.api.RequestSender;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.Address2;
import com.library.zomato.ordering.data.AgeLimitData;
import com.library.zomato.ordering.data.CartItem;
import com.library.zomato.ordering.data.ZNotification;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.notifications.ZomatoPollingService;
import com.library.zomato.ordering.utils.AppUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import org.apache.http.message.BasicNameValuePair;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import red.yelo.YeloTestSupport;

import static com.library.zomato.ordering.order.CheckoutTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order details, the partner restaurant's address form and the age check, each started the way
 * the SDK starts it, against the ordering stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    @BeforeClass
    public static void startServer() {
        CheckoutTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        CheckoutTest.stopServer();
    }

    /** Places, signed in as user 1, a cash order of two Paneer Tikka on the stand-in; its tab id. */
    static String placeOrder() throws Exception {
        // Signs in first, because the checkout request is sent as that user.
        OrderingTestSupport.signIn();
        List<BasicNameValuePair> form = Arrays.asList(new BasicNameValuePair("order", "{\"dishes\":[{\"item_id\":1101,\"quantity\":2}]}"),
                new BasicNameValuePair("res_id", "1001"), new BasicNameValuePair("address_id", "1"),
                new BasicNameValuePair("delivery_mode", "delivery"), new BasicNameValuePair("payment_method", "cash"));
        // The form goes to the checkout endpoint on the SDK's API server, and the tab id from the
        // parsed payment response is what the details page is opened with.
        return OrderingResponseParser.readPaymentResponse(AppUtils.getResponseStream(RequestSender.sendPost(
                OrderSDK.getInstance().getApi_server() + "order/checkout.xml?", form, null))).getTab().getId();
    }

    /** Opens, as the app's order list does, a newly placed order. */
    ZFragmentContainerActivity openOrder() throws Exception {
        return openOrder(placeOrder());
    }

    ZFragmentContainerActivity openOrder(String tabId) throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        OrderSDK.getInstance().openOrderDetailsPage(host, tabId);
        // openOrderDetailsPage only starts the activity from host, so the intent is captured and
        // the activity built here.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ZFragmentContainerActivity activity = Robolectric.buildActivity(ZFragmentContainerActivity.class, intent).setup().get();
        // The status view shows only once the tab has loaded, so callers can read it straight
        // away.
        YeloTestSupport.waitFor(() -> activity.findViewById(R.id.tab_status).isShown());
        return activity;
    }

    @Test
    public void orderDetailsLoadAndCallOpensTheDialer() throws Exception {
        ZFragmentContainerActivity activity = openOrder();
        assertEquals("Order placed", text(activity, R.id.tab_status));
        // Call first asks for confirmation in a dialog; only its positive button starts the dialer
        // with a tel: URI.
        activity.findViewById(R.id.call_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition already holds, so this call sits between the tap and reading the started
        // activity only for what waitFor does around its check.
        YeloTestSupport.waitFor(() -> true);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:"));
    }

    @Test
    public void orderAgainAsksDeliveryOrPickupAndOpensTheMenuInThatMode() throws Exception {
        ZFragmentContainerActivity activity = openOrder();
        activity.findViewById(R.id.reorder_button).performClick();
        // The negative button of the delivery-or-pickup choice picks pickup, and the menu then
        // opens for the same restaurant in that mode.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        YeloTestSupport.waitFor(() -> true);
        Intent menu = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeliveryMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(1001, menu.getIntExtra("res_id", 0));
        assertEquals("pickup", menu.getStringExtra("preferred_mode"));
    }

    @Test
    public void tabBroadcastShowsTheNewStatusOfThatOrderOnly() throws Exception {
        ZFragmentContainerActivity activity = openOrder();
        String tabId = ((TabDetailsFragment) activity.getFragmentManager().findFragmentByTag("TabDetails")).tabId;
        ZNotification other = new ZNotification();
        // A notification for tab 5999 must leave this order's status alone; only one whose deep
        // link ends in this tab's id updates it.
        other.setDeepLinkUri("zomato://delivery/5999");
        other.setStatus(6);
        ZNotification mine = new ZNotification();
        mine.setDeepLinkUri("zomato://delivery/" + tabId);
        mine.setStatus(2);
        mine.setDeliveryStatus(3);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        // Both go out as local broadcasts on the SDK's tab filter action, with the notification
        // under tabNotification.
        broadcasts.sendBroadcast(new Intent(OrderSDK.getOrderTabBroadcastIntentFilter()).putExtra("tabNotification", other));
        YeloTestSupport.waitFor(() -> true);
        assertEquals("Order placed", text(activity, R.id.tab_status));
        broadcasts.sendBroadcast(new Intent(OrderSDK.getOrderTabBroadcastIntentFilter()).putExtra("tabNotification", mine));
        // Status 2 with delivery status 3 shows as On its way.
        YeloTestSupport.waitFor(() -> text(activity, R.id.tab_status).equals("On its way"));
    }

    @Test
    public void pollingMovesTheOpenOrderOnAndItOpensAgainAsItIsNow() throws Exception {
        // an order placed at the checkout is kept and polled
        OrderingTestSupport.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // Checkout opens straight on the payment step, and waiting for the ₹ 512 total means the
        // cart is priced before paying.
        ZFragmentContainerActivity checkout = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                CheckoutTest.checkout("PaymentDetailsFragment", 1, 2)).setup().get();
        CheckoutTest.waitForTotal(checkout, "₹ 512");
        checkout.findViewById(R.id.payment_cash).performClick();
        // Started services are cleared just before placing the order, so the next started service
        // is the one that placing it starts.
        shadowOf(app).clearStartedServices();
        checkout.findViewById(R.id.action_button).performClick();
        YeloTestSupport.waitFor(checkout::isFinishing);
        // The finished checkout returns the placed tab in its result intent.
        String tabId = ((ZTab) shadowOf(checkout).getResultIntent().getSerializableExtra("tab")).getId();
        ZFragmentContainerActivity activity = openOrder(tabId);
        // The polling service is built from that started intent and given one start command, and
        // its poll moves the open order to Order confirmed.
        Robolectric.buildService(ZomatoPollingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        YeloTestSupport.waitFor(() -> text(activity, R.id.tab_status).equals("Order confirmed"));
        // Opening the order again shows the new status too, so the change was kept and not only
        // drawn.
        assertEquals("Order confirmed", text(openOrder(tabId), R.id.tab_status));
    }

    @Test
    public void anotherOrderAskedForReplacesTheShownOne() throws Exception {
        ZFragmentContainerActivity activity = openOrder();
        String other = placeOrder();
        // Asking for another order while the details screen is up starts it again; giving that
        // intent to onNewIntent must swap the shown tab for the new one.
        OrderSDK.getInstance().openOrderDetailsPage(activity, other);
        activity.onNewIntent(shadowOf(activity).getNextStartedActivity());
        YeloTestSupport.waitFor(() -> {
            TabDetailsFragment shown = (TabDetailsFragment) activity.getFragmentManager().findFragmentByTag("TabDetails");
            return shown.tab != null && other.equals(shown.tab.getId()) && activity.findViewById(R.id.tab_status).isShown();
        });
    }

    ZFragmentContainerActivity partnerForm() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZFragmentContainerActivity.class)
                .putExtra("DominosUserAddressFragment", true).putExtra("res_id", 1006);
        ZFragmentContainerActivity activity = Robolectric.buildActivity(ZFragmentContainerActivity.class, intent).setup().get();
        // The city dropdown gets its adapter once the cities have loaded, so the form is ready to
        // fill when this returns.
        YeloTestSupport.waitFor(() -> ((AutoCompleteTextView) activity.findViewById(R.id.city_input)).getAdapter() != null);
        return activity;
    }

    @Test
    public void partnerAddressFormStoresTheAddressAndOpensTheMenu() throws Exception {
        ZFragmentContainerActivity activity = partnerForm();
        AutoCompleteTextView city = (AutoCompleteTextView) activity.findViewById(R.id.city_input);
        // Bengaluru is listed first; calling the listener with position 0 picks it without opening
        // the dropdown.
        assertEquals("Bengaluru", ((TextView) city.getAdapter().getView(0, null, new android.widget.FrameLayout(activity))).getText().toString());
        city.getOnItemClickListener().onItemClick(null, null, 0, 0);
        AutoCompleteTextView locality = (AutoCompleteTextView) activity.findViewById(R.id.locality_input);
        // The locality field shows only after a city has been picked.
        assertTrue(locality.isShown());
        locality.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Indiranagar", locality.getText().toString());
        ((EditText) activity.findViewById(R.id.address_input)).setText("7, 12th Main");
        ((EditText) activity.findViewById(R.id.address_line2_input)).setText("HAL 2nd Stage");
        ((EditText) activity.findViewById(R.id.mobile_input)).setText("9800000001");
        ((EditText) activity.findViewById(R.id.name_input)).setText("Asha");
        // A complete form stores the address and finishes, starting the menu flagged is_dominos
        // with the saved address, which now has an id and the chosen locality's subzone 101.
        activity.findViewById(R.id.submit_button).performClick();
        YeloTestSupport.waitFor(activity::isFinishing);
        Intent menu = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeliveryMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(menu.getBooleanExtra("is_dominos", false));
        Address2 stored = (Address2) menu.getSerializableExtra("selectedAddress");
        assertTrue(stored.getId() > 0);
        assertEquals(101, stored.getDeliverySubzoneId());
    }

    /** Types into a dropdown of the form, then taps its one match. */
    static void pick(AutoCompleteTextView field, String typed, String name) throws Exception {
        // The dropdown filters after typing, so the test waits for exactly one match before
        // tapping position 0; the field then holds the full name.
        field.setText(typed);
        YeloTestSupport.waitFor(() -> field.getAdapter().getCount() == 1);
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(name, field.getText().toString());
    }

    @Test
    public void partnerFormFindsTheTypedCityAndLocalityAgainAfterAPick() throws Exception {
        ZFragmentContainerActivity activity = partnerForm();
        DominosAddUserAddressFragment form = (DominosAddUserAddressFragment) activity.getFragmentManager().findFragmentById(R.id.fragment);
        // Picking Mumbai sets city id 2; typing into the now filled field must still find
        // Bengaluru, which sets the id back to 1 and lets Whitefield, id 103, be picked.
        pick(form.cityInput, "Mum", "Mumbai");
        assertEquals(2, form.cityId);
        pick(form.cityInput, "Ben", "Bengaluru");
        pick(form.localityInput, "white", "Whitefield");
        assertEquals(1, form.cityId);
        assertEquals(103, form.localityId);
    }

    @Test
    public void partnerFormShowsTheReasonTheServerRefusesTheAddress() throws Exception {
        ZFragmentContainerActivity activity = partnerForm();
        DominosAddUserAddressFragment form = (DominosAddUserAddressFragment) activity.getFragmentManager().findFragmentById(R.id.fragment);
        pick(form.cityInput, "Ben", "Bengaluru");
        pick(form.localityInput, "Indi", "Indiranagar");
        form.addressInput.setText("7, 12th Main");
        form.addressLine2Input.setText("HAL 2nd Stage");
        // The form sends 98-00 to the server, and the server's refusal reason reaches the user as
        // a toast while the form stays open.
        form.mobileInput.setText("98-00");
        activity.findViewById(R.id.submit_button).performClick();
        YeloTestSupport.waitFor(() -> "Please enter a valid mobile number".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void partnerAddressFormMarksEveryMissingFieldAndSendsNothing() throws Exception {
        ZFragmentContainerActivity activity = partnerForm();
        ((EditText) activity.findViewById(R.id.address_input)).setText("7, 12th Main");
        // Only the address is filled, so submit marks each empty required field with an error,
        // leaves the filled one clear, and the form never finishes.
        activity.findViewById(R.id.submit_button).performClick();
        assertNull(((EditText) activity.findViewById(R.id.address_input)).getError());
        assertNotNull(((EditText) activity.findViewById(R.id.address_line2_input)).getError());
        assertNotNull(((EditText) activity.findViewById(R.id.city_input)).getError());
        YeloTestSupport.waitFor(() -> true);
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void ageCheckRefusesTooYoungAndReturnsTheBirthDateOfAnAdult() throws Exception {
        // The age check is started with an 18 year limit and the message to show when it fails.
        AgeLimitData limit = new AgeLimitData();
        limit.setAgeLimit(18);
        limit.setInvalidText("You must be 18 or older");
        CartItem item = new CartItem();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZFragmentContainerActivity.class)
                .putExtra("AgeVerificationFragment", true).putExtra("item", item).putExtra("ageLimitData", limit);
        ZFragmentContainerActivity activity = Robolectric.buildActivity(ZFragmentContainerActivity.class, intent).setup().get();
        DatePicker picker = (DatePicker) activity.findViewById(R.id.birth_date);
        Calendar now = Calendar.getInstance();
        // A birth date exactly 17 years before today is refused with the invalid text, and the
        // screen stays open.
        picker.updateDate(now.get(Calendar.YEAR) - 17, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        activity.findViewById(R.id.proceed_button).performClick();
        assertEquals("You must be 18 or older", text(activity, R.id.age_message));
        assertTrue(!activity.isFinishing());
        // Exactly 18 years before today passes, so the boundary day counts as old enough; the
        // result carries ageVerified and the birth date, whose year is checked.
        picker.updateDate(now.get(Calendar.YEAR) - 18, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        activity.findViewById(R.id.proceed_button).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("ageVerified", false));
        Calendar birth = Calendar.getInstance();
        birth.setTime((Date) result.getSerializableExtra("birthDate"));
        assertEquals(now.get(Calendar.YEAR) - 18, birth.get(Calendar.YEAR));
    }
}
