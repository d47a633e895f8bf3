/*
 * Holds one lazily built Google Analytics tracker per Target in a process-wide instance.
 * initialize must run before getInstance, and each call to it replaces the instance and drops the
 * trackers already cached. Both targets load the same tracker configuration, and APP_IN also
 * changes the reported app name.
 */
package com.telmetix.client;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTrackers {

    public enum Target {
        APP,

        APP_IN
    }

    /**
     * Only the application context is kept, taken in the constructor.
     */
    @SuppressLint("StaticFieldLeak")
    private static AnalyticsTrackers instance;

    /**
     * initialize must run first, otherwise this throws IllegalStateException.
     */
    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return instance;
    }

    public static synchronized void initialize(Context context) {
        instance = new AnalyticsTrackers(context);
    }

    private final Map<Target, Tracker> trackers = new HashMap<>();
    private final Context appContext;

    private AnalyticsTrackers(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Builds the tracker on the first request for a target and returns the cached one after that;
     * dry run is off, so hits are really sent.
     */
    public synchronized Tracker getTracker(Target trackerId) {
        if (!trackers.containsKey(trackerId)) {

            Tracker t;
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(appContext);
            analytics.getLogger().setLogLevel(0);
            analytics.setDryRun(false);
            switch(trackerId) {
                case APP:
                    t = analytics.newTracker(R.xml.app_tracker);
                    break;
                case APP_IN:
                    t = analytics.newTracker(R.xml.app_tracker);
                    t.setAppName("NCA_IN");
                    break;
                default:
                    // Guards any Target constant added later without a case here.
                    throw new IllegalArgumentException("Unhandled analytics target " + trackerId);
            }
            trackers.put(trackerId, t);

        }
        return trackers.get(trackerId);
    }
}
