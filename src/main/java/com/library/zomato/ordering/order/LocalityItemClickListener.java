package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.AdapterView;

import com.library.zomato.ordering.data.MenuOption;

class LocalityItemClickListener implements AdapterView.OnItemClickListener {

    final DominosAddUserAddressFragment parent;

    LocalityItemClickListener(DominosAddUserAddressFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.parent.localities != null &&
                this.parent.localities.size() > 0) {
            // position indexes the dropdown's adapter, which lists the localities matching the typed
            // text. Setting both name and id here satisfies the locality check on submit.
            this.parent.localityName = ((MenuOption) this.parent.localityInput.getAdapter().getItem(position)).getName();
            this.parent.localityInput.setError(null);
            this.parent.localityInput.setText(this.parent.localityName);
            this.parent.localityId = ((MenuOption) this.parent.localityInput.getAdapter().getItem(position)).getPrice();
            this.parent.addressInput.requestFocus();
        }
    }
}
