// Stand-in for the Facebook Android SDK, which is not served: no one is ever signed in,
// nothing is shared and nothing is sent; it never touches the network.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/** There is never a deferred app link: the handler is told so with null. */
public class AppLinkData {
    private AppLinkData() {
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    public Uri getTargetUri() {
        return null;
    }

    public Bundle getArgumentBundle() {
        return null;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
