/*
 * Drives phone verification from a restaurant menu under Robolectric, against the ordering server
 * that CheckoutTest starts once per class. proceed adds a dish and reports which screen the cart
 * leads to. For an unverified phone that screen is PhoneVerificationActivity, where the test types
 * the number and confirms the code the server recorded for it in the dialog. It then checks the
 * activity's result and the stored phone. Finally a freshly opened menu must proceed to
 * ZFragmentContainerActivity, so verification has to be remembered across menus.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.common.SdkSettings;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import red.yelo.YeloTestSupport;
import stubs.OrderingServer;

import static com.library.zomato.ordering.order.CheckoutTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone verification, started as the restaurant menu starts it for an unverified phone.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerificationTest {

    @BeforeClass
    public static void startServer() {
        // Delegating keeps a single server on CheckoutTest.port, the same one whose codes map the
        // test reads later.
        CheckoutTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        CheckoutTest.stopServer();
    }

    /** Adds a dish to the menu's cart and proceeds from the cart: the screen the menu starts. */
    static Intent proceed(DeliveryMenuActivity menu) {
        // The row is looked up by dish name, so the menu of restaurant 1001 must list this dish or
        // the click has no target.
        DeliveryMenuActivityTest.row(menu, "Paneer Tikka", null).findViewById(R.id.delivery_menu_item_add_new).performClick();
        menu.proceedButton.performClick();
        // Runs main-looper work posted within 500 ms, so whatever the first click scheduled has
        // happened before the second click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        menu.proceedButton.performClick();
        // Only the intent Robolectric reports as next started on the menu is returned; the caller
        // asserts its component to learn where the cart went.
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void phoneIsVerifiedWithTheSentCodeAndTheReopenedMenuDoesNotAskAgain() throws Exception {
        // user 2, signed in, with the host's number, which the stand-in has not verified yet
        OrderSDK.getInstance().setAccess_uuid("token-ravi");
        // This number is also typed into the form below, and the server's codes map is keyed by
        // it, so the three uses must match.
        OrderSDK.setPhone("9800000002");
        Intent intent = proceed(DeliveryMenuActivityTest.open(1001));
        assertEquals(PhoneVerificationActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist before
        // the waits below.
        PhoneVerificationActivity activity = Robolectric.buildActivity(PhoneVerificationActivity.class, intent).setup().get();
        // The country code showing "+91" is taken as the sign that the screen has loaded, so the
        // number is not typed into a half-built form.
        YeloTestSupport.waitFor(() -> text(activity, R.id.phone_country_code).equals("+91"));
        ((EditText) activity.findViewById(R.id.phone_number)).setText("9800000002");
        activity.findViewById(R.id.action_button).performClick();
        YeloTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(OrderingServer.at(CheckoutTest.port).codes.get("9800000002"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until the activity finishes, which happens only after the confirmed code is
        // accepted.
        YeloTestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("phone_verification_complete", false));
        // The verified number must persist in SdkSettings preferences; the empty default makes the
        // assertion fail if nothing was stored.
        assertEquals("9800000002", SdkSettings.getPreferences().getString("phone", ""));
        // A new menu for the same restaurant now proceeds past verification, so a second
        // verification screen here would fail the test.
        assertEquals(ZFragmentContainerActivity.class.getName(), proceed(DeliveryMenuActivityTest.open(1001)).getComponent().getClassName());
    }

}
