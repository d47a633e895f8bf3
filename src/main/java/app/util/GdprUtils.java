/*
 * Applies the stored GDPR opt-out choice to analytics at startup. AppsFlyer is started only when
 * the user has not opted out, and Firebase collection is switched on or off to match.
 */
package app.util;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.config.AppState;
import app.tracking4.AppsFlyerHelper;
import app.logging.Logger;

public class GdprUtils {

    /**
     * GDPR
     */
    public static void initGdprAnalytics(Application appContext) {
        AppState appState = AppState.getInstance();
        if (appState.gdprOptedOut) {
            Logger.log("GdprUtils", "reject");
        } else {
            Logger.log("GdprUtils", "accept");
            AppsFlyerHelper.start(appContext);
        }
        // This runs in both branches, so an opt-out also turns Firebase collection off.
        FirebaseAnalytics.getInstance(appContext).setAnalyticsCollectionEnabled(!appState.gdprOptedOut);
    }
}
