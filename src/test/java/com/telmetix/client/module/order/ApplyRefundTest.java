/*
 * Drives the refund flow from an order's detail screen under Robolectric, using the inherited
 * helpers to set up a paid order in the shared store and to read its status back. The first test
 * submits without a reason and gets a toast while the stored status stays "2". It then picks a
 * reason, and the status moves to "5", the screen closes and a success toast shows. The second
 * test ships the order after the refund screen has opened, so its submit meets a refusal and the
 * screen stays open.
 */
package com.telmetix.client.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.telmetix.client.R;
import com.telmetix.client.module.order.activity.ApplyRefundActivity;
import com.telmetix.client.module.order.activity.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/**
 * Asking for a refund of a paid order that hasn't shipped.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyRefundTest extends OrdersTestBase {

    @Test
    public void aRefundNeedsAReasonAndThenReachesTheShop() {
        Store.User user = signedInShopper("kay@example.com");
        Store.Order order = placeOrder(user);
        paid(order);
        OrderDetailActivity detail = OrderDetailTest.detail(order);
        shown(root(detail), detail.getString(R.string.order_detail_refund)).performClick();

        Intent next = nextScreen();
        assertEquals(ApplyRefundActivity.class.getName(), next.getComponent().getClassName());
        ApplyRefundActivity activity = open(next, ApplyRefundActivity.class);
        View root = root(activity);
        shown(root, order.id);

        root.findViewById(R.id.tvSubmit).performClick();
        assertEquals(activity.getString(R.string.refund_reason_unselect), toast());
        // Reading the status straight from the store shows that the refused submit changed nothing
        // there.
        assertEquals("2", status(order));

        RadioGroup reasons = root.findViewById(R.id.rbOptions);
        // Checking the third radio button by its id supplies the reason that the first submit
        // lacked.
        reasons.check(reasons.getChildAt(2).getId());
        root.findViewById(R.id.tvSubmit).performClick();
        await("the refund request", () -> "5".equals(status(order)));
        await("the screen to close", activity::isFinishing);
        assertEquals(activity.getString(R.string.refund_success), toast());
    }

    @Test
    public void aShippedOrderCanNoLongerBeRefunded() {
        Store.User user = signedInShopper("lou@example.com");
        Store.Order order = placeOrder(user);
        paid(order);
        OrderDetailActivity detail = OrderDetailTest.detail(order);
        shown(root(detail), detail.getString(R.string.order_detail_refund)).performClick();
        ApplyRefundActivity activity = open(nextScreen(), ApplyRefundActivity.class);
        // The order ships only after the refund screen is open, so the screen still offers the
        // submit and the refusal has to come from the answer.
        ship(order);

        RadioGroup reasons = root(activity).findViewById(R.id.rbOptions);
        reasons.check(reasons.getChildAt(0).getId());
        root(activity).findViewById(R.id.tvSubmit).performClick();
        // The loading dialog shows first; the refusal comes in the dialog after it.
        await("the refusal", () -> dialog() != null && containing(dialog().getWindow().getDecorView(),
                "A refund can be asked only for a paid order that hasn't shipped."));
        // The status stays "3", as ship left it, and the refusal does not close the screen.
        assertEquals("3", status(order));
        assertFalse(activity.isFinishing());
    }
}
