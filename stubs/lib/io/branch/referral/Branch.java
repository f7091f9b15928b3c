/*
 * Stand-in for io.branch.referral.Branch: only the link-created callback type.
 */
package io.branch.referral;

public class Branch {

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }
}
