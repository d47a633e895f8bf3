/*
 * Checks the promotions list and the engine-driven dynamic page. The list test waits for the
 * promotions adapter to fill and compares titles, marking ended ones. The dynamic tests read cards
 * from the engine that DynamicActivity exposes statically: the layout of the page's asset, a tab
 * that filters the grid, and a pull-to-refresh that loads cards from the server named by the
 * telmetix.dynamic.base property.
 */
package com.telmetix.client.module.promotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telmetix.client.R;
import com.telmetix.client.module.brand.DealsTestBase;
import com.telmetix.client.module.promotion.activity.DynamicActivity;
import com.telmetix.client.module.promotion.activity.PromotionActivity;
import com.telmetix.client.module.promotion.bean.PromotionBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import card.Card;
import cell.BaseCell;

/** The promotions list, and the dynamic page that the engine lays out. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest extends DealsTestBase {

    @Test
    public void promotionLinkListsRunningPromotionsBeforeEndedOnes() {
        PromotionActivity page = openLink(PromotionActivity.class, "/activity.html");
        Fragment list = page.getSupportFragmentManager().findFragmentByTag("promotion");
        RecyclerView rows = ((PullToRefreshRecyclerPageView) list.getView().findViewById(R.id.ptrrPromotion)).getRecyclerView();
        // The poll returns null while the adapter is empty, so await waits for the first answer.
        List<?> items = await("the promotions", () -> {
            List<?> shown = ((app.recycler.footer.BaseRecyclerAdapter<?>) rows.getAdapter()).getItems();
            return shown.isEmpty() ? null : shown;
        });
        List<String> titles = new ArrayList<>();
        // Ended promotions get a suffix, so the expected list checks both the order and which
        // promotions have ended.
        for (Object item : items) titles.add(((PromotionBean) item).title + (((PromotionBean) item).isExpire == 1 ? " (ended)" : ""));
        assertEquals(List.of("Summer Dress Week", "Home Refresh", "Spring Sale (ended)"), titles);
    }

    private static List<String> cellTypes(Card card) {
        List<String> types = new ArrayList<>();
        for (BaseCell cell : card.getCells()) types.add(cell.cellType);
        return types;
    }

    @Test
    public void dynamicPageShowsItsCardsAndATabPutsItsChildrenInTheGrid() {
        DynamicActivity page = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        // Letting the main looper run for 100 ms gives the engine time to lay out its cards before
        // they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The engine is reached through a static accessor, so this reads the cards of the page
        // just created.
        assertEquals(List.of("Title", "CountDown"), cellTypes(DynamicActivity.getEngine().getAdapter().findCard("head")));
        Card grid = DynamicActivity.getEngine().getAdapter().findCard("grid");
        assertEquals(List.of("CornerImage", "CornerImage"), cellTypes(grid));

        View list = page.findViewById(R.id.rvList);
        // Tapping the "Shirts" tab leaves one cell in the grid, whose action points at that
        // category.
        tapText(list, "Shirts");
        assertEquals(1, grid.getCells().size());
        assertEquals("/cate-21.html", grid.getCells().get(0).getString("action"));
    }

    @Test
    public void pullToRefreshFillsThePageFromTheConfiguredServer() {
        System.setProperty("telmetix.dynamic.base", server.baseUrl().replaceAll("/shop$", ""));
        try {
            DynamicActivity page = open(DynamicActivity.class);
            Card grid = await("the page from its asset", () -> DynamicActivity.getEngine().getAdapter().findCard("grid"));
            // the grid asks for its next page once it is in sight; the pull waits for that page
            await("the grid's next page", () -> grid.getCells().size() > 2 && !DynamicActivity.getEngine().getAdapter().findCard("more").loading);

            // The earlier wait for the next page keeps this refresh from running while that page
            // is still loading.
            pullToRefresh(page.findViewById(R.id.layoutSwipeRefresh));
            Card picks = await("the server's cards", () -> DynamicActivity.getEngine().getAdapter().findCard("picks"));
            assertEquals("Title", picks.getCells().get(0).cellType);
            assertEquals("Today's picks", picks.getCells().get(0).getString("title"));
            // The card can exist in the engine before the list shows it, so the text is awaited on
            // screen as well.
            await("the picks on the page", () -> texts(page.findViewById(R.id.rvList)).stream().anyMatch(t -> t.endsWith("Today's picks")));
        } finally {
            // Clearing the property in finally keeps other tests on the default server.
            System.clearProperty("telmetix.dynamic.base");
        }
    }

    /**
     * A pull that went far enough: the layout tells its listener once its spinner has settled,
     * which takes a drawn animation that Robolectric does not run.
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) {
        // The spinner is set first and the private listener is then called directly, standing in
        // for the settle step that never runs here.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }
}
