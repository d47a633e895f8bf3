// Stand-in for Firebase (app, analytics, crashlytics, messaging, performance, remote config),
// which this build does not carry: nothing is collected or sent, there is no push token and no
// remote config (only the app's own defaults). It never touches the network itself.
package com.google.firebase.crashlytics;

/** Takes logs, keys and exceptions and reports none of them. */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
    }

    public void recordException(Throwable throwable) {
    }

    public void setCustomKey(String key, String value) {
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}
