package com.library.zomato.ordering.order;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener
{
    final Dialog dialog;
    final ZomatoOrderingHome home;

    CancelDialogClickListener(ZomatoOrderingHome paramZomatoOrderingHome, Dialog paramDialog)
    {
        this.home = paramZomatoOrderingHome;
        this.dialog = paramDialog;
    }

    public void onClick(View paramView)
    {
        // Same as the dismiss listener: the click just dismisses the dialog.
        this.dialog.dismiss();
    }
}
