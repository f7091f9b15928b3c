/*
 * Holds delivery locations and starts with one element, the owner's location.deliveryLocation,
 * read once at construction.
 */
package com.library.zomato.ordering.order;

import com.library.zomato.ordering.data.DeliveryLocation;

import java.util.ArrayList;

class DeliveryTabList extends ArrayList<DeliveryLocation> {
    final DeliveryTabHost owner;

    DeliveryTabList(DeliveryTabHost owner) {
        super();
        this.owner = owner;
        add(owner.location.deliveryLocation);
    }
}
