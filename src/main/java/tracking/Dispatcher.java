package tracking;

import analytics.tracking.TrackingEventSink;
import app.track.params.BaseParams;
import app.track.params.CartParams;
import app.track.params.WishParams;
import tracker.TrackingHub;

/**
 * Hands an add-to-cart or add-to-wishlist event to the app's tracker, which queues it for the
 * tracking reporter.
 */
public class Dispatcher {

    public static void dispatch(BaseParams params) {
        TrackingEventSink sink = TrackingHub.getInstance().getTracker();
        if (params instanceof CartParams) {
            sink.addToCart((CartParams) params);
        } else if (params instanceof WishParams) {
            sink.addToWishlist((WishParams) params);
        }
    }
}
