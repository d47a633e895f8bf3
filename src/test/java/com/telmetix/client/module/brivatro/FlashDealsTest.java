package com.telmetix.client.module.brivatro;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.brand.DealsTestBase;
import com.telmetix.client.module.brivatro.activity.FlashDealsActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** W5: the older flash deals list shows the day's deals under its countdown. */
@RunWith(RobolectricTestRunner.class)
public class FlashDealsTest extends DealsTestBase {

    @Test
    public void flashDealsListTheDealsUnderTheCountdown() {
        FlashDealsActivity page = Robolectric.buildActivity(FlashDealsActivity.class).setup().get();
        RecyclerView list = ((PullToRefreshRecyclerPageView) page.findViewById(R.id.ptrrFlashDeals)).getRecyclerView();
        List<String> ids = await("the deals", () -> {
            List<String> found = new ArrayList<>();
            for (Object item : ((app.recycler.footer.BaseRecyclerAdapter<?>) list.getAdapter()).getItems())
                if (item instanceof HomeListBean) found.add(((HomeListBean) item).products_id);
            return found.isEmpty() ? null : found;
        });
        assertEquals(List.of("1001", "1003", "1012", "1007", "1009"), ids);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layoutDeals).getVisibility());
    }
}
