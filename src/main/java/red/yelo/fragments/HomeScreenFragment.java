/*
 * Hosts MoreFragment as its content, puts the user's current place name in the toolbar, and opens
 * search from the menu. On view creation it gets a location, either directly or after a permission
 * prompt, and saves it in shared preferences. It then sends the stored coordinates to the
 * geocoding call, whose address becomes the toolbar title. A static flag makes onResume trigger
 * the order-food card's click.
 */
package red.yelo.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import red.yelo.R;
import red.yelo.activities.SearchWallPostActivity;
import red.yelo.retromodels.response.GoogleGeocodeResponse;
import red.yelo.utils.SharedPreferenceHelper;
import red.yelo.utils.location.LocationAddress;

/**
 * The home: the menu, the place the user is in as the title, and ordering started when the order
 * list asked for it.
 */
public class HomeScreenFragment extends AbstractYeloFragment implements LocationAddress.LocationAddressListener<Object>,
        LocationListener {

    /**
     * onRequestPermissionsResult ignores this code and rechecks the permission itself.
     */
    private static final int REQUEST_LOCATION = 1;

    /**
     * Set by the order list's "place order": the home starts ordering when it shows again.
     */
    public static boolean placeOrder;

    /**
     * The toolbar of the current view; getAddress writes the place name into it.
     */
    private Toolbar mToolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        init(container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_home_screen, container, false);
        mToolbar = contentView.findViewById(R.id.my_awesome_toolbar);
        setToolbar(mToolbar);
        // On recreation the child fragment manager restores MoreFragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.home_content, MoreFragment.newInstance()).commit();
        }
        // Runs on every view creation, so the stored place and the title refresh each time the
        // home is shown anew.
        updateLocation();
        return contentView;
    }

    /**
     * The order list's "place order" comes back here: ordering starts as the menu's order-food card
     * starts it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (placeOrder) {
            // Cleared before the click so one request starts ordering only once.
            placeOrder = false;
            // findViewById searches the whole view tree, including the child fragment's view
            // inside home_content.
            getView().findViewById(R.id.orderfood_view).performClick();
        }
    }

    /**
     * Asks for the location permission when lacking it. With it, stores the device's last known
     * place, or when there is none asks for one fix, stored the same way (onLocationChanged).
     */
    private void updateLocation() {
        // Only the coarse permission is checked, but both are requested; coarse alone is enough to
        // read the network provider.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Network is tried first and GPS second; both are cached fixes and may be old.
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (location == null) {
            // A null looper makes the single update arrive on this thread's looper, here the main
            // one, through onLocationChanged.
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
        }
        // Called even with null, so the previously stored place is named while a fresh fix is
        // pending.
        onLocationChanged(location);
    }

    /**
     * The place is read once the user has granted the location permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Rechecking instead of reading grantResults also covers a partial grant; on refusal
        // nothing follows, so the prompt does not loop.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            updateLocation();
        }
    }

    /**
     * Stores a place in pref_latitude / pref_longitude (with none, the stored one stays) and asks
     * for the stored place's name.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            SharedPreferenceHelper.set(R.string.pref_latitude, String.valueOf(location.getLatitude()));
            SharedPreferenceHelper.set(R.string.pref_longitude, String.valueOf(location.getLongitude()));
        }
        // The name is asked for only once some latitude has been stored.
        if (!SharedPreferenceHelper.getString(R.string.pref_latitude).isEmpty()) {
            LocationAddress<GoogleGeocodeResponse> locationAddress = new LocationAddress<>(getActivity(), this);
            // The query is "latitude,longitude" built from the stored strings, for example
            // "12.97,77.59"; request id 101 tags the reply.
            locationAddress.setRequestId(101);
            mYeloApi.getMyAddress(SharedPreferenceHelper.getString(R.string.pref_latitude) + ","
                    + SharedPreferenceHelper.getString(R.string.pref_longitude), locationAddress);
        }
    }

    // Called on devices before Android 11, where LocationListener has no defaults for them.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Shown because init turned on the options menu for this fragment.
        inflater.inflate(R.menu.notifications_with_search, menu);
    }

    /**
     * The search action opens the wall-post search.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(getActivity(), SearchWallPostActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void successAddress(Object model, int requestId) {
    }

    @Override
    public void getAddress(String address, boolean isLimitedRun) {
        // The reply can arrive after the fragment has left its activity, so the title is set only
        // while attached.
        if (isAttached()) {
            mToolbar.setTitle(address);
        }
    }
}
