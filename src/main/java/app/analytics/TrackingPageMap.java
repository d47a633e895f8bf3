/*
 * Maps screens and recommendation modules to tracking metadata, keyed by class simple names with
 * optional suffixes such as "_best_seller". init fills three inherited maps with the same keys:
 * pageNames gives the reported page name, values gives the module code, and titles gives the API
 * path the module's data comes from. findParser picks the URI parser for a key and falls back to a
 * fresh UriTrackingHandler when none is registered. A key may appear in only some of the maps, so
 * one screen's key can be found in one map and missing from another.
 */
package app.analytics;

import com.telmetix.client.module.account.activity.HistoryBrowsingActivity;
import com.telmetix.client.module.account.activity.MyOrderActivity;
import com.telmetix.client.module.account.activity.MyPointActivity;
import com.telmetix.client.module.account.activity.MyQuestionsActivity;
import com.telmetix.client.module.account.fragment.PersonInfoFragment;
import com.telmetix.client.module.apponly.activity.AppOnlyActivity;
import com.telmetix.client.module.brand.fragment.BrandStreetFragment;
import com.telmetix.client.module.category.activity.TabContentActivity;
import com.telmetix.client.module.category.fragment.CategoryFragment;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.coupon.activity.CouponCenterActivity;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.brivatro.activity.FlashDealsActivity;
import com.telmetix.client.module.home.activity.SimilarActivity;
import com.telmetix.client.module.home.fragment.HomeTabFragment;
import com.telmetix.client.module.newarrival.activity.NewArrivalActivity;
import com.telmetix.client.module.newuser.activity.NewUserGiftActivity;
import com.telmetix.client.module.newuser.activity.NewUserOfferActivity;
import com.telmetix.client.module.order.activity.ConfirmSuccessActivity;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.pay.activity.PayResultActivity;
import com.telmetix.client.module.push.activity.PushPromotionActivity;
import com.telmetix.client.module.shopcart.activity.AddItemActivity;
import com.telmetix.client.module.shopcart.activity.ChooseAndBuyActivity;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;
import com.telmetix.client.module.shopcart.fragment.ShoppingCartFragment;
import com.telmetix.client.module.wishlist.activity.ProductSimilarActivity;
import com.telmetix.client.module.wishlist.activity.WishListActivity;

import fragment.ActivityListFragment;
import app.clearance.ClearanceTabFragment;
import app.recommend.TrackConfig;
import app.recommend.UriParser;

import home.HomeFragment;

public class TrackingPageMap extends TrackConfig {


    /**
     * Base key for the category list screen; the plain TabContentActivity class-name entries in
     * init use this same string.
     */
    public static final String tabContentKey = TabContentActivity.class.getSimpleName();

    /**
     * Suffixed keys let one activity report as several pages. For example, tabContentBestSellerKey
     * is "TabContentActivity_best_seller", which init maps to page "best_seller", module
     * "BestSellerProductList" and path "/api/topseller/topsellList/".
     */
    public static final String tabContentBestSellerKey = TabContentActivity.class.getSimpleName()+"_best_seller";
    public static final String tabContentNewArrivalKey = TabContentActivity.class.getSimpleName()+"_new_arrival";
    public static final String tabContentClearanceKey = TabContentActivity.class.getSimpleName()+"_clearance";
    public static final String tabContentSpecialKey = TabContentActivity.class.getSimpleName()+"_special";
    public static final String tabContentSearchResultKey = TabContentActivity.class.getSimpleName()+"_search_result";
    public static final String tabContentSearchNoResultKey = TabContentActivity.class.getSimpleName()+"_search_no_result";
    /**
     * Both similar-product keys share ProductSimilarActivity and differ only by suffix, which
     * separates the wishlist origin from the shopping-cart origin.
     */
    public static final String productSimilarWishlistKey = ProductSimilarActivity.class.getSimpleName()+"_wishlist_similar";
    public static final String productSimilarShopcartKey = ProductSimilarActivity.class.getSimpleName()+"_shopcart_similar";
    public static final String tabContentDynamicKey = TabContentActivity.class.getSimpleName()+"_dynamic";

    public static final String shopCartKey = ShopCartActivity.class.getSimpleName();

    /**
     * The empty-cart key reports the same page name as shopCartKey but has its own module code.
     * The recommend key gets a page name and a module code but no API path entry.
     */
    public static final String shopCartEmptyKey = ShopCartActivity.class.getSimpleName()+"_EmptyShopBagProductList";
    public static final String shopCartRecommendKey = ShopCartActivity.class.getSimpleName()+"_ShopBagRecommendProductList";

    public static final String payResultKey = PayResultActivity.class.getSimpleName();

    /**
     * These two keys appear only in the module-code map, so they have no page name or API path of
     * their own.
     */
    public static final String payResultNewFriendKey = PayResultActivity.class.getSimpleName() + "_NewFriend";
    public static final String payResultGiftKey = PayResultActivity.class.getSimpleName() + "_orderSuccessgift";

    /**
     * Keyed on HomeFragment; HomeTabFragment gets a separate entry in init that also reports page
     * "index".
     */
    public static final String homeTabKey = HomeFragment.class.getSimpleName();
    public static final String homeTabRecommendKey = HomeFragment.class.getSimpleName()+ "_HomePageRecommend";

    /**
     * Flash-deals recommendations report the home page name and the home API path, not the
     * flash-deals ones.
     */
    public static final String flashDealsRecKey = FlashDealsActivity.class.getSimpleName()+"_FlashDealsRec";

    /**
     * Both confirmation keys share ConfirmSuccessActivity and differ only by suffix; each has its
     * own page name, module code and API path.
     */
    public static final String confirmSuccessRecKey = ConfirmSuccessActivity.class.getSimpleName()+"_ConfirmSuccessRecommend";

    public static final String reviewSuccessRecKey = ConfirmSuccessActivity.class.getSimpleName()+"_ReviewSuccessRecommend";

    /**
     * The base product-detail key has a page name and an API path but no module code. The
     * recommend and match variants have all three and share one path.
     */
    public static final String productDetailKey = ProductDetailActivity.class.getSimpleName();
    public static final String productDetailRecommendKey = ProductDetailActivity.class.getSimpleName()+"_ProductDetailRecommend";

    public static final String productDetailMatchKey = ProductDetailActivity.class.getSimpleName()+"_ProductDetailMatch";

    /**
     * Registered only as page "web"; it has no module code or API path.
     */
    public static final String webViewKey = WebViewActivity.class.getSimpleName();



    @Override
    public UriParser findParser(String key) {
        // Lookup is by the exact key string, so a suffixed key needs its own parser entry even if
        // its base class name has one.
        UriParser myHandler = parsers.get(key);
        if (myHandler == null) {
            // A new handler is built on every miss and is not stored in parsers, so each miss gets
            // a separate instance.
            return new UriTrackingHandler();
        }
        return myHandler;
    }


    @Override
    public void init() {
//        Key- 模块名称
//        Value- 页面名称

        pageNames.put(homeTabKey,"index");
        // The home recommendation and the flash-deals recommendation both report as page "index".
        pageNames.put(homeTabRecommendKey,"index");
        pageNames.put(flashDealsRecKey,"index");
        pageNames.put(productDetailKey,"detail");
        pageNames.put(productDetailRecommendKey,"detail");
        pageNames.put(productDetailMatchKey,"detail");
        // Keys built with getSimpleName follow the class name, so renaming one of these classes
        // changes the key its entries are stored under.
        pageNames.put(ActivityListFragment.class.getSimpleName(), "whats_hot");
        pageNames.put(TabContentActivity.class.getSimpleName(), "category");
        pageNames.put(CategoryFragment.class.getSimpleName(), "category_tab");
        pageNames.put(BrandStreetFragment.class.getSimpleName(), "brand_street");
        pageNames.put(HomeTabFragment.class.getSimpleName(), "index");
        pageNames.put(ShoppingCartFragment.class.getSimpleName(), "shopcart");

        pageNames.put(PersonInfoFragment.class.getSimpleName(), "account_recommend");

        // ClearanceTabFragment and tabContentClearanceKey both report "ClearancePage", but they
        // have different module codes and API paths.
        pageNames.put(ClearanceTabFragment.class.getSimpleName(),"ClearancePage");
        pageNames.put(AppOnlyActivity.class.getSimpleName(),"app_only");
        pageNames.put(FlashDealsActivity.class.getSimpleName(),"flash_deals");
        pageNames.put(WishListActivity.class.getSimpleName(),"wishlist");

        pageNames.put(OrderDetailActivity.class.getSimpleName(),"order_detail");
        pageNames.put(HistoryBrowsingActivity.class.getSimpleName(),"recently_view");
        pageNames.put(MyQuestionsActivity.class.getSimpleName(),"my_question");

        // The order list screen reports as "order_empty", which fits its module code for the
        // empty-orders recommendation.
        pageNames.put(MyOrderActivity.class.getSimpleName(),"order_empty");
        pageNames.put(PayResultActivity.class.getSimpleName(),"payment_success");

        // For the check-in screen, the page name and the module code are the same string,
        // "checkin-recommend".
        pageNames.put(MyPointActivity.class.getSimpleName(),"checkin-recommend");


        pageNames.put(AddItemActivity.class.getSimpleName(),"FreeShippingAddItemsPage");
        pageNames.put(ChooseAndBuyActivity.class.getSimpleName(),"AddOnItemsPage");

        pageNames.put(CouponCenterActivity.class.getSimpleName(),"CouponCenterPage");
        pageNames.put(SimilarActivity.class.getSimpleName(),"IndexSimilarProductPage");

        pageNames.put(NewUserOfferActivity.class.getSimpleName(),"FreeGiftPage");
        pageNames.put(NewUserGiftActivity.class.getSimpleName(),"OrderGiftPage");

        pageNames.put(PushPromotionActivity.class.getSimpleName(),"PushReachPage");

        pageNames.put(tabContentBestSellerKey,"best_seller");
        // The suffixed new-arrival key reports "NewArrivalsPage", while NewArrivalActivity,
        // registered below, reports "new_arrival". Both share the module code
        // "NewArrivalProductList".
        pageNames.put(tabContentNewArrivalKey,"NewArrivalsPage");
        pageNames.put(tabContentDynamicKey,"dynamicPage");
        pageNames.put(tabContentClearanceKey,"ClearancePage");
        pageNames.put(tabContentSpecialKey,"special");
        pageNames.put(tabContentSearchResultKey,"search_result");

        // Search with and without hits uses the same API path but reports different page names and
        // module codes.
        pageNames.put(tabContentSearchNoResultKey,"search_no_result");

        pageNames.put(shopCartKey,"shopcart");

        // Uses the same page name as shopCartKey, so the empty-cart list is counted under the cart
        // page.
        pageNames.put(shopCartEmptyKey,"shopcart");
        pageNames.put(shopCartRecommendKey,"shopping-notempty");
        pageNames.put(productSimilarWishlistKey,"wishlist_similar");

        pageNames.put(productSimilarShopcartKey,"shopcart_similar");

        pageNames.put(confirmSuccessRecKey,"confirm_success");

        pageNames.put(reviewSuccessRecKey,"review_success");


        pageNames.put(webViewKey,"web");
        pageNames.put(NewArrivalActivity.class.getSimpleName(),"new_arrival");

//        Key- 模块名称
//        Value- 模块名称对应的编号

        values.put(homeTabKey,"");
        // The recommend variant gets its own module code, separate from the plain home tab entry
        // above.
        values.put(homeTabRecommendKey,"HomePageRecommend");
        values.put(flashDealsRecKey,"FlashDealsRec");
        values.put(productDetailRecommendKey,"ProductDetailRecommend");
        values.put(productDetailMatchKey,"product_wearWith");

        values.put(ActivityListFragment.class.getSimpleName(),"WhatHotRelateProduct");
        values.put(TabContentActivity.class.getSimpleName(),"ListPageProductList");
        values.put(CategoryFragment.class.getSimpleName(),"CategoryTabAlsoLike");

        values.put(PersonInfoFragment.class.getSimpleName(),"account_recommend");
        values.put(ClearanceTabFragment.class.getSimpleName(),"clearanceproduct");
        values.put(AppOnlyActivity.class.getSimpleName(),"AppOnlyProductList");

        values.put(FlashDealsActivity.class.getSimpleName(),"FlashDealsProductList");
        values.put(WishListActivity.class.getSimpleName(),"WishlistProductList");
        values.put(OrderDetailActivity.class.getSimpleName(),"OrdersProductList");

        values.put(HistoryBrowsingActivity.class.getSimpleName(),"RecentlyViewProductList");
        values.put(MyQuestionsActivity.class.getSimpleName(),"MyQuestionsRelateProduct");

        values.put(PushPromotionActivity.class.getSimpleName(),"pushReach_box");

        values.put(MyOrderActivity.class.getSimpleName(),"ordersEmpty_top_alsoLike");
        // payResultKey equals PayResultActivity's simple name, so this code belongs to the same
        // key whose page name was set to "payment_success" above.
        values.put(payResultKey,"paymentSuccess_bottom_alsoBought");

        values.put(payResultNewFriendKey,"newfriend-coupon");
        // NewUserGiftActivity, further down, reuses this module code "orderSuccessgift".
        values.put(payResultGiftKey,"orderSuccessgift");

        values.put(tabContentBestSellerKey,"BestSellerProductList");
        values.put(tabContentNewArrivalKey,"NewArrivalProductList");
        values.put(tabContentDynamicKey,"dynamicProductList");
        values.put(tabContentClearanceKey,"ClearanceProductList");
        values.put(tabContentSpecialKey,"SpecialProductList");
        values.put(tabContentSearchResultKey,"SearchResultProductList");

        values.put(tabContentSearchNoResultKey,"SearchAlsoLike");

        values.put(shopCartKey,"ShoppingBagProductList");
        values.put(shopCartEmptyKey,"EmptyShopBagProductList");
        values.put(shopCartRecommendKey,"shopping-notempty-alsolike");
        values.put(productSimilarWishlistKey,"WishMoreSimilarProductList");

        values.put(productSimilarShopcartKey,"ShopMoreSimilarProductList");

        values.put(confirmSuccessRecKey,"confirmSuccess_bottom_alsobought");
        values.put(reviewSuccessRecKey,"reviewSuccess_bottom_alsobought");

        values.put(MyPointActivity.class.getSimpleName(),"checkin-recommend");

        values.put(AddItemActivity.class.getSimpleName(),"freeshippingalsolike");
        values.put(ChooseAndBuyActivity.class.getSimpleName(),"addon_attribute");

        values.put(SimilarActivity.class.getSimpleName(),"similarimageproduct");

        values.put(CouponCenterActivity.class.getSimpleName(),"coupon_recommend");

        values.put(NewUserOfferActivity.class.getSimpleName(),"new_recommend");
        values.put(NewUserGiftActivity.class.getSimpleName(),"orderSuccessgift");

        // Same module code as tabContentNewArrivalKey, so both new-arrival entries report one
        // module.
        values.put(NewArrivalActivity.class.getSimpleName(),"NewArrivalProductList");

//        Key- 模块名称
//        Value- 对应API名称和参数



        titles.put(homeTabKey,"/api/index/index/");
        // The home tab and flash-deals recommendation keys both point at "/api/index/index/",
        // while the home recommendation has a path of its own.
        titles.put(homeTabRecommendKey,"/api/index/showRecommendation/");
        titles.put(flashDealsRecKey,"/api/index/index/");

        // All three product-detail keys share this path, query string "is_new=2" included.
        titles.put(productDetailKey,"/api/product/appIndex?is_new=2");

        titles.put(productDetailRecommendKey,"/api/product/appIndex?is_new=2");

        titles.put(productDetailMatchKey,"/api/product/appIndex?is_new=2");

        titles.put(ClearanceTabFragment.class.getSimpleName(),"/api/clearance/clearance/");

        titles.put(ActivityListFragment.class.getSimpleName(),"/api/activity/activityList/");

        titles.put(TabContentActivity.class.getSimpleName(),"/api/category/display");

        titles.put(CategoryFragment.class.getSimpleName(),"/api/category/getTopCategory/");

        titles.put(AppOnlyActivity.class.getSimpleName(),"/api/activity/getAppOnly/");
        titles.put(FlashDealsActivity.class.getSimpleName(),"/api/deals/display/");
        titles.put(WishListActivity.class.getSimpleName(),"/api/account/wishlist/");
        titles.put(OrderDetailActivity.class.getSimpleName(),"/api/account/orderDetail/");
        titles.put(HistoryBrowsingActivity.class.getSimpleName(),"/api/product/getProductHistory/");
        titles.put(MyQuestionsActivity.class.getSimpleName(),"/api/account/myQuestionsApp/");
        titles.put(MyOrderActivity.class.getSimpleName(),"/api/account/orderListRecommandProducts/");
        titles.put(PushPromotionActivity.class.getSimpleName(),"/api/ajax/getAppPushRecommend/");

        titles.put(tabContentBestSellerKey,"/api/topseller/topsellList/");
        titles.put(tabContentNewArrivalKey,"/api/newarrival/solrDisplay/");
        titles.put(tabContentClearanceKey,"/api/clearance/display/");
        titles.put(tabContentSpecialKey,"/api/clearance/getSpecialsProduct/");
        titles.put(tabContentSearchResultKey,"/api/search/display/");

        // Same path as search results; only the page name and the module code set above tell the
        // two cases apart.
        titles.put(tabContentSearchNoResultKey,"/api/search/display/");
        titles.put(tabContentDynamicKey,"/api/collection/ajax_ranklist/");

        // shopCartKey is this same string, so the next put replaces this entry with an identical
        // value.
        titles.put(ShopCartActivity.class.getSimpleName(),"/api/shopcart/actionCart/");
        titles.put(shopCartKey,"/api/shopcart/actionCart/");

        titles.put(shopCartEmptyKey,"/api/shopcart/actionCart/");
        // The wishlist and shopping-cart similar-product keys fetch from the same path.
        titles.put(productSimilarWishlistKey,"/api/ajax/getCategoryProducts/");
        titles.put(productSimilarShopcartKey,"/api/ajax/getCategoryProducts/");

        titles.put(confirmSuccessRecKey,"/api/account/received_success/");
        titles.put(reviewSuccessRecKey,"/api/account/reviewed_success/");

        titles.put(MyPointActivity.class.getSimpleName(),"/api/point/checkInBoard/");
        titles.put(AddItemActivity.class.getSimpleName(),"/api/shopcart/pinkageRecommendProducts/");

        titles.put(ChooseAndBuyActivity.class.getSimpleName(),"/api/shopcart/getAddbuyList/");

        titles.put(CouponCenterActivity.class.getSimpleName(),"/api/account/getCenterCouponBaseData/");

        titles.put(NewUserOfferActivity.class.getSimpleName(),"/api/gift/newAppUserOffer/");
        titles.put(NewUserGiftActivity.class.getSimpleName(),"/api/account/ajax_orderGift/");

    }
}
