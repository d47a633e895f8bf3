/*
 * Checks how the search box treats text that starts with @ or # depending on App.useSettingsHost,
 * a static flag that each test sets before typing. With the flag off, the text is an ordinary
 * keyword. With it on, @ and an id opens that product, #beta moves to the dev host, and
 * #pushfortest sets an attribute on the signed-in shopper in the server's store.
 */
package com.telmetix.client.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.module.category.activity.TabContentActivity;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.BrowseTestBase;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.search.activity.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.config.ServerConfig;
import stubserver.BrowseApi;
import stubserver.Store;

/** The commands typed into the search box, behind the App.useSettingsHost gate where the code puts them. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperCommandsTest extends BrowseTestBase {

    /**
     * The flag and ServerConfig are static and outlive a test, so both are reset after every test.
     * Without this, #beta would leave later tests on the dev host.
     */
    @After
    public void closeGate() {
        App.useSettingsHost = false;
        ServerConfig.applyHost(RuntimeEnvironment.getApplication(), "pro", "en-GB");
    }

    /**
     * Opens a fresh search screen, submits the text, and returns the intent that the search key
     * started.
     */
    Intent type(String command) {
        SearchActivity activity = SearchTest.openSearch();
        return SearchTest.search(activity, command);
    }

    @Test
    public void withTheGateClosedACommandIsSearchedAsAKeyword() {
        App.useSettingsHost = false;
        Intent next = type("@1001");
        assertEquals(TabContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("@1001", next.getStringExtra("search_key"));
    }

    @Test
    public void withTheGateOpenAProductCommandOpensTheProduct() {
        App.useSettingsHost = true;
        Intent next = type("@1001");
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // The leading @ is stripped, so @1001 yields product_id 1001.
        assertEquals("1001", next.getStringExtra("product_id"));
    }

    @Test
    public void betaSwitchesToTheDevHostAndRestartsTheTabs() {
        App.useSettingsHost = true;
        Intent next = type("#beta");
        // The host change is checked through the static ServerConfig.host, which closeGate sets
        // back afterwards.
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("dev", ServerConfig.host);
    }

    @Test
    public void pushForTestJoinsTheTestCampaign() {
        // Only a signed-in shopper's attributes are synced.
        Store.User user = signIn("push.tester@example.com");
        SearchActivity activity = SearchTest.openSearch();
        EditText input = activity.findViewById(R.id.etSearch);
        input.setText("#pushfortest");
        // The text is submitted directly rather than through SearchTest.search, which waits for a
        // started screen; this command is checked by the search screen closing instead.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("the shopper in the test campaign", () -> {
            // Attributes are keyed by u followed by the user's id. The check returns null until
            // pushForTest reads 1, so await keeps polling.
            Map<String, String> attrs = BrowseApi.campaignAttributes(server.store).get("u" + user.id);
            return attrs != null && "1".equals(attrs.get("pushForTest")) ? true : null;
        });
        assertTrue(activity.isFinishing());
    }
}
