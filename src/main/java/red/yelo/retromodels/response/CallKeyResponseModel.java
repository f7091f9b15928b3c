/*
 * Gson model for a reply holding status and the otp_start value, both as strings.
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

public class CallKeyResponseModel {
    @SerializedName("otp_start")
    public String otp_start;

    @SerializedName("status")
    public String status;
}
