/*
 * Opens the order detail screen by its link for orders set up in the shared store, and checks the
 * actions each order state shows. The tests cover paying or cancelling an unpaid order and a
 * flash-sale order made through the API with a saved address. They also cover the confirm step of
 * a cash-on-delivery order, its reload after confirmation through another session, and the
 * once-only coupon from reminding a late order. detail() is package-visible, and the refund,
 * receipt and tracking tests use it to reach this screen.
 */
package com.telmetix.client.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.telmetix.client.R;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.pay.activity.CodConfirmActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.model.holder.OrderStatusChangedEvent;
import stubserver.Store;

/**
 * One order's details, and the actions that its state offers.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends OrdersTestBase {

    static OrderDetailActivity detail(Store.Order o) {
        return openLink(OrderDetailActivity.class, "/account/orderDetail.html?order_id=" + o.id);
    }

    @Test
    public void anUnpaidOrderShowsItsItemsAndTotalAndCanBePaidOrCancelled() {
        Store.User user = signedInShopper("fay@example.com");
        Store.Order order = placeOrder(user);
        OrderDetailActivity activity = detail(order);
        View root = root(activity);

        shown(root, order.id);
        shown(root, "Cotton Crew T-Shirt");
        shown(root, order.grandTotal);
        shown(root, activity.getString(R.string.order_list_pay_now));
        shown(root, activity.getString(R.string.order_list_cancel)).performClick();

        cancelWithReason(2);
        await("the order to be cancelled", () -> "6".equals(status(order)));
        shown(root, "Cancelled");
        // After the cancel the pay action must be gone, as well as the label having changed.
        assertNull(find(root, activity.getString(R.string.order_list_pay_now)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFlashSaleBuyNowOrderOpensWithTheShoppersAddress() {
        Store.User user = signedInShopper("ida@example.com");
        Store.Session session = sessionOf(user);
        shopperCall(session, "/api/account/addAddress/", "first_name", "Ida", "last_name", "Moss", "address", "9 Mill Lane",
                "city", "Leeds", "postcode", "LS1 4AP", "entry_phone", "07700900456", "country_id", "222", "zone_id", "3501");
        // The snapup call returns the token that the seckill call needs, so the two run in this
        // order on the same session.
        String token = (String) shopperCall(session, "shop/tool/snapup.php", "sid", "fs-1003");
        Map<String, Object> made = (Map<String, Object>) shopperCall(session, "/api/seckill/seckill/", "token", token,
                "seckill", "fs-1003", "products_id", "1003", "attrs[379]", "106", "attrs[380]", "203");
        // The new order's id comes back in the seckill answer under orderId and is looked up in
        // the store to open its screen.
        OrderDetailActivity activity = detail(order(user, (String) made.get("orderId")));
        View root = root(activity);

        shown(root, "Sequin Mini Dress");
        shown(root, "Color: Gold / Size: M");
        // The address is awaited rather than asserted, and containing matches the name and street
        // as parts of longer texts.
        await("the address", () -> containing(root, "Ida Moss") && containing(root, "9 Mill Lane, Leeds"));
    }

    @Test
    public void aCashOnDeliveryOrderWaitsForItsConfirmation() {
        Store.User user = signedInShopper("gus@example.com");
        Store.Order order = placeOrder(user, "cod_payment", "99");
        OrderDetailActivity activity = detail(order);
        View root = root(activity);

        shown(root, activity.getString(R.string.order_detail_cod_tip));
        // While the cash-on-delivery order waits for confirmation, the remind action must not
        // show.
        assertNull(find(root, activity.getString(R.string.order_list_remind)));
        shown(root, activity.getString(R.string.order_list_cod_confirm)).performClick();

        Intent next = nextScreen();
        assertEquals(CodConfirmActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen finishes as it hands over to the confirmation screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReloadAfterTheCashOnDeliveryIsConfirmedDropsItsConfirmButton() {
        Store.User user = signedInShopper("kim@example.com");
        Store.Order order = placeOrder(user, "cod_payment", "99");
        OrderDetailActivity activity = detail(order);
        View root = root(activity);
        shown(root, activity.getString(R.string.order_list_cod_confirm));

        // Confirmed on another visit; a change made on another screen reloads the order here.
        shopperCall(sessionOf(user), "/api/account/confirmCodOrder/", "orders_id", order.id);
        EventBus.getDefault().post(new OrderStatusChangedEvent());
        // After the reload the remind action takes the place of the confirm action.
        shown(root, activity.getString(R.string.order_list_remind));
        assertNull(find(root, activity.getString(R.string.order_list_cod_confirm)));
    }

    @Test
    public void remindingALateOrderGivesItsCouponOnce() {
        Store.User user = signedInShopper("hal@example.com");
        Store.Order order = placeOrder(user);
        paid(order);
        // Setting the date nine days back makes the paid order late, so reminding it grants the
        // coupon.
        placedDaysAgo(order, 9);
        OrderDetailActivity activity = detail(order);
        View root = root(activity);

        shown(root, activity.getString(R.string.order_list_remind)).performClick();
        View popup = await("the coupon popup", OrdersTestBase::popup);
        shown(popup, "$5 OFF");
        assertTrue(user.coupons.contains("SORRY5"));

        // The popup is closed and the tap interval is let pass; the second tap on remind would
        // otherwise fall inside the half second the screens ignore.
        popup.findViewById(R.id.tvClose).performClick();
        waitBeforeNextTap();
        find(root, activity.getString(R.string.order_list_remind)).performClick();
        // The second remind answers with a toast rather than another coupon popup.
        await("the second answer", () -> toast() != null && toast().startsWith("We asked the warehouse"));
    }
}
