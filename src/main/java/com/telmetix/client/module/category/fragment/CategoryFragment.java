/*
 * Shows a two-pane category browser: a left navigation list and a right content list that depends
 * on the selected left item. Navigation data is looked up in three places in turn: the fragment
 * arguments, then the newest local cache row read on an IO thread, then the network through
 * getTopCategory. Each left selection loads its content the same way, from cache first and then
 * from the network. Results that arrive after the selection has changed are dropped by comparing
 * their category id with selectedCategory. Event-bus events reload the navigation or refresh the
 * history-based content.
 */
package com.telmetix.client.module.category.fragment;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.database.dao.TelmetixCacheDao;
import com.telmetix.client.database.dao.ProductHistoryDao;
import com.telmetix.client.database.model.TelmeTixCacheBean;
import com.telmetix.client.module.category.adapter.CategoryContentAdapter;
import com.telmetix.client.module.category.adapter.CategoryMenuAdapter;
import com.telmetix.client.module.category.bean.CategoryBean;
import com.telmetix.client.module.category.bean.CategoryChildListBean;
import com.telmetix.client.module.category.bean.CategoryNavigationBean;
import com.telmetix.client.module.common.bean.Optional;
import com.telmetix.client.module.settings.bean.CurrencyBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import appcontext.AppContextProvider;

import org.greenrobot.eventbus.Subscribe;

import app.util.CacheStore;
import app.util.CrashReporter;
import app.util.JsonUtils;
import app.util.StringUtils2;

import app.api.ApiRequests;
import app.db.util.QueryDeleter;
import app.decoration.HalfSpacingDecoration;
import messages.CategoryDeleteEvent;
import app.network2.RequestDispatcher;
import app.recommend.RecManager;
import app.tracking2.Analytics;
import app.tracking4.EventTracker;
import apiresult.ApiResult;
import callback.RequestCallback;
import ui.fragment.BaseFragment;

import exposure2.ExposureTracker;

import renveno.visualanalytics.ClickTracker;

import app.logging.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import refresh.ReconnectListener;
import refresh.RefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.DeleteQuery;

public class CategoryFragment extends BaseFragment {
    private PullToRefreshStatusView ptrStatus;
    private UltimateRecyclerView rvCategory;
    private PullToRefreshRecyclerView ptrrCategoryChild;
    /**
     * Read from the "bundle_tab_id" argument. It forms part of the navigation cache key and is the
     * tab id sent to getTopCategory.
     */
    public String tabId;
    public String gender;
    private CompositeDisposable disposables2;

    private CategoryMenuAdapter navAdapter;
    private CategoryContentAdapter childAdapter;

    /**
     * The left item currently selected. Late cache reads and network replies compare their
     * category id with it, so answers for items the user has already left are ignored.
     */
    private CategoryBean selectedCategory;
    /**
     * Comma-joined category ids from browsing history, filled by loadRecentCategories. They are
     * sent only with requests for category "42", and a CategoryDeleteEvent resets them to empty.
     */
    private String recentCategoryIds = "";
    private HashMap<Integer, Integer> positionMap = new HashMap<Integer, Integer>();

    /**
     * Navigation passed in through the arguments. When it has a category list, loadNavigation
     * shows it directly without touching the cache or the network.
     */
    private CategoryNavigationBean navigationData = null;
    /**
     * The tab from the arguments. It supplies cache_code for getCacheCode and categoryId for click
     * tracking, and it is handed to childAdapter on every selection.
     */
    private CategoryBean tabCategory = null;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override

    protected void initView(View rootView) {
        ptrStatus = (PullToRefreshStatusView) rootView.findViewById(R.id.ptrStatus);
        rvCategory = (UltimateRecyclerView) rootView.findViewById(R.id.rvCategory);
        ptrrCategoryChild = (PullToRefreshRecyclerView) rootView.findViewById(R.id.ptrrCategoryChild);
    }

    @Override
    protected void initListeners() {
        ptrStatus.setRefreshOnListener(new RefreshListener() {
            @Override
            public void refresh() {
                loadNavigation();
            }
        });
        ptrStatus.setReconnectOnListener(new ReconnectListener() {
            @Override
            public void onReconnect() {
                loadNavigation();
            }
        });
    }

    @Override
    protected void initData() {
        navAdapter = new CategoryMenuAdapter(context);
        childAdapter = new CategoryContentAdapter(context);

        //分类左部列表
        LinearLayoutManager navLayoutManager = new LinearLayoutManager(context);
        rvCategory.setLayoutManager(navLayoutManager);
        rvCategory.setAdapter(navAdapter);

        // The swipe gesture is turned off on the right list, so its content reloads only when a
        // left item is selected.
        ptrrCategoryChild.getLayoutSwipeRefresh().setEnabled(false);
        LinearLayoutManager childLayoutManager = new LinearLayoutManager(context);
        ptrrCategoryChild.getRecyclerView().setLayoutManager(childLayoutManager);

        ptrrCategoryChild.getRecyclerView().setAdapter(childAdapter);
        ptrrCategoryChild.getRecyclerView().addItemDecoration(new HalfSpacingDecoration(context, ContextCompat.getColor(context, android.R.color.transparent), context.getResources().getDimensionPixelOffset(R.dimen.dp_12)));

        //分类左部栏目点击
        navAdapter.setOnItemClickListener(navClickListener);

        // getArguments() is dereferenced without a check, so the fragment must be created with an
        // arguments bundle or initData throws.
        tabId = getArguments().getString("bundle_tab_id");
        gender = getArguments().getString("bundle_gender");
        if (getArguments().containsKey("bundle_tab")) {
            tabCategory = (CategoryBean) getArguments().getSerializable("bundle_tab");
        }

        if (getArguments().containsKey("bundle_data")) {
            navigationData = (CategoryNavigationBean) getArguments().getSerializable("bundle_data");
        }

        //请求接口
        loadNavigation();
        trackPageView();
        RecManager.forFragment(this).track("view");

        ExposureTracker.bindExposure(ptrrCategoryChild.getRecyclerView(), getRequestManager(), "");
    }

    /**
     * Returns an empty string when no tab was passed, so the cache key then ends with an empty
     * code.
     */
    public String getCacheCode() {
        return tabCategory != null ? tabCategory.cache_code : "";
    }

    /**
     * 请求左部导航数据
     */
    public void loadNavigation() {
        CategoryNavigationBean data = navigationData;
        // A prefilled list wins. Otherwise the loading state is shown and the cache lookup below
        // runs.
        if (data != null && data.categoryList != null) {
            showNavigation(data);
        } else {
            ptrStatus.updateState(PullToRefreshResultType.LOADING);

            final CategoryFragment self = this;
            // The cache is read on an IO thread and the result is handled on the main thread. The
            // disposable goes into the inherited container next to the other async work.
            Disposable disposable = Observable.just(1)
                    .map((v) -> loadNavigationFromCache(v))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(v -> self.onNavigationCacheLoaded(v));

            disposables.add(disposable);
        }
    }

    /**
     * Takes the newest row (ordered by TIME descending) whose TYPE equals the key built from
     * "category", tabId and the cache code. The result is wrapped in Optional because RxJava 2
     * cannot emit null. A parse error is reported and gives an empty Optional. The query runs
     * outside the try, so database errors reach the Rx chain instead.
     */
    private Optional<CategoryNavigationBean> loadNavigationFromCache(Integer v) throws Exception {
        String cacheKey = CacheStore.buildCacheKey("category", tabId, getCacheCode());
        List<TelmeTixCacheBean> data = App.getInstance().daoSession.getTelmetixCacheDao()
                .queryBuilder()
                .orderDesc(TelmetixCacheDao.Properties.TIME)
                .where(TelmetixCacheDao.Properties.TYPE.eq(cacheKey))
                .limit(1).build().list();
        try {
            if (data != null && data.size() > 0) {
                TelmeTixCacheBean dataCache = data.get(0);
                CategoryNavigationBean categoryBodyBean = JsonUtils.fromJson(dataCache.getData(), CategoryNavigationBean.class);
                return new Optional<>(categoryBodyBean);
            }
        } catch (Exception e) {
            CrashReporter.recordException(e);
        }

        return new Optional<>();
    }

    private void onNavigationCacheLoaded(Optional<CategoryNavigationBean> v) throws Exception {
        CategoryNavigationBean cache = v.getIncludeNull();
        // A cache hit without a category list counts as a miss and falls through to the network
        // request.
        if (cache != null && cache.categoryList != null) {
            showNavigation(cache);
        } else {
            ApiRequests.getTopCategory(context, tabId, navigationCallback);
        }
    }

    /**
     * 左部分类导航回调
     */
    RequestCallback<CategoryNavigationBean> navigationCallback = new RequestCallback<CategoryNavigationBean>() {

        @Override
        public void onStart(ApiResult result) {

        }

        @Override
        public void onSuccess(CategoryNavigationBean data, ApiResult result) {
            // Skips the reply once the fragment is detached, because the views and context may no
            // longer be usable.
            if (!isAdded()) return;

            if (data == null) {
                ptrStatus.updateState(PullToRefreshResultType.EMPTY);
                return;
            }

            // An empty adapter means nothing is shown yet, so the reply is shown and the first
            // item selected. Otherwise the new list is merged into the existing one and the
            // current selection is not reset.
            if (navAdapter.getItems().size() == 0) {
                showNavigation(data);

                if (data.categoryList == null || data.categoryList.size() == 0) {
                    ptrStatus.updateState(PullToRefreshResultType.EMPTY);
                }
            } else {
                navAdapter.mergeCategoryData(data.categoryList);
            }

            //保存缓存
            CacheStore.saveCacheAsync(CacheStore.buildCacheKey("category", tabId, getCacheCode()), JsonUtils.toJson(data));
        }

        @Override
        public void onFailure(ApiResult result, Throwable t) {
            // A failure is shown only when nothing is displayed. If a list is already visible it
            // stays as it is.
            if (navAdapter.getItems().size() == 0) {
                ptrStatus.setFailureMessage(result.extraInfo);
                ptrStatus.updateState(PullToRefreshResultType.LOAD_FAILURE);
            }
        }
    };

    /**
     * 左侧分类导航
     */
    private CategoryMenuAdapter.OnItemClickListener navClickListener = new CategoryMenuAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, int oldPosition, CategoryBean data) {
            String catId = tabCategory == null ? null : tabCategory.categoryId;
            String cat2Name = data.categoryName;
            EventTracker.trackSecondCategory(catId, cat2Name, "", "", cat2Name, AppContextProvider.getInstance().getCountryCode(context));

            // Scroll is reset only when a different item is tapped. Tapping the current item again
            // keeps the scroll position but still reloads its content.
            if (position != oldPosition) {
                ptrrCategoryChild.getRecyclerView().scrollToPosition(0);
            }
            selectCategory(data);
        }
    };

    /**
     * @param category 左侧的某一项
     */
    public void selectCategory(CategoryBean category) {
        // Set before any async work starts, so the callbacks can tell whether their result still
        // belongs to the current selection.
        selectedCategory = category;
        childAdapter.setCategories(tabCategory, category);
        ptrrCategoryChild.setCancel(true);

        Analytics.createRequest("2077051855", getRequestManager())
                .addParam("category", "category")
                .setLabel("left_Catergory_text_200318")
                .send();

        // Runs synchronously on the calling thread, before the content request is made, so
        // recentCategoryIds is already filled when requestChildList reads it for category "42".
        if (null != selectedCategory && "42".equals(category.categoryId)) {
            loadRecentCategories();
        }

        final CategoryFragment self = this;
        // Both arguments of loadChildFromCache receive the same selected category, so its tab
        // parameter is this category, not tabCategory.
        Disposable disposable = Observable.just(category)
                .map((data) -> loadChildFromCache(category, data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cache -> self.onChildCacheLoaded(category, cache));

        disposables.add(disposable);
    }

    /**
     * 读取最近浏览商品的分类 id
     */
    private void loadRecentCategories() {
        // Gets up to nine distinct, non-null category ids from the history table, newest ADD_TIME
        // first.
        String sql = "SELECT DISTINCT " + ProductHistoryDao.Properties.CATEGORY_ID.columnName
                + " FROM PRODUCT_HISTORY_1010"
                + " where " + ProductHistoryDao.Properties.CATEGORY_ID.columnName + " is not null"
                + " ORDER BY " + ProductHistoryDao.Properties.ADD_TIME.columnName + " DESC "
                + " LIMIT 9";

        Cursor cursor = App.getInstance().daoSession.getDatabase().rawQuery(sql, null);
        List<String> ids = new ArrayList<>();

        if (cursor != null) {
            try {
                // moveToFirst returns false on an empty result, which leaves ids empty. The
                // finally block closes the cursor even if reading a row throws.
                if (cursor.moveToFirst()) {
                    do {
                        String id = cursor.getString(cursor.getColumnIndex(ProductHistoryDao.Properties.CATEGORY_ID.columnName));
                        ids.add(id);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        // For example, ids "12" and "7" become "12,7".
        recentCategoryIds = StringUtils2.joinIterator(ids.iterator(), ",");

        for (String id : ids) {
            Logger.log("getRecentlyCategory", id);
        }
    }

    /**
     * Keeps the category beside its cached content so the main-thread callback can check it
     * against the current selection. A null childList means nothing was cached.
     */
    public static class CachedChildData {
        public CategoryChildListBean childList;
        public CategoryBean category;
    }

    private static CachedChildData loadChildFromCache(CategoryBean tab, CategoryBean category) throws Exception {
        CachedChildData result = new CachedChildData();
        result.category = category;

        // Category "42" skips the cache entirely. The null childList then makes onChildCacheLoaded
        // request fresh data with the current history ids.
        if ("42".equals(category.categoryId)) {
            return result;
        }

        // Content is keyed by the category's own id and cache_code, unlike the navigation key,
        // which uses tabId.
        String cacheKey = CacheStore.buildCacheKey("category", category.categoryId, category.cache_code);
        List<TelmeTixCacheBean> data = App.getInstance().daoSession.getTelmetixCacheDao()
                .queryBuilder()
                .orderDesc(TelmetixCacheDao.Properties.TIME)
                .where(TelmetixCacheDao.Properties.TYPE.eq(cacheKey))
                .limit(1).build().list();
        try {
            if (data != null && data.size() > 0) {
                TelmeTixCacheBean dataCache = data.get(0);
                CategoryChildListBean categoryBodyBean = JsonUtils.fromJson(dataCache.getData(), CategoryChildListBean.class);
                result.childList = categoryBodyBean;
            } else {
                // On a cache miss, every cache row whose TYPE starts with the prefix built from
                // the first argument's categoryId is deleted through a LIKE "prefix%" match.
                String prefix = CacheStore.buildCacheKeyPrefix("category", tab.categoryId);
                DeleteQuery<TelmeTixCacheBean> query = App.getInstance().daoSession.getTelmetixCacheDao().queryBuilder()
                        .where(TelmetixCacheDao.Properties.TYPE.like(prefix + "%"))
                        .buildDelete();
                QueryDeleter.executeDelete(query);
            }
        } catch (Exception e) {
            CrashReporter.recordException(e);
        }

        return result;
    }

    private void onChildCacheLoaded(CategoryBean category, CachedChildData cache) throws Exception {
        CategoryChildListBean childList = cache.childList;
        // Drops stale results. For example, if A is tapped and then B, A's cache read finishing
        // late is ignored because the selection is now B.
        if (selectedCategory.categoryId.equals(cache.category.categoryId)) {
            // A missing cache, or one whose secondCategory is empty, triggers a network request.
            // Otherwise the cached content is shown as loaded.
            if (childList == null
                    || childList.secondCategory == null || childList.secondCategory.size() <= 0) {
                requestChildList(category);
            } else {
                showChildList(childList);
                ptrrCategoryChild.setState(PullToRefreshResultType.LOAD_SUCCESS);
            }
        }
    }

    private void requestChildList(CategoryBean category) {
        String history = "";
        if ("42".equals(category.categoryId)) {
            // History ids go only with category "42". Every other category sends an empty history.
            history = recentCategoryIds;
        }

        RequestDispatcher task = ApiRequests.getAppCategoryList(context, category.categoryId, category.positionId, category.cache_code, history, childCallback);
        // The dispatcher task is handed to the pull-to-refresh view, which drives the loading
        // state of the right pane.
        ptrrCategoryChild.startLoading(task);
    }

    RequestCallback<CategoryChildListBean> childCallback = new RequestCallback<CategoryChildListBean>() {
        @Override
        public void onStart(ApiResult result) {

        }

        @Override
        public void onSuccess(CategoryChildListBean data, ApiResult result) {
            if (data == null) return;

            String catId = "";
            // The reply is cached only when both the cate_id and code headers are present, under a
            // key built from those two header values.
            if (result.headers.containsKey("cate_id") && result.headers.containsKey("code")) {
                catId = result.headers.get("cate_id").toString();

                String cacheKey = CacheStore.buildCacheKey("category",
                        catId, result.headers.get("code").toString());
                CacheStore.saveCacheAsync(cacheKey, JsonUtils.toJson(data));
            }

            // catId stays empty when the headers are missing. With a selection present, the reply
            // is shown only if the header cate_id equals the selected category's id.
            if (selectedCategory != null && !catId.equals(selectedCategory.categoryId))
                return;

            // The list is marked EMPTY only when both the banner list and secondCategory are
            // empty. One banner alone is enough to show the list.
            if (data.banner == null || data.banner.size() == 0) {
                if (data.secondCategory == null || data.secondCategory.size() == 0) {
                    ptrrCategoryChild.setState(PullToRefreshResultType.EMPTY);
                    return;
                }
            }
            showChildList(data);
        }

        @Override
        public void onFailure(ApiResult result, Throwable t) {

        }
    };

    private void showNavigation(CategoryNavigationBean data) {
        if (data.categoryList != null && data.categoryList.size() > 0) {
            // The first item is selected, which starts its content load, before the adapter
            // receives the list.
            navAdapter.setSelectedPosition(0);
            selectCategory(data.categoryList.get(0));
            navAdapter.setItems(data.categoryList);

            ptrStatus.updateState(PullToRefreshResultType.LOAD_SUCCESS);
        } else {
            ptrStatus.updateState(PullToRefreshResultType.EMPTY);
        }
    }

    private void showChildList(CategoryChildListBean data) {
        if (data == null) return;
        // Replaces a null secondCategory with an empty list on the bean itself, so later readers
        // of that bean see a list, not null.
        if (data.secondCategory == null) data.secondCategory = new ArrayList<>();

        // Banners come first, then the second-level categories that have at least one child. For
        // example, 2 banners and 3 categories, one with no children, give 4 rows.
        ArrayList<Object> datas = new ArrayList<>();
        if (data.banner != null) datas.addAll(data.banner);
        for (CategoryBean category : data.secondCategory) {
            if (category.childs != null && category.childs.size() > 0) {
                datas.add(category);
            }
        }
        childAdapter.setItems(datas);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (disposables2 != null) {
            disposables2.clear();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object holderEvent) {
        // A CurrencyBean reloads the navigation, which still prefers the prefilled data or the
        // cache over the network.
        if (holderEvent instanceof CurrencyBean) {
            loadNavigation();
        } else if (holderEvent instanceof CategoryDeleteEvent) {
            // After a CategoryDeleteEvent, the ids are cleared without being reread, so the
            // repeated "42" request sends an empty history.
            recentCategoryIds = "";
            //刷新浏览缓存
            if (null != selectedCategory && "42".equals(selectedCategory.categoryId)) {
                requestChildList(selectedCategory);
            }
        }

    }

    public void releasePageTracking() {
        // Unregisters tracking under this fragment's hashCode.
        RecManager.removeActivity(hashCode());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Every click handled here is only forwarded to ClickTracker.
        ClickTracker.trackViewClick(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
