/*
 * On every global layout pass, measures the height of the window's visible frame, which shrinks
 * while the soft keyboard is up, and passes it with the value 200 to the home's displayCartIcon.
 */
package com.library.zomato.ordering.order;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener
{
    final ZomatoOrderingHome home;
    final View view;

    KeyboardLayoutListener(ZomatoOrderingHome home, View view)
    {
        this.home = home;
        this.view = view;
    }

    public void onGlobalLayout()
    {
        Rect frame = new Rect();
        this.view.getWindowVisibleDisplayFrame(frame);
        int visibleHeight = frame.bottom - frame.top;
        this.home.displayCartIcon(visibleHeight, 200L);
    }
}
