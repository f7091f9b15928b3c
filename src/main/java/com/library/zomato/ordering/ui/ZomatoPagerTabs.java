/*
 * A tab strip bound to a ViewPager. setViewPager installs a page listener and builds the tabs.
 * Page changes move the indicator and scroll the strip, and a tap sets the pager's page. The style
 * setters only store values: text settings apply when notifyDataSetChanged next builds the tabs,
 * and colours and heights apply at the next onDraw.
 */
package com.library.zomato.ordering.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling strip of tabs, one TextView per page title of a ViewPager, in a LinearLayout that is
 * child 0. The current tab is underlined with the indicator; a tap selects its page.
 */
public class ZomatoPagerTabs extends HorizontalScrollView {

    public int tabBackgroundResId;
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private ViewPager pager;
    /**
     * The caller's page listener. Every pager event is forwarded to it, because setViewPager takes
     * the pager's own listener slot.
     */
    private ViewPager.OnPageChangeListener delegateListener;
    /**
     * Index of the tab under the indicator, kept equal to the pager's page.
     */
    private int currentPosition;
    private boolean allCaps, shouldExpand;
    private int indicatorColor, indicatorHeight, dividerColor, underlineColor, underlineHeight;
    private int textSize, textColor, tabPadding, typefaceStyle;
    private Typeface typeface;

    public ZomatoPagerTabs(Context context) {
        this(context, null);
    }

    public ZomatoPagerTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the tab row stretch to this view's width when the tabs are narrower, which the
        // equal weights of shouldExpand need.
        setFillViewport(true);
        // onDraw draws the underline, indicator and dividers, so drawing must not be skipped for
        // this view.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Replaces any listener already on the pager, so other code must listen through
        // setOnPageChangeListener.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (delegateListener != null)
                    delegateListener.onPageScrolled(position, offset, offsetPixels);
            }

            public void onPageSelected(int position) {
                currentPosition = position;
                // Null when the tabs are out of step with the adapter; the strip then only
                // redraws.
                View tab = tabsContainer.getChildAt(position);
                if (tab != null)
                    smoothScrollTo(tab.getLeft(), 0);
                invalidate();
                if (delegateListener != null)
                    delegateListener.onPageSelected(position);
            }

            public void onPageScrollStateChanged(int state) {
                if (delegateListener != null)
                    delegateListener.onPageScrollStateChanged(state);
            }
        });
        // The pager must already have its adapter.
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab, so call it after the adapter's titles change or after any style
        // setter.
        tabsContainer.removeAllViews();
        // Taken from the pager so the indicator is right before any page event arrives.
        currentPosition = pager.getCurrentItem();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // A null title gives an empty tab rather than the text "null".
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setAllCaps(allCaps);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            if (textSize > 0)
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(textColor);
            tab.setTypeface(typeface, typefaceStyle);
            if (tabBackgroundResId != 0)
                tab.setBackgroundResource(tabBackgroundResId);
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // With shouldExpand every tab gets zero width and weight 1, so 4 tabs on 400 px get
            // 100 px each. Otherwise each tab is as wide as its text.
            tabsContainer.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        // The underline spans all the tabs, not only the part on screen.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            paint.setColor(indicatorColor);
            canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, paint);
        }
        paint.setColor(dividerColor);
        // There is one divider between each pair of tabs, so n tabs draw n - 1. With a height of
        // 48 px, each divider runs from y 12 to 36.
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View child = tabsContainer.getChildAt(i);
            canvas.drawLine(child.getRight(), height / 4, child.getRight(), height * 3 / 4, paint);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
    }

    public void setUnderlineHeight(int height) {
        underlineHeight = height;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        typefaceStyle = style;
    }

    public void setTabPaddingLeftRight(int padding) {
        tabPadding = padding;
    }
}
