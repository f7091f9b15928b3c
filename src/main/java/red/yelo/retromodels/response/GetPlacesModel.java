/*
 * Reads a predictions array whose entries each carry a description and a place_id, kept under the
 * JSON spelling.
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPlacesModel {

    @SerializedName("predictions")
    public List<Predictions> predictions;

    public class Predictions {

        @SerializedName("description")
        public String description;

        @SerializedName("place_id")
        public String place_id;
    }

}
