/*
 * Opens the order list through its link with an order_type parameter and checks each tab against
 * orders placed in the shared store. The tests cover listing and cancelling an unpaid order,
 * buying again and deleting a cancelled one, and best-seller suggestions on an empty list. They
 * also cover the one-time compensation coupon for a late order, loading the next page, keeping a
 * short list at its end, and the review form reached from a received order. Store changes are made
 * under the store's lock or through shopperCall with a second session from sessionOf. The last
 * test calls TimeFormatter directly, with no screen.
 */
package com.telmetix.client.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.account.activity.MyOrderActivity;
import com.telmetix.client.module.order.activity.UnReviewListActivity;
import com.telmetix.client.module.order.bean.MultiItemBean;
import com.telmetix.client.module.order.bean.OrderBean;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import app.recycler.footer.BaseRecyclerAdapter;
import app.util.TimeFormatter;
import stubserver.Store;


/**
 * My orders by status tab, and the actions on an order of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest extends OrdersTestBase {

    /**
     * Builds the list screen from the orderlist link, so each test picks its tab by the order_type
     * number.
     */
    private static MyOrderActivity orders(int type) {
        return openLink(MyOrderActivity.class, "/account/orderlist.html?order_type=" + type);
    }

    @Test
    public void theUnpaidTabListsTheOrderAndCancellingItWithAReasonClosesIt() {
        Store.User user = signedInShopper("ann@example.com");
        Store.Order order = placeOrder(user);
        MyOrderActivity activity = orders(1);
        View root = root(activity);

        shown(root, activity.getString(R.string.order_detail_order_no) + order.id);
        shown(root, "Pending Payment");
        // The list's first page brings the unpaid count, which the dot on the unpaid tab shows.
        View dot = ((View) shown(root, activity.getString(R.string.order_unpaid)).getParent()).findViewById(R.id.ivCount);
        await("the unpaid dot", () -> dot.getVisibility() == View.VISIBLE);
        shown(root, activity.getString(R.string.order_list_cancel)).performClick();

        // Index 2 is the reason chosen in the cancel dialog.
        cancelWithReason(2);

        // The cancel is checked first in the store, where the status becomes "6", and then on the
        // list, which relabels the order.
        await("the order to be cancelled", () -> "6".equals(status(order)));
        shown(root, "Cancelled");
    }

    @Test
    public void aCancelledOrderCanBeBoughtAgainAndDeleted() {
        Store.User user = signedInShopper("bea@example.com");
        Store.Order order = placeOrder(user);
        // The order is cancelled through the API with a second session of the same shopper, so it
        // is already cancelled when the tab with order_type 4 loads.
        shopperCall(sessionOf(user), "/api/account/setOrderCancel/", "orders_id", order.id, "reason_type", "3");
        MyOrderActivity activity = orders(4);
        View root = root(activity);

        shown(root, activity.getString(R.string.order_list_buy_again)).performClick();
        confirm();
        assertEquals(ShopCartActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The cart count of 2 comes from the items of the order that placeOrder made.
        assertEquals(2, user.cart.count());

        shown(root, activity.getString(R.string.order_list_delete)).performClick();
        confirm();
        // A null from order(user, id) shows that the store removed the order once the delete was
        // confirmed.
        await("the order to be deleted", () -> order(user, order.id) == null);
    }

    @Test
    public void withoutOrdersTheTabRecommendsBestSellers() {
        signedInShopper("cai@example.com");
        MyOrderActivity activity = orders(0);
        View root = root(activity);

        shown(root, activity.getString(R.string.order_empty));
        // The cards show the price; the best seller, the $12.99 T-shirt, comes first.
        shown(root, activity.getString(R.string.cart_you_may_also_like));
        shown(root, "$12.99");
    }

    @Test
    public void aLateOrderBringsItsCompensationCouponOnce() {
        Store.User user = signedInShopper("dan@example.com");
        Store.Order order = placeOrder(user);
        paid(order);
        // Setting the date eight days back makes the paid order old enough for the compensation
        // popup on the tab with order_type 2.
        placedDaysAgo(order, 8);

        MyOrderActivity first = orders(2);
        View popup = await("the compensation popup", OrdersTestBase::popup);
        shown(popup, "Sorry for the wait");
        // The coupon is checked in the store, so the test proves the grant as well as the popup.
        assertTrue(user.coupons.contains("SORRY5"));
        first.onBackPressed();
        await("the popup to close", () -> popup() == null);

        // The same tab is opened again, and the order number shows that the list has loaded, yet
        // no popup appears because the coupon is offered only once.
        MyOrderActivity again = orders(2);
        shown(root(again), again.getString(R.string.order_detail_order_no) + order.id);
        assertNull(popup());
    }

    @Test
    public void theEndOfTheListBringsTheNextPage() {
        Store.User user = signedInShopper("eve@example.com");
        Store.Order oldest = placeOrder(user);
        // With eleven orders in all, the newest shows on the first page and the oldest does not,
        // so the oldest can only come from a later page.
        for (int i = 0; i < 10; i++) placeOrder(user);
        MyOrderActivity activity = orders(0);
        View root = root(activity);
        shown(root, activity.getString(R.string.order_detail_order_no) + user.orders.get(0).id);
        String oldestNo = activity.getString(R.string.order_detail_order_no) + oldest.id;
        assertNull(find(root, oldestNo));

        UltimateRecyclerView list = (UltimateRecyclerView) find(root, v -> v instanceof UltimateRecyclerView);
        await("the second page", () -> {
            // Each poll scrolls far down so that the list's end asks for the next page, until the
            // oldest order's row exists.
            list.scrollBy(0, 10000);
            return find(root, oldestNo);
        });
    }

    @Test
    public void aShortListKeepsItsOrdersWhenSwipedToItsEnd() {
        Store.User user = signedInShopper("fox@example.com");
        Store.Order oldest = placeOrder(user);
        for (int i = 0; i < 3; i++) placeOrder(user);
        // Tab 0 and tab 1 are both checked against the same four orders.
        for (int type : new int[] {0, 1}) {
            MyOrderActivity activity = orders(type);
            String oldestNo = activity.getString(R.string.order_detail_order_no) + oldest.id;
            // Only the first UltimateRecyclerView with a visible rectangle is taken, which selects
            // the list of the tab now shown.
            UltimateRecyclerView list = await("the tab's list", () -> (UltimateRecyclerView) find(root(activity),
                    v -> v instanceof UltimateRecyclerView && v.getGlobalVisibleRect(new Rect())));
            await("the oldest order", () -> {
                list.scrollBy(0, 10000);
                return find(list, oldestNo);
            });
            // Swiped on for over the 400 ms after which a page beyond the last would be asked.
            int[] swipes = {0};
            // A one-element array is used because the lambda cannot assign a local int, and the
            // await ends on the eighth poll.
            await("the end swiped", () -> {
                list.scrollBy(0, 10000);
                return ++swipes[0] >= 8;
            });
            awaitRequestsAnswered();
            // Exactly four OrderBean rows must remain after the swipes, so a request past the end
            // neither drops rows nor adds them, and the empty notice must not appear.
            assertEquals(4, ((BaseRecyclerAdapter<?>) list.getAdapter()).getItems().stream().filter(OrderBean.class::isInstance).count());
            assertNull(find(root(activity), activity.getString(R.string.order_empty)));
        }
    }

    @Test
    public void aReceivedOrderOffersItsReviewFormFromTheList() {
        Store.User user = signedInShopper("gil@example.com");
        Store.Order order = placeOrder(user);
        ship(order);
        // Feedback with score 5 is posted through the API for the shipped order, which then offers
        // the review action on the tab with order_type 3.
        shopperCall(sessionOf(user), "/api/account/subShippedFeedback/", "ordersId", order.id, "score", "5");
        MyOrderActivity activity = orders(3);

        shown(root(activity), activity.getString(R.string.order_list_review)).performClick();
        Intent next = nextScreen();
        assertEquals(UnReviewListActivity.class.getName(), next.getComponent().getClassName());
        RecyclerView form = open(next, UnReviewListActivity.class).findViewById(R.id.rvReviewForm);
        // The form's rows are MultiItemBean entries, and the poll passes once any of them carries
        // product "1004".
        await("the order's T-shirt in the review form", () -> ((BaseRecyclerAdapter<?>) form.getAdapter()).getItems().stream()
                .map(row -> ((MultiItemBean) row).getData()).anyMatch(product -> product != null && "1004".equals(product.products_id)));
    }

    @Test
    public void durationIsSplitIntoPaddedDaysHoursMinutesSeconds() {
        // The unpaid orders' countdown (OrderListAdapter) in days, hours, minutes and seconds.
        assertEquals("01d : 01 : 01 : 01", TimeFormatter.formatDuration(90061));
        // Days are not cut to two digits, so 100 days and 59 seconds print as 100d.
        assertEquals("100d : 00 : 00 : 59", TimeFormatter.formatDuration(100L * 86400 + 59));
        // 86399 seconds is one second short of a day: 0 days, 23 hours, 59 minutes and 59 seconds.
        assertEquals("00d : 23 : 59 : 59", TimeFormatter.formatDuration(86399));
    }

    /** A stand-in session of the shopper, as on another device. */
    protected static Store.Session sessionOf(Store.User user) {
        // Holding the store's lock keeps the new session and its login from interleaving with
        // requests the server handles on the same store.
        synchronized (server.store) {
            Store.Session s = server.store.session(null);
            server.store.login(s, user);
            // The test stops here if the login left the session without a user.
            assertNotNull(s.userId);
            return s;
        }
    }
}
