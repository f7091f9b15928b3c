/*
 * Gson model of a wall search reply: its "search" list of Wall posts.
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetWallSearchResponseModel {

    @SerializedName("search")
    public List<Wall> search;
}
