/*
 * Clears the home's locality-search request flag, then toggles the locality search, exactly as
 * CollapseSearchClickListener does.
 */
package com.library.zomato.ordering.order;

import android.view.View;

class ResetSearchClickListener implements View.OnClickListener
{
    final ZomatoOrderingHome home;

    ResetSearchClickListener(ZomatoOrderingHome home)
    {
        this.home = home;
    }

    public void onClick(View view)
    {
        this.home.localitySearchRequested = false;
        this.home.toggleLocalitySearch();
    }
}
