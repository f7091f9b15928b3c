/*
 * Carries one place suggestion as public fields; the constructor takes description before placeId,
 * unlike the field order.
 */
package red.yelo.models;

public class AutoCompleteSearchResultsForSearch {
    public String name;
    public String placeId;
    public String description;

    public AutoCompleteSearchResultsForSearch(String name, String description, String placeId) {
        this.name = name;
        this.placeId = placeId;
        this.description = description;
    }
}
