/*
 * After each edit, stores the whole query on the activity and hands it to the search adapter's
 * filter; the before-change and on-change callbacks stay empty.
 */
package com.library.zomato.ordering.order;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the menu search list as the query is typed.
 */
class MenuSearchTextWatcher implements TextWatcher {
    final DeliveryMenuActivity activity;

    MenuSearchTextWatcher(DeliveryMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.searchQuery = s.toString();
        // Each call to filter cancels any filtering still pending, so rapid typing ends with
        // results for the latest query.
        activity.searchAdapter.getFilter().filter(activity.searchQuery);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
