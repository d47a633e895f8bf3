/*
 * Wraps a GhmsNotification and exposes its big picture, body and title; each getter returns the
 * notification's own value when StringUtils2 reports it not blank, and an empty string otherwise.
 */
package app.model.holder;

import renveno.ghms.kit.push.model.GhmsNotification;

import app.util.StringUtils2;

public class PushNotificationWrapper {
    private GhmsNotification notification;

    /**
     * Every getter except getNotification dereferences this, so it must not be null.
     */
    public PushNotificationWrapper(GhmsNotification notification) {
        this.notification = notification;
    }

    public String getBigPicture() {
        if (StringUtils2.isNotBlank(notification.getBigPicture())) {
            return notification.getBigPicture();
        } else {
            return "";
        }
    }

    public String getBody() {
        if (StringUtils2.isNotBlank(notification.getBody())) {
            return notification.getBody();
        } else {
            return "";
        }
    }

    public String getTitle() {
        if (StringUtils2.isNotBlank(notification.getTitle())) {
            return notification.getTitle();
        } else {
            return "";
        }
    }

    public GhmsNotification getNotification() {

        return notification;
    }
}
