package renveno.ghms.gms.kit.push.model;

import androidx.annotation.NonNull;

import renveno.ghms.kit.push.model.GhmsNotification;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Both constructors go through init, whether the OSNotification comes straight in or from OSNotificationOpenedResult.getNotification().
 */
public class OneSignalNotification implements GhmsNotification {
    private OSNotification mOsNotification;
    private boolean isAppInFocus;

    private HashMap<String, String> mDataMap = new HashMap<>();

    public OneSignalNotification(OSNotificationOpenedResult notificationOpen) {
        init(notificationOpen.getNotification());
    }

    /**
     * notification must not be null. Keys from getAdditionalData() are copied first, so the title, body and
     * bigPicture entries written afterwards replace any keys with the same names.
     */
    private void init(OSNotification notification) {
        mOsNotification = notification;
        if (mOsNotification.getAdditionalData() != null) {
            final JSONObject additionalData = mOsNotification.getAdditionalData();
            Iterator<String> keys = additionalData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                mDataMap.put(key, additionalData.optString(key));
            }
        }
        mDataMap.put("title", mOsNotification.getTitle());
        mDataMap.put("body", mOsNotification.getBody());
        mDataMap.put("bigPicture", mOsNotification.getBigPicture());
    }

    @NonNull
    @Override
    public String toString() {
        if (mOsNotification != null)
            return mOsNotification.toJSONObject().toString();
        else
            return mDataMap.toString();
    }

    public OneSignalNotification(OSNotification foregroundNotification) {
        init(foregroundNotification);
    }

    @Override
    public int getAndroidNotificationId() {
        return mOsNotification.getAndroidNotificationId();
    }

    @Override
    public String getBigPicture() {
        return mDataMap.get("bigPicture");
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
        return mOsNotification.getNotificationId();
    }

    @Override
    public String getTitle() {
        return mDataMap.get("title");
    }

    @Override
    public boolean isAppInFocus() {
        // False until setAppInFocus is called: the kit sets it for a received push.
        return isAppInFocus;
    }

    public void setAppInFocus(boolean appInFocus) {
        isAppInFocus = appInFocus;
    }
}
