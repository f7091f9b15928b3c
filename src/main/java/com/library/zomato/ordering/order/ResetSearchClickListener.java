package com.library.zomato.ordering.order;

import android.view.View;

class ResetSearchClickListener implements View.OnClickListener
{
    final ZomatoOrderingHome home;

    ResetSearchClickListener(ZomatoOrderingHome paramZomatoOrderingHome)
    {
        this.home = paramZomatoOrderingHome;
    }

    public void onClick(View paramView)
    {
        // Same steps as the collapse listener: clear the request flag, then toggle.
        this.home.localitySearchRequested = false;
        this.home.toggleLocalitySearch();
    }
}
