/*
 * Runs the app's home screen: a tab strip over a ViewPager of HomeFragment pages, plus a chain of
 * home popups driven by server settings. Tabs are first read from the local cache database on a
 * background thread, shown at once if present, then refetched from the network, re-cached, and
 * rebuilt only when the list differs from the cached one. Base settings load once after the first
 * layout pass and again on EventBus events. Each load writes into AppState and preferences and
 * hands the settings to a new HomeSettingsPresenter, which calls back through the HomeView
 * methods. Each popup's dismiss listener asks the presenter for the next dialog. A popup request
 * that arrives while the fragment is hidden sets a pending flag, and onRefresh replays it after a
 * 300 ms delay.
 */
package com.telmetix.client.module.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.ObjectsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import login.LoginCallback;
import login.LoginManager2;
import login.LoginUnit;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.database.dao.TelmetixCacheDao;
import com.telmetix.client.database.model.TelmeTixCacheBean;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.eventbus.UpdateShipToEvent;
import com.telmetix.client.module.account.view.CookiePermissionDialog;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.bean.CategoryListBean;
import com.telmetix.client.module.home.bean.GlobalBanner;
import com.telmetix.client.module.home.bean.HomeAdvertisingBean;
import com.telmetix.client.module.home.bean.HomeBaseSettingsBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.home.bean.HomeTabBean;
import com.telmetix.client.module.home.bean.HomeTabConfigBean;
import com.telmetix.client.module.home.bean.HomeTabListBean;
import com.telmetix.client.module.home.bean.NewCustomerCouponsBean;
import com.telmetix.client.module.home.bean.NewCustomerGiftBean;
import com.telmetix.client.module.home.bean.VipUpgradeInfoBean;
import com.telmetix.client.module.search.activity.SearchActivity;
import com.telmetix.client.module.settings.bean.CurrencyBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.AppState;
import app.config.AppConstants;
import app.config.ServerConfig;
import app.context.LibKit;
import app.dialog3.BaseDialog;
import app.feed.CountryDataCache;
import app.feed.PushHelper2;
import app.home.presenter.HomeSettingsPresenter;
import app.home.presenter.HomeView;
import app.model.holder.HeadBannerChangedEvent;
import app.model.holder.IntBooleanHolder;
import app.model.holder.ThirdPartySignedInEvent;
import events.ProfileSession;
import events.RefreshSettingsEvent;
import app.model.holder.VipUpgradeHolder;
import app.popup.DismissListener;
import app.pushsettings.AdvertisingPrefs;
import app.pushsettings.TipPrefs;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.tracking4.GaEventTracker;
import app.util.ActivityTitles;
import app.util.ClipboardUtils;
import app.util.CacheStore;
import app.util.CollectionUtils2;
import app.util.CrashReporter;
import app.util.DisplayUtils;
import app.util.DrawableUtils;
import app.util.JsonUtils;
import app.util.LayoutListenerUtils;
import app.util.RateUtils;
import app.util.StatusBarUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;
import app.account.UserPrefs;
import app.api.ApiRequests;
import app.locale2.CountrySelectDialog;
import app.locale2.IndiaLanguageSwitcher;
import app.deeplink.UrlLauncher;
import timer.SugarTimer;
import debug.DebugSettings;
import views.ViewHelper;
import views.TrackedPages;
import prefs.PrefsHelper;
import apiresult.ApiResult;
import callback.RequestCallback;
import image.ImageLoader2;
import badge.CheckInDot;
import home.CookieDialogListener;
import home.HomeFragment;
import homepopup.BannerHelper;
import homepopup.CartPopup;
import popup3.CouponPopup;
import popup3.GiftPopup;
import popup3.ShareClipboardPopup;
import popup3.UpdateVersionPopup;
import ui.fragment.BaseFragment;
import exposure.ExposureTracker;
import url.UrlParams;
import chat.ChatErrorHandler;
import chat.ChatIntent;
import settings.SettingsPreferences;
import app.logging.Logger;
import renveno.visualanalytics.ClickTracker;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's listener and HomeView so that HomeSettingsPresenter can call the
 * show* methods below, one popup at a time.
 */
public class HomeTabFragment extends BaseFragment implements HomeSettingsPresenter.HomeSettingsListener, HomeView {

    private SmartTabLayout smartTabLayout;
    private PullToRefreshStatusView ptrStatusView;
    private ViewPager viewPager;
    /**
     * Created in initView through ViewModelProvider; initData observes its cookie-dialog and
     * consent events, and both settings loaders pass it to the presenter's handleSettings.
     */
    private CookieDialogListener viewModel;
    private CookiePermissionDialog cookieDialog;
    private ShareClipboardPopup productHistoryDialog;
    /**
     * Tab list currently shown; replaced by every cache or network result that carries one.
     */
    private ArrayList<HomeTabListBean> tabList;
    /**
     * Only applyTabs (the cache path) sets this; showLoadedTabs compares the network list against
     * it to skip an identical rebuild.
     */
    private ArrayList<HomeTabListBean> lastTabList;
    /**
     * Tab styling config from the tab response; applyTopBanner and TabViewAdapter read it, so it
     * must be assigned before setupTabs runs.
     */
    private HomeTabConfigBean anniversaryConfig;
    private View orderTipLayout;
    private ImageView orderTipCloseIcon;
    private TextView orderTipText;
    private LinearLayout searchLayout;
    private UpdateVersionPopup updateDialog;
    private AppBarLayout appBarLayout;
    private TextView betaLabel;
    private CouponPopup couponDialog;
    private View statusBarLayout;
    private View coordinatorLayout;
    private GiftPopup newCustomerGiftDialog;
    private HomeSettingsPresenter homeSettingsPresenter;
    private BannerHelper bannerHelper;
    /**
     * First item of the category list shown by the product history popup; set to null once the
     * user views or clears it.
     */
    private HomeListBean pendingProduct;
    private View skeletonView;
    private CartPopup cartPopup;
    private View tabSkeleton;
    /**
     * Last base settings received; null until a settings request succeeds. ensureUpdateDialog,
     * showCookiePermission, showAreaBanner and onSettingsDelay all read it.
     */
    private HomeBaseSettingsBean settingsBean;
    private ImageView topBannerImage;
    private ImageView visionCameraIcon;

    /**
     * Set when a show request arrives while the fragment is not visible. onRefresh replays
     * them, and each is cleared once its popup actually shows.
     */
    private boolean settingsPending = false;
    /**
     * Same replay scheme as settingsPending, for the cart prompt (showCartPrompt) and the notify
     * banner (showLatestNotify) respectively.
     */
    private boolean floatPending = false;
    private boolean bannerPending = false;

    public static HomeTabFragment newInstance() {
        return new HomeTabFragment();
    }

    /**
     * Created lazily by getExposureTracker for the gift image and cleared in onDestroy.
     */
    private ExposureTracker exposureTracker;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_tab, container, false);
    }

    @Override
    public void showVipUpgrade(VipUpgradeInfoBean info) {
        // Does not show UI here; it posts a VipUpgradeHolder so that EventBus subscribers can show
        // the upgrade.
        org.greenrobot.eventbus.EventBus.getDefault().post(new VipUpgradeHolder(info));
    }

    /**
     * Lazy getter; the first call creates the tracker, and later calls return the same instance
     * until the fragment is destroyed.
     */
    private  ExposureTracker getExposureTracker() {
        if (this.exposureTracker == null) {
            this.exposureTracker = new ExposureTracker();
        }
        return this.exposureTracker;
    }

    /**
     * One-shot pre-draw hook: on the first pre-draw it removes itself in both branches and reports
     * the search bar's exposure only when the fragment is visible. registerPreDrawListener re-adds
     * it on every resume and every unhide, so the exposure is reported once per appearance.
     * Returning false asks the ViewTreeObserver to cancel that pass's draw.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (isVisible()) {
                searchLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                ExposureTracker tracker = new ExposureTracker();
                // Registers and reports the search bar under a fixed id with an empty extra value,
                // using a fresh tracker rather than the shared field.
                tracker.register(searchLayout, "98767", "", getRequestManager());
                tracker.report(searchLayout, "98767", "", getRequestManager());
            } else {
                searchLayout.getViewTreeObserver().removeOnPreDrawListener(this);
            }
            return false;
        }
    };

    @Override
    protected void initView(View view) {
        initViews(view);
        // initData observes this ViewModel, so it depends on this assignment having run first.
        viewModel = new ViewModelProvider(this).get(CookieDialogListener.class);
    }

    /**
     * Called from onTabHidden. It dismisses whichever popups have been built. settingsPending is
     * cleared only when the coupon popup exists, so a coupon request that was parked before the
     * popup was ever built still replays on the next onRefresh.
     */
    public void stopPendingTasks() {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        if (newCustomerGiftDialog != null) {
            newCustomerGiftDialog.dismiss();
        }
        if (couponDialog != null) {
            couponDialog.dismiss();
            settingsPending = false;
        }
    }

    /**
     * Replays a parked coupon request. Settings are also required because onSettingsDelay passes
     * settingsBean to showNewCouponList. The 300 ms timer fires on a background scheduler and is
     * moved to the main thread. Its disposable goes into the fragment's disposables. If the
     * fragment is hidden again when the timer fires, showNewCouponList simply parks the request
     * once more.
     */
    private void scheduleSettingsLoad() {
        if (settingsPending && settingsBean != null) {
            io.reactivex.disposables.Disposable disposable = io.reactivex.Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onSettingsDelay);
            disposables.add(disposable);
        }
    }

    /**
     * Replays a parked cart prompt through the same 300 ms main-thread timer; showCartPrompt
     * re-checks visibility when it fires.
     */
    private void scheduleFloatLoad() {
        if (floatPending) {
            io.reactivex.disposables.Disposable disposable = io.reactivex.Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onFloatDelay);
            disposables.add(disposable);
        }
    }

    /**
     * Replays a parked notify banner through the same 300 ms main-thread timer; showLatestNotify
     * re-checks visibility when it fires.
     */
    private void scheduleBannerLoad() {
        if (bannerPending) {
            io.reactivex.disposables.Disposable disposable = io.reactivex.Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onBannerDelay);
            disposables.add(disposable);
        }
    }

    /**
     * Shows both skeletons, reads the cached tab list on a new thread through loadCachedTabs, and
     * delivers it to onTabsLoaded on the main thread. The returned subscription is not kept, so
     * the load cannot be cancelled; onTabsLoaded guards with isAdded instead.
     */
    @SuppressLint("CheckResult")
    public void startLoadingTabs() {
        tabSkeleton.setVisibility(View.VISIBLE);
        skeletonView.setVisibility(View.VISIBLE);
        io.reactivex.Observable.just(0)
                .map(HomeTabFragment::loadCachedTabs).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onTabsLoaded);
    }

    /**
     * Fetches tabs for the gender stored in settings preferences. On failure the status view shows
     * the server's message and the failure state, whose reconnect action is retryLoad. On success
     * the list and config replace the fields, showLoadedTabs decides whether to rebuild, and the
     * response is saved as JSON for the next cold start.
     */
    private void loadTabsFromNetwork() {
        String gender = new SettingsPreferences(context).getString("settingsGender");
        ApiRequests.getHomeTabs(context, gender, new RequestCallback<HomeTabBean>() {
            @Override
            public void onFailure(ApiResult result, Throwable e) {
                Logger.error(e.getMessage());
                ptrStatusView.setFailureMessage(result.extraInfo);
                ptrStatusView.updateState(PullToRefreshResultType.LOAD_FAILURE);
            }

            @Override
            public void onStart(ApiResult result) {

            }

            @Override
            public void onSuccess(HomeTabBean homeTabBean, ApiResult result) {
                // A null body leaves the previous tabList and config in place; showLoadedTabs then
                // either redisplays nothing (null list) or finds it unchanged.
                if (homeTabBean != null) {
                    tabList = homeTabBean.tabList;
                    anniversaryConfig = homeTabBean.anniversaryConfig;
                }
                showLoadedTabs();
                // Same key that loadCachedTabs queries, so the next startLoadingTabs shows this
                // response before the network answers.
                String cacheKey = CacheStore.buildCacheKeyPrefix("tab", "");
                CacheStore.saveCacheAsync(cacheKey, JsonUtils.toJson(homeTabBean));
            }
        });
    }

    /**
     * Network-path display. A null list does nothing. A list equal, element by element, to the one
     * applyTabs showed from cache is skipped, and applyTabs has already hidden the skeletons for
     * it. For example, a cached three-tab list followed by the same three tabs from the server
     * causes no rebuild; any difference rebuilds the pager.
     */
    private void showLoadedTabs() {
        if (tabList == null) {
            return;
        }
        if (tabsUnchanged()) {
            return;
        }
        tabSkeleton.setVisibility(View.GONE);
        skeletonView.setVisibility(View.GONE);
        setupTabs();
        ptrStatusView.updateState(PullToRefreshResultType.LOAD_SUCCESS);
    }

    /**
     * Cache-path display. It rejects null or empty lists, so an empty cache leaves the skeletons
     * up until the network answers. It also records lastTabList, the baseline for the later
     * network comparison.
     */
    private void applyTabs(HomeTabBean bean) {
        if (bean == null) return;
        if (bean.tabList == null) return;
        if (bean.tabList.size() == 0) return;
        this.tabList = bean.tabList;
        lastTabList = bean.tabList;
        anniversaryConfig = bean.anniversaryConfig;
        setupTabs();
        tabSkeleton.setVisibility(View.GONE);
        skeletonView.setVisibility(View.GONE);
        ptrStatusView.updateState(PullToRefreshResultType.LOAD_SUCCESS);
    }

    /**
     * Publishes the first women banner as AppState's primary banner and the first men banner as
     * secondary, or null when a list is missing or empty. It then posts HeadBannerChangedEvent so
     * listeners reread AppState.
     */
    private void applyHeadBanners(HomeBaseSettingsBean settings) {
        HomeBaseSettingsBean.HeadBanner banner = settings.headBanner;
        if (banner == null) return;

        List<HomeBaseSettingsBean.TopBanner> womenBanners = banner.women;
        if (womenBanners != null && womenBanners.size() > 0) {
            AppState.getInstance().setPrimaryBanner(toGlobalBanner(settings.headBanner.women.get(0)));
        } else {
            AppState.getInstance().setPrimaryBanner(null);
        }

        List<HomeBaseSettingsBean.TopBanner> menBanners = settings.headBanner.men;
        if (menBanners != null && menBanners.size() > 0) {
            AppState.getInstance().setSecondaryBanner(toGlobalBanner(settings.headBanner.men.get(0)));
        } else {
          AppState.getInstance().setSecondaryBanner(null);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new HeadBannerChangedEvent());
    }

    /**
     * The popup is built once and reused; its dismiss handler advances the presenter's dialog
     * chain. When settings carry no coupon the popup is still built but not bound, and the method
     * returns early.
     */
    private void showCoupons(HomeBaseSettingsBean settings) {
        if (couponDialog == null) {
            couponDialog = new CouponPopup(context, coordinatorLayout);
            couponDialog.setOnDismissListener(this::onCouponDialogDismiss);
        }
        NewCustomerCouponsBean coupon = settings.newCustomerCoupon;
        if (coupon == null) return;
        couponDialog.bind(coupon, this::openWebLink);
    }

    /**
     * Builds the gift popup only on the first call. The listener closes over that call's settings,
     * so later calls neither rebuild it nor change its image or link. When settings hold no gift,
     * nothing is built.
     */
    private void showNewCustomerGift(HomeBaseSettingsBean settings) {
        if (newCustomerGiftDialog == null) {
            NewCustomerGiftBean gift = settings.newCustomerGift;
            if (gift == null) return;
            newCustomerGiftDialog = new GiftPopup(context, coordinatorLayout, gift.banners_image, new GiftPopup.OnGiftListener() {
                @Override
                public void onImageShown(ImageView ivGift) {
                    // Exposure is reported only when the banner URL has a non-empty bid query
                    // parameter; that bid is the reported id.
                    String bid = UrlParams.getParam(settings.newCustomerGift.banners_url, "bid");
                    if (!TextUtils.isEmpty(bid)) {
                        exposureTracker = getExposureTracker();
                        exposureTracker.register(ivGift, bid, "", getRequestManager());
                        exposureTracker.report(ivGift, bid, "", getRequestManager());
                    }
                }

                @Override
                public void onImageClick(ImageView ivGift) {
                    // Requires a login first; only a successful login opens the banner URL, and a
                    // failed one shows a toast. The popup is dismissed right after the login
                    // request is issued, before its result arrives.
                    LoginManager2.getInstance().login(new ChatIntent(context), new LoginCallback() {
                        @Override
                        public void onResult(LoginUnit loginUnit) {
                            if (loginUnit.result.success) {
                                if (!TextUtils.isEmpty(settings.newCustomerGift.banners_url)) {
                                    UrlLauncher.openUrlWithParams(context, settings.newCustomerGift.banners_url, null, null);
                                }
                            } else {
                                ToastUtils.showShortToast(context.getString(R.string.new_user_coupon_pop_got_coupon_title));
                            }
                        }
                    }, new ChatErrorHandler(context));
                    newCustomerGiftDialog.dismiss();
                }
            });
            newCustomerGiftDialog.setOnDismissListener(this::onGiftDialogDismiss);
        }
    }

    /**
     * Built once. onView opens the pending product's detail page and then clears it, and does
     * nothing when no product is pending. onClear empties the system clipboard and drops the
     * product.
     */
    private void initProductHistoryDialog() {
        if (productHistoryDialog == null) {
            productHistoryDialog = new ShareClipboardPopup(context, new ShareClipboardPopup.ShareCallback() {
                @Override
                public void onView() {
                    if (pendingProduct != null) {
                        ProductHistoryBean productHistoryBean = ProductHistoryBean.fromHomeList(pendingProduct);
                        ProductDetailActivity.start(getContext(), pendingProduct.products_id, productHistoryBean);
                        pendingProduct = null;
                        productHistoryDialog.dismiss();
                    }
                }

                @Override
                public void onClear() {
                    ClipboardUtils.clearClipboard(context);
                    productHistoryDialog.dismiss();
                    pendingProduct = null;
                }
            });
        }
    }

    /**
     * With no config or an empty bannerTop, the image is hidden and the app bar turns white.
     * Otherwise the app bar becomes transparent so the image behind it shows, and the image is
     * sized to cover the status bar plus the tab title. For example, a 63 px status bar and a 132
     * px title dimension give 195 px. The tab strip takes the config's background colour, falling
     * back to white.
     */
    private void applyTopBanner(HomeTabConfigBean anniversaryBean) {
        if (anniversaryBean == null || TextUtils.isEmpty(anniversaryBean.bannerTop)) {
            topBannerImage.setVisibility(View.GONE);
            appBarLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            topBannerImage.setVisibility(View.VISIBLE);
            appBarLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_transparent));
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
            ViewGroup.LayoutParams layoutParams = topBannerImage.getLayoutParams();
            //iv_top_title_bg布局设置
            layoutParams.height = statusBarHeight + getResources().getDimensionPixelOffset(R.dimen.common_tab_title_height);
            topBannerImage.setLayoutParams(layoutParams);
            //Tab区域
            smartTabLayout.setBackgroundColor(HomeTabConfigBean.getColor(anniversaryBean.tabBgColor, "#ffffff"));
            //加载Banner
            ImageLoader2.load(context, anniversaryBean.bannerTop, topBannerImage);
        }

        // Customer styling is applied independently of the banner branch: 4 dp padding on all
        // sides and a transparent selection indicator, so the per-tab state backgrounds from
        // TabViewAdapter mark the selection instead.
        if (smartTabLayout != null && anniversaryBean != null && anniversaryBean.isCustomer) {
            ViewGroup.LayoutParams layoutParams = smartTabLayout.getLayoutParams();
            smartTabLayout.setLayoutParams(layoutParams);
            int padding = getResources().getDimensionPixelOffset(R.dimen.dp_4);
            smartTabLayout.setPadding(padding, padding, padding, padding);
            //隐藏indicator下划线
            smartTabLayout.setSelectedIndicatorColors(android.graphics.Color.TRANSPARENT);
        }
    }

    /**
     * Built once from settingsBean.updateVersion, so settingsBean must be non-null on the first
     * call, and later settings do not change the popup's content. Both showUpdateDialog and
     * showForceUpdate use it. Its dismiss advances the presenter's chain only while attached and
     * while a presenter exists.
     */
    private void ensureUpdateDialog() {
        if (updateDialog == null) {
            updateDialog = new UpdateVersionPopup(context, rootView, settingsBean.updateVersion);
            updateDialog.setOnDismissListener(new DismissListener() {
                @Override
                public void onDismiss() {
                    if (getHostActivity() != null && homeSettingsPresenter != null) {
                        homeSettingsPresenter.showNextDialog();
                    }
                }
            });
        }
    }

    /**
     * Returns false while the coupon or gift popup is on screen; only showCartPrompt consults it.
     */
    private boolean canShowPopups() {
        if (couponDialog != null && couponDialog.isShowing()) return false;
        if (newCustomerGiftDialog != null && newCustomerGiftDialog.isShowing()) return false;
        return true;
    }

    /**
     * Only the first true value creates and shows the dialog. The field is never reset, so the
     * cookie dialog appears at most once per fragment instance, and a false value does nothing.
     */
    private void showCookiePermission(Boolean show) {
        if (show && cookieDialog == null) {
            cookieDialog = new CookiePermissionDialog(requireActivity(), settingsBean.cookiePermissionConfirmModel);
            cookieDialog.show();
        }
    }

    /**
     * A granted value turns on all four Firebase consent types; a refusal changes nothing.
     */
    private void onAnalyticsConsentChanged(Boolean granted) {
        if (granted) grantAnalyticsConsent();
    }

    /**
     * Coupon popup closed: records a screen view under the host activity's title and lets the
     * presenter show its next dialog; skipped entirely when detached.
     */
    private void onCouponDialogDismiss() {
        if (getHostActivity() != null) {
            GaEventTracker.trackScreenView(ActivityTitles.getTitle(getHostActivity().getClass()));
            if (homeSettingsPresenter != null) {
                homeSettingsPresenter.showNextDialog();
            }
        }
    }

    /**
     * Gift popup closed: same handling as the coupon popup, a screen view followed by the
     * presenter's next dialog.
     */
    private void onGiftDialogDismiss() {
        if (getHostActivity() != null) {
            GaEventTracker.trackScreenView(ActivityTitles.getTitle(getHostActivity().getClass()));
            if (homeSettingsPresenter != null) {
                homeSettingsPresenter.showNextDialog();
            }
        }
    }

    /**
     * Static and run on a background thread, so it touches no fragment state. It reads the newest
     * cache row for the tab key (ordered by TIME, descending, limited to one). With no row it
     * returns an empty bean. With a parse error it reports the exception and also returns the
     * empty bean. If the parser itself returns null, null is passed on.
     */
    private static HomeTabBean loadCachedTabs(Integer ignored) throws Exception {
        HomeTabBean tabBean = new HomeTabBean();
        String cacheKey = CacheStore.buildCacheKeyPrefix("tab", "");
        // 查询本地数据库
        List<TelmeTixCacheBean> homeCache = App.getInstance().daoSession.getTelmetixCacheDao().queryBuilder()
                .orderDesc(TelmetixCacheDao.Properties.TIME)
                .where(TelmetixCacheDao.Properties.TYPE.eq(cacheKey)).limit(1).build().list();
        if (homeCache != null && homeCache.size() > 0) {
            try {
                tabBean = JsonUtils.fromJson(homeCache.get(0).getData(), HomeTabBean.class);
            } catch (Exception e) {
                CrashReporter.recordException(e);
            }
        }
        return tabBean;
    }

    /**
     * Ignored once detached. The network is always queried. When the cache had at least one tab,
     * that list is shown first, and the network result only rebuilds the pager if it differs.
     */
    private void onTabsLoaded(HomeTabBean bean) throws Exception {
        if (!isAdded()) return;
        if (bean == null || bean.tabList == null || bean.tabList.size() == 0) {
            loadTabsFromNetwork();
        } else {
            applyTabs(bean);
            loadTabsFromNetwork();
        }
    }

    /**
     * Opens the debug settings screen only when App.useSettingsHost is on and the app is not
     * running in Firebase Test Lab; the click is tracked in every case.
     */
    @SensorsDataInstrumented
    private void onTitleBarClick(View view) {
        if (App.useSettingsHost && !LibKit.isFirebaseTestLab) {
            DebugSettings.open(getHostActivity());
        }
        ClickTracker.trackClick(view);
    }

    /**
     * Reconnect action of the status view: shows the loading state and repeats the network fetch.
     */
    private void retryLoad() {
        ptrStatusView.updateState(PullToRefreshResultType.LOADING);
        loadTabsFromNetwork();
    }

    /**
     * Page names are 1-based: position 2 gives "Tab3HomePage". The request manager is updated only
     * when the name changes, and it gets "HomePage-<tabId>" as page id only when the position lies
     * inside tabList. Without a populated adapter it returns before the source fields. Otherwise,
     * for a third tab titled Sale, sourceUrl becomes "Tab-3-Sale" and utmSource becomes
     * "Tab3_Sale".
     */
    private void trackTabPage(int position) {
        // Keyed by this fragment's hashCode, the same key that setUserVisibleHint removes when the
        // fragment is no longer visible to the user.
        RecManager.resumeActivity(hashCode());
        String pageViewName = "Tab" + (position + 1) + "HomePage";
        PageRecord record = RecManager.forFragment(this);
        record.pageName = pageViewName;
        record.track("view");

        if (!TextUtils.equals(getRequestManager().getPageName(), pageViewName)) {
            getRequestManager().setPageName(pageViewName).setPageLevel(1);
            if (CollectionUtils2.isNotEmpty(tabList) && tabList.size() > position) {
                String pageNameWithId = "HomePage-" + tabList.get(position).tabId;
                getRequestManager().setPageId(pageNameWithId);
            }
            getRequestManager().setModule("cube");
        }
        if (viewPager == null || viewPager.getAdapter() == null ||
                viewPager.getAdapter().getCount() == 0) return;
        StringBuilder builder = new StringBuilder("Tab")
                .append("-")
                .append((position + 1))
                .append("-")
                .append(viewPager.getAdapter().getPageTitle(position));
        AppState.getInstance().sourceUrl = builder.toString();

        StringBuilder tabName = new StringBuilder("Tab")
                .append((position + 1))
                .append("_")
                .append(viewPager.getAdapter().getPageTitle(position));
        AppState.getInstance().utmSource = tabName.toString();
        GaEventTracker.setTabSource(tabName.toString());
    }

    /**
     * Scales the banner's declared aspect ratio to the full display width. For example, "750" by
     * "300" on a 1080 px screen gives a ratio of 2.5 and a height of 432. An empty value, a
     * non-numeric value or 0/0 (NaN) yields -1. A height of "0" makes the ratio infinite and the
     * height 0.
     */
    private int computeBannerHeight(String width, String height) {
        if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height)) return -1;
        try {
            double ratio = Double.parseDouble(width) / Double.parseDouble(height);
            if (Double.isNaN(ratio)) return -1;
            int viewWidth = DisplayUtils.getDisplayWidth(context);
            return (int) (viewWidth / ratio);
        } catch (NumberFormatException e) {
            Logger.info("HomeFragment", e.getMessage());
        }
        return -1;
    }

    /**
     * Maps a settings banner to a GlobalBanner and returns null for a null banner. The width is
     * always the display width, matching the width computeBannerHeight scaled to.
     */
    private GlobalBanner toGlobalBanner(HomeBaseSettingsBean.TopBanner banner) {
        GlobalBanner globalBanner = null;
        if (banner != null) {
            globalBanner = new GlobalBanner();
            globalBanner.setTitle(banner.banners_title);
            globalBanner.setBannerLink(banner.banners_url);
            globalBanner.setBannerImageUrl(banner.banners_image);
            globalBanner.setBannerId(banner.banner_id);
            globalBanner.setBannerHeight(computeBannerHeight(banner.image_width, banner.image_height));
            globalBanner.setBannerWidth(DisplayUtils.getDisplayWidth(context));
        }
        return globalBanner;
    }

    /**
     * Returns false when either list is null or the sizes differ; otherwise it compares position
     * by position with HomeTabListBean's equals, so a reordering also counts as a change.
     */
    private boolean tabsUnchanged() {
        if (tabList == null || lastTabList == null) return false;
        if (tabList.size() != lastTabList.size()) return false;
        for (int i = 0; i < tabList.size(); i++) {
            if (!ObjectsCompat.equals(tabList.get(i), lastTabList.get(i))) {
                return false;
            }
        }
        return true;
    }



    /**
     * Tab view provider that chooses padding from measured text. If the natural width (text plus
     * two medium paddings per tab plus one small padding) exceeds the screen, it uses fixed
     * paddings and the strip scrolls. Otherwise it spreads the spare width evenly. For example,
     * three tabs with 300 px of text on a 1080 px screen get (1080 - 300) / 6 = 130 px on each
     * side.
     */
    private class TabViewAdapter implements SmartTabLayout.TabProvider {

        /**
         * Replaced in the constructor by the paint of an inflated tab item, so measurements match
         * the real tab text style.
         */
        private Paint tabPaint = new Paint();
        private final LayoutInflater inflater;
        /**
         * Both stay null without a config; createTabView then keeps the layout's text colours, and
         * the customer branch that needs selectedBackground requires the config.
         */
        ColorStateList textColors;
        Drawable selectedBackground;

        int smallPadding = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        int mediumPadding = getResources().getDimensionPixelOffset(R.dimen.dp_11);
        int largePadding = getResources().getDimensionPixelOffset(R.dimen.dp_16);

        private int tabCount;
        private int textWidthSum;
        private int totalWidth = 0;
        private int screenWidth;

        /**
         * Reads the fragment's anniversaryConfig at construction, so setupTabs must create a new
         * adapter after the config changes.
         */
        private TabViewAdapter(Context context, List<HomeTabListBean> list) {
            inflater = LayoutInflater.from(context);
            tabPaint = ((TextView) inflater.inflate(R.layout.item_home_tab, null, false)).getPaint();
            tabCount = list.size();
            for (int i = 0; i < list.size(); i++) {
                HomeTabListBean bean = list.get(i);
                // The compound += narrows each running float sum back to int, truncating the
                // fractional pixels at each step.
                textWidthSum += tabPaint.measureText(bean.tabNme);
            }
            totalWidth = textWidthSum + mediumPadding * tabCount * 2 + smallPadding;
            screenWidth = DisplayUtils.getDisplayWidth(context);
            //anniversaryConfig
            if (anniversaryConfig != null) {
                // Missing colours fall back to fully transparent backgrounds (alpha 00) and to
                // dark grey text when selected and lighter grey when not.
                int colorSelected = HomeTabConfigBean.getColor(anniversaryConfig.tabSelectColor, "#00ffffff");
                GradientDrawable gradientDrawable1 = DrawableUtils.createRoundedDrawable(context.getResources().getDimensionPixelOffset(R.dimen.dp_4), 0, colorSelected, colorSelected);
                int colorNotSelected = HomeTabConfigBean.getColor(anniversaryConfig.tabUnSelectColor, "#00ffffff");
                GradientDrawable gradientDrawable2 = DrawableUtils.createRoundedDrawable(context.getResources().getDimensionPixelOffset(R.dimen.dp_4), 0, 0, colorNotSelected);
                int textColorSelected = HomeTabConfigBean.getColor(anniversaryConfig.tabTextSelectColor, "#333333");
                int textColorNotSelected = HomeTabConfigBean.getColor(anniversaryConfig.tabTextUnSelectColor, "#666666");
                textColors = DrawableUtils.createColorStateList(context, textColorSelected, textColorNotSelected, textColorNotSelected);
                selectedBackground = DrawableUtils.createStateListDrawable(context, gradientDrawable1, gradientDrawable2, null);
            }
        }

        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            View view = inflater.inflate(R.layout.item_home_tab, container, false);
            if (view instanceof TextView) {
                TextView tv = ((TextView) view);
                // The title comes from the pager adapter, which setupTabs fills with each tab's
                // name.
                tv.setText((String) adapter.getPageTitle(position));
                // 处理多TAB场景下，第一个tab的padding区域
                if (textColors != null) {
                    tv.setTextColor(textColors);
                }
                // Must agree with the constructor's totalWidth: the first tab gets the large left
                // inset only in the scrolling layout.
                if (totalWidth > screenWidth) {
                    if (position == 0) {
                        tv.setPadding(largePadding, 0, mediumPadding, 0);
                    } else {
                        tv.setPadding(mediumPadding, 0, mediumPadding, 0);
                    }
                } else {
                    int padding = (screenWidth - textWidthSum) / (tabCount * 2);
                    tv.setPadding(padding, 0, padding, 0);
                }
            }
            // The customer style needs a per-tab background. Copying through the constant state
            // and then mutating gives each tab its own drawable, so one tab's selected state does
            // not change the others. Otherwise the theme's selectableItemBackground is used.
            if (anniversaryConfig != null && anniversaryConfig.isCustomer) {
                Drawable.ConstantState state = selectedBackground.getConstantState();
                view.setBackground(DrawableCompat.wrap(state == null ? selectedBackground : state.newDrawable()).mutate());
            } else {
                TypedValue outValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                view.setBackgroundResource(outValue.resourceId);
            }
            ViewHelper.setPlainText(view, "TabView");
            ViewHelper.setVisibleIf(view, true);
            return view;
        }
    }

    /**
     * Keeps the selected tab in the heavy font and every other tab in the medium font by walking
     * the tab strip, the first child of the SmartTabLayout. Fonts are loaded once, when the
     * listener is created.
     */
    private class TabTypefaceStyler extends ViewPager.SimpleOnPageChangeListener {

        Typeface boldFont = ResourcesCompat.getFont(context, R.font.avenir_heavy);
        Typeface mediumFont = ResourcesCompat.getFont(context, R.font.avenir_medium);

        @Override
        public void onPageSelected(int position) {
            ViewGroup container = (ViewGroup) smartTabLayout.getChildAt(0);
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = container.getChildAt(i);
                if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    Typeface typeface = i == position ? boldFont : mediumFont;
                    textView.setTypeface(typeface);
                }
            }
        }
    }

    /**
     * Mutates the bean before saving it: the start and end values are multiplied by 1000 (60
     * becomes 60000) to match recordTime's millisecond clock, and a showTime of 0 becomes 2. The
     * image is preloaded so it is in the cache when the advertisement is shown later.
     */
    private void saveFlashBanner(HomeAdvertisingBean bean) {
        AdvertisingPrefs prefs = new AdvertisingPrefs(context);
        bean.recordTime = System.currentTimeMillis();
        bean.startTimeplace = bean.startTimeplace * 1000;
        bean.endTimeplace = bean.endTimeplace * 1000;
        if (bean.showTime == 0) bean.showTime = 2;
        prefs.saveAdvertisingBean(bean);
        ImageLoader2.preload(context, bean.bannersImage);
    }

    /**
     * Removing first keeps a second resume or unhide from stacking duplicate listeners on the
     * search bar.
     */
    private void registerPreDrawListener() {
        searchLayout.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        searchLayout.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /**
     * Grants analytics storage, ad storage, ad user data and ad personalization together in one
     * setConsent call.
     */
    private void grantAnalyticsConsent() {
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentMap = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        consentMap.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
        consentMap.put(FirebaseAnalytics.ConsentType.AD_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
        consentMap.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, FirebaseAnalytics.ConsentStatus.GRANTED);
        consentMap.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, FirebaseAnalytics.ConsentStatus.GRANTED);
        FirebaseAnalytics.getInstance(requireActivity()).setConsent(consentMap);
    }

    /**
     * Shows the bottom tip unless the value stored under its unique_key is 1, which onClick writes
     * when the user closes it. Both views carry the tip as their tag so onClick can read its key
     * and URL. A tip without text is skipped.
     */
    private void showOrderTip(HomeBaseSettingsBean settings) {
        if (settings == null) return;
        HomeBaseSettingsBean.OrderTip tips = settings.bottomTips;
        if (tips == null || TextUtils.isEmpty(tips.describe)) return;
        TipPrefs prefs = new TipPrefs(context);
        int tipsStatus = prefs.getInt(settings.bottomTips.unique_key);
        if (tipsStatus != 1) {
            orderTipLayout.setTag(settings.bottomTips);
            orderTipCloseIcon.setTag(settings.bottomTips);
            orderTipLayout.setVisibility(View.VISIBLE);
            orderTipText.setText(settings.bottomTips.describe);
        }
    }

    /**
     * Each visible refresh bumps the shared show counter before RateUtils decides whether to show
     * the rate dialog.
     */
    private void refreshAppState() {
        if (context != null) {
            ++RateUtils.showCount;
            RateUtils.showRateDialog(context, false);
        }
    }

    /**
     * Hidden first, then shown with the first marker, in this order, that the API base URL
     * contains. A URL matching two markers therefore shows the earlier one.
     */
    private void updateBetaLabel() {
        betaLabel.setVisibility(View.GONE);
        if (ServerConfig.apiBaseUrl.contains("preandroidbeta4")) {
            betaLabel.setVisibility(View.VISIBLE);
            betaLabel.setText("preandroidbeta4");
        } else if (ServerConfig.apiBaseUrl.contains("androidbeta5")) {
            betaLabel.setVisibility(View.VISIBLE);
            betaLabel.setText("androidbeta5");
        } else if (ServerConfig.apiBaseUrl.contains("androidbeta6")) {
            betaLabel.setVisibility(View.VISIBLE);
            betaLabel.setText("androidbeta6");
        } else if (ServerConfig.apiBaseUrl.contains("gandroid")) {
            betaLabel.setVisibility(View.VISIBLE);
            betaLabel.setText("gandroid");
        } else if (ServerConfig.apiBaseUrl.contains("gitchic")) {
            betaLabel.setVisibility(View.VISIBLE);
            betaLabel.setText("gitchic");
        }
    }

    /**
     * Rebuilds the whole pager. The banner and config styling come first. Each tab becomes a
     * HomeFragment page whose bundle position is 1-based, because position is incremented before
     * use, so the second tab gets 2. Each "HomePage-<tabId>" is registered with TrackedPages.
     */
    private void setupTabs() {
        applyTopBanner(anniversaryConfig);
        FragmentPagerItems pagerItems = new FragmentPagerItems(getHostActivity());
        int position = 0;
        for (HomeTabListBean hb : tabList) {
            position++;
            Bundle bundle = new Bundle();
            bundle.putString("bundle_tab_id", hb.tabId);
            bundle.putInt("bundle_tab_position", position);
            bundle.putString("bundle_tab_name", hb.tabNme);
            bundle.putString("bundle_tab_gender", hb.gender);
            pagerItems.add(com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem.of(hb.tabNme, HomeFragment.class, bundle));
            TrackedPages.getInstance().addPage("HomePage-" + hb.tabId);
        }

        final com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter adapter = new com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems);
        // Keeps two pages on each side of the current one alive instead of the default one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        // The custom tab view must be in place before setViewPager, which builds the tab views.
        // AppState's gender starts from the first tab.
        if (tabList.size() > 0) {
            TabViewAdapter tabViewAdapter = new TabViewAdapter(getHostActivity(), tabList);
            smartTabLayout.setCustomTabView(tabViewAdapter);
            AppState.getInstance().setGender(tabList.get(0).gender);
        }
        // Selecting page 0 again may not fire onPageSelected, so the first tab is tracked
        // explicitly.
        viewPager.setCurrentItem(0);
        smartTabLayout.setViewPager(viewPager);
        trackTabPage(0);
        // With one tab or none, the tab strip is hidden and only the pages show.
        smartTabLayout.setVisibility(tabList.size() <= 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * The LiveData observers are tied to the view lifecycle, so they stop when the view is
     * destroyed and are bound again on the next view.
     */
    @Override
    public void initData() {
        orderTipCloseIcon.setOnClickListener(this);
        orderTipLayout.setOnClickListener(this);
        viewModel.getCookieDialogEvent().observe(getViewLifecycleOwner(), this::showCookiePermission);
        viewModel.getConsentEvent().observe(getViewLifecycleOwner(), this::onAnalyticsConsentChanged);
    }

    /**
     * Builds the toolbar, the status-bar spacer sized to the real status bar height, the pager,
     * and the page listeners. It also defers the first settings load until layout.
     */
    protected void initViews(View view) {
        setHasOptionsMenu(true);
        appBarLayout = view.findViewById(R.id.appbar);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setLogo(R.drawable.ico_telmetix_nav);
        toolbar.inflateMenu(R.menu.menu_home_action);
        toolbar.setNavigationIcon(null);

        MenuItem item = toolbar.getMenu().findItem(R.id.actionPoint);
        if (item != null) {
            CheckInDot checkInDot = new CheckInDot(item.getActionView());
            checkInDot.bind();
        }
        // Takes the toolbar's second child as the clickable title area that opens debug settings.
        View menuView = toolbar.getChildAt(1);
        if (menuView != null) {
            menuView.setOnClickListener(this::onTitleBarClick);
        }

        searchLayout = view.findViewById(R.id.layoutSearch);
        searchLayout.setOnClickListener(this);
        statusBarLayout = view.findViewById(R.id.layoutStatusBar);
        int statusHeight = StatusBarUtils.getStatusBarHeight(context);
        ViewGroup.LayoutParams params1 = statusBarLayout.getLayoutParams();
        params1.height = statusHeight;
        statusBarLayout.setLayoutParams(params1);
        betaLabel = view.findViewById(R.id.tvBeta);
        topBannerImage = view.findViewById(R.id.ivTopTitleBg);

        coordinatorLayout = view.findViewById(R.id.layoutCoordinator);
        // Loads base settings once, after the first layout pass, then removes itself; popups built
        // later on coordinatorLayout therefore have a laid-out anchor.
        coordinatorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                loadAndApplySettings();
                LayoutListenerUtils.removeLayoutListener(coordinatorLayout.getViewTreeObserver(), this);
            }
        });

        skeletonView = view.findViewById(R.id.layoutSkeleton);
        tabSkeleton = view.findViewById(R.id.layoutTabSkeleton);
        ptrStatusView = view.findViewById(R.id.ptrStatus);
        ptrStatusView.setReconnectOnListener(this::retryLoad);

        visionCameraIcon = view.findViewById(R.id.ivVisionCamera);
        // The camera icon is shown for one distribution channel value only.
        if ("AppGallery".equals(AppState.getInstance().getChannel())) {
            visionCameraIcon.setVisibility(View.VISIBLE);
        } else {
            visionCameraIcon.setVisibility(View.GONE);
        }

        smartTabLayout = view.findViewById(R.id.stlHome);
        viewPager = view.findViewById(R.id.vpHome);
        // Two page-change listeners run on a tab change: this one sets the fonts, and the
        // ViewPager one below updates the gender and tracking.
        smartTabLayout.setOnPageChangeListener(new TabTypefaceStyler());

        orderTipCloseIcon = view.findViewById(R.id.ivOrderClose);
        orderTipLayout = view.findViewById(R.id.layoutOrderTip);
        orderTipText = view.findViewById(R.id.tvOrderTip);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // The bounds check covers a page change arriving while tabList is null or shorter
                // than the adapter.
                if (tabList != null && tabList.size() > 0 &&
                        position >= 0 && position < tabList.size()) {
                    AppState.getInstance().setGender(tabList.get(position).gender);
                }
                trackTabPage(position);
            }
        });

        trackPageView();
    }

    /**
     * Shows the language notice for the area; closing it advances the presenter's dialog chain
     * when still attached.
     */
    @Override
    public void showAreaNotice() {
        new IndiaLanguageSwitcher(getHostActivity()).withDismissListener(new BaseDialog.DismissListener() {
            @Override
            public void onDismiss() {
                if (getHostActivity() != null
                        && homeSettingsPresenter != null) {
                    homeSettingsPresenter.showNextDialog();
                }
            }
        }).show();
    }

    /**
     * Needs settingsBean for the country list; closing the dialog records a screen view and
     * advances the dialog chain.
     */
    @Override
    public void showAreaBanner() {
        new CountrySelectDialog(getHostActivity(), settingsBean.areaCountry).withDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getHostActivity() != null) {
                    GaEventTracker.trackScreenView(ActivityTitles.getTitle(getHostActivity().getClass()));
                    if (homeSettingsPresenter != null) {
                        homeSettingsPresenter.showNextDialog();
                    }
                }
            }
        }).show();
    }

    /**
     * Runs when the tab becomes visible: updates the rate counter and replays any popups parked
     * while hidden, each after its own 300 ms delay.
     */
    @Override
    public void onRefresh() {
        Logger.debug("HomeFragment", "startVisible");
        refreshAppState();
        scheduleSettingsLoad();
        scheduleFloatLoad();
        scheduleBannerLoad();
    }

    /**
     * Re-tracks the current tab and reports any exception. Without a pager or attachment, tab 0 is
     * tracked; trackTabPage then updates the page name and returns before touching the adapter.
     */
    public void refreshCurrentTab() {
        if (viewPager != null && isAdded()) {
            try {
                trackTabPage(viewPager.getCurrentItem());
            } catch (Exception e) {
                CrashReporter.recordException(e);
            }
        } else {
            trackTabPage(0);
        }
    }

    @Override
    public void showUpdateDialog() {
        ensureUpdateDialog();
        updateDialog.show();
    }

    /**
     * Closing the tip stores 1 under its key, so showOrderTip never shows it again. The search bar
     * opens SearchActivity with request code 1001. Tapping the tip opens its URL. Every click is
     * passed to ClickTracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivOrderClose) {
            orderTipLayout.setVisibility(View.GONE);
            if (v.getTag() instanceof HomeBaseSettingsBean.OrderTip) {
                HomeBaseSettingsBean.OrderTip tip = (HomeBaseSettingsBean.OrderTip) v.getTag();
                TipPrefs prefs = new TipPrefs(context);
                prefs.putInt(tip.unique_key, 1);
                GaEventTracker.trackPendingOrderCloseClick();
            }
        } else if (id == R.id.layoutSearch) {
            SearchActivity.startForResult(getHostActivity(), 1001, "", true);
            GaEventTracker.trackSearchButtonClick();
        } else if (id == R.id.layoutOrderTip) {
            if (v.getTag() instanceof HomeBaseSettingsBean.OrderTip) {
                HomeBaseSettingsBean.OrderTip tip = (HomeBaseSettingsBean.OrderTip) v.getTag();
                UrlLauncher.openUrl(context, tip.url);
                GaEventTracker.trackPendingOrderViewClick();
            }
        }
        ClickTracker.trackClick(v);
    }

    /**
     * Releases the presenter and clears the gift exposure tracker, so no presenter callback
     * reaches a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exposureTracker != null) exposureTracker.clear();
        if (homeSettingsPresenter != null) {
            homeSettingsPresenter.release();
            homeSettingsPresenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        // The gift popup is dismissed before the view it sits in is torn down.
        if (newCustomerGiftDialog != null) {
            newCustomerGiftDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Runs when the tab is hidden; any open update, gift or coupon popup is dismissed through
     * stopPendingTasks.
     */
    @Override
    public void onTabHidden() {
        Logger.debug("HomeFragment", "startHide");
        stopPendingTasks();
    }

    /**
     * IntBooleanHolder is accepted but ignored. ThirdPartySignedInEvent with number 1 takes the after-change
     * path; any other number takes the home-page path.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        // Single EventBus subscriber that dispatches on the event's type. A CurrencyBean posted by
        // loadAndApplySettings when the currency changes also arrives here and starts another full
        // settings load.
        if (event instanceof IntBooleanHolder) {

        } else if (event instanceof ThirdPartySignedInEvent) {
            if (((ThirdPartySignedInEvent) event).number != 1) {
                loadHomeSettings(true);
            } else {
                loadHomeSettings(false);
            }
        } else if (event instanceof CurrencyBean) {
            loadAndApplySettings();
        } else if (event instanceof RefreshSettingsEvent) {
            // The visible tip is hidden first so that the reload's showOrderTip can show the
            // updated one.
            if (orderTipLayout != null && orderTipLayout.getVisibility() == View.VISIBLE) {
                orderTipLayout.setVisibility(View.GONE);
            }
            loadHomeSettings(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-arms the search bar exposure each time the fragment is shown again.
        if (!hidden) registerPreDrawListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        getRequestManager().setCurrentSource(getRequestManager().getPageSource());
        registerPreDrawListener();
        // skipTabReload is a one-shot flag: when set, this resume skips the check and clears it.
        // Otherwise tabs load only while no adapter exists, so a resume does not refetch tabs once
        // the pager is built.
        if (!AppConstants.skipTabReload) {
            if (viewPager == null || viewPager.getAdapter() == null) {
                startLoadingTabs();
            }
        } else {
            AppConstants.skipTabReload = false;
        }
        updateBetaLabel();
    }

    @Override
    public void showNewCustomerBanner(HomeBaseSettingsBean settings) {
        // showNewCustomerGift builds the popup only on its first call and only when the settings
        // carry a gift; this method then shows that popup.
        if (isAdded()) {
            showNewCustomerGift(settings);
            newCustomerGiftDialog.show();
        }
    }

    @Override
    public void showNewCouponList(HomeBaseSettingsBean settings) {
        // Parks the request while hidden. When visible, the presenter decides via
        // shouldShowNewCoupon. The flag is cleared only once the popup is shown.
        if (!isVisible()) {
            settingsPending = true;
            return;
        }
        if (isAdded()) {
            if (homeSettingsPresenter != null) {
                boolean should = homeSettingsPresenter.shouldShowNewCoupon(settings);
                if (should) {
                    showCoupons(settings);
                    if (couponDialog != null) {
                        couponDialog.show();
                        settingsPending = false;
                    }
                }
            }
        }
    }

    @Override
    public void showLatestNotify() {
        if (!isVisible()) {
            bannerPending = true;
            return;
        }
        // The banner helper is created once per fragment, so later requests while it exists do
        // nothing and leave bannerPending unchanged.
        if (isAdded() &&
                bannerHelper == null) {
            bannerHelper = new BannerHelper(context, rootView, getRequestManager());
            bannerHelper.show();
            bannerPending = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records a view when the fragment becomes visible to the user and drops its RecManager
        // entry, keyed by hashCode, when it stops being visible.
        if (getUserVisibleHint()) {
            RecManager.forFragment(this).track("view");
        } else {
            RecManager.removeActivity(hashCode());
        }
    }

    @Override
    public void showForceUpdate() {
        ensureUpdateDialog();
        updateDialog.show();
    }

    @Override
    public void showCategoryList(CategoryListBean list) {
        // Only the first item of a non-empty list is offered; it becomes pendingProduct for the
        // popup's view and clear actions.
        if (!isAdded()) return;
        if (list == null) return;
        if (list.list == null || list.list.size() <= 0) return;
        pendingProduct = list.list.get(0);
        initProductHistoryDialog();
        productHistoryDialog.setProduct(pendingProduct);
        if (pendingProduct != null) {
            productHistoryDialog.show();
        }
    }

    public void initTabsIfNeeded() {
        // Only re-runs page-view tracking, and only while attached.
        if (isAdded()) trackPageView();
    }

    @Override
    public void showCartPrompt() {
        if (!isVisible()) {
            floatPending = true;
            return;
        }
        // Shown once per fragment, and not while the coupon or gift popup is up. A request blocked
        // by another popup leaves floatPending as it was.
        if (isAdded() &&
                cartPopup == null &&
                canShowPopups()) {
            cartPopup = new CartPopup(requireActivity(), rootView, getRequestManager());
            cartPopup.show();
            floatPending = false;
        }
    }

    /**
     * Timer callbacks for the delayed replays; the tick value is ignored and each re-enters its
     * show method, which re-checks visibility.
     */
    private void onBannerDelay(Long tick) throws Exception {
        showLatestNotify();
    }

    private void onFloatDelay(Long tick) throws Exception {
        showCartPrompt();
    }

    /**
     * Uses settingsBean as it is when the timer fires, not as it was when the request was parked.
     */
    private void onSettingsDelay(Long tick) throws Exception {
        showNewCouponList(settingsBean);
    }

    /**
     * Link handler passed to the coupon popup; the view argument is ignored and the URL opens in
     * WebViewActivity.
     */
    private void openWebLink(View v, String url) {
        WebViewActivity.launchUrl(context, url);
    }

    /**
     * Lighter reload used for sign-in and refresh events. Failures are ignored, and it returns
     * early for a null body or a detached fragment. It updates settingsBean, the coupon-related
     * AppState fields and the tip, posts ProfileSession(true), then creates a new presenter.
     * Unlike loadAndApplySettings, it does not call setSettings on that presenter.
     */
    private void loadHomeSettings(boolean isFromHomePage) {
        ApiRequests.getBaseSettings(App.getInstance(), new RequestCallback<HomeBaseSettingsBean>() {
            @Override
            public void onFailure(ApiResult result, Throwable e) {
            }

            @Override
            public void onStart(ApiResult result) {
            }

            @Override
            public void onSuccess(HomeBaseSettingsBean settings, ApiResult result) {
                if (settings == null) return;
                if (!isAdded()) return;
                settingsBean = settings;

                AppState.getInstance().newCustomerCoupons = settings.newCustomerCoupon;
                AppState.getInstance().discountsForNew = settings.discountsForNew;
                AppState.getInstance().newMembersTip = settings.newMembersTip;
                AppState.getInstance().subscribeRewardTip = settings.subscribe_reward_tip;

                showOrderTip(settings);
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProfileSession(true));
                homeSettingsPresenter = new HomeSettingsPresenter(getHostActivity(), HomeTabFragment.this);
                if (isFromHomePage) {
                    homeSettingsPresenter.handleSettings(settings, viewModel);
                }else{
                    homeSettingsPresenter.handleSettings(settings, viewModel);
                }
            }
        });
    }

    /**
     * Full settings load, run after the first layout and on currency events. It publishes head
     * banners and AppState fields, syncs the currency, reads the config flags, refreshes the
     * country cache, stores or clears the flash banner, preloads icons, then hands the settings to
     * a new presenter. Failures are ignored.
     */
    private void loadAndApplySettings() {
        ApiRequests.getBaseSettings(App.getInstance(), new RequestCallback<HomeBaseSettingsBean>() {
            @Override
            public void onFailure(ApiResult result, Throwable e) {
            }

            @Override
            public void onStart(ApiResult result) {
            }

            @Override
            public void onSuccess(HomeBaseSettingsBean settings, ApiResult result) {
                if (settings == null) return;
                if (!isAdded()) return;
                // Runs before settingsBean is assigned; applyHeadBanners takes the new settings as
                // its argument, not the field.
                applyHeadBanners(settings);
                settingsBean = settings;

                org.greenrobot.eventbus.EventBus.getDefault().post(new ProfileSession(1));
                SugarTimer.reset();
                AppState.getInstance().refreshConfig();

                //保存优惠券信息
                AppState.getInstance().newCustomerCoupons = settings.newCustomerCoupon;
                AppState.getInstance().discountsForNew = settings.discountsForNew;
                AppState.getInstance().newMembersTip = settings.newMembersTip;
                AppState.getInstance().subscribeRewardTip = settings.subscribe_reward_tip;
                AppState.getInstance().hintInfo = settings.hint_info;
                // Auto-place and default country are written only when present; a default country
                // also triggers UpdateShipToEvent.
                if (settings.config != null) {
                    AppState.getInstance().autoPlace = settings.config.config_auto_place;
                }
                if (settings.defaultCountry != null) {
                    AppState.getInstance().country = settings.defaultCountry;
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateShipToEvent());
                }

                if (settings.currency != null) {
                    // When the server currency differs from the current one, the currency is
                    // stored in user preferences with a timestamp and posted, which brings the
                    // CurrencyBean branch of onEventMainThread back into this method.
                    if (!AppState.getInstance().isCurrentCurrency(settings.currency.currencyName, settings.currency.currencyTag)) {
                        CurrencyBean currencyBean = new CurrencyBean();
                        currencyBean.key = settings.currency.currencyName;
                        currencyBean.symbols = settings.currency.currencyTag;

                        PrefsHelper prefs = new UserPrefs(context);
                        prefs.putString("user_currency_sign", currencyBean.symbols);
                        prefs.putString("user_currency", currencyBean.key);
                        prefs.putLong("user_currency_time", System.currentTimeMillis());
                        org.greenrobot.eventbus.EventBus.getDefault().post(currencyBean);
                    }
                }
                // Set only after the currency sync has finished.
                AppState.getInstance().baseSettingsLoaded = true;

                if (settings.app_myos_config != null) {
                    Logger.info("app_myos_config", settings.app_myos_config.toString());
                    // Each key is optional and read as a string converted by
                    // StringUtils2.toBoolean; an absent key leaves the AppState field unchanged.
                    if (settings.app_myos_config.containsKey("disableElkPushLog")) {
                        String disableElkPushLog = settings.app_myos_config.get("disableElkPushLog");
                        AppState.getInstance().pushLogDisabled = StringUtils2.toBoolean(disableElkPushLog);
                    }

                    if (settings.app_myos_config.containsKey("disableUpdatePlayerId")) {
                        String mDisableUpdatePlayerId = settings.app_myos_config.get("disableUpdatePlayerId");
                        AppState.getInstance().debugMode = StringUtils2.toBoolean(mDisableUpdatePlayerId);
                    }
                }
                PushHelper2.scheduleOnesignalPlayerUpdate(context);
                String countrySharedVersion = LibKit.getPrefsStore().getString("settings_country_last_update_time_v2");
                // A new, non-empty countriesCacheCode is stored and the country update flag is set
                // to false; an empty or unchanged code leaves both preferences alone.
                if (!TextUtils.isEmpty(settings.countriesCacheCode) && !settings.countriesCacheCode.equals(countrySharedVersion)) {
                    LibKit.getPrefsStore().putString("settings_country_last_update_time_v2", settings.countriesCacheCode);
                    //刷新缓存国家
                    LibKit.getPrefsStore().putBoolean("settings_country_last_update", false);
                }
                CountryDataCache.refreshCountryCache();
                HomeAdvertisingBean flashBanner = settings.flashBanner;
                // No flash banner in the settings clears the stored advertisement, so an old one
                // is not shown again.
                if (flashBanner != null) {
                    saveFlashBanner(flashBanner);
                } else {
                    AdvertisingPrefs prefs = new AdvertisingPrefs(context);
                    prefs.clear();
                }
                HashMap<String, String> icon = settings.icon;
                // Each icon URL is preloaded into the image cache; a missing or empty map skips
                // this.
                if (icon != null && icon.size() > 0) {
                    for (String iconUrl : settings.icon.values()) {
                        ImageLoader2.preload(context, iconUrl);
                    }
                }
                // cod支持的国家列表
                List<String> codCountry = settings.codCountry;
                // Replaced only by a non-empty list; an empty or missing list keeps the previous
                // COD countries.
                if (codCountry != null && codCountry.size() > 0) {
                    AppState.getInstance().codCountries = settings.codCountry;
                }

                // The country list is saved under its fixed preference key only when the area is
                // "sea" and the list is non-empty.
                if (CollectionUtils2.isNotEmpty(settings.areaCountry) && "sea".equals(settings.area)) {
                    LibKit.getPrefsStore().putString("country_area_list_jsonen-SEA", JsonUtils.toJson(settings.areaCountry));
                }
                showOrderTip(settings);
                // A fresh presenter replaces the previous one on every load; setSettings is called
                // on it before handleSettings starts the dialog chain.
                homeSettingsPresenter = new HomeSettingsPresenter(getHostActivity(), HomeTabFragment.this);
                homeSettingsPresenter.setSettings(settingsBean, false);
                homeSettingsPresenter.handleSettings(settings, viewModel);
            }
        });
    }

}
