/*
 * Drives the payment result screen against the stub server. A helper pays a one-cent snatch with
 * points on the server, with or without three earlier orders, and then opens PayResultActivity
 * with PayParams built from that order. Each test reads the screen's recycler items (the summary
 * row, the recommendations and the offers row with the order gift or the lottery) and then checks
 * what the taps left on the server: points, coupons or the reminder number. The store is shared
 * with the server's thread, so helpers change or read it inside synchronized (server.store).
 */
package com.telmetix.client.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.newuser.activity.NewUserGiftActivity;
import com.telmetix.client.module.pay.activity.PayResultActivity;
import com.telmetix.client.module.pay.bean.PayCouponRecMixBean;
import com.telmetix.client.module.pay.bean.PayParams;
import com.telmetix.client.module.shopcart.CartTestBase;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerDetailPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.recycler.footer.BaseRecyclerAdapter;
import pay.success.PaySuccessAdapter;
import stubserver.PayApi;
import stubserver.Store;

/**
 * The payment result of a paid order: the summary, the recommendations, the order gift of a
 * first order, the lottery (its points land on the stand-in) and the WhatsApp reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest extends CartTestBase {

    /** A shopper with a paid order (a one-cent snatch paid with points) and 100 points left. */
    private static Store.Order paidOrder(Store.User user) {
        address(user, true);
        synchronized (server.store) {
            // The snatch costs 100 points, so 200 leaves the 100 that the lottery test counts on
            // (100 + 50 = 150 after the prize).
            user.points = 200;
        }
        // Any failure other than the one code handled below is rethrown, so a real refusal of the
        // payment still fails the test.
        try {
            visit(user, "/api/shopcart/checkoutPointsPaySubmit/", "products_id", "1004");
        } catch (stubserver.Api.Fail paidAtOnce) {
            // the stand-in answers a points payment with the code that shows its result at once
            if (!"380010".equals(paidAtOnce.code)) throw paidAtOnce;
        }
        synchronized (server.store) {
            // Index 0 holds the newest order, so after laterPaidOrder's three earlier orders this
            // still returns the points-paid one.
            return user.orders.get(0);
        }
    }

    /**
     * A paid order after the three that opened the order gift's prizes: its result lists the
     * recommendations and offers the lottery.
     */
    private static Store.Order laterPaidOrder(Store.User user) {
        // The three earlier orders decide which offer shows: with none, the result shows the order
        // gift and hides the lottery, as the first-order test asserts.
        for (int i = 0; i < 3; i++) placeOrder(user);
        return paidOrder(user);
    }

    /** The result screen as the payment opens it for the order. */
    private static PayResultActivity result(Store.Order order) {
        // Only the order id, its status and the pay way are set; payWay matches the points payment
        // that paidOrder made.
        PayParams params = new PayParams();
        params.orderIds = order.id;
        params.orderStatus = order.status;
        params.payWay = "points_pay";
        return open(new Intent().putExtra("paySuccess", params), PayResultActivity.class);
    }

    private static RecyclerView list(PayResultActivity screen) {
        // The list sits inside the pull-to-refresh view, so tests unwrap it before looking for
        // rows.
        return ((PullToRefreshRecyclerDetailPageView) screen.findViewById(R.id.ptrPaySuccess)).getRecyclerView();
    }

    private static List<?> items(PayResultActivity screen) {
        // The adapter's item list fills as the server answers, so tests poll it through await
        // rather than reading it once.
        return ((BaseRecyclerAdapter<?>) list(screen).getAdapter()).getItems();
    }

    @Test
    public void thePaidOrdersResultShowsItsSummaryAndTheRecommendations() {
        Store.User user = signedInShopper("result@example.com");
        Store.Order order = laterPaidOrder(user);
        PayResultActivity screen = result(order);

        // Waiting for a recommendation first means the list has loaded before the summary row is
        // looked up.
        await("the recommendations", () -> items(screen).stream().anyMatch(o -> o instanceof HomeListBean));
        View summary = row(list(screen), o -> o instanceof PaySuccessAdapter.OrderItem);
        assertEquals("Thanks! Order " + order.id + " is confirmed.",
                ((TextView) summary.findViewById(R.id.tvPaySuccess)).getText().toString());
        assertEquals(screen.getString(R.string.order_no, order.id),
                ((TextView) summary.findViewById(R.id.tvOrderNo)).getText().toString());
    }

    @Test
    public void aFirstOrdersResultShowsTheOrderGiftWhichOpensItsPrizes() {
        Store.User user = signedInShopper("gift@example.com");
        PayResultActivity screen = result(paidOrder(user));
        View offers = row(list(screen), o -> o instanceof PayCouponRecMixBean);
        // A first order shows the gift card and hides the lottery, which is the reverse of
        // laterPaidOrder's result.
        assertEquals(View.VISIBLE, offers.findViewById(R.id.cvNewUserGift).getVisibility());
        assertEquals("Orders win gifts", ((TextView) offers.findViewById(R.id.tvNewUserGiftTitle)).getText().toString());
        assertEquals(View.GONE, offers.findViewById(R.id.cvLottery).getVisibility());

        // Tapping "more" opens the gift page, and the coupon the order unlocked must show there
        // with its "Use It" action.
        tap(offers.findViewById(R.id.tvNewUserGiftMore));
        NewUserGiftActivity gifts = next(screen, NewUserGiftActivity.class);
        await("the prize the order opened", () -> find(gifts.findViewById(R.id.urv_coupon), "Use It"));
        assertTrue(user.coupons.contains("ORDER1"));
    }

    @Test
    public void theLotteryOfAPaidOrderWinsPointsOnce() {
        Store.User user = signedInShopper("lottery@example.com");
        Store.Order order = laterPaidOrder(user);
        PayResultActivity screen = result(order);
        View offers = row(list(screen), o -> o instanceof PayCouponRecMixBean);
        View draw = offers.findViewById(R.id.btn_click_here);
        assertEquals(View.VISIBLE, draw.getVisibility());

        // The draw goes to the server, and the offers item gains a lottery bean only when the
        // answer arrives, so the wait keys on that bean.
        draw.performClick();
        await("the prize", () -> items(screen).stream().anyMatch(o -> o instanceof PayCouponRecMixBean
                && ((PayCouponRecMixBean) o).paySuccessLotteryBean != null));
        assertEquals(100 + 50, user.points);
        View won = row(list(screen), o -> o instanceof PayCouponRecMixBean);
        assertEquals("50", ((TextView) won.findViewById(R.id.tv_loterry_point)).getText().toString());
        // a points prize shows its label and no time
        assertEquals(View.VISIBLE, won.findViewById(R.id.tv_time_title).getVisibility());
        assertEquals(View.GONE, won.findViewById(R.id.tv_loterry_time).getVisibility());

        // the result screen opened again: the stand-in refuses a second draw of the same order
        PayResultActivity again = result(order);
        // Drawing again for the same order on a fresh screen must bring the refusal toast and
        // leave the points at 150.
        row(list(again), o -> o instanceof PayCouponRecMixBean).findViewById(R.id.btn_click_here).performClick();
        await("the refusal", () -> "The lottery of this order was already drawn.".equals(toast()));
        assertEquals(150, user.points);

    }

    private static Dialog remindMe(PayResultActivity screen) {
        // Only a summary item that carries banner info shows the remind-me row, so the row lookup
        // filters on it.
        View summary = row(list(screen), o -> o instanceof PaySuccessAdapter.OrderItem
                && ((PaySuccessAdapter.OrderItem) o).bannerInfo != null);
        View remind = summary.findViewById(R.id.layoutRemindMe);
        assertEquals(View.VISIBLE, remind.getVisibility());
        remind.performClick();
        // The poll returns null until a showing dialog holds the phone field, and await keeps
        // retrying until then.
        return await("the reminder dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(R.id.etCodPhone) != null) return d;
            return null;
        });
    }

    @Test
    public void theWhatsAppReminderGoesToTheNumberGiven() {
        Store.User user = signedInShopper("whatsapp@example.com");
        Store.Order order = paidOrder(user);
        PayResultActivity screen = result(order);
        Dialog dialog = remindMe(screen);
        EditText phone = dialog.findViewById(R.id.etCodPhone);
        // The field comes prefilled; the test checks that value before replacing it with another
        // number.
        assertEquals("9876543210", phone.getText().toString());

        phone.setText("447700900123");
        dialog.findViewById(R.id.tvOk).performClick();
        // The number counts as sent only once the server records it under the order id; the dialog
        // then closes and the success toast shows.
        await("the reminder on the stand-in", () -> "447700900123".equals(PayApi.reminderPhone(server, order.id)));
        await("the dialog closing", () -> !dialog.isShowing());
        assertEquals(screen.getString(R.string.shopping_cart_remind_me_success), toast());
    }

    @Test
    public void anEmptyOrInvalidNumberIsRefusedInTheDialog() {
        Store.User user = signedInShopper("nowhatsapp@example.com");
        Store.Order order = paidOrder(user);
        PayResultActivity screen = result(order);
        Dialog dialog = remindMe(screen);
        EditText phone = dialog.findViewById(R.id.etCodPhone);
        TextView error = dialog.findViewById(R.id.tvVerifyError);

        // An empty number is refused in the dialog before any request, so the hint shows at once
        // without a wait.
        phone.setText("");
        dialog.findViewById(R.id.tvOk).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(screen.getString(R.string.shopping_cart_phone_number_hint), error.getText().toString());

        // A non-empty but malformed number does go to the server, which refuses it; the error text
        // is therefore awaited, the dialog stays open and no reminder is stored.
        phone.setText("12ab");
        dialog.findViewById(R.id.tvOk).performClick();
        await("the stand-in's refusal", () -> "The phone number is not valid.".equals(error.getText().toString()));
        assertTrue(dialog.isShowing());
        assertNull(PayApi.reminderPhone(server, order.id));
    }
}
