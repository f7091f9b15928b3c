/*
 * Gson model of a reverse-geocoding reply, with helpers that pull the city, state or comma-split
 * address out of a result. component is package-private so that GetClickedPlaceModel can use the
 * same lookup.
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A reverse-geocoding answer: the places found at a point, nearest first.
 */
public class GoogleGeocodeResponse {

    @SerializedName("results")
    public List<Result> results;

    public class Result {

        @SerializedName("formatted_address")
        public String formattedAddress;

        @SerializedName("address_components")
        public List<AddressComponent> addressComponents;

        public String getCity() {
            return component(addressComponents, "locality");
        }

        public String getState() {
            return component(addressComponents, "administrative_area_level_1");
        }

        /**
         * The parts of the formatted address, split at its commas.
         */
        public String[] getAddress() {
            // Splitting keeps the spaces after each comma: "a, b" gives "a" and " b". A null
            // address gives an empty array, never null.
            return formattedAddress == null ? new String[0] : formattedAddress.split(",");
        }
    }

    public class AddressComponent {

        @SerializedName("long_name")
        public String longName;

        @SerializedName("types")
        public List<String> types;
    }

    /**
     * Returns the first component in list order whose types include the type, or an empty string
     * when none does or the list is null. For example, with components A typed [sublocality] and B
     * typed [locality], asking for "locality" returns B's longName.
     */
    static String component(List<AddressComponent> components, String type) {
        if (components != null) {
            for (AddressComponent component : components) {
                if (component.types != null && component.types.contains(type)) {
                    return component.longName;
                }
            }
        }
        return "";
    }
}
