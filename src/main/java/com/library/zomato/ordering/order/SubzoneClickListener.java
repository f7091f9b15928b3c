/*
 * Picks a locality from a tapped list row: the view's Integer tag indexes the locations list. The
 * entry goes to the home's processLocation only if it is a delivery subzone with a non-blank name
 * and a positive id.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.data.DeliveryLocation;

import java.util.ArrayList;

class SubzoneClickListener implements View.OnClickListener
{
    final ArrayList locations;
    final ZomatoOrderingHome home;

    SubzoneClickListener(ZomatoOrderingHome home, ArrayList locations)
    {
        this.home = home;
        this.locations = locations;
    }

    public void onClick(View view)
    {
        int position = ((Integer)view.getTag()).intValue();
        // Any other type, a blank name or an id of 0 or less makes the tap do nothing.
        if ((((DeliveryLocation)this.locations.get(position)).getType().equals("delivery_subzone")) && (((DeliveryLocation)this.locations.get(position)).getName() != null) && (((DeliveryLocation)this.locations.get(position)).getName().trim().length() > 0) && (((DeliveryLocation)this.locations.get(position)).getId() > 0))
            this.home.processLocation(((DeliveryLocation)this.locations.get(position)).getId(), ((DeliveryLocation)this.locations.get(position)).getName());
    }
}
