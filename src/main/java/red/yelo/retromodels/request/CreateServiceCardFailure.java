/*
 * Gathers a service card's values as strings, copied by the single constructor from its seventeen
 * arguments into seventeen public fields, several of which carry different names.
 */
package red.yelo.retromodels.request;

public class CreateServiceCardFailure {


    /**
     * Argument order differs from field order, and some values are renamed: id goes to listingId,
     * webUrl to webSite, tagName to groupName and parentTag to subcategoryName, so callers must
     * follow this parameter list.
     */
    public CreateServiceCardFailure(String id, String mobile, String durationUnit, String durationVal, String latitude, String longitude,
                                    String description, String email, String price, String title, String tagId, String address, String note,
                                    String webUrl, String imageUrl, String tagName, String parentTag) {
        this.listingId = id;
        this.mobileNo = mobile;
        this.durationUnit = durationUnit;
        this.duration = durationVal;
        this.latitude = latitude;
        this.longitude = longitude;
        this.description = description;
        this.email = email;
        this.price = price;
        this.title = title;
        this.tagId = tagId;
        this.address = address;
        this.note = note;
        this.webSite = webUrl;
        this.imageUrl = imageUrl;
        this.groupName = tagName;
        this.subcategoryName = parentTag;
    }


    /**
     * These empty-string defaults are always overwritten, because field initializers run before
     * the constructor body; a null argument therefore leaves its field null, not empty.
     */
    public String mobileNo = "";
    public String durationUnit = "";
    public String duration = "";
    public String latitude = "";
    public String longitude = "";
    public String description = "";
    public String email = "";
    public String price = "";
    public String title = "";
    public String tagId = "";
    public String address = "";
    public String note = "";
    public String webSite = "";

    public String imageUrl = "";

    public String listingId = "";
    public String groupName = "";
    public String subcategoryName = "";

}
