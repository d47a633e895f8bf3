// Stand-in for the OneSignal push SDK, which is not served: the device never registers, so there
// is no device state, no user id and no push; tags are dropped. It never touches the network.
package com.onesignal;

import org.json.JSONObject;

/** Never made here, since no notification arrives. */
public class OSNotification {
    private String notificationId;
    private int androidNotificationId;
    private String title;
    private String body;
    private String bigPicture;
    private JSONObject additionalData;

    private OSNotification() {
    }

    public String getNotificationId() {
        return notificationId;
    }

    public int getAndroidNotificationId() {
        return androidNotificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }

    public JSONObject toJSONObject() {
        return new JSONObject();
    }
}
