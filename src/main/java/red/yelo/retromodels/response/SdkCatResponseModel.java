/*
 * Gson model of an SDK category: a numeric id, a name and its subcategories, each with its own id
 * and name.
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SdkCatResponseModel {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("sdk_sub_cat")
    public List<SdkSubCat> sdkSubCat;

    public class SdkSubCat {

        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;
    }
}
