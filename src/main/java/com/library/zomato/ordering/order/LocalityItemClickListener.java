package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.AdapterView;

import com.library.zomato.ordering.data.MenuOption;

class LocalityItemClickListener implements AdapterView.OnItemClickListener {

    final DominosAddUserAddressFragment fragment;

    LocalityItemClickListener(DominosAddUserAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.fragment.localities != null &&
                this.fragment.localities.size() > 0) {
            // position indexes the dropdown's adapter, which lists the localities matching the typed
            // text. Setting both name and id here satisfies the locality check on submit.
            this.fragment.localityName = ((MenuOption) this.fragment.localityInput.getAdapter().getItem(position)).getName();
            this.fragment.localityInput.setError(null);
            this.fragment.localityInput.setText(this.fragment.localityName);
            this.fragment.localityId = ((MenuOption) this.fragment.localityInput.getAdapter().getItem(position)).getPrice();
            this.fragment.addressInput.requestFocus();
        }
    }
}
