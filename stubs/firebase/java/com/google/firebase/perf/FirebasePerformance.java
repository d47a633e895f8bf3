// Stand-in for Firebase (app, analytics, crashlytics, messaging, performance, remote config),
// which this build does not carry: nothing is collected or sent, there is no push token and no
// remote config (only the app's own defaults). It never touches the network itself.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    private FirebasePerformance() {
    }

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String traceName) {
        return new Trace(traceName);
    }

    public void setPerformanceCollectionEnabled(boolean enable) {
    }
}
