/*
 * Caches one FirebaseAnalytics instance, taken from the first context given, and logs named events
 * through it, either with an empty Bundle or with parameters from the caller.
 */
package app.tracking4;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEvents {

    private static FirebaseAnalytics firebaseAnalytics;

    public static FirebaseAnalytics getInstance(Context context) {
        if (firebaseAnalytics == null) {
            // Later calls reuse this instance, so any context passed after the first call is
            // ignored.
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }

        return firebaseAnalytics;
    }

    public static void logEvent4(Context applicationContext, String eventName) {
        FirebaseAnalytics firebaseAnalytics = getInstance(applicationContext);
        firebaseAnalytics.logEvent(eventName, new Bundle());
    }

    public static void logEventWithBundle(Context context, String firebaseEvent, Bundle params) {
        FirebaseAnalytics firebaseAnalytics = getInstance(context);

        firebaseAnalytics.logEvent(firebaseEvent, params);
    }
}
