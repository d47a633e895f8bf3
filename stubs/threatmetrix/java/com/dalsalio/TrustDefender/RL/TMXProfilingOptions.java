// Stand-in for the ThreatMetrix device-profiling SDK (packaged here as com.dalsalio.TrustDefender),
// which is not served: it collects nothing, sends nothing and never completes a profile.
package com.dalsalio.TrustDefender.RL;

import java.util.List;

public class TMXProfilingOptions {
    public TMXProfilingOptions setCustomAttributes(List<String> customAttributes) {
        return this;
    }

    public TMXProfilingOptions setSessionID(String sessionId) {
        return this;
    }
}
