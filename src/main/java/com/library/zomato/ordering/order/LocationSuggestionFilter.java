/*
 * Filters the adapter's full location list by a lower-cased typed prefix and swaps the result into
 * the adapter's filtered list. A query that contains a space must match the start of the whole
 * name. A query without a space can match the start of any word. An empty query restores the full
 * list.
 */
package com.library.zomato.ordering.order;

import android.widget.Filter;

import com.library.zomato.ordering.data.DeliveryLocation;

import java.util.ArrayList;
import java.util.Locale;

class LocationSuggestionFilter extends Filter
{
    final LocationSuggestionAdapter adapter;

    LocationSuggestionFilter(LocationSuggestionAdapter adapter)
    {
        this.adapter = adapter;
    }

    protected Filter.FilterResults performFiltering(CharSequence constraint)
    {
        int i = 0;
        // Both the query and the names are lower-cased with the default locale, so case is ignored
        // the same way on each side.
        String query = constraint.toString().toLowerCase(Locale.getDefault());
        Filter.FilterResults results = new Filter.FilterResults();
        if ((query != null) && (query.toString().length() > 0))
        {
            ArrayList filtered = new ArrayList();
            ArrayList matches = new ArrayList();
            // allLocations is copied under a lock, so the loops below work on a snapshot rather
            // than on the live list.
            ArrayList snapshot = new ArrayList();
            synchronized (this)
            {
                snapshot.addAll(this.adapter.allLocations);
            }
            if (query.toString().contains(" "))
            {
                int k = snapshot.size();
                while (i < k)
                {
                    DeliveryLocation location = (DeliveryLocation)snapshot.get(i);
                    if (location.getName().toLowerCase(Locale.getDefault()).startsWith(query))
                        matches.add(location);
                    i++;
                }
            }
            else
            {
                // matches on the first word are placed ahead of the other matches
                int j = 0;
                int size = snapshot.size();
                for (int n = 0; n < size; n++)
                {
                    DeliveryLocation location = (DeliveryLocation)snapshot.get(n);
                    String name = location.getName();
                    String[] words = name.split(" ");
                    if ((words != null) && (words.length > 0))
                    {
                        for (int k = 0; k < words.length; k++)
                        {
                            if (words[k].toLowerCase(Locale.getDefault()).startsWith(query))
                            {
                                // j counts the first-word matches, so each new one goes right
                                // after the earlier ones; query pa over Park Street, Old Palace
                                // and Park Lane gives Park Street, Park Lane, Old Palace.
                                if (k == 0)
                                    matches.add(j++, location);
                                else
                                    matches.add(location);
                                // Stopping at the first matching word adds each name at most once.
                                break;
                            }
                        }
                    }
                    else if (name.toLowerCase(Locale.getDefault()).startsWith(query))
                        matches.add(j++, location);
                }
            }
            filtered.addAll(matches);
            results.count = filtered.size();
            results.values = filtered;
        }
        else
        {
            synchronized (this)
            {
                // For an empty query the result is the adapter's own full list object rather than
                // a copy, so filteredLocations then shares it with allLocations.
                results.values = this.adapter.allLocations;
                results.count = this.adapter.allLocations.size();
            }
        }
        return results;
    }

    protected void publishResults(CharSequence constraint, Filter.FilterResults results)
    {
        this.adapter.filteredLocations = ((ArrayList)results.values);
        if (results.count > 0)
            this.adapter.notifyDataSetChanged();
        else
            this.adapter.notifyDataSetInvalidated();
    }
}
