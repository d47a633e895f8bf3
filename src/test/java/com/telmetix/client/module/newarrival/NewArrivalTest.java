package com.telmetix.client.module.newarrival;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telmetix.client.R;
import com.telmetix.client.module.brand.DealsTestBase;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.newarrival.activity.NewArrivalActivity;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import newarrival2.NewArrivalFragment;

/** W6: new arrivals, with a tab per category over the newest products. */
@RunWith(RobolectricTestRunner.class)
public class NewArrivalTest extends DealsTestBase {

    @Test
    public void newArrivalsShowCategoryTabsAndNewestFirst() {
        NewArrivalActivity page = Robolectric.buildActivity(NewArrivalActivity.class).setup().get();
        ViewPager pager = page.findViewById(R.id.vp_new_arrival);
        await("the category tabs", () -> pager.getAdapter() != null);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("All", pager.getAdapter().getPageTitle(0).toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_banner).getVisibility());

        HomeListBean first = await("the newest products", () -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                // The "All" page (category 0); the next page may load first.
                if (f instanceof NewArrivalFragment && f.getView() != null && f.requireArguments().getInt("category_type") == 0) {
                    RecyclerView list = ((PullToRefreshRecyclerPageView) f.getView().findViewById(R.id.ptrr_new_arrival)).getRecyclerView();
                    for (Object item : ((app.recycler.footer.BaseRecyclerAdapter<?>) list.getAdapter()).getItems())
                        if (item instanceof HomeListBean) return (HomeListBean) item;
                }
            }
            return null;
        });
        assertEquals("Velvet Cushion Cover", first.products_name);
    }
}
