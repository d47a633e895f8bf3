/*
 * Contract for the app's tracking calls; TrackingEventDispatcher implements it, and
 * VisitTrackingListener sends view and collect events through whatever sink Configure returns.
 */
package analytics.tracking;

import app.track.params.CartParams;
import app.track.params.CheckoutParams;
import app.track.params.EventParams;
import app.track.params.WishParams;
import app.tracking5.TrackingParams;

import java.util.List;

public interface TrackingEventSink {
    void sendVisitEvent(String eventType, TrackingParams params);
    void addToCart(CartParams cartParams);
    void addToWishlist(WishParams wishParams);
    void sendCollectEvent(String eventType, TrackingParams params);
    void addPaypalOrder(CheckoutParams checkoutParams);
    void addViewEvent(EventParams eventParams);
    void addWishlistItems(List<WishParams> wishParamsList);
}
