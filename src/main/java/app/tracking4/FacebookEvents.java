/*
 * Logs Facebook app events through one AppEventsLogger, created on first use for App.getInstance()
 * and kept in a static field. Each logging method catches its own exceptions, so an exception
 * while logging is not passed to the caller.
 */
package app.tracking4;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.telmetix.client.App;

import app.util.CrashReporter;
import app.util.EventTracker;

public class FacebookEvents {
    private static AppEventsLogger facebookLogger;

    /**
     * logAppActivate ignores its context and reports failures to CrashReporter. The other two
     * report through app.util.EventTracker, which the explicit import picks over the same-package
     * EventTracker.
     */
    public static void logAppActivate(Context context) {
        try {
            AppEventsLogger logger = getLogger();
            logger.logEvent("fb_mobile_activate_app");
        } catch (Exception e) {
            CrashReporter.recordException(e);
        }
    }

    private static AppEventsLogger getLogger() {
        if (facebookLogger == null) {
            facebookLogger = AppEventsLogger.newLogger(App.getInstance());
        }

        return facebookLogger;
    }

    public static void logProductShare(String productsId, String productsName, String shareType) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("fb_content_id", productsId);
            bundle.putString("product_name", productsName);
            bundle.putString("share_type", shareType);
            getLogger().logEvent("Product Share", bundle);
        } catch (Exception e) {
            EventTracker.logCatchExceptionLog("Product Share", e.toString());
        }
    }
    public static  void logEvent3(String eventName, Bundle bundle) {
        try {
            AppEventsLogger logger = getLogger();
            logger.logEvent(eventName, bundle);
        } catch (Exception e) {
            EventTracker.logCatchExceptionLog(eventName, e.toString());
        }
    }

}
