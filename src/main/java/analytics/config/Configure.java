package analytics.config;

import analytics.tracking.TrackingEventSink;
import app.context.LibKit;
import tracker.TrackingHub;

/**
 * Settings of the visit tracking: it is switched off on test-lab devices, and its events go to the
 * app's one tracker, held by TrackingHub.
 */
public final class Configure {

    private static final Configure INSTANCE = new Configure();

    private Configure() {
    }

    public static Configure getInstance() {
        return INSTANCE;
    }

    public boolean isDisabled() {
        return LibKit.isFirebaseTestLab;
    }

    public TrackingEventSink getEventSink() {
        return TrackingHub.getInstance().getTracker();
    }
}
