/*
 * Shows a paged list of products similar to the product id passed in the launch intent.
 * initListeners creates the page view and adapter, and init then builds the first request. The
 * request needs pageView already set, because fillParams reads its page index. For each page
 * request the dispatcher asks paramsProvider for fresh parameters. listCallback replaces the
 * adapter's items on success and logs a "view" recommendation event. The source extra selects
 * which deeplink and exposure list name are recorded.
 */
package com.telmetix.client.module.wishlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.ApiRequests;
import app.decoration.HalfSpacingDecoration;
import app.network2.RequestDispatcher;
import app.product.SimilarProductAdapter;
import app.recommend.RecManager;
import app.tracking2.Analytics;
import app.util.ToastUtils;
import apiresult.ApiResult;
import callback.RequestCallback;
import renveno.visualanalytics.ClickTracker;
import exposure2.ExposureTracker;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductSimilarActivity
        extends BaseActivity {
    private String productId;
    private PullToRefreshRecyclerPageView pageView;
    private SimilarProductAdapter adapter;

    /**
     * onStart does nothing, a null result leaves the current list untouched, and a failure shows
     * the result's extraInfo as a long toast.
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
            // The product beans are copied into a new list of Object and handed to the adapter
            // through setItems.
            ArrayList<Object> items = new ArrayList<Object>();
            items.addAll(data);

            adapter.setItems(items);
            RecManager.forActivity(ProductSimilarActivity.this).track("view");

        }

        @Override
        public void onFailure(ApiResult result, Throwable e) {
            ToastUtils.showLongToastApp(result.extraInfo);
        }
    };

    /**
     * Fills the dispatcher's map in place and returns it, so each page request carries the page
     * index current at that moment.
     */
    public RequestDispatcher.ParamsProcessor paramsProvider = new RequestDispatcher.ParamsProcessor() {
        @Override
        public HashMap<String, String> process(HashMap<String, String> params) {
            fillParams(params);
            return params;
        }
    };

    /**
     * Clearing a passed-in map drops stale keys, so the result always holds exactly three entries;
     * for example, page index 2 gives products_id, page "2" and pageSize "16".
     */
    private HashMap<String, String> fillParams(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("products_id", productId);
        params.put("page", "" + pageView.getPageIndex());
        params.put("pageSize", "16");
        return params;
    }

    /**
     * init reads source with a default of 1; a value of 1 selects the shopping-cart deeplink and
     * exposure name, and any other value selects the wishlist ones.
     */
    public static void start(Context context, String productId, int source) {
        Intent intent = new Intent(context, ProductSimilarActivity.class);
        intent.putExtra("product_id", productId);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_product_similar);
    }

    @Override
    protected void initListeners() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                ClickTracker.trackClick(v);
            }
        });
        // start never sets a title extra, so an activity opened through it shows the default
        // similar-products title.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            getSupportActionBar().setTitle(title);
        } else {
            getSupportActionBar().setTitle(getString(R.string.title_product_similar));
        }
        pageView = (PullToRefreshRecyclerPageView) findViewById(R.id.ptrrProductSimilar);

        adapter = new SimilarProductAdapter(this);

        pageView.getRecyclerView().setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        pageView.getRecyclerView().setLayoutManager(layoutManager);
        HalfSpacingDecoration spacingDecoration = new HalfSpacingDecoration(mContext, ContextCompat.getColor(mContext, android.R.color.transparent), 1);
        pageView.getRecyclerView().addItemDecoration(spacingDecoration);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void init() {
        // Without the extra a toast is shown but init continues, so productId stays null when the
        // request parameters are built.
        if (getIntent().hasExtra("product_id")) {
            productId = getIntent().getStringExtra("product_id");
        } else {
            ToastUtils.showLongToastApp(getString(R.string.product_not_exist));
        }

      HashMap<String,String> params = fillParams(null);
        RequestDispatcher dispatcher = ApiRequests.getCategoryProducts(mContext, params,listCallback, paramsProvider);
        pageView.loadFirstPage(dispatcher);
        // A missing source extra falls back to 1, the shopping-cart branch.
        int source = getIntent().getIntExtra("source",1);
        if(source==1){
            getRouter().storeDeeplink("ProductSimilarShopcartActivity");
            ExposureTracker.attach(pageView.getRecyclerView(),getRouter(),"ShopMoreSimilarProductList");
        }else{
            getRouter().storeDeeplink("ProductSimilarWishListActivity");
            ExposureTracker.attach(pageView.getRecyclerView(),getRouter(),"WishMoreSimilarProductList");
        }
        getRouter().setPageType("cube");


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity's simple class name as a known page with the analytics tracker.
        Analytics.getTracker().addKnownPage(this.getClass().getSimpleName());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The base class handles the click first, and the click is then reported to the click
        // tracker.
        super.onClick(view);
        ClickTracker.trackClick(view);
    }
}
