/*
 * Drives checkout and payment screens against the stub server. PayPal and card orders go from
 * PlaceOrderActivity through StartPayActivity to the order detail, or are paid again from the
 * detail, and the test checks that the cancelled Drop-in leaves the order unpaid (status "1"). A
 * one-cent snatch is picked on the options screen and paid with points, which must move the order
 * to status "2", deduct 100 points and open PayResultActivity. The latest helper reads the newest
 * order under the store's lock, and one test swaps the submit handler for a time to capture the
 * device field.
 */
package com.telmetix.client.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.module.detail.activity.ProductAttributionActivity;
import com.telmetix.client.module.detail.bean.AttrItemValue;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.pay.activity.PayResultActivity;
import com.telmetix.client.module.pay.activity.StartPayActivity;
import com.telmetix.client.module.pay.bean.PayParams;
import com.telmetix.client.module.shopcart.CartTestBase;
import com.telmetix.client.module.shopcart.activity.PlaceOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.Api;
import stubserver.Store;

/**
 * Paying. PayPal and cards go through the Braintree Drop-in stand-in, which only ever ends
 * cancelled, so the order stays unpaid (at checkout its detail opens; paying an unpaid order again
 * by card first fetches a client token, by PayPal takes the one that its detail carries); the
 * one-cent snatch is paid with points on the stand-in and ends on the payment result.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends CartTestBase {

    private static Store.Order latest(Store.User user) {
        synchronized (server.store) {
            // Returns null for a shopper without orders; otherwise index 0, the newest order.
            return user.orders.isEmpty() ? null : user.orders.get(0);
        }
    }

    /** Places the bag's order with the payment method of the code; the Drop-in stand-in cancels. */
    private static void placeAndCancel(String email, String code) {
        Store.User user = signedInShopper(email);
        address(user, false);
        inBag(user, "1001", 1, "101", "202");
        // The bag-to-checkout steps and the choice of payment method reuse CheckoutTest's helpers,
        // so this flow follows theirs.
        PlaceOrderActivity checkout = com.telmetix.client.module.shopcart.CheckoutTest.checkoutFromBag(user);
        com.telmetix.client.module.shopcart.CheckoutTest.pay(checkout, user, code);

        checkout.findViewById(R.id.tvPlaceOrder).performClick();
        // The cancelled Drop-in sends the payment screen straight on to the order's detail, so
        // both screens are taken in that order.
        StartPayActivity pay = next(checkout, StartPayActivity.class);
        OrderDetailActivity detail = next(pay, OrderDetailActivity.class);

        Store.Order order = latest(user);
        // The detail must be for the order just placed; the order keeps its chosen pay code but
        // stays at status "1".
        assertEquals(order.id, detail.getIntent().getStringExtra("orderId"));
        assertEquals(code, order.payCode);
        assertEquals("1", order.status);
        assertEquals(pay.getString(R.string.shopping_cart_payment_cancel), toast());
    }

    @Test
    public void aPaypalOrCardPaymentThatTheDropInCancelsLeavesTheOrderUnpaidAndOpensIt() {
        // Each method uses its own email, so each run gets a fresh shopper with a single order.
        placeAndCancel("paypal@example.com", "braintree_paypal");
        placeAndCancel("card@example.com", "braintree");
    }

    @Test
    public void aPaypalOrderIsSubmittedWithItsDeviceData() {
        AtomicReference<String> device = new AtomicReference<>();
        Api.Handler submit = server.api.find("/api/shopcart/appSubmitOrder/");
        // The wrapper records the device field and then hands the call to the original handler, so
        // the order is still placed as usual.
        server.api.on("/api/shopcart/appSubmitOrder/", c -> {
            device.set(c.str("device"));
            return submit.handle(c);
        });
        try {
            placeAndCancel("paypaldevice@example.com", "braintree_paypal");
        } finally {
            // The original handler is restored in finally, so a failing run leaves later tests
            // with the server's normal submit behaviour.
            server.api.on("/api/shopcart/appSubmitOrder/", submit);
        }
        // If the handler never ran, device.get() is null and the test fails on it.
        assertFalse("the device data", device.get().isEmpty());
    }

    /**
     * Pays the shopper's unpaid order of the payment method of the code again from its detail;
     * the Drop-in stand-in cancels.
     */
    private static void payAgainAndCancel(String email, String code) {
        Store.User user = signedInShopper(email);
        address(user, false);
        inBag(user, "1002", 1, "103", "203");
        // The unpaid order is created by a direct API call, so no checkout screen is involved in
        // this flow.
        visit(user, "/api/shopcart/appSubmitOrder/", "payCode", code);
        Store.Order order = latest(user);
        OrderDetailActivity detail = openLink(OrderDetailActivity.class, "/account/orderDetail.html?order_id=" + order.id);
        android.view.View checkout = detail.findViewById(R.id.tvCheckout);
        await("the pay button", () -> checkout.getVisibility() == android.view.View.VISIBLE);

        // Counting the toasts before the tap makes the wait match only a cancel toast shown after
        // it, not one from earlier.
        int toasts = ShadowToast.shownToastCount();
        checkout.performClick();
        StartPayActivity pay = next(detail, StartPayActivity.class);
        await("the cancel", () -> ShadowToast.shownToastCount() > toasts && pay.getString(R.string.shopping_cart_payment_cancel).equals(toast()));
        assertTrue(pay.isFinishing());
        // The order object is the store's own, so its status still reads "1" after the cancel.
        assertEquals("1", order.status);
    }

    @Test
    public void payingAnUnpaidOrderAgainByCardOrPaypalOpensTheDropInWhoseCancelLeavesItUnpaid() {
        payAgainAndCancel("secondcard@example.com", "braintree");
        payAgainAndCancel("secondpaypal@example.com", "braintree_paypal");
    }

    /** The checkout of a one-cent snatch (gold, M), as the snatch's options link opens it. */
    private static PlaceOrderActivity snatch(String productId) {
        // The link carries the snatch's type and serial, so the options screen opens in snatch
        // mode for that product.
        ProductAttributionActivity options = openLink(ProductAttributionActivity.class,
                "/open-poa-view?products_id=" + productId + "&special_type=onecentsnatch&serial_id=s1");
        for (String value : new String[]{"Gold", "M"})
            tap(await(value, () -> find(options.getWindow().getDecorView(), v -> v.getTag() instanceof AttrItemValue
                    && value.equals(((AttrItemValue) v.getTag()).value_name) && ((AttrItemValue) v.getTag()).attrStatus == 1)));
        tap(options.findViewById(R.id.layoutAddBag));
        PlaceOrderActivity checkout = next(options, PlaceOrderActivity.class);
        TextView name = checkout.findViewById(R.id.tvAddressFullName);
        // The shopper's name shows once the checkout summary has loaded, so waiting for it makes
        // the later taps act on a filled screen.
        await("the summary", () -> name.getText().toString().contains("Ann"));
        return checkout;
    }

    @Test
    public void aOneCentSnatchIsPaidWithPointsAndShowsTheResult() {
        Store.User user = signedInShopper("points@example.com");
        address(user, false);
        synchronized (server.store) {
            // With 150 points, the snatch's price of 100 leaves the 50 asserted below.
            user.points = 150;
        }
        PlaceOrderActivity checkout = snatch("1003");

        checkout.findViewById(R.id.tvPlaceOrder).performClick();
        StartPayActivity pay = next(checkout, StartPayActivity.class);
        PayResultActivity result = next(pay, PayResultActivity.class);

        Store.Order order = latest(user);
        assertEquals("points_pay", order.payCode);
        // Status "2" marks the order paid, unlike the "1" that a cancelled Drop-in leaves.
        assertEquals("2", order.status);
        assertEquals(50, user.points);
        PayParams shown = (PayParams) result.getIntent().getSerializableExtra("paySuccess");
        assertEquals(order.id, shown.orderIds);
    }

    @Test
    public void withTooFewPointsTheSnatchCantBePlaced() {
        Store.User user = signedInShopper("fewpoints@example.com");
        address(user, false);
        synchronized (server.store) {
            // 40 points are below the 100 the snatch costs, so checkout must keep the place-order
            // button disabled.
            user.points = 40;
        }
        PlaceOrderActivity checkout = snatch("1003");

        assertFalse(checkout.findViewById(R.id.tvPlaceOrder).isEnabled());
        // The click is still tried and must start no screen, place no order and leave all 40
        // points.
        checkout.findViewById(R.id.tvPlaceOrder).performClick();
        assertNull(shadowOf(checkout).getNextStartedActivity());
        assertTrue(user.orders.isEmpty());
        assertEquals(40, user.points);
    }
}
