/*
 * Listener implementation that keeps the PhoneVerificationFragment passed to its constructor.
 */
package com.library.zomato.ordering.order;

import com.library.zomato.ordering.listeners.Listener;

class PhoneVerificationCallback implements Listener {

    final PhoneVerificationFragment fragment;

    PhoneVerificationCallback(PhoneVerificationFragment fragment) {
        this.fragment = fragment;
    }
}
