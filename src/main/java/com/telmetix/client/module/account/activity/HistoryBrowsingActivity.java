/*
 * Lists products the user has viewed, joining local history records with product data from the
 * server. The local history table is read newest first, one page at a time, and those product ids
 * plus paging totals become the request parameters. init counts the records, builds the first
 * page's parameters and starts loading through a RequestDispatcher. For each later page, the
 * dispatcher calls paramsProvider, which rebuilds the same map for the view's current page index.
 * init and buildParams read historyList, so initListeners must have assigned it before either
 * runs.
 */
package com.telmetix.client.module.account.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.HistoryAdapter;
import app.api.ApiRequests;
import app.decoration.GridEdgeDecoration;
import app.network2.RequestDispatcher;
import app.recommend.RecManager;
import app.util.ToastUtils;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import exposure2.ExposureTracker;
import refresh.EmptyViewConfig;
import refresh.ReconnectListener;

import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.database.dao.ProductHistoryDao;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryBrowsingActivity extends BaseActivity {
    private Toolbar toolbar;
    private PullToRefreshRecyclerPageView historyList;
    private LinearLayoutManager layoutManager;
    private HistoryAdapter adapter;

    /**
     * Rows per page for the local offset and limit. The pageSize, total and totalPage sent to the
     * server use the view's getPageDefaultSize() instead.
     */
    int pageSize = 16;
    /**
     * Set once in init from the local row count. Records added while the screen is open do not
     * change them.
     */
    private int totalPage = 0, total = 0;

    /**
     * Opens the screen with a plain intent and no extras, so the launching context must be able to
     * start an activity.
     */
    public static void start(Context context) {

        Intent intent = new Intent(context, HistoryBrowsingActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The back arrow closes the screen and then logs the click with the view as its subject.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                ClickTracker.trackClick(view);
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_browsing_history));
        historyList = (PullToRefreshRecyclerPageView) findViewById(R.id.ptrrHistory);
        adapter = new HistoryAdapter(this);
        historyList.getRecyclerView().setAdapter(adapter);
        layoutManager = new LinearLayoutManager(mContext);
        historyList.getRecyclerView().setLayoutManager(layoutManager);

        // With no rows, shows the history_empty message in layout_history_empty. Its refresh
        // button does not reload; it restarts MainTabActivity as a new task and clears the current
        // one.
        historyList.applyEmptyView(new EmptyViewConfig() {
            @Override
            public int getMessageId() {
                return R.id.tvMessage;
            }

            @Override
            public int getButtonId() {
                return R.id.btnRefresh;
            }

            @Override
            public int getLayoutId() {
                return R.layout.layout_history_empty;
            }
        }, getString(R.string.history_empty), new ReconnectListener() {
            @Override
            public void onReconnect() {
                MainTabActivity.startWithFlags(HistoryBrowsingActivity.this,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        });
        GridEdgeDecoration decor = new GridEdgeDecoration(mContext, ContextCompat.getColor(mContext, R.color.common_line_color), 1);
        historyList.getRecyclerView().addItemDecoration(decor);
    }

    @Override
    protected void init() {
        // The DAO count is a long, cast to int here; the product ids themselves are fetched later
        // in buildParams.
        total = (int) App.getInstance().daoSession.getProductHistoryDao().queryBuilder().count();
        // Divides as doubles so a partial last page counts as a page: 35 records with a default
        // size of 16 gives ceil(2.1875) = 3 pages. Zero records gives 0.
        totalPage = (int) Math.ceil((double) total / historyList.getPageDefaultSize());
        // Passing null makes buildParams allocate a fresh map for the first request.
        HashMap<String, String> params = buildParams(null);
        RequestDispatcher dispatcher = ApiRequests.getProductHistory(mContext, params, listCallback, paramsProvider);
        historyList.loadFirstPage(dispatcher);
        ExposureTracker.attachExposure(historyList.getRecyclerView(), getRouter(), "RecentlyViewProductList");


    }

    /**
     * Shared by every page request. A null body is ignored, so the adapter keeps whatever it
     * already shows.
     */
    RequestCallback<ArrayList<HomeListBean>> listCallback = new RequestCallback<ArrayList<HomeListBean>>() {
        @Override
        public void onStart(ApiResult result) {

        }

        @Override
        public void onSuccess(ArrayList<HomeListBean> data, ApiResult result) {
            if (data == null) {
                return;
            }
            // Each page's data goes to the adapter's setItems.
            adapter.setItems(data);

            RecManager.forActivity(HistoryBrowsingActivity.this).track("view");
        }

        @Override
        public void onFailure(ApiResult result, Throwable t) {
            // A failed request only shows a long toast with the result's extraInfo; the list is
            // left as it was.
            ToastUtils.showLongToastApp(result.extraInfo);
        }
    };
    /**
     * Lets the dispatcher refresh parameters before each page load by clearing and refilling its
     * own map, so ids from the previous page do not carry over.
     */
    public RequestDispatcher.ParamsProcessor paramsProvider = new RequestDispatcher.ParamsProcessor() {
        @Override
        public HashMap<String, String> process(HashMap<String, String> params) {
            buildParams(params);
            return params;
        }
    };

    /**
     * Fills params, or a new map if it is null, with the product ids for the view's current page.
     * Page 2 with pageSize 16 skips 16 rows and takes up to 16, sending keys products_id[0]
     * through products_id[15].
     */
    private HashMap<String, String> buildParams(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        } else {
            params.clear();
        }
        // Newest viewed products of the current page
        List<ProductHistoryBean> aList = App.getInstance().daoSession.getProductHistoryDao().queryBuilder()
                .orderDesc(ProductHistoryDao.Properties.ADD_TIME)
                .offset((historyList.getPageIndex() - 1) * pageSize)
                .limit(pageSize).list();
        // Ids get consecutive indexes from zero in newest-first order. A short last page simply
        // sends fewer keys.
        for (int i = 0; i < aList.size(); i++) {
            params.put("products_id[" + i + "]", aList.get(i).products_id);
        }
        params.put("page", "" + historyList.getPageIndex());
        params.put("pageSize", historyList.getPageDefaultSize() + "");
        params.put("total", total + "");
        params.put("totalPage", totalPage + "");

        return params;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_history);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        ClickTracker.trackClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
