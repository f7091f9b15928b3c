/*
 * Handles a tap on one saved address row: it logs a tracking event, then uses the row's tag to
 * pick an entry from the address list and sets the home's location from it.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.data.Address2;
import com.library.zomato.ordering.utils.TrackingUtils;

import java.util.ArrayList;

class AddressClickListener implements View.OnClickListener
{
    final ArrayList addresses;
    final ZomatoOrderingHome home;

    AddressClickListener(ZomatoOrderingHome home, ArrayList addresses)
    {
        this.home = home;
        this.addresses = addresses;
    }

    public void onClick(View view)
    {
        TrackingUtils.trackEvent(this.home, "O2_SEARCH", "Location", "Addresses");
        // The tag is the Integer position in addresses.
        int position = ((Integer)view.getTag()).intValue();
        // The tag must be a valid index into addresses; otherwise get throws
        // IndexOutOfBoundsException.
        this.home.setLocationFromAddress((Address2)this.addresses.get(position));
    }
}
