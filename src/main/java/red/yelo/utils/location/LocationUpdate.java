package red.yelo.utils.location;

import android.location.Location;

/**
 * Interface for receiving location updates
 * Updates any java class which implements this interface on receiving a location update
 */
public interface LocationUpdate {

    /**
     * Callback for receiving the latest location update.
     *
     * @param location - The latest location received
     * @param type - The type of the location request
     */
    public void onLocationChanged(Location location, int type);

}
