/*
 * Handles a tap on a restaurant's phone number. When calling is enabled, it opens a dark
 * confirmation dialog that shows the number. The dialog's Call button hands a dial intent to
 * CallConfirmListener, and its Cancel button closes the dialog through CancelDialogListener. The
 * tap is then recorded through the fragment's tracking methods.
 */
package com.library.zomato.ordering.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.utils.AppUtils;

class CallClickListener implements View.OnClickListener {
    final TabDetailsFragment fragment;
final String phoneNumber;
final Restaurant restaurant;

CallClickListener(TabDetailsFragment fragment, String phoneNumber, Restaurant restaurant) {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
        this.restaurant = restaurant;
        }
/* (non-Javadoc)
 * @see android.view.View.OnClickListener#onClick(android.view.View)
 */
@Override
public void onClick(View view) {
    if (AppUtils.callEnabled) {
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call by
        // itself.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity, AlertDialog.THEME_HOLO_DARK);
        builder.setMessage(phoneNumber).setCancelable(true).setPositiveButton(fragment.activity.getResources().getString(R.string.dialog_call), new CallConfirmListener(this, dialIntent)).setNegativeButton(fragment.activity.getResources().getString(R.string.dialog_cancel), new CancelDialogListener(this));
        builder.create().show();
        fragment.trackEvent("Call");
        // Inside this branch callEnabled is true, so the action sent here is always "1::1".
        fragment.trackCallEvent("1::" + (AppUtils.callEnabled ? 1 : 0), "" + restaurant.getId());
    }
    }
}
