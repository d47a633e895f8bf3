/*
 * Checks the home tab against a fresh server: the tab titles, the women tab's product module
 * ordered by units sold, paging of recommendations, release of an adapter after it creates a
 * module row, removal of a product marked not interested, and the width of a product module's page
 * dots. Most tests open MainTabActivity, wait for the recommendation list inside the home pager,
 * and read its adapter's items. The last test inflates the module layout on its own and measures
 * it.
 */
package com.telmetix.client.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.views.indicator.CircleRecyclerPageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.home.recommend.HomeRecommendAdapter;
import page.AppContext;
import stubserver.Store;

/**
 * The home tab's strip of tabs and its first page's product module, from the stand-in, and a
 * recommended product that the shopper is not interested in leaving the list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends BrowseTestBase {

    @Test
    public void homeTabShowsTheTabsAndTheFirstTabsProducts() {
        MainTabActivity activity = open(MainTabActivity.class);

        // Waits until the pager has an adapter with at least one page.
        ViewPager pager = await("the home tabs", () -> {
            ViewPager p = activity.findViewById(R.id.vpHome);
            return p.getAdapter() != null && p.getAdapter().getCount() > 0 ? p : null;
        });
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        assertEquals(List.of("Women", "Men", "Home", "New In"), titles);

        // The expected names are the products in category "1", sorted by units sold from most to
        // least. The module of type 1003 must show exactly these, in this order.
        List<String> expected = new ArrayList<>();
        List<Store.Product> women = new ArrayList<>(server.store.products.values());
        women.removeIf(p -> !server.store.inCategory(p, "1"));
        women.sort(Comparator.comparingInt((Store.Product p) -> p.sold).reversed());
        for (Store.Product p : women) expected.add(p.name);

        List<String> shown = await("the women tab's products", () -> {
            RecyclerView list = (RecyclerView) find(pager, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof HomeRecommendAdapter);
            for (Object item : ((HomeRecommendAdapter) list.getAdapter()).getItems()) {
                // Only a non-empty module of type 1003 counts; the lambda returns null until one
                // appears.
                if (item instanceof AutoBean && ((AutoBean) item).type == 1003 && !((AutoBean) item).list.isEmpty()) {
                    List<String> names = new ArrayList<>();
                    for (Object o : ((AutoBean) item).list) names.add(((HomeListBean) o).products_name);
                    return names;
                }
            }
            return null;
        });
        assertEquals(expected, shown);
    }

    @Test
    public void theEndOfTheRecommendationsBringsTheNextPage() {
        // Eight more products than the stand-in's twelve, none of the women's, so that the
        // recommendations take two pages of 16.
        Gson gson = new Gson();
        // The copy model is the last product found outside category "1", so none of the copies can
        // join the women module.
        Store.Product model = null;
        for (Store.Product p : server.store.products.values()) if (!server.store.inCategory(p, "1")) model = p;
        for (int i = 0; i < 8; i++) {
            // The Gson round trip gives a separate object for each copy, with ids "9800" to
            // "9807".
            Store.Product copy = gson.fromJson(gson.toJson(model), Store.Product.class);
            copy.id = "980" + i;
            server.store.products.put(copy.id, copy);
        }
        MainTabActivity activity = open(MainTabActivity.class);
        RecyclerView list = (RecyclerView) await("the home list", () -> find(activity.findViewById(R.id.vpHome),
                v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof HomeRecommendAdapter));
        HomeRecommendAdapter adapter = (HomeRecommendAdapter) list.getAdapter();
        awaitRequestsAnswered();
        // With 20 products in all, the first page holds 16 and the second page adds the remaining
        // 4.
        await("the first page", () -> products(adapter) == 16 ? true : null);
        await("the second page", () -> {
            // The scroll runs inside the lambda, so it is repeated on every poll until the second
            // page has loaded.
            list.scrollBy(0, 10000);
            return products(adapter) == 20 ? true : null;
        });
    }

    @Test
    public void aListDroppedAfterMakingItsModuleRowsCanBeCollected() {
        MainTabActivity activity = open(MainTabActivity.class);
        WeakReference<HomeRecommendAdapter> dropped = listThatMadeAModuleRow(activity);
        // Calls gc up to 20 times and stops as soon as the reference is cleared.
        for (int i = 0; i < 20 && dropped.get() != null; i++) System.gc();
        assertNull(dropped.get());
    }

    /**
     * Creating the adapter in its own method leaves no local in the test holding it once the
     * method returns.
     */
    private static WeakReference<HomeRecommendAdapter> listThatMadeAModuleRow(MainTabActivity activity) {
        HomeRecommendAdapter adapter = new HomeRecommendAdapter(activity, new AppContext(activity));
        // Creating a holder of view type 1003 makes a module row; the test then requires that
        // nothing keeps the adapter reachable.
        adapter.onCreateViewHolder(new FrameLayout(activity), 1003);
        return new WeakReference<>(adapter);
    }

    static int products(HomeRecommendAdapter adapter) {
        int count = 0;
        for (Object item : adapter.getItems()) if (item instanceof HomeListBean) count++;
        return count;
    }

    @Test
    public void aShopperMarksARecommendedProductNotInterested() {
        signIn("feed.shopper@example.com");
        MainTabActivity activity = open(MainTabActivity.class);
        RecyclerView list = (RecyclerView) await("the home list", () -> find(activity.findViewById(R.id.vpHome),
                v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof HomeRecommendAdapter));
        HomeRecommendAdapter adapter = (HomeRecommendAdapter) list.getAdapter();
        awaitRequestsAnswered();
        HomeListBean first = await("the recommendations", () -> {
            for (Object o : adapter.getItems()) if (o instanceof HomeListBean) return (HomeListBean) o;
            return null;
        });
        // Maps the item index to an adapter position the same way the feed's card lookup does:
        // index plus header count.
        int position = adapter.getItems().indexOf(first) + adapter.getHeaderCount();
        list.scrollToPosition(position);
        View card = await("the product's card", () -> list.findViewHolderForAdapterPosition(position)).itemView;
        // The not-interested button sits behind the card's more button, so the clicks must come in
        // this order.
        card.findViewById(R.id.btnMore).performClick();
        card.findViewById(R.id.tvDisLike).performClick();
        // Passes once the bean has left the adapter's items.
        await("the product gone from the list", () -> adapter.getItems().contains(first) ? null : true);
    }

    @Test
    public void aProductModulesPageDotsCountThePagesOfTheListAttachedAfterItsFirstLayout() {
        // Inflated with no parent and measured exactly 480 wide with an unbounded height.
        View module = LayoutInflater.from(app()).inflate(R.layout.item_auto_product_recyclerview_layout, null);
        CircleRecyclerPageIndicator dots = module.findViewById(R.id.circleIndicator);
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        module.measure(width, height);
        module.layout(0, 0, module.getMeasuredWidth(), module.getMeasuredHeight());
        // Taken before any list is attached, and used below as the width of one dot.
        int oneDot = dots.getWidth();

        // Seven products, three to a page, come in after the module was first laid out.
        RecyclerView products = module.findViewById(R.id.recyclerViewProduct);
        products.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 7;
            }
        });
        dots.setRecyclerView(products);
        // Seven items at three per page give ceil(7/3) = 3 pages. Three dots plus two one-dot gaps
        // make 5 times the first width, and the second measure and layout must take this change
        // into account.
        dots.setPageColumn(3);
        module.measure(width, height);
        module.layout(0, 0, module.getMeasuredWidth(), module.getMeasuredHeight());

        // Three dots with a gap of a dot's width between each two.
        assertEquals(5 * oneDot, dots.getWidth());
    }
}
