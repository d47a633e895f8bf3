// Stand-in for the notification-information listener of the Emarsys messaging SDK, which the app
// imports under the name notifications.ConversionTracker.
package notifications;

public interface ConversionTracker {

    void onNotificationInformationReceived(NotificationInformation notificationInformation);
}
