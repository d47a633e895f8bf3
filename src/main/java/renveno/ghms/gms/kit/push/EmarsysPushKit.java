/*
 * Bridges the messaging SDK's push and in-app callbacks to the app's GhmsNotificationHandler, and
 * exposes the device's hardware id through IdsAvailableHandler. The four-argument init must run
 * first: it starts PushHelper and registers this object with the SDK, and handleEvent then turns
 * incoming events into open reports. A "push:payload" event is cached in emarsysNotification until
 * a later event completes and reports it, so the two calls share that field.
 */
package renveno.ghms.gms.kit.push;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import renveno.ghms.gms.kit.push.model.EmarsysNotification;
import renveno.ghms.kit.BaseKit;
import renveno.ghms.kit.push.PushKit;
import renveno.ghms.kit.push.handler.GhmsInAppMessageActionHandler;
import renveno.ghms.kit.push.handler.GhmsNotificationHandler;
import renveno.ghms.kit.push.handler.IdsAvailableHandler;
import renveno.ghms.kit.push.listener.SubscribeListener;
import renveno.ghms.util.PushHelper;

import tracking.AppsFlyerTracker;

import notifications.ConversionTracker;
import notifications.NotificationInformation;

import app.logging.Logger;

import messaging.MessagingSdk;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class EmarsysPushKit extends BaseKit
        implements PushKit, AppsFlyerTracker, ConversionTracker {
    private IdsAvailableHandler mIdsAvailableHandler;
    private GhmsNotificationHandler mGhmsNotificationHandler;
    /**
     * Pending notification built from the last payload event; it is cleared after each open
     * report, so one payload serves at most one report.
     */
    private EmarsysNotification emarsysNotification;

    @Override
    public void handleEvent(@NotNull Context context, @NotNull String eventName, JSONObject resultObject) {
        // A payload event replaces any pending notification, even one not yet reported. Example:
        // payload A, then payload B, then an open event reports B's content with the open event's
        // deep link.
        if (resultObject != null && TextUtils.equals("push:payload", eventName)) {
            emarsysNotification = new EmarsysNotification(resultObject);
        } else if (mGhmsNotificationHandler != null && resultObject != null) {
            // With no earlier payload, the open event's own object supplies both the notification
            // content and the deep link.
            if (emarsysNotification == null) {
                emarsysNotification = new EmarsysNotification(resultObject);
            }
            emarsysNotification.setDeepLink(resultObject);
            mGhmsNotificationHandler.notificationOpened(5, emarsysNotification);
            emarsysNotification = null;
        }
    }

    @Override
    public void onNotificationInformationReceived(@NotNull NotificationInformation notificationInformation) {

    }

    @Override
    public void init(Context context, String applicationId) {

    }

    @Override
    public void init(Application context, Context applicationContext, String allowedDomains, String merchantId) {
        try {
            // A PushHelper failure is only logged, so the SDK listeners below are still
            // registered.
            PushHelper.getInstance().init(context, merchantId);
        } catch (Exception e) {
            Logger.error(e);
        }
        MessagingSdk.push().setNotificationEventHandler(this);
        MessagingSdk.push().setSilentMessageEventHandler(this);
        MessagingSdk.inApp().setEventHandler(this);
        MessagingSdk.push().setNotificationInformationListener(this);
        MessagingSdk.push().setSilentNotificationInformationListener(this);
    }

    @Override
    public EmarsysPushKit idsAvailable(IdsAvailableHandler idsAvailableHandler) {
        mIdsAvailableHandler = idsAvailableHandler;
        // The id is read once with no retry: if it is empty at this moment, the handler is not
        // called from here.
        String hardwareId = PushHelper.getInstance().getHardwareId();
        if (!TextUtils.isEmpty(hardwareId) && idsAvailableHandler != null) {
            idsAvailableHandler.idsAvailable(5, hardwareId, null);
        }
        return this;
    }

    @Override
    public EmarsysPushKit setGhmsNotificationHandler(GhmsNotificationHandler notificationHandler) {
        mGhmsNotificationHandler = notificationHandler;
        return this;
    }

    @Override
    public EmarsysPushKit setInAppMessageActionHandler(GhmsInAppMessageActionHandler inAppMessageActionHandler) {
        return this;
    }

    @Override
    public EmarsysPushKit sendTags(JSONObject keyValues) {
        return this;
    }

    @Override
    public EmarsysPushKit sendTags(int kitCode, JSONObject keyValues) {
        return this;
    }

    @Override
    public EmarsysPushKit deleteTag(String key) {
        return this;
    }

    @Override
    public EmarsysPushKit sendTag(String key, String value) {
        return this;
    }

    @Override
    public EmarsysPushKit sendTag(int kitCode, String key, String value) {
        return this;
    }

    @Override
    public EmarsysPushKit subscribe(String slug, SubscribeListener listener) {
        return this;
    }

    @Override
    public EmarsysPushKit subscribe(int kitCode, String slug, SubscribeListener listener) {
        return this;
    }

    @Override
    public EmarsysPushKit unsubscribe(String slug, SubscribeListener listener) {
        return this;
    }

    @Override
    public EmarsysPushKit unsubscribe(int kitCode, String slug, SubscribeListener listener) {
        return this;
    }
}
