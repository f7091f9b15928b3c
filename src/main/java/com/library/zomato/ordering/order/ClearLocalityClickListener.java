package com.library.zomato.ordering.order;

import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.R;

class ClearLocalityClickListener implements View.OnClickListener
{
    final ZomatoOrderingHome home;

    ClearLocalityClickListener(ZomatoOrderingHome home)
    {
        this.home = home;
    }

    public void onClick(View view)
    {
        // Marks a restart as needed, blanks the header text, resets the SDK, then searches for the
        // current location and closes the panel.
        this.home.restartRequired = true;
        ((TextView)this.home.findViewById(R.id.locality_header)).setText("");
        this.home.orderSdk.reset();
        this.home.localitySearchRequested = false;
        this.home.processLocation(0, "");
        this.home.hideLocalityHeader();
    }
}
