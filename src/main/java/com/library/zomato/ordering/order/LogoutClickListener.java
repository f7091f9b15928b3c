/*
 * Logs the user out when the dialog's confirm button is tapped: a broadcast with the LOGOUT_INTENT
 * action is sent first, then the home screen runs its own logout.
 */
package com.library.zomato.ordering.order;

import android.content.DialogInterface;
import android.content.Intent;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final ZomatoOrderingHome home;

    LogoutClickListener(ZomatoOrderingHome home) {
        this.home = home;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent sendIntent = new Intent("com.application.zomato.LOGOUT_INTENT");
        home.sendBroadcast(sendIntent);
        home.logout();
    }

}
