/*
 * A subclass of the support SwipeRefreshLayout under the same simple name; it adds no behaviour,
 * and both constructors only call the base ones.
 */
package com.library.zomato.ordering.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh layout around the restaurant list.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
