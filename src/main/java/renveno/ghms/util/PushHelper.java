/*
 * Wraps the push side of FacebookTracker behind a lazily created singleton. init builds a
 * PushConfig from the application and the app id. The other methods set or clear the push token,
 * bind or clear a contact, and read the hardware id, each through that tracker. Notification
 * channels are handled apart from the tracker and are created only on API 26 and above. Most
 * completion callbacks only log their throwable, but a bind that completes without one also
 * notifies the caller's listener.
 */
package renveno.ghms.util;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import attrs.FacebookTracker;

import config.PushConfig;

import callback.CompletionCallback;

import app.logging.Logger;

/**
 * push相关的
 */
public class PushHelper {
    private static PushHelper mSingleton;
    /**
     * The caller supplies this to bindPushContact, and it is invoked only when the bind completes
     * with a null throwable; failures are just logged.
     */
    public interface BindPushContactListener {
        void bindSuccess();
    }

    /**
     * The instance is created on first use. The second null check inside the lock stops two
     * threads that both saw null from each building their own instance.
     */
    public static PushHelper getInstance() {
        if (mSingleton == null) {
            synchronized (PushHelper.class) {
                if (mSingleton == null) {
                    mSingleton = new PushHelper();
                }
            }
        }
        return mSingleton;
    }

    /**
     * 创建通知栏
     */
    public void createNotificationChannel(Context context, String mChannelName, String mChannelDes, String mChannelId) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Every channel created here uses IMPORTANCE_HIGH; on older API levels the method
            // returns without doing anything.
            NotificationChannel channel = new NotificationChannel(mChannelId, mChannelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(mChannelDes);
            // Register the channel with the system
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

    }
    /**
     * 初始化推送 SDK
     *
     */
    public void init(Application applicationContext, String appId) {
        FacebookTracker.initialize(new PushConfig.Builder().setApplication(applicationContext)
                .setAppId(appId)
                .initDefaults()
                .build());
    }

    /**
     * 设置推送 token
     */
    public void setPushToken(String token) {
        // Only this call is guarded: any exception from getting the push service or setting the
        // token is logged and goes no further than this method.
        try {
            FacebookTracker.getPushService().setToken(token);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * 绑定推送联系人
     */
    public void bindPushContact(int contactId, String username, final BindPushContactListener listener) {
        FacebookTracker.bindContact(contactId, username, new CompletionCallback() {
            @Override
            public void onCompleted(Throwable e) {
                // The throwable is logged after this check whether or not the bind failed, so a
                // successful bind also reaches logThrowable, with null.
                if (e == null) {
                    listener.bindSuccess();
                }

                Logger.logThrowable(e);
            }
        });
    }

    /**
     * 清除联系人
     */
    public void clearPushContact() {
        FacebookTracker.clearContact(new CompletionCallback() {
            @Override
            public void onCompleted(Throwable e) {
                Logger.logThrowable(e);
            }
        });
    }

    /**
     * 清除推送 token
     */
    public void clearPushToken() {
        FacebookTracker.getPushService().clearToken(new CompletionCallback() {
            @Override
            public void onCompleted(Throwable e) {
                Logger.logThrowable(e);
            }
        });
    }

    /**
     * Reads the id straight from the tracker's device info on every call; nothing is cached here.
     */
    public String getHardwareId() {
        return FacebookTracker.getDeviceInfo().getHardwareId();
    }

}
