/*
 * Shows one brand's page: a header with the brand's poster, logo, name, description and
 * recommended items, above a paged two-column product grid with category, sort and filter
 * controls. The launch intent supplies the brand id and title, and init builds the first request,
 * which the paged list view carries out. Request parameters come from buildParams, which reads the
 * activity's current category, sort, price and filter fields, both directly and through
 * paramsCallback. Each successful response passes through brandCallback to bindBrandData, which
 * fills the header, appends products and, on the first page, fills the sort list and category
 * tree. The dropdown panels and the filter drawer share the menuState field, which selectMenu
 * keeps in step with the arrow icons; each category, sort or filter choice is stored in a field
 * before the list view's reconnect is called.
 */
package com.telmetix.client.module.brand.activity;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.api.ApiRequests;
import app.category.intent.CategoryIntentRouter;
import app.config.AppState;
import app.decoration.HalfSpacingDecoration;
import app.deeplink.UrlLauncher;
import app.feed.AppBarShadowUtil;
import app.feed.BottomBarScrollListener;
import app.feed.ImageSizeHelper;
import app.feed.WishButtonUpdater;
import app.network2.RequestDispatcher;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.tracking4.GaEventTracker;
import app.util.DeviceInfoUtil;
import app.util.DisplayUtils;
import app.util.KeyboardUtils;
import app.util.ScreenUtils;
import app.util.StatusBarUtils;
import app.util.ToastUtils;
import apiresult.ApiResult;
import callback.RequestCallback;
import exposure2.ExposureTracker;
import image.ImageLoader2;
import listener.RequestListener;
import listener.ShareCallback;
import dropdown.CloseMenuListener;
import exposure.ExposureScrollListener;

import renveno.visualanalytics.ClickTracker;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.brand.adapter.BrandRecommendAdapter;
import com.telmetix.client.module.category.adapter.CategoryTabAdapter;
import com.telmetix.client.module.category.adapter.OnSortClickListener;
import com.telmetix.client.module.category.adapter.ProductCategoryAdapter;
import com.telmetix.client.module.category.adapter.TreeItemHolder;
import com.telmetix.client.module.category.bean.CatChildrenBean;
import com.telmetix.client.module.category.bean.CategoryFilterBean;
import com.telmetix.client.module.category.view.PullToRefreshRecyclerCategoryPageView;
import com.telmetix.client.module.category.view.TabFilterContentView;
import com.telmetix.client.module.common.view.BottomBarLayout;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.home.bean.CategoryListBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.newuser.helper.AppBarStateChangeListener;
import com.telmetix.client.module.settings.bean.CurrencyBean;
import com.telmetix.client.module.share.CommonSharePopWindow;
import com.telmetix.client.module.share.CommonShareHelper;
import com.telmetix.client.module.share.bean.BaseShareBean;
import com.telmetix.client.module.share.bean.BrandShareBean;
import com.telmetix.client.views.GridLayoutManagerFixed;
import com.telmetix.client.views.dropdownmenu.DropDownMenuLayout;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 品牌列表页面
 */
public class BrandListActivity extends BaseActivity {

    /**
     * Read from the "brandId" extra in init; sent as brand_id with every request and used as the
     * router page id.
     */
    private String brandId;
    /**
     * The empty default is replaced in init by the "toppid" extra, which is null when the activity
     * is started through launch; buildParams sends it only when it is non-empty.
     */
    private String topPid="";

    /**
     * Title from the launch extra; the toolbar shows it until a response carries a non-empty
     * brand_name.
     */
    private String brandTitle;
    private TextView brandNameView;


    private TextView brandDescView;
    /**
     * Created on the first share and reused afterwards; shareHelper is also built only once, so
     * its share bean keeps the brand info from the first share.
     */
    private CommonSharePopWindow shareDialog;
    private CommonShareHelper shareHelper;


    private Toolbar toolbar;
    private AppBarLayout appBar;

    private DrawerLayout drawerLayout;
    private TabFilterContentView tabFilterView;
    private ProductCategoryAdapter productAdapter;

    private PullToRefreshRecyclerCategoryPageView productListView;
    private View brandLikeLayout;

    private View brandLayout;
    private UltimateRecyclerView recommendRecycler;
    private BrandRecommendAdapter recommendAdapter;
    private View rootLayout;


    /**
     * Latest successful response; null until one arrives. The app bar listener, shareBrand and
     * showFilterDrawer all check it before reading from it.
     */
    private CategoryListBean categoryBean;

    private View tabLayout;
    private View categoryLayout;
    private View sortLayout;
    private View filterLayout;
    private TextView filterText;
    private TextView categoryText;
    private ImageView categoryArrow;
    private ImageView sortArrow;
    /**
     * Holds two panels in list order: index 0 is the category tree and index 1 is the sort list,
     * matching the switchMenu indices used in selectMenu.
     */
    private DropDownMenuLayout dropDownMenu;

    private ImageView brandBgImage;
    private ImageView brandLogoImage;



    /**
     * Built over the same sortList instance, so bindBrandData refills that list in place with
     * clear and addAll rather than replacing it.
     */
    private CategoryTabAdapter sortAdapter;

    /**
     * Created in setupProductList; notifyWishItem uses it to refresh wish buttons after a wishlist
     * change.
     */
    private WishButtonUpdater wishHelper;

    private RecyclerView sortRecycler;
    /**
     * Starts as an empty placeholder from initDropDownMenu; buildCategoryTree replaces it with the
     * container that holds the tree, and bindBrandData then hands that container to the dropdown
     * at index 0.
     */
    private LinearLayout treeLayout;
    private BottomBarLayout bottomBar;
    /**
     * Chosen filter values. applyFilter replaces the list, reset clears it, and a non-empty list
     * makes the filter tab render as selected.
     */
    private List<CategoryFilterBean.FilterValueBean> filterValues = new ArrayList<>();

    /**
     * Null until the filter view resets or applies filters; buildParams turns its left and right
     * prices into pfrom and pto.
     */
    public CategoryFilterBean.FilterPriceValueBean priceFilter;

    /**
     * Filter definitions from the latest response that carried cateFilters. When the list is
     * empty, the filter tab is hidden and the drawer is locked.
     */
    public List<CategoryFilterBean> filterBeans = new ArrayList<>();

    //分类数据
    private List<CatChildrenBean> categoryChildren = new ArrayList<>();

    /**
     * Empty means no cat_id is sent; tapping a leaf in the category tree sets it.
     */
    private String categoryId = "";

    /**
     * Tree node currently drawn in the highlight colour; when it is non-null,
     * updateCategoryIndicator renders the category tab as selected.
     */
    private TreeNode selectedNode;

    // 控制抽屉锁定状态
    private boolean drawerLocked = true;

    /**
     * 0: 关闭菜单
     * 1: 分类
     * 2: 排序
     * 3: 筛选
     */
    private int menuState = 0; // 当前菜单状态


    /**
     * Overwritten in init by the "searchtag" extra, which may be null, and cleared by the filter
     * view's reset; buildParams passes it to the filter view or sends it directly.
     */
    private String searchTag = "";

    private boolean needsRefresh = false;
    private int sortId = 0;//排序方式ID
    /**
     * Position in sortList of the last chosen sort, passed to sortAdapter.updateData so the
     * selection is kept when a new sort list arrives.
     */
    private int sortIndex = 0;
    private List<CategoryListBean.SortList> sortList = new ArrayList<>();

    /**
     * Only the "brandId" and "title" extras are set here, so an activity started this way reads
     * null for "toppid" and "searchtag" in init.
     */
    public static void launch(Context context, String brandId, String title) {
        Intent intent = new Intent(context, BrandListActivity.class);
        intent.putExtra("brandId", brandId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Every findViewById in initListeners depends on this layout being set first.
        setContentView(R.layout.activity_brand_list);
    }

    /**
     * Initializes UI components and sets up listeners
     */
    @Override
    protected void initListeners() {
        // Initialize views
        toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.layoutDrawer);
        appBar = findViewById(R.id.appbar);
        // Raises the app bar above its siblings in the parent's drawing order.
        appBar.bringToFront();

        // Setup app bar listener
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int verticalOffset, State state) {
                // The offset is passed to the list view on every change, even before any data has
                // loaded.
                if (productListView != null) {
                    productListView.setVerticalOffset(verticalOffset);
                }
                // Shadow handling waits for a response that includes brand info, because before
                // that categoryBean is null.
                if (toolbar != null && categoryBean != null && categoryBean.single_brand_info != null) {
                    updateAppBarState(appBarLayout, verticalOffset, state);
                }
            }
        });

        // Initialize layouts and buttons
        rootLayout = findViewById(R.id.layoutRoot);
        bottomBar = findViewById(R.id.layoutBottomBar);
        bottomBar.setMode(3);
        categoryLayout = findViewById(R.id.layoutCategory);
        sortLayout = findViewById(R.id.layoutSort);
        filterLayout = findViewById(R.id.layoutFilter);
        filterText = findViewById(R.id.tvFilter);
        categoryText = findViewById(R.id.tvCategory);
        categoryArrow = findViewById(R.id.iv_category_arrow);
        sortArrow = findViewById(R.id.iv_sort_arrow);
        tabLayout = findViewById(R.id.layoutTab);
        tabFilterView = findViewById(R.id.tab_filter_content_view);
        productListView = findViewById(R.id.ptrrBrandList);
        dropDownMenu = findViewById(R.id.ddCategory);

        // Brand header
        brandLikeLayout = findViewById(R.id.layoutBrandLike);
        brandLayout = findViewById(R.id.layoutBrand);
        brandBgImage = findViewById(R.id.ivBrandBg);
        brandLogoImage = findViewById(R.id.ivBrandLogo);
        brandNameView = findViewById(R.id.tvBrandName);
        brandDescView = findViewById(R.id.tvBrandDesc);

        // Set click listeners
        brandLikeLayout.setOnClickListener(this);
        // The activity itself handles these clicks in onClick, which switches on the view id; the
        // description view has no case there, so a tap on it is only recorded.
        brandDescView.setOnClickListener(this);

        // Initialize recommendation section
        recommendRecycler = findViewById(R.id.rvBrandRecommend);
        recommendAdapter = new BrandRecommendAdapter(mContext);
        // Three columns; bindBrandData also passes 3 to ImageSizeHelper.normalizeListRows, so the
        // two values must change together.
        GridLayoutManagerFixed gridLayoutManager = new GridLayoutManagerFixed(mContext,3);
        recommendRecycler.setLayoutManager(gridLayoutManager);
        recommendRecycler.setAdapter(recommendAdapter);
    }

    @Override
    protected void initData() {

        bottomBar.setBottomBarListener(new BottomBarLayout.BottomBarListener() {
            @Override
            public void onGotoHome() {

            }

            // 购物袋
            @Override
            public void onShopcart() {
                // Only the tap is recorded here; this callback does nothing else.
                GaEventTracker.trackListShoppingCartClick();

            }

            @Override
            public void onGotoTop() {
                // Scrolling to the top happens only while the bottom bar's top button is showing,
                // but the app bar offset is reset on every tap.
                if (bottomBar.isTopVisible()) {
                    productListView.getRecyclerView().scrollToPosition(0);
                    bottomBar.hideTopView();
                }
                bottomBar.resetAppBarOffset((AppBarLayout) findViewById(R.id.appbar));
            }
        });

        filterLayout.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);


        // The filter drawer reports through these callbacks; close and apply both close the
        // drawer.
        tabFilterView.setFilterContentListener(new TabFilterContentView.FilterContentListener() {
            @Override
            public void close() {
                closeDrawer();
            }

            @Override
            public void reset() {
                //清除数据
                filterValues.clear();
                // Reset stores a new price bean rather than null, so buildParams still reads its
                // prices, and any price that parses to zero or less is left out. The list is not
                // reloaded here.
                priceFilter = new CategoryFilterBean.FilterPriceValueBean();
                selectedParams.clear();
                searchTag="";
            }

            @Override
            public void onFiltersApplied(List<CategoryFilterBean.FilterValueBean> valueBeans, CategoryFilterBean.FilterPriceValueBean priceValue, HashSet<String> params) {
                // applyFilter stores the values and reloads the list.
                applyFilter(valueBeans, priceValue, params);
            }

            @Override
            public void onFiltersChanged(List<CategoryFilterBean.FilterValueBean> upValueBeans, boolean isDown) {
            }
        });

        // One listener shows and hides the bottom bar while scrolling; the other records item
        // exposure for the page router.
        productListView.getRecyclerView().addOnScrollListener(new BottomBarScrollListener(bottomBar));
        productListView.getRecyclerView().addOnScrollListener(new ExposureScrollListener(getRouter()));
    }


    /**
     * Page name given to ExposureTracker.attach at the end of init.
     */
    private String listPageName = "ListPageProductList";

    @Override
    protected void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(v->{
            onBackClick(v);
        });

        // Creates sortAdapter and the dropdown panels; bindBrandData depends on both, so this must
        // run before the first response arrives.
        initDropDownMenu();

        tabLayout.setVisibility(View.GONE);


        // Extras that are absent come back as null; buildParams and the title check use
        // TextUtils.isEmpty, which treats null as empty.
        topPid = getIntent().getStringExtra("toppid");
        brandId  = getIntent().getStringExtra("brandId");
        brandTitle  = getIntent().getStringExtra("title");
        searchTag = getIntent().getStringExtra("searchtag");

        getRouter().setPageId(brandId);
        getRouter().setPageName("BrandProductActivity_Prod");
        if (TextUtils.isEmpty(getRouter().getPageId())) {
            getRouter().setPageId(brandId);
        }
        if (!TextUtils.isEmpty(brandTitle)) {
            getSupportActionBar().setTitle(brandTitle);
        } else {
            getSupportActionBar().setTitle("");
        }

        CategoryIntentRouter.routeCategoryIntent(mContext, getIntent(), RecManager.forActivity(this));
        productAdapter = new ProductCategoryAdapter(mContext);
        productAdapter.setSpanCount(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_12));
        productAdapter.setPageType(114);
        int space = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_12);

        // Spaces the grid items by the 12dp value and fills the gaps with white.
        HalfSpacingDecoration itemDecoration = new HalfSpacingDecoration(
                mContext,
                ContextCompat.getColor(mContext, R.color.white),
                space
        );
        productListView.getRecyclerView().addItemDecoration(itemDecoration);
        // Attaches productAdapter and creates wishHelper before requestBrandList, because
        // responses append to that adapter.
        setupProductList();

        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            @SensorsDataInstrumented
            public void onDrawerOpened(@NonNull View drawerView) {
                // Drawer is fully opened
                ClickTracker.trackDrawerOpened(drawerView);
            }

            @Override
            @SensorsDataInstrumented
            public void onDrawerClosed(@NonNull View drawerView) {
                // Drawer is fully closed
                selectMenu(0);
                KeyboardUtils.hideKeyboard(BrandListActivity.this);
                // Redraws the tab indicators so the filter tab shows whether any filter values are
                // now applied.
                refreshIndicators();
                ClickTracker.trackDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // The drawer stays locked closed until bindBrandData finds filter definitions in a
        // response.
        requestBrandList();

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        ExposureTracker.attach(productListView.getRecyclerView(), getRouter(), listPageName);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // When the base class's isClickable flag is false or the activity is no longer alive, only
        // the click is recorded.
        super.onClick(view);
        if (!isClickable) {
            ClickTracker.trackViewClick(view);
            return;
        }
        if (!DeviceInfoUtil.isActivityAlive(this)) {
            ClickTracker.trackViewClick(view);
            return;
        }
        switch (view.getId()) {
            //关注
            case R.id.layoutBrandLike:
                // Sends an asynchronous Graph API POST with the current access token; a toast
                // appears only when a response with no error comes back, and failures show
                // nothing.
                GraphRequest graphRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), "/{samplestorepage}/likes", null, HttpMethod.POST, new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response != null && response.getError() == null) {
                            ToastUtils.showLongToastApp("like success");
                        }
                    }
                });
                graphRequest.executeAsync();
                // Recorded as soon as the request is sent, whatever its outcome.
                GaEventTracker.trackBrandLikeFacebookClick();
                break;
            case R.id.layoutCategory:
                // The values 1, 2 and 3 are the same codes that menuState uses for category, sort
                // and filter.
                selectMenu(1);
                GaEventTracker.trackBrandCategoryClick();
                break;
            case R.id.layoutSort:
                selectMenu(2);
                GaEventTracker.trackBrandSortClick();
                break;
            case R.id.layoutFilter:
                selectMenu(3);
                GaEventTracker.trackBrandFilterClick();
                break;
            default:
                break;

        }

        ClickTracker.trackViewClick(view);
    }

    /**
     * The filter view is the drawer's END-side content; closing is requested only when that view
     * is open.
     */
    public void closeDrawer() {
        if (drawerLayout.isDrawerOpen(tabFilterView)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    /**
     * 更新过滤器数据
     */
    public void applyFilter(List<CategoryFilterBean.FilterValueBean> filterValue, CategoryFilterBean.FilterPriceValueBean priceFilter, HashSet<String> selectedFilterParam) {
        // The fields take the filter view's objects as they are, and they are set before
        // reconnect, so the parameters built for the reload already contain the new choices.
        closeDrawer();
        this.filterValues = filterValue;
        this.priceFilter = priceFilter;
        this.selectedParams = selectedFilterParam;
        this.productListView.reconnect();
    }

    /**
     * Keys sent with the value "1". applyFilter replaces the set, reset clears it, and
     * bindBrandData adds the param names of selected type-3 filters; because it is a set, a name
     * added on several pages is stored once.
     */
    private HashSet<String> selectedParams = new HashSet<>();

    /**
     * Given to the request dispatcher together with the initial parameter map; buildParams clears
     * and refills the map it receives, so the values always come from the activity's current
     * fields.
     */
    public RequestDispatcher.ParamsProcessor paramsCallback = new RequestDispatcher.ParamsProcessor() {
        @Override
        public HashMap<String, String> process(HashMap<String, String> params) {
            buildParams(params);
            return params;
        }
    };

    private RequestCallback<CategoryListBean> brandCallback = new RequestCallback<CategoryListBean>() {

        @Override
        public void onStart(ApiResult apiResult) {
        }

        @Override
        public void onSuccess(CategoryListBean result, ApiResult apiResult) {
            // A response that arrives after the activity is finishing, or with no body, changes
            // nothing.
            if (!DeviceInfoUtil.isActivityAlive(BrandListActivity.this)) {
                return;
            }
            if (result == null){
                return;
            }
            categoryBean = result;

            // bindBrandData reads result.list.size(), so a missing list is replaced with an empty
            // one.
            if (result.list == null) {
                result.list  = new ArrayList<>();
            }

            bindBrandData(result);

            if (toolbar!=null){
                // Called with offset 0 and EXPANDED so that each response puts the toolbar shadow
                // into its expanded form.
                updateAppBarState(appBar,0, AppBarStateChangeListener.State.EXPANDED);
            }

            // The share item is only ever shown here, never hidden, so it stays visible once a
            // response with brand info has arrived.
            if (result.single_brand_info != null) {
                setShareVisible(true);
            }

            // Records a view event for this activity's page record with the API path and, when
            // present, the brand id.
            PageRecord record = RecManager.forActivity(BrandListActivity.this);
            record.withCurrentApiUrl(apiResult.path);
            if (!TextUtils.isEmpty(brandId)){
                record.brandId = brandId;
            }

            record.track("view");
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable throwable) {
            // Failures show the result's extraInfo text and leave the list and header unchanged.
            ToastUtils.showLongToastApp(apiResult.extraInfo);
        }
    };

    /**
     * The category tree is built only once, on the first response that arrives while the list is
     * on page 1.
     */
    private boolean firstPageLoad = true;

    /**
     * Passing null makes buildParams create a new map; the dispatcher receives that map and
     * paramsCallback, and the list view starts paging with it.
     */
    private void requestBrandList() {
        HashMap<String, String> params = buildParams(null);
        RequestDispatcher requester = ApiRequests.requestCategoryList(mContext, "/api/brand/display/", params, brandCallback, paramsCallback);
        productListView.loadFirstPage(requester);

    }

    /**
     * Builds the whole request from the current state. For example, page 2, sortId 3, an empty
     * categoryId, a price bean with left 10 and right 0, and selectedParams {"x"} give page=2,
     * pageSize=16, sort=3, brand_id, x=1 and pfrom; pto is left out because it parses to 0.
     */
    private HashMap<String, String> buildParams(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        } else {
            // A reused map is emptied first, so a cleared category or a deselected filter does not
            // linger from the previous request.
            params.clear();
        }

        // The page number comes from the list view, so the same builder serves both the first page
        // and later pages.
        int paged = productListView.getPageIndex();
        String pfrom = "";
        String pto = "";

        params.put("page", paged + "");
        params.put("pageSize", 16 + "");
        params.put("sort", sortId + "");
        params.put("brand_id", brandId);

        if (!TextUtils.isEmpty(categoryId)) {
            params.put("cat_id", categoryId);
        }


        if (priceFilter != null) {
            pfrom = priceFilter.leftPrice + "";
            pto = priceFilter.rightPrice + "";
        }


        if (selectedParams != null && selectedParams.size() > 0) {
            Iterator<String> it = selectedParams.iterator();
            String unit = "";
            while (it.hasNext()) {
                unit = it.next();
                params.put(unit, "1");
            }
        }
        if (!TextUtils.isEmpty(topPid)) {
            params.put("toppid", topPid);
        }

        //价格过滤
        if (!TextUtils.isEmpty(pfrom) && Float.parseFloat(pfrom) > 0) {
            params.put("pfrom", pfrom);
        }
        if (!TextUtils.isEmpty(pto) && Float.parseFloat(pto) > 0) {
            params.put("pto", pto);
        }
        if (!TextUtils.isEmpty(AppState.getInstance().conversionType)) {
            params.put("conversionType", AppState.getInstance().conversionType);
        }

        // The filter view's parameters are merged last, so they replace any keys of the same name
        // added above; when there is no filter view, the search tag is sent on its own.
        if (this.tabFilterView != null) {
            params.putAll(tabFilterView.buildRequestParams(searchTag));
        } else {
            if (!TextUtils.isEmpty(searchTag)) {
                params.put("searchtag", searchTag);
            }
        }

        return params;
    }


    /**
     * 关注状态变化后刷新列表中的商品
     *
     * @param goodsNumber 商品号
     * @param wishlist    当前操作最终的关注状态
     */
    private void updateWishlist(final String goodsNumber, final String wishlist) {
        // An empty product id has nothing to match, so no work is queued.
        if (TextUtils.isEmpty(goodsNumber)) {
            return;
        }
        // Both the lookup and the refresh run on the main thread, where the adapter's items live.
        // The subscription is added to the base class's composite disposable.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Observable.just(goodsNumber)
            .map(v -> {
                return updateWishlistItem(wishlist, goodsNumber);
            })
            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(v -> {
                notifyWishItem(v);
            });

        mCompositeDisposable.add(disposable);
    }

    /**
     * Scans the adapter items in order and updates the first HomeListBean whose products_id equals
     * goodsNumber. For example, items [banner, A, B] with goodsNumber "B" return 2; no match
     * returns -1.
     */
    private Integer updateWishlistItem(String wishlist, String goodsNumber) throws Exception {
        for (int k = 0; productAdapter != null && productAdapter.getItems() != null && k < productAdapter.getItems().size(); k++) {
            if (productAdapter.getItems().get(k) instanceof HomeListBean) {
                HomeListBean bean = (HomeListBean) productAdapter.getItems().get(k);
                if (!TextUtils.isEmpty(bean.products_id) && bean.products_id.equals(goodsNumber)) {
                    bean.wishlist = wishlist;
                    return k;
                }
            }
        }
        return -1;
    }

    private void notifyWishItem(Integer k) throws Exception {
        // -1 means the product is not in this list, so no wish buttons are refreshed.
        if (k >= 0) {
            wishHelper.setItems(productAdapter.getItems());
            wishHelper.updateWishButtons();
        }
    }


    private void bindBrandData(CategoryListBean result) {

        // The header starts hidden and is shown only when the response carries brand info.
        brandLayout.setVisibility(View.GONE);

        if (result.single_brand_info != null) {
            if (!TextUtils.isEmpty(result.single_brand_info.brand_name)) {
                getSupportActionBar().setTitle(result.single_brand_info.brand_name);
            }

            brandLayout.setVisibility(View.VISIBLE);

            int posterWidth = result.single_brand_info.posterWidth;
            int posterHeight = result.single_brand_info.posterHeight;
            int width = DisplayUtils.getDisplayWidth(mContext);

            ViewGroup.LayoutParams layoutParams = brandBgImage.getLayoutParams();
            layoutParams.width = width;       // Set the width dynamically
            if (posterHeight > 0 && posterWidth > 0) {
                // Keeps the poster's aspect ratio at full screen width; for example, width 1080
                // with a 750x400 poster gives 1080*400/750 = 576. Multiplying before dividing
                // keeps the integer result accurate.
                layoutParams.height = layoutParams.width * posterHeight / posterWidth;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            brandBgImage.setLayoutParams(layoutParams);

            ImageLoader2.loadWithSize(mContext, result.single_brand_info.logourl, brandLogoImage, R.drawable.bg_skeleton);
            ImageLoader2.loadWithSize(mContext, result.single_brand_info.poster, brandBgImage, R.drawable.bg_skeleton);

            // The banner link is kept as a tag keyed by the view id and read when the banner is
            // clicked, so the link from the latest response is used.
            brandBgImage.setTag(R.id.ivBrandBg, result.single_brand_info.poster_url);

            brandBgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Object tag = v.getTag(R.id.ivBrandBg);
                    String url = tag != null ? tag.toString() : "";
                    if (!TextUtils.isEmpty(url)) {
                        UrlLauncher.openUrlSilently(mContext, url);
                    }
                    GaEventTracker.trackBrandBannerListClick();
                    ClickTracker.trackViewClick(v);
                }
            });

            brandNameView.setText(result.single_brand_info.brand_name);
            brandDescView.setText(result.single_brand_info.new_description);
            // The recommendation grid is hidden first and shown again only when the response has
            // recommended items.
            recommendRecycler.setVisibility(View.GONE);

            List<HomeListBean> recommand = result.single_brand_info.recommend_sku_info;
            if (recommand != null && recommand.size() > 0) {
                recommendRecycler.setVisibility(View.VISIBLE);
                // Row normalisation uses 3 to match the recommendation grid's three columns.
                ImageSizeHelper.normalizeListRows(result.single_brand_info.recommend_sku_info, 3);
                recommendAdapter.setItems(result.single_brand_info.recommend_sku_info);
            }

        }


        //只在第一页请求排序及分类数据
        if (productListView.getPageIndex() == 1) {
            List<CategoryListBean.SortList> sorts = result.sortList;
            if (sorts != null && sorts.size() > 0) {
                sortList.clear();
                sortList.addAll(result.sortList);
                // The shared sortList is refilled in place, and sortIndex keeps the previously
                // chosen sort highlighted.
                sortAdapter.updateData(sortIndex, result.sortList);
            }
            if (firstPageLoad) {
                // Categories from the response are used only while none are stored, and the tree
                // is built just once; later page-1 responses keep the existing tree and its
                // highlighted node.
                if (result.treeCategory != null && categoryChildren.size() == 0) {
                    this.categoryChildren = result.treeCategory;
                }
                this.firstPageLoad = false;
                // buildCategoryTree replaces treeLayout, so the menu must receive treeLayout only
                // after it has run.
                buildCategoryTree();
                treeLayout.setVisibility(View.GONE);
                this.dropDownMenu.setMenuView(treeLayout, 0);
            }
        }

        // Filter definitions are replaced only when the response includes them, so a response
        // without cateFilters keeps the previous ones.
        if (result.cateFilters != null) {
            filterBeans.clear();
            filterBeans.addAll(result.cateFilters);
        }
        for (CategoryFilterBean bean : filterBeans) {
            if (bean.type == 3 && bean.selected == true) {
                selectedParams.add(bean.paramName);
            }
        }

        // A copy of the page's products is appended after the items already in the adapter; an
        // empty page adds nothing.
        if (result.list.size()!=0){
            /*not empty*/
            productAdapter.appendItems(new ArrayList<>(result.list));
        }

        // The tab bar is forced hidden only when all three sections are null; empty lists do not
        // count.
        boolean hideTab = result.treeCategory == null && result.sortList == null && result.cateFilters == null;

        tabFilterView.setDataSource(filterBeans);
        // Passes the current selections and the response's total count to the filter view.
        tabFilterView.updateSelectedFilters(filterValues,selectedParams,priceFilter,result.totalSize);

        updateVisibility(hideTab);


        List<CategoryFilterBean> filtersValues =filterBeans;
        // When filter definitions exist, the filter tab is shown and the drawer can be opened;
        // otherwise the tab is hidden and the drawer is locked closed.
        if (filtersValues != null && filtersValues.size()!=0) {
            filterLayout.setVisibility(View.VISIBLE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerLocked = false;
        } else {
            filterLayout.setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerLocked = true;
        }




    }
    /**
     * Record which arrow icons are currently rotated up, so closing the menu turns back only
     * those.
     */
    private boolean categoryArrowUp = false;
    private boolean sortArrowUp = false;

    /**
     * Shows each tab only when its data is non-empty, then hides the whole bar when all three tabs
     * are hidden or hideTab is true. A hidden bar also resets the app bar shadow.
     */
    private void updateVisibility(boolean hideTab) {
        if (sortList==null || sortList.size()==0){
            sortLayout.setVisibility(View.GONE);
        }else{
            sortLayout.setVisibility(View.VISIBLE);
        }
        if (categoryChildren == null || categoryChildren.size() ==0){
            categoryLayout.setVisibility(View.GONE);
        }else{
            categoryLayout.setVisibility(View.VISIBLE);
        }
        if (sortLayout.getVisibility() == View.GONE
            && filterLayout.getVisibility() == View.GONE
            && categoryLayout.getVisibility() == View.GONE ) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        if (hideTab) {
            tabLayout.setVisibility(View.GONE);

        }
        if (tabLayout.getVisibility() == View.GONE) {
            AppBarShadowUtil.resetShadow(this, appBar, toolbar);
        }

        refreshIndicators();
    }


    /**
     * The options menu may not have been inflated yet, so a missing share item is skipped.
     */
    private void setShareVisible(boolean isShow) {
        Menu menu = toolbar.getMenu();
        if (menu.findItem(R.id.actionShare) != null) {
            menu.findItem(R.id.actionShare).setVisible(isShow);
        }
    }


    /**
     * The order of the list handed to setViewList sets the panel indices: the tree placeholder is
     * 0 and the sort list is 1.
     */
    private void initDropDownMenu() {
        this.treeLayout = new LinearLayout(mContext);
        // The 48dp bottom padding is repeated on the container that buildCategoryTree creates
        // later.
        treeLayout.setPadding(0, 0, 0, ScreenUtils.dipToPxWithContext(mContext, 48));
        treeLayout.setVisibility(View.GONE);

        List<View> views = new ArrayList<>();
        views.add(treeLayout);

        this.sortRecycler = (RecyclerView) LayoutInflater.from(mContext).inflate(R.layout.layout_recycler_view, dropDownMenu, false);
        sortRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        sortAdapter = new CategoryTabAdapter(mContext, sortList);
        sortAdapter.setOnSortClickListener(new OnSortClickListener() {
            @Override
            public void onSortSelected(CategoryListBean.SortList item) {
                // sortId is set before reconnect so the next request carries the new sort.
                // sortIndex becomes the first entry with the same name, and stays unchanged if no
                // name matches.
                sortId = item.sortID;
                productListView.reconnect();

                for (int k = 0; k < sortList.size(); k++) {
                    if (sortList.get(k).sortName.equals(item.sortName)) {
                        sortIndex = k;
                        break;
                    }
                }

                // menuState is 2 at this point, so selectMenu(0) closes the sort panel and turns
                // its arrow back down.
                selectMenu(0);
            }
        });
        sortRecycler.setAdapter(sortAdapter);
        sortRecycler.setVisibility(View.GONE);

        views.add(sortRecycler);

        dropDownMenu.setViewList(views);


        // Runs however the dropdown is closed; it resets menuState and turns back any arrow that
        // is up, so the next tab tap opens a panel instead of closing one.
        dropDownMenu.setCloseMenuListener(new CloseMenuListener() {
            @Override
            public void onClose() {
                menuState = 0;
                // 在关闭时执行回调
                if (categoryArrowUp) {
                    rotateArrowDown(categoryArrow);
                    categoryArrowUp = false;
                }

                if (sortArrowUp) {
                    rotateArrowDown(sortArrow);
                    sortArrowUp = false;
                }
                refreshIndicators();

            }
        });
    }

    private void buildCategoryTree() {
        // The tree mirrors categoryChildren; addTreeNodes adds every level recursively.
        TreeNode root = TreeNode.root();
        this.addTreeNodes(root, this.categoryChildren);

        AndroidTreeView tView = new AndroidTreeView(this.mContext, root);
        tView.setDefaultAnimation(true);
        tView.setDefaultViewHolder(TreeItemHolder.class);
        tView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object object) {
                CatChildrenBean value = (CatChildrenBean) object;
                // Only leaves change the category; a tap on a parent node does nothing here.
                if (node.isLeaf()) {
                    // Choosing a category scrolls to the top, reloads with the new cat_id, closes
                    // the panel and hides the filter tab.
                    categoryId = value.categories_id;
                    productListView.getRecyclerView().smoothScrollToPosition(0);
                    productListView.reconnect();
                    selectMenu(0);
                    filterLayout.setVisibility(View.GONE);
                    TextView textView = node.getViewHolder().getView().findViewById(R.id.tvNodeName);
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.common_pink_color)); // 设置为选中时的颜色

                    // Resets the previously highlighted node to the normal colour, then records
                    // the new one, so only one node stays highlighted.
                    if (selectedNode != null && selectedNode != node) {
                        textView = selectedNode.getViewHolder().getView().findViewById(R.id.tvNodeName);
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.common_black_33_color)); // 设置为未选中时的颜色
                    }
                    selectedNode = node;
                }
            }
        });
        View view = tView.getView();
        view.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.white));

        // Create a LinearLayout to contain the AndroidTreeView
        LinearLayout treeContainer = new LinearLayout(mContext);
        treeContainer.setPadding(0,0,0,ScreenUtils.dipToPxWithContext(mContext,48));
        treeContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Update treeLayout to be this new LinearLayout
        this.treeLayout = treeContainer;
        TreeNode firstValueNode = null;
        TextView textView = null;
        // Restores the highlight for a categoryId that is already set; only top-level nodes are
        // searched, so a match deeper in the tree leaves selectedNode unchanged.
        if (root.getChildren() != null && root.getChildren().size()>0){
            for(TreeNode childNode:root.getChildren()){
                CatChildrenBean testNodeBean = (CatChildrenBean) childNode.getValue();
                if (!TextUtils.isEmpty(categoryId) && categoryId.equals(testNodeBean.categories_id)){
                    textView = childNode.getViewHolder().getView().findViewById(R.id.tvNodeName);
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.common_pink_color));
                    firstValueNode = childNode;
                    break;
                }
            }
            if (firstValueNode!=null) {
                this.selectedNode = firstValueNode;
            }
        }
    }

    private void selectMenu(int menuIndex) {
        // Every menu change first collapses the app bar.
        appBar.setExpanded(false);
        // With no menu open, the chosen panel opens and menuState becomes the requested code;
        // index 0 changes nothing besides the collapse.
        if (menuState == 0) {
            // 当前菜单状态为关闭
            switch (menuIndex) {
                case 1: // 分类
                    dropDownMenu.switchMenu(0);
                    rotateArrowUp(categoryArrow);
                    categoryArrowUp = true;
                    break;
                case 2: // 排序
                    dropDownMenu.switchMenu(1);
                    rotateArrowUp(sortArrow);
                    sortArrowUp = true;
                    break;
                case 3: // 筛选
                    showFilterDrawer();
                    break;
                default:
                    break;
            }
            menuState = menuIndex;
            return;
        }

        // With a menu open, the current one is closed first. Choosing the same tab again toggles
        // it shut (state 0), while choosing another switches to it; for example, state 2 with
        // index 1 opens the category panel and sets state 1.
        switch (menuState) {
            case 1: // 当前是分类状态
                rotateArrowDown(categoryArrow);
                categoryArrowUp = false;
                switch (menuIndex) {
                    case 2: // 切换到排序
                        rotateArrowUp(sortArrow);
                        dropDownMenu.switchMenu(1);
                        menuState = 2;
                        sortArrowUp = true;
                        break;
                    case 3: // 切换到筛选
                        dropDownMenu.switchMenu(-1);
                        showFilterDrawer();
                        menuState = 3;
                        break;
                    case 1: // 切换到分类
                        dropDownMenu.switchMenu(-1);
                        menuState = 0;
                        break;
                    case 0: // 切换到关闭
                        dropDownMenu.switchMenu(-1);
                        menuState = 0;
                        break;
                }

                break;

            case 2: // 当前是排序状态
                rotateArrowDown(sortArrow);
                sortArrowUp = false;
                switch (menuIndex) {
                    case 1: // 切换到分类
                        // Update the menu to show the category menu
                        rotateArrowUp(categoryArrow);
                        categoryArrowUp = true;
                        dropDownMenu.switchMenu(0);
                        menuState = 1;
                        break;
                    case 3: // 切换到筛选
                        dropDownMenu.switchMenu(-1);
                        showFilterDrawer();
                        menuState = 3;
                        break;
                    case 2: // 切换到排序
                        dropDownMenu.switchMenu(-1);
                        menuState = 0;
                        break;
                    case 0: // 切换到关闭
                        dropDownMenu.switchMenu(-1);
                        menuState = 0;
                        break;
                }

                break;

            case 3: // 当前是筛选状态
                // 关闭
                closeDrawer();
                switch (menuIndex) {
                    case 1: // 切换到分类
                        rotateArrowUp(categoryArrow);
                        categoryArrowUp = true;
                        dropDownMenu.switchMenu(0);
                        menuState = menuIndex;
                        break;
                    case 2: // 切换到排序
                        rotateArrowUp(sortArrow);
                        sortArrowUp = true;
                        dropDownMenu.switchMenu(1);
                        menuState = menuIndex;
                        break;
                    // The drawer was already closed above, so only the state is reset.
                    case 3: // 切换到筛选
                        menuState = 0;
                        break;
                    case 0: // 切换到关闭
                        menuState = 0;
                        break;
                }
                break;

            default: // 其他状态
                break;
        }


    }

    private void closeMenu() {
        // Closes both the dropdown panels and the filter drawer.
        dropDownMenu.switchMenu(-1);
        closeDrawer();
    }

    @Override
    protected void onDestroy() {
        // Menus and the drawer are closed before the base class tears down the activity.
        closeMenu();
        super.onDestroy();
    }


    // 商品关注状态变化
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        //处理列表内商品触发的关注状态变化
        if (event instanceof HomeListBean) {
            // Wishlist changes made on list items or on a product detail are applied to the
            // matching grid item.
            HomeListBean listBean = (HomeListBean) event;
            updateWishlist(listBean.products_id, listBean.wishlist);
        } else if (event instanceof ProductInfoBean.ProductDetailBean) {
            ProductInfoBean.ProductDetailBean productBean = (ProductInfoBean.ProductDetailBean) event;
            updateWishlist(productBean.products_id, productBean.wishlist);
        }

        // A currency change reloads the list so products are requested again under the new
        // currency state.
        if (event instanceof CurrencyBean ){
            productListView.reconnect();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open panel or drawer first; only when nothing is open does it fall
            // through to the default handling.
            if (menuState != 0) {
                selectMenu(0);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_brand_list, menu);
        // The share item is made visible later by setShareVisible, once brand info has loaded.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true keeps the menu shown without changing it.
        return true;
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share is handled here; other items go to the base class. The tap is recorded in both
        // cases.
        if (item.getItemId() == R.id.actionShare) {
            shareBrand();
            ClickTracker.trackMenuItemClick(this,item);
            return true;
        }
        boolean r = super.onOptionsItemSelected(item);
        ClickTracker.trackMenuItemClick(this,item);
        return r;
    }

    private ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onCancel() {
            // Cancelling only dismisses the dialog, which shareBrand has created before any share
            // can start.
            shareDialog.dismiss();

        }
    };


    private void shareBrand() {
        // Nothing happens until a response with brand info has arrived.
        if (categoryBean != null && categoryBean.single_brand_info != null) {
            String image = categoryBean.single_brand_info.poster;
            String description = categoryBean.single_brand_info.new_description;
            String url = categoryBean.single_brand_info.url;
            String brandName = categoryBean.single_brand_info.brand_name;

            if (shareDialog == null) {
                shareDialog = new CommonSharePopWindow(mContext, rootLayout, shareCallback);
            }
            int maxWidth = DisplayUtils.getDisplayWidth(mContext);
            // Keeps a 360:196 ratio to the screen width; for example, width 1080 gives
            // 1080*196/360 = 588.
            int maxHeight = (maxWidth * 196) / 360;

            if (shareHelper == null) {
                BaseShareBean shareBean = new BrandShareBean(
                        brandName,
                        description,
                        url,
                        image,
                        maxWidth + "",
                        maxHeight + "",
                        "",
                        categoryBean.single_brand_info.brand_id
                );
                // Set pageName
                shareBean.setPageName("BrandListEvent");
                shareHelper = new CommonShareHelper(BrandListActivity.this, shareDialog);
                shareHelper.setShareBean(shareBean);
                shareHelper.setProgressListener(shareListener);
            }
            // The dialog's top image and size are set again on every share, even though the share
            // bean was built only once.
            shareDialog.setTopContent(null, null, maxWidth + "", maxHeight + "", image, null);
            shareDialog.show();

        }
    }


    private RequestListener shareListener = new RequestListener() {
        @Override
        public void onSuccess(String result) {
            // A copy-link result shows the copy message; every other success shows the
            // share-success message.
            if ("share_copylink".equals(result)) {
                ToastUtils.showShortToast(mContext.getResources().getString(R.string.product_share_content_copy));
            } else {
                ToastUtils.showShortToast(mContext.getResources().getString(R.string.share_success));
            }
        }

        @Override
        public void onError(String result, Throwable errMsg) {

        }

        @Override
        public void onStart() {
            // A progress dialog is shown while sharing runs and dismissed in onComplete.
            mDialogHelper.show();
        }

        @Override
        public void onComplete() {
            mDialogHelper.dismiss();
        }
    };

    /**
     * fillAfter keeps the icon at the animation's final angle; this method and rotateArrowUp are
     * paired through the arrow flags.
     */
    private void rotateArrowDown(ImageView imageView) {
        // 向下旋转动画
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.drogdown_img_down);
        animation.setFillAfter(true);
        imageView.setAnimation(animation);
        imageView.startAnimation(animation);
    }

    private void rotateArrowUp(ImageView imageView) {
        // 向上旋转动画
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.drogdown_img_up);
        animation.setFillAfter(true);
        imageView.setAnimation(animation);
        imageView.startAnimation(animation);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart badge on every resume, so changes made on other screens appear here.
        bottomBar.refreshCartBadge();
    }

    private void updateCategoryIndicator(int defaultColor) {
        // mutate gives this icon its own drawable state, so the tint below does not change other
        // users of the same resource.
        Drawable downArrow = getResources().getDrawable(R.drawable.ico_arrow_solid);
        Drawable downArrowMutate = downArrow.mutate();

        // A highlighted category shows the untinted arrow and bold text; otherwise the arrow is
        // tinted with the default colour and the text is normal.
        if (this.selectedNode!=null) {
            categoryArrow.setImageDrawable(downArrowMutate);
            categoryText.setSelected(true);
            setTextBold(categoryText, Typeface.BOLD);
        } else {
            downArrowMutate = tintDrawable(downArrowMutate, ColorStateList.valueOf(defaultColor));
            categoryArrow.setImageDrawable(downArrowMutate);
            categoryText.setSelected(false);
            setTextBold(categoryText, Typeface.NORMAL);
        }
    }

    private void updateFilterIndicator(int defaultColor) {
        Drawable filterArrow = getResources().getDrawable(R.drawable.ico_filter);
        Drawable filterArrowMutate = filterArrow.mutate();
        // Applied filter values show the untinted icon and bold text. For the locale "ar-AR" the
        // icon is placed on the left side of the text; otherwise it goes on the right.
        if (filterValues!=null && filterValues.size()>0) {
            if ("ar-AR".equals(AppState.getInstance().locale)) {
                filterText.setCompoundDrawablesWithIntrinsicBounds(filterArrowMutate, null, null, null);
            } else {
                filterText.setCompoundDrawablesWithIntrinsicBounds(null, null, filterArrowMutate, null);
            }
            filterText.setSelected(true);
            setTextBold(filterText, Typeface.BOLD);
        } else {
            filterArrowMutate = tintDrawable(filterArrowMutate, ColorStateList.valueOf(defaultColor));

            if ("ar-AR".equals(AppState.getInstance().locale)) {
                filterText.setCompoundDrawablesWithIntrinsicBounds(filterArrowMutate, null, null, null);
            } else {
                filterText.setCompoundDrawablesWithIntrinsicBounds(null, null, filterArrowMutate, null);
            }
            filterText.setSelected(false);
            setTextBold(filterText, Typeface.NORMAL);
        }
    }

    private void refreshIndicators() {
        // Both tabs share one default colour; this runs after the drawer closes, after the
        // dropdown closes and after visibility updates.
        int defaultColor = getResources().getColor(R.color.common_black_66_color);
        updateCategoryIndicator(defaultColor);
        updateFilterIndicator(defaultColor);
    }

    private void setTextBold(TextView textView, int style) {
        Typeface currentTypeface = textView.getTypeface();
        // Keeps the current font family and changes only its style.
        textView.setTypeface(Typeface.create(currentTypeface, style));
    }

    private Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
        // Callers must use the returned drawable, since the tint is set on the wrapper.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);

        DrawableCompat.setTintList(wrappedDrawable, colorStateList);
        return wrappedDrawable;
    }

    /**
     * 添加节点
     */
    private void addTreeNodes(TreeNode parent, List<CatChildrenBean> nodes) {
        // Depth-first: each child's subtree is built before the child is attached to its parent,
        // and a null or empty list adds nothing.
        if (nodes == null || nodes.isEmpty()) {
            return;
        }
        for (CatChildrenBean leaf : nodes) {
            TreeNode childNode = new TreeNode(leaf);
            this.addTreeNodes(childNode, leaf.getChilds());
            parent.addChild(childNode);

        }
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        // Closes the screen first, then records the navigation tap.
        finish();
        ClickTracker.trackViewClick(v);
    }


    private void setupProductList() {
        // Products go in two vertical staggered columns.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        productListView.getRecyclerView().setLayoutManager(manager);
        productListView.getRecyclerView().setAdapter(productAdapter);
        productListView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // A remove duration of 0 makes removed items disappear without animating out.
        productListView.getRecyclerView().getItemAnimator().setRemoveDuration(0);

        wishHelper = new WishButtonUpdater<>();
        // wishHelper finds wish buttons by this id inside the product grid.
        wishHelper.setWishButtonId(R.id.btnWish);
        wishHelper.setRecyclerView(productListView.getRecyclerView());
    }

    // Show the custom drawer when filter is selected
    private void showFilterDrawer() {
        if (!DeviceInfoUtil.isActivityAlive(this)) {
            return;
        }
        List<CategoryFilterBean> filtersValues = filterBeans;
        // With no filter definitions, a toast names the filter tab and the drawer stays closed.
        if (filtersValues == null || filtersValues.size()==0) {
            String filterTitle = filterText.getText().toString();
            ToastUtils.showLongToastApp(getString(R.string.tab_content_filter_unavaliable) + " " + filterTitle);
            return;
        }
        // The filter view gets the current definitions, selections and total before every opening;
        // the total is 0 until a response has arrived.
        tabFilterView.setDataSource(filterBeans);

        int total = categoryBean!=null ? categoryBean.totalSize : 0;
        tabFilterView.updateSelectedFilters(filterValues,selectedParams,priceFilter,total);

        // The drawer may still be locked from init or from an earlier response without filters, so
        // it is unlocked before opening.
        if (drawerLocked) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerLocked = false;
        }
        drawerLayout.openDrawer(Gravity.END);

    }

    private void updateAppBarState(AppBarLayout appBarLayout, int verticalOffset, AppBarStateChangeListener.State state) {
        // When the app bar is collapsed, the toolbar loses its elevation and the app bar is raised
        // 1dp with the shadow animator.
        if (state == AppBarStateChangeListener.State.COLLAPSED) {
            ViewCompat.setElevation(toolbar, 0);
            toolbar.setStateListAnimator(null);
            ViewCompat.setTranslationZ(appBarLayout, (int) getResources().getDimension(R.dimen.dp_1));
            StatusBarUtils.setAppBarShadow(appBarLayout,R.animator.bg_appbar_shadow);
        } else {
            // In any other state the toolbar's shadow animator is restored and the app bar
            // flattened, but only when the toolbar has no animator, so this runs once per change
            // from collapsed.
            if (toolbar.getStateListAnimator() == null) {
                ViewCompat.setElevation(appBarLayout, 0);
                ViewCompat.setTranslationZ(appBarLayout, 0);
                toolbar.setStateListAnimator(AnimatorInflater.loadStateListAnimator(mContext, R.animator.bg_appbar_shadow));
                appBarLayout.setStateListAnimator(null);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
