/*
 * A TextView that takes its size and weight from a TextViewType and its typeface from
 * FontRegistry.
 */
package com.library.zomato.ordering.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView with the SDK's text styles.
 */
public class ZTextView extends TextView {

    public ZTextView(Context context) {
        super(context);
    }

    public ZTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomColor(int color) {
        setTextColor(color);
    }

    public void setTextViewType(TextViewType type) {
        // The size is in sp, so it follows the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, type.size);
        // The style is passed along with the typeface, so text is still drawn bold when the
        // registered or default typeface has no bold face.
        setTypeface(FontRegistry.getTypeface(getContext(), type.bold ? FontWeight.Bold : FontWeight.Regular), type.bold ? Typeface.BOLD : Typeface.NORMAL);
    }
}
