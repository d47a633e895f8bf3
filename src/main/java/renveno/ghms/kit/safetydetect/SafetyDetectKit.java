/*
 * Contract for device and URL checks that report asynchronously, each through its own callback
 * type with separate success and failure paths: user detection, system integrity, malicious app
 * listing and URL checking. setNoncePrefix takes a string prefix for implementations to apply and
 * returns nothing.
 */
package renveno.ghms.kit.safetydetect;

import renveno.ghms.kit.safetydetect.listener.CheckUrlCallback;
import renveno.ghms.kit.safetydetect.listener.GetMaliciousAppsCallback;
import renveno.ghms.kit.safetydetect.listener.SysIntegrityCallback;
import renveno.ghms.kit.safetydetect.listener.UserDetectionCallback;

public interface SafetyDetectKit {
    public void startUserDetection(UserDetectionCallback callback);

    public void setNoncePrefix(String noncePrefix);

    public void checkSysIntegrity(SysIntegrityCallback callback);

    public void getMaliciousApps(GetMaliciousAppsCallback callback);

    public void checkUrl(String url, CheckUrlCallback callback);
}
