/*
 * User detection result, given as a response string on success or otherwise as an exception.
 */
package renveno.ghms.kit.safetydetect.listener;

public interface UserDetectionCallback {
    void onSuccess(String response);

    void onFail(Exception e);
}
