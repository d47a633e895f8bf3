// Stand-in for Google Analytics v4 (play-services-analytics), which this build does not carry:
// hits are built and then dropped; nothing is sent. It never touches the network.
package com.google.android.gms.analytics;

public class Logger {
    Logger() {
    }

    public void setLogLevel(int level) {
    }
}
