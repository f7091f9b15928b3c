/*
 * Filters a menu search adapter's items by the typed text on a worker thread and hands the ordered
 * result back for display. Matching runs in two passes over a copy of adapter.allItems, first
 * against item names and then against descriptions. A single counter shared by both passes keeps
 * matches on an item's first word at the front of the list. publishResults then replaces
 * adapter.filteredItems and refreshes the adapter.
 */
package com.library.zomato.ordering.order;

import android.widget.Filter;

import com.library.zomato.ordering.data.CartItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class MenuItemFilter extends Filter {

    final MenuSearchAdapter adapter;

    MenuItemFilter(MenuSearchAdapter adapter) {
        this.adapter = adapter;
    }


    // Invoked in a worker thread to filter the data according to the constraint.
    // Subclasses must implement this method to perform the filtering operation.
    @Override
    protected FilterResults performFiltering(CharSequence query) {
        // The query and every compared name or description are lowercased with the same default
        // locale, so matching ignores case.
        query = query.toString().toLowerCase(Locale.getDefault());
        FilterResults results = new FilterResults();
        if (query != null && query.toString().length() > 0) {
            ArrayList<CartItem> finalLists = new ArrayList<CartItem>();
            ArrayList<CartItem> expandingOptionLists = new ArrayList<CartItem>();
            List<CartItem> allCategoryLists = new ArrayList<CartItem>();

            // The adapter's items are copied into a local list, and both passes iterate that copy.
            synchronized (this) {
                allCategoryLists.addAll(adapter.allItems);
            }

            // count is how many items sit in the front block; inserting at count - 1 after
            // incrementing appends to that block, ahead of all other matches.
            int count = 0;
            // A query with a space can only match the start of the whole name; a query without one
            // is tested against the start of each word.
            if (query.toString().contains(" ")) {
                for (int i = 0, l = allCategoryLists.size(); i < l; i++) {
                    CartItem item = allCategoryLists.get(i);
                    if (item.getName().toLowerCase(Locale.getDefault()).startsWith((String) query)) {
                        expandingOptionLists.add(item);
                    }
                }
            } else {
                for (int i = 0, l = allCategoryLists.size(); i < l; i++) {
                    CartItem item = allCategoryLists.get(i);
                    String name = item.getName();
                    String[] words_in_name = name.split(" ");
                    if (words_in_name != null && words_in_name.length > 0) {
                        for (int j = 0; j < words_in_name.length; j++) {
                            if (words_in_name[j].toLowerCase(Locale.getDefault()).startsWith((String) query)) {
                                // Example with query "pa": "Paneer Tikka" goes to index 0 (count
                                // 1), then "Veg Pasta" matches only its second word and is
                                // appended after it.
                                if (j == 0) {
                                    count++;
                                    expandingOptionLists.add(count - 1, item);
                                } else {
                                    expandingOptionLists.add(item);
                                }
                                // Stop at the first matching word so an item is added at most once
                                // per pass.
                                break;
                            }
                        }
                    } else {
                        if (name.toLowerCase(Locale.getDefault()).startsWith((String) query)) {
                            count++;
                            expandingOptionLists.add(count - 1, item);
                        }
                    }
                }
            }


            // Description matching follows the same rules as names, but count continues from the
            // name pass.
            if (query.toString().contains(" ")) {
                for (int i = 0, l = allCategoryLists.size(); i < l; i++) {
                    CartItem item = allCategoryLists.get(i);
                    // A dish already found by its name is not listed again.
                    if (expandingOptionLists.contains(item)) continue;
                    String description = item.getDescription();
                    if (description != null && description.trim().length() > 0
                            && description.toLowerCase(Locale.getDefault()).
                            startsWith((String) query)) {
                        expandingOptionLists.add(item);
                    }
                }
            } else {
                for (int i = 0, l = allCategoryLists.size(); i < l; i++) {
                    CartItem item = allCategoryLists.get(i);
                    // A dish already found by its name is not listed again.
                    if (expandingOptionLists.contains(item)) continue;
                    String description = item.getDescription();
                    if (description != null && description.trim().length() > 0) {
                        String[] words_in_description = description.split(" ");
                        if (words_in_description != null && words_in_description.length > 0) {
                            for (int j = 0; j < words_in_description.length; j++) {
                                if (words_in_description[j].toLowerCase(Locale.getDefault()).
                                        startsWith((String) query)) {
                                    // Continuing the example, an item whose description starts
                                    // "Paprika" takes index 1 (count 2), landing between "Paneer
                                    // Tikka" and "Veg Pasta".
                                    if (j == 0) {
                                        count++;
                                        expandingOptionLists.add(count - 1, item);
                                    } else {
                                        expandingOptionLists.add(item);
                                    }
                                    break;
                                }
                            }
                        } else {
                            if (description.toLowerCase(Locale.getDefault()).
                                    startsWith((String) query)) {
                                count++;
                                expandingOptionLists.add(count - 1, item);
                            }
                        }
                    }
                }
            }
            finalLists.addAll(expandingOptionLists);

            // Assign the data to the FilterResults
            results.count = finalLists.size();
            results.values = finalLists;
        } else {
            // An empty query yields an empty list with count 0 rather than all items.
            synchronized (this) {
                results.count = 0;
                results.values = new ArrayList<CartItem>();
            }
        }
        return results;
    }


    //Invoked in the UI thread to publish the filtering results in the user interface.
    // Subclasses must implement this method to display the results computed in performFiltering().
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The filtered list is swapped in before notifying, so the adapter reads the new items.
        adapter.filteredItems = (ArrayList<CartItem>) results.values;
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            // With zero results the adapter is marked invalidated instead of changed.
            adapter.notifyDataSetInvalidated();
        }
    }
}
