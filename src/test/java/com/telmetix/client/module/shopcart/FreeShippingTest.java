/*
 * Covers the free-shipping path that starts at the bag's head tip. Each test signs in its own
 * shopper by a separate email and puts product 1001 in that shopper's bag, which leaves it short
 * of free shipping. The bag is opened by its link, and a tap on the head tip leads to
 * AddItemActivity. The helpers items and ids read that screen's list, so the tests can compare
 * product ids and ignore rows of other types.
 */
package com.telmetix.client.module.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.shopcart.activity.AddItemActivity;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.recycler.footer.BaseRecyclerAdapter;
import stubserver.Store;

/**
 * Free shipping. The bag's head tip says how much is missing and opens the list of items to
 * add (AddItemActivity), which filters by price band and repeats the stand-in's tip.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeShippingTest extends CartTestBase {

    /**
     * This reaches the RecyclerView inside the pull-to-refresh view and casts its adapter to
     * BaseRecyclerAdapter; any other adapter class throws ClassCastException.
     */
    private static List<?> items(AddItemActivity screen) {
        RecyclerView list = ((com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView)
                screen.findViewById(R.id.ptrList)).getRecyclerView();
        return ((BaseRecyclerAdapter<?>) list.getAdapter()).getItems();
    }

    private static Set<String> ids(List<?> items) {
        Set<String> ids = new TreeSet<>();
        // Rows that are not HomeListBean are skipped. The TreeSet also sorts the ids and drops
        // duplicates, so comparisons ignore order and repeats.
        for (Object o : items) if (o instanceof HomeListBean) ids.add(((HomeListBean) o).products_id);
        return ids;
    }

    /** The bag, opened by its link, with its head tip shown. */
    private static ShopCartActivity bag() {
        ShopCartActivity bag = openLink(ShopCartActivity.class, "/shopping_cart.html");
        View tip = bag.findViewById(R.id.layoutHeadTip);
        // The tip becomes visible only after the bag's data loads, so the bag is not returned
        // until then.
        await("the head tip", () -> tip.getVisibility() == View.VISIBLE);
        return bag;
    }

    /** The items screen, opened by a tap on the head tip of a bag short of free shipping, with its first page shown. */
    private static AddItemActivity itemsFromBag(Store.User user) {
        inBag(user, "1001", 1, "101", "202");
        ShopCartActivity bag = bag();
        bag.findViewById(R.id.layoutHeadTip).performClick();
        AddItemActivity screen = next(bag, AddItemActivity.class);
        // Waiting for at least three distinct product ids is how the helper knows the first page
        // has loaded.
        await("the items to add", () -> ids(items(screen)).size() >= 3);
        return screen;
    }

    @Test
    public void theBagsHeadTipOpensTheItemsToAddWithTheMissingAmount() {
        Store.User user = signedInShopper("freeship@example.com");
        inBag(user, "1001", 1, "101", "202");
        ShopCartActivity bag = bag();

        bag.findViewById(R.id.layoutHeadTip).performClick();
        // started captures the launched intent without running the screen, so the is_from_cart
        // extra can be checked before the screen is opened by hand with open.
        Intent started = started(bag, AddItemActivity.class);
        assertEquals("1", started.getStringExtra("is_from_cart"));
        AddItemActivity screen = open(started, AddItemActivity.class);
        TextView tips = screen.findViewById(R.id.tvTips);
        // Only the prefix is awaited because the amount in the middle depends on the bag's total;
        // the fixed suffix is then asserted once.
        await("the free shipping tip", () -> tips.getText().toString().startsWith("Add "));
        assertTrue(tips.getText().toString().endsWith("more to get free shipping."));
    }

    @Test
    public void aPriceBandShowsOnlyTheItemsInIt() {
        AddItemActivity screen = itemsFromBag(signedInShopper("priceband@example.com"));
        ViewGroup bands = screen.findViewById(R.id.layoutFilter);
        // The band row is built after the screen loads, so this waits for all three children;
        // child 0 is All and starts selected.
        await("the price bands", () -> bands.getChildCount() == 3);
        assertEquals("All", ((TextView) bands.getChildAt(0)).getText().toString());
        assertTrue(bands.getChildAt(0).isSelected());

        bands.getChildAt(1).performClick();
        // The whole id set must match, so a missing item or one outside the band both fail the
        // wait.
        await("the items under 20", () -> ids(items(screen)).equals(new TreeSet<>(List.of("1004", "1010", "1012"))));
        assertTrue(bands.getChildAt(1).isSelected());
        // Picking a band must also clear the selection of All.
        assertTrue(!bands.getChildAt(0).isSelected());
    }

    @Test
    public void backToBagClosesTheScreenWhenTheBagOpenedItAndOpensTheBagOtherwise() {
        AddItemActivity fromBag = itemsFromBag(signedInShopper("backtobag@example.com"));
        fromBag.findViewById(R.id.tvBackToBag).performClick();
        // The bag started this screen, so the tap only finishes it and goes back.
        assertTrue(fromBag.isFinishing());

        // Opened from a link, the screen has no bag behind it, so the same tap has to start
        // ShopCartActivity.
        AddItemActivity fromLink = openLink(AddItemActivity.class, "/freeshipping-additem.html");
        fromLink.findViewById(R.id.tvBackToBag).performClick();
        started(fromLink, ShopCartActivity.class);
    }
}
