/*
 * Tests the wishlist screen and the heart on the product page against the server's Store. A
 * shopper is signed in and given wishes under the store's lock. Screens are then opened from the
 * account tab or by link, and rows are found by product id through the HomeListBean set as each
 * view's tag. Most assertions check both the ids on screen and the user's stored wishlist, so
 * every change is confirmed on both sides.
 */
package com.telmetix.client.module.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.account.RewardsTestBase;
import com.telmetix.client.module.common.view.LikeLoadingButton;
import com.telmetix.client.module.detail.activity.ProductAttributionActivity;
import com.telmetix.client.module.wishlist.activity.ProductSimilarActivity;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.wishlist.activity.WishListActivity;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import com.telmetix.client.module.home.bean.HomeListBean;
import stubserver.Store;

/** The wishlist (filter, bulk delete, add to the bag, similar, remove) and the heart on any product. */
@RunWith(RobolectricTestRunner.class)
public class WishlistTest extends RewardsTestBase {

    private static RecyclerView list(WishListActivity page) {
        return ((PullToRefreshRecyclerPageView) page.findViewById(R.id.ptrrWishlist)).getRecyclerView();
    }

    private static List<String> ids(WishListActivity page) {
        List<?> items = items(list(page));
        // A null item list gives null, which the awaiting callers treat as not ready yet.
        if (items == null) return null;
        List<String> ids = new ArrayList<>();
        // Every item is cast to HomeListBean, and the screen's order is kept so that order can be
        // asserted.
        for (Object o : items) ids.add(((HomeListBean) o).products_id);
        return ids;
    }

    /** The view of this id in the row of the product. */
    private static View inRow(WishListActivity page, String productId, int id) {
        // A view matches only if it has this id and its tag is a HomeListBean with this product
        // id; that tells apart the same control in different rows.
        return await("the row of " + productId, () -> find(list(page),
                v -> v.getId() == id && v.getTag() instanceof HomeListBean && productId.equals(((HomeListBean) v.getTag()).products_id)));
    }

    private Store.User withWishes(String email, String... productIds) {
        Store.User user = signedInShopper(email);
        // The server reads the store on its own thread, so wishes are added under the same lock it
        // uses.
        synchronized (server.store) {
            for (String id : productIds) user.wishlist.add(id);
        }
        return user;
    }

    @Test
    public void theWishlistIsFilteredByPriceDropAndBulkDeleted() {
        Store.User user = withWishes("wes@example.com", "1001", "1002", "1007");
        WishListActivity page = fromAccountTab(WishListActivity.class, v -> v.getId() == R.id.layoutWishList);
        // The ids were added as 1001, 1002, 1007 and are expected back in reverse order.
        assertEquals(List.of("1007", "1002", "1001"), await("the wishlist", () -> ids(page)));

        tap(page.findViewById(R.id.layoutPriceDrop));
        // The price-drop filter keeps 1007 and 1001; a second tap on the same control turns the
        // filter off again.
        await("the price drops only", () -> List.of("1007", "1001").equals(ids(page)));
        tap(page.findViewById(R.id.layoutPriceDrop));
        await("the whole wishlist", () -> List.of("1007", "1002", "1001").equals(ids(page)));

        // Nothing selected: the delete bar only says so.
        shadowOf(page).clickMenuItem(R.id.actionEdit);
        // In edit mode, the bottom bar with no row selected only shows the select-to-delete toast.
        tap(page.findViewById(R.id.layoutActionBottom));
        toastShown(page.getString(R.string.wishlist_select_to_delete));

        tap(inRow(page, "1002", R.id.cbSelect));
        tap(inRow(page, "1001", R.id.cbSelect));
        // The delete label is formatted with the selected count, here 2.
        assertEquals(page.getString(R.string.wishlist_delete, 2), ((TextView) page.findViewById(R.id.tvDelete)).getText().toString());
        tap(page.findViewById(R.id.layoutActionBottom));
        // The delete goes through a confirmation dialog; after it, both the screen and the stored
        // wishlist must shrink to 1007.
        confirm();
        await("the wishlist after the delete", () -> List.of("1007").equals(ids(page)));
        // Copying into an ArrayList lets List.equals compare against the wishlist whatever its
        // collection type, order included.
        assertEquals(List.of("1007"), new ArrayList<>(user.wishlist));
    }

    @Test
    public void aWishIsAddedToTheBagThroughItsSizeChoice() {
        withWishes("wyn@example.com", "1004");
        WishListActivity page = openLink(WishListActivity.class, "/account/my_wishs.html");
        // The cart icon on a wish row leads to the size choice screen rather than adding the item
        // directly.
        tap(inRow(page, "1004", R.id.ivWishlistShopcart));
        Intent next = nextScreen();
        assertEquals(ProductAttributionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theMoreMenuFindsSimilarProductsOrRemovesTheWish() {
        Store.User user = withWishes("wil@example.com", "1004", "1010");
        WishListActivity page = openLink(WishListActivity.class, "/account/my_wishs.html");

        tap(inRow(page, "1010", R.id.ivWishlistMore));
        // The more menu opens in a separate window, so its choice is searched for across windows,
        // not inside the page.
        tap(await("the similar choice", () -> inWindows(v -> v.getId() == R.id.layoutMoreSimilar)));
        Intent next = nextScreen();
        assertEquals(ProductSimilarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1010", next.getStringExtra("product_id"));
        // The captured intent is not launched on its own, so the similar screen is built from it
        // directly to check that it loads products.
        ProductSimilarActivity similar = Robolectric.buildActivity(ProductSimilarActivity.class, next).setup().get();
        RecyclerView similarList = ((PullToRefreshRecyclerPageView) similar.findViewById(R.id.ptrrProductSimilar)).getRecyclerView();
        assertFalse(await("the similar products", () -> items(similarList)).isEmpty());

        tap(inRow(page, "1010", R.id.ivWishlistMore));
        // The same menu's remove choice deletes the wish with no confirmation step.
        tap(await("the remove choice", () -> inWindows(v -> v.getId() == R.id.layoutCancelCollection)));
        await("the wishlist without it", () -> List.of("1004").equals(ids(page)));
        assertEquals(List.of("1004"), new ArrayList<>(user.wishlist));
    }

    /** The heart of the product page that a product link opens, once the product is in. */
    private static LikeLoadingButton heart(String productId) {
        ProductDetailActivity page = openLink(ProductDetailActivity.class, "https://m.shop.example/women/p-" + productId + ".html");
        return await("the product's heart", () -> {
            LikeLoadingButton b = page.findViewById(R.id.btnProductWish);
            // The button is returned only once it is bound to this product, so the taps below act
            // on a loaded page.
            return productId.equals(b.getProductId()) ? b : null;
        });
    }

    @Test
    public void theHeartAddsAProductToTheWishlistAndRemovesIt() {
        Store.User user = signedInShopper("hal@example.com");
        LikeLoadingButton heart = heart("1004");
        tap(heart.getButtonLike());
        toastShown("Added to your wishlist.");
        assertTrue(user.wishlist.contains("1004"));

        tap(heart.getButtonLike());
        // Removing the wish completes later, so the stored wishlist is polled instead of checked
        // at once.
        await("the wish removed", () -> !user.wishlist.contains("1004"));
    }

    @Test
    public void aGuestsHeartFallsBackWithTheStandInsMessage() {
        // No shopper is signed in here, so the heart's request is refused.
        LikeLoadingButton heart = heart("1004");
        tap(heart.getButtonLike());
        toastShown("Please sign in first.");
        // A second tap tries to add again, so the heart went back to not liked.
        tap(heart.getButtonLike());
        // A toast count of at least two shows that the second tap sent another request and was
        // refused again.
        await("the second refusal", () -> org.robolectric.shadows.ShadowToast.shownToastCount() >= 2);
    }
}
