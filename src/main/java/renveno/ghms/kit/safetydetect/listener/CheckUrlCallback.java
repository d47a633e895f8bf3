/*
 * Result callback for a URL check, delivering a safety flag with a list of threats, or the
 * exception if the check failed.
 */
package renveno.ghms.kit.safetydetect.listener;

import renveno.ghms.kit.safetydetect.model.UrlCheckThreat;

import java.util.List;

public interface CheckUrlCallback {
    public void onSuccess(boolean safety, List<UrlCheckThreat> threats);

    public void onFail(Exception e);
}
