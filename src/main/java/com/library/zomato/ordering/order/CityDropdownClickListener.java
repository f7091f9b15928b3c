package com.library.zomato.ordering.order;

import android.view.View;

class CityDropdownClickListener implements View.OnClickListener {

    final DominosAddUserAddressFragment parent;

    CityDropdownClickListener(DominosAddUserAddressFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // Reopens the dropdown on a tap. The focus listener does not fire again while the field
        // already has focus.
        if (parent.isAdded() && !parent.activity.isFinishing()) {
            parent.cityInput.showDropDown();
        }
    }
}
