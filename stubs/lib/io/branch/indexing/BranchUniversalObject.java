/*
 * Stand-in for io.branch.indexing.BranchUniversalObject: the link service behind it can't be had,
 * so the short link is made here from the object's and the link's properties.
 */
package io.branch.indexing;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;

public class BranchUniversalObject {

    public enum CONTENT_INDEX_MODE {PUBLIC, PRIVATE}

    private String canonicalIdentifier = "";
    private String canonicalUrl = "";
    private String title = "";
    private CONTENT_INDEX_MODE indexMode = CONTENT_INDEX_MODE.PUBLIC;
    private final HashMap<String, String> metadata = new HashMap<>();

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        this.canonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public BranchUniversalObject setCanonicalUrl(String canonicalUrl) {
        this.canonicalUrl = canonicalUrl;
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE indexMode) {
        this.indexMode = indexMode;
        return this;
    }

    public BranchUniversalObject addContentMetadata(HashMap<String, String> metadata) {
        this.metadata.putAll(metadata);
        return this;
    }

    public JSONObject convertToJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("$canonical_identifier", canonicalIdentifier);
            json.put("$canonical_url", canonicalUrl);
            json.put("$og_title", title);
            json.put("$publicly_indexable", indexMode == CONTENT_INDEX_MODE.PUBLIC);
            for (Map.Entry<String, String> entry : metadata.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    /**
     * The link: the canonical URL with the identifier as its path and the link's channel, feature
     * and control parameters as its query.
     */
    public void generateShortUrl(Context context, LinkProperties linkProperties, Branch.BranchLinkCreateListener callback) {
        Uri.Builder builder = Uri.parse(canonicalUrl).buildUpon().appendEncodedPath(canonicalIdentifier)
                .appendQueryParameter("channel", linkProperties.getChannel())
                .appendQueryParameter("feature", linkProperties.getFeature());
        for (Map.Entry<String, String> entry : linkProperties.getControlParams().entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // The listener is called at once on the caller's thread and never gets an error, unlike
        // the library, which asks Branch's servers for the link asynchronously and may report a
        // BranchError.
        callback.onLinkCreate(builder.build().toString(), null);
    }
}
