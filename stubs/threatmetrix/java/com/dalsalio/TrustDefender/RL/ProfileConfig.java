// Stand-in for the ThreatMetrix device-profiling SDK (packaged here as com.dalsalio.TrustDefender),
// which is not served: it collects nothing, sends nothing and never completes a profile.
package com.dalsalio.TrustDefender.RL;

import android.content.Context;

public class ProfileConfig {
    public ProfileConfig setOrgId(String orgId) {
        return this;
    }

    public ProfileConfig setHost(String host) {
        return this;
    }

    public ProfileConfig setContext(Context context) {
        return this;
    }

    public void setRequestTimeout(RequestTimeout requestTimeout) {
    }
}
