/*
 * A Listener implementation that only holds its DeliveryMenuActivity; it adds no methods of its
 * own.
 */
package com.library.zomato.ordering.order;

import com.library.zomato.ordering.listeners.Listener;

/**
 * Registers the menu screen with ListenerRegistry.
 */
class DataListener implements Listener {
    final DeliveryMenuActivity activity;

    DataListener(DeliveryMenuActivity activity) {
        this.activity = activity;
    }
}
