/*
 * Callback receiving the OneSignal in-app message action object when a message is clicked.
 */
package renveno.ghms.kit.push.handler;

import com.onesignal.OSInAppMessageAction;

public interface GhmsInAppMessageActionHandler {

    public void inAppMessageClicked(OSInAppMessageAction message);
}
