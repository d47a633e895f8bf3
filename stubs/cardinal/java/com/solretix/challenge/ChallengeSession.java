// Stand-in for the parts of the Cardinal 3-D Secure SDK (packaged here as com.solretix) that are
// not in this tree and not served: it authenticates and validates nothing and never reports a
// payment as verified. It never touches the network.
package com.solretix.challenge;

/** The state of the one challenge session; no challenge ever runs here, so it stays 0. */
public final class ChallengeSession {
    public static int status;

    private ChallengeSession() {
    }

    public static void reset() {
        status = 0;
    }

    public static void release() {
    }
}
