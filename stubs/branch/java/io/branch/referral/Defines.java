// Stand-in for the Branch deep-linking SDK, which is not served: there is no session, no referring
// link and no short link (each request ends in a BranchError); nothing is tracked. It never
// touches the network.
package io.branch.referral;

public class Defines {
    private Defines() {
    }

    public enum Jsonkey {
        IsFirstSession("+is_first_session");

        private final String key;

        Jsonkey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
