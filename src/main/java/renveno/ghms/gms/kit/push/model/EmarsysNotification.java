/*
 * Wraps an Emarsys push payload as a GhmsNotification: the constructor copies each top-level
 * payload key into a string map, and the getters read fixed keys from that map, which setDeepLink
 * can extend later.
 */
package renveno.ghms.gms.kit.push.model;

import renveno.ghms.kit.push.model.GhmsNotification;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class EmarsysNotification implements GhmsNotification {

    private final JSONObject mPayload;

    /**
     * getData hands out this same map, so any entry a caller adds or changes is what the getters
     * then return.
     */
    private final HashMap<String, String> mDataMap = new HashMap<>();

    public EmarsysNotification(JSONObject payload) {
        this.mPayload = payload;
        Iterator<String> keys = payload.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            mDataMap.put(key, payload.optString(key));
        }
    }

    /**
     * 안드로이드 NotificationId를 구하기 위한 정보 제공
     *
     * @return Notification Id
     */
    @Override
    public int getAndroidNotificationId() {
        String androidNotificationId = mDataMap.get("notification_id");
        if (androidNotificationId != null) {
            // A stored "17" gives 17, and an absent key gives 0; text that is not an integer makes
            // parseInt throw NumberFormatException.
            return Integer.parseInt(androidNotificationId);
        }
        return 0;
    }

    public void setDeepLink(JSONObject deepLink) {
        // Only one key is written: a "deeplink" entry becomes what getDeeplink returns, otherwise
        // the value is stored under "scheme", which getDeeplink does not read.
        if (deepLink.has("deeplink")) {
            mDataMap.put("deeplink", deepLink.optString("deeplink"));
        } else {
            mDataMap.put("scheme", deepLink.optString("scheme"));
        }
    }

    @Override
    public String getBigPicture() {
        return mDataMap.get("image_url");
    }

    @Override
    public String getBody() {
        return mDataMap.get("body");
    }

    @Override
    public Map<String, String> getData() {
        return mDataMap;
    }

    @Override
    public String getDeeplink() {
        return mDataMap.get("deeplink");
    }

    @Override
    public String getNotificationId() {
        return mDataMap.get("message_id");
    }

    @Override
    public String getTitle() {
        return mDataMap.get("title");
    }

    @Override
    public boolean isAppInFocus() {
        return false;
    }
}
