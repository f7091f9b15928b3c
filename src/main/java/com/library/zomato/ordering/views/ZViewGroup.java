/*
 * A FrameLayout with no added behaviour; its two constructors let it be built from code or
 * inflated from layout XML.
 */
package com.library.zomato.ordering.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container of the locality search panel.
 */
public class ZViewGroup extends FrameLayout {

    public ZViewGroup(Context context) {
        super(context);
    }

    public ZViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
