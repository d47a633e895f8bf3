/*
 * Shows one product's detail page. It fires two requests at once: the base product info and the
 * live "real info" (prices, stock state, promotions, box status). Only when both beans are present
 * does onProductLoaded merge the live fields into the base bean, build the adapter's mixed item
 * list and start recommendations, sharing and countdowns. Attribute (POA) choices live in
 * selectedAttrs and are checked against a value graph from a separate all-POA request; a complete
 * choice triggers a stock request that updates quantity, price and the bottom bar. Add-to-cart,
 * flash-sale purchase, one-cent orders, share coupons, gift boxes and activity results all go
 * through that shared product state.
 */
package com.telmetix.client.module.detail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.address.activity.AddAddressActivity;
import com.telmetix.client.module.address.activity.AddressListActivity;
import com.telmetix.client.module.address.bean.AddressBean;
import com.telmetix.client.module.address.bean.AddressErrorBean;
import com.telmetix.client.module.brand.activity.BrandListActivity;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.common.view.BottomBarLayout;
import com.telmetix.client.module.detail.adapterbean.BundleData;
import com.telmetix.client.module.detail.adapterbean.IntValueHolder;
import com.telmetix.client.module.detail.adapterbean.LiveChatItem;
import com.telmetix.client.module.detail.adapterbean.PlaceholderBean;
import com.telmetix.client.module.detail.adapterbean.ProductAttrPoaItem;
import com.telmetix.client.module.detail.adapterbean.ProductDetailDescription;
import com.telmetix.client.module.detail.adapterbean.ProductOptionGroup;
import com.telmetix.client.module.detail.adapterbean.ProductQtyItem;
import com.telmetix.client.module.detail.adapterbean.ProductReviewsGroup;
import com.telmetix.client.module.detail.adapterbean.SelectionState;
import com.telmetix.client.module.detail.adapterbean.StringValueHolder;
import com.telmetix.client.module.detail.bean.AddShopCartResult;
import com.telmetix.client.module.detail.bean.AllPoaBean;
import com.telmetix.client.module.detail.bean.AttrItemValue;
import com.telmetix.client.module.detail.bean.GiftBoxBean;
import com.telmetix.client.module.detail.bean.ProductDiscountBean;
import com.telmetix.client.module.detail.bean.ProductEventBean;
import com.telmetix.client.module.detail.bean.ProductEventExtraInfo;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.detail.bean.ProductRealInfoBean;
import com.telmetix.client.module.detail.bean.SelectAttribution;
import com.telmetix.client.module.detail.bean.SetAffBean;
import com.telmetix.client.module.detail.bean.ShareLoginSuccessBean;
import com.telmetix.client.module.detail.view.ProductDetailBottom;
import com.telmetix.client.module.detail.view.SubPlusTextView;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.home.bean.GlobalBanner;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.home.bean.NewCustomerCouponsBean;
import com.telmetix.client.module.home.bean.PoaLevelBiInfo;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.pay.bean.PayParams;
import com.telmetix.client.module.question.activity.QuestionsActivity;
import com.telmetix.client.module.review.activity.ReviewListActivity;
import com.telmetix.client.module.review.bean.ReviewsBean;
import com.telmetix.client.module.share.CommonSharePopWindow;
import com.telmetix.client.module.share.CommonShareHelper;
import com.telmetix.client.module.share.bean.ProductShareBean;
import com.telmetix.client.module.share.bean.SharePlatformBean;
import com.telmetix.client.module.shopcart.activity.PlaceOrderActivity;
import com.telmetix.client.module.shopcart.bean.StockBean;
import com.telmetix.client.module.wishlist.activity.WishListActivity;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.account.UserPrefs;
import app.product.adapter.BannerAdapter;
import app.product.adapter.ProductDetailAdapter;
import app.tracking2.Analytics;
import app.api.ApiRequests;
import apiresult.ApiResult;
import banner.BannerPageListener;
import banner.BannerPagerHelper;
import banner.BannerSnapHelper;
import renveno.visualanalytics.ClickTracker;
import app.track.params.CartParams;
import tracking.Dispatcher;
import callback.RequestCallback;
import app.config.AppState;
import app.config.ServerConfig;
import app.decoration.GridDividerDecoration;
import app.decoration.HalfSpacingDecoration;
import app.deeplink.UrlLauncher;
import event.BundleChangedEvent;
import event.CartCountEvent;
import event.RefreshListEvent;
import event.ShareTaskEvent;
import exposure2.ExposureTracker;
import exposure3.RecyclerExposureTracker;
import app.feed.BadgeUtil;
import app.feed.BottomBarScrollListener;
import app.feed.LiveChatLauncher;
import app.feed.ProductHistoryStore;
import app.feed.SharedTransitionHelper;
import app.feed.WishButtonUpdater;
import image.ImageLoader2;
import io.branch.referral.Branch;
import listener.DialogListener;
import listener.RequestListener;
import listener.ShareCallback;
import app.logging.Logger;
import login.LoginCallback;
import login.LoginManager2;
import login.LoginUnit;
import chat.ChatErrorHandler;
import chat.ChatIntent;
import app.popup.DismissListener;
import popwindow.CartTipPopup;
import popwindow.GiftBoxPopup;
import popwindow.ProductMorePopup;
import app.product.util.AttrSelectionUtils;
import app.product.util.ToolbarScrollController;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import shareui.ShareLoginPopup;
import shareui.ThemeConfig;
import app.tracking4.AnalyticsDispatcher;
import app.tracking4.GaEventTracker;
import url.UrlParams;
import app.util.ActivityTitles;
import app.util.CollectionUtils2;
import app.util.CrashReporter;
import app.util.DeviceInfoUtil;
import app.util.DialogUtils;
import app.util.DisplayUtils;
import app.util.EventTracker;
import app.util.ImageUtils;
import app.util.JsonUtils;
import app.util.QueryParamUtils;
import app.util.ScreenUtils;
import app.util.StatusBarUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class ProductDetailActivity extends BaseActivity {
    // UI 元素
    private ImageView logoImage, giftBoxImage, bannerImage;
    private View statusBarView, toolbarBottomShadow, topToolbarLayout, soldOutHintLayout;
    private Toolbar toolbar;
    private RelativeLayout rootLayout;
    private TextView toolbarProductName, toolbarProductPrice, bannerIndicator, soldOutHintText;
    private UltimateRecyclerView contentRecycler, bannerRecycler;
    private PullToRefreshStatusView loadingView;
    private BottomBarLayout bottomBar;
    private ProductDetailBottom bottomView;
    /**
     * Two-span staggered manager built in initListeners; it overrides smoothScrollToPosition so
     * that every smooth scroll through it, including onLoaded's, stops with the target just below
     * the toolbar instead of under it.
     */
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private ProductDetailAdapter productAdapter;
    private BannerAdapter bannerAdapter;

    // 对话框与弹窗
    private CommonSharePopWindow shareDialog;
    private ProductMorePopup moreMenu;
    private GiftBoxPopup giftBoxDialog;
    private ShareLoginPopup shareLoginPopup;
    private CartTipPopup cartTipPopup;

    // 工具类实例
    private CountDownTimer countDownTimer;
    /**
     * Owns the toolbar and status bar look while scrolling; its state (1, 2 or 3) picks the share
     * icon colour, and setStatusBarDark is toggled in pairs around the share and share-login
     * popups.
     */
    private ToolbarScrollController toolbarScrollHelper;
    private BannerPagerHelper bannerPager;
    /**
     * Header inflated once in initListeners; it holds the image pager, page indicator, top banner
     * and logo. bindHeaderBanner adds it to the adapter only while the adapter has no header, so
     * repeated loads reuse the same view.
     */
    private View headerView;
    private SharedTransitionHelper sharedElementHelper;

    /**
     * Exposure tracker taken from the product adapter in init; trackGlobalBanner uses it to report
     * the top banner image as shown.
     */
    private RecyclerExposureTracker bannerExposureTracker;
    private CommonShareHelper shareHelper;
    private WishButtonUpdater wishButtonHelper;
    private BottomBarScrollListener bottomBarScrollListener;

    // 预加载支持
    private boolean loaded = false;
    /**
     * Recommendation page index: reset to 1 by every full load and raised by the load-more
     * listener before each request, so the first request after a load asks for page 1 and later
     * scrolls ask for 2, 3 and so on.
     */
    private int pageNum = 1;

    // 赠品礼盒
    private boolean giftBoxRequested = false;

    // 商品详情页的来源
    private String productSource = "FromOther";
    /**
     * Set in init when the router's source page contains "SearchResultPage". It is passed to the
     * bottom bar and the attribute page, and after a successful add-to-cart it triggers a session
     * "cart" report for this product.
     */
    public boolean fromSearch = false;
    /**
     * Router position captured at the end of init; reportAddCart sends it as the R-position of
     * every add-to-cart BI event.
     */
    private String biPageName;

    /**
     * Pixel height of the dp_8 dimension, read in initListeners. bindProductData inserts
     * IntValueHolder spacer rows of this height between sections of the list.
     */
    private int itemSpacingPx;

    // 商品数据
    private String productId;
    /**
     * Base product bean from getProductInfo. It is null until the base response arrives, reset to
     * null at the start of every loadProductData, and receives the live fields in mergeRealInfo;
     * nearly every method here reads it.
     */
    public ProductInfoBean productInfo;
    /**
     * Built from every real-info response by copyToProductInfo. Clearing it together with
     * productInfo in loadProductData is what makes rendering wait until both fresh responses are
     * in.
     */
    public ProductInfoBean newProductInfo;// 将会与原始商品数据合并

    // 请求参数
    private String visitPage, utmMedium;
    /**
     * Raw "extra_params" intent string. For "snapup" requests it is filtered into the request map
     * by parseWhitelistParams, and it is passed unchanged to the attribute page.
     */
    private String extraParams = "";
    private String pageSource = "";
    private String selectedImageUrl;
    /**
     * Replaced in init by the "special_type" intent extra, which may be absent. Checks here use
     * TextUtils.isEmpty or "literal".equals(specialType) and so accept null; the values acted on
     * are "freegift", "onecentsnatch" and "snapup".
     */
    private String specialType = "";
    /**
     * Read from the intent only when the special type is "onecentsnatch"; it is sent as serial_id
     * with stock, add-to-cart and place-order requests. The group id below is sent only when
     * non-empty.
     */
    private String serialIdValue = "";
    private String groupIdValue = "";
    /**
     * Query parameters parsed from the preview bean's product URL in bindHistoryPreview. Every
     * request copies this map into a new HashMap before adding its own keys, so no request changes
     * it.
     */
    private final HashMap<String, String> deepLinkParams = new HashMap<>();

    // 属性与选项
    private int attrCount = 0;
    /**
     * Chosen value per option id. The LinkedHashMap keeps the order in which options were first
     * chosen. A choice counts as complete when its size equals attrCount, which is what
     * onAttrChanged and checkAttrsSelected test.
     */
    private HashMap<String, AttrItemValue> selectedAttrs = new LinkedHashMap<>();
    /**
     * Value ids per option id, taken from the product's attribute list by collectAttrOptionIds.
     * requestAllPoa then prunes each set to the values that appear in the POA graph.
     */
    private Map<String, HashSet<String>> attrOptionIds = new HashMap<>();
    /**
     * Value graph built from the all-POA response; it is null until that response arrives. While
     * it is null or empty, refreshAttrState marks every value as unavailable (status 2), so no
     * chip shows as selectable.
     */
    private Map<String, HashSet<String>> poaOptions;
    /**
     * Set when add-to-cart fails with 20001. The next successful real-info response replays
     * onAddToBag and clears it, unless a new-user tip dialog is shown instead, in which case it
     * stays set.
     */
    private boolean pendingAddToBag = false;

    /**
     * Mirror of productInfo.mBundleData, updated by mergeRealInfo and by the bundle-only price
     * callback; it is handed to CombinationOfferActivity when the bundle row is tapped.
     */
    private BundleData bundleData;
    public boolean isLoadingCoupon = false;
    /**
     * Reset to the minimum count by bindProductData and updateQuantity, changed by the quantity
     * row's listener, and read through getSelectedQuantity by every add-to-cart.
     */
    private int selectedQuantity = 0;// 存储PLUS数量
    /**
     * Cleared by bindProductData so that each fresh bind allows exactly one pass of
     * preselectImageAttrs.
     */
    private boolean attrsPreselected = false;// 防止重复默认预选标识

    /**
     * Summary of the current choice, exchanged with the attribute and review pages.
     * initSelectedAttribution fills it with defaults only while it is null; activity results for
     * request codes 3, 1000 and 1010 replace it.
     */
    private SelectAttribution selectedAttribution;

    // 特殊处理
    private boolean isBundleRequest = false;// 仅请求bundle数据
    /**
     * Computed in initListeners by shouldShowGlobalBanner. It is false only when the original deep
     * link carries showGlobalBanner=1, and when false the top banner is neither laid out nor
     * tracked.
     */
    private boolean showGlobalBanner = true;

    /**
     * 标记是否需要在用户从登录页返回后刷新数据
     */
    private boolean pendingLoginRefresh = false;

    /**
     * Restores the light status bar when the share dialog closes, undoing setStatusBarDark(true)
     * from showShareDialog.
     */
    private DismissListener shareDismissListener = new DismissListener() {
        @Override
        public void onDismiss() {
            toolbarScrollHelper.setStatusBarDark(false);
        }
    };

    /**
     * Handlers for the bottom purchase bar. productRealInfoCallback also calls onAddToBag
     * directly, to retry an add-to-cart after the user logs in again.
     */
    private ProductDetailBottom.BottomActionListener bottomActionListener = new ProductDetailBottom.BottomActionListener() {
        @Override
        public void onAddToBag() {
            GaEventTracker.trackAddToBagClick();
            trackClick("2262000189", "addToBag_button_220214", "0");
            // Adds to the cart only when every option has a value; otherwise checkAttrsSelected
            // shows a toast naming the missing options. The empty last argument is the free-gift
            // cart id, which is only set on the 30002 retry path.
            if (checkAttrsSelected()) {
                addToCart(selectedAttrs, getSelectedQuantity(), "");
            }
        }

        @Override
        public void onLoaded() {
            // 找不到类型为10的条目时默认滚动到第1项
            int position = 1;
            for (int i = 0; i < productAdapter.getItems().size(); i++) {
                if (productAdapter.getDataViewType(i) == 10) {
                    position = i;
                    break;
                }
            }

            // The array receives one first-fully-visible position per span, and only span 0 is
            // compared. Example: target 6 with span 0 first fully visible at 8 gives 5 < 8, so the
            // method returns without scrolling; with first visible at 2 it scrolls.
            int[] positions = new int[staggeredLayoutManager.getSpanCount()];
            if (position - 1 < staggeredLayoutManager.findFirstCompletelyVisibleItemPositions(positions)[0]) {
                return;
            }

            // Goes through the overridden smoothScrollToPosition of staggeredLayoutManager, so the
            // target row settles just below the toolbar.
            contentRecycler.smoothScrollToPosition(position);
        }

        @Override
        public void onDirectPay() {
            // Flash-sale purchase in two steps: check start state, login and attributes, then
            // fetch a cart id, whose callback places the order through addSeckillToCart.
            if (checkSeckillAvailable()) {
                requestSeckillCartId(selectedAttrs);
                GaEventTracker.trackSnapUpCheckoutClick();
            }
        }

        @Override
        public void onShopcart() {
            trackClick("2262000188", "ShoppingBag_icon_220214", "1");
        }

        @Override
        public void onWishToggle(boolean added) {
            if (added) {
                trackClick("2262000187", "AddWishList_icon_220214", "0");
            }
        }

        @Override
        public void onDirectBuy(String link) {
            // The link is opened through UrlLauncher and not as a plain intent, so any link form
            // it supports can be used here.
            UrlLauncher.openUrl(mContext, link);
        }
    };

    /**
     * Pages recommendations while the list is scrolled to its end.
     */
    private UltimateRecyclerView.LoadMoreListener loadMoreListener = new UltimateRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // loaded is set only in onProductLoaded and onRealInfoRefreshed, so scrolling to the
            // end before the first full render requests nothing.
            if (!loaded) {
                return;
            }

            // The footer is set to end-empty when a recommendation request fails or returns no new
            // products; after that, paging stops until loadProductData resets the footer.
            if (contentRecycler.getFooterStatus() == UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY) {
                return;
            }

            // The page number is raised before the request and is not rolled back on failure; a
            // failure marks the footer as end-empty.
            pageNum++;
            contentRecycler.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE);
            requestRecommend();
        }
    };

    private ShareCallback shareCallbackItem = new ShareCallback() {
        @Override
        public void onCancel() {
            // Cancel in the share sheet only closes the dialog; shareDismissListener then restores
            // the status bar.
            shareDialog.dismiss();
        }
    };

    /**
     * Progress listener given to the share helper: a loading dialog spans each share request, and
     * a successful share picks what to show next.
     */
    private RequestListener shareResultListener = new RequestListener() {
        @Override
        public void onError(String type, Throwable t) {
        }

        @Override
        public void onStart() {
            mDialogHelper.show();
        }

        @Override
        public void onSuccess(String type) {
            // Share types that ShareLoginSuccessBean flags as unable to show a result produce no
            // toast and no coupon request.
            if (ShareLoginSuccessBean.isCannotShowShareResult(type)) {
                return;
            }

            // Copy-link only confirms with a toast; every other channel asks the server for a
            // share coupon with the raw type.
            if ("share_copylink".equals(type)) {
                ToastUtils.showShortToast(mContext.getResources().getString(R.string.product_share_content_copy));
            } else { // 其他渠道
                requestShareCoupon(type);
            }
        }

        @Override
        public void onComplete() {
            mDialogHelper.dismiss();
        }
    };
    /**
     * Attached by updateGiftBox. Box status 1 opens the box through the server, status 2 opens the
     * stored box link, and any other status does nothing but tracking. Without loaded product info
     * only the click itself is recorded.
     */
    private View.OnClickListener giftBoxClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (productInfo != null) {
                if (productInfo.boxStatus == 1) {
                    openGiftBox();
                } else if (productInfo.boxStatus == 2) {
                    UrlLauncher.openUrl(view.getContext(), productInfo.boxLink);
                }

                GaEventTracker.trackGiftBoxClick();
            }
            ClickTracker.onViewClicked(view);
        }
    };

    // 商品详情回调
    RequestCallback<ProductInfoBean> productInfoCallback = new RequestCallback<ProductInfoBean>() {

        @Override
        public void onStart(ApiResult result) {
        }

        // In debug-logging builds the failure text shows the request path and subtitle; otherwise
        // the server message. The failure state shows a reconnect action that init wires to
        // reload.
        @Override
        public void onFailure(ApiResult result, Throwable e) {
            if (App.debugLogging) {
                loadingView.setFailureMessage(result.path + "\n Error:" + result.subTitle);
            } else {
                loadingView.setFailureMessage(result.extraInfo);
            }

            loadingView.updateState(PullToRefreshResultType.LOAD_FAILURE);
        }

        @Override
        public void onSuccess(ProductInfoBean bean, ApiResult result) {
            // Drops responses that arrive after the activity has gone, so no views are touched.
            if (!DeviceInfoUtil.isActivityAlive(ProductDetailActivity.this)) {
                return;
            }

            // Stores the base bean. onProductLoaded only goes on if the real-info bean is also
            // present, so whichever of the two responses arrives second does the render.
            productInfo = bean;
            // 请求数据成功，进行页面渲染
            onProductLoaded();
        }

    };
    /**
     * Receives the live product data for normal loads; requestRealInfo uses it whenever
     * isBundleRequest is false.
     */
    RequestCallback<ProductRealInfoBean> productRealInfoCallback = new RequestCallback<ProductRealInfoBean>() {
        @Override
        public void onStart(ApiResult result) {

        }

        @Override
        public void onFailure(ApiResult result, Throwable e) {
            // Same failure display as the base callback, except that the debug text uses
            // extraInfo.
            if (App.debugLogging) {
                loadingView.setFailureMessage(result.path + "\n Error:" + result.extraInfo);
            } else {
                loadingView.setFailureMessage(result.extraInfo);
            }

            loadingView.updateState(PullToRefreshResultType.LOAD_FAILURE);
        }

        @Override
        public void onSuccess(ProductRealInfoBean bean, ApiResult result) {
            if (!DeviceInfoUtil.isActivityAlive(ProductDetailActivity.this)) {
                return;
            }

            // copyToProductInfo converts the live response into a ProductInfoBean so mergeRealInfo
            // can copy field by field between same-shaped beans.
            newProductInfo = bean.copyToProductInfo();
            onProductLoaded();

            if (newProductInfo != null) {

                // Runs after rendering. A non-empty new-user tip wins: it opens a dialog whose OK
                // goes to the home tab, and the pending add-to-bag is then not retried. Otherwise
                // a pending add-to-bag is replayed once.
                if (!TextUtils.isEmpty(newProductInfo.noFgNewUserTip)) {
                    DialogUtils.showInfoDialog(mContext, "", newProductInfo.noFgNewUserTip,
                            mContext.getString(R.string.dialog_ok), () -> goHome(), false);
                } else if (pendingAddToBag) {
                    // 重新登录后自动重新加购
                    bottomActionListener.onAddToBag();
                    pendingAddToBag = false;
                }
            }
        }

        private void goHome() {
            MainTabActivity.start(mContext);
        }
    };
    /**
     * Bundle-only refresh used when isBundleRequest is true. It replaces just the bundle data on
     * the current bean and in bundleData and does not rebuild the list. It reads productInfo,
     * which the BundleChangedEvent handler checks before it sends this request.
     */
    RequestCallback<ProductRealInfoBean> productPriceCallback = new RequestCallback<ProductRealInfoBean>() {
        @Override
        public void onStart(ApiResult result) {

        }

        @Override
        public void onFailure(ApiResult result, Throwable e) {
            if (App.debugLogging) {
                loadingView.setFailureMessage(result.path + "\n Error:" + result.extraInfo);
            } else {
                loadingView.setFailureMessage(result.extraInfo);
            }

            loadingView.updateState(PullToRefreshResultType.LOAD_FAILURE);
        }

        @Override
        public void onSuccess(ProductRealInfoBean bean, ApiResult result) {
            if (!DeviceInfoUtil.isActivityAlive(ProductDetailActivity.this)) {
                return;
            }

            newProductInfo = bean.copyToProductInfo();
            productInfo.mBundleData = newProductInfo.mBundleData;
            bundleData = newProductInfo.mBundleData;
        }
    };
    /**
     * Appends recommended products below the detail rows, skipping any already shown.
     */
    RequestCallback<ArrayList<HomeListBean>> recommendCallback = new RequestCallback<ArrayList<HomeListBean>>() {
        @Override
        public void onStart(ApiResult result) {

        }

        @Override
        public void onFailure(ApiResult result, Throwable e) {
            contentRecycler.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
        }

        @Override
        public void onSuccess(ArrayList<HomeListBean> bean, ApiResult result) {
            // A null response leaves the footer as it is.
            if (bean == null) {
                return;
            }

            List<HomeListBean> recommendList = new ArrayList<>();

            // Filters out products already in the adapter by comparing products_id against every
            // HomeListBean row. Example: rows A and B shown, response A and C, so only C is
            // appended.
            for (HomeListBean recommend : bean) {
                boolean exist = false;
                for (int i = 0; i < productAdapter.getItems().size(); i++) {
                    if (productAdapter.getItems().get(i) instanceof HomeListBean) {
                        HomeListBean listBean = (HomeListBean) productAdapter.getItems().get(i);
                        if (recommend.products_id.equals(listBean.products_id)) {
                            exist = true;
                            break;
                        }
                    }
                }

                if (!exist) {
                    recommendList.add(recommend);
                }
            }

            // An empty or fully duplicated page sets the footer to end-empty, which stops the
            // load-more listener from asking again.
            if (recommendList.size() == 0) {
                contentRecycler.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
            } else {
                productAdapter.appendItems(new ArrayList<>(recommendList));
                contentRecycler.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_FINISH);
            }
        }
    };
    /**
     * Dispatches row taps by the runtime type of the bound item; the order of the instanceof
     * checks decides which branch wins.
     */
    private ProductDetailAdapter.ItemClickListener itemClickListener = new ProductDetailAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, Object object) {
            if (object instanceof SelectionState) {
                SelectionState selectionState = (SelectionState) object;

                String url;
                // count works as an action code here. Only the size-chart row (count 2) is built
                // in this class, in bindProductData. Values without a case do nothing.
                switch (selectionState.count) {
                    case 1: // POA选择
                        openAttrSelector();
                        GaEventTracker.trackSelectPoaButtonClick();
                        break;
                    case 2: // Size chart
                        // Size chart page: the mobile base URL plus this product's id; on any host
                        // other than "pro", zmkm=1 is appended as well.
                        url = ServerConfig.mobileBaseUrl + "/index.php?com=product&t=getDesc&products_id=" + productId + "&is_new=1";
                        if (!"pro".equals(ServerConfig.host)) {
                            url = url + "&zmkm=1";
                        }
                        WebViewActivity.launchWeb(mContext, getString(R.string.product_size_chart), url, "");
                        GaEventTracker.trackSizeChartClick();
                        trackClick("2262000186", "SizeChart_frame_220214", "1");
                        break;
                    case 3: // Seckill tips
                        url = ServerConfig.buildMobileUrl("/snapupprocess.html");
                        WebViewActivity.launchWeb(mContext, getString(R.string.product_seckill_des), url, "");
                        GaEventTracker.trackSnapUpProcessClick();
                        break;
                    case 5: // Ask a Question
                        QuestionsActivity.start(mContext, productInfo.productInfo.products_id);
                        GaEventTracker.trackAskQuestionClick(productInfo.productInfo.products_model);
                        break;
                    case 6: // Shipping & Delivery
                        url = ServerConfig.buildMobileUrl("/index.php?com=help&t=help_shipping");
                        WebViewActivity.launchWeb(mContext, getString(R.string.product_shipping_method), url, "");
                        GaEventTracker.trackShippingInfoClick();
                        break;
                    case 7: // Return & Refund Policy
                        url = ServerConfig.buildMobileUrl("/index.php?com=help&t=help_retpolicy");
                        WebViewActivity.launchWeb(mContext, getString(R.string.settings_return_policy), url, "");
                        GaEventTracker.trackReturnPolicyDetailClick();
                        break;
                    default:
                        break;
                }
            } else if (object instanceof ProductReviewsGroup) {// 点击"Reviews"列表
                // Request code 3 comes back in onActivityResult, where the returned selection
                // replaces selectedAttribution.
                ReviewListActivity.start(ProductDetailActivity.this, 3, productInfo, selectedAttribution);
                GaEventTracker.trackTopReviewsClick();
            } else if (object instanceof ProductDetailDescription) {// 点击Description查看详细
                // Opens the full description with the description list of the loaded bean.
                ProductDescriptionActivity.start(view.getContext(), productId, productInfo.descriptionList);
                GaEventTracker.trackDescriptionClick();
                trackClick("2262000185", "Description_frame_220214", "1");
            } else if (object instanceof NewCustomerCouponsBean) {// 点击新人优惠券领取按钮
                onNewCustomerCouponClick((NewCustomerCouponsBean) object);
            } else if (object instanceof ProductInfoBean) {// 点击"Reviews"的View All
                ReviewListActivity.start(ProductDetailActivity.this, 3, productInfo, selectedAttribution);
                GaEventTracker.trackReviewViewAllClick();
            } else if (object instanceof ProductInfoBean.ProductDetailBean.BrandInfo) {//点击品牌模块
                ProductInfoBean.ProductDetailBean.BrandInfo brandInfo = (ProductInfoBean.ProductDetailBean.BrandInfo) object;
                BrandListActivity.launch(mContext, brandInfo.brandId, brandInfo.brandName);
            } else if (object instanceof AttrItemValue) {// POA属性值点击
                // Toggle first, then refresh, so the chips reflect the new selection and stock is
                // only requested once every option has a value.
                toggleAttrValue((AttrItemValue) object);
                onAttrChanged();
            } else if (object instanceof BundleData) {
                // Opens the combined offer page with the mirrored bundleData and the current
                // product.
                CombinationOfferActivity.start(ProductDetailActivity.this, bundleData, productInfo);
                GaEventTracker.trackFrequentlyTogetherClick();
                Analytics.createEvent("2198093158", getRouter())
                        .put("category", "DetailPages")
                        .setEventKey("middle_FrequentlyTogetherClick_button_210409")
                        .send();
            } else if (object instanceof LiveChatItem) {
                // 点击live chat
                openLiveChat();
                GaEventTracker.trackLiveChatDetailClick();
                trackClick("2262000182", "LiveChat_frame_220214", "1");
            } else if (object instanceof ProductDiscountBean) {
                ProductDiscountBean productDiscountBean = (ProductDiscountBean) object;
                switch (productDiscountBean.discountType) {
                    case 5:// 30-DAYS RETURN
                        trackClick("2262000184", "30DaysReturn_frame_220214", "1");
                        break;
                    case 6:// SHIPPING
                        trackClick("2262000183", "Shipping_frame_220214", "1");
                        break;
                    default:
                        break;
                }
            } else {
                // Any other item type shows the "data not exist" toast.
                showDataNotExist();
            }
        }
    };

    /**
     * Minimal launch with only a product id; no preview bean, source or visit page is put in the
     * intent.
     */
    public static void start(Context mContext, String id) {
        Intent intent = new Intent(mContext, ProductDetailActivity.class);
        intent.putExtra("product_id", id);
        mContext.startActivity(intent);
    }

    /**
     * 商品详情数据
     */
    private void loadProductData() {
        // Full reload. The footer and the recycler's scroll state are reset first so load-more
        // starts over at page 1.
        contentRecycler.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
        contentRecycler.reset();

        // The skeleton only appears when the list has no data and no header. A preview from
        // bindHistoryPreview already holds a row, so it is kept until bindProductData replaces it.
        if (productAdapter.getDataCount() == 0 && productAdapter.getHeaderCount() == 0) {
            productAdapter.showInitialSkeleton();
        }

        // Clearing both beans means the gate in onProductLoaded waits for both new responses, so
        // half of an earlier load is never combined with half of this one.
        productInfo = null;
        newProductInfo = null;
        pageNum = 1;

        // Base request parameters are the deep-link map plus utm_medium, URL-encoded visit_page
        // and special_type when present. requestRealInfo builds its own map, which also takes the
        // snapup whitelist parameters.
        HashMap<String, String> extraParamsMap = new HashMap<>(deepLinkParams);
        if (!TextUtils.isEmpty(utmMedium)) {
            extraParamsMap.put("utm_medium", utmMedium);
        }
        if (!TextUtils.isEmpty(visitPage)) {
            extraParamsMap.put("visit_page", StringUtils2.urlEncode(visitPage));
        }

        if (!TextUtils.isEmpty(specialType)) {
            extraParamsMap.put("special_type", specialType);
        }

        // Both requests are sent without waiting for each other; the render happens in whichever
        // callback completes the pair.
        ApiRequests.getProductInfo(mContext, productId, extraParamsMap, productInfoCallback);
        requestRealInfo();
    }

    /**
     * @param context  Context
     * @param id       跳转商品详情ID
     * @param prodInfo 商品预览数据
     */
    public static void start(Context context, String id, ProductHistoryBean prodInfo) {
        // Preview launches default the source to "FromHome" and pass no extra intent parameters.
        start(context, id, prodInfo, "FromHome", null);
    }

    /**
     * 赠品礼盒
     */
    private void openGiftBox() {
        // The loading dialog shown here is dismissed in the callback's onStart.
        mDialogHelper.show();
        ApiRequests.openGiftBox(mContext, productId, new RequestCallback<GiftBoxBean>() {
            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onFailure(ApiResult result, Throwable e) {
                ToastUtils.showLongToastApp(result.extraInfo);
                // 20001 clears the stored logged-in flag and starts the login flow; a successful
                // login calls openGiftBox again, so the box opens without another tap.
                if (result.httpStatus == 20001) {
                    // token 失效，切换到非登录用户
                    new UserPrefs(mContext).setLoggedIn(false);
                    LoginManager2.getInstance().login(new ChatIntent(mContext), new LoginCallback() {
                        @Override
                        public void onSuccess(LoginUnit unit) {
                            // 重新登录后再次开盒
                            openGiftBox();
                        }
                    }, new ChatErrorHandler(mContext));
                }
            }

            @Override
            public void onSuccess(GiftBoxBean bean, ApiResult result) {
                // The popup is created once, anchored to the toolbar, and reused for later
                // openings.
                if (giftBoxDialog == null) {
                    giftBoxDialog = new GiftBoxPopup(mContext, toolbar);
                }
                giftBoxDialog.showGift(bean);
                giftBoxDialog.show();

                if (productInfo != null) {
                    // Marks the box as opened (status 2), so the icon switches and the next tap
                    // opens boxLink instead of calling the server again.
                    productInfo.boxStatus = 2;
                }
                updateGiftBox();
            }
        });
    }

    /**
     * @param context  Context
     * @param id       跳转商品详情ID
     * @param prodInfo 商品预览数据
     * @param source   源Activity
     */
    public static void start(Context context, String id, ProductHistoryBean prodInfo, String source, HashMap<String, String> map) {
        // Builds the intent with an empty visit page and starts it.
        Intent intent = createIntent(context, id, prodInfo, source, "", map);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context, String id, ProductHistoryBean prodInfo, String source) {
        // Convenience overload with an empty visit page and no extra parameters.
        return createIntent(context, id, prodInfo, source, "", null);
    }

    /**
     * 分享赠送折扣
     */
    private void requestShareDiscount() {
        // Marks the user as an affiliate on the server, opens the returned page when it has a URL,
        // then closes the share-login popup.
        mDialogHelper.show();
        ApiRequests.flagAffiliate(mContext, new RequestCallback<SetAffBean>() {
            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onFailure(ApiResult result, Throwable e) {
                ToastUtils.showShortToast(mContext.getResources().getString(R.string.settings_net_error));
            }

            @Override
            public void onSuccess(SetAffBean bean, ApiResult result) {
                if (bean != null && !TextUtils.isEmpty(bean.url)) {
                    WebViewActivity.launchUrl(mContext, bean.url);
                }

                shareLoginPopup.dismiss();
            }
        });
    }

    /**
     * Copies the caller's map into the extras first and the fixed keys afterwards. If the map also
     * has "product_id", "product_source" or "visit_page", the explicit arguments overwrite those
     * values.
     */
    public static Intent createIntent(Context context, String id, ProductHistoryBean prodInfo, String source, String visitPage, HashMap<String, String> map) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        if (map != null) {
            for (String k : map.keySet()) {
                intent.putExtra(k, map.get(k));
            }
        }
        intent.putExtra("product_id", id);
        // The preview bean is only added when present; init then draws a preview banner and row
        // before the real data arrives.
        if (prodInfo != null) {
            intent.putExtra("bean", prodInfo);
        }
        intent.putExtra("product_source", source);
        intent.putExtra("visit_page", visitPage);

        return intent;
    }

    private void cancelCountDown() {
        // The timer is set to null after cancelling, so startCountDown treats the next call as a
        // fresh start.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = null;
    }

    /**
     * afterPay的修改
     */
    private void updateAfterPayTip() {
        // Only acts when the current selection carries a non-empty AfterPay tip, then writes it
        // into the discount row.
        if (selectedAttribution == null || selectedAttribution.afterPay == null) {
            return;
        }

        if (TextUtils.isEmpty(selectedAttribution.afterPay.format_tip)) {
            return;
        }

        updateAfterPay(selectedAttribution.afterPay.format_tip);
    }

    /**
     * 打开在线客服，未登录时先登录
     */
    private void openLiveChat() {
        // Logged-out users log in first; the chat opens from the login success callback, so a
        // cancelled login opens nothing.
        if (!AppState.getInstance().isLoggedIn()) {
            LoginManager2.getInstance().login(new ChatIntent(mContext), new LoginCallback() {
                @Override
                public void onSuccess(LoginUnit unit) {
                    LiveChatLauncher.openLiveChat(mContext);
                }
            }, new ChatErrorHandler(mContext));
        } else {
            LiveChatLauncher.openLiveChat(mContext);
        }
    }

    /**
     * 根据服务端返回值，修改商品数据中的AfterPay文案，并刷新商品
     *
     * @param format_tip
     */
    private void updateAfterPay(String format_tip) {
        // Finds the first type-4 discount row whose installment tip differs from the new text,
        // updates it and refreshes only that row. A matching tip means no redraw, and at most one
        // row is changed.
        List<Object> prodList = productAdapter.getItems();
        for (int i = 0; i < prodList.size(); i++) {
            Object obj = prodList.get(i);
            if (obj instanceof ProductDiscountBean) {
                ProductDiscountBean dis = (ProductDiscountBean) obj;
                if (dis.discountType == 4) {
                    if (dis.installmentX != null && !TextUtils.equals(dis.installmentX.format_tip, format_tip)) {
                        dis.installmentX.format_tip = format_tip;
                        productAdapter.refreshItem(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 获取分享后的购物优惠券
     *
     * @param type 渠道
     */
    private void requestShareCoupon(String type) {
        mDialogHelper.show();

        // hasCallBack must see the raw channel type before getShareType normalizes it, because
        // type is reassigned on the next line.
        boolean isWsDs = ShareLoginSuccessBean.hasCallBack(type);
        type = ShareLoginSuccessBean.getShareType(type);

        ApiRequests.getShareCoupon(mContext, productId, type, isWsDs, new RequestCallback<ShareLoginSuccessBean>() {
            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onFailure(ApiResult result, Throwable e) {
                ToastUtils.showShortToast(result.extraInfo);
            }

            @Override
            public void onSuccess(ShareLoginSuccessBean bean, ApiResult result) {
                if (bean != null) {
                    // Type 3, or used-up coupons, sends users outside the ws/ds group to the
                    // duplicate page; every other result shows the share-login popup.
                    if ((bean.type == 3 || bean.isCouponCountOver()) && !bean.isWsDs()) {
                        ShareDuplicateActivity.start(mContext, bean);
                    } else {
                        showShareLoginPopup(bean);
                    }
                }
            }
        });
    }

    /**
     * poa 更改
     */
    private void onAttrChanged() {
        // Every change refreshes availability. Stock, price and quantity limits are only fetched
        // once each option has a value, for example 2 of 2.
        refreshAttrState();
        if (selectedAttrs.size() == attrCount) {
            requestStock();
        }
    }

    /**
     * 更新推荐商品的收藏信息，并刷新收藏按钮
     *
     * @param id       id
     * @param wishList wishList
     */
    private void updateWishState(String id, String wishList) {
        // An empty product id is ignored, so events without an id cause no list scan.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        // Both the scan and the button update run on the main thread; the scan also writes the new
        // wishlist value into the matching row. The subscription goes into the activity's
        // composite disposable.
        io.reactivex.disposables.Disposable chain = io.reactivex.Observable
                .just(id)
                .map(id1 -> findWishPosition(wishList, id1))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(position -> onWishUpdated(position));
        mCompositeDisposable.add(chain);
    }

    /**
     * Recomputes, for every attribute row, which values can still be combined with the current
     * selection, which one is selected and the shared size tip.
     */
    private void refreshAttrState() {
        if (productAdapter == null || productAdapter.getItems() == null) {
            return;
        }

        // The one-time preselection runs first, so the availability computed next already includes
        // the preselected image value.
        preselectImageAttrs();
        HashSet<String> availableValueIds = AttrSelectionUtils.getAvailableOptionIds(selectedAttrs, poaOptions, attrOptionIds);

        List<Object> list = productAdapter.getItems();

        // Availability counts only when the graph exists and at least one value is reachable;
        // otherwise every value below gets status 2.
        boolean isActiveHasOption = poaOptions != null && poaOptions.size() > 0 && availableValueIds != null && availableValueIds.size() > 0;

        String sizeTip;

        // The size-tip key joins the selected value ids in the server's sort order, then that key
        // is looked up in the tip map; every attribute row gets the same tip text.
        String currSizeState = AttrSelectionUtils.joinAttrValueIds(productInfo.productInfo.attributes.ncStateSizeTipsSort, selectedAttrs);
        sizeTip = AttrSelectionUtils.getSizeTipText(currSizeState, productInfo.productInfo.attributes.ncStateSizeTips);

        for (int i = 0, size = list.size(); i < size; i++) {
            Object object = list.get(i);
            if (object instanceof ProductAttrPoaItem) {
                final ProductAttrPoaItem productAttrPoaItem = (ProductAttrPoaItem) object;
                if (productAttrPoaItem.attrItem != null) {
                    productAttrPoaItem.mSelectedItemName = "";
                    productAttrPoaItem.poaDescription = sizeTip;

                    List<AttrItemValue> values = productAttrPoaItem.attrItem.values;

                    for (AttrItemValue value : values) {
                        // Status 1 marks a value that can be chosen with the current selection and
                        // status 2 one that cannot; all values are rewritten on each call.
                        if (isActiveHasOption && availableValueIds.contains(value.options_values_id)) {
                            value.attrStatus = 1;
                        } else {
                            value.attrStatus = 2;
                        }

                        // A value shows as selected only if it is available and equals the stored
                        // choice for its option. An unavailable stored choice stays in
                        // selectedAttrs but is drawn unselected.
                        boolean active = value.attrStatus == 1 && selectedAttrs.get(value.options_id) != null
                                && TextUtils.equals(selectedAttrs.get(value.options_id).options_values_id, value.options_values_id);
                        value.hasSelected = active;

                        // Image-type rows show the chosen value's name next to the title; other
                        // rows keep the empty name set above.
                        if (active && productAttrPoaItem.attrItem.isImage) {
                            productAttrPoaItem.mSelectedItemName = value.value_name;
                        }
                    }

                }
            }
        }

        // The whole list is redrawn because any attribute row may have changed.
        productAdapter.notifyDataSetChanged();
    }

    private void handleAddCartError(ApiResult result) {
        // A positive status is a server business code with its own handling; zero or below falls
        // through to a plain toast with the server message.
        if (result.httpStatus > 0) {
            if (result.httpStatus == 30002) {

                // Code 30002 carries a cart id in the raw response text under result.cart_id. If
                // parsing fails the id stays empty, and the Yes button still retries the add with
                // it.
                String cartId = "";
                try {
                    JSONObject obj = new JSONObject(result.tip);
                    if (obj.has("result")) {
                        cartId = obj.optJSONObject("result").optString("cart_id");
                    }
                } catch (Exception e) {
                    EventTracker.logCatchExceptionLog("FreeGift", e.toString());
                }

                String finalCartId = cartId;
                // Yes calls addToCartWithCartId, which repeats the add with the same selection and
                // quantity and sends the id as the free-gift cart_id.
                DialogUtils.showConfirmDialogWithButtons(mContext, mContext.getString(R.string.dialog_info), result.extraInfo,
                        mContext.getString(R.string.dialog_yes), mContext.getString(R.string.dialog_no),
                        () -> addToCartWithCartId(finalCartId), null);
            }// token 失效
            else if (result.httpStatus == 20001) {
                // Clears the logged-in flag and opens login. pendingLoginRefresh lets onResume
                // re-request real info for a logged-in free-gift session, and pendingAddToBag
                // makes that response replay the add.
                ToastUtils.showLongToastApp(result.extraInfo);
                new UserPrefs(mContext).setLoggedIn(false);
                LoginActivity.launch(mContext);
                pendingLoginRefresh = true;
                pendingAddToBag = true;
            } else {
                // Every other business code shows the server message in an info dialog with no
                // follow-up action.
                DialogUtils.showInfoDialogString(mContext, mContext.getString(R.string.dialog_info), result.extraInfo,
                        mContext.getString(R.string.dialog_got_it), null);
            }
        } else {
            ToastUtils.showLongToastApp(result.extraInfo);
        }
    }


    /**
     * 获取新用户立即索取优惠券信息
     */
    private void requestNewUserCoupon(boolean showSuccessDialog) {
        // Re-requests real info only to refresh the new-customer coupon row; the rest of the
        // response is ignored and failures are silent.
        HashMap<String, String> extraParamsMap = new HashMap<>(deepLinkParams);
        if (!TextUtils.isEmpty(utmMedium)) {
            extraParamsMap.put("utm_medium", utmMedium);
        }
        ApiRequests.getRealInfo(mContext, productId, extraParamsMap, new RequestCallback<ProductRealInfoBean>() {
            @Override
            public void onStart(ApiResult result) {
                // The flag is cleared as soon as the request starts.
                isLoadingCoupon = false;
            }

            @Override
            public void onFailure(ApiResult result, Throwable e) {

            }

            @Override
            public void onSuccess(ProductRealInfoBean bean, ApiResult result) {
                if (!DeviceInfoUtil.isActivityAlive(ProductDetailActivity.this)) {
                    return;
                }
                if (bean != null && bean.productsInfo != null) {
                    productAdapter.updateNewCustomerCoupon(bean.productsInfo.newCustomerCoupon);
                    // The congratulation toast is shown only when the login reported a new user.
                    if (showSuccessDialog) {
                        showNewUserCouponToast(bean.productsInfo.newCustomerCoupon);
                    }
                }
            }
        });
    }

    /**
     * 地址错误时，处理修改
     *
     * @param result
     */
    private void handleAddressError(ApiResult result) {
        // Pulls the rejected address out of the raw response (result.address) so the edit page
        // opens pre-filled. When it is missing or the JSON fails to parse, the page opens with a
        // null address but still gets the error code and message.
        AddressBean addressBean = null;

        try {
            JSONObject resultJson = new JSONObject(result.tip);
            JSONObject obj = resultJson.optJSONObject("result");
            if (obj != null && obj.has("address")) {
                String address = obj.optString("address");
                addressBean = JsonUtils.fromJson(address, AddressBean.class);
            }
        } catch (JSONException e) {
            Logger.error(e.toString());
        }

        AddressErrorBean errorBean = new AddressErrorBean();
        errorBean.errorCode = result.httpStatus;
        errorBean.errorMsg = result.extraInfo;

        AddAddressActivity.launch(mContext, 0, addressBean, false, true, null, errorBean);
    }

    /**
     * 从商品属性结果回调中获取选择属性
     *
     * @param data 结果回调
     */
    private void updateSelectedAttribution(Intent data) {
        // Only results that contain the selection extra replace selectedAttribution; the AfterPay
        // tip is then refreshed from it.
        if (data != null && data.hasExtra("product_poa_current_attrs")) {
            selectedAttribution = (SelectAttribution) data.getSerializableExtra("product_poa_current_attrs");
            updateAfterPayTip();
        }
    }

    /**
     * 比较、存储初始商品的SKU属性组合
     */
    private void collectAttrOptionIds() {
        // Cleared first, so a product without attributes leaves an empty map. Example: color {c1,
        // c2} and size {s1, s2, s3} give two entries keyed by option id.
        attrOptionIds.clear();

        if (productInfo == null || productInfo.productInfo == null || productInfo.productInfo.attributes == null) {
            return;
        }

        List<ProductInfoBean.ProductDetailBean.Attribute.AttrItem> attrItems = productInfo.productInfo.attributes.attr_list;
        if (attrItems == null) {
            return;
        }

        for (int i = 0; i < attrItems.size(); i++) {
            ProductInfoBean.ProductDetailBean.Attribute.AttrItem attrItem = attrItems.get(i);

            List<AttrItemValue> values = attrItem.values;
            HashSet<String> valueIds = new HashSet<>();
            for (int j = 0; j < values.size(); j++) {
                AttrItemValue value = values.get(j);
                valueIds.add(value.options_values_id);
            }

            // A repeated option id overwrites the earlier set.
            attrOptionIds.put(attrItem.option_id, valueIds);
        }
    }

    /**
     * POA 修改后更改数据
     *
     * @param price      最终总价
     * @param pointsInfo 积分信息
     */
    private void updatePrice(String price, String pointsInfo) {
        // Writes the stock or wholesale price and points into the product row and the toolbar.
        if (productAdapter == null || productAdapter.getItems() == null) {
            return;
        }

        if (productAdapter.getItems().size() <= 0 || productInfo == null || productInfo.productInfo == null) {
            return;
        }

        // 都没有需要修改的
        if (TextUtils.isEmpty(pointsInfo) && TextUtils.equals(price, productInfo.productInfo.format_final_price)) {
            return;
        }

        boolean isModify = false;
        // Only the first ProductInfoBean row with detail data is changed, then the loop stops.
        for (int i = 0, size = productAdapter.getItems().size(); i < size; i++) {
            Object object = productAdapter.getItems().get(i);
            if (object instanceof ProductInfoBean) {
                ProductInfoBean productInfoBean = (ProductInfoBean) object;
                if (productInfoBean.productInfo != null) {
                    productInfoBean.productInfo.format_final_price = price;
                    productInfoBean.productInfo.pointInfo = pointsInfo;

                    toolbarProductPrice.setText(price);

                    isModify = true;
                    break;
                }
            }
        }

        if (isModify) {
            productAdapter.notifyDataSetChanged();
        }
    }

    private void requestAllPoa() {
        // Only products with at least one attribute ask for the value graph.
        if (productInfo == null || productInfo.productInfo.attributes.attr_list.size() <= 0) {
            return;
        }

        HashMap<String, String> extraParamsMap = new HashMap<>(deepLinkParams);

        if (!TextUtils.isEmpty(specialType)) {
            extraParamsMap.put("special_type", specialType);
        }

        ApiRequests.getAllPoa(mContext, productId, extraParamsMap, new RequestCallback<AllPoaBean>() {
            @Override
            public void onStart(ApiResult result) {
            }

            @Override
            public void onFailure(ApiResult result, Throwable e) {
            }

            @Override
            public void onSuccess(AllPoaBean bean, ApiResult result) {
                if (bean != null && productInfo != null) {
                    // 更改数据源，以适应后续选择逻辑
                    poaOptions = AttrSelectionUtils.buildOptionGraph(bean.options_poa);
                    // Removes values missing from the graph. Example: size {s1, s2, s3} against
                    // graph keys {c1, s1, s2} leaves {s1, s2}. The removals are collected first
                    // because removing from a HashSet while iterating it throws
                    // ConcurrentModificationException.
                    if (attrOptionIds != null) {
                        for (String key : attrOptionIds.keySet()) {// attrId
                            HashSet<String> deletes = new HashSet<>();
                            for (String v : attrOptionIds.get(key)) {// attributeId
                                if (!poaOptions.containsKey(v)) {
                                    deletes.add(v);
                                }
                            }
                            attrOptionIds.get(key).removeAll(deletes);
                        }
                    }

                    // With the graph ready, this runs the one-time preselection, marks
                    // availability and, if the selection is now complete, requests stock.
                    onAttrChanged();

                    if (bean.productInfo != null) {
                        ProductInfoBean.ProductDetailBean info = productInfo.productInfo;
                        // The product status from this response overrides the current one before
                        // the bottom bar and sold-out hint are redrawn.
                        if (info.status != bean.productInfo.status) {
                            info.status = bean.productInfo.status;
                        }
                    }

                    updateBottomBar();
                }
            }
        });
    }

    /**
     * 修改 商品数量/状态
     */
    private void updateQuantity(int buyMinNums, int buyMaxNums, int showStocks, String buyMinNumsMsg) {
        // 赠品
        int minNum = buyMinNums;
        // Free gifts are limited to one piece. Example: min 2, max 5 becomes min 1, max 1; min 0
        // stays 0 with max 1.
        int maxNum = buyMaxNums;
        if ("freegift".equals(specialType)) {
            maxNum = 1;
            minNum = minNum > 0 ? 1 : 0;
        }

        // Hint such as " (<max label>5)", built from the string resource and the capped maximum.
        String sizeLimitHint = " (" + mContext.getString(R.string.product_poa_max) + maxNum + ")";
        if (productAdapter == null || productAdapter.getItems() == null) {
            return;
        }

        // Only the first quantity row is updated. Its count is reset to the new minimum, which
        // drops any count the user had set, and selectedQuantity follows.
        for (Object object : productAdapter.getItems()) {
            if (object instanceof ProductQtyItem) {
                ProductQtyItem productQtyItem = (ProductQtyItem) object;

                productQtyItem.mMinCount = minNum;
                productQtyItem.mMaxCount = maxNum;
                productQtyItem.num = minNum;
                selectedQuantity = minNum;
                productQtyItem.showStocks = showStocks;

                productQtyItem.mMaxHint = sizeLimitHint;
                productQtyItem.mQualityHint = buyMinNumsMsg;

                productAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 更新底部购买信息
     */
    private void updateBottomBar() {
        // Rebinds the bottom bar with the current bean and then re-evaluates the sold-out hint,
        // which reads the same status.
        bottomView.bind(productInfo, fromSearch, bottomActionListener);
        updateSoldOutHint();
    }

    /**
     * 通过静默请求，获取最新的商品数据
     */
    private void refreshRealInfoSilently() {
        // Background refresh with no loading state and no failure handling. On success it merges
        // the live data and updates the limited-time views without rebuilding the list.
        HashMap<String, String> extraParamsMap = new HashMap<>(deepLinkParams);
        if (!TextUtils.isEmpty(utmMedium)) {
            extraParamsMap.put("utm_medium", utmMedium);
        }

        ApiRequests.getRealInfo(mContext, productId, extraParamsMap, new RequestCallback<ProductRealInfoBean>() {


            @Override
            public void onStart(ApiResult result) {
            }

            @Override
            public void onFailure(ApiResult result, Throwable e) {

            }

            @Override
            public void onSuccess(ProductRealInfoBean bean, ApiResult result) {
                if (!DeviceInfoUtil.isActivityAlive(ProductDetailActivity.this)) {
                    return;
                }
                newProductInfo = bean.copyToProductInfo();
                onRealInfoRefreshed();
            }
        });
    }

    /**
     * 将网络数据，拼接组合后，添加到列表中
     */
    private void bindProductData() {
        // Rebuilds the whole adapter list from productInfo in a fixed section order, then
        // refreshes promotions and selection, and records history and view analytics.
        if (!DeviceInfoUtil.isActivityAlive(this)) {
            return;
        }

        if (productInfo == null) {
            return;
        }

        // Leaves a crash-report breadcrumb naming the product, so crashes that follow can be tied
        // to it.
        CrashReporter.logMessage("ProductDetailActivity-Product-" + productInfo.productInfo.products_id);
        ArrayList<Object> allData = new ArrayList<>();

        //往数据源中添加Header data
        ProductOptionGroup productOptionGroup = new ProductOptionGroup();
        // The option group's generic fields carry the banner data: title holds the discount, keys
        // the image list, subtitle the logo image, message the width and url the height.
        // bindHeaderBanner reads them under these names.
        productOptionGroup.title = productInfo.productInfo.discount;
        productOptionGroup.keys = productInfo.productInfo.image_list;
        productOptionGroup.subtitle = productInfo.productInfo.logo_pro_image;
        productOptionGroup.message = productInfo.productInfo.image_width;
        productOptionGroup.url = productInfo.productInfo.image_height;
        // 大图 url
        buildLargeImages(productOptionGroup);
        bindHeaderBanner(productOptionGroup);
        // Type-2 discounts go first, above the attribute rows; the later discount loop skips type
        // 2 so none is added twice.
        ArrayList<ProductDiscountBean> discounts = productInfo.discount;
        if (discounts != null && discounts.size() > 0) {
            for (ProductDiscountBean bean : productInfo.discount) {
                if (bean.discountType == 2) {
                    allData.add(bean);
                }
            }
        }

        // Counts every entry, including null ones that get no row, and this count is what a
        // complete selection must reach.
        attrCount = productInfo.productInfo.attributes.attr_list.size();
        // The main image is the default picture for add-to-cart until an image value is chosen.
        setSelectedImage(productInfo.productInfo.image_url);
        // Products with attributes build the option sets, ask for the graph asynchronously and
        // allow one preselection; stock waits for a complete choice.
        if (attrCount > 0) {
            collectAttrOptionIds();
            requestAllPoa();
            attrsPreselected = false;

            for (int i = 0; i < attrCount; i++) {
                ProductInfoBean.ProductDetailBean.Attribute.AttrItem item = productInfo.productInfo.attributes.attr_list.get(i);

                if (item == null) {
                    continue;
                }

                ProductAttrPoaItem productAttrPoaItem = new ProductAttrPoaItem();
                productAttrPoaItem.attribute = productInfo.productInfo.attributes;
                productAttrPoaItem.stateSize = productInfo.productInfo.attributes.ncStateSize;
                productAttrPoaItem.attrItem = item;
                productAttrPoaItem.isShowChart = productInfo.productInfo.isShowChart;
                productAttrPoaItem.hasDifferentCountrySize = productAttrPoaItem.stateSize != null && productAttrPoaItem.stateSize.size() > 0;
                productAttrPoaItem.showCountryCode = productInfo.productInfo.showCountryCode();

                allData.add(productAttrPoaItem);
            }
        } else {
            // 没有POA描述
            requestStock();
        }

        if (!TextUtils.isEmpty(productInfo.productInfo.sizeTip)) {
            // A non-empty size tip gets its own text row under the attribute rows.
            allData.add(new StringValueHolder(productInfo.productInfo.sizeTip));
        }

        // 购买数量
        if (productInfo.productInfo.showQuantity == 1) {
            ProductQtyItem productQtyItem = new ProductQtyItem();
            initQuantityLimits(productQtyItem);
            productQtyItem.showStocks = 0;
            // The chained assignment starts both the row count and selectedQuantity at the row's
            // minimum.
            selectedQuantity = productQtyItem.num = productQtyItem.mMinCount;
            allData.add(productQtyItem);
            // 增减qty监听
            productAdapter.setQtyChangeListener(new SubPlusTextView.GoodsCountChangeListener() {
                @Override
                public void onCountChanged(int number) {
                    // Each count change can move the price into a different wholesale tier before
                    // the count is stored.
                    updateWholesalePrice(number);
                    selectedQuantity = number;
                }

                @Override
                public void add(int number) {
                    GaEventTracker.trackItemAddByType(1000);
                }

                @Override
                public void onCountSub(int number) {
                    GaEventTracker.trackItemMinusByType(1000);
                }
            });
        }

        // A spacer closes the options block only if there was at least one attribute, model or
        // quantity row.
        if (attrCount > 0 || productInfo.modelInfo != null || productInfo.productInfo.showQuantity == 1) {
            allData.add(new IntValueHolder(itemSpacingPx));
        }

        String liveChatText = getString(R.string.product_live_chat);
        String liveChatDesc = getString(R.string.product_live_chat_desc);
        // The live chat row is added for every product.
        allData.add(new LiveChatItem(liveChatText, liveChatDesc, R.drawable.ico_product_detail_live_chat));
        allData.add(new IntValueHolder(itemSpacingPx));

        if (productInfo.discount != null && productInfo.discount.size() > 0) {
            for (int i = 0; i < productInfo.discount.size(); i++) {
                ProductDiscountBean productDiscountBean = productInfo.discount.get(i);
                if (productDiscountBean.discountType == 2) {
                    continue;
                }

                // Between two consecutive discount entries, a type 5 next to a type 6 (in either
                // order) is joined by a 1dp divider; other pairs get the full spacing. Example:
                // types [6, 5, 1] give 6, 1dp, 5, 8dp, 1, then a closing 8dp. The entry before may
                // be a skipped type 2.
                if (i > 0) {
                    ProductDiscountBean lastDiscountBean = productInfo.discount.get(i - 1);
                    if (productDiscountBean.discountType == 5 && lastDiscountBean.discountType == 6) {
                        allData.add(new IntValueHolder((int) this
                                .mContext
                                .getResources()
                                .getDimension(R.dimen.dp_1)));
                    } else if (lastDiscountBean.discountType == 5 && productDiscountBean.discountType == 6) {
                        allData.add(new IntValueHolder((int) this
                                .mContext
                                .getResources()
                                .getDimension(R.dimen.dp_1)));
                    } else {
                        allData.add(new IntValueHolder(itemSpacingPx));
                    }
                }

                allData.add(productDiscountBean);
            }

            allData.add(new IntValueHolder(itemSpacingPx));
        }

        // Description row. Its spacer is left out when a size-chart row follows directly.
        if (productInfo.descriptionList != null && productInfo.descriptionList.size() > 0) {
            ProductDetailDescription productBottomDescription = new ProductDetailDescription();
            productBottomDescription.descriptionValue = productInfo.descriptionValue;
            productBottomDescription.productsId = productInfo.productInfo.products_id;

            allData.add(productBottomDescription);

            if (!productInfo.productInfo.isShowChart) {
                allData.add(new IntValueHolder(itemSpacingPx));
            }
        }

        // The size-chart row uses action code 2. It is enabled only when there is no model info,
        // and the model row, if present, follows without a spacer.
        if (productInfo.productInfo.isShowChart) {
            //尺码表
            SelectionState sizeChart = new SelectionState();
            sizeChart.title = getString(R.string.product_size_chart);
            sizeChart.count = 2;
            sizeChart.enabled = productInfo.modelInfo == null;

            allData.add(sizeChart);

            if (productInfo.modelInfo == null) {
                allData.add(new IntValueHolder(itemSpacingPx));
            }
        }

        if (productInfo.modelInfo != null) {
            allData.add(productInfo.modelInfo);
            allData.add(new IntValueHolder(itemSpacingPx));
        }

        BundleData bundle = productInfo.mBundleData;
        ProductInfoBean.ProductDetailBean detail = productInfo.productInfo;
        // A bundle is shown only for status 1 with at least one sub product. Otherwise
        // non-flash-sale products may show collocation items instead, so the two never appear
        // together.
        if (bundle != null && detail != null && detail.status == 1
                && bundle.mProductList != null && bundle.mProductList.sub != null && bundle.mProductList.sub.size() > 0) {
            allData.add(productInfo.mBundleData);
            allData.add(new IntValueHolder(itemSpacingPx));
        } else {//判断是否是限时商品
            if (!productInfo.limitTimeActivity.isSeckill()) { //只有普通商品才显示
                //配搭
                if (productInfo.pro_collocation_data != null) {
                    //如果有数据才显示
                    if (CollectionUtils2.isNotEmpty(productInfo.pro_collocation_data.getCollocationPro())) {
                        allData.add(productInfo.pro_collocation_data);
                        allData.add(new IntValueHolder(itemSpacingPx));
                    }
                }

            }
        }

        // The brand row needs an id, a name and a logo URL; if any is empty there is no row.
        if (productInfo.productInfo != null && productInfo.productInfo.brandInfo != null
                && !TextUtils.isEmpty(productInfo.productInfo.brandInfo.brandId)
                && !TextUtils.isEmpty(productInfo.productInfo.brandInfo.brandName)
                && !TextUtils.isEmpty(productInfo.productInfo.brandInfo.logourl)) {
            //品牌
            allData.add(productInfo.productInfo.brandInfo);
            allData.add(new IntValueHolder(itemSpacingPx));
        }

        //判断是否是限时商品
        if (!productInfo.limitTimeActivity.isSeckill()) {// 只有普通商品才显示
            // Reviews appear for non-flash-sale products with a non-zero count. The label is
            // capped: 1500 shows "(999+)", 42 shows "(42)". Fields are reused: productId holds the
            // average, userName the amount, rating the count; at most three reviews are kept.
            if (productInfo.reviews.count != 0) {
                ProductReviewsGroup productReviewsGroup = new ProductReviewsGroup();
                productReviewsGroup.content = mContext.getString(R.string.product_reviews);
                productReviewsGroup.date = "(" + (productInfo.reviews.count > 999 ? "999+" : productInfo.reviews.count) + ")";
                productInfo.reviewCount = "(" + (productInfo.reviews.count > 999 ? "999+" : productInfo.reviews.count) + ")";

                ReviewsBean reviewsBean = productInfo.reviews;
                if (reviewsBean.stat != null) {
                    productReviewsGroup.productId = reviewsBean.stat.average;
                    productReviewsGroup.userName = reviewsBean.stat.amount;
                    productReviewsGroup.rating = reviewsBean.count;
                    // The average is also copied onto the bean so pages opened with it, such as
                    // the review list, can read it.
                    productInfo.average = productReviewsGroup.productId;
                }

                int size = reviewsBean.list.size();
                List<ReviewsBean.ReviewItem> list = new ArrayList<>();
                for (int j = 0; j < size && j < 3; j++) {
                    list.add(productInfo.reviews.list.get(j));
                }
                productReviewsGroup.reviewItems = list;
                productReviewsGroup.clothesReviews = productInfo.reviews.clothesReviews;

                allData.add(productReviewsGroup);
                allData.add(new IntValueHolder(itemSpacingPx));
            }
        }

        if (productInfo.banner != null) {
            allData.add(productInfo.banner);
        }

        //判断是否是限时商品
        if (!productInfo.limitTimeActivity.isSeckill()) {
            // A placeholder row ends the list for non-flash-sale products; recommendations are
            // appended after it by recommendCallback.
            PlaceholderBean recommendTip = new PlaceholderBean();
            allData.add(recommendTip);
        }

        // Replaces the whole list, including any preview or skeleton rows.
        productAdapter.setItems(allData);

        // Runs after setItems because it pushes promotion and product state into the rows just
        // set; selection defaults need the loaded bean, so they come next.
        updateLimitTimeActivity();

        initSelectedAttribution();

        toolbarProductName.setText(productInfo.productInfo.products_name);
        toolbarProductPrice.setText(productInfo.productInfo.format_final_price);
        // 添加浏览历史
        ProductHistoryBean historyBean = ProductHistoryBean.fromProductDetail(productInfo.productInfo);
        ProductHistoryStore.saveProductHistory(historyBean);
        org.greenrobot.eventbus.EventBus.getDefault().post(historyBean);
        // 浏览商品
        AnalyticsDispatcher.trackValue(mContext,
                productInfo.productInfo.products_id, productInfo.statistics);
        GaEventTracker.trackSupportSource(productSource, productInfo.productInfo.products_model);
    }

    /**
     * 秒杀状态
     */
    private void updateSeckillStatus(int activityStatus) {
        // Activity status values follow initQuantityLimits: 0 not started, 1 running, 2 ended, 3
        // outside the sale dates. The bottom bar is redrawn even when there is no extra info.
        if (productInfo != null && productInfo.productInfo != null) {
            if (productInfo.productInfo.otherInfo != null) {
                productInfo.productInfo.otherInfo.activityStatus = activityStatus;
                updateLimitTimeActivity();
            }

            updateBottomBar();
        }
    }

    /**
     * 所有限时活动的状态更新
     */
    private void updateLimitTimeActivity() {
        // Non-empty flash-sale prices and discount replace the product's own values before the
        // adapter is told about the event.
        if (productInfo.limitTimeActivity != null) {
            if (!TextUtils.isEmpty(productInfo.limitTimeActivity.format_final_price)) {
                productInfo.productInfo.format_final_price = productInfo.limitTimeActivity.format_final_price;
            }
            if (!TextUtils.isEmpty(productInfo.limitTimeActivity.format_products_price)) {
                productInfo.productInfo.format_products_price = productInfo.limitTimeActivity.format_products_price;
            }
            if (!TextUtils.isEmpty(productInfo.limitTimeActivity.discount)) {
                productInfo.productInfo.discount = productInfo.limitTimeActivity.discount;
            }

            productAdapter.updateEventBean(productInfo.limitTimeActivity);
        }

        //更新商品状态
        productAdapter.updateProductInfo(productInfo);

        //设置倒计时，可能是开始时间或是结束时间
        startCountDown(productInfo.limitTimeActivity);
    }

    /**
     * 更新选择属性
     *
     * @param value
     */
    private void toggleAttrValue(AttrItemValue value) {
        if (value == null) {
            return;
        }

        // Tapping the selected value deselects it by removing the option key. Tapping another
        // value of the same option replaces the old one, since it is put under the same key, and
        // makes its image the add-to-cart picture.
        boolean isSelected = selectedAttrs.get(value.options_id) != null && TextUtils.equals(selectedAttrs.get(value.options_id).options_values_id, value.options_values_id);
        if (isSelected) {
            selectedAttrs.remove(value.options_id);
        } else {
            setSelectedImage(value.listGridImage);
            selectedAttrs.put(value.options_id, value);
            GaEventTracker.trackPoaBarClick();
        }
    }

    /**
     * 秒杀下单完成后，跳转订单详情
     */
    private void onSeckillOrderCreated(AddShopCartResult result) {
        // Opens the created order and reports a one-piece purchase, at the flash-sale price when
        // an event exists and at the normal final price otherwise.
        String oid = result.orderId;
        OrderDetailActivity.start(mContext, oid, "");
        GaEventTracker.trackAddToBagSuccess();

        double price = productInfo.productInfo.final_price;
        if (productInfo.limitTimeActivity != null) {
            price = productInfo.limitTimeActivity.final_price;
        }
        AnalyticsDispatcher.trackProductEvent(mContext,
                productInfo.productInfo.botCat, productInfo.productInfo.products_id,
                productInfo.productInfo.products_name, productInfo.productInfo.products_model,
                price, 1, result.statistics);
    }

    private void updateShareIcon() {
        // Toolbar state 1 uses the white icon and states 2 and 3 the black one, each with a dot
        // variant while the theme has an unseen share dot. Any other state leaves the icon
        // unchanged.
        int state = toolbarScrollHelper.getState();

        MenuItem actionShare = toolbar.getMenu().findItem(R.id.actionShare);
        View view = actionShare.getActionView();
        ImageView ivShare = (ImageView) view.findViewById(R.id.iv_share);

        int dot = ThemeConfig.getInstance().hasShareDot() ? 1 : 0;
        int shareIcon = 0;

        if (1 == state) {
            if (dot == 1) {
                shareIcon = R.drawable.ico_share_white_dot;
            } else {
                shareIcon = R.drawable.ico_share_white;
            }
        } else if (state == 2) {
            if (dot == 0) {
                shareIcon = R.drawable.ico_share_black;
            } else {
                shareIcon = R.drawable.ico_share_black_dot;
            }
        } else if (state == 3) {
            if (dot == 0) {
                shareIcon = R.drawable.ico_share_black;
            } else {
                shareIcon = R.drawable.ico_share_black_dot;
            }
        }

        if (shareIcon != 0) {
            ivShare.setImageDrawable(ContextCompat.getDrawable(mContext, shareIcon));
        }
    }

    /**
     * 秒杀加入购物车 异常
     */
    private void handleSeckillError(ApiResult result) {
        // The code is copied into a final local so the dialog's Runnable can use it. The follow-up
        // action runs only after the dialog is confirmed.
        final int code = result.httpStatus;
        String message = result.extraInfo;
        DialogUtils.showInfoDialogString(mContext, mContext.getString(R.string.dialog_warn), message, mContext.getString(R.string.dialog_ok), new Runnable() {
            @Override
            public void run() {
                // 101 marks the sale as ended (status 2), 102 as outside the sale dates (status
                // 3), 20005 opens the address list and 1031 to 1033 open the address editor.
                if (code == 101) {
                    // Seckill 结束
                    updateSeckillStatus(2);
                } else if (code == 102) {
                    // 不在售货日期
                    updateSeckillStatus(3);
                } else if (code == 20005) {
                    AddressListActivity.start(mContext);
                } else if (isAddressError(code)) {
                    handleAddressError(result);
                }
            }
        });
    }

    /**
     * 底部提示信息
     *
     * @param timeText
     */
    private void updateShippingTime(String timeText) {
        // Writes the new shipping text into the first entry of the first type-6 discount row that
        // has entries, then refreshes only that row.
        List<Object> prodList = productAdapter.getItems();
        for (int i = 0; i < prodList.size(); i++) {
            Object obj = prodList.get(i);

            if (obj instanceof ProductDiscountBean) {
                ProductDiscountBean dis = (ProductDiscountBean) obj;
                if (dis.discountType == 6) {
                    if (dis.discountInfo == null || dis.discountInfo.size() <= 0) {
                        continue;
                    }

                    dis.discountInfo.get(0).timeText = timeText;
                    productAdapter.refreshItem(i);

                    break;
                }
            }
        }
    }

    private void updateSoldOutHint() {
        // Hidden first, then shown for status 98 or when area-sale info has status false and a
        // non-empty message. Example: status 1 with an area message "x" and status false is shown.
        // The text is statusMsg in both cases.
        soldOutHintLayout.setVisibility(View.GONE);

        boolean isOutOfStock = productInfo.productInfo.status != 1 && productInfo.productInfo.status == 98;
        boolean isShowMessage = productInfo.productInfo.canSaleInArea == null || productInfo.productInfo.canSaleInArea.status
                || TextUtils.isEmpty(productInfo.productInfo.canSaleInArea.msg) ? false : true;
        if (isOutOfStock || isShowMessage) {
            soldOutHintText.setText(productInfo.productInfo.statusMsg);

            soldOutHintLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the first tier with min_num ≤ number and number ≤ max_num, where max 0 means no upper
     * limit. Example: tiers 1–9 and 10–0 with number 12 pick the second. With no match the price
     * stays as it is.
     */
    private void updateWholesalePrice(int number) {
        if (productInfo != null && productInfo.productInfo.wsPrices != null && productInfo.productInfo.wsPrices.size() > 0) {
            for (ProductInfoBean.ProductDetailBean.WsPrice wsPrice : productInfo.productInfo.wsPrices) {
                if (number < wsPrice.min_num || (number > wsPrice.max_num && wsPrice.max_num != 0)) {
                    continue;
                }

                updatePrice(wsPrice.format_ws_price, "");
                break;
            }
        }
    }

    private void initQuantityLimits(ProductQtyItem productQtyItem) {
        // Flash-sale products with extra info are limited to one piece, and the row status follows
        // the activity; not started also sets min and max to 0. Products without extra info, or
        // not on flash sale, allow 1 to 999.
        if (productInfo.limitTimeActivity != null && productInfo.limitTimeActivity.isSeckill()
                && productInfo.productInfo.otherInfo != null) {

            productQtyItem.mMinCount = 1;
            productQtyItem.mMaxCount = 1;

            ProductEventExtraInfo exInfo = productInfo.productInfo.otherInfo;
            if (exInfo.activityStatus == 0) {// Seckill还没开始
                productQtyItem.mMinCount = 0;
                productQtyItem.mMaxCount = 0;
                productQtyItem.status = 100;
            } else if (exInfo.activityStatus == 1) {// 已开始
                productQtyItem.status = 1;
            } else if (exInfo.activityStatus == 2) {// Seckill结束
                productQtyItem.status = 0;
            } else if (exInfo.activityStatus == 3) {// 不在售货日期
                productQtyItem.status = -1;
            }
        } else {// 普通商品
            productQtyItem.mMinCount = 1;
            productQtyItem.mMaxCount = 999;
        }
    }

    private void preselectImageAttrs() {
        if (productAdapter == null || productAdapter.getItems() == null) {
            return;
        }

        // Computed before the flag check, so availability is taken from the selection as it stood
        // before preselection.
        HashSet<String> availableValueIds = AttrSelectionUtils.getAvailableOptionIds(selectedAttrs, poaOptions, attrOptionIds);

        List<Object> list = productAdapter.getItems();

        boolean isActiveHasOption = poaOptions != null && poaOptions.size() > 0 && availableValueIds != null && availableValueIds.size() > 0;
        // The flag is set before the loop whether or not any value turns out to be available, so
        // later calls in the same bind do nothing.
        if (!attrsPreselected) {
            attrsPreselected = true;
        } else {
            return;
        }

        // 默认预选图片属性中第一个可用值
        for (Object obj : list) {
            if (obj instanceof ProductAttrPoaItem) {
                ProductAttrPoaItem productAttrPoaItem = (ProductAttrPoaItem) obj;
                if (productAttrPoaItem.attrItem != null && productAttrPoaItem.attrItem.isImage && productAttrPoaItem.attrItem.values != null) {
                    for (AttrItemValue value : productAttrPoaItem.attrItem.values) {
                        // For each image-type attribute, the first available value in list order
                        // is selected and becomes the add-to-cart image.
                        if (isActiveHasOption && availableValueIds.contains(value.options_values_id)) {
                            setSelectedImage(value.listGridImage);
                            value.attrStatus = 1;
                            selectedAttrs.put(value.options_id, value);
                            break;
                        }
                    }
                }
            }
        }
    }

    private void updateGiftBox() {
        // Status 1 shows the closed box and status 2 the opened one; any other status hides it.
        // The click listener is set again on each call.
        if (productInfo.boxStatus == 1) {// 开盒状态
            giftBoxImage.setVisibility(View.VISIBLE);
            giftBoxImage.setImageResource(R.drawable.ico_gift_box_unopen);
        } else if (productInfo.boxStatus == 2) {// 已尝试开盒状态
            giftBoxImage.setVisibility(View.VISIBLE);
            giftBoxImage.setImageResource(R.drawable.ico_gift_box_open);
        } else {
            giftBoxImage.setVisibility(View.GONE);
        }

        giftBoxImage.setOnClickListener(giftBoxClickListener);
    }

    private void layoutGlobalBanner() {
        final GlobalBanner banner = AppState.getInstance().getBanner();
        // Only when a banner exists, should show and is not suppressed by the deep link: it is
        // sized from the banner, placed just under the status bar and its image loaded.
        if (banner != null && banner.isShouldShow() && showGlobalBanner) {
            Logger.debug("ProductDetailActivity", "onApplyWindowInsets");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bannerImage.getLayoutParams());
            params.setMargins(0, StatusBarUtils.getStatusBarHeight(mContext), 0, 0);
            params.width = banner.getBannerWidth();
            params.height = banner.getBannerHeight();
            bannerImage.setLayoutParams(params);

            bannerImage.setVisibility(View.VISIBLE);
            ImageLoader2.load(mContext, banner.getBannerImageUrl(), bannerImage);
        }
    }

    private void bindHeaderBanner(ProductOptionGroup productOptionGroup) {
        // The header is added once; later binds only refresh its contents.
        if (productAdapter.getHeaderCount() == 0) {
            productAdapter.addHeaderView(headerView);
        }
        List<String> images = productOptionGroup.keys;

        ArrayList<BannerAdapter.BannerItem> bannerItems = new ArrayList<>();

        for (int i = 0; i < images.size(); i++) {
            String url = images.get(i);
            BannerAdapter.BannerItem item = bannerAdapter.new BannerItem();
            item.imageUrl = url;
            bannerItems.add(item);
        }

        // values holds the large-image URLs from buildLargeImages, used by the adapter through
        // setImageUrls; it defaults to an empty list.
        List<String> videoImages = productOptionGroup.values;
        if (videoImages == null) {
            videoImages = new ArrayList<>();
        }

        // Aspect ratio is width divided by height. Example: "800"/"1000" gives 0.8. Float.compare
        // equals 0 with NaN only when ratio itself is NaN (such as 0/0); that case and any ratio ≤
        // 0 fall back to 1.0.
        float ratio = StringUtils2.toFloat(productOptionGroup.message) / StringUtils2.toFloat(productOptionGroup.url);
        if (Float.compare(ratio, Float.NaN) == 0) {
            ratio = 1.0f;
        }
        if (Float.compare(ratio, 0.0f) <= 0) {
            ratio = 1.0f;
        }

        bannerAdapter.setScale(ratio);
        bannerAdapter.setImageUrls(videoImages);

        boolean isHaveVideo = productInfo != null && productInfo.productInfo != null && !TextUtils.isEmpty(productInfo.productInfo.video_url);
        // With a video URL the adapter receives the product id and video, and the first item is
        // marked as the video item.
        if (isHaveVideo) {
            bannerAdapter.setProductId(productInfo.productInfo.products_id);
            bannerAdapter.setVideoUrl(productInfo.productInfo.video_url);
            bannerAdapter.markFirstVideo(bannerItems, productInfo.productInfo.video_url, productInfo.productInfo.products_id);
        }

        // When the preview already filled the pager, entries with empty URLs (the preview's
        // placeholder) are removed from the end backwards so indexes stay valid, and the full
        // image list is appended after the preview image.
        if (bannerAdapter.getItems().size() > 0) {
            for (int i = bannerAdapter.getItems().size() - 1; i >= 0; i--) {
                BannerAdapter.BannerItem item = bannerAdapter.getItems().get(i);
                if (item == null || TextUtils.isEmpty(item.imageUrl)) {
                    bannerAdapter.removeItem(i);
                }
            }

            bannerAdapter.appendItems(bannerItems);
            if (isHaveVideo) {
                bannerAdapter.notifyItemChanged(0);
            }
        } else {
            bannerAdapter.setItems(bannerItems);
        }

        // Returns to the first page and shows "1/N", where N is the pager's real page count.
        bannerPager.scrollTo(bannerRecycler, 0);
        bannerIndicator.setText(StringUtils2.concat("1/", String.valueOf(bannerPager.getRealCount())));
        if (!TextUtils.isEmpty(productOptionGroup.subtitle)) {
            ImageLoader2.load(mContext, productOptionGroup.subtitle, logoImage);
            logoImage.setVisibility(View.VISIBLE);
        } else {
            logoImage.setVisibility(View.GONE);
        }
    }

    private void bindHistoryPreview(ProductHistoryBean prodInfo) {
        try {
            // Holds the shared-element enter transition until the first pre-draw, so it runs
            // against a laid-out banner; the listener removes itself after one call. Failures are
            // only logged.
            postponeEnterTransition();
            final View decor = getWindow().getDecorView();
            decor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    decor.getViewTreeObserver().removeOnPreDrawListener(this);
                    startPostponedEnterTransition();
                    return true;
                }
            });
        } catch (Exception e) {
            Logger.error(e.toString());
        }

        ProductOptionGroup productOptionGroup = new ProductOptionGroup();
        List<String> urls = new ArrayList<>();
        // The preview URL converted to its view form plus an empty placeholder; bindHeaderBanner
        // drops the placeholder once real images arrive.
        urls.add(ImageUtils.toViewUrl(prodInfo.image_url));
        urls.add("");
        productOptionGroup.keys = urls;
        productOptionGroup.message = prodInfo.image_width;
        productOptionGroup.url = prodInfo.image_height;
        buildLargeImages(productOptionGroup);
        bindHeaderBanner(productOptionGroup);

        ArrayList<Object> data = new ArrayList<>();
        //填充下默认数据
        ProductInfoBean bean = new ProductInfoBean();
        ProductInfoBean.ProductDetailBean detailBean = bean.new ProductDetailBean();
        detailBean.products_name = prodInfo.products_name;
        detailBean.format_final_price = prodInfo.format_final_price;
        detailBean.format_products_price = prodInfo.format_products_price;
        detailBean.discount = prodInfo.discount;
        detailBean.wishlist = prodInfo.wishlist;
        bean.productInfo = detailBean;
        data.add(bean);

        // 解析商品链接参数
        if (!TextUtils.isEmpty(prodInfo.url)) {
            // The product URL's query parameters go into deepLinkParams. init calls this before
            // loadProductData, so the first requests already include them.
            deepLinkParams.putAll(UrlParams.parse(prodInfo.url));
        }

        productAdapter.setItems(data);
    }

    private void initShare() {
        // Built once per activity. Later calls return at once, so the share content is fixed by
        // the first loaded data.
        if (shareHelper != null) {
            return;
        }
        if (productInfo == null) {
            return;
        }

        String img = productInfo.productInfo.image_url;
        String width = productInfo.productInfo.image_width;
        String height = productInfo.productInfo.image_height;
        String desc = "";
        String great_news = "";

        HashMap<String, String> shareParams = new HashMap<>();

        // Non-empty share_data fields override the product image, size and description.
        // shareParams is taken from share_data without a null check on the field itself.
        if (productInfo.share_data != null) {
            if (!TextUtils.isEmpty(productInfo.share_data.desc)) {
                desc = productInfo.share_data.desc;
            }

            if (!TextUtils.isEmpty(productInfo.share_data.great_news)) {
                great_news = productInfo.share_data.great_news;
            }

            if (productInfo.share_data.image_info != null) {
                if (!TextUtils.isEmpty(productInfo.share_data.image_info.image_url)) {
                    img = productInfo.share_data.image_info.image_url;
                }

                if (!TextUtils.isEmpty(productInfo.share_data.image_info.width)) {
                    width = productInfo.share_data.image_info.width;
                }

                if (!TextUtils.isEmpty(productInfo.share_data.image_info.height)) {
                    height = productInfo.share_data.image_info.height;
                }
            }

            shareParams = productInfo.share_data.shareParams;
        }

        // 分享弹窗
        if (shareDialog == null) {
            shareDialog = new CommonSharePopWindow(mContext, rootLayout, shareCallbackItem);
            shareDialog.setOnDismissListener(shareDismissListener);
        }

        String url = productInfo.productInfo.url == null ? "" : productInfo.productInfo.url;
        ProductShareBean shareBean = new ProductShareBean(
                great_news,
                desc,
                url,
                img, width, height,
                desc,
                productInfo.productInfo.sku, productInfo.productInfo.products_name, productId, productInfo.affiliate_code, shareParams);

        shareBean.setPageName("ProductDetailPageEvent");
        // The helper gets the bean, progress listener and logging, prefetches short URLs and
        // observes the lifecycle; onDestroy removes it as an observer.
        shareHelper = new CommonShareHelper(this, shareDialog);
        shareHelper.setShareBean(shareBean);// data
        shareHelper.setProgressListener(shareResultListener);// result
        shareHelper.setLogEnabled(true);

        shareDialog.setPlatforms(SharePlatformBean.createProductDetailSharePlatform(mContext, shareBean, productInfo.pmArray));
        shareHelper.prefetchShortUrls();
        getLifecycle().addObserver(shareHelper);
    }

    /**
     * 错误码属于地址有误
     *
     * @param code
     * @return
     */
    private boolean isAddressError(int code) {
        // Codes 1031, 1032 and 1033 are treated as address errors and open the address editor.
        if (code == 1031
                || code == 1032
                || code == 1033) {
            return true;
        }
        return false;
    }

    private boolean isFreeGift() {
        // Free gift if either the intent's special type or the deep link's special_type is
        // "freegift".
        if ("freegift".equals(specialType) || "freegift".equals(deepLinkParams.get("special_type"))) {
            return true;
        }

        return false;
    }

    private Integer findWishPosition(String wishList, String id) throws Exception {
        // Updates the wishlist value on the first matching recommendation row and returns its
        // index, or -1 when none matches.
        for (int i = 0; productAdapter != null && productAdapter.getItems() != null && i < productAdapter.getItems().size(); i++) {
            if (productAdapter.getItems().get(i) instanceof HomeListBean) {
                HomeListBean listBean = (HomeListBean) productAdapter.getItems().get(i);
                if (!TextUtils.isEmpty(listBean.products_id) && listBean.products_id.equals(id)) {
                    listBean.wishlist = wishList;
                    return i;
                }
            }
        }

        return -1;
    }

    private void onWishUpdated(Integer position) throws Exception {
        int pos = position.intValue();
        // Buttons are refreshed only when a row matched; the helper gets the current items each
        // time.
        if (pos >= 0) {
            wishButtonHelper.setItems(productAdapter.getItems());
            wishButtonHelper.updateWishButtons();
        }
    }

    @SensorsDataInstrumented
    private void onNavigationClick(View view) {
        // Reports the tap, then backs out and records the return event.
        trackClick("2262000176", "Return_icon_220214", "1");
        onBackPressed();
        GaEventTracker.trackReturnButtonClick();
        ClickTracker.onViewClicked(view);
    }

    /**
     * 重新加载
     */
    private void reload() {
        // Reconnect path: shows loading and starts a full load; the skeleton appears only if the
        // list is empty.
        loadingView.updateState(PullToRefreshResultType.LOADING);
        loadProductData();
    }

    private void dismissCartTip(Long tick) throws Exception {
        // Skips dismissing when the activity is finishing or the tip has already closed.
        if (cartTipPopup != null && !isFinishing() && cartTipPopup.isShowing()) {
            cartTipPopup.dismiss();
        }
    }

    private void onNewCustomerCouponClick(NewCustomerCouponsBean bean) {
        if (bean == null) {
            return;
        }

        // Logged-out users log in first and then fetch the coupon, with the success toast only for
        // new users. Logged-in users open the attribute page with request code 1010, whose
        // add-to-cart result is tracked as a new-user add.
        if (!AppState.getInstance().isLoggedIn()) {

            LoginManager2.getInstance().login(new ChatIntent(mContext), new LoginCallback() {
                @Override
                public void onSuccess(LoginUnit unit) {
                    requestNewUserCoupon(unit.result.isNewUser);
                }
            }, new ChatErrorHandler(mContext));
        } else {
            openAttributionPage(1010);
        }

        GaEventTracker.trackReceiveCouponClick();
    }

    private void showMoreMenu(View view) {
        trackClick("2262000178", "More_button_220214", "0");
        GaEventTracker.trackTopMoreClick();
        // The popup is created once; its entries open wishlist, account tab or home.
        if (moreMenu == null) {
            moreMenu = new ProductMorePopup(this, new ProductMorePopup.MoreMenuListener() {
                @Override
                public void onWishListClick() {
                    WishListActivity.start(mContext);
                    GaEventTracker.trackWishlistClick();
                    trackClick("2262000180", "TopWishlist_button_220214", "1");
                }

                @Override
                public void onAccountClick() {
                    MainTabActivity.startWithTab(mContext, 4);
                    GaEventTracker.trackUserAccountClick();
                    trackClick("2262000181", "TopAccount_button_220214", "1");
                }

                @Override
                public void onHomeClick() {
                    MainTabActivity.start(mContext);
                    GaEventTracker.trackBackHomeClick();
                    trackClick("2262000179", "TopHome_button_220214", "1");
                }
            });
        }
        // 有顶部Banner时调整弹窗位置
        if (AppState.getInstance().getBanner() != null) {
            // With a top banner, the arrow offset is the button's screen y plus its height, minus
            // the status bar and 4dp. Example: 120 + 48 − 24 − 8 = 136 px.
            final int[] location = new int[2];

            view.getLocationOnScreen(location);
            final int x = location[1];
            final int y = view.getHeight();
            final int h = StatusBarUtils.getStatusBarHeight(mContext);
            final int m = (int) mContext.getResources().getDimension(R.dimen.dp_4);
            final int oy = x + y - h - m;
            moreMenu.setArrowMargin(oy);
        }
        moreMenu.showAtLocation(rootLayout, Gravity.TOP, 0, 0);
    }

    private void showShareDialog() {
        trackClick("2262000177", "Share_icon_220214", "0");

        // Does nothing until the first full render; initShare runs here, and its one-time guard
        // makes repeat opens reuse the helper.
        if (loaded && productInfo != null) {
            String img = productInfo.productInfo.image_url;
            String width = productInfo.productInfo.image_width;
            String height = productInfo.productInfo.image_height;
            initShare();

            shareDialog.setTopContent(productInfo.share_title, productInfo.share_tips, width, height, img, productInfo.productInfo.products_name);
            //单独处理弹窗弹出的暗度修改
            toolbarScrollHelper.setStatusBarDark(true);
            String discountMsg = "";
            int defaultDiscountIcon = R.drawable.ico_share_discount_coupon;
            // Without share_data, the dialog shows an empty discount message with the default
            // coupon icon.
            if (productInfo.share_data != null) {
                discountMsg = productInfo.share_data.discountMsg;
                defaultDiscountIcon = productInfo.share_data.getDiscountTypeRes();
            }
            // 展示底部活动信息(discountMsg)
            shareDialog.setGiftInfo(discountMsg, defaultDiscountIcon, R.drawable.bg_common_share_tips);
            shareDialog.show();
            RecManager.forActivity(this).track("share");
            // Opening the sheet clears the share dot, and the icon is redrawn without it.
            ThemeConfig.getInstance().clearShareDot();
            updateShareIcon();
        }
    }

    private void openAttributionPage(int requestCode) {
        // Nothing opens until the product is loaded and the activity is alive. The request code
        // picks how onActivityResult treats the result.
        if (productInfo == null || productInfo.productInfo == null) {
            return;
        }

        if (!DeviceInfoUtil.isActivityAlive(this)) {
            return;
        }

        ProductAttributionActivity.launchWithAttribution(this, productInfo, specialType, extraParams, requestCode, selectedAttribution, fromSearch);
    }

    /**
     * 上报加购BI数据
     *
     * @param quantity 数量
     */
    private void reportAddCart(int quantity) {
        // Works even without loaded data; the POA level info is then null.
        PoaLevelBiInfo poaLevelBiInfo = productInfo != null && productInfo.productInfo != null
                ? productInfo.productInfo.poa_level_bi_info : null;

        Dispatcher.dispatch((CartParams) new CartParams(getRouter())
                .setQuantity(quantity)
                .setFastMode(false)
                .setProductsId(productId)
                .applyDetails(poaLevelBiInfo)
                .setRPosition(biPageName)
        );
    }

    private void requestStock() {
        // Stock and price for the current selection. Free gifts add is_gift=1, one-cent orders add
        // serial_id and group_id, snapup adds its whitelisted parameters, and any special type is
        // sent as special_type.
        String warehouse = productInfo.productInfo.attributes.warehouse;
        HashMap<String, String> extraParamsMap = new HashMap<>(deepLinkParams);

        if (!TextUtils.isEmpty(specialType)) {
            if ("freegift".equals(specialType)) {
                extraParamsMap.put("is_gift", "1");
            }

            if ("onecentsnatch".equals(specialType)) {
                extraParamsMap.put("serial_id", serialIdValue);
                if (!TextUtils.isEmpty(groupIdValue)) {
                    extraParamsMap.put("group_id", groupIdValue);
                }
            }

            if ("snapup".equals(specialType)) {
                QueryParamUtils.parseWhitelistParams(extraParamsMap, extraParams);
            }

            extraParamsMap.put("special_type", specialType);
        }

        ApiRequests.getStockMessage(mContext, productInfo.productInfo.products_id, productInfo.productInfo.sku, warehouse, selectedAttrs, extraParamsMap, new RequestCallback<StockBean>() {
            @Override
            public void onStart(ApiResult result) {
            }

            @Override
            public void onFailure(ApiResult result, Throwable e) {
                ToastUtils.showLongToastApp(result.extraInfo);
            }

            @Override
            public void onSuccess(StockBean stockBean, ApiResult result) {
                // 处理返回的afterPay的changeInfo
                if (stockBean.afterpay != null && !TextUtils.isEmpty(stockBean.afterpay.format_tip)) {
                    updateAfterPay(stockBean.afterpay.format_tip);
                }

                updateQuantity(stockBean.buyMinNums, stockBean.buyMaxNums, stockBean.showStocks, stockBean.buyMinNumsMsg);
                updatePrice(stockBean.format_final_price, stockBean.points);
                updateShippingTime(stockBean.message);
                productInfo.productInfo.status = stockBean.status;
                updateBottomBar();
            }
        });
    }

    /**
     * 属性组合请求
     *
     * @param selectedAttrs 选择
     * @param quantity      数量
     * @param from          赠品购物车ID
     */
    private void addToCart(HashMap<String, AttrItemValue> selectedAttrs, int quantity, String from) {
        if (productInfo == null || productInfo.productInfo == null) {
            ToastUtils.showLongToastApp(getString(R.string.settings_net_error));
            return;
        }

        final String productsId = productInfo.productInfo.products_id;

        HashMap<String, String> extraParamsMap = new HashMap<>();
        // Each selected option becomes attrs[<option id>] = <value id>, but only for keys found in
        // the attribute list. Example: {"12" to value "34"} sends attrs[12]=34.
        for (Map.Entry<String, AttrItemValue> entry : selectedAttrs.entrySet()) {
            String key = entry.getKey();
            AttrItemValue value = entry.getValue();

            int attrSize = productInfo.productInfo.attributes.attr_list.size();
            for (int i = 0; i < attrSize; i++) {
                ProductInfoBean.ProductDetailBean.Attribute.AttrItem item = productInfo.productInfo.attributes.attr_list.get(i);
                if (item.option_id.equals(key)) {
                    extraParamsMap.put("attrs[" + item.option_id + "]", value.options_values_id);
                }
            }
        }

        // 一分钱抢购直接下单
        if (!TextUtils.isEmpty(specialType) && "onecentsnatch".equals(specialType)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("products_id", productsId);
            params.put("serial_id", serialIdValue);
            if (!TextUtils.isEmpty(groupIdValue)) {
                params.put("group_id", groupIdValue);
            }
            params.put("special_type", specialType);

            params.putAll(extraParamsMap);

            PayParams payParams = new PayParams();
            payParams.cartCount = 1;
            payParams.productIds = productsId;
            payParams.specialType = specialType;
            payParams.extraParams = params;

            PlaceOrderActivity.start(mContext, payParams);
            return;
        }

        mDialogHelper.show();
        // The deep-link map plus special-type keys. Free gifts also send cart_id, which is empty
        // on a normal tap and holds the id from the 30002 dialog on retry.
        HashMap<String, String> addCartExtraParams = new HashMap<>(deepLinkParams);
        if (!TextUtils.isEmpty(specialType)) {
            if ("freegift".equals(specialType)) {
                addCartExtraParams.put("is_gift", "1");
                addCartExtraParams.put("cart_id", from);
            }

            if ("onecentsnatch".equals(specialType)) {
                addCartExtraParams.put("serial_id", serialIdValue);
                if (!TextUtils.isEmpty(groupIdValue)) {
                    addCartExtraParams.put("group_id", groupIdValue);
                }
            }

            if ("snapup".equals(specialType)) {
                QueryParamUtils.parseWhitelistParams(addCartExtraParams, extraParams);
            }

            addCartExtraParams.put("special_type", specialType);
        }

        // The BI event is sent before the request, so it is recorded even when the add fails.
        reportAddCart(quantity);
        ApiRequests.addProductToCart(mContext, productsId, productInfo.productInfo.attributes.warehouse, quantity, extraParamsMap, addCartExtraParams, new RequestCallback<AddShopCartResult>() {
            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onFailure(ApiResult result, Throwable e) {
                handleAddCartError(result);
            }

            @Override
            public void onSuccess(AddShopCartResult bean, ApiResult result) {
                if (bean != null) {
                    // The global cart count is updated first. A free-gift message ends the flow
                    // with a toast, without the cart tip or analytics.
                    AppState.getInstance().setCartCount(bean.cartNumber);

                    if (!TextUtils.isEmpty(bean.freegiftMessage)) {
                        ToastUtils.showLongToastApp(bean.freegiftMessage);
                        return;
                    }
                }

                // The selected image URL is handed to the bottom view; the cart tip waits for the
                // next layout pass through post.
                bottomView.scheduleRequest(selectedImageUrl);
                bottomView.post(new Runnable() {
                    @Override
                    public void run() {
                        showCartTip();
                    }
                });

                GaEventTracker.trackAddToBagSuccess();
                if (productInfo != null && productInfo.productInfo != null) {
                    LinkedHashMap statistics = null;
                    if (bean != null) {
                        statistics = bean.statistics;
                    }

                    AnalyticsDispatcher.trackProductDetail(mContext, productInfo.productInfo, quantity, statistics);
                }

                // A "freegift" special_type header means the server message in the raw response
                // (result.message) is shown as a toast.
                if (result.headers.containsKey("special_type") && "freegift".equals(result.headers.get("special_type").toString())) {
                    try {
                        JSONObject obj = new JSONObject(result.tip);
                        ToastUtils.showLongToastApp(obj.optJSONObject("result").optString("message"));
                    } catch (Exception e) {
                        Logger.error(e.toString());
                    }
                }
                // 加入购物车
                org.greenrobot.eventbus.EventBus.getDefault().post(new CartCountEvent(1));

                PageRecord pageRecord = RecManager.getCurrentInfo();
                if (pageRecord != null) {
                    pageRecord.withProductId(productId);
                    pageRecord.enabled = true;
                    pageRecord.track("cart");
                }
                if (fromSearch) {
                    Analytics.getSessionInfo().reportAction(productId, "cart");
                }
            }

        });
    }

    private void startCountDown(final ProductEventBean data) {
        if (data == null) {
            return;
        }

        // A start time takes precedence over an end time. Remaining time is the server's seconds ×
        // 1000 minus the time since the response. Example: 60 s, 15 s since the response, gives
        // 45000 ms. If that is zero or less, the timer finishes at once.
        if (data.startTimeplace > 0) {
            //开始倒计时
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            /*
            开始新的倒计时，在请求数据成功的时候会存一个当前的时间
            然后比较两次请求数据的时间差
             */
            long diffTime = System.currentTimeMillis() - data.responseTimeMillis;
            long remainTime = data.startTimeplace * 1000L - diffTime;
            countDownTimer = new CountDownTimer(remainTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Logger.verbose("ProductDetailActivity", "StartCountDownTimer:" + millisUntilFinished);
                }


                @Override
                public void onFinish() {

                    // When the start countdown finishes, the page reloads so the running sale's
                    // data is shown.
                    loadProductData();
                }

            }.start();
        } else if (data.endTimeplace > 0) {
            //结束倒计时
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            /*
            结束倒计时，在请求数据成功的时候会存一个当前的时间
            然后比较两次请求数据的时间差
             */
            long diffTime = System.currentTimeMillis() - data.responseTimeMillis;
            long remainTime = data.endTimeplace * 1000L - diffTime;

            countDownTimer = new CountDownTimer(remainTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Logger.debug("ProductDetailActivity", "EndCountDownTimer:" + millisUntilFinished);
                }


                @Override
                public void onFinish() {

                    // When the end countdown finishes, the user must confirm the "activity over"
                    // dialog before the page reloads.
                    String msg = getString(R.string.product_activity_over);
                    DialogUtils.showInfoDialogString(mContext, getString(R.string.dialog_info), msg, getString(R.string.dialog_got_it), new Runnable() {
                        @Override
                        public void run() {

                            loadProductData();
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * 上报访问来源页
     */
    private void reportVisitPage() {

        // The visit is reported only when both the visit_page and p extras are non-empty.
        if (getIntent() != null) {
            String visitPage = getIntent().getStringExtra("visit_page");
            String pFrom = getIntent().getStringExtra("p");

            if (!TextUtils.isEmpty(visitPage) && !TextUtils.isEmpty(pFrom)) {
                ApiRequests.reportVisit(mContext, visitPage, null);
            }
        }
    }

    private void addSeckillToCart(HashMap<String, AttrItemValue> selectedAttrs, String cartId) {
        HashMap<String, String> params = new HashMap<>();
        // Same attrs[<option id>] mapping as addToCart, but the flash-sale purchase uses the
        // activity id and the cart id from requestSeckillCartId.
        for (Map.Entry<String, AttrItemValue> entry : selectedAttrs.entrySet()) {
            String key = entry.getKey();
            AttrItemValue value = entry.getValue();

            int attrSize = productInfo.productInfo.attributes.attr_list.size();
            for (int i = 0; i < attrSize; i++) {
                ProductInfoBean.ProductDetailBean.Attribute.AttrItem item = productInfo.productInfo.attributes.attr_list.get(i);
                if (item.option_id.equals(key)) {
                    params.put("attrs[" + item.option_id + "]", value.options_values_id);
                }
            }
        }

        ApiRequests.seckillPurchase(mContext, productInfo.productInfo.products_id, productInfo.productInfo.otherInfo.activityId,
                params, cartId, new RequestCallback<AddShopCartResult>() {
                    @Override
                    public void onStart(ApiResult result) {

                        // Closes the loading dialog that requestSeckillCartId opened.
                        mDialogHelper.dismiss();
                    }

                    @Override
                    public void onFailure(ApiResult result, Throwable e) {
                        // 加入购物车异常处理
                        handleSeckillError(result);
                    }

                    @Override
                    public void onSuccess(AddShopCartResult bean, ApiResult result) {
                        onSeckillOrderCreated(bean);
                    }
                });
    }

    /**
     * 配置当前选择信息
     */
    private void initSelectedAttribution() {
        // Runs only while no selection came back from another page. The optional attr_value_id
        // extra seeds the description; the numeric arguments are fixed defaults and the status
        // comes from the loaded product.
        if (selectedAttribution == null) {

            HashMap<String, String> attrs = new HashMap<>();
            HashSet<String> attrValueIds = new HashSet<>();
            if (getIntent().hasExtra("attr_value_id")) {
                attrValueIds.add(getIntent().getStringExtra("attr_value_id"));
            }
            String desc = AttrSelectionUtils.buildSelectedNames(productInfo, attrs, attrValueIds);

            selectedAttribution = new SelectAttribution(desc, attrs, 0, 9999, 1, 0, productInfo.productInfo.status, "", "");
        }
    }

    /**
     * Seckill属性组合购买
     */
    private void requestSeckillCartId(final HashMap<String, AttrItemValue> selectedAttrs) {
        // The loading dialog stays up through both requests; the purchase's onStart or a failure
        // here closes it.
        mDialogHelper.show();
        //获取购物车ID
        ApiRequests.snapUp(mContext, productInfo.productInfo.otherInfo.activityId, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult result) {
            }

            @Override
            public void onFailure(ApiResult result, Throwable e) {
                handleSeckillError(result);
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(String bean, ApiResult result) {
                //添加购物车
                try {
                    // The cart id is the "result" field of the raw response text. A parse failure
                    // is only logged, so no purchase is made.
                    JSONObject obj = new JSONObject(result.tip);
                    String cartId = obj.optString("result");

                    //根据CartID添加购物车
                    addSeckillToCart(selectedAttrs, cartId);
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
            }
        });
    }

    /**
     * 获取最大图尺寸字段
     *
     * @param productOptionGroup
     */
    private void buildLargeImages(ProductOptionGroup productOptionGroup) {
        // Each non-empty path has every "view" replaced with "large". Example: ".../view/a.jpg"
        // becomes ".../large/a.jpg". Empty paths such as the preview placeholder are skipped.
        if (productOptionGroup.keys != null) {
            List<String> list = new ArrayList<>();
            for (String path : productOptionGroup.keys) {
                if (!TextUtils.isEmpty(path)) {
                    path = path.replace("view", "large");
                    list.add(path);
                }
            }
            productOptionGroup.values = list;
        }
    }

    private void setSelectedImage(String listGridImage) {
        // An empty URL keeps the previous picture, so a value without its own image does not clear
        // it.
        if (!TextUtils.isEmpty(listGridImage)) {
            selectedImageUrl = listGridImage;
        }
    }

    private void trackGlobalBanner() {
        GlobalBanner banner = AppState.getInstance().getBanner();
        // Uses the same conditions as layoutGlobalBanner, so only a banner that is actually shown
        // is reported.
        if (banner != null && banner.isShouldShow() && showGlobalBanner) {
            ExposureTracker.bindBanner(
                    bannerImage,
                    AppState.getInstance().getBanner().getBannerId(),
                    "");
            bannerExposureTracker.exposeView(null, bannerImage, false);

        }
    }

    private boolean checkAttrsSelected() {
        // The toast lists every missing option name, comma-separated. Example: Color chosen, Size
        // and Length missing, gives "Size,Length".
        if (selectedAttrs.size() < attrCount) {
            List<ProductInfoBean.ProductDetailBean.Attribute.AttrItem> attrItemList = productInfo.productInfo.attributes.attr_list;
            String optionsMissing = "";
            for (int i = 0; i < attrItemList.size(); i++) {
                ProductInfoBean.ProductDetailBean.Attribute.AttrItem item = attrItemList.get(i);

                if (item != null && !selectedAttrs.containsKey(item.option_id)) {
                    if (!TextUtils.isEmpty(optionsMissing)) {
                        optionsMissing += ",";
                    }
                    optionsMissing += item.name;
                }
            }
            ToastUtils.showLongToastApp(mContext.getString(R.string.shopping_cart_select_product_poa_option, optionsMissing));
            return false;
        }
        return true;
    }

    private void requestShareLogin() {
        mDialogHelper.show();
        // After a share-login success the live data is refreshed silently and the popup is shown
        // again with the new result.
        ApiRequests.shareLogin(mContext, new RequestCallback<ShareLoginSuccessBean>() {
            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onFailure(ApiResult result, Throwable e) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(ShareLoginSuccessBean bean, ApiResult result) {
                if (bean == null) {
                    ToastUtils.showShortToast(mContext.getResources().getString(R.string.network_cannot_connection));
                } else {
                    refreshRealInfoSilently();
                    showShareLoginPopup(bean);
                }
            }
        });
    }

    private boolean checkSeckillAvailable() {
        // In order: a sale that has not started is refused, a logged-out user is sent to login,
        // then the attribute check runs.
        if (productInfo != null && productInfo.productInfo.otherInfo != null) {
            ProductEventExtraInfo exInfo = productInfo.productInfo.otherInfo;
            if (exInfo.activityStatus == 0) {// 秒杀没有开始
                ToastUtils.showLongToastApp(mContext.getString(R.string.shopping_cart_seckill_unstart));
                GaEventTracker.trackSnapUpUnStartCheckoutClick();

                return false;
            }
        }

        if (!new UserPrefs(mContext).loadUser().isLoginIn()) {
            ToastUtils.showLongToastApp(mContext.getString(R.string.shopping_cart_seckill_no_login));
            LoginActivity.launch(mContext);
            return false;
        }

        return checkAttrsSelected();
    }

    private boolean shouldShowGlobalBanner() {
        // Without an original deep link the banner shows; only showGlobalBanner=1 in that link
        // hides it.
        String deepLink = getIntent().getStringExtra("original_deep_link");
        if (TextUtils.isEmpty(deepLink)) {
            return true;
        }

        HashMap<String, String> needParams = UrlParams.parse(deepLink);
        if (needParams.containsKey("showGlobalBanner") && "1".equals(needParams.get("showGlobalBanner"))) {
            return false;
        }

        return true;
    }

    /**
     * 页面重新显示时，根据标记决定是否需要刷新数据
     */
    private void refreshAfterLogin() {
        // The flag stays set until a free-gift session is found logged in; only then is real info
        // requested again, and its response can replay a pending add.
        if (!pendingLoginRefresh) {
            return;
        }
        if (isFreeGift() && AppState.getInstance().isLoggedIn()) {
            pendingLoginRefresh = false;
            requestRealInfo();
        }
    }

    private void showCartTip() {
        // Created once with the free-gift flag known at that time, then reused.
        if (cartTipPopup == null) {
            cartTipPopup = new CartTipPopup(this);
            cartTipPopup.setFreeGift(isFreeGift());
        }

        cartTipPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

        // Closes the tip after three seconds; the timer runs on the io scheduler and the dismiss
        // on the main thread. The subscription is tracked in the composite disposable.
        io.reactivex.disposables.Disposable chain = io.reactivex.Observable
                .timer(3L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(tick -> dismissCartTip(tick));
        mCompositeDisposable.add(chain);
    }

    private void mergeRealInfo() {

        // Requires both beans and their detail objects. Only live fields are copied; static fields
        // such as name, images and attribute lists stay from the base response.
        productInfo.productInfo.format_final_price = newProductInfo.productInfo.format_final_price;
        productInfo.productInfo.format_products_price = newProductInfo.productInfo.format_products_price;

        productInfo.productInfo.discount = newProductInfo.productInfo.discount;
        productInfo.limitTimeActivity = newProductInfo.limitTimeActivity;
        productInfo.discount = newProductInfo.discount;
        productInfo.newCustomerCoupon = newProductInfo.newCustomerCoupon;

        productInfo.productInfo.wish_added_number = newProductInfo.productInfo.wish_added_number;
        productInfo.productInfo.pointInfo = newProductInfo.productInfo.pointInfo;
        productInfo.productInfo.showQuantity = newProductInfo.productInfo.showQuantity;
        productInfo.mBundleData = newProductInfo.mBundleData;
        bundleData = newProductInfo.mBundleData;
        productInfo.productInfo.canSaleInArea = newProductInfo.productInfo.canSaleInArea;

        //每次刷新都记录当前时间
        if (productInfo.limitTimeActivity != null) {
            // Both timestamps are the merge time; responseTimeMillis is what startCountDown
            // subtracts to find the time left.
            productInfo.limitTimeActivity.startTime = System.currentTimeMillis();
        }

        // Wholesale tiers are replaced only when the live response has them, so a missing list
        // keeps the base tiers.
        if (newProductInfo.productInfo.wsPrices != null) {
            productInfo.productInfo.wsPrices = newProductInfo.productInfo.wsPrices;
        }
        productInfo.productInfo.price_tips = newProductInfo.productInfo.price_tips;
        productInfo.productInfo.wishlist = newProductInfo.productInfo.wishlist;
        productInfo.productInfo.otherInfo = newProductInfo.productInfo.otherInfo;
        productInfo.boxStatus = newProductInfo.boxStatus;
        productInfo.boxLink = newProductInfo.boxLink;

        // allOption is cleared and refilled in place (or created if absent), so anything holding
        // the same map sees the new values.
        if (newProductInfo.productInfo.attributes.allOption != null) {
            if (productInfo.productInfo.attributes.allOption == null) {
                productInfo.productInfo.attributes.allOption = new HashMap<>();
            }

            productInfo.productInfo.attributes.allOption.clear();
            productInfo.productInfo.attributes.allOption.putAll(newProductInfo.productInfo.attributes.allOption);
        }

        //记录响应时间，用于计算倒计时
        if (productInfo.limitTimeActivity != null) {
            productInfo.limitTimeActivity.responseTimeMillis = System.currentTimeMillis();
        }

        // 分享内容
        productInfo.share_title = newProductInfo.share_title;
        productInfo.share_tips = newProductInfo.share_tips;
        productInfo.affiliate_code = newProductInfo.affiliate_code;
        productInfo.pmArray = newProductInfo.pmArray;
        productInfo.freeGift = newProductInfo.freeGift;
    }

    /**
     * 新数据对比旧数据，更新部分数据，显示最新UI
     */
    private void onProductLoaded() {
        // Render gate: both callbacks call this, and only the one that finds both beans present
        // goes on.
        if (productInfo == null) {
            return;
        }

        if (newProductInfo == null) {
            return;
        }

        // 加载数据成功
        productAdapter.removeSkeletonItems();
        loaded = true;
        loadingView.updateState(PullToRefreshResultType.LOAD_SUCCESS);

        // The merge must come before the bind, because bindProductData reads the merged
        // promotions, discounts, bundle and stock state.
        mergeRealInfo();
        // 刷新UI
        bindProductData();

        //是否是限时商品
        if (!productInfo.limitTimeActivity.isSeckill()) {
            //获取推荐
            requestRecommend();
        }

        //加载分享数据
        initShare();

        // The gift box icon follows the merged box status.
        updateGiftBox();

        // The analytics page name tells flash-sale views apart from ordinary ones.
        if (productInfo.limitTimeActivity.isSeckill()) {
            getRouter().setPageName("SnapupActivity");
        } else {
            getRouter().setPageName("ProductDetailActivity");
        }
        getRouter().setPageModule("cube");
        trackGlobalBanner();

        // Records this view for recommendations and gives the next page this product and its
        // category.
        PageRecord pageRecord = RecManager.forActivity(this);
        pageRecord.enabled = true;
        pageRecord.currentApiUrl = "/api/product/appIndex?is_new=2";
        pageRecord.productId = productId;
        pageRecord.catId = productInfo.productInfo.botCat;
        pageRecord.getNext().withProductId(productId);
        pageRecord.getNext().catId = productInfo.productInfo.botCat;
        pageRecord.track("view");

        String screenName = ActivityTitles.getTitle(getClass());
        ProductInfoBean.ProductDetailBean detailBean = productInfo.productInfo;
        GaEventTracker.trackProductScreenView(screenName, productId, detailBean.products_name, detailBean.botCat);
    }

    /**
     * 新数据对比旧数据，更新部分数据，显示最新UI
     */
    private void onRealInfoRefreshed() {
        // Silent-refresh gate: like onProductLoaded but without rebuilding the list, so the user's
        // scroll position and selection stay.
        if (productInfo == null) {
            return;
        }

        if (newProductInfo == null) {
            return;
        }

        // 加载数据成功
        loaded = true;
        loadingView.updateState(PullToRefreshResultType.LOAD_SUCCESS);

        mergeRealInfo();
        // The merge still runs for a dead activity; only the view update is skipped.
        if (!DeviceInfoUtil.isActivityAlive(this)) {
            return;
        }

        updateLimitTimeActivity();
    }

    private void showShareLoginPopup(ShareLoginSuccessBean bean) {
        // Any older popup is dismissed before the new one replaces it.
        if (shareLoginPopup != null) {
            shareLoginPopup.dismiss();
        }
        shareLoginPopup = new ShareLoginPopup(mContext, rootLayout, bean, new DialogListener() {
            @Override
            public void onShow() {
                // Accepting opens the share discount page through requestShareDiscount.
                mDialogHelper.show();
                requestShareDiscount();
            }

            @Override
            public void onCancel() {
                // Cancelling starts a login; once logged in, the share login is requested again.
                LoginManager2.getInstance().login(new ChatIntent(mContext), new LoginCallback() {
                    @Override
                    public void onSuccess(LoginUnit unit) {
                        super.onSuccess(unit);
                        if (shareLoginPopup != null) {
                            shareLoginPopup.dismiss();
                        }
                        requestShareLogin();
                    }
                }, new ChatErrorHandler(mContext));
            }

            @Override
            public void onDismiss() {
                toolbarScrollHelper.setStatusBarDark(false);
            }
        });

        // The status bar is darkened when the popup shows, and its onDismiss lightens it again.
        toolbarScrollHelper.setStatusBarDark(true);
        shareLoginPopup.show();
    }

    public void trackClick(String bi, String action, String param) {
        // Every event has category "product" and an "is jump" value passed by the caller as "0" or
        // "1".
        Analytics.createEvent(bi, getRouter())
                .put("category", "product")
                .setEventKey(action)
                .put("is jump", param)
                .send();
    }

    private void requestRealInfo() {
        // Live-data parameters: the deep-link map, utm_medium, the snapup whitelist, special_type
        // and the encoded visit page.
        HashMap<String, String> extraParamsMap = new HashMap<>(deepLinkParams);
        if (!TextUtils.isEmpty(utmMedium)) {
            extraParamsMap.put("utm_medium", utmMedium);
        }
        //增加秒杀参数
        if ("snapup".equals(specialType)) {
            QueryParamUtils.parseWhitelistParams(extraParamsMap, extraParams);
        }

        if (!TextUtils.isEmpty(specialType)) {
            extraParamsMap.put("special_type", specialType);
        }

        if (!TextUtils.isEmpty(visitPage)) {
            extraParamsMap.put("visit_page", StringUtils2.urlEncode(visitPage));
        }
        // The BundleChangedEvent handler sets isBundleRequest just around this call, so only that
        // request goes to the bundle-only callback.
        if (isBundleRequest) {
            ApiRequests.getRealInfo(mContext, productId, extraParamsMap, productPriceCallback);
        } else {
            ApiRequests.getRealInfo(mContext, productId, extraParamsMap, productRealInfoCallback);
        }
    }

    private void requestRecommend() {
        // Uses the current pageNum; load-more raises it before calling here.
        ApiRequests.getRecommend(mContext, productId, pageNum, recommendCallback);
    }

    private void addToCartWithCartId(String cartId) {
        // Free-gift retry path: same selection and quantity, plus the cart id from the 30002
        // response.
        addToCart(selectedAttrs, getSelectedQuantity(), cartId);
    }

    private void openAttrSelector() {
        // Request code 1000 makes the returned add-to-cart count as a normal add, not a new-user
        // one.
        openAttributionPage(1000);
    }

    private void showDataNotExist() {
        ToastUtils.showLongToastApp(getString(R.string.product_data_not_exist));
    }

    private void showNewUserCouponToast(NewCustomerCouponsBean couponBean) {
        ToastUtils.showLongToast(mContext, getString(R.string.product_new_user_gift_congratulation));
    }

    private int getSelectedQuantity() {
        return selectedQuantity;
    }

    public static void startWithTransition(Context context, Intent intent, View transitionView) {
        // Starts the given intent.
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        // Binds views and builds the list and banner layouts; init needs these objects to exist.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rootLayout = (RelativeLayout) findViewById(R.id.layoutRoot);
        topToolbarLayout = findViewById(R.id.layoutTopToolbar);
        statusBarView = findViewById(R.id.layoutStatusBar);
        toolbarBottomShadow = findViewById(R.id.toolbarBottomShadow);
        toolbarProductName = (TextView) findViewById(R.id.tvToolbarProductName);
        toolbarProductPrice = (TextView) findViewById(R.id.tvToolbarProductPrice);
        giftBoxImage = (ImageView) findViewById(R.id.ivGiftBox);
        loadingView = (PullToRefreshStatusView) findViewById(R.id.ptrsLoading);
        soldOutHintText = (TextView) findViewById(R.id.tvSoldOutHint);
        bottomBar = (BottomBarLayout) findViewById(R.id.layoutBottomBar);
        bottomView = (ProductDetailBottom) findViewById(R.id.layoutBottom);
        soldOutHintLayout = findViewById(R.id.layoutSoldOutHint);
        contentRecycler = (UltimateRecyclerView) findViewById(R.id.rvProductContent);

        // 平滑滚动时，目标条目停在顶部Toolbar下方
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(ProductDetailActivity.this.mContext) {
                @Override
                protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                    // Offset is toolbar height plus status bar minus 6dp. Example: 56 + 24 − 6 =
                    // 74 px, so the target row rests just below the toolbar.
                    int offset = toolbar.getHeight() + ScreenUtils.getStatusBarHeight(getWindow())
                            - ScreenUtils.dipToPxWithContext(ProductDetailActivity.this.mContext, 6.0F);
                    int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
                    // SNAP_TO_START puts the target's top edge at the list top. Adding the offset
                    // pushes it down below the toolbar.
                    int dy = calculateDyToMakeVisible(targetView, SNAP_TO_START) + offset;
                    // The scroll time comes from the straight-line distance, and the update is
                    // skipped when that time is zero.
                    int time = calculateTimeForDeceleration((int) Math.sqrt(dx * dx + dy * dy));
                    if (time > 0) {
                        action.update(-dx, -dy, time, mDecelerateInterpolator);
                    }
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Speed per pixel is milliseconds per pixel, so multiplying by 1.5 makes these
                    // scrolls 1.5 times slower than the default.
                    return super.calculateSpeedPerPixel(displayMetrics) * 1.5F;
                }
            };

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        contentRecycler.setLayoutManager(staggeredLayoutManager);

        headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_product_detail_header, contentRecycler, false);
        bannerImage = (ImageView) headerView.findViewById(R.id.banner_iv);
        bannerImage.setOnClickListener(this);
        bannerIndicator = (TextView) headerView.findViewById(R.id.tv_banner_indicator);
        bannerRecycler = (UltimateRecyclerView) headerView.findViewById(R.id.rv_banner);
        bannerAdapter = new BannerAdapter(this);
        int bannerHeight = (int) getResources().getDimension(R.dimen.product_info_banner);
        // The banner height is capped at the display width. That height is also given to the
        // toolbar controller as its scroll range.
        int height = bannerHeight > DisplayUtils.getDisplayWidth(mContext) ? DisplayUtils.getDisplayWidth(mContext) : bannerHeight;
        bannerRecycler.getLayoutParams().height = height;
        // A horizontal list, so the banner images page sideways.
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        int space = (int) mContext.getResources().getDimension(R.dimen.dp_2);
        GridDividerDecoration decoration = new HalfSpacingDecoration(mContext,
                ContextCompat.getColor(mContext, android.R.color.transparent), space);
        decoration.setOrientation(LinearLayoutManager.HORIZONTAL);
        bannerRecycler.addItemDecoration(decoration);
        bannerRecycler.setLayoutManager(manager);
        bannerRecycler.setAdapter(bannerAdapter);
        // Snaps one page at a time to the start edge; the pager helper reports page changes to the
        // indicator.
        BannerSnapHelper snapHelper = new BannerSnapHelper(Gravity.START);
        bannerRecycler.setHasFixedSize(true);
        snapHelper.setMaxPages(1);
        snapHelper.setSnapToEnd(true);
        snapHelper.attach(bannerRecycler);
        bannerPager = new BannerPagerHelper();
        bannerPager.setMode(1);
        bannerPager.attach(bannerRecycler);
        logoImage = (ImageView) headerView.findViewById(R.id.iv_logo);
        showGlobalBanner = shouldShowGlobalBanner();
        toolbarScrollHelper = new ToolbarScrollController();
        toolbarScrollHelper.init(this, toolbar, topToolbarLayout, height, toolbarBottomShadow);
        toolbarScrollHelper.attachScrollListener(contentRecycler);
        toolbarScrollHelper.applyTransparentHeader(statusBarView, showGlobalBanner);
        // Spacer height used by bindProductData; read here because init does not build the list.
        itemSpacingPx = (int) mContext.getResources().getDimension(R.dimen.dp_8);
    }

    @Override
    protected void initViews() {
        // Enter and return transitions may not overlap, so the shared banner image moves without
        // the next screen fading over it.
        getWindow().setAllowEnterTransitionOverlap(false);
        getWindow().setAllowReturnTransitionOverlap(false);
        setContentView(R.layout.activity_product_detail);
    }

    /**
     * 初始化页面
     * 1. 设置toolbar、底部导航栏及列表
     * 2. 设置加载错误或没有网络的reconnect逻辑
     * 3. 读取传入的商品参数并请求数据
     */
    @Override
    protected void init() {
        //把title设置空
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }

        // 秒杀处理
        specialType = getIntent().getStringExtra("special_type");

        // Serial and group ids are read only for one-cent orders; other types leave them empty.
        if ("onecentsnatch".equals(specialType)) {
            serialIdValue = getIntent().getStringExtra("serial_id");
            groupIdValue = getIntent().getStringExtra("group_id");
        }
        extraParams = getIntent().getStringExtra("extra_params");

        bottomBar.setMode(2);
        bottomBar.setBottomBarListener(new BottomBarLayout.BottomBarListener() {
            @Override
            public void onGotoTop() {
                //返回顶部
                if (bottomBar.isTopVisible()) {
                    // Back-to-top resets the list and the toolbar's scroll tracking together, so
                    // the toolbar shows its top state.
                    contentRecycler.scrollToPosition(0);
                    toolbarScrollHelper.setScrollY(0);
                    bottomBar.hideTopView();
                }
            }

            @Override
            public void onGotoHome() {
            }

            @Override
            public void onShopcart() {

            }
        });

        //设置加载更多监听
        contentRecycler.setOnLoadMoreListener(loadMoreListener);

        // The adapter gets the row click handler, the wish event registration and the shared
        // exposure tracker before the first bind.
        productAdapter = new ProductDetailAdapter(this);
        bannerExposureTracker = productAdapter.getExposureTracker();
        //设置点击监听
        productAdapter.setClickListener(itemClickListener);
        contentRecycler.setAdapter(productAdapter);
        contentRecycler.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
        // 注册收藏
        productAdapter.registerWishEvent();
        wishButtonHelper = new WishButtonUpdater<>();
        wishButtonHelper.setWishButtonId(R.id.btnWish);
        wishButtonHelper.setRecyclerView(contentRecycler);
        //补充间隙
        int space = (int) mContext.getResources().getDimension(R.dimen.dp_10);
        HalfSpacingDecoration halfSpacingDecoration = new HalfSpacingDecoration(
                mContext,
                ContextCompat.getColor(mContext, android.R.color.transparent),
                space);
        contentRecycler.addItemDecoration(halfSpacingDecoration);
        bottomBarScrollListener = new BottomBarScrollListener(bottomBar, 16, 15);
        contentRecycler.addOnScrollListener(bottomBarScrollListener);

        //头部视差滚动
        contentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Parallax on the header: the translation is −top / 1.5. Example: top −150 gives
                // +100, so the header moves up only 50 px while the list moves 150.
                View view = staggeredLayoutManager.findViewByPosition(0);
                if (view != null) {
                    float translation = -(float) view.getTop() / 1.5f;
                    view.setTranslationY(translation);

                    if (view instanceof RelativeLayout) {
                        RelativeLayout layout = (RelativeLayout) view;
                    }
                }
            }
        });
        loadingView.setReconnectOnListener(() -> reload());

        //设置传递进来的详情页数据
        if (Branch.isAutoDeepLinkLaunch(this)) {
            try {
                JSONObject referParams = Branch.getInstance().getLatestReferringParams();
                if (referParams != null && referParams.has("$deeplink_path")) {
                    String deepLinkPath = referParams.optString("$deeplink_path");
                    productId = deepLinkPath.substring(5);
                }
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        } else {
            productId = bundle.getString("product_id");
        }
        visitPage = bundle.getString("visit_page");
        productSource = bundle.getString("product_source");
        //记录utmMedium
        utmMedium = bundle.getString("utm_medium");

        Logger.debug("ProductDetailActivity", visitPage);
        // The transition name matches the listing's shared element for this product id.
        String transitionName = getString(R.string.transition_product) + "_" + productId;
        sharedElementHelper = new SharedTransitionHelper(mContext, transitionName);
        bannerAdapter.setLoadCallback(sharedElementHelper);
        bannerPager.setPageListener(new BannerPageListener() {
            @Override
            public void onPageSelected(int true_pos, int actual_pos, int real_num) {
                // The indicator shows "actual/total" and makes the current page the shared-element
                // target for the return transition.
                bannerIndicator.setText(StringUtils2.concat(String.valueOf(actual_pos), "/", String.valueOf(real_num)));
                View view = headerView.findViewWithTag(true_pos);
                if (view != null) {
                    sharedElementHelper.setTransitionView(view);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A preview bean with a product id shows a preview row and enables the transition;
        // otherwise the transition is disabled.
        ProductHistoryBean prodInfo = (ProductHistoryBean) bundle.getSerializable("bean");
        if (prodInfo != null && !TextUtils.isEmpty(prodInfo.products_id)) {
            Logger.debug("ProductDetailActivity", prodInfo.categoryId);
            bindHistoryPreview(prodInfo);
            productAdapter.enableTransition();
        } else {
            productAdapter.disableTransition();
        }

        // Success state first so the loading overlay does not cover the preview or skeleton while
        // the requests run.
        loadingView.updateState(PullToRefreshResultType.LOAD_SUCCESS);

        // Runs after bindHistoryPreview so the deep-link parameters parsed there are part of the
        // first requests.
        loadProductData();

        layoutGlobalBanner();

        getRouter().setProductId(productId);

        reportVisitPage();

        PageRecord pageRecord = RecManager.forActivity(this);
        if (pageRecord != null && !TextUtils.isEmpty(pageRecord.previousPosition)) {
            getRouter().setPrevPosition(pageRecord.previousPosition);
        }

        // Captured once here; reportAddCart sends this value with each add.
        biPageName = getRouter().getPosition();

        ExposureTracker.bindRecycler(contentRecycler, getRouter(), "ProductDetailRecommend");
        // Marks the page as opened from search results.
        if (getRouter().getSourcePage() != null && getRouter().getSourcePage().contains("SearchResultPage")) {
            fromSearch = true;
        }
    }

    @Override
    protected void trackScreenName() {
    }

    @Override
    protected void applyStatusBarStyle() {
    }

    /**
     * Activity处理 ： 登录、商品属性选择、分享的返回结果
     *
     * @param requestCode 请求值
     * @param resultCode  结果
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2:
                // Only a successful return acts. Users who are neither wholesale nor dropship are
                // sent to the VIP page, and the product reloads in every case.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                UserBean userBean = new UserPrefs(mContext).loadUser();
                if (!userBean.isWholesale() && !userBean.isDropship()) {
                    // 引导进入VIP页
                    String vipUrl = ServerConfig.buildMobileUrl("/account/vip-center.html?showRules=1");
                    WebViewActivity.launchWeb(mContext, mContext.getResources().getString(R.string.title_vip), vipUrl, "");
                    GaEventTracker.trackVipLevelMenuClick();
                }

                // 刷新商品详情数据
                loadProductData();
                break;
            case 3:
                updateSelectedAttribution(data);
                break;
            case 1010:
            case 1000:
                // Attribute-page results: 100 added to the cart, 101 created a flash-sale order,
                // 102 changed the sale status, 103 changed the selection.
                if (resultCode == 100) {// 加入购物车
                    final AddShopCartResult result = (AddShopCartResult) data.getSerializableExtra("product_poa_result_data");
                    // The quantity falls back to Integer.MAX_VALUE when the extra is absent, and
                    // is passed to analytics as is.
                    final int num = data.getIntExtra("product_poa_result_num", Integer.MAX_VALUE);
                    AppState.getInstance().setCartCount(result.cartNumber);

                    bottomView.scheduleRequest(result.buyImageUrl);

                    bottomView.post(new Runnable() {
                        @Override
                        public void run() {
                            showCartTip();
                        }
                    });

                    updateSelectedAttribution(data);
                    if (requestCode == 1010) {
                        GaEventTracker.trackNewUserAddCartClick();
                    } else {

                        GaEventTracker.trackAddToBagSuccess();
                    }
                    if (data.hasExtra("product_poa_result_info")) {
                        ProductInfoBean.ProductDetailBean product = (ProductInfoBean.ProductDetailBean) data.getSerializableExtra("product_poa_result_info");
                        AnalyticsDispatcher.trackProductDetail(mContext, product, num, result.statistics);
                    }

                } else if (resultCode == 101) {// Seckill
                    final AddShopCartResult secKillResult = (AddShopCartResult) data.getSerializableExtra("product_poa_sec_kill_result");
                    onSeckillOrderCreated(secKillResult);
                } else if (resultCode == 102) {// kill状态改变
                    int secKillStatus = data.getIntExtra("product_poa_sec_kill_status", Integer.MAX_VALUE);
                    updateSeckillStatus(secKillStatus);
                } else if (resultCode == 103) {// 属性更改
                    updateSelectedAttribution(data);
                }
                break;
            case 10086:
                // The share helper's callback manager receives request 10086 results when it
                // exists.
                if (shareHelper != null && shareHelper.getCallbackManager() != null) {
                    shareHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击处理
     * 1.分享按钮
     * 2.更多按钮
     * 3.顶部Banner点击
     *
     * @param v 点击对象
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Share, more and banner taps are handled here. The banner opens its click link with its
        // title as "webTitle".
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.layout_share) {
            showShareDialog();
        } else if (id == R.id.layout_more) { //更多按钮
            showMoreMenu(v);
        } else if (id == R.id.banner_iv && AppState.getInstance().getBanner() != null) {
            HashMap<String, String> params = new HashMap<>();
            String webTitle = AppState.getInstance().getBanner().getTitle();
            params.put("webTitle", webTitle);

            UrlLauncher.openUrlWithParams(mContext, AppState.getInstance().getBanner().getBannerLinkByClick(), params, null);
        }

        ClickTracker.onViewClicked(v);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Registers the page type and content id with analytics before the views are built.
        Analytics.getTracker().addKnownPage(getClass().getSimpleName());
        getRouter().setPageType("ProdDetailPage");
        getRouter().setContentId(productId);
    }

    /**
     * 添加分享、更多菜单按钮监听
     *
     * @param menu 菜单
     * @return boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Share and more are custom action views with their own click targets; updateShareIcon
        // sets the share icon for the current toolbar state.
        getMenuInflater().inflate(R.menu.menu_product, menu);
        MenuItem item = menu.findItem(R.id.actionShare);
        View view = item.getActionView();
        RelativeLayout shareLayout = (RelativeLayout) view.findViewById(R.id.layout_share);
        shareLayout.setOnClickListener(this);
        LottieAnimationView ivShare = (LottieAnimationView) view.findViewById(R.id.iv_share);
        toolbarScrollHelper.setShowShare(true);
        updateShareIcon();

        MenuItem itemMore = menu.findItem(R.id.actionMore);
        View viewMore = itemMore.getActionView();
        RelativeLayout moreLayout = (RelativeLayout) viewMore.findViewById(R.id.layout_more);
        moreLayout.setOnClickListener(this);

        return true;
    }

    @Override
    public void onDestroy() {
        // Stops the countdown and detaches the share helper from the lifecycle.
        super.onDestroy();
        cancelCountDown();
        if (shareHelper != null) {
            getLifecycle().removeObserver(shareHelper);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object msg) {
        if (msg instanceof CartCountEvent) {
            CartCountEvent cartCountEvent = (CartCountEvent) msg;
            // Number 1 comes from this page's own adds and is ignored; other values refresh the
            // badge from the global cart count.
            if (cartCountEvent.number != 1) {
                //用于非商品详情页面的加入购物车后刷新购物车数量
                BadgeUtil.updateBadgeCount(bottomView.shopcartBadge,
                        AppState.getInstance().getCartCount());
            }
        } else if (msg instanceof ShareTaskEvent) {
            // 分享任务完成
            // 1.静默获取商品新数据
            refreshRealInfoSilently();
            // A finished share task refreshes data silently and closes the popup; the event flag
            // decides between a "cannot take part" toast and the discount page.
            shareLoginPopup.dismiss();

            if (((ShareTaskEvent) msg).flag) {
                ToastUtils.showShortToast(mContext.getResources().getString(R.string.share_ws_ds_not_participate));
            } else {
                //2.获取分享链接
                requestShareDiscount();
            }
        } else if (msg instanceof RefreshListEvent) {
            productAdapter.notifyDataSetChanged();
        } else if (msg instanceof BundleChangedEvent) {
            // Bundle changes only refresh bundle data, and only once a bundle is loaded.
            if (productInfo != null && productInfo.mBundleData != null) {
                isBundleRequest = true;
                requestRealInfo();
                isBundleRequest = false;
            }
        } else if (msg instanceof HomeListBean) { //更新推荐商品的收藏状态
            // Wishlist changes from elsewhere update matching recommendation rows, the bottom bar
            // and, for this product, the loaded bean.
            HomeListBean listBean = (HomeListBean) msg;
            String id = listBean.products_id;
            String wishlist = listBean.wishlist;

            updateWishState(id, wishlist);
            bottomView.onWishChanged(listBean);
            if (productInfo != null && productInfo.productInfo != null && id.equals(productInfo.productInfo.products_id)) {
                productInfo.productInfo.wishlist = wishlist;
            }
        }
    }

    @Override
    public void onResume() {
        // Restarts the countdown that onStop cancelled; the time left is recomputed from the
        // stored response time, then any pending login refresh runs.
        super.onResume();
        if (productInfo != null) {
            startCountDown(productInfo.limitTimeActivity);
        }

        refreshAfterLogin();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the countdown while the page is not visible; onResume restarts it.
        cancelCountDown();
    }
}
