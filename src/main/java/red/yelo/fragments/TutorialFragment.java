/*
 * Shows a three-page swipe tutorial with three dot indicators and a skip link. The ViewPager gets
 * its pages from a state-saving adapter that builds each one with
 * ScreenSlidePageFragment.create(position). On each page change, the listener fills the dot for
 * that page, clears the other two, shows skip only on the last page and redraws the options menu.
 * Tapping skip returns RESULT_OK with an empty place extra and closes the activity.
 */
package red.yelo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import red.yelo.R;

public class TutorialFragment extends AbstractYeloFragment {
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Must match the three dot views and positions 0 to 2 handled in onPageSelected. Another page
     * would also need its own dot and branch.
     */
    private static final int NUM_PAGES = 3;
    private Toolbar mToolbar;
   View dotOneView;
    View dotTwoView;
    View dotThreeView;
    TextView skipTxt;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init(container, savedInstanceState);
        setHasOptionsMenu(true);
        View contentView = inflater.inflate(R.layout.fragment_tutorial, container, false);
        mToolbar = contentView.findViewById(R.id.my_awesome_toolbar);
        setToolbar(mToolbar);
        // Set as the action bar first, then hidden for the tutorial.
        mToolbar.setVisibility(View.GONE);
        dotOneView = contentView.findViewById(R.id.dot_one);
        dotTwoView = contentView.findViewById(R.id.dot_two);
        dotThreeView = contentView.findViewById(R.id.dot_three);
        skipTxt=contentView.findViewById(R.id.skip_text);
        // Hidden at start because onPageSelected does not run for the first page shown. Skip
        // appears only once page 2, the last, is selected.
        skipTxt.setVisibility(View.GONE);

        mPager = contentView.findViewById(R.id.pager);
        // The pages are this fragment's children, so they are kept and restored with it.
        mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if(position==0){
                    dotOneView.setBackgroundResource(R.drawable.circle);
                    dotTwoView.setBackgroundResource(R.drawable.circle_white);
                    dotThreeView.setBackgroundResource(R.drawable.circle_white);
                    skipTxt.setVisibility(View.GONE);
                }else if(position==1){
                    dotOneView.setBackgroundResource(R.drawable.circle_white);
                    dotTwoView.setBackgroundResource(R.drawable.circle);
                    dotThreeView.setBackgroundResource(R.drawable.circle_white);
                    skipTxt.setVisibility(View.GONE);
                }else if(position==2){
                    dotOneView.setBackgroundResource(R.drawable.circle_white);
                    dotTwoView.setBackgroundResource(R.drawable.circle_white);
                    dotThreeView.setBackgroundResource(R.drawable.circle);
                    skipTxt.setVisibility(View.VISIBLE);
                }
                getActivity().invalidateOptionsMenu();
            }
        });
        skipTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();

                // The result carries an empty place value.
                resultIntent.putExtra("place", "");
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
            }
        });
        return contentView;
    }

    @Override
    protected Object getTaskTag() {
        return null;
    }

    /**
     * FragmentStatePagerAdapter keeps only the saved state of pages that are off screen and
     * rebuilds them through getItem when they are needed again.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ScreenSlidePageFragment.create(position);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

}
