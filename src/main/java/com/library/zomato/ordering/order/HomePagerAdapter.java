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
    private String[] titles;

    public HomePagerAdapter(ZomatoOrderingHome paramZomatoOrderingHome, FragmentManager paramFragmentManager)
    {
        super(paramFragmentManager);
        this.home = paramZomatoOrderingHome;
        this.titles = new String[] { paramZomatoOrderingHome.getResources().getString(R.string.search_header) };
    }

    public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
    {
        // The slot is cleared before the fragment is released, so the cache drops the page being
        // destroyed.
        this.home.fragmentCache.put(paramInt, null);
        super.destroyItem(paramViewGroup, paramInt, paramObject);
    }

    public Fragment getItem(int paramInt)
    {
        RestaurantSearchFragment localRestaurantSearchFragment;
        switch (paramInt)
        {
        case 0:
            localRestaurantSearchFragment = new RestaurantSearchFragment();
            localRestaurantSearchFragment.setArguments(this.home.getIntent().getExtras());
            // Cached through a SoftReference, so the fragment may still be reclaimed under memory
            // pressure.
            this.home.fragmentCache.put(0, new SoftReference<>(localRestaurantSearchFragment));
            break;
        // Only position 0 exists (getCount is 1); other positions return null.
        default:
            localRestaurantSearchFragment = null;
            break;
        }
        return localRestaurantSearchFragment;
    }

    public int getCount()
    {
        return 1;
    }

    public CharSequence getPageTitle(int paramInt)
    {
        return getTitle(paramInt);
    }

    public String getTitle(int paramInt)
    {
        // titles has one entry, so only index 0 is valid.
        return this.titles[paramInt];
    }
}
