/*
 * Runs a location search off the main thread and hands the results to the home. The URL is built
 * from the API server, the stored app id and uid, and the SDK's coordinates. An empty query loads
 * general suggestions into localitySuggestions, and a non-empty one adds the encoded query and
 * loads nearbyAddresses. The home's suggestionsShown flag makes a run without force do nothing
 * while it is set, and the flag is cleared again when nothing is found.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;

import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.AppUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

class LocationSearchTask extends AsyncTask
{
    /**
     * The raw query of the last run; onSearchFinished uses it to choose which list to show.
     */
    String query;
    final ZomatoOrderingHome home;
    /**
     * The run's second argument; only the text true, in any letter case, forces a search past the
     * suggestionsShown check.
     */
    String forceSearch = "";

    LocationSearchTask(ZomatoOrderingHome home)
    {
        this.home = home;
    }

    protected Boolean searchLocations(String[] vals) {
    	Boolean result = Boolean.valueOf(false);
        try {
        	// vals needs at least two entries; a shorter array throws, which is caught below and
        	// gives false.
        	if (vals[1] != null) {
        		this.forceSearch = vals[1];
        	}
        	if (this.home.suggestionsShown && !this.forceSearch.equalsIgnoreCase("true")) {
        		result = Boolean.valueOf(false);
        	}else {
        		// Set before the network call, so a later run without force finds it set while
        		// this one is still loading.
        		this.home.suggestionsShown = true;
                this.query = vals[0];
                String encodedQuery = URLEncoder.encode(this.query, "UTF-8");
                String searchServer = OrderSDK.getInstance().getApi_server();
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append(searchServer);
                urlBuilder.append("order/location_search.xml?");
                urlBuilder.append("uuid=");
                urlBuilder.append(this.home.prefs.getString("app_id", ""));
                urlBuilder.append("&browser_id=");
                urlBuilder.append(this.home.prefs.getInt("uid", 0));
                urlBuilder.append("&latitude=");
                urlBuilder.append(this.home.orderSdk.lat);
                urlBuilder.append("&longitude=");
                urlBuilder.append(this.home.orderSdk.lon);
                urlBuilder.append("&lat=");
                urlBuilder.append(this.home.orderSdk.lat);
                urlBuilder.append("&lon=");
                urlBuilder.append(this.home.orderSdk.lon);
                urlBuilder.append("&exclude_cities=1&only_subzones=1&oo_only=1");
                urlBuilder.append(AppUtils.getRequestParams(this.home.getApplicationContext()));
                String url = urlBuilder.toString();
                if ((encodedQuery == null) || (encodedQuery.length() <= 0)) {
                	AppUtils.log("url", url);
                	this.home.localitySuggestions = (ArrayList)ApiCache.load(url, "SEARCH_LOCATION_SUGGESTIONS", -1);
                	// Only a non-empty list counts as found; null or empty leaves result false,
                	// and onSearchFinished then clears suggestionsShown.
                	if ((this.home.localitySuggestions != null) && (this.home.localitySuggestions.size() > 0))
                		result = Boolean.valueOf(true);
            	}else {
            		String searchUrl = url + "&q=" + encodedQuery;
            		AppUtils.log("url", searchUrl);
            		this.home.nearbyAddresses = (ArrayList)ApiCache.load(searchUrl, "SEARCH_LOCATION_SUGGESTIONS", -1);
            		if ((this.home.nearbyAddresses != null) && (this.home.nearbyAddresses.size() > 0))
            			result = Boolean.valueOf(true);
            	}
        	}
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = Boolean.valueOf(false);
        }
        
        return result;
    }

    protected void onSearchFinished(Boolean found)
    {
        // Results that arrive after the home is destroyed are dropped without touching its state.
        if (!this.home.destroyed)
        {
            if (found.booleanValue())
            {
                // A non-empty query means this run loaded nearbyAddresses; an empty one means it
                // loaded localitySuggestions.
                if ((this.query != null) && (this.query.length() > 0))
                    this.home.showNearbyAddresses(this.home.nearbyAddresses, this.query);
                else
                    this.home.showLocalitySuggestions(this.home.localitySuggestions);
            }
            else
                this.home.suggestionsShown = false;
        }
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    protected Object doInBackground(Object[] args)
    {
        return searchLocations((String[])args);
    }

    protected void onPostExecute(Object result)
    {
        onSearchFinished((Boolean)result);
    }
}
