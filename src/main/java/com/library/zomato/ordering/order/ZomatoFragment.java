/*
 * Base fragment whose hooks all default to false: nothing handled and back not intercepted.
 * Subclasses override only the hooks they answer.
 */
package com.library.zomato.ordering.order;

import android.app.Fragment;
import android.os.Bundle;

/**
 * Base of the SDK's framework fragments. Hosts pass back presses and data to it; each answers
 * whether it handled them (by default it does not).
 */
public abstract class ZomatoFragment extends Fragment {

    public boolean handleBackPressed() {
        return false;
    }

    public boolean onDataReceived(Bundle data) {
        return false;
    }

    public boolean shouldInterceptBack() {
        return false;
    }

    public boolean shouldInterceptBackWithArgs(Bundle args) {
        return false;
    }
}
