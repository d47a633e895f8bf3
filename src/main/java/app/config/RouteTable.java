/*
 * Fills LabelRegistry with a fixed map from API paths to screen labels such as Home, Details,
 * List, ShoppingCart, Checkout and PaySuccess. It resets the registry, enables it and then adds
 * each path with its label, so the mapping is rebuilt from nothing on every call. Several paths
 * share one label, and a group at the end gets an empty label.
 */
package app.config;

import net.ixredor.LabelRegistry;

public class RouteTable {
    public static void registerDefaultRoutes() {
        // The reset comes before enable and before any addLabel, so labels from an earlier call
        // cannot survive into this one.
        LabelRegistry.reset();
        LabelRegistry.enable();
        // Home (Index)
        LabelRegistry.addLabel("/api/index/indexTab/", "Home");
        // Two different home endpoints both map to Home, so a label is not unique to one path.
        LabelRegistry.addLabel("/api/index/indexNew/", "Home");
        // Details (Product/Activity)
        LabelRegistry.addLabel("/api/product/appIndex?is_new=2", "Details");
        LabelRegistry.addLabel("/api/product/getActivity/", "Details");
        // List (Search/Category)
        LabelRegistry.addLabel("/api/search/display/", "List");
        LabelRegistry.addLabel("/api/category/getTopCategory/", "List");
        LabelRegistry.addLabel("/api/newarrival/display/", "List");
        LabelRegistry.addLabel("/api/newarrival/solrDisplay/", "List");
        LabelRegistry.addLabel("/api/topseller/topsellList/", "List");
        LabelRegistry.addLabel("/api/clearance/getSpecialsProduct/", "List");
        LabelRegistry.addLabel("/api/brand/display/", "List");
        LabelRegistry.addLabel("/api/collection/ajax_ranklist/", "List");
        LabelRegistry.addLabel("/api/activity/getAppOnly/", "List");
        // List (Wishlist)
        LabelRegistry.addLabel("/api/account/wishlist/", "List");

        // ShoppingCart
        LabelRegistry.addLabel("/api/shopcart/actionCart/", "ShoppingCart");

        // Account
        LabelRegistry.addLabel("/api/account/accountCenter/", "Account");

        // OrderList
        LabelRegistry.addLabel("api/account/orderlist", "OrderList");

        // PaySuccess
        LabelRegistry.addLabel("/api/shopcart/appPaySuccessRender/", "PaySuccess");

        // Checkout
        LabelRegistry.addLabel("/api/shopcart/appCheckOrder/", "Checkout");
        // Checking an order and submitting it both count as Checkout.
        LabelRegistry.addLabel("/api/shopcart/appSubmitOrder/", "Checkout");
        // PayOrder
        LabelRegistry.addLabel("/api/account/appPayment/", "PayOrder");
        //没有进行精细划分
        LabelRegistry.addLabel("/api/account/getCenterCouponBaseData/", "");

        // From here on every path gets the empty label: each is registered, but none is placed
        // under a named screen.
        LabelRegistry.addLabel("/api/shopcart/pinkageRecommendProducts/", "");

        LabelRegistry.addLabel("/api/shopcart/getAddbuyList/", "");

        LabelRegistry.addLabel("/api/review/appSubmitReview/", "");

        LabelRegistry.addLabel("/api/ajax/getCurrencyList/", "");

        LabelRegistry.addLabel("/api/account/hot_coupons/", "");

        LabelRegistry.addLabel("/api/account/orderDetail/", "");

        LabelRegistry.addLabel("/api/product/reviewsList/", "");

        LabelRegistry.addLabel("/api/ajax/getCollocationProList/", "");

        LabelRegistry.addLabel("/api/shopcart/addProduct/", "");
        // ajax_orderGift
        LabelRegistry.addLabel("/api/account/ajax_orderGift/", "");

        LabelRegistry.addLabel("/api/account/getFreegiftReferfriendsBaseData/", "");
        LabelRegistry.addLabel("/api/gift/display/", "");


        LabelRegistry.addLabel("/api/deals/brandsDeals/", "");

        LabelRegistry.addLabel("/api/deals/display/", "");

        LabelRegistry.addLabel("/api/ajax/getCategoryProducts/", "");

        LabelRegistry.addLabel("/api/product/getProductHistory/", "");
    }
}
