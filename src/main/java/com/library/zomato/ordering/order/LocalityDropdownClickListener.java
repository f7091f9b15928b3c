/*
 * Opens the locality suggestion dropdown when the locality field is tapped, provided the fragment
 * is still attached and its activity is not finishing.
 */
package com.library.zomato.ordering.order;

import android.view.View;

class LocalityDropdownClickListener implements View.OnClickListener {

    final DominosAddUserAddressFragment fragment;

    LocalityDropdownClickListener(DominosAddUserAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.isAdded() && !fragment.activity.isFinishing()) {
            fragment.localityInput.showDropDown();
        }
    }
}
