/*
 * Robolectric tests for the older flash deals screen. The deals helper polls until the adapter
 * holds products and the list has laid out rows, so each call waits for a shown list before
 * returning its ids. One test checks the default deal order. The other narrows the deals to the
 * Women category, then sorts them by price from the sort menu.
 */
package com.telmetix.client.module.brivatro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.skydoves.powermenu.PowerMenuItem;
import com.telmetix.client.R;
import com.telmetix.client.module.brand.DealsTestBase;
import com.telmetix.client.module.brivatro.activity.FlashDealsActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The older flash deals list shows the day's deals under its countdown. */
@RunWith(RobolectricTestRunner.class)
public class FlashDealsTest extends DealsTestBase {

    @Test
    public void flashDealsListTheDealsUnderTheCountdown() {
        // The default order matches the brand flash deals screen: biggest discount first.
        FlashDealsActivity page = Robolectric.buildActivity(FlashDealsActivity.class).setup().get();
        assertEquals(List.of("1001", "1003", "1012", "1007", "1009"), deals(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutDeals).getVisibility());
    }

    @Test
    public void aCategoryAndASortReloadTheDeals() {
        FlashDealsActivity page = open(FlashDealsActivity.class);
        // This waits for the first load, so the category dropdown is used on a filled screen.
        deals(page);
        tap(page.findViewById(R.id.layout_category));
        tap(await("the Women category", () -> find(page.findViewById(R.id.ddCategory), "Women")));
        // Only two deals belong to Women.
        assertEquals(List.of("1001", "1003"), deals(page));

        shadowOf(page).clickMenuItem(R.id.actionSort);
        // The sort choices open in a popup, the newest window, so the search starts from the last
        // one.
        ListView sorts = (ListView) await("the sorts", () -> find(windows().get(windows().size() - 1), v -> v instanceof ListView));
        int cheapest = 0;
        while (!"Price: Low to High".contentEquals(((PowerMenuItem) sorts.getItemAtPosition(cheapest)).title)) cheapest++;
        // Clicking by position runs the menu's item listener without a row view.
        sorts.performItemClick(null, cheapest, 0);
        // Sorting by price puts 1003 first.
        assertEquals(List.of("1003", "1001"), deals(page));
    }

    /** The ids of the deals in the list, once it has laid out rows. */
    static List<String> deals(FlashDealsActivity page) {
        RecyclerView list = ((PullToRefreshRecyclerPageView) page.findViewById(R.id.ptrrFlashDeals)).getRecyclerView();
        return await("the deals", () -> {
            List<String> found = new ArrayList<>();
            for (Object item : ((app.recycler.footer.BaseRecyclerAdapter<?>) list.getAdapter()).getItems())
                if (item instanceof HomeListBean) found.add(((HomeListBean) item).products_id);
            // Null while either the items or the laid-out rows are missing, so await keeps
            // polling.
            return found.isEmpty() || list.getChildCount() == 0 ? null : found;
        });
    }
}
