/*
 * Builds the app's deep-link table by clearing DeepLinkManager and then registering URL patterns,
 * each tied to the canonical class name of the screen that should open, plus one handler object
 * for the tabbed content screen. registerDeepLinks is a flat sequence of independent register
 * calls, so the only order that matters is that the reset comes first. Several screens accept more
 * than one pattern and a few patterns are registered more than once, so a lookup's outcome depends
 * on how DeepLinkManager treats multiple matches.
 */
package app.config;

import app.order.OrderListFragment;

import com.telmetix.client.module.account.activity.EditProfileActivity;
import com.telmetix.client.module.account.activity.MyPointActivity;
import com.telmetix.client.module.account.activity.MyQuestionsActivity;
import com.telmetix.client.module.affiliate.activity.ApplyWithDrawActivity;
import com.telmetix.client.module.affiliate.activity.CommissionDetailActivity;
import com.telmetix.client.module.apponly.activity.AppOnlyActivity;
import com.telmetix.client.module.brand.fragment.BrandStreetFragment;
import com.telmetix.client.module.category.activity.TabContentActivity;
import com.telmetix.client.module.category.fragment.CategoryFragment;
import com.telmetix.client.module.coupon.activity.CouponCenterActivity;
import com.telmetix.client.module.coupon.activity.MyCouponsAct;
import com.telmetix.client.module.detail.activity.ProductAttributionActivity;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.fragment.HomeTabFragment;
import com.telmetix.client.module.newarrival.activity.NewArrivalActivity;
import com.telmetix.client.module.newuser.activity.FreeGiftInviteActivity;
import com.telmetix.client.module.newuser.activity.NewUserGiftActivity;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.password.ChangePasswordActivity;
import com.telmetix.client.module.password.ForgetPwdActivity;
import com.telmetix.client.module.promotion.activity.PromotionActivity;
import com.telmetix.client.module.settings.activity.ContactActivity;
import com.telmetix.client.module.settings.activity.CustomerServiceActivity;
import com.telmetix.client.module.shopcart.activity.AddItemActivity;
import com.telmetix.client.module.shopcart.activity.ChooseAndBuyActivity;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;
import com.telmetix.client.module.shopcart.fragment.ShoppingCartFragment;
import com.telmetix.client.module.wishlist.activity.WishListActivity;

import deeplink.DeepLinkManager;
import linkhandler.DeepLinkHandler;

public class DeepLinkRegistry {

    /**
     * Starts from an empty table on every call because of the reset below, so calling it again
     * rebuilds the table rather than adding to it.
     */
    public static void registerDeepLinks() {
        // Clearing first keeps entries from an earlier run from mixing with the ones registered
        // here.
        DeepLinkManager.reset();
        // The only pattern for the home tab, and it uses the app's own scheme rather than a web
        // address.
        DeepLinkManager.register(HomeTabFragment.class.getCanonicalName(), "shopapp://index");

        DeepLinkManager.register(CategoryFragment.class.getCanonicalName(), "https://m.shop.example/allcategories/");

        DeepLinkManager.register(BrandStreetFragment.class.getCanonicalName(), "https://m.shop.example/brand.html");

        // TabContentActivity takes seven patterns from here down to the coupon one.
        // registerWithDescription adds an empty second string and a short label, so entries that
        // share one class can be told apart. This first pattern uses plain http, unlike most
        // others.
        DeepLinkManager.registerWithDescription(TabContentActivity.class.getCanonicalName(), "http://m.shop.example/top-sale/",
                "", "热销");
        DeepLinkManager.registerWithDescription(TabContentActivity.class.getCanonicalName(), "https://m.shop.example/specials",
                "", "满减");
        // Braced segments mark the parts of the URL that vary. This pattern and the next both
        // carry mFromCategoryId, one under the custom scheme and one under the web host with a
        // category name in front.
        DeepLinkManager.registerWithDescription(TabContentActivity.class.getCanonicalName(), "shopapp://cate-{mFromCategoryId}",
                "", "分类（deeplink）");
        DeepLinkManager.registerWithDescription(TabContentActivity.class.getCanonicalName(), "https://m.shop.example/{mCategoryListBean.catName}-c-{mFromCategoryId}/",
                "", "分类");
        DeepLinkManager.registerWithDescription(TabContentActivity.class.getCanonicalName(), "https://www.shop.example/dynamiclist/{mCategoryListBean.catName}-t-{dynamicId}/",
                "", "动态选品");

        // The varying part sits between a fixed prefix and the .html suffix, so the search key
        // fills the whole file name.
        DeepLinkManager.registerWithDescription(TabContentActivity.class.getCanonicalName(), "https://m.shop.example/nc/{mSearchKey}.html",
                "", "搜索");
        // The coupon id directly follows the fixed text showlimitedproduct, with no separator.
        DeepLinkManager.registerWithDescription(TabContentActivity.class.getCanonicalName(), "https://m.shop.example/coupon/showlimitedproduct{mCouponId}.html",
                "", "优惠券商品");
        // Product pages are linked only through the custom scheme in this table.
        DeepLinkManager.register(ProductDetailActivity.class.getCanonicalName(), "shopapp://prod-{mProductId}");

        DeepLinkManager.register(NewArrivalActivity.class.getCanonicalName(), "https://m.shop.example/new-arrivals");

        // The same apponly URL is registered again further down for the same class.
        DeepLinkManager.register(AppOnlyActivity.class.getCanonicalName(), "https://m.shop.example/apponly");
        DeepLinkManager.register(FreeGiftInviteActivity.class.getCanonicalName(), "https://m.shop.example/fginvite");

        DeepLinkManager.register(PromotionActivity.class.getCanonicalName(), "https://m.shop.example/activity");

        DeepLinkManager.register(ChangePasswordActivity.class.getCanonicalName(), "https://m.shop.example/new-password");

        DeepLinkManager.register(ForgetPwdActivity.class.getCanonicalName(), "https://m.shop.example/account/findpwd1.html");

        // CouponCenterActivity answers to two different URLs, this one and the account page on the
        // next entry.
        DeepLinkManager.register(CouponCenterActivity.class.getCanonicalName(), "https://m.shop.example/hot-coupon");

        DeepLinkManager.register(CouponCenterActivity.class.getCanonicalName(), "https://m.shop.example/account/coupon-center.html");

        DeepLinkManager.register(MyCouponsAct.class.getCanonicalName(), "https://m.shop.example/account/my_coupons.html");

        DeepLinkManager.register(MyPointActivity.class.getCanonicalName(), "https://m.shop.example/account/points.html");
        // Unlike the category patterns, these placeholders sit in the query string and carry an
        // ::intent suffix, as do orderId below and products_id further down.
        DeepLinkManager.register(OrderListFragment.class.getCanonicalName(), "https://m.shop.example/account/orderlist.html?order_type={orderType::intent}");
        DeepLinkManager.register(OrderDetailActivity.class.getCanonicalName(), "https://m.shop.example/account/orderDetail.html?order_id={orderId::intent}");

        DeepLinkManager.register(WishListActivity.class.getCanonicalName(), "https://m.shop.example/account/my_wishs.html");


        // This URL is registered both for this activity and for the fragment on the next entry.
        // Which target a link resolves to is decided by DeepLinkManager.
        DeepLinkManager.register(ShopCartActivity.class.getCanonicalName(), "https://m.shop.example/shopping_cart.php");

        DeepLinkManager.register(ShoppingCartFragment.class.getCanonicalName(), "https://m.shop.example/shopping_cart.php");

        // Second pattern for MyPointActivity, on plain http and with a trailing slash.
        DeepLinkManager.register(MyPointActivity.class.getCanonicalName(), "http://m.shop.example/point/checkin/");

        DeepLinkManager.register(AppOnlyActivity.class.getCanonicalName(), "https://m.shop.example/apponly");

        DeepLinkManager.register(ContactActivity.class.getCanonicalName(), "https://m.shop.example/contact.html");

        DeepLinkManager.register(ApplyWithDrawActivity.class.getCanonicalName(), "https://m.shop.example/affiliateCenter/withdraw.html");

        DeepLinkManager.register(EditProfileActivity.class.getCanonicalName(), "https://m.shop.example/account/personalInformation.html");
        DeepLinkManager.register(AddItemActivity.class.getCanonicalName(), "https://m.shop.example/freeshipping-additem.html");
        DeepLinkManager.register(ProductAttributionActivity.class.getCanonicalName(), "https://mbeta5.shop.example/open-poa-view?products_id={products_id::intent}");
        DeepLinkManager.register(CommissionDetailActivity.class.getCanonicalName(), "https://m.shop.example/affiliateCenter/commissionDetail.html");
        DeepLinkManager.register(CustomerServiceActivity.class.getCanonicalName(), "https://m.shop.example/customer-service");
        DeepLinkManager.register(ChooseAndBuyActivity.class.getCanonicalName(), "https://m.shop.example/add-on-item.html");

        DeepLinkManager.register(MyQuestionsActivity.class.getCanonicalName(), "https://m.shop.example/account/myQuestion.html");
        DeepLinkManager.register(NewUserGiftActivity.class.getCanonicalName(), "https://m.shop.example/orderGift.html");

        // Besides its URL patterns, TabContentActivity alone also gets a handler object,
        // registered after all of its patterns.
        DeepLinkManager.registerHandler(TabContentActivity.class.getCanonicalName(), new NullDeepLinkHandler());

    }

    /**
     * Declares no members, so every behaviour comes from whatever defaults DeepLinkHandler
     * declares.
     */
    public static class NullDeepLinkHandler implements DeepLinkHandler {
    }
}
