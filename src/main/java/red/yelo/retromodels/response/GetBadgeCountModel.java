/*
 * Reads count as an Integer, which stays null when the key is absent.
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

public class GetBadgeCountModel {

    @SerializedName("count")
    public Integer count;
}
