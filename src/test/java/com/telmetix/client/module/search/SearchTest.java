/*
 * Walks the search screen through its stages by reading the item types in the SearchAdapter behind
 * rvSearch: a HotKeysItem holding the hot words, FillItem rows for suggestions while text is
 * typed, and KeywordItem rows for the history. The static helpers openSearch and search are also
 * used by other tests to reach the screen and submit a query the way a shopper does. Each stage is
 * waited for with await, whose callbacks return null until the data has loaded.
 */
package com.telmetix.client.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.database.dao.SearchHistoryDao;
import com.telmetix.client.module.category.activity.TabContentActivity;
import com.telmetix.client.module.home.BrowseTestBase;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.search.activity.SearchActivity;
import com.telmetix.client.module.search.bean.SearchHotKeyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.search.recommend.SearchAdapter;
import stubserver.Store;

/** Hot words, then suggestions for what is typed, then the result list for the keyword, which joins the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends BrowseTestBase {

    /**
     * The adapter is fetched again on every call, so each poll below sees whatever items the
     * screen holds at that moment.
     */
    static SearchAdapter adapter(Activity activity) {
        return (SearchAdapter) ((RecyclerView) activity.findViewById(R.id.rvSearch)).getAdapter();
    }

    /** The hot words shown, once they have loaded. */
    static List<String> hotWords(SearchActivity activity) {
        // Returns the keywords of the first HotKeysItem found, in adapter order. Null keeps await
        // polling until that item appears.
        return await("the hot words", () -> {
            for (Object item : adapter(activity).getItems())
                if (item instanceof SearchAdapter.HotKeysItem) {
                    List<String> words = new ArrayList<>();
                    for (SearchHotKeyBean k : ((SearchAdapter.HotKeysItem) item).hotKeys) words.add(k.keyword);
                    return words;
                }
            return null;
        });
    }

    /** Opens the search screen as the shopper does, from the home tab's search bar. */
    public static SearchActivity openSearch() {
        MainTabActivity home = open(MainTabActivity.class);
        // The search bar may not exist as soon as the tab opens, so the click waits for it to
        // appear.
        await("the search bar", () -> (View) home.findViewById(R.id.layoutSearch)).performClick();
        return open(shadowOf(home).getNextStartedActivity(), SearchActivity.class);
    }

    /** Types the text and presses the keyboard's search key; returns the screen that opens. */
    public static Intent search(SearchActivity activity, String text) {
        EditText input = activity.findViewById(R.id.etSearch);
        input.setText(text);
        // IME_ACTION_SEARCH triggers the same handling as the keyboard's search key; setting the
        // text alone submits nothing.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Polled because the next screen can start after a server answer. The returned intent is
        // only recorded, not launched.
        return await("the next screen", () -> shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void hotWordsSuggestionsAndResults() {
        // The shopper taps the home tab's search bar.
        MainTabActivity home = open(MainTabActivity.class);
        await("the search bar", () -> (View) home.findViewById(R.id.layoutSearch)).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        SearchActivity activity = open(opened, SearchActivity.class);
        Store.Product best = null;
        // Picks the product with the most sold; the strict comparison keeps the first one met on a
        // tie. The first hot word must be that product's category name.
        for (Store.Product p : server.store.products.values()) if (best == null || p.sold > best.sold) best = p;
        assertEquals(server.store.categories.get(best.category).name, hotWords(activity).get(0));

        ((EditText) activity.findViewById(R.id.etSearch)).setText("dress");
        // Only the text was set, with no search key pressed, and the screen answers that with
        // FillItem suggestion rows.
        List<String> suggested = await("the suggestions", () -> {
            List<String> words = new ArrayList<>();
            for (Object item : adapter(activity).getItems())
                if (item instanceof SearchAdapter.FillItem) words.add(((SearchAdapter.FillItem) item).text);
            // An empty list becomes null, so await waits for at least one suggestion.
            return words.isEmpty() ? null : words;
        });
        assertEquals(List.of("Floral Maxi Dress", "Linen Wrap Maxi Dress", "Sequin Mini Dress"), suggested);

        // Submitting the same word starts the result list, with the keyword passed along as
        // search_key.
        Intent results = search(activity, "dress");
        assertEquals(TabContentActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("dress", results.getStringExtra("search_key"));

        // The result list opens; a keyword that found products joins the history of the next search.
        open(results, TabContentActivity.class);
        // The keyword reaches the history table only after the result list has opened, so the
        // database query is polled.
        await("the keyword stored", () -> !App.getInstance().daoSession.getSearchHistoryDao().queryBuilder()
                .where(SearchHistoryDao.Properties.CONTENT.eq("dress")).list().isEmpty());
        // A second search screen built from the same intent reads the history afresh, which is
        // where the stored keyword must show up.
        SearchActivity next = open(opened, SearchActivity.class);
        await("the keyword in the history", () -> {
            for (Object item : adapter(next).getItems())
                if (item instanceof SearchAdapter.KeywordItem && "dress".equals(((SearchAdapter.KeywordItem) item).keyword)) return true;
            return null;
        });
    }

    @Test
    public void aBlankQuerySearchesTheHintInstead() {
        SearchActivity activity = openSearch();
        List<String> words = hotWords(activity);
        // Three spaces count as blank, so the screen searches its hint keyword instead. That
        // keyword must be one of the hot words loaded just before.
        Intent results = search(activity, "   ");
        String searched = results.getStringExtra("search_key");
        assertTrue(searched + " is not a hot word", words.contains(searched));
        assertEquals(activity.hintKeyword, searched);
    }
}
