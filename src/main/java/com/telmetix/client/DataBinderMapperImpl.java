/*
 * Turns a layout resource id plus its inflated root view into the binding object for that layout,
 * and turns a root-view tag string back into the layout id. Two tables drive this: layoutCodes
 * gives each of 72 R.layout ids a code from 1 to 72, and LayoutTagLookup maps each layout's tag
 * string to its R.layout id. getDataBinder looks up the code, requires the root view to carry a
 * tag, and uses the code range to choose createBindingGroupOne or createBindingGroupTwo. Inside
 * the group method, the tag must equal one expected string before the binding is constructed. Both
 * tables and the case labels must list the same layouts under the same codes; at runtime only the
 * tag comparisons enforce this.
 */
package com.telmetix.client;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.AddressEditBinding;
import app.databinding.DialogButtonsBinding;
import app.databinding.CouponItemBinding2;
import app.databinding.CookiePermissionBinding;
import app.databinding.HomeListItemBinding;
import app.databinding.NewUserGiftBinding;
import app.databinding.CouponPageBindingImpl;
import app.databinding.RecyclerBottomBarBindingImpl;
import app.databinding.NewCustomerCouponBindingImpl;
import app.databinding.ShareNowBindingImpl;
import app.databinding.ToolbarBindingImpl;
import app.databinding.FilterPageBindingImpl;
import app.databinding.MainTabsBindingImpl;
import app.databinding.OrderDetailBindingImpl;
import app.databinding.RecyclerPageBindingImpl;
import app.databinding.CountdownTimeBindingImpl;
import app.databinding.AddressLayoutBindingImpl;
import app.databinding.ToolbarBindingImpl2;
import app.databinding.ProductDetailSizeBinding;
import app.databinding.HomeBottomBarBinding;
import app.databinding.NewUserTaskBinding;
import app.databinding.OrderNoBinding;
import app.databinding.VatTipBinding;
import app.databinding.TitleClickBinding;
import app.databinding.ProductDetailBinding2;
import app.databinding.ShopCartBindingImpl;
import app.databinding.TabItemBinding;
import app.databinding.StatusHistoryBinding;
import app.databinding.LicenseBinding;
import app.databinding.FeedbackBinding;
import app.databinding.PhotoPreviewBinding;
import app.databinding.HomeProductItemBinding;
import app.databinding.NewUserBenefitsBinding;
import app.databinding.OrderInfoBinding;
import app.databinding.SortItemBinding;
import app.databinding.BagUnableTipsBinding;
import app.databinding.PtrProductSimilarBinding;
import app.databinding.BankItemBinding;
import app.databinding.FreeGiftItemBinding;
import app.databinding.InstallmentBinding;
import app.databinding.RecyclerOnlyBinding;
import app.databinding.ViewPagerBinding;
import app.databinding.AdvertisingBindingImpl;
import app.databinding.CookieBannerBindingImpl;
import app.databinding.TextBindingImpl;
import app.databinding.OrderTipBindingImpl;
import app.databinding.ContactUsBindingImpl;
import app.databinding.VideoBindingImpl;
import app.databinding.CouponItemBinding3;
import app.databinding.ProductReviewBinding;
import app.databinding.CodOutOfStockBinding;
import app.databinding.CouponCenterBinding;
import app.databinding.CartItemBinding2;
import app.databinding.CouponListBinding;
import app.databinding.ImagePreviewBinding;
import app.databinding.PaymentBinding;
import app.databinding.CouponsBinding;
import app.databinding.AddPurchaseBindingImpl;
import app.databinding.MoreCouponBindingImpl;
import app.databinding.ShareOrderBindingImpl;
import app.databinding.OrderDetailProductsBindingImpl;
import app.databinding.ContactUsBindingImpl2;
import app.databinding.ViewMoreBinding;
import app.databinding.CouponSectionBinding;
import app.databinding.LoadingToolbarBinding;
import app.databinding.OrderTotalBinding;
import app.databinding.FreeGiftBinding;
import app.databinding.PromiseDialogBinding;
import app.databinding.SingleTextItemBinding;
import app.databinding.BankDialogBinding;
import app.databinding.IdentityDialogBinding;
import app.databinding.RefreshPageBinding;

/**
 * Maps the layouts of this module to their ViewDataBinding classes in both directions. It goes
 * from an R.layout id plus a tagged root view to a new binding, and from a tag string back to an
 * R.layout id. Layouts it does not know are left to the mappers returned by collectDependencies.
 * DataBindingUtil reaches it through androidx.databinding.DataBinderMapperImpl. To wire one more
 * hand-written binding: put its tag in LayoutTagLookup, give its layout the next code in the
 * static block, and add that code's case (tag check, then new XxxBindingImpl) to the group method
 * that (code - 1) / 50 picks.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keyed by R.layout id, valued by a dense code from 1 to 72 that selects a switch case.
     * SparseIntArray.get returns 0 for a missing key, so 0 is reserved to mean the layout is not
     * handled here, and codes therefore start at 1. The capacity of 72 equals the number of
     * entries put in the static block. The field is filled once during class initialization and
     * only read afterwards.
     */
    private static final SparseIntArray layoutCodes = new SparseIntArray(72);

    /**
     * Returns a fresh list on every call, holding one new instance of each dependency mapper in a
     * fixed order. The databinding runtime consults these mappers for any layout id this class
     * answers with null, or any tag it answers with 0. This is how bindings for layouts declared
     * in those libraries are still found.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        // Mapper from the androidx base adapters package, added first.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // Mapper from the com.chad.library package, added second. The list's initial capacity of 2
        // matches these two entries.
        result.add(new com.chad.library.DataBinderMapperImpl());
        return result;
    }

    /**
     * Static holder, so the 72-entry tag map is built only when getLayoutId first touches
     * LayoutTagLookup, not when DataBinderMapperImpl itself is loaded. Java initializes a nested
     * class on its first active use. Only getLayoutId reads this map.
     */
    private static class LayoutTagLookup {
        /**
         * Each key is the tag a layout's root view carries, in the form layout/<resource name>_0,
         * and each value is the R.layout id. HashMap rounds the requested 72 up to 128 buckets,
         * and with the default 0.75 load factor it resizes only after 96 entries, so all 72 puts
         * fit without a rehash. Every key must be spelled exactly like the matching literal in the
         * group methods, or getLayoutId and getDataBinder will disagree about the same layout.
         */
        static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(72);
        static {
            // Entries follow the same order as the codes in the static block, so the Nth put here
            // corresponds to code N. For example, this first tag belongs to code 1 and to case 1
            // of createBindingGroupOne.
            layoutIdsByTag.put("layout/activity_add_address_0", R.layout.activity_add_address);
            layoutIdsByTag.put("layout/activity_add_item_0", R.layout.activity_add_item);
            layoutIdsByTag.put("layout/activity_app_only_0", R.layout.activity_app_only);
            layoutIdsByTag.put("layout/activity_app_rate_0", R.layout.activity_app_rate);
            layoutIdsByTag.put("layout/activity_app_suggestion_0", R.layout.activity_app_suggestion);
            layoutIdsByTag.put("layout/activity_choose_and_buy_0", R.layout.activity_choose_and_buy);
            layoutIdsByTag.put("layout/activity_clearance_0", R.layout.activity_clearance);
            layoutIdsByTag.put("layout/activity_contact_0", R.layout.activity_contact);
            layoutIdsByTag.put("layout/activity_coupon_center_0", R.layout.activity_coupon_center);
            layoutIdsByTag.put("layout/activity_coupons_0", R.layout.activity_coupons);
            layoutIdsByTag.put("layout/activity_customer_service_0", R.layout.activity_customer_service);
            layoutIdsByTag.put("layout/activity_free_gift_invite_0", R.layout.activity_free_gift_invite);
            layoutIdsByTag.put("layout/activity_my_share_0", R.layout.activity_my_share);
            layoutIdsByTag.put("layout/activity_new_user_gift_0", R.layout.activity_new_user_gift);
            layoutIdsByTag.put("layout/activity_new_user_offer_0", R.layout.activity_new_user_offer);
            layoutIdsByTag.put("layout/activity_order_detail_0", R.layout.activity_order_detail);
            layoutIdsByTag.put("layout/activity_product_attribution_0", R.layout.activity_product_attribution);
            layoutIdsByTag.put("layout/activity_product_detail_0", R.layout.activity_product_detail);
            layoutIdsByTag.put("layout/activity_product_vision_0", R.layout.activity_product_vision);
            layoutIdsByTag.put("layout/activity_similar_0", R.layout.activity_similar);
            layoutIdsByTag.put("layout/activity_splash_0", R.layout.activity_splash);
            layoutIdsByTag.put("layout/activity_video_0", R.layout.activity_video);
            layoutIdsByTag.put("layout/add_purchase_products_item_layout_0", R.layout.add_purchase_products_item_layout);
            layoutIdsByTag.put("layout/add_purchase_view_layout_0", R.layout.add_purchase_view_layout);
            layoutIdsByTag.put("layout/add_purchase_view_more_0", R.layout.add_purchase_view_more);
            // The key and the resource name are used as they stand. Lookup is an exact HashMap key
            // match, so the root view's tag must equal this string character for character.
            layoutIdsByTag.put("layout/dialog_add_address_input_questio_0", R.layout.dialog_add_address_input_questio);
            layoutIdsByTag.put("layout/dialog_common_layout_0", R.layout.dialog_common_layout);
            layoutIdsByTag.put("layout/fragment_app_only_layout_0", R.layout.fragment_app_only_layout);
            layoutIdsByTag.put("layout/fragment_coupons_0", R.layout.fragment_coupons);
            layoutIdsByTag.put("layout/fragment_home_0", R.layout.fragment_home);
            layoutIdsByTag.put("layout/fragment_shopping_cart_0", R.layout.fragment_shopping_cart);
            layoutIdsByTag.put("layout/item_app_only_product_0", R.layout.item_app_only_product);
            layoutIdsByTag.put("layout/item_bankinfo_0", R.layout.item_bankinfo);
            layoutIdsByTag.put("layout/item_cookie_permission_detail_0", R.layout.item_cookie_permission_detail);
            layoutIdsByTag.put("layout/item_coupon_0", R.layout.item_coupon);
            layoutIdsByTag.put("layout/item_coupon_center_title_0", R.layout.item_coupon_center_title);
            layoutIdsByTag.put("layout/item_coupon_more_0", R.layout.item_coupon_more);
            layoutIdsByTag.put("layout/item_free_gift_header_0", R.layout.item_free_gift_header);
            layoutIdsByTag.put("layout/item_home_tab_0", R.layout.item_home_tab);
            layoutIdsByTag.put("layout/item_layout_black_fri_coupon_0", R.layout.item_layout_black_fri_coupon);
            layoutIdsByTag.put("layout/item_new_user_coupon2_0", R.layout.item_new_user_coupon2);
            layoutIdsByTag.put("layout/item_new_user_gift_countdown_0", R.layout.item_new_user_gift_countdown);
            layoutIdsByTag.put("layout/item_new_user_gift_task_0", R.layout.item_new_user_gift_task);
            layoutIdsByTag.put("layout/item_order_tab_0", R.layout.item_order_tab);
            layoutIdsByTag.put("layout/item_person_new_user_benefits_0", R.layout.item_person_new_user_benefits);
            layoutIdsByTag.put("layout/item_person_new_user_benefits_product_0", R.layout.item_person_new_user_benefits_product);
            layoutIdsByTag.put("layout/item_product_detail_size_tip_0", R.layout.item_product_detail_size_tip);
            layoutIdsByTag.put("layout/item_product_review_0", R.layout.item_product_review);
            layoutIdsByTag.put("layout/item_review_post_image_0", R.layout.item_review_post_image);
            layoutIdsByTag.put("layout/item_share_order_0", R.layout.item_share_order);
            // From this entry on, the tags belong to codes 51 and up, which createBindingGroupTwo
            // handles; the tag map itself has no grouping.
            layoutIdsByTag.put("layout/layout_appbar_toolbar_binding_0", R.layout.layout_appbar_toolbar_binding);
            layoutIdsByTag.put("layout/layout_bankinfo_items_dialog_0", R.layout.layout_bankinfo_items_dialog);
            layoutIdsByTag.put("layout/layout_cookie_permission_confirm_dialog_0", R.layout.layout_cookie_permission_confirm_dialog);
            layoutIdsByTag.put("layout/layout_free_gift_head_0", R.layout.layout_free_gift_head);
            layoutIdsByTag.put("layout/layout_order_detail_address_0", R.layout.layout_order_detail_address);
            layoutIdsByTag.put("layout/layout_order_detail_associated_0", R.layout.layout_order_detail_associated);
            layoutIdsByTag.put("layout/layout_order_detail_history_0", R.layout.layout_order_detail_history);
            layoutIdsByTag.put("layout/layout_order_detail_information_0", R.layout.layout_order_detail_information);
            layoutIdsByTag.put("layout/layout_order_detail_installment_0", R.layout.layout_order_detail_installment);
            layoutIdsByTag.put("layout/layout_order_detail_order_tip_0", R.layout.layout_order_detail_order_tip);
            layoutIdsByTag.put("layout/layout_order_detail_out_of_stock_0", R.layout.layout_order_detail_out_of_stock);
            layoutIdsByTag.put("layout/layout_order_detail_payment_0", R.layout.layout_order_detail_payment);
            layoutIdsByTag.put("layout/layout_order_detail_product_0", R.layout.layout_order_detail_product);
            layoutIdsByTag.put("layout/layout_order_detail_total_0", R.layout.layout_order_detail_total);
            layoutIdsByTag.put("layout/layout_peru_identity_bottom_sheet_dialog_0", R.layout.layout_peru_identity_bottom_sheet_dialog);
            layoutIdsByTag.put("layout/layout_product_item_des_format_2_0", R.layout.layout_product_item_des_format_2);
            layoutIdsByTag.put("layout/layout_toolbar_0", R.layout.layout_toolbar);
            layoutIdsByTag.put("layout/layout_toolbar_trans_0", R.layout.layout_toolbar_trans);
            layoutIdsByTag.put("layout/layout_vat_bottom_sheet_dialog_0", R.layout.layout_vat_bottom_sheet_dialog);
            layoutIdsByTag.put("layout/layout_write_review_submit_0", R.layout.layout_write_review_submit);
            layoutIdsByTag.put("layout/sort_item_layout_0", R.layout.sort_item_layout);
            // Last of the 72 entries, matching code 72, the highest code and the last case in
            // createBindingGroupTwo.
            layoutIdsByTag.put("layout/sort_list_layout_0", R.layout.sort_list_layout);
        }
    }

    static {
        // Assigns each layout its code during class initialization, before any getDataBinder call
        // can read layoutCodes. Every code put here needs a case with the same number in a group
        // method; without one, getDataBinder returns null for that layout instead of a binding.
        // Code 1 here lands in createBindingGroupOne because (1 - 1) / 50 = 0.
        layoutCodes.put(R.layout.activity_add_address, 1);
        layoutCodes.put(R.layout.activity_add_item, 2);
        layoutCodes.put(R.layout.activity_app_only, 3);
        layoutCodes.put(R.layout.activity_app_rate, 4);
        layoutCodes.put(R.layout.activity_app_suggestion, 5);
        layoutCodes.put(R.layout.activity_choose_and_buy, 6);
        layoutCodes.put(R.layout.activity_clearance, 7);
        layoutCodes.put(R.layout.activity_contact, 8);
        layoutCodes.put(R.layout.activity_coupon_center, 9);
        layoutCodes.put(R.layout.activity_coupons, 10);
        layoutCodes.put(R.layout.activity_customer_service, 11);
        layoutCodes.put(R.layout.activity_free_gift_invite, 12);
        layoutCodes.put(R.layout.activity_my_share, 13);
        layoutCodes.put(R.layout.activity_new_user_gift, 14);
        layoutCodes.put(R.layout.activity_new_user_offer, 15);
        layoutCodes.put(R.layout.activity_order_detail, 16);
        layoutCodes.put(R.layout.activity_product_attribution, 17);
        layoutCodes.put(R.layout.activity_product_detail, 18);
        layoutCodes.put(R.layout.activity_product_vision, 19);
        layoutCodes.put(R.layout.activity_similar, 20);
        layoutCodes.put(R.layout.activity_splash, 21);
        layoutCodes.put(R.layout.activity_video, 22);
        layoutCodes.put(R.layout.add_purchase_products_item_layout, 23);
        layoutCodes.put(R.layout.add_purchase_view_layout, 24);
        layoutCodes.put(R.layout.add_purchase_view_more, 25);
        layoutCodes.put(R.layout.dialog_add_address_input_questio, 26);
        layoutCodes.put(R.layout.dialog_common_layout, 27);
        layoutCodes.put(R.layout.fragment_app_only_layout, 28);
        layoutCodes.put(R.layout.fragment_coupons, 29);
        layoutCodes.put(R.layout.fragment_home, 30);
        layoutCodes.put(R.layout.fragment_shopping_cart, 31);
        layoutCodes.put(R.layout.item_app_only_product, 32);
        layoutCodes.put(R.layout.item_bankinfo, 33);
        layoutCodes.put(R.layout.item_cookie_permission_detail, 34);
        layoutCodes.put(R.layout.item_coupon, 35);
        layoutCodes.put(R.layout.item_coupon_center_title, 36);
        layoutCodes.put(R.layout.item_coupon_more, 37);
        layoutCodes.put(R.layout.item_free_gift_header, 38);
        layoutCodes.put(R.layout.item_home_tab, 39);
        layoutCodes.put(R.layout.item_layout_black_fri_coupon, 40);
        layoutCodes.put(R.layout.item_new_user_coupon2, 41);
        layoutCodes.put(R.layout.item_new_user_gift_countdown, 42);
        layoutCodes.put(R.layout.item_new_user_gift_task, 43);
        layoutCodes.put(R.layout.item_order_tab, 44);
        layoutCodes.put(R.layout.item_person_new_user_benefits, 45);
        layoutCodes.put(R.layout.item_person_new_user_benefits_product, 46);
        layoutCodes.put(R.layout.item_product_detail_size_tip, 47);
        layoutCodes.put(R.layout.item_product_review, 48);
        layoutCodes.put(R.layout.item_review_post_image, 49);
        // Code 50 is the last code in the first group: (50 - 1) / 50 = 0.
        layoutCodes.put(R.layout.item_share_order, 50);
        // Code 51 opens the second group: (51 - 1) / 50 = 1, so its case lives in
        // createBindingGroupTwo.
        layoutCodes.put(R.layout.layout_appbar_toolbar_binding, 51);
        layoutCodes.put(R.layout.layout_bankinfo_items_dialog, 52);
        layoutCodes.put(R.layout.layout_cookie_permission_confirm_dialog, 53);
        layoutCodes.put(R.layout.layout_free_gift_head, 54);
        layoutCodes.put(R.layout.layout_order_detail_address, 55);
        layoutCodes.put(R.layout.layout_order_detail_associated, 56);
        layoutCodes.put(R.layout.layout_order_detail_history, 57);
        layoutCodes.put(R.layout.layout_order_detail_information, 58);
        layoutCodes.put(R.layout.layout_order_detail_installment, 59);
        layoutCodes.put(R.layout.layout_order_detail_order_tip, 60);
        layoutCodes.put(R.layout.layout_order_detail_out_of_stock, 61);
        layoutCodes.put(R.layout.layout_order_detail_payment, 62);
        layoutCodes.put(R.layout.layout_order_detail_product, 63);
        layoutCodes.put(R.layout.layout_order_detail_total, 64);
        layoutCodes.put(R.layout.layout_peru_identity_bottom_sheet_dialog, 65);
        layoutCodes.put(R.layout.layout_product_item_des_format_2, 66);
        layoutCodes.put(R.layout.layout_toolbar, 67);
        layoutCodes.put(R.layout.layout_toolbar_trans, 68);
        layoutCodes.put(R.layout.layout_vat_bottom_sheet_dialog, 69);
        layoutCodes.put(R.layout.layout_write_review_submit, 70);
        layoutCodes.put(R.layout.sort_item_layout, 71);
        // Code 72 is the highest, and (72 - 1) / 50 = 1. Codes up to 100 would still fall in group
        // index 1. Code 101 would give index 2, which the switch in getDataBinder has no case for,
        // so the call would end with a null result.
        layoutCodes.put(R.layout.sort_list_layout, 72);
    }

    /**
     * Single-root path. It converts layoutId to its code and returns null for layouts not in
     * layoutCodes, so other mappers can handle them. Otherwise it delegates to the group method
     * chosen by code range. The result is a new binding built around the given view, and this
     * method keeps no reference to it. A missing tag, or a tag that differs from the expected
     * string, throws an exception rather than returning null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An id that was not put in the static block yields 0, SparseIntArray's default for absent
        // keys.
        int localizedLayoutId = layoutCodes.get(layoutId);
        // Only positive codes belong to this mapper. A code of 0 skips all tag handling and falls
        // through to return null.
        if(localizedLayoutId > 0) {
            // The tag is read only after the layout is known to be handled here, so views from
            // other modules' layouts never need a tag for this check.
            Object tag = view.getTag();
            // A known layout whose root has no tag cannot be matched against its expected string.
            // Throwing here reports the missing tag instead of returning the null that signals an
            // unknown layout.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // layouts are split into groups of 50 codes each
            int index = (localizedLayoutId - 1) / 50;
            // Worked cases: code 1 gives index 0, so createBindingGroupOne. Code 50 gives 49 / 50
            // = 0, still group one. Code 51 gives 50 / 50 = 1, so createBindingGroupTwo. Code 72
            // gives 71 / 50 = 1. Integer division truncates, so each group spans exactly 50
            // consecutive codes.
            switch(index) {
                case 0: {
                    // Handles codes 1 to 50. The code and the already-read tag are passed on, so
                    // the group method can pick its case and check the tag without calling getTag
                    // again.
                    return createBindingGroupOne(bindingComponent, view, localizedLayoutId, tag);
                }
                case 1: {
                    // Handles codes 51 to 100, of which only 51 to 72 are currently assigned.
                    return createBindingGroupTwo(bindingComponent, view, localizedLayoutId, tag);
                }
            }
        }
        // Null means this mapper does not know the layout. It is reached for code 0 and for any
        // group index the switch has no case for.
        return null;
    }

    /**
     * Builds the binding for codes 1 to 50. Each case compares the tag with one literal, then
     * either constructs that layout's binding class or throws IllegalArgumentException naming the
     * layout and the tag received. The literal is the receiver of equals, so a tag of any type is
     * compared without a cast. A non-String tag, or the tag string of a different layout, simply
     * fails the check and throws. Each call constructs a new binding over the given view.
     */
    private final ViewDataBinding createBindingGroupOne(DataBindingComponent bindingComponent, View view, int localizedLayoutId, Object tag){
        switch(localizedLayoutId) {
            // Example: activity_add_address has code 1, so a root tagged
            // layout/activity_add_address_0 becomes an AddressEditBinding. With the same code but
            // another layout's tag, the check fails and the throw below reports the tag received.
            case  1: {
                if("layout/activity_add_address_0".equals(tag)) {
                    return new AddressEditBinding(bindingComponent, view);
                }
                // The message names the layout expected for this code and appends the received tag
                // through string concatenation, so a non-String tag appears as its toString value.
                throw new IllegalArgumentException("The tag for activity_add_address is invalid. Received: " + tag);
            }
            case  2: {
                if("layout/activity_add_item_0".equals(tag)) {
                    return new FilterPageBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_add_item is invalid. Received: " + tag);
            }
            case  3: {
                if("layout/activity_app_only_0".equals(tag)) {
                    return new MainTabsBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_app_only is invalid. Received: " + tag);
            }
            case  4: {
                if("layout/activity_app_rate_0".equals(tag)) {
                    return new TitleClickBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_app_rate is invalid. Received: " + tag);
            }
            case  5: {
                if("layout/activity_app_suggestion_0".equals(tag)) {
                    return new FeedbackBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_app_suggestion is invalid. Received: " + tag);
            }
            case  6: {
                if("layout/activity_choose_and_buy_0".equals(tag)) {
                    return new BagUnableTipsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_choose_and_buy is invalid. Received: " + tag);
            }
            case  7: {
                if("layout/activity_clearance_0".equals(tag)) {
                    return new ViewPagerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_clearance is invalid. Received: " + tag);
            }
            // Codes 8 and 11 use distinct classes: activity_contact builds ContactUsBindingImpl
            // here, while activity_customer_service builds ContactUsBindingImpl2. The class is
            // picked solely by code and tag.
            case  8: {
                if("layout/activity_contact_0".equals(tag)) {
                    return new ContactUsBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_contact is invalid. Received: " + tag);
            }
            case  9: {
                if("layout/activity_coupon_center_0".equals(tag)) {
                    return new CouponCenterBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_coupon_center is invalid. Received: " + tag);
            }
            case  10: {
                if("layout/activity_coupons_0".equals(tag)) {
                    return new CouponsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_coupons is invalid. Received: " + tag);
            }
            case  11: {
                if("layout/activity_customer_service_0".equals(tag)) {
                    return new ContactUsBindingImpl2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_customer_service is invalid. Received: " + tag);
            }
            case  12: {
                if("layout/activity_free_gift_invite_0".equals(tag)) {
                    return new FreeGiftBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_free_gift_invite is invalid. Received: " + tag);
            }
            case  13: {
                if("layout/activity_my_share_0".equals(tag)) {
                    return new RefreshPageBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_my_share is invalid. Received: " + tag);
            }
            case  14: {
                if("layout/activity_new_user_gift_0".equals(tag)) {
                    return new NewUserGiftBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_new_user_gift is invalid. Received: " + tag);
            }
            case  15: {
                if("layout/activity_new_user_offer_0".equals(tag)) {
                    return new CouponPageBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_new_user_offer is invalid. Received: " + tag);
            }
            case  16: {
                if("layout/activity_order_detail_0".equals(tag)) {
                    return new OrderDetailBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_order_detail is invalid. Received: " + tag);
            }
            case  17: {
                if("layout/activity_product_attribution_0".equals(tag)) {
                    return new ProductDetailSizeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_product_attribution is invalid. Received: " + tag);
            }
            case  18: {
                if("layout/activity_product_detail_0".equals(tag)) {
                    return new ProductDetailBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_product_detail is invalid. Received: " + tag);
            }
            case  19: {
                if("layout/activity_product_vision_0".equals(tag)) {
                    return new PhotoPreviewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_product_vision is invalid. Received: " + tag);
            }
            case  20: {
                if("layout/activity_similar_0".equals(tag)) {
                    return new PtrProductSimilarBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_similar is invalid. Received: " + tag);
            }
            case  21: {
                if("layout/activity_splash_0".equals(tag)) {
                    return new AdvertisingBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
            }
            case  22: {
                if("layout/activity_video_0".equals(tag)) {
                    return new VideoBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_video is invalid. Received: " + tag);
            }
            case  23: {
                if("layout/add_purchase_products_item_layout_0".equals(tag)) {
                    return new CartItemBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for add_purchase_products_item_layout is invalid. Received: " + tag);
            }
            case  24: {
                if("layout/add_purchase_view_layout_0".equals(tag)) {
                    return new AddPurchaseBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for add_purchase_view_layout is invalid. Received: " + tag);
            }
            case  25: {
                if("layout/add_purchase_view_more_0".equals(tag)) {
                    return new ViewMoreBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for add_purchase_view_more is invalid. Received: " + tag);
            }
            case  26: {
                if("layout/dialog_add_address_input_questio_0".equals(tag)) {
                    return new PromiseDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_add_address_input_questio is invalid. Received: " + tag);
            }
            case  27: {
                if("layout/dialog_common_layout_0".equals(tag)) {
                    return new DialogButtonsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_common_layout is invalid. Received: " + tag);
            }
            case  28: {
                if("layout/fragment_app_only_layout_0".equals(tag)) {
                    return new RecyclerBottomBarBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_app_only_layout is invalid. Received: " + tag);
            }
            case  29: {
                if("layout/fragment_coupons_0".equals(tag)) {
                    return new RecyclerPageBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_coupons is invalid. Received: " + tag);
            }
            case  30: {
                if("layout/fragment_home_0".equals(tag)) {
                    return new HomeBottomBarBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
            }
            case  31: {
                if("layout/fragment_shopping_cart_0".equals(tag)) {
                    return new ShopCartBindingImpl(bindingComponent, view);

                }
                throw new IllegalArgumentException("The tag for fragment_shopping_cart is invalid. Received: " + tag);
            }
            case  32: {
                if("layout/item_app_only_product_0".equals(tag)) {
                    return new HomeProductItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_app_only_product is invalid. Received: " + tag);
            }
            case  33: {
                if("layout/item_bankinfo_0".equals(tag)) {
                    return new BankItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_bankinfo is invalid. Received: " + tag);
            }
            case  34: {
                if("layout/item_cookie_permission_detail_0".equals(tag)) {
                    return new CookieBannerBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_cookie_permission_detail is invalid. Received: " + tag);
            }
            case  35: {
                if("layout/item_coupon_0".equals(tag)) {
                    return new CouponItemBinding3(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_coupon is invalid. Received: " + tag);
            }
            case  36: {
                if("layout/item_coupon_center_title_0".equals(tag)) {
                    return new CouponListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_coupon_center_title is invalid. Received: " + tag);
            }
            case  37: {
                if("layout/item_coupon_more_0".equals(tag)) {
                    return new MoreCouponBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_coupon_more is invalid. Received: " + tag);
            }
            case  38: {
                if("layout/item_free_gift_header_0".equals(tag)) {
                    return new CouponSectionBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_free_gift_header is invalid. Received: " + tag);
            }
            case  39: {
                if("layout/item_home_tab_0".equals(tag)) {
                    return new SingleTextItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_home_tab is invalid. Received: " + tag);
            }
            case  40: {
                if("layout/item_layout_black_fri_coupon_0".equals(tag)) {
                    return new CouponItemBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_layout_black_fri_coupon is invalid. Received: " + tag);
            }
            case  41: {
                if("layout/item_new_user_coupon2_0".equals(tag)) {
                    return new NewCustomerCouponBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_new_user_coupon2 is invalid. Received: " + tag);
            }
            case  42: {
                if("layout/item_new_user_gift_countdown_0".equals(tag)) {
                    return new CountdownTimeBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_new_user_gift_countdown is invalid. Received: " + tag);
            }
            case  43: {
                if("layout/item_new_user_gift_task_0".equals(tag)) {
                    return new NewUserTaskBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_new_user_gift_task is invalid. Received: " + tag);
            }
            case  44: {
                if("layout/item_order_tab_0".equals(tag)) {
                    return new TabItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_order_tab is invalid. Received: " + tag);
            }
            case  45: {
                if("layout/item_person_new_user_benefits_0".equals(tag)) {
                    return new NewUserBenefitsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_person_new_user_benefits is invalid. Received: " + tag);
            }
            case  46: {
                if("layout/item_person_new_user_benefits_product_0".equals(tag)) {
                    return new FreeGiftItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_person_new_user_benefits_product is invalid. Received: " + tag);
            }
            case  47: {
                if("layout/item_product_detail_size_tip_0".equals(tag)) {
                    return new TextBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_product_detail_size_tip is invalid. Received: " + tag);
            }
            case  48: {
                if("layout/item_product_review_0".equals(tag)) {
                    return new ProductReviewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_product_review is invalid. Received: " + tag);
            }
            case  49: {
                if("layout/item_review_post_image_0".equals(tag)) {
                    return new ImagePreviewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_review_post_image is invalid. Received: " + tag);
            }
            case  50: {
                if("layout/item_share_order_0".equals(tag)) {
                    return new ShareOrderBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_share_order is invalid. Received: " + tag);
            }
        }
        // Reached only for a code with no case in this group. getDataBinder passes only codes 1 to
        // 50 here, and all fifty have cases, so calls from getDataBinder either return a binding
        // or throw.
        return null;
    }

    /**
     * Builds the binding for codes 51 to 72 under the same rule as createBindingGroupOne: an exact
     * tag match constructs the binding, and any other tag throws. Codes 73 to 100 would also be
     * routed here and fall through to return null, since no cases exist for them.
     */
    private final ViewDataBinding createBindingGroupTwo(DataBindingComponent bindingComponent, View view, int localizedLayoutId, Object tag){
        switch(localizedLayoutId) {
            // Example: layout_appbar_toolbar_binding has code 51, and (51 - 1) / 50 = 1 routes it
            // here. A root tagged layout/layout_appbar_toolbar_binding_0 becomes a
            // LoadingToolbarBinding.
            case  51: {
                if("layout/layout_appbar_toolbar_binding_0".equals(tag)) {
                    return new LoadingToolbarBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_appbar_toolbar_binding is invalid. Received: " + tag);
            }
            case  52: {
                if("layout/layout_bankinfo_items_dialog_0".equals(tag)) {
                    return new BankDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_bankinfo_items_dialog is invalid. Received: " + tag);
            }
            case  53: {
                if("layout/layout_cookie_permission_confirm_dialog_0".equals(tag)) {
                    return new CookiePermissionBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_cookie_permission_confirm_dialog is invalid. Received: " + tag);
            }
            case  54: {
                if("layout/layout_free_gift_head_0".equals(tag)) {
                    return new ShareNowBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_free_gift_head is invalid. Received: " + tag);
            }
            case  55: {
                if("layout/layout_order_detail_address_0".equals(tag)) {
                    return new AddressLayoutBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_order_detail_address is invalid. Received: " + tag);
            }
            case  56: {
                if("layout/layout_order_detail_associated_0".equals(tag)) {
                    return new OrderNoBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_order_detail_associated is invalid. Received: " + tag);
            }
            case  57: {
                if("layout/layout_order_detail_history_0".equals(tag)) {
                    return new StatusHistoryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_order_detail_history is invalid. Received: " + tag);
            }
            case  58: {
                if("layout/layout_order_detail_information_0".equals(tag)) {
                    return new OrderInfoBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_order_detail_information is invalid. Received: " + tag);
            }
            case  59: {
                if("layout/layout_order_detail_installment_0".equals(tag)) {
                    return new InstallmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_order_detail_installment is invalid. Received: " + tag);
            }
            case  60: {
                if("layout/layout_order_detail_order_tip_0".equals(tag)) {
                    return new OrderTipBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_order_detail_order_tip is invalid. Received: " + tag);
            }
            case  61: {
                if("layout/layout_order_detail_out_of_stock_0".equals(tag)) {
                    return new CodOutOfStockBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_order_detail_out_of_stock is invalid. Received: " + tag);
            }
            case  62: {
                if("layout/layout_order_detail_payment_0".equals(tag)) {
                    return new PaymentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_order_detail_payment is invalid. Received: " + tag);
            }
            case  63: {
                if("layout/layout_order_detail_product_0".equals(tag)) {
                    return new OrderDetailProductsBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_order_detail_product is invalid. Received: " + tag);
            }
            case  64: {
                if("layout/layout_order_detail_total_0".equals(tag)) {
                    return new OrderTotalBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_order_detail_total is invalid. Received: " + tag);
            }
            case  65: {
                if("layout/layout_peru_identity_bottom_sheet_dialog_0".equals(tag)) {
                    return new IdentityDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_peru_identity_bottom_sheet_dialog is invalid. Received: " + tag);
            }
            case  66: {
                if("layout/layout_product_item_des_format_2_0".equals(tag)) {
                    return new HomeListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_product_item_des_format_2 is invalid. Received: " + tag);
            }
            // Codes 67 and 68 build ToolbarBindingImpl and ToolbarBindingImpl2 respectively. Which
            // one is constructed depends only on the code and the matching tag.
            case  67: {
                if("layout/layout_toolbar_0".equals(tag)) {
                    return new ToolbarBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_toolbar is invalid. Received: " + tag);
            }
            case  68: {
                if("layout/layout_toolbar_trans_0".equals(tag)) {
                    return new ToolbarBindingImpl2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_toolbar_trans is invalid. Received: " + tag);
            }
            case  69: {
                if("layout/layout_vat_bottom_sheet_dialog_0".equals(tag)) {
                    return new VatTipBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_vat_bottom_sheet_dialog is invalid. Received: " + tag);
            }
            case  70: {
                if("layout/layout_write_review_submit_0".equals(tag)) {
                    return new LicenseBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_write_review_submit is invalid. Received: " + tag);
            }
            case  71: {
                if("layout/sort_item_layout_0".equals(tag)) {
                    return new SortItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for sort_item_layout is invalid. Received: " + tag);
            }
            case  72: {
                if("layout/sort_list_layout_0".equals(tag)) {
                    return new RecyclerOnlyBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for sort_list_layout is invalid. Received: " + tag);
            }
        }
        // Cannot be reached from getDataBinder, because layoutCodes holds no code above 72 and
        // every code from 51 to 72 has a case.
        return null;
    }

    /**
     * Reverse lookup from a root view's tag string to its R.layout id, answering 0 for any tag not
     * listed here. For example, layout/fragment_home_0 returns R.layout.fragment_home, while
     * layout/fragment_home_1 returns 0. The 0 result lets the databinding runtime fall back to the
     * dependency mappers.
     */
    @Override
    public int getLayoutId(String tag) {
        // Returning here, before touching LayoutTagLookup, means a null tag never forces the tag
        // map to be built.
        if (tag == null) {
            return 0;
        }
        // The first call to reach this line triggers LayoutTagLookup's static initializer, which
        // fills all 72 entries before get runs.
        Integer tmpVal = LayoutTagLookup.layoutIdsByTag.get(tag);
        // Unboxing a missing value would throw NullPointerException, so an absent key is turned
        // into 0 explicitly.
        if (tmpVal == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    /**
     * Overload for a layout given as an array of root views. Only the first element's tag is
     * inspected.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Checked before indexing, because views[0] throws ArrayIndexOutOfBoundsException on an
        // empty array and NullPointerException on a null one.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same code lookup as the single-view overload: an unknown layout id gives 0 and skips the
        // tag check.
        int localizedLayoutId = layoutCodes.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            // A known layout whose first root view lacks a tag throws here, the same rule as in
            // the single-view overload.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
