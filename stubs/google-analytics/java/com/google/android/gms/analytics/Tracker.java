// Stand-in for Google Analytics v4 (play-services-analytics), which this build does not carry:
// hits are built and then dropped; nothing is sent. It never touches the network.
package com.google.android.gms.analytics;

import java.util.Map;

/** Takes its settings and hits and sends none of them. */
public class Tracker {
    Tracker() {
    }

    public void send(Map<String, String> params) {
    }

    public void set(String key, String value) {
    }

    public void setScreenName(String screenName) {
    }

    public void setAppName(String appName) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }
}
