/*
 * Button handler for a popup: it always dismisses the dialog, then, if the AddressDetails landmark
 * holds non-blank text, starts DeepLinkRouter from the fragment's activity with that text as the
 * "uri" extra.
 */
package com.library.zomato.ordering.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.library.zomato.ordering.data.AddressDetails;
import com.library.zomato.ordering.notifications.DeepLinkRouter;

/**
 * The promotion popup's button closes it and opens the promotion's deep link (its landmark).
 */
class PopupButtonClickListener implements View.OnClickListener {
    final RestaurantSearchFragment fragment;
    final AlertDialog dialog;
    final AddressDetails popup;

    PopupButtonClickListener(RestaurantSearchFragment fragment, AlertDialog dialog, AddressDetails popup) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // A null or whitespace-only landmark only closes the popup; the untrimmed value is what
        // gets passed on.
        if (popup.getLandmark() != null && popup.getLandmark().trim().length() > 0)
            fragment.startActivity(new Intent(fragment.activity, DeepLinkRouter.class).putExtra("uri", popup.getLandmark()));
    }
}
