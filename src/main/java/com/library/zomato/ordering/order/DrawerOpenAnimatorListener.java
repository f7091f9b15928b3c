package com.library.zomato.ordering.order;

import android.animation.ValueAnimator;

class DrawerOpenAnimatorListener
    implements ValueAnimator.AnimatorUpdateListener
{
    final ZomatoOrderingHome home;

    DrawerOpenAnimatorListener(ZomatoOrderingHome paramZomatoOrderingHome)
    {
        this.home = paramZomatoOrderingHome;
    }

    public void onAnimationUpdate(ValueAnimator paramValueAnimator)
    {
        float f = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
        // Forwards each animated value to the drawer toggle; skipped when no toggle exists.
        if (this.home.drawerToggle != null)
            this.home.drawerToggle.onDrawerSlide(this.home.localitySearchField, f);
        if (Float.compare(f, 1.0F) == 0)
            this.home.localityPanelOpened = true;
    }
}
