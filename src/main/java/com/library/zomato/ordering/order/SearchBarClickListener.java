package com.library.zomato.ordering.order;

import android.view.View;

class SearchBarClickListener implements View.OnClickListener
{
    final ZomatoOrderingHome home;

    SearchBarClickListener(ZomatoOrderingHome paramZomatoOrderingHome)
    {
        this.home = paramZomatoOrderingHome;
    }

    public void onClick(View paramView)
    {
        // The clicked view is ignored; every click runs the refresh.
        this.home.orderHistory(paramView);
    }
}
