package analytics.tracking;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.deeplink.LinksTestBase;
import app.track.params.CartParams;
import page.AppContext;

/**
 * Adding to the cart reports a cart event: the tracker fills in a quantity of 1 where it is
 * missing or not positive and the action "cart" where none is given, and keeps what the screen set.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingEventDispatcherTest extends LinksTestBase {

    @Test
    public void cartEventGetsDefaultsOnlyWhereTheScreenGaveNone() {
        TrackingEventDispatcher tracker = new TrackingEventDispatcher();

        CartParams missing = new CartParams(new AppContext());
        missing.put("quantity", "0");
        missing.remove("ac");
        tracker.addToCart(missing);
        assertEquals("1", missing.get("quantity"));
        assertEquals("cart", missing.get("ac"));

        CartParams given = new CartParams(new AppContext()).setQuantity(3).setAction("buy_now");
        tracker.addToCart(given);
        assertEquals("3", given.get("quantity"));
        assertEquals("buy_now", given.get("ac"));

        CartParams unreadable = new CartParams(new AppContext());
        unreadable.put("quantity", "two");
        tracker.addToCart(unreadable);
        assertEquals("two", unreadable.get("quantity"));
    }
}
