/*
 * Robolectric tests open the app-only deals screen from its link and check four things: the
 * category tabs, the countdown label, the product order, a re-sort by price and the ended-offer
 * state. shownList finds the list of the first category tab's fragment, and products reads product
 * ids from that list's adapter. Both return null until data is there, so await can poll them until
 * the screen has loaded. The base class gives each test a fresh server, so anEndedOfferSaysSo's
 * edit to the store data reaches only that test.
 */
package com.telmetix.client.module.apponly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.apponly.activity.AppOnlyActivity;
import com.telmetix.client.module.apponly.fragment.AppOnlyFragment;
import com.telmetix.client.module.brand.DealsTestBase;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The app-only link opens the app-only deals: category tabs, a countdown and a sortable list. */
@RunWith(RobolectricTestRunner.class)
public class AppOnlyTest extends DealsTestBase {

    /** The list of the first tab (All). */
    private static RecyclerView shownList(AppOnlyActivity page) {
        // Only a fragment with a built view and a "category_type" argument of 0 counts. Other tab
        // fragments can be attached at the same time, and one without a view would fail on
        // findViewById.
        for (Fragment f : page.getSupportFragmentManager().getFragments())
            if (f instanceof AppOnlyFragment && f.getView() != null && f.requireArguments().getInt("category_type") == 0)
                return ((PullToRefreshRecyclerPageView) f.getView().findViewById(R.id.ptrrAppOnly)).getRecyclerView();
        // Null, not an exception, while the tab is not built yet, so a caller polling through
        // await keeps waiting.
        return null;
    }

    private static List<String> products(AppOnlyActivity page) {
        RecyclerView list = shownList(page);
        if (list == null) return null;
        List<String> ids = new ArrayList<>();
        // Items that are not HomeListBean, such as other row types, are skipped, so only products
        // give ids.
        for (Object item : ((app.recycler.footer.BaseRecyclerAdapter<?>) list.getAdapter()).getItems())
            if (item instanceof HomeListBean) ids.add(((HomeListBean) item).products_id);
        // An empty result becomes null so await keeps polling until products have actually loaded.
        return ids.isEmpty() ? null : ids;
    }

    @Test
    public void appOnlyDealsShowTabsCountdownAndBestSellersFirst() {
        AppOnlyActivity page = openLink(AppOnlyActivity.class, "/apponly.html");
        View tabs = page.findViewById(R.id.smart_tab_layout);
        await("the category tabs", () -> find(tabs, "Home & Living"));
        assertTrue(texts(tabs).containsAll(List.of("All", "Women", "Men", "Home & Living")));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvAppOnlyTime).getVisibility());
        List<String> ids = await("the app-only products", () -> products(page));
        // The expected order is the server's default sort for the All tab.
        assertEquals(List.of("1004", "1012", "1006", "1008", "1002", "1011"), ids);
    }

    @Test
    public void choosingASortOrdersTheListAgain() {
        AppOnlyActivity page = openLink(AppOnlyActivity.class, "/apponly.html");
        await("the app-only products", () -> products(page));
        View list = shownList(page);
        // This label with its down triangle is the sort control; tapping it opens the sort choices
        // tapped next.
        tapText(list, "Recommended \u25BE");
        tapText(list, "Price: Low to High");
        // This polls until 1012 leads, because the list first still shows the old order starting
        // with 1004. products(page) is not null here, since the list loaded on the earlier await.
        List<String> ids = await("the cheapest first", () -> "1012".equals(products(page).get(0)) ? products(page) : null);
        assertEquals(List.of("1012", "1004", "1006", "1008", "1011", "1002"), ids);
    }

    @Test
    public void anEndedOfferSaysSo() {
        // A past end time is set on the app-only data before the screen opens, so its first load
        // already sees an ended offer.
        server.store.data.getAsJsonObject("appOnly").addProperty("endsAt", "2020-01-01T00:00:00Z");
        AppOnlyActivity page = openLink(AppOnlyActivity.class, "/apponly.html");
        TextView label = page.findViewById(R.id.tvAppOnlyTime);
        await("the end of the offer", () -> "App-only deals are over".contentEquals(label.getText()));
        // Besides the label text, the countdown card itself is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.cvTime).getVisibility());
    }
}
