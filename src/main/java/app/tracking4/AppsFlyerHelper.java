/*
 * Wraps the AppsFlyerLib singleton. It initialises the SDK with a caller's key and conversion
 * listener, starts it with the key from resources, caches the device's AppsFlyer UID, and forwards
 * in-app events.
 */
package app.tracking4;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.telmetix.client.R;

import java.util.Map;

public class AppsFlyerHelper {
    /**
     * Empty until start has run.
     */
    private static String appsFlyerUid = "";

    public static void start(Application application) {
        // start reads its key from the apps_flyer_dev_key resource, not from the dev string passed
        // to initAppsFlyer.
        String appsFlyerKey = application.getResources().getString(R.string.apps_flyer_dev_key);
        AppsFlyerLib.getInstance().start(application, appsFlyerKey);
        // The UID is read once here; getAppsFlyerUid returns this cached copy afterwards.
        appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(application);
    }

    public static String getAppsFlyerUid() {
        return appsFlyerUid;
    }

    /**
     * Only initialises the SDK; it is started separately, in start.
     */
    public static void initAppsFlyer(String dev, AppsFlyerConversionListener listener, Context context) {
        AppsFlyerLib.getInstance().init(dev, listener, context);

    }

    public static void logPurchaseCancelled(Context context) {
        AppsFlyerLib.getInstance().logEvent(context, "af_purchase_cancelled", null);
    }

    public static void logEvent(Context applicationContext, String eventName, Map<String, Object> eventValue) {
        AppsFlyerLib.getInstance().logEvent(applicationContext, eventName, eventValue);

    }
}
