/*
 * Opens WebViewActivity on a URL with a page type and checks the result through Robolectric's
 * WebView shadow. The checks cover the fragment that was chosen, the URL that was loaded, the
 * JavaScript bridge that was registered, and the web view client's handling of links. Links are
 * fed straight to shouldOverrideUrlLoading as a tap would feed them, and the screen the app then
 * starts is checked through its intent. The bridge and back-key tests work on the same activity
 * and web view that the helpers return.
 */
package app.webpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.telmetix.client.R;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.module.webview.WebJsBridge;
import com.telmetix.client.module.webview.utils.WebType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deeplink.LinksTestBase;

/**
 * In-app web pages. A page opens in the web view with the app's bridge; a link the user taps
 * on it goes back through the router to the app's own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends LinksTestBase {

    /**
     * The title "Help" and an empty fourth argument go into every intent built here. Only the URL
     * and page type vary, and setup() makes the page load before this returns.
     */
    private static WebViewActivity open(String url, WebType type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = WebViewActivity.createIntent(app, "Help", url, "", type);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * Takes the web view to be the first child of the container, so the page must already have
     * added it.
     */
    private static WebView webViewOf(WebViewActivity activity) {
        ViewGroup container = activity.findViewById(R.id.layoutWebViewContainer);
        return (WebView) container.getChildAt(0);
    }

    /**
     * Looks the page up by its fragment tag; the result is null if no fragment has that tag.
     */
    private static Fragment pageOf(WebViewActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("WebViewFragment");
    }

    @Test
    public void pageOpensInTheWebViewAndATappedShopLinkOpensTheProductScreen() {
        String url = server.baseUrl() + "/help/faq.html";
        WebViewActivity activity = open(url, WebType.WEB);
        assertEquals(WebViewFragment.class, pageOf(activity).getClass());
        WebView web = webViewOf(activity);
        // The check uses startsWith and contains, not equals, because the page adds a lang_cdn
        // parameter to the link it loads.
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(url));
        assertTrue(loaded, loaded.contains("lang_cdn="));
        assertTrue(shadowOf(web).getJavascriptInterface("AppBridge") instanceof WebJsBridge);

        // A true result means the app took the link instead of letting the web view load it.
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.shop.example/women/prod-123.html");

        assertTrue(handled);
        Intent next = awaitStarted(activity, "the product screen");
        assertEquals(ProductDetailActivity.class.getName(), target(next));
        // The product id 123 comes from the "prod-123.html" part of the link.
        assertEquals("123", next.getStringExtra("product_id"));
    }

    @Test
    public void aPageAsksToShareItselfAndTheSharePanelOpens() {
        WebViewActivity activity = open(server.baseUrl() + "/help/faq.html", WebType.WEB);
        WebView web = webViewOf(activity);
        // The share data is JSON, encoded into the js query parameter of the app's own share link.
        String share = android.net.Uri.encode("{\"shareTitle\":\"Summer sale\",\"url\":\"https://m.shop.example/activity/sale.html\"}");

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "telmetix://share?js=" + share));

        // The share panel is a popup window, so it is found as the latest popup shown and not as a
        // dialog.
        android.widget.PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel != null && panel.isShowing());
    }

    @Test
    public void aPageOfTheAppsOwnFilesLoadsFromItsFile() {
        String url = "file:///android_asset/help_html/license.html";
        // An asset file link is loaded as given, with a language parameter appended if any.
        String loaded = shadowOf(webViewOf(open(url, WebType.WEB))).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(url));
    }

    @Test
    public void pageTypeChoosesThePage() {
        // WebType alone decides the fragment class, whatever the URL is.
        assertEquals(GdprFragment.class, pageOf(open("https://m.shop.example/privacy-policy.html", WebType.GDPR)).getClass());
        assertEquals(WebCaptureFragment.class, pageOf(open("https://m.shop.example/pay/boleto.html", WebType.SHOT)).getClass());
    }

    @Test
    public void languageIsAddedToPageLinksOnlyWhenMissing() {
        WebViewFragment page = new WebViewFragment();
        // The second call shows that an existing lang_cdn is kept even when it differs from the
        // language passed in.
        assertEquals("https://m.shop.example/a.html?lang_cdn=en-GB", page.appendLangParam("https://m.shop.example/a.html", "en-GB"));
        assertEquals("https://m.shop.example/a.html?lang_cdn=fr-FR", page.appendLangParam("https://m.shop.example/a.html?lang_cdn=fr-FR", "en-GB"));
    }

    @Test
    public void pageLinksToLoginPhoneAndMailAreHandledByTheApp() {
        WebViewActivity activity = open("https://m.shop.example/help/faq.html", WebType.WEB);
        WebView web = webViewOf(activity);

        // A login link that asks for a new window still opens the app's login screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.shop.example/login.html?target=_blank"));
        assertEquals(LoginActivity.class.getName(), target(awaitStarted(activity, "the login screen")));

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:12345678900"));
        // The dial intent is read at once, without waiting, because the app starts it directly.
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:service@shop.example"));
        // An app link the page does not know is left to the web view.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "telmetix://nothing-here"));
    }

    @Test
    public void bridgeGivesThePageTheNotificationSwitchesAndOpensLinks() throws Exception {
        WebViewActivity activity = open("https://m.shop.example/notify-settings.html", WebType.WEB);
        // The bridge object is the one registered under "AppBridge", so its calls act on this
        // activity.
        WebJsBridge bridge = (WebJsBridge) shadowOf(webViewOf(activity)).getJavascriptInterface("AppBridge");

        // getNotificationSettings returns a JSON string, not an object.
        JSONObject switches = new JSONObject(bridge.getNotificationSettings());
        assertTrue(switches.has("systemNotify"));
        // Signed out: the per-topic switches are off.
        assertEquals(0, switches.getInt("promotionNotify"));

        bridge.openUrl("https://m.shop.example/prod-9.html");
        // A link opened through the bridge is routed like a tapped link, so the product id 9 comes
        // from "prod-9.html".
        Intent next = await("the product screen", LinksTestBase::nextStartedByApp);
        assertEquals(ProductDetailActivity.class.getName(), target(next));
        assertEquals("9", next.getStringExtra("product_id"));
    }

    @Test
    public void backGoesBackInThePageThenClosesIt() {
        WebViewActivity activity = open("https://m.shop.example/help/faq.html", WebType.WEB);
        WebView web = webViewOf(activity);
        // While the page can go back, the back key calls goBack once and the screen stays open.
        shadowOf(web).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // Once there is no page history, the same key finishes the activity.
        shadowOf(web).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
