/*
 * Result callback for a malicious app scan, delivering the found apps as a list, or the exception
 * on failure.
 */
package renveno.ghms.kit.safetydetect.listener;

import renveno.ghms.kit.safetydetect.model.MaliciousAppInfo;

import java.util.List;

public interface GetMaliciousAppsCallback {
    public void onGetMaliciousApps(List<MaliciousAppInfo> maliciousApps);

    public void onFail(Exception e);
}
