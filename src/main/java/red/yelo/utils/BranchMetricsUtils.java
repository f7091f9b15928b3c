/*
 * Builds a shareable short link through the Branch SDK for a given share channel and delivers the
 * result asynchronously. A caller creates the helper with a Context and a
 * BranchMetricsEventHandler, then calls getBranchLinkForChannel. That method describes the
 * content, sets the link properties and starts generateShortUrl. The listener then passes either
 * the URL or the error message to the handler rather than returning it.
 */
package red.yelo.utils;

import android.content.Context;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.util.HashMap;

public class BranchMetricsUtils {
    private final String TAG = BranchMetricsUtils.class.getSimpleName();
    private Context context;

    /**
     * Receives the outcome of each link request. The listener calls it without a null check, so it
     * must be set.
     */
    private BranchMetricsEventHandler branchMetricsEventHandler;

    public interface BranchMetricsEventHandler {
        void onBranchLinkCreated(String linkCreated);
        void onBranchError(String errorString);
    }

    public BranchMetricsUtils(Context context, BranchMetricsEventHandler branchMetricsEventHandler) {
        this.context = context;
        this.branchMetricsEventHandler = branchMetricsEventHandler;
    }

    /**
     * Get a unique short branch url for sharing in various channels to measure marketing metrics
     *
     * @param channel .... A label for identifying the Specific marketing channel, campaign or tool used to share. For example: Email, Facebook, Twitter.
     * The created link or the error is delivered to {@link #branchMetricsEventHandler}.
     */
    public void getBranchLinkForChannel(final String channel, HashMap<String, String> contentMap) {
        // The identifier, canonical URL and title are fixed, so every link describes the same
        // content whatever the channel.
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject();
        branchUniversalObject.setCanonicalIdentifier("item/12345");
        branchUniversalObject.setCanonicalUrl("https://app.example");
        branchUniversalObject.setTitle("yelo - your local friend");
        branchUniversalObject.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
        // Metadata is optional: a null map skips this step and leaves only the fixed fields.
        if (contentMap != null)
            branchUniversalObject.addContentMetadata(contentMap);

        // The feature is always share, so only the channel differs between calls.
        LinkProperties linkProperties = new LinkProperties()
                .setChannel(channel)
                .setFeature("share");
        Logger.e(TAG, "linkProperties.getControlParams=>" + linkProperties.getControlParams());
        Logger.i(TAG, "branchUniversalObject=>" + branchUniversalObject.convertToJson());

        // The short URL arrives later in the listener, and this method returns before then.
        branchUniversalObject.generateShortUrl(context, linkProperties, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                Logger.i(TAG, "url=>" + url);
                Logger.e(TAG, "error=>" + error);
                // For each callback, exactly one handler method fires: the URL when there is no
                // error, otherwise the error's message.
                if (error == null) {
                    branchMetricsEventHandler.onBranchLinkCreated(url);
                } else {
                    branchMetricsEventHandler.onBranchError(error.getMessage());
                }
            }
        });
    }
}
