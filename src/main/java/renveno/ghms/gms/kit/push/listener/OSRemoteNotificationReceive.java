/*
 * Contract for kits that want each received OneSignal event, with its context, from
 * NotificationServiceExtension.
 */
package renveno.ghms.gms.kit.push.listener;

import android.content.Context;

import com.onesignal.OSNotificationReceivedEvent;

public interface OSRemoteNotificationReceive {
    void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent);
}
