/*
 * A Robolectric test walks the category tab of the main screen: its top tabs, the first tab's left
 * menu and the first entry's section. It then taps a tile in that section to open a product list.
 * Every expected value is built from the server store's own category tree, through names and
 * children, so the test follows the store's data rather than fixed strings. Each step awaits its
 * view or adapter, because the tab loads its levels one after another.
 */
package com.telmetix.client.module.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telmetix.client.R;
import com.telmetix.client.module.category.activity.TabContentActivity;
import com.telmetix.client.module.category.adapter.CategoryContentAdapter;
import com.telmetix.client.module.category.adapter.CategoryMenuAdapter;
import com.telmetix.client.module.category.bean.CategoryBean;
import com.telmetix.client.module.home.BrowseTestBase;
import com.telmetix.client.module.home.HomeFeedTest;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import category.CategoryTabFragment;
import stubserver.Store;

/**
 * The category tab's top tabs, the first tab's left menu and the first entry's sections, whose
 * tiles open the product lists.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTreeTest extends BrowseTestBase {

    /**
     * Category names in the store's order, used as the expected lists.
     */
    static List<String> names(List<Store.Category> categories) {
        List<String> out = new ArrayList<>();
        for (Store.Category c : categories) out.add(c.name);
        return out;
    }

    @Test
    public void categoryTabShowsTabsMenuAndSections() {
        MainTabActivity activity = open(MainTabActivity.class);
        // The shopper taps the bottom bar's category tab.
        activity.findViewById(R.id.menu_categories).performClick();

        // This polls until the tab fragment's pager has an adapter with at least one page.
        ViewPager pager = await("the category tabs", () -> {
            Fragment tab = activity.getSupportFragmentManager().findFragmentByTag(CategoryTabFragment.class.getName());
            ViewPager p = tab.getView().findViewById(R.id.vpHome);
            return p.getAdapter() != null && p.getAdapter().getCount() > 0 ? p : null;
        });
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) tabs.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        // The top tabs are the store's root categories, under id "0".
        assertEquals(names(server.store.children("0")), tabs);

        List<String> menu = await("the left menu", () -> {
            RecyclerView list = pager.findViewById(R.id.rvCategory);
            List<String> out = new ArrayList<>();
            // The left menu lists the children of category "1".
            for (CategoryBean c : ((CategoryMenuAdapter) list.getAdapter()).getItems()) out.add(c.categoryName);
            return out.isEmpty() ? null : out;
        });
        assertEquals(names(server.store.children("1")), menu);

        // The first entry (Dresses) has leaf sub-categories only: one section of them, under its name.
        List<String> section = await("the first entry's sections", () -> {
            RecyclerView grid = ((PullToRefreshRecyclerView) pager.findViewById(R.id.ptrrCategoryChild)).getRecyclerView();
            // The first CategoryBean in the grid is the section; other row types are skipped.
            for (Object item : ((CategoryContentAdapter) grid.getAdapter()).getItems()) {
                if (!(item instanceof CategoryBean)) continue;
                List<String> out = new ArrayList<>();
                out.add(((CategoryBean) item).categoryName);
                // The section's items follow its heading, so the list reads heading, then each
                // child in order.
                for (CategoryBean k : ((CategoryBean) item).childs) out.add(k.categoryName);
                return out;
            }
            return null;
        });
        List<String> expected = new ArrayList<>();
        expected.add("Dresses");
        // The section should hold the children of category "11", Dresses.
        expected.addAll(names(server.store.children("11")));
        assertEquals(expected, section);

        // Tapping a sub-category opens its product list.
        RecyclerView grid = ((PullToRefreshRecyclerView) pager.findViewById(R.id.ptrrCategoryChild)).getRecyclerView();
        // Index 1 is the first child, since index 0 is the section heading.
        View tile = await("the sub-category tile", () -> find(grid, expected.get(1)));
        while (!tile.hasOnClickListeners()) tile = (View) tile.getParent();
        // The text view itself may not be clickable, so the loop above climbs to the nearest
        // parent with a listener before clicking.
        tile.performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabContentActivity.class.getName(), list.getComponent().getClassName());
        // The product list is opened for the first child, passed as cat_id.
        assertEquals(server.store.children("11").get(0).id, list.getStringExtra("cat_id"));
    }
}
