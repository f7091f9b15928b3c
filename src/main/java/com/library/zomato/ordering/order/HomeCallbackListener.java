/*
 * Keeps a reference to the home and implements Listener without declaring any members of its own.
 */
package com.library.zomato.ordering.order;

import com.library.zomato.ordering.listeners.Listener;

class HomeCallbackListener
    implements Listener
{
    final ZomatoOrderingHome home;

    HomeCallbackListener(ZomatoOrderingHome home)
    {
        this.home = home;
    }
}
