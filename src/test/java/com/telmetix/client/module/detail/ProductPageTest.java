package com.telmetix.client.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.detail.activity.CombinationOfferActivity;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.detail.adapterbean.BundleData;
import com.telmetix.client.module.detail.adapterbean.ProductReviewsGroup;
import com.telmetix.client.module.detail.bean.AttrItemValue;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.home.bean.HomeListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.recycler.footer.BaseRecyclerAdapter;
import stubserver.Store;

/** P1 to P3: the product page from a product link; choosing and adding; the bundle offer. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest extends ProductTestBase {

    static List<?> rows(ProductDetailActivity page) {
        RecyclerView list = page.findViewById(R.id.rvProductContent);
        return ((BaseRecyclerAdapter<?>) list.getAdapter()).getItems();
    }

    static <T> T row(ProductDetailActivity page, Class<T> type) {
        for (Object row : rows(page)) if (type.isInstance(row)) return type.cast(row);
        return null;
    }

    ProductDetailActivity openDress() {
        ProductDetailActivity page = openLink(ProductDetailActivity.class, "/prod-1001.html");
        await("the product", () -> row(page, ProductInfoBean.class) != null && row(page, ProductReviewsGroup.class) != null);
        return page;
    }

    /** Taps the option chip of the value with this name. */
    static void choose(ProductDetailActivity page, String valueName) {
        View chip = await(valueName, () -> find(page.getWindow().getDecorView(),
                v -> v.getTag() instanceof AttrItemValue && valueName.equals(((AttrItemValue) v.getTag()).value_name)
                        && ((AttrItemValue) v.getTag()).attrStatus == 1));
        tap(chip);
    }

    @Test
    public void aProductLinkShowsTheProductItsReviewsAndRecommendations() {
        ProductDetailActivity page = openDress();
        assertEquals("Floral Maxi Dress", row(page, ProductInfoBean.class).productInfo.products_name);
        assertEquals("(3)", row(page, ProductReviewsGroup.class).date);
        assertEquals(3, row(page, ProductReviewsGroup.class).reviewItems.size());
        HomeListBean recommended = await("recommendations", () -> row(page, HomeListBean.class));
        assertEquals("Cotton Crew T-Shirt", recommended.products_name);
    }

    @Test
    public void choosingColourAndSizeAddsThatLineToTheBag() {
        ProductDetailActivity page = openDress();
        choose(page, "Blue");
        choose(page, "M");
        tap(await("the add button", () -> page.findViewById(R.id.layoutAddBag)));
        List<Store.Line> lines = await("the bag line", () -> bagLines().isEmpty() ? null : bagLines());
        assertEquals(1, lines.size());
        assertEquals(Map.of("379", "102", "380", "203"), lines.get(0).attrs);
    }

    @Test
    public void addingWithNoSizeChosenAsksForTheSizeAndAddsNothing() {
        ProductDetailActivity page = openDress();
        choose(page, "Blue");
        tap(await("the add button", () -> page.findViewById(R.id.layoutAddBag)));
        assertEquals("Please select Size.", ShadowToast.getTextOfLatestToast());
        assertTrue(bagLines().isEmpty());
    }

    @Test
    public void theBundleOfferPutsAllItsItemsInTheBag() {
        ProductDetailActivity page = openDress();
        BundleData bundle = await("the bundle row", () -> row(page, BundleData.class));
        View bundleRow = await("the bundle row view", () -> find(page.getWindow().getDecorView(), v -> v.getTag() == bundle));
        tap(bundleRow);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CombinationOfferActivity.class.getName(), next.getComponent().getClassName());
        CombinationOfferActivity offer = Robolectric.buildActivity(CombinationOfferActivity.class, next).setup().get();
        tap(offer.findViewById(R.id.tvProductAddBag));
        List<String> products = await("the bundle in the bag", () -> {
            List<String> ids = new ArrayList<>();
            for (Store.Line l : bagLines()) ids.add(l.productId);
            return ids.size() == 3 ? ids : null;
        });
        assertTrue(products.containsAll(List.of("1001", "1004", "1006")));
    }
}
