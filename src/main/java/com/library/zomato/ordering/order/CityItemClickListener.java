/*
 * Handles picking a city from the dropdown: it records the city's name and id on the fragment and
 * clears any earlier locality choice. It then either shows the locality field filled with that
 * city's localities, or hides that field and moves focus to the address field.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.AdapterView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.MenuOption;

class CityItemClickListener implements AdapterView.OnItemClickListener {

    final DominosAddUserAddressFragment fragment;

    CityItemClickListener(DominosAddUserAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing happens unless location data with at least one option is loaded.
        if (this.fragment.locationData != null && this.fragment.
                locationData.getOptions() != null &&
                this.fragment.locationData.getOptions().size() > 0) {
            // position indexes the dropdown's adapter, which lists the cities matching the typed text.
            int cityId = ((MenuOption) this.fragment.cityInput.getAdapter().getItem(position)).getPrice();
            this.fragment.cityName = ((MenuOption) this.fragment.cityInput.getAdapter().getItem(position)).getName();
            this.fragment.cityInput.setError(null);
            this.fragment.cityInput.setText(this.fragment.cityName);
            // Locality text, name and id are reset so a locality from the previous city cannot
            // pass the submit check.
            this.fragment.localityInput.setText("");
            this.fragment.cityId = cityId;
            this.fragment.localityName = "";
            this.fragment.localityId = 0;

            // For example, picking a city whose getPrice value is 5 shows the locality field only
            // if optionMap holds a non-empty list under key 5.
            if (this.fragment.locationData.optionMap != null
                    && this.fragment.locationData.optionMap.containsKey(cityId)
                    && this.fragment.locationData.optionMap.get(cityId).size() > 0) {
                this.fragment.localities = this.fragment.locationData.optionMap.get(cityId);
                LocalityAdapter adapter = new LocalityAdapter(this.fragment,
                        this.fragment.activity.getApplicationContext(),
                        R.layout.ordering_cuisines_locality_list,
                        this.fragment.localities);
                this.fragment.localityInput.setAdapter(adapter);
                this.fragment.localityInput.setVisibility(View.VISIBLE);
                this.fragment.localityLabel.setVisibility(View.VISIBLE);
                this.fragment.localityInput.requestFocus();
            } else {
                // With the locality field hidden, the submit check skips it, so the city alone is
                // enough.
                this.fragment.addressInput.requestFocus();
                this.fragment.localityInput.setVisibility(View.GONE);
                this.fragment.localityLabel.setVisibility(View.GONE);
            }
        }
    }
}
