/*
 * Forwards every ExpandableListAdapter query and view call to the wrapped adapter, so the list
 * sees exactly that adapter's groups, children, ids and view types. Change events flow both ways.
 * The constructor observes the wrapped adapter and re-fires its changes and invalidations to this
 * wrapper's own observers. Calling notifyDataSetChanged on the wrapper sends the call to the
 * wrapped adapter, whose observer then brings it back here, so the list is notified once.
 */
package com.library.zomato.ordering.views;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Wraps an expandable adapter for StickyHeaderExpandableListView, which draws the group view of
 * the first visible row pinned at its top. Changes of the wrapped adapter are passed on.
 */
public class StickyExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Set once in the constructor; the wrapper keeps no data of its own and reads everything
     * through this field.
     */
    private final BaseExpandableListAdapter adapter;

    public StickyExpandableAdapter(BaseExpandableListAdapter adapter) {
        this.adapter = adapter;
        // The observer stays registered for as long as the wrapped adapter lives, so the wrapped
        // adapter holds a reference to this wrapper.
        adapter.registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                // Calls the base class's notifyDataSetChanged, not this class's override; the
                // override would hand the call back to the wrapped adapter, which would call this
                // observer again in an endless loop.
                StickyExpandableAdapter.super.notifyDataSetChanged();
            }

            public void onInvalidated() {
                // Invalidation is passed on the same way. notifyDataSetInvalidated is not
                // overridden, so calling it on the wrapper reaches only the wrapper's own
                // observers.
                StickyExpandableAdapter.super.notifyDataSetInvalidated();
            }
        });
    }

    public int getGroupCount() {
        return adapter.getGroupCount();
    }

    public int getChildrenCount(int groupPosition) {
        return adapter.getChildrenCount(groupPosition);
    }

    public Object getGroup(int groupPosition) {
        return adapter.getGroup(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return adapter.getChild(groupPosition, childPosition);
    }

    public long getGroupId(int groupPosition) {
        return adapter.getGroupId(groupPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return adapter.getChildId(groupPosition, childPosition);
    }

    /**
     * Stable ids, like the ids themselves, are those of the wrapped adapter.
     */
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return adapter.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return adapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return adapter.isChildSelectable(groupPosition, childPosition);
    }

    /**
     * Type counts and types are passed through so view recycling sorts views by the wrapped
     * adapter's view kinds.
     */
    public int getGroupTypeCount() {
        return adapter.getGroupTypeCount();
    }

    public int getGroupType(int groupPosition) {
        return adapter.getGroupType(groupPosition);
    }

    public int getChildTypeCount() {
        return adapter.getChildTypeCount();
    }

    public int getChildType(int groupPosition, int childPosition) {
        return adapter.getChildType(groupPosition, childPosition);
    }

    /**
     * Sends the change to the wrapped adapter. Its observer, registered in the constructor, then
     * notifies this wrapper's observers once.
     */
    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}
