/*
 * Adapts the OneSignal SDK to the PushKit interface as a single shared instance. init(Context,
 * String) sets up the SDK and registers this object for notification opens and in-app message
 * clicks. It takes the app id from the argument or from the manifest. Incoming notifications
 * arrive through remoteNotificationReceived and are wrapped in OneSignalNotification for the
 * registered GhmsNotificationHandler, which decides whether they display; opens and in-app clicks
 * are forwarded the same way. idsAvailable caches the OneSignal user id in mUserId, polling on the
 * main thread until the id exists. Tag calls pass straight to OneSignal, while topic subscribe and
 * unsubscribe only return this.
 */
package renveno.ghms.kit.push;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import renveno.ghms.BgGhmsKit;
import renveno.ghms.kit.BaseKit;
import renveno.ghms.kit.push.handler.GhmsInAppMessageActionHandler;
import renveno.ghms.kit.push.handler.GhmsNotificationHandler;
import renveno.ghms.kit.push.handler.IdsAvailableHandler;
import renveno.ghms.kit.push.listener.SubscribeListener;
import renveno.ghms.kit.push.model.OneSignalNotification;

import com.onesignal.OSInAppMessageAction;
import com.onesignal.OneSignal;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OSDeviceState;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OSNotification;

import app.logging.Logger;

import org.json.JSONObject;

public class OneSignalPushKit extends BaseKit implements PushKit,
        OneSignal.OSNotificationOpenedHandler, OneSignal.OSInAppMessageClickHandler {

    /**
     * Cached OneSignal user id; it stays null until idsAvailable or one of its polls finds a
     * non-empty id in the device state, and is then reused without asking the SDK again.
     */
    private String mUserId = null;

    /**
     * Both handlers are optional: while null, opens and in-app clicks are dropped and received
     * notifications are shown unchanged.
     */
    private GhmsNotificationHandler mGhmsNotificationHandler;
    private GhmsInAppMessageActionHandler mInAppMessageActionHandler;

    /**
     * Bound to the main looper, so the id polls and any idsAvailable callback they make run on the
     * UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization makes that creation happen once even across threads.
     */
    private static class LazyHolder {
        private static final OneSignalPushKit INSTANCE = new OneSignalPushKit();
    }

    private OneSignalPushKit() {
    }

    public static OneSignalPushKit getInstance() {
        return OneSignalPushKit.LazyHolder.INSTANCE;
    }

    /**
     * Every Throwable raised during setup is caught and logged, so a failed init returns normally
     * and can leave the SDK partly configured.
     */
    public void init(final Context context, final String pushId) {
        try {

            if (BgGhmsKit.getInstance().isDebug()) {
                // Debug builds log everything to logcat while showing no on-device alert dialogs.
                OneSignal.setLogLevel(com.onesignal.OneSignal.LOG_LEVEL.VERBOSE, com.onesignal.OneSignal.LOG_LEVEL.NONE);
            }


            OneSignal.initWithContext(context);
            OneSignal.setNotificationOpenedHandler(this);
            OneSignal.setInAppMessageClickHandler(this);
            // Lets OneSignal mark the device unsubscribed while the user has notifications turned
            // off for the app.
            OneSignal.unsubscribeWhenNotificationsAreDisabled(true);

            String appId = pushId;
            // An empty pushId falls back to the onesignal_app_id entry of the application's
            // manifest meta-data.
            if (TextUtils.isEmpty(pushId)) {
                try {
                    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle bundle = applicationInfo.metaData;
                    // metaData is null when the manifest declares none; the call on it then
                    // throws, the outer catch logs it, and setAppId is skipped.
                    appId = bundle.getString("onesignal_app_id");
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.error(e);
                }
            }

            // With no id from either source the SDK gets no app id and only a warning is logged.
            if (!TextUtils.isEmpty(appId))
                OneSignal.setAppId(appId);
            else
                Logger.warn("OneSignal appId is null");

            Logger.info("PushKit init OneSignal");
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    @Override
    public void init(Application application, Context context, String appId, String token) {
        // OneSignal starts from init(Context, String) alone.
    }

    /**
     * Delivers the user id with root id 1: at once when the id is already known and a handler is
     * given, otherwise from the polls below.
     */
    @Override
    public OneSignalPushKit idsAvailable(IdsAvailableHandler idsAvailableHandler) {
        // Tries the device state once before deciding whether polling is needed.
        if (TextUtils.isEmpty(mUserId)) {
            OSDeviceState deviceState = OneSignal.getDeviceState();
            if (deviceState != null && !TextUtils.isEmpty(deviceState.getUserId()))
                mUserId = deviceState.getUserId();
        }

        // A null handler also starts polling, so the id still gets cached even though nobody is
        // called back.
        if (TextUtils.isEmpty(mUserId) || idsAvailableHandler == null) {
            // poll the device state until a user id is available
            final Runnable runnable = idsAvailableHandler == null ? new Runnable() {
                @Override
                public void run() {
                    mUserId = getUserIdFormDeviceState();

                    // Each run re-reads the device state and reposts itself every 5 seconds while
                    // the id is still empty, with no limit on attempts.
                    if (TextUtils.isEmpty(mUserId))
                        mHandler.postDelayed(this, 5 * 1000);
                    else {
                        if (idsAvailableHandler != null)
                            idsAvailableHandler.idsAvailable(1, mUserId, null);
                        // Clears any still-queued copy of this runnable once the id is known.
                        mHandler.removeCallbacks(this);
                    }
                }
            } : new Runnable() {
                @Override
                public void run() {
                    mUserId = getUserIdFormDeviceState();

                    if (TextUtils.isEmpty(mUserId))
                        mHandler.postDelayed(this, 5 * 1000);
                    else {
                        if (idsAvailableHandler != null)
                            idsAvailableHandler.idsAvailable(1, mUserId, null);
                        mHandler.removeCallbacks(this);
                    }
                }
            };

            // The first check happens 5 seconds after the call, not immediately.
            mHandler.postDelayed(runnable, 5 * 1000);
        } else {
            Logger.debug("pushToken : %s", mUserId);
            idsAvailableHandler.idsAvailable(1, mUserId, null);
        }
        return this;
    }

    /**
     * Returns null rather than an empty string when the device state is missing or has no id.
     */
    private String getUserIdFormDeviceState() {
        OSDeviceState deviceState = OneSignal.getDeviceState();
        if (deviceState != null && !TextUtils.isEmpty(deviceState.getUserId()))
            return deviceState.getUserId();
        else
            return null;
    }

    /**
     * Topic subscriptions do nothing for OneSignal: the listener is never called and the call only
     * returns this for chaining.
     */
    @Override
    public OneSignalPushKit subscribe(String topic, final SubscribeListener subscribeListener) {
        return this;
    }

    @Override
    public OneSignalPushKit unsubscribe(String topic, final SubscribeListener unsubscribeListener) {
        return this;
    }


    @Override
    public PushKit subscribe(int rootId, String topic, SubscribeListener subscribeListener) {
        return this;
    }

    @Override
    public PushKit unsubscribe(int rootId, String topic, SubscribeListener subscribeListener) {
        return this;
    }

    @Override
    public PushKit sendTag(String key, String value) {
        OneSignal.sendTag(key, value);
        return this;
    }

    @Override
    public PushKit deleteTag(String key) {
        OneSignal.deleteTag(key);
        return this;
    }

    /**
     * Only root id 1 forwards the tag to OneSignal; any other value is ignored without notice.
     */
    @Override
    public PushKit sendTag(int rootId, String key, String value) {
        switch (rootId) {
            case 1:
                OneSignal.sendTag(key, value);
                break;
        }

        return this;
    }

    @Override
    public OneSignalPushKit sendTags(JSONObject tags) {
        OneSignal.sendTags(tags);
        return this;
    }

    /**
     * As with sendTag, only root id 1 reaches OneSignal.
     */
    @Override
    public PushKit sendTags(int rootId, JSONObject tags) {
        switch (rootId) {
            case 1:
                OneSignal.sendTags(tags);
        }

        return this;
    }

    @Override
    public OneSignalPushKit setGhmsNotificationHandler(GhmsNotificationHandler handler) {
        mGhmsNotificationHandler = handler;
        return this;
    }

    @Override
    public OneSignalPushKit setInAppMessageActionHandler(GhmsInAppMessageActionHandler inAppMessageActionHandler) {
        mInAppMessageActionHandler = inAppMessageActionHandler;
        return this;
    }

    /**
     * Opened notifications are wrapped and reported under root id 1.
     */
    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        if (mGhmsNotificationHandler != null)
            mGhmsNotificationHandler.notificationOpened(1, new OneSignalNotification(result));
    }

    /**
     * Called by NotificationServiceExtension for each incoming notification; complete is called on
     * every path, with the notification to display it or with null to hide it.
     */
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
        Logger.debug("remoteNotificationReceived");
        OSNotification notification = notificationReceivedEvent.getNotification();
        if (mGhmsNotificationHandler != null) {
            // the handler decides whether the notification is shown
            if (mGhmsNotificationHandler.remoteNotificationReceived(1, new OneSignalNotification(notification)))
                notificationReceivedEvent.complete(notification);
            else
                notificationReceivedEvent.complete(null);
        } else
            notificationReceivedEvent.complete(notification);
    }

    /**
     * Passes the SDK's action object on unchanged, without a root id.
     */
    @Override
    public void inAppMessageClicked(OSInAppMessageAction action) {
        if (mInAppMessageActionHandler != null)
            mInAppMessageActionHandler.inAppMessageClicked(action);
    }

    private void doIdsAvailable() {
    }
}
