/*
 * Shows the user's shared orders as a paged vertical list. init wires up the toolbar and the
 * RecyclerView inside the paging view, then loadData builds a request dispatcher for the
 * share-order endpoint and hands it to the paging view to load the first page. Page number and
 * page size come from the paging view's current index through buildParams. paramsProvider also
 * passes the dispatcher's base map through buildParams. Results are appended to the adapter, and
 * pull-to-refresh is turned off.
 */
package com.telmetix.client.module.newuser.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.newuser.bean.ShareOrderBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import renveno.visualanalytics.ClickTracker;

import app.gift.ShareOrderAdapter;
import app.databinding.RefreshPageBaseBinding;
import app.network2.RequestDispatcher;
import app.api.ApiRequests;
import apiresult.ApiResult;
import callback.RequestCallback;
import app.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class MyShareActivity extends BaseActivity {
    RefreshPageBaseBinding binding;

    private PullToRefreshRecyclerPageView pageView;
    private Toolbar toolbar;

    private ShareOrderAdapter adapter;

    /**
     * Clears whatever map the dispatcher passes in, refills it with page and pageSize, and returns
     * that same map object.
     */
    public RequestDispatcher.ParamsProcessor paramsProvider = new RequestDispatcher.ParamsProcessor() {
        @Override
        public HashMap<String, String> process(HashMap<String, String> baseParams) {
            buildParams(baseParams);
            return baseParams;
        }
    };

    /**
     * Failures are only logged. Each successful page is appended, so the list grows page by page,
     * and a null result adds nothing.
     */
    private RequestCallback<ArrayList<ShareOrderBean>> listCallback = new RequestCallback<ArrayList<ShareOrderBean>>() {
        @Override
        public void onStart(ApiResult apiResult) {

        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable throwable) {
            Logger.error(throwable.getMessage());
        }

        @Override
        public void onSuccess(ArrayList<ShareOrderBean> result, ApiResult apiResult) {
            if (result != null) {
                adapter.appendItems(result);
            }
        }
    };

    /**
     * Reads pageView for the page index and to start loading, so it can only run after init has
     * assigned pageView.
     */
    private void loadData() {
        HashMap<String, String> params = buildParams(null);
        RequestDispatcher dispatcher = ApiRequests.getFreeGiftShareOrders(mContext, params, listCallback, paramsProvider);
        pageView.loadFirstPage(dispatcher);
    }

    /**
     * Reuses the given map after clearing its earlier keys, or makes a new one when it is null.
     * Page size is fixed at 20, so a page index of 2 yields page=2 and pageSize=20.
     */
    private HashMap<String, String> buildParams(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("page", pageView.getPageIndex() + "");
        params.put("pageSize", 20 + "");
        return params;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyShareActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_share);
    }

    @Override
    protected void init() {
        // Takes the paging view from the binding that initViews created, so initViews has to run
        // before init.
        pageView = binding.ptrView;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title_my_share));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MyShareActivity.this.finish();
                ClickTracker.trackClick(v);
            }
        });

        adapter = new ShareOrderAdapter(mContext);

        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        pageView.getRecyclerView().setLayoutManager(llm);
        pageView.getRecyclerView().setAdapter(adapter);
        // Swipe refresh is turned off, so the user cannot reload the list by pulling down.
        pageView.getLayoutSwipeRefresh().setEnabled(false);

        loadData();
    }
}
