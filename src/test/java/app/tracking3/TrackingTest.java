/*
 * Checks three tracking paths against the test server: campaign attribution read from cookies on
 * the data-collection host, page visits sent when a screen opens, and behaviour records built from
 * a TrackEvent. The last test checks how API links are grouped into screen labels for the network
 * metrics. The cookie tests write cookies into the app's CookieJar2 before they construct
 * AttributionTracker, and then read what it left in the prefs store. The visit and record tests
 * poll the server's event store until the matching entry arrives.
 */
package app.tracking3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.webview.utils.WebType;

import net.talmetec.TrackingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.context.LibKit;
import app.deeplink.LinksTestBase;
import app.tracking2.Analytics;
import cookie.CookieJar2;
import event.TrackEvent;
import net.ixredor.LabelRegistry;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import page.AppContext;
import stubserver.TrackingApi;

/**
 * Campaign attribution from the tracking cookies, page visits of the screens the
 * user opens, and behaviour events built from what the user did.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest extends LinksTestBase {

    /**
     * Stores the cookie under the host of the tracking client's data-collection base URL with path
     * "/", so the cookie jar holds it as that server's cookie; the name and value are used as
     * given.
     */
    private static void trackingCookie(String name, String value) {
        HttpUrl dc = HttpUrl.parse(TrackingClient.getInstance().getDcBaseUrl());
        CookieJar2.getInstance().addCookie(new Cookie.Builder().domain(dc.host()).path("/").name(name).value(value).build());
    }

    @Test
    public void campaignOfTheTrackingCookieIsKeptForAttribution() {
        // Uri.encode escapes the pipes. As the asserts show, the second to fifth fields become
        // utm_source, utm_medium, utm_campaign and utm_content, and the first and last fields are
        // not checked.
        trackingCookie("__bgqueue", Uri.encode("x|google|cpc|spring|banner1|d2"));
        trackingCookie("__bguser", Uri.encode("u|10086|tok42"));

        // The constructor is the step that reads the cookies, so both cookies must already be in
        // the jar at this point.
        AttributionTracker tracker = new AttributionTracker();

        assertEquals("google", LibKit.getPrefsStore().getString("utm_source"));
        assertEquals("cpc", LibKit.getPrefsStore().getString("utm_medium"));
        assertEquals("spring", LibKit.getPrefsStore().getString("utm_campaign"));
        assertEquals("banner1", LibKit.getPrefsStore().getString("utm_content"));
        // From the user cookie "u|10086|tok42", the second field is the user number and the third
        // is the token.
        assertEquals("10086", tracker.getUserNumber());
        assertEquals("tok42", tracker.getUserToken());
        assertEquals("10086", tracker.readUserNumberFromCookie());
    }

    @Test
    public void shortOrMissingTrackingCookiesChangeNothing() {
        // Stores a value first, so the test can show that a three-field queue cookie leaves it
        // unchanged.
        LibKit.getPrefsStore().putString("utm_source", "newsletter");
        trackingCookie("__bgqueue", Uri.encode("x|google|cpc"));
        trackingCookie("__bguser", Uri.encode("u|10086"));

        AttributionTracker tracker = new AttributionTracker();

        assertEquals("newsletter", LibKit.getPrefsStore().getString("utm_source"));
        // A user cookie with only two fields gives no user number through the getter, but
        // readUserNumberFromCookie still returns its second field.
        assertEquals(null, tracker.getUserNumber());
        assertEquals("10086", tracker.readUserNumberFromCookie());
    }

    @Test
    public void openingAScreenRecordsAVisitOfItsPage() {
        // setup() runs the activity through create, start and resume, and opening the page sends
        // its visit from there.
        Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.createIntent(RuntimeEnvironment.getApplication(),
                "", "https://m.shop.example/help.html", "", WebType.WEB)).setup();

        // The visit reaches the data-collection server (the stand-in, through the API setting).
        Map<String, String> visit = await("the visit of the web page", () -> {
            // Copies the server's visits into an array and looks for the web page's alias.
            // Returning null makes await keep running the looper and polling.
            for (Map<String, String> v : TrackingApi.events(server.store, "visit").toArray(new Map[0]))
                if ("WebViewPage".equals(v.get("alias_page"))) return v;
            return null;
        });
        assertEquals("WebViewActivity", visit.get("page_name"));
        assertEquals(LibKit.getDeviceInfo().deviceId, visit.get("device_number"));
        assertEquals("app", visit.get("browser"));
    }

    @Test
    public void behaviourEventCarriesWhatTheUserDidOnWhichPage() {
        AppContext page = new AppContext().setPageName("ProdDetailPage");
        // The event id passed here is the key that the wait below uses to find the record.
        TrackEvent event = Analytics.createRequest("2198093158", page)
                .put("category", "DetailPages")
                .setEventKey("middle_FrequentlyTogetherClick_button_210409")
                .setStrings("first", null, "third");

        event.send();

        Map<String, String> sent = await("the record on the data-collection server", () -> {
            for (Map<String, String> r : TrackingApi.events(server.store, "record").toArray(new Map[0]))
                if ("2198093158".equals(r.get("event_id"))) return r;
            return null;
        });
        assertEquals("2198093158", sent.get("event_id"));
        assertEquals("ProdDetailPage", sent.get("page_name"));
        assertEquals("DetailPages", sent.get("category"));
        assertEquals("middle_FrequentlyTogetherClick_button_210409", sent.get("event_key"));
        assertEquals("first", sent.get("string1"));
        assertTrue(!sent.containsKey("string2"));
        assertEquals("third", sent.get("string3"));
        assertEquals(LibKit.getDeviceInfo().deviceId, sent.get("device_number"));
    }

    @Test
    public void apiCallsAreLabelledByScreenGroupForTheNetworkMetrics() {
        // Labels are chosen by the path after the server's /api/ prefix, so the paths below follow
        // the server's base URL.
        String api = server.baseUrl() + "/api/";
        assertTrue(LabelRegistry.isEnabled());
        assertEquals("Home", LabelRegistry.labelFor(api + "index/indexTab/?page=1"));
        assertEquals("ShoppingCart", LabelRegistry.labelFor(api + "shopcart/actionCart/"));
        assertTrue(LabelRegistry.matchesHost(api + "account/accountCenter/"));
        // A path with no group is labelled "Other", and matchesHost is false for it.
        assertEquals("Other", LabelRegistry.labelFor(api + "ajax/getPushSet/"));
        assertTrue(!LabelRegistry.matchesHost(api + "ajax/getPushSet/"));
    }
}
