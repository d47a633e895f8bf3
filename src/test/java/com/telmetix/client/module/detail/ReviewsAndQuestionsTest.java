package com.telmetix.client.module.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.common.activity.TextActivity;
import com.telmetix.client.module.account.activity.MyQuestionsActivity;
import com.telmetix.client.module.account.bean.MyQuestionProductBean;
import com.telmetix.client.module.home.activity.SimilarActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.home.bean.HomeSimilarHeadBean;
import com.telmetix.client.module.order.activity.UnReviewListActivity;
import com.telmetix.client.module.order.bean.MultiItemBean;
import com.telmetix.client.module.order.bean.UnCommentBean;
import com.telmetix.client.module.question.activity.AskQuestionActivity;
import com.telmetix.client.module.question.activity.QuestionsActivity;
import com.telmetix.client.module.question.bean.QuestionBean;
import com.telmetix.client.module.review.activity.ReviewListActivity;
import com.telmetix.client.module.review.bean.ReviewsBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.recycler.footer.BaseRecyclerAdapter;
import stubserver.ReviewApi;
import stubserver.Store;

/** P4 and R1 to R4: similar products, reading reviews, questions, my questions, writing a review. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsAndQuestionsTest extends ProductTestBase {

    static List<?> items(RecyclerView list) {
        return ((BaseRecyclerAdapter<?>) list.getAdapter()).getItems();
    }

    static List<?> pageItems(PullToRefreshRecyclerPageView page) {
        return items(page.getRecyclerView());
    }

    @Test
    public void similarItemsShowTheProductThenItsNeighbours() {
        SimilarActivity page = Robolectric.buildActivity(SimilarActivity.class,
                new Intent(app(), SimilarActivity.class).putExtra("product_id", "1001")).setup().get();
        PullToRefreshRecyclerPageView list = page.findViewById(R.id.pullRefreshList);
        List<?> rows = await("similar items", () -> pageItems(list).size() > 1 ? pageItems(list) : null);
        assertEquals("Floral Maxi Dress", ((HomeSimilarHeadBean) rows.get(0)).bean.products_name);
        assertEquals("Linen Wrap Maxi Dress", ((HomeListBean) rows.get(1)).products_name);
    }

    @Test
    public void reviewsAreListedFilteredLikedAndReadInFull() {
        Store.User reader = signedInShopper("reader@example.com");
        ReviewListActivity page = Robolectric.buildActivity(ReviewListActivity.class,
                new Intent(app(), ReviewListActivity.class).putExtra("productId", "1001")).setup().get();
        PullToRefreshRecyclerPageView list = page.findViewById(R.id.rpvReview);
        await("three reviews", () -> pageItems(list).size() == 3);
        tap(await("the photo filter", () -> find(page.getWindow().getDecorView(),
                v -> v.getTag() instanceof ReviewsBean.Filter && ((ReviewsBean.Filter) v.getTag()).type == 100)));
        List<?> shown = await("the review with photos", () -> pageItems(list).size() == 1 ? pageItems(list) : null);
        ReviewsBean.ReviewItem anna = (ReviewsBean.ReviewItem) shown.get(0);
        assertEquals("Anna", anna.customers_name);

        tap(await("the like button", () -> page.findViewById(R.id.layoutPraise)));
        await("the like", () -> anna.is_Digg && "1".equals(anna.good));
        synchronized (server.store) {
            for (ReviewApi.Review r : ReviewApi.book(server.store).reviews)
                if (r.id.equals(anna.reviews_id)) assertEquals(Set.of(reader.id), r.likes);
        }

        tap(find(page.getWindow().getDecorView(), anna.reviews_text));
        Intent full = shadowOf(page).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), full.getComponent().getClassName());
        TextActivity text = Robolectric.buildActivity(TextActivity.class, full).setup().get();
        assertEquals(anna.reviews_text, ((TextView) text.findViewById(R.id.tvContent)).getText().toString());
    }

    List<String> questionsAbout(String productId) {
        List<String> out = new ArrayList<>();
        synchronized (server.store) {
            for (ReviewApi.Question q : ReviewApi.book(server.store).questions) if (q.productId.equals(productId)) out.add(q.content);
        }
        return out;
    }

    AskQuestionActivity askPage() {
        return Robolectric.buildActivity(AskQuestionActivity.class, new Intent(app(), AskQuestionActivity.class)
                .putExtra("productId", "1001").putStringArrayListExtra("topics", new ArrayList<>(List.of("Size")))).setup().get();
    }

    @Test
    public void aQuestionAskedShowsInTheProductsQuestionsAndInMyQuestions() {
        QuestionsActivity questions = Robolectric.buildActivity(QuestionsActivity.class,
                new Intent(app(), QuestionsActivity.class).putExtra("productId", "1001")).setup().get();
        PullToRefreshRecyclerPageView list = questions.findViewById(R.id.rpvQuestion);
        List<?> shown = await("the questions", () -> pageItems(list).size() == 2 ? pageItems(list) : null);
        assertEquals("Does it run small?", ((QuestionBean) shown.get(0)).content);

        signedInShopper("asker@example.com");
        AskQuestionActivity ask = askPage();
        ((TextView) ask.findViewById(R.id.tvTopic)).setText("Size");
        ((EditText) ask.findViewById(R.id.etContent)).setText("Is there a petite version?");
        ask.onOptionsItemSelected(new RoboMenuItem(R.id.actionSubmit));
        await("the new question", () -> questionsAbout("1001").contains("Is there a petite version?"));

        MyQuestionsActivity mine = Robolectric.buildActivity(MyQuestionsActivity.class).setup().get();
        PullToRefreshRecyclerPageView myList = mine.findViewById(R.id.ptrrQuestion);
        MyQuestionProductBean product = await("my question", () -> {
            for (Object row : pageItems(myList)) {
                Object data = row instanceof app.expandable.ui.ExpandableWrapper ? ((app.expandable.ui.ExpandableWrapper<?, ?>) row).getParent() : null;
                if (data instanceof MyQuestionProductBean) return (MyQuestionProductBean) data;
            }
            return null;
        });
        assertEquals("1001", product.products_id);
        assertEquals("Is there a petite version?", product.childs.get(0).content);
    }

    @Test
    public void anEmptyQuestionIsRefusedBeforeItIsSent() {
        signedInShopper("quiet@example.com");
        AskQuestionActivity ask = askPage();
        ((TextView) ask.findViewById(R.id.tvTopic)).setText("Size");
        ask.onOptionsItemSelected(new RoboMenuItem(R.id.actionSubmit));
        assertEquals(app().getString(R.string.ask_question_content_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(2, questionsAbout("1001").size());
    }

    @Test
    public void aReviewWrittenAfterBuyingShowsInTheProductsReviews() {
        Store.User buyer = signedInShopper("buyer@example.com");
        synchronized (server.store) {
            Store.Order order = new Store.Order();
            order.id = server.store.nextId();
            order.userId = buyer.id;
            order.status = "4";
            order.lines.add(Map.of("products_id", "1002", "products_name", "Linen Wrap Maxi Dress"));
            buyer.orders.add(order);
        }
        UnReviewListActivity form = Robolectric.buildActivity(UnReviewListActivity.class,
                new Intent(app(), UnReviewListActivity.class).putExtra("products_id", "1002")).setup().get();
        RecyclerView list = form.findViewById(R.id.rvReviewForm);
        UnCommentBean product = await("the review form", () -> {
            for (Object row : items(list))
                if (((MultiItemBean) row).getType() == 233) return ((MultiItemBean) row).getData();
            return null;
        });
        product.rate = 5;
        product.comment = "Cool and comfortable all summer";
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        tap(await("the submit button", () -> find(form.getWindow().getDecorView(), app().getString(R.string.review_submit))));
        await("the review", () -> {
            synchronized (server.store) {
                for (ReviewApi.Review r : ReviewApi.book(server.store).reviews)
                    if (buyer.id.equals(r.userId)) return r.productId.equals("1002") && r.rating == 5;
            }
            return null;
        });
        await("the form to close", form::isFinishing);

        ReviewListActivity reviews = Robolectric.buildActivity(ReviewListActivity.class,
                new Intent(app(), ReviewListActivity.class).putExtra("productId", "1002")).setup().get();
        PullToRefreshRecyclerPageView shown = reviews.findViewById(R.id.rpvReview);
        await("the review in the product's reviews", () -> pageItems(shown).stream()
                .anyMatch(r -> "Cool and comfortable all summer".equals(((ReviewsBean.ReviewItem) r).reviews_text)));
    }
}
