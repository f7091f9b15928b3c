/*
 * Reply carrying an error_message string and a comment parsed as
 * GetCreateWallResponseModel.Comments.
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

public class CommentResponseModel {
    @SerializedName("error_message")
    public String error;

    @SerializedName("comment")
    public GetCreateWallResponseModel.Comments comment;
}
