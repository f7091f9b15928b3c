/*
 * Forwards a click to the home's orderHistory and passes along the clicked view.
 */
package com.library.zomato.ordering.order;

import android.view.View;

class SearchBarClickListener implements View.OnClickListener
{
    final ZomatoOrderingHome home;

    SearchBarClickListener(ZomatoOrderingHome home)
    {
        this.home = home;
    }

    public void onClick(View view)
    {
        this.home.orderHistory(view);
    }
}
