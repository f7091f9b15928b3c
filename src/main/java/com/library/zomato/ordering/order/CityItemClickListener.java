package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.AdapterView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.MenuOption;

/**
 * Picking a city clears any chosen locality. The locality input is shown only when that city has
 * localities.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {

    final DominosAddUserAddressFragment parent;

    CityItemClickListener(DominosAddUserAddressFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.parent.locationData != null && this.parent.
                locationData.getOptions() != null &&
                this.parent.locationData.getOptions().size() > 0) {
            // position indexes the dropdown's adapter, which lists the cities matching the typed text.
            int cityId = ((MenuOption) this.parent.cityInput.getAdapter().getItem(position)).getPrice();
            this.parent.cityName = ((MenuOption) this.parent.cityInput.getAdapter().getItem(position)).getName();
            this.parent.cityInput.setError(null);
            this.parent.cityInput.setText(this.parent.cityName);
            // Locality is reset on every city pick, so a locality left over from the previous city
            // can't be submitted.
            this.parent.localityInput.setText("");
            this.parent.cityId = cityId;
            this.parent.localityName = "";
            this.parent.localityId = 0;

            // A city with no entry or an empty list hides the locality field. That also drops the
            // locality check in SubmitAddressClickListener, and focus moves to the address field.
            if (this.parent.locationData.optionMap != null
                    && this.parent.locationData.optionMap.containsKey(cityId)
                    && this.parent.locationData.optionMap.get(cityId).size() > 0) {
                this.parent.localities = this.parent.locationData.optionMap.get(cityId);
                LocalityAdapter adapter = new LocalityAdapter(this.parent,
                        this.parent.activity.getApplicationContext(),
                        R.layout.ordering_cuisines_locality_list,
                        this.parent.localities);
                this.parent.localityInput.setAdapter(adapter);
                this.parent.localityInput.setVisibility(View.VISIBLE);
                this.parent.localityLabel.setVisibility(View.VISIBLE);
                this.parent.localityInput.requestFocus();
            } else {
                this.parent.addressInput.requestFocus();
                this.parent.localityInput.setVisibility(View.GONE);
                this.parent.localityLabel.setVisibility(View.GONE);
            }
        }
    }
}
