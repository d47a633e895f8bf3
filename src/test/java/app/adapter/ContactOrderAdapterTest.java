/*
 * Drives ContactOrderAdapter directly under Robolectric. The tests feed it order ids, check how
 * many rows it counts before and after refreshOrders, and tick the checkboxes of bound rows. This
 * tests the five-order limit and the comma-joined string of ticked ids.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The contact form's order list: three orders until "see more", at most five ticked, and the
 * ticked ids sent as a list.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactOrderAdapterTest {

    /**
     * JUnit makes a new test object for each test method, so every test starts with a fresh
     * adapter.
     */
    private final ContactOrderAdapter adapter = new ContactOrderAdapter(RuntimeEnvironment.getApplication());

    /**
     * Creates and binds a new row at the position and returns its checkbox. The tests change the
     * adapter's ticks only through these checkboxes.
     */
    private CheckBox row(int position) {
        RecyclerView.ViewHolder holder = adapter.createDataViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindDataItem(holder, position);
        return holder.itemView.findViewById(R.id.cbOrder);
    }

    @Test
    public void showsThreeOrdersUntilAllAreAskedFor() {
        adapter.setOrders(new String[]{"1", "2", "3", "4", "5", "6", "7"});
        assertEquals(3, adapter.getDataCount());
        // After refreshOrders the three-row cap is lifted, so all seven ids count.
        adapter.refreshOrders();
        assertEquals(7, adapter.getDataCount());
    }

    @Test
    public void ticksAtMostFiveAndListsTheTickedIds() {
        adapter.setOrders(new String[]{"11", "12", "13", "14", "15", "16"});
        adapter.refreshOrders();
        assertFalse(adapter.hasCheckedOrders());
        assertEquals("", adapter.getCheckedOrderIds());

        // Five ticks reach the limit. Ticking the sixth is undone and a toast appears, and the id
        // string keeps its trailing comma.
        for (int i = 0; i < 5; i++) row(i).setChecked(true);
        CheckBox sixth = row(5);
        sixth.setChecked(true);
        assertFalse(sixth.isChecked());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.contact_us_order_limit_5), ShadowToast.getTextOfLatestToast());
        assertEquals("11,12,13,14,15,", adapter.getCheckedOrderIds());

        // Unticking order 12 frees a slot for 16. The ids come out in list order, not tick order,
        // so the result is 11,13,14,15,16 with a trailing comma.
        row(1).setChecked(false);
        row(5).setChecked(true);
        assertTrue(adapter.hasCheckedOrders());
        assertEquals("11,13,14,15,16,", adapter.getCheckedOrderIds());
    }
}
