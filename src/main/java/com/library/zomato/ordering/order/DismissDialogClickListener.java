package com.library.zomato.ordering.order;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener
{
    final Dialog dialog;
    final ZomatoOrderingHome home;

    DismissDialogClickListener(ZomatoOrderingHome paramZomatoOrderingHome, Dialog paramDialog)
    {
        this.home = paramZomatoOrderingHome;
        this.dialog = paramDialog;
    }

    public void onClick(View paramView)
    {
        // Only dismisses the dialog; the home reference is kept but not used here.
        this.dialog.dismiss();
    }
}
