/*
 * Checks the push campaign landing page. Each test opens the page by its link with a campaign id,
 * then reads the category tab adapter, the grid's items or the loading status view. Campaigns
 * missing from the store or ended are refused with a toast. Adding a campaign to the store under
 * its lock and then tapping reconnect reloads the page, and a campaign with an empty category list
 * must end without a loading animation.
 */
package com.telmetix.client.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.telmetix.client.R;
import com.telmetix.client.module.brand.DealsTestBase;
import com.telmetix.client.module.push.activity.PushPromotionActivity;
import com.telmetix.client.module.push.bean.PushCategoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import push.ui.PushCategoryAdapter;
import push.ui.PushRecommendAdapter;

/** A push campaign's landing page: category tabs over a grid with a header per category. */
@RunWith(RobolectricTestRunner.class)
public class PushPromotionTest extends DealsTestBase {

    @Test
    public void campaignShowsCategoryTabsOverHeadedSections() {
        PushPromotionActivity page = openLink(PushPromotionActivity.class, "/pushReach.html?id=summer");
        RecyclerView tabs = page.findViewById(R.id.rvTab);
        // The poll returns null while no tab has arrived, so await waits for the campaign's
        // answer.
        List<PushCategoryBean> categories = await("the category tabs", () -> {
            List<PushCategoryBean> shown = ((PushCategoryAdapter) tabs.getAdapter()).getItems();
            return shown.isEmpty() ? null : shown;
        });
        List<String> sections = new ArrayList<>();
        // Each tab pairs its name with the grid position of its header, which is what a tab tap
        // scrolls to.
        for (PushCategoryBean c : categories) sections.add(c.name + "@" + c.position);
        // Women: 5 products in stock, Men: 4, so the headers sit at 0, 6 and 11
        assertEquals(List.of("Women@0", "Men@6", "Home & Living@11"), sections);
        RecyclerView grid = ((com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView) page.findViewById(R.id.ptrList)).getRecyclerView();
        // The grid opens with the first category's header item, not a product.
        Object first = ((PushRecommendAdapter) grid.getAdapter()).getItems().get(0);
        assertEquals("Women", ((PushRecommendAdapter.TitleItem) first).title);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutTabs).getVisibility());
    }

    @Test
    public void anEndedCampaignIsToldAndShowsNoTabs() {
        PushPromotionActivity page = openLink(PushPromotionActivity.class, "/pushReach.html?id=spring");
        // The "spring" campaign is refused with a toast, and the tab bar stays hidden.
        assertEquals("This campaign has ended.", await("the refusal", ShadowToast::getTextOfLatestToast));
        assertEquals(View.GONE, page.findViewById(R.id.layoutTabs).getVisibility());
    }

    @Test
    public void aCampaignThatFailsToLoadOffersAReconnectThatLoadsItAgain() {
        // "autumn" is not in the store yet, so the page gets the same refusal and then shows its
        // reconnect button.
        PushPromotionActivity page = openLink(PushPromotionActivity.class, "/pushReach.html?id=autumn");
        assertEquals("This campaign has ended.", await("the refusal", ShadowToast::getTextOfLatestToast));
        View status = page.findViewById(R.id.ptrLoading);
        // The loading animation must be gone from the status view while the reconnect button is
        // shown.
        assertNull(find(status, v -> v.getId() == R.id.lavLoading));
        View reconnect = find(status, v -> v.getId() == R.id.btnReconnect);
        assertNotNull("the reconnect button", reconnect);

        synchronized (server.store) {
            // The campaign is added under the store's lock because the server thread reads the
            // same data.
            server.store.data.getAsJsonArray("pushCampaigns").add(JsonParser.parseString("{\"id\": \"autumn\", \"title\": \"Autumn\", \"categories\": [\"1\"]}"));
        }
        // Reconnect loads the campaign again, so the tabs now appear and the tab bar shows.
        tap(reconnect);
        RecyclerView tabs = page.findViewById(R.id.rvTab);
        await("the category tabs", () -> !((PushCategoryAdapter) tabs.getAdapter()).getItems().isEmpty());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutTabs).getVisibility());
    }

    @Test
    public void aCampaignWithoutCategoriesStopsLoading() {
        synchronized (server.store) {
            // An empty category list is the case under test: the page must still stop loading.
            server.store.data.getAsJsonArray("pushCampaigns").add(JsonParser.parseString("{\"id\": \"autumn\", \"title\": \"Autumn\", \"categories\": []}"));
        }
        PushPromotionActivity page = openLink(PushPromotionActivity.class, "/pushReach.html?id=autumn");
        // Waiting for every request to be answered first means a loader still showing would be
        // caught.
        awaitRequestsAnswered();
        assertNull(find(page.findViewById(R.id.ptrLoading), v -> v.getId() == R.id.lavLoading));
    }
}
