/*
 * Handles a tap on a filtered suggestion: it logs a tracking event and, when the location is a
 * delivery subzone with a non-blank name and a positive id, passes it to the home's
 * processLocation.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.data.DeliveryLocation;
import com.library.zomato.ordering.utils.TrackingUtils;

class SuggestionClickListener implements View.OnClickListener
{
    final LocationSuggestionAdapter adapter;
    final DeliveryLocation location;

    SuggestionClickListener(LocationSuggestionAdapter adapter, DeliveryLocation location)
    {
        this.adapter = adapter;
        this.location = location;
    }

    public void onClick(View view)
    {
        TrackingUtils.trackEvent(this.adapter.home, "O2_SEARCH", "Location", "Suggested");
        if ((this.location.getType().equals("delivery_subzone")) && (this.location.getName() != null) && (this.location.getName().trim().length() > 0) && (this.location.getId() > 0))
            this.adapter.home.processLocation(this.location.getId(), this.location.getName());
        // The keyboard is hidden even when the location was not applied.
        this.adapter.home.hideKeyboard();
    }
}
