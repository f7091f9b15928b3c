/*
 * Feeds each animated offset to the home's drawer toggle, when one exists, as a drawer slide on
 * the locality search field, and marks the locality panel open once the offset is exactly 1.
 */
package com.library.zomato.ordering.order;

import android.animation.ValueAnimator;

class DrawerOpenAnimatorListener
    implements ValueAnimator.AnimatorUpdateListener
{
    final ZomatoOrderingHome home;

    DrawerOpenAnimatorListener(ZomatoOrderingHome home)
    {
        this.home = home;
    }

    public void onAnimationUpdate(ValueAnimator animator)
    {
        float slideOffset = ((Float)animator.getAnimatedValue()).floatValue();
        if (this.home.drawerToggle != null)
            this.home.drawerToggle.onDrawerSlide(this.home.localitySearchField, slideOffset);
        if (Float.compare(slideOffset, 1.0F) == 0)
            this.home.localityPanelOpened = true;
    }
}
