/*
 * Shows the user's wishlist as a paged pull-to-refresh list that can be filtered by wish group
 * from a drop-down menu and by a price-drop toggle. Each page request rebuilds its parameters
 * through paramsCallback, so the page index and the groupId and isSale fields are read fresh every
 * time; any filter change calls reconnect on the list view. Each row can add to cart, which
 * fetches product info and opens the attribution screen with request code 1002, or open a bottom
 * sheet to find similar items, remove the item or share it. An Edit menu item switches the adapter
 * into selection mode for deleting several items at once. The view lookups in initListeners must
 * run before initData and init, which dereference those fields.
 */
package com.telmetix.client.module.wishlist.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.common.view.BottomBarLayout;
import com.telmetix.client.module.detail.activity.ProductAttributionActivity;
import com.telmetix.client.module.detail.bean.AddShopCartResult;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.share.CommonSharePopWindow;
import com.telmetix.client.module.share.CommonShareHelper;
import com.telmetix.client.module.share.bean.ProductShareBean;
import com.telmetix.client.module.wishlist.bean.WishListCategoryBean;
import com.telmetix.client.views.dropdownmenu.DropDownMenuLayout;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.product.CategoryAdapter;
import app.product.WishlistAdapter;
import app.analytics.TrackingPageMap;
import app.anim.ArrowAnimator;
import app.api.ApiRequests;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import org.greenrobot.eventbus.Subscribe;
import callback.RequestCallback;
import app.config.AppState;
import app.decoration.GridEdgeDecoration;
import refresh.EmptyViewConfig;
import refresh.ReconnectListener;
import app.model.holder.CartLoadedEvent;
import exposure2.ExposureTracker;
import app.feed.BottomBarScrollListener;
import app.logging.Logger;
import app.network2.RequestDispatcher;
import app.recommend.RecManager;
import listener.RequestListener;
import listener.ShareCallback;
import app.tracking4.AnalyticsDispatcher;
import tracking.AnalyticsHelper;
import ui.CategoryItem;
import app.util.DeviceInfoUtil;
import app.util.DialogUtils;
import app.util.JsonUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WishListActivity extends BaseActivity {
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private PullToRefreshRecyclerPageView pullToRefreshView;
    private WishlistAdapter adapter;
    private LinearLayout filterLayout, categoryLayout;
    private TextView categoryText;
    private View priceDropLayout;
    private DropDownMenuLayout dropDownMenu;
    private RelativeLayout rootLayout;
    private ImageView arrowImage;
    private BottomBarLayout bottomBar;
    private CategoryAdapter categoryAdapter;
    /**
     * Group entries built from the wishGroup array of a list response. They are parsed only while
     * this list is empty, so a delete clears it to get fresh counts.
     */
    private ArrayList<CategoryItem> categories = new ArrayList<>();
    /**
     * Empty means no group filter. buildRequestParams turns it into "0" and sends group_id only
     * for values above zero.
     */
    private String groupId = "";
    /**
     * Position in categories of the selected group, passed to the category adapter to mark the
     * current entry.
     */
    private int categoryIndex = 0;
    /**
     * Price-drop filter, sent as is_sale "1" or "0", which also chooses the empty-list message.
     */
    private boolean isSale = false;
    /**
     * Set when the category header opens the drop-down and cleared by the menu's close listener.
     */
    private boolean menuOpen = false;
    /**
     * 0 is normal browsing and 1 is multi-select for deletion. It is toggled from the Edit menu
     * item and passed to the adapter.
     */
    public int editMode = 0;
    private View actionBottomLayout;
    private TextView deleteText;
    private CommonSharePopWindow shareDialog;
    private CommonShareHelper shareHelper;
    /**
     * Whether the last list response had rows. onPrepareOptionsMenu reads it to show or hide the
     * Edit item.
     */
    private boolean hasItems = true;
    /**
     * Row last tapped for add-to-cart or More. The bottom-sheet handlers read it after the sheet
     * opens.
     */
    private HomeListBean selectedBean;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_wishlist);
    }

    @Override
    protected void initListeners() {
        // Every view lookup happens here, so initData and init, which use these fields, must run
        // afterwards.
        rootLayout = findViewById(R.id.layoutRoot);
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.appbar);
        // This listener turns the raw offset into the remaining collapsible range; a second
        // listener added in initData forwards the raw offset itself.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            onAppBarScrollChanged(appBarLayout, verticalOffset);
        });
        bottomBar = findViewById(R.id.layoutBottomBar);
        bottomBar.setMode(1);
        pullToRefreshView = findViewById(R.id.ptrrWishlist);
        filterLayout = findViewById(R.id.awFilter);
        categoryLayout = findViewById(R.id.layoutCategory);
        categoryText = findViewById(R.id.tvCategory);
        priceDropLayout = findViewById(R.id.layoutPriceDrop);
        actionBottomLayout = findViewById(R.id.layoutActionBottom);
        deleteText = findViewById(R.id.tvDelete);
        arrowImage = findViewById(R.id.iv_arrow);
        dropDownMenu = findViewById(R.id.ddCategory);
    }

    @Override
    protected void initData() {
        // The activity is the click listener for these three views; onClick tells them apart by
        // view id.
        priceDropLayout.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        actionBottomLayout.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            onAppBarOffsetChanged(appBarLayout, verticalOffset);
        });
        toolbar.setNavigationOnClickListener(v -> {
            onBackClick(v);
        });
        // Lets the bottom bar react to list scrolling.
        pullToRefreshView.getRecyclerView().addOnScrollListener(new BottomBarScrollListener(bottomBar));
    }

    @Override
    protected void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title_wishlist));
        adapter = new WishlistAdapter(this);
        pullToRefreshView.getRecyclerView().setAdapter(adapter);
        // Empty state uses the wishlist empty layout with its message and button ids. The
        // reconnect callback restarts the main tab screen with NEW_TASK and CLEAR_TASK, so the
        // back stack is cleared.
        pullToRefreshView.applyEmptyView(new EmptyViewConfig() {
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
                return R.layout.layout_wishlist_empty;
            }
        }, getString(R.string.wishlist_empty), new ReconnectListener() {
            @Override
            public void onReconnect() {
                MainTabActivity.startWithFlags(WishListActivity.this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        pullToRefreshView.getRecyclerView().setLayoutManager(layoutManager);
        // Sets the paging view's default page size; the request itself sends its own size
        // parameter.
        pullToRefreshView.setPageDefaultSize(10);
        adapter.setListener(itemClickListener);
        GridEdgeDecoration decoration = new GridEdgeDecoration(mContext, ContextCompat.getColor(mContext, R.color.activity_bg_color), 1);
        pullToRefreshView.getRecyclerView().addItemDecoration(decoration);
        // The delete bar stays hidden until edit mode is turned on; updateDeleteText sets its
        // label from the current selection count.
        actionBottomLayout.setVisibility(View.GONE);
        updateDeleteText();
        // Must precede requestList, because productListCallback calls categoryAdapter.updateItems
        // and needs the adapter to exist.
        initCategoryMenu();
        requestList();
        // The share pop-up is created once and handed to the helper. The helper observes the
        // lifecycle until onDestroy removes it.
        if (shareDialog == null) {
            shareDialog = new CommonSharePopWindow(mContext, rootLayout, shareCallback);
        }
        shareHelper = new CommonShareHelper(this, shareDialog);
        getLifecycle().addObserver(shareHelper);
        // Binds exposure tracking of list rows to the router under this list name.
        ExposureTracker.bind(pullToRefreshView.getRecyclerView(), getRouter(), "WishlistProductList");
    }

    /**
     * Handles every page response. A null list returns early and leaves the screen unchanged.
     * Group data is read from the JSON in extra.tip under result.wishGroup, and a parse error is
     * logged without stopping the rest of the update.
     */
    private RequestCallback<ArrayList<HomeListBean>> productListCallback = new RequestCallback<ArrayList<HomeListBean>>() {
        @Override
        public void onSuccess(ArrayList<HomeListBean> data, ApiResult extra) {
            if (data == null) {
                return;
            }

            try {
                JSONObject jsonResult = new JSONObject(extra.tip);
                JSONObject jsonObject = jsonResult.optJSONObject("result");
                // Groups are built only while categories is empty, so later pages keep the
                // existing menu and its selection index.
                if (jsonObject != null && jsonObject.has("wishGroup") && categories.size() == 0) {
                    String categoryString = jsonObject.getString("wishGroup");
                    List<WishListCategoryBean> categoryList = JsonUtils.fromJsonList(categoryString, WishListCategoryBean.class);
                    if (categoryList != null && categoryList.size() > 0) {
                        // This replaces the list reference, so the category adapter keeps its old
                        // list until updateItems below passes it the new one.
                        categories = new ArrayList<>();
                        for (WishListCategoryBean category : categoryList) {
                            CategoryItem aCategory = new CategoryItem();
                            aCategory.setId(StringUtils2.objectToInt(category.group_id));
                            // The label carries the item count, for example group_name "Shoes"
                            // with number 3 becomes "Shoes(3)".
                            aCategory.setName(String.format("%s(%s)", category.group_name, category.number));
                            categories.add(aCategory);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(e.toString());
            }
            // An empty response hides the filter bar and clears hasItems. invalidateOptionsMenu
            // then lets onPrepareOptionsMenu hide the Edit item.
            if (data.size() <= 0) {
                filterLayout.setVisibility(View.GONE);
                hasItems = false;
            } else {
                hasItems = true;
                filterLayout.setVisibility(View.VISIBLE);
            }
            invalidateOptionsMenu();
            if (categories != null && categories.size() > 0) {
                categoryLayout.setVisibility(View.VISIBLE);
                categoryAdapter.updateItems(categories, categoryIndex);
            } else {
                categoryLayout.setVisibility(View.GONE);
            }
            // With the price-drop filter on, the empty view says no item has dropped in price
            // instead of showing the generic no-data text.
            if (isSale) {
                pullToRefreshView.setEmptyMessage(getString(R.string.wishlist_no_drop_price_item));
            } else {
                pullToRefreshView.setEmptyMessage(getString(R.string.telmetix_no_data));
            }

            adapter.setItems(data);

            // Records a "view" recommendation event for this activity after each successful load.
            RecManager.forActivity(WishListActivity.this).track("view");
        }

        @Override
        public void onStart(ApiResult extra) {
        }

        @Override
        public void onFailure(ApiResult extra, Throwable error) {
            ToastUtils.showLongToastApp(extra.extraInfo);
        }
    };

    /**
     * The dispatcher passes its own parameter map here, and buildParamsMap refills that same map
     * in place, so every later page request carries the current page index and filters.
     */
    public RequestDispatcher.ParamsProcessor paramsCallback = (params -> buildParamsMap(params));

    private void requestList() {
        // A null argument makes buildRequestParams create a fresh map for the first request.
        HashMap<String, String> params = buildRequestParams(null);
        RequestDispatcher request = ApiRequests.getWishlist(mContext, params, productListCallback, paramsCallback);
        pullToRefreshView.loadFirstPage(request);
    }

    private WishlistAdapter.WishlistListener itemClickListener = new WishlistAdapter.WishlistListener() {
        @Override
        public void onAddToCart(View view, HomeListBean item) {
            // The tapped row is stored before the liveness check, and detail is fetched only while
            // the activity is alive.
            selectedBean = item;
            if (DeviceInfoUtil.isActivityAlive(WishListActivity.this)) {
                if (selectedBean != null) {
                    fetchProductDetail(selectedBean.products_id);
                }
            }
        }

        @Override
        public void onMoreClick(View view, HomeListBean item) {
            selectedBean = item;
            if (!DeviceInfoUtil.isActivityAlive(WishListActivity.this)) {
                return;
            }
            showMoreDialog();
        }

        @Override
        public void onSelectChanged(View view, HomeListBean item) {
            // Keeps the delete button's count in step with the adapter's selection set.
            updateDeleteText();
        }
    };

    /**
     * Shows the loading dialog, then requests product info; the result arrives in
     * productDetailCallback.
     */
    private void fetchProductDetail(String productId) {
        mDialogHelper.show();
        ApiRequests.getProductInfo(mContext, productId, null, productDetailCallback);
    }

    RequestCallback<ProductInfoBean> productDetailCallback = new RequestCallback<ProductInfoBean>() {
        @Override
        public void onSuccess(ProductInfoBean productInfoBean, ApiResult extra) {
            // Marks this screen as the source page before opening the product attribution screen.
            WishListActivity.this.getRouter().setSourcePage(WishListActivity.this.getClass().getSimpleName());
            openProductDetail(productInfoBean);
        }

        @Override
        public void onStart(ApiResult extra) {
            mDialogHelper.dismiss();
        }

        @Override
        public void onFailure(ApiResult extra, Throwable error) {
            ToastUtils.showLongToastApp(extra.extraInfo);
        }
    };

    /**
     * Mutates and returns the same map instance the dispatcher supplied.
     */
    private HashMap buildParamsMap(HashMap params) {
        buildRequestParams(params);
        return params;
    }

    private ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onCancel() {
            shareDialog.dismiss();
        }
    };

    /**
     * Reuses the given map after clearing it, so a group_id from an earlier filter does not
     * linger. Example: page index 2, isSale true and groupId "5" give page=2, size=16, is_sale=1,
     * group_id=5 plus device_id.
     */
    private HashMap<String, String> buildRequestParams(HashMap<String, String> oldParams) {
        HashMap<String, String> params = oldParams;
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("page", pullToRefreshView.getPageIndex() + "");
        params.put("size", "16");
        if (isSale) {
            params.put("is_sale", "1");
        } else {
            params.put("is_sale", "0");
        }
        try {
            // An empty groupId is written back as "0", which converts to 0 and leaves group_id out
            // of the request.
            if (TextUtils.isEmpty(groupId)) {
                groupId = "0";
            }
            // If the conversion throws, the error is logged and the request goes out with no
            // group_id.
            int group_id = StringUtils2.objectToInt(groupId);
            if (group_id > 0) {
                params.put("group_id", group_id + "");
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }

        params.put("device_id", AppState.getInstance().deviceUuid);

        return params;
    }

    private void initCategoryMenu() {
        // Inflates with the drop-down's second child as parent only for layout params, without
        // attaching. The cast below requires the layout's root view to be a RecyclerView.
        View vCategory = LayoutInflater.from(mContext).inflate(R.layout.layout_recycler_view_limit, (ViewGroup) dropDownMenu.getChildAt(1), false);

        RecyclerView recyclerView = (RecyclerView) vCategory;
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with categories, which is still empty here; productListCallback fills
        // it later through updateItems.
        categoryAdapter = new CategoryAdapter(mContext, categories);
        categoryAdapter.setListener(item -> {
            onCategorySelected(item);
        });

        // Closing the menu by any route resets menuOpen and turns the arrow back down.
        dropDownMenu.setCloseMenuListener(() -> closeCategoryMenu());

        List<View> popupViews = new ArrayList<>();
        popupViews.add(recyclerView);
        recyclerView.setAdapter(categoryAdapter);
        // Only one popup view is registered, which is why onClick opens it with switchMenu(0).
        dropDownMenu.setViewList(popupViews);
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (pullToRefreshView != null) {
            pullToRefreshView.setVerticalOffset(verticalOffset);
        }
    }

    /**
     * Remaining range is total plus the negative offset: total 200 and offset -50 give 150, and
     * full collapse at -200 gives 0.
     */
    private void onAppBarScrollChanged(AppBarLayout appBarLayout, int verticalOffset) {
        final int totalScrollRange = appBarLayout.getTotalScrollRange();
        final int currentScrollRange = totalScrollRange + verticalOffset;
        pullToRefreshView.setAppScrollRange(currentScrollRange);
    }

    private void onCategorySelected(CategoryItem item) {
        // Finds the selected group's position by id. If no id matches, categoryIndex keeps its old
        // value.
        for (int i = 0; i < categories.size(); i++) {
            CategoryItem category = categories.get(i);
            if (category.getId() == item.getId()) {
                categoryIndex = i;
                break;
            }
        }
        categoryText.setText(item.getName());
        // Stores the id as a string, which buildRequestParams turns back into the group_id
        // parameter.
        groupId = "" + item.getId();
        pullToRefreshView.reconnect();
        // switchMenu(-1) is the call this class uses to close the drop-down.
        dropDownMenu.switchMenu(-1);
    }

    private void closeCategoryMenu() {
        menuOpen = false;
        ArrowAnimator.animateDown(mContext, arrowImage);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finish();
        ClickTracker.trackViewClick(v);
    }

    /**
     * Builds a new bottom sheet on every call. The content is wrapped in a full-width FrameLayout,
     * and each of the three actions cancels the sheet after acting and records the click.
     */
    private void showMoreDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        FrameLayout container = new FrameLayout(mContext);
        View content = getLayoutInflater().inflate(R.layout.popwindow_wishlist_more, container, false);
        container.addView(content);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View similarLayout = content.findViewById(R.id.layoutMoreSimilar);
        View cancelCollectionLayout = content.findViewById(R.id.layoutCancelCollection);
        View shareLayout = content.findViewById(R.id.layoutShare);
        similarLayout.setOnClickListener(v -> onSimilarClick(dialog, v));
        cancelCollectionLayout.setOnClickListener(v -> onCancelCollectionClick(dialog, v));
        shareLayout.setOnClickListener(v -> onShareClick(dialog, v));
        dialog.setContentView(container);
        dialog.show();
    }

    @SensorsDataInstrumented
    private void onSimilarClick(BottomSheetDialog dialog, View v) {
        // Sets the tracking source module before starting the similar-products screen for the
        // stored row.
        getRouter().setSourceModule(TrackingPageMap.productSimilarWishlistKey);
        ProductSimilarActivity.start(mContext, selectedBean.products_id, 2);
        dialog.cancel();

        ClickTracker.trackViewClick(v);
    }

    @SensorsDataInstrumented
    private void onCancelCollectionClick(BottomSheetDialog dialog, View v) {
        if (selectedBean != null) {
            // Removes only the stored row, reusing the set-based delete path.
            removeFromWishlist(selectedBean.products_id);
        }
        dialog.cancel();

        ClickTracker.trackViewClick(v);
    }

    @SensorsDataInstrumented
    private void onShareClick(BottomSheetDialog dialog, View v) {
        //初始化分享图片等
        if (selectedBean != null) {
            String url = selectedBean.url;

            // Only the url, image, model, name and id are filled from the row; the other fields
            // are empty strings or null.
            ProductShareBean shareProduct = new ProductShareBean("", "", url, selectedBean.image_url, "",
                    "", "", selectedBean.products_model, selectedBean.products_name, selectedBean.products_id,
                    "", null);

            shareProduct.setPageName("MyWishListPageEvent");
            shareHelper.setShareBean(shareProduct);
            shareHelper.setProgressListener(shareListener);
            shareHelper.setLogEnabled(true);
            // The helper serves every row, so its short-URL cache is cleared before each new
            // product is shared.
            shareHelper.clearShortUrlCache();
            // Fills the pop-up header with the row's image, its size and the product name before
            // showing it.
            shareDialog.setTopContent("", "", selectedBean.image_width, selectedBean.image_height, selectedBean.image_url,
                    selectedBean.products_name);
            shareDialog.show();
        }
        dialog.cancel();

        ClickTracker.trackViewClick(v);
    }

    /**
     * Keeps the loading dialog up from onStart to onComplete, and shows a toast only for the
     * copy-link and Facebook platform keys.
     */
    private RequestListener shareListener = new RequestListener() {
        @Override
        public void onStart() {
            mDialogHelper.show();
        }

        @Override
        public void onSuccess(String platform) {
            if ("share_copylink".equals(platform)) {
                ToastUtils.showShortToast(mContext.getResources().getString(R.string.product_share_content_copy));
            }
            if ("share_facebook".equals(platform)) {
                ToastUtils.showLongToastApp(WishListActivity.this.getString(R.string.product_share_success));
            }
        }

        @Override
        public void onError(String platform, Throwable throwable) {
        }

        @Override
        public void onComplete() {
            mDialogHelper.dismiss();
        }
    };

    private void openProductDetail(ProductInfoBean bean) {
        // Stops with a toast when the response or its productInfo is null.
        if (bean == null || bean.productInfo == null) {
            ToastUtils.showLongToastApp("product info is null");
            return;
        }
        AnalyticsHelper.setLastProductModel(bean.productInfo.products_model);
        // Request code 1002 brings the cart result back to onActivityResult.
        ProductAttributionActivity.launchForProduct(this, bean, "", 1002);
    }

    private void removeFromWishlist(String productId) {
        HashSet<String> selectedIds = new HashSet<>();
        // Wraps a single id in a set so it can use the same batch delete as edit mode.
        selectedIds.add(productId);
        deleteProducts(selectedIds);
    }

    /**
     * On success clears the selection and its count, then empties categories so the reloaded
     * response rebuilds the groups with new counts, and finally reloads the list.
     */
    private void deleteProducts(HashSet<String> selectedIds) {
        mDialogHelper.show();
        ApiRequests.removeWishlistItems(mContext, selectedIds, new RequestCallback() {
            @Override
            public void onSuccess(Object o, ApiResult extra) {
                //清除数据
                adapter.getSelectedIds().clear();
                //更新底部按钮&数量
                updateDeleteText();

                //清除类别缓存
                categories.clear();
                //重新请求
                pullToRefreshView.reconnect();
            }

            @Override
            public void onStart(ApiResult extra) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onFailure(ApiResult extra, Throwable error) {
                ToastUtils.showLongToastApp(extra.extraInfo);
            }
        });
    }

    /**
     * Used by the event bus. It changes the filter and label but leaves categoryIndex as it was.
     */
    private void setCategory(String groupId, String categoryName) {
        this.groupId = groupId;
        categoryText.setText(categoryName);
        pullToRefreshView.reconnect();
    }

    private void updateDeleteText() {
        // Formats the current selection count into the delete button label.
        deleteText.setText(getString(R.string.wishlist_delete, adapter.getSelectedIds().size()));
    }

    private void confirmDeleteProducts(final HashSet<String> selectedIds) {
        // A null or empty selection only shows a prompt and never reaches the server.
        if (selectedIds == null || selectedIds.size() == 0) {
            ToastUtils.showLongToastApp(getString(R.string.wishlist_select_to_delete));
            return;
        }
        // The count is passed twice, once to choose the plural form and once as the format
        // argument, so three items use the plural form with 3 filled in.
        String message = getResources().getQuantityString(R.plurals.wishlist_delete_items, selectedIds.size(), selectedIds.size());
        // Deletion runs only from the confirm action; the null argument leaves cancel with no
        // action.
        DialogUtils.showConfirmDialog(mContext, getString(R.string.dialog_warn), message, new Runnable() {
            @Override
            public void run() {
                deleteProducts(selectedIds);
            }
        }, null);
    }

    /**
     * Leaving edit mode hides the delete bar and refreshes its count. The menu item may be null,
     * in which case only the bar and the adapter change.
     */
    private void updateEditMode(MenuItem item) {
        if (editMode == 0) {
            if (item != null) {
                item.setTitle(getString(R.string.action_edit));
            }
            actionBottomLayout.setVisibility(View.GONE);
            updateDeleteText();
        } else {
            if (item != null) {
                item.setTitle(getString(R.string.action_finish));
            }
            actionBottomLayout.setVisibility(View.VISIBLE);
        }
        // The adapter receives the same 0 or 1 value as editMode.
        adapter.setSelectionMode(editMode);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The category header toggles the drop-down: opening animates the arrow and sets menuOpen,
        // while closing leaves menuOpen to the close listener. Price drop closes any open menu,
        // flips isSale and the view's selected state, then reloads. The bottom bar asks to confirm
        // deleting the adapter's current selection.
        switch (view.getId()) {
            case R.id.layoutCategory:
                if (menuOpen) {
                    dropDownMenu.switchMenu(-1);
                } else {
                    ArrowAnimator.animateUp(mContext, arrowImage);
                    dropDownMenu.switchMenu(0);
                    menuOpen = true;
                }
                break;
            case R.id.layoutPriceDrop:
                if (menuOpen) {
                    dropDownMenu.switchMenu(-1);
                }
                isSale = !isSale;
                priceDropLayout.setSelected(isSale);
                pullToRefreshView.reconnect();
                break;
            case R.id.layoutActionBottom:
                HashSet<String> selectedIds = adapter.getSelectedIds();
                confirmDeleteProducts(selectedIds);
                break;
        }
        // Every click reaching this method is recorded, including ids not handled by the switch.
        ClickTracker.trackViewClick(view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wishlist, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The Edit item is shown only when the last response had rows.
        MenuItem item = menu.findItem(R.id.actionEdit);
        if (item != null) {
            item.setVisible(hasItems);
        }
        return true;
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.actionEdit:
                // Flips between 0 and 1, then updates the title, the bottom bar and the adapter.
                if (editMode == 0) {
                    editMode = 1;
                } else {
                    editMode = 0;
                }
                updateEditMode(item);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        // Records the menu click for every item, whatever branch handled it.
        ClickTracker.trackMenuItemClick(this, item);
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open drop-down and consumes the key; every other case falls through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dropDownMenu.getChildAt(1) != null) {
                if (dropDownMenu.isMenuShowing()) {
                    dropDownMenu.closeMenu();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }

            } else {
                return super.onKeyDown(keyCode, event);
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object object) {
        if (object instanceof WishListCategoryBean) {
            WishListCategoryBean category = (WishListCategoryBean) object;
            setCategory(category.group_id, category.group_name);
        } else if (object instanceof ProductInfoBean.ProductDetailBean) {
            if (pullToRefreshView != null) {
                pullToRefreshView.reconnect();
            }
        } else if (object instanceof CartLoadedEvent) {
            bottomBar.refreshCartBadge();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result from openProductDetail. Code 100 means the item went to the cart, and the
            // count defaults to Integer.MAX_VALUE when it is missing.
            case 1002:
                if (resultCode == 100) {
                    AddShopCartResult shopCartResult = (AddShopCartResult) data.getSerializableExtra("product_poa_result_data");
                    int result_amount = data.getIntExtra("product_poa_result_num", Integer.MAX_VALUE);
                    // Detail analytics are sent only when the product info extra is present; the
                    // success toast is shown either way.
                    if (data.hasExtra("product_poa_result_info")) {
                        ProductInfoBean.ProductDetailBean productDetailBean = (ProductInfoBean.ProductDetailBean) data.getSerializableExtra("product_poa_result_info");
                        AnalyticsDispatcher.trackProductDetail(mContext, productDetailBean, result_amount, shopCartResult.statistics);
                    }
                    ToastUtils.showLongToastApp(getString(R.string.free_gift_add_to_bag_success));
                }
                break;

            // Results with request code 10086 go to the share helper's callback manager when it
            // has one.
            case 10086:
                if (shareHelper != null) {
                    if (shareHelper.getCallbackManager() != null) {
                        shareHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart badge each time the screen returns to the foreground.
        bottomBar.refreshCartBadge();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareHelper != null) {
            // Detaches the share helper that was added as an observer in init.
            getLifecycle().removeObserver(shareHelper);
        }
    }

    public static void start(Context context) {
        // Plain explicit intent with no flags or extras; the activity always opens unfiltered.
        Intent intent = new Intent(context, WishListActivity.class);
        context.startActivity(intent);
    }
}
