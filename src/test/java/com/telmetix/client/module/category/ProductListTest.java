package com.telmetix.client.module.category;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.telmetix.client.R;
import com.telmetix.client.module.category.activity.TabContentActivity;
import com.telmetix.client.module.category.view.PullToRefreshRecyclerCategoryPageView;
import com.telmetix.client.module.home.BrowseTestBase;
import com.telmetix.client.module.home.bean.HomeListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** C2: the product list screen shows what the catalogue holds for its query. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest extends BrowseTestBase {

    static List<String> shownProducts(Intent intent) {
        TabContentActivity activity = Robolectric.buildActivity(TabContentActivity.class, intent).setup().get();
        return await("the product list", () -> {
            PullToRefreshRecyclerCategoryPageView page = activity.findViewById(R.id.ptrrCategory);
            List<String> names = new ArrayList<>();
            for (Object item : ((app.recycler.footer.BaseRecyclerAdapter<?>) page.getRecyclerView().getAdapter()).getItems())
                if (item instanceof HomeListBean) names.add(((HomeListBean) item).products_name);
            return names.isEmpty() ? null : names;
        });
    }

    static Intent category(String catId) {
        return new Intent(RuntimeEnvironment.getApplication(), TabContentActivity.class)
                .putExtra("cat_id", catId).putExtra("title", "").putExtra("type", 0);
    }

    @Test
    public void aCategoryListsItsProductsBestSellersFirst() {
        assertEquals(List.of("Floral Maxi Dress", "Sequin Mini Dress", "Linen Wrap Maxi Dress"), shownProducts(category("11")));
    }

    @Test
    public void aLinksSortFilterAndPriceRangeNarrowTheList() {
        // Women, black only, from 20 to 40, cheapest first.
        Intent intent = category("1").putExtra("original_deep_link",
                "https://shop.example/women-c-1.html?sort=2&pfrom=20&pto=40&filter_value=105");
        assertEquals(List.of("Canvas Sneakers", "Sequin Mini Dress"), shownProducts(intent));
    }

    @Test
    public void aSearchListsTheMatchingProducts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabContentActivity.class)
                .putExtra("search_key", "shirt").putExtra("cat_id", "");
        assertEquals(List.of("Cotton Crew T-Shirt", "Oxford Shirt", "Graphic Print T-Shirt"), shownProducts(intent));
    }
}
