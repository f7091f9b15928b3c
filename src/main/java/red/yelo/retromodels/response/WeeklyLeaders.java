/*
 * Gson model of the weekly leaders reply: users with their name, image and referral count under
 * "data".
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeeklyLeaders {

    @SerializedName("data")
    public Data data;

    public class Data {

        @SerializedName("users")
        public List<Users> users;
    }

    public class Users {

        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("image_url")
        public String imageUrl;

        /**
         * Parsed as an int; a missing key leaves it 0.
         */
        @SerializedName("referral_count")
        public int referralCount;
    }
}
