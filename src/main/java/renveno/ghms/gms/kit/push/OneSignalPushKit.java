/*
 * Connects the OneSignal SDK to the app's push interfaces. init configures OneSignal and
 * subscribes this kit to its open, in-app click and received-notification callbacks. Those
 * callbacks are then passed to whichever handlers the setters stored, each tagged with kit code 1.
 * Received pushes arrive through NotificationServiceExtension, so init must run before they can
 * reach this kit. The OneSignal user id is cached in mUserId, shared by idsAvailable and the
 * main-thread polling task it may start, and tag calls go straight to OneSignal.
 */
package renveno.ghms.gms.kit.push;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;

import renveno.ghms.BgGhmsKit;
import renveno.ghms.gms.kit.push.listener.NotificationServiceExtension;
import renveno.ghms.gms.kit.push.listener.OSRemoteNotificationReceive;
import renveno.ghms.gms.kit.push.model.OneSignalNotification;
import renveno.ghms.kit.BaseKit;
import renveno.ghms.kit.push.PushKit;
import renveno.ghms.kit.push.handler.GhmsInAppMessageActionHandler;
import renveno.ghms.kit.push.handler.GhmsNotificationHandler;
import renveno.ghms.kit.push.handler.IdsAvailableHandler;
import renveno.ghms.kit.push.listener.SubscribeListener;

import com.onesignal.OSDeviceState;
import com.onesignal.OSInAppMessageAction;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import app.logging.Logger;
import app.util.DeviceInfoUtil;

import org.json.JSONObject;

@Keep
public class OneSignalPushKit extends BaseKit
        implements PushKit, OneSignal.OSNotificationOpenedHandler, OneSignal.OSInAppMessageClickHandler,
        OSRemoteNotificationReceive {
    private GhmsNotificationHandler mGhmsNotificationHandler;
    private GhmsInAppMessageActionHandler mInAppMessageActionHandler;
    /**
     * Bound to the main looper, so the id polling and the idsAvailable callback it triggers run on
     * the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private void doIdsAvailable(){

    }

    @Override
    public void inAppMessageClicked(OSInAppMessageAction result) {
        if (mInAppMessageActionHandler != null){
            mInAppMessageActionHandler.inAppMessageClicked(result);
        }
    }

    /**
     * Collapses a missing device state and an empty user id into null, so callers need only one
     * emptiness check.
     */
    private String getUserIdFormDeviceState(){
        OSDeviceState status = OneSignal.getDeviceState();
        if (status != null && !TextUtils.isEmpty(status.getUserId())){
            return status.getUserId();
        }
        return null;
    }

    @Override
    public void init(Context context, String applicationId) {
        try {
            // In debug builds OneSignal logs verbosely to logcat, while its on-screen alert level
            // stays off.
            if (BgGhmsKit.getInstance().isDebug()){
                OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
            }
            OneSignal.initWithContext(context);
            OneSignal.setNotificationOpenedHandler(this);
            OneSignal.setInAppMessageClickHandler(this);
            OneSignal.unsubscribeWhenNotificationsAreDisabled(true);
            // Registering with the static extension list is what routes received pushes to
            // remoteNotificationReceived; the list ignores repeated registration of this instance.
            NotificationServiceExtension.addOSRemoteNotificationReceive(this);
            // With no id passed in, the id is read from the application's manifest meta-data under
            // onesignal_app_id.
            if (TextUtils.isEmpty(applicationId)) {
                try {
                    applicationId = context.getPackageManager().
                            getApplicationInfo(context.getPackageName(),
                                    PackageManager.GET_META_DATA).metaData.
                            getString("onesignal_app_id");
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.error(e);
                }
            }
            // If neither source yields an id, the error is logged and setAppId is skipped.
            if (!TextUtils.isEmpty(applicationId)){
                OneSignal.setAppId(applicationId);
            }else {
                Logger.error(new Exception("OneSignal appId is null"));
            }
            Logger.info("PushKit init OneSignal");
        } catch (Throwable throwable) {
            Logger.error(throwable);
        }
    }

    @Override
    public void init(Application application, Context context, String allowedDomains, String merchantId) {

    }

    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        // Opens that arrive before a handler is set are dropped, not queued.
        if (mGhmsNotificationHandler != null){
            mGhmsNotificationHandler.notificationOpened(1, new OneSignalNotification(result));
        }
    }

    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
        Logger.debug("remoteNotificationReceived");
        final OSNotification notification = notificationReceivedEvent.getNotification();
        // a handler that declines the notification suppresses it
        if (mGhmsNotificationHandler != null){
            OneSignalNotification ghmsNotification = new OneSignalNotification(notification);
            // The SDK hands on every push, in front or not; the app's own state says which.
            ghmsNotification.setAppInFocus(DeviceInfoUtil.isAppInForeground(context));
            // complete(notification) lets OneSignal display the push and complete(null) withholds
            // it; every branch completes the event exactly once.
            if(mGhmsNotificationHandler.remoteNotificationReceived(1, ghmsNotification)){
                notificationReceivedEvent.complete(notification);
            }else {
                notificationReceivedEvent.complete(null);
            }
        }else {
            // With no handler set, the push is shown unchanged.
            notificationReceivedEvent.complete(notification);
        }
    }

    @Override
    public OneSignalPushKit idsAvailable(final IdsAvailableHandler idsAvailableHandler) {
        // A cached id is reused; otherwise one attempt is made to read it from the current device
        // state.
        if (TextUtils.isEmpty(mUserId)){
            OSDeviceState status = OneSignal.getDeviceState();
            if (status != null && !TextUtils.isEmpty(status.getUserId())){
                mUserId = status.getUserId();
            }
        }
        // Polling starts when the id is still missing or when no handler was passed; in the second
        // case the loop only refreshes mUserId. Each call that lands here starts its own
        // independent loop.
        if (TextUtils.isEmpty(mUserId) || idsAvailableHandler == null){
            // poll the device state until OneSignal has assigned a user id
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mUserId = getUserIdFormDeviceState();
                    if (TextUtils.isEmpty(mUserId)) {
                        // Reposts itself every 5000 ms until an id appears. Example: an id
                        // assigned 12 s after the call is found by the third run, at 15 s, and the
                        // handler is called then.
                        mHandler.postDelayed(this, 5000);
                    }else {
                        if (idsAvailableHandler != null) {
                            idsAvailableHandler.idsAvailable(1, mUserId, null);
                        }
                        // Drops any pending copy of this runnable, so the loop ends after
                        // reporting.
                        mHandler.removeCallbacks(this);
                    }
                }
            }, 5000);

        }else {
            Logger.debug("pushToken : %s", mUserId);
            // With a cached id and a handler, the callback runs at once on the caller's thread.
            idsAvailableHandler.idsAvailable(1, mUserId, null);
        }
        return this;
    }

    @Override
    public OneSignalPushKit setGhmsNotificationHandler(GhmsNotificationHandler notificationHandler) {
        mGhmsNotificationHandler = notificationHandler;
        return this;
    }

    @Override
    public OneSignalPushKit setInAppMessageActionHandler(GhmsInAppMessageActionHandler inAppMessageActionHandler) {
        mInAppMessageActionHandler = inAppMessageActionHandler;
        return this;
    }

    @Override
    public OneSignalPushKit sendTags(JSONObject keyValues) {
        OneSignal.sendTags(keyValues);
        return this;
    }

    @Override
    public PushKit sendTags(int kitCode, JSONObject keyValues) {
        // Calls with any kit code other than 1 are accepted but send nothing.
        if (kitCode == 1){
            OneSignal.sendTags(keyValues);
        }
        return this;
    }

    @Override
    public PushKit deleteTag(String key) {
        OneSignal.deleteTag(key);
        return this;
    }

    @Override
    public PushKit sendTag(String key, String value) {
        OneSignal.sendTag(key, value);
        return this;
    }

    @Override
    public PushKit sendTag(int kitCode, String key, String value) {
        // Same kit-code filter as sendTags: only code 1 reaches OneSignal.
        if (kitCode == 1){
            OneSignal.sendTag(key, value);
        }
        return this;
    }

    /**
     * OneSignal user id; null until idsAvailable or its polling task finds one, then reused by
     * later idsAvailable calls.
     */
    private String mUserId = null;
    @Override
    public OneSignalPushKit subscribe(String slug, SubscribeListener listener) {
        return this;
    }

    @Override
    public PushKit subscribe(int kitCode, String slug, SubscribeListener listener) {
        return this;
    }

    @Override
    public OneSignalPushKit unsubscribe(String slug, SubscribeListener listener) {
        return this;
    }

    @Override
    public PushKit unsubscribe(int kitCode, String slug, SubscribeListener listener) {
        return this;
    }

}
