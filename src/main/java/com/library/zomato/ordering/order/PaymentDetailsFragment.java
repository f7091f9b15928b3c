/*
 * In onActivityCreated, reads the order, restaurant, city, address and currency from the
 * arguments. It then wires the voucher, payment-method, wallet-change and pay buttons, and starts
 * a cart refresh and a wallet fetch. Results come back through static helpers that take the
 * fragment as an argument, and through update methods that redraw from shared fields. Those fields
 * are order for totals, coupon for the voucher, paymentMethod for the highlighted method, and
 * walletInfo, selectedWallet and credits for balances.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.SdkSettings;
import com.library.zomato.ordering.data.Address2;
import com.library.zomato.ordering.data.Card;
import com.library.zomato.ordering.data.Order;
import com.library.zomato.ordering.data.OrderItem;
import com.library.zomato.ordering.data.OrderMeta;
import com.library.zomato.ordering.data.OrderSummary;
import com.library.zomato.ordering.data.PaymentDetails;
import com.library.zomato.ordering.utils.AppUtils;

import java.util.ArrayList;

/**
 * Checkout: the server's totals for the cart, a voucher, the wallets and the payment method, and
 * the pay button that places the order (CheckoutTask).
 */
public class PaymentDetailsFragment extends Fragment implements SelectCardDialogFragment.SelectionHandler {

    View rootView, contentView;
    Activity activity;
    Bundle arguments;
    Order order;
    SharedPreferences preferences;
    /**
     * handleVoucherResult clears this when a voucher comes back missing or not paid.
     */
    OrderSummary coupon;
    boolean isDominos;
    Address2 deliveryAddress;
    int restaurantId;
    int cityId;
    String currency;
    boolean currencySuffix;
    /**
     * Set in onDestroy; handleVoucherResult returns early when it is set, so a result that arrives
     * after the fragment is gone touches no view.
     */
    boolean destroyed = false;
    boolean walletLoading = false;
    /**
     * Starts empty; setWallets replaces it with the fetched list.
     */
    ArrayList<PaymentDetails> wallets = new ArrayList<>();
    /**
     * walletInfo is the latest copy of the chosen wallet, selectedWallet is the one shown and
     * recharged, and credits feeds the credits row.
     */
    PaymentDetails selectedWallet, credits, walletInfo;
    Card selectedCard;
    boolean hasCredits, hasWallet;
    View creditsButton, walletButton;
    int enabledTextColor, disabledTextColor;
    /**
     * Cash on delivery is the default until a method button is tapped; resetPaymentSelection
     * returns to it.
     */
    int paymentMethod = PaymentMethod.CASH_ON_DELVIERY.getCode();
    boolean resetPaymentMethod = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ordering_payment_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        rootView = getView();
        contentView = rootView.findViewById(R.id.payment_details_content);
        preferences = SdkSettings.getPreferences();
        arguments = getArguments();
        order = (Order) arguments.getSerializable("order");
        restaurantId = arguments.getInt("res_id");
        cityId = arguments.getInt("city_id");
        isDominos = arguments.getBoolean("is_dominos");
        deliveryAddress = (Address2) arguments.getSerializable("selectedAddress");
        currency = arguments.getString("currency");
        currencySuffix = arguments.getBoolean("isCurrencySuffix");
        // Colours for the chosen and unchosen payment labels, read once here.
        enabledTextColor = getResources().getColor(R.color.color_black);
        disabledTextColor = getResources().getColor(R.color.color_mid_grey);
        walletButton = rootView.findViewById(R.id.wallet_layout);
        creditsButton = rootView.findViewById(R.id.credits_layout);

        rootView.findViewById(R.id.voucher_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed, so a code of only spaces does nothing.
                String code = ((EditText) rootView.findViewById(R.id.voucher_code)).getText().toString().trim();
                if (code.length() < 1)
                    return;
                // For Dominos with a coupon already held, a RemoveCouponTask is started first and
                // then an ApplyCouponTask.
                if (isDominos && coupon != null)
                    new RemoveCouponTask(PaymentDetailsFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // Other restaurants validate the code with the restaurant id as a string and the
                // label of the method chosen at tap time.
                if (isDominos)
                    new ApplyCouponTask(PaymentDetailsFragment.this, code).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    new ValidateVoucherTask(PaymentDetailsFragment.this, code, "" + restaurantId,
                            PaymentMethod.getLabelForCode(paymentMethod)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        rootView.findViewById(R.id.payment_cash).setOnClickListener(new PaymentMethodClickListener(PaymentMethod.CASH_ON_DELVIERY));
        rootView.findViewById(R.id.payment_card).setOnClickListener(new PaymentMethodClickListener(PaymentMethod.CARD));
        walletButton.setOnClickListener(new PaymentMethodClickListener(PaymentMethod.THIRD_PARTY_WALLET));
        rootView.findViewById(R.id.wallet_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWalletRecharge();
            }
        });
        rootView.findViewById(R.id.action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CheckoutTask(PaymentDetailsFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        ((TextView) rootView.findViewById(R.id.action_button_text)).setText(R.string.place_order);
        // A cart refresh runs every time the view is created, so totals are fetched again even
        // when the wallets are reused.
        new CartRefreshTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Back from a recharge the view is new but the wallets are known.
        if (wallets.isEmpty())
            new FetchWalletsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            notifyWalletsChanged();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * One listener per payment button, carrying the method that button selects.
     */
    class PaymentMethodClickListener implements View.OnClickListener {
        final PaymentMethod method;

        PaymentMethodClickListener(PaymentMethod method) {
            this.method = method;
        }

        @Override
        public void onClick(View v) {
            // The method is recorded before the card dialog opens, so card stays selected even if
            // no saved card is then picked.
            paymentMethod = method.getCode();
            OrderMeta meta = (OrderMeta) arguments.getSerializable("paymentMethodsCollection");
            // The card dialog appears only when the arguments carry a payment collection with at
            // least one saved card.
            if (method == PaymentMethod.CARD && meta != null && !meta.getCards().isEmpty())
                SelectCardDialogFragment.newInstance(meta, PaymentDetailsFragment.this).show(getFragmentManager(), "SelectCard");
            updatePayButton();
        }
    }

    /**
     * The saved card picked in SelectCardDialogFragment; none means a new card.
     */
    @Override
    public void handleSelection(OrderMeta payment) {
        // Cleared first, so with no selected card the result is null; if several cards are
        // selected, the last one wins.
        selectedCard = null;
        for (Card card : payment.getCards())
            if (card.isSelected())
                selectedCard = card;
    }

    /**
     * The amount to pay: the server's total (with a valid voucher already taken off).
     */
    double getPayable() {
        // Reads the first total entry, so callers need order.getTotal() to hold at least one;
        // updateOrderTotals checks this before redrawing.
        return order.getTotal().get(0).getTotal_cost();
    }

    static void updateCostViews(PaymentDetailsFragment fragment, View contentView) {
        LinearLayout costs = contentView.findViewById(R.id.cost_container);
        // The rows are rebuilt from scratch on each call.
        costs.removeAllViews();
        // Rows run subtotal, discounts, taxes, then charges, each in the order the server listed
        // them.
        ArrayList<OrderItem> lines = new ArrayList<>();
        lines.addAll(fragment.order.getSubtotal2());
        lines.addAll(fragment.order.getSalt_discounts());
        lines.addAll(fragment.order.getTaxes());
        lines.addAll(fragment.order.getCharges());
        for (OrderItem line : lines)
            fragment.addCostRow(costs, line.getItem_name(), line.getTotal_cost());
        // A paid voucher adds a negative row, so a total amount of 50 shows as -50; its label is
        // filled from coupon.getPhone().
        if (fragment.coupon != null && fragment.coupon.isPaid())
            fragment.addCostRow(costs, fragment.getString(R.string.voucher_applied, fragment.coupon.getPhone()), -fragment.coupon.getTotalAmount());
        // The last row is the server total, not a sum of the rows above it.
        fragment.addCostRow(costs, fragment.getString(R.string.total), fragment.getPayable());
    }

    final void addCostRow(LinearLayout costs, String label, double amount) {
        // Each row is inflated against costs without being attached, then added in call order.
        View row = LayoutInflater.from(activity).inflate(R.layout.ordering_cost_row, costs, false);
        ((TextView) row.findViewById(R.id.cost_label)).setText(label);
        ((TextView) row.findViewById(R.id.cost_value)).setText(AppUtils.formatPrice(currency, amount, currencySuffix));
        costs.addView(row);
    }

    final void refreshCostViews() {
        updateCostViews(this, contentView);
        updatePayButton();
    }

    /**
     * Only the cash and card labels are recoloured here; updateWalletUi sets the wallet label's
     * colour.
     */
    final void updatePayButton() {
        ((TextView) rootView.findViewById(R.id.payment_cash)).setTextColor(paymentMethod == PaymentMethod.CASH_ON_DELVIERY.getCode() ? enabledTextColor : disabledTextColor);
        ((TextView) rootView.findViewById(R.id.payment_card)).setTextColor(paymentMethod == PaymentMethod.CARD.getCode() ? enabledTextColor : disabledTextColor);
        ((TextView) rootView.findViewById(R.id.action_button_text)).setText(getString(R.string.pay_amount,
                AppUtils.formatPrice(currency, getPayable(), currencySuffix)));
    }

    /**
     * Shows the voucher's outcome: a valid one is kept and a refused one dropped with the server's
     * message; the totals are then asked for again, with the voucher kept.
     */
    static void handleVoucherResult(PaymentDetailsFragment fragment, OrderSummary voucher) {
        // isAdded is also checked, because getString needs the fragment to be attached.
        if (fragment.destroyed || !fragment.isAdded())
            return;
        // The progress container is hidden whatever the outcome.
        fragment.rootView.findViewById(R.id.payment_detail_progress_container).setVisibility(View.GONE);
        TextView message = fragment.rootView.findViewById(R.id.voucher_message);
        if (voucher == null || !voucher.isPaid())
            fragment.coupon = null;
        // With no voucher, or a voucher with no title, the generic retry message is shown.
        message.setText(voucher != null && voucher.getTitle() != null ? voucher.getTitle() : fragment.getString(R.string.error_try_again));
        new CartRefreshTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Replaces the whole list and matches the chosen wallet again, without redrawing;
     * notifyWalletsChanged does the redraw.
     */
    static void setWallets(PaymentDetailsFragment fragment, ArrayList<PaymentDetails> wallets) {
        fragment.wallets = wallets;
        setWalletsByIds(fragment, wallets);
    }

    /**
     * Keeps the chosen wallet's fresh copy (the first wallet while none is chosen). The credits
     * are not among the listed wallets, so hasCredits stays as it was.
     */
    static void setWalletsByIds(PaymentDetailsFragment fragment, ArrayList<PaymentDetails> wallets) {
        // With no wallet chosen, the first wallet fills walletInfo and later ones are skipped,
        // since walletInfo is then set. With a wallet chosen, the last listed wallet with the same
        // getRetryCount replaces walletInfo. If none matches, walletInfo keeps its old value.
        for (PaymentDetails wallet : wallets)
            if (fragment.selectedWallet == null ? fragment.walletInfo == null : fragment.selectedWallet.getRetryCount() == wallet.getRetryCount())
                fragment.walletInfo = wallet;
        fragment.hasWallet = fragment.walletInfo != null;
    }

    /**
     * The order matters: walletInfo is matched first, selectedWallet takes it, and then the
     * wallet, credits and totals views redraw.
     */
    final void notifyWalletsChanged() {
        setWalletsByIds(this, wallets);
        selectedWallet = walletInfo;
        updateWalletUi();
        updateCreditsUi();
        updateOrderTotals();
    }

    final void updateWalletUi() {
        // A non-null walletInfo always replaces selectedWallet before drawing.
        if (walletInfo != null)
            selectedWallet = walletInfo;
        walletButton.setVisibility(hasWallet ? View.VISIBLE : View.GONE);
        // The balance shown is getDiscountRate, formatted in the order's currency.
        if (selectedWallet != null)
            ((TextView) rootView.findViewById(R.id.wallet_text)).setText(getString(R.string.wallet_balance,
                    selectedWallet.getGatewayName(), AppUtils.formatPrice(currency, selectedWallet.getDiscountRate(), currencySuffix)));
        ((TextView) rootView.findViewById(R.id.wallet_text)).setTextColor(paymentMethod == PaymentMethod.THIRD_PARTY_WALLET.getCode() ? enabledTextColor : disabledTextColor);
    }

    final void updateCreditsUi() {
        // Hidden unless hasCredits is set; the text is redrawn only when credits is present.
        creditsButton.setVisibility(hasCredits ? View.VISIBLE : View.GONE);
        if (credits != null)
            ((TextView) rootView.findViewById(R.id.credits_text)).setText(getString(R.string.wallet_balance,
                    credits.getGatewayName(), AppUtils.formatPrice(currency, credits.getDiscountRate(), currencySuffix)));
    }

    final void updateOrderTotals() {
        if (order.getTotal() != null && !order.getTotal().isEmpty())
            refreshCostViews();
    }

    final void resetPaymentSelection() {
        paymentMethod = PaymentMethod.CASH_ON_DELVIERY.getCode();
        updatePayButton();
    }

    final void refreshCredits() {
        updateCreditsUi();
    }

    /**
     * Only redraws the cost rows and the pay button from the current order; applyCreditsPayment
     * forwards here.
     */
    final void applyWalletPayment() {
        refreshCostViews();
    }

    final void applyCreditsPayment() {
        applyWalletPayment();
    }

    /**
     * Called when a recharge ends: reloads the chosen wallet and the credits.
     */
    final void refreshWallets() {
        // The reload runs off the main thread on the shared thread pool.
        new RefreshWalletsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    final void openWalletRecharge() {
        // With no wallet chosen there is nothing to recharge.
        if (selectedWallet == null)
            return;
        // The host activity must be a ZFragmentContainerActivity, which shows the recharge
        // fragment with these arguments under the WalletRecharge tag.
        Bundle args = new Bundle();
        args.putSerializable("wallet", selectedWallet);
        args.putString("recharge_method_type", PaymentMethod.THIRD_PARTY_WALLET.getLabel());
        // The recharge covers the shortfall and never goes below zero: payable 450 with a balance
        // of 300 asks for 150, while a balance of 500 asks for 0.
        args.putDouble("recharge_amount", Math.max(getPayable() - selectedWallet.getDiscountRate(), 0));
        ((ZFragmentContainerActivity) activity).showFragment(new ExternalWalletRechargeFragment(), args, "WalletRecharge");
    }

}
