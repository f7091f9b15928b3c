/*
 * Shows a dialog telling the user that the order changed, with a positive button and a reorder
 * button whose listeners take this fragment. From its arguments it can open the delivery menu with
 * the restaurant, address, payment data and mode, or it can return to the home screen. When
 * dismissed with finishOnDismiss set, it also closes the host activity.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.R;

public class OrderChangedDialogFragment extends DialogFragment {

    int screenWidth, screenHeight;
    LayoutInflater inflater;
    View reorderButton;
    private Activity activity;
    /**
     * Static, so the latest newInstance call sets the message for every instance; the text is not
     * kept in the arguments.
     */
    static String orderChangedMessage = "";
    AlertDialog dialog = null;
    /**
     * Defaults to true, so dismissing the dialog also closes the host unless this is cleared
     * first.
     */
    boolean finishOnDismiss = true;

    public OrderChangedDialogFragment(){
        super();
    }

    public static OrderChangedDialogFragment newInstance(Bundle args, String message) {
        orderChangedMessage = message;
        OrderChangedDialogFragment frag = new OrderChangedDialogFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        activity = getActivity();
        inflater = activity.getLayoutInflater();
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = inflater.inflate(R.layout.ordering_order_changed_dialog, null);

        TextView errorMessage = dialogView.findViewById(R.id.error_message);
        errorMessage.setText(orderChangedMessage);
        final TextView positiveButton = dialogView.findViewById(R.id.positive_button);
        reorderButton = dialogView.findViewById(R.id.reorder_button);
        // Both buttons are 3/20 of the screen width, 162 px on a 1080 px screen.
        positiveButton.getLayoutParams().height = screenWidth * 3/20;
        reorderButton.getLayoutParams().height = screenWidth * 3/20;
        positiveButton.setOnClickListener(new PositiveClickListener(this));
        reorderButton.setOnClickListener(new ReorderClickListener(this));
        builder.setView(dialogView);
        dialog = builder.create();
        // Only outside touches are blocked here; closing by back is left as it was.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Copies the arguments into the intent, passing delivery_mode on as preferred_mode, then
     * closes the host, which must be a ZFragmentContainerActivity for the cast.
     */
    final void startDeliveryMenu(Bundle arguments){
        Intent intent = new Intent(activity, DeliveryMenuActivity.class);
        intent.putExtra("res_id", arguments.getInt("res_id"));
        intent.putExtra("selectedAddress", arguments.getSerializable("selectedAddress"));
        intent.putExtra("paymentMethodsCollection", arguments.getSerializable("paymentMethodsCollection"));
        intent.putExtra("preferred_mode", arguments.getString("delivery_mode"));
        activity.startActivity(intent);
        ((ZFragmentContainerActivity) activity).close();
    }

    final void goToHome(){
        Intent intent = new Intent(activity.getApplicationContext(), ZomatoOrderingHome.class);
        // Reuses a home instance already on the back stack and drops the activities above it,
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("searchRestaurants", true);
        // Defaults to 0 when the arguments lack the key.
        final int exludedResId = getArguments().getInt("BUNDLE_KEY_EXCLUDED_RESID", 0);
        intent.putExtra("BUNDLE_KEY_EXCLUDED_RESID", exludedResId);
        startActivity(intent);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only ZFragmentContainerActivity and DeliveryMenuActivity hosts are closed; any other
        // host stays open.
        if(finishOnDismiss) {
            if (activity instanceof ZFragmentContainerActivity) {
                ((ZFragmentContainerActivity) activity).close();
            } else if (activity instanceof DeliveryMenuActivity) {
                ((DeliveryMenuActivity) activity).finish();
            }
        }
    }

}
