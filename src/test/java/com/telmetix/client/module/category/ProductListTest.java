/*
 * Drives the product list screen against the test server's store and checks which product names it
 * shows for category links, for links with sort, filter and price parameters, for a search, and
 * after the sort menu and the filter drawer. Each test reaches the screen the way the app does,
 * through the URL router, the URL launcher or the search screen. It then waits through products
 * until the list adapter holds product rows. The sort and filter tests tap real views, and they
 * first check that each view is wholly on screen and that the Filter tab's content still fits.
 */
package com.telmetix.client.module.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.telmetix.client.R;
import com.telmetix.client.module.category.activity.TabContentActivity;
import com.telmetix.client.module.category.view.PullToRefreshRecyclerCategoryPageView;
import com.telmetix.client.module.home.BrowseTestBase;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.search.SearchTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.deeplink.DeepLinkRequest;
import app.deeplink.UrlLauncher;
import app.deeplink.UrlRouter;
import stubserver.Store;

/** The product list screen shows what the catalogue holds for its query. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest extends BrowseTestBase {

    List<String> shownProducts(Intent intent) {
        return products(open(intent, TabContentActivity.class));
    }

    /** The names of the products in the list, once it holds some. */
    static List<String> products(TabContentActivity activity) {
        // An empty list gives null, so the wait goes on and a list that is still loading is not
        // read as an empty result.
        return await("the product list", () -> {
            PullToRefreshRecyclerCategoryPageView page = activity.findViewById(R.id.ptrrCategory);
            List<String> names = new ArrayList<>();
            // Only HomeListBean items are product rows, and items of any other type are skipped.
            for (Object item : ((app.recycler.footer.BaseRecyclerAdapter<?>) page.getRecyclerView().getAdapter()).getItems())
                if (item instanceof HomeListBean) names.add(((HomeListBean) item).products_name);
            return names.isEmpty() ? null : names;
        });
    }

    @Test
    public void aCategoryListsItsProductsBestSellersFirst() {
        // The cate-11 link is expected in best-seller order. These are the same three dresses that
        // the sort test later puts in price order.
        assertEquals(List.of("Floral Maxi Dress", "Sequin Mini Dress", "Linen Wrap Maxi Dress"),
                shownProducts(link("https://shop.example/cate-11.html")));
    }

    @Test
    public void aLinksSortFilterAndPriceRangeNarrowTheList() {
        // Women, black only, from 20 to 40, cheapest first: the link opened as the app opens a tapped link.
        UrlLauncher.openUrl(RuntimeEnvironment.getApplication(),
                "https://shop.example/women-c-1.html?sort=2&pfrom=20&pto=40&filter_value=105");
        // nextScreen gives the activity that the launcher started for the link.
        assertEquals(List.of("Canvas Sneakers", "Sequin Mini Dress"), shownProducts(nextScreen()));
    }

    @Test
    public void aSearchListsTheMatchingProducts() {
        // The intent the search screen itself produced is opened, so the keyword reaches the list
        // the way that screen sends it.
        Intent intent = SearchTest.search(SearchTest.openSearch(), "shirt");
        assertEquals(List.of("Cotton Crew T-Shirt", "Oxford Shirt", "Graphic Print T-Shirt"), shownProducts(intent));
    }

    @Test
    public void theSortMenuOrdersTheListCheapestFirst() {
        TabContentActivity activity = open(link("https://shop.example/cate-11.html"), TabContentActivity.class);
        // Waits for the first load, so the sort menu acts on a list that is already shown.
        products(activity);
        tap(activity.findViewById(R.id.layoutSort));
        TextView cheapest = find(activity.findViewById(R.id.ddCategory), "Price: Low to High");
        // The option must be wholly visible before it is tapped, as a user could not tap a clipped
        // menu item.
        assertTrue(wholeOnScreen(cheapest));
        tap(cheapest);
        assertEquals(List.of("Sequin Mini Dress", "Floral Maxi Dress", "Linen Wrap Maxi Dress"), products(activity));
    }

    @Test
    public void theFilterDrawerNarrowsTheListToAColourAndAPriceBand() {
        TabContentActivity activity = open(link("https://shop.example/women-c-1.html"), TabContentActivity.class);
        products(activity);
        // Checked both before and after filtering, so the tab must still fit its label, icon and
        // count once a filter is applied.
        assertTrue(filterTabFits(activity));
        tap(activity.findViewById(R.id.layoutFilter));
        View drawer = activity.findViewById(R.id.tab_filter_content_view);
        DrawerLayout drawers = activity.findViewById(R.id.layoutDrawer);
        await("the filter drawer open", () -> {
            // The drawer slides in as the screen is drawn.
            View screen = activity.getWindow().getDecorView();
            // The bitmap has the window's size, and its pixels are never read.
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            return drawers.isDrawerOpen(drawer);
        });
        tap(await("the colour Black", () -> find(drawer, "Black")));
        ListView filters = drawer.findViewById(R.id.lvFilter);
        // Selecting the last row scrolls the filter list so the price range row, expected near the
        // end, gets a view to find.
        filters.setSelection(filters.getCount() - 1);
        View prices = await("the price range", () -> find(filters, v -> v.getId() == R.id.layout_price));
        ((EditText) prices.findViewById(R.id.et_min_price)).setText("20");
        ((EditText) prices.findViewById(R.id.et_max_price)).setText("40");
        View done = drawer.findViewById(R.id.btnFilter);
        // Done is tapped only once it shows in full, which may take scrolling or the drawer
        // settling.
        await("the Done button on the screen", () -> wholeOnScreen(done));
        tap(done);
        // These are the same two products as the link with sort, filter and price parameters, so
        // the drawer and the link are expected to narrow the list alike.
        assertEquals(List.of("Canvas Sneakers", "Sequin Mini Dress"), products(activity));
        assertTrue(filterTabFits(activity));
    }

    @Test
    public void theFilterDrawerShowsTheLinksPriceRangeAsGiven() {
        // The price with cents, 20.05, checks that the drawer shows the link's value as given and
        // not rounded.
        UrlLauncher.openUrl(RuntimeEnvironment.getApplication(), "https://shop.example/women-c-1.html?pfrom=20.05&pto=40");
        TabContentActivity activity = open(nextScreen(), TabContentActivity.class);
        products(activity);
        tap(activity.findViewById(R.id.layoutFilter));
        ListView filters = activity.findViewById(R.id.tab_filter_content_view).findViewById(R.id.lvFilter);
        filters.setSelection(filters.getCount() - 1);
        View prices = await("the price range", () -> find(filters, v -> v.getId() == R.id.layout_price));
        assertEquals("20.05", ((EditText) prices.findViewById(R.id.et_min_price)).getText().toString());
    }

    /** True where the Filter tab has room for its label, icon and count on one line. */
    static boolean filterTabFits(TabContentActivity activity) {
        View tab = activity.findViewById(R.id.layoutFilter);
        // The laid-out width is read before measure, which changes only the measured size.
        int width = tab.getWidth();
        // Measured with no limit, the tab takes its natural width. If that is larger than its
        // laid-out width, its content would be cut or wrapped.
        tab.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return tab.getMeasuredWidth() <= width;
    }

    /** True where the whole view shows within its window, as the user sees it before tapping it. */
    static boolean wholeOnScreen(View view) {
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when nothing shows. The equal width and height rule
        // out a view that its window or a parent clips in part.
        return view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    /** The product list screen that a link opens, as the app routes it. */
    static Intent link(String url) {
        Intent intent = new Intent();
        DeepLinkRequest request = new DeepLinkRequest();
        request.uri = Uri.parse(url);
        // Asserts that the router picks the product list screen for this URL. The router is given
        // the same intent that is returned, so whatever it puts there is kept.
        assertEquals(TabContentActivity.class.getName(), UrlRouter.routeIntent(RuntimeEnvironment.getApplication(), intent, request));
        return intent.setClass(RuntimeEnvironment.getApplication(), TabContentActivity.class);
    }

    @Test
    public void linksOpenTheTopSellersAndTheSpecials() {
        // The expected top-sellers order comes from the store's own data: every product, ordered
        // by sold count with the highest first.
        List<Store.Product> all = new ArrayList<>(server.store.products.values());
        all.sort(Comparator.comparingInt((Store.Product p) -> p.sold).reversed());
        List<String> top = new ArrayList<>(), specials = new ArrayList<>();
        for (Store.Product p : all) {
            top.add(p.name);
            // Specials are the products whose special value is above zero.
            if (p.special > 0) specials.add(p.name);
        }
        assertEquals(top, shownProducts(link("https://shop.example/top-sale.html")));

        List<String> shown = new ArrayList<>(shownProducts(link("https://shop.example/specials.html")));
        // Both lists are sorted, so only which products show is compared and not the order the
        // specials page uses.
        Collections.sort(shown);
        Collections.sort(specials);
        assertEquals(specials, shown);
    }
}
