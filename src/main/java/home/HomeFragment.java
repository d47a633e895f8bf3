/*
 * Shows one tab of the home screen as a two-column staggered list, with a header of banner and
 * module items on top and paged product recommendations below. On setup it first fills the list
 * from the local database cache on a background thread. At the same time it starts two network
 * requests: the tab's index payload and the real-index payload. Whichever of the two returns
 * second passes the null checks in onRecommendReady, which merges, caches and builds the header,
 * then loads the first recommendation page. The fields page, categoryIds, recommendBanner and
 * indexData hold the load state; refresh, currency, reload and event-bus callbacks reset them.
 */
package home;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import renveno.ghms.util.PushHelper;
import renveno.visualanalytics.ClickTracker;

import app.config.AppConstants;
import app.config.AppState;
import app.account.UserPrefs;
import app.api.ApiRequests;
import app.decoration.GroupSpacingDecoration;
import app.deeplink.UrlLauncher;
import app.feed.BottomBarScrollListener;
import app.feed.ImageSizeHelper;
import app.feed.WishButtonUpdater;
import app.home.recommend.HomeRecommendAdapter;
import app.network2.RequestDispatcher;
import app.tracking4.GaEventTracker;
import app.util.CacheStore;
import app.util.CollectionUtils2;
import app.util.CrashReporter;
import app.util.JsonUtils;
import app.util.ToastUtils;
import app.databinding.HomeBinding;
import event.RefreshHomeEvent;
import event.LoginSuccessEvent;
import event.BannerChangedEvent;
import event.ReloadEvent;
import app.database2.SpmDao;
import image.ImageLoader2;
import app.logging.Logger;
import countdown.AutoCountDownHelper;
import callback.RequestCallback;
import apiresult.ApiResult;
import exposure2.ExposureTracker;
import prefs.PrefsHelper;
import views.ViewHelper;
import ui.fragment.LazyLoadFragment;
import refresh.RefreshListener;
import page.AppContext;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.database.dao.TelmetixCacheDao;
import com.telmetix.client.database.dao.ProductHistoryDao;
import com.telmetix.client.database.model.TelmeTixCacheBean;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.auto.bean.AutoBannerBean;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.telmetix.client.module.auto.bean.AutoOneBannerSlideBean;
import com.telmetix.client.module.common.view.BottomBarLayout;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.home.bean.GlobalBanner;
import com.telmetix.client.module.home.bean.HomeBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.home.bean.RecommendBannerBean;
import com.telmetix.client.module.settings.bean.CurrencyBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.telmetix.client.views.ultimaterecyclerview.layoutmanager.UltimateSGLayoutManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONObject;

/**
 * Everything that touches binding needs createContentView to have run first. initListeners assumes
 * the fragment arguments are set. Field and callback objects are kept as members so that network
 * and Rx callbacks can reach the adapter and views later.
 */
public class HomeFragment extends LazyLoadFragment {
    /**
     * Page number that loadRecommendList sends. It starts at 1, each load-more adds one, and
     * refresh and resetRecommend set it back to 1. recommendCallback treats page 1 as a new list:
     * it removes the old products and re-caches the response.
     */
    private int page = 1;
    /**
     * Set only at the end of initListeners. Until then setUserVisibleHint returns early, so it
     * never touches a missing adapter or schedules a refresh before the list exists.
     */
    private boolean initialized;
    public int tabPosition;
    public String tabId;
    /**
     * Recently viewed category ids, joined with commas, sent with every recommendation request. An
     * empty value means not yet computed: queryCategoryIds fills it once, and refresh clears it so
     * the next load reads the history table again.
     */
    private String categoryIds = "";
    private String pageName, recommendPageName;
    public String tabName;
    public String tabGender;
    /**
     * The tab's index payload, holding the module list. onRecommendReady does nothing until both
     * this and indexData are non-null.
     */
    public RecommendBannerBean recommendBanner;
    /**
     * Real-index payload: currency, gift, countdown times, text info and push keys. Its values are
     * copied over recommendBanner, or over the cached banner in onHomeLoaded. It can come in the
     * fragment arguments before any request returns.
     */
    private RecommendBannerBean indexData;
    private HomeBinding binding;
    private HomeRecommendAdapter adapter;

    private AutoCountDownHelper countDownHelper;
    private WishButtonUpdater wishHelper;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Main-thread handler. Message 0 calls refreshAdapter, and handleMessage returns false for
     * every message.
     */
    private Handler handler = new Handler(this::handleMessage);

    /**
     * Starts ApiRequests.dislikeProduct for the item and shows the loader. On success it shows the
     * result text from the response tip and asks the adapter to refresh that item. The isAdded
     * check keeps a late response from touching a detached fragment.
     */
    private HomeRecommendAdapter.FunctionListener adapterListener = new HomeRecommendAdapter.FunctionListener() {
        @Override
        public void onFunctionClick(HomeListBean homeListBean) {
            loader.show();
            ApiRequests.dislikeProduct(context, homeListBean.products_id, new RequestCallback() {
                @Override
                public void onSuccess(Object obj, ApiResult result) {

                    if (!isAdded()) {
                        return;
                    }
                    try {
                        // The tip is parsed as a JSON object and its "result" key is shown. A tip
                        // that does not parse is only logged, and the item refresh below still
                        // runs.
                        ToastUtils.showLongToastApp(new JSONObject(result.tip).optString("result"));
                    } catch (Exception e) {
                        Logger.log(e.toString());
                    }
                    adapter.refreshItem(homeListBean);
                }

                @Override
                public void onStart(ApiResult result) {
                    loader.dismiss();
                }

                @Override
                public void onFailure(ApiResult result, Throwable e) {
                    ToastUtils.showLongToastApp(result.extraInfo);
                }
            });
        }
    };
    /**
     * Passed to each new AutoCountDownHelper. When the countdown runs out, the list view is asked
     * to retry its load, so time-limited modules are requested again.
     */
    private AutoCountDownHelper.Callback countDownListener = new AutoCountDownHelper.Callback() {
        @Override
        public void onOver() {
            binding.recyclerHome.retry();
        }
    };

    @Override
    protected void initView(View view) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
    }

    @Override
    public void initData() {

        // Go-to-top only scrolls when the bottom bar shows its top button. The shopping cart and
        // home actions do nothing on this screen.
        binding.bottomBar.setBottomBarListener(new BottomBarLayout.BottomBarListener() {
            @Override
            public void onGotoTop() {
                if (binding.bottomBar.isTopVisible()) {
                    binding.recyclerHome.getRecyclerView().smoothScrollToPosition(0);
                }
            }

            @Override
            public void onShopcart() {
            }

            @Override
            public void onGotoHome() {
            }
        });

        // Pull-to-refresh only resets state here: page 1, empty category ids and both payloads
        // cleared. The responses that follow are then treated as a first load, and
        // onRecommendReady again waits for both payloads.
        binding.recyclerHome.setRefreshOnListener(new RefreshListener() {
            @Override
            public void refresh() {
                page = 1;
                categoryIds = "";
                indexData = null;
                recommendBanner = null;
            }
        });
        // The load-more listener increments page. The scroll listener lets the bottom bar react to
        // list scrolling.
        binding.recyclerHome.getRecyclerView().setOnLoadMoreListener(loadMoreListener);
        binding.recyclerHome.getRecyclerView().addOnScrollListener(new BottomBarScrollListener(binding.bottomBar));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Not attached to the container here (false); the returned root is handed back to the
        // fragment machinery, which attaches it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        return binding.getRoot();
    }

    @Override
    public void initListeners() {
        ViewHelper.setPlainText(binding.layoutTop, "FragmentRootLayout");
        // 初始化bundle

        tabId = getArguments().getString("bundle_tab_id");
        // These reads, like the tab id just above, call getArguments() without a null check, so
        // the fragment must be created with a bundle.
        tabPosition = getArguments().getInt("bundle_tab_position");
        tabName = getArguments().getString("bundle_tab_name");
        tabGender = getArguments().getString("bundle_tab_gender");
        // Pre-filled index data, when present, is also merged into the cached banner by
        // onHomeLoaded before any request has finished.
        if (getArguments().containsKey("bundle_real_index_data")){
            indexData = (RecommendBannerBean) getArguments().getSerializable("bundle_real_index_data");
        }
        // Tracking names come from the tab. For example, position 2 named "Women" gives
        // "Tab2HomePage" and "HomePageRecommend_Tab2_Women".
        pageName = "Tab" + tabPosition + "HomePage";
        recommendPageName = "HomePageRecommend_Tab" + tabPosition + "_" + tabName;
        binding.bottomBar.setMode(2);
        // The icon stays hidden until showNewCustomerBanner has loaded a gift image into it.
        binding.searchIcon.setVisibility(View.GONE);

        // The context returned by copy() is labelled with this page's name as both page and
        // source. The adapter and the exposure tracker share it.
        AppContext appContext = getRequestManager().copy();
        appContext.setPageName(pageName);
        appContext.setSourceName(pageName);
        // An existing adapter is reused when the view is rebuilt, but its function listener is set
        // again each time.
        if (adapter == null) {
            adapter = new HomeRecommendAdapter(context, appContext);
        }
        adapter.setFunctionListener(adapterListener);

        binding.recyclerHome.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
        binding.recyclerHome.setState(PullToRefreshResultType.LOADING);
        // Two spans, vertical. Kept in a field because scrollToTopIfNeeded reads the first visible
        // position of each span.
        layoutManager = new UltimateSGLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerHome.getRecyclerView().setLayoutManager(layoutManager);
        binding.recyclerHome.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // A remove duration of 0 makes removed items, such as a refreshed product, disappear
        // without animation.
        binding.recyclerHome.getRecyclerView().getItemAnimator().setRemoveDuration(0);
        binding.recyclerHome.getRecyclerView().setAdapter(adapter);
        ExposureTracker.track(binding.recyclerHome.getRecyclerView(), appContext, recommendPageName);

        GroupSpacingDecoration decoration = new GroupSpacingDecoration(context, ContextCompat.getColor(context, R.color.white), (int) getResources().getDimension(R.dimen.dp_8));
        binding.recyclerHome.getRecyclerView().addItemDecoration(decoration);
        // Any change of scroll state clears the adapter's function tip.
        binding.recyclerHome.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (adapter != null) {
                    adapter.clearFunctionTip();
                }
            }
        });
        // Looks up the btnWish view in visible rows so that refreshWishlist can redraw wish state
        // after wish events.
        wishHelper = new WishButtonUpdater<>();
        wishHelper.setWishButtonId(R.id.btnWish);
        wishHelper.setRecyclerView(binding.recyclerHome.getRecyclerView());
        // The banner request starts first; its onStart also fires the real-index request. The
        // cache load then shows stored content while both requests run.
        requestRecommendBanner();
        try {
            loadHomeData();
        } catch (Exception e) {
            CrashReporter.recordException(e);
            try {
                App.getInstance().daoSession.getTelmetixCacheDao().deleteAll();
            } catch (Exception ex) {
                CrashReporter.recordException(ex);
            }
            showLoadResult(PullToRefreshResultType.LOADING);
        }
        initialized = true;
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        stopRecyclerScroll();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        updateBannerSlot();
    }


    /**
     * Binds exposure tracking again with a fresh page context and reports the visible rows.
     * setUserVisibleHint triggers it through the handler one second after the tab becomes visible.
     */
    public void refreshAdapter() {
        if (adapter != null && binding != null) {
            AppContext appContext = getRequestManager().copy();
            ExposureTracker.track(binding.recyclerHome.getRecyclerView(), appContext, recommendPageName);
            adapter.setPageTracker(appContext);
            adapter.getExposureTracker().exposeRecyclerView(binding.recyclerHome.getRecyclerView(), true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (countDownHelper != null) {
            countDownHelper.stop();
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event instanceof HomeListBean) {
            HomeListBean item = (HomeListBean) event;
            // Wish changes, whether from a list item or from a product detail page, update the
            // matching product row.
            updateWishState(item.products_id, item.wishlist);
        } else if (event instanceof ProductInfoBean.ProductDetailBean) {
            ProductInfoBean.ProductDetailBean productDetailBean = (ProductInfoBean.ProductDetailBean) event;
            updateWishState(productDetailBean.products_id, productDetailBean.wishlist);
        } else if (event instanceof CurrencyBean) {
            CurrencyBean currencyBean = ((CurrencyBean) event);

            // Keeps the cached payload's currency in line with the new selection.
            if(recommendBanner != null && recommendBanner.currency != null){
                recommendBanner.currency.symbol_left = currencyBean.symbols;
                recommendBanner.currency.code = currencyBean.key;
            }

            // Only the lowest bit of sign is tested. onRecommendReady posts sign 1 after it has
            // applied the currency itself, so that post does not reset. A value with bit 0 clear,
            // such as 0 or 2, reloads the recommendations.
            if ((currencyBean.sign & 1) == 1) {

            } else {
                resetRecommend();
            }
        }else if(event instanceof LoginSuccessEvent){
            showNewCustomerGift();
        } else if (event instanceof RefreshHomeEvent){
            resetRecommend();
        }else if(event instanceof ReloadEvent){
            resetRecommend();
        }else if(event instanceof BannerChangedEvent){
            updateBannerSlot();
        }
    }

    @Override
    public void onPause() {
        // The countdown is stopped while paused and restarted in onResume. The gift banner is
        // checked again on every resume.
        super.onPause();
        if (countDownHelper != null) {
            countDownHelper.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (countDownHelper != null) {
            countDownHelper.startCountdown();
        }
        showNewCustomerGift();
    }

    /**
     * The category ids are read from the database on the io thread. The request is then sent on
     * the main thread, where categoryIds is already set. The emitted 0 is only a trigger.
     */
    protected void loadNextPage() {
        disposables.add(io.reactivex.Observable.just(0).doOnNext(integer -> queryCategoryIds(integer)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(integer -> loadRecommendList(integer)));
    }

    /**
     * Runs once per reset, while categoryIds is empty. The query groups recent product history by
     * category, newest first, skips a fixed list of category ids and the literal 'null', and keeps
     * at most 10 rows.
     */
    private void queryCategoryIds(Integer integer) throws Exception {
        if (TextUtils.isEmpty(categoryIds)) {
            StringBuilder sb = new StringBuilder();
            // The group-by is placed inside the raw WHERE string, so the query builder adds it
            // before its ORDER BY and LIMIT.
            List<ProductHistoryBean> historyBeans = App.getInstance().daoSession.getProductHistoryDao().queryBuilder()
                    .where(new WhereCondition.StringCondition(ProductHistoryDao.Properties.CATEGORY_ID.columnName + " not in ('4290','4427','3306','4281','4414','null') group by " + ProductHistoryDao.Properties.CATEGORY_ID.columnName))
                    .orderDesc(ProductHistoryDao.Properties.ADD_TIME)
                    .limit(10)
                    .build().list();
            //取出所有的categoryid
            if (historyBeans != null) {
                // Joins with commas and no trailing separator: rows for categories 12, 34 and 56
                // give "12,34,56". No rows give "".
                for (int i = 0; i < historyBeans.size(); i++) {
                    sb.append(historyBeans.get(i).categoryId);
                    if (i != historyBeans.size() - 1) {
                        sb.append(",");
                    }
                }
            }
            categoryIds = sb.toString();
        }
    }

    /**
     * page is incremented before the request. The footer switches to loading at once, and
     * loadNextPage runs 400 ms later.
     */
    private UltimateRecyclerView.LoadMoreListener loadMoreListener = new UltimateRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            page++;
            binding.recyclerHome.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE);
            binding.recyclerHome.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNextPage();
                }
            }, 400);
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!initialized) {
            return;
        }
        if (adapter != null) {
            adapter.setLoadMore(isVisibleToUser);
        }
        if (isVisibleToUser && handler != null) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Bound to the list view in requestRecommendBanner and handed back in showLoadResult.
     */
    private RequestDispatcher recommendRequest;

    /**
     * Skeleton rows show at once. The cache is read on a new thread, and onHomeLoaded applies it
     * on the main thread.
     */
    public void loadHomeData() {
        adapter.showSkeleton();
        disposables.add(io.reactivex.Observable.just(0).map(integer -> loadCachedHome(integer))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(homeBean -> onHomeLoaded(homeBean)));
    }

    /**
     * Reads the newest cache row for the banner (suffix "3") and for the product list (suffix
     * "2"), both keyed by getCacheKey. A missing or unparsable banner row leaves
     * recommendBannerBean null.
     */
    private HomeBean loadCachedHome(Integer integer) throws Exception {
        HomeBean homeBean = new HomeBean();
        String bannerCacheType = CacheStore.buildCacheKeyPrefix(getCacheKey(), "3");
        List<TelmeTixCacheBean> cacheBeans = App.getInstance().daoSession.getTelmetixCacheDao().queryBuilder()
                .orderDesc(TelmetixCacheDao.Properties.TIME)
                .where(TelmetixCacheDao.Properties.TYPE.eq(bannerCacheType))
                .limit(1)
                .build().list();
        if (cacheBeans != null && cacheBeans.size() > 0) {
            try {
                TelmeTixCacheBean cacheBean = cacheBeans.get(0);
                // the banner cache counts as stale after one hour
                if ((System.currentTimeMillis() - cacheBean.time) > 3600000L) {
                    // Static flag shared through AppConstants; onHomeLoaded reads it to decide
                    // whether to reload.
                    AppConstants.bannerCacheExpired = true;
                }
                homeBean.recommendBannerBean = JsonUtils.fromJson(cacheBean.getData(), RecommendBannerBean.class);
                if (homeBean.recommendBannerBean != null) {
                    // The countdown is reduced by the seconds since caching. A cached timeplace of
                    // 3600 stored 120 s ago becomes 3480.
                    homeBean.recommendBannerBean.timeplace = homeBean.recommendBannerBean.timeplace - (System.currentTimeMillis() - cacheBean.time) / 1000;
                }
            } catch (Exception e) {
                CrashReporter.recordException(e);
            }
        }
        String homeCacheType = CacheStore.buildCacheKeyPrefix(getCacheKey(), "2");
        List<TelmeTixCacheBean> homeCacheBeans = App.getInstance().daoSession.getTelmetixCacheDao().queryBuilder()
                .orderDesc(TelmetixCacheDao.Properties.TIME)
                .where(TelmetixCacheDao.Properties.TYPE.eq(homeCacheType))
                .limit(1)
                .build().list();
        if (homeCacheBeans != null) {
            try {
                if (homeCacheBeans.size() > 0) {
                    TelmeTixCacheBean cacheBean = homeCacheBeans.get(0);
                    // the product list cache counts as stale after one minute
                    if ((System.currentTimeMillis() - cacheBean.time) > 60000L) {
                        AppConstants.homeCacheExpired = true;
                    }
                    // A list that parses to null becomes an empty list, so callers can call
                    // size().
                    homeBean.homeListBeans = JsonUtils.fromJsonList(cacheBean.getData(), HomeListBean.class);
                    if (homeBean.homeListBeans == null) {
                        homeBean.homeListBeans = new ArrayList<>();
                    }
                }
            } catch (Exception e) {
                CrashReporter.recordException(e);
            }
        }
        return homeBean;
    }

    private void onHomeLoaded(HomeBean homeBean) throws Exception {
        // The cache load may finish after the fragment is detached; in that case nothing is
        // touched.
        if (!isAdded()) {
            return;
        }
        RecommendBannerBean recommendBannerBean = homeBean.recommendBannerBean;
        List<HomeListBean> homeList = homeBean.homeListBeans;

        // update bannerBean
        if (recommendBannerBean != null && indexData!=null){
            // The live index values replace the cached ones, so countdowns, currency and gift come
            // from this session rather than from the stored copy.
            recommendBannerBean.currency = indexData.currency;
            recommendBannerBean.newCustomerGift = indexData.newCustomerGift;
            recommendBannerBean.timeplace = indexData.timeplace;
            recommendBannerBean.isNewCustomer = indexData.isNewCustomer;
            recommendBannerBean.textInfo = indexData.textInfo;
            recommendBannerBean.nowTimeplace = indexData.nowTimeplace;
            recommendBannerBean.responseTimeMillis = indexData.responseTimeMillis;
        }
        if (recommendBannerBean!=null && recommendBannerBean.dcData != null) {
            SpmDao.getInstance(App.getInstance()).cachePage(recommendBannerBean.dcData);
        }

        // Cached header and products are shown first. The checks below then decide whether to go
        // to the network.
        showRecommendList(recommendBannerBean, homeList);
        // With nothing cached, a full load runs. A stale banner also forces a full load. Otherwise
        // a stale product list, with recommendations shown or no banner at all, only fetches the
        // next page.
        if (recommendBannerBean == null && homeList.size() == 0) {
            showLoadResult(PullToRefreshResultType.LOAD_SUCCESS);
        } else {
            binding.recyclerHome.setState(PullToRefreshResultType.LOAD_SUCCESS);
            if (AppConstants.bannerCacheExpired) {
                showLoadResult(PullToRefreshResultType.LOAD_SUCCESS);
            } else if (AppConstants.homeCacheExpired && (recommendBannerBean == null || recommendBannerBean.isShowRecommend())) {
                loadNextPage();
            }
        }
    }

    /**
     * The saved user's gift is shown only when it has both an image and a link; in every other
     * case the icon is hidden.
     */
    private void showNewCustomerGift() {
        UserPrefs prefs = new UserPrefs(context);
        UserBean user = prefs.loadUser();
        if (user.newCustomerGift != null) {
            if (TextUtils.isEmpty(user.newCustomerGift.banners_image) || TextUtils.isEmpty(user.newCustomerGift.banners_url)) {
                binding.searchIcon.setVisibility(View.GONE);
            } else {
                showNewCustomerBanner(user.newCustomerGift.banners_image, user.newCustomerGift.banners_url);
            }
        } else {
            binding.searchIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the adapter's items with header items: the banner slot, an optional text item (type
     * 2002), then every parsed module that has list entries. A null payload leaves the adapter
     * unchanged. A payload without modules clears the header.
     */
    private void buildHomeItems(RecommendBannerBean recommendBannerBean) {
        if (recommendBannerBean == null) {
            return;
        }
        long countDownTime = 0;
        List<Object> items = new ArrayList<>();
        if (recommendBannerBean.moduleInfo != null && recommendBannerBean.moduleInfo.size() > 0) {
            //add banner data
            AutoBean bannerBean = createBannerItem();
            // createBannerItem never returns null, so the banner slot is always first when modules
            // exist.
            if(bannerBean != null){
                items.add(bannerBean);
            }
            if (recommendBannerBean.textInfo != null && !TextUtils.isEmpty(recommendBannerBean.textInfo.text)) {
                AutoBean bean = new AutoBean();
                bean.type = 2002;
                bean.data = recommendBannerBean.textInfo;
                items.add(bean);
            }
            for (AutoBean item : recommendBannerBean.moduleInfo) {
                if (item == null) {
                    continue;
                }
                // Every module gets the server's current time and the local receipt time, which
                // its countdown uses.
                item.nowTimeplace = recommendBannerBean.nowTimeplace;
                item.responseTimeMillis = System.currentTimeMillis();
                try {
                    // These two types are parsed with the payload's new-customer flag, set when
                    // isNewCustomer is 1.
                    if (item.type == 1002 || item.type == 2004) {
                        item.parseOnePlusFourBanner(context, recommendBannerBean.isNewCustomer == 1);
                    } else {
                        item.parse(context);
                    }
                } catch (Exception e) {
                    // A module that fails to parse is only logged. It is still kept if its list
                    // has entries.
                    Logger.log(e.toString());
                }
                // Only the first positive gap is used. With now 1000, start 1600 and end 4000, the
                // countdown becomes 600. With start 900, the start gap is -100, so the end gap of
                // 3000 applies.
                if (item.type == 2010) {
                    if (item.configData != null && item.nowTimeplace > 0) {
                        if (countDownTime < item.configData.freeStarTime - item.nowTimeplace) {
                            countDownTime = item.configData.freeStarTime - item.nowTimeplace;
                        } else if (countDownTime < item.configData.freeEndTime - item.nowTimeplace) {
                            countDownTime = item.configData.freeEndTime - item.nowTimeplace;
                        }
                    }
                }
                // Some module types get their image rows adjusted by ImageSizeHelper; type 1005
                // adjusts the product list of each slide.
                if (item.type == 2012) {
                    ImageSizeHelper.normalizeBannerRows(item.list, item.list.size());
                }
                if (item.type == 1005) {
                    for (Object object : item.list) {
                        if (object instanceof AutoOneBannerSlideBean) {
                            List<HomeListBean> products = ((AutoOneBannerSlideBean) object).products;
                            ImageSizeHelper.normalizeListRows(products, products.size());
                        }
                    }
                }
                if (item.type == 1003) {
                    ImageSizeHelper.combineListRowFlags(item.list, item.list.size());
                }
                // These two types count down to the payload's timeplace.
                if (item.type == 1003 || item.type == 2008) {
                    item.countDown = recommendBannerBean.timeplace;
                }
                // countDownTime ends as the longest countdown among the modules.
                if (countDownTime < item.countDown) {
                    countDownTime = item.countDown;
                }
                // Modules with no entries are left out of the list.
                if (item.list != null && item.list.size() > 0) {
                    items.add(item);
                }
            }
        }
        // A new timer starts only for a positive countdown. The old one is stopped first so that
        // two timers never run together.
        if (countDownTime > 0) {
            if (countDownHelper != null) {
                countDownHelper.stop();
            }
            countDownHelper = new AutoCountDownHelper(context);
            countDownHelper.setListener(countDownListener);
            countDownHelper.bind(binding.recyclerHome.getRecyclerView(), items);
            countDownHelper.start(countDownTime);
        }
        // Products are added after this by showRecommendList or appendHomeList.
        adapter.setItems(items);
    }

    /**
     * An empty page sets the footer to its end state. Otherwise the products are handed to the
     * adapter and the footer shows that loading has finished.
     */
    private void appendHomeList(List<HomeListBean> homeList) {
        if (homeList.size() == 0) {
            binding.recyclerHome.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
        } else {
            adapter.setProductList(homeList);
            binding.recyclerHome.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_FINISH);
        }
    }

    /**
     * Clears page and both payloads, then starts a full load through the bound request.
     */
    private void resetRecommend() {
        page = 1;
        recommendBanner = null;
        indexData = null;
        showLoadResult(PullToRefreshResultType.LOAD_SUCCESS);
    }

    private boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            refreshAdapter();
        }
        return false;
    }

    /**
     * Acts only when the first item is the banner slot (type 2000) and its id differs from the
     * current app-wide banner. For example, id "a" in the list and "b" now updates the first slide
     * in place. With no app-wide banner the id is "", and the slide fields become empty.
     */
    private void updateBannerSlot() {
        if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
            GlobalBanner currentBanner = AppState.getInstance().getBanner();
            List<Object> adapterItems = adapter.getItems();
            String id = currentBanner != null ? currentBanner.getBannerId() : "";
            if (adapterItems.get(0) instanceof AutoBean
                    && ((AutoBean) adapterItems.get(0)).type == 2000
                    && !TextUtils.equals(((AutoBean) adapterItems.get(0)).id, id)) {
                AutoBean banner = (AutoBean) adapterItems.get(0);
                if(CollectionUtils2.isEmpty(banner.list)){
                    return;
                }
                banner.id = id;
                // createBannerItem puts exactly one AutoBannerBean first, which makes this cast
                // hold.
                AutoBannerBean slide = (AutoBannerBean) banner.list.get(0);
                slide.img_url = currentBanner != null ? currentBanner.getBannerImageUrl() : "";
                slide.url = currentBanner != null ? currentBanner.getBannerLinkByClick() : "";
                slide.width = currentBanner != null ? String.valueOf(currentBanner.getBannerWidth()): "";
                slide.height = currentBanner != null ? String.valueOf(currentBanner.getBannerHeight()) : "";
                // The banner is the first item after the adapter's headers, so its position equals
                // the header count.
                adapter.notifyItemChanged(adapter.getHeaderCount());
                // 100 ms later the list may scroll to the top so the changed banner shows.
                disposables.add(io.reactivex.Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(aLong -> scrollToTopAfterDelay(aLong)));
            }
        }
    }

    /**
     * findFirstVisibleItemPositions returns one position per span. For [0, 1] the first check
     * passes and the list scrolls to 0. For [5, 6] nothing happens.
     */
    private void scrollToTopIfNeeded() {
        try {
            int[] positions = layoutManager.findFirstVisibleItemPositions(null);
            boolean needScroll = false;
            if (positions != null && positions.length > 0) {
                for (int pos : positions) {
                    needScroll = pos <= 1;
                    if (needScroll) {
                        break;
                    }
                }
            }
            if (needScroll) {
                layoutManager.scrollToPosition(0);
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    /**
     * The view can be gone when the tab turns invisible, hence each null check.
     */
    private void stopRecyclerScroll(){
        if(binding != null && binding.recyclerHome != null && binding.recyclerHome.getRecyclerView() != null){
            binding.recyclerHome.getRecyclerView().stopScroll();
        }
    }

    /**
     * Called by both network callbacks; only the call that finds both payloads set goes on. Index
     * values are then copied over the banner payload.
     */
    private void onRecommendReady(){
        if(recommendBanner == null){
            return;
        }
        if(indexData == null){
            return;
        }

        // Skeleton rows are dropped before real content is built.
        adapter.removeSkeletonItems();

        recommendBanner.currency = indexData.currency;
        recommendBanner.newCustomerGift = indexData.newCustomerGift;
        recommendBanner.timeplace = indexData.timeplace;
        recommendBanner.isNewCustomer = indexData.isNewCustomer;
        recommendBanner.textInfo = indexData.textInfo;
        recommendBanner.nowTimeplace = indexData.nowTimeplace;
        recommendBanner.responseTimeMillis = indexData.responseTimeMillis;

        // The saved user's gift wins over the payload's gift. A payload gift with an empty image
        // or link leaves the icon as it is, while no gift at all hides it.
        UserPrefs prefs = new UserPrefs(context);
        UserBean user = prefs.loadUser();
        if (user.newCustomerGift != null) {
            if (TextUtils.isEmpty(user.newCustomerGift.banners_image) || TextUtils.isEmpty(user.newCustomerGift.banners_url)) {
                binding.searchIcon.setVisibility(View.GONE);
            } else {
                showNewCustomerBanner(user.newCustomerGift.banners_image, user.newCustomerGift.banners_url);
            }
        }else{
            if(recommendBanner.newCustomerGift != null){
                if (TextUtils.isEmpty(recommendBanner.newCustomerGift.banners_image) || TextUtils.isEmpty(recommendBanner.newCustomerGift.banners_url)) {

                } else {
                    showNewCustomerBanner(recommendBanner.newCustomerGift.banners_image, recommendBanner.newCustomerGift.banners_url);
                }
            }else{
                binding.searchIcon.setVisibility(View.GONE);
            }
        }
        //更新货币
        RecommendBannerBean.Currency rbCurrency = recommendBanner.currency;
        // Acts only when the server currency code differs from the app's current currency. The
        // preferences are written only when a symbol is present. The event carries sign 1 so this
        // fragment's own handler does not reset.
        if (rbCurrency != null) {
            String symbols = rbCurrency.symbol_left;
            String key = rbCurrency.code;
            if (!TextUtils.isEmpty(key) && !key.equals(AppState.getInstance().getCurrency())) {
                PrefsHelper currencyPrefs = new UserPrefs(context);
                if (!TextUtils.isEmpty(symbols)) {
                    currencyPrefs.putString("user_currency_sign", symbols);
                    currencyPrefs.putString("user_currency", key);
                }
                CurrencyBean bean = new CurrencyBean();
                bean.symbols = symbols;
                bean.key = key;
                bean.sign = 1;
                org.greenrobot.eventbus.EventBus.getDefault().post(bean);
            }
        }
        // The banner is cached before it is built, so the next launch can show it from the cache.
        cacheRecommendBanner(recommendBanner);
        buildHomeItems(recommendBanner);

        binding.recyclerHome.setState(PullToRefreshResultType.LOAD_SUCCESS);
        // When recommendations are shown, the next page loads. Otherwise an empty product list is
        // cached, so a later cache load shows no stale products.
        if (recommendBanner.isShowRecommend()) {
            binding.recyclerHome.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
            loadNextPage();
        } else {
            cacheHomeList(new ArrayList<>());
            binding.recyclerHome.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
        }
        // Safe to read indexData here because the guard above returned when it was null.
        bindPushContact();
    }

    /**
     * Builds the type 2000 banner item from the app-wide banner, with the same slide stored in
     * both data and list. With no banner the slide stays empty, but the item is still returned.
     */
    private AutoBean createBannerItem() {
        GlobalBanner currentBanner = AppState.getInstance().getBanner();
        AutoBean bannerBean = new AutoBean();
        bannerBean.type = 2000;
        bannerBean.spacing = 0;
        bannerBean.isNoHorizontalSpacing = 1;
        bannerBean.bannerType = 0;
        //banner的list
        List<List<Object>> dataList = new ArrayList();
        List<Object> slideLists = new ArrayList<>();
        AutoBannerBean slide = new AutoBannerBean();
        if (currentBanner != null) {
            bannerBean.id = currentBanner.getBannerId();
            slide.img_url = currentBanner.getBannerImageUrl();
            slide.url = currentBanner.getBannerLinkByClick();
            slide.width = String.valueOf(currentBanner.getBannerWidth());
            slide.height = String.valueOf(currentBanner.getBannerHeight());
        }
        slideLists.add(slide);
        dataList.add(slideLists);
        bannerBean.data = dataList;
        bannerBean.list.add(slide);
        return bannerBean;
    }

    /**
     * Used for cached content. Header modules are built, then an "also like" header is added and
     * the cached products are appended after the header items.
     */
    private void showRecommendList(RecommendBannerBean recommendBannerBean, List<HomeListBean> homeList) {
        if (recommendBannerBean != null) {
            adapter.removeSkeletonItems();
        }
        buildHomeItems(recommendBannerBean);
        if (recommendBannerBean != null && recommendBannerBean.isShowRecommend()) {
            List<Object> list = adapter.getItems();
            HomeRecommendAdapter.AlsoLikeHeader alsoLikeHeader = new HomeRecommendAdapter(context, getRequestManager()).new AlsoLikeHeader();
            adapter.addAlsoLikeHeader(alsoLikeHeader);
            int total = list.size();
            int headerCount = adapter.getHeaderCount();
            list.addAll(homeList);
            adapter.setItems(list);
            binding.recyclerHome.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_FINISH);
        } else {
            binding.recyclerHome.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
        }
    }


    /**
     * The request uses the current page, categoryIds and tabId. recommendCallback handles the
     * response.
     */
    private void loadRecommendList(Integer integer) throws Exception {
        ApiRequests.getRecommendation(context, page, categoryIds, tabId, recommendCallback);
    }

    /**
     * For page 1, old products are removed and the "also like" header is added again. The list
     * jumps to the top when at most one item remains, and the page is cached. A null response
     * counts as empty, which ends paging.
     */
    RequestCallback<ArrayList<HomeListBean>> recommendCallback = new RequestCallback<ArrayList<HomeListBean>>() {
        @Override
        public void onSuccess(ArrayList<HomeListBean> homeList, ApiResult o) {
            if (!isAdded()) {
                return;
            }
            if (page == 1) {
                adapter.removeListItems();
                if (adapter.getItems().size() <= 1) {
                    binding.recyclerHome.getRecyclerView().scrollToPosition(0);
                }
                HomeRecommendAdapter.AlsoLikeHeader alsoLikeHeader = new HomeRecommendAdapter(context, getRequestManager()).new AlsoLikeHeader();

                adapter.addAlsoLikeHeader(alsoLikeHeader);
                cacheHomeList(homeList);
            }

            final List<HomeListBean> homeListBeens = homeList == null ? new ArrayList<HomeListBean>() : homeList;
            appendHomeList(homeListBeens);
        }

        @Override
        public void onStart(ApiResult o) {

        }

        @Override
        public void onFailure(ApiResult o, Throwable t) {
            // A failed page sets the footer to its end state, so no further load-more follows.
            binding.recyclerHome.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY);
        }
    };

    /**
     * Empty ids are ignored. The lookup and the redraw both run on the main thread because the
     * adapter's items are read and changed.
     */
    private void updateWishState(String productId, String wishlist) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        disposables.add(io.reactivex.Observable.just(productId)
                .map(s -> updateWishlistPosition(wishlist, s))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(integer -> refreshWishlist(integer)));
    }

    /**
     * Finds the first product with this id, stores the new wish value in it and returns its index.
     * Returns -1 when there is no adapter, no items or no match; items that are not products are
     * skipped.
     */
    private Integer updateWishlistPosition(String wishlist, String productId) throws Exception {

        for (int i = 0; adapter != null && adapter.getItems() != null && i < adapter.getItems().size(); i++) {
            if (adapter.getItems().get(i) instanceof HomeListBean) {
                HomeListBean item = (HomeListBean) adapter.getItems().get(i);
                if (!TextUtils.isEmpty(item.products_id) && item.products_id.equals(productId)) {
                    item.wishlist = wishlist;
                    return i;
                }

            }
        }
        return -1;
    }

    /**
     * Redraws only when a product was found. The whole list is passed so the helper can match
     * visible rows.
     */
    private void refreshWishlist(Integer position) throws Exception {
        if (position >= 0) {
            wishHelper.setItems(adapter.getItems());
            wishHelper.updateWishButtons();
        }

    }

    /**
     * After either callback, indexData is non-null: an empty bean is used for a null body, or on
     * failure when nothing was set before. onRecommendReady then only waits for recommendBanner,
     * and responseTimeMillis records when the answer arrived.
     */
    private void requestBannerFallback(){
        ApiRequests.getRealIndexBanner(context, new RequestCallback<RecommendBannerBean>() {
            @Override
            public void onSuccess(RecommendBannerBean realData, ApiResult result) {
                if (!isAdded()) {
                    return;
                }

                if(realData == null){
                    realData = new RecommendBannerBean();
                }

                indexData = realData;
                indexData.responseTimeMillis = System.currentTimeMillis();
                onRecommendReady();
            }

            @Override
            public void onStart(ApiResult result) {

            }

            @Override
            public void onFailure(ApiResult result, Throwable e) {
                if (!isAdded()) {
                    return;
                }

                if(indexData == null){
                    indexData = new RecommendBannerBean();
                }
                indexData.responseTimeMillis = System.currentTimeMillis();
                onRecommendReady();
            }
        });
    }

    /**
     * onStart fires the real-index request, so both requests run in parallel. A null body or a
     * failure leaves recommendBanner null, and the header is then never built from the network.
     */
    private void requestRecommendBanner() {
        recommendRequest = ApiRequests.getIndexNew(context, tabId, new RequestCallback<RecommendBannerBean>() {
            @Override
            public void onStart(ApiResult result) {
                requestBannerFallback();
            }

            @Override
            public void onSuccess(RecommendBannerBean obj, ApiResult result) {
                if (!isAdded()) {
                    return;
                }

                if(obj == null){
                    return;
                }

                recommendBanner = obj;
                onRecommendReady();
                // dcData is cached through SpmDao after the header is built.
                if (obj.dcData != null) {
                    SpmDao.getInstance(App.getInstance()).cachePage(obj.dcData);
                }
            }

            @Override
            public void onFailure(ApiResult result, Throwable e) {

            }
        });

        binding.recyclerHome.bindDataSource(recommendRequest, PullToRefreshResultType.LOAD_SUCCESS);
    }

    /**
     * Binds the push contact with the key pair from indexData. On completion the app state is
     * marked as needing an update.
     */
    private void bindPushContact() {
        if (indexData.emarsysData != null) {
            PushHelper.getInstance().bindPushContact(indexData.emarsysData.keyId, indexData.emarsysData.keyValue, () -> markPushSubscribed());
        }
    }

    private static void markPushSubscribed() {
        AppState.getInstance().needsUpdate = true;
    }

    private void cacheRecommendBanner(RecommendBannerBean banner) {
        // Suffix "3" matches the banner lookup in loadCachedHome. The save runs asynchronously.
        CacheStore.saveCacheAsync(CacheStore.buildCacheKeyPrefix(getCacheKey(), "3"), JsonUtils.toJson(banner));
    }

    private void cacheHomeList(ArrayList<HomeListBean> homeList) {
        // Suffix "2" matches the product list lookup in loadCachedHome.
        CacheStore.saveCacheAsync(CacheStore.buildCacheKeyPrefix(getCacheKey(), "2"), JsonUtils.toJson(homeList));
    }

    private String getCacheKey() {
        // Each tab has its own cache: tab id "12" gives "home12".
        return "home" + tabId;
    }

    private void showLoadResult(PullToRefreshResultType pullToRefreshResultType) {
        // The recycler view is reset first, then the bound index request is loaded with the given
        // result type.
        binding.recyclerHome.getRecyclerView().reset();
        binding.recyclerHome.loadData(recommendRequest, pullToRefreshResultType);
    }

    private void scrollToTopAfterDelay(Long aLong) throws Exception {
        scrollToTopIfNeeded();
    }

    private void showNewCustomerBanner(String imgUrl, final String linkUrl) {
        // The icon becomes visible and clickable only once the image is ready. The click opens the
        // link and records tracking events. Returning false lets Glide set the image as usual. A
        // failed load leaves the icon as it was.
        ImageLoader2.loadWithListener(context, imgUrl, binding.searchIcon, 0, 0, 0, new com.bumptech.glide.request.RequestListener<Drawable>(){
            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                binding.searchIcon.setVisibility(View.VISIBLE);
                binding.searchIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        UrlLauncher.openUrlWithCallback(context, linkUrl, null);
                        GaEventTracker.trackNewCustomerGiftBannerClick();
                        ClickTracker.trackClick(view);
                    }
                });
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        });
    }
}
