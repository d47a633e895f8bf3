/*
 * Integrity check result, delivered as a basic integrity flag plus JSON fields, or as an
 * exception.
 */
package renveno.ghms.kit.safetydetect.listener;

import org.json.JSONObject;

public interface SysIntegrityCallback {
    void onSuccess(boolean isBasicIntegrity, JSONObject fields);

    void onFail(Exception e);
}
