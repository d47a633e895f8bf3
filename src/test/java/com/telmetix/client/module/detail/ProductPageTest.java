/*
 * Opens product pages from links against the test server's store and checks their rows, the
 * toolbar, the video, option choices, the shipping estimate, adding to the bag, changing a bag
 * line's size, buying in a flash sale and the bundle offer. rows reads the page's recycler
 * adapter, row picks the first row of a given type, and scrollTo moves the list to a matching row
 * so that row's view gets created for find. choose scrolls to the attribute row that holds a value
 * name, and then chooseOn taps that value's chip, which it finds by the AttrItemValue in the
 * chip's tag. Results are checked in the store through bagLines and the user's orders, or through
 * the next started activity.
 */
package com.telmetix.client.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.detail.activity.CombinationOfferActivity;
import com.telmetix.client.module.detail.activity.ProductAttributionActivity;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.detail.activity.VideoActivity;
import com.telmetix.client.module.detail.adapterbean.BundleData;
import com.telmetix.client.module.detail.view.ProductDetailBottom;
import com.telmetix.client.module.detail.adapterbean.ProductAttrPoaItem;
import com.telmetix.client.module.detail.adapterbean.ProductReviewsGroup;
import com.telmetix.client.module.detail.bean.AttrItemValue;
import com.telmetix.client.module.detail.bean.ProductDiscountBean;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;
import com.telmetix.client.module.shopcart.bean.SelectItem;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import app.recycler.footer.BaseRecyclerAdapter;
import stubserver.Store;

/** The product page from a product link; choosing and adding, or buying now in a flash sale; the bundle offer. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest extends ProductTestBase {

    /**
     * These are the adapter's items, which do not include its header views.
     */
    static List<?> rows(ProductDetailActivity page) {
        RecyclerView list = page.findViewById(R.id.rvProductContent);
        return ((BaseRecyclerAdapter<?>) list.getAdapter()).getItems();
    }

    static <T> T row(ProductDetailActivity page, Class<T> type) {
        // Returns the first match in adapter order, or null if there is none.
        for (Object row : rows(page)) if (type.isInstance(row)) return type.cast(row);
        return null;
    }

    ProductDetailActivity openDress() {
        ProductDetailActivity page = openLink(ProductDetailActivity.class, "/prod-1001.html");
        // The dress page counts as loaded only once both the product info row and the reviews row
        // are in.
        await("the product", () -> row(page, ProductInfoBean.class) != null && row(page, ProductReviewsGroup.class) != null);
        return page;
    }

    /** Scrolls the page down to the first row that matches, as a user does to reach it. */
    static void scrollTo(ProductDetailActivity page, Predicate<Object> match) {
        List<?> rows = rows(page);
        for (int i = 0; i < rows.size(); i++) {
            if (match.test(rows.get(i))) {
                RecyclerView list = page.findViewById(R.id.rvProductContent);
                // Adapter positions count the header views before the items, so the header count
                // is added to the item's index.
                list.scrollToPosition(((BaseRecyclerAdapter<?>) list.getAdapter()).getHeaderCount() + i);
                return;
            }
        }
    }

    /** Taps the option chip of the value with this name. */
    static void choose(ProductDetailActivity page, String valueName) {
        // The attribute row is found by any of its values having this name.
        scrollTo(page, r -> r instanceof ProductAttrPoaItem
                && ((ProductAttrPoaItem) r).attrItem.values.stream().anyMatch(v -> valueName.equals(v.value_name)));
        chooseOn(page, valueName);
    }

    static void chooseOn(Activity page, String valueName) {
        // The chip must also have attrStatus 1, so chips with any other status are not matched.
        View chip = await(valueName, () -> find(page.getWindow().getDecorView(),
                v -> v.getTag() instanceof AttrItemValue && valueName.equals(((AttrItemValue) v.getTag()).value_name)
                        && ((AttrItemValue) v.getTag()).attrStatus == 1));
        tap(chip);
    }

    @Test
    public void aProductLinkShowsTheProductItsReviewsAndRecommendations() {
        ProductDetailActivity page = openDress();
        assertEquals("Floral Maxi Dress", row(page, ProductInfoBean.class).productInfo.products_name);
        // The reviews group holds its count in its date field, as (3).
        assertEquals("(3)", row(page, ProductReviewsGroup.class).date);
        assertEquals(3, row(page, ProductReviewsGroup.class).reviewItems.size());
        HomeListBean recommended = await("recommendations", () -> row(page, HomeListBean.class));
        assertEquals("Cotton Crew T-Shirt", recommended.products_name);

        // Over the gallery the toolbar shows its back arrow and share button, not the name.
        Toolbar toolbar = page.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        assertTrue(((View) page.findViewById(R.id.layout_share).getParent()).getAlpha() > 0);
        assertEquals(0f, ((View) page.findViewById(R.id.tvToolbarProductName).getParent()).getAlpha(), 0f);

        // Only a play icon that is shown counts.
        tap(await("the video's play icon", () -> find(page.getWindow().getDecorView(), v -> v.getId() == R.id.ivPlay && v.isShown())));
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The video screen is built from the intent and must stay open.
        assertFalse(Robolectric.buildActivity(VideoActivity.class, video).setup().get().isFinishing());
    }

    @Test
    public void aReloadAfterScrollingToTheEndShowsTheFirstRecommendationsAgain() {
        ProductDetailActivity page = openDress();
        await("recommendations", () -> row(page, HomeListBean.class));
        // Scrolling to the end asks for the next page of recommendations, which holds none.
        UltimateRecyclerView list = page.findViewById(R.id.rvProductContent);
        // Scrolls by 10,000 pixels on each poll until the footer leaves the finished state, which
        // shows that a next-page load has started.
        await("the next page asked for", () -> {
            list.scrollBy(0, 10_000);
            return list.getFooterStatus() != UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_FINISH;
        });
        // Lets the empty next page arrive before the reload.
        awaitRequestsAnswered();

        // Back from signing in, the page loads again, recommendations from their first page.
        page.onActivityResult(2, Activity.RESULT_OK, null);
        awaitRequestsAnswered();
        // The next page held no recommendations, so this row is there only if the reload starts
        // paging again from the first page.
        HomeListBean recommended = row(page, HomeListBean.class);
        assertNotNull(recommended);
        assertEquals("Cotton Crew T-Shirt", recommended.products_name);
    }

    @Test
    public void choosingTheOptionsShowsTheShippingEstimate() {
        ProductDetailActivity page = openDress();
        choose(page, "Blue");
        choose(page, "M");
        // Scrolls to the discount row whose discountType is 6, which is where the estimate is
        // expected.
        scrollTo(page, r -> r instanceof ProductDiscountBean && ((ProductDiscountBean) r).discountType == 6);
        View decor = page.getWindow().getDecorView();
        await("the ship-to estimate", () -> find(decor, "Ships in 7-12 days"));
        // Checked once the estimate shows, without a wait of its own.
        assertNotNull(find(decor, "Standard Shipping"));
    }

    @Test
    public void choosingColourAndSizeAddsThatLineToTheBag() {
        ProductDetailActivity page = openDress();
        choose(page, "Blue");
        choose(page, "M");
        tap(await("the add button", () -> page.findViewById(R.id.layoutAddBag)));
        List<Store.Line> lines = await("the bag line", () -> bagLines().isEmpty() ? null : bagLines());
        assertEquals(1, lines.size());
        // The single line must hold exactly these two option entries for the choices made.
        assertEquals(Map.of("379", "102", "380", "203"), lines.get(0).attrs);
    }

    @Test
    public void aBagLinesSizeIsChangedFromTheBag() {
        signedInShopper("resize@example.com");
        ProductDetailActivity page = openDress();
        choose(page, "Blue");
        choose(page, "M");
        tap(page.findViewById(R.id.layoutAddBag));
        // Waits until the add has reached the store before the bag is opened.
        await("the bag line", () -> bagLines().size() == 1);

        tap(page.findViewById(R.id.layoutShopcartBar));
        Intent toBag = nextScreen();
        assertEquals(ShopCartActivity.class.getName(), toBag.getComponent().getClassName());
        ShopCartActivity bag = open(toBag, ShopCartActivity.class);
        RecyclerView lines = bag.findViewById(R.id.rvShoppingCart);
        // The bag counts as loaded once any of its rows is a SelectItem.
        List<?> rows = await("the bag", () -> ((BaseRecyclerAdapter<?>) lines.getAdapter()).getItems().stream().anyMatch(SelectItem.class::isInstance)
                ? ((BaseRecyclerAdapter<?>) lines.getAdapter()).getItems() : null);
        for (int i = 0; i < rows.size(); i++) {
            // Each SelectItem row is scrolled to, with the header count added, so its views exist.
            if (rows.get(i) instanceof SelectItem) lines.scrollToPosition(((BaseRecyclerAdapter<?>) lines.getAdapter()).getHeaderCount() + i);
        }
        // The options text is matched by its id and a SelectItem tag.
        tap(await("the line's options", () -> find(bag.getWindow().getDecorView(),
                v -> v.getId() == R.id.tvAttrs && v.getTag() instanceof SelectItem)));
        Intent edit = shadowOf(bag).getNextStartedActivity();
        assertEquals(ProductAttributionActivity.class.getName(), edit.getComponent().getClassName());
        ProductAttributionActivity options = Robolectric.buildActivity(ProductAttributionActivity.class, edit).setup().get();
        chooseOn(options, "L");
        tap(options.findViewById(R.id.layoutAddBag));
        // The entry under 380 must change to 204 while the one under 379 keeps 102, so only one
        // option of the same line changed.
        await("the new size", () -> "204".equals(bagLines().get(0).attrs.get("380")));
        assertEquals("102", bagLines().get(0).attrs.get("379"));
    }

    @Test
    public void addingWithNoSizeChosenAsksForTheSizeAndAddsNothing() {
        ProductDetailActivity page = openDress();
        choose(page, "Blue");
        tap(await("the add button", () -> page.findViewById(R.id.layoutAddBag)));
        // The toast asks for the missing option, and the bag stays empty.
        assertEquals("Please select Size.", ShadowToast.getTextOfLatestToast());
        assertTrue(bagLines().isEmpty());
    }

    @Test
    public void buyingNowInAFlashSaleMakesAnOrderAtTheSalePrice() {
        Store.User buyer = signedInShopper("quick@example.com");
        ProductDetailActivity page = openLink(ProductDetailActivity.class, "/prod-1003.html");
        await("the product", () -> row(page, ProductInfoBean.class));
        choose(page, "Gold");
        choose(page, "M");
        tap(await("the buy-now button", () -> find(page.getWindow().getDecorView(), v -> v.getId() == R.id.layoutDirectPay)));
        // The next activity is polled, because it starts only after the order comes back.
        Intent next = await("the order page", () -> shadowOf(page).getNextStartedActivity());
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        synchronized (server.store) {
            // Read under the store's lock. The user's first order must be the one opened, and its
            // total must be the sale price.
            assertEquals(buyer.orders.get(0).id, next.getStringExtra("orderId"));
            assertEquals("$19.99", buyer.orders.get(0).grandTotal);
        }
    }

    @Test
    public void theBundleOfferPutsAllItsItemsInTheBag() {
        ProductDetailActivity page = openDress();
        // Rows that load later can push the bundle row out of view, so the page is scrolled to it again until it shows.
        View bundleRow = await("the bundle row view", () -> {
            BundleData bundle = row(page, BundleData.class);
            scrollTo(page, r -> r == bundle);
            // Gives null until the bundle row exists and a view tagged with that same BundleData
            // object is found. The identity check ties the view to this row.
            return bundle == null ? null : find(page.getWindow().getDecorView(), v -> v.getTag() == bundle);
        });
        tap(bundleRow);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CombinationOfferActivity.class.getName(), next.getComponent().getClassName());
        CombinationOfferActivity offer = Robolectric.buildActivity(CombinationOfferActivity.class, next).setup().get();
        // One tap adds every item of the bundle.
        tap(offer.findViewById(R.id.tvProductAddBag));
        List<String> products = await("the bundle in the bag", () -> {
            List<String> ids = new ArrayList<>();
            for (Store.Line l : bagLines()) ids.add(l.productId);
            // Waits for exactly three lines, and containsAll below then checks which products they
            // are.
            return ids.size() == 3 ? ids : null;
        });
        assertTrue(products.containsAll(List.of("1001", "1004", "1006")));
        // The product page behind the offer shows the bag's new count.
        TextView count = ((ProductDetailBottom) page.findViewById(R.id.layoutBottom)).shopcartBadge;
        // The badge must be shown and read 3, the three bundle lines, even though the offer screen
        // was opened over the page.
        await("the bag count on the product page", () -> count.isShown() && "3".contentEquals(count.getText()));
    }
}
