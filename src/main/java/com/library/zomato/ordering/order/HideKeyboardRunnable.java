/*
 * Hides the soft keyboard for the locality search field's window, and does nothing once the home
 * has been destroyed.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardRunnable
    implements Runnable
{
    final ZomatoOrderingHome home;

    HideKeyboardRunnable(ZomatoOrderingHome home)
    {
        this.home = home;
    }

    public void run()
    {
        if (!this.home.destroyed)
        {
            // Any exception from the service lookup or the hide call is printed and swallowed.
            try
            {
                ((InputMethodManager)this.home.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.home.localitySearchField.getWindowToken(), 0);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
