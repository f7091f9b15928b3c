/*
 * Handles a tap on one suggestion row. A tap on a delivery subzone that has a name and a positive
 * id records it on the fragment as the chosen locality and writes it into the locality field. It
 * also clears the search and, in city mode, uses the row's section to decide whether the exact
 * location is used and whether the subzone box shows. Every tap then hides the search overlay,
 * shows the address preview and moves focus to the address field.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.DeliveryLocation;

class LocationItemClickListener implements View.OnClickListener {

    final LocationListAdapter adapter;
    final int groupPosition;
    final DeliveryLocation location;

    LocationItemClickListener(LocationListAdapter adapter, DeliveryLocation location, int groupPosition) {
        this.adapter = adapter;
        this.location = location;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View view) {

        // Other location types, blank names and ids of 0 or less go straight to closing the
        // search, so the earlier choice stays.
        if (location.getType().equals("delivery_subzone") && location.getName() != null && location.getName().trim().length() > 0 && location.getId() > 0) {
            adapter.fragment.subzoneId = location.getId();

            // The current-location row shows a fixed label in the list, so its description, when
            // present, is used as the locality name instead.
            if (location.getDescription() != null && location.getDescription().trim().length() > 0 && location.isCurrentLocation()) {
                adapter.fragment.localityName = location.getDescription();
            } else {
                adapter.fragment.localityName = location.getName();
            }
            // Removing the watcher around setText keeps this programmatic change from reaching
            // localityWatcher.
            adapter.fragment.localityField.removeTextChangedListener(adapter.fragment.localityWatcher);
            adapter.fragment.localityField.setText(adapter.fragment.localityName);
            adapter.fragment.localityField.addTextChangedListener(adapter.fragment.localityWatcher);
            adapter.fragment.lastSearch = "";
            adapter.fragment.subzoneName = location.getFullName();
            // When the location has no full name, the text just written into the locality field is
            // used.
            if (adapter.fragment.subzoneName == null || adapter.fragment.subzoneName.length() < 1) {
                adapter.fragment.subzoneName = adapter.fragment.localityField.getText().toString();
            }
            adapter.fragment.resetLocalitySearch();

            if (adapter.fragment.isCityMode) {
                if (adapter.groups.get(groupPosition).getAddressId() == 2) {
                    adapter.fragment.useExactLocation = false;
                } else {
                    adapter.fragment.useExactLocation = true;
                }
            }

            // Only a section with id 2 in city mode shows the subzone box; any other tap hides it.
            if (adapter.groups.get(groupPosition).getAddressId() == 2 && adapter.fragment.isCityMode) {
                adapter.fragment.subzoneContainer.setVisibility(View.VISIBLE);
            } else if (adapter.fragment.subzoneContainer.getVisibility() != View.GONE) {
                adapter.fragment.subzoneContainer.setVisibility(View.GONE);
            }
        }
        adapter.fragment.refreshFields();

        adapter.fragment.searchOverlay.animate().alphaBy(0.0f).setDuration(100);
        adapter.fragment.searchOverlay.setVisibility(View.GONE);

        adapter.fragment.getView().findViewById(R.id.address_preview_header).setVisibility(View.VISIBLE);
        adapter.fragment.getView().findViewById(R.id.addressPreviewLayout).setVisibility(View.VISIBLE);

        adapter.fragment.addressField.requestFocus();

    }

}
