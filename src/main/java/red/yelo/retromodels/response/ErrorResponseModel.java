/*
 * Reads error_message; the field is package-private, so other packages go through getErrorMessage.
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

public class ErrorResponseModel {

    @SerializedName("error_message")
    String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
