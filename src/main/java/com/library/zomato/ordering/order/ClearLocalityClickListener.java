package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.R;

class ClearLocalityClickListener implements View.OnClickListener
{
    final ZomatoOrderingHome home;

    ClearLocalityClickListener(ZomatoOrderingHome paramZomatoOrderingHome)
    {
        this.home = paramZomatoOrderingHome;
    }

    public void onClick(View paramView)
    {
        // Marks a restart as needed, then blanks the header text and resets the SDK before closing
        // search.
        this.home.restartRequired = true;
        ((TextView)this.home.findViewById(R.id.locality_header)).setText("");
        this.home.orderSdk.reset();
        this.home.localitySearchRequested = false;
        this.home.toggleLocalitySearch();
        this.home.hideLocalityHeader();
    }
}
