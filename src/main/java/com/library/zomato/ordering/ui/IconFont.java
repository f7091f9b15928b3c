/*
 * A plain TextView whose text is an icon glyph. It sets no typeface of its own.
 */
package com.library.zomato.ordering.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows an icon glyph given as its text.
 */
public class IconFont extends TextView {

    public IconFont(Context context) {
        super(context);
    }

    public IconFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
