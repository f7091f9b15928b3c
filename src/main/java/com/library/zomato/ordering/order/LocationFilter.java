/*
 * Filters the adapter's full suggestion list against the typed text on a background thread and
 * hands the matches back on the UI thread. There they become the adapter's visible list and, when
 * the first section has id 1, that section's contents. Case is ignored using the default locale. A
 * query with a space must prefix the whole name. A query without one may prefix any word of the
 * name, and first-word matches are placed ahead of later-word ones. An empty query restores the
 * full list.
 */
package com.library.zomato.ordering.order;

import android.widget.Filter;

import com.library.zomato.ordering.data.DeliveryLocation;
import com.library.zomato.ordering.views.StickyExpandableAdapter;

import java.util.ArrayList;
import java.util.Locale;

class LocationFilter extends Filter  {

    final LocationListAdapter adapter;

    LocationFilter(LocationListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Lowercasing once here lets every comparison below use startsWith against a lowercased
        // name.
        constraint = constraint.toString().toLowerCase(Locale.getDefault());
        FilterResults result = new FilterResults();
        if (constraint != null && constraint.toString().length() > 0) {
            ArrayList<DeliveryLocation> filteredItems = new ArrayList<DeliveryLocation>();
            ArrayList<DeliveryLocation> fItems = new ArrayList<DeliveryLocation>();
            ArrayList<DeliveryLocation> fList = new ArrayList<DeliveryLocation>();
            synchronized (this) {
                // The loops run over this copy, so additions to allSuggestions made elsewhere
                // cannot change the list mid-loop.
                fItems.addAll(adapter.allSuggestions);
            }
            // A multi-word query is matched against the start of the whole name: "mg road" keeps
            // "MG Road East" but not "Old MG Road".
            if (constraint.toString().contains(" ")) {
                for (int i = 0, l = fItems.size(); i < l; i++) {
                    DeliveryLocation location = fItems.get(i);
                    String compareValue = location.getName().toLowerCase(Locale.getDefault());
                    if (compareValue.startsWith((String) constraint)) {
                        fList.add(location);
                    }
                }
            } else {
                // names whose first word matches are kept ahead of those matching on a later word
                int priority = 0;
                for (int i = 0, l = fItems.size(); i < l; i++) {
                    DeliveryLocation location = fItems.get(i);
                    String value = location.getName();
                    String[] words = value.split(" ");
                    if (words != null && words.length > 0) {
                        for (int k = 0; k < words.length; k++) {
                            String wordToCompare = words[k].toLowerCase(Locale.getDefault());
                            if (wordToCompare.startsWith((String) constraint)) {
                                if (k == 0) {
                                    // Inserting at priority and then incrementing keeps first-word
                                    // matches at the front in their original order. For "pa" over
                                    // [Old Park, Park Street, Palm Grove], the result is [Park
                                    // Street, Palm Grove, Old Park].
                                    fList.add(priority++, location);
                                } else {
                                    fList.add(location);
                                }
                                // Stopping at the first matching word adds each name at most once.
                                break;
                            }
                        }
                    } else {
                        String word = value.toLowerCase(Locale.getDefault());
                        if (word.startsWith((String) constraint)) {
                            fList.add(priority++, location);
                        }
                    }
                }
            }
            filteredItems.addAll(fList);
            result.count = filteredItems.size();
            result.values = filteredItems;
        } else {
            synchronized (this) {
                // The adapter's own list is returned, not a copy, so afterwards visibleSuggestions
                // and allSuggestions are the same object.
                result.values = adapter.allSuggestions;
                result.count = adapter.allSuggestions.size();
            }
        }
        return result;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults result) {

        adapter.visibleSuggestions = (ArrayList<DeliveryLocation>) result.values;

        // Only a first section with id 1 is refilled; other sections keep their suggestions.
        if (adapter.groups.size() > 0 && adapter.groups.get(0).getAddressId() == 1) {
            adapter.groups.get(0).setSuggestions(adapter.visibleSuggestions);
        }
        if (result.count > 0) {
            ((StickyExpandableAdapter) (adapter.fragment.suggestionList.getExpandableListAdapter())).notifyDataSetChanged();
        } else {
            ((StickyExpandableAdapter) (adapter.fragment.suggestionList.getExpandableListAdapter())).notifyDataSetChanged();
        }
    }

}
