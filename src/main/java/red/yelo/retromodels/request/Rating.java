/*
 * Gson body for a rating: stars and comment are both strings, serialized under those keys.
 */
package red.yelo.retromodels.request;

import com.google.gson.annotations.SerializedName;

public class Rating {

    @SerializedName("stars")
    public String stars;

    @SerializedName("comment")
    public String comment;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

}
