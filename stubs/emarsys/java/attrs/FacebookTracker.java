// Stand-in for the entry point of the Emarsys messaging SDK (push token, contact, device id),
// which the app imports under the name attrs.FacebookTracker (renveno.ghms.util.PushHelper).
// It keeps what the app hands it in memory; nothing is sent anywhere.
package attrs;

import java.util.UUID;

import callback.CompletionCallback;
import config.PushConfig;

public final class FacebookTracker {

    private static PushConfig config;
    private static String pushToken;
    private static Integer contactFieldId;
    private static String contactValue;
    /**
     * This is a new random id each time the process starts, whereas the SDK keeps its hardware id
     * across launches.
     */
    private static final String HARDWARE_ID = UUID.randomUUID().toString();

    private FacebookTracker() {
    }

    public static synchronized void initialize(PushConfig pushConfig) {
        config = pushConfig;
    }

    public static PushService getPushService() {
        return PushService.INSTANCE;
    }

    public static DeviceInfo getDeviceInfo() {
        return DeviceInfo.INSTANCE;
    }

    /**
     * Only stores the contact and calls back at once, whereas the SDK sends the contact and calls
     * back after the reply.
     */
    public static void bindContact(int fieldId, String value, CompletionCallback callback) {
        Throwable error = null;
        synchronized (FacebookTracker.class) {
            if (config == null) {
                error = new IllegalStateException("messaging SDK not set up");
            } else {
                contactFieldId = fieldId;
                contactValue = value;
            }
        }
        if (callback != null) {
            callback.onCompleted(error);
        }
    }

    public static void clearContact(CompletionCallback callback) {
        synchronized (FacebookTracker.class) {
            contactFieldId = null;
            contactValue = null;
        }
        if (callback != null) {
            callback.onCompleted(null);
        }
    }

    public static final class PushService {
        static final PushService INSTANCE = new PushService();

        public void setToken(String token) {
            synchronized (FacebookTracker.class) {
                pushToken = token;
            }
        }

        public void clearToken(CompletionCallback callback) {
            synchronized (FacebookTracker.class) {
                pushToken = null;
            }
            if (callback != null) {
                callback.onCompleted(null);
            }
        }
    }

    public static final class DeviceInfo {
        static final DeviceInfo INSTANCE = new DeviceInfo();

        public String getHardwareId() {
            return HARDWARE_ID;
        }
    }
}
