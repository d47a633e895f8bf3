// Stand-in for the push and in-app parts of the Emarsys messaging SDK, which the app imports under
// the name messaging.MessagingSdk (renveno.ghms.gms.kit.push.EmarsysPushKit). It keeps the
// handlers the app registers.
package messaging;

import notifications.ConversionTracker;
import tracking.AppsFlyerTracker;

/**
 * Registered handlers are only stored and never called, unlike the SDK, which calls them as push
 * and in-app events arrive.
 */
public final class MessagingSdk {

    private static final Push PUSH = new Push();
    private static final InApp IN_APP = new InApp();

    private MessagingSdk() {
    }

    public static Push push() {
        return PUSH;
    }

    public static InApp inApp() {
        return IN_APP;
    }

    public static final class Push {
        private AppsFlyerTracker notificationEventHandler;
        private AppsFlyerTracker silentMessageEventHandler;
        private ConversionTracker notificationInformationListener;
        private ConversionTracker silentNotificationInformationListener;

        public synchronized void setNotificationEventHandler(AppsFlyerTracker handler) {
            notificationEventHandler = handler;
        }

        public synchronized void setSilentMessageEventHandler(AppsFlyerTracker handler) {
            silentMessageEventHandler = handler;
        }

        public synchronized void setNotificationInformationListener(ConversionTracker listener) {
            notificationInformationListener = listener;
        }

        public synchronized void setSilentNotificationInformationListener(ConversionTracker listener) {
            silentNotificationInformationListener = listener;
        }
    }

    public static final class InApp {
        private AppsFlyerTracker eventHandler;

        public synchronized void setEventHandler(AppsFlyerTracker handler) {
            eventHandler = handler;
        }
    }
}
