/*
 * Gson model of one wall post from a search, with its author, text, group and its name and colour,
 * creation time and place.
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

/**
 * One wall post of a search result.
 */
public class Wall {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("message")
    public String message;

    @SerializedName("group_name")
    public String groupName;

    @SerializedName("group_color")
    public String groupColor;

    /**
     * Seconds since the epoch.
     */
    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("address")
    public String address;

    @SerializedName("city")
    public String city;

    /**
     * The constructor sets every field except userId, which is filled only when Gson parses a
     * reply.
     */
    public Wall(String id, String name, String message, String groupName, String groupColor, String createdAt,
                String address, String city) {
        this.id = id;
        this.name = name;
        this.message = message;
        this.groupName = groupName;
        this.groupColor = groupColor;
        this.createdAt = createdAt;
        this.address = address;
        this.city = city;
    }
}
