/*
 * Supplies one page per menu category to the activity's view pager; each page is a layout whose
 * category list the activity fills through setupCategoryList. Pages are tagged with their
 * position, so a page already in the container is rebound instead of inflated again. Pages next to
 * the current one get a sticky-header offset that accounts for the header height. No pager state
 * is saved or restored.
 */
package com.library.zomato.ordering.order;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.views.StickyHeaderExpandableListView;

class DeliveryMenuPagerAdapter extends PagerAdapter {
    final DeliveryMenuActivity activity;

    DeliveryMenuPagerAdapter(DeliveryMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout layout;
        // findViewWithTag compares tags with equals, so the boxed Integer set below matches a
        // later lookup of the same position.
        if (container.findViewWithTag(position) == null) {
            layout = (LinearLayout) activity.inflater.inflate(R.layout.ordering_delivery_menu, null);
            layout.setTag(position);
        } else {
            layout = (LinearLayout) container.findViewWithTag(position);
        }
        // New and reused pages are both rebound here, so a reused page picks up the current data.
        activity.setupCategoryList(layout, position);
        if (container.findViewWithTag(position) == null) {
            container.addView(layout);
        }

        // Only the two neighbours of the current page get this offset. A header view 400 px tall,
        // a headerHeight of 150 and a 168 px action bar give 400 + 150 - 168 = 382.
        if (position == activity.viewPager.getCurrentItem() + 1 || position == activity.viewPager.getCurrentItem() - 1) {
            int h = activity.headerHeight;
            ((StickyHeaderExpandableListView) layout.findViewById(R.id.menu_category_list))
                    .setHeaderOffset(activity.headerView.getHeight()
                            + h
                            - (int) activity.getResources().getDimension(R.dimen.actionbar_standard_height));
        }

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        // This throws when categories is null, so the adapter must be attached only after
        // categories is set.
        return activity.categories.size();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or out-of-range category, or a null name, gives an empty title.
        String title = "";
        if (!activity.categories.isEmpty()
                && activity.categories.size() > position
                && activity.categories.get(position) != null
                && activity.categories.get(position).getName() != null) {
            title = activity.categories.get(position).getName();
        }
        return title;
    }
}
