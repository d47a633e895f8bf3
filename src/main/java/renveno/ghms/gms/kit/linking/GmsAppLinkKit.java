/*
 * Reports deferred app linking as unavailable: isEnable always returns false, and
 * fetchDeferredAppLinkData never invokes its completion handler.
 */
package renveno.ghms.gms.kit.linking;

import android.app.Activity;

import renveno.ghms.kit.applink.AppLinkKit;

public class GmsAppLinkKit implements AppLinkKit {

    @Override
    public void fetchDeferredAppLinkData(Activity activity, CompletionHandler completionHandler) {

    }

    @Override
    public boolean isEnable() {
        return false;
    }
}
