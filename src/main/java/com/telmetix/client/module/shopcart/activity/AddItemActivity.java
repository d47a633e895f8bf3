/*
 * Shows a paged, two-column grid of recommended products with a row of price filter chips and a
 * free-shipping tip. priceType is the shared state: a chip tap changes it and reconnects the list,
 * and buildParams turns it and the current page into request parameters. Tapping a product opens
 * ProductAttributionActivity with request code 1008. A result of 100 from that activity reports
 * tracking, reloads the tip and shows a success toast. The back-to-bag button either finishes this
 * screen or opens the cart, depending on how the screen was started.
 */
package com.telmetix.client.module.shopcart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.detail.activity.ProductAttributionActivity;
import com.telmetix.client.module.detail.bean.AddShopCartResult;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.shopcart.bean.AddItemBean;
import com.telmetix.client.views.GridLayoutManagerFixed;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.ApiRequests;
import app.databinding.FilterPageBinding;
import app.decoration.HalfSpacingDecoration;
import app.feed.AppBarShadowUtil;
import app.feed.ImageSizeHelper;
import app.feed.ToolbarUtil;
import app.network2.RequestDispatcher;
import app.recommend.RecManager;
import app.shop.list.HomeProductAdapter;
import app.tracking4.AnalyticsDispatcher;
import app.tracking4.GaEventTracker;
import app.util.HtmlTextUtils;
import app.util.ScreenUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import app.logging.Logger;
import views.ViewHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AddItemActivity extends BaseActivity {


    private FilterPageBinding binding;
    private HomeProductAdapter adapter;

    /**
     * Sent as price_type; starts at 0 and changes only in onPriceFilterClick.
     */
    private int priceType = 0;
    /**
     * When the dispatcher invokes this processor, buildParams clears its map and refills page,
     * pageSize and price_type from current state, so a reload picks up a new filter.
     */
    public RequestDispatcher.ParamsProcessor paramsModifier = AddItemActivity.this::applyParams;

    RequestCallback<AddItemBean> listCallback = new RequestCallback<AddItemBean>() {
        @Override
        public void onStart(ApiResult apiResultStart) {

        }

        @Override
        public void onSuccess(AddItemBean list, ApiResult apiResultSuccess) {

            if (list == null) return;

            // Chips are rebuilt only for the first page, so later pages keep the existing row and
            // its selection.
            if (binding.productList.getPageIndex() == 1){
                showPriceFilters(list.priceFilter);
            }

            // The row size of 2 matches the grid span set in init.
            ImageSizeHelper.normalizeListRows(list.list, 2);
            adapter.setItems(list.list);

            RecManager.forActivity(AddItemActivity.this).track("view");

        }

        @Override
        public void onFailure(ApiResult apiResultFailure, Throwable throwable) {
            //错误信息
            ToastUtils.showLongToastApp(apiResultFailure.extraInfo);
        }
    };

    /**
     * Returns the same map instance, emptied and refilled by buildParams.
     */
    private HashMap applyParams(HashMap map) {
        buildParams(map);
        return map;
    }

    private HomeProductAdapter.OnItemClickListener itemClickListener = (v, info) -> {
        //商品详情
        openProductDetail(v, info);
        //处理商品点击事件
    };


    private boolean fromCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_item);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {

        ToolbarUtil.setupToolbarTitleRes(this, R.string.title_add_item);


        String fromCartStr = getIntent().getStringExtra("is_from_cart");
        // Only the exact extra "1" counts; any other value, or a missing extra, leaves fromCart
        // false.
        if (!TextUtils.isEmpty(fromCartStr) && "1".equals(fromCartStr)){
            fromCart = true;
        }

        GridLayoutManagerFixed layoutManager = new GridLayoutManagerFixed(mContext, 2);
        binding.productList.getRecyclerView().setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration divider = new HalfSpacingDecoration(mContext, ContextCompat.getColor(mContext, R.color.white), (int) mContext.getResources().getDimension(R.dimen.dp_10));
        binding.productList.getRecyclerView().addItemDecoration(divider);

        adapter = new HomeProductAdapter(this);
        adapter.setOnItemClickListener(itemClickListener);

        binding.productList.getRecyclerView().setAdapter(adapter);
        // Passing null makes buildParams create a new map, using the list's page index at this
        // moment.
        HashMap mParams = buildParams(null);
        RequestDispatcher task = ApiRequests.getPinkageRecommend(mContext, mParams, listCallback, paramsModifier);
        binding.productList.loadFirstPage(task);

        loadFreeShipTip();

    }

    @Override
    protected void initData() {
        binding.tvBackToBag.setOnClickListener(this);
    }


    private void loadFreeShipTip() {
        ApiRequests.getFreeShip(mContext, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult apiResult) {

            }

            @Override
            public void onSuccess(String s, ApiResult apiResult) {
                try {
                    // Reads the JSON from apiResult.tip, not from the payload s. It expects
                    // {"result":{"freeShipTip":...}}; a missing tip yields "" and leaves the text
                    // as is, and a parse error is only logged.
                    JSONObject obj = new JSONObject(apiResult.tip);
                    JSONObject jsonResult = obj.getJSONObject("result");
                    String freeShip = jsonResult.optString("freeShipTip");
                    if (!TextUtils.isEmpty(freeShip)){
                        binding.tvTips.setText(HtmlTextUtils.fromHtmlSafe(freeShip));
                    }
                } catch (Exception e) {
                    Logger.logError(e.toString());
                }
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable throwable) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        // When started from the cart, finishing returns to it; otherwise the cart is opened on top
        // of this screen. The click is tracked in both cases.
        if (id == R.id.tvBackToBag) {
            if (fromCart){
                finish();
            }else{
                ShopCartActivity.start(mContext);
            }
            GaEventTracker.trackFreeShippingBackToBagClick();
        }
        ClickTracker.trackViewClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code 1008 matches the launch in openProductDetail; only result code 100 counts as a
        // successful add.
        if (requestCode == 1008 && resultCode == 100) {
            //获取属性选择的商品信息
            AddShopCartResult result = (AddShopCartResult) data.getSerializableExtra("product_poa_result_data");
            // Defaults to Integer.MAX_VALUE when the quantity extra is absent.
            int productNum = data.getIntExtra("product_poa_result_num", Integer.MAX_VALUE);
            if (data.hasExtra("product_poa_result_info")) {
                ProductInfoBean.ProductDetailBean pdInfo = (ProductInfoBean.ProductDetailBean) data.getSerializableExtra("product_poa_result_info");
                AnalyticsDispatcher.trackProductDetail(mContext, pdInfo, productNum, result.statistics);
            }

            loadFreeShipTip();//刷新购物车营销文案
            ToastUtils.showLongToastApp(getString(R.string.free_gift_add_to_bag_success));
        }
    }


    private void openProductDetail(View v, HomeListBean item) {
        String productId = item.products_id;
        // Marks this screen's simple class name as the previous page on the recommender's next
        // entry before the product screen opens.
        RecManager.forActivity(this).getNext().withPreviousPage(getClass().getSimpleName());
        ProductAttributionActivity.launchWithProductsId(this, productId, "", 1008);
        GaEventTracker.trackFreeShippingQuickViewClick();
    }

    /**
     * Reuses and clears a given map rather than allocating one. Example: page 2 with priceType 3
     * gives {page:"2", pageSize:"16", price_type:"3"}.
     */
    private HashMap<String, String> buildParams(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("page", binding.productList.getPageIndex() + "");
        params.put("pageSize", "16");
        params.put("price_type", priceType + "");
        return params;
    }


    @SensorsDataInstrumented
    private void onPriceFilterClick(View v) {
        // Both tags are set in showPriceFilters: the filter under the default tag, and its
        // position under category_hot_filter.
        AddItemBean.PriceFilter filter = (AddItemBean.PriceFilter) v.getTag();
        int index = StringUtils2.objectToInt(v.getTag(R.id.category_hot_filter));
        // Tapping the chip that is already active only records the click and does not reload.
        if (priceType == filter.price_type) {
            ClickTracker.trackViewClick(v);
            return;
        }
        // Clears every chip, then selects the tapped one, so exactly one chip is marked.
        for (int i = 0; i < binding.layoutFilter.getChildCount(); i++) {
            binding.layoutFilter.getChildAt(i).setSelected(false);
        }
        v.setSelected(true);
        // Set before reconnect so the reload's parameters carry the new price type.
        priceType = filter.price_type;
        binding.productList.reconnect();

        GaEventTracker.trackTabClick(index);
        ClickTracker.trackViewClick(v);
    }


    private void showPriceFilters(List<AddItemBean.PriceFilter> filters) {

        // CollectionUtils treats null and an empty list alike, so either hides the whole filter
        // bar.
        if (CollectionUtils.isEmpty(filters)) {
            binding.svFilter.setVisibility(View.GONE);
            return;
        } else {
            binding.svFilter.setVisibility(View.VISIBLE);
        }

        // Clearing first stops a reload of page 1 from stacking a second set of chips.
        binding.layoutFilter.removeAllViews();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        AppBarShadowUtil.applyShadow(this, binding.appBar, toolbar);

        int normalPadding = ScreenUtils.dipToPxWithContext(mContext, 8);
        int rightSideOffset = ScreenUtils.dipToPxWithContext(mContext, 10);
        int itemMinWidth = ScreenUtils.dipToPxWithContext(mContext, 32);

        for (int i = 0; i < filters.size(); i++) {
            AddItemBean.PriceFilter filter = filters.get(i);
            TextView inflate = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_cate_filter_text, binding.layoutFilter, false);
            inflate.setText(filter.price_name);
            // The initial highlight comes from the server's isSelect flag, not from priceType.
            inflate.setSelected(filter.isSelect == 1);
            inflate.setTag(filter);
            inflate.setTag(R.id.category_hot_filter, (Integer) i);
            inflate.setOnClickListener(v -> onPriceFilterClick(v));
            binding.layoutFilter.addView(inflate);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) inflate.getLayoutParams();
            // With three chips, the first gets 8dp on both sides, the middle one 0dp left and 8dp
            // right, and the last 0dp left and 10dp right. A single chip gets 8dp left and 10dp
            // right.
            params.setMargins(i==0? normalPadding: 0, 0, i == filters.size() - 1 ? rightSideOffset : normalPadding, 0);

            ViewHelper.setPlainText(inflate, "FilterItem");
            ViewHelper.setVisibleIf(inflate, true);
        }
    }
}
