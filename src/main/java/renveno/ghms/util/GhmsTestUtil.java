/*
 * Runs a manual smoke test of the safety-detect kit. It takes the kit from the shared BgGhmsKit
 * instance, sets a nonce prefix, and then starts four requests in a row: a system integrity check,
 * a URL check, a malicious-app scan and user detection. Each request gets its own anonymous
 * callback, which only logs the success payload or the exception. No result is combined with
 * another, and nothing here waits for one request before starting the next.
 */
package renveno.ghms.util;

import renveno.ghms.BgGhmsKit;
import renveno.ghms.kit.safetydetect.SafetyDetectKit;
import renveno.ghms.kit.safetydetect.listener.CheckUrlCallback;
import renveno.ghms.kit.safetydetect.listener.GetMaliciousAppsCallback;
import renveno.ghms.kit.safetydetect.listener.SysIntegrityCallback;
import renveno.ghms.kit.safetydetect.listener.UserDetectionCallback;
import renveno.ghms.kit.safetydetect.model.MaliciousAppInfo;
import renveno.ghms.kit.safetydetect.model.UrlCheckThreat;

import java.util.List;

import app.logging.Logger;

import org.json.JSONObject;

public class GhmsTestUtil {

    public static void runSafetyDetectKit() {
        Logger.log("start afety detect test");
        SafetyDetectKit safetyDetectKit = BgGhmsKit.getInstance().getSafetyDetectKit();
        // The prefix is set on the kit before any request below is started, so it is already in
        // place when the first check is issued.
        safetyDetectKit.setNoncePrefix("test");
        safetyDetectKit.checkSysIntegrity(new SysIntegrityCallback() {
            @Override
            public void onSuccess(boolean basicIntegrity, JSONObject jsonObject) {
                Logger.log("jwsStr : %s", jsonObject.toString());
            }

            @Override
            public void onFail(Exception e) {
                Logger.logException(e);
            }
        });


        // This request starts right after checkSysIntegrity returns, without waiting for the
        // integrity callback, so the logged results can come back in any order.
        safetyDetectKit.checkUrl("https://m.shop.example/", new CheckUrlCallback() {
            @Override
            public void onSuccess(boolean isSafety, List<UrlCheckThreat> urlCheckThreats) {
                Logger.log("isSafety : %s", isSafety);
                Logger.log("urlCheckThreats : %s", urlCheckThreats.toString());
            }

            @Override
            public void onFail(Exception e) {
                Logger.logException(e);
            }
        });

        safetyDetectKit.getMaliciousApps(new GetMaliciousAppsCallback() {
            @Override
            public void onGetMaliciousApps(List<MaliciousAppInfo> maliciousAppInfoList) {
                // The list is converted to an array before it is handed to the logger together
                // with the %s pattern.
                Logger.log("maliciousAppInfoList : %s", maliciousAppInfoList.toArray());
            }

            @Override
            public void onFail(Exception e) {
                Logger.logException(e);
            }
        });


        // Of the four requests this one is started last, and its success payload is a single
        // response token string rather than a result object.
        safetyDetectKit.startUserDetection(new UserDetectionCallback() {
            @Override
            public void onSuccess(String responseToken) {
                Logger.log("responseToken: %s", responseToken);
            }

            @Override
            public void onFail(Exception e) {
                Logger.logException(e);
            }
        });
    }



}
