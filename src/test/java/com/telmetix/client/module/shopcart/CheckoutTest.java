/*
 * Covers the checkout screen against the stub server, from the bag's checkout button to a placed
 * order. Each test signs in a shopper and adds an address and bag lines through server calls, then
 * opens checkout with checkoutFromBag(), which waits for the summary to show the address name.
 * Each choice (payment, shipping, coupon, insurance) is checked first on the server's state for
 * the shopper and then in the summary it reloads. The cash-on-delivery tests go on through the
 * phone check dialog, reading the code the server sent through CheckoutApi.codeSentTo.
 */
package com.telmetix.client.module.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.coupon.bean.CouponBean;
import com.telmetix.client.module.pay.activity.PayResultActivity;
import com.telmetix.client.module.pay.activity.StartPayActivity;
import com.telmetix.client.module.shopcart.activity.PlaceOrderActivity;
import com.telmetix.client.module.shopcart.activity.PlaceOrderProductActivity;
import com.telmetix.client.module.shopcart.activity.SelectCouponActivity;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;
import com.telmetix.client.module.shopcart.bean.DiscountWay;
import com.telmetix.client.module.shopcart.bean.PaymentMethod;
import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

import stubserver.CheckoutApi;
import stubserver.Store;

/**
 * Checkout, from the bag to an order on the stand-in: the address, the shipping method, a
 * coupon, insurance, the payment method, the list of the items and the phone check of cash on
 * delivery.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends CartTestBase {

    /** The checkout screen the bag's checkout button opens, with its summary loaded. */
    public static PlaceOrderActivity checkoutFromBag(Store.User user) {
        // Goes through the bag, as the shopper does, so the checkout is started by the bag's own
        // button and intent.
        ShopCartActivity bag = openLink(ShopCartActivity.class, "/shopping_cart.html");
        TextView total = bag.findViewById(R.id.tvSubTotal);
        // Tapping checkout before the bag has loaded could find no selected lines and stay in the
        // bag.
        await("the bag", () -> bagTotal(user).equals(total.getText().toString()));
        bag.findViewById(R.id.tvContinueCheckout).performClick();
        PlaceOrderActivity checkout = next(bag, PlaceOrderActivity.class);
        TextView name = checkout.findViewById(R.id.tvAddressFullName);
        // The summary is ready once it shows the address's first name, "Ann" from the address()
        // helper.
        await("the summary", () -> name.getText().toString().contains("Ann"));
        return checkout;
    }

    /** Taps the payment method of the code in the checkout's payment list; the summary reloads. */
    public static void pay(PlaceOrderActivity checkout, Store.User user, String code) {
        // A payment row is recognised by its view id and by the PaymentMethod it is tagged with,
        // so two rows with the same name cannot be confused.
        Predicate<View> isRow = v -> v.getId() == R.id.rlPaymentWay && v.getTag() instanceof PaymentMethod && code.equals(((PaymentMethod) v.getTag()).code);
        View row = await("the " + code + " row", () -> find(checkout.findViewById(R.id.plPayments), isRow));
        row.performClick();
        // The choice is first confirmed on the server, which stores it as the shopper's payCode.
        await("the choice on the stand-in", () -> code.equals(user.payCode));
        // the summary reloads and lays out its payment list anew
        await("the summary reloaded", () -> {
            // Requiring a different view instance shows that the list was built again after the
            // choice; a caller that searched too early could otherwise act on the discarded row.
            View now = find(checkout.findViewById(R.id.plPayments), isRow);
            return now != null && now != row;
        });
    }

    /**
     * Finds the dialog by its code field among all dialogs shown so far, skipping those already
     * closed.
     */
    static Dialog phoneCheck() {
        return await("the phone check", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(R.id.etVerifyPhoneCode) != null) return d;
            return null;
        });
    }

    @Test
    public void aCashOnDeliveryOrderIsPlacedOnceThePhoneIsVerified() {
        Store.User user = signedInShopper("cod@example.com");
        // The India address is the one that offers cash on delivery, so the COD method exists in
        // the list.
        address(user, true);
        inBag(user, "1002", 1, "103", "203");
        PlaceOrderActivity checkout = checkoutFromBag(user);
        pay(checkout, user, "cod_payment");
        // A width above zero means the name view has been laid out after the reload, so its text
        // is current.
        View cod = await("the named method", () -> find(checkout.findViewById(R.id.plPayments),
                v -> v.getId() == R.id.tvPaymentName && v.getWidth() > 0));
        assertTrue(((TextView) cod).getText().length() > 0);
        EditText phone = checkout.findViewById(R.id.etPhoneNumber);
        // Ten digits, which is a length the app accepts, unlike the refused five-digit number in a
        // later test.
        phone.setText("9876543210");

        // For cash on delivery, placing the order opens the phone check instead of starting
        // payment.
        checkout.findViewById(R.id.tvPlaceOrder).performClick();
        Dialog check = phoneCheck();
        check.findViewById(R.id.tvGetPhoneVerifyCode).performClick();
        // The code is sent asynchronously, so the server's record for the number is polled until a
        // code appears.
        String code = await("the code sent to the phone", () -> CheckoutApi.codeSentTo(server, "9876543210"));
        ((EditText) check.findViewById(R.id.etVerifyPhoneCode)).setText(code);
        // The submit control is found by its text from the app's own string resource, within the
        // dialog's window.
        find(check.getWindow().getDecorView(), checkout.getString(R.string.shopping_cart_submit_code)).performClick();

        StartPayActivity pay = next(checkout, StartPayActivity.class);
        // The payment screen hands over to the result screen; both starts must happen for the
        // order to be complete.
        next(pay, PayResultActivity.class);
        Store.Order order;
        synchronized (server.store) {
            order = user.orders.get(0);
        }
        assertEquals("cod_payment", order.payCode);
        // The order's status is compared as the server stores it, a string.
        assertEquals("2", order.status);
        // A placed order takes its lines out of the bag on the server.
        assertTrue(user.cart.lines.isEmpty());
    }

    @Test
    public void aWrongCodeKeepsThePhoneCheckOpenWithTheStandInsMessage() {
        Store.User user = signedInShopper("wrongcode@example.com");
        address(user, true);
        inBag(user, "1001", 1, "101", "203");
        PlaceOrderActivity checkout = checkoutFromBag(user);
        pay(checkout, user, "cod_payment");
        // a number of its own: the stand-in keeps the last code sent to each number
        ((EditText) checkout.findViewById(R.id.etPhoneNumber)).setText("9123456780");
        checkout.findViewById(R.id.tvPlaceOrder).performClick();
        Dialog check = phoneCheck();
        check.findViewById(R.id.tvGetPhoneVerifyCode).performClick();
        String code = await("the code sent to the phone", () -> CheckoutApi.codeSentTo(server, "9123456780"));
        ((EditText) check.findViewById(R.id.etVerifyPhoneCode)).setText(code.equals("0000") ? "1111" : "0000");
        find(check.getWindow().getDecorView(), checkout.getString(R.string.shopping_cart_submit_code)).performClick();

        TextView error = check.findViewById(R.id.tvVerifyError);
        await("the error", () -> error.getVisibility() == View.VISIBLE);
        // The text comes from the server's answer and is shown in the dialog instead of closing
        // it.
        assertEquals("The code is not correct.", error.getText().toString());
        assertTrue(check.isShowing());
        // No order exists, so a wrong code stops the flow before the order is created.
        assertTrue(user.orders.isEmpty());
    }

    @Test
    public void aPhoneNumberOutOfTheStandInsLengthIsRefusedBeforeAnyCheck() {
        Store.User user = signedInShopper("shortphone@example.com");
        address(user, true);
        inBag(user, "1002", 1, "104", "202");
        PlaceOrderActivity checkout = checkoutFromBag(user);
        pay(checkout, user, "cod_payment");
        ((EditText) checkout.findViewById(R.id.etPhoneNumber)).setText("12345");

        // The number is refused at once with a toast: no dialog opens and no screen is started.
        checkout.findViewById(R.id.tvPlaceOrder).performClick();
        assertEquals(checkout.getString(R.string.shopping_cart_phone_number_format_error), toast());
        assertEquals(null, shadowOf(checkout).getNextStartedActivity());
    }

    @Test
    public void choosingExpressShippingChangesTheSummary() {
        Store.User user = signedInShopper("express@example.com");
        // The London address is used here, outside the cash-on-delivery path.
        address(user, false);
        inBag(user, "1001", 1, "102", "204");
        PlaceOrderActivity checkout = checkoutFromBag(user);
        checkout.findViewById(R.id.rlShippingMethodName).performClick();
        // The shipping methods appear in a dialog, found by its RecyclerView among all shown
        // dialogs.
        Dialog sheet = await("the shipping methods", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(R.id.recyclerView) != null) return d;
            return null;
        });
        RecyclerView methods = sheet.findViewById(R.id.recyclerView);
        // The row is matched on the ShipmentItem code, not its label, so the test follows the code
        // the server receives.
        View express = row(methods, o -> o instanceof PlaceOrderBean.ShipmentItem && "express".equals(((PlaceOrderBean.ShipmentItem) o).code));
        express.performClick();

        // The server stores the choice as the shopper's shipCode before the summary reloads with
        // the new name and delivery time.
        await("the choice on the stand-in", () -> "express".equals(user.shipCode));
        TextView method = checkout.findViewById(R.id.tvShippingMethodName);
        await("the summary with express", () -> "Express Shipping".equals(method.getText().toString()));
        assertTrue(method.isShown());
        assertEquals("3-5 business days", ((TextView) checkout.findViewById(R.id.tvShippingMethodDay)).getText().toString());
    }

    @Test
    public void aCouponPickedAtCheckoutIsAppliedOnTheStandInAndShownInTheSummary() {
        Store.User user = signedInShopper("checkoutcoupon@example.com");
        address(user, false);
        inBag(user, "1001", 1, "101", "203");
        PlaceOrderActivity checkout = checkoutFromBag(user);
        // The coupon row is identified by the DiscountWay tag with code "coupon_discount" and is
        // found again after each reload.
        Predicate<View> couponRow = v -> v.getTag() instanceof DiscountWay && "coupon_discount".equals(((DiscountWay) v.getTag()).code);
        await("the coupon row", () -> find(checkout.findViewById(R.id.dlDiscount), couponRow)).performClick();

        SelectCouponActivity coupons = next(checkout, SelectCouponActivity.class);
        await("the shopper's coupon", () -> find(coupons.getWindow().getDecorView(),
                v -> v.getTag() instanceof CouponBean && "WELCOME10".equals(((CouponBean) v.getTag()).coupon_code))).performClick();
        // Choosing the coupon applies it on the server; the coupon list then closes itself, which
        // is awaited on its own.
        await("the coupon on the stand-in", () -> "WELCOME10".equals(user.couponCode));
        await("the coupon list closing", coupons::isFinishing);
        await("the summary with the coupon", () -> {
            View row = find(checkout.findViewById(R.id.dlDiscount), couponRow);
            // The reloaded row's tag carries the applied code, so the check reads the new tag and
            // not the text.
            return row != null && "WELCOME10".equals(((DiscountWay) row.getTag()).couponCode);
        });
    }

    @Test
    public void shippingInsuranceIsSwitchedOnThroughTheStandIn() {
        Store.User user = signedInShopper("insurance@example.com");
        address(user, false);
        inBag(user, "1002", 1, "104", "203");
        PlaceOrderActivity checkout = checkoutFromBag(user);
        View insurance = checkout.findViewById(R.id.layoutInsurance);
        androidx.appcompat.widget.SwitchCompat on = checkout.findViewById(R.id.switchInsurance);
        // Insurance is offered but starts switched off for this bag.
        assertEquals(View.VISIBLE, insurance.getVisibility());
        assertTrue(!on.isChecked());

        // The tap goes to the surrounding layout, not the switch, and the switch turns on only
        // once the reloaded summary reports insurance.
        insurance.performClick();
        await("the summary with insurance", on::isChecked);
    }

    @Test
    public void theItemsOfTheOrderOpenInTheirOwnList() {
        Store.User user = signedInShopper("items@example.com");
        address(user, false);
        // Two lines of different products, so the item list must show both names.
        inBag(user, "1001", 2, "101", "202");
        inBag(user, "1004", 1, "107", "203");
        PlaceOrderActivity checkout = checkoutFromBag(user);
        checkout.findViewById(R.id.tvBuyItems).performClick();
        PlaceOrderProductActivity items = next(checkout, PlaceOrderProductActivity.class);
        View root = items.getWindow().getDecorView();
        // Expected names come from the server's catalogue, so the test follows its data and not
        // fixed text.
        for (String name : new String[]{server.store.products.get("1001").name, server.store.products.get("1004").name})
            assertTrue(name, find(root, name) != null);
    }
}
