package com.library.zomato.ordering.order;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener
{
    final ZomatoOrderingHome home;
    final View view;

    KeyboardLayoutListener(ZomatoOrderingHome paramZomatoOrderingHome, View paramView)
    {
        this.home = paramZomatoOrderingHome;
        this.view = paramView;
    }

    public void onGlobalLayout()
    {
        Rect localRect = new Rect();
        this.view.getWindowVisibleDisplayFrame(localRect);
        // Visible frame height; it is recomputed on every global layout, such as when the soft
        // keyboard opens or closes.
        int i = localRect.bottom - localRect.top;
        this.home.displayCartIcon(i, 200L);
    }
}
