package tracker;

import analytics.tracking.TrackingEventDispatcher;
import analytics.tracking.TrackingEventSink;

/**
 * The app's one tracker for cart, wishlist and checkout events. It hands every event to a
 * TrackingEventDispatcher, which queues it for the tracking reporter.
 */
public class TrackingHub {

    private static final TrackingHub INSTANCE = new TrackingHub();

    private final TrackingEventSink tracker = new TrackingEventDispatcher();

    public static TrackingHub getInstance() {
        return INSTANCE;
    }

    public TrackingEventSink getTracker() {
        return tracker;
    }
}
