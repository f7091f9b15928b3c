/*
 * Gson model for a reply carrying a status string and a message.
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

public class BlockUserResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;
}
