/*
 * Forwards each newly selected page index of the menu pager to the activity's updateTabColors;
 * scroll offsets and scroll-state changes are ignored.
 */
package com.library.zomato.ordering.order;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final DeliveryMenuActivity activity;

    PageChangeListener(DeliveryMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateTabColors(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
