// Stand-in for the AppsFlyer attribution SDK, which is not served: there is no install id and no
// attribution, and events are dropped. It never touches the network.
package com.appsflyer;

public class AFLogger {
    private AFLogger() {
    }

    public enum LogLevel {
        VERBOSE
    }
}
