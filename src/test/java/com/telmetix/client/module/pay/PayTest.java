package com.telmetix.client.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.pay.activity.PayResultActivity;
import com.telmetix.client.module.pay.activity.StartPayActivity;
import com.telmetix.client.module.pay.bean.PayParams;
import com.telmetix.client.module.shopcart.CartTestBase;
import com.telmetix.client.module.shopcart.activity.PlaceOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubserver.Store;

/**
 * Y1: paying. PayPal goes through the Braintree Drop-in stand-in, which only ever ends cancelled,
 * so the order stays unpaid and its detail opens; the one-cent snatch is paid with points on the
 * stand-in and ends on the payment result.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends CartTestBase {

    private static Store.Order latest(Store.User user) {
        synchronized (server.store) {
            return user.orders.isEmpty() ? null : user.orders.get(0);
        }
    }

    @Test
    public void aPaypalPaymentThatTheDropInCancelsLeavesTheOrderUnpaidAndOpensIt() {
        Store.User user = signedInShopper("paypal@example.com");
        address(user, false);
        inBag(user, "1001", 1, "101", "202");
        PlaceOrderActivity checkout = com.telmetix.client.module.shopcart.CheckoutTest.checkoutFromBag(user);
        com.telmetix.client.module.shopcart.CheckoutTest.pay(checkout, user, "braintree_paypal");

        checkout.findViewById(R.id.tvPlaceOrder).performClick();
        StartPayActivity pay = next(checkout, StartPayActivity.class);
        OrderDetailActivity detail = next(pay, OrderDetailActivity.class);

        Store.Order order = latest(user);
        assertEquals(order.id, detail.getIntent().getStringExtra("orderId"));
        assertEquals("1", order.status);
        assertEquals(pay.getString(R.string.shopping_cart_payment_cancel), toast());
    }

    /** The checkout of a one-cent snatch, as the product page opens it. */
    private static PlaceOrderActivity snatch(String productId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("products_id", productId);
        params.put("serial_id", "s1");
        params.put("special_type", "onecentsnatch");
        PayParams payParams = new PayParams();
        payParams.cartCount = 1;
        payParams.productIds = productId;
        payParams.specialType = "onecentsnatch";
        payParams.extraParams = params;
        PlaceOrderActivity checkout = open(new Intent().putExtra("payTemp", payParams), PlaceOrderActivity.class);
        TextView name = checkout.findViewById(R.id.tvAddressFullName);
        await("the summary", () -> name.getText().toString().contains("Ann"));
        return checkout;
    }

    @Test
    public void aOneCentSnatchIsPaidWithPointsAndShowsTheResult() {
        Store.User user = signedInShopper("points@example.com");
        address(user, false);
        synchronized (server.store) {
            user.points = 150;
        }
        PlaceOrderActivity checkout = snatch("1003");

        checkout.findViewById(R.id.tvPlaceOrder).performClick();
        StartPayActivity pay = next(checkout, StartPayActivity.class);
        PayResultActivity result = next(pay, PayResultActivity.class);

        Store.Order order = latest(user);
        assertEquals("points_pay", order.payCode);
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
            user.points = 40;
        }
        PlaceOrderActivity checkout = snatch("1003");

        assertFalse(checkout.findViewById(R.id.tvPlaceOrder).isEnabled());
        checkout.findViewById(R.id.tvPlaceOrder).performClick();
        assertNull(shadowOf(checkout).getNextStartedActivity());
        assertTrue(user.orders.isEmpty());
        assertEquals(40, user.points);
    }
}
