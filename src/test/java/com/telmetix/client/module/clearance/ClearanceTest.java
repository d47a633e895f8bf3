/*
 * Opens the clearance link and checks the category tab titles and the ids of the reduced products
 * shown. The list lives in a ClearanceListFragment that may sit inside another fragment, so
 * shownProducts searches the fragments depth first. It returns null until some list has product
 * rows, and while it does, await keeps polling.
 */
package com.telmetix.client.module.clearance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telmetix.client.R;
import com.telmetix.client.module.brand.DealsTestBase;
import com.telmetix.client.module.clearance.activity.ClearanceActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.clearance.ClearanceListFragment;

/** The clearance link opens the clearance page with its category tabs over the reduced products. */
@RunWith(RobolectricTestRunner.class)
public class ClearanceTest extends DealsTestBase {

    /** The products shown by the first clearance list that has any. */
    private static List<String> shownProducts(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            // A fragment without a view yet has no list to read, so it is skipped.
            if (f instanceof ClearanceListFragment && f.getView() != null) {
                List<String> ids = new ArrayList<>();
                PullToRefreshRecyclerPageView page = f.getView().findViewById(R.id.pull_recycler);
                for (Object item : ((app.recycler.footer.BaseRecyclerAdapter<?>) page.getRecyclerView().getAdapter()).getItems())
                    if (item instanceof HomeListBean) ids.add(((HomeListBean) item).products_id);
                // An empty list does not end the search, because a later or nested list may hold
                // the products.
                if (!ids.isEmpty()) return ids;
            }
            // getChildFragmentManager throws for a fragment that is not attached, so the search
            // only goes into added fragments.
            if (f.isAdded()) {
                List<String> inner = shownProducts(f.getChildFragmentManager());
                if (inner != null) return inner;
            }
        }
        return null;
    }

    @Test
    public void clearanceLinkShowsCategoryTabsAndReducedProducts() {
        ClearanceActivity page = openLink(ClearanceActivity.class, "/clearance.html");
        View root = page.getWindow().getDecorView();
        // Waits for the last tab title to appear before checking all four.
        await("the category tabs", () -> find(root, "Home & Living"));
        assertTrue(texts(root).containsAll(List.of("All", "Women", "Men", "Home & Living")));
        List<String> ids = await("the reduced products", () -> shownProducts(page.getSupportFragmentManager()));
        // Sorted in natural order, because the order the list shows them in is not part of the
        // check.
        ids.sort(null);
        assertEquals(List.of("1001", "1003", "1007", "1009", "1012"), ids);
    }
}
