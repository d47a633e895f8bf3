/*
 * Robolectric tests for a brand's page opened from a shop link. open routes a URL through
 * UrlRouter into an intent and asserts that BrandListActivity was chosen. It then builds that
 * activity from the same intent, so the page sees what the router put in. Two cases are covered: a
 * known brand shows its name and products, and an unknown id ends in a refusal toast.
 */
package com.telmetix.client.module.brand;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.brand.activity.BrandListActivity;
import com.telmetix.client.module.home.bean.HomeListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRequest;
import app.deeplink.UrlRouter;

/** A brand's page shows the brand and its products; an unknown brand is refused. */
@RunWith(RobolectricTestRunner.class)
public class BrandPageTest extends DealsTestBase {

    /** Opens the brand's page from its link on the shop's site, as the app routes it. */
    private BrandListActivity open(String brandId) {
        Intent intent = new Intent();
        // The brand id is placed after "some-brand-" in the path; for example, "3" gives
        // some-brand-3.html.
        UrlRouter.routeIntent(RuntimeEnvironment.getApplication(), intent,
                new DeepLinkRequest(Uri.parse("https://m.shop.example/some-brand-" + brandId + ".html")));
        // This fails early if the link was routed to some other screen.
        assertEquals(BrandListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BrandListActivity.class, intent).setup().get();
    }

    /**
     * Names of the HomeListBean rows, in adapter order; other row types are skipped.
     */
    private static List<String> products(RecyclerView list) {
        List<String> names = new ArrayList<>();
        List<?> items = ((app.recycler.footer.BaseRecyclerAdapter<?>) list.getAdapter()).getItems();
        for (Object item : items) if (item instanceof HomeListBean) names.add(((HomeListBean) item).products_name);
        return names;
    }

    @Test
    public void brandPageShowsTheBrandAndItsProducts() {
        BrandListActivity page = open("3");
        RecyclerView list = ((com.telmetix.client.module.category.view.PullToRefreshRecyclerCategoryPageView)
                page.findViewById(R.id.ptrrBrandList)).getRecyclerView();
        // This polls until the brand's products have loaded, as the first layout has none.
        List<String> names = await("the brand's products", () -> products(list).isEmpty() ? null : products(list));
        // The order of the list is not under test, so the names are sorted naturally before
        // comparing.
        names.sort(null);
        assertEquals(List.of("Ceramic Table Lamp", "Velvet Cushion Cover"), names);
        assertEquals("Juniper Home", ((TextView) page.findViewById(R.id.tvBrandName)).getText().toString());
    }

    @Test
    public void unknownBrandIsRefused() {
        open("99");
        // This polls until a toast has been shown; getTextOfLatestToast gives null before any.
        String toast = await("the refusal", ShadowToast::getTextOfLatestToast);
        assertEquals("This brand does not exist.", toast);
    }
}
