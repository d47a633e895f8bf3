/*
 * Lists the blocks of a city chosen on earlier screens, with the country, zone and city taken from
 * intent extras, and marks the city id as selected in the adapter. init checks the extras and
 * finishes with a "no data" toast when one is missing, then builds the list and calls loadBlocks.
 * The newest cached entry for the city is read on the IO thread; if there is none, stale entries
 * for the city are deleted and the server is asked, and a non-empty reply is shown and cached.
 * Both paths end in showBlocks, which fills the adapter only with non-empty lists.
 */
package com.telmetix.client.module.address.activity;

import io.reactivex.disposables.Disposable;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.ApiRequests;
import app.db.util.QueryDeleter;
import app.decoration.GridEdgeDecoration;
import app.util.CacheStore;
import app.util.CrashReporter;
import app.util.JsonUtils;
import app.util.ToastUtils;
import address.ui.BlockAdapter;
import apiresult.ApiResult;
import callback.RequestCallback;

import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.database.dao.TelmetixCacheDao;
import com.telmetix.client.database.model.TelmeTixCacheBean;
import com.telmetix.client.module.address.bean.BlockBean;
import com.telmetix.client.module.address.bean.CityBean;
import com.telmetix.client.module.address.bean.CountryBean;
import com.telmetix.client.module.address.bean.ZoneBean;
import com.telmetix.client.module.common.bean.Optional;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import renveno.visualanalytics.ClickTracker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class BlockSelectActivity extends BaseActivity {

    private Toolbar toolbar;
    private PullToRefreshRecyclerPageView blockListView;
    private LinearLayoutManager layoutManager;
    private BlockAdapter blockAdapter;

    /**
     * The three extras; country, zone and city ids go to the server, and city id plus city MD5
     * form the cache key.
     */
    private CountryBean country;
    private ZoneBean zone;
    private CityBean city;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_block_select);
    }

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.toolbar);
        blockListView = findViewById(R.id.ptrrBlock);
    }

    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
    }

    /**
     * The extras are checked in order; each failed check toasts, finishes and returns, so the list
     * is never set up.
     */
    @Override
    protected void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setTitle(getString(R.string.address_select_block));

        if (!getIntent().hasExtra("select_country")) {
            ToastUtils.showLongToastApp(getString(R.string.telmetix_no_data));
            finish();
            return;
        }
        country = (CountryBean) getIntent().getSerializableExtra("select_country");

        if (!getIntent().hasExtra("select_zone")) {
            ToastUtils.showLongToastApp(getString(R.string.telmetix_no_data));
            finish();
            return;
        }

        // The zone extra alone is type-checked before the cast; country and city are cast
        // directly.
        if (!(getIntent().getSerializableExtra("select_zone") instanceof ZoneBean)) {
            // the zone extra is not always a ZoneBean
            ToastUtils.showLongToastApp(getString(R.string.telmetix_no_data));
            finish();
            return;
        }
        zone = (ZoneBean) getIntent().getSerializableExtra("select_zone");

        if (!getIntent().hasExtra("select_city")) {
            ToastUtils.showLongToastApp(getString(R.string.telmetix_no_data));
            finish();
            return;
        }

        city = (CityBean) getIntent().getSerializableExtra("select_city");

        blockAdapter = new BlockAdapter(mContext);
        if (city != null) {
            blockAdapter.setSelectedBlockId(city.cityId);
        }
        layoutManager = new LinearLayoutManager(mContext);
        blockListView.getRecyclerView().setLayoutManager(layoutManager);
        blockListView.getRecyclerView().setAdapter(blockAdapter);
        // Pull-to-refresh is disabled, so the list loads once per screen opening.
        blockListView.getLayoutSwipeRefresh().setEnabled(false);

        GridEdgeDecoration gridEdgeDecoration = new GridEdgeDecoration(mContext, ContextCompat.getColor(mContext, android.R.color.transparent), 1);
        blockListView.getRecyclerView().addItemDecoration(gridEdgeDecoration);

        loadBlocks();
    }

    /**
     * Sets the LOADING state before any data arrives; the later paths move it to LOAD_SUCCESS or
     * EMPTY.
     */
    private void loadBlocks() {
        blockListView.setState(PullToRefreshResultType.LOADING);

        // read cached blocks off the main thread, fall back to the network when none are cached
        Disposable disposable = io.reactivex.Observable.just(1)
                .map(integer -> {
                    // The emitted 1 only starts the chain, and queryCachedBlocks ignores it. The
                    // list is wrapped in Optional because RxJava 2 rejects a null from map, so "no
                    // cache" must travel as an empty Optional.
                    Optional<List<BlockBean>> optional = queryCachedBlocks(integer);
                    return optional;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(optional -> {
                    onCachedBlocksLoaded(optional);
                });
        // Keeping the disposable in mCompositeDisposable ties the subscription to that shared
        // container.
        mCompositeDisposable.add(disposable);
    }


    @SensorsDataInstrumented
    private void onNavigationClick(View v) {
        finish();
        ClickTracker.trackViewOnClick(v);
    }

    /**
     * Only records the click; no view in this screen is routed here by the code shown.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackViewOnClick(v);
    }

    /**
     * Reads at most one row, the newest by TIME, whose TYPE equals the key built from city id and
     * city MD5.
     */
    private Optional<List<BlockBean>> queryCachedBlocks(Integer integer) throws Exception {
        List<TelmeTixCacheBean> cacheBeans;
        String cacheKey = CacheStore.buildCacheKey("city", city.cityId, city.getMD5());
        QueryBuilder<TelmeTixCacheBean> queryBuilder = App.getInstance().daoSession
                .getTelmetixCacheDao().queryBuilder()
                .orderDesc(TelmetixCacheDao.Properties.TIME);
        cacheBeans = queryBuilder.where(TelmetixCacheDao.Properties.TYPE.eq(cacheKey))
                .limit(1)
                .build()
                .list();
        try {
            if (cacheBeans != null && cacheBeans.size() > 0) {
                TelmeTixCacheBean cacheBean = cacheBeans.get(0);
                // Bad JSON throws inside the try, which is caught, reported and turned into an
                // empty Optional, so the screen falls back to the network.
                final List<BlockBean> blockBeans = JsonUtils.fromJsonList(cacheBean.getData(), BlockBean.class);
                return new Optional<>(blockBeans);
            } else {
                // drop outdated cache entries of this city
                String cacheKeyPrefix = CacheStore.buildCacheKeyPrefix("city", city.cityId);
                // Matches every row whose key begins with this city's prefix; none of them equals
                // the current key, since that lookup found nothing.
                WhereCondition condition = TelmetixCacheDao.Properties.TYPE.like(cacheKeyPrefix + "%");
                DeleteQuery<TelmeTixCacheBean> deleteQuery = App.getInstance().daoSession.getTelmetixCacheDao().queryBuilder().where(condition).buildDelete();
                QueryDeleter.executeDelete(deleteQuery);
                return new Optional<>(null);
            }
        } catch (Exception e) {
            CrashReporter.recordException(e);
            return new Optional<>(null);
        }
    }

    /**
     * A missing or empty cached list triggers a server request.
     */
    private void onCachedBlocksLoaded(Optional<List<BlockBean>> listOptional) throws Exception {
        final List<BlockBean> blockBeans = listOptional.getIncludeNull();
        if (blockBeans == null || blockBeans.size() == 0) {
            requestBlocks();
            return;
        }
        showBlocks(blockBeans);
    }

    private void requestBlocks() {
        final String zoneId = zone.zone_id;
        // The MD5 is captured when the request is made and used in the key the reply is saved
        // under.
        final String cacheKey = city.getMD5();
        ApiRequests.getBlocks(mContext, country.countries_id, zoneId, city.cityId, new RequestCallback<List<BlockBean>>() {
            @Override
            public void onStart(ApiResult apiResult) {

            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable throwable) {
                // A failed request shows the empty state and the server's message.
                blockListView.setState(PullToRefreshResultType.EMPTY);
                ToastUtils.showLongToastApp(apiResult.extraInfo);
            }

            @Override
            public void onSuccess(List<BlockBean> blockBeans, ApiResult apiResult) {
                if (blockBeans == null) {
                    blockListView.setState(PullToRefreshResultType.EMPTY);
                    return;
                }

                // An empty reply shows the empty state only while the adapter has no items.
                if (blockAdapter.getItems().size() == 0 && blockBeans.size() == 0) {
                    blockListView.setState(PullToRefreshResultType.EMPTY);
                    return;
                }
                showBlocks(blockBeans);
                int size = blockBeans.size();
                // Only non-empty replies are cached, so an empty answer is asked for again next
                // time.
                if (size > 0) {
                    String key = CacheStore.buildCacheKey("city", city.cityId, cacheKey);
                    CacheStore.saveCacheAsync(key, JsonUtils.toJson(blockBeans));
                }
            }
        });
    }

    /**
     * Appends to the current items instead of replacing them, and ignores a null list.
     */
    RequestCallback<ArrayList<BlockBean>> blockCallback = new RequestCallback<ArrayList<BlockBean>>() {
        @Override
        public void onStart(ApiResult apiResult) {

        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable throwable) {
            ToastUtils.showLongToastApp(apiResult.extraInfo);
        }

        @Override
        public void onSuccess(ArrayList<BlockBean> blockBeans, ApiResult apiResult) {
            if (blockBeans == null) {
                return;
            }
            blockAdapter.appendItems(blockBeans);
        }
    };

    /**
     * A null or empty list leaves both the adapter and the view state unchanged.
     */
    private void showBlocks(List<BlockBean> blockBeans) {
        if (blockBeans != null && blockBeans.size() > 0) {
            blockAdapter.setItems(blockBeans);
            blockListView.setState(PullToRefreshResultType.LOAD_SUCCESS);
        }
    }
}
