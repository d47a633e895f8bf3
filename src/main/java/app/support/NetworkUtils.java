package app.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import app.context.LibKit;

/**
 * What the reports say about the device and its connection: the system, the default user agent
 * and the kind of network in use.
 */
public class NetworkUtils {

    /** The system and its version, e.g. "Android 14". */
    public static String getSystemInfo() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** The platform's default HTTP user agent; empty when it has none. */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /** The type of the active network ("WIFI", "MOBILE", ...), or "" when offline or unknown. */
    @SuppressWarnings("deprecation")
    public static String getNetworkName() {
        Context context = LibKit.getContext();
        if (context == null) {
            return "";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }
}
