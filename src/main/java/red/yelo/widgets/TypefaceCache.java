/*
 * Keeps one sans-serif Typeface per style value, creates it on the first request and reuses it
 * afterwards. get is synchronized on the class, so two concurrent first requests still leave one
 * entry.
 */
package red.yelo.widgets;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * The app's typefaces by style, made once each.
 */
public class TypefaceCache {

    private static final SparseArray<Typeface> sCache = new SparseArray<>();

    public static synchronized Typeface get(AssetManager assets, int style) {
        Typeface typeface = sCache.get(style);
        if (typeface == null) {
            typeface = Typeface.create(Typeface.SANS_SERIF, style);
            sCache.put(style, typeface);
        }
        return typeface;
    }
}
