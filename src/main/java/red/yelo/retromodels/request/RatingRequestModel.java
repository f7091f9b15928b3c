/*
 * Wraps a Rating under the key rating, along with service_card_id and id; setRatingId fills id,
 * and Gson by default omits fields still null.
 */
package red.yelo.retromodels.request;

import com.google.gson.annotations.SerializedName;

public class RatingRequestModel {

    @SerializedName("rating")
    public Rating rating;

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public void setServiceCardId(String serviceCardId) {
        this.serviceCardId = serviceCardId;
    }

    @SerializedName("service_card_id")
    public String serviceCardId;

    @SerializedName("id")
    public String id;


    public void setRatingId(String id) {
        this.id = id;
    }
}
