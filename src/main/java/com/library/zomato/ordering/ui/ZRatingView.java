/*
 * Shows rating text with one decimal on a background colour given as a hex string.
 */
package com.library.zomato.ordering.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A rating as text ("4.1") on the rating's colour.
 */
public class ZRatingView extends TextView {

    public ZRatingView(Context context) {
        super(context);
    }

    public ZRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(float rating) {
        setText(String.format(Locale.ENGLISH, "%.1f", rating));
    }

    /**
     * The colour as hex, with or without "#"; none keeps the current background.
     */
    public void setBackgroundColor(String color) {
        // "ff0000" becomes "#ff0000". A string Color.parseColor can't read throws
        // IllegalArgumentException. This overload takes a String, so the call below goes to View's
        // int version.
        if (color != null && color.trim().length() > 0)
            setBackgroundColor(Color.parseColor(color.startsWith("#") ? color : "#" + color));
    }
}
