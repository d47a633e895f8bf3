/*
 * Drives the add-on screen end to end under Robolectric against the stub server, with the
 * shopper's bag filled beforehand through server calls. Every test reaches the screen the same
 * way, through addOns(), which goes from the bag's add-on row to the opened ChooseAndBuyActivity
 * and waits for its first page of items. Checks read the adapter's item list for content and the
 * laid-out row views for taps. One test adds products to the shared server store under its lock
 * and removes them again in a finally block, so later tests see the usual catalogue.
 */
package com.telmetix.client.module.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.detail.activity.ProductAttributionActivity;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.shopcart.activity.ChooseAndBuyActivity;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;
import com.telmetix.client.module.shopcart.bean.AddPurchaseBean;
import com.telmetix.client.module.shopcart.bean.SelectItem;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.recycler.footer.BaseRecyclerAdapter;
import stubserver.Store;

/**
 * The add-on purchase. The bag's add-on block opens ChooseAndBuyActivity, which lists the
 * products that the bag doesn't hold, at the add-on price, with the stand-in's tip and how many
 * may be picked.
 */
@RunWith(RobolectricTestRunner.class)
public class AddOnTest extends CartTestBase {

    /**
     * The paging view wraps the RecyclerView that holds the items, so every row lookup and scroll
     * goes through the inner view.
     */
    private static RecyclerView list(ChooseAndBuyActivity screen) {
        return ((PullToRefreshRecyclerPageView) screen.findViewById(R.id.loadMoreList)).getRecyclerView();
    }

    /**
     * Reads the items from the adapter rather than from child views, so rows not yet laid out or
     * scrolled off still count, and a newly loaded page shows up as soon as the adapter holds it.
     */
    private static List<?> items(ChooseAndBuyActivity screen) {
        return ((BaseRecyclerAdapter<?>) list(screen).getAdapter()).getItems();
    }

    /** The add-on screen, opened by the "View more" of the bag's add-on block, with its first page shown. */
    private static ChooseAndBuyActivity addOns() {
        // The bag must be open first, because the add-on screen is reached only from its add-on
        // row.
        ShopCartActivity bag = openLink(ShopCartActivity.class, "/shopping_cart.html");
        // Picks the bag row whose adapter item is an AddPurchaseBean, so the "View more" search
        // below stays inside that block.
        View block = row(bag.findViewById(R.id.rvShoppingCart), o -> o instanceof AddPurchaseBean);
        find(block, "View more").performClick();
        // Waits for the start of ChooseAndBuyActivity, passing over any other starts on the way,
        // and then creates and shows it.
        ChooseAndBuyActivity screen = next(bag, ChooseAndBuyActivity.class);
        // The list loads asynchronously, so callers that index into items would fail on an empty
        // list without this wait.
        await("the add-on items", () -> !items(screen).isEmpty());
        return screen;
    }

    @Test
    public void theAddOnsAreTheProductsNotInTheBagAtTheirAddOnPrice() {
        Store.User user = signedInShopper("addon@example.com");
        inBag(user, "1001", 1, "101", "202");
        ChooseAndBuyActivity screen = addOns();

        List<?> items = items(screen);
        // 12 products, one sold out (1005) and one in the bag (1001)
        assertEquals(10, items.size());
        assertFalse(items.stream().anyMatch(o -> "1001".equals(((SelectItem) o).products_id)));
        // Each listed item must carry addbuy_status 1, which is the add-on flag on every row of
        // this screen.
        assertTrue(items.stream().allMatch(o -> ((SelectItem) o).addbuy_status == 1));
        TextView tips = screen.findViewById(R.id.tvTips);
        assertTrue(tips.getText().toString().startsWith("Add-on items are "));
        // The expected text is built from the same string resource with "0" picked and "10", so
        // the check follows the resource's wording and language.
        assertEquals(screen.getString(R.string.shopping_cart_add_buy_select_item, "0", "10"),
                ((TextView) screen.findViewById(R.id.tvSelectCount)).getText().toString());
    }

    @Test
    public void anAddOnOpensItsOptionsToBeAddedToTheBag() {
        Store.User user = signedInShopper("addonpick@example.com");
        inBag(user, "1002", 1, "103", "203");
        ChooseAndBuyActivity screen = addOns();
        // The first adapter item is found again below by identity (o == first), so the click lands
        // on that exact row and not on a row with equal content.
        SelectItem first = (SelectItem) items(screen).get(0);

        row(list(screen), o -> o == first).findViewById(R.id.ivEdit).performClick();
        Intent options = started(screen, ProductAttributionActivity.class);
        assertEquals(first.products_id, options.getStringExtra("products_id"));
        assertEquals("addbuy", options.getStringExtra("special_type"));
        // Checks the request code that the options screen is started with; without it the add-on
        // screen could not tell this result apart from others.
        assertEquals(1005, options.getIntExtra("product_poa_request_code", 0));
    }

    @Test
    public void anAddOnsNameOpensItsProductPage() {
        Store.User user = signedInShopper("addonname@example.com");
        inBag(user, "1002", 1, "103", "203");
        ChooseAndBuyActivity screen = addOns();
        SelectItem first = (SelectItem) items(screen).get(0);

        // Tapping the name, not the edit icon, goes to the product page, so the two taps of one
        // row open different screens.
        row(list(screen), o -> o == first).findViewById(R.id.tvName).performClick();
        Intent detail = started(screen, ProductDetailActivity.class);
        assertEquals(first.products_id, detail.getStringExtra("product_id"));
    }

    @Test
    public void reloadingAPageAfterAnAddKeepsTheOtherPages() {
        Store.User user = signedInShopper("addonpages@example.com");
        inBag(user, "1001", 1, "101", "202");
        // 8 more products make 18 add-ons: a first page of 16 and a second of 2
        List<String> extra = new java.util.ArrayList<>();
        // The server answers the app from its own threads, so the catalogue is changed only while
        // holding the store's lock.
        synchronized (server.store) {
            Store.Product like = server.store.products.get("1002");
            // Ids run from "1900" to "1907", and category, brand, date and description are copied
            // from product 1002 so these products qualify as add-ons just as it does; a stock of 5
            // keeps them off the sold-out path.
            for (int i = 0; i < 8; i++) {
                Store.Product p = new Store.Product();
                p.id = "190" + i;
                p.name = "Extra " + i;
                p.sku = "X" + i;
                p.category = like.category;
                p.brand = like.brand;
                p.added = like.added;
                p.description = like.description;
                p.price = 10;
                p.stock = 5;
                server.store.products.put(p.id, p);
                extra.add(p.id);
            }
        }
        // The finally block takes the eight products out of the shared store again even when an
        // assertion fails, so other tests keep the 12-product catalogue.
        try {
            ChooseAndBuyActivity screen = addOns();
            RecyclerView list = list(screen);
            // The list must be measured and laid out before scrollBy can move it; a 1000-pixel
            // height is shorter than the full list, so scrolling to the end triggers the load of
            // the next page.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1000);
            list.scrollBy(0, 100000);
            // 10 usual add-ons plus 8 extras make 18: the first page holds 16 and the second page
            // holds 2.
            await("the second page", () -> items(screen).size() == 18);
            SelectItem first = (SelectItem) items(screen).get(0);
            // Index 17 is the last item, which comes from the second page; the check at the end
            // uses it to show that page survived the reload.
            SelectItem last = (SelectItem) items(screen).get(17);

            // an add from the first page reloads that page alone
            row(list, o -> o == first).findViewById(R.id.ivEdit).performClick();
            Intent options = started(screen, ProductAttributionActivity.class);
            // Result code 100 with the product id stands for a completed add on the options
            // screen, and the add-on screen answers it by reloading the page that holds that
            // product.
            shadowOf(screen).receiveResult(options, 100, new Intent().putExtra("products_id", first.products_id));
            awaitRequestsAnswered();

            assertEquals(18, items(screen).size());
            // If the reload had replaced the whole list with a single page, the size would drop to
            // 16 and the last item would be gone.
            assertTrue(items(screen).stream().anyMatch(o -> last.products_id.equals(((SelectItem) o).products_id)));
        } finally {
            synchronized (server.store) {
                extra.forEach(server.store.products::remove);
            }
        }
    }

}
