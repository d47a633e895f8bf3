/*
 * Normalises a few tracking parameter sets and hands each event to a TrackingReporter as a task on
 * the TrackingClient task queue, so the reporter's network posting runs from that queue and not
 * inline in the caller. sendVisitEvent queues the reporter's sendCollectEvent, and
 * sendCollectEvent queues the reporter's sendVisitEvent. The cart, wishlist, PayPal and view
 * helpers all route through sendVisitEvent with a fixed type string.
 */
package analytics.tracking;

import android.text.TextUtils;

import app.track.params.CartParams;
import app.track.params.CheckoutParams;
import app.track.params.EventParams;
import app.track.params.WishParams;
import app.tracking5.TrackingParams;
import net.talmetec.TrackingClient;
import taskqueue.PrioritizedTask;
import app.logging.Logger;

import java.util.List;

public class TrackingEventDispatcher implements TrackingEventSink {

    /**
     * One reporter serves every queued task; the reporter has no fields, so tasks share no state
     * through it.
     */
    private final TrackingReporter tracker = new TrackingReporter();

    @Override
    public void sendVisitEvent(String tp, TrackingParams params) {
        TrackingClient.getInstance().getTaskQueue().submit(new PrioritizedTask() {
            @Override
            public void run() {
                tracker.sendCollectEvent(tp, params);
            }
        });
    }

    @Override
    public void addToCart(CartParams cartParams) {
        // A null cartParams sends nothing.
        if (cartParams != null) {
            String quantity = cartParams.get("quantity");
            // A missing quantity defaults to 1, and a parsed value of zero or less is raised to 1,
            // e.g. "-2" becomes 1; a non-numeric value such as "two" is logged and left as it was.
            if (TextUtils.isEmpty(quantity)) {
                cartParams.setQuantity(1);
            } else {
                try {
                    int q = Integer.parseInt(quantity);
                    if (q <= 0) {
                        cartParams.setQuantity(1);
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

            String ac = cartParams.get("ac");
            // The action is filled only when none was supplied, so a caller's own value is kept.
            if (TextUtils.isEmpty(ac)) {
                cartParams.setAction("cart");
            }

            sendVisitEvent("cart", cartParams);
        }
    }

    @Override
    public void addToWishlist(WishParams wishParams) {
        sendVisitEvent("wish", wishParams);
    }

    @Override
    public void sendCollectEvent(String tp, TrackingParams params) {
        TrackingClient.getInstance().getTaskQueue().submit(new PrioritizedTask() {
            @Override
            public void run() {
                tracker.sendVisitEvent(tp, params);
            }
        });
    }

    public void addPaypalOrder(CheckoutParams checkoutParams) {
        sendVisitEvent("paypal", checkoutParams);
    }

    public void addViewEvent(EventParams eventParams) {
        if (eventParams == null) {
            return;
        }

        sendVisitEvent("view", eventParams);
    }

    public void addWishlistItems(List<WishParams> wishParamsList) {
        if (wishParamsList == null) {
            return;
        }

        // Each element becomes its own wish event, in list order; elements themselves are not
        // checked for null here or in addToWishlist.
        for (WishParams wishParams : wishParamsList) {
            addToWishlist(wishParams);
        }
    }
}
