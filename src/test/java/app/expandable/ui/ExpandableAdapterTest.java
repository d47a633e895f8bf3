package app.expandable.ui;

import static org.junit.Assert.assertEquals;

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
        adapter.addParents(List.of(product("1001", 2), product("1002", 1)));
        assertEquals(2, adapter.getItems().size());

        adapter.expandParent(adapter.getItems().get(0), 0, false);
        assertEquals(4, adapter.getItems().size());
        assertEquals("1001-q1", adapter.getItems().get(2).getData().content);
        assertEquals("1002", adapter.getItems().get(3).getParent().products_id);
        ExpandableAdapter<?, ?, ?, ?> flat = adapter;
        assertEquals(1, flat.getParentIndex(3));
        assertEquals(1, flat.getChildIndex(2));

        adapter.collapseParent(adapter.getItems().get(0), 0, false);
        assertEquals(2, adapter.getItems().size());
    }
}
