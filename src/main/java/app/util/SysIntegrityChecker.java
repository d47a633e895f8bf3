/*
 * Starts an asynchronous system-integrity check through the safety-detect kit. Only when the check
 * completes with a negative result is a SysIntegrityEvent posted on the default EventBus for
 * subscribers to handle; a failed check posts nothing.
 */
package app.util;

import renveno.ghms.BgGhmsKit;
import renveno.ghms.exception.UnAvailabilityException;
import renveno.ghms.kit.safetydetect.listener.SysIntegrityCallback;

import app.model.holder.SysIntegrityEvent;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

public class SysIntegrityChecker {

    public static void checkSysIntegrity2() {
        BgGhmsKit.getInstance().getSafetyDetectKit().checkSysIntegrity(new SysIntegrityCallback() {
            @Override
            public void onSuccess(boolean result, JSONObject extraInfo) {
                if (!result) {
                    EventBus.getDefault().post(new SysIntegrityEvent());
                }
            }

            @Override
            public void onFail(Exception e) {
                boolean isGhms = e instanceof UnAvailabilityException;
            }
        });
    }

}
