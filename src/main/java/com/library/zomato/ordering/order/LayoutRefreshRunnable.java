/*
 * Asks the home's locality list for a new layout, unless the home is destroyed or the list is
 * still null.
 */
package com.library.zomato.ordering.order;

class LayoutRefreshRunnable
    implements Runnable
{
    final ZomatoOrderingHome home;

    LayoutRefreshRunnable(ZomatoOrderingHome home)
    {
        this.home = home;
    }

    public void run()
    {
        if ((!this.home.destroyed) && (this.home.localityList != null))
            this.home.localityList.requestLayout();
    }
}
