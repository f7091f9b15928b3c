/*
 * Closes the dialog whose button was tapped by dismissing it; no other state of the home screen is
 * read or changed.
 */
package com.library.zomato.ordering.order;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ZomatoOrderingHome home;

    DismissDialogListener(ZomatoOrderingHome home) {
        this.home = home;
    }
/* (non-Javadoc)
 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
 */

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
