/*
 * Maps the JSON key url; the constructor stores only url, not name.
 */
package red.yelo.retromodels;

import com.google.gson.annotations.SerializedName;

public class Link {

    @SerializedName("url")
    public String url;

    public Link(String name, String url) {
        this.url = url;
    }
}
