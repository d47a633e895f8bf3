/*
 * Builds a snapshot of notification switches for web content, with every flag as 1 or 0. The
 * system flag comes from whether the app may post notifications. The per-category flags are read
 * from settings preferences but are copied into the bean only for a logged-in user. Otherwise they
 * keep their initial value of 0.
 */
package com.telmetix.client.module.webview.bean;

import android.content.Context;

import app.config.AppState;
import app.feed.NotificationHelper;
import prefs.PrefsHelper;
import settings.SettingsPreferences;

import com.telmetix.client.App;

public class WebNotificationBean {
    /**
     * Has no initializer and so is 0 until initWebNotification sets it.
     */
    public int systemNotify;

    public int promotionNotify = 0;

    public int orderNotify = 0;

    public int shopCartNotify = 0;

    public int couponNotify = 0;

    public int wishNotify = 0;

    public int checkinNotify=0;

    public static WebNotificationBean initWebNotification(Context context) {
        WebNotificationBean webNotificationBean = new WebNotificationBean();
        // Preferences are opened on the application instance, not on the context argument, which
        // is used only for the system check.
        PrefsHelper settingsPreferences = new SettingsPreferences(App.getInstance());
        // A key that was never stored counts as enabled, so on a fresh install each category reads
        // as 1.
        int promotion = settingsPreferences.getBoolean("settings_notify_promotion", true) ? 1 : 0;
        int order = settingsPreferences.getBoolean("settings_notify_order", true) ? 1 : 0;
        int shopcart = settingsPreferences.getBoolean("settings_notify_shopcart", true) ? 1 : 0;
        int coupon = settingsPreferences.getBoolean("settings_notify_coupon", true) ? 1 : 0;
        int wish = settingsPreferences.getBoolean("settings_notify_wishlist", true) ? 1 : 0;
        int checkIn = settingsPreferences.getBoolean("settings_notify_check_in", true) ? 1 : 0;

        webNotificationBean.systemNotify = NotificationHelper.areNotificationsEnabled(context) ? 1 : 0;
        // Example: a logged-out user with system notifications on gets systemNotify 1 and 0 for
        // all six categories, even if every preference is true.
        if (AppState.getInstance().isLoggedIn()) {
            webNotificationBean.promotionNotify = promotion;
            webNotificationBean.orderNotify = order;
            webNotificationBean.shopCartNotify = shopcart;
            webNotificationBean.couponNotify = coupon;
            webNotificationBean.wishNotify = wish;
            webNotificationBean.checkinNotify = checkIn;
        }
        return webNotificationBean;
    }
}
