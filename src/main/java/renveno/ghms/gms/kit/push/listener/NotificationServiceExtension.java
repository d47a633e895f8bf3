/*
 * The receiver list is static, so every instance of this handler and every registration call in
 * the process share it. Kits add themselves once during their own setup, and each event is then
 * dispatched synchronously to them in registration order.
 */
package renveno.ghms.gms.kit.push.listener;

import android.content.Context;

import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards received OneSignal notifications to every registered receiver.
 */

public class NotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {

    private final static List<OSRemoteNotificationReceive> OS_REMOTE_NOTIFICATION_RECEIVES = new ArrayList<>();

    /**
     * Null receivers and ones already listed (by equals) are ignored, so repeated init calls do
     * not cause duplicate delivery.
     */
    public static void addOSRemoteNotificationReceive(OSRemoteNotificationReceive osRemoteNotificationReceive) {
        if (osRemoteNotificationReceive != null) {
            if (!OS_REMOTE_NOTIFICATION_RECEIVES.contains(osRemoteNotificationReceive)) {
                OS_REMOTE_NOTIFICATION_RECEIVES.add(osRemoteNotificationReceive);
            }
        }
    }

    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
        for (OSRemoteNotificationReceive notificationReceive : OS_REMOTE_NOTIFICATION_RECEIVES) {
            notificationReceive.remoteNotificationReceived(context, notificationReceivedEvent);
        }
    }
}
