/*
 * Switches the menu header into search: it resets the header alpha, hides the title, subtitle and
 * search icon, and shows an emptied search field with its container. It then focuses the field and
 * asks for the soft keyboard.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Enters search mode: the titles give way to the search field, and the search list covers the
 * menu. exitSearchMode undoes it.
 */
class SearchIconClickListener implements View.OnClickListener {
    final DeliveryMenuActivity activity;

    SearchIconClickListener(DeliveryMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetHeaderAlpha();
        activity.titleView.setVisibility(View.GONE);
        activity.subTitleView.setVisibility(View.GONE);
        activity.searchIcon.setVisibility(View.GONE);
        // Clearing the field means each entry into search starts from an empty query.
        activity.searchEditText.setText("");
        activity.searchEditText.setVisibility(View.VISIBLE);
        activity.searchContainer.setVisibility(View.VISIBLE);
        // Focus is requested first because showSoftInput works on the view that is focused.
        activity.searchEditText.requestFocus();
        // A failure to show the keyboard is only logged, and search mode stays entered.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(activity.searchEditText, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
