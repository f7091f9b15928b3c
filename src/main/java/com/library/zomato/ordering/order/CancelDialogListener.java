/*
 * Closes the call confirmation dialog through cancel(), which also runs any cancel listener set on
 * that dialog; nothing is tracked and no dialer starts.
 */
package com.library.zomato.ordering.order;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final CallClickListener parent;

CancelDialogListener(CallClickListener parent) {
        this.parent = parent;
        }
/* (non-Javadoc)
 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
 */
@Override
public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    }
}
