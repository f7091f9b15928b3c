/*
 * Holds a TabDetailsFragment as a Listener and defines no methods of its own.
 */
package com.library.zomato.ordering.order;

import com.library.zomato.ordering.listeners.Listener;

class TabDetailsListener implements Listener {
    final TabDetailsFragment fragment;

TabDetailsListener(TabDetailsFragment fragment) {

        this.fragment = fragment;
        }

        }
