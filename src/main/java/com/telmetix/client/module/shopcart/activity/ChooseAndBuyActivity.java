/*
 * Shows a paged list of add-on products that can be bought with the cart, showing a tips banner
 * and a selected-of-maximum count above it. Every page reply goes through one callback that either
 * appends the page or, when the reply carries a refreshCurrentPage header, swaps out only the
 * items that came from that page. pageIndexByProductId records each product's page, so after the
 * attribution screen returns from an add (request 1005) or an edit (request 1007) only that
 * product's page is fetched again through loadPage. The binding is assigned in onCreate before
 * super.onCreate, and init and initData read it.
 */
package com.telmetix.client.module.shopcart.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.shop.list.ChooseAndBuyAdapter;
import app.shop.list.ShopCartAdapter;
import app.api.ApiRequests;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import org.greenrobot.eventbus.EventBus;
import callback.RequestCallback;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.detail.activity.ProductAttributionActivity;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.detail.bean.AddShopCartResult;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.shopcart.bean.ChooseAndBuyBean;
import com.telmetix.client.module.shopcart.bean.SelectItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.databinding.PageBaseBinding;
import app.decoration.GridEdgeDecoration;
import events.CartRefreshEvent;
import app.logging.Logger;
import app.network2.RequestDispatcher;
import app.recommend.RecManager;
import app.tracking4.AnalyticsDispatcher;
import app.tracking4.GaEventTracker;
import app.feed.ToolbarUtil;
import app.util.DeviceInfoUtil;
import app.util.StringUtils2;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ChooseAndBuyActivity extends BaseActivity {

    /**
     * Assigned in onCreate before super.onCreate runs; every view this class touches is reached
     * through it.
     */
    private PageBaseBinding binding;
    private ChooseAndBuyAdapter adapter;
    /**
     * Read from the "is_from_cart" extra in init; it decides whether back-to-bag simply finishes
     * this screen or opens the cart screen.
     */
    private boolean isFromCart;
    // page each product was loaded on, so that page can be reloaded after the product changes
    private HashMap<String, Integer> pageIndexByProductId = new HashMap<>();

    /**
     * Passed with the first-page request so the dispatcher can rebuild the paging parameters from
     * the list's current page index and page size.
     */
    public RequestDispatcher.ParamsProcessor pageParamsProvider = (map) -> {
        return buildPageParams(map);
    };

    /**
     * Shared by the load-more list's requests and by loadPage, so it must handle both appended
     * pages and single-page refreshes.
     */
    RequestCallback<ArrayList<SelectItem>> productListCallback = new RequestCallback<ArrayList<SelectItem>>() {
        @Override
        public void onStart(ApiResult apiResult) {

        }

        @Override
        public void onSuccess(ArrayList<SelectItem> selectItems, ApiResult apiResult) {
            // A null list leaves the screen unchanged, records no pages and sends no view
            // tracking.
            if (selectItems == null) {
                return;
            }

            ChooseAndBuyBean bean = new ChooseAndBuyBean();

            // The page defaults to the list's current index, but a "page" header in the reply
            // wins: with the list at 5 and a header of 3, these items are recorded as page 3.
            int pageIndex = binding.loadMoreList.getPageIndex();
            if (apiResult.headers.containsKey("page")) {
                pageIndex = StringUtils2.objectToInt(apiResult.headers.get("page"));
            }

            try {
                // The banner and counts come from the "result" object of the raw reply text; a
                // parse failure, or a missing result object, is only logged and leaves the bean's
                // fields at their defaults while the products still show.
                JSONObject result = new JSONObject(apiResult.tip).optJSONObject("result");
                String tips = result.optString("tips");
                int selectCount = result.optInt("selectCount");
                String maxCount = result.optString("maxCount");
                bean.tips = tips;
                bean.selectCount = selectCount;
                bean.maxCount = maxCount;
            } catch (Exception e) {
                Logger.d(e);
            }
            bean.productList = selectItems;

            // Requests from loadPage send refreshCurrentPage=1. A reply carrying that header
            // replaces that page's items in the adapter data instead of appending to it.
            if (apiResult.headers.containsKey("refreshCurrentPage")) {
                refreshProductList(bean, pageIndex);
            } else {
                showProductList(bean, pageIndex);
            }
            // View tracking is sent for every non-null reply, refreshes included.
            RecManager.forActivity(ChooseAndBuyActivity.this).track("view");
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable throwable) {
            // Failures only show the reply's extra info; the list keeps what it already has.
            ToastUtils.showLongToastApp(apiResult.extraInfo);
        }
    };

    /**
     * Appends a page and records its page number for each product; an id that shows up on two
     * pages keeps the later page. Returns early once the activity is no longer alive.
     */
    private void showProductList(ChooseAndBuyBean bean, int pageIndex) {
        if (!DeviceInfoUtil.isActivityAlive(ChooseAndBuyActivity.this)) {
            return;
        }

        if (!TextUtils.isEmpty(bean.tips)) {
            binding.tipsLayout.setVisibility(View.VISIBLE);
            binding.tvTips.setText(bean.tips);
        } else {
            binding.tipsLayout.setVisibility(View.GONE);
        }

        // selectCount is turned into text and maxCount is passed through as the reply gave it.
        binding.tvSelectCount.setText(getString(
                R.string.shopping_cart_add_buy_select_item,
                bean.selectCount + "",
                bean.maxCount
        ));

        adapter.appendItems(bean.productList);


        if (bean.productList != null) {
            for (SelectItem item : bean.productList) {
                pageIndexByProductId.put(item.products_id, pageIndex);
            }
        }
    }

    /**
     * Items already in the cart open the attribution screen for editing with request 1007; items
     * that can still be added open it with request 1005; any other item opens nothing, though the
     * recommendation page link is still set.
     */
    private void openProductAttribution(SelectItem product) {
        RecManager.forActivity(this).getNext().withPreviousPage(getClass().getSimpleName());

        if (product.is_add_cart == 1) {
            ProductAttributionActivity.launchWithSelectItem(this, product, "addbuy", 1007);
        } else if (product.addbuy_status == 1) {
            ProductAttributionActivity.launchWithProductsId(this, product.products_id, "addbuy", 1005);
        }
    }

    /**
     * A map that is passed in is cleared and reused; with no map a new one is created. Either way
     * it ends up holding only page and pageSize, taken from the load-more list.
     */
    private HashMap<String, String> putPageParams(HashMap<String, String> apiParams) {
        if (apiParams == null) {
            apiParams = new HashMap<>();
        } else {
            apiParams.clear();
        }

        apiParams.put("page", binding.loadMoreList.getPageIndex() + "");
        apiParams.put("pageSize", binding.loadMoreList.getPageDefaultSize() + "");
        return apiParams;
    }

    /**
     * A null item only shows a not-found toast. The image and the edit icon share one path and
     * differ only in the tracked event, while the item view opens product details.
     */
    private ShopCartAdapter.OnTagClickListener itemClickListener = (view, object) -> {
        if (object == null) {
            showProductNotFound();
            return;
        }

        if (object instanceof SelectItem) {
            SelectItem product = (SelectItem) object;
            switch (view.getId()) {
                case R.id.flImage:
                    if (product.is_add_cart == 1) {
                        GaEventTracker.trackProductImageEditClick();
                    } else if (product.addbuy_status == 1) {
                        GaEventTracker.trackProductImageQuickViewClick();
                    }
                    openProductAttribution(product);
                    break;
                case R.id.ivEdit:
                    if (product.is_add_cart == 1) {
                        GaEventTracker.trackAddonItemEditClick();
                    } else if (product.addbuy_status == 1) {
                        GaEventTracker.trackAddOnQuickViewClick();
                    }
                    openProductAttribution(product);
                    break;
                case R.id.ivItem:
                    ProductDetailActivity.start(mContext, product.products_id, ProductHistoryBean.fromSelectItem(product), "", null);
                    break;
            }
        }
    };

    /**
     * Same banner and count update as showProductList, but the page's items are swapped in place
     * rather than appended.
     */
    private void refreshProductList(ChooseAndBuyBean bean, int pageIndex) {
        if (!DeviceInfoUtil.isActivityAlive(ChooseAndBuyActivity.this)) {
            return;
        }

        if (!TextUtils.isEmpty(bean.tips)) {
            binding.tipsLayout.setVisibility(View.VISIBLE);
            binding.tvTips.setText(bean.tips);
        } else {
            binding.tipsLayout.setVisibility(View.GONE);
        }

        binding.tvSelectCount.setText(getString(
                R.string.shopping_cart_add_buy_select_item,
                bean.selectCount + "",
                bean.maxCount
        ));

        // Replaces only this page's items, keeping the other loaded pages.
        ArrayList<SelectItem> items = new ArrayList<>(adapter.getItems());
        // Walking backwards leaves insertAt at the lowest index removed, so the new page lands
        // where the old one began. For [a(p1), b(p2), c(p2), d(p3)] and page 2, c is removed at 2
        // and b at 1, giving [a, new items, d].
        int insertAt = -1;
        for (int i = items.size() - 1; i >= 0; i--) {
            Integer page = pageIndexByProductId.get(items.get(i).products_id);
            if (page != null && page == pageIndex) {
                pageIndexByProductId.remove(items.get(i).products_id);
                items.remove(i);
                insertAt = i;
            }
        }
        // No item from that page was left, so the page goes at the end.
        if (insertAt < 0) {
            insertAt = items.size();
        }
        if (bean.productList != null) {
            items.addAll(insertAt, bean.productList);
            for (SelectItem item : bean.productList) {
                pageIndexByProductId.put(item.products_id, pageIndex);
            }
        }
        adapter.setItems(items);

        // selection limit reached: no further item can be added
        if (StringUtils2.objectToInt(bean.maxCount) == bean.selectCount) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                adapter.getItems().get(i).addbuy_status = 0;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // The back-to-bag click is routed to onClick, which handles it by view id.
        binding.tvBackToBag.setOnClickListener(this);
    }

    /**
     * The flag is carried in the "is_from_cart" extra that init reads.
     */
    public static void start(Context context, boolean isFromCart) {
        Intent intent = new Intent(context, ChooseAndBuyActivity.class);
        intent.putExtra("is_from_cart", isFromCart);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        ToolbarUtil.setupToolbarTitleRes(this, R.string.title_choose_and_buy);

        isFromCart = getIntent().getBooleanExtra("is_from_cart", false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        binding.loadMoreList.getRecyclerView().setLayoutManager(layoutManager);
        GridEdgeDecoration gridDecoration =
                new GridEdgeDecoration(mContext, androidx.core.content.ContextCompat.getColor(mContext, R.color.common_line_color), 1);
        binding.loadMoreList.getRecyclerView().addItemDecoration(gridDecoration);
        adapter = new ChooseAndBuyAdapter(this);
        adapter.setOnTagClickListener(itemClickListener);
        binding.loadMoreList.getRecyclerView().setAdapter(adapter);
        // The first request is built from the list's starting page; loadFirstPage then sends it
        // and reports to productListCallback.
        HashMap<String, String> apiParams = null;
        apiParams = putPageParams(apiParams);
        RequestDispatcher requestDispatcher = ApiRequests.getAddbuyList(mContext, apiParams, productListCallback, pageParamsProvider);
        binding.loadMoreList.loadFirstPage(requestDispatcher);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 100 counts as a finished add. Product detail tracking runs only when
        // the product info extra is present, and a missing quantity extra is tracked as
        // Integer.MAX_VALUE.
        if (requestCode == 1005) {
            if (resultCode == 100) {
                AddShopCartResult addResult = (AddShopCartResult) data.getSerializableExtra("product_poa_result_data");
                int productNum = data.getIntExtra("product_poa_result_num", Integer.MAX_VALUE);
                if (data.hasExtra("product_poa_result_info")) {
                    ProductInfoBean.ProductDetailBean product = (ProductInfoBean.ProductDetailBean) data.getSerializableExtra("product_poa_result_info");
                    AnalyticsDispatcher.trackProductDetail(mContext, product, productNum, addResult.statistics);
                }

                // The product's recorded page is reloaded if known; otherwise the list's current
                // page index is used.
                int productPageIndex = binding.loadMoreList.getPageIndex();
                if (data.hasExtra("products_id")) {
                    String productId = data.getStringExtra("products_id");
                    if (pageIndexByProductId.containsKey(productId)) {
                        productPageIndex = pageIndexByProductId.get(productId);
                    }
                }

                ToastUtils.showLongToastApp(getString(R.string.free_gift_add_to_bag_success));
                loadPage(productPageIndex);
            }

        } else if (requestCode == 1007) {
            // Edits accept both result 100 and RESULT_OK. CartRefreshEvent is posted so other

            // listeners see the cart change.
            if (resultCode == 100 || resultCode == Activity.RESULT_OK) {
                // As with an add, the recorded page of the edited product is preferred over the
                // list's current page index.
                int productPageIndex = binding.loadMoreList.getPageIndex();
                if (data.hasExtra("products_id")) {
                    String productId = data.getStringExtra("products_id");
                    if (pageIndexByProductId.containsKey(productId)) {
                        productPageIndex = pageIndexByProductId.get(productId);
                    }
                }
                loadPage(productPageIndex);
                // Posted after the reload starts so that other listeners can update their own cart
                // views.
                EventBus.getDefault().post(new CartRefreshEvent(1));
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);

        // Coming from the cart, finishing returns to it; from anywhere else the cart screen is
        // started.
        if (v.getId() == R.id.tvBackToBag) {
            if (isFromCart) {
                finish();
            } else {
                ShopCartActivity.start(mContext);
            }

            GaEventTracker.trackAddonBackToBagClick();
        }

        // Every click reaching this handler is tracked, whether or not it is the back-to-bag view.
        ClickTracker.trackClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding is set before super.onCreate so the view fields exist when the base class
        // runs.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_choose_and_buy);
        super.onCreate(savedInstanceState);
    }

    /**
     * Reloads a single page through productListCallback with refreshCurrentPage=1, so the reply
     * replaces that page's items instead of extending the list.
     */
    public void loadPage(int pageIndex) {
        HashMap<String, String> apiParams = null;
        apiParams = putPageParams(apiParams);
        // The page is overwritten after putPageParams filled it with the list's current index, and
        // refreshCurrentPage marks the reply as a replacement.
        apiParams.put("page", "" + pageIndex);
        apiParams.put("pageSize", binding.loadMoreList.getPageDefaultSize() + "");
        apiParams.put("refreshCurrentPage", "1");

        // Sent straight to the API rather than through the load-more list, with the shared
        // callback.
        ApiRequests.getAddbuyProductList(mContext, apiParams, productListCallback);
    }

    /**
     * Fills the given map in place and returns that same map.
     */
    private HashMap buildPageParams(HashMap map) {
        putPageParams(map);
        return map;
    }

    /**
     * Used when a tapped item carries no data.
     */
    private void showProductNotFound() {
        ToastUtils.showLongToastApp(getString(R.string.product_data_not_exist));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
