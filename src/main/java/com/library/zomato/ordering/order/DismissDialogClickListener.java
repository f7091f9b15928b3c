/*
 * Dismisses the dialog given to the constructor whenever the attached view is clicked; no other
 * state is touched.
 */
package com.library.zomato.ordering.order;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener
{
    final Dialog dialog;
    final ZomatoOrderingHome home;

    DismissDialogClickListener(ZomatoOrderingHome home, Dialog dialog)
    {
        this.home = home;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        this.dialog.dismiss();
    }
}
