/*
 * Supplies the rows of the sticky-header expandable suggestion list: one group per
 * AddressSearchState and one child per DeliveryLocation in that group's list. Suggestions from
 * every group with id 1 are merged into allSuggestions, which LocationFilter searches. The
 * filtered result, visibleSuggestions, is written back into the first group. Groups with no
 * suggestions render as hidden empty views, so an empty section takes no space. Each child row
 * gets its own LocationItemClickListener holding its location and group position.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.DeliveryLocation;
import com.library.zomato.ordering.ui.TextViewType;
import com.library.zomato.ordering.ui.ZTextView;
import com.library.zomato.ordering.views.StickyHeaderExpandableListView;

import java.util.ArrayList;

class LocationListAdapter extends BaseExpandableListAdapter  {

    final AddUserAddressFragment fragment;
    private Filter filter;
    public ArrayList<DeliveryLocation> allSuggestions = new ArrayList<DeliveryLocation>();
    public ArrayList<DeliveryLocation> visibleSuggestions = new ArrayList<DeliveryLocation>();

    ArrayList<AddressSearchState> groups;
    StickyHeaderExpandableListView listView;

    public LocationListAdapter(AddUserAddressFragment fragment, final ArrayList groups, StickyHeaderExpandableListView listView) {
        this.fragment = fragment;
        this.groups = groups;
        for (AddressSearchState group : this.groups) {
            if (group.getAddressId() == 1) {
                this.allSuggestions.addAll(group.getSuggestions());
            }
        }
        // The clone gives the visible list its own ArrayList, so addLocation appends once to each
        // list rather than twice to one. The DeliveryLocation objects are shared.
        this.visibleSuggestions = (ArrayList<DeliveryLocation>) allSuggestions.clone();
        this.listView = listView;
    }

    /**
     * The name is the key: a location whose name equals one already in allSuggestions is dropped,
     * even if other fields differ. The match is case-sensitive.
     */
    final void addLocation(com.library.zomato.ordering.data.DeliveryLocation deliveryLocation) {

        for (com.library.zomato.ordering.data.DeliveryLocation  restaurant : allSuggestions) {
            if (restaurant.getName().equals(deliveryLocation.getName())) {
                return;
            }
        }
        this.allSuggestions.add(deliveryLocation);
        visibleSuggestions.add(deliveryLocation);
    }

    /**
     * Created on first use and reused, so every search goes through one LocationFilter instance.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new LocationFilter(this);
        }
        return filter;
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        View view;
        if (groups != null && groups.get(groupPosition).getSuggestions() != null && groups.get(groupPosition).getSuggestions().size() > 0) {

            // The first section uses the section-header text style. Later sections use the tiny
            // style, with side and medium padding on the color_white_shade_2 background.
            if (groupPosition == 0) {
                view = new ZTextView(fragment.activity);
                ((ZTextView)view).setTextViewType(TextViewType.SECTION_HEADER);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                view = new ZTextView(fragment.activity);
                ((ZTextView)view).setTextViewType(TextViewType.TINY);
                view.setPadding((int) fragment.getResources().getDimension(R.dimen.padding_side), (int) fragment.getResources().getDimension(R.dimen.padding_medium), (int) fragment.getResources().getDimension(R.dimen.padding_side), (int) fragment.getResources().getDimension(R.dimen.padding_medium));
                ((TextView)view).setBackgroundColor(fragment.activity.getResources().getColor(R.color.color_white_shade_2));

            }
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Only a group with id 2 in city mode has its heading passed through formatLocality;
            // all others show their address text as is.
            if (groups.get(groupPosition).getAddressId() == 1) {
                ((TextView)view).setText(groups.get(groupPosition).getAddress());
            } else if (groups.get(groupPosition).getAddressId() == 2 && fragment.isCityMode) {
                ((TextView)view).setText(fragment.formatLocality(groups.get(groupPosition).getAddress()));
            } else {
                ((TextView)view).setText(groups.get(groupPosition).getAddress());
            }
        } else {
            // An empty or missing suggestion list yields a GONE view, so the header of an empty
            // section is hidden.
            view = new View(fragment.activity);
            view.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Out-of-range positions, null groups and null lists all report zero children instead of
        // throwing.
        return groups != null && groups.size() > groupPosition && groups.get(groupPosition) != null && groups.get(groupPosition).getSuggestions() != null ? groups.get(groupPosition).getSuggestions().size() : 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getSuggestions().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {

        View view;

        if (groups != null && groups.size() > groupPosition && groups.get(groupPosition) != null && groups.get(groupPosition).getSuggestions() != null && groups.get(groupPosition).getSuggestions().size() > childPosition) {
            // A recycled view is reused only if it holds the icon, which marks it as this row
            // layout. The blank placeholder views made below lack the icon and are inflated
            // afresh.
            if (convertView == null || convertView.findViewById(R.id.icon) == null) {
                view = fragment.inflater.inflate(R.layout.ordering_address_location_list_snippet, null);
            } else {
                view = convertView;
            }
            RelativeLayout rootLayout = view.findViewById(R.id.location_root);
            TextView nameView = view.findViewById(R.id.location_name);
            final com.library.zomato.ordering.data.DeliveryLocation deliveryLocation = groups.get(groupPosition).getSuggestions().get(childPosition);
            rootLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (deliveryLocation.isCurrentLocation()) {
                nameView.setText(fragment.activity.getResources().getString(R.string.current_location));
            } else {
                nameView.setText(deliveryLocation.getName());
            }

            // Selection is per group: a selected group greys all its rows and shows their icon.
            if(groups.get(groupPosition).isSelected()){
                nameView.setTextColor(fragment.activity.getResources().getColor(R.color.color_mid_grey));
                view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
            }
            else
            {
                nameView.setTextColor(fragment.activity.getResources().getColor(R.color.color_black));
                view.findViewById(R.id.icon).setVisibility(View.GONE);
            }
            // A new listener is set on every bind, so a recycled row reports the location and
            // group it now shows.
            rootLayout.setOnClickListener(new LocationItemClickListener(this, deliveryLocation, groupPosition));

        } else {
            view = new View(fragment.activity);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false leaves taps to the row's own listener set in getChildView.
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
