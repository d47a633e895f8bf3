/*
 * Supplies, through ScrollableTabs, a fixed list of five view type names as its signature.
 */
package views;

import java.util.Arrays;
import java.util.List;

import analytics.ScrollableTabs;

public class ScrollableViewProvider implements ScrollableTabs {

    @Override
    public List<String> getSignature() {
        return Arrays.asList("RecyclerView", "ListView", "SmartTabStrip", "UltimateRecyclerView",
                "BannerViewPager");
    }
}
