/*
 * Sends app analytics hits to Google Analytics through the tracker held by App: user-interface
 * events, screen views, and ecommerce product and purchase data. Most public methods fix a
 * category and action string and funnel into sendTrackingEvent, either directly or through
 * trackEvent with an empty label, so debug logging, the opt-out check and the null-tracker guard
 * sit in one place. Screen views and ecommerce hits go out through buildScreenViewBuilder and the
 * tracker directly. Both builder factories stamp the same four custom dimensions, read from
 * AppState at call time. The opt-out flag is read only in sendTrackingEvent, and the screen name,
 * currency and campaign source set here stay on the shared tracker for later hits.
 */
package app.tracking4;

import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;

import app.config.AppState;
import app.util.CrashReporter;
import app.util.EventTracker;
import app.util.ToastUtils;
import app.logging.Logger;

import java.util.ArrayList;

/**
 * Google Analytics event and screen tracking helpers.
 */
public class GaEventTracker {
    /**
     * Creates a fresh event builder for each hit and stamps four custom dimensions on it, so every
     * event carries the country code and user state as they are at send time. Index 1 is the
     * country code, 2 the VIP level as text, 3 a login flag and 4 the affiliate level. The fields
     * of getUser() are read directly, so that call must return a non-null UserBean or this throws
     * NullPointerException before any hit is built.
     */
    private static HitBuilders.EventBuilder buildEventBuilder() {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCustomDimension(1, AppState.getInstance().getCountryCode());
        UserBean user = AppState.getInstance().getUser();
        // Concatenating with an empty string turns the level into its text form, so a level of 3
        // is sent as "3".
        eventBuilder.setCustomDimension(2, user.vipLevel+"");
        // Logged in maps to "0" and logged out to "1". The same encoding appears in
        // buildScreenViewBuilder and must stay identical there, or events and screen views would
        // report the same user under different values of dimension 3.
        eventBuilder.setCustomDimension(3, user.isLogin ? "0" : "1");
        eventBuilder.setCustomDimension(4, user.affliateLevel);
        return eventBuilder;
    }

    /**
     * Screen-view counterpart of buildEventBuilder, with the same four dimension indexes and
     * values. The two factories must change together, otherwise event reports and screen-view
     * reports would place the same user in different dimension values. As there, user fields are
     * read directly, so a null user throws NullPointerException.
     */
    private static HitBuilders.ScreenViewBuilder buildScreenViewBuilder() {
        HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
        screenViewBuilder.setCustomDimension(1, AppState.getInstance().getCountryCode());
        UserBean user = AppState.getInstance().getUser();
        screenViewBuilder.setCustomDimension(2, user.vipLevel+"");
        screenViewBuilder.setCustomDimension(3, user.isLogin ? "0" : "1");
        screenViewBuilder.setCustomDimension(4, user.affliateLevel);
        return screenViewBuilder;
    }

    /**
     * Sends a builder the caller assembled itself. It adds no custom dimensions, writes no debug
     * log and does not consult the opt-out flag. It only skips the send when the tracker or the
     * builder is null, so callers that need dimensions must add them before passing the builder
     * in.
     */
    public static void sendEventBuilder(HitBuilders.EventBuilder mEventBuilder) {
        Tracker t = App.getInstance().getAnalyticsTracker();
        if (t != null && mEventBuilder != null) {
            t.send(mEventBuilder.build());
        }
    }

    /**
     * Central path for event hits. The debug log and the optional toast run first and regardless
     * of the opt-out flag, so a debug session shows every event even when nothing is sent. The hit
     * itself is built only when gdprOptedOut is false and the tracker exists; otherwise the call
     * returns silently. A call of ("ShoppingEvent", "PaySuccess", "") produces one event with
     * those three fields plus the four custom dimensions from buildEventBuilder.
     */
    public static void sendTrackingEvent(String category, String action, String label) {
        // App.useSettingsHost gates both the log line and the toast, and the toast additionally
        // needs debugToastEnabled. The log tag and the toast text start with the same fixed
        // prefix, so both outputs can be searched the same way.
        if (App.useSettingsHost) {
            Logger.debug("NCA_GA\u57cb\u70b9 ", "[category] =" + category + "[action] = " + action + " [label] = " + label);
            if(AppState.getInstance().debugToastEnabled) ToastUtils.showLongToastApp("NCA_GA\u57cb\u70b9 : [category] =" + category + "[action] = " + action + " [label] = " + label);
        }
        // This is the only place in the class that checks the opt-out flag, so every wrapper that
        // reaches this method, including trackEvent, honours it.
        if (!AppState.getInstance().gdprOptedOut) {
            Tracker t = App.getInstance().getAnalyticsTracker();
            if (t != null) {
                t.send(buildEventBuilder().setCategory(category).setAction(action).setLabel(label).build());
            }
        }
    }

    /**
     * Stores the screen name on the shared tracker before sending, so the name also stays attached
     * to later hits from that tracker until another screen call replaces it. When the tracker is
     * null nothing is sent and nothing is logged.
     */
    public static void trackScreenView(String mScreenName) {
        Tracker t = App.getInstance().getAnalyticsTracker();
        if (t != null) {
            t.setScreenName(mScreenName);
            t.send(buildScreenViewBuilder().build());
            // Here logging happens only after the hit has been handed to the tracker, whereas
            // sendTrackingEvent logs before any of its checks.
            if (App.useSettingsHost) {
                Logger.debug("NCA_GA\u5c4f\u5e55\u4e8b\u4ef6 ", "[screenName] =" + mScreenName);
            }
        }
    }

    /**
     * Same as trackScreenView, but fills the screen-view hit with campaign parameters parsed from
     * the referrer URL. Any exception raised while parsing or sending is caught and passed to
     * EventTracker with its message and an empty second argument, so a malformed referrer never
     * reaches the caller. If the failure happens during the send, the screen name has already been
     * stored on the tracker.
     */
    public static void trackCampaignScreenView(String mScreenName, String mReferrerUrl) {
        Tracker t = App.getInstance().getAnalyticsTracker();
        if (t != null) {
            try {
                t.setScreenName(mScreenName);
                t.send(((HitBuilders.ScreenViewBuilder) buildScreenViewBuilder().setCampaignParamsFromUrl(mReferrerUrl)).build());
            } catch (Exception e) {
                EventTracker.logCatchExceptionLog(e.getMessage(), "");
            }
        }
    }

    /**
     * Attaches one product to a screen view. The builder, with its dimensions, is created before
     * the tracker check, so a missing tracker simply discards it. Only the product and the screen
     * name are added here; no product action is set, unlike trackAddToCart and
     * trackPurchaseTransaction.
     */
    public static void trackScreenViewWithProduct(String mScreenName, Product mProduct) {
        HitBuilders.ScreenViewBuilder SvBuilder = buildScreenViewBuilder();
        SvBuilder.addProduct(mProduct);
        Tracker t = App.getInstance().getAnalyticsTracker();
        if (t != null) {
            t.setScreenName(mScreenName);
            t.send(SvBuilder.build());
        }
    }

    /**
     * Builds the product from id, name and category only. For example, ("Detail", "123", "Shirt",
     * "Tops") sends a screen view named "Detail" that carries product 123 with name "Shirt" and
     * category "Tops".
     */
    public static void trackProductScreenView(String mScreenName, String id, String name, String category) {
        trackScreenViewWithProduct(mScreenName, new Product().setId(id).setName(name).setCategory(category));
    }

    /**
     * Shorthand that sends an empty label. Most of the fixed-name methods below go through it, so
     * they share the logging, opt-out and null-tracker behaviour of sendTrackingEvent.
     */
    public static void trackEvent(String category, String action) {
        sendTrackingEvent(category, action, "");
    }

    /**
     * Start of the fixed category and action pairs. Each of these methods takes no data and sends
     * exactly one event. Analytics reports group hits by these exact strings, so they must be kept
     * character for character when code around them changes.
     */
    public static void trackAddToBagSuccess() {
        trackEvent("ProductDetailPageEvent", "AddToBagSuccess");
    }

    public static void trackAddToBagClick() {
        trackEvent("ProductDetailPageEvent", "AddToBagClick");
    }

    /**
     * HomePageEvent is the category for home-screen actions. The check-in page actions that follow
     * use CheckInPageEvent instead.
     */
    public static void trackCheckInButtonClick() {
        trackEvent("HomePageEvent", "CheckInButtonClick");
    }

    public static void trackSignInCheckInClick() {
        trackEvent("CheckInPageEvent", "SignInCheckInButtonClick");
    }

    public static void trackUnSignInCheckInClick() {
        trackEvent("CheckInPageEvent", "UnSignInCheckInButtonClick");
    }

    /**
     * The index is spliced into the middle of the action, so index 2 sends "Task2ButtonClick". Any
     * int, including a negative one, produces its own distinct action name.
     */
    public static void trackTaskButtonClick(int index) {
        trackEvent("CheckInPageEvent", "Task" + index + "ButtonClick");
    }

    public static void trackRecordsButtonClick() {
        trackEvent("CheckInPageEvent", "RecordsButtonClick");
    }

    public static void trackNoticeUnableClick() {
        trackEvent("CheckInPageEvent", "NoticeUnableButtonClick");
    }

    public static void trackNoticeEnableClick() {
        trackEvent("CheckInPageEvent", "NoticeEnableButtonClick");
    }

    public static void trackRedeemClick() {
        trackEvent("CheckInPageEvent", "RedeemButtonClick");
    }

    public static void trackSureRedeemClick() {
        trackEvent("CheckInPageEvent", "SureRedeemButtonClick");
    }

    public static void trackCancelRedeemClick() {
        trackEvent("CheckInPageEvent", "CancelRedeemButtonClick");
    }

    public static void trackRulesButtonClick() {
        trackEvent("CheckInPageEvent", "RulesButtonClick");
    }

    /**
     * Forwards the caller's value as the label, so one action can be split by which item was
     * tapped. A null mClick is passed through to sendTrackingEvent unchanged.
     */
    public static void trackActivityMoreClick(String mClick) {
        sendTrackingEvent("ShoppingEvent", "ActivityMoreButtonClick", mClick);
    }

    /**
     * The sign-in success event is filed under SignInEvent. The sign-in button, failure and
     * third-party variants further down use the same category.
     */
    public static void trackSignInSuccess() {
        trackEvent("SignInEvent", "SignInSuccess");
    }

    /**
     * These two events go through the same opt-out check as the rest of the events. Whether either
     * of them is sent depends on the value of gdprOptedOut at the moment of the call, and that
     * value is not changed here.
     */
    public static void trackAgreeGdprClick() {
        trackEvent("AccountGDPREvent", "AccountAgreeGDPRButton");
    }

    public static void trackDisagreeGdprClick() {
        trackEvent("AccountGDPREvent", "AccountDisgreeGDPRButton");
    }

    public static void trackSetEmailSuccess() {
        trackEvent("SetEmailEvent", "SetEmailSuccess");
    }

    /**
     * SettingPageEvent groups the settings screen actions. More of them appear further down, from
     * trackLogoutClick to trackRateAppClick.
     */
    public static void trackFaqClick() {
        trackEvent("SettingPageEvent", "FAQButtonClick");
    }

    public static void trackNotificationButtonClick() {
        trackEvent("SettingPageEvent", "NotificationButtonClick");
    }

    /**
     * Sends the same action as trackNotificationButtonClick, but with a caller-supplied label. In
     * reports the two can be told apart only by whether the label is empty.
     */
    public static void trackNotificationButtonWithLabelClick(String labelClick) {
        sendTrackingEvent("SettingPageEvent", "NotificationButtonClick", labelClick);
    }

    public static void trackCustomerServiceMenuClick() {
        trackEvent("AccoutPageEvent", "CustomerServiceMenuClick");
    }

    /**
     * Generic entry point for the categories page: the caller supplies both the action and the
     * label, while the category string is fixed.
     */
    public static void trackCategoryEvent(String action, String label) {
        sendTrackingEvent("CategroiesPageEvent", action, label);
    }

    /**
     * The add and remove wishlist actions on list pages carry the caller's value as the label,
     * under the same category as trackCategoryEvent.
     */
    public static void trackListAddWishClick(String mClick) {
        sendTrackingEvent("CategroiesPageEvent", "ListAddWishButtonClick", mClick);
    }

    public static void trackListRemoveWishClick(String mClick) {
        sendTrackingEvent("CategroiesPageEvent", "ListRemoveWishButtonClick", mClick);
    }

    /**
     * Generic entry point for the product detail page, with a caller-chosen action and label.
     */
    public static void trackProductDetailEvent(String action, String label) {
        sendTrackingEvent("ProductDetailPageEvent", action, label);
    }

    public static void trackWriteReviewEvent(String action) {
        sendTrackingEvent("WriteReviewEvent", action, "");
    }

    /**
     * The share methods from here to trackTelegramShareClick put the caller's value into the event
     * category, fix the action per share target, and send an empty label. Passing a page name such
     * as "ProductDetailPageEvent" therefore files the share under that page's category.
     */
    public static void trackFacebookShareSuccess(String label) {
        sendTrackingEvent(label, "FacebookShareSuccess", "");
    }

    public static void trackFacebookShareButtonClick(String label) {
        sendTrackingEvent(label, "FacebookShareButtonClick", "");
    }

    public static void trackMessengerShareClick(String label) {
        sendTrackingEvent(label, "MessengerShareButtonClick", "");
    }

    public static void trackCopyLinkClick(String label) {
        sendTrackingEvent(label, "CopyLinkButtonClick", "");
    }

    public static void trackEmailShareClick(String label) {
        sendTrackingEvent(label, "EmailShareButtonClick", "");
    }

    public static void trackTwitterShareClick(String label) {
        sendTrackingEvent(label, "TwitterShareButtonClick", "");
    }

    public static void trackPinterestShareClick(String label) {
        sendTrackingEvent(label, "PinterestShareButtonClick", "");
    }

    public static void trackVkShareClick(String label) {
        sendTrackingEvent(label, "VKShareButtonClick", "");
    }

    public static void trackVkShareSuccess(String label) {
        sendTrackingEvent(label, "VKShareSuccess", "");
    }

    public static void trackTumblrShareClick(String label) {
        sendTrackingEvent(label, "TumblrShareButtonClick", "");
    }

    public static void trackWhatsAppShareClick(String label) {
        sendTrackingEvent(label, "WhatsAppShareButtonClick", "");
    }

    public static void trackSmsShareClick(String label) {
        sendTrackingEvent(label, "SmsShareButtonClick ", "");
    }

    public static void trackMoreLinkClick(String label) {
        sendTrackingEvent(label, "MoreLinkButtonClick", "");
    }

    public static void trackTelegramShareClick(String label) {
        sendTrackingEvent(label, "TelegramShareButtonClick", "");
    }

    /**
     * Fixed ProductDetailPageEvent actions. Each sends one event with an empty label through
     * trackEvent.
     */
    public static void trackCheckOutClick() {
        trackEvent("ProductDetailPageEvent", "CheckOutClick");
    }

    public static void trackNewUserAddCartClick() {
        trackEvent("ProductDetailPageEvent", "NewUserAddCartClick");
    }

    public static void trackRecommendAddToWishClick() {
        trackEvent("ProductDetailPageEvent", "RecommendProductAddToWish");
    }

    /**
     * Uses the same action as trackListRemoveWishClick, but under the product detail category. The
     * category is what separates the two in reports.
     */
    public static void trackRemoveWishListClick() {
        trackEvent("ProductDetailPageEvent", "ListRemoveWishButtonClick");
    }

    public static void trackRecommendProductClick() {
        trackEvent("ProductDetailPageEvent", "RecommendProductClick");
    }

    public static void trackReturnPolicyDetailClick() {
        trackEvent("ProductDetailPageEvent", "ReturnPolicyButtonClick");
    }

    public static void trackWishlistClick() {
        trackEvent("ProductDetailPageEvent", "WishlistClick");
    }

    public static void trackShoppingBagClick() {
        trackEvent("ProductDetailPageEvent", "ShoppingBagClick");
    }

    public static void trackBackHomeClick() {
        trackEvent("ProductDetailPageEvent", "BackHomeClick");
    }

    public static void trackUserAccountClick() {
        trackEvent("ProductDetailPageEvent", "UserAccountClick");
    }

    public static void trackTopMoreClick() {
        trackEvent("ProductDetailPageEvent", "TopMoreClick");
    }

    public static void trackSelectPoaButtonClick() {
        trackEvent("ProductDetailPageEvent", "SelectPoaButtonClick");
    }

    public static void trackShippingInfoClick() {
        trackEvent("ProductDetailPageEvent", "ShippingInfoButtonClick");
    }

    public static void trackPoaSelectSizeChartClick() {
        trackEvent("ProductDetailPageEvent", "PoaSelectSizeChartClick");
    }

    public static void trackSnapUpCheckoutClick() {
        trackEvent("ProductDetailPageEvent", "SnapUpCheckoutButtonClick");
    }

    public static void trackSnapUpProcessClick() {
        trackEvent("ProductDetailPageEvent", "SnapUpProcessClick");
    }

    public static void trackSnapUpUnStartCheckoutClick() {
        trackEvent("ProductDetailPageEvent", "SnapUpUnStartCheckoutButtonClick");
    }

    public static void trackWholesaleShareGotItClick() {
        trackEvent("ProductDetailPageEvent", "WholesaleShareGotItbuttonClick");
    }

    public static void trackWholesaleShareUseItClick() {
        trackEvent("ProductDetailPageEvent", "WholesaleShareUseItbuttonClick");
    }

    public static void trackViewMyAffiliateAccount() {
        trackEvent("ProductDetailPageEvent", "ViewMyAffiliateAccount");
    }

    public static void trackShareNoCouponMakeMoneyClick() {
        trackEvent("ProductDetailPageEvent", "ShareNoCouponMakeMoneyClick");
    }

    public static void trackActivityClick() {
        trackEvent("ProductDetailPageEvent", "ActivityClick");
    }

    public static void trackMakeMoneyNowClick() {
        trackEvent("ProductDetailPageEvent", "MakeMoneyNow");
    }

    /**
     * The label carries the caller's value, so questions can be grouped by whatever identifier the
     * caller passes.
     */
    public static void trackAskQuestionClick(String mClick) {
        sendTrackingEvent("ProductDetailPageEvent", "AskQuestionButtonClick", mClick);
    }

    public static void trackUpProductImageClick() {
        trackEvent("ProductDetailPageEvent", "UpProductImageClick");
    }

    public static void trackClosePoaTabClick() {
        trackEvent("ProductDetailPageEvent", "ClosePoaTabClick");
    }

    public static void trackCloseShippingServiceClick() {
        trackEvent("ProductDetailPageEvent", "CloseShippingServiceClick");
    }

    public static void trackGiftBoxClick() {
        trackEvent("ProductDetailPageEvent", "GiftBoxClick");
    }

    /**
     * The frequently-together add-to-bag event has its own category string, separate from the
     * product detail category used by trackFrequentlyTogetherClick.
     */
    public static void trackFrequentlyTogetherAddToBagClick() {
        trackEvent("FrequentlyTogetherpage", "FTAddToBagClick");
    }

    /**
     * FreeGiftPageEvent actions for the free gift page. The same category is also reached through
     * trackFreeGiftEvent and the source code 1001 in the by-type methods.
     */
    public static void trackProductCategoryClick() {
        trackEvent("FreeGiftPageEvent", "ProductCategoryClick");
    }

    public static void trackFreeGiftAddToBagClick() {
        trackEvent("FreeGiftPageEvent", "AddToBagButtonClick");
    }

    public static void trackGoCouponCenterClick() {
        trackEvent("FreeGiftPageEvent", "GoCouponCenterButtonClick");
    }

    public static void trackRulesGotItClick() {
        trackEvent("FreeGiftPageEvent", "RulesGotItButtonClick");
    }

    public static void trackFreeGiftBackHomeClick() {
        trackEvent("FreeGiftPageEvent", "BackHomePageButtonClick");
    }

    public static void trackFreeGiftProductClick() {
        trackEvent("FreeGiftPageEvent", "FreeGiftProductClick");
    }

    public static void trackRefreshMatchPurchaseClick() {
        trackEvent("ProductDetailPageEvent", "RefreshMatchPurchase");
    }

    public static void trackUseNewUserBenefitsClick() {
        trackEvent("ProductDetailPageEvent", "UseNewUserBenefitsClick");
    }

    /**
     * Unlike most product detail methods, this one forwards a caller label with its fixed action.
     */
    public static void trackTimeLimitMoreClick(String label) {
        sendTrackingEvent("ProductDetailPageEvent", "TimeLimitActivityMoreClick", label);
    }

    public static void trackMatchPurchaseClick() {
        trackEvent("ProductDetailPageEvent", "MatchPurchaseClick");
    }

    public static void trackReceiveCouponClick() {
        trackEvent("ProductDetailPageEvent", "ReceiveCoupon");
    }

    public static void trackDownProductImageClick() {
        trackEvent("ProductDetailPageEvent", "DownProductImageClick");
    }

    /**
     * Home page timebox tap. The end-state variant, trackTimeboxEndClick, sends a separate action
     * under the same category.
     */
    public static void trackTimeboxClick() {
        trackEvent("HomePageEvent", "TimeboxClick");
    }

    public static void trackAddToBagButtonClick(String sku) {
        sendTrackingEvent("ProductDetailPageEvent", "AddToBagButtonClick", "");
    }

    public static void trackReturnButtonClick() {
        trackEvent("ProductDetailPageEvent", "ReturnButtonClick");
    }

    public static void trackFrequentlyTogetherClick() {
        trackEvent("ProductDetailPageEvent", "FrequentlyTogetherClick");
    }

    public static void trackDescriptionClick() {
        trackEvent("ProductDetailPageEvent", "DescriptionClick");
    }

    public static void trackCouponGuideClick() {
        trackEvent("ProductDetailPageEvent", "CouponGuideClick");
    }

    /**
     * Start of the ShoppingEvent actions used around the bag and checkout. They share one
     * category, so the action name alone distinguishes them.
     */
    public static void trackAddWithOriginalPriceClick() {
        trackEvent("ShoppingEvent", "AddWithOriginalPriceClick");
    }

    /**
     * Maps a zero-based slot to a fixed action name. Indexes 0, 1 and 2 map to One, Two and Three.
     * Any other index, such as 5 or -1, falls back to "MoreLikeThisProductOne", so those taps are
     * counted together with the first slot.
     */
    public static void trackMoreLikeThisProductByIndex(int index) {
        String eventAction;
        switch (index) {
            case 0:
                eventAction = "MoreLikeThisProductOne";
                break;
            case 1:
                eventAction = "MoreLikeThisProductTwo";
                break;
            case 2:
                eventAction = "MoreLikeThisProductThree";
                break;
            default:
                eventAction = "MoreLikeThisProductOne";
                break;
        }
        trackEvent("ShoppingEvent", eventAction);
    }

    public static void trackMoreLikeThisCloseClick() {
        trackEvent("ShoppingEvent", "MoreLikeThisCloseClick");
    }

    public static void trackMoreLikeThisMoreClick() {
        trackEvent("ShoppingEvent", "MoreLikeThisMoreClick");
    }

    public static void trackFreeShippingTipsClick() {
        trackEvent("ShoppingEvent", "FreeShippingTipsClick");
    }

    public static void trackFreeGiftTipsClick() {
        trackEvent("ShoppingEvent", "FreeGiftTipsClick");
    }

    public static void trackInsuranceTipsClick() {
        trackEvent("ShoppingEvent", "InsuranceTipsClick");
    }

    public static void trackInsuranceClick() {
        trackEvent("ShoppingEvent", "InsuranceButtonClick");
    }

    public static void trackDiscountClick() {
        trackEvent("ShoppingEvent", "DiscountClick");
    }

    public static void trackFreeShippingQuickViewClick() {
        trackEvent("ShoppingEvent", "FreeshippingQuickViewClick");
    }

    public static void trackFreeShippingProductImageClick() {
        trackEvent("ShoppingEvent", "FreeshippingProductImageClick");
    }

    public static void trackFreeShippingAddItemClick() {
        trackEvent("ShoppingEvent", "FreeshippingAdditemClick");
    }

    public static void trackFreeShippingBackToBagClick() {
        trackEvent("ShoppingEvent", "FreeshippingBacktoBagClick");
    }

    public static void trackAddOnQuickViewClick() {
        trackEvent("ShoppingEvent", "AddonitemQuickViewClick");
    }

    public static void trackAddonItemEditClick() {
        trackEvent("ShoppingEvent", "AddonitemEditClick");
    }

    public static void trackListShoppingCartClick() {
        trackEvent("ShoppingEvent", "ListShoppingCartButtonClick");
    }

    public static void trackAddonBackToBagClick() {
        trackEvent("ShoppingEvent", "AddonitemBacktoBagClick");
    }

    public static void trackApplyCouponClick() {
        trackEvent("ShoppingEvent", "ApplyCouponButtonClick");
    }

    /**
     * The coupon selection carries the caller's value as the label, for example a coupon
     * identifier.
     */
    public static void trackSelectCouponsClick(String mClick) {
        sendTrackingEvent("ShoppingEvent", "SelectCouponsButtonClick", mClick);
    }

    public static void trackSelectAddressClick() {
        trackEvent("ShoppingEvent", "SelectAddressClick");
    }

    public static void trackChooseShipMethodClick() {
        trackEvent("ShoppingEvent", "ChooseShipMethodButtonClick");
    }

    public static void trackIsoCodeClick() {
        trackEvent("ShoppingEvent", "ISOCodeClick");
    }

    public static void trackPhoneNumClick() {
        trackEvent("ShoppingEvent", "PhoneNumClick");
    }

    /**
     * Reports an add-to-cart as an ecommerce screen view rather than an event. The hit carries one
     * product with the given quantity and a fixed brand string, plus a "click" product action
     * whose action list is "addToCart", and is sent under the screen name "AddToCart". The tracker
     * is dereferenced directly, so App must already hold one or a NullPointerException reaches the
     * caller. The screen name stays set on the tracker afterwards.
     */
    public static void trackAddToCart(String id, String name, String category, int quantity) {
        Product mProduct = new Product().setId(id).setName(name).setCategory(category).setBrand("Examplestore").setQuantity(quantity);
        ProductAction mProductAction = new ProductAction("click").setProductActionList("addToCart");
        HitBuilders.ScreenViewBuilder SvBuilder = buildScreenViewBuilder();
        SvBuilder.addProduct(mProduct);
        SvBuilder.setProductAction(mProductAction);
        Tracker t = App.getInstance().getAnalyticsTracker();
        t.setScreenName("AddToCart");
        t.send(SvBuilder.build());
    }

    public static void trackPayPalExpressClick() {
        trackEvent("ShoppingEvent", "PayPalExpressButtonClick");
    }

    public static void trackPrivacyPolicyLinkClick() {
        trackEvent("ShoppingEvent", "PrivacyPolicyLinkClick");
    }

    public static void trackPreorderDateClick() {
        trackEvent("ShoppingEvent", "PreorderDateClickbutton");
    }

    public static void trackIndiaPolicyLinkClick() {
        trackEvent("ShoppingEvent", "IndiaPolicyLinkClick");
    }

    public static void trackPlaceOrderClick() {
        trackEvent("ShoppingEvent", "PlaceOrderButtonClick");
    }

    public static void trackPaySuccess() {
        trackEvent("ShoppingEvent", "PaySuccess");
    }

    public static void trackLotteryDrawClick() {
        trackEvent("ShoppingEvent", "LotteryDrawClick");
    }

    public static void trackLotteryDrawShow() {
        trackEvent("ShoppingEvent", "LotteryDrawShow");
    }

    public static void trackLotteryDrawResultShow() {
        trackEvent("ShoppingEvent", "LotteryDrawResultShow");
    }

    public static void trackLotteryActivityMenuClick() {
        trackEvent("AccoutPageEvent", "LotteryActivityMenuClick");
    }

    /**
     * The tracking-info click and show events both carry the caller's value as the label under the
     * account page category.
     */
    public static void trackTrackingInfoClick(String mClick) {
        sendTrackingEvent("AccoutPageEvent", "TrackingInfoClick", mClick);
    }

    public static void trackTrackingInfoShow(String mClick) {
        sendTrackingEvent("AccoutPageEvent", "TrackingInfoShow", mClick);
    }

    public static void trackStripePayPageTimes() {
        trackEvent("ShoppingEvent", "EnterStripePayPageTimes");
    }

    public static void trackCancelToQuitClick() {
        trackEvent("ShoppingEvent", "CancelToQuitButtonClick");
    }

    public static void trackSureToQuitClick() {
        trackEvent("ShoppingEvent", "SureToQuitButtonClick");
    }

    public static void trackContinueClick() {
        trackEvent("ShoppingEvent", "ContinueButtonClick");
    }

    public static void trackContinueCheckoutClick() {
        trackEvent("ShoppingEvent", "ContinueCheckoutButtonClick");
    }

    public static void trackBackToCartClick() {
        trackEvent("ShoppingEvent", "BackToCartButtonClick");
    }

    public static void trackExitClick() {
        trackEvent("ShoppingEvent", "ExitButtonClick");
    }

    public static void trackDefaultSelectAllClick() {
        trackEvent("ShoppingEvent", "DefaultSelectAllButtonClick");
    }

    /**
     * The label is the caller's value, so checks can be counted per item.
     */
    public static void trackDefaultCheckItemClick(String mClick) {
        sendTrackingEvent("ShoppingEvent", "DefaultCheckItemButtonClick", mClick);
    }

    public static void trackDefaultDeleteItemClick(String mClick) {
        sendTrackingEvent("ShoppingEvent", "DefaultDeleteItemButtonClick", "");
    }

    public static void trackDefaultLessSoldoutClick() {
        trackEvent("ShoppingEvent", "DefaultLessSoldoutItemButtonClick");
    }

    public static void trackDefaultMoreSoldoutClick() {
        trackEvent("ShoppingEvent", "DefaultMoreSoldoutItemButtonClick");
    }

    public static void trackDefaultAddWishlistClick() {
        trackEvent("ShoppingEvent", "DefaultAddWishlistItemButtonClick");
    }

    public static void trackErrorReloadClick(String mClick) {
        sendTrackingEvent("ShoppingEvent", "ErrorReloadButtonClick", mClick);
    }

    /**
     * Turns a numeric error code into a label. -2 and -6 give "NoNetwork" and -8 gives "TimeOut".
     * Every other code keeps the default built first, so -3 gives "Unknown-3" and 404 gives
     * "Unknown404".
     */
    public static void trackNetworkErrorTimes(int errorCode) {
        String errorType = "Unknown" + errorCode;
        // The outer test first excludes the two no-network codes. Only after that is -8 checked,
        // and any remaining code leaves errorType at its default.
        if (errorCode != -2 && errorCode != -6) {
            if (errorCode == -8) {
                errorType = "TimeOut";
            }
        } else {
            errorType = "NoNetwork";
        }
        sendTrackingEvent("ShoppingEvent", "AppearNetworkErrorTimes", errorType);
    }

    public static void trackRefreshButtonClick() {
        trackEvent("ShoppingEvent", "RefreshButtonClick");
    }

    public static void trackEditSelectAllClick() {
        trackEvent("ShoppingEvent", "EditSelectAllButtonClick");
    }

    /**
     * Edit-mode item check with the caller's value as the label. The default-mode counterpart is
     * trackDefaultCheckItemClick.
     */
    public static void trackEditCheckItemClick(String mClick) {
        sendTrackingEvent("ShoppingEvent", "EditCheckItemButtonClick", mClick);
    }

    public static void trackEditDeleteItemClick() {
        trackEvent("ShoppingEvent", "EditDeleteItemButtonClick");
    }

    public static void trackEditAddWishlistClick() {
        trackEvent("ShoppingEvent", "EditAddWishlistItemButtonClick");
    }

    public static void trackEditCartDoneClick() {
        trackEvent("ShoppingEvent", "EditCartDoneClick");
    }

    public static void trackEditCartClick() {
        trackEvent("ShoppingEvent", "EditCartButtonClick");
    }

    public static void trackWishlistButtonClick() {
        trackEvent("ShoppingEvent", "WishlistButtonClick");
    }

    /**
     * The view-order click and the web page view-order click share the category but differ in
     * action, and both forward the caller's label.
     */
    public static void trackViewOrderClick(String mClick) {
        sendTrackingEvent("ShoppingEvent", "ViewOrderButtonClick", mClick);
    }

    public static void trackWebpageViewOrderClick(String mClick) {
        sendTrackingEvent("ShoppingEvent", "WebpageViewOrderButtonClick", mClick);
    }

    /**
     * OrderDetailEvent covers buttons on a single order's detail screen. Several of these actions,
     * such as CancelButtonClick and RefundButtonClick, reappear under MyOrderListEvent, so the
     * category separates the two screens.
     */
    public static void trackProductItemClick() {
        trackEvent("OrderDetailEvent", "ProductItemClick");
    }

    public static void trackOrderCheckOutClick() {
        trackEvent("OrderDetailEvent", "CheckOutButtonClick");
    }

    public static void trackOutOfStockClick() {
        trackEvent("OrderDetailEvent", "OutOfStockBottonClick");
    }

    public static void trackOrderCancelClick() {
        trackEvent("OrderDetailEvent", "CancelButtonClick");
    }

    public static void trackRepurchaseClick() {
        trackEvent("OrderDetailEvent", "RepurchaseButtonClick");
    }

    public static void trackOrderReviewClick() {
        trackEvent("OrderDetailEvent", "ReviewButtonClick");
    }

    public static void trackReceivedClick() {
        trackEvent("OrderDetailEvent", "ReceivedButtonClick");
    }

    public static void trackRefundClick() {
        trackEvent("OrderDetailEvent", "RefundButtonClick");
    }

    public static void trackDeleteClick() {
        trackEvent("OrderDetailEvent", "DeleteButtonClick");
    }

    public static void trackCopyOrderNoClick() {
        trackEvent("OrderDetailEvent", "CopyOrderNoButtonClick");
    }

    public static void trackBarcodeClick() {
        trackEvent("OrderDetailEvent", "BarcodeClick");
    }

    public static void trackTrackingButtonClick() {
        trackEvent("OrderDetailEvent", "TrackingButtonClick");
    }

    public static void trackDownloadInvoiceClick() {
        trackEvent("OrderDetailEvent", "DownloadInvoicebutton");
    }

    /**
     * SignInEvent actions for the sign-in screen. Success and failure are separate actions per
     * sign-in route, so each route can be compared on its own.
     */
    public static void trackSignInButtonClick() {
        trackEvent("SignInEvent", "SignInButtonClick");
    }

    public static void trackForgotPwdClick() {
        trackEvent("SignInEvent", "ForgotPwdButtonClick");
    }

    public static void trackSignInFail() {
        trackEvent("SignInEvent", "SignInFail");
    }

    public static void trackFbSignInFailed() {
        trackEvent("SignInEvent", "FBSignInFail");
    }

    public static void trackFbSignInSuccess() {
        trackEvent("SignInEvent", "FBSignInSuccess");
    }

    public static void trackHwSignInSuccess() {
        trackEvent("SignInEvent", "SignInwithHWSuccess");
    }

    public static void trackGoogleSignInFail() {
        trackEvent("SignInEvent", "GSignInFail");
    }

    public static void trackGoogleSignInSuccess() {
        trackEvent("SignInEvent", "GSignInSuccess");
    }

    public static void trackSignInWithVkClick() {
        trackEvent("SignInEvent", "SignInwithVKButtonClick");
    }

    public static void trackVkSignInFail() {
        trackEvent("SignInEvent", "SignInwithVKFail");
    }

    public static void trackVkSignInSuccess() {
        trackEvent("SignInEvent", "SignInwithVKSuccess");
    }

    /**
     * The third-party authorisation results carry the caller's value as the label, which lets one
     * action cover several providers.
     */
    public static void trackThirdPartAuthorizeSuccess(String mClick) {
        sendTrackingEvent("SignInEvent", "ThirdPartAuthorizeSuccess", mClick);
    }

    public static void trackThirdPartAuthorizeFail(String mClick) {
        sendTrackingEvent("SignInEvent", "ThirdPartAuthorizeFail", mClick);
    }

    public static void trackThirdPartAuthorizeFailCancel(String mClick) {
        sendTrackingEvent("SignInEvent", "ThirdPartAuthorizeFailCancel", mClick);
    }

    public static void trackEnterSignUpPage() {
        trackEvent("SignInEvent", "EnterSignUpPage");
    }

    public static void trackSignInWithGoogleClick() {
        trackEvent("SignInEvent", "SignInwithGoogleButtonClick");
    }

    public static void trackSignInWithFbClick() {
        trackEvent("SignInEvent", "SignInwithFBButtonClick");
    }

    public static void trackStartSetEmail() {
        trackEvent("SetEmailEvent", "StartSetEmail");
    }

    /**
     * Registration outcomes and the register button use RegisterEvent, separate from the sign-in
     * category.
     */
    public static void trackSignUpFailed() {
        trackEvent("RegisterEvent", "SignUpFail");
    }

    public static void trackSignUpSuccess() {
        trackEvent("RegisterEvent", "SignUpSuccess");
    }

    public static void trackRegisterClick() {
        trackEvent("RegisterEvent", "RegisterButtonClick");
    }

    /**
     * Bottom tab taps on the home screen, one action per tab under HomePageMenuClickEvent.
     */
    public static void trackAccountTabClick() {
        trackEvent("HomePageMenuClickEvent", "AccountTabButtonClick");
    }

    public static void trackCateMenuClick() {
        trackEvent("HomePageMenuClickEvent", "CateMenuButtonClick");
    }

    public static void trackBrandTabClick() {
        trackEvent("HomePageMenuClickEvent", "BrandTabButtonClick");
    }

    public static void trackHomeTabClick() {
        trackEvent("HomePageMenuClickEvent", "HomeTabButtonClick");
    }

    public static void trackBagTabClick() {
        trackEvent("HomePageMenuClickEvent", "BagTabButtonClick");
    }

    public static void trackProductActivityBannerClick() {
        trackEvent("ProductDetailPageEvent", "ActivityBannerClick");
    }

    public static void trackCloseDiscountClick() {
        trackEvent("ProductDetailPageEvent", "CloseDiscountClick");
    }

    public static void trackTopReviewsClick() {
        trackEvent("ProductDetailPageEvent", "TopReviewsClick");
    }

    public static void trackSizeChartClick() {
        trackEvent("ProductDetailPageEvent", "SizeChartClick");
    }

    public static void trackReviewImageClick() {
        trackEvent("ProductDetailPageEvent", "ReviewImageClick");
    }

    public static void trackReviewPraiseClick() {
        trackEvent("ProductDetailPageEvent", "ReviewPraiseButtonClick");
    }

    public static void trackReviewViewAllClick() {
        trackEvent("ProductDetailPageEvent", "ReviewViewAllClick");
    }

    public static void trackGetCouponClick() {
        trackEvent("ProductDetailPageEvent", "GetCouponClick");
    }

    /**
     * Category page taps at each level carry the caller's value as the label, under the same
     * category as trackCategoryEvent.
     */
    public static void trackFirstCateClick(String mClick) {
        sendTrackingEvent("CategroiesPageEvent", "FirstCateClick", mClick);
    }

    public static void trackSecondCateAllClick(String mClick) {
        sendTrackingEvent("CategroiesPageEvent", "SecondCateAllClick", mClick);
    }

    public static void trackTabCateClick(String mClick) {
        sendTrackingEvent("CategroiesPageEvent", "TabCateClick", mClick);
    }

    public static void trackCateBannerClick(String mClick) {
        sendTrackingEvent("CategroiesPageEvent", "CateBannerClick", mClick);
    }

    public static void trackBrandClick(String mClick) {
        sendTrackingEvent("CategroiesPageEvent", "BrandClick", mClick);
    }

    public static void trackThirdCateClick(String mClick) {
        sendTrackingEvent("CategroiesPageEvent", "ThirdCateClick", mClick);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both produce the bare action
     * "SubCateButtonClick". A value such as "Dresses" is appended to the action as
     * "SubCateButtonClick_Dresses", while the label stays empty.
     */
    public static void trackSubCateButtonClick(String className) {
        sendTrackingEvent("SubCateListPageEvent", !TextUtils.isEmpty(className) ? "SubCateButtonClick_" + className : "SubCateButtonClick", "");
    }

    /**
     * The label gets a "Product_" prefix, so "123" becomes "Product_123". A null argument becomes
     * "Product_null" through string concatenation.
     */
    public static void trackCategoryProductClick(String mClick) {
        sendTrackingEvent("NewArrivalPageEvent", "CategoryProductClick", "Product_" + mClick);
    }

    public static void trackSearchButtonClick() {
        trackEvent("HomePageEvent", "SearchButtonClick");
    }

    public static void trackDeleteRecentlySearchClick() {
        trackEvent("SearchPageEvent", "DeleteRecentlyButtonClick");
    }

    /**
     * The search page events pass the tapped term or category through as the label, so each term
     * shows up separately.
     */
    public static void trackRecentlySearchClick(String mClick) {
        sendTrackingEvent("SearchPageEvent", "RecentlySearchClick", mClick);
    }

    public static void trackHotWordsClick(String mClick) {
        sendTrackingEvent("SearchPageEvent", "HotWordsClick", mClick);
    }

    public static void trackRecentlyCategoryClick(String mClick) {
        sendTrackingEvent("SearchPageEvent", "RecentlyCategoryClick", mClick);
    }

    /**
     * CouponCenterPageEvent actions. More of them follow at trackGetHotCouponClick.
     */
    public static void trackHotCouponProductClick() {
        trackEvent("CouponCenterPageEvent", "HotCouponProductClick");
    }

    public static void trackRedeemCouponClick() {
        trackEvent("CouponCenterPageEvent", "RedeemCouponClick");
    }

    public static void trackUseCouponClick() {
        trackEvent("CouponCenterPageEvent", "UseCouponClick");
    }

    public static void trackCouponListProductClick() {
        trackEvent("CouponCenterPageEvent", "CouponListProductClick");
    }

    public static void trackHotCouponGetItClick() {
        trackEvent("HotCouponPageEvent", "GetItButtonClick");
    }

    public static void trackHotCouponUseItClick() {
        trackEvent("HotCouponPageEvent", "UseItButtonClick");
    }

    /**
     * AddressPageEvent actions, covering the permission prompt, the map and saving an address.
     */
    public static void trackAllowClick() {
        trackEvent("AddressPageEvent", "AllowButtonClick");
    }

    public static void trackNoAllowClick() {
        trackEvent("AddressPageEvent", "NoAllowButtonClick");
    }

    public static void trackMapsClick() {
        trackEvent("AddressPageEvent", "MapsClick");
    }

    public static void trackMapsConfirmClick() {
        trackEvent("AddressPageEvent", "MapsConfirmButton");
    }

    public static void trackMapsShow() {
        trackEvent("AddressPageEvent", "MapsShow");
    }

    public static void trackSaveAddressClick() {
        trackEvent("AddressPageEvent", "SaveAddressButtonClick");
    }

    public static void trackMapsSearchClick() {
        trackEvent("AddressPageEvent", "MapsSearchClick");
    }

    /**
     * MyCouponPageEvent and the MyCouponEvent used just below are different category strings, so
     * the two coupon-guide methods report apart from the coupon page buttons.
     */
    public static void trackCouponCateClick() {
        trackEvent("MyCouponPageEvent", "CouponCateButtonClick");
    }

    public static void trackGetMoreClick() {
        trackEvent("MyCouponPageEvent", "GetMoreButtonClick");
    }

    public static void trackUseItMyCouponClick() {
        trackEvent("MyCouponPageEvent", "UseItButtonClick");
    }

    public static void trackMyCouponGuideClick() {
        trackEvent("MyCouponEvent", "CouponGuideClick");
    }

    public static void trackTopCouponGuideClick() {
        trackEvent("MyCouponEvent", "TopCouponGuideClick");
    }

    public static void trackGoShoppingClick() {
        trackEvent("ShoppingEvent", "GoShoppingButtonClick");
    }

    public static void trackPrdDetailShoppingCartClick() {
        trackEvent("ShoppingEvent", "PrdDetailShoppingCartButtonClick");
    }

    /**
     * buyGroup 0 selects the Default action. Any other value, such as 1 or -1, selects the Edit
     * action.
     */
    public static void trackItemAddClick(int buyGroup) {
        if (buyGroup == 0) {
            trackEvent("ShoppingEvent", "DefaultItemAddButtonClick");
        } else {
            trackEvent("ShoppingEvent", "EditItemAddButtonClick");
        }
    }

    public static void trackItemMinusClick(int buyGroup) {
        if (buyGroup == 0) {
            trackEvent("ShoppingEvent", "DefaultItemMinusButtonClick");
        } else {
            trackEvent("ShoppingEvent", "EditItemMinusButtonClick");
        }
    }

    /**
     * Only the edit branch forwards mClick as the label. For buyGroup 0 the label is empty and
     * mClick is not sent.
     */
    public static void trackEditItemClick(int buyGroup, String mClick) {
        if (buyGroup == 0) {
            trackEvent("ShoppingEvent", "DefaultEditItemButtonClick");
        } else {
            sendTrackingEvent("ShoppingEvent", "EditItemButtonClick", mClick);
        }
    }

    public static void trackItemImageClick(String mClick) {
        sendTrackingEvent("ShoppingEvent", "ItemImageClick", mClick);
    }

    public static void trackItemTitleClick(String mClick) {
        sendTrackingEvent("ShoppingEvent", "ItemTitleClick", mClick);
    }

    public static void trackContinueShoppingClick(String mClick) {
        sendTrackingEvent("ShoppingEvent", "ContioneShoppingButtonClick", mClick);
    }

    public static void trackProductImageQuickViewClick() {
        trackEvent("ShoppingEvent", "ProductImageQuickViewClick");
    }

    public static void trackProductImageEditClick() {
        trackEvent("ShoppingEvent", "ProductImageEditClick");
    }

    public static void trackCouponProductItemsClick() {
        trackEvent("ShoppingEvent", "CouponProductItemsClick");
    }

    /**
     * Two-level choice. buyGroup 0, versus any other value, picks Default or Edit; then Stage 1 or
     * 2 picks the non-promo or promo action. Any other Stage, for example (0, 3) or (1, 0), sends
     * nothing at all.
     */
    public static void trackCheckItemClick(int buyGroup, int Stage) {
        if (buyGroup == 0) {
            if (Stage == 1) {
                trackEvent("ShoppingEvent", "DefaultNonPromoCheckItemButtonClick");
            } else if (Stage == 2) {
                trackEvent("ShoppingEvent", "DefaultPromoCheckItemButtonClick");
            }
        } else if (Stage == 1) {
            trackEvent("ShoppingEvent", "EditNonPromotionalCheckButtonClick");
        } else if (Stage == 2) {
            trackEvent("ShoppingEvent", "EditPromoCheckItemButtonClick");
        }
    }

    public static void trackLiveChatDetailClick() {
        trackEvent("ProductDetailPageEvent", "LiveChatClick");
    }

    public static void trackGoLoginClick() {
        trackEvent("ShoppingEvent", "GoLoginButtonClick");
    }

    public static void trackTimeboxEndClick() {
        trackEvent("HomePageEvent", "TimeboxClickEnd");
    }

    /**
     * The label is the string resource ga_thematic_banner_click formatted with floor, followed by
     * "-" and AppState.sourceUrl. The resource lookup and formatting run before sendTrackingEvent,
     * so that work happens even when the opt-out check drops the event.
     */
    public static void trackThematicBannerClick(int floor) {
        sendTrackingEvent("HomePageEvent", "ThematicBannerModuleClick", App.getInstance().getResources().getString(R.string.ga_thematic_banner_click, new Object[]{Integer.valueOf(floor)}) + "-" + AppState.getInstance().sourceUrl);
    }

    public static void trackNoShippingPopupsShow() {
        trackEvent("ShoppingEvent", "NoShippingPopupsShow");
    }

    public static void trackNoShippingReturnClick() {
        trackEvent("ShoppingEvent", "NoShippingPopupsReturnButton");
    }

    public static void trackNoShippingPopupsCloseClick() {
        trackEvent("ShoppingEvent", "NoShippingPopupsCloseButton");
    }

    public static void trackSoldOutPopupsShow() {
        trackEvent("ShoppingEvent", "SoldOutPopupsShow");
    }

    public static void trackSoldOutPopupsDeleteClick() {
        trackEvent("ShoppingEvent", "SoldOutPopupsDeleteButton");
    }

    public static void trackSoldOutPopupsCloseClick() {
        trackEvent("ShoppingEvent", "SoldOutPopupsCloseButton");
    }

    public static void trackRemindMeShow() {
        trackEvent("ShoppingEvent", "RemindMeButtonShow");
    }

    public static void trackRemindMeButtonClick() {
        trackEvent("ShoppingEvent", "RemindMeButtonClick");
    }

    public static void trackDeleteAllInvalidItemClick() {
        trackEvent("ShoppingEvent", "DeleteAllInvalidItemButtonClick");
    }

    /**
     * The newuserzone events share the category "newuserzone" and the action "Click". The fixed
     * label string is what identifies the element tapped.
     */
    public static void trackCheckRulesClick() {
        sendTrackingEvent("newuserzone", "Click", "top_checkRules_button_200919");
    }

    /**
     * Generic free gift entry point: the caller chooses the action and the label is empty.
     */
    public static void trackFreeGiftEvent(String eventAction) {
        sendTrackingEvent("FreeGiftPageEvent", eventAction, "");
    }

    public static void trackFreeGiftEventPlaceholder() {
    }

    public static void trackNewUserZoneFreeGift() {
        sendTrackingEvent("newuserzone", "Click", "middle_addFreeGiftToCart_button_200919");
    }

    public static void trackGetAllCouponsClick() {
        sendTrackingEvent("newuserzone", "Click", "middle_getAllCoupons_button_200919");
    }

    public static void trackHomeBannerClickPlaceholder() {
    }

    /**
     * sourceUrl is appended to the action, not to the label, so each source URL shows up as its
     * own action, "BannerClick-" followed by the URL, with labelName as the label.
     */
    public static void trackBannerClickWithLabel(String labelName) {
        sendTrackingEvent("HomePageEvent", "BannerClick-" + AppState.getInstance().sourceUrl, labelName);
    }

    /**
     * Here sourceUrl goes into the label after a fixed prefix, while the action stays
     * "ProductModuleClick".
     */
    public static void trackModuleProductMoreClick() {
        sendTrackingEvent("HomePageEvent", "ProductModuleClick", "ModuleProductMoreClick-" + AppState.getInstance().sourceUrl);
    }

    /**
     * With sourceUrl "home" and index 3, the label is "home-Content3".
     */
    public static void trackContentGroupClick(int index) {
        sendTrackingEvent("HomePageEvent", "ContentGroup", AppState.getInstance().sourceUrl + "-Content" + index);
    }

    /**
     * With sourceUrl "home", group 2 and label "Top", the label sent is "home-Group2-Top".
     */
    public static void trackProduceRecommendGroupClick(int group, String label) {
        sendTrackingEvent("HomePageEvent", "ProduceRecommendGroup", AppState.getInstance().sourceUrl + "-Group" + group + "-" + label);
    }

    public static void trackIndexTabModuleClick(String mClick) {
        sendTrackingEvent("HomePageEvent", "IndexTabModuleClick", mClick);
    }

    public static void trackHomeFreeShippingTipsClick() {
        trackEvent("HomePageEvent", "FreeshippingTipsClick");
    }

    public static void trackNewCustomerGiftIconClick() {
        trackEvent("HomePageEvent", "NewCustomerGiftIconClick");
    }

    public static void trackNewCustomerGiftBannerClick() {
        trackEvent("NewCustomerPopupEvent", "NewCustomerGiftBannerClick");
    }

    public static void trackNewCustomerPopupCloseClick() {
        trackEvent("NewCustomerPopupEvent", "CloseButtonClick");
    }

    public static void trackGenderPickClick(String mClick) {
        sendTrackingEvent("HomePageEvent", "GenderPickClick", mClick);
    }

    public static void trackCustomerBenefitsBannerClick() {
        // This method and the two timebox methods after it append sourceUrl to the action and send
        // an empty label, like trackBannerClickWithLabel but with no label.
        sendTrackingEvent("HomePageEvent", "CustomerBenefitsBannerClick-" + AppState.getInstance().sourceUrl, "");
    }

    public static void trackHomeTimeBoxClick() {
        sendTrackingEvent("HomePageEvent", "BrivaTroClick-" + AppState.getInstance().sourceUrl, "");
    }

    public static void trackHomeTimeBoxMoreClick() {
        sendTrackingEvent("HomePageEvent", "BrivaTroMoreClick-" + AppState.getInstance().sourceUrl, "");
    }

    public static void trackPendingOrderViewClick() {
        trackEvent("HomePageEvent", "PendingOrderViewClick");
    }

    public static void trackPendingOrderCloseClick() {
        trackEvent("HomePageEvent", "PendingOrderCloseClick");
    }

    /**
     * The offer number is spliced into the action and the status becomes the label, so offer 2
     * with status "used" sends "Offer2Click" with label "used". trackOfferShow follows the same
     * scheme with "Show".
     */
    public static void trackOfferClick(int offer, String status) {
        sendTrackingEvent("ShoppingEvent", "Offer" + offer + "Click", status);
    }

    public static void trackOfferShow(int offer, String status) {
        sendTrackingEvent("ShoppingEvent", "Offer" + offer + "Show", status);
    }

    public static void trackDisuseCouponClick() {
        trackEvent("ShoppingEvent", "DisuseCouponButtonClick");
    }

    public static void trackUseDiscountClick(String poa) {
        sendTrackingEvent("ShoppingEvent", "UseDiscountButtonClick", poa);
    }

    public static void trackShowDiscount() {
        trackEvent("ShoppingEvent", "ShowDiscount");
    }

    public static void trackShowCouponAlert() {
        trackEvent("ShoppingEvent", "ShowCouponAlert");
    }

    public static void trackCouponAlertClick() {
        trackEvent("ShoppingEvent", "CouponAlertClick");
    }

    /**
     * Account page actions under the category string AccoutPageEvent, used exactly as written here
     * and in other methods above.
     */
    public static void trackCouponsClick() {
        trackEvent("AccoutPageEvent", "CouponsClick");
    }

    public static void trackEditProfileClick() {
        trackEvent("AccoutPageEvent", "EditProfileButtonClick");
    }

    public static void trackShippedMenuClick() {
        trackEvent("AccoutPageEvent", "ShippedMenuClick");
    }

    public static void trackProcessingMenuClick() {
        trackEvent("AccoutPageEvent", "ProcessingMenuClick");
    }

    public static void trackUnpaidMenuClick() {
        trackEvent("AccoutPageEvent", "UnpaidMenuClick");
    }

    public static void trackMyOrdersMenuClick() {
        trackEvent("AccoutPageEvent", "MyOrdersMenuClick");
    }

    public static void trackPointsMenuClick() {
        trackEvent("AccoutPageEvent", "PointsClick");
    }

    public static void trackVipLevelMenuClick() {
        trackEvent("AccoutPageEvent", "VipLevelMenuClick");
    }

    public static void trackShippingAddressMenuClick() {
        trackEvent("AccoutPageEvent", "ShippingAddressMenuClick");
    }

    public static void trackVerifyEmailTipsClick() {
        trackEvent("AccoutPageEvent", "VerifyEmailTipsClick");
    }

    /**
     * ProfilePageEvent actions come in pairs: a Click action when an edit starts and a
     * ClickSuccess action when it completes, so the two counts can be compared per field.
     */
    public static void trackSizeInfoMenuClick() {
        trackEvent("ProfilePageEvent", "SizeinfoMenuClick");
    }

    public static void trackPreferenceMenuClick() {
        trackEvent("ProfilePageEvent", "PreferenceMenuClick");
    }

    public static void trackChangePhotoClick() {
        trackEvent("ProfilePageEvent", "ChangePhotoClick");
    }

    public static void trackChangePhotoSuccess() {
        trackEvent("ProfilePageEvent", "ChangePhotoClickSuccess");
    }

    public static void trackChangeBirthClick() {
        trackEvent("ProfilePageEvent", "ChangeBirthClick");
    }

    public static void trackChangeBirthSuccess() {
        trackEvent("ProfilePageEvent", "ChangeBirthClickSuccess");
    }

    public static void trackChangeEmailClick() {
        trackEvent("ProfilePageEvent", "ChangeEmailClick");
    }

    public static void trackChangeEmailSuccess() {
        trackEvent("ProfilePageEvent", "ChangeEmailClickSuccess");
    }

    public static void trackChangeGenderClick() {
        trackEvent("ProfilePageEvent", "ChangeGenderClick");
    }

    public static void trackChangeGenderSuccess() {
        trackEvent("ProfilePageEvent", "ChangeGenderClickSuccess");
    }

    public static void trackChangeNicknameClick() {
        trackEvent("ProfilePageEvent", "ChangeNicknameClick");
    }

    public static void trackChangeNicknameSuccess() {
        trackEvent("ProfilePageEvent", "ChangeNicknameClickSuccess");
    }

    public static void trackChangeTelephoneClick() {
        trackEvent("ProfilePageEvent", "ChangeTelephoneClick");
    }

    public static void trackChangeTelephoneSuccess() {
        trackEvent("ProfilePageEvent", "ChangeTelephoneClickSuccess");
    }

    public static void trackWishListMenuClick() {
        trackEvent("AccoutPageEvent", "WishListMenuClick");
    }

    public static void trackMyQuestionMenuClick() {
        trackEvent("AccoutPageEvent", "MyQuestionMenuClick");
    }

    public static void trackFreeShippingPolicyClick() {
        trackEvent("SettingPageEvent", "FreeShippingPolicyButtonClick");
    }

    public static void trackWishListViewDetailClick() {
        trackEvent("MyWishListPageEvent", "ViewDetailClick");
    }

    public static void trackRecentlyViewedDetailClick() {
        trackEvent("RecentlyViewedPageEvent", "ViewDetailClick");
    }

    public static void trackRecentlyViewedMenuClick() {
        trackEvent("AccoutPageEvent", "RecentlyViewedMenuClick");
    }

    public static void trackLogoutClick() {
        trackEvent("SettingPageEvent", "LogoutButtonClick");
    }

    public static void trackChangeLanguageButtonClick() {
        trackEvent("AccoutPageEvent", "ChangeLanguageButtonClick");
    }

    public static void trackChangeLanguageSuccess() {
        trackEvent("SettingPageEvent", "ChangeLanguageSuccess");
    }

    public static void trackPaymentMethodClick() {
        trackEvent("SettingPageEvent", "PaymentMethodButtonClick");
    }

    public static void trackChangeCurrencyClick() {
        trackEvent("SettingPageEvent", "ChangeCurrencyButtonClick");
    }

    public static void trackChangeCurrencySuccess() {
        trackEvent("SettingPageEvent", "ChangeCurrencySuccess");
    }

    public static void trackShipToClick() {
        trackEvent("SettingPageEvent", "ShipToButtonClick");
    }

    public static void trackPrivacyPolicyClick() {
        trackEvent("SettingPageEvent", "PrivacyPolicyButtonClick");
    }

    public static void trackReturnPolicyClick() {
        trackEvent("SettingPageEvent", "ReturnPolicyButtonClick");
    }

    public static void trackShippingMethodClick() {
        trackEvent("SettingPageEvent", "ShippingMethodButtonClick");
    }

    public static void trackRateAppClick() {
        trackEvent("SettingPageEvent", "RateExamplestoreButtonClick");
    }

    public static void trackAppSuggestionClick() {
        trackEvent("AccoutPageEvent", "AppSuggestionButtonClick");
    }

    public static void trackContactUsSubmitClick() {
        trackEvent("ContactUsEvent", "Submitbutton");
    }

    public static void trackNewVersionUpdateClick() {
        trackEvent("NewVersionPopup", "Updatesbutton");
    }

    public static void trackNewVersionCancelClick() {
        trackEvent("NewVersionPopup", "Cancelbutton");
    }

    public static void trackRateYesClick() {
        trackEvent("RateAppPopup", "YesButtonClick");
    }

    public static void trackRateNoClick() {
        trackEvent("RateAppPopup", "NoButtonClick");
    }

    public static void trackCallUsClick() {
        trackEvent("CustomerServiceEvent", "CallUsClick");
    }

    public static void trackLiveChatButtonClick() {
        trackEvent("CustomerServiceEvent", "LiveChatButtonClick");
    }

    public static void trackContactMessengerClick() {
        trackEvent("CustomerServiceEvent", "ContactonMessengerButtonClick");
    }

    public static void trackSubmitMessageClick() {
        trackEvent("CustomerServiceEvent", "SubmitaMessageButtonClick");
    }

    /**
     * MyOrderListEvent actions for the order list. Several share their action names with the
     * OrderDetailEvent methods, and the category tells the two screens apart.
     */
    public static void trackAllOrderCateClick() {
        trackEvent("MyOrderListEvent", "AllOrderCateClick");
    }

    public static void trackUnpaidOrderCateClick() {
        trackEvent("MyOrderListEvent", "UnpaidOrderCateClick");
    }

    public static void trackProcessingOrderCateClick() {
        trackEvent("MyOrderListEvent", "ProcessingOrderCateClick");
    }

    public static void trackShippedOrderCateClick() {
        trackEvent("MyOrderListEvent", "ShippedOrderCateClick");
    }

    public static void trackClosedOrderCateClick() {
        trackEvent("MyOrderListEvent", "ClosedOrderCateClick");
    }

    public static void trackAllOrderShopNowClick() {
        trackEvent("MyOrderListEvent", "ShopNowButtonClick");
    }

    public static void trackMyOrderDeleteClick() {
        trackEvent("MyOrderListEvent", "DeleteButtonClick");
    }

    public static void trackMyOrderOutOfStockClick() {
        trackEvent("MyOrderListEvent", "OutOfStockBottonClick");
    }

    public static void trackMyOrderTrackingClick() {
        trackEvent("MyOrderListEvent", "TrackingButtonClick");
    }

    public static void trackMyOrderCancelClick() {
        trackEvent("MyOrderListEvent", "CancelButtonClick");
    }

    public static void trackMyOrderRepurchaseClick() {
        trackEvent("MyOrderListEvent", "RepurchaseButtonClick");
    }

    public static void trackMyOrderCheckOutClick() {
        trackEvent("MyOrderListEvent", "CheckOutButtonClick");
    }

    public static void trackMyOrderReviewClick() {
        trackEvent("MyOrderListEvent", "ReviewButtonClick");
    }

    public static void trackMyOrderReceivedClick() {
        trackEvent("MyOrderListEvent", "ReceivedButtonClick");
    }

    public static void trackMyOrderRefundClick() {
        trackEvent("MyOrderListEvent", "RefundButtonClick");
    }

    /**
     * The payment result string is forwarded as the label, so outcomes are split within one
     * action.
     */
    public static void trackStripePaymentResultShow(String result) {
        sendTrackingEvent("ShoppingEvent", "PaymentResultShow", result);
    }

    public static void trackSendToWhatsAppClick() {
        trackEvent("ShoppingEvent", "SendToWhatsAppClick");
    }

    public static void trackCancelWhatsAppClick() {
        trackEvent("ShoppingEvent", "CancelWhatsAppClick");
    }

    /**
     * One-click payment actions under ShoppingEvent, one action per button.
     */
    public static void trackOneClickDeleteCardClick() {
        trackEvent("ShoppingEvent", "OneClickDeleteCardButton");
    }

    public static void trackOneClickEditCardClick() {
        trackEvent("ShoppingEvent", "OneClickEditCardButton");
    }

    public static void trackOneClickAddNewCardClick() {
        trackEvent("ShoppingEvent", "OneClickAddNewCardButton");
    }

    public static void trackOneClickPayNowClick() {
        trackEvent("ShoppingEvent", "OneClickPayNowButton");
    }

    public static void trackOneClickChooseCardClick() {
        trackEvent("ShoppingEvent", "OneClickChooseCardButton");
    }

    public static void trackOneClickFinishNowClick() {
        trackEvent("ShoppingEvent", "OneClickFinishNowButton");
    }

    public static void trackOneClickGiveUpClick() {
        trackEvent("ShoppingEvent", "OneClickGiveUpButton");
    }

    public static void trackOneClickConfirmDeleteClick() {
        trackEvent("ShoppingEvent", "OneClickConfirmDeleteCardButton");
    }

    public static void trackOneClickCloseClick() {
        trackEvent("ShoppingEvent", "OneClickCloseButton");
    }

    public static void trackOneClickDoneClick() {
        trackEvent("ShoppingEvent", "OneClickDoneCardButton");
    }

    /**
     * Regional popup events: show, delete, change and close, each as a separate ShoppingEvent
     * action.
     */
    public static void trackRegionalPopupsShow() {
        trackEvent("ShoppingEvent", "RegionalPopupsShow");
    }

    public static void trackRegionalPopupsDeleteClick() {
        trackEvent("ShoppingEvent", "RegionalPopupsDeleteButton");
    }

    public static void trackRegionalPopupsChangeClick() {
        trackEvent("ShoppingEvent", "RegionalPopupsChangeButton");
    }

    public static void trackRegionalPopupsCloseClick() {
        trackEvent("ShoppingEvent", "RegionalPopupsCloseButton");
    }

    public static void trackCouponPopupGetItShow() {
        trackEvent("ShoppingEvent", "ShowCouponPopupGetItButton");
    }

    public static void trackCouponPopupGetItClick() {
        trackEvent("ShoppingEvent", "CouponPopupGetItClick");
    }

    public static void trackSubscripSuccessShow() {
        trackEvent("ShoppingEvent", "SubscripSuccessShow");
    }

    public static void trackLiveChatClick() {
        trackEvent("ShoppingEvent", "Livechatbutton");
    }

    public static void trackCouponProductItemsShow() {
        trackEvent("ShoppingEvent", "CouponProductItemsShow");
    }

    public static void trackSatisfactionSurveyClick() {
        trackEvent("AccoutPageEvent", "SatisfactionSurveyButtonClick");
    }

    public static void trackSatisfactionSurveyShow() {
        trackEvent("AccoutPageEvent", "SatisfactionSurveyButtonShow");
    }

    /**
     * trackProductDetailAction and trackProductEventWithAction send identical hits for the same
     * action, so reports cannot tell which of the two was called.
     */
    public static void trackProductDetailAction(String action) {
        sendTrackingEvent("ProductDetailPageEvent", action, "");
    }

    public static void trackProductEventWithAction(String action) {
        sendTrackingEvent("ProductDetailPageEvent", action, "");
    }

    /**
     * IndexSimilarProductPageEvent actions for the similar products page. The wishlist add and
     * cancel methods forward the caller's label.
     */
    public static void trackProductBuyNowClick() {
        trackEvent("IndexSimilarProductPageEvent", "ProductBuyNowButonClick");
    }

    public static void trackAddToWishlistClick(String mClick) {
        sendTrackingEvent("IndexSimilarProductPageEvent", "AddtoWishlistButtonClick", mClick);
    }

    public static void trackCancelCollectionClick(String mClick) {
        sendTrackingEvent("IndexSimilarProductPageEvent", "CancelCollectionButtonClick", mClick);
    }

    public static void trackDislikeProductClick() {
        trackEvent("IndexSimilarProductPageEvent", "DislikeProductButtonClick");
    }

    public static void trackProductMoreClick() {
        trackEvent("IndexSimilarProductPageEvent", "ProductMoreClick");
    }

    public static void trackSimilarItemsButtonClick() {
        trackEvent("IndexSimilarProductPageEvent", "SimilarItemsButtonClick");
    }

    public static void trackSimilarItemsImageClick() {
        trackEvent("IndexSimilarProductPageEvent", "SimilarItemsImageClick");
    }

    public static void trackSimilarProductImageClick() {
        trackEvent("IndexSimilarProductPageEvent", "ProductImageClick");
    }

    public static void trackSimilarQuickViewClick() {
        trackEvent("IndexSimilarProductPageEvent", "SimilarItemsQuickViewClick");
    }

    /**
     * The filter, sort and share methods follow the trackSubCateButtonClick pattern: a non-empty
     * argument becomes an underscore suffix on the action, and the label is empty.
     */
    public static void trackFilterButtonClick(String mClick) {
        sendTrackingEvent("SubCateListPageEvent", !TextUtils.isEmpty(mClick) ? "FilterButtonClick_" + mClick : "FilterButtonClick", "");
    }

    /**
     * Unlike its neighbours, this method keeps a fixed action, puts the argument in the label, and
     * uses ShoppingEvent as its category.
     */
    public static void trackResultButtonClick(String mClick) {
        sendTrackingEvent("ShoppingEvent", "ResultButtonClick", mClick);
    }

    public static void trackSortButtonClick(String mClick) {
        sendTrackingEvent("SubCateListPageEvent", !TextUtils.isEmpty(mClick) ? "SortButtonClick_" + mClick : "SortButtonClick", "");
    }

    public static void trackShareButtonClick(String mClick) {
        sendTrackingEvent("SubCateListPageEvent", !TextUtils.isEmpty(mClick) ? "ShareButtonClick_" + mClick : "ShareButtonClick", "");
    }

    /**
     * ProductFliterPageEvent is used exactly as written for the filter panel's apply, property and
     * reset actions.
     */
    public static void trackFilterApplyClick() {
        trackEvent("ProductFliterPageEvent", "ApplyButtonClick");
    }

    public static void trackFilterPropertyClick(String mClick) {
        sendTrackingEvent("ProductFliterPageEvent", "FilterPropertyClick", mClick);
    }

    public static void trackFilterResetClick() {
        trackEvent("ProductFliterPageEvent", "ResetButtonClick");
    }

    public static void trackNewCustomerRegisterCloseClick() {
        trackEvent("NewCustomerRegisterPopupEvent", "CloseButtonClick");
    }

    public static void trackViewCouponClick() {
        trackEvent("NewCustomerRegisterPopupEvent", "ViewCouponButtonClick");
    }

    public static void trackViewGiftClick() {
        trackEvent("NewCustomerRegisterPopupEvent", "ViewGiftButtonClick");
    }

    /**
     * The label is only the formatted resource, with no sourceUrl suffix. Among the home module
     * methods, the thematic, banner-and-product, one-plus-four and one-line two, three and four
     * variants append "-" and sourceUrl to the label. The sliding, four-grid, nine-grid, five-grid
     * and both category-banner methods do not.
     */
    public static void trackSlidingBannerClick(int floor) {
        sendTrackingEvent("HomePageEvent", "MultipleSlidingModuleClick", App.getInstance().getResources().getString(R.string.ga_slide_banner, new Object[]{Integer.valueOf(floor)}));
    }

    public static void trackFourGridBannerClick(int floor) {
        sendTrackingEvent("HomePageEvent", "FourLatticeBannerModuleClick", App.getInstance().getResources().getString(R.string.ga_four_grid_banner, new Object[]{Integer.valueOf(floor)}));
    }

    /**
     * The banner URL itself is the label, so each distinct URL is counted separately.
     */
    public static void trackPromoBannerClick(String url) {
        sendTrackingEvent("HomePageEvent", "PromoBannerClick", url);
    }

    /**
     * trackBannerProductGroupClick and trackBannerProductModuleClick share one action. Only the
     * string resource used for the label differs, so the formatted label is what separates them in
     * reports.
     */
    public static void trackBannerProductGroupClick(int floor) {
        sendTrackingEvent("HomePageEvent", "Banner&ProductModuleClick", App.getInstance().getResources().getString(R.string.ga_banner_product_product_group, new Object[]{Integer.valueOf(floor)}) + "-" + AppState.getInstance().sourceUrl);
    }

    public static void trackBannerProductModuleClick(int floor) {
        sendTrackingEvent("HomePageEvent", "Banner&ProductModuleClick", App.getInstance().getResources().getString(R.string.ga_banner_product_banner, new Object[]{Integer.valueOf(floor)}) + "-" + AppState.getInstance().sourceUrl);
    }

    public static void trackOnePlusFourBannerClick(int floor) {
        sendTrackingEvent("HomePageEvent", "One&FourBannerModuleClick", App.getInstance().getResources().getString(R.string.ga_one_plus_four_banner, new Object[]{Integer.valueOf(floor)}) + "-" + AppState.getInstance().sourceUrl);
    }

    public static void trackNineGridBannerClick(int floor) {
        sendTrackingEvent("HomePageEvent", "NineLatticeBannerModuleClick", App.getInstance().getResources().getString(R.string.ga_nine_grid_banner, new Object[]{Integer.valueOf(floor)}));
    }

    public static void trackOneLineTwoBannerClick(int floor) {
        sendTrackingEvent("HomePageEvent", "OneLineTwoBannerModuleClick", App.getInstance().getResources().getString(R.string.ga_one_line_two_banner, new Object[]{Integer.valueOf(floor)}) + "-" + AppState.getInstance().sourceUrl);
    }

    public static void trackOneLineThreeBannerClick(int floor) {
        sendTrackingEvent("HomePageEvent", "OneLineThreeBannerModuleClick", App.getInstance().getResources().getString(R.string.ga_one_line_three_banner, new Object[]{Integer.valueOf(floor)}) + "-" + AppState.getInstance().sourceUrl);
    }

    public static void trackOneLineFourBannerClick(int floor) {
        sendTrackingEvent("HomePageEvent", "OneLineFourBannerModuleClick", App.getInstance().getResources().getString(R.string.ga_one_line_four_banner, new Object[]{Integer.valueOf(floor)}) + "-" + AppState.getInstance().sourceUrl);
    }

    /**
     * Although named for a five-grid banner, this method sends the action
     * OneLineFiveBannerModuleClick, and its label comes from ga_one_line_five_banner.
     */
    public static void trackFiveGridBannerClick(int floor) {
        sendTrackingEvent("HomePageEvent", "OneLineFiveBannerModuleClick", App.getInstance().getResources().getString(R.string.ga_one_line_five_banner, new Object[]{Integer.valueOf(floor)}));
    }

    /**
     * trackCategoryBannerTapClick and trackCategoryBannerClick send identical hits for the same
     * floor.
     */
    public static void trackCategoryBannerTapClick(int floor) {
        sendTrackingEvent("HomePageEvent", "CategoryBannerCategoryClick", App.getInstance().getResources().getString(R.string.ga_one_banner_category, new Object[]{Integer.valueOf(floor)}));
    }

    public static void trackCategoryBannerClick(int floor) {
        sendTrackingEvent("HomePageEvent", "CategoryBannerCategoryClick", App.getInstance().getResources().getString(R.string.ga_one_banner_category, new Object[]{Integer.valueOf(floor)}));
    }

    /**
     * Flash deals and super deals each have their own category for list and detail taps.
     */
    public static void trackFlashDealsSortClick() {
        trackEvent("FlashDealsPageEvent", "SortButtonClick");
    }

    public static void trackFlashDealsDetailClick() {
        trackEvent("FlashDealsPageEvent", "FDListViewDetailClick");
    }

    public static void trackFlashDealsCateClick() {
        trackEvent("FlashDealsPageEvent", "CateButtonClick");
    }

    public static void trackSuperDealsDetailClick() {
        trackEvent("SuperDealsPageEvent", "SuperDealsListViewDetailClick");
    }

    /**
     * BrandListEvent covers the brand list screen. The BrandStreetEvent methods from
     * trackLeftBrandRecommendClick onward cover a separate brand screen, and both categories have
     * a BrandBannerClick action.
     */
    public static void trackBrandLikeFacebookClick() {
        trackEvent("BrandListEvent", "BrandLikeFacebookClick");
    }

    public static void trackBrandSortClick() {
        trackEvent("BrandListEvent", "BrandSortClick");
    }

    public static void trackBrandFilterClick() {
        trackEvent("BrandListEvent", "BrandFilterClick");
    }

    public static void trackBrandCategoryClick() {
        trackEvent("BrandListEvent", "BrandCategoryClick");
    }

    public static void trackBrandBannerListClick() {
        trackEvent("BrandListEvent", "BrandBannerClick");
    }

    public static void trackBrandTopProductClick() {
        trackEvent("BrandListEvent", "BrandTopProductClick");

    }

    public static void trackLeftBrandRecommendClick() {
        trackEvent("BrandStreetEvent", "LeftBrandRecommendClick");
    }

    public static void trackRightBrandRecommendClick() {
        trackEvent("BrandStreetEvent", "RightBrandRecommendClick");
    }

    public static void trackBrandBackgroundClick() {
        trackEvent("BrandStreetEvent", "BrandBackgroundClick");
    }

    public static void trackBrandBannerClick() {
        trackEvent("BrandStreetEvent", "BrandBannerClick");
    }

    public static void trackBrandFdProductClick() {
        trackEvent("BrandStreetEvent", "BrandFdProductClick");
    }

    public static void trackBrandFdSeeAllClick() {
        trackEvent("BrandStreetEvent", "BrandFdSeeAllClick");
    }

    public static void trackBrandProductClick() {
        trackEvent("BrandStreetEvent", "BrandProductClick");
    }

    /**
     * The brand name is spliced into the action, so "Acme" gives "BrandAcmeClick" and a null name
     * gives "BrandnullClick".
     */
    public static void trackBrandCustomClick(String brandName) {
        trackEvent("BrandStreetEvent", "Brand" + brandName + "Click");
    }

    /**
     * Records a completed order as an ecommerce purchase on a screen view named "Transaction". The
     * hit carries a "purchase" product action with orderNo as the transaction id and total as the
     * revenue, plus one product per selected item. It is skipped entirely when App.useSettingsHost
     * is true, the same flag that enables debug logging in sendTrackingEvent. Any exception
     * inside, including one from a null data list or a missing tracker, is caught and handed to
     * CrashReporter, so nothing is thrown to the caller and no hit is sent.
     */
    public static void trackPurchaseTransaction(String orderNo, double total, double shipping, double tax, ArrayList<PlaceOrderBean.SelectItem> data) {
        if (!App.useSettingsHost) {
            try {
                ProductAction mProductAction = new ProductAction("purchase").setTransactionRevenue(total);
                mProductAction.setTransactionId(orderNo);
                HitBuilders.ScreenViewBuilder SvBuilder = buildScreenViewBuilder();
                // Items are added in list order, and an empty list sends the purchase with no
                // products. products_id is turned into text by concatenation, so 42 becomes "42",
                // and each product takes its price from final_price.
                for (PlaceOrderBean.SelectItem item : data) {
                    SvBuilder.addProduct(new Product().setId(item.products_id + "").setCategory(item.botCat).setName(item.products_name).setQuantity(item.quantity).setPrice(item.final_price));
                }
                SvBuilder.setProductAction(mProductAction);
                Tracker tracker = App.getInstance().getAnalyticsTracker();
                // The screen name stays on the shared tracker, so later hits without their own
                // screen name carry "Transaction".
                tracker.setScreenName("Transaction");
                // "&cu" is the currency code parameter, so revenue and prices are reported in USD.
                // Because it is set on the tracker rather than on this one hit, it also applies to
                // later hits from the same tracker.
                tracker.set("&cu", "USD");
                tracker.send(SvBuilder.build());
            } catch (Exception ex) {
                CrashReporter.recordException(ex);
            }
        }
    }

    /**
     * In the label, pageName comes before screen: ("2", "Home", "A") gives "Operation_Home_2_A".
     */
    public static void trackCateOperationClick(String screen, String pageName, String block) {
        sendTrackingEvent("SubCateListPageEvent", "CateOperationClick", "Operation_" + pageName + "_" + screen + "_" + block);
    }

    /**
     * Category names get a "Cate_" prefix in the label. The clearance methods below use the same
     * "Cate_" and "Product_" prefixes under their own category.
     */
    public static void trackNewArrivalCateClick(String categoryName) {
        sendTrackingEvent("NewArrivalPageEvent", "ProductCategoryClick", "Cate_" + categoryName);
    }

    public static void trackNewArrivalRecommendClick() {
        trackEvent("NewArrivalPageEvent", "RecommendProductClick");
    }

    public static void trackNewArrivalTopBannerClick() {
        trackEvent("NewArrivalPageEvent", "TopBannerClick");
    }

    public static void trackClearanceCateClick(String categoryName) {
        sendTrackingEvent("ClearancePageEvent", "ProductCategoryClick", "Cate_" + categoryName);
    }

    public static void trackClearanceProductClick(String categoryName) {
        sendTrackingEvent("ClearancePageEvent", "CategoryProductClick", "Product_" + categoryName);
    }

    public static void trackClearanceTopBannerClick() {
        trackEvent("ClearancePageEvent", "TopBannerClick");
    }

    public static void trackGetHotCouponClick() {
        trackEvent("CouponCenterPageEvent", "GetHotCouponClick");
    }

    public static void trackGetCouponCenterClick() {
        trackEvent("CouponCenterPageEvent", "GetCouponClick");
    }

    public static void trackUseHotCouponClick() {
        trackEvent("CouponCenterPageEvent", "UseHotCouponProductClick");
    }

    /**
     * Sends through sendTrackingEvent with an empty label, which matches what trackEvent would
     * send.
     */
    public static void trackCouponTabClick() {
        sendTrackingEvent("CouponCenterPageEvent", "CouponTabClick", "");
    }

    /**
     * The OrderGiftPageEvent methods append the screen number to the action after an underscore,
     * so 3 gives "EnterOrderPage_3". The label is empty.
     */
    public static void trackEnterOrderPage(int screen) {
        sendTrackingEvent("OrderGiftPageEvent", "EnterOrderPage_" + screen, "");
    }

    public static void trackTaskFinishUseClick(int screen) {
        sendTrackingEvent("OrderGiftPageEvent", "TaskFinishUseButtonClick_" + screen, "");
    }

    public static void trackCouponGetClick(int screen) {
        sendTrackingEvent("OrderGiftPageEvent", "CouponGetButtonClick_" + screen, "");
    }

    public static void trackCouponUseClick(int screen) {
        sendTrackingEvent("OrderGiftPageEvent", "CouponUseButtonClick_" + screen, "");
    }

    public static void trackProductListClick(int screen) {
        sendTrackingEvent("OrderGiftPageEvent", "ProductlistClick_" + screen, "");
    }

    public static void trackOrderGiftRulesClick(int screen) {
        sendTrackingEvent("OrderGiftPageEvent", "RulesButtonClick_" + screen, "");
    }

    public static void trackOrderGiftPushEnter(int screen) {
        sendTrackingEvent("OrderGiftPageEvent", "PushEnterOrderpage_" + screen, "");
    }

    /**
     * The caller's value becomes the action under a fixed category. trackReviewSuccess and
     * trackRateAppAction use the same scheme.
     */
    public static void trackDeliverySuccess(String from) {
        sendTrackingEvent("ComfirmDeliverySuccessEvent", from, "");
    }

    public static void trackReviewSuccess(String from) {
        sendTrackingEvent("ReviewSuccessEvent", from, "");
    }

    public static void trackCancelAddToWishClick(String sku) {
        sendTrackingEvent("ProductDetailPageEvent", "CancelAddToWishClick", sku);
    }

    public static void trackPoaBarClick() {
        trackEvent("ProductDetailPageEvent", "SelectPoaBarClick");
    }

    /**
     * Source codes 1000 to 1003 choose the category: 1000 gives ProductDetailPageEvent, 1001
     * FreeGiftPageEvent, 1002 MyWishListPageEvent and 1003 ShoppingEvent. Any other value sends
     * nothing. The two by-type methods after this one use the same code-to-category mapping with
     * their own action names.
     */
    public static void trackPoaAddToBagByType(int source) {
        if (source == 1000) {
            trackEvent("ProductDetailPageEvent", "PoaSelectAddToBagClick");
        } else if (source == 1001) {
            trackEvent("FreeGiftPageEvent", "PoaAddtobagButtonClick");
        } else if (source == 1002) {
            trackEvent("MyWishListPageEvent", "PoaAddtobagButtonClick");
        } else if (source == 1003) {
            trackEvent("ShoppingEvent", "PoaAddtobagButtonClick");
        }
    }

    /**
     * For source 1000 the action is "MoreProductClick", while the other three sources send
     * "ItemAddButtonClick".
     */
    public static void trackItemAddByType(int source) {
        if (source == 1000) {
            trackEvent("ProductDetailPageEvent", "MoreProductClick");
        } else if (source == 1001) {
            trackEvent("FreeGiftPageEvent", "ItemAddButtonClick");
        } else if (source == 1002) {
            trackEvent("MyWishListPageEvent", "ItemAddButtonClick");
        } else if (source == 1003) {
            trackEvent("ShoppingEvent", "ItemAddButtonClick");
        }
    }

    /**
     * As in trackItemAddByType, source 1000 has its own action, "LessProductClick", and the others
     * send "ItemMinusButtonClick".
     */
    public static void trackItemMinusByType(int source) {
        if (source == 1000) {
            trackEvent("ProductDetailPageEvent", "LessProductClick");
        } else if (source == 1001) {
            trackEvent("FreeGiftPageEvent", "ItemMinusButtonClick");
        } else if (source == 1002) {
            trackEvent("MyWishListPageEvent", "ItemMinusButtonClick");
        } else if (source == 1003) {
            trackEvent("ShoppingEvent", "ItemMinusButtonClick");
        }
    }

    public static void trackRateAppAction(String from) {
        sendTrackingEvent("RateAppPopup", from, "");
    }

    /**
     * The sku becomes the label, pairing with trackCancelAddToWishClick, which uses the same label
     * scheme.
     */
    public static void trackAddToWishClick(String sku) {
        sendTrackingEvent("ProductDetailPageEvent", "AddToWishClick", sku);
    }

    /**
     * Tabs 0 to 3 map to fixed range actions. Any other tab, such as 7 or -1, falls back to
     * "0to10TabClick", so those taps are counted with the first tab.
     */
    public static void trackTabClick(int tab) {
        String eventAction;
        switch (tab) {
            case 0:
                eventAction = "0to10TabClick";
                break;
            case 1:
                eventAction = "10to20TabClick";
                break;
            case 2:
                eventAction = "20to30TabClick";
                break;
            case 3:
                eventAction = "30to40TabClick";
                break;
            default:
                eventAction = "0to10TabClick";
                break;
        }
        trackEvent("ShoppingEvent", eventAction);
    }

    /**
     * Chooses an event by the caller's source tag. Only "FromHome" forwards sectionActionLabel as
     * the label. "FromOrderRecommend" is matched and sends nothing, and an unknown tag also sends
     * nothing. Calling equals on the literal means a null className just falls through without
     * throwing.
     */
    public static void trackSupportSource(String className, String sectionActionLabel) {
        if ("FromHome".equals(className)) {
            sendTrackingEvent("HomePageEvent", "ViewDetailClick", sectionActionLabel);
        } else if (!"FromOrderRecommend".equals(className)) {
            if ("FromPaySuccessRecommend".equals(className)) {
                trackEvent("ShoppingEvent", "RecListProductClick");
            } else if ("FromNewUserOffer".equals(className)) {
                trackEvent("FreeGiftPageEvent", "RecommendProductClick");
            } else if ("FromCheckIn".equals(className)) {
                trackEvent("CheckInPageEvent", "RecListProductClick");
            }
        }
    }

    /**
     * The home tab in front becomes the campaign source of the hits that follow, e.g. "Tab2_Sale".
     */
    public static void setTabSource(String tabSource) {
        // With no tracker this does nothing. "&cs" is the campaign source parameter, and the value
        // stays on the shared tracker until another call to set overwrites it.
        Tracker t = App.getInstance().getAnalyticsTracker();
        if (t != null) {
            t.set("&cs", tabSource);
        }
    }

    /**
     * position is 1-based, e.g. ("2", "Dresses", "Women") gives the label "Women-2-Dresses".
     */
    public static void logHotFilterClick(String position, String title, String categoryName) {
        // Each part is joined by plain concatenation, so a null title or category shows up as the
        // text "null" inside the label.
        sendTrackingEvent("SubCateListPageEvent", "HotFilterClick", categoryName + "-" + position + "-" + title);
    }

    /**
     * position is 1-based; sourceUrl is appended to the action as for the other home banners.
     */
    public static void trackTwoColumnBannerClick(int position, String title) {
        // Position 1 with title "Sale" gives the label "1-Sale", while the action carries the
        // current sourceUrl.
        sendTrackingEvent("HomePageEvent", "TwoColumnBannerClick-" + AppState.getInstance().sourceUrl, position + "-" + title);
    }

    public static void trackWebUrl(String url) {
        // The full URL is the label, so every distinct address, query string included, is counted
        // as its own label.
        sendTrackingEvent("WebPageEvent", "LoadUrl", url);
    }

    /**
     * The same action is sent here under OrderDetailEvent and in trackMyOrderCodConfirmClick under
     * MyOrderListEvent, so the category shows which screen the confirmation came from.
     */
    public static void logCodConfirmClick() {
        trackEvent("OrderDetailEvent", "CodConfirmButtonClick");
    }

    public static void trackMyOrderCodConfirmClick() {
        trackEvent("MyOrderListEvent", "CodConfirmButtonClick");
    }

    /*
     * The limited-products popup of checkout (LimitProductDialog): type 1 and 2 are products that
     * cannot ship to the address or by the chosen method; any other type can only be unchecked.
     */
    public static void trackLimitShowTypeOne() {
        // Each limit popup method sends one ShoppingEvent with an empty label. Show, close and
        // delete have per-type actions, while uncheck and change-shipping have one action each.
        trackEvent("ShoppingEvent", "LimitPopupsShowTypeOne");
    }

    public static void trackLimitShowTypeTwo() {
        trackEvent("ShoppingEvent", "LimitPopupsShowTypeTwo");
    }

    public static void trackLimitShowOtherType() {
        trackEvent("ShoppingEvent", "LimitPopupsShowOtherType");
    }

    public static void trackLimitCloseTypeOne() {
        trackEvent("ShoppingEvent", "LimitPopupsCloseTypeOne");
    }

    public static void trackLimitCloseTypeTwo() {
        trackEvent("ShoppingEvent", "LimitPopupsCloseTypeTwo");
    }

    public static void trackLimitCloseOtherType() {
        trackEvent("ShoppingEvent", "LimitPopupsCloseOtherType");
    }

    public static void trackLimitDeleteTypeOne() {
        trackEvent("ShoppingEvent", "LimitPopupsDeleteTypeOne");
    }

    public static void trackLimitDeleteTypeTwo() {
        trackEvent("ShoppingEvent", "LimitPopupsDeleteTypeTwo");
    }

    public static void trackLimitUncheck() {
        trackEvent("ShoppingEvent", "LimitPopupsUncheck");
    }

    public static void trackLimitChange() {
        trackEvent("ShoppingEvent", "LimitPopupsChangeShipping");
    }
}
