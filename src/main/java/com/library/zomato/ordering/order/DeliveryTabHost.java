/*
 * Holds a single Location whose deliveryLocation is null until something assigns it.
 */
package com.library.zomato.ordering.order;

import com.library.zomato.ordering.data.DeliveryLocation;

/**
 * The owner of a DeliveryTabList: its location holds the delivery location the list starts with.
 */
class DeliveryTabHost {
    final Location location = new Location();

    static class Location {
        DeliveryLocation deliveryLocation;
    }
}
