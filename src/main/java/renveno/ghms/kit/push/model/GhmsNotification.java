/*
 * Provider-neutral read-only view of one push notification: its texts, deeplink, image, focus
 * state, data map and numeric Android id.
 */
package renveno.ghms.kit.push.model;

import java.util.Map;

public interface GhmsNotification {
    String getNotificationId();

    String getTitle();

    String getBody();

    String getDeeplink();

    String getBigPicture();

    boolean isAppInFocus();

    Map<String, String> getData();

    int getAndroidNotificationId();
}
