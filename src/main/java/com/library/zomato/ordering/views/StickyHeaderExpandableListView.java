/*
 * After the rows are drawn, asks the adapter for the group view of the first visible row's group,
 * measures it at the list's width and draws it over the top of the list. The same view object is
 * reused as long as the group stays the same. When the next group's row scrolls up beneath it, the
 * copy is pushed up so the two do not overlap; otherwise it sits headerOffset pixels down.
 */
package com.library.zomato.ordering.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the group view of its first visible row pinned at the top,
 * pushed up by the next group's row; headerOffset moves the pinned header down.
 */
public class StickyHeaderExpandableListView extends ExpandableListView {

    /**
     * The last pinned view and the group it shows. headerGroup starts at -1, so the first draw
     * passes no convertView; the view is reused only while the group stays the same.
     */
    private View header;
    private int headerGroup = -1;
    private int headerOffset;

    public StickyHeaderExpandableListView(Context context) {
        super(context);
    }

    public StickyHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderOffset(int offset) {
        headerOffset = offset;
        // Redraws so the pinned header moves to the new offset at once.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ExpandableListAdapter adapter = getExpandableListAdapter();
        int first = getFirstVisiblePosition();
        // Nothing is pinned while there is no adapter, no rows, or the list's own header views are
        // still at the top.
        if (adapter == null || getChildCount() == 0 || first < getHeaderViewsCount())
            return;
        long packed = getExpandableListPosition(first);
        int group = getPackedPositionGroup(packed);
        // A group row that is itself first and fully in view (top at or below 0) needs no pinned
        // copy; once it has scrolled partly off, or a child row is first, the copy is drawn.
        if (group < 0 || group >= adapter.getGroupCount()
                || (getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP && getChildAt(0).getTop() >= 0))
            return;
        // isExpanded is always passed as true, whatever the group's real state.
        header = adapter.getGroupView(group, true, group == headerGroup ? header : null, this);
        headerGroup = group;
        // An UNSPECIFIED height lets the header take its natural height; layout then places it at
        // 0,0, and the translate below moves it.
        header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, getWidth(), header.getMeasuredHeight());
        int top = headerOffset;
        // Looks for the next group row on screen. With a 60 px header and that row's top at 40,
        // top becomes min(headerOffset, -20), so with offset 0 the header slides 20 px up.
        for (int i = 1; i < getChildCount(); i++) {
            if (getPackedPositionType(getExpandableListPosition(first + i)) == PACKED_POSITION_TYPE_GROUP) {
                top = Math.min(headerOffset, getChildAt(i).getTop() - header.getMeasuredHeight());
                break;
            }
        }
        // restore undoes the translate, so nothing drawn after this is shifted.
        canvas.save();
        canvas.translate(0, top);
        header.draw(canvas);
        canvas.restore();
    }
}
