/*
 * Wraps a OneSignal notification for the GhmsNotification interface by flattening its additional
 * data into a string map and adding title, body and big-picture entries to that map. Most getters
 * read from the map, the two id getters read the SDK object directly, and the focus flag is held
 * separately.
 */
package renveno.ghms.kit.push.model;

import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OSNotification;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class OneSignalNotification implements GhmsNotification {

    private OSNotification mOsNotification;
    /**
     * Keys come from the notification's additional data plus the fixed title, body and bigPicture
     * entries; values may be null.
     */
    private HashMap<String, String> mDataMap = new HashMap<>();

    private boolean isAppInFocus;

    /**
     * The opened result is reduced to its notification; the action details are not kept.
     */
    public OneSignalNotification(OSNotificationOpenedResult result) {
        init(result.getNotification());
    }

    public OneSignalNotification(OSNotification notification) {
        init(notification);
    }

    /**
     * notification must be non-null, since its getters are called at once.
     */
    private void init(OSNotification notification) {
        mOsNotification = notification;
        if (mOsNotification.getAdditionalData() != null) {
            JSONObject customJSON = mOsNotification.getAdditionalData();
            // 将additionalData拆分成map

            Iterator<String> itr = customJSON.keys();
            while (itr.hasNext()) {
                String key = itr.next();
                // optString turns each value into text, so nested objects or arrays arrive as
                // their JSON strings.
                mDataMap.put(key, customJSON.optString(key));
            }
        }

        // Written after the additional data, so these three keys replace any same-named keys sent
        // in it.
        mDataMap.put("title", mOsNotification.getTitle());
        mDataMap.put("body", mOsNotification.getBody());
        mDataMap.put("bigPicture", mOsNotification.getBigPicture());
    }

    @Override
    public boolean isAppInFocus() {
        return isAppInFocus;
    }

    /**
     * isAppInFocus returns false until this is called.
     */
    public void setAppInFocus(boolean onForeground) {
        this.isAppInFocus = onForeground;
    }

    @Override
    public String toString() {
        if (mOsNotification != null)
            return mOsNotification.toJSONObject().toString();

        return mDataMap.toString();
    }

    @Override
    public String getNotificationId() {
        return mOsNotification.getNotificationId();
    }

    @Override
    public int getAndroidNotificationId() {
        return mOsNotification.getAndroidNotificationId();
    }

    @Override
    public String getTitle() {
        return mDataMap.get("title");
    }

    @Override
    public String getBody() {
        return mDataMap.get("body");
    }

    @Override
    public String getDeeplink() {
        // Present only when the sender put a deeplink key in the additional data; otherwise null.
        return mDataMap.get("deeplink");
    }

    @Override
    public String getBigPicture() {
        return mDataMap.get("bigPicture");
    }

    @Override
    public Map<String, String> getData() {
        // Returns the internal map itself, so changes made by the caller show up in later getter
        // results.
        return mDataMap;
    }
}
