/*
 * Checks, requests and synchronizes the user's notification preferences. The permission path
 * either requests the POST_NOTIFICATIONS runtime permission or sends the user to the system
 * settings screen, with the app details page as a fallback. fetchNotificationSettings reads the
 * per-topic switches stored on the server into SettingsPreferences, and syncNotificationSettings
 * reports the local switches back: all topics for a logged-in user, only the promotion switch
 * otherwise. Both sides use the same settings_notify_* keys, which default to true when unset.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import app.account.UserPrefs;
import app.api.ApiRequests;
import app.config.AppState;
import app.context.LibKit;
import app.tracking2.Analytics;

import callback.RequestCallback;
import apiresult.ApiResult;

import com.telmetix.client.App;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.settings.bean.NotificationSettings;

import app.logging.Logger;

import settings.SettingsPreferences;

import java.util.HashMap;

public class NotificationHelper {

    /**
     * Reflects whether the system currently lets this app post notifications at all.
     */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the app's notification settings screen, passing the package both under the standard
     * extra names and under app_package/app_uid. If starting it throws, for example when no screen
     * handles the action, the exception is logged and the general app details screen for the
     * package opens instead. An exception from that second start is not caught.
     */
    private static void openNotificationSettings(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.log(e.toString());
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);

        }
    }

    public static void requestNotificationPermission(Activity activity) {
        if (activity == null) {
            return;
        }
        // The runtime request applies only from SDK 33 and only while the permission is not
        // granted (a check result of 0 means granted). Older devices, or a permission already
        // granted, go straight to the settings screen.
        if (Build.VERSION.SDK_INT >= 33
                && androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != 0) {
            // When the system says a rationale should be shown, the user has already declined
            // once, so the settings screen opens instead of a new prompt.
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.POST_NOTIFICATIONS")) {
                openNotificationSettings(activity);
            } else {
                // Request code 2001 is the value the activity's permission result callback will
                // receive.
                androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 2001);
            }
        } else {
            openNotificationSettings(activity);
        }
    }

    /**
     * Reads the local switches, each defaulting to true when never stored, and sends them as "1"
     * or "0" strings. offload is passed unchanged to the API service call.
     */
    public static void syncNotificationSettings(boolean offload) {
        if (AppState.getInstance().isLoggedIn()) {
            SettingsPreferences settingsPreferences = new SettingsPreferences(App.getInstance().getBaseContext());
            boolean cartDepreciate = settingsPreferences.getBoolean("settings_notify_shopcart", true);
            boolean checkInPush = settingsPreferences.getBoolean("settings_notify_check_in", true);
            boolean wishDepreciate = settingsPreferences.getBoolean("settings_notify_wishlist", true);
            boolean couponExpired = settingsPreferences.getBoolean("settings_notify_coupon", true);
            boolean orderChange = settingsPreferences.getBoolean("settings_notify_order", true);
            boolean latestNews = settingsPreferences.getBoolean("settings_notify_promotion", true);
            // Argument order follows sendPromotionAlerts' parameters, not the order the
            // flags are read above.
            Analytics
                    .getApiService()
                    .sendPromotionAlerts(latestNews ? "1" : "0",
                            cartDepreciate ? "1" : "0",
                            orderChange ? "1" : "0",
                            wishDepreciate ? "1" : "0",
                            couponExpired ? "1" : "0",
                            offload);
        } else {
            // A logged-out user has only the promotion switch reported, under the map key
            // "promotion".
            SettingsPreferences settingsPreferences = new SettingsPreferences(App.getInstance().getBaseContext());
            boolean latestNews = settingsPreferences.getBoolean("settings_notify_promotion", true);
            HashMap<String, String> info = new HashMap<>();
            info.put("promotion", latestNews ? "1" : "0");
            Analytics.getApiService().sendParams(info, offload);
        }

    }

    /**
     * Downloads the server-side switches for the current user and stores them locally. The user's
     * email is sent only when the user is logged in with a non-empty address; otherwise an empty
     * string is sent.
     */
    public static void fetchNotificationSettings(final boolean offload) {
        final Context context = LibKit.getContext();
        UserPrefs userPrefs = new UserPrefs(context);
        UserBean userBean = userPrefs.loadUser();
        String userEmail = userBean.isLoginIn() && !TextUtils.isEmpty(userBean.getEmail()) ? userBean.getEmail() : "";
        ApiRequests.getNotificationSettings(context,
                userEmail,
                new RequestCallback<NotificationSettings>() {

                    @Override
                    public void onStart(ApiResult apiResult) {
                        // Runs last, after onSuccess has stored the server's values (or after a
                        // failure), and sends the local settings as they then stand.
                        syncNotificationSettings(offload);
                    }

                    @Override
                    public void onSuccess(NotificationSettings notificationSettings, ApiResult apiResult) {
                        // A null body leaves every stored switch as it was. Otherwise each switch
                        // is true only when the server value is exactly 1, so 0 or any other
                        // number turns it off.
                        if (null != notificationSettings) {
                            SettingsPreferences settingsPreferences = new SettingsPreferences(context);
                            settingsPreferences.putBoolean("settings_notify_shopcart", notificationSettings.cart_depreciate == 1);
                            settingsPreferences.putBoolean("settings_notify_check_in", notificationSettings.checkin_push == 1);
                            settingsPreferences.putBoolean("settings_notify_wishlist", notificationSettings.wish_depreciate == 1);
                            settingsPreferences.putBoolean("settings_notify_coupon", notificationSettings.coupon_expired == 1);
                            settingsPreferences.putBoolean("settings_notify_order", notificationSettings.order_change == 1);
                            settingsPreferences.putBoolean("settings_notify_promotion", notificationSettings.latest_news == 1);
                        }
                    }

                    // A failure changes no stored switch.
                    @Override
                    public void onFailure(ApiResult apiResult, Throwable throwable) {
                    }

                });
    }
}
