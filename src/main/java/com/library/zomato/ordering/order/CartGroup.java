/*
 * getItems reads the activity's cart on every call, so a group never holds a stale list; any type
 * other than 0 returns getSubtotal2.
 */
package com.library.zomato.ordering.order;

import com.library.zomato.ordering.data.OrderItem;

import java.util.List;

/**
 * One group of the cart list: type 0 holds the dish lines, type 1 the subtotal.
 */
class CartGroup {
    final DeliveryMenuActivity activity;
    final int type;

    CartGroup(DeliveryMenuActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    List<OrderItem> getItems() {
        return type == 0 ? activity.cart.getDishes() : activity.cart.getSubtotal2();
    }
}
