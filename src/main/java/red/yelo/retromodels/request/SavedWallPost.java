/*
 * Holds one wall post's tag, location, text, group, keywords, address parts and image URL as
 * strings, keyed by a temporary id and filled by a single constructor.
 */
package red.yelo.retromodels.request;

public class SavedWallPost {
    public String tempId;
    public String tagName;
    public String tagId;
    public String latitude;
    public String longitude;
    public String message;
    public String group_id;
    public String keywords;
    public String address;
    public String city;
    public String state;
    public String country;
    public String imageUrl;

    /**
     * Each argument is assigned to the field of matching name, in declaration order, so positional
     * callers must keep that order; coordinates stay strings, and no field is checked for null.
     */
    public SavedWallPost(String tempId, String tagName, String tagId, String latitude, String longitude,
                         String message, String group_id, String keywords, String address,
                         String city, String state, String country,String  imageUrl) {
        this.tempId = tempId;
        this.tagName = tagName;
        this.tagId = tagId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.message = message;
        this.group_id = group_id;
        this.keywords = keywords;
        this.address = address;
        this.city = city;
        this.state = state;
        this.country = country;
        this.imageUrl = imageUrl;

    }
}
