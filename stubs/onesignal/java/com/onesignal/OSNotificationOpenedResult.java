// Stand-in for the OneSignal push SDK, which is not served: the device never registers, so there
// is no device state, no user id and no push; tags are dropped. It never touches the network.
package com.onesignal;

/** Never made here, since no notification arrives. */
public class OSNotificationOpenedResult {
    private final OSNotification notification;

    private OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }
}
