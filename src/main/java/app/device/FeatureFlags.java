package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Method;
import java.util.UUID;

import app.context.LibKit;

/**
 * What the tracking layer reads from the device: ids, network, carrier, notification switch and
 * system properties.
 */
public class FeatureFlags {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    private static final String PREFS = "device_ids";
    private static final String KEY_DEVICE_ID = "device_id";

    private FeatureFlags() {
    }

    /**
     * A system property, e.g. "debug.dallatix.app.check"; "" when unset or unreadable.
     */
    public static String getValue(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /** Whether the user lets the app show notifications. */
    public static boolean isEnabled() {
        Context context = LibKit.getContext();
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * The id of this install: made once and kept in the app's preferences, so it stays the same
     * until the app data is cleared.
     */
    public static synchronized String getDeviceId(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /** The system's id of the device (Settings.Secure.ANDROID_ID), "" when unknown. */
    public static String getRealDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** One of NETWORK_NONE, NETWORK_WIFI, NETWORK_MOBILE or NETWORK_OTHER. */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NETWORK_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
            return NETWORK_OTHER;
        } catch (Exception e) {
            return NETWORK_NONE;
        }
    }

    /** The name of the mobile operator, "" without one. */
    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
