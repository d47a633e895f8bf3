/*
 * Tests link handling in two ways. The first test launches the main screen with a link and waits
 * for the product screen to be started. The others wrap each link in a DeepLinkRequest and
 * dispatch it through the DeepLinkRouter singleton. They then check the intent the router left on
 * the request: its target class and extras. Each routesTo call is one row of the link table.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.telmetix.client.module.account.activity.EditProfileActivity;
import com.telmetix.client.module.account.activity.MyOrderActivity;
import com.telmetix.client.module.account.activity.MyQuestionsActivity;
import com.telmetix.client.module.affiliate.activity.ApplyWithDrawActivity;
import com.telmetix.client.module.affiliate.activity.CommissionDetailActivity;
import com.telmetix.client.module.apponly.activity.AppOnlyActivity;
import com.telmetix.client.module.brand.activity.BrandListActivity;
import com.telmetix.client.module.category.activity.TabContentActivity;
import com.telmetix.client.module.clearance.activity.ClearanceActivity;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.coupon.activity.CouponCenterActivity;
import com.telmetix.client.module.detail.activity.ProductAttributionActivity;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.module.newuser.activity.FreeGiftInviteActivity;
import com.telmetix.client.module.newuser.activity.NewUserGiftActivity;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.password.ForgetPwdActivity;
import com.telmetix.client.module.pay.activity.PayResultActivity;
import com.telmetix.client.module.promotion.activity.PromotionActivity;
import com.telmetix.client.module.push.activity.PushPromotionActivity;
import com.telmetix.client.module.settings.activity.ContactActivity;
import com.telmetix.client.module.settings.activity.CustomerServiceActivity;
import com.telmetix.client.module.shopcart.activity.AddItemActivity;
import com.telmetix.client.module.shopcart.activity.ChooseAndBuyActivity;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;
import com.telmetix.client.module.wishlist.activity.WishListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A link reaches its screen. The first test gives a link to the app the way the launcher
 * hands one on (the main screen's intent data); the others run the link table of the router
 * (scheme handlers, then UrlRouter) row by row.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkRoutingTest extends LinksTestBase {

    @Test
    public void linkGivenToTheAppOpensTheProductScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent names the main screen directly and carries the link as its data, as a
        // launcher would pass it.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.shop.example/women/prod-123.html"))
                .setClass(app, MainTabActivity.class);
        // setup() runs the activity through create, start and resume, so the main screen reads its
        // link as it would at launch.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, launch).setup().get();

        // The main screen may start other intents first. Any started intent whose target isn't the
        // product screen is skipped, and a null from nextStarted ends one lookup.
        Intent product = await("the product screen", () -> {
            Intent next = nextStarted(main);
            // An intent with no component counts as null here, so it is skipped instead of being
            // passed to target.
            while (next != null && !ProductDetailActivity.class.getName().equals(next.getComponent() == null ? null : target(next))) {
                next = nextStarted(main);
            }
            return next;
        });
        // "prod-123.html" gives product_id "123", even with a "women/" segment before it.
        assertEquals("123", product.getStringExtra("product_id"));
    }

    /**
     * Returns the intent as the router left it on the request, so tests can read its target and
     * extras.
     */
    private static Intent route(String link) {
        DeepLinkRequest request = new DeepLinkRequest(Uri.parse(link));
        DeepLinkRouter.getInstance().dispatch(RuntimeEnvironment.getApplication(), request);
        return request.intent;
    }

    private static Intent routesTo(String link, Class<?> screen) {
        Intent intent = route(link);
        // The link is the assertion message, so a failing row names its own link. An intent with
        // no component gives null and fails against the expected class.
        assertEquals(link, screen.getName(), intent.getComponent() == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void shopLinksOpenTheirListScreens() {
        // Each list has its own type code: top-sale 110, new-arrivals 109, specials 112.
        // getIntExtra defaults to 0, so a missing extra fails.
        assertEquals(110, routesTo("https://m.shop.example/top-sale/", TabContentActivity.class).getIntExtra("type", 0));
        assertEquals(109, routesTo("https://m.shop.example/new-arrivals/", TabContentActivity.class).getIntExtra("type", 0));
        assertEquals(112, routesTo("https://m.shop.example/specials", TabContentActivity.class).getIntExtra("type", 0));
        // A special page under m-fashion-collection opens the clearance screen at tab 3.
        assertEquals(3, routesTo("https://m.shop.example/m-fashion-collection/special-1478.html", ClearanceActivity.class).getIntExtra("tab_index", 0));
        routesTo("https://m.shop.example/clearance/", ClearanceActivity.class);
        routesTo("https://m.shop.example/apponly.html", AppOnlyActivity.class);
        routesTo("https://m.shop.example/fginvite.html", FreeGiftInviteActivity.class);
        routesTo("https://m.shop.example/activity/summer.html", PromotionActivity.class);
        // "showlimitedproduct12" yields type 113 and coupon_id "12".
        Intent coupon = routesTo("https://m.shop.example/coupon/showlimitedproduct12.html", TabContentActivity.class);
        assertEquals(113, coupon.getIntExtra("type", 0));
        assertEquals("12", coupon.getStringExtra("coupon_id"));
        // The search key comes from the path, in either the "nc/" form or the "search-" form. The
        // category id is read from "cate-88" and from a "-c-12" suffix.
        assertEquals("red-dress", routesTo("https://m.shop.example/nc/red-dress.html", TabContentActivity.class).getStringExtra("search_key"));
        assertEquals("shoes", routesTo("https://m.shop.example/search-shoes.html", TabContentActivity.class).getStringExtra("search_key"));
        assertEquals("88", routesTo("https://m.shop.example/cate-88.html", TabContentActivity.class).getStringExtra("cat_id"));
        assertEquals("12", routesTo("https://m.shop.example/women-dresses-c-12.html", TabContentActivity.class).getStringExtra("cat_id"));
        // The www host is routed too. "summer-t-5" gives type 117 with dynamic_id "5".
        Intent dynamic = routesTo("https://www.shop.example/dynamiclist/summer-t-5.html", TabContentActivity.class);
        assertEquals(117, dynamic.getIntExtra("type", 0));
        assertEquals("5", dynamic.getStringExtra("dynamic_id"));
        // "nike-brand-7" gives brandId "7".
        assertEquals("7", routesTo("https://m.shop.example/nike-brand-7.html", BrandListActivity.class).getStringExtra("brandId"));
    }

    @Test
    public void shopLinksOpenProductAccountAndCartScreens() {
        // Both the "prod-" and the "p-" form give a product id.
        assertEquals("123", routesTo("https://m.shop.example/prod-123.html", ProductDetailActivity.class).getStringExtra("product_id"));
        assertEquals("456", routesTo("https://m.shop.example/women/p-456.html", ProductDetailActivity.class).getStringExtra("product_id"));
        // Query values become extras: products_id keeps its name, order_type becomes the integer
        // orderType, and order_id becomes orderId.
        assertEquals("5", routesTo("https://m.shop.example/open-poa-view?products_id=5", ProductAttributionActivity.class).getStringExtra("products_id"));
        routesTo("https://m.shop.example/account/findpwd1.html", ForgetPwdActivity.class);
        routesTo("https://m.shop.example/hot-coupon", CouponCenterActivity.class);
        assertEquals(2, routesTo("https://m.shop.example/account/orderlist.html?order_type=2", MyOrderActivity.class).getIntExtra("orderType", 0));
        assertEquals("77", routesTo("https://m.shop.example/account/orderDetail.html?order_id=77", OrderDetailActivity.class).getStringExtra("orderId"));
        routesTo("https://m.shop.example/account/my_wishs.html", WishListActivity.class);
        routesTo("https://m.shop.example/customer-service.html", CustomerServiceActivity.class);
        routesTo("https://m.shop.example/account/myQuestion.html", MyQuestionsActivity.class);
        routesTo("https://m.shop.example/account/personalInformation.html", EditProfileActivity.class);
        routesTo("https://m.shop.example/shopping_cart.html", ShopCartActivity.class);
        routesTo("https://m.shop.example/add-on-item.html", ChooseAndBuyActivity.class);
        routesTo("https://m.shop.example/freeshipping-additem.html", AddItemActivity.class);
        routesTo("https://m.shop.example/affiliateCenter/commissionDetail.html", CommissionDetailActivity.class);
        routesTo("https://m.shop.example/affiliateCenter/withdraw.html", ApplyWithDrawActivity.class);
        routesTo("https://m.shop.example/contact.html", ContactActivity.class);
        routesTo("https://m.shop.example/orderGift.html", NewUserGiftActivity.class);
        // id=9 becomes the pushRecommendId extra "9".
        assertEquals("9", routesTo("https://m.shop.example/pushReach.html?id=9", PushPromotionActivity.class).getStringExtra("pushRecommendId"));
        routesTo("https://m.shop.example/login.html", LoginActivity.class);
        // The home, category and brand links all open the main screen, at tabs 0, 1 and 2. The
        // default of -1 makes a missing extra fail even for tab 0.
        assertEquals(0, routesTo("https://m.shop.example/index.html", MainTabActivity.class).getIntExtra("tabPosition", -1));
        assertEquals(1, routesTo("https://m.shop.example/allcategories/", MainTabActivity.class).getIntExtra("tabPosition", -1));
        assertEquals(2, routesTo("https://m.shop.example/brand.html", MainTabActivity.class).getIntExtra("tabPosition", -1));
    }

    @Test
    public void otherLinksOpenTheWebPageAndAppLinksTheirScreens() {
        // A shop page that no row claims opens in the web view with the link unchanged.
        assertEquals("https://m.shop.example/help/faq.html",
                routesTo("https://m.shop.example/help/faq.html", WebViewActivity.class).getStringExtra("webUrl"));
        // An app-scheme link can name a screen. An app-scheme link with a shop host and path opens
        // the https page in the web view.
        routesTo("telmetix://forgetPassword", ForgetPwdActivity.class);
        assertEquals("https://m.shop.example/help.html",
                routesTo("telmetix://m.shop.example/help.html", WebViewActivity.class).getStringExtra("webUrl"));
        // Only the presence of paySuccess is checked, not its value.
        Intent paid = routesTo("telmetix://appPayResult?payCode=cod&orderId=31&orderStatus=1", PayResultActivity.class);
        assertTrue(paid.hasExtra("paySuccess"));
        // The page of the shop on the messenger: the messenger app is not installed, so the web view.
        assertEquals("https://www.messenger.com/ExampleShopPage",
                routesTo("https://www.messenger.com/ExampleShopPage", WebViewActivity.class).getStringExtra("webUrl"));
    }

    @Test
    public void linksThatNoScreenTakesAreLeftAlone() {
        // The cart refresh link and an unknown app link both leave an intent with no component, so
        // no screen is opened.
        Intent cart = route("telmetix://refreshappshopcart");
        assertEquals(null, cart.getComponent());
        Intent unknownApp = route("telmetix://nothing-here");
        assertEquals(null, unknownApp.getComponent());
        // A mailto link isn't routed at all: handled stays false.
        DeepLinkRequest mail = new DeepLinkRequest(Uri.parse("mailto:someone@shop.example"));
        DeepLinkRouter.getInstance().dispatch(RuntimeEnvironment.getApplication(), mail);
        assertFalse(mail.handled);
        Intent external = route("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end");
        assertEquals("com.example.scanner", external.getPackage());
        assertEquals(null, external.getComponent());
    }
}
