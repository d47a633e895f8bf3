/*
 * Exercises the points page, MyPointActivity, whose single list carries the check-in board as its
 * first item, followed by coupons for points and product recommendations. board and checkin read
 * that list through its pull-to-refresh wrapper. Tests act on the page, then check the stub
 * store's user, the count saved in UserPrefs and the toasts. One test follows the records link to
 * the points history page.
 */
package com.telmetix.client.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.account.activity.CouponsHistoryActivity;
import com.telmetix.client.module.account.activity.MyPointActivity;
import com.telmetix.client.module.account.bean.PointBean;
import com.telmetix.client.module.account.bean.PointHistoryBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerDetailPageView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.account.UserPrefs;
import stubserver.Store;

/** The daily check-in, the points balance and history, and redeeming points for a coupon. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest extends RewardsTestBase {

    /**
     * The list sits inside the pull-to-refresh view with the id ptrrList, and it is unwrapped
     * again on each call.
     */
    private static RecyclerView board(MyPointActivity page) {
        return ((PullToRefreshRecyclerDetailPageView) page.findViewById(R.id.ptrrList)).getRecyclerView();
    }

    /**
     * Returns null while no items are loaded or while the first item isn't the board, and the
     * awaits that use it keep waiting on that null.
     */
    private static PointBean.Checkin checkin(MyPointActivity page) {
        List<?> items = items(board(page));
        return items != null && items.get(0) instanceof PointBean.Checkin ? (PointBean.Checkin) items.get(0) : null;
    }

    @Test
    public void checkingInEarnsTheDaysPointsOnceADay() {
        Store.User user = signedInShopper("pia@example.com");
        // fromAccountTab is given a test that picks the points tile by its id.
        MyPointActivity page = fromAccountTab(MyPointActivity.class, v -> v.getId() == R.id.layoutPoints);
        assertFalse(await("the check-in board", () -> checkin(page)).isCheckToday);

        tap(await("the check-in button", () -> board(page).findViewById(R.id.tv_check_in)));

        // Day 1 earns 1 point, and that shows in the store, on the board's first day and in the
        // count kept in UserPrefs.
        await("the points of day 1", () -> user.points == 1);
        await("the board marks today", () -> checkin(page).isCheckToday);
        assertTrue(checkin(page).checkinTimeAxis.get(0).isChecked);
        assertEquals("1", new UserPrefs(app()).getString("user_points_count"));

        // A second check-in on the same day is answered with the toast and leaves the points at 1.
        tap(board(page).findViewById(R.id.tv_check_in));
        toastShown("You have already checked in today.");
        assertEquals(1, user.points);
    }

    @Test
    public void pointsAreRedeemedForACouponOnlyWhenThereAreEnough() {
        Store.User user = signedInShopper("pol@example.com");
        synchronized (server.store) {
            // With 500 points, the 300-point coupon is affordable, while the "$8 OFF" coupon's
            // redeem button must be disabled.
            user.points = 500;
        }
        MyPointActivity page = openLink(MyPointActivity.class, "/account/points.html");
        await("the coupons for points", () -> {
            // The lambda returns true once a coupon group is in the list, and null rather than
            // false before that.
            for (Object o : items(board(page))) if (o instanceof PointBean.PointCoupons) return true;
            return null;
        });
        // Scrolling to position 2 lays out the coupon rows, so that their views exist for find.
        board(page).scrollToPosition(2);
        TextView affordable = await("the 300-points coupon", () -> find(board(page), "$3 OFF"));
        TextView tooDear = find(board(page), "$8 OFF");
        // The redeem button is looked up in the coupon title's parent, the row that holds both.
        View tooDearRedeem = ((View) tooDear.getParent()).findViewById(R.id.tvRedeem);
        assertFalse(tooDearRedeem.isEnabled());

        tap(affordable);
        confirm();

        // Redeeming 300 of the 500 points leaves 200 in both the store and UserPrefs, and adds the
        // coupon POINTS3 to the user.
        await("the coupon in the account", () -> user.coupons.contains("POINTS3"));
        assertEquals(200, user.points);
        toastShown(page.getString(R.string.my_point_exchange_success));
        assertEquals("200", new UserPrefs(app()).getString("user_points_count"));
    }

    @Test
    public void theHistoryListsEveryChangeOfPoints() {
        Store.User user = signedInShopper("pam@example.com");
        // Checking in through the API before the page opens gives the history exactly this one
        // change to show.
        shopperCall(sessionOf(user), "/api/point/customerCheckin/");
        MyPointActivity points = openLink(MyPointActivity.class, "/account/points.html");
        tap(await("the records link", () -> board(points).findViewById(R.id.tv_records)));
        Intent next = nextScreen();
        assertEquals(CouponsHistoryActivity.class.getName(), next.getComponent().getClassName());
        // Built with Robolectric straight from the recorded intent, then read through its own
        // pull-to-refresh list.
        CouponsHistoryActivity page = org.robolectric.Robolectric.buildActivity(CouponsHistoryActivity.class, next).setup().get();
        RecyclerView list = ((PullToRefreshRecyclerPageView) page.findViewById(R.id.ptrrHistory)).getRecyclerView();
        PointHistoryBean entry = (PointHistoryBean) await("the history", () -> items(list)).get(0);
        assertEquals("+1", entry.points);
        assertEquals("Daily check-in, day 1", entry.description);
    }

    @Test
    public void theRecommendationsEndAfterTheirLastPage() {
        signedInShopper("pat@example.com");
        int products;
        // The product count is read under the store's lock, and the page must end up with exactly
        // that many HomeListBean items.
        synchronized (server.store) {
            products = server.store.products.size();
        }
        MyPointActivity page = openLink(MyPointActivity.class, "/account/points.html");
        UltimateRecyclerView list = (UltimateRecyclerView) board(page);
        await("every recommendation", () -> {
            // Each poll scrolls 10000 px down, so the list keeps reaching its end, and then counts
            // the recommendations.
            list.scrollBy(0, 10000);
            List<?> items = items(list);
            return items != null && items.stream().filter(HomeListBean.class::isInstance).count() == products;
        });
        // Once the requests are answered, the footer must be in FOOTER_END_EMPTY, with no page
        // left after the last one.
        awaitRequestsAnswered();
        assertEquals(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY, list.getFooterStatus());
    }
}
