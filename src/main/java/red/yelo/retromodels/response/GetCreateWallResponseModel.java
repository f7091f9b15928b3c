/*
 * Gson model of one comment on a wall post, holding its text and its author's id, name and image.
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

public class GetCreateWallResponseModel {

    public class Comments {

        @SerializedName("id")
        public String id;

        @SerializedName("comment")
        public String comment;

        @SerializedName("user_id")
        public String userId;

        @SerializedName("user_name")
        public String userName;

        @SerializedName("user_image")
        public String userImage;
    }
}
