/*
 * Loads a push promotion page for the recommend id passed in the intent and shows it as a
 * horizontal row of category tabs above a three-column grid. `init` sets up the tab list, links it
 * to the grid through `RecyclerSyncHelper` and sends the request. `promotionCallback` passes a
 * non-empty result to `bindPromotion`, which fills both adapters and gives the sync helper the
 * grid offset of each section. Tapping a tab smooth-scrolls the grid to that category's title row.
 * `init` uses `statusView` and `pageView`, so `initListeners` must have found those views before
 * `init` runs.
 */
package com.telmetix.client.module.push.activity;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.push.bean.PushCategoryBean;
import com.telmetix.client.module.push.bean.PushPromotionBean;
import com.telmetix.client.module.search.activity.SearchActivity;
import com.telmetix.client.views.layoutmanager.GridLayoutManagerTopSmoothScroller;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.ApiRequests;
import app.feed.ImageSizeHelper;
import app.recommend.RecManager;
import app.sync.RecyclerSyncHelper;
import app.tracking2.Analytics;
import app.util.ToastUtils;
import apiresult.ApiResult;
import callback.RequestCallback;
import org.greenrobot.eventbus.Subscribe;
import push.ui.PushCategoryAdapter;
import push.ui.PushRecommendAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class PushPromotionActivity extends BaseActivity {

    private RecyclerSyncHelper scrollHelper;
    private Toolbar toolbar;
    private PullToRefreshStatusView statusView;
    private PullToRefreshRecyclerPageView pageView;
    private UltimateRecyclerView tabRecyclerView;
    private PushCategoryAdapter tabAdapter;
    private PushRecommendAdapter adapter;
    private View tabsLayout;

    private String recommendId;

    /**
     * A result counts only when `modelList` is non-null and non-empty. Otherwise the status view
     * shows EMPTY, even if `modelData` holds items. Only a shown result records a "view" track.
     */
    RequestCallback<PushPromotionBean> promotionCallback = new RequestCallback<PushPromotionBean>() {

        @Override
        public void onSuccess(PushPromotionBean t, ApiResult apiResult) {
            if (t != null && t.modelList != null && t.modelList.size() != 0){
                bindPromotion(t);
                statusView.updateState(PullToRefreshResultType.LOAD_SUCCESS);
                RecManager.forActivity(PushPromotionActivity.this).track("view");
            } else {
                statusView.updateState(PullToRefreshResultType.EMPTY);
            }
        }

        @Override
        public void onStart(ApiResult apiResult) {

        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable exception) {
            // A failure shows apiResult.extraInfo as a toast and the failure state, whose
            // reconnect action repeats the request.
            ToastUtils.showLongToastApp(apiResult.extraInfo);
            statusView.updateState(PullToRefreshResultType.LOAD_FAILURE);
        }
    };

    /**
     * Builds one flat grid list: for each category in tab order whose code is a key in
     * `modelData`, it adds a title row and then that category's items. Example: categories A (2
     * items after `normalizeListRows`), B (code absent) and C give A.position = 0, A's items at 1
     * and 2, and C.position = 3. B is skipped and keeps whatever position it already had. The
     * resulting `sectionOffsets` is {0→0, 2→3}, keyed by tab index.
     */
    private void bindPromotion(PushPromotionBean promotion) {
        if(!TextUtils.isEmpty(promotion.title)){
            getSupportActionBar().setTitle(promotion.title);
        }

        List<PushCategoryBean> categories = promotion.modelList;
        // Tabs are set before any grid row, so the tab list shows even when no category has data.
        if (categories == null) return;
        tabAdapter.setItems(categories);

        SparseIntArray sectionOffsets = new SparseIntArray();
        HashMap<String, List<HomeListBean>> dataMap = promotion.modelData;
        // Missing `modelData` is treated as empty: every category is skipped and the grid stays
        // empty.
        if (dataMap == null) {
            dataMap = new HashMap<>();
        }
        List gridItems = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            PushCategoryBean category = categories.get(i);
            if (dataMap.containsKey(category.code)) {
                category.position = gridItems.size();
                // A code mapped to null still gets a title row and a position, but no section
                // offset, so the sync helper has no grid index for that tab.
                if (dataMap.get(category.code) != null) {
                    sectionOffsets.put(i, category.position);
                }
                // `TitleItem` is an inner class of the adapter, so it must be created through the
                // adapter instance.
                gridItems.add(adapter.new TitleItem(category.name));
                List<HomeListBean> items = dataMap.get(category.code);
                if (items != null) {
                    // The row width of 3 matches the span count of the grid layout manager.
                    ImageSizeHelper.normalizeListRows(items, 3);
                    gridItems.addAll(items);
                }
            }
        }

        scrollHelper.setSectionOffsets(sectionOffsets);
        // Items are appended to whatever the adapter already holds.
        adapter.appendItems(gridItems);
        // The tab strip is hidden whenever the grid has no rows, so no tab can point at nothing.
        if(adapter.getItems().size() > 0){
            tabsLayout.setVisibility(View.VISIBLE);
        }else {
            tabsLayout.setVisibility(View.GONE);
        }
        if(adapter.getItems().size() == 0){
            pageView.setState(PullToRefreshResultType.EMPTY);
        }else {
            pageView.setState(PullToRefreshResultType.LOAD_SUCCESS);
        }
    }

    /**
     * Runs from the reconnect action after a failure. It shows LOADING again and repeats the
     * request with the same `recommendId` and callback.
     */
    private void loadPromotion() {
        statusView.updateState(PullToRefreshResultType.LOADING);
        ApiRequests.getAppPushRecommend(mContext, recommendId, promotionCallback);
    }

    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(this::onBackClick);
        statusView.setReconnectOnListener(() -> loadPromotion());
    }

    @Override
    protected void initListeners() {
        PushPromotionActivity self = PushPromotionActivity.this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        statusView = (PullToRefreshStatusView) findViewById(R.id.ptrLoading);
        pageView = (PullToRefreshRecyclerPageView) findViewById(R.id.ptrList);
        adapter = new PushRecommendAdapter(self);
        pageView.getRecyclerView().setAdapter(adapter);
        // Swipe-to-refresh is off, so the page loads only from `init` or from a reconnect.
        pageView.getLayoutSwipeRefresh().setEnabled(false);

        // Three spans per row. The span lookup below lets items of view type 1 sit three to a row
        // and gives every title row a full line.
        final GridLayoutManager layoutManager = new GridLayoutManagerTopSmoothScroller(self, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // items of view type 1 take one column, every other row spans the whole grid
                int itemType = adapter.getItemViewType(position);
                return itemType != 1 ? layoutManager.getSpanCount() : 1;
            }
        });
        pageView.getRecyclerView().setLayoutManager(layoutManager);
    }

    /**
     * Reads the recommend id, sets up the tab list with the first tab selected, binds the scroll
     * sync and then requests the page. A missing or empty id closes the activity before any
     * request is made.
     */
    @Override
    protected void init() {
        recommendId = getIntent().getStringExtra("pushRecommendId");
        tabsLayout = findViewById(R.id.layoutTabs);
        tabRecyclerView = (UltimateRecyclerView) findViewById(R.id.rvTab);
        tabAdapter = new PushCategoryAdapter(mContext, tabRecyclerView);
        tabAdapter.setSelectedPosition(0);
        tabAdapter.setOnCategoryClickListener(tabClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        tabRecyclerView.setLayoutManager(layoutManager);
        tabRecyclerView.setAdapter(tabAdapter);
        tabRecyclerView.setHasFixedSize(true);

        scrollHelper = new RecyclerSyncHelper();
        // Binding needs both lists to exist, so it comes after the tab setup and after
        // `initListeners` found `pageView`.
        scrollHelper.bind(tabRecyclerView, pageView.getRecyclerView());

        statusView.updateState(PullToRefreshResultType.LOADING);

        if (TextUtils.isEmpty(recommendId)) {
            finish();
            return;
        }

        // This first load skips `loadPromotion`, because LOADING was already set just above.
        ApiRequests.getAppPushRecommend(mContext, recommendId, promotionCallback);
    }

    /**
     * Scrolls the grid to `e.position`, the title-row index that `bindPromotion` stored in the
     * category.
     */
    private PushCategoryAdapter.OnCategoryClickListener tabClickListener = new PushCategoryAdapter.OnCategoryClickListener() {

        @Override
        public void onCategoryClick(View view, int position, PushCategoryBean e) {
            pageView.getRecyclerView().smoothScrollToPosition(e.position);
        }
    };

    /**
     * Lets the base class handle the click, then reports it to click tracking.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        renveno.visualanalytics.ClickTracker.trackViewOnClick(v);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_push_promotion);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_push_recommend, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item opens `SearchActivity` with request code 1001 and sends an analytics
        // event. The call still falls through to the base handling below.
        if (item.getItemId() == R.id.actionSearch) {
            SearchActivity.startForResult(PushPromotionActivity.this, 1001, "", true);
            Analytics.createRequest("20236223224", getRouter())
                    .addParam("category", "pushReach")
                    .addParam("is_jump", "1")
                    .setPositionCode("top_AndroidSearch_button_200825").commit();
        }

        boolean rt = super.onOptionsItemSelected(item);
        renveno.visualanalytics.ClickTracker.trackMenuItem(this, item);
        return rt;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
    }

    /**
     * Closes the page from the toolbar navigation icon and reports the click.
     */
    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finish();
        renveno.visualanalytics.ClickTracker.trackViewOnClick(v);
    }
}
