/*
 * Gson request pairing one wall_id with a phone_numbers list; the setter keeps the caller's list
 * reference, so later changes to it appear when serialized.
 */
package red.yelo.retromodels.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendInviteRequestModel {

    @SerializedName("wall_id")
    public String wall_id;

    @SerializedName("phone_numbers")
    public List<String> phone_numbers;

    public void setPhone_numbers(List<String> phone_numbers) {
        this.phone_numbers = phone_numbers;
    }

    public void setWall_id(String wall_id) {
        this.wall_id = wall_id;
    }
}
