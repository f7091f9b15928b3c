/*
 * Gson model of the chat start reply: a "data" object holding two lists that share one user shape,
 * one of app users and one of device contacts.
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetChatInitModel {

    @SerializedName("data")
    public DataValue dataValue;

    /**
     * A missing key leaves its list null rather than empty.
     */
    public class DataValue {

        @SerializedName("yelo")
        public ArrayList<User> yelo;

        @SerializedName("device_contact")
        public ArrayList<User> deviceContact;
    }

    public class User {

        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("image_url")
        public String image_url;
    }
}
