/*
 * Keeps one shared, process-wide list of page names and reports whether a context name begins with
 * any of them. getInstance lazily creates the single instance, and addPage extends the static list
 * used by every later check.
 */
package views;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.PageTracker;

public class TrackedPages implements PageTracker {
    private static final List<String> pageNames = new ArrayList<>(
            Arrays.asList("ProdDetailPage",
                    "ProdReviewsPage", "ProductOptionPage",
                    "CombinationOfferActivity", "ShopCartPage",
                    "FreeShippingAddItemsPage", "CouponsBottomSheetActivity",
                    "SearchResultPage", "MyAccountPage"));
    private static TrackedPages instance;

    private TrackedPages() {
    }

    public static TrackedPages getInstance() {
        if (instance == null) {
            instance = new TrackedPages();
        }
        return instance;
    }

    @Override
    public boolean isTrackedPage(String contextName) {
        // Null and empty names are never tracked.
        if (TextUtils.isEmpty(contextName)) {
            return false;
        }
        for (String ctx : pageNames) {
            // This is a prefix match, so "ShopCartPageV2" also counts as tracked.
            if (contextName.startsWith(ctx)) {
                return true;
            }
        }
        return false;
    }

    public void addPage(String page) {
        // Duplicates are skipped, so adding a page twice has no effect.
        if (!pageNames.contains(page)) {
            pageNames.add(page);
        }
    }
}
