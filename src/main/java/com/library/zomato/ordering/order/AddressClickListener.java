package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.data.Address2;
import com.library.zomato.ordering.utils.TrackingUtils;

import java.util.ArrayList;

class AddressClickListener implements View.OnClickListener
{
    final ArrayList addresses;
    final ZomatoOrderingHome home;

    AddressClickListener(ZomatoOrderingHome paramZomatoOrderingHome, ArrayList paramArrayList)
    {
        this.home = paramZomatoOrderingHome;
        this.addresses = paramArrayList;
    }

    public void onClick(View paramView)
    {
        // The event is tracked before the tag is read, so it is logged even if the lookup throws.
        TrackingUtils.trackEvent(this.home, "O2_SEARCH", "Location", "Addresses");
        // The tag is the Integer position in addresses.
        int i = ((Integer)paramView.getTag()).intValue();
        this.home.setLocationFromAddress((Address2)this.addresses.get(i));
    }
}
