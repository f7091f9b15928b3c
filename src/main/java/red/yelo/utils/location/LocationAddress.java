/*
 * Resolves a place name for the user's location and hands it to a LocationAddressListener,
 * starting from Retrofit responses and falling back to the platform Geocoder. The caller sets a
 * request id and optional extras, and success or failure then switch on that id: 101 treats the
 * model as a Google geocode response and 131 as a clicked-place response. A 101 response is kept
 * in googleGeocodeResponse so getAdress can fall back on it later. Saved latitude and longitude
 * preferences, written by the 131 path, feed the Geocoder lookups.
 */
package red.yelo.utils.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import red.yelo.R;
import red.yelo.http.RetroCallbackInterface;
import red.yelo.retromodels.response.GetClickedPlaceModel;
import red.yelo.retromodels.response.GoogleGeocodeResponse;
import red.yelo.utils.Logger;
import red.yelo.utils.SharedPreferenceHelper;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * ConvertedData is cast to a concrete model chosen by the request id, so an id that does not match
 * the model type fails with a ClassCastException.
 */
public class LocationAddress<ConvertedData> implements RetroCallbackInterface<ConvertedData> {
    
    private Bundle extras;
    public final static String TAG = "LocationAddress";
    private LocationAddressListener mRetroResponseListener;
    /**
     * Set only by cancel(). success returns early when it is set, but failure does not check it,
     * so the 101 fallback still runs after a cancel.
     */
    private boolean isCancelled;
    GetClickedPlaceModel mGetPlacesModel;
    private int mRequestId;
    public Context mContext;
    /**
     * Null until a 101 success arrives, and while it is null getAdress returns false without
     * calling the listener.
     */
    GoogleGeocodeResponse googleGeocodeResponse;
    public LocationAddress(Context context, LocationAddressListener retroResponseListener) {
        mContext = context;
        mRetroResponseListener = retroResponseListener;
    }
    
    @Override
    public int getRequestId() {
        
        return mRequestId;
    }
    
    @Override
    public int setRequestId(int requestId) {
        
        // This must be set before the response is delivered. Ids other than 101 and 131 make
        // success and failure do nothing.
        mRequestId = requestId;
        return mRequestId;
    }
    
    @Override
    public void cancel() {
        isCancelled = true;
    }
    
    @Override
    public void setExtras(Bundle extras) {
        
        this.extras = extras;
    }
    
    @Override
    public boolean isCanceled() {
        return isCancelled;
    }
    
    @Override
    public void success(ConvertedData model, Response response) {
        if (isCanceled()) {
            return;
        }
        switch (mRequestId) {
            case 101:
                googleGeocodeResponse = (GoogleGeocodeResponse) model;
                // When extras are present, 101 forwards the raw model to successAddress only if
                // "from_wall" is true. Otherwise nothing is reported and no fallback runs.
                if (extras != null) {
                    if (extras.getBoolean("from_wall")) {
                        mRetroResponseListener.successAddress(model, mRequestId);
                    }
                    return;
                } else {
                    // Without extras, the first result's city wins. If there are no results or the
                    // city is empty, the saved coordinates are reverse-geocoded, but only when a
                    // saved latitude exists; otherwise the listener hears nothing.
                    if (googleGeocodeResponse.results.size() != 0) {
                        String city = googleGeocodeResponse.results.get(0).getCity();
                        if(!TextUtils.isEmpty(city)) {
                            mRetroResponseListener.getAddress(city, false);
                        } else {
                            if (!TextUtils.isEmpty(SharedPreferenceHelper.getString(R.string.pref_latitude))) {
                                getAddressFromLatLong(Double.parseDouble(SharedPreferenceHelper.getString(R.string.pref_latitude)), Double.parseDouble(SharedPreferenceHelper.getString(R.string.pref_longitude)));
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(SharedPreferenceHelper.getString(R.string.pref_latitude))) {
                            getAddressFromLatLong(Double.parseDouble(SharedPreferenceHelper.getString(R.string.pref_latitude)), Double.parseDouble(SharedPreferenceHelper.getString(R.string.pref_longitude)));
                        }
                    }
                }
                
                
                break;
            case 131:
                mGetPlacesModel = (GetClickedPlaceModel) model;
                // This whole case runs only when extras are set, so with null extras a 131
                // response produces no callback and saves nothing.
                if (extras != null) {
                    if (extras.getBoolean("from_wall")) {
                        try {
                            String latitude = mGetPlacesModel.result.geometry.location.lat;
                            String longitude = mGetPlacesModel.result.geometry.location.lng;
                            // The three values are joined with "Œ" as the separator, for example
                            // locality "X", lat "12.9" and lng "77.6" give "XŒ12.9Œ77.6". If
                            // reading the geometry throws, only the locality is sent. These are
                            // the only calls that pass isLimitedRun as true.
                            mRetroResponseListener.getAddress(mGetPlacesModel.result.getLocality() + "Œ" + latitude + "Œ" + longitude, true);
                        } catch (Exception e) {
                            mRetroResponseListener.getAddress(mGetPlacesModel.result.getLocality(), true);
                        }
                        
                        return;
                        
                    } else {
                        // The chosen place's coordinates are stored so that later 101 fallbacks
                        // can reverse-geocode them.
                        SharedPreferenceHelper.set(R.string.pref_latitude, mGetPlacesModel.result.geometry.location.lat);
                        SharedPreferenceHelper.set(R.string.pref_longitude, mGetPlacesModel.result.geometry.location.lng);
                        String city = mGetPlacesModel.result.getCity();
                        if (!TextUtils.isEmpty(city)) {
                            mRetroResponseListener.getAddress(city, false);
                        } else {
                            // The city is empty on this path, so the state is sent even when it is
                            // empty too.
                            if (TextUtils.isEmpty(city)) {
                                city = mGetPlacesModel.result.getState();
                                mRetroResponseListener.getAddress(city, false);
                            } else {
                                mRetroResponseListener.getAddress("", false);
                            }
                        }
                    }
                }
                break;
        }
    }
    
    @Override
    public void failure(RetrofitError error) {
        // A failed 101 request falls back to the Geocoder on the saved coordinates. Failures for
        // other ids are ignored.
        switch (mRequestId) {
            case 101:
                if (!TextUtils.isEmpty(SharedPreferenceHelper.getString(R.string.pref_latitude))) {
                    getAddressFromLatLong(Double.parseDouble(SharedPreferenceHelper.getString(R.string.pref_latitude)), Double.parseDouble(SharedPreferenceHelper.getString(R.string.pref_longitude)));
                }
                break;
            
        }
        
    }
    
    /**
     * Geocoder.getFromLocation blocks while it looks up the address, so this runs synchronously on
     * whatever thread delivered the Retrofit callback.
     */
    private void getAddressFromLatLong(double lat, double lng) {
        
        Geocoder gc = new Geocoder(mContext, Locale.getDefault());
        // When no geocoder backend is available, the stored Google response is used through
        // getAdress instead.
        if (gc.isPresent() == true) {
            try {
                List<Address> list = gc.getFromLocation(lat, lng, 1);
                if (list.size() > 0) {
                    Gson gson = new Gson();
                    Logger.d(TAG, "ADDRESS 1 = " + gson.toJson(list));
                    double latitude = list.get(0).getLatitude();
                    double longitude = list.get(0).getLongitude();
                    String subLocality = list.get(0).getSubLocality();
                    
                    
                    String addressLine2 = list.get(0).getAddressLine(2);
                    String locality = list.get(0).getLocality();
                    String adminArea = list.get(0).getAdminArea();
                    String featureName = list.get(0).getFeatureName();
                    String countryName = list.get(0).getCountryName();
                    String thoroughfare = list.get(0).getThoroughfare();
                    
                    if (!TextUtils.isEmpty(locality)) {
                        mRetroResponseListener.getAddress(locality, false);
                        
                    } else if (!TextUtils.isEmpty(addressLine2)) {
                        String[] parts = addressLine2.split(",");
                        
                        String firstPart = parts[0].trim();
                        mRetroResponseListener.getAddress(firstPart, false);
                    } else if (getAdress() == false) {
                        if (!TextUtils.isEmpty(adminArea)) {
                            mRetroResponseListener.getAddress(adminArea, false);
                        } else if (!TextUtils.isEmpty(featureName)) {
                            mRetroResponseListener.getAddress(featureName, false);
                        } else if (!TextUtils.isEmpty(countryName)) {
                            mRetroResponseListener.getAddress(countryName, false);
                        } else if (!TextUtils.isEmpty(thoroughfare)) {
                            mRetroResponseListener.getAddress(thoroughfare, false);
                        }
                    }
                    
                } else {
                    getAdress();
                }
            } catch (Exception e) {
                getAdress();
            }
        } else {
            getAdress();
        }
    }
    
    /**
     * This returns true only when it has called the listener, which lets getAddressFromLatLong
     * skip its own admin-area and later fallbacks.
     */
    public boolean getAdress() {
        boolean result = false;
        if (googleGeocodeResponse != null && googleGeocodeResponse.results.size() != 0) {
            
            // The second entry of the first result's address array is used after trimming, for
            // example ["12 Road", " Koramangala "] gives "Koramangala". If that entry is empty,
            // the state is used instead.
            String area = googleGeocodeResponse.results.get(0).getAddress()[1].trim();
            if (!TextUtils.isEmpty(area)) {
                
                mRetroResponseListener.getAddress(area, false);
                
                result = true;
            } else if (!TextUtils.isEmpty(googleGeocodeResponse.results.get(0).getState())) {
                area = googleGeocodeResponse.results.get(0).getState();
                mRetroResponseListener.getAddress(area, false);
                result = true;
                
            }
        }
        return result;
        
    }
    
    /**
     * successAddress receives the raw model for the 101 "from_wall" path. getAddress receives a
     * place name, and its flag is true only for the 131 "from_wall" path.
     */
    public interface LocationAddressListener<ConvertedModel> {
        public void successAddress(ConvertedModel convertedModel, int requestId);
        
        public void getAddress(String address, boolean isLimitedRun);
    }
    
}
