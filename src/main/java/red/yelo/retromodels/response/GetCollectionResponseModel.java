/*
 * Reply holding a groups list and an sdk_cat list, the latter parsed as SdkCatResponseModel.
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCollectionResponseModel {

    @SerializedName("groups")
    public List<Collection> groups;

    @SerializedName("sdk_cat")
    public List<SdkCatResponseModel> sdkCat;

    /**
     * Each group arrives with id, name, color and subnames, all kept as plain strings.
     */
    public class Collection {

        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("color")
        public String color;

        @SerializedName("subnames")
        public String subNames;
    }
}
