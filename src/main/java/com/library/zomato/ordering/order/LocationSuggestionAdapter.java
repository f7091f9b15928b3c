package com.library.zomato.ordering.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.DeliveryLocation;

import java.util.ArrayList;

public class LocationSuggestionAdapter extends ArrayAdapter<DeliveryLocation>
{
    public ArrayList<DeliveryLocation> allLocations;
    public ArrayList<DeliveryLocation> filteredLocations;
    private Filter filter;
    final ZomatoOrderingHome home;

    public LocationSuggestionAdapter(ZomatoOrderingHome paramZomatoOrderingHome, Context paramContext, int paramInt, ArrayList paramArrayList)
    {
        super(paramContext, paramInt, paramArrayList);
        this.home = paramZomatoOrderingHome;
        this.allLocations = paramArrayList;
        // filteredLocations starts as a shallow copy, so replacing or filtering it leaves
        // allLocations as is.
        this.filteredLocations = ((ArrayList)paramArrayList.clone());
    }

    public int getCount()
    {
        // A null filtered list shows as empty.
        return this.filteredLocations != null ? this.filteredLocations.size() : 0;
    }

    public Filter getFilter()
    {
        if (this.filter == null)
            this.filter = new LocationSuggestionFilter(this);
        return this.filter;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        if (paramView == null)
            paramView = this.home.inflater.inflate(R.layout.ordering_address_location_list_snippet, null);
        RelativeLayout localRelativeLayout = paramView.findViewById(R.id.location_root);
        TextView localTextView = paramView.findViewById(R.id.location_name);
        DeliveryLocation localDeliveryLocation = (DeliveryLocation)this.filteredLocations.get(paramInt);
        // Padding scales with screen width: horizontal width/20, vertical width/30; e.g. 1080
        // gives 54 and 36.
        int i = this.home.screenWidth / 20;
        int j = this.home.screenWidth / 30;
        int k = this.home.screenWidth / 20;
        int m = this.home.screenWidth / 30;
        localRelativeLayout.setPadding(i, j, k, m);
        // 16 is Gravity.CENTER_VERTICAL.
        localRelativeLayout.setGravity(16);
        localTextView.setText(localDeliveryLocation.getName());
        int n = this.home.getResources().getColor(R.color.color_black);
        localTextView.setTextColor(n);
        // A new listener is set on each bind, so a recycled row acts on its current location.
        localRelativeLayout.setOnClickListener(new SuggestionClickListener(this, localDeliveryLocation));
        return paramView;
    }
}
