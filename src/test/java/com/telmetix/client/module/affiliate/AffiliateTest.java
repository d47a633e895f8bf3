/*
 * Checks commission from end to end. A friend's visit carrying utm_code=FG followed by the
 * referrer's id is recorded through setAffiliateCookies, the friend's order then credits the
 * referrer with a tenth of its total, and withdrawDetail reads the balance back as currentAmount.
 * The withdraw form is tested for its own checks, for the server's minimum and for cutting a
 * pasted amount. The history screen's two tabs are read through the fragments of its pager.
 */
package com.telmetix.client.module.affiliate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.telmetix.client.R;
import com.telmetix.client.module.account.RewardsTestBase;
import com.telmetix.client.module.affiliate.activity.ApplyWithDrawActivity;
import com.telmetix.client.module.affiliate.activity.CommissionDetailActivity;
import com.telmetix.client.module.affiliate.activity.WithDrawSuccessActivity;
import com.telmetix.client.module.affiliate.bean.CommissionDetailBean;
import com.telmetix.client.module.affiliate.bean.WithDrawDataBean;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Store;

/** Withdrawing commission. The commission history. Attributing a visit to who shared the link. */
@RunWith(RobolectricTestRunner.class)
public class AffiliateTest extends RewardsTestBase {

    /**
     * Registers an account without signing it in, holding the store lock as every other store
     * access here does.
     */
    private Store.User shopper(String email) {
        synchronized (server.store) {
            return server.store.register(email, "secret1", "");
        }
    }

    /** A friend came through the referrer's link and ordered; returns the commission it earned (10%). */
    private String friendOrders(Store.User referrer, String email) {
        // The cookie call must come before placeOrder, so the friend's order is attributed to the
        // referrer.
        Store.User friend = shopper(email);
        shopperCall(sessionOf(friend), "/api/ajax/setAffiliateCookies/", "visit_page",
                "https://shop.example/fginvite.html?utm_code=FG" + referrer.id);
        return commissionOf(placeOrder(friend));
    }

    private static String commissionOf(Store.Order order) {
        // A tenth of the total is rounded to cents: a total of 45.67 gives 456.7, which rounds to
        // 457, so the result is 4.57, printed as "4.57". Locale.ROOT keeps the point as the
        // decimal sign, so the text compares equal to the server's amounts.
        return String.format(Locale.ROOT, "%.2f", Math.round(order.totals.total * 10) / 100.0);
    }

    @SuppressWarnings("unchecked")
    private String balance(Store.User user) {
        // The server answers with a map, and the balance in it is a string such as "0.00".
        return (String) ((Map<String, Object>) shopperCall(sessionOf(user), "/api/account/withdrawDetail/")).get("currentAmount");
    }

    /**
     * The visitor orders before opening the shared link, and the sharer's balance still grows by
     * that order's commission once the product page opens with the link.
     */
    @Test
    public void aProductLinkSharedByAShopperEarnsThemTheVisitorsOrders() {
        Store.User sharer = shopper("sam@example.com");
        Store.User visitor = signedInShopper("val@example.com");
        String commission = commissionOf(placeOrder(visitor));
        assertEquals("0.00", balance(sharer));

        openLink(ProductDetailActivity.class, "https://shop.example/women/p-1004.html?p=share&utm_code=FG" + sharer.id);

        await("the visit attributed to the sharer", () -> commission.equals(balance(sharer)));
    }

    private static void type(ApplyWithDrawActivity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void theCommissionIsWithdrawnToAValidAccountWithinTheBalance() {
        Store.User user = signedInShopper("ada@example.com");
        String earned = friendOrders(user, "fay@example.com");
        ApplyWithDrawActivity page = openLink(ApplyWithDrawActivity.class, "/affiliateCenter/withdraw.html");
        // Awaiting the tips text means the withdraw details have loaded before the fields are
        // filled.
        await("the balance tips", () -> find(page.getWindow().getDecorView(), "Withdrawals are paid to PayPal within 7 working days."));

        // The form's own checks: an account that is no email, and more than the balance.
        type(page, R.id.et_withdraw_account, "ada at paypal");
        // 1000 is more than the earned balance, so one tap shows both the account error and the
        // amount error.
        type(page, R.id.et_withdraw_amount, "1000");
        tap(page.findViewById(R.id.tv_submit));
        assertEquals(page.getString(R.string.sign_email_address_format_wrong),
                String.valueOf(((TextInputLayout) page.findViewById(R.id.tl_withdraw_account)).getError()));
        TextView amountError = page.findViewById(R.id.tv_withdraw_amount_error);
        assertEquals(View.VISIBLE, amountError.getVisibility());
        assertEquals(page.getString(R.string.apply_with_draw_amount_too_larger), amountError.getText().toString());

        type(page, R.id.et_withdraw_account, "ada@paypal.example");
        // Withdrawing exactly what was earned is accepted, opens the success screen and leaves a
        // balance of "0.00".
        type(page, R.id.et_withdraw_amount, earned);
        tap(page.findViewById(R.id.tv_submit));
        Intent next = nextScreen();
        assertEquals(WithDrawSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertEquals("0.00", balance(user));
    }

    @Test
    public void theStandInRefusesLessThanTheMinimum() {
        Store.User user = signedInShopper("ann@example.com");
        friendOrders(user, "fox@example.com");
        ApplyWithDrawActivity page = openLink(ApplyWithDrawActivity.class, "/affiliateCenter/withdraw.html");
        await("the balance tips", () -> find(page.getWindow().getDecorView(), "Withdrawals are paid to PayPal within 7 working days."));
        type(page, R.id.et_withdraw_account, "ann@paypal.example");
        // 0.5 passes the form's checks, so the refusal arrives as a toast from the server and the
        // page stays open.
        type(page, R.id.et_withdraw_amount, "0.5");
        tap(page.findViewById(R.id.tv_submit));
        toastShown("You can withdraw $1.00 or more.");
        assertTrue(!page.isFinishing());
    }

    @Test
    public void aPastedAmountIsCutToSevenDigitsAndTwoDecimals() {
        signedInShopper("pia@example.com");
        ApplyWithDrawActivity page = openLink(ApplyWithDrawActivity.class, "/affiliateCenter/withdraw.html");
        // The field keeps at most seven digits before the point and two after it, so 12345678.123
        // becomes 1234567.12.
        type(page, R.id.et_withdraw_amount, "12345678.123");
        assertEquals("1234567.12", ((EditText) page.findViewById(R.id.et_withdraw_amount)).getText().toString());
    }

    /** The items of the history tab with this list, once loaded. */
    private static List<?> tab(CommissionDetailActivity page, int listId) {
        // Fragments without a view are skipped. The first fragment whose view holds the list id
        // gives that list's items, and the result is null while they are still loading, so await
        // retries.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f.getView() == null) continue;
            View list = f.getView().findViewById(listId);
            if (list != null) return items(((PullToRefreshRecyclerPageView) list).getRecyclerView());
        }
        return null;
    }

    @Test
    public void theHistoryListsWithdrawalsAndIncome() {
        Store.User user = signedInShopper("amy@example.com");
        String earned = friendOrders(user, "fin@example.com");
        // Withdrawing 1 through the server lists the withdrawal with an amount of 1.00.
        shopperCall(sessionOf(user), "/api/account/submitWithdrawal/", "paypalaccount", "amy@paypal.example", "amount", "1");
        CommissionDetailActivity page = openLink(CommissionDetailActivity.class, "/affiliateCenter/commissionDetail.html");

        WithDrawDataBean withdrawal = (WithDrawDataBean) await("the withdrawals", () -> tab(page, R.id.ptrWithDraw)).get(0);
        assertEquals("amy@paypal.example", withdrawal.paypal_account);
        assertEquals("1.00", withdrawal.withdraw_amount);

        ((ViewPager) page.findViewById(R.id.vp_commission_detail)).setCurrentItem(1);
        CommissionDetailBean income = (CommissionDetailBean) await("the income", () -> tab(page, R.id.ptr_income)).get(0);
        // The income row's amount is the commission string that friendOrders computed.
        assertEquals(earned, income.amount);
    }
}
