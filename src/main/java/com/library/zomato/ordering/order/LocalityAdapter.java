/*
 * Shows a working copy of the options while options keeps the full list. The filter searches the
 * full list off the main thread, and publishResults replaces the working copy with the matches.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.library.zomato.ordering.data.MenuOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Dropdown rows of the partner address form: one name per city or locality.
 */
class LocalityAdapter extends ArrayAdapter<MenuOption> {

    final DominosAddUserAddressFragment fragment;
    final List<MenuOption> options;

    LocalityAdapter(DominosAddUserAddressFragment fragment, Context context, int layout, List options) {
        // The copy matters: clear and addAll in publishResults change only the shown list, never
        // options.
        super(context, layout, new ArrayList<MenuOption>(options));
        this.fragment = fragment;
        this.options = options;
    }

    /** Keeps the options whose name, or a word of it, starts with the typed text. */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence typed) {
                List<MenuOption> found = new ArrayList<>();
                // A space is put before both sides, so the typed text matches only at the start of
                // a word, ignoring case. Typing road keeps MG Road, but oad keeps nothing, and a
                // null query keeps everything.
                for (MenuOption option : options)
                    if (typed == null || (" " + option.getName().toLowerCase()).contains(" " + typed.toString().toLowerCase()))
                        found.add(option);
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence typed, FilterResults results) {
                clear();
                addAll((List<MenuOption>) results.values);
            }
        };
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // The row layout must be a TextView; its text is replaced with the option's name.
        view.setText(getItem(position).getName());
        return view;
    }
}
