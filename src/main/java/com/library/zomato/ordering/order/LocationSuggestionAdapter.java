/*
 * Lists delivery locations for the home's locality search and filters them as the user types. It
 * keeps the full list and a separate filtered list. getCount and getView read only the filtered
 * list, which LocationSuggestionFilter replaces. Each row shows the location's name, and tapping
 * the row goes to a SuggestionClickListener for that location.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.DeliveryLocation;

import java.util.ArrayList;

public class LocationSuggestionAdapter extends ArrayAdapter<DeliveryLocation>
{
    public ArrayList<DeliveryLocation> allLocations;
    public ArrayList<DeliveryLocation> filteredLocations;
    private Filter filter;
    final ZomatoOrderingHome home;

    public LocationSuggestionAdapter(ZomatoOrderingHome home, Context context, int resource, ArrayList locations)
    {
        super(context, resource, locations);
        this.home = home;
        // allLocations is the same list object given to the superclass, while filteredLocations
        // starts as a shallow copy of it.
        this.allLocations = locations;
        this.filteredLocations = ((ArrayList)locations.clone());
    }

    public int getCount()
    {
        return this.filteredLocations != null ? this.filteredLocations.size() : 0;
    }

    public Filter getFilter()
    {
        // Created on first use and then reused, so one filter instance serves every call.
        if (this.filter == null)
            this.filter = new LocationSuggestionFilter(this);
        return this.filter;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
            convertView = this.home.inflater.inflate(R.layout.ordering_address_location_list_snippet, null);
        RelativeLayout rootLayout = convertView.findViewById(R.id.location_root);
        TextView nameView = convertView.findViewById(R.id.location_name);
        DeliveryLocation location = this.filteredLocations.get(position);
        // Padding is a twentieth of the screen width on the sides and a thirtieth of it on top and
        // bottom; a width of 1080 gives 54 and 36 pixels.
        rootLayout.setPadding(this.home.screenWidth / 20, this.home.screenWidth / 30, this.home.screenWidth / 20, this.home.screenWidth / 30);
        rootLayout.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setText(location.getName());
        nameView.setTextColor(this.home.getResources().getColor(R.color.color_black));
        rootLayout.setOnClickListener(new SuggestionClickListener(this, location));
        return convertView;
    }
}
