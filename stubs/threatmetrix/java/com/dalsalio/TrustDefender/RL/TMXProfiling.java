// Stand-in for the ThreatMetrix device-profiling SDK (packaged here as com.dalsalio.TrustDefender),
// which is not served: it collects nothing, sends nothing and never completes a profile.
package com.dalsalio.TrustDefender.RL;

/** Takes its configuration and starts no profile, so the end notifier is never called. */
public class TMXProfiling {
    private static final TMXProfiling INSTANCE = new TMXProfiling();

    private TMXProfiling() {
    }

    public static TMXProfiling getInstance() {
        return INSTANCE;
    }

    public void init(ProfileConfig config) {
    }

    public TMXProfilingHandle profile(TMXProfilingOptions options, TMXEndNotifier notifier) {
        return new TMXProfilingHandle();
    }
}
