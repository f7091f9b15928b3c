package com.library.zomato.ordering.order;

import android.os.AsyncTask;

import com.library.zomato.ordering.api.ApiCache;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.AppUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

class LocationSearchTask extends AsyncTask
{
    String query;
    final ZomatoOrderingHome home;
    /**
     * Stays empty unless the caller passes a second argument; only "true" bypasses the
     * suggestionsShown guard.
     */
    String forceSearch = "";

    LocationSearchTask(ZomatoOrderingHome paramZomatoOrderingHome)
    {
        this.home = paramZomatoOrderingHome;
    }

    protected Boolean searchLocations(String[] vals) {
    	Boolean result = Boolean.valueOf(false);
        try {
        	// vals must have at least two entries; a null vals[1] keeps the empty default.
        	if (vals[1] != null) {
        		this.forceSearch = vals[1];
        	}
        	if (this.home.suggestionsShown && !this.forceSearch.equalsIgnoreCase("true")) {
        		result = Boolean.valueOf(false);
        	}else {
        		// Set before the request, so unforced searches started meanwhile return false
        		// early.
        		this.home.suggestionsShown = true;
                this.query = vals[0];
                // URL-encoded so spaces and symbols survive in the q parameter; e.g. "mg road"
                // becomes "mg+road".
                String encodedQuery = URLEncoder.encode(this.query, "UTF-8");
                String searchServer = OrderSDK.getInstance().getApi_server();
                StringBuilder localStringBuilder3 = new StringBuilder();
                localStringBuilder3.append(searchServer);
                localStringBuilder3.append("order/location_search.xml?");
                localStringBuilder3.append("uuid=");
                localStringBuilder3.append(this.home.prefs.getString("app_id", ""));
                localStringBuilder3.append("&browser_id=");
                localStringBuilder3.append(this.home.prefs.getInt("uid", 0));
                localStringBuilder3.append("&latitude=");
                localStringBuilder3.append(this.home.orderSdk.lat);
                localStringBuilder3.append("&longitude=");
                localStringBuilder3.append(this.home.orderSdk.lon);
                localStringBuilder3.append("&lat=");
                localStringBuilder3.append(this.home.orderSdk.lat);
                localStringBuilder3.append("&lon=");
                localStringBuilder3.append(this.home.orderSdk.lon);
                localStringBuilder3.append("&exclude_cities=1&only_subzones=1&oo_only=1");
                localStringBuilder3.append(AppUtils.getRequestParams(this.home.getApplicationContext()));
                String url = localStringBuilder3.toString();
                // An empty query loads general suggestions without q; otherwise nearby addresses
                // for the query are loaded.
                if ((encodedQuery == null) || (encodedQuery.length() <= 0)) {
                	AppUtils.log("url", url);
                	this.home.localitySuggestions = (ArrayList)ApiCache.load(url, "SEARCH_LOCATION_SUGGESTIONS", -1);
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
        catch (Exception localException)
        {
            // Any failure, including encoding, yields false, so the post step resets
            // suggestionsShown.
            localException.printStackTrace();
            result = Boolean.valueOf(false);
        }
        
        return result;
    }

    protected void onSearchFinished(Boolean paramBoolean)
    {
        // Results are dropped once the activity is destroyed; false clears suggestionsShown so the
        // next keystroke searches at once again.
        if (!this.home.destroyed)
        {
            if (paramBoolean.booleanValue())
            {
                // A non-empty query means nearbyAddresses was filled; otherwise
                // localitySuggestions was.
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
