/*
 * Sends or queues events through an EventSender after checking that the event name is not null,
 * and reads the session from SessionConfig. enqueueEvent and trackEvent forward to queueEvent and
 * sendEvent, so they get the same null check and return nothing.
 */
package app.tracking6;

import session.Session;

import completion.TrackCallback;

import events.EventSender;

import java.util.Map;

public class EventTracker implements Tracking {
    private EventSender tracker;

    private SessionConfig config;

    public EventTracker(SessionConfig config,EventSender tracker) {
        this.tracker = tracker;
        this.config = config;
    }

    @Override
    public String sendEvent(String eventName, Map<String, String> attributes, TrackCallback callback) {
        // A null name fails here before the sender is reached; attributes and callback are passed
        // on unchecked.
        com.emarsys.core.util.Assert.notNull(eventName, "EventName must not be null!");

        return tracker.sendEvent(eventName, attributes,callback);
    }


    @Override
    public String queueEvent(String eventName, Map<String, String> attributes, TrackCallback callback) {
        com.emarsys.core.util.Assert.notNull(eventName, "EventName must not be null!");
        return tracker.queueEvent(eventName, attributes, callback);
    }

    @Override
    public Session getSession() {
        return config.getSession();
    }

    @Override
    public void enqueueEvent(String event, Map<String, String> params, TrackCallback callback) {
        queueEvent(event, params, callback);
    }

    @Override
    public void trackEvent(String event, Map<String, String> params, TrackCallback callback) {
        sendEvent(event, params, callback);
    }
}
