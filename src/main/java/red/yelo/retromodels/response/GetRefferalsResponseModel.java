/*
 * Same shape as the received-referrals reply: a tags list whose count, name and id are all
 * strings.
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetRefferalsResponseModel {


    @SerializedName("tags")
    public List<Tags> tags;

    public class Tags {

        @SerializedName("count")
        public String count;

        @SerializedName("name")
        public String name;

        @SerializedName("id")
        public String id;

    }
}
