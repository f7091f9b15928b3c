/*
 * On tap, clears the home's locality-search request flag, then calls toggleLocalitySearch with the
 * flag already false.
 */
package com.library.zomato.ordering.order;

import android.view.View;

class CollapseSearchClickListener implements View.OnClickListener
{
    final ZomatoOrderingHome home;

    CollapseSearchClickListener(ZomatoOrderingHome home)
    {
        this.home = home;
    }

    public void onClick(View view)
    {
        this.home.localitySearchRequested = false;
        this.home.toggleLocalitySearch();
    }
}
