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
        float f = ((Float)animator.getAnimatedValue()).floatValue();
        // Forwards each animated value to the drawer toggle; skipped when no toggle exists.
        if (this.home.drawerToggle != null)
            this.home.drawerToggle.onDrawerSlide(this.home.localitySearchField, f);
        if (Float.compare(f, 1.0F) == 0)
            this.home.localityPanelOpened = true;
    }
}
