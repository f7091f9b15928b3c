/*
 * Gson model of a keyword suggestion reply: a list of id and name pairs.
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KeywordSuggestionsResponseModel {

    @SerializedName("keywords")
    public List<Keywords> keywords;

    public class Keywords {

        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;
    }
}
