// Stand-in for the Facebook Android SDK, which is not served: no one is ever signed in,
// nothing is shared and nothing is sent; it never touches the network.
package com.facebook;

import android.content.Context;

/** Takes its settings and uses none of them, since nothing is sent. */
public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }

    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }

    public static void setApplicationId(String id) {
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
    }
}
