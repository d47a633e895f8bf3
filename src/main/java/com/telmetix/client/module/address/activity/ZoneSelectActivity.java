/*
 * Lets the user pick a zone of a country passed in the intent, drawing on the cache database, a
 * bundled country.json asset and the server. loadZones reads the cache on an io thread and hands
 * the result to onZonesLoaded on the main thread, and a hit is shown directly. On a miss,
 * readCountryJson first shows the bundled zones of the matching country, then loadZonesFromNetwork
 * asks the server. A non-empty server result replaces the list and is cached under the country's
 * key. The network callbacks show EMPTY only while the adapter is still empty, so bundled zones
 * stay visible after a failed or empty response.
 */
package com.telmetix.client.module.address.activity;

import address.ui.ZoneAdapter;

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
import com.telmetix.client.module.address.bean.CountryBean;
import com.telmetix.client.module.address.bean.ZoneBean;
import com.telmetix.client.module.common.bean.Optional;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.db.util.QueryDeleter;

import app.decoration.GridEdgeDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;

import app.util.CacheStore;
import app.util.CrashReporter;
import app.util.ImageFileUtils;
import app.util.JsonUtils;
import app.util.ToastUtils;

public class ZoneSelectActivity extends BaseActivity {

    private Toolbar toolbar;
    private PullToRefreshRecyclerView zoneList;
    private ZoneAdapter zoneAdapter;

    /**
     * Required. Its countries_id and MD5 key the cache and select the bundled country, so init
     * ends the activity without it.
     */
    private CountryBean selectedCountry;
    /**
     * Holds the most recently parsed asset list; parseCountries clears it before refilling.
     */
    private List<CountryBean> countryList = new ArrayList<>();

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.toolbar);
        zoneList = findViewById(R.id.ptrrZone);
    }

    @Override
    protected void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title_select_zone));

        // Null when the caller sends no id, and passed to the adapter as it is.
        String selectedId = getIntent().getStringExtra("select_zone_id");

        if (getIntent().hasExtra("select_country") && getIntent().getSerializableExtra("select_country") instanceof CountryBean) {
            selectedCountry = (CountryBean) getIntent().getSerializableExtra("select_country");
        } else {
            ToastUtils.showLongToastApp(getString(R.string.telmetix_no_data));
            finish();
            return;
        }

        zoneAdapter = new ZoneAdapter(this.mContext);
        zoneAdapter.setSelectedZoneId(selectedId);
        LinearLayoutManager ll = new LinearLayoutManager(this.mContext);
        zoneList.getRecyclerView().setLayoutManager(ll);
        zoneList.getRecyclerView().setAdapter(zoneAdapter);
        zoneList.getLayoutSwipeRefresh().setEnabled(false);

        GridEdgeDecoration gridEdgeDecoration = new GridEdgeDecoration(this.mContext, androidx.core.content.ContextCompat.getColor(this.mContext, android.R.color.transparent), 0);
        zoneList.getRecyclerView().addItemDecoration(gridEdgeDecoration);

        loadZones();
    }

    private void showZones(List<ZoneBean> cached) {
        if(cached != null && cached.size() > 0) {
            zoneAdapter.setItems(cached);
            zoneList.setState(PullToRefreshResultType.LOAD_SUCCESS);
        }
    }

    private void loadZonesFromNetwork() {
        // countryId and key are fixed before the request, so the cache write uses the same values
        // the read used.
        CountryBean country = selectedCountry;
        String countryId = country.countries_id;
        String key = country.getMD5();
        ApiRequests.getZones(mContext, countryId, new RequestCallback<ArrayList<ZoneBean>>() {
            @Override
            public void onStart(ApiResult result) {
            }

            @Override
            public void onFailure(ApiResult result, Throwable e) {
                // For example, after a cache miss the bundled file may already have filled 12
                // zones. A failure then only shows a toast and keeps them, while with 0 items the
                // view switches to EMPTY.
                if (zoneAdapter.getItems().size() == 0) {
                    zoneList.setState(PullToRefreshResultType.EMPTY);
                }
                ToastUtils.showLongToastApp(result.extraInfo);
            }

            @Override
            public void onSuccess(ArrayList<ZoneBean> data, ApiResult result) {
                if (data == null) {
                    if (zoneAdapter.getItems().size() == 0) {
                        zoneList.setState(PullToRefreshResultType.EMPTY);
                    }
                    return;
                }
                // An empty reply while bundled zones are shown changes nothing, because showZones
                // ignores empty lists. Non-empty data replaces whatever is listed.
                if (zoneAdapter.getItems().size() == 0 && data.size() == 0) {
                    zoneList.setState(PullToRefreshResultType.EMPTY);
                } else {
                    showZones(data);
                }
                // Only non-empty results are cached, so an empty reply is requested again next
                // time.
                if (data.size() > 0) {
                    String type = CacheStore.buildCacheKey("country", countryId, key);
                    CacheStore.saveCacheAsync(type, JsonUtils.toJson(data));
                }
            }
        });
    }

    private void loadZones() {
        zoneList.setState(PullToRefreshResultType.LOADING);
        Disposable disposable = io.reactivex.Observable.just(1)
                .map(integer -> queryCachedZones(integer))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(optional -> onZonesLoaded(optional));
        mCompositeDisposable.add(disposable);
    }

    // Reads the newest cached zone list of the country; without one, stale entries of the country are removed.
    private Optional queryCachedZones(Integer integer) throws Exception {
        // Same key format as the write in loadZonesFromNetwork; only an exact id-and-hash match
        // counts as a hit.
        String type = CacheStore.buildCacheKey("country", selectedCountry.countries_id, selectedCountry.getMD5());
        // Sorted by TIME descending with limit 1, so only the newest row for the key is used.
        List<TelmeTixCacheBean> list = App.getInstance().daoSession.getTelmetixCacheDao()
                .queryBuilder().orderDesc(TelmetixCacheDao.Properties.TIME)
                .where(TelmetixCacheDao.Properties.TYPE.eq(type)).limit(1).build().list();
        try {
            if (list != null && list.size() > 0) {
                List<ZoneBean> cached = JsonUtils.fromJsonList(list.get(0).getData(), ZoneBean.class);
                return new Optional(cached);
            } else {
                // With no exact match, every row whose type begins with the country prefix is
                // deleted, which clears this country's entries kept under other keys.
                String typePrefix = CacheStore.buildCacheKeyPrefix("country", selectedCountry.countries_id);
                DeleteQuery<TelmeTixCacheBean> deleteQuery = App.getInstance().daoSession.getTelmetixCacheDao()
                        .queryBuilder().where(TelmetixCacheDao.Properties.TYPE.like(typePrefix + "%")).buildDelete();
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

    private void onZonesLoaded(Optional optional) throws Exception {
        List<ZoneBean> cached = (List<ZoneBean>) optional.getIncludeNull();
        if (cached == null || cached.size() == 0) {
            // The bundled zones are shown synchronously first, so the list is already filled while
            // the network request is in flight.
            readCountryJson();
            loadZonesFromNetwork();
        } else {
            showZones(cached);
        }
    }

    /**
     * Reads and parses the asset on the calling thread, which here is the main thread.
     */
    private void readCountryJson() {
        String json = ImageFileUtils.readAssetAsString(mContext, "country.json");
        parseCountries(json);
    }

    // Shows the zones of the first bundled country matching the selected one.
    private void parseCountries(String json) {
        List<CountryBean> list = JsonUtils.fromJsonList(json, CountryBean.class);
        // A null parse leaves countryList and the view unchanged.
        if (list == null) {
            return;
        }
        countryList.clear();
        countryList.addAll(list);
        for (CountryBean item : countryList) {
            // The first country with a matching id wins. If its zone list is null or empty,
            // showZones does nothing and the view stays LOADING until the network answers.
            if (item.countries_id.equals(selectedCountry.countries_id)) {
                showZones(item.zone);
                break;
            }
        }
    }

    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_zone_select);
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
