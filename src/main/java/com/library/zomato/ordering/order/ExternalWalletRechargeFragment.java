/*
 * Lets the user type or pick a recharge amount for a wallet, starts the recharge, and acts on the
 * server's answer. onActivityCreated reads the method type, minimum amount and wallet from the
 * arguments, builds the title and views, and registers with ApiBootstrap for request callbacks;
 * onDestroy unregisters. A text watcher keeps enteredAmount in step with the input and enables or
 * disables the action button. Tapping the button calls proceed, which either checks the minimum
 * and sends the request through ApiBootstrap, or runs WalletRechargeTask when no method type was
 * given. onRequestStart and onRequestFinished switch the button between spinner and label and
 * route the result to a wallet refresh, a payment webview or the success handler.
 */
package com.library.zomato.ordering.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.ApiBootstrap;
import com.library.zomato.ordering.api.ApiRequestListener;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.common.SdkSettings;
import com.library.zomato.ordering.data.PaymentDetails;
import com.library.zomato.ordering.data.PaymentResponse;
import com.library.zomato.ordering.payments.PaymentWebview;
import com.library.zomato.ordering.ui.ActionBarTitles;
import com.library.zomato.ordering.ui.TextViewType;
import com.library.zomato.ordering.ui.ZTextView;
import com.library.zomato.ordering.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

//Fragment to handle wallet recharge
public class ExternalWalletRechargeFragment extends ZomatoFragment implements ApiRequestListener {

	ZFragmentContainerActivity activity;
	View rootView;
	int screenWidth;
	private int horizontalPadding;
	LayoutInflater inflater;
	SharedPreferences preferences;
	/**
	 * enteredAmount is never negative: the watcher turns negative or unparsable input into 0.
	 * minAmount stays 0 when the argument is missing, so the minimum check in proceed then always
	 * passes.
	 */
	double enteredAmount, minAmount;
	PaymentDetails wallet;
	LinearLayout actionButton;
	/**
	 * A non-empty value makes proceed use ApiBootstrap.rechargeWallet and makes setupViews show
	 * the minimum-amount label.
	 */
	String rechargeMethodType;
	boolean destroyed = false;
	private OrderSDK orderSdk;
	/**
	 * Kept so proceed can clone it as the base of the recharge request bundle.
	 */
	Bundle arguments;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.ordering_recharge_wallet, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (ZFragmentContainerActivity) getActivity();
		rootView = getView();
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		// One fortieth of the screen width, e.g. 1080 px gives 27 px.
		horizontalPadding = screenWidth/40;
		
		preferences = SdkSettings.getPreferences();
		orderSdk = OrderSDK.getInstance();

		arguments = getArguments();

		// With no arguments the method type, minimum and wallet keep their defaults.
		if(arguments != null) {
			if(arguments.containsKey("recharge_method_type"))
				rechargeMethodType = arguments.getString("recharge_method_type");
			
			AppUtils.log("Recharge"," "+rechargeMethodType);
			
			if(arguments.containsKey("recharge_amount"))
				minAmount = arguments.getDouble("recharge_amount");

			if(arguments.containsKey("wallet"))
				wallet = (PaymentDetails)arguments.getSerializable("wallet");
		}

		// Both setupTitle and setupViews read wallet, so the "wallet" argument must have been
		// supplied by this point.
		setupTitle();
		setupViews();	
		// Registered only after the views exist, because the callbacks change rootView's children
		// and actionButton.
		ApiBootstrap.addListener(this);
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Hide virtual Keyboard
	 */
	final void hideKeyboard() {
		// Any failure, for example a missing view or window token, is printed and ignored, so
		// onDestroy can call this without risk of throwing.
		try {
			InputMethodManager inputManager = 
					(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(rootView.findViewById(R.id.recharge_amount_edittext).getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Make recharge API call
	final void proceed() {
		
		if(rechargeMethodType != null && rechargeMethodType.length() > 0) {
			// With a minimum of 50 and an entry of 20 the dialog is shown and no request is sent.
			if(enteredAmount < minAmount) {
				showMinAmountDialog();
				return;
			}
			// The clone keeps every original argument key and leaves the fragment's own bundle
			// unchanged while two keys are overwritten.
			Bundle data = (Bundle) arguments.clone();
			AppUtils.log("Recharge"," "+wallet.getRetryCount()+" "+enteredAmount);
			// payment_method_id is sent as the text form of the wallet's getRetryCount value.
			data.putString("payment_method_id", wallet.getRetryCount() + "");
			// Replaces the minimum amount that arrived under the same key with the amount the user
			// entered.
			data.putDouble("recharge_amount", enteredAmount);
			
			ApiBootstrap.rechargeWallet(activity, data);
			return;
		}
		
		// Runs on the shared thread-pool executor rather than the default serial one, so it does
		// not wait behind other AsyncTasks.
		new WalletRechargeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}





	@Override
	public void onDestroy() {
		this.hideKeyboard();
		// The listener is removed before the fragment is destroyed, so later request callbacks no
		// longer reach it.
		ApiBootstrap.removeListener(this);
		destroyed = true;
		super.onDestroy();
	}




	private void setupViews() {

		// The minimum is shown up front only on the ApiBootstrap path, the same path where proceed
		// enforces it.
		if(rechargeMethodType != null && rechargeMethodType.length() > 0) {
			rootView.findViewById(R.id.max_recharge_amount).setVisibility(View.VISIBLE);
			((TextView) rootView.findViewById(R.id.max_recharge_amount)).setText(activity.getResources().getString(R.string.min_recharge_amount,
					AppUtils.formatPrice(wallet.getTransactionId(), minAmount, wallet.isRefunded())));
		}

		((TextView) rootView.findViewById(R.id.action_button_text)).setText(getString(R.string.proceed));
		((EditText) rootView.findViewById(R.id.recharge_amount_edittext)).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// "12.5" gives 12.5; "" or "." throws and gives 0; "-3" is clamped to 0.
					enteredAmount = Double.parseDouble(s.toString());
					if(enteredAmount < 0) enteredAmount = 0.0;
				}catch(Exception e) {
					enteredAmount = 0.0;
				}
				// Runs on every edit, so the button state always matches the current text.
				updateButtonState();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		actionButton = rootView.findViewById(R.id.action_button);
		((LinearLayout.LayoutParams)actionButton.getLayoutParams()).setMargins(getResources().getDimensionPixelOffset(R.dimen.padding_side),
				getResources().getDimensionPixelOffset(R.dimen.padding_regular), getResources().getDimensionPixelOffset(R.dimen.padding_side),
				getResources().getDimensionPixelOffset(R.dimen.padding_regular));
		actionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				proceed();
			}
		});

		final LinearLayout layout = rootView.findViewById(R.id.add_amount_layout);
		// Cleared first so a repeated setup does not add a second set of preset buttons.
		layout.removeAllViews();

		List<Double> buttonTextList = new ArrayList<Double>();
		// Preset amounts come from string resources parsed as doubles, so each of these resources
		// must hold a plain number.
		buttonTextList.add(Double.valueOf(getResources().getString(R.string.recharge_100)));
		buttonTextList.add(Double.valueOf(getResources().getString(R.string.recharge_500)));
		buttonTextList.add(Double.valueOf(getResources().getString(R.string.recharge_1000)));

		// Weight sum equals the button count, and each button has weight 1 and width 0, so the
		// three share the row equally.
		layout.setWeightSum(buttonTextList.size());

		for(int i=0; i<buttonTextList.size(); i++) {
			ZTextView view = new ZTextView(activity);
			view.setTag(i);
			// Elevation is applied only above API level 21.
			if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) view.setElevation(2.0f);

			view.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding_medium), getResources().getDimensionPixelOffset(R.dimen.padding_regular),
					getResources().getDimensionPixelOffset(R.dimen.padding_medium), getResources().getDimensionPixelOffset(R.dimen.padding_regular));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(getResources().getDimensionPixelOffset(R.dimen.padding_medium), 0, getResources().getDimensionPixelOffset(R.dimen.padding_medium), 0);
			params.weight = 1.0f;
			view.setTextViewType(TextViewType.TITLE);
			view.setGravity(Gravity.CENTER);
			view.setLayoutParams(params);

			// The label is "+ " followed by the formatted amount; the click handler drops those
			// first two characters.
			view.setText("+ "+ AppUtils.formatAmount(wallet.getTransactionId(), buttonTextList.get(i), wallet.isRefunded()));

			view.setBackgroundDrawable(getResources().getDrawable(R.drawable.ordersdk_white_radius10_rounded));
			layout.addView(view);

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						((EditText)rootView.findViewById(R.id.recharge_amount_edittext)).setText(((TextView)v).getText().toString().substring(2));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		// enteredAmount starts at 0, so the button begins disabled.
		updateButtonState();
	}


	//Enable the action button only for a positive amount
	final void updateButtonState() {
		// Zero, which includes any unparsable entry, disables the button.
		if(enteredAmount <= 0) {
			actionButton.setEnabled(false);
			actionButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ordersdk_zhl_button_feedback));
		}
		else {
			actionButton.setEnabled(true);
			actionButton.setBackgroundResource(R.drawable.ordersdk_green_dark_feedback);
		}
	}

	//Amount warning message
	private void showMinAmountDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getResources().getString(R.string.min_recharge_amount, AppUtils.formatPrice(wallet.getTransactionId(), minAmount, wallet.isRefunded())));
		builder.setPositiveButton(activity.getResources().getString(R.string.ok), null);
		builder.show();
	}


	//Response Handler
	@Override
	public void onRequestFinished(int requestId, int isComplete, int status, Object response, int responseStatus, boolean isSuccess, String message) {
		// Stays true unless control passes to the webview or the success handler; in every other
		// case the spinner is replaced by the label again.
		boolean restoreButton = true;
		// The listener can fire after the fragment is detached, when its views and activity must
		// not be touched.
		if(!isAdded())
			return;
		if(requestId == ApiBootstrap.REQUEST_RECHARGE_WALLET) {

			if(isSuccess && response != null && response instanceof PaymentResponse) {
				PaymentResponse data = (PaymentResponse) response;
				// Status code 6 sends a REFRESH_WALLETS action to the container activity;
				// restoreButton stays true, so the button is also restored.
				if(data.getStatusCode() == 6) {
					Bundle finishingBundle = new Bundle();
					finishingBundle.putString("action", "REFRESH_WALLETS");
					activity.handleFragmentAction(finishingBundle);
				} else if(data.getStatus() != null &&
						data.getStatus().equalsIgnoreCase("pending")) {
					// The webview opens only when checkout URL, response URL and tab id are all
					// non-blank. Otherwise restoreButton stays true and the button is restored.
					if(data.getCheckoutUrl() != null && data.getCheckoutUrl().trim().length() > 0
							&& data.getResponseUrl() != null && data.getResponseUrl().trim().length() > 0 
							&& data.getTab() != null && data.getTab().getId() != null && data.getTab().getId().trim().length() > 0) {
						try {
							Bundle mArgs = new Bundle();
							mArgs.putString("track_id", data.getTrackId());
							mArgs.putString("checkout_url", data.getCheckoutUrl());
							mArgs.putString("response_url", data.getResponseUrl());
							mArgs.putString("tabId", data.getTab().getId());
							mArgs.putBoolean("app_should_dismiss", data.shouldAppDismiss());
							mArgs.putInt("time_to_dismiss", data.getTimeToDismiss());
							// On an exception or OutOfMemoryError, memory is cleared and the put
							// is tried once more; a second failure falls to the outer catch and
							// the button is restored.
							try {
                                mArgs.putSerializable("tab", data.getTab());
                            } catch (Exception | OutOfMemoryError e) {
                                AppUtils.clearMemory(activity);
                                mArgs.putSerializable("tab", data.getTab());
                            }
							mArgs.putString("title", activity.getResources().getString(R.string.wallet_payment, wallet.getGatewayName()));

							PaymentWebview frag = new PaymentWebview();
							frag.setArguments(mArgs);
							// This fragment is popped before the webview replaces it, so going
							// back from the webview does not land on the recharge screen.
							activity.getFragmentManager().popBackStackImmediate();
							activity.getFragmentManager().beginTransaction().replace(R.id.fragment, frag, "PaymentWebview")
							.addToBackStack(null).commit();
							// Reached only after the transaction commits; if anything above
							// throws, the button is restored.
							restoreButton = false;
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if(data.getStatus() != null &&
						data.getStatus().equalsIgnoreCase("success")) {
					// A success without a non-blank tab id falls through and only restores the
					// button.
					if(data.getTab() != null && data.getTab().getId() != null && data.getTab().getId().trim().length() > 0) {
						restoreButton = false;
						AppUtils.handlePaymentSuccess(activity,data);
					}
				}
			}

			if(restoreButton) {
				rootView.findViewById(R.id.action_button_progress).setVisibility(View.GONE);
				rootView.findViewById(R.id.action_button_text).setVisibility(View.VISIBLE);
				actionButton.setEnabled(true);
			}
		}
	}


	@Override
	public void onRequestStart(int requestId, int status, String message,Object response) {
		if(!isAdded())
			return;
		// Mirrors the restore block in onRequestFinished: the spinner is shown and the button is
		// disabled while the request runs.
		if(requestId == ApiBootstrap.REQUEST_RECHARGE_WALLET) {
			rootView.findViewById(R.id.action_button_progress).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.action_button_text).setVisibility(View.GONE);
			actionButton.setEnabled(false);
		}
	}

	/**
	 * SETUP FRAGMENT'S TITLE
	 */
	private void setupTitle() {
		String defaultRechargeTitle = activity.getResources().getString(R.string.add_money_to_wallet);
		// The wallet-specific title is used when the gateway name is present; otherwise the
		// generic add-money title is used.
		String walletTitle = wallet.getGatewayName() == null ? defaultRechargeTitle : activity.getResources().getString(R.string.wallet_recharge, wallet.getGatewayName());
		ActionBarTitles.setTitle(walletTitle, activity);
	}

	@Override
	public boolean shouldInterceptBack() {
		// Back presses are never intercepted, so the container handles them normally.
		return false;
	}
	
	@Override
	public boolean shouldInterceptBackWithArgs(Bundle arguments) {
		return false;
	}
}
