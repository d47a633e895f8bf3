// Stand-in for Firebase (app, analytics, crashlytics, messaging, performance, remote config),
// which this build does not carry: nothing is collected or sent, there is no push token and no
// remote config (only the app's own defaults). It never touches the network itself.
package com.google.firebase.perf.metrics;

/** A trace that is timed by nobody and reported nowhere. */
public class Trace {
    public Trace(String name) {
    }

    public void start() {
    }

    public void stop() {
    }
}
