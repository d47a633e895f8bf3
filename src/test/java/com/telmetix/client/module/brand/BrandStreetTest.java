/*
 * Robolectric tests for the brands tab of the main screen. openBrandTab builds MainTabActivity,
 * switches to the third bottom tab, waits for the brand fragment and its list, and returns the
 * list's adapter. It keeps the controller and activity in fields so tests can find views and drive
 * the lifecycle later. The tab's adapter mixes banner, deal, category and brand rows; brandNames
 * keeps only the BrandInfoBean names. The tests cover tapping a brand to open its page, filtering
 * by category, resetting the filter with a pull-to-refresh, and flushing product exposures to the
 * tracking server when the screen is destroyed.
 */
package com.telmetix.client.module.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telmetix.client.R;
import com.telmetix.client.module.brand.activity.BrandListActivity;
import com.telmetix.client.module.brand.adapter.BrandStreetAdapter;
import com.telmetix.client.module.brand.bean.BrandInfoBean;
import com.telmetix.client.module.brand.fragment.BrandStreetFragment;
import com.telmetix.client.module.home.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.TrackingApi;

/** The brands tab of the main screen lists the brands with their best products; a brand opens its page. */
@RunWith(RobolectricTestRunner.class)
public class BrandStreetTest extends DealsTestBase {

    /**
     * The controller is kept so the exposure test can pause, stop and destroy the screen.
     */
    private ActivityController<MainTabActivity> screen;
    private MainTabActivity main;

    private BrandStreetAdapter openBrandTab() {
        screen = Robolectric.buildActivity(MainTabActivity.class).setup();
        main = screen.get();
        BottomNavigationView tabs = main.findViewById(R.id.bnvTab);
        tabs.setSelectedItemId(tabs.getMenu().getItem(2).getItemId());
        // The fragment is looked up by its class name as tag; await polls until it has been added.
        Fragment brands = await("the brands tab", () ->
                main.getSupportFragmentManager().findFragmentByTag(BrandStreetFragment.class.getName()));
        RecyclerView list = await("the brand list", () -> brands.getView().findViewById(R.id.rvBrand));
        return (BrandStreetAdapter) list.getAdapter();
    }

    /**
     * Brand names in adapter order, skipping banner, deal and category rows.
     */
    private static List<String> brandNames(BrandStreetAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (Object item : adapter.getItems()) if (item instanceof BrandInfoBean) names.add(((BrandInfoBean) item).brand_name);
        return names;
    }

    @Test
    public void brandTabListsBrandsWithTheirBestSellers() {
        BrandStreetAdapter adapter = openBrandTab();
        List<String> names = await("the brands", () -> brandNames(adapter).isEmpty() ? null : brandNames(adapter));
        assertEquals(List.of("Northwind", "Harbor & Co", "Juniper Home", "Stride"), names);
        // The four brand rows come last, so Northwind, the first of them, sits four from the end;
        // with 10 items it is index 6.
        BrandInfoBean northwind = (BrandInfoBean) adapter.getItems().get(adapter.getItems().size() - 4);
        assertEquals("Cotton Crew T-Shirt", northwind.recommend_sku_info.get(0).products_name);
        // The top banner row comes before everything else.
        assertTrue(adapter.getItems().get(0) instanceof BrandStreetAdapter.TopBannerItem);

        // tapping a brand opens its page
        RecyclerView list = main.findViewById(R.id.rvBrand);
        int row = adapter.getItems().indexOf(northwind);
        // A row gets a view holder only once it is laid out, so the list scrolls to it first and
        // the next line polls for it.
        list.scrollToPosition(row);
        View banner = await("Northwind's row", () -> list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.layout_banner));
        banner.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BrandListActivity.class.getName(), opened.getComponent().getClassName());
        // Northwind's id, 1, is passed as the brandId extra.
        assertEquals("1", opened.getStringExtra("brandId"));
    }

    @Test
    public void choosingACategoryKeepsOnlyItsBrands() {
        BrandStreetAdapter adapter = openBrandTab();
        await("the brands", () -> !brandNames(adapter).isEmpty());
        RecyclerView list = main.findViewById(R.id.rvBrand);
        // the category row sits below the banners and deals: scroll to it as a user does
        for (int i = 0; i < adapter.getItems().size(); i++)
            if (adapter.getItems().get(i) instanceof BrandStreetAdapter.CategoryItem) list.scrollToPosition(i);
        // After the scroll, the category row is laid out so its "Men" entry can be found.
        tapText(list, "Men");
        // This polls until the reload leaves two brands, as the four shown before are replaced
        // asynchronously.
        List<String> names = await("the brands of men", () -> brandNames(adapter).size() == 2 ? brandNames(adapter) : null);
        assertEquals(List.of("Harbor & Co", "Stride"), names);
    }

    @Test
    public void aPullToRefreshShowsAllBrandsAndACategoryCanBeChosenAgain() {
        BrandStreetAdapter adapter = openBrandTab();
        await("the brands", () -> !brandNames(adapter).isEmpty());
        RecyclerView list = main.findViewById(R.id.rvBrand);
        // This filters to Men first, so the refresh below has a filter to clear.
        tapMen(adapter, list);
        await("the brands of men", () -> brandNames(adapter).size() == 2);

        // a pull that went far enough, as the layout reports it once its spinner settles
        View pull = list;
        while (!(pull instanceof SwipeRefreshLayout)) pull = (View) pull.getParent();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        // Calling the layout's listener directly counts as a finished pull. The tab reloads
        // without the filter, so all four brands return.
        await("all the brands again", () -> brandNames(adapter).size() == 4);
        tapMen(adapter, list);
        // The category row still answers after a refresh and filters as before.
        assertEquals(List.of("Harbor & Co", "Stride"), await("the brands of men again", () -> brandNames(adapter).size() == 2 ? brandNames(adapter) : null));
    }

    /** Scrolls to the category row, as a user does, and taps Men. */
    private void tapMen(BrandStreetAdapter adapter, RecyclerView list) {
        // Each category row found is scrolled to in turn, so the list ends at the last such row.
        for (int i = 0; i < adapter.getItems().size(); i++)
            if (adapter.getItems().get(i) instanceof BrandStreetAdapter.CategoryItem) list.scrollToPosition(i);
        tapText(list, "Men");
    }

    @Test
    public void productsShownOnTheBrandTabReachTheExposureCollector() {
        BrandStreetAdapter adapter = openBrandTab();
        await("the brands", () -> !brandNames(adapter).isEmpty());
        RecyclerView list = main.findViewById(R.id.rvBrand);
        // Rows that load later can move the last brand, so the list is scrolled to the last one again until it shows.
        BrandInfoBean last = await("the last brand's row", () -> {
            // The end is re-read on every poll, because later rows can still be added.
            int end = adapter.getItems().size() - 1;
            list.scrollToPosition(end);
            // A null view holder means the row is not laid out yet, so await tries again.
            return list.findViewHolderForAdapterPosition(end) == null ? null : (BrandInfoBean) adapter.getItems().get(end);
        });

        // leaving the main screen flushes the exposures collected on it
        screen.pause().stop().destroy();
        // The exposure info holds each shown product id between "||" marks in quotes; for id 1001
        // the searched text is "||1001||" with the quotes.
        String shown = "\"||" + last.recommend_sku_info.get(0).products_id + "||\"";
        // This scans the server's recorded "banner" events for one from BrandHomePage whose info
        // contains the last brand's first product.
        Map<String, String> record = await("the exposure record of " + last.brand_name, () -> {
            for (Map<String, String> r : TrackingApi.events(server.store, "banner").toArray(new Map[0]))
                if ("BrandHomePage".equals(r.get("vp")) && r.get("info").contains(shown)) return r;
            return null;
        });
        // The record's action marks it as an exposure.
        assertEquals("show", record.get("ac"));
    }
}
