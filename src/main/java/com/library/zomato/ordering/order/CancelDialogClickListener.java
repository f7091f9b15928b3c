/*
 * Closes the dialog passed to the constructor each time the attached view is clicked; nothing else
 * changes.
 */
package com.library.zomato.ordering.order;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener
{
    final Dialog dialog;
    final ZomatoOrderingHome home;

    CancelDialogClickListener(ZomatoOrderingHome home, Dialog dialog)
    {
        this.home = home;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        this.dialog.dismiss();
    }
}
