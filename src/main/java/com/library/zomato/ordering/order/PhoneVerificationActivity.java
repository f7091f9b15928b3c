/*
 * Hosts the phone verification screen. It places a PhoneVerificationFragment built from the intent
 * extras and routes the up button and back presses through that fragment. It ends with
 * completeVerification, which saves the verified number to the SDK preferences, clears the API
 * cache and returns RESULT_OK with a result bundle to the caller.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.common.SdkSettings;
import com.library.zomato.ordering.data.OrderMeta;
import com.library.zomato.ordering.ui.ActionBarTitles;
import com.library.zomato.ordering.utils.AppUtils;

public class PhoneVerificationActivity  extends ActionBarActivity {

    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_layout);

        // On Lollipop and later the status bar takes the dark primary colour; any failure is
        // printed and ignored.
        if (AppUtils.isLollipop()) {
            try {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.color_primary_dark));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        preferences = SdkSettings.getPreferences();
        Bundle bundle = getIntent().getExtras();
        // The fragment is added only on a first creation, since the fragment manager restores it
        // after recreation; without extras no fragment is added.
        if (bundle != null && savedInstanceState == null) {
            PhoneVerificationFragment fragment = new PhoneVerificationFragment();
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.fragment, fragment, "PhoneVerification").commit();
        }
        setupActionBar();
    }

    /**
     * Shows an up arrow and an empty title, which the fragment later replaces through
     * ActionBarTitles.
     */
    private void setupActionBar(){
        final ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        ActionBarTitles.setActionBarTitle("", this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("n", 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The up arrow behaves exactly like back.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * The fragment gets the back press first, and default back runs only when it returns false;
     * PhoneVerificationFragment hides the keyboard and returns false. With no fragment in
     * R.id.fragment, the press is ignored.
     */
    @Override
    public void onBackPressed() {
        FragmentManager manager = getFragmentManager();
        ZomatoFragment zFragment = (ZomatoFragment) manager.findFragmentById(R.id.fragment);
        if(zFragment != null && !zFragment.handleBackPressed()){
            super.onBackPressed();
        }
    }

    /**
     * Records the number as verified, returns the result and finishes.
     */
    public void completeVerification(String phoneNumber, String countryId, OrderMeta meta){
        Bundle bundle = new Bundle();
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_phone_verified", true);
        editor.putString("phone", phoneNumber);
        // A countryId that is not a number is printed and its key left as it was, while the other
        // values are still saved.
        try {
            editor.putInt("phone_country_id", Integer.parseInt(countryId));
        } catch (Exception e){
            e.printStackTrace();
        }
        // commit writes synchronously, so the values are stored before the activity finishes.
        editor.commit();
        // Kept replies (the menu's and the checkout's user) still say unverified.
        ApiCache.clear();
        bundle.putBoolean("phone_verification_complete", true);
        // The payment metadata goes back under paymentMethodsCollection only when one was given.
        if(meta != null){
            bundle.putSerializable("paymentMethodsCollection", meta);
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
