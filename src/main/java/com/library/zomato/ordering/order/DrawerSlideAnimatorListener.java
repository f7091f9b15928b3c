/*
 * Replays a drawer slide from animated values: each offset goes to the home's drawer toggle if
 * present, and when the offset lands exactly on 0 the locality panel is marked closed.
 */
package com.library.zomato.ordering.order;

import android.animation.ValueAnimator;
import android.support.v4.widget.DrawerLayout;

import com.library.zomato.ordering.common.OrderSDK;

class DrawerSlideAnimatorListener
    implements ValueAnimator.AnimatorUpdateListener
{
    final ZomatoOrderingHome home;

    DrawerSlideAnimatorListener(ZomatoOrderingHome home)
    {
        this.home = home;
    }

    public void onAnimationUpdate(ValueAnimator animator)
    {
        float slideOffset = ((Float)animator.getAnimatedValue()).floatValue();
        if (this.home.drawerToggle != null)
            this.home.drawerToggle.onDrawerSlide(this.home.localitySearchField, slideOffset);
        if (Float.compare(slideOffset, 0.0F) == 0)
        {
            // The drawer is unlocked at the closed end only in the default-app setup; otherwise
            // its lock mode stays as it was.
            if (OrderSDK.getInstance().isDefaultApp())
                this.home.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            this.home.localityPanelOpened = false;
        }
    }
}
