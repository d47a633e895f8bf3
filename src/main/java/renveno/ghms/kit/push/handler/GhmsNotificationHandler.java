/*
 * Receives opened and received notification events tagged with a PushKit provider constant; the
 * received callback returns a boolean to its caller.
 */
package renveno.ghms.kit.push.handler;

import renveno.ghms.kit.push.model.GhmsNotification;

public interface GhmsNotificationHandler {
    public void notificationOpened(int kitType, GhmsNotification notification);

    public boolean remoteNotificationReceived(int kitType, GhmsNotification notification);
}
