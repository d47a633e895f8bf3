/*
 * Shows the zip codes of a city passed in the intent and hands an optional preselected zip to the
 * adapter. init needs the city extra and ends the activity without it. If the city already carries
 * mZipList, the list is shown at once. Otherwise CountryDataCache.loadZipCodes is asked to load
 * the codes, and a Runnable shows cityBean.mZipList when it runs. The adapter is created before
 * either path, so the callback always has one to fill.
 */
package com.telmetix.client.module.address.activity;

import address.ui.ZipCodeAdapter;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import renveno.visualanalytics.ClickTracker;

import app.feed.CountryDataCache;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.address.bean.CityBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.decoration.GridEdgeDecoration;

import java.util.List;

import app.util.ToastUtils;

public class ZipSelectActivity extends BaseActivity {

    private Toolbar toolbar;
    private PullToRefreshRecyclerView zipList;
    private ZipCodeAdapter zipAdapter;

    /**
     * Stays null when the caller passes no zip, and is given to the adapter as it is.
     */
    private String selectedZip;
    private CityBean cityBean;

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.toolbar);
        zipList = findViewById(R.id.ptrr_zip);
    }

    @Override
    protected void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title_select_zip));

        if (getIntent().hasExtra("TAG_CITY_BEAN")) {
            cityBean = (CityBean) getIntent().getSerializableExtra("TAG_CITY_BEAN");
        } else {
            ToastUtils.showLongToastApp(getString(R.string.telmetix_no_data));
            finish();
            return;
        }
        // hasExtra can be true while the stored value is null, so this second check is needed
        // before cityBean is read.
        if (cityBean == null) {
            ToastUtils.showLongToastApp(getString(R.string.telmetix_no_data));
            finish();
            return;
        }
        if (getIntent().hasExtra("select_zip")) {
            selectedZip = getIntent().getStringExtra("select_zip");
        }

        zipAdapter = new ZipCodeAdapter(this.mContext);
        zipAdapter.setSelectedZip(selectedZip);
        // This local shadows the zipList view field, hence this.zipList for the view below.
        List<String> zipList = cityBean.mZipList;
        if (zipList != null) {
            zipAdapter.setItems(zipList);
            this.zipList.setState(PullToRefreshResultType.LOAD_SUCCESS);
        } else {
            // The view stays LOADING until the Runnable passed to loadZipCodes runs.
            this.zipList.setState(PullToRefreshResultType.LOADING);
            CountryDataCache.loadZipCodes(mContext, cityBean, new Runnable() {
                @Override
                public void run() {
                    // The field is read again rather than a value passed in, so the list shows
                    // whatever mZipList holds when the Runnable runs.
                    zipAdapter.setItems(cityBean.mZipList);
                    ZipSelectActivity.this.zipList.setState(PullToRefreshResultType.LOAD_SUCCESS);
                }
            });
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.mContext);
        this.zipList.getRecyclerView().setLayoutManager(layoutManager);
        this.zipList.getRecyclerView().setAdapter(zipAdapter);
        this.zipList.getLayoutSwipeRefresh().setEnabled(false);

        GridEdgeDecoration gridEdgeDecoration = new GridEdgeDecoration(this.mContext, androidx.core.content.ContextCompat.getColor(this.mContext, android.R.color.transparent), 0);
        this.zipList.getRecyclerView().addItemDecoration(gridEdgeDecoration);
    }

    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(this::onBackClick);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_zip_select);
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
