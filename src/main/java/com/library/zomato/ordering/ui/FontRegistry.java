/*
 * Looks up the typefaces the host supplied, by weight, for the SDK's text styling.
 */
package com.library.zomato.ordering.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The typefaces the host set for each weight; the default typeface for the others.
 */
public class FontRegistry {

	/**
	 * Filled by the host. A weight with no entry, or a null entry, gets Typeface.DEFAULT from
	 * getTypeface.
	 */
	public static Map<FontWeight, Typeface> typefaces = new HashMap<>();

	public static Typeface getTypeface(Context context, FontWeight weight) {
		Typeface typeface = typefaces.get(weight);
		return typeface != null ? typeface : Typeface.DEFAULT;
	}
}
