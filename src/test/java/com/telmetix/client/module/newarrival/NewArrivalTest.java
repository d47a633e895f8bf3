/*
 * Tests of the new-arrival screen. One test builds the screen and checks the category pager's
 * tabs, the visible banner and the first product on the "All" page. The other runs on a fixed
 * 360x720dp screen and drags the grid upward with synthetic touch events. It then checks that the
 * app bar collapses, leaving the category tabs pinned under the toolbar, and that the bottom bar
 * appears. Finally it checks that the bar's go-to-top control expands the app bar again and hides
 * the bottom bar.
 */
package com.telmetix.client.module.newarrival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.R;
import com.telmetix.client.module.brand.DealsTestBase;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.newarrival.activity.NewArrivalActivity;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import newarrival2.NewArrivalFragment;

/** New arrivals, with a tab per category over the newest products; the banner scrolls away over them. */
@RunWith(RobolectricTestRunner.class)
public class NewArrivalTest extends DealsTestBase {

    @Test
    public void newArrivalsShowCategoryTabsAndNewestFirst() {
        NewArrivalActivity page = Robolectric.buildActivity(NewArrivalActivity.class).setup().get();
        ViewPager pager = page.findViewById(R.id.vp_new_arrival);
        await("the category tabs", () -> pager.getAdapter() != null);
        // Four pages, the first titled "All", as the store's categories give them.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("All", pager.getAdapter().getPageTitle(0).toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_banner).getVisibility());

        // Only the fragment whose category_type argument is 0 is read; until its list holds a
        // product, the lookup returns null and await keeps waiting.
        HomeListBean first = await("the newest products", () -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                // The "All" page (category 0); the next page may load first.
                if (f instanceof NewArrivalFragment && f.getView() != null && f.requireArguments().getInt("category_type") == 0) {
                    RecyclerView list = ((PullToRefreshRecyclerPageView) f.getView().findViewById(R.id.ptrr_new_arrival)).getRecyclerView();
                    // The first HomeListBean is taken, skipping any other kinds of item the
                    // adapter holds.
                    for (Object item : ((app.recycler.footer.BaseRecyclerAdapter<?>) list.getAdapter()).getItems())
                        if (item instanceof HomeListBean) return (HomeListBean) item;
                }
            }
            return null;
        });
        assertEquals("Velvet Cushion Cover", first.products_name);
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void swipingTheGridUpTakesTheBannerAwayUnderTheToolbarAndGoToTopBringsItBack() {
        NewArrivalActivity page = open(NewArrivalActivity.class);
        View banner = await("the banner", () -> find(page.getWindow().getDecorView(), v -> v.getId() == R.id.iv_banner));
        awaitRequestsAnswered();
        View decor = page.getWindow().getDecorView();
        // MotionEvent coordinates are in pixels, so each dp value is multiplied by the density.
        float d = decor.getResources().getDisplayMetrics().density;
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 180 * d, 640 * d, 0));
        // Thirty moves, 15dp and 50ms apart, take the finger from 640dp up to 640 - 15*30 = 190dp,
        // a 450dp drag. The UP at 2000ms releases it at that same 190dp.
        for (int i = 1; i <= 30; i++) decor.dispatchTouchEvent(MotionEvent.obtain(0, 50 * i, MotionEvent.ACTION_MOVE, 180 * d, (640 - 15 * i) * d, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 180 * d, 190 * d, 0));
        // Runs the main looper's pending layout and scroll work so the positions read below are
        // final.
        shadowOf(Looper.getMainLooper()).idle();

        int[] toolbar = new int[2], tabs = new int[2];
        page.findViewById(R.id.toolbar).getLocationOnScreen(toolbar);
        page.findViewById(R.id.stl_new_arrival_category).getLocationOnScreen(tabs);
        // The tabs' top equals the toolbar's bottom, so the tabs sit pinned right under the
        // toolbar.
        assertEquals(toolbar[1] + page.findViewById(R.id.toolbar).getHeight(), tabs[1]);
        AppBarLayout bar = page.findViewById(R.id.appbar);
        // The bar's offset plus the banner's bottom at or below 0 means the whole banner has
        // scrolled above the bar's top edge.
        assertTrue(bar.getTop() + banner.getBottom() <= 0);
        View bottomBar = page.findViewById(R.id.layout_bottom_bar);
        assertTrue(bottomBar.isShown());

        tap(bottomBar.findViewById(R.id.layoutGotoTop));
        // A top of 0 means the app bar is fully expanded again.
        assertEquals(0, bar.getTop());
        assertFalse(bottomBar.isShown());
    }
}
