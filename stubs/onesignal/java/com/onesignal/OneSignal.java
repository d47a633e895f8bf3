// Stand-in for the OneSignal push SDK, which is not served: the device never registers, so there
// is no device state, no user id and no push; tags are dropped. It never touches the network.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {
    private OneSignal() {
    }

    public enum LOG_LEVEL {
        NONE, VERBOSE
    }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public interface OSInAppMessageClickHandler {
        void inAppMessageClicked(OSInAppMessageAction result);
    }

    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent);
    }

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
    }

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String appId) {
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
    }

    public static void setInAppMessageClickHandler(OSInAppMessageClickHandler handler) {
    }

    public static void unsubscribeWhenNotificationsAreDisabled(boolean set) {
    }

    /** The device never registers here, so there is no state (and no user id) to give. */
    public static OSDeviceState getDeviceState() {
        return null;
    }

    public static void sendTag(String key, String value) {
    }

    public static void sendTags(JSONObject keyValues) {
    }

    public static void deleteTag(String key) {
    }
}
