/*
 * Checks that confirming receipt of a shipped order on its detail screen leads to the success
 * screen, which shows its title, the points the store holds for the order and the review prompt.
 */
package com.telmetix.client.module.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.telmetix.client.R;
import com.telmetix.client.module.order.activity.ConfirmSuccessActivity;
import com.telmetix.client.module.order.activity.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/**
 * Confirming receipt of a shipped order, then the points earned and the review prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmReceiptTest extends OrdersTestBase {

    @Test
    public void confirmingReceiptCompletesTheOrderAndOffersTheReview() {
        Store.User user = signedInShopper("max@example.com");
        Store.Order order = placeOrder(user);
        ship(order);
        OrderDetailActivity detail = OrderDetailTest.detail(order);
        shown(root(detail), detail.getString(R.string.order_list_received)).performClick();
        // The received button asks first, so confirm() accepts that dialog before the next screen
        // is looked for.
        confirm();

        Intent next = nextScreen();
        assertEquals(ConfirmSuccessActivity.class.getName(), next.getComponent().getClassName());
        ConfirmSuccessActivity success = open(next, ConfirmSuccessActivity.class);
        View root = root(success);
        shown(root, success.getString(R.string.confirm_success_title));
        // The expected line is built from order.points, so it follows whatever points the store
        // gave this order.
        shown(root, "You earned " + order.points + " points with this order");
        shown(root, success.getString(R.string.review_now));
    }
}
