/*
 * Gson model of a place-details reply: its address components and its location. The locality, city
 * and state getters share GoogleGeocodeResponse.component, so each returns the long name of the
 * first component of that type, or an empty string.
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A place's details from the geocoding service.
 */
public class GetClickedPlaceModel {

    @SerializedName("result")
    public Result result;

    public class Result {

        @SerializedName("address_components")
        public List<GoogleGeocodeResponse.AddressComponent> addressComponents;

        @SerializedName("geometry")
        public Geometry geometry;

        public String getLocality() {
            return GoogleGeocodeResponse.component(addressComponents, "sublocality");
        }

        public String getCity() {
            return GoogleGeocodeResponse.component(addressComponents, "locality");
        }

        public String getState() {
            return GoogleGeocodeResponse.component(addressComponents, "administrative_area_level_1");
        }
    }

    public class Geometry {

        @SerializedName("location")
        public Location location;
    }

    public class Location {

        /**
         * Latitude and longitude are kept as strings, so callers have to parse them before doing
         * arithmetic.
         */
        @SerializedName("lat")
        public String lat;

        @SerializedName("lng")
        public String lng;
    }
}
