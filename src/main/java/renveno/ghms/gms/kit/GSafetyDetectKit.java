/*
 * Implements the safety-detection interface so that every check fails at once. Each of the four
 * detection methods hands its callback a new UnAvailabilityException through onFail, synchronously
 * on the calling thread, and never produces a result. The nonce prefix is accepted and discarded,
 * so neither call order nor shared state matters.
 */
package renveno.ghms.gms.kit;

import renveno.ghms.exception.UnAvailabilityException;
import renveno.ghms.kit.safetydetect.SafetyDetectKit;
import renveno.ghms.kit.safetydetect.listener.CheckUrlCallback;
import renveno.ghms.kit.safetydetect.listener.GetMaliciousAppsCallback;
import renveno.ghms.kit.safetydetect.listener.SysIntegrityCallback;
import renveno.ghms.kit.safetydetect.listener.UserDetectionCallback;

public class GSafetyDetectKit implements SafetyDetectKit {

    @Override
    public void setNoncePrefix(String noncePrefix) {
    }

    @Override
    public void startUserDetection(UserDetectionCallback userDetectionCallback) {
        // A null callback makes the call a silent no-op, and nothing is thrown; the three methods
        // below follow the same rule.
        if (userDetectionCallback == null) {
            return;
        }
        userDetectionCallback.onFail(new UnAvailabilityException());
    }

    @Override
    public void checkUrl(String url, CheckUrlCallback checkUrlCallback) {
        if (checkUrlCallback == null) {
            return;
        }
        checkUrlCallback.onFail(new UnAvailabilityException());
    }

    @Override
    public void getMaliciousApps(GetMaliciousAppsCallback getMaliciousAppsCallback) {
        if (getMaliciousAppsCallback == null) {
            return;
        }
        getMaliciousAppsCallback.onFail(new UnAvailabilityException());
    }

    @Override
    public void checkSysIntegrity(SysIntegrityCallback sysIntegrityCallback) {
        if (sysIntegrityCallback == null) {
            return;
        }
        sysIntegrityCallback.onFail(new UnAvailabilityException());
    }
}
