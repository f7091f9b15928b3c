/*
 * On click, asks the home to navigate to notifications and passes null instead of the clicked
 * view.
 */
package com.library.zomato.ordering.order;

import android.view.View;

class NotificationsClickListener implements View.OnClickListener
{
    final ZomatoOrderingHome home;

    NotificationsClickListener(ZomatoOrderingHome home)
    {
        this.home = home;
    }

    public void onClick(View view)
    {
        this.home.navigateToNotifications(null);
    }
}
