/*
 * Runs the free-gift invite screen. It loads gift data into a rolling list of top customers, a
 * banner, some texts and a three-column product grid. A tapped product goes through login and then
 * a product-info request with is_gift=1, and the result opens the attribution screen with request
 * code 1001, which onActivityResult handles. The invite button builds a share popup from the
 * per-platform URLs the server returned, and a finished share is reported back to the server. The
 * gift data in freeGift and the platform map in shareUrls are shared across these paths. The base
 * class must call initViews before initListeners, and initListeners before initData and init,
 * because each of these reads fields that the one before it sets.
 */
package com.telmetix.client.module.newuser.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.detail.activity.ProductAttributionActivity;
import com.telmetix.client.module.detail.bean.AddShopCartResult;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.newuser.bean.FreeGiftBean;
import com.telmetix.client.module.share.CommonSharePopWindow;
import com.telmetix.client.module.share.CommonShareHelper;
import com.telmetix.client.module.share.bean.BaseShareBean;
import com.telmetix.client.module.share.bean.FreeGiftShareBean;
import com.telmetix.client.module.share.bean.SharePlatformBean;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;
import com.telmetix.client.views.GridLayoutManagerFixed;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.telmetix.client.views.verticalrolltext.VerticalRollingTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import renveno.visualanalytics.ClickTracker;

import app.util.ResourceUtils;
import app.util.HtmlTextUtils;
import app.util.ToastUtils;
import app.util.DialogUtils;
import app.util.DisplayUtils;

import app.gift.HomeGiftAdapter;
import app.decoration.HalfSpacingDecoration;
import app.api.ApiRequests;
import app.feed.ImageSizeHelper;
import app.tracking4.GaEventTracker;
import app.tracking4.AnalyticsDispatcher;
import app.databinding.HomeFragmentBinding2;
import app.account.UserPrefs;
import app.config.ServerConfig;
import image.ImageLoader2;
import apiresult.ApiResult;
import callback.RequestCallback;
import rolltext.DataSetAdapter;
import listener.RequestListener;
import listener.ShareCallback;

import login.LoginCallback;
import login.LoginManager2;
import login.LoginUnit;
import chat.ChatIntent;
import chat.ChatErrorHandler;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class FreeGiftInviteActivity extends BaseActivity {
    HomeFragmentBinding2 binding;

    private Toolbar toolbar;
    private AppBarLayout appBar;
    private View scrollContent;
    private PullToRefreshStatusView loadingView;
    private UltimateRecyclerView recyclerView;
    private HomeGiftAdapter adapter;

    private VerticalRollingTextView rollingText;

    private CommonSharePopWindow shareDialog;
    private CommonShareHelper shareHelper;

    /**
     * Maps a platform key such as share_facebook to the server's share entry for it. shareGift
     * fills this map, and sharePlatformListener reads each entry's code to report which platform
     * succeeded. Entries are only ever added, so a platform that is missing from a later response
     * keeps its old entry.
     */
    private HashMap<String, FreeGiftBean.FreeGiftShare> shareUrls = new HashMap<>();

    /**
     * Holds the latest data from bindFreeGift. It stays null until the first successful load,
     * which is why shareGift and the tvInvite click check it first.
     */
    FreeGiftBean freeGift;

    /**
     * Used by both init and loadData. On failure it shows the server's extraInfo as a toast and
     * puts the status view into its failure state, whose reconnect listener calls retryLoad.
     */
    RequestCallback<FreeGiftBean> giftCallback = new RequestCallback<FreeGiftBean>() {
        @Override
        public void onStart(ApiResult apiResult) {
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable throwable) {
            ToastUtils.showLongToastApp(apiResult.extraInfo);
            loadingView.updateState(PullToRefreshResultType.LOAD_FAILURE);
        }

        @Override
        public void onSuccess(FreeGiftBean freeGiftBean, ApiResult apiResult) {
            // A null body shows the failure state, so the user can retry.
            if (freeGiftBean == null) {
                loadingView.updateState(PullToRefreshResultType.LOAD_FAILURE);
                return;
            }
            // The views and the grid are filled before the status view is switched to success.
            bindFreeGift(freeGiftBean);
            loadingView.updateState(PullToRefreshResultType.LOAD_SUCCESS);
        }
    };

    /**
     * Sends each grid tap to onApplyClick along with the tapped product.
     */
    private HomeGiftAdapter.OnGiftClickListener itemClickListener = (v, item) -> onApplyClick(v, item);

    /**
     * Answers requestApply. A success goes to onProductLoaded, which handles a null body itself,
     * and a failure shows extraInfo as a toast.
     */
    RequestCallback<ProductInfoBean> productCallback = new RequestCallback<ProductInfoBean>() {
        @Override
        public void onStart(ApiResult apiResult) {
            // ApiRequestTask calls onStart last, after onSuccess or onFailure, so this dismisses
            // the progress dialog that requestApply shows once the request ends.
            mDialogHelper.dismiss();
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable throwable) {
            ToastUtils.showLongToastApp(apiResult.extraInfo);
        }

        @Override
        public void onSuccess(ProductInfoBean result, ApiResult apiResult) {
            onProductLoaded(result);
        }
    };

    /**
     * Reads toolbar and loadingView, which initListeners assigns, so this must run after
     * initListeners. binding.setClickListener(this) routes the layout's clicks to onClick.
     */
    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(v -> onBackClick(v));
        loadingView.setReconnectOnListener(() -> retryLoad());

        binding.setClickListener(this);
    }

    @Override
    protected void initViews() {
        // Every later binding access and findViewById lookup depends on this content view having
        // been set first.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_free_gift_invite);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object eventObj) {
    }

    /**
     * Looks up the toolbar, status view, scroll content and grid, then sets up the grid with three
     * columns, transparent 12dp spacing and no nested scrolling, so that it scrolls with the
     * surrounding content.
     */
    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        appBar = findViewById(R.id.appbar);

        scrollContent = findViewById(R.id.svContent);
        loadingView = findViewById(R.id.ptrLoading);
        recyclerView = findViewById(R.id.rvFreeGift);
        adapter = new HomeGiftAdapter(mContext);

        GridLayoutManagerFixed layoutManager = new GridLayoutManagerFixed(mContext, 3);
        int spaceH = (int) mContext.getResources().getDimension(R.dimen.dp_12);
        HalfSpacingDecoration itemDecoration = new HalfSpacingDecoration(mContext, ContextCompat.getColor(mContext, android.R.color.transparent), spaceH);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        int spaceW = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_12);
        int paddingH = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_16);
        // Adds spaceW once per column plus one more, then an extra pixel, then the 16dp padding on
        // both sides. For example, if dp_12 is 36px and dp_16 is 48px, this gives 36*4 + 1 + 48*2
        // = 241.
        int totalPadding = spaceW * (3 + 1) + 1 + paddingH * 2;
        adapter.setTotalPadding(totalPadding);
        adapter.setOnGiftClickListener(itemClickListener);
    }

    @Override
    protected void init() {
        // Sets the title, shows the loading state and starts the first gift request. It also
        // creates the share popup once, anchored to the scroll content, with shareDismissListener
        // as its cancel handler.
        getSupportActionBar().setTitle(R.string.free_gift_invite_Friends);

        loadingView.updateState(PullToRefreshResultType.LOADING);
        ApiRequests.getFreeGiftBaseData(mContext, giftCallback);

        if (shareDialog == null) {
            shareDialog = new CommonSharePopWindow(mContext, scrollContent, shareDismissListener);
        }
        // A new helper is made on each init call and registered as a lifecycle observer; onDestroy
        // unregisters it.
        shareHelper = new CommonShareHelper(this, shareDialog);
        shareDialog.setItemClickListener(item -> onSharePlatformSelected(item));

        getLifecycle().addObserver(shareHelper);
    }

    /**
     * Called from retryLoad, from ApplyLoginCallback.onResult and from the login callback in
     * shareGift. It repeats init's request through the same giftCallback, so every result goes
     * through bindFreeGift.
     */
    final void loadData() {
        loadingView.updateState(PullToRefreshResultType.LOADING);
        ApiRequests.getFreeGiftBaseData(mContext, giftCallback);
    }

    /**
     * Shows the progress dialog and asks for the product with is_gift=1. productCallback dismisses
     * the dialog in onStart and opens the attribution screen on success.
     */
    final void requestApply(String productId) {
        mDialogHelper.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("is_gift", "1");
        ApiRequests.getProductInfo(mContext, productId, params, productCallback);
    }

    /**
     * Stores the data before fillViews runs, because fillViews reads freeGift. The list is then
     * passed to ImageSizeHelper.normalizeListRows with the same column count of 3 that the grid
     * uses, and only after that is it handed to the adapter.
     */
    private void bindFreeGift(FreeGiftBean gift) {
        if (gift == null) {
            return;
        }

        freeGift = gift;
        fillViews();

        ImageSizeHelper.normalizeListRows(gift.list, 3);
        adapter.setItems(gift.list);
    }

    /**
     * Records the click with success set to false, so the event name ends in ButtonClick, and then
     * hands the platform to the share helper.
     */
    private void onSharePlatformSelected(SharePlatformBean bean) {
        trackShareClick(bean.platformType, false);
        shareHelper.share(bean);
    }

    private void onApplyClick(View v, HomeListBean item) {
        final String productId = item.products_id;
        // On login, ApplyLoginCallback requests the product. The GA event below fires as soon as
        // login returns, whatever the login outcome.
        LoginManager2.getInstance().login(new ChatIntent(mContext), new ApplyLoginCallback(this, productId), new ChatErrorHandler(mContext)
        );
        GaEventTracker.trackFreeGiftEvent("ApplyButtonClick");
    }

    /**
     * When the server reports isLogin 0, this clears the stored login flag, starts login and
     * reloads the gift data once login returns. The popup is not shown on that tap. Otherwise it
     * builds the share content and the platform list from freeGift.
     */
    private void shareGift() {
        if (freeGift == null) {
            return;
        }
        if (freeGift.isLogin == 0) {
            new UserPrefs(mContext).setLoggedIn(false);
            LoginManager2.getInstance().login(new ChatIntent(mContext), new LoginCallback() {
                @Override
                public void onResult(LoginUnit loginUnit) {
                    loadData();
                }

                @Override
                public void onSuccess(LoginUnit loginUnit) {
                }
            }, new ChatErrorHandler(mContext)
            );
            return;
        }

        final String baseImgUrl = freeGift.shareBannerUrl;
        final String baseUrl = freeGift.shareContent;
        final String title = freeGift.shareTitle;

        int width = DisplayUtils.getDisplayWidth(mContext);
        // Keeps a 360:196 ratio to the screen width using integer division. A 1080px-wide screen
        // gives 1080*196/360 = 588.
        int height = width * 196 / 360;

        BaseShareBean shareBean = new FreeGiftShareBean(title, baseUrl, "", baseImgUrl, width + "", height + "", "");
        shareBean.setPageName("FreegiftActivityEvent");
        // The helper keeps the share content and reports progress to sharePlatformListener.
        shareHelper.setShareBean(shareBean);
        shareHelper.setProgressListener(sharePlatformListener);

        // Each platform is offered only when the server sent an entry for it, in the order
        // WhatsApp, Facebook, Pinterest, copy link. Its key is recorded in shareUrls for the
        // success report, and its targetUrl is taken from the entry's url.
        ArrayList<SharePlatformBean> items = new ArrayList<>();

        SharePlatformBean whatsAppItem = new SharePlatformBean(mContext.getString(R.string.share_whatsapp), R.drawable.ico_common_share_whatsapp, "share_whatsApp");
        if (freeGift.whatsappUrl != null) {
            shareUrls.put("share_whatsApp", freeGift.whatsappUrl);
            whatsAppItem.targetUrl = freeGift.whatsappUrl.url;
            items.add(whatsAppItem);
        }
        SharePlatformBean facebookItem = new SharePlatformBean(mContext.getString(R.string.share_facebook), R.drawable.ico_common_share_fackbook, "share_facebook");
        if (freeGift.fbUrl != null) {
            shareUrls.put("share_facebook", freeGift.fbUrl);
            facebookItem.targetUrl = freeGift.fbUrl.url;
            items.add(facebookItem);
        }
        SharePlatformBean pinterestItem = new SharePlatformBean(mContext.getString(R.string.share_pinterest), R.drawable.ico_common_share_pinterest, "share_pinterest");
        if (freeGift.pinUrl != null) {
            shareUrls.put("share_pinterest", freeGift.pinUrl);
            pinterestItem.targetUrl = freeGift.pinUrl.url;
            items.add(pinterestItem);
        }
        SharePlatformBean copyLinkItem = new SharePlatformBean(mContext.getString(R.string.share_copy_link), R.drawable.ico_common_share_copy, "share_copylink");
        if (freeGift.copyUrl != null) {
            shareUrls.put("share_copylink", freeGift.copyUrl);
            copyLinkItem.targetUrl = freeGift.copyUrl.url;
            items.add(copyLinkItem);
        }

        shareDialog.setPlatforms(items);
        shareDialog.setGiftInfo(getString(R.string.free_gift_share_gift), R.drawable.ico_share_discount_gift, R.drawable.bg_free_gift_gift);
        shareDialog.show();
    }

    /**
     * Passed to the popup when init creates it; cancelling simply dismisses the popup.
     */
    private ShareCallback shareDismissListener = new ShareCallback() {
        @Override
        public void onCancel() {
            shareDialog.dismiss();
        }
    };

    /**
     * Set on shareHelper by shareGift. onStart and onComplete show and hide the progress dialog,
     * and onSuccess receives the platform key back as its result.
     */
    private RequestListener sharePlatformListener = new RequestListener() {
        @Override
        public void onSuccess(String result) {
            // Only copy link and Facebook get a confirmation dialog, but every success is reported
            // to the server.
            if ("share_copylink".equals(result)) {
                DialogUtils.showInfoDialogString(mContext, getString(R.string.free_gift_copy_link_success), getString(R.string.free_gift_copy_link_success_desc), getString(R.string.dialog_ok), null);
            } else if ("share_facebook".equals(result)) {
                DialogUtils.showInfoDialogString(mContext, getString(R.string.free_gift_share_success), getString(R.string.free_gift_share_success_desc), getString(R.string.dialog_ok), null);
            }
            // A key that is not in shareUrls reports an empty platform code.
            String platform = shareUrls.containsKey(result) ? shareUrls.get(result).code : "";
            ApiRequests.freeGiftShareSuccess(mContext, platform, null);
        }

        @Override
        public void onError(String result, Throwable throwable) {

        }

        @Override
        public void onStart() {
            mDialogHelper.show();
        }

        @Override
        public void onComplete() {
            mDialogHelper.dismiss();
        }
    };

    /**
     * Opens the attribution screen with request code 1001, so its result comes back to the 1001
     * branch of onActivityResult. A null result, or one without productInfo, shows a toast
     * instead.
     */
    private void onProductLoaded(ProductInfoBean result) {
        if (result != null && result.productInfo != null) {
            ProductInfoBean.ProductDetailBean productInfoBean = result.productInfo;
            GaEventTracker.trackAddToBagButtonClick(productInfoBean.products_model);
            ProductAttributionActivity.launchForProduct(this, result, "freegift", 1001);
        } else {
            ToastUtils.showLongToastApp("product info is null");
        }
    }

    private void fillViews() {
        // Collects the top-customer texts for the rolling view. A null list from the server gives
        // the view an empty list.
        List<String> list = new ArrayList<>();
        if (freeGift.freegiftTopCustomers != null) {
            for (FreeGiftBean.TextBean bean : freeGift.freegiftTopCustomers) {
                list.add(bean.text);
            }
        }
        // Kept in a field so that onDestroy can stop the rolling that starts at the end of this
        // block.
        rollingText = binding.rollingTextView;
        rollingText.setTextSize(13);
        rollingText.setAnimInterval(800);
        rollingText.setDataSetAdapter(new DataSetAdapter<String>(list) {
            @Override
            protected CharSequence getText(String model) {
                return model;
            }
        });
        rollingText.startRolling();

        binding.subtitleText.setText(mContext.getString(R.string.free_gift_how_play_1_part_1) + " — " + mContext.getString(R.string.free_gift_how_play_1_part_2));
        binding.priceText.setText(mContext.getString(R.string.free_gift_how_play_2_part_1) + " — " + mContext.getString(R.string.free_gift_how_play_2_part_2));
        binding.titleText.setText(HtmlTextUtils.fromHtmlSafe(freeGift.freegiftText));
        ViewGroup.LayoutParams layoutParams = binding.iconView.getLayoutParams();
        // Sets a default height from ResourceUtils.scaleByRatio(360, 172). A banner that reports a
        // non-zero width replaces it below with a height from its own width and height.
        layoutParams.height = ResourceUtils.scaleByRatio(360, 172);

        // imgUrl stays empty when the banner or its image is missing; the skeleton drawable is
        // passed to the loader as well.
        String imgUrl = "";
        if (freeGift.topBanner != null && freeGift.topBanner.banners_image != null) {
            imgUrl = freeGift.topBanner.banners_image;
            if (freeGift.topBanner.width != 0) {
                layoutParams = binding.iconView.getLayoutParams();
                layoutParams.height = ResourceUtils.scaleByRatio(freeGift.topBanner.width, freeGift.topBanner.height);
            }
        }
        ImageLoader2.loadWithSize(mContext, imgUrl, binding.iconView, R.drawable.bg_skeleton);
        // The height was changed on the existing LayoutParams object without calling
        // setLayoutParams, so requestLayout is what makes the view measure with the new height.
        binding.iconView.requestLayout();

        // The footer is enabled only when canUseShareBtn is 1. onClick separately ignores tvInvite
        // taps when the value is 0.
        binding.footerText.setEnabled(freeGift.canUseShareBtn == 1);
    }

    /**
     * Builds the event name from a platform prefix and a suffix. For share_facebook with success
     * false it sends FacebookShareButtonClick. A type that matches no case leaves the prefix
     * empty, so only ButtonClick or Success is sent.
     */
    void trackShareClick(String type, boolean success) {
        String info = "";
        switch (type) {
            case "share_whatsApp": {
                info = "WhatsappShare";
                break;
            }
            case "share_facebook": {
                info = "FacebookShare";
                break;
            }
            case "share_pinterest": {
                info = "PinterestShare";
                break;
            }
            case "share_copylink": {
                info = "CopyLinkButton";
                break;
            }
        }
        if (success) {
            info += "Success";
        } else {
            info += "ButtonClick";
        }
        GaEventTracker.trackFreeGiftEvent(info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // returning from the product attribution screen
            case 1001:
                // Result code 100 from the attribution screen reads the add-to-cart result and
                // quantity. Product-detail analytics are sent only when the info extra is present,
                // and the toast and GA event follow in either case.
                if (resultCode == 100) {
                    AddShopCartResult result = (AddShopCartResult) data.getSerializableExtra("product_poa_result_data");
                    int goodsNumber = data.getIntExtra("product_poa_result_num", Integer.MAX_VALUE);
                    Map<String, Object> attr = null;
                    if (data.hasExtra("product_poa_result_info")) {
                        ProductInfoBean.ProductDetailBean productDetailBean = (ProductInfoBean.ProductDetailBean)data.getSerializableExtra("product_poa_result_info");
                        attr = result.statistics;
                        AnalyticsDispatcher.trackProductDetail(mContext, productDetailBean, goodsNumber, attr);
                    }
                    ToastUtils.showLongToastApp(getString(R.string.free_gift_add_to_bag_success));
                    GaEventTracker.trackFreeGiftEvent("AddToBagButtonClick");
                }
                break;
            // result of a share platform, forwarded to the share helper
            case 10086:
                // The result is forwarded only when the helper and its callback manager both
                // exist.
                if (shareHelper != null && shareHelper.getCallbackManager() != null) {
                    shareHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The base class sees the click first. Every branch ends at the single trackClick call at
        // the bottom, except an ignored tvInvite tap.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layoutShopcart: {
                ShopCartActivity.start(mContext);
                break;
            }
            case R.id.rules: {
                WebViewActivity.launchWeb(mContext, mContext.getString(R.string.free_gift_dialog_rules), ServerConfig.buildMobileUrl("/fg-rule.html"), "");
                GaEventTracker.trackFreeGiftEvent("FreegiftRulesClick");
                break;
            }
            case R.id.tvInvite: {
                // With no data yet, or with sharing disabled, the tap is only tracked. The return
                // skips the trackClick at the end, so the tap is not counted twice.
                if (freeGift == null || freeGift.canUseShareBtn == 0) {
                    ClickTracker.trackClick(v);
                    return;
                }
                shareGift();
                GaEventTracker.trackFreeGiftEvent("ShareNowButtonClick");
                break;
            }
            case R.id.my_share: {
                // Only onSuccess opens MyShareActivity; onResult does nothing here.
                LoginManager2.getInstance().login(new ChatIntent(mContext), new LoginCallback() {
                    @Override
                    public void onSuccess(LoginUnit loginUnit) {
                        MyShareActivity.start(mContext);
                        GaEventTracker.trackFreeGiftEvent("MyShareClick");
                    }

                    @Override
                    public void onResult(LoginUnit loginUnit) {
                    }
                }, new ChatErrorHandler(mContext)
                );
                break;
            }
        }
        ClickTracker.trackClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the rolling that fillViews started and unregisters the helper that init added.
        // Both are null-checked because they are only set after a successful load or after init
        // has run.
        super.onDestroy();
        if (rollingText != null) {
            rollingText.stopRolling();
        }
        if (shareHelper != null) {
            getLifecycle().removeObserver(shareHelper);
        }
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        ClickTracker.trackClick(view);
    }

    /**
     * Reconnect handler for the status view, set in initData; it repeats the gift load.
     */
    private void retryLoad() {
        loadData();
    }
}
