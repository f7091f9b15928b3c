/*
 * Stand-in for io.branch.referral.util.LinkProperties: the channel, feature and control
 * parameters a link is made with.
 */
package io.branch.referral.util;

import java.util.HashMap;

public class LinkProperties {

    private String channel = "";
    private String feature = "";
    private final HashMap<String, String> controlParams = new HashMap<>();

    public LinkProperties setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public String getFeature() {
        return feature;
    }

    /**
     * Callers fill this map directly; the library adds entries through addControlParameter(key,
     * value).
     */
    public HashMap<String, String> getControlParams() {
        return controlParams;
    }
}
