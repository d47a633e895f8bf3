// Stand-in for the Branch deep-linking SDK, which is not served: there is no session, no referring
// link and no short link (each request ends in a BranchError); nothing is tracked. It never
// touches the network.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.CommerceEvent;
import io.branch.referral.util.LinkProperties;

import org.json.JSONObject;

public class Branch {
    private static final Branch INSTANCE = new Branch();

    private Branch() {
    }

    public static Branch getAutoInstance(Context context) {
        return INSTANCE;
    }

    public static Branch getInstance() {
        return INSTANCE;
    }

    public static Branch getInstance(Context context) {
        return INSTANCE;
    }

    public void disableTracking(boolean disableTracking) {
    }

    /** A session cannot start here: the listener is told so with an error. */
    public boolean initSession(BranchUniversalReferralInitListener callback, Uri data, Activity activity) {
        if (callback != null) {
            callback.onInitFinished(null, null, new BranchError("Branch is not available"));
        }
        return false;
    }

    /** There is never a referring link, so there are no referring params. */
    public JSONObject getLatestReferringParams() {
        return null;
    }

    public static boolean isAutoDeepLinkLaunch(Activity activity) {
        return false;
    }

    public void userCompletedAction(String action, JSONObject metadata) {
    }

    public void sendCommerceEvent(CommerceEvent commerceEvent, JSONObject metadata, BranchViewHandler callback) {
    }

    public interface BranchUniversalReferralInitListener {
        void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error);
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    public interface BranchViewHandler {
    }
}
