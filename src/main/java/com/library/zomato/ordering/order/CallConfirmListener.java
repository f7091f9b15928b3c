/*
 * Runs when the user confirms the call dialog: it logs action "2" for the restaurant, closes the
 * dialog, then starts the dialer with request code 20; if no app can handle the intent, the
 * exception is caught and nothing else happens.
 */
package com.library.zomato.ordering.order;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

class CallConfirmListener implements DialogInterface.OnClickListener {
    final CallClickListener parent;
final Intent dialIntent;

CallConfirmListener(CallClickListener parent, Intent dialIntent) {
        this.parent = parent;
        this.dialIntent = dialIntent;
        }
/* (non-Javadoc)
 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
 */
@Override
public void onClick(DialogInterface dialog, int which) {
    parent.fragment.trackCallEvent("2", "" + parent.restaurant.getId());
    dialog.cancel();
    try {
        parent.fragment.activity.startActivityForResult(dialIntent, 20);
    } catch (ActivityNotFoundException ex) {
    }
    }
}
