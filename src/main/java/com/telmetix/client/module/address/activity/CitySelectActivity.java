/*
 * Lets the user pick a city within a zone passed in the intent, showing a list from the local
 * cache database or, when that has nothing, from the server. init checks the intent extras, sets
 * up the adapter and calls loadCities. loadCities reads the cache on an io thread and hands the
 * result to onCitiesLoaded on the main thread. A cache hit is shown directly, while a miss or an
 * empty list goes to loadCitiesFromNetwork, whose non-empty result is shown and written back under
 * the same cache key. init relies on initListeners having already looked up toolbar and cityList.
 */
package com.telmetix.client.module.address.activity;

import address.ui.CityAdapter;

import io.reactivex.disposables.Disposable;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.ApiRequests;

import apiresult.ApiResult;

import renveno.visualanalytics.ClickTracker;

import callback.RequestCallback;

import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.database.dao.TelmetixCacheDao;
import com.telmetix.client.database.model.TelmeTixCacheBean;
import com.telmetix.client.module.address.bean.CityBean;
import com.telmetix.client.module.address.bean.ZoneBean;
import com.telmetix.client.module.common.bean.Optional;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.db.util.QueryDeleter;

import app.decoration.GridEdgeDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;

import app.util.CacheStore;
import app.util.CrashReporter;
import app.util.JsonUtils;
import app.util.ToastUtils;

public class CitySelectActivity extends BaseActivity {

    private Toolbar toolbar;
    private PullToRefreshRecyclerPageView cityList;
    private LinearLayoutManager layoutManager;
    private CityAdapter cityAdapter;
    /**
     * Zone whose cities are listed. Its zone_id and MD5 build the cache key, so init ends the
     * activity rather than run without it.
     */
    private ZoneBean zone;
    /**
     * Optional preselection; only its cityId is read, to hand to the adapter.
     */
    private CityBean selectedCity;

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.toolbar);
        cityList = findViewById(R.id.ptrrCity);
    }

    @Override
    protected void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title_select_city));

        // The city extra is optional, but a missing or wrongly typed zone extra ends the activity
        // before any view setup. Later methods therefore read zone without a null check.
        if (getIntent().hasExtra("select_city")) {
            selectedCity = (CityBean) getIntent().getSerializableExtra("select_city");
        }
        if (getIntent().hasExtra("select_zone")  && getIntent().getSerializableExtra("select_zone") instanceof ZoneBean) {
            this.zone = (ZoneBean) getIntent().getSerializableExtra("select_zone");
        } else {
            ToastUtils.showLongToastApp(getString(R.string.telmetix_no_data));
            finish();
            return;
        }

        cityAdapter = new CityAdapter(this.mContext);
        if (selectedCity != null) {
            cityAdapter.setSelectedCityId(selectedCity.cityId);
        }
        layoutManager = new LinearLayoutManager(this.mContext);
        cityList.getRecyclerView().setLayoutManager(layoutManager);
        cityList.getRecyclerView().setAdapter(cityAdapter);
        // The list is loaded once from init, so swipe refresh is turned off.
        cityList.getLayoutSwipeRefresh().setEnabled(false);

        GridEdgeDecoration gridEdgeDecoration = new GridEdgeDecoration(this.mContext, androidx.core.content.ContextCompat.getColor(this.mContext, android.R.color.transparent), 1);
        cityList.getRecyclerView().addItemDecoration(gridEdgeDecoration);

        loadCities();
    }

    private void loadCities() {
        // LOADING stays shown until showCities sets LOAD_SUCCESS or a network callback sets EMPTY.
        cityList.setState(PullToRefreshResultType.LOADING);
        // The database read runs on an io thread and the result is delivered on the main thread,
        // where the adapter and views are touched. The subscription is added to
        // mCompositeDisposable so it is disposed with the others.
        Disposable disposable = io.reactivex.Observable.just(1)
                .map(integer -> queryCachedCities(integer))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(optional -> onCitiesLoaded(optional));
        mCompositeDisposable.add(disposable);
    }

    // Reads the newest cached city list of the zone; without one, stale entries of the zone are removed.
    private Optional queryCachedCities(Integer integer) throws Exception {
        // The key combines the zone id with the zone's MD5, so only an entry stored under that
        // exact pair counts as a hit.
        String type = CacheStore.buildCacheKey("zone", zone.zone_id, zone.getMD5());
        // Sorted by TIME descending with limit 1, so only the newest row for the key is used.
        List<TelmeTixCacheBean> list = App.getInstance().daoSession.getTelmetixCacheDao()
                .queryBuilder().orderDesc(TelmetixCacheDao.Properties.TIME)
                .where(TelmetixCacheDao.Properties.TYPE.eq(type)).limit(1).build().list();
        try {
            if (list != null && list.size() > 0) {
                List<CityBean> cached = JsonUtils.fromJsonList(list.get(0).getData(), CityBean.class);
                return new Optional(cached);
            } else {
                // With no exact match, every row whose type begins with the zone's prefix is
                // deleted, which clears this zone's entries kept under other keys.
                String likeParam = CacheStore.buildCacheKeyPrefix("zone", zone.zone_id);
                DeleteQuery<TelmeTixCacheBean> deleteQuery = App.getInstance().daoSession.getTelmetixCacheDao()
                        .queryBuilder().where(TelmetixCacheDao.Properties.TYPE.like(likeParam + "%")).buildDelete();
                QueryDeleter.executeDelete(deleteQuery);
                // Null is wrapped because RxJava 2 does not let a null value pass through map.
                return new Optional(null);
            }
        } catch (Exception e) {
            // A parse or delete failure is reported and then handled as a cache miss.
            CrashReporter.recordException(e);
        }
        return new Optional(null);
    }

    private void onCitiesLoaded(Optional optional) throws Exception {
        // An empty cached list is treated like no cache and also triggers the network request.
        List<CityBean> cached = (List<CityBean>) optional.getIncludeNull();
        if (cached == null || cached.size() == 0) {
            loadCitiesFromNetwork();
        } else {
            showCities(cached);
        }
    }

    private void showCities(List<CityBean> cached) {
        // Null or empty input is ignored, which leaves the adapter items and view state as they
        // were.
        if(cached != null && cached.size() > 0) {
            cityAdapter.setItems(cached);
            cityList.setState(PullToRefreshResultType.LOAD_SUCCESS);
        }
    }

    private void loadCitiesFromNetwork() {
        String zoneId = zone.zone_id;
        String key = zone.getMD5();
        // zoneId and key are captured before the request, so the cache write uses the same values
        // as the read.
        ApiRequests.getCities(mContext, zoneId, new RequestCallback<ArrayList<CityBean>>() {
            @Override
            public void onSuccess(ArrayList<CityBean> data, ApiResult result) {
                if (data == null) {
                    cityList.setState(PullToRefreshResultType.EMPTY);
                    return;
                }
                // With no items shown and 0 cities returned, the view shows EMPTY. With, say, 3
                // cities, showCities replaces the items. If items were already shown and 0 arrive,
                // nothing changes, because showCities ignores empty lists.
                if (cityAdapter.getItems().size() == 0 && data.size() == 0) {
                    cityList.setState(PullToRefreshResultType.EMPTY);
                } else {
                    showCities(data);
                }
                // Only non-empty results are cached, so an empty reply is requested again on the
                // next launch.
                if (data.size() > 0) {
                    String type = CacheStore.buildCacheKey("zone", zoneId, key);
                    CacheStore.saveCacheAsync(type, JsonUtils.toJson(data));
                }
            }

            @Override
            public void onStart(ApiResult result) {
            }

            @Override
            public void onFailure(ApiResult result, Throwable e) {
                // A failure shows EMPTY even if items are already listed, then toasts the result's
                // extraInfo.
                cityList.setState(PullToRefreshResultType.EMPTY);
                ToastUtils.showLongToastApp(result.extraInfo);
            }
        });
    }

    /**
     * Unlike the request in loadCitiesFromNetwork, this callback appends to the adapter instead of
     * replacing its items, and it ignores null data.
     */
    RequestCallback<ArrayList<CityBean>> cityCallback = new RequestCallback<ArrayList<CityBean>>() {
        @Override
        public void onStart(ApiResult result) {
        }

        @Override
        public void onFailure(ApiResult result, Throwable e) {
            ToastUtils.showLongToastApp(result.extraInfo);
        }

        @Override
        public void onSuccess(ArrayList<CityBean> data, ApiResult result) {
            if (data == null) {
                return;
            }
            cityAdapter.appendItems(data);
        }
    };

    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_city_select);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finish();
        ClickTracker.trackClick(v);
    }
}
