package com.dalsalio.TrustDefender.device;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs scans through the scan handler supplied in the payload.
 */
public final class ScanResultCheck extends Core.ModuleWrapper {
    /**
     * Stays null when the payload is not a Map or has no "scanHandler" entry, and isAvailable then
     * rests on isUsable(handler).
     */
    private Object handler;

    /**
     * Create a new ScanResultCheck object.
     * @param payload the data payload object
     * @param methodName the method name for the check
     */
    public ScanResultCheck(Object payload, String methodName) {
        super(payload, methodName);

        if (payload instanceof Map) {
            handler = ((Map)payload).get("scanHandler");
        }
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() && isUsable(handler);
    }

    /**
     * Check a scan.
     * @param context Application context
     * @param type Scan type to perform
     * @param enable flag passed to the scan handler
     * @param wait time value passed to the scan handler
     * @param affectSig first level passed to the scan handler
     * @param affectConf second level passed to the scan handler
     * @return True if the scan handler reported "TRUE".
     */
    public boolean checkScan(Context context, ScanOptions.ScanType type,
                             boolean enable, long wait, int affectSig, int affectConf) {
        List<String> result = new ArrayList<>(1);
        // callHandler writes its answer into result. The list holds one entry, and only the first
        // entry is ever read.
        callHandler((Method) handler, context, type.toString(), enable, wait, affectSig, affectConf, result);
        // An empty result or any first value other than "TRUE" (case ignored) counts as false.
        return result.size() > 0 && result.get(0).equalsIgnoreCase("TRUE");
    }
}
