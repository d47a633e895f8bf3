/*
 * Provides a per-installation ID. It reads a saved ID and the app's saved last-update time from
 * SharedPrefs, and keeps the ID only while the app has not been updated; otherwise it saves a new
 * random UUID.
 */
package com.solretix.challenge;

import android.content.Context;
import android.content.pm.PackageManager;

import com.solretix.shared.userinterfaces.UiCustomization;

import java.util.UUID;

public final class SdkAppIdManager {
    /**
     * Must stay above sdkAppId, because initializers run in textual order and resolveSdkAppId
     * reads context.
     */
    private final Context context = ContextHolder.getContext();
    private final SdkCallback callback = null;
    private String sdkAppId = resolveSdkAppId(context);
    private UiCustomization uiCustomization;

    private String resolveSdkAppId(Context context) {
        long packageLastUpdateTimeMillis = 0L;
        SharedPrefs sharedPrefs = SharedPrefs.getInstance(context);
        sdkAppId = sharedPrefs.getString("SDKAppID", null);
        long savedLastUpdatedTime = sharedPrefs.getLong("LastUpdatedTime");
        try {
            packageLastUpdateTimeMillis = context.getPackageManager()
                    .getPackageInfo(packageName(), 0)
                    .lastUpdateTime;
        } catch (PackageManager.NameNotFoundException ignored) {
            // keeps 0 when the package is not found
        }
        // After an app update, or when the package lookup left 0, a fresh UUID replaces the stored
        // ID.
        if (sdkAppId != null && savedLastUpdatedTime != 0 && savedLastUpdatedTime == packageLastUpdateTimeMillis) {
            return sdkAppId;
        } else {
            sdkAppId = UUID.randomUUID().toString();
            sharedPrefs.putString("SDKAppID", sdkAppId);
            // also update lastUpdatedTime
            sharedPrefs.putLong("LastUpdatedTime", packageLastUpdateTimeMillis);
            return sdkAppId;
        }
    }

    private String packageName() {
        return context.getPackageName();
    }

    public final String getSdkAppId() {
        return sdkAppId;
    }

    public final UiCustomization getUiCustomization() {
        return uiCustomization;
    }
}
