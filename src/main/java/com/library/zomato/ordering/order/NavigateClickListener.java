/*
 * Calls the home's openAddAddress each time the view it is attached to is clicked.
 */
package com.library.zomato.ordering.order;

import android.view.View;

class NavigateClickListener implements View.OnClickListener
{
    final ZomatoOrderingHome home;

    NavigateClickListener(ZomatoOrderingHome home)
    {
        this.home = home;
    }

    public void onClick(View view)
    {
        this.home.openAddAddress();
    }
}
