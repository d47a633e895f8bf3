/*
 * Opens the cash-on-delivery city screen and checks its tabs and lists. It first waits for the
 * pager's adapter and compares the set of tab titles. It then selects each tab in turn and polls
 * that tab's fragment until its city list is filled, comparing the cities in order for each
 * region.
 */
package com.telmetix.client.module.shopcart;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.activity.CodSupportCityActivity;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.recycler.footer.BaseRecyclerAdapter;

/**
 * The cities with cash on delivery. One tab per region of the countries that offer it, each
 * listing its cities, as the stand-in's country data has them.
 */
@RunWith(RobolectricTestRunner.class)
public class CodCitiesTest extends CartTestBase {

    @Test
    public void eachRegionIsATabListingItsCities() {
        CodSupportCityActivity screen = open(new Intent(), CodSupportCityActivity.class);
        ViewPager pager = screen.findViewById(R.id.vpContent);
        // The pager gets its adapter only after the region data arrives, so this polls until
        // getAdapter returns non-null.
        PagerAdapter pages = await("the regions", pager::getAdapter);

        Set<String> regions = new TreeSet<>();
        // A TreeSet collects the titles, so the check ignores tab order and compares only which
        // regions appear.
        for (int i = 0; i < pages.getCount(); i++) regions.add(pages.getPageTitle(i).toString());
        assertEquals(Set.of("Karnataka", "Maharashtra"), regions);

        FragmentPagerItemAdapter items = (FragmentPagerItemAdapter) pages;
        for (int i = 0; i < pages.getCount(); i++) {
            int position = i;
            // Jumping without animation brings this page into the pager at once, so its fragment
            // gets created and can be polled below.
            pager.setCurrentItem(position, false);
            String region = pages.getPageTitle(position).toString();
            List<?> cities = await("the cities of " + region, () -> {
                Fragment page = items.getPage(position);
                // Returning null keeps await polling while the page's fragment or its view does
                // not exist yet.
                if (page == null || page.getView() == null) return null;
                UltimateRecyclerView list = page.getView().findViewById(R.id.rvCities);
                RecyclerView.Adapter<?> adapter = list.getAdapter();
                // This stays null until the adapter is a BaseRecyclerAdapter with at least one
                // item, so the test never settles on a list that is still empty.
                return adapter instanceof BaseRecyclerAdapter && adapter.getItemCount() > 0 ? ((BaseRecyclerAdapter<?>) adapter).getItems() : null;
            });
            // The title set was already checked to be exactly these two regions, so any title
            // other than Maharashtra must be Karnataka, which expects Bengaluru alone.
            assertEquals("Maharashtra".equals(region) ? List.of("Mumbai", "Pune") : List.of("Bengaluru"), cities);
        }
    }
}
