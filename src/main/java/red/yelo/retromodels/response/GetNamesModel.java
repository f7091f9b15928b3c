/*
 * Reads the names array into a list of strings, null when absent.
 */
package red.yelo.retromodels.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetNamesModel {
    @SerializedName("names")
    public List<String> names;
}
