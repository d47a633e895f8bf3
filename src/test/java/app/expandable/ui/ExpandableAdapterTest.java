/*
 * Checks that the question adapter keeps products and their questions in one flat item list. The
 * list grows when a product row is expanded and shrinks when it is collapsed, both through direct
 * calls and through a tap on a laid-out RecyclerView. A helper builds products whose question
 * texts carry the product id and index, so assertions can pick out one question by its text. The
 * second test uses an anonymous ExpandableAdapter with empty bindings, so only the adapter's own
 * handling of parent-row clicks is exercised.
 */
package app.expandable.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.module.account.bean.MyQuestionChildBean;
import com.telmetix.client.module.account.bean.MyQuestionProductBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import adapters.QuestionAdapter;

/** My questions: a product's row opens to show its questions right under it and closes again. */
@RunWith(RobolectricTestRunner.class)
public class ExpandableAdapterTest {

    /**
     * Builds a product with `questions` children whose content is id-q0, id-q1 and so on;
     * product("1001", 2) gives 1001-q0 and 1001-q1, and zero gives a product with no children.
     */
    static MyQuestionProductBean product(String id, int questions) {
        MyQuestionProductBean p = new MyQuestionProductBean();
        p.products_id = id;
        for (int i = 0; i < questions; i++) {
            MyQuestionChildBean q = new MyQuestionChildBean();
            q.content = id + "-q" + i;
            p.childs.add(q);
        }
        return p;
    }

    @Test
    public void expandingARowInsertsItsQuestionsAndCollapsingRemovesThem() {
        QuestionAdapter adapter = new QuestionAdapter(RuntimeEnvironment.getApplication());
        // Both parents start collapsed, so the flat list holds only their two rows.
        adapter.addParents(List.of(product("1001", 2), product("1002", 1)));
        assertEquals(2, adapter.getItems().size());

        // Expanding the first parent puts its two questions right after it, giving 1001, 1001-q0,
        // 1001-q1, 1002: four items, with the second product moved to index 3.
        adapter.expandParent(adapter.getItems().get(0), 0, false);
        assertEquals(4, adapter.getItems().size());
        assertEquals("1001-q1", adapter.getItems().get(2).getData().content);
        assertEquals("1002", adapter.getItems().get(3).getParent().products_id);
        // Seen as the generic base type, flat position 3 maps to parent index 1, and position 2
        // maps to child index 1 of the first parent.
        ExpandableAdapter<?, ?, ?, ?> flat = adapter;
        assertEquals(1, flat.getParentIndex(3));
        assertEquals(1, flat.getChildIndex(2));

        // Collapsing takes the two questions out again, leaving the two product rows.
        adapter.collapseParent(adapter.getItems().get(0), 0, false);
        assertEquals(2, adapter.getItems().size());
    }

    /** A parent row laid out in a list and tapped, as the shopper does. */
    private static void tapRow(RecyclerView list, int position) {
        // The list is measured and laid out at a fixed 360 by 640 first, because
        // findViewHolderForAdapterPosition only finds holders for rows that have been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 640);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void tappingAParentRowOpensAndClosesItsGroup() {
        Context context = RuntimeEnvironment.getApplication();
        // Plain TextViews and empty binds are enough here, since only the tap on a parent row is
        // under test.
        ExpandableAdapter<MyQuestionProductBean, MyQuestionChildBean, ParentViewHolder, ItemViewHolder> adapter =
                new ExpandableAdapter<MyQuestionProductBean, MyQuestionChildBean, ParentViewHolder, ItemViewHolder>() {
                    public ParentViewHolder createParentViewHolder(ViewGroup parent, int viewType) {
                        return new ParentViewHolder(new TextView(context));
                    }

                    public ItemViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
                        return new ItemViewHolder(new TextView(context));
                    }

                    public void bindParentViewHolder(ParentViewHolder holder, ExpandableWrapper<MyQuestionProductBean, MyQuestionChildBean> item,
                                                     int parentPosition, MyQuestionProductBean product) {
                    }

                    public void bindChildViewHolder(ItemViewHolder holder, int parentPosition, int childPosition, MyQuestionChildBean question) {
                    }
                };
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // The parents are added after setAdapter, so the list is already observing when the rows
        // arrive.
        adapter.addParents(List.of(product("1001", 2), product("1002", 1)));

        // Position 1 is product 1002; its single question goes in at position 2, so the list holds
        // three items.
        tapRow(list, 1);
        assertEquals(3, adapter.getItems().size());
        assertEquals("1002-q0", adapter.getItems().get(2).getData().content);
        // A second tap on the same row closes the group, back to two items.
        tapRow(list, 1);
        assertEquals(2, adapter.getItems().size());
    }
}
