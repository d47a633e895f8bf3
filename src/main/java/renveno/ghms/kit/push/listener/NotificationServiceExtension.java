/*
 * Receives OneSignal's remote-notification callback and hands each event to the shared
 * OneSignalPushKit instance, which decides whether it is displayed.
 */
package renveno.ghms.kit.push.listener;

import android.content.Context;

import renveno.ghms.kit.push.OneSignalPushKit;

import com.onesignal.OneSignal;
import com.onesignal.OSNotificationReceivedEvent;

public class NotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {

    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
        OneSignalPushKit.getInstance().remoteNotificationReceived(context, notificationReceivedEvent);
    }
}
