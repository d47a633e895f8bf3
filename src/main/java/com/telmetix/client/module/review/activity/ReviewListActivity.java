/*
 * Shows a product's reviews as a paged list with a rating summary, filter chips, a write-review
 * menu action and a bottom purchase bar. init reads the intent extras and calls loadReviews, which
 * builds the request params (product, page, size 16, filter type) and binds a request dispatcher
 * to the page view. The first successful response also carries the stat, filter list, count and
 * review permission. These are parsed only while stat is null and then bound into the header; a
 * ReviewRefreshEvent clears stat so they are parsed again. Tapping a filter chip changes
 * filterType and reloads, and responses whose "type" header no longer matches are not appended.
 * The selected attribution comes back from the attribute screen (request code 1000) and is
 * returned to the caller on back or navigation.
 */
package com.telmetix.client.module.review.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.detail.activity.ProductAttributionActivity;
import com.telmetix.client.module.detail.bean.AddShopCartResult;
import com.telmetix.client.module.detail.bean.ProductEventBean;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.detail.bean.SelectAttribution;
import com.telmetix.client.module.detail.view.ProductDetailBottom;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.order.activity.UnReviewListActivity;
import com.telmetix.client.module.review.bean.ReviewLimitBean;
import com.telmetix.client.module.review.bean.ReviewsBean;
import com.telmetix.client.views.AutoWrapViewGroup;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.account.UserPrefs;
import app.api.ApiRequests;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import app.config.AppState;
import app.decoration.GridEdgeDecoration;
import app.deeplink.UrlLauncher;
import event.ReviewRefreshEvent;
import org.greenrobot.eventbus.Subscribe;
import app.logging.Logger;
import app.network2.RequestDispatcher;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.review.ReviewAdapter;
import app.tracking4.AnalyticsDispatcher;
import app.tracking4.GaEventTracker;
import app.util.DeviceInfoUtil;
import app.util.JsonUtils;
import app.util.ScreenUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ReviewListActivity extends BaseActivity {
    private Toolbar toolbar;
    private AppBarLayout appBar;

    private PullToRefreshRecyclerPageView reviewPageView;

    private View bottomShadow;
    private ProductDetailBottom bottomView;

    private RatingBar ratingBar;
    private AutoWrapViewGroup filterGroup;
    private ReviewAdapter reviewAdapter;

    private TextView ratingNum;
    private View filterContainer;
    private View ratingContainer;
    private View loadingView;

    private MenuItem writeMenuItem;
    /**
     * Also acts as a flag: while it is null, the next successful response has its stat, filter
     * list, count and review data parsed.
     */
    private ReviewsBean.Stat stat;
    private ReviewLimitBean reviewLimit;
    /**
     * Taken from the response "count" and shown in the title as "(n)" only when it is greater than
     * zero.
     */
    private int reviewCount;

    private String productId = "";
    /**
     * Starts at 0 and is sent as "type" unless it is -1. A response is appended only when its
     * "type" header equals this value, so it also decides which responses still count.
     */
    private int filterType = 0;
    private SelectAttribution selectedAttribution;
    private boolean isSpecialFlag = false;
    private String specialType = "";
    private String extraParams = "";

    /**
     * Stays null when the activity is launched without a "productInfo" extra; the bottom bar is
     * then shown but never bound, and the attribute screen cannot be opened.
     */
    public ProductInfoBean productInfo;
    public List<ReviewsBean.Filter> filters = new ArrayList<>();

    /**
     * productInfo is always put, but the attribute selection only when it is non-null. The caller
     * receives the final selection through the RESULT_OK intent built in saveResultAttributes.
     */
    public static void start(Activity activity, int requestCode, ProductInfoBean productInfo,
                             SelectAttribution selectAttribution) {
        Intent intent = new Intent(activity, ReviewListActivity.class);
        if(selectAttribution != null){
            intent.putExtra("product_poa_current_attrs", selectAttribution);
        }
        intent.putExtra("productInfo",productInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_review_list);
    }

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title_reviews));
        appBar = findViewById(R.id.appbar);
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) ->
                onAppBarOffsetChanged(appBarLayout, verticalOffset));

        bottomView = findViewById(R.id.layoutBottom);
        bottomView.setVisibility(View.INVISIBLE);
        bottomShadow = findViewById(R.id.bottomShadow);

        reviewPageView = findViewById(R.id.rpvReview);
        reviewAdapter = new ReviewAdapter(this);
        reviewPageView.getRecyclerView().setAdapter(reviewAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        reviewPageView.getRecyclerView().setLayoutManager(layoutManager);
        // Starting scroll range of 115dp; onAppBarOffsetChanged replaces it as soon as the app bar
        // reports an offset.
        reviewPageView.setAppScrollRange(ScreenUtils.dipToPxWithContext(mContext, 115.0F));

        int height = (int) (mContext.getResources().getDimension(R.dimen.dp_1));
        GridEdgeDecoration divider2 = new GridEdgeDecoration(mContext,
                ContextCompat.getColor(mContext, R.color.activity_bg_color), height);
        reviewPageView.getRecyclerView().addItemDecoration(divider2);

        ratingBar = findViewById(R.id.rating);
        filterGroup = findViewById(R.id.awFilter);
        ratingNum = findViewById(R.id.tvRatingNum);

        ratingContainer = findViewById(R.id.layoutRating);
        filterContainer = findViewById(R.id.layoutFilter);
        loadingView = findViewById(R.id.layoutLoading);
    }

    @Override
    protected void init() {
        // productId comes from "productId" unless a "productInfo" extra is present, in which case
        // the product's own id overrides it. start() puts only "productInfo", so the plain
        // "productId" path serves other launchers.
        productId = getIntent().getStringExtra("productId");
        if(getIntent().hasExtra("productInfo")){
            productInfo = (ProductInfoBean) getIntent().getSerializableExtra("productInfo");
            productId = productInfo.productInfo.products_id;
        }
        if(getIntent().hasExtra("product_poa_current_attrs")){
            selectedAttribution = (SelectAttribution) getIntent().getSerializableExtra("product_poa_current_attrs");
        }

        specialType = getIntent().getStringExtra("special_type");
        extraParams = getIntent().getStringExtra("extra_params");

        filterGroup.setVerticalSpace(mContext.getResources().getDimension(R.dimen.dp_8));
        filterGroup.setHorizontalSpace(mContext.getResources().getDimension(R.dimen.dp_8));

        // Swipe-to-refresh is turned off; reloads happen only through filter taps or the refresh
        // event's reconnect.
        reviewPageView.getLayoutSwipeRefresh().setEnabled(false);

        getRouter().setProductId(productId);

        // The first load uses LOADING; later filter switches pass LOAD_SUCCESS instead.
        loadReviews(PullToRefreshResultType.LOADING);
    }

    @Override
    protected void initData() {
        // Saving the result before finish() means the toolbar's back arrow returns the same
        // attribute selection as the system back press.
        toolbar.setNavigationOnClickListener(v -> {
            saveResultAttributes();
            finish();
            ClickTracker.trackViewClick(v);
        });
    }

    /**
     * The clear tag is added only when the adapter already holds rows, as on a filter switch, so
     * the first load sends an empty map.
     */
    private void loadReviews(PullToRefreshResultType pullToRefresh) {
        HashMap<String, String> params = buildParams(null);

        RequestDispatcher dispatcher = ApiRequests.getReviewsList(mContext, params, reviewCallback, paramsCallback);
        HashMap<String, String> paramsBefore = new HashMap<>();
        boolean needClear = reviewAdapter.getDataCount() > 0;
        if (needClear) {
            paramsBefore.put("tag_clear_data_by_refresh", "1");
        }
        reviewPageView.bindLoaderWithParams(dispatcher, pullToRefresh, paramsBefore);
    }

    /**
     * Reuses the caller's map after clearing it, or creates one when given null. For example,
     * product "p1", page index 2 and filterType 3 give products_id=p1, page=2, size=16, type=3;
     * with filterType -1 the "type" key is left out.
     */
    private HashMap<String, String> buildParams(HashMap<String, String> params) {
        if (null == params) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("products_id", productId);
        params.put("page", reviewPageView.getPageIndex() + "");
        params.put("size", 16 + "");

        // -1 means no filter type is sent
        if (filterType != -1) {
            params.put("type", filterType + "");
        }
        return params;
    }

    /**
     * Lets the dispatcher rebuild its params in place before a request, so later pages pick up the
     * current page index and filterType instead of the values from when loadReviews ran.
     */
    public RequestDispatcher.ParamsProcessor paramsCallback = new RequestDispatcher.ParamsProcessor() {
        @Override
        public HashMap<String, String> process(HashMap<String, String> params) {
            buildParams(params);
            return params;
        }
    };

    RequestCallback<ArrayList<ReviewsBean.ReviewItem>> reviewCallback = new RequestCallback<ArrayList<ReviewsBean.ReviewItem>>() {
        @Override
        public void onStart(final ApiResult result) {

        }

        @Override
        public void onSuccess(ArrayList<ReviewsBean.ReviewItem> data, final ApiResult result) {
            // A null list skips everything below, including the header parse, the menu update and
            // the bottom bar.
            if (null == data) return;

            if (stat == null) {
               try {
                   // The raw response text in result.tip is parsed again to reach the "result"
                   // object. A missing object or bad JSON throws, is logged and leaves the header
                   // unbound, while the list data is still handled below.
                   JSONObject jsonObject = new JSONObject(result.tip);
                   JSONObject jsonObject1 = jsonObject.optJSONObject("result");
                   String statData = jsonObject1.optString("stat");
                   String filtersData = jsonObject1.optString("filterList");
                   reviewCount = jsonObject1.optInt("count");
                   // reviewLimit is replaced only when the "review" key is present; otherwise the
                   // earlier value stays.
                   if (jsonObject1.has("review")) {
                       String reviewData = jsonObject1.optString("review");
                       reviewLimit = JsonUtils.fromJson(reviewData, ReviewLimitBean.class);
                   }

                   if (!TextUtils.isEmpty(filtersData)) {
                       filters = JsonUtils.fromJsonList(filtersData, ReviewsBean.Filter.class);
                   }

                   if (!TextUtils.isEmpty(statData)) {
                       stat = JsonUtils.fromJson(statData, ReviewsBean.Stat.class);
                   }

                   bindStatAndFilters();
               } catch (Exception e) {
                   Logger.e(e.toString());
               }
            }

            // Guards against responses from an earlier filter. If the user switches from type 0 to
            // type 2 and a type-0 page arrives late, its header gives 0 != 2, so it is not
            // appended and the loading view stays up.
            int type = StringUtils2.objectToInt(result.headers.get("type"));
            if (filterType == type) {
                reviewAdapter.appendItems(data);
                loadingView.setVisibility(View.GONE);
            }

            // review_type 3 is the only value that reveals the write action; writeMenuItem comes
            // from onCreateOptionsMenu.
            if (reviewLimit != null && reviewLimit.review_type == 3) {
                writeMenuItem.setVisible(true);
            }
            updateBottomVisibility();
        }

        @Override
        public void onFailure(final ApiResult result, Throwable cause) {
            // On failure only the toast and the hidden loading view change; list contents and
            // header are left as they were.
            ToastUtils.showLongToastApp(result.extraInfo);
            loadingView.setVisibility(View.GONE);
        }
    };

    /**
     * Both branches make the bar visible; only a non-null productInfo gets bound with actions.
     * Nothing happens once the activity is no longer alive.
     */
    private void updateBottomVisibility() {
        if (!DeviceInfoUtil.isActivityAlive(this)) {
            return;
        }
        if (productInfo == null) {
            bottomView.setVisibility(View.VISIBLE);
            bottomShadow.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            bottomShadow.setVisibility(View.VISIBLE);
            bindBottom();
        }

    }

    /**
     * The offset runs from 0 when fully expanded to minus the total range when collapsed. With a
     * total range of 300 and an offset of -120, the page view gets 180, the amount the app bar can
     * still scroll.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int range = (appBarLayout.getTotalScrollRange() + offset);
        reviewPageView.setAppScrollRange(range);
        Logger.d("AppBarLayout", appBarLayout.getTotalScrollRange() + ":" + range);
    }

    private void bindBottom() {
        bottomView.bind(productInfo, isSpecialFlag, bottomListener);
    }

    /**
     * Only onDirectBuy and onAddToBag act; the other callbacks do nothing here.
     */
    private ProductDetailBottom.BottomActionListener bottomListener = new ProductDetailBottom.BottomActionListener() {
        @Override
        public void onDirectBuy(String url) {
            UrlLauncher.openUrl(mContext,url);
        }

        @Override
        public void onWishToggle(boolean isFavor) {

        }

        @Override
        public void onLoaded() {

        }

        @Override
        public void onShopcart() {

        }

        @Override
        public void onDirectPay() {

        }

        @Override
        public void onAddToBag() {
            openAttribution();
        }
    };

    /**
     * Needs both the product and its detail bean. The request code 1000 passed below is the one
     * onActivityResult checks.
     */
    private void openAttribution() {
        if(productInfo == null || productInfo.productInfo == null){
            return ;
        }
        if (!DeviceInfoUtil.isActivityAlive(this)) {
            return;
        }

        ProductAttributionActivity.launchWithAttribution(
                ReviewListActivity.this,
                productInfo,
                specialType,
                extraParams,
                1000,
                selectedAttribution,
                isSpecialFlag);

        ProductInfoBean.ProductDetailBean info = productInfo.productInfo;
        GaEventTracker.trackAddToBagButtonClick(info.products_model);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 100 is an add to cart, 101 a flash-sale order and 103 only an updated
        // attribute selection; other codes are ignored.
        if (requestCode == 1000) {
            if (resultCode == 100) {
                AddShopCartResult shopCart = (AddShopCartResult) data.getSerializableExtra("product_poa_result_data");
                // Integer.MAX_VALUE is used as the count when the extra is missing and is passed
                // on to analytics as is.
                int productCount = data.getIntExtra("product_poa_result_num", Integer.MAX_VALUE);
                AppState.getInstance().setCartCount(shopCart.cartNumber);
                // Hands the returned image URL to the bottom bar after updating the global cart
                // count.
                bottomView.scheduleRequest(shopCart.buyImageUrl);
                /** 更新选中的条目 */
                readAttribution(data);

                if (data.hasExtra("product_poa_result_info")) {
                    ProductInfoBean.ProductDetailBean productaDetail = (ProductInfoBean.ProductDetailBean) data.getSerializableExtra("product_poa_result_info");
                    AnalyticsDispatcher.trackProductDetail(mContext, productaDetail, productCount, shopCart.statistics);
                }
            } else if (resultCode == 101) {
                /** 秒杀商品 */
                AddShopCartResult shopCart = (AddShopCartResult) data.getSerializableExtra("product_poa_sec_kill_result");
                String orderId = shopCart.orderId;
                // Opens the created order's detail page, then reports the purchase with a quantity
                // of 1.
                OrderDetailActivity.start(mContext, orderId, "");
                ProductInfoBean.ProductDetailBean productaDetail = productInfo.productInfo;
                // The limited-time activity's price replaces the regular final price when that
                // activity exists, so a product at 20.0 with a 15.0 limited offer is tracked at
                // 15.0.
                double price = productaDetail.final_price;
                ProductEventBean limitedBean = productInfo.limitTimeActivity;
                if (limitedBean != null) {
                    price = limitedBean.final_price;
                }
                AnalyticsDispatcher.trackProductEvent(mContext, productaDetail.botCat, productaDetail.products_id, productaDetail.products_name, productaDetail.products_model, price, 1, shopCart.statistics);
            } else if (resultCode == 103) {
                /** 更新选中的条目 */
                selectedAttribution = (SelectAttribution) data.getSerializableExtra("product_poa_current_attrs");
            }
        }
    }

    @Override
    public void onBackPressed() {
        saveResultAttributes();
        super.onBackPressed();
    }

    /**
     * The result is always RESULT_OK; the attribute extra is added only when a selection exists.
     */
    private void saveResultAttributes() {
        Intent result = new Intent();
        if (null != selectedAttribution) {
            result.putExtra("product_poa_current_attrs", selectedAttribution);
        }
        setResult(RESULT_OK, result);
    }

    private void readAttribution(Intent data) {
        if (data.hasExtra("product_poa_current_attrs")) {
            selectedAttribution = (SelectAttribution) data.getSerializableExtra("product_poa_current_attrs");
        }
    }

    /**
     * Receives every posted object but acts only on ReviewRefreshEvent. Clearing stat makes the
     * next successful response parse and bind the header again before reconnect is called on the
     * page view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object holder) {
        if (holder instanceof ReviewRefreshEvent) {
            stat = null;
            reviewPageView.reconnect();
        }
    }

    private void bindStatAndFilters() {
        if (stat != null) {
            ratingBar.setMax(100);
            // The bar runs on a 0–100 scale, so an average of "4.3" gives progress 86 and the
            // label "4.3/5.0".
            ratingBar.setProgress((int) (StringUtils2.toFloat(stat.average) * 20));
            String currentRate = String.format(Locale.ENGLISH, "%.1f", StringUtils2.toFloat(stat.average));
            ratingNum.setText(StringUtils2.concat(currentRate, "/5.0"));
            ratingContainer.setVisibility(View.VISIBLE);
            if (reviewCount > 0) {
                getSupportActionBar().setTitle(getString(R.string.title_reviews) + StringUtils2.concat("(", String.valueOf(reviewCount), ")"));
            } else {
                getSupportActionBar().setTitle(getString(R.string.title_reviews));
            }
        }

        // Chips are built only while the group is empty, so a re-parse after a refresh event
        // refreshes counts and rating but does not rebuild the chips.
        if (filterGroup.getChildCount() == 0 && filters != null && filters.size() > 0) {
            filterContainer.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < filters.size(); i++) {
                ReviewsBean.Filter filter = filters.get(i);
                View itemView = View.inflate(mContext, R.layout.item_review_filter, null);
                TextView txtName = itemView.findViewById(R.id.tvName);
                TextView txtCount = itemView.findViewById(R.id.tvCount);

                ImageView ivReview = itemView.findViewById(R.id.ivItem);
                ivReview.setVisibility(View.GONE);
                txtName.setText(filter.name);

                // filter type 100 shows an icon instead of its name
                if (filter.type == 100) {
                    ivReview.setVisibility(View.VISIBLE);
                    txtName.setVisibility(View.GONE);
                }

                // The chip matching the current filterType starts selected, which is type 0 on the
                // first load.
                if (filterType == filter.type) itemView.setSelected(true);

                // Filters with a count of 0 are inflated but never added, so they do not appear
                // and cannot be tapped.
                if(filter.count==0) continue;

                txtCount.setText(StringUtils2.concat("(", String.valueOf(filter.count), ")"));
                itemView.setTag(filter);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Clears every chip's selected state before marking the tapped one, so
                        // only one chip stays selected.
                        for (int i = 0; i < filterGroup.getChildCount(); i++) {
                            filterGroup.getChildAt(i).setSelected(false);
                        }

                        v.setSelected(true);
                        ReviewsBean.Filter ft = (ReviewsBean.Filter) v.getTag();
                        // Tapping the chip that is already active does not reload. A new type
                        // starts a reload and shows the loading view, which onSuccess hides only
                        // for a response of the matching type.
                        if (filterType != ft.type) {
                            filterType = ft.type;
                            loadReviews(PullToRefreshResultType.LOAD_SUCCESS);
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        ClickTracker.trackViewClick(v);
                    }
                });

                filterGroup.addView(itemView, params);

            }
        } else {
            /**hide filters */
            filterContainer.setVisibility(View.GONE);
        }

        // One chip or none gives no real choice, so the container is hidden even after chips were
        // added.
        if (filterGroup.getChildCount() < 2) {
            filterContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The write action starts hidden and becomes visible only when a response carries
        // review_type 3.
        getMenuInflater().inflate(R.menu.menu_more_review, menu);
        writeMenuItem = menu.findItem(R.id.actionWrite);
        if (writeMenuItem != null) {
            writeMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logged-out users go to login. A logged-in user whose review_type is not 3 gets nothing
        // beyond click tracking; otherwise the current page record is tagged "review" and the list
        // of items still to review opens.
        if (item.getItemId() == R.id.actionWrite) {
            if (new UserPrefs(mContext).loadUser().isLoginIn()) {
                if (reviewLimit != null && reviewLimit.review_type == 3) {
                    PageRecord record = RecManager.getCurrentInfo();
                    if (null != record) {
                        record.track("review");
                    }
                    UnReviewListActivity.start(this, productId, "", "");
                }
            } else {
                LoginActivity.launch(mContext);
            }
            ClickTracker.trackMenuItemClick(this, item);
            return true;
        }
        // Every other item goes to the base handler, and the click is tracked either way.
        boolean handled = super.onOptionsItemSelected(item);
        ClickTracker.trackMenuItemClick(this, item);
        return handled;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        ClickTracker.trackViewClick(v);
    }
}
