// Stand-in for the ThreatMetrix device-profiling SDK (packaged here as com.dalsalio.TrustDefender),
// which is not served: it collects nothing, sends nothing and never completes a profile.
package com.dalsalio.TrustDefender.RL;

/** The handle of a profile that never runs: cancelling it has nothing to stop. */
public class TMXProfilingHandle {
    TMXProfilingHandle() {
    }

    public void cancel() {
    }

    /** Never made here, since no profile completes. */
    public static class Result {
        private final TMXStatusCode status;

        private Result(TMXStatusCode status) {
            this.status = status;
        }

        public TMXStatusCode getStatus() {
            return status;
        }
    }
}
