// Stand-in for the Branch deep-linking SDK, which is not served: there is no session, no referring
// link and no short link (each request ends in a BranchError); nothing is tracked. It never
// touches the network.
package io.branch.referral.util;

/** No link is made, so the properties keep none of what they are given. */
public class LinkProperties {
    public LinkProperties setChannel(String channel) {
        return this;
    }

    public LinkProperties setFeature(String feature) {
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        return this;
    }
}
