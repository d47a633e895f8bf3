/*
 * Robolectric tests drive the brand flash deals screen. It is reached from the brands tab's "See
 * all", shows deals ordered by discount, and narrows them to one brand from a dropdown. After the
 * countdown has run out, a reload restarts it, and with no discounted products the shop's message
 * replaces the header. deals reads product ids from the list adapter and returns an empty list
 * rather than null, so each caller wraps it to give null until the wanted list appears. Each test
 * gets a fresh server from the base class, so clearing discounts in one test does not reach the
 * others.
 */
package com.telmetix.client.module.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telmetix.client.R;
import com.telmetix.client.module.brand.activity.BrandFlashDealsActivity;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** The brand flash deals, with their countdown and the choice of a brand. */
@RunWith(RobolectricTestRunner.class)
public class BrandFlashDealsTest extends DealsTestBase {

    /**
     * Ids of the HomeListBean items in the adapter, in adapter order; other row types are skipped.
     */
    private static List<String> deals(BrandFlashDealsActivity page) {
        RecyclerView list = ((PullToRefreshRecyclerPageView) page.findViewById(R.id.ptrrFlashDeals)).getRecyclerView();
        List<String> ids = new ArrayList<>();
        for (Object item : ((app.recycler.footer.BaseRecyclerAdapter<?>) list.getAdapter()).getItems())
            if (item instanceof HomeListBean) ids.add(((HomeListBean) item).products_id);
        return ids;
    }

    @Test
    public void dealsCountDownAndNarrowToOneBrand() {
        // the brands tab's deals row leads here through its "See all"
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        BottomNavigationView tabs = main.findViewById(R.id.bnvTab);
        // Menu item 2 is the brands tab, whose deals row has the "See all" link.
        tabs.setSelectedItemId(tabs.getMenu().getItem(2).getItemId());
        tapText(main.getWindow().getDecorView(), "See all");
        // Robolectric records the started intent instead of launching it. The page is then built
        // from that very intent, so any extras it carries reach the activity.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BrandFlashDealsActivity.class.getName(), opened.getComponent().getClassName());

        BrandFlashDealsActivity page = Robolectric.buildActivity(BrandFlashDealsActivity.class, opened).setup().get();
        // This polls until the first load has filled the list, returning the ids only once they
        // exist.
        List<String> all = await("the deals", () -> deals(page).isEmpty() ? null : deals(page));
        // biggest discount first: 25%, 20% (two, by id), 18%, 17%
        assertEquals(List.of("1001", "1003", "1012", "1007", "1009"), all);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutDeals).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cvTime).getVisibility());
        // With no brand chosen, the dropdown label reads "All brands".
        assertEquals("All brands", ((TextView) page.findViewById(R.id.tvCategory)).getText().toString());

        // This opens the brand dropdown, whose entries are then tapped by name.
        page.findViewById(R.id.layout_category).performClick();
        tapText(page.findViewById(R.id.ddCategory), "Stride");
        // This polls until exactly Stride's single deal is shown, since the unfiltered list is
        // replaced asynchronously.
        List<String> stride = await("the deals of Stride", () -> deals(page).equals(List.of("1009")) ? deals(page) : null);
        assertEquals(List.of("1009"), stride);
        assertEquals("Stride", ((TextView) page.findViewById(R.id.tvCategory)).getText().toString());
    }

    @Test
    public void aReloadAfterTheCountdownEndedCountsDownAgain() {
        BrandFlashDealsActivity page = Robolectric.buildActivity(BrandFlashDealsActivity.class).setup().get();
        await("the deals", () -> deals(page).isEmpty() ? null : deals(page));
        // a day passes: the countdown reaches its end and the header says the deals are over
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 86_400_000L);
        shadowOf(Looper.getMainLooper()).idle();
        // An ended countdown hides the countdown card.
        assertEquals(View.GONE, page.findViewById(R.id.cvTime).getVisibility());

        // Choosing a brand reloads the deals, which must bring the countdown back.
        page.findViewById(R.id.layout_category).performClick();
        tapText(page.findViewById(R.id.ddCategory), "Stride");
        await("the deals of Stride", () -> deals(page).equals(List.of("1009")) ? deals(page) : null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.cvTime).getVisibility());
        // After the reload, the header shows the running-countdown text again, not the ended one.
        assertEquals(page.getString(R.string.flash_deals_ends_in),
                ((TextView) page.findViewById(R.id.tvCurrentDeals)).getText().toString());
    }

    @Test
    public void withoutDealsTheShopsMessageReplacesTheHeader() {
        // Clearing special on every product before the screen opens leaves the server with no
        // deals to return.
        for (Store.Product p : server.store.products.values()) p.special = 0;
        BrandFlashDealsActivity page = Robolectric.buildActivity(BrandFlashDealsActivity.class).setup().get();
        View root = page.findViewById(R.id.ptrrFlashDeals);
        // The message is looked for inside the list view, where the empty state is shown.
        await("the shop's message", () -> find(root, "There are no brand deals today. Come back tomorrow!"));
        assertEquals(View.GONE, page.findViewById(R.id.layoutDeals).getVisibility());
        // No product rows remain, only the empty state.
        assertTrue(deals(page).isEmpty());
    }
}
