/*
 * Supplies the single page of the home pager. Position 0 builds a restaurant search fragment from
 * the home intent's extras and stores it in the home's fragment cache as a soft reference, and
 * destroying a page empties that cache slot.
 */
package com.library.zomato.ordering.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.library.zomato.ordering.R;

import java.lang.ref.SoftReference;

class HomePagerAdapter extends FragmentStatePagerAdapter
{
    final ZomatoOrderingHome home;
    /**
     * One title per page, indexed by position, so its length has to match getCount.
     */
    private String[] titles;

    public HomePagerAdapter(ZomatoOrderingHome home, FragmentManager fragmentManager)
    {
        super(fragmentManager);
        this.home = home;
        this.titles = new String[] { home.getResources().getString(R.string.search_header) };
    }

    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Empties the cache slot before the superclass removes the fragment, so the cache does not
        // keep pointing at the removed page.
        this.home.fragmentCache.put(position, null);
        super.destroyItem(container, position, object);
    }

    public Fragment getItem(int position)
    {
        RestaurantSearchFragment fragment;
        switch (position)
        {
        case 0:
            fragment = new RestaurantSearchFragment();
            fragment.setArguments(this.home.getIntent().getExtras());
            this.home.fragmentCache.put(0, new SoftReference<>(fragment));
            break;
        default:
            fragment = null;
            break;
        }
        return fragment;
    }

    public int getCount()
    {
        return 1;
    }

    public CharSequence getPageTitle(int position)
    {
        return getTitle(position);
    }

    public String getTitle(int position)
    {
        return this.titles[position];
    }
}
