/*
 * Hides the cart views of DeliveryMenuActivity when its slide-out animation finishes. Only the end
 * of the animation matters, so the start and repeat callbacks do nothing.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once an emptied cart has slid out, the cart panel and bar are hidden and the menu titles come
 * back.
 */
class SlideOutListener implements Animation.AnimationListener {
    final DeliveryMenuActivity activity;

    SlideOutListener(DeliveryMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the cart stops taking layout space. This runs only after
        // the animation ends, so the slide stays visible until then.
        activity.cartContainer.setVisibility(View.GONE);
        activity.cartSummary.setVisibility(View.GONE);
        activity.exitSearchMode();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
