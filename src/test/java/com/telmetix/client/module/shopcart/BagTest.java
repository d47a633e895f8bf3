/*
 * Tests the shopping bag both as the main screen's cart tab and as ShopCartActivity, comparing
 * what it shows with the cart the stub server keeps for the shopper. Each test fills the bag
 * through server calls, opens the bag and waits until its total equals the total the server
 * computes, then taps rows found through their adapter items. After each tap the test first waits
 * for the server's cart to change and then for the screen to follow, since the app sends the
 * change and reloads from the answer. Server state is read under the store's lock because the
 * server's threads write it.
 */
package com.telmetix.client.module.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telmetix.client.R;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.shopcart.activity.CouponsBottomSheetActivity;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;
import com.telmetix.client.module.shopcart.bean.SelectItem;
import com.telmetix.client.module.shopcart.bean.ShopCartEmptyBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.recycler.footer.BaseRecyclerAdapter;
import stubserver.Store;

/**
 * The bag, in the cart tab of the main screen and in ShopCartActivity. Its lines, quantities,
 * selection and totals follow the stand-in's cart.
 */
@RunWith(RobolectricTestRunner.class)
public class BagTest extends CartTestBase {

    /**
     * Only SelectItem entries are bag lines; banners, add-on blocks and recommendations in the
     * same list fail the instanceof check and never match.
     */
    private static boolean line(Object o, String productId) {
        return o instanceof SelectItem && productId.equals(((SelectItem) o).products_id);
    }

    /**
     * Returns null when the cart has no line for the product, which is how the removal test sees a
     * deleted line.
     */
    private static Store.Line lineOf(Store.User user, String productId) {
        synchronized (server.store) {
            // Lines are keyed some other way, so the product id is found by scanning each line;
            // the lock keeps the server's threads from changing the map during the scan.
            for (Store.Line l : user.cart.lines.values()) if (l.productId.equals(productId)) return l;
        }
        return null;
    }

    private static ShopCartActivity openBag(Store.User user) {
        ShopCartActivity bag = openLink(ShopCartActivity.class, "/shopping_cart.html");
        // The total text is the readiness signal: it equals the server's total only once the bag
        // has loaded from the current cart.
        TextView total = bag.findViewById(R.id.tvSubTotal);
        await("the bag's total", () -> bagTotal(user).equals(total.getText().toString()));
        // Waiting for all outstanding requests makes sure that a late answer cannot reload the bag
        // after the first tap of a test and undo what that tap shows.
        awaitRequestsAnswered();
        return bag;
    }

    /** The main screen with its cart tab chosen, as a user reaches the bag from the start. */
    private static MainTabActivity cartTab(Store.User user) {
        MainTabActivity main = open(new Intent(), MainTabActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bnvTab)).setSelectedItemId(R.id.menu_cart);
        // The cart tab's views exist only once its page is created after the tab is chosen, so the
        // total view is fetched by polling until it is non-null.
        TextView total = await("the cart tab", () -> (TextView) main.findViewById(R.id.tvSubTotal));
        await("the bag's total", () -> bagTotal(user).equals(total.getText().toString()));
        // The start's later answers (the currency) fetch the bag again; a tap waits for them.
        awaitRequestsAnswered();
        return main;
    }

    @Test
    public void aQuantityChangeAndARemovalGoToTheStandInAndTheTotalFollows() {
        Store.User user = signedInShopper("bag@example.com");
        inBag(user, "1001", 1, "101", "202");
        inBag(user, "1002", 1, "103", "203");
        // Starts with one of 1001 and one of 1002, so the item count on the tab begins at 2.
        MainTabActivity bag = cartTab(user);
        RecyclerView list = bag.findViewById(R.id.rvShoppingCart);
        TextView total = bag.findViewById(R.id.tvSubTotal);
        // The bag tab's count on the bottom bar follows the bag's items.
        TextView count = bag.findViewById(R.id.bvShopcart);

        // The plus control raises 1001 from 1 to 2; the server line is checked first, then the
        // total, then the tab count of 2 + 1 = 3.
        row(list, o -> line(o, "1001")).findViewById(R.id.layoutPlus).performClick();
        await("two dresses in the bag", () -> lineOf(user, "1001").qty == 2);
        await("the new total", () -> bagTotal(user).equals(total.getText().toString()));
        await("three on the bag tab", () -> "3".contentEquals(count.getText()));

        // The delete asks for confirmation, so the removal reaches the server only after
        // confirm(); the tab count then drops to 2, which is the two of 1001 that remain.
        row(list, o -> line(o, "1002")).findViewById(R.id.ivDelete).performClick();
        confirm();
        await("the removal", () -> lineOf(user, "1002") == null);
        await("the total without it", () -> bagTotal(user).equals(total.getText().toString()));
        await("two on the bag tab", () -> "2".contentEquals(count.getText()));
        List<?> items = ((BaseRecyclerAdapter<?>) list.getAdapter()).getItems();
        assertFalse(items.stream().anyMatch(o -> line(o, "1002")));
        // Recommendations load after the lines, so this is awaited and not asserted at once.
        await("the recommendations under the bag", () -> items.stream().anyMatch(o -> o instanceof HomeListBean));
    }

    @Test
    public void checkoutWithNothingSelectedAsksToSelectAndStaysInTheBag() {
        Store.User user = signedInShopper("unselect@example.com");
        inBag(user, "1002", 1, "104", "204");
        ShopCartActivity bag = openBag(user);
        RecyclerView list = bag.findViewById(R.id.rvShoppingCart);

        // The select control of the only line switches its selection off; the server flag changes
        // first, and then the reloaded adapter item shows it.
        row(list, o -> line(o, "1002")).findViewById(R.id.llSelectBuy).performClick();
        await("the line unselected on the stand-in", () -> !lineOf(user, "1002").selected);
        await("the bag reloaded", () -> !((SelectItem) ((BaseRecyclerAdapter<?>) list.getAdapter()).getItems().stream()
                .filter(o -> line(o, "1002")).findFirst().get()).selected);

        // With no line selected, checkout gives a toast and opens no screen; the null from
        // getNextStartedActivity proves that nothing was started.
        bag.findViewById(R.id.tvContinueCheckout).performClick();
        assertEquals(bag.getString(R.string.shopping_cart_not_product_to_pay), toast());
        assertNull(shadowOf(bag).getNextStartedActivity());
    }

    @Test
    public void movingALineToTheWishlistEmptiesTheBag() {
        Store.User user = signedInShopper("wish@example.com");
        inBag(user, "1001", 1, "102", "203");
        ShopCartActivity bag = openBag(user);
        RecyclerView list = bag.findViewById(R.id.rvShoppingCart);

        // The wishlist control moves the line after confirmation, so the server's wishlist holds
        // the product and the cart ends up empty.
        row(list, o -> line(o, "1001")).findViewById(R.id.ivWishlist).performClick();
        confirm();
        await("the move", () -> user.wishlist.contains("1001"));
        assertTrue(user.cart.lines.isEmpty());
        // With the cart empty, the list shows the empty banner row, whose continue button must be
        // visible.
        View empty = row(list, o -> o instanceof ShopCartEmptyBanner);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvEmptyContinue).getVisibility());
    }

    @Test
    public void aBagCouponIsClaimedFromTheCouponSheet() {
        Store.User user = signedInShopper("coupon@example.com");
        inBag(user, "1002", 2, "103", "202");
        ShopCartActivity bag = openBag(user);
        View couponBar = bag.findViewById(R.id.mCouponEnterLayout);
        // The coupon bar becomes visible only once the bag's data has arrived, so the bar is
        // awaited before the tap.
        await("the coupon bar", () -> couponBar.getVisibility() == View.VISIBLE);

        couponBar.performClick();
        CouponsBottomSheetActivity sheet = next(bag, CouponsBottomSheetActivity.class);
        // The sheet fills its container after starting, so the RecyclerView inside it is searched
        // for until it exists.
        RecyclerView coupons = await("the coupon list", () -> (RecyclerView) find(sheet.findViewById(R.id.container_layout), v -> v instanceof RecyclerView));
        View claim = await("the claimable coupon", () -> {
            // A 20000-pixel height lays out every coupon as a child view; the claimable row is the
            // one whose action button is visible and whose amount text contains "20".
            coupons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            coupons.layout(0, 0, 1080, 20000);
            for (int i = 0; i < coupons.getChildCount(); i++) {
                View b = coupons.getChildAt(i).findViewById(R.id.btnAction);
                TextView off = coupons.getChildAt(i).findViewById(R.id.tvCouponOff);
                if (b != null && b.getVisibility() == View.VISIBLE && off != null && off.getText().toString().contains("20")) return b;
            }
            return null;
        });
        claim.performClick();
        // Claiming is checked on the server: the shopper's account must hold the coupon code once
        // the click's request has been answered.
        await("the coupon in the account", () -> user.coupons.contains("BIG20"));
    }
}
