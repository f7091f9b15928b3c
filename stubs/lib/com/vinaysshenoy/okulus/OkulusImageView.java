/*
 * Stand-in for the Okulus library's OkulusImageView (com.vinaysshenoy.okulus), which no package
 * registry here serves: a plain ImageView; the app rounds its avatars itself before setting them.
 */
package com.vinaysshenoy.okulus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OkulusImageView extends ImageView {

    public OkulusImageView(Context context) {
        super(context);
    }

    public OkulusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OkulusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
