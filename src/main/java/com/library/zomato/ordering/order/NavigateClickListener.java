package com.library.zomato.ordering.order;

import android.view.View;

class NavigateClickListener implements View.OnClickListener
{
    final ZomatoOrderingHome home;

    NavigateClickListener(ZomatoOrderingHome paramZomatoOrderingHome)
    {
        this.home = paramZomatoOrderingHome;
    }

    public void onClick(View paramView)
    {
        // Every click calls openAddAddress; the clicked view is ignored.
        this.home.openAddAddress();
    }
}
