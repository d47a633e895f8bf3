package com.telmetix.client.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.module.account.activity.MyOrderActivity;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.pay.activity.CodConfirmActivity;
import com.telmetix.client.module.shopcart.CartTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/**
 * Confirming a cash-on-delivery order from its detail page. The stand-in's answer to the
 * confirmation (how many orders still wait, and the next one) fills CodConfirmActivity, which
 * leads to the next order or to the order list.
 */
@RunWith(RobolectricTestRunner.class)
public class CodConfirmTest extends CartTestBase {

    /** A cash-on-delivery order of the shopper, waiting to ship; returns its number. */
    private static String codOrder(Store.User user, String productId, String color, String size) {
        inBag(user, productId, 1, color, size);
        visit(user, "/api/shopcart/appSubmitOrder/", "payCode", "cod_payment");
        synchronized (server.store) {
            for (Store.Order o : user.orders) if (o.lines.stream().anyMatch(l -> productId.equals(l.get("products_id")))) return o.id;
        }
        throw new AssertionError("no order of " + productId);
    }

    /** Opens the order's detail page, taps its confirm button and opens the screen that it starts. */
    private static CodConfirmActivity confirmFromDetail(String orderId) {
        OrderDetailActivity detail = openLink(OrderDetailActivity.class, "/account/orderDetail.html?order_id=" + orderId);
        View button = detail.findViewById(R.id.tvCodConfirm);
        await("the confirm button", () -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        return next(detail, CodConfirmActivity.class);
    }

    @Test
    public void withAnotherOrderWaitingTheScreenLeadsToIt() {
        Store.User user = signedInShopper("codconfirm@example.com");
        address(user, true);
        String first = codOrder(user, "1001", "101", "202");
        String second = codOrder(user, "1002", "103", "203");

        CodConfirmActivity screen = confirmFromDetail(first);
        TextView next = screen.findViewById(R.id.tvNext);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(screen.getResources().getQuantityString(R.plurals.cod_order_confirm_next, 1, 1), next.getText().toString());

        next.performClick();
        Intent detail = started(screen, OrderDetailActivity.class);
        assertEquals(second, detail.getStringExtra("orderId"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withNoneLeftOnlyTheOrderListIsOffered() {
        Store.User user = signedInShopper("codlast@example.com");
        address(user, true);
        String only = codOrder(user, "1002", "104", "204");

        CodConfirmActivity screen = confirmFromDetail(only);
        assertEquals(View.GONE, screen.findViewById(R.id.tvNext).getVisibility());

        screen.findViewById(R.id.tvOrderList).performClick();
        started(screen, MyOrderActivity.class);
        assertTrue(screen.isFinishing());
    }

}
