/*
 * Drives the product part's screens under Robolectric against a fresh server per test: similar
 * items reached from a home card, the review list with its photo filter, likes and full text,
 * questions asked and then listed under My Questions, an empty question refused, and review forms
 * for a delivered order. Helpers open a product page by its link, tap rows found by their view
 * tags, and check each started screen's class before opening it through next. Every read or write
 * of server.store here holds that object's lock.
 */
package com.telmetix.client.module.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.common.activity.TextActivity;
import com.telmetix.client.module.account.activity.MyQuestionsActivity;
import com.telmetix.client.module.account.bean.MyQuestionProductBean;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.detail.adapterbean.ProductReviewsGroup;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.home.activity.MainTabActivity;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import app.home.recommend.HomeRecommendAdapter;

import app.recycler.footer.BaseRecyclerAdapter;
import stubserver.ReviewApi;
import stubserver.Store;

/** Similar products, reading reviews, questions, my questions, writing a review. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsAndQuestionsTest extends ProductTestBase {

    /**
     * The cast to BaseRecyclerAdapter throws ClassCastException for a list backed by any other
     * adapter type.
     */
    static List<?> items(RecyclerView list) {
        return ((BaseRecyclerAdapter<?>) list.getAdapter()).getItems();
    }

    /**
     * Reads the rows from the RecyclerView inside the pull-to-refresh page, so they match what the
     * page draws.
     */
    static List<?> pageItems(PullToRefreshRecyclerPageView page) {
        return items(page.getRecyclerView());
    }

    /** Opens the screen that the app started last, once it is the one expected. */
    static <A extends Activity> A next(Class<A> type) {
        // The assertion fails, showing both class names, when the last started screen is not the
        // expected type.
        Intent next = nextScreen();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(next, type);
    }

    /** The product page that the product's link opens, once the product is in. */
    static ProductDetailActivity productPage(String id) {
        // Id "1001" gives the link "/prod-1001.html"; the wait ends once the page holds a
        // ProductInfoBean row.
        ProductDetailActivity page = openLink(ProductDetailActivity.class, "/prod-" + id + ".html");
        await("the product", () -> ProductPageTest.row(page, ProductInfoBean.class));
        return page;
    }

    /** Scrolls the product page to the row that matches and taps it. */
    static void tapRow(ProductDetailActivity page, Predicate<Object> row) {
        // A row off screen has no view, so the page is scrolled to it first. The tap then goes to
        // the first clickable view whose tag passes the predicate, retried by await until that
        // view is laid out.
        ProductPageTest.scrollTo(page, row);
        tap(await("the row", () -> find(page.getWindow().getDecorView(), v -> v.isClickable() && row.test(v.getTag()))));
    }

    static ReviewListActivity reviewsOf(ProductDetailActivity product) {
        tapRow(product, r -> r instanceof ProductReviewsGroup);
        return next(ReviewListActivity.class);
    }

    /**
     * A product's questions, opened from its page as the page's "Ask a Question" handler opens
     * them: no row of the page carries that handler's count (5), so no tap leads there.
     */
    static QuestionsActivity questionsOf(String productId) {
        // The loaded product page is used as the context that starts the questions screen, and
        // that screen is then checked and opened.
        QuestionsActivity.start(productPage(productId), productId);
        return next(QuestionsActivity.class);
    }

    @Test
    public void similarItemsShowTheProductThenItsNeighbours() {
        MainTabActivity main = open(MainTabActivity.class);
        // Waits for the RecyclerView inside the home pager whose adapter is a
        // HomeRecommendAdapter.
        RecyclerView feed = (RecyclerView) await("the home list", () -> find(main.findViewById(R.id.vpHome),
                v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof HomeRecommendAdapter));
        // Lets the feed's requests finish before searching the items for the card.
        awaitRequestsAnswered();
        HomeRecommendAdapter feedItems = (HomeRecommendAdapter) feed.getAdapter();
        int position = await("the dress's card", () -> {
            for (int i = 0; i < feedItems.getItems().size(); i++) {
                Object o = feedItems.getItems().get(i);
                // The adapter position adds the header count to the item's index; for example,
                // index 3 with one header is position 4.
                if (o instanceof HomeListBean && "1001".equals(((HomeListBean) o).products_id)) return i + feedItems.getHeaderCount();
            }
            // Returning null keeps await polling until product 1001's card is among the items.
            return null;
        });
        feed.scrollToPosition(position);
        // A view holder exists only after the scroll has been laid out, so it is awaited rather
        // than read at once.
        View card = await("the dress's card view", () -> feed.findViewHolderForAdapterPosition(position)).itemView;
        // The similar entry sits behind the card's more button, so that button must be tapped
        // first.
        tap(card.findViewById(R.id.btnMore));
        tap(card.findViewById(R.id.layoutSimilar));
        SimilarActivity page = next(SimilarActivity.class);
        PullToRefreshRecyclerPageView list = page.findViewById(R.id.pullRefreshList);
        // More than one row means the head row and at least one neighbour have loaded.
        List<?> rows = await("similar items", () -> pageItems(list).size() > 1 ? pageItems(list) : null);
        // Row 0 is the head holding the product itself, and row 1 is the first similar product.
        assertEquals("Floral Maxi Dress", ((HomeSimilarHeadBean) rows.get(0)).bean.products_name);
        assertEquals("Linen Wrap Maxi Dress", ((HomeListBean) rows.get(1)).products_name);
    }

    @Test
    public void reviewsAreListedFilteredLikedAndReadInFull() {
        // Signing in first makes the like count against reader's id, which is checked below.
        Store.User reader = signedInShopper("reader@example.com");
        ReviewListActivity page = reviewsOf(productPage("1001"));
        PullToRefreshRecyclerPageView list = page.findViewById(R.id.rpvReview);
        // All three reviews must be listed before the filter is applied.
        await("three reviews", () -> pageItems(list).size() == 3);
        // The filter view is found by its tag's type, 100, not by its text.
        tap(await("the photo filter", () -> find(page.getWindow().getDecorView(),
                v -> v.getTag() instanceof ReviewsBean.Filter && ((ReviewsBean.Filter) v.getTag()).type == 100)));
        List<?> shown = await("the review with photos", () -> pageItems(list).size() == 1 ? pageItems(list) : null);
        ReviewsBean.ReviewItem anna = (ReviewsBean.ReviewItem) shown.get(0);
        assertEquals("Anna", anna.customers_name);

        tap(await("the like button", () -> page.findViewById(R.id.layoutPraise)));
        // The like updates the listed item object itself, setting is_Digg to true and good to "1",
        // so anna is polled directly.
        await("the like", () -> anna.is_Digg && "1".equals(anna.good));
        // Likes are stored as a set of user ids, so after one like the review must hold exactly
        // reader's id.
        synchronized (server.store) {
            for (ReviewApi.Review r : ReviewApi.book(server.store).reviews)
                if (r.id.equals(anna.reviews_id)) assertEquals(Set.of(reader.id), r.likes);
        }

        // Tapping the review text starts TextActivity, whose content must equal that text.
        tap(find(page.getWindow().getDecorView(), anna.reviews_text));
        Intent full = shadowOf(page).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), full.getComponent().getClassName());
        TextActivity text = open(full, TextActivity.class);
        assertEquals(anna.reviews_text, ((TextView) text.findViewById(R.id.tvContent)).getText().toString());
    }

    /**
     * Gathers the contents of one product's questions in the book's order, holding the store lock
     * while reading.
     */
    List<String> questionsAbout(String productId) {
        List<String> out = new ArrayList<>();
        synchronized (server.store) {
            for (ReviewApi.Question q : ReviewApi.book(server.store).questions) if (q.productId.equals(productId)) out.add(q.content);
        }
        return out;
    }

    static AskQuestionActivity askPage(QuestionsActivity questions) {
        // The ask screen is reached from the questions screen's button and must be
        // AskQuestionActivity.
        tap(questions.findViewById(R.id.tvAskQuestion));
        return next(AskQuestionActivity.class);
    }

    @Test
    public void aQuestionAskedShowsInTheProductsQuestionsAndInMyQuestions() {
        QuestionsActivity questions = questionsOf("1001");
        PullToRefreshRecyclerPageView list = questions.findViewById(R.id.rpvQuestion);
        // Product 1001 starts with two questions, and the first one listed is "Does it run
        // small?".
        List<?> shown = await("the questions", () -> pageItems(list).size() == 2 ? pageItems(list) : null);
        assertEquals("Does it run small?", ((QuestionBean) shown.get(0)).content);

        // The shopper signs in after the list is read and before the ask screen opens.
        signedInShopper("asker@example.com");
        AskQuestionActivity ask = askPage(questions);
        ((TextView) ask.findViewById(R.id.tvTopic)).setText("Size");
        ((EditText) ask.findViewById(R.id.etContent)).setText("Is there a petite version?");
        // Submit is an options-menu item, so the handler is called with a RoboMenuItem carrying
        // its id.
        ask.onOptionsItemSelected(new RoboMenuItem(R.id.actionSubmit));
        await("the new question", () -> questionsAbout("1001").contains("Is there a petite version?"));

        // My Questions opens through its account link.
        MyQuestionsActivity mine = openLink(MyQuestionsActivity.class, "/account/myQuestion.html");
        PullToRefreshRecyclerPageView myList = mine.findViewById(R.id.ptrrQuestion);
        MyQuestionProductBean product = await("my question", () -> {
            for (Object row : pageItems(myList)) {
                // Rows are expandable wrappers whose parent is the product group; that group's
                // children are the shopper's questions about the product.
                Object data = row instanceof app.expandable.ui.ExpandableWrapper ? ((app.expandable.ui.ExpandableWrapper<?, ?>) row).getParent() : null;
                if (data instanceof MyQuestionProductBean) return (MyQuestionProductBean) data;
            }
            return null;
        });
        assertEquals("1001", product.products_id);
        // The shopper has asked nothing else, so the first child must be the question just asked.
        assertEquals("Is there a petite version?", product.childs.get(0).content);
    }

    @Test
    public void anEmptyQuestionIsRefusedBeforeItIsSent() {
        signedInShopper("quiet@example.com");
        AskQuestionActivity ask = askPage(questionsOf("1001"));
        ((TextView) ask.findViewById(R.id.tvTopic)).setText("Size");
        // The topic is set but the content is left empty, so submitting must show the
        // empty-content toast.
        ask.onOptionsItemSelected(new RoboMenuItem(R.id.actionSubmit));
        assertEquals(app().getString(R.string.ask_question_content_empty), ShadowToast.getTextOfLatestToast());
        // The count stays at two, which shows nothing was stored.
        assertEquals(2, questionsAbout("1001").size());
    }

    /** Gives the shopper a delivered order of the wrap dress (1002), which can then be reviewed. */
    private static void deliverTheWrapDress(Store.User buyer) {
        // The order goes straight into the buyer's list under the store lock, using a fresh id
        // from nextId and one line for product 1002.
        synchronized (server.store) {
            Store.Order order = new Store.Order();
            order.id = server.store.nextId();
            order.userId = buyer.id;
            order.status = "4";
            order.lines.add(Map.of("products_id", "1002", "products_name", "Linen Wrap Maxi Dress"));
            buyer.orders.add(order);
        }
    }

    @Test
    public void aReviewWrittenAfterBuyingShowsInTheProductsReviews() {
        Store.User buyer = signedInShopper("buyer@example.com");
        deliverTheWrapDress(buyer);
        ReviewListActivity reviews = reviewsOf(productPage("1002"));
        PullToRefreshRecyclerPageView shown = reviews.findViewById(R.id.rpvReview);
        await("the product's review", () -> pageItems(shown).size() == 1);
        // Write is a menu item on the reviews screen, so it is clicked through the activity's
        // shadow.
        shadowOf(reviews).clickMenuItem(R.id.actionWrite);
        UnReviewListActivity form = next(UnReviewListActivity.class);
        RecyclerView list = form.findViewById(R.id.rvReviewForm);
        // The row of type 233 carries the product's UnCommentBean. The test sets rate and comment
        // on that bean instead of typing into the views.
        UnCommentBean product = await("the review form", () -> {
            for (Object row : items(list))
                if (((MultiItemBean) row).getType() == 233) return ((MultiItemBean) row).getData();
            return null;
        });
        product.rate = 5;
        product.comment = "Cool and comfortable all summer";
        // The submit button sits at the end of the list, so the list is scrolled before the button
        // is searched by its text.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        tap(await("the submit button", () -> find(form.getWindow().getDecorView(), app().getString(R.string.review_submit))));
        // The lambda returns null until a review by the buyer exists. After that it returns
        // whether the review is for 1002 with a rating of 5.
        await("the review", () -> {
            synchronized (server.store) {
                for (ReviewApi.Review r : ReviewApi.book(server.store).reviews)
                    if (buyer.id.equals(r.userId)) return r.productId.equals("1002") && r.rating == 5;
            }
            return null;
        });
        // The form must finish after a successful submit.
        await("the form to close", form::isFinishing);

        // Back on the reviews screen, the new text must appear among the listed items.
        await("the review in the product's reviews", () -> pageItems(shown).stream()
                .anyMatch(r -> "Cool and comfortable all summer".equals(((ReviewsBean.ReviewItem) r).reviews_text)));
    }

    @Test
    public void aFitChosenInTheReviewFormStaysWhenTheFormIsDrawnAgain() {
        Store.User buyer = signedInShopper("fit@example.com");
        deliverTheWrapDress(buyer);
        // Opens the form straight from an intent carrying products_id, without going through the
        // product page.
        UnReviewListActivity form = open(new Intent().putExtra("products_id", "1002"), UnReviewListActivity.class);
        RecyclerView list = form.findViewById(R.id.rvReviewForm);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Waits for the product row that shows the default fit option 2.
        UnCommentBean product = await("the form's default fit", () -> {
            for (Object row : items(list))
                if (((MultiItemBean) row).getType() == 233 && ((MultiItemBean) row).getData().fit_option_selected == 2)
                    return ((MultiItemBean) row).getData();
            return null;
        });
        // The shopper picks "Large", then the list is drawn again.
        product.fit_option_selected = 3;
        // Rebinding every row checks that the chosen fit 3 is kept and not reset to the default 2.
        list.getAdapter().notifyDataSetChanged();
        // The list counts as redrawn once it has no pending adapter updates and no pending layout
        // request.
        await("the form drawn again", () -> !list.hasPendingAdapterUpdates() && !list.isLayoutRequested());
        assertEquals(3, product.fit_option_selected);
    }

    /** The stars of the service row under this title, once it is laid out. */
    private static RatingBar serviceStars(RecyclerView list, int title) {
        // The stars are looked up inside the title's parent, so they must share a row with the
        // title. The helper returns null until that row is laid out, and await keeps retrying.
        View name = find(list, app().getString(title));
        return name == null ? null : ((View) name.getParent()).findViewById(R.id.servicesRating);
    }

    @Test
    public void theServiceRowsShowTheRatingsThatAreSubmitted() {
        Store.User buyer = signedInShopper("stars@example.com");
        deliverTheWrapDress(buyer);
        UnReviewListActivity form = open(new Intent().putExtra("products_id", "1002"), UnReviewListActivity.class);
        RecyclerView list = form.findViewById(R.id.rvReviewForm);
        // The shopper gives delivery 2 stars and leaves customer service as it opened; then the
        // list is drawn again.
        await("the delivery row", () -> serviceStars(list, R.string.product_review_logistics)).setRating(2);
        // The delivery stars were set to 2 above; redrawing must keep that value, while customer
        // service stays at the 5 it opened with.
        list.getAdapter().notifyDataSetChanged();
        await("the form drawn again", () -> !list.hasPendingAdapterUpdates() && !list.isLayoutRequested());
        assertEquals(2f, serviceStars(list, R.string.product_review_logistics).getRating(), 0f);
        // Customer service is submitted with its 5 stars unless the shopper changes them.
        assertEquals(5f, serviceStars(list, R.string.product_review_customer_service).getRating(), 0f);
    }
}
