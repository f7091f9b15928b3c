package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.SdkSettings;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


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
        CheckoutTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        CheckoutTest.stopServer();
    }

    @Test
    public void phoneIsVerifiedWithTheSentCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneVerificationActivity.class)
                .putExtra("PhoneVerificationFragment", true).putExtra("res_id", 1001).putExtra("display_phone_no", false)
                .putExtra("country_isd_code", 91).putExtra("country_id", 1);
        PhoneVerificationActivity activity = Robolectric.buildActivity(PhoneVerificationActivity.class, intent).setup().get();
        YeloTestSupport.waitFor(() -> text(activity, R.id.phone_country_code).equals("+91"));
        ((EditText) activity.findViewById(R.id.phone_number)).setText("9800000001");
        activity.findViewById(R.id.action_button).performClick();
        YeloTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(OrderingServer.at(CheckoutTest.port).codes.get("9800000001"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        YeloTestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("phone_verification_complete", false));
        assertEquals("9800000001", SdkSettings.getPreferences().getString("phone", ""));
    }

}
