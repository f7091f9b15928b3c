/*
 * Hosts the SDK's single-fragment screens. onCreate picks the fragment from a boolean extra and
 * adds it, and onNewIntent swaps in another order. showFragment pushes further screens onto the
 * back stack, and handleFragmentAction is where fragments hand back their result. While an order
 * is shown, a local broadcast receiver delivers tab updates; it is registered in onCreate and
 * released in onDestroy.
 */
package com.library.zomato.ordering.order;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.utils.AppUtils;

/**
 * Shows in R.id.fragment the one fragment its extras name, with the extras as its arguments.
 * Fragments report back through handleFragmentAction, which sets the result its caller reads.
 */
public class ZFragmentContainerActivity extends AppCompatActivity {

    /**
     * Non-null only when the activity was created for TabDetailsFragment; onDestroy checks this
     * before unregistering.
     */
    TabNotificationReceiver tabReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_layout);
        Bundle extras = getIntent().getExtras();
        // Without extras the screen stays empty and no receiver is registered.
        if (extras == null)
            return;
        // After recreation the fragment manager restores the fragment itself, so adding another
        // here would show two.
        if (savedInstanceState == null) {
            Fragment fragment = null;
            String tag = null;
            // The first true flag wins, in this order. Only tab details and payment details get a
            // tag, and other methods look fragments up by that tag.
            if (extras.getBoolean("TabDetailsFragment")) {
                fragment = new TabDetailsFragment();
                tag = "TabDetails";
            } else if (extras.getBoolean("PaymentDetailsFragment")) {
                fragment = new PaymentDetailsFragment();
                tag = "PaymentDetails";
            } else if (extras.getBoolean("AddressSelectionFragment")) {
                fragment = new AddressSelectionFragment();
            } else if (extras.getBoolean("PickupDetailsFragment")) {
                fragment = new PickupDetailsFragment();
            } else if (extras.getBoolean("AgeVerificationFragment")) {
                fragment = new AgeVerificationFragment();
            } else if (extras.getBoolean("AddAddressFragment")) {
                fragment = new AddUserAddressFragment();
            } else if (extras.getBoolean("DominosUserAddressFragment")) {
                fragment = new DominosAddUserAddressFragment();
            }
            // An intent with none of these flags leaves the container empty.
            if (fragment != null) {
                fragment.setArguments(extras);
                getFragmentManager().beginTransaction().add(R.id.fragment, fragment, tag).commit();
            }
        }
        // Kept outside the savedInstanceState check because a receiver is not restored on
        // recreation and must be registered every time.
        if (extras.getBoolean("TabDetailsFragment")) {
            tabReceiver = new TabNotificationReceiver(this);
            LocalBroadcastManager.getInstance(this).registerReceiver(tabReceiver,
                    new IntentFilter(OrderSDK.getOrderTabBroadcastIntentFilter()));
        }
    }

    /**
     * Another order asked for while one is shown (CLEAR_TOP|SINGLE_TOP starts): it replaces it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("TabDetailsFragment", false)) {
            // Keeps getIntent() in step with the order now shown.
            setIntent(intent);
            Fragment fragment = new TabDetailsFragment();
            fragment.setArguments(intent.getExtras());
            // replace without addToBackStack, so pressing back does not return to the previous
            // order.
            getFragmentManager().beginTransaction().replace(R.id.fragment, fragment, "TabDetails").commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the broadcast manager from holding on to a destroyed activity.
        if (tabReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(tabReceiver);
        super.onDestroy();
    }

    /**
     * Replaces the shown fragment, keeping the old one on the back stack. A PaymentDetailsFragment
     * shown here keeps the tag handleFragmentAction looks for.
     */
    void showFragment(Fragment fragment, Bundle arguments, String tag) {
        fragment.setArguments(arguments);
        // The tag also names the back stack entry, so popBackStackImmediate(tag, 0) can return to
        // this screen later.
        getFragmentManager().beginTransaction().replace(R.id.fragment, fragment, tag).addToBackStack(tag).commit();
    }

    /**
     * REFRESH_WALLETS goes back to the payment details and reloads its wallets; ORDER_PLACED stores
     * the new tab and reports it to the host, and ends the checkout with killParent; any other action ends the screen with RESULT_OK and the bundle as the result's
     * extras (e.g. ADD_ADDRESS with the stored address, or ageVerified with the birth date).
     */
    public void handleFragmentAction(Bundle bundle) {
        // A bundle with no action falls through to the result path below.
        String action = bundle.getString("action", "");
        // A recharge or an order changes the wallets and the tabs, so the kept replies are stale.
        if ("REFRESH_WALLETS".equals(action) || "ORDER_PLACED".equals(action))
            ApiCache.clear();
        if ("REFRESH_WALLETS".equals(action)) {
            // Pops every screen above the PaymentDetails entry. If there is no such entry, as when
            // payment details was the first fragment added in onCreate, every back stack entry is
            // popped instead. That also brings payment details back on top.
            if (!getFragmentManager().popBackStackImmediate("PaymentDetails", 0))
                getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Looked up after popping, so the fragment found is the one now showing. It is null
            // when payment details was never shown.
            PaymentDetailsFragment payment = (PaymentDetailsFragment) getFragmentManager().findFragmentByTag("PaymentDetails");
            if (payment != null)
                payment.refreshWallets();
            return;
        }
        if ("ORDER_PLACED".equals(action)) {
            AppUtils.updateTab((ZTab) bundle.getSerializable("tab"), getApplicationContext(), true);
            // Added to the same bundle that becomes the result's extras below.
            bundle.putBoolean("killParent", true);
        }
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        // The caller gets RESULT_OK in onActivityResult, with the action and its values as extras.
        finish();
    }

    public void close() {
        // No result is set, so the caller sees RESULT_CANCELED.
        finish();
    }
}
