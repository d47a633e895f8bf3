/*
 * Paged list of the user's point history with type "0", shown in a pull-to-refresh recycler view
 * under the coupon history title. init builds the first request from buildParams and hands the
 * RequestDispatcher from ApiRequests.getPointHistory to the page view. paramsProvider lets that
 * dispatcher rewrite its parameter map with the view's current page index. Each page that arrives
 * in historyCallback is appended to the adapter, and a failure shows the server's extraInfo as a
 * toast.
 */
package com.telmetix.client.module.account.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.account.bean.PointHistoryBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapters.PointHistoryAdapter;

import app.api.ApiRequests;

import app.decoration.GridEdgeDecoration;

import app.network2.RequestDispatcher;

import app.util.ToastUtils;

import apiresult.ApiResult;

import renveno.visualanalytics.ClickTracker;

import callback.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponsHistoryActivity extends BaseActivity {

    private Toolbar toolbar;
    private PullToRefreshRecyclerPageView pageView;
    private LinearLayoutManager layoutManager;
    private PointHistoryAdapter adapter;

    /**
     * Shared by every page load. Results are appended, never replaced, so the adapter grows page
     * by page.
     */
    RequestCallback<ArrayList<PointHistoryBean>> historyCallback = new RequestCallback<ArrayList<PointHistoryBean>>() {
        @Override
        public void onStart(ApiResult result) {

        }

        @Override
        public void onFailure(ApiResult ret, Throwable e) {
            ToastUtils.showLongToastApp(ret.extraInfo);
        }

        @Override
        public void onSuccess(ArrayList<PointHistoryBean> data, ApiResult apiResult) {
            // A null page is ignored and leaves the list as it is.
            if (data == null){
                return;
            }
            adapter.appendItems(data);
        }
    };

    /**
     * Reuses the given map by clearing it, or creates one when null. With page index 3 it yields
     * {type=0, page=3, pageSize=16}. Because it reads pageView, it needs initListeners to have
     * run.
     */
    private HashMap<String,String> buildParams(HashMap<String,String> params){

        if (params == null){
            params = new HashMap<>();
        }else {
            params.clear();
        }

        params.put("type", "0");
        params.put("page", pageView.getPageIndex() + "");
        // 16 matches the size given to setPageDefaultSize in initListeners.
        params.put("pageSize", 16 + "");

        return params;
    }

    public RequestDispatcher.ParamsProcessor paramsProvider = new RequestDispatcher.ParamsProcessor() {
        @Override
        public HashMap<String, String> process(HashMap<String, String> params) {

            // Fills the passed map in place; the map buildParams returns is not used here.
            buildParams(params);

            return params;
        }
    };

    public static void start(Context cxt){
        cxt.startActivity(new Intent(cxt,CouponsHistoryActivity.class));
    }

    /**
     * Assigns pageView before init calls buildParams, which reads its page index.
     */
    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.toolbar);
        pageView = findViewById(R.id.ptrrHistory);

        adapter = new PointHistoryAdapter(this);
        pageView.getRecyclerView().setAdapter(adapter);

        layoutManager = new LinearLayoutManager(mContext);
        pageView.getRecyclerView().setLayoutManager(layoutManager);
        pageView.setPageDefaultSize(16);

        // Draws 1-unit dividers in the common line color between rows.
        GridEdgeDecoration gridEdgeDecoration = new GridEdgeDecoration(mContext, ContextCompat.getColor(mContext, R.color.common_line_color), 1);
        pageView.getRecyclerView().addItemDecoration(gridEdgeDecoration);
    }

    @Override
    protected void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title_coupon_history));

        // The first request starts from a new map; later pages reuse maps through paramsProvider.
        HashMap<String,String> params = buildParams(null);
        RequestDispatcher requestDispatcher = ApiRequests.getPointHistory(mContext, params,historyCallback,paramsProvider);
        pageView.loadFirstPage(requestDispatcher);
    }

    @Override
    protected void initData() {
        // Back navigation closes the screen and reports the click.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                ClickTracker.trackViewClick(v);
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_points_exchange_history);
    }
}
