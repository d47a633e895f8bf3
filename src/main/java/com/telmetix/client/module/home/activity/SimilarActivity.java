/*
 * Shows products similar to one product in a two-column staggered grid that loads page by page.
 * start puts the product id in the intent, init reads it, and loadSimilarProducts builds a request
 * dispatcher. The dispatcher's params processor refills its map through fillParams, so each page
 * request carries the current page index. Results arrive in similarCallback, which adds a header
 * item on the first page and appends the products to the adapter. onActivityResult reacts to a
 * returned add-to-bag result with tracking and a toast.
 */
package com.telmetix.client.module.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.detail.bean.AddShopCartResult;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.home.bean.HomeSimilarBean;
import com.telmetix.client.module.home.bean.HomeSimilarHeadBean;

import app.util.StatusBarUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.PtrToolbarBaseBinding;

import exposure2.ExposureTracker;

import app.home.recommend.SimilarProductAdapter;

import callback.RequestCallback;

import apiresult.ApiResult;

import app.network2.RequestDispatcher;

import app.api.ApiRequests;

import app.recommend.RecManager;

import app.feed.ToolbarUtil;

import app.decoration.GroupSpacingDecoration;

import app.tracking4.AnalyticsDispatcher;

import app.tracking2.Analytics;

public class SimilarActivity extends BaseActivity {

    private PtrToolbarBaseBinding binding;

    private SimilarProductAdapter adapter;

    private String productId;

    // Refills the paging parameters before each request
    public RequestDispatcher.ParamsProcessor paramsProvider = params -> addParams(params);

    /**
     * Reuses the given map when there is one and clears it first, so no key from an earlier
     * request survives; with null it makes a new map. The page comes from the list's current page
     * index and the page size is fixed, so a call gives products_id=<id>, page=<index>,
     * pageSize=16. When the intent lacked the id, productId is null and that key is still put.
     */
    private HashMap<String, String> fillParams(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("products_id", productId);
        params.put("page", "" + binding.pullRefreshList.getPageIndex());
        params.put("pageSize", "" + 16);
        return params;
    }

    /**
     * The bean is added as an extra only when it is non-null; init reads only the product_id
     * extra.
     */
    public static void start(Context context, String productId, HomeListBean homeListBean) {
        Intent intent = new Intent(context, SimilarActivity.class);
        intent.putExtra("product_id", productId);
        if (homeListBean != null) {
            intent.putExtra("prodcut_bean", homeListBean);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        ToolbarUtil.setupToolbarTitleRes(this, R.string.home_similar_title);
        // Grows the status bar spacer by the system status bar height, so content starts below the
        // transparent bar set in applyStatusBarStyle. This needs binding to be set already in
        // initViews.
        ViewGroup.LayoutParams layoutParams = binding.statusBar.getLayoutParams();
        layoutParams.height += StatusBarUtils.getStatusBarHeight(mContext);
        binding.statusBar.setLayoutParams(layoutParams);

        adapter = new SimilarProductAdapter(this);
        binding.pullRefreshList.getRecyclerView().setAdapter(adapter);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.pullRefreshList.getRecyclerView().setLayoutManager(layoutManager);
        binding.pullRefreshList.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        final GroupSpacingDecoration groupSpacingDecoration = new GroupSpacingDecoration(mContext, ContextCompat.getColor(mContext, R.color.white), (int) getResources().getDimension(R.dimen.dp_8));
        binding.pullRefreshList.getRecyclerView().addItemDecoration(groupSpacingDecoration);
        // Pull-to-refresh is turned off, so the list grows only by paging from loadFirstPage
        // onward.
        binding.pullRefreshList.getLayoutSwipeRefresh().setEnabled(false);
        ExposureTracker.attach(binding.pullRefreshList.getRecyclerView(), getRouter(), "similarimageproduct");

    }

    @Override
    protected void applyStatusBarStyle() {
        StatusBarUtils.applyStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.color_transparent));
        StatusBarUtils.setLightStatusBar(getWindow(), false);
    }

    @Override
    protected void initViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_similar);
    }

    @Override
    protected void init() {
        super.init();

        // Without the extra only a toast is shown, and loading still goes ahead with a null
        // productId.
        if (getIntent().hasExtra("product_id")) {
            productId = getIntent().getStringExtra("product_id");
        } else {
            ToastUtils.showLongToastApp(getString(R.string.product_not_exist));
        }

        loadSimilarProducts();
    }

    private void loadSimilarProducts() {
        HashMap<String, String> param = fillParams(null);
        // paramsProvider goes in with the first-page map, so later page requests refill the same
        // keys with the new page index.
        RequestDispatcher dispatcher = ApiRequests.getSimilarProducts(mContext, param, similarCallback, paramsProvider);
        binding.pullRefreshList.loadFirstPage(dispatcher);
        getRouter().setScreenName("SimilarActivity");
        ExposureTracker.attach(binding.pullRefreshList.getRecyclerView(), getRouter(), "WishMoreSimilarProductList");
        getRouter().setModuleName("cube");
    }

    /**
     * Fills the passed map in place through fillParams and returns that same map, in the
     * ParamsProcessor shape that paramsProvider uses.
     */
    private HashMap addParams(HashMap param) {
        fillParams(param);
        return param;
    }

    RequestCallback<HomeSimilarBean> similarCallback = new RequestCallback<HomeSimilarBean>() {
        @Override
        public void onSuccess(HomeSimilarBean similarBean, ApiResult apiResult) {
            if (similarBean == null) {
                return;
            }
            // A raw list, because it mixes the header bean with product beans. On page 1 with 16
            // products the adapter gets 17 items; later pages add only products.
            List data = new ArrayList();
            if (binding.pullRefreshList.getPageIndex() == 1) {
                data.add(new HomeSimilarHeadBean(similarBean.info));
            }

            if (similarBean.beanList != null) {
                data.addAll(similarBean.beanList);
            }

            adapter.appendItems(data);

            // Logs a view event after every successful page, including a page whose list is empty.
            RecManager.forActivity(SimilarActivity.this).track("view");
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable error) {
            ToastUtils.showLongToastApp(apiResult.extraInfo);
        }

        @Override
        public void onStart(ApiResult result) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1009 with result code 100 counts as an item added to the bag. A
        // missing quantity extra reads as Integer.MAX_VALUE, and product tracking runs only when
        // the product info extra is present.
        if (requestCode ==1009 && resultCode == 100) {
            AddShopCartResult addShopCartResult = (AddShopCartResult) data.getSerializableExtra("product_poa_result_data");
            int productNumber = data.getIntExtra("product_poa_result_num", Integer.MAX_VALUE);
            if (data.hasExtra("product_poa_result_info")){
                ProductInfoBean.ProductDetailBean product = (ProductInfoBean.ProductDetailBean) data.getSerializableExtra("product_poa_result_info");
                AnalyticsDispatcher.trackProductDetail(mContext, product, productNumber, addShopCartResult.statistics);
            }
            ToastUtils.showLongToastApp(getString(R.string.free_gift_add_to_bag_success));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the runtime simple class name as a known page with the analytics tracker.
        String className = getClass().getSimpleName();
        Analytics.getTracker().addKnownPage(className);
    }
}
