/*
 * Connects the app to the GHMS push kit: it installs a notification handler, stores each push
 * provider's device token, sends device tags on first run and opens MainTabActivity when a
 * notification is tapped. registerPushTokens installs NotificationEventHandler before asking the
 * kit for tokens. Taps flow from notificationOpened to openNotification, which turns the
 * notification data into intent extras. Received notifications are logged and, while the app is in
 * focus, posted on the EventBus. State is shared through AppState singleton flags and the device
 * and settings preferences.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import prefs.PrefsHelper;

import renveno.ghms.BgGhmsKit;
import renveno.ghms.kit.push.PushKit;
import renveno.ghms.kit.push.handler.GhmsNotificationHandler;
import renveno.ghms.kit.push.handler.IdsAvailableHandler;
import renveno.ghms.kit.push.model.GhmsNotification;

import app.account.UserPrefs;
import app.api.ApiRequests;
import app.config.AppState;
import app.deeplink.UrlRouter;
import app.pushsettings.DevicePrefs;
import settings.SettingsPreferences;
import app.util.DeviceInfoUtil;
import app.util.EventTracker;
import app.util.LanguageUtils;
import app.util.PushUtils;
import app.logging.Logger;
import app.model.holder.PushNotificationWrapper;

import com.telmetix.client.App;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.onesignal.OneSignal;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHelper2 {

    public static void removeTag(String key) {
        BgGhmsKit ghmsKit = BgGhmsKit.getInstance();
        PushKit pushKit = ghmsKit.getPushKit();
        pushKit.deleteTag(key);
    }

    /**
     * Clears both gender tag keys; any exception is logged and swallowed, so registerPushTokens
     * still goes on to request tokens.
     */
    public static void removeGenderTags() {
        try {
            removeTag("gd");
            removeTag("gender");
        } catch (Exception e) {
            Logger.log("Exception", e.toString());
        }
    }

    //点击打开页面
    public static void openNotification(GhmsNotification notification) {
        // Every data entry is copied as a string extra, and push_key is put afterwards, so it
        // overwrites any data entry with that key.
        Bundle  bundle = new Bundle();
        String push_key = String.valueOf(notification.getNotificationId());
        if (notification.getData() != null) {
            for (String key : notification.getData().keySet()) {
                bundle.putString(key, notification.getData().get(key));
            }
        }
        bundle.putString("push_key", push_key);
        if(bundle.containsKey("scheme")) {
            Uri uri = Uri.parse(bundle.getString("scheme"));
            // The scheme value is resolved by UrlRouter; an empty result leaves push_target unset
            // and only the raw extras are passed on.
            String push_target = UrlRouter.routeUri(App.getInstance(), uri);
            if(!TextUtils.isEmpty(push_target)) {
                bundle.putString("push_target", push_target);
            }
        }
        EventTracker.logPushClick(push_key, notification.toString());
        Intent intent = new Intent(App.getInstance(), MainTabActivity.class);
        intent.putExtras(bundle);
        // NEW_TASK is needed to start an activity from the application context, and
        // REORDER_TO_FRONT brings an existing MainTabActivity forward instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }

    public static void registerPushTokens() {
        BgGhmsKit ghmsKit = BgGhmsKit.getInstance();
        PushKit pushKit = ghmsKit.getPushKit();
        // Taps and receipts go to NotificationEventHandler, which hands taps on to
        // openNotification.
        pushKit.setGhmsNotificationHandler(new NotificationEventHandler());
        removeGenderTags();
        pushKit.idsAvailable(new IdsAvailableHandler() {
            @Override
            public void idsAvailable(int tokenType, String token, String extraInfo) {
                PrefsHelper devicePrefs = new DevicePrefs(App.getInstance().getApplicationContext());
                // tokenType selects the provider; any type other than 1, 3 and 5 is ignored.
                switch (tokenType) {
                    //Onesignal
                    case 1:
                        if (App.useSettingsHost) {
                            OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
                        }
                        // The previous token is read before it is overwritten, so an empty value
                        // marks the first token this device has received; only then, and only when
                        // the AppState flag is set, is the player id uploaded.
                        String onesignPushToken = devicePrefs.getString("device_onesignal_push_token");
                        devicePrefs.putString("device_onesignal_push_token", token);
                        Logger.log("onesignalToken", token);
                        uploadDeviceTags(App.getInstance().getApplicationContext());

                        if(AppState.getInstance().updatePlayerIdOnFirstToken && TextUtils.isEmpty(onesignPushToken)) {
                            updateOnesignalPlayerId(App.getInstance().getApplicationContext());
                        }
                        break;
                    //Huawei
                    case 3:
                        // Tags are sent before the token is stored; uploadDeviceTags itself does
                        // nothing unless this is the first run.
                        uploadDeviceTags(App.getInstance().getApplicationContext());
                        devicePrefs.putString("device_huawei_push_token", token);
                        Logger.log("huaweiToken", token);
                        break;
                    //Emarsys
                    case 5:
                        devicePrefs.putString("device_emarsys_push_token", token);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public static void sendTags(JSONObject tags) {
        BgGhmsKit ghmsKit = BgGhmsKit.getInstance();
        PushKit pushKit = ghmsKit.getPushKit();
        pushKit.sendTags(tags);
    }

    public static void uploadDeviceTags(Context context) {
        // Works only on the first run: tags go to the push kit as JSON, and a parallel string map
        // goes to the Emarsys customer sync.
        if(AppState.getInstance().isFirstRun) {
            HashMap<String, String> hashMap = new HashMap<>();

            SettingsPreferences languageCountrySP = new SettingsPreferences(context);
            String languageCountry = languageCountrySP.getString("settings_language_country");
            // An unset setting falls back to en-GB before LanguageUtils maps it to the language
            // value that is sent.
            languageCountry = TextUtils.isEmpty(languageCountry) ? "en-GB" : languageCountry;
            languageCountry = LanguageUtils.getLanguage(languageCountry);

            JSONObject tags = new JSONObject();
            try {
                if (!TextUtils.isEmpty(languageCountry)) {
                    tags.put("language", languageCountry);
                }
                String versionName = DeviceInfoUtil.getVersionName(context);
                tags.put("versionName", versionName);
                // 1 when system notifications are enabled for the app, 0 otherwise.
                int systemNotification = NotificationHelper.areNotificationsEnabled(com.telmetix.client.App.getInstance()) ? 1: 0;
                tags.put("systemNotification", systemNotification);

                hashMap.put("systemNotification", String.valueOf(systemNotification));
            } catch (JSONException e) {
                Logger.log("Exception", e.toString());
            }
            sendTags(tags);

            // Unlike the JSON tags, the map gets the language even when it is empty.
            hashMap.put("language", languageCountry);
            hashMap.put("versionName", DeviceInfoUtil.getVersionName(context));
            ApiRequests.syncEmarsysCustomers(context, hashMap, null);
        }
    }

    public static void updateOnesignalPlayerId(final Context context) {
        Logger.log(PushHelper2.class.getSimpleName(), "updateOnesignalPlayerId, disableUpdatePlayerId:" + AppState.getInstance().debugMode);
        // A null context does nothing; otherwise the stored user's email and id are uploaded
        // together with the push user id from PushUtils.
        if(context != null) {
            UserPrefs userPrefs = new UserPrefs(context);
            UserBean user = userPrefs.loadUser();
            ApiRequests.uploadPushToken(context, PushUtils.getPushUserId(), user.customers_email, user.customers_id, null);
        }
    }

    public static void scheduleOnesignalPlayerUpdate(final Context context) {
        // Skipped entirely in debug mode or without a context.
        if(context != null && !AppState.getInstance().debugMode) {
            // The weak reference lets the context be collected during the delay, and the timer
            // result is delivered on the main thread.
            final WeakReference<Context> contextWeakReference = new WeakReference<>(context);
            // random delay of 1 to 5 seconds before the upload
            io.reactivex.Observable.timer(new Random().nextInt(5)+1, TimeUnit.SECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(aLong -> runPlayerIdUpdate(contextWeakReference, aLong));
        }
    }

    private static void runPlayerIdUpdate(WeakReference<Context> contextWeakReference, Long aLong) throws Exception{
        // A cleared reference yields null, which updateOnesignalPlayerId treats as nothing to do.
        updateOnesignalPlayerId(contextWeakReference.get());
    }

    public static final class NotificationEventHandler implements GhmsNotificationHandler {

        @Override
        public void notificationOpened(int type, final GhmsNotification notification) {
            Logger.log("OnesignNotificationOpenedHandler", notification.toString());

            // Only with the settings host enabled is the tapped notification's data, minus
            // rawPayload, saved as the last clicked notification; errors are logged and the
            // notification still opens.
            if(App.useSettingsHost) {
                try {
                    PrefsHelper settingsPreferences = new SettingsPreferences(App.getInstance());
                    // This removes rawPayload from the notification's own data, so
                    // openNotification below no longer copies that key into the extras.
                    notification.getData().remove("rawPayload");
                    settingsPreferences.putString("settings_last_click_notification", notification.getData().toString());
                } catch (Exception e) {
                    Logger.logError(e.toString());
                }
            }

            PushHelper2.openNotification(notification);
        }

        @Override
        public boolean remoteNotificationReceived(int type, final GhmsNotification notification) {
            Logger.log("OnesignNotificationReceivedHandler", notification.toString());

            // The receive event is keyed by the notification id, the same value openNotification
            // logs as push_key on click.
            EventTracker.logPushReceive(String.valueOf(notification.getNotificationId()), notification.toString());
            // A push that arrives while the app is in front is also shown as the in-app banner.
            if (notification.isAppInFocus()) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new PushNotificationWrapper(notification));
            }

            // Returns true for every notification, whether or not it was posted.
            return true;
        }
    }
}
