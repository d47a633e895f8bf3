// Stand-in for the ThreatMetrix device-profiling SDK (packaged here as com.dalsalio.TrustDefender),
// which is not served: it collects nothing, sends nothing and never completes a profile.
package com.dalsalio.TrustDefender.RL;

import java.util.concurrent.TimeUnit;

public class RequestTimeout {
    public RequestTimeout setTimeout(int timeout, TimeUnit unit) {
        return this;
    }

    public RequestTimeout setRetries(int retries) {
        return this;
    }
}
