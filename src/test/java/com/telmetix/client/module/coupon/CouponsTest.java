/*
 * Drives the my-coupons screen and the coupon center against the test server's store. The codes
 * helpers read coupon codes from a tab's recycler adapter. They return null until the tab exists
 * or its first page is in, so await keeps polling. tab finds a center category's list by the
 * categoryId in its fragment arguments. Tests change the user or the order under the store's lock,
 * before or while a screen is open. Then they tap through the screens and check toasts, the next
 * screen, and the store's own coupons and points.
 */
package com.telmetix.client.module.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telmetix.client.R;
import com.telmetix.client.module.account.RewardsTestBase;
import com.telmetix.client.module.category.activity.TabContentActivity;
import com.telmetix.client.module.coupon.activity.CouponCenterActivity;
import com.telmetix.client.module.coupon.activity.MyCouponsAct;
import com.telmetix.client.module.coupon.bean.CouponBean;
import com.telmetix.client.module.coupon.bean.CouponCenterBean;
import com.telmetix.client.module.coupon.fragment.CouponFragment;
import com.telmetix.client.module.coupon.fragment.CouponListFragment;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** My coupons, unused, expired and used. The coupon center, claiming by category. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest extends RewardsTestBase {

    /** The codes listed by the coupon tab of this type, once its first page is in. */
    private static List<String> codes(MyCouponsAct page, int type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // Tabs are told apart by their type argument, not by pager position. In the test
            // below, 0 holds unused, 1 used and 3 expired coupons.
            if (!(f instanceof CouponFragment) || f.getView() == null || f.requireArguments().getInt("type") != type) continue;
            RecyclerView list = ((PullToRefreshRecyclerPageView) f.getView().findViewById(R.id.ptrrCoupons)).getRecyclerView();
            List<?> items = items(list);
            // A null from items means the first page is not in yet, and returning null keeps the
            // wait going.
            if (items == null) return null;
            List<String> codes = new ArrayList<>();
            // Any row that is not a coupon is recorded as more, so the expected list shows where
            // that row sits.
            for (Object o : items) codes.add(o instanceof CouponBean ? ((CouponBean) o).coupon_code : "more");
            return codes;
        }
        return null;
    }

    @Test
    public void myCouponsAreSortedIntoUnusedExpiredAndUsed() {
        Store.User user = signedInShopper("cai@example.com");
        Store.Order order = placeOrder(user);
        // The order's coupon and the user's extra coupon are set under the store's lock, the same
        // lock the tests use for every change to it.
        synchronized (server.store) {
            order.couponCode = "SAVE5";
            user.coupons.add("SPRING15");
        }
        MyCouponsAct page = fromAccountTab(MyCouponsAct.class, v -> v.getId() == R.id.layoutCoupons);

        // WELCOME10 is expected as unused without being added here, so this check relies on the
        // store's starting data for this user.
        assertEquals(List.of("WELCOME10", "more"), await("the unused coupons", () -> codes(page, 0)));
        assertEquals(List.of("SPRING15"), await("the expired coupons", () -> codes(page, 3)));
        ((ViewPager) page.findViewById(R.id.vpCoupons)).setCurrentItem(2);
        // The pager was moved to position 2 first, so the used tab's fragment has a view to read.
        assertEquals(List.of("SAVE5"), await("the used coupons", () -> codes(page, 1)));
    }

    @Test
    public void usingAnUnusedCouponWithoutItsOwnPageOpensNewArrivals() {
        signedInShopper("cal@example.com");
        MyCouponsAct page = openLink(MyCouponsAct.class, "/account/my_coupons.html");
        await("the unused coupons", () -> codes(page, 0));
        RecyclerView list = ((PullToRefreshRecyclerPageView) page.findViewById(R.id.ptrrCoupons)).getRecyclerView();
        // The first use-it button found in the list is the one tapped.
        tap(await("a use-it button", () -> find(list, page.getString(R.string.coupon_use_it))));
        Intent next = nextScreen();
        // The coupon has no page of its own, so the product list screen is expected next.
        assertEquals(TabContentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aGuestIsSentToSignInFromMyCoupons() {
        // No shopper is signed in, so opening my coupons is expected to lead to the sign-in
        // screen.
        openLink(MyCouponsAct.class, "/account/my_coupons.html");
        Intent next = nextScreen();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private static RecyclerView hotCoupons(CouponCenterActivity page) {
        return page.findViewById(R.id.rvCoupon);
    }

    @Test
    public void aHotCouponIsClaimedInTheCouponCenter() {
        Store.User user = signedInShopper("cas@example.com");
        CouponCenterActivity page = openLink(CouponCenterActivity.class, "/account/couponCenter.html");
        // The first hot coupon row is expected to be BIG20.
        CouponCenterBean.CouponBean hot = (CouponCenterBean.CouponBean) await("the hot coupons", () -> items(hotCoupons(page))).get(0);
        assertEquals("BIG20", hot.coupon_code);

        tap(await("the get-it button", () -> find(hotCoupons(page), page.getString(R.string.coupon_get_it))));

        toastShown("Coupon BIG20 is now in your account.");
        // Checked in the store itself, not on the screen.
        assertTrue(user.coupons.contains("BIG20"));
        // After claiming, the row is expected to show a use-it button.
        await("the claimed look", () -> find(hotCoupons(page), page.getString(R.string.coupon_use_it)));
    }

    @Test
    public void aCouponAlreadyClaimedElsewhereShowsTheStandInsMessage() {
        Store.User user = signedInShopper("cat@example.com");
        CouponCenterActivity page = openLink(CouponCenterActivity.class, "/account/couponCenter.html");
        // The button is found while the coupon is still unclaimed. Then the store gives the user
        // that coupon, so the tap reaches a server that refuses the claim.
        View getIt = await("the get-it button", () -> find(hotCoupons(page), page.getString(R.string.coupon_get_it)));
        synchronized (server.store) {
            user.coupons.add("BIG20");
        }
        tap(getIt);
        toastShown("You already have this coupon.");
    }

    /** The list of the coupon center's tab of this category, once it was created. */
    private static PullToRefreshRecyclerPageView tab(CouponCenterActivity page, String categoryId) {
        // Center tabs are matched by their categoryId argument. The result is null until such a
        // fragment has a view.
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof CouponListFragment && f.getView() != null && categoryId.equals(f.requireArguments().getString("categoryId")))
                return f.getView().findViewById(R.id.ptrrCoupons);
        return null;
    }

    private static List<String> codes(PullToRefreshRecyclerPageView list) {
        List<String> codes = new ArrayList<>();
        // Every adapter item is cast to a center coupon bean, so this helper only works on lists
        // that hold no other rows.
        for (Object o : ((app.recycler.footer.BaseRecyclerAdapter<?>) list.getRecyclerView().getAdapter()).getItems())
            codes.add(((CouponCenterBean.CouponBean) o).coupon_code);
        return codes;
    }

    @Test
    public void eachCategoryTabListsItsCoupons() {
        signedInShopper("cay@example.com");
        CouponCenterActivity page = openLink(CouponCenterActivity.class, "/account/couponCenter.html");
        ViewPager pager = await("the category tabs", () -> {
            ViewPager p = page.findViewById(R.id.vpCoupon);
            // The pager counts as ready only once its adapter has all four category pages.
            return p.getAdapter() != null && p.getAdapter().getCount() == 4 ? p : null;
        });
        assertEquals("Women", pager.getAdapter().getPageTitle(1).toString());
        pager.setCurrentItem(1);
        PullToRefreshRecyclerPageView women = await("the women's tab", () -> tab(page, "1"));
        // An empty list gives null, so the wait goes on until the coupons arrive.
        assertEquals(List.of("BIG20"), await("the women's coupons", () -> codes(women).isEmpty() ? null : codes(women)));
        pager.setCurrentItem(2);
        PullToRefreshRecyclerPageView men = await("the men's tab", () -> tab(page, "2"));
        // An empty list is a valid answer for the men's tab, so the wait is on the list's result
        // type, not on its items.
        await("the men's list", () -> men.getType() == PullToRefreshResultType.EMPTY || men.getType() == PullToRefreshResultType.LOAD_SUCCESS);
        assertTrue(codes(men).isEmpty());
    }

    private static RecyclerView pointCoupons(CouponCenterActivity page) {
        return page.findViewById(R.id.rvRedeemCoupon);
    }

    @Test
    public void aCouponIsRedeemedWithPointsInTheCouponCenter() {
        Store.User user = signedInShopper("cap@example.com");
        synchronized (server.store) {
            // 500 points covers the 300-point coupon and leaves 200.
            user.points = 500;
        }
        CouponCenterActivity page = openLink(CouponCenterActivity.class, "/account/couponCenter.html");
        tap(await("the coupon for 300 points", () -> find(pointCoupons(page), "$3 OFF")));
        // Redeeming asks for confirmation before it goes ahead.
        confirm();
        toastShown(page.getString(R.string.my_point_exchange_success));
        assertTrue(user.coupons.contains("POINTS3"));
        assertEquals(200, user.points);
    }

    @Test
    public void aRedeemTheStandInRefusesShowsItsMessage() {
        Store.User user = signedInShopper("cab@example.com");
        synchronized (server.store) {
            user.points = 500;
        }
        CouponCenterActivity page = openLink(CouponCenterActivity.class, "/account/couponCenter.html");
        // The row is found while the user has 500 points, and the balance is lowered only
        // afterwards, so the refusal can only come from the server's check.
        View row = await("the coupon for 300 points", () -> find(pointCoupons(page), "$3 OFF"));
        synchronized (server.store) {
            user.points = 100; // spent on another device meanwhile
        }
        tap(row);
        confirm();
        toastShown("You need 300 points for this coupon; you have 100.");
        // A refused redeem must not give the coupon.
        assertTrue(!user.coupons.contains("POINTS3"));
    }
}
