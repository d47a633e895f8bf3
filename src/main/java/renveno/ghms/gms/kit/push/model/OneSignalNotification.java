package renveno.ghms.gms.kit.push.model;

import androidx.annotation.NonNull;

import renveno.ghms.kit.push.model.GhmsNotification;

import com.onesignal.p1_2;
import com.onesignal.x1_2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Both constructors go through init, whether the p1_2 comes straight in or from x1_2.d().
 */
public class OneSignalNotification implements GhmsNotification {
    private p1_2 mOsNotification;
    private boolean isAppInFocus;

    private HashMap<String, String> mDataMap = new HashMap<>();

    public OneSignalNotification(x1_2 notificationOpen) {
        init(notificationOpen.d());
    }

    /**
     * notification must not be null. Keys from d() are copied first, so the title, body and
     * bigPicture entries written afterwards replace any keys with the same names.
     */
    private void init(p1_2 notification) {
        mOsNotification = notification;
        if (mOsNotification.d() != null) {
            final JSONObject additionalData = mOsNotification.d();
            Iterator<String> keys = additionalData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                mDataMap.put(key, additionalData.optString(key));
            }
        }
        mDataMap.put("title", mOsNotification.m());
        mDataMap.put("body", mOsNotification.g());
        mDataMap.put("bigPicture", mOsNotification.f());
    }

    @NonNull
    @Override
    public String toString() {
        if (mOsNotification != null)
            return mOsNotification.T().toString();
        else
            return mDataMap.toString();
    }

    public OneSignalNotification(p1_2 foregroundNotification) {
        init(foregroundNotification);
    }

    @Override
    public int getAndroidNotificationId() {
        return mOsNotification.e();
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
        return mOsNotification.i();
    }

    @Override
    public String getTitle() {
        return mDataMap.get("title");
    }

    @Override
    public boolean isAppInFocus() {
        // False until setAppInFocus is called. The constructors never set it.
        return isAppInFocus;
    }

    public void setAppInFocus(boolean appInFocus) {
        isAppInFocus = appInFocus;
    }
}
