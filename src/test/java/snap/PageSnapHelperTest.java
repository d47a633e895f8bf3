package snap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A sideways grid of 3 rows paged by 3 columns: pages hold 9 items each.
 */
@RunWith(RobolectricTestRunner.class)
public class PageSnapHelperTest {

    private RecyclerView list;
    private GridLayoutManager layoutManager;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        layoutManager = new GridLayoutManager(activity, 3, RecyclerView.HORIZONTAL, false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(200, 100));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 300);
    }

    @Test
    public void aFlingMovesOnePageAndTheLastPageIsTheEnd() {
        PageSnapHelper helper = new PageSnapHelper(Gravity.CENTER);
        helper.setPageColumn(3);
        helper.attachToRecyclerView(list);
        assertEquals(9, helper.findTargetSnapPosition(layoutManager, 5000, 0));
        assertEquals(0, helper.findTargetSnapPosition(layoutManager, -5000, 0));

        list.scrollBy(1400, 0);
        // Items 18 and 19 make the last, partial page.
        assertEquals(18, helper.findTargetSnapPosition(layoutManager, 5000, 0));
    }

    @Test
    public void aListBoundAgainTakesTheNewHelper() {
        PageSnapHelper first = new PageSnapHelper(Gravity.CENTER);
        first.attachToRecyclerView(list);
        PageSnapHelper second = new PageSnapHelper(Gravity.CENTER);
        second.attachToRecyclerView(list);
        assertSame(second, list.getOnFlingListener());
    }
}
