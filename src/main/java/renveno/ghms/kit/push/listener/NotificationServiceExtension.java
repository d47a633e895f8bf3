package renveno.ghms.kit.push.listener;

import android.content.Context;

import renveno.ghms.kit.push.OneSignalPushKit;

import com.onesignal.OneSignal;
import com.onesignal.e1;

/**
 * Forwards every received notification to the OneSignalPushKit singleton, which applies the
 * registered handler.
 */
public class NotificationServiceExtension implements OneSignal.f0 {

    @Override
    public void remoteNotificationReceived(Context context, e1 notificationReceivedEvent) {
        OneSignalPushKit.getInstance().remoteNotificationReceived(context, notificationReceivedEvent);
    }
}
