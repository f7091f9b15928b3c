/*
 * Drives the phone number entry screen. onActivityCreated reads the country, restaurant, ISD code
 * and prefill flag from the arguments, registers a phone listener unless AppUtils says to skip it,
 * restores the country from saved state and then builds the views. setupViews prefills the number,
 * starts a country fetch, wires the verify and login buttons and shows the keyboard after a delay.
 * A result carrying a selected country comes back through onActivityResult and triggers a new
 * fetch, and back presses only hide the keyboard before the host handles them.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.common.SdkSettings;
import com.library.zomato.ordering.listeners.Listener;
import com.library.zomato.ordering.listeners.ListenerRegistry;
import com.library.zomato.ordering.ui.ActionBarTitles;
import com.library.zomato.ordering.utils.AppUtils;

public class PhoneVerificationFragment extends ZomatoFragment {
    Bundle arguments;
    Activity activity;
    /**
     * Raised to 1 whenever the argument or saved value is below 1, and saved across recreation.
     */
    int countryId;
    int countryIsdCode;
    SharedPreferences preferences;
    int screenWidth;
    int resId;
    View rootView;
    private Listener phoneListener;
    int userId;
    LayoutInflater inflater;
    OrderSDK sdk;
    /**
     * When set, onResume runs the prerequisites fetch once and clears it.
     */
    boolean pendingCountryFetch = false;
    TextView countryCodeView;
    int countryRequestCode;
    private boolean displayPhoneNo;
    EditText phoneNumberInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.ordering_phone_verification, container, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saving the country keeps one picked after launch across recreation, since the argument
        // still holds the original one.
        bundle.putInt("country_id", countryId);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        arguments = getArguments();
        sdk = OrderSDK.getInstance();
        activity = getActivity();
        preferences = SdkSettings.getPreferences();
        userId = preferences.getInt("uid", 0);
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        if (arguments != null) {
            countryId = arguments.getInt("country_id");
            resId = arguments.getInt("res_id");
            countryIsdCode = arguments.getInt("country_isd_code");
            displayPhoneNo = arguments.getBoolean("display_phone_no", false);
        }
        // Registration depends on AppUtils.shouldSkipPhoneListener; when it is skipped,
        // phoneListener stays null.
        if(!AppUtils.shouldSkipPhoneListener(activity)){
            this.registerPhoneListener();
        }
        // Read after the arguments, so a saved country overrides the one the screen was opened
        // with.
        if (savedInstanceState != null && savedInstanceState.containsKey("country_id")) {
            countryId = savedInstanceState.getInt("country_id", 1);
        }
        // Zero or negative ids, including the 0 that Bundle.getInt returns for a missing argument,
        // become 1.
        if (countryId < 1) {
            countryId = 1;
        }
        showTitle();
        inflater = LayoutInflater.from(activity.getApplicationContext());
        setupViews();
    }

    private void showTitle(){
        ActionBarTitles.setActionBarTitle(activity.getResources().getString(R.string.verfication), activity);
    }
    private void registerPhoneListener(){
        phoneListener = new PhoneVerificationCallback(this);
        ListenerRegistry.addListener(phoneListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The task runs on the shared thread pool rather than the serial default executor, and the
        // flag is cleared so each request runs it once.
        if (pendingCountryFetch) {
            new FetchPrerequisitesTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            pendingCountryFetch = false;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener added in onActivityCreated.
        ListenerRegistry.removeListener(phoneListener);
        super.onDestroy();
    }

    private void setupViews(){
        View loginButtonView;

        // The field is 3/20 of the screen width, 162 px on a 1080 px screen.
        rootView.findViewById(R.id.phone_number_container).getLayoutParams().height = screenWidth * 3 / 20;
        phoneNumberInput = rootView.findViewById(R.id.phone_number);
        if(displayPhoneNo){
            phoneNumberInput.setText(preferences.getString("phone", ""));
            // Places the cursor after the prefilled number; a null text gives position 0.
            phoneNumberInput.setSelection(phoneNumberInput.getText() != null ? phoneNumberInput.getText().toString().length() : 0);
        }
        countryCodeView = rootView.findViewById(R.id.phone_country_code);
        // Shows the ISD code with a plus sign, e.g. 44 becomes "+44"; a missing argument shows
        // "+0".
        countryCodeView.setText("+"+countryIsdCode);
        // The fetch uses the current countryId, so it must follow the clamping in
        // onActivityCreated.
        this.fetchCountries();
        View actionButton = rootView.findViewById(R.id.action_button);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.padding_side),
                getResources().getDimensionPixelSize(R.dimen.padding_regular),
                getResources().getDimensionPixelSize(R.dimen.padding_side),
                getResources().getDimensionPixelSize(R.dimen.padding_regular));
        ((TextView) rootView.findViewById(R.id.action_button_text))
                .setText(activity.getResources().getString(R.string.verify));
        actionButton.setOnClickListener(new SendCodeClickListener(this));
        loginButtonView = rootView.findViewById(R.id.login_button);
        loginButtonView.setOnClickListener(new NetworkCheckClickListener(this));

        try {
            // The keyboard is shown 400 ms after setup, posted to the current thread's looper; a
            // failure to post is printed.
            new Handler().postDelayed(new ShowKeyboardRunnable(this), 400);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchCountries() {
        // The country id goes as the only task parameter, and the task runs on the shared thread
        // pool.
        new CountryFetchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{countryId});
    }

    @Override
    public boolean handleBackPressed() {
        this.hideKeyboard();
        return false;
    }

    final void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the window token of the root view; any exception is printed.
            inputManager.hideSoftInputFromWindow(rootView.getRootView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onDataReceived(Bundle data) {
        // Reports every data bundle as not handled.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the country request with data is handled; the result code is not checked.
        if (requestCode == countryRequestCode && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey("action")
                    && bundle.getString("action").equals("select_country")
                    && bundle.containsKey("country_id")) {
                // The new country replaces the old one, and the country list is fetched again for
                // it.
                countryId = bundle.getInt("country_id");
                this.fetchCountries();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
