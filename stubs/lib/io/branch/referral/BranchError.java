/*
 * Stand-in for io.branch.referral.BranchError: an error with a message.
 */
package io.branch.referral;

public class BranchError {

    private final String message;

    /**
     * Message only; the library's BranchError also carries an error code.
     */
    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
