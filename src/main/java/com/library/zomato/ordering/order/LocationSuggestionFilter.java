package com.library.zomato.ordering.order;

import android.widget.Filter;

import com.library.zomato.ordering.data.DeliveryLocation;

import java.util.ArrayList;
import java.util.Locale;

class LocationSuggestionFilter extends Filter
{
    final LocationSuggestionAdapter adapter;

    LocationSuggestionFilter(LocationSuggestionAdapter paramLocationSuggestionAdapter)
    {
        this.adapter = paramLocationSuggestionAdapter;
    }

    /**
     * Runs on a filter worker thread; publishResults applies the results on the UI thread.
     */
    protected Filter.FilterResults performFiltering(CharSequence paramCharSequence)
    {
        int i = 0;
        // The query and the names are lowercased with the default locale, so matching ignores
        // case.
        String str1 = paramCharSequence.toString().toLowerCase(Locale.getDefault());
        Filter.FilterResults localFilterResults1 = new Filter.FilterResults();
        if ((str1 != null) && (str1.toString().length() > 0))
        {
            ArrayList localArrayList1 = new ArrayList();
            ArrayList localArrayList2 = new ArrayList();
            ArrayList localArrayList3 = new ArrayList();
            // allLocations is copied before scanning, so the loop works on a snapshot.
            synchronized (this)
            {
                localArrayList3.addAll(this.adapter.allLocations);
            }
            // A query with a space must prefix the whole name; e.g. "mg ro" matches "MG Road" only
            // at its start.
            if (str1.toString().contains(" "))
            {
                int k = localArrayList3.size();
                while (i < k)
                {
                    DeliveryLocation localDeliveryLocation1 = (DeliveryLocation)localArrayList3.get(i);
                    if (localDeliveryLocation1.getName().toLowerCase(Locale.getDefault()).startsWith(str1))
                        localArrayList2.add(localDeliveryLocation1);
                    i++;
                }
            }
            else
            {
                // matches on the first word are placed ahead of the other matches
                int j = 0;
                int size = localArrayList3.size();
                for (int n = 0; n < size; n++)
                {
                    DeliveryLocation localDeliveryLocation2 = (DeliveryLocation)localArrayList3.get(n);
                    String str4 = localDeliveryLocation2.getName();
                    // Otherwise any word prefix matches; e.g. "ro" matches "MG Road" through its
                    // second word.
                    String[] arrayOfString1 = str4.split(" ");
                    if ((arrayOfString1 != null) && (arrayOfString1.length > 0))
                    {
                        for (int k = 0; k < arrayOfString1.length; k++)
                        {
                            if (arrayOfString1[k].toLowerCase(Locale.getDefault()).startsWith(str1))
                            {
                                // j marks the end of the first-word block, keeping those matches
                                // in input order.
                                if (k == 0)
                                    localArrayList2.add(j++, localDeliveryLocation2);
                                else
                                    localArrayList2.add(localDeliveryLocation2);
                                // Each location is added at most once, at its first matching word.
                                break;
                            }
                        }
                    }
                    else if (str4.toLowerCase(Locale.getDefault()).startsWith(str1))
                        localArrayList2.add(j++, localDeliveryLocation2);
                }
            }
            localArrayList1.addAll(localArrayList2);
            localFilterResults1.count = localArrayList1.size();
            localFilterResults1.values = localArrayList1;
        }
        else
        {
            // An empty query returns the full list itself, not a copy.
            synchronized (this)
            {
                localFilterResults1.values = this.adapter.allLocations;
                localFilterResults1.count = this.adapter.allLocations.size();
            }
        }
        return localFilterResults1;
    }

    protected void publishResults(CharSequence paramCharSequence, Filter.FilterResults paramFilterResults)
    {
        this.adapter.filteredLocations = ((ArrayList)paramFilterResults.values);
        // Zero results invalidate the list rather than refreshing it.
        if (paramFilterResults.count > 0)
            this.adapter.notifyDataSetChanged();
        else
            this.adapter.notifyDataSetInvalidated();
    }
}
