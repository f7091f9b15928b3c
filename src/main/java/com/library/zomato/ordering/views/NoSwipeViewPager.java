/*
 * A ViewPager that lets touch events reach its paging logic only while swipeable is true;
 * setCurrentItem still changes pages either way.
 */
package com.library.zomato.ordering.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; pages then change only from code.
 */
public class NoSwipeViewPager extends ViewPager {

    /**
     * Starts as true, so the pager behaves like a plain ViewPager until setSwipeable(false) is
     * called.
     */
    private boolean swipeable = true;

    public NoSwipeViewPager(Context context) {
        super(context);
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With swiping off, the pager never takes touches away from its children, so taps still
        // reach the page content.
        return swipeable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the pager does not consume the gesture, so the touch is left to
        // other views.
        return swipeable && super.onTouchEvent(event);
    }
}
