/*
 * Writes ratings as text with one decimal, in the ENGLISH locale so the separator is always a dot.
 */
package com.library.zomato.ordering.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A rating out of 5 as text, with the number of votes when given ("4.1/5 (23)").
 */
public class ZRatingBar extends TextView {

    public ZRatingBar(Context context) {
        super(context);
    }

    public ZRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(float rating, int votes) {
        // A rating of 4.16 with 23 votes gives "4.2/5 (23)". Zero or negative votes leave the
        // count off.
        setText(String.format(Locale.ENGLISH, "%.1f/5", rating) + (votes > 0 ? " (" + votes + ")" : ""));
    }

    public void setRatingValue(float rating, boolean outOfFive) {
        setText(String.format(Locale.ENGLISH, outOfFive ? "%.1f/5" : "%.1f", rating));
    }
}
