/*
 * Reply holding two lists of one element type: clubbed_push fills clubbedPush and push_records
 * fills the field named listings, both parsed as ClubbedPush records.
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetNotificatioResponseModel {

    @SerializedName("clubbed_push")
    public List<ClubbedPush> clubbedPush;

    @SerializedName("push_records")
    public List<ClubbedPush> listings;

    /**
     * Every field here is a string except n_status, an Integer that stays null when the key is
     * missing; keys with digits or short forms map to camel-case fields.
     */
    public class ClubbedPush {

        @SerializedName("activity")
        public String activity;

        @SerializedName("image")
        public String image;

        @SerializedName("dt")
        public String dt;

        @SerializedName("tag")
        public String tag;

        @SerializedName("title")
        public String title;

        @SerializedName("title1")
        public String title1;

        @SerializedName("title2")
        public String title2;

        @SerializedName("user_id")
        public String userId;

        @SerializedName("w_id")
        public String wId;

        @SerializedName("n_id")
        public String nId;

        @SerializedName("n_status")
        public Integer nStatus;
    }
}
