/*
 * Two names for one step: both set the activity's title, which its action bar shows.
 */
package com.library.zomato.ordering.ui;

import android.app.Activity;

/**
 * Sets the title shown in an activity's action bar.
 */
public class ActionBarTitles {

    public static void setActionBarTitle(String title, Activity activity) {
        activity.setTitle(title);
    }

    public static void setTitle(String title, Activity activity) {
        activity.setTitle(title);
    }
}
