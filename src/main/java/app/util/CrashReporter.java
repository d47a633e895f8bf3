package app.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telmetix.client.App;

/**
 * Forwards to Crashlytics only when App.useSettingsHost is false. Debug builds drop these calls.
 */
public class CrashReporter {
    public static void logMessage(String message) {
        if (!App.useSettingsHost) {
            FirebaseCrashlytics.getInstance().log(message);
        }
    }

    public static void recordException(Throwable e) {
        if (!App.useSettingsHost) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
