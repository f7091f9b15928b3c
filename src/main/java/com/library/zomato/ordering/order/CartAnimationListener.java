/*
 * Listener for the cart panel's slide animation, created with forward true for opening and false
 * for closing. When opening, cartContainer becomes visible at the start and the cart button is
 * refreshed. When closing, the panel is hidden only at the end, so it stays visible while it
 * slides out. Cancel and repeat do nothing.
 */
package com.library.zomato.ordering.order;

import android.animation.Animator;
import android.view.View;

/**
 * The cart panel is shown when it starts sliding in and hidden once it has slid out.
 */
class CartAnimationListener implements Animator.AnimatorListener {
    final DeliveryMenuActivity activity;
    final boolean forward;

    CartAnimationListener(DeliveryMenuActivity activity, boolean forward) {
        this.activity = activity;
        this.forward = forward;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (forward) {
            activity.cartContainer.setVisibility(View.VISIBLE);
            activity.updateCartButton();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!forward) {
            activity.cartContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
