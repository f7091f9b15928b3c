/*
 * Sizes the address fragment's list to fill the window space below its scroll container. It uses
 * the container's position in the window together with the fragment's stored screen sizes.
 */
package com.library.zomato.ordering.order;

import android.view.ViewGroup;

import com.library.zomato.ordering.R;

class ListHeightAdjuster
    implements Runnable
{
    final AddUserAddressFragment fragment;

    ListHeightAdjuster(AddUserAddressFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        // measure(0, 0) passes UNSPECIFIED specs, so the container reports its natural size before
        // its position is read.
        this.fragment.scrollContainer.measure(0, 0);
        int[] location = new int[2];
        this.fragment.scrollContainer.getLocationInWindow(location);
        // Height left below the container: screen height minus its top, the header, the action bar
        // and screenWidth/40. Example: 1920 - 300 - 200 - 112 - 20 = 1288.
        int listHeight = (int)(this.fragment.screenHeight - location[1] - this.fragment.headerView.getMeasuredHeight() - this.fragment.context.getResources().getDimension(R.dimen.actionbar_standard_height) - this.fragment.screenWidth / 40);
        ViewGroup.LayoutParams params = this.fragment.listView.getLayoutParams();
        params.height = listHeight;
        this.fragment.listView.setLayoutParams(params);
    }
}
