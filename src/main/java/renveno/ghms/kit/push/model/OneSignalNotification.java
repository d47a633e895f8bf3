package renveno.ghms.kit.push.model;

import com.onesignal.d1;
import com.onesignal.x0;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Flattens the SDK notification into a string map. Custom JSON keys are stored first, then the
 * fixed keys title, body and bigPicture, which overwrite custom keys of the same name.
 */
public class OneSignalNotification implements GhmsNotification {

    private x0 mOsNotification;
    private HashMap<String, String> mDataMap = new HashMap<>();

    /**
     * No constructor sets this; it stays false until setAppInFocus is called.
     */
    private boolean isAppInFocus;

    public OneSignalNotification(d1 result) {
        init(result.d());
    }

    public OneSignalNotification(x0 notification) {
        init(notification);
    }

    private void init(x0 notification) {
        mOsNotification = notification;
        if (mOsNotification.b() != null) {
            JSONObject customJSON = mOsNotification.b();
            // 将additionalData拆分成map

            Iterator<String> itr = customJSON.keys();
            while (itr.hasNext()) {
                String key = itr.next();
                // optString stores numbers and nested objects in their string form.
                mDataMap.put(key, customJSON.optString(key));
            }
        }

        mDataMap.put("title", mOsNotification.j());
        mDataMap.put("body", mOsNotification.e());
        mDataMap.put("bigPicture", mOsNotification.d());
    }

    @Override
    public boolean isAppInFocus() {
        return isAppInFocus;
    }

    public void setAppInFocus(boolean onForeground) {
        this.isAppInFocus = onForeground;
    }

    @Override
    public String toString() {
        if (mOsNotification != null)
            return mOsNotification.N().toString();

        return mDataMap.toString();
    }

    @Override
    public String getNotificationId() {
        return mOsNotification.g();
    }

    @Override
    public int getAndroidNotificationId() {
        return mOsNotification.c();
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
        // Comes only from a "deeplink" key in the custom data; null when that key is absent.
        return mDataMap.get("deeplink");
    }

    @Override
    public String getBigPicture() {
        return mDataMap.get("bigPicture");
    }

    @Override
    public Map<String, String> getData() {
        // Returns the live map, so edits by callers change what the getters return.
        return mDataMap;
    }
}
