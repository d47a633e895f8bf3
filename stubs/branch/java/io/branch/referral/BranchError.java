// Stand-in for the Branch deep-linking SDK, which is not served: there is no session, no referring
// link and no short link (each request ends in a BranchError); nothing is tracked. It never
// touches the network.
package io.branch.referral;

public class BranchError {
    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
