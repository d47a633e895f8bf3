// Stand-in for the AppsFlyer attribution SDK, which is not served: there is no install id and no
// attribution, and events are dropped. It never touches the network.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;

/** Starts no tracking, so the conversion listener is never called. */
public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionDataListener, Context context) {
        return this;
    }

    public void start(Application application, String devKey) {
    }

    /** No install is registered here, so there is no AppsFlyer id. */
    public String getAppsFlyerUID(Context context) {
        return null;
    }

    public void setLogLevel(AFLogger.LogLevel logLevel) {
    }

    public void setDebugLog(boolean shouldEnable) {
    }

    public void setConsentData(AppsFlyerConsent consent) {
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }
}
