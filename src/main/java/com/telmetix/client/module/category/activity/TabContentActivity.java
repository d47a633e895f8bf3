/*
 * Shows a paged product list for a category, a search keyword, a brand or another listing kind,
 * chosen by the intent's "type" and "search_key" extras, and lets the user narrow it with a sort
 * dropdown, a category tree or panel, a side filter drawer, an external filter panel, a hot-filter
 * chip bar and a trend strip. init() reads intent extras and an optional deep link into shared
 * selection fields (sortId, selectedCatId, selectedFilterValues, priceFilter,
 * selectedTrendIdHolder and others), picks the request path and starts the first page through a
 * RequestDispatcher. Every page request, including the first, is rebuilt by buildRequestParams
 * from those fields. categoryCallback consumes each page: it fills the menus, headers, chip bar,
 * filter drawer and tracking. User actions change the shared fields and then call
 * reloadProducts(), which restarts paging. switchMenu keeps filterMenuState as the record of which
 * panel is open, so panels are opened and closed through it.
 */
package com.telmetix.client.module.category.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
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
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.category.adapter.CategoryRankAdapter;
import com.telmetix.client.module.category.adapter.CategoryTabAdapter;
import com.telmetix.client.module.category.adapter.FilterFlowAdapter;
import com.telmetix.client.module.category.adapter.ProductCategoryAdapter;
import com.telmetix.client.module.category.adapter.TrendAdapter;
import com.telmetix.client.module.category.adapter.TrendClickListener;
import com.telmetix.client.module.category.adapter.TreeItemHolder;
import com.telmetix.client.module.category.bean.CatChildrenBean;
import com.telmetix.client.module.category.bean.CategoryFilterBean;
import com.telmetix.client.module.category.bean.HotFilterBean;
import com.telmetix.client.module.category.bean.SearchCategoryChildBean;
import com.telmetix.client.module.category.view.ExternalFilterView;
import com.telmetix.client.module.category.view.FabLayout;
import com.telmetix.client.module.category.view.FilterCategoryView;
import com.telmetix.client.module.category.view.MainCategoryView;
import com.telmetix.client.module.category.view.PullToRefreshRecyclerCategoryPageView;
import com.telmetix.client.module.category.view.TabFilterContentView;
import com.telmetix.client.module.common.view.BottomBarLayout;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.home.bean.CategoryListBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.home.bean.TrendResult;
import com.telmetix.client.module.search.activity.SearchActivity;
import com.telmetix.client.module.settings.bean.CurrencyBean;
import com.telmetix.client.module.share.CommonShareHelper;
import com.telmetix.client.module.share.CommonSharePopWindow;
import com.telmetix.client.module.share.bean.CategoryShareBean;
import com.telmetix.client.views.dropdownmenu.DropDownMenuLayout;
import com.telmetix.client.views.flowlayout.TagFlowLayout;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import app.tracking2.Analytics;
import app.api.ApiRequests;
import apiresult.ApiResult;
import badge.CartBadgeBinder;
import renveno.visualanalytics.ClickTracker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import callback.RequestCallback;
import app.config.AppState;
import app.decoration.GroupSpacingDecoration;
import app.deeplink.UrlLauncher;
import io.reactivex.disposables.Disposable;
import event.CartCountEvent;
import event.SearchResultEvent;
import exposure2.ExposureTracker;
import app.feed.AppBarShadowUtil;
import app.feed.BottomBarScrollListener;
import app.feed.SearchCategoryInserter;
import app.feed.SearchHistorySaver;
import app.feed.WishButtonUpdater;
import app.glide.GlideAccess;
import image.ImageLoader2;
import refresh.LoadingStatusProvider;
import app.logging.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.analytics.TrackingPageMap;
import app.popup.DismissListener;
import io.reactivex.Observable;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.network2.RequestDispatcher;
import app.category.intent.CategoryIntentRouter;
import io.reactivex.schedulers.Schedulers;
import exposure.ExposureScrollListener;
import listener.RequestListener;
import listener.ShareCallback;
import link.LinkSpanBuilder;
import app.tracking4.EventTracker;
import app.tracking4.GaEventTracker;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import url.UrlParams;
import app.util.ActivityTitles;
import app.util.CollectionUtils2;
import app.util.CookieUtils;
import app.util.CrashReporter;
import app.util.DeviceInfoUtil;
import app.util.DisplayUtils;
import app.util.HtmlTextUtils;
import app.util.KeyboardUtils;
import app.util.ScreenUtils;
import app.util.StatusBarUtils;
import app.util.StringUtils2;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Most selection fields are written by click handlers or categoryCallback and read back by
 * buildRequestParams on the next page request, so a new filter field usually needs both a writer
 * and an entry in buildRequestParams.
 */
public class TabContentActivity extends BaseActivity {
    private View sortLayout;
    private TextView sortText;
    private View filterLayout;
    private TextView filterTextView;
    private TextView filterCountText;
    private ImageView categoryArrow;
    private ImageView sortArrow;
    private ImageView dynamicArrow;
    private View tabLayout;
    private TabFilterContentView tabFilterContentView;
    private RecyclerView sortRecyclerView;
    private CategoryTabAdapter sortAdapter;
    private LinearLayout treeContainer;
    private ProductCategoryAdapter productAdapter;
    private CartBadgeBinder cartBadge;
    private PullToRefreshRecyclerCategoryPageView pullToRefreshView;
    private DropDownMenuLayout dropDownMenu;
    private TagFlowLayout filterTagLayout;
    private View emptyHeaderView;
    private View correctTipsView;
    private ConstraintLayout correctTipsLayout;
    private TextView correctTipsText;
    private TextView productNumText;
    private FilterCategoryView filterCategoryView;
    private ExternalFilterView externalFilterView;
    private MainCategoryView mainCategoryView;
    /**
     * Sent as position_id on every request, with 0 meaning no operating position; a hot filter or
     * the deep link sets it (the deep link only while it is still 0) and selectHotFilter resets it
     * to 0.
     */
    private int positionId = 0;
    /**
     * 推荐内容
     */
    private View recommendView;
    private View coordinatorParent;
    /**
     * Taken from result.totalSize on every page, but only in dynamic or new-arrival mode, and
     * pushed to the category panel, the external filter panel and the floating button.
     */
    private int totalProductNum;
    /**
     * True when the intent type is 117; it turns on the floating button, the main category view,
     * the external filter panel and the ranked linear layout when the server asks for a rank list.
     */
    private boolean isDynamicMode = false;
    /**
     * Both category-type flags are overwritten from result.type at the start of every successful
     * page, before anything reads them.
     */
    private boolean isCategoryTypeOne = false;
    private boolean isCategoryTypeTwo = true;
    /**
     * True for intent type 109; it enables the trend strip, the product header and the new-arrival
     * category panel and keeps the hot-filter bar hidden.
     */
    private boolean isNewArrival = false;
    /**
     * Set by the default branch of the type switch in init(), so it covers type 0 and any unlisted
     * type, but never a search, which skips that switch.
     */
    private boolean isTrending = false;
    /**
     * is application index page
     */
    private boolean needAppIndexing = false;

    private HorizontalScrollView filterScrollView;
    private LinearLayout filterOperatingLayout;
    private View filterLineView;
    private View categoryLayout;
    private TextView categoryText;
    /**
     * Sent as toppid only when neither new arrival nor trending; the intent extra wins and the
     * deep link only fills it when the extra is empty.
     */
    private String topPid = "";
    /**
     * Sent as the "id" parameter when non-empty and, for type 117, shared as the selected category
     * instead of selectedCatId.
     */
    private String dynamicId = "";
    private String schemeUri;
    private String searchKey;
    private String catId;
    private String title;
    private String couponId;
    /**
     * Set from a hot filter's actType and sent as act_type whenever non-empty.
     */
    private String actType = "";
    /**
     * Starts true so the first page rebuilds the layout manager, category lists and tree;
     * onSuccess clears it after that rebuild, and the correction-tip link sets it again to force
     * another rebuild.
     */
    private boolean needRefresh = true;
    /**
     * 动态专题名称
     */
    private String dynamicSource;
    private TextView dynamicText;
    /**
     * The intent's type, except that a search forces it to 5; several branches compare it with 114
     * (brand) and 117 (dynamic).
     */
    public int type;

    /**
     * Last category picked in the main category view; an id of "0" hides the category tab in
     * updateFilterVisibility and onMainCategorySelected.
     */
    public CatChildrenBean currentCategory;
    /**
     * One of the API paths chosen in init(); buildRequestParams also compares it to add coupon_id
     * for the coupon path and is_new for the search path.
     */
    private String requestPath;
    /**
     * Inflated lazily by ensureTrendHeader and shared by the product-count header and the trend
     * strip, whose RecyclerView lives inside it.
     */
    private View headerView;

    private TextView categoryNameView;
    private TextView productAmountView;
    /**
     * Every scroll listener added to the product recycler is also kept here, so
     * attachScrollListeners can add them again after the first page swaps the layout manager.
     */
    private List<RecyclerView.OnScrollListener> scrollListeners = new ArrayList<>();
    /**
     * Copied from result.needSelectAllTrend() on every page; when the held trend id matches no
     * trend, updateTrendSelection then marks the first trend selected.
     */
    private boolean selectFirstTrend = false;
    private TrendAdapter trendAdapter;
    private RecyclerView trendRecyclerView;
    /**
     * Last non-empty trend list from loadTrending; showTrendList reapplies it after every page,
     * and it becomes null when a trend response is unsuccessful or empty, which hides the strip.
     */
    private List<TrendResult.Trend> trendList;
    /**
     * Sent as filterProduct on every request; the intent extra wins and the deep link only fills
     * it while it is 0.
     */
    private int filterProductFlag;
    /**
     * One-shot hook added after the trend strip is filled: on the next pre-draw it removes itself,
     * swaps in the trend loading, failure and empty views, and stops the refresh view from
     * clearing or hiding content on state changes; returning false skips that one frame.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            trendRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
            configureTrendLoading();
            pullToRefreshView.setChangeStateNeedClearContent(false);
            pullToRefreshView.setChangeStateNeedHideSuccessView(false);
            return false;
        }
    };

    /**
     * Plain category or listing entry: no scheme URI and no app indexing.
     */
    public static void startTabContent(Context context, String catId, String title, int type) {
        startTabContentFull(context, catId, title, type, "", false);
    }

    /**
     * Registers the three dropdown panels; their list order is the index that switchMenu passes to
     * dropDownMenu.switchMenu (0 tree, 1 sort, 2 external filter tags), so reordering breaks the
     * menu mapping.
     */
    private void initTreeContainer() {
        // 分类树容器
        treeContainer = new LinearLayout(mContext);
        // This first container is only a placeholder: buildCategoryTree creates a new container
        // and onSuccess puts it in slot 0 with setMenuView.
        treeContainer.setPadding(0, 0, 0, ScreenUtils.dipToPxWithContext(mContext, 48.0F));
        treeContainer.setVisibility(View.GONE);

        List<View> popupViews = new ArrayList<>();
        popupViews.add(treeContainer); // 菜单0: 分类树

        // 排序界面
        sortRecyclerView = (RecyclerView) LayoutInflater.from(mContext).inflate(R.layout.layout_recycler_view, dropDownMenu, false);
        sortRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is given the sortList object itself; onSuccess refills that same list with
        // clear and addAll rather than replacing it.
        sortAdapter = new CategoryTabAdapter(mContext, sortList);
        sortAdapter.setOnSortClickListener(this::onSortSelected);
        sortRecyclerView.setAdapter(sortAdapter);
        sortRecyclerView.setVisibility(View.GONE);

        popupViews.add(sortRecyclerView); // 菜单1: 排序
        // 筛选界面
        View filColRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_filter_child, dropDownMenu, false);
        filterTagLayout = (TagFlowLayout) filColRootView.findViewById(R.id.tflFilter);
        filterTagAdapter = new FilterFlowAdapter(mContext);
        filterTagLayout.setAdapter(filterTagAdapter);
        filColRootView.setVisibility(View.GONE);
        popupViews.add(filColRootView);// 菜单2

        dropDownMenu.setViewList(popupViews);
        // Closing the dropdown by any route resets the open-menu state and arrow rotations.
        dropDownMenu.setCloseMenuListener(() -> resetFilterState());
    }

    /**
     * The full entry point; scheme_uri and app_indexing are only read back in onSuccess, where the
     * flag is cleared.
     */
    public static void startTabContentFull(Context context, String catId, String title, int type, String schemeUri, boolean needAppIndexing) {
        Intent intent = new Intent(context, TabContentActivity.class);
        intent.putExtra("cat_id", catId);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("scheme_uri", schemeUri);
        intent.putExtra("app_indexing", needAppIndexing);

        context.startActivity(intent);
    }

    /**
     * Called from onSuccess in dynamic mode each time a page carries an outside filter, so the
     * panel is re-bound to the current outsideFilter and selection on every such page.
     */
    private void initExternalFilter() {
        externalFilterView.setExternalFilterBean(outsideFilter, selectedFilterValues);
        externalFilterView.setOnExternalFilterViewClickListener(new ExternalFilterView.ExternalFilterListener() {
            @Override
            public void onPanelVisibilityChanged(int visibility) {
                // The panel changed its own visibility without going through switchMenu, so the
                // recorded menu state is reset to closed before syncing the arrow.
                filterMenuState = 0;
                setDynamicVisibility(visibility);
            }

            @Override
            public void onApplyFilter(List<CategoryFilterBean.FilterValueBean> selectData) {
                // Keeps only the current selections whose ids are absent from selectData, then
                // replaces selectedFilterValues in place; for example selected {a, b, c} with
                // selectData {b} leaves {a, c}.
                List<CategoryFilterBean.FilterValueBean> beans = intersectFilterValues(selectData);
                selectedFilterValues.clear();
                selectedFilterValues.addAll(beans);
                applyFilterValues(selectedFilterValues);
            }

            @Override
            public void onConfirmFilter() {
                // Confirming only recounts, reloads and clears the tw_id tracking param; the
                // selection itself was already applied by onApplyFilter.
                updateFilterCount(selectedFilterValues);
                reloadProducts();
                refreshPageTrack();
            }

            @Override
            public void onSelectionChanged() {
                refreshTintColors();
            }
        });

        externalFilterView.setFilerFlowListener(new FilterFlowAdapter.OnFilterClickListener() {
            @Override
            public void onFilterSelected(String paramsName, CategoryFilterBean.FilterValueBean valueD) {
                // Chip taps in the external panel are forwarded to the drawer's own selection
                // state, with false as the third argument.
                tabFilterContentView.toggleFilterValue(paramsName, valueD, false);
            }
        });
    }

    /**
     * Search entry: no type extra is set, and init() turns a non-empty search_key into type 5 and
     * the search path.
     */
    public static void startSearchResult(Context context, String categoryId, String searchKey) {
        Intent intent = new Intent(context, TabContentActivity.class);
        intent.putExtra("search_key", searchKey);
        intent.putExtra("cat_id", categoryId);
        context.startActivity(intent);
    }

    /**
     * The floating button only appears in dynamic mode; its click is handled in onClick under
     * fab_layout and scrolls back to the top.
     */
    private void initFab() {
        if (isDynamicMode) {
            fabLayout.setVisibility(View.VISIBLE);
            fabLayout.setOnClickListener(this);
        }
    }

    /**
     * DrawableCompat.wrap allows tinting on every API level; callers pass a mutated drawable so
     * the tint does not spread to other users of the same resource.
     */
    private Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    /**
     * Shows or hides the hot-filter chip bar and moves the dropdown menu between layout_container
     * and coordinator_parent so it stays under the visible bars; the early returns keep a repeated
     * call from moving the view again.
     */
    private void setFilterBarVisible(boolean visible) {
        if (visible) {
            if (filterScrollView.getVisibility() == View.VISIBLE) {
                return;
            }
        } else {
            if (filterScrollView.getVisibility() == View.GONE) {
                return;
            }
        }

        filterScrollView.setVisibility(visible ? View.VISIBLE : View.GONE);
        filterLineView.setVisibility(visible ? View.VISIBLE : View.GONE);

        ViewGroup root = (ViewGroup) findViewById(R.id.layout_container);
        ViewGroup coordinator = (ViewGroup) findViewById(R.id.coordinator_parent);

        try {
            if (visible) {
                // The view tag records the dropdown's current parent; a null tag counts as
                // "container", the parent it starts in.
                if ("container".equals(dropDownMenu.getTag()) || (dropDownMenu.getTag() == null)) {
                    root.removeView(dropDownMenu);
                    coordinator.addView(dropDownMenu);
                    dropDownMenu.setTag("coordinatorParent");
                }
            } else {
                if ("coordinatorParent".equals(dropDownMenu.getTag())) {
                    coordinator.removeView(dropDownMenu);
                    root.addView(dropDownMenu);
                    dropDownMenu.setTag("container");
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

    }

    /**
     * Chooses one header per page in this order: the correction-tips header when
     * isProductListEmpty holds, else the empty-search header, else a one-time global banner when
     * hasBannerCondition allows it; updateProductHeader may add the trend header first.
     */
    private void updateHeaderByState(CategoryListBean data) {
        updateProductHeader(data);
        if (isProductListEmpty(data)) {
            productAdapter.addHeaderView(correctTipsView);
            // Shows the server total followed by the product_num string, e.g. 120 plus the label.
            productNumText.setText(data.totalSize + mContext.getString(R.string.product_num));
            if (!TextUtils.isEmpty(data.baseData.itemCorrectTips)) {
                correctTipsLayout.setVisibility(View.VISIBLE);
                LinkSpanBuilder.LinkClickListener listener = new LinkSpanBuilder.LinkClickListener() {
                    @Override
                    public void onLinkClick(String url) {
                        if (!TextUtils.isEmpty(url)) {
                            // A tapped link makes the next request carry raw=1 and rebuild the
                            // layout; onSuccess clears rawRequest once that page arrives.
                            rawRequest = true;
                            needRefresh = true;
                            reloadProducts();
                        }
                    }
                };
                LinkSpanBuilder linkSpanBuilder = new LinkSpanBuilder.SpanStyleBuilder().setText(data.baseData.itemCorrectTips).setUnderline(false).setClickListener(listener).setUnderline(true).build();
                HtmlTextUtils.setClickableHtml(correctTipsText, linkSpanBuilder);
            } else {
                correctTipsLayout.setVisibility(View.GONE);
            }
        } else {
            if (isEmptySearchResult(data)) {
                productAdapter.addHeaderView(emptyHeaderView);
            } else {
                // bannerShown stops a second banner from being added on later pages; nothing in
                // this class sets it back to false.
                if (hasBannerCondition()) {
                    ImageView banner = new ImageView(mContext);
                    banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppState.getInstance().getBannerConfig().getBannerHeight()));
                    ImageLoader2.load(mContext, AppState.getInstance().getBannerConfig().getBannerImageUrl(), banner);
                    ExposureTracker.trackExposureView(banner, AppState.getInstance().getBannerConfig().getBannerId(), "");
                    banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("webTitle", AppState.getInstance().getBannerConfig().getTitle());
                            UrlLauncher.openUrlWithParams(mContext, AppState.getInstance().getBannerConfig().getBannerLinkByClick(), params, null);
                            ClickTracker.trackViewClick(v);
                        }
                    });
                    // Set before the header is added so that any later page sees the banner as
                    // already shown.
                    bannerShown = true;
                    productAdapter.addHeaderView(banner);
                }
            }
        }
    }

    /**
     * Rebuilds the category tree from treeCategories into a new container that replaces
     * treeContainer; onSuccess must then hand that container to the dropdown as slot 0, or the
     * menu keeps showing the old view.
     */
    private void buildCategoryTree() {
        if (treeContainer != null) {
            treeContainer.removeAllViews();
        }

        rootTreeNode = TreeNode.root();
        buildTreeNodes(rootTreeNode, treeCategories);

        AndroidTreeView tView = new AndroidTreeView(mContext, rootTreeNode);
        tView.setDefaultAnimation(true);
        tView.setDefaultViewHolder(TreeItemHolder.class);
        tView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                CatChildrenBean item = (CatChildrenBean) value;
                // Only leaf nodes filter the list; tapping a parent node is left to the tree view,
                // which handles expanding it.
                if (node.isLeaf()) {
                    // Becomes the cat_id of the next request through getCurrentCatId, overriding
                    // the page's catId.
                    selectedCatId = item.categories_id;
                    reloadProducts();
                    // switchMenu(0) closes the tree dropdown because the tree is the open menu
                    // when a node is tapped.
                    switchMenu(0);
                    TextView nodeName = (TextView) node.getViewHolder().getView().findViewById(R.id.tvNodeName);
                    nodeName.setTextColor(ContextCompat.getColor(mContext, R.color.common_pink_color));
                    // The previously highlighted node goes back to the normal colour so only one
                    // node stays highlighted.
                    if (selectedTreeNode != null) {
                        TextView selectedName = (TextView) selectedTreeNode.getViewHolder().getView().findViewById(R.id.tvNodeName);
                        selectedName.setTextColor(ContextCompat.getColor(mContext, R.color.common_black_33_color));
                    }
                    selectedTreeNode = node;

                    refreshPageTrack();
                }
            }
        });

        View treeView = tView.getView();
        treeView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

        LinearLayout container = new LinearLayout(mContext);
        container.setPadding(0, 0, 0, ScreenUtils.dipToPxWithContext(mContext, 48.0F));
        container.addView(treeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        treeContainer = container;

        // On a rebuild only top-level nodes are checked against catId for the initial highlight;
        // deeper matches stay unhighlighted until tapped.
        if (rootTreeNode.getChildren() != null && rootTreeNode.getChildren().size() > 0) {
            for (TreeNode treeNode : rootTreeNode.getChildren()) {
                CatChildrenBean childTreeNode = (CatChildrenBean) treeNode.getValue();
                if (!TextUtils.isEmpty(catId) && catId.equals(childTreeNode.categories_id)) {
                    TextView nodeName = (TextView) treeNode.getViewHolder().getView().findViewById(R.id.tvNodeName);
                    nodeName.setTextColor(ContextCompat.getColor(mContext, R.color.common_pink_color));
                    selectedTreeNode = treeNode;
                    break;
                }
            }
        }
    }

    /**
     * Copies a hot filter's settings into the selection fields after selectHotFilter has cleared
     * them; a sort id of 0 leaves the current sortId, and only extra params valued "1" become
     * boolean params.
     */
    private void applyHotFilter(HotFilterBean bean) {
        positionId = bean.getId();
        if (bean.getSortId() != 0) {
            sortId = bean.getSortId();
        }

        if (bean.getExtraParamer() != null) {
            for (Map.Entry<String, String> param : bean.getExtraParamer().entrySet()) {
                if ("1".equals(param.getValue())) {
                    selectedParamNames.add(param.getKey());
                }
            }
        }

        if (!TextUtils.isEmpty(bean.actType)) {
            actType = bean.actType;
        }

        // Each value id is matched against the known filter values, first match wins; an id not
        // found in filterList is still added as a bare bean with only its id, so it is still
        // counted and sent.
        if (bean.getValueId() != null) {
            for (String valueId : bean.getValueId()) {
                boolean exist = false;
                for (CategoryFilterBean categoryFilterBean : filterList) {
                    // The flag stops the outer loop once a match was found in an earlier filter
                    // group.
                    if (exist) {
                        break;
                    }
                    if (categoryFilterBean.filter_values == null) {
                        continue;
                    }
                    for (CategoryFilterBean.FilterValueBean categoryFilterValueBean : categoryFilterBean.filter_values) {
                        if (categoryFilterValueBean.filter_value_id.equals(valueId)) {
                            selectedFilterValues.add(categoryFilterValueBean);
                            exist = true;
                            break;
                        }
                    }
                }

                if (!exist) {
                    CategoryFilterBean.FilterValueBean unknownBean = new CategoryFilterBean.FilterValueBean();
                    unknownBean.filter_value_id = valueId;
                    selectedFilterValues.add(unknownBean);
                }
            }
        }
    }

    /**
     * Rebuilds the chip bar from the server's operating positions; an empty or null list hides the
     * bar instead. Text chip widths are measured here so layoutFilterTags can spread leftover
     * screen width.
     */
    private void showHotFilters(final List<HotFilterBean> infoList) {
        if (CollectionUtils.isEmpty(infoList)) {
            setFilterBarVisible(false);
            return;
        }
        setFilterBarVisible(true);
        filterOperatingLayout.removeAllViews();
        // Gaps are 8dp before the first chip, 10dp after the last, 8dp after each other chip; text
        // chips also count 12dp padding on each side.
        final int leftMargin = ScreenUtils.dipToPxWithContext(mContext, 8.0F);
        final int rightMargin = ScreenUtils.dipToPxWithContext(mContext, 10.0F);
        final int contentmgin = ScreenUtils.dipToPxWithContext(mContext, 12.0F);
        final int contentHeight = ScreenUtils.dipToPxWithContext(mContext, 32.0F);
        int textCount = 0;
        int textWidth = 0;
        int imageWidth = 0;
        Paint textPaint = null;
        for (int i = 0; i < infoList.size(); i++) {
            final int index = i;
            final HotFilterBean rankFilter = infoList.get(i);
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_cate_filter_is_value, filterOperatingLayout, false);
            FrameLayout flContent = (FrameLayout) itemView.findViewById(R.id.layout_content);
            flContent.removeAllViews();
            final View close = itemView.findViewById(R.id.iv_close);

            View content;
            if (TextUtils.isEmpty(rankFilter.getIcon())) {
                TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_cate_filter_text, filterOperatingLayout, false);
                content = textView;
                textView.setText(rankFilter.getTitle());
                // One Paint is taken from the first text chip and reused to measure every title.
                if (textPaint == null) {
                    textPaint = textView.getPaint();
                }
                textWidth = (int) (textWidth + textPaint.measureText(rankFilter.getTitle()));
                textCount += 1;
            } else {
                ImageView bg = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.item_cate_filter_image, filterOperatingLayout, false);
                content = bg;
                int round = getResources().getDimensionPixelOffset(R.dimen.dp_2);
                GlideAccess.with(TabContentActivity.this)
                        .load(rankFilter.getIcon())
                        .placeholder(R.drawable.bg_skeleton)
                        .error(R.drawable.bg_skeleton)
                        .fallback(R.drawable.bg_skeleton)
                        .transform(new CenterCrop(), new RoundedCorners(round))
                        .into(bg);
                // Image chips keep the icon's aspect ratio at a 32dp height, e.g. a 300x100 icon
                // gives 3 x 32dp = 96dp wide.
                content.getLayoutParams().width = (int) (rankFilter.getWidth() * 1.0f / rankFilter.getHeight() * contentHeight);
                imageWidth += content.getLayoutParams().width;
            }
            flContent.addView(content);

            itemView.setSelected(rankFilter.isSelected());
            // The close icon is shown only for the chip the server marks as selected.
            close.setVisibility(rankFilter.selected ? View.VISIBLE : View.GONE);

            // The bean is stored on both views because onHotFilterClick and the close handler read
            // it back from the tapped view.
            itemView.setTag(R.id.category_hot_filter, rankFilter);
            close.setTag(R.id.category_hot_filter, rankFilter);
            itemView.setOnClickListener(v -> onHotFilterClick(index, v));
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    HotFilterBean tag = (HotFilterBean) v.getTag(R.id.category_hot_filter);
                    trackHotFilterClick(index, tag);
                    // Closing a chip clears every selection and reloads the plain listing via
                    // selectHotFilter(false).
                    itemView.setSelected(false);
                    close.setVisibility(View.GONE);
                    selectHotFilter(rankFilter, false);
                    ClickTracker.trackViewClick(v);
                }
            });

            filterOperatingLayout.addView(itemView);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Example with three chips: the first gets 8dp left and 8dp right, the middle 0 and
            // 8dp, the last 0 and 10dp.
            mlp.setMargins(i == 0 ? leftMargin : 0, 0, i == infoList.size() - 1 ? rightMargin : leftMargin, 0);
            if (TextUtils.isEmpty(rankFilter.getIcon())) {
                textWidth += (i == 0 ? leftMargin : 0) + (i == infoList.size() - 1 ? rightMargin : leftMargin) + contentmgin * 2;
            } else {
                imageWidth += i == 0 ? leftMargin : 0;
                imageWidth += i == infoList.size() - 1 ? rightMargin : leftMargin;
            }
        }
        layoutFilterTags(textCount, textWidth, imageWidth);
    }

    /**
     * Sends the hot-filter click to the analytics, GA and event trackers; the GA position is
     * 1-based. It reads categoryListBean, which is already set because chips only appear after a
     * page has loaded.
     */
    private void trackHotFilterClick(int position, HotFilterBean rankFilter) {
        trackEvent("2252022811", "top_IS_20220221", "0");
        if (getSupportActionBar() != null && getSupportActionBar().getTitle() != null) {
            String catName = getSupportActionBar().getTitle().toString();
            GaEventTracker.logHotFilterClick(String.valueOf(position + 1), rankFilter.getTitle(), catName);
        }
        if (type == 117) {
            EventTracker.trackDynamicPage(categoryListBean.categoryOperation, rankFilter.title, getRouter());
            EventTracker.trackHotFilterPage(categoryListBean.catName, rankFilter, getRouter());
        } else {
            EventTracker.trackCategoryAZ(categoryListBean.categoryOperation, rankFilter.title, getRouter());
        }
    }


    /**
     * When all chips together are narrower than the screen and at least one is text, each child
     * that is a TextView is widened by an equal share of the leftover width; image chips keep
     * their width.
     */
    private void layoutFilterTags(int textCount, int textWidth, int imageWidth) {
        int displayWidth = DisplayUtils.getDisplayWidth(this);
        int count = filterOperatingLayout.getChildCount();
        // 仅有文字标签时才平分剩余宽度
        if (textWidth + imageWidth < displayWidth && count > 0 && textCount > 0) {
            int padding = ScreenUtils.dipToPxWithContext(mContext, 24.0F);
            // Example: a 1080px screen with 400px of text, 200px of images and 2 text chips gives
            // 240px extra per text chip.
            int avg = (displayWidth - textWidth - imageWidth) / textCount;
            Paint paint = null;
            for (int i = 0; i < count; i++) {
                View view = filterOperatingLayout.getChildAt(i);
                if (view instanceof TextView) {
                    if (paint == null) {
                        paint = ((TextView) view).getPaint();
                    }
                    LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) view.getLayoutParams();
                    // New width is measured text plus 24dp padding plus the shared extra.
                    mlp.width = (int) paint.measureText(((TextView) view).getText().toString()) + padding + avg;
                    view.setLayoutParams(mlp);
                    view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
            }
        }
    }

    /**
     * Swaps in a ranked single-column adapter; it runs before items are appended in onSuccess, so
     * that page's items go into the new adapter held by productAdapter.
     */
    private void initProductRecycler() {
        productAdapter = new CategoryRankAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        pullToRefreshView.getRecyclerView().setLayoutManager(layoutManager);
        pullToRefreshView.getRecyclerView().setAdapter(productAdapter);
    }

    // 添加滚动监听器到RecyclerView
    private void attachScrollListeners() {
        // Adds each recorded listener to the recycler again after the layout was swapped on a
        // first page.
        for (RecyclerView.OnScrollListener listener : scrollListeners) {
            pullToRefreshView.getRecyclerView().addOnScrollListener(listener);
        }
    }

    /**
     * Two-column staggered grid that keeps the current adapter; the scroll listener in init()
     * re-balances its spans after each scroll.
     */
    public void initStaggeredLayout() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        pullToRefreshView.getRecyclerView().setLayoutManager(layoutManager);
    }

    /**
     * Share is always hidden; search is hidden while showing results for a keyword and the cart
     * stays visible. Before the menu is inflated the lookups return null, which the checks allow.
     */
    private void updateMenuItems() {
        MenuItem share = toolbar.getMenu().findItem(R.id.actionShare);
        MenuItem search = toolbar.getMenu().findItem(R.id.actionSearch);
        MenuItem shopcart = toolbar.getMenu().findItem(R.id.actionShopcart);

        if (search != null) {
            search.setVisible(true);
        }

        if (share != null) {
            share.setVisible(false);
        }

        if (shopcart != null) {
            shopcart.setVisible(true);
        }

        if (!TextUtils.isEmpty(searchKey)) {
            if (search != null) {
                search.setVisible(false);
            }
        }
    }

    /**
     * 新品页和趋势页第一页显示分类名称和商品数量
     */
    private void updateProductHeader(CategoryListBean result) {
        // Only the first page adds this header, and only for new-arrival or trending listings with
        // a non-negative total.
        if (!pullToRefreshView.isFirstPage()) {
            return;
        }
        if (!(isNewArrival || isTrending)) {
            return;
        }
        if (result == null || result.totalSize < 0) {
            return;
        }

        ensureTrendHeader();

        categoryNameView = (TextView) headerView.findViewById(R.id.tv_category_name);
        productAmountView = (TextView) headerView.findViewById(R.id.tv_product_amount);

        categoryNameView.setText(result.catName);
        // The string puts the total into the header text, e.g. 120 products, and is rendered as
        // HTML.
        productAmountView.setText(HtmlTextUtils.fromHtmlSafe(getString(R.string.new_arrivals_header_porducts, String.valueOf(result.totalSize))));

        productAdapter.addHeaderView(headerView);

    }

    /**
     * Swaps the refresh view's loading, failure and empty layouts for the trend versions; called
     * once from preDrawListener after the trend strip is first laid out.
     */
    private void configureTrendLoading() {
        pullToRefreshView.applyLoadingView(new LoadingStatusProvider() {
            @Override
            public int getMessageId() {
                return R.id.tvMessage;
            }

            @Override
            public int getLayoutId() {
                return R.layout.layout_trend_loading;
            }
        }, mContext.getString(R.string.telmetix_loading));

        pullToRefreshView.applyFailureViewIds(R.layout.layout_failure, R.id.btnReconnect,
                R.id.tvMessage, mContext.getString(R.string.telmetix_loading_fail));
        pullToRefreshView.applyEmptyViewIds(R.layout.layout_empty, R.id.btnRefresh,
                R.id.tvMessage, mContext.getString(R.string.telmetix_no_data));

        // Marks the current content as loaded so the new status layouts do not replace what is
        // already shown.
        pullToRefreshView.setState(PullToRefreshResultType.LOAD_SUCCESS);

    }

    /**
     * Every event from this helper carries category "new arrival" and an "is jump" flag, whatever
     * the listing type.
     */
    private void trackEvent(String eventID, String action, String isJump) {
        Analytics
                .createRequest(eventID, getRouter())
                .addParam("category", "new arrival")
                .setAction(action)
                .addParam("is jump", isJump)
                .send();
    }

    /**
     * The category tab opens the category panel (state 5 in dynamic mode, 7 in new-arrival mode)
     * when a category list exists, otherwise the dropdown tree (state 1) if the page returned tree
     * categories; with neither nothing opens.
     */
    private void toggleCategoryMenu() {
        if (isNewArrivalsMenu()) {
            switchMenu(5);
        } else if (isTrendingMenu()) {
            switchMenu(7);
        } else { // 分类树
            if (treeCategories != null && treeCategories.size() > 0) {
                switchMenu(1);
            }
        }
    }

    /**
     * Inflated once and reused by the header and the trend strip so both stay in the same view.
     */
    private void ensureTrendHeader() {
        if (headerView == null) {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.item_new_arrivals_header_products, pullToRefreshView, false);
        }
    }


    /**
     * An empty list hides and clears the strip; otherwise marks the selected trend, builds a new
     * adapter and scrolls to the selected item so it is on screen.
     */
    private void showTrendList(List<TrendResult.Trend> trendList) {
        if (CollectionUtils2.isEmpty(trendList)) {
            if (trendRecyclerView != null) {
                trendAdapter.clearItems();
                trendAdapter.notifyDataSetChanged();
                trendRecyclerView.setVisibility(View.GONE);
            }
            return;
        }
        updateTrendSelection(trendList);
        ensureTrendHeader();

        if (trendRecyclerView == null) {
            // The strip is looked up inside headerView once and cached.
            trendRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_trend);
        }

        trendAdapter = new TrendAdapter(this, trendClickListener);
        trendAdapter.setItems(trendList);
        trendRecyclerView.setAdapter(trendAdapter);
        trendRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        trendRecyclerView.setVisibility(View.VISIBLE);

        // A negative index means no trend is selected and the strip keeps its start position.
        int position = trendAdapter.selectedIndex();
        if (position >= 0) {
            trendRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * With no held trend id the first trend is marked selected; otherwise only the trend with that
     * id is selected, and when none matches and selectFirstTrend is set the first one is. Example:
     * held id "b" in [a, b, c] selects only b; held id "z" selects a only if selectFirstTrend.
     */
    private void updateTrendSelection(List<TrendResult.Trend> trendList) {
        if (TextUtils.isEmpty(selectedTrendIdHolder) && trendList.get(0) != null) {
            trendList.get(0).mSelected = true;
        } else if (!TextUtils.isEmpty(selectedTrendIdHolder)) {
            boolean isMatch = false;
            for (TrendResult.Trend t : trendList) {
                if (TextUtils.equals(selectedTrendIdHolder, t.mTrendId)) {
                    t.mSelected = true;
                    isMatch = true;
                } else {
                    t.mSelected = false;
                }
            }

            if (!isMatch && selectFirstTrend) {
                if (trendList.get(0) != null) {
                    trendList.get(0).mSelected = true;
                }
            }
        }
    }

    /**
     * First closes whatever filterMenuState says is open, then opens targetMenu; asking for the
     * menu already open closes it. States: 0 none, 1 tree, 2 sort, 3 filter drawer, 4 external
     * filter tags dropdown, 5 and 7 category panel, 6 external filter panel.
     */
    private void switchMenu(int targetMenu) {
        switch (filterMenuState) {
            case 1: // 分类树
                rotateArrowDown(categoryArrow);
                categoryMenuOpen = false;
                break;

            case 2: // 排序
                rotateArrowDown(sortArrow);
                sortMenuOpen = false;
                break;

            case 3: // 筛选
                hideFilterDrawer();
                break;
            case 4:
                rotateArrowDown(dynamicArrow);
                dynamicMenuOpen = false;
                break;
            case 5: // 分类列表
            case 7:
                setCategoryListVisibility(View.GONE);
                break;
            case 6: // 专题筛选
                setDynamicVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Toggle: tapping the tab of the open menu turns the request into "close everything".
        if (filterMenuState == targetMenu) {
            targetMenu = 0;
        }

        // 切换到新菜单
        switch (targetMenu) {
            // Closing also hides both side panels, since onPanelVisibilityChanged can leave
            // filterMenuState at 0 while a panel is still visible.
            case 0:
                setDynamicVisibility(View.GONE);
                setCategoryListVisibility(View.GONE);
                dropDownMenu.switchMenu(-1);
                break;

            case 1: // 分类树
                dropDownMenu.switchMenu(0);
                rotateArrowUp(categoryArrow);
                categoryMenuOpen = true;
                break;

            case 2: // 排序
                dropDownMenu.switchMenu(1);
                rotateArrowUp(sortArrow);
                sortMenuOpen = true;
                break;

            case 3: // 筛选
                dropDownMenu.switchMenu(-1);
                openFilterDrawer();
                break;
            case 4:
                dropDownMenu.switchMenu(2);
                rotateArrowUp(dynamicArrow);
                dynamicMenuOpen = true;
                break;
            case 5: // 分类列表
            case 7:
                dropDownMenu.switchMenu(-1);
                setCategoryListVisibility(View.VISIBLE);
                break;
            case 6: //专题筛选列表
                dropDownMenu.switchMenu(-1);
                setDynamicVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Stored only after both switches ran, so the next call closes the right menu.
        filterMenuState = targetMenu;

        // 标签栏和热门筛选栏都可见时，菜单从标签栏底部开始
        if (tabLayout.getVisibility() == View.VISIBLE &&
                filterScrollView.getVisibility() == View.VISIBLE) {
            // With both bars visible the dropdown starts under the tab bar. Example: tab at screen
            // y 300, 120px tall, 2dp = 6px and a 72px status bar gives y = 354.
            int[] location = new int[2];
            tabLayout.getLocationOnScreen(location);
            int tabBottom = location[1] + tabLayout.getMeasuredHeight() + ScreenUtils.dipToPxWithContext(mContext, 2.0F) - DeviceInfoUtil.getStatusBarHeight(mContext);
            dropDownMenu.setY(tabBottom);
        } else {
            dropDownMenu.setY(0.0F);
        }
    }

    /**
     * The early return keeps a repeated call from restarting the arrow animation or flipping
     * categoryMenuOpen again.
     */
    private void setCategoryListVisibility(int visibility) {
        if (filterCategoryView.getVisibility() == visibility) {
            return;
        }

        filterCategoryView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            rotateArrowUp(categoryArrow);
            categoryMenuOpen = true;
        } else {
            filterCategoryView.setVisibility(View.GONE);
            rotateArrowDown(categoryArrow);
            categoryMenuOpen = false;
        }
    }

    /**
     * Shows or hides the category tab only; the panel itself is controlled by
     * setCategoryListVisibility.
     */
    private void setCategoryVisibility(int visibility) {
        if (categoryLayout.getVisibility() == visibility) {
            return;
        }
        categoryLayout.setVisibility(visibility);
    }

    /**
     * The arrow and label look active (untinted, bold, selected) when a tree node is chosen or the
     * filter category panel reports a change; otherwise the arrow is tinted with iconColor and the
     * label is normal.
     */
    private void updateCategoryArrow(int iconColor) {
        // mutate() gives this copy its own state so the tint does not change other users of the
        // same drawable.
        Drawable arrowUp = getResources().getDrawable(R.drawable.ico_arrow_solid).mutate();

        if (selectedTreeNode == null && !filterCategoryView.isCategoryChanged()) {
            Drawable wrapped = tintDrawable(arrowUp, ColorStateList.valueOf(iconColor));
            categoryArrow.setImageDrawable(wrapped);
            categoryText.setSelected(false);
            setTextStyle(categoryText, Typeface.NORMAL);
        } else {
            categoryArrow.setImageDrawable(arrowUp);
            categoryText.setSelected(true);
            setTextStyle(categoryText, Typeface.BOLD);
        }
    }

    /**
     * Shares the arrow and flag with the external dropdown (state 4), since both belong to the
     * same tab.
     */
    private void setDynamicVisibility(int visibility) {
        if (externalFilterView.getVisibility() == visibility) {
            return;
        }

        externalFilterView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            rotateArrowUp(dynamicArrow);
            dynamicMenuOpen = true;
        } else {
            externalFilterView.setVisibility(View.GONE);
            rotateArrowDown(dynamicArrow);
            dynamicMenuOpen = false;
        }
    }

    /**
     * Closes the dropdown and the filter drawer without touching filterMenuState.
     */
    private void closeMenu() {
        dropDownMenu.switchMenu(-1);
        hideFilterDrawer();
    }

    /**
     * Active look when the chip adapter or the external panel reports a selected value.
     */
    private void updateDynamicArrow(int iconColor) {
        Drawable arrowUp = getResources().getDrawable(R.drawable.ico_arrow_solid).mutate();
        if ((filterTagAdapter != null && filterTagAdapter.hasSelectedValue()) || externalFilterView.hasSelection()) {
            dynamicArrow.setImageDrawable(arrowUp);
            dynamicText.setSelected(true);
            setTextStyle(dynamicText, Typeface.BOLD);
        } else {
            Drawable wrapped = tintDrawable(arrowUp, ColorStateList.valueOf(iconColor));
            dynamicArrow.setImageDrawable(wrapped);
            dynamicText.setSelected(false);
            setTextStyle(dynamicText, Typeface.NORMAL);
        }
    }

    /**
     * Only new-arrival listings feed the tree categories into the category panel; an empty list
     * keeps the previous ones.
     */
    private void updateFilterCategories(List<CatChildrenBean> categories) {
        if (isNewArrival && !CollectionUtils2.isEmpty(categories)) {
            allCategories = categories;
            filterCategoryView.setFilterCategoryList(categories);
        }
    }

    /**
     * 更新已选筛选条件的数量
     */
    public void updateFilterCount(List<CategoryFilterBean.FilterValueBean> selectedFilters) {
        // The count includes bare beans added from deep links and hot filters, e.g. searchtag
        // "12-34" counts as 2.
        if (null == selectedFilters || selectedFilters.size() == 0) {
            filterCountText.setVisibility(View.GONE);
        } else {
            filterCountText.setVisibility(View.VISIBLE);
            filterCountText.setText("" + selectedFilters.size());
        }
    }

    /**
     * A non-empty selection shows the untinted icon and a bold selected label; for locale "ar-AR"
     * the icon goes on the left, otherwise on the right.
     */
    private void updateFilterIcon(int iconColor) {
        Drawable filterIcon = getResources().getDrawable(R.drawable.ico_filter).mutate();
        if (selectedFilterValues != null && selectedFilterValues.size() > 0) {
            if ("ar-AR".equals(AppState.getInstance().locale)) {
                filterTextView.setCompoundDrawablesWithIntrinsicBounds(filterIcon, null, null, null);
            } else {
                filterTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, filterIcon, null);
            }
            filterTextView.setSelected(true);
            setTextStyle(filterTextView, Typeface.BOLD);
        } else {
            Drawable wrapped = tintDrawable(filterIcon, ColorStateList.valueOf(iconColor));
            if ("ar-AR".equals(AppState.getInstance().locale)) {
                filterTextView.setCompoundDrawablesWithIntrinsicBounds(wrapped, null, null, null);
            } else {
                filterTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, wrapped, null);
            }
            filterTextView.setSelected(false);
            setTextStyle(filterTextView, Typeface.NORMAL);
        }
    }

    /**
     * 添加额外的筛选条件
     */
    private void addSearchTags(String[] strings) {
        // Each string becomes a bean carrying only filter_value_id; ids are appended as given, so
        // repeats are added twice.
        if (strings != null && strings.length > 0) {
            for (String string : strings) {
                CategoryFilterBean.FilterValueBean valueBean = new CategoryFilterBean.FilterValueBean();
                valueBean.filter_value_id = string;
                selectedFilterValues.add(valueBean);
            }
        }
    }

    /**
     * When the recommendation manager has a current page, the selected sort's key also becomes the
     * exposure list name and the adapter's position key, and is stored under page name plus
     * context hash.
     */
    private void saveSortPreference(String sortKey) {
        PageRecord currentInfo = RecManager.getCurrentInfo();
        if (currentInfo != null) {
            // String concatenation, e.g. page "cat" and hash 123 give the key "cat123".
            String key = currentInfo.currentPage + mContext.hashCode();
            exposureListName = sortKey;
            productAdapter.setPxPosition(sortKey);
            RecManager.getFactory().putValue(key, sortKey);
        }
    }

    /**
     * New arrival and trending use different ids for the first trend (position 0) and the others;
     * other listings send the event with empty id, action and category.
     */
    private void trackTrendClick(int position) {
        String action = "top_ALL_20230329";
        String eventId;
        String category;
        if (isNewArrival) {
            category = "new arrival";
            if (position == 0) {
                eventId = "2387034042";
            } else {
                eventId = "2375045554";
                action = "top_IS_20220221";
            }
        } else if (isTrending) {
            category = "ProList";
            if (position == 0) {
                eventId = "2387034046";
            } else {
                eventId = "2375045558";
                action = "top_trending_230317";
            }
        } else {
            action = "";
            eventId = "";
            category = "";
        }
        Analytics.createRequest(eventId, getRouter())
                .addParam("category", category)
                .setAction(action)
                .addParam("is_jump", "0")
                .send();
    }

    /**
     * Fixes the filter tab at its natural width (weight 0) plus its count badge, then caps the
     * other tab labels with the width left over.
     */
    private void adjustFilterLayout() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) filterLayout.getLayoutParams();
        // Measured unbounded: the last layout held them to the tab's old width, narrower than a
        // bold label or a count that shows since.
        filterTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Padding is added separately below because the badge's measured width is combined with
        // its padding.
        filterCountText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int filterWidth = filterTextView.getMeasuredWidth() + filterTextView.getPaddingStart() + filterTextView.getPaddingEnd();
        int filterCountWidth = filterCountText.getMeasuredWidth() + filterCountText.getPaddingStart() + filterCountText.getPaddingEnd();
        layoutParams.width = filterWidth + filterCountWidth;
        layoutParams.weight = 0;
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_7);
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_12);
        filterLayout.setLayoutParams(layoutParams);


        // The filter width has to be final before the other tabs' caps are derived from it.
        adjustFilterWidths(filterWidth, filterCountWidth);
    }

    private void adjustFilterWidths(int filterWidth, int filterCountTextWidth) {
        int sumWidth = getResources().getDimensionPixelOffset(R.dimen.dp_1);
        // Three tabs share what the filter tab and a 1dp divider leave; each then loses 24dp and
        // 8dp. Example at density 3: (1080 - 150 - 40 - 3) / 3 = 295, minus 72 and 24 gives a
        // 199px cap.
        int sortLayoutWidth = (DisplayUtils.getDisplayWidth(this) - filterCountTextWidth - filterWidth - sumWidth) / 3;
        sortLayoutWidth = sortLayoutWidth - getResources().getDimensionPixelOffset(R.dimen.dp_24) - getResources().getDimensionPixelOffset(R.dimen.dp_8);

        sortText.setMaxWidth(sortLayoutWidth);
        categoryText.setMaxWidth(sortLayoutWidth);
        dynamicText.setMaxWidth(sortLayoutWidth);
    }

    /**
     * Typeface.create keeps the current family and changes only the style, so bold and normal can
     * be switched back and forth.
     */
    private void setTextStyle(TextView textView, int style) {
        Typeface typeface = textView.getTypeface();
        Typeface newTypeface = Typeface.create(typeface, style);
        textView.setTypeface(newTypeface);
    }


    /**
     * The popup and helper are created on the first share and reused; showShareDialog returns
     * early once shareHelper exists.
     */
    private CommonSharePopWindow shareDialogHelperPopup;
    private CommonShareHelper shareHelper;
    /**
     * The deep-link params left after parseOriginalDeepLink removes the known keys; they are added
     * to every request.
     */
    private HashMap<String, String> extraParams;

    /**
     * True in dynamic mode when a category list exists; toggleCategoryMenu then opens state 5.
     */
    private boolean isNewArrivalsMenu() {
        if (isDynamicMode) {
            if (allCategories != null && allCategories.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True in new-arrival mode when a category list exists; toggleCategoryMenu then opens state 7.
     */
    private boolean isTrendingMenu() {
        if (isNewArrival) {
            if (allCategories != null && allCategories.size() > 0) {
                return true;
            }
        }
        return false;
    }

    //======================================
    //  商品列表筛选状态
    //======================================
    private HashSet<String> selectedParamNames = new HashSet<>();
    /**
     * Exposure and position key for the product list; init() sets it per listing kind, and
     * saveSortPreference or a search with no results replace it.
     */
    private String exposureListName = "ListPageProductList";
    /**
     * Turned off when the deep link carries showGlobalBanner=1; hasBannerCondition requires it to
     * be true.
     */
    private boolean showGlobalBanner = true;

    /**
     * Set by selectHotFilter so the next first page rebuilds the layout and replaces the tree
     * categories; onSuccess clears it after the first page.
     */
    private boolean filterReset = false;
    /**
     * Handed to the drawer's buildRequestParams, which owns the searchtag param; filter resets and
     * hot filters set it to "".
     */
    private String searchTag = "";
    /**
     * When true the next request sends raw=1; onSuccess clears it.
     */
    public boolean rawRequest = false;
    /**
     * Stays true for the activity's lifetime once the banner is added.
     */
    private boolean bannerShown = false;

    private View dynamicLayout;

    /**
     * 分类树状态
     */
    private List<CatChildrenBean> treeCategories = new ArrayList<>();

    /**
     * Root of the tree built in buildCategoryTree.
     */
    private TreeNode rootTreeNode;
    /**
     * The highlighted leaf; a non-null value also makes the category arrow look active.
     */
    private TreeNode selectedTreeNode;
    /**
     * Category chosen in the tree, category panel, main category view, hot filter reset or deep
     * link; when non-empty it overrides catId in getCurrentCatId.
     */
    private String selectedCatId = "";

    /**
     * Category the trend strip was last loaded for; reloadProducts compares it with
     * getCurrentCatId to decide whether trends must be fetched again.
     */
    private String currentCatId;
    /**
     * 自定义的筛选列表
     */
    private FilterFlowAdapter filterTagAdapter;

    /**
     * 所有分类
     */
    private List<CatChildrenBean> allCategories = new ArrayList<>();

    /**
     * 选择的筛选列表
     */
    private List<CategoryFilterBean.FilterValueBean> selectedFilterValues = new ArrayList<>();

    /**
     * 筛选状态（0：关闭 1：分类 2：排序 3：筛选）
     */
    private int filterMenuState = 0;

    /**
     * Last successful page; used for tracking, sharing and the total shown in the filter drawer.
     */
    private CategoryListBean categoryListBean;
    private boolean categoryMenuOpen = false;  // 分类面板状态
    private boolean sortMenuOpen = false;      // 排序面板状态
    private boolean dynamicMenuOpen = false;


    /**
     * Mirrors the drawer lock mode so openFilterDrawer unlocks only when needed.
     */
    private boolean drawerLocked = true;    // 抽屉锁定状态
    /**
     * Inserts the page's hot categories into the product list; onSuccess resets it on every first
     * page.
     */
    private SearchCategoryInserter productListHelper = new SearchCategoryInserter();
    // 筛选界面
    public List<CategoryFilterBean> filterList = new ArrayList<>();

    /**
     * Price range; only bounds above 0 are sent as pfrom and pto.
     */
    public CategoryFilterBean.FilterPriceValueBean priceFilter;

    // 排序界面
    private int sortId = 0;
    /**
     * Index of the selected row in sortList, passed to the sort adapter.
     */
    private int sortIndex = 0;
    private List<CategoryListBean.SortList> sortList = new ArrayList<>();

    /**
     * First filter group of a non-empty page marked showOutsideFilter == 1; it drives the external
     * filter tab and stays set until another page replaces it.
     */
    private CategoryFilterBean outsideFilter = null;

    /**
     * Search bar views shown only for keyword results.
     */
    private TextView searchTextView;
    private ImageView clearSearchView;
    private View searchLayout;
    private FabLayout fabLayout;

    /**
     * 分页请求参数设置
     */
    public RequestDispatcher.ParamsProcessor paramsListener = new RequestDispatcher.ParamsProcessor() {
        // The dispatcher calls this for each page and the map is cleared and refilled from the
        // current fields, so every page reflects the latest sort, filters and page index.
        @Override
        public HashMap<String, String> process(HashMap<String, String> currentParams) {
            buildRequestParams(currentParams);
            return currentParams;
        }
    };

    /**
     * 数据加载回调
     */
    private RequestCallback<CategoryListBean> categoryCallback = new RequestCallback<CategoryListBean>() {
        @Override
        public void onStart(ApiResult ai) {
        }

        // Page handler in order: store the page, rebuild first-page state (sort list, layout,
        // tree, category lists), append items and headers, search extras, filter drawer data,
        // external filter, tab and chip visibility, drawer lock, tracking, then re-apply the trend
        // strip. A null result is ignored.
        @Override
        public void onSuccess(CategoryListBean result, ApiResult ai) {
            if (result == null) {
                return;
            }
            // Clears the six skeleton rows shown in init() before real items are appended.
            productAdapter.removeSkeletonItems();
            categoryListBean = result;
            isCategoryTypeOne = (result.type == 1);
            isCategoryTypeTwo = (result.type == 2);
            updateMenuItems();
            if (result.list == null) {
                result.list = new ArrayList<>();
            }
            if (TextUtils.isEmpty(searchKey) && TextUtils.isEmpty(title)) { //无搜索词且无标题时，使用服务端分类名称为页面标题
                getSupportActionBar().setTitle(result.catName);
            }
            // A server category id replaces catId, so later requests and trend loading use it.
            if (!TextUtils.isEmpty(result.catId)) {
                catId = result.catId;
                currentCatId = catId;
            }

            // First-page work runs only when the dispatcher is on page 1; later pages only append.
            if (pullToRefreshView.getPageIndex() == 1) {
                if (result.sortList != null && result.sortList.size() > 0) {
                    sortList.clear();
                    sortList.addAll(result.sortList);
                    // The first row the server marks selected sets sortIndex and the sort key; if
                    // none is marked, sortIndex keeps its prior value.
                    for (int i = 0; i < sortList.size(); i++) {
                        CategoryListBean.SortList sortListBean = sortList.get(i);
                        if (sortListBean.selected) {
                            sortIndex = i;
                            saveSortPreference(sortListBean.rmmds);
                            break;
                        }
                    }
                    sortAdapter.updateData(sortIndex, result.sortList);
                }

                // The layout is rebuilt only on the first load, after a correction-tip link, or
                // after a hot filter changed the selection, not on ordinary reloads.
                if (needRefresh || filterReset) {
                    if (result.showRank && isDynamicMode) {
                        initProductRecycler();
                    } else {
                        initStaggeredLayout();
                    }
                    attachScrollListeners();
                    if (TextUtils.isEmpty(searchKey)) {
                        // Outside a search the first non-null tree is kept for later pages; in a
                        // search every page that carries a tree replaces it.
                        if (result.treeCategory != null && treeCategories.size() == 0) {
                            treeCategories = new ArrayList<>(result.treeCategory);
                        }
                    } else {
                        if (result.treeCategory != null) {
                            treeCategories.clear();
                        }
                        if (result.treeCategory != null) {
                            treeCategories.addAll(result.treeCategory);
                        }
                    }


                    // Dynamic type one fills the main category view only on a full refresh;
                    // dynamic type two fills the category panel whenever the page has categories.
                    if (needRefresh && isDynamicMode && result.allCategory != null && isCategoryTypeOne) {
                        allCategories = result.allCategory;
                        mainCategoryView.setAllCategoryList(allCategories);
                    } else if (isDynamicMode && isCategoryTypeTwo) {
                        // 类型二,更新刷选数据
                        if (result.allCategory != null && result.allCategory.size() > 0) {
                            // The panel only changes when the server sends a non-empty list, so an
                            // empty list keeps the old categories.
                            allCategories = result.allCategory;
                            filterCategoryView.setFilterCategoryList(result.allCategory);
                        }
                    }
                    updateFilterCategories(result.treeCategory);
                    // After a hot filter the tree always follows the new page, even outside a
                    // search.
                    if (filterReset) {
                        treeCategories.clear();
                        if (result.treeCategory != null) {
                            treeCategories.addAll(result.treeCategory);
                        }
                    }
                    needRefresh = false;
                    // The rebuilt container must be registered as slot 0, since buildCategoryTree
                    // replaced treeContainer.
                    buildCategoryTree();
                    treeContainer.setVisibility(View.GONE);
                    dropDownMenu.setMenuView(treeContainer, 0);
                }

                // Reset on every first page so hot categories are placed relative to the new list.
                productListHelper.reset();

                if (result.hotCategories != null) {
                    productListHelper.setPendingQueue(new LinkedList<>(result.hotCategories));
                }
                filterReset = false;
            }
            // Filter groups are replaced only when the page has items, so an empty page keeps the
            // previous filters in the drawer.
            if (result.cateFilters != null && result.list.size() > 0) {
                filterList.clear();
                filterList.addAll(result.cateFilters);
            }
            // Boolean filters (type 3) the server marks selected are added to selectedParamNames;
            // it is a set, so repeats collapse.
            for (CategoryFilterBean categoryFilterBean : filterList) {
                if (categoryFilterBean.type == 3) {
                    if (categoryFilterBean.selected) {
                        selectedParamNames.add(categoryFilterBean.paramName);
                    }
                }
            }

            // 专题页或新品页才更新商品数量
            if (isDynamicMode || isNewArrival) {
                // Only these modes show a product count, so other listings do not push the total
                // to those views.
                totalProductNum = result.totalSize;
                filterCategoryView.setProductNum(totalProductNum);
                externalFilterView.setProductNum(totalProductNum);
                fabLayout.setProductNum(totalProductNum);
            }

            // Marks a one-item keyword result as empty so the tab bar hides; an empty list starts
            // as not empty, but both can still be forced true below.
            boolean isEmptyResult;
            if (result.list.size() == 0) {
                isEmptyResult = false;
            } else {
                isEmptyResult = result.list.size() == 1 && !TextUtils.isEmpty(searchKey);

                // Passing the current item count lets hot categories be placed by position in the
                // whole list, not just this page.
                ArrayList<Object> items = productListHelper.insertSearchCategories(productAdapter.getDataCount(), result.list);
                productAdapter.appendItems(items);
                // A first page scrolls to the top so a reload does not leave the user mid-list.
                if (pullToRefreshView.getPageIndex() == 1) { //第一页
                    pullToRefreshView.getRecyclerView().scrollToPosition(0);
                }
            }
            updateHeaderByState(result);
            if (!TextUtils.isEmpty(searchKey)) {

                //关键词有结果才记录
                if (productAdapter.getItems().size() != 0) {
                    // A keyword is saved to history, and the result event posted, only when the
                    // list holds at least one item.
                    SearchHistorySaver.recordSearch(searchKey);
                    EventBus.getDefault().post(new SearchResultEvent());
                }
                pullToRefreshView.setState(PullToRefreshResultType.LOAD_SUCCESS);

                if (result.noResultRecommend == null) {
                    result.noResultRecommend = new ArrayList<>();
                }
                // Recommendations show only when the server sent some and the list has more than
                // one item; example: 0 products plus 4 recommendations hides the block because the
                // list holds at most the headers counted as items.
                if (result.noResultRecommend.size() == 0 || productAdapter.getItems().size() <= 1) {
                    recommendView.setVisibility(View.GONE);

                } else {
                    recommendView.setVisibility(View.VISIBLE);
                }
                // Recommendations are appended after the products, even when the block is hidden.
                productAdapter.appendItems(new ArrayList<>(result.noResultRecommend));

            }
            // 分类树、排序、筛选条件都为空时隐藏筛选栏
            if (result.treeCategory == null && result.sortList == null && result.cateFilters == null) {
                // With no tree, sort or filter data at all the tab bar is hidden.
                isEmptyResult = true;
            }

            // 更新刷选tag
            updateFilterCount(selectedFilterValues);
            // 设置刷选数据
            tabFilterContentView.setDataSource(filterList);
            // The drawer gets the page total so it can show how many products the filters match.
            tabFilterContentView.updateSelectedFilters(selectedFilterValues, selectedParamNames, priceFilter, result.totalSize);

            // 外部筛选
            if (result.cateFilters != null && result.list.size() > 0) {
                // Only the first group flagged as outside becomes the external filter; later
                // flagged groups are ignored.
                for (CategoryFilterBean categoryFilterBean : result.cateFilters) {
                    if (categoryFilterBean.showOutsideFilter == 1) {
                        outsideFilter = categoryFilterBean;
                        dynamicText.setText(outsideFilter.filter_name);
                        if (filterTagLayout != null && filterTagAdapter != null) {
                            filterTagLayout.setVisibility(View.VISIBLE);
                            tabFilterContentView.bindFilterAdapter(filterTagAdapter, categoryFilterBean);
                            // Only dynamic mode re-binds the external filter panel; other modes
                            // use the chip dropdown bound just above.
                            if (isDynamicMode) {
                                initExternalFilter();
                            }
                        }
                        break;
                    }
                }
            }

            // 处理筛选菜单和tab显示状态
            updateFilterVisibility(isEmptyResult);

            //打底运营位
            if (result.categoryOperation != null && result.categoryOperation.positions != null && !isNewArrival && !isTrending) {
                // The chip bar is never shown for new-arrival or trending listings.
                showHotFilters(result.categoryOperation.positions);
            } else {
                setFilterBarVisible(false);
            }
            // A true value hides the filter tab and locks the drawer shut.
            boolean isShowFilterLayout = false;

            // A keyword with 0 or 1 results counts as no result, so filtering is not offered.
            boolean isShowNoResult = !TextUtils.isEmpty(searchKey) && (result.list.size() == 0 || result.list.size() == 1);
            if (filterList == null || filterList.size() == 0 || isShowNoResult) {
                isShowFilterLayout = true;
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                drawerLocked = true;
            } else {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLocked = false;
            }

            filterLayout.setVisibility(isShowFilterLayout ? View.GONE : View.VISIBLE);
            //need to indexing
            if (needAppIndexing && !TextUtils.isEmpty(schemeUri)) {
                // Cleared on the first page that has a scheme URI.
                needAppIndexing = false;
            }


            // Tracks the page: search pages record the keyword, type 0 records the category id,
            // type 114 records the brand id when known, and other types only a view.
            PageRecord pageRecord = RecManager.forActivity(TabContentActivity.this);
            pageRecord.withCurrentApiUrl(ai.path);
            // A keyword with no results switches the tracked page and exposure list to the "also
            // like" variant before tracking.
            if (result.list.size() == 0 && !TextUtils.isEmpty(searchKey)) {
                String noResultPage = TrackingPageMap.tabContentSearchNoResultKey;
                pageRecord.withCurrentPage(noResultPage);
                pageRecord.pageName = RecManager.getFactory().getPageName(noResultPage);
                exposureListName = "SearchAlsoLike";
                ExposureTracker.trackExposure(pullToRefreshView.getRecyclerView(), getRouter(), exposureListName);
            }
            if (!TextUtils.isEmpty(searchKey)) {
                pageRecord.siteKeywords = searchKey;
                pageRecord.track("search");
            } else if (type == 0) {
                pageRecord.catId = catId;
                pageRecord.track("view");
            } else if (type == 114) {
                if (!TextUtils.isEmpty(catId)) {
                    pageRecord.brandId = catId;
                }
                pageRecord.track("view");
            } else {
                pageRecord.track("view");
            }

            if (result.dc_need_searches != null) {
                Analytics.getSessionInfo().reportPage(
                        result.dc_need_searches, getRouter());
            }
            // The raw flag applies to exactly one request.
            if (rawRequest) {
                rawRequest = false;
            }
            // Re-applies the held trend list with this page's first-trend rule; a null list hides
            // the strip.
            selectFirstTrend = result.needSelectAllTrend();
            showTrendList(trendList);
        }

        @Override
        public void onFailure(ApiResult ai, Throwable e) {
            // Failures only show the server message; the list and menus stay as they were.
            ToastUtils.showLongToastApp(ai.extraInfo);
        }
    };

    /**
     * With a keyword, tapping the toolbar reopens search with that keyword and closes these
     * results; without one it only records the click.
     */
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (!TextUtils.isEmpty(searchKey)) {
                SearchActivity.startWithKeyword(mContext, searchKey);
                if (!TextUtils.isEmpty(searchKey)) {
                    finish();
                }
            }
            ClickTracker.trackViewClick(v);
        }
    };

    @Override
    protected void initData() {
        toolbar.setOnClickListener(searchClickListener);

        bottomBarLayout.setBottomBarListener(new BottomBarLayout.BottomBarListener() {
            @Override
            public void onGotoHome() {
            }

            @Override
            public void onGotoTop() {
                // Scrolls to the top only when the top button is visible, but always re-expands
                // the app bar.
                if (bottomBarLayout.isTopVisible()) {
                    pullToRefreshView.getRecyclerView().scrollToPosition(0);
                    bottomBarLayout.hideTopView();
                }
                bottomBarLayout.resetAppBarOffset((AppBarLayout) findViewById(R.id.appbar));
            }

            @Override
            public void onShopcart() {
                GaEventTracker.trackListShoppingCartClick();
            }
        });
        categoryLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        clearSearchView.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);

        // The drawer reports filter changes here; isApply true also closes it, adopts the caller's
        // list object as the selection and reloads.
        tabFilterContentView.setFilterContentListener(new TabFilterContentView.FilterContentListener() {
            @Override
            public void onFiltersChanged(List<CategoryFilterBean.FilterValueBean> selectData, boolean isApply) {
                applyFilterValues(selectData);
                if (isApply) {
                    closeMenu();
                    selectedFilterValues = selectData;
                    reloadProducts();
                    refreshPageTrack();
                }
            }

            @Override
            public void onFiltersApplied(List<CategoryFilterBean.FilterValueBean> singleSelectedFilters, CategoryFilterBean.FilterPriceValueBean priceFiter, HashSet<String> mSellOutOfProduct) {
                // The drawer's final selection, price and boolean params replace the current ones
                // and trigger a reload.
                applyFilterSelection(singleSelectedFilters, priceFiter, mSellOutOfProduct);
            }

            @Override
            public void close() {
                hideFilterDrawer();
            }

            @Override
            public void reset() {
                // A drawer reset only clears state and refreshes the UI; nothing reloads until the
                // user applies.
                clearFilters();
            }
        });

        // The bottom bar follows scrolling only outside dynamic mode, where the floating button is
        // used instead.
        if (!isDynamicMode) {
            BottomBarScrollListener bottomBarScrollListener = new BottomBarScrollListener(bottomBarLayout);
            pullToRefreshView.getRecyclerView().addOnScrollListener(bottomBarScrollListener);
            scrollListeners.add(bottomBarScrollListener);
        }

        // Each listener is also recorded so attachScrollListeners can add it again after a layout
        // swap.
        ExposureScrollListener exposureListener = new ExposureScrollListener(getRouter());
        pullToRefreshView.getRecyclerView().addOnScrollListener(exposureListener);
        scrollListeners.add(exposureListener);
    }

    @Override
    protected void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.layoutDrawer);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Passes the app bar offset so the refresh view can adjust its pull handling; the
                // null check covers offsets reported before the lookup below.
                if (pullToRefreshView != null) {
                    pullToRefreshView.setVerticalOffset(verticalOffset);
                }
            }
        });
        AppBarShadowUtil.applyShadow(this, appBarLayout, toolbar);

        bottomBarLayout = (BottomBarLayout) findViewById(R.id.layoutBottomBar);
        bottomBarLayout.setMode(3);

        filterScrollView = (HorizontalScrollView) findViewById(R.id.hsvFilter);
        filterOperatingLayout = (LinearLayout) findViewById(R.id.layoutFiltersOperating);
        filterLineView = findViewById(R.id.lineFilter);
        categoryLayout = findViewById(R.id.layoutCategory);
        sortLayout = findViewById(R.id.layoutSort);
        filterLayout = findViewById(R.id.layoutFilter);

        filterTextView = (TextView) findViewById(R.id.tvFilter);
        filterCountText = (TextView) findViewById(R.id.tvFilterCount);
        categoryArrow = (ImageView) findViewById(R.id.iv_category_arrow);
        sortArrow = (ImageView) findViewById(R.id.iv_sort_arrow);
        tabLayout = findViewById(R.id.layoutTab);
        tabFilterContentView = (TabFilterContentView) findViewById(R.id.tab_filter_content_view);
        pullToRefreshView = (PullToRefreshRecyclerCategoryPageView) findViewById(R.id.ptrrCategory);
        dropDownMenu = (DropDownMenuLayout) findViewById(R.id.ddCategory);
        filterCategoryView = (FilterCategoryView) findViewById(R.id.filter_category_view);
        externalFilterView = (ExternalFilterView) findViewById(R.id.external_filter_view);
        coordinatorParent = findViewById(R.id.coordinator_parent);
        searchLayout = findViewById(R.id.layoutSearch);
        searchTextView = (TextView) findViewById(R.id.tvSearch);
        clearSearchView = (ImageView) findViewById(R.id.ivClear);
        dynamicLayout = findViewById(R.id.layoutDynamic);
        dynamicText = (TextView) findViewById(R.id.tvDynamic);
        categoryText = (TextView) findViewById(R.id.tvCategory);
        sortText = (TextView) findViewById(R.id.tvSort);
        dynamicArrow = (ImageView) findViewById(R.id.ivDynamicArrow);
        mainCategoryView = (MainCategoryView) findViewById(R.id.main_category_layout);
        fabLayout = (FabLayout) findViewById(R.id.fab_layout);
    }

    /**
     * Syncs the external panel, the chip dropdown and the count badge with one selection list,
     * without reloading.
     */
    public void applyFilterValues(List<CategoryFilterBean.FilterValueBean> selectData) {
        externalFilterView.updateFilterItems(selectData);
        tabFilterContentView.bindFilterAdapter(filterTagAdapter, outsideFilter);
        updateFilterCount(selectData);
    }

    /**
     * Recomputes the active or idle look of the category, external filter and filter tabs from
     * current state.
     */
    private void refreshTintColors() {
        int iconColor = getResources().getColor(R.color.common_black_66_color);
        updateCategoryArrow(iconColor);
        updateDynamicArrow(iconColor);
        updateFilterIcon(iconColor);
    }

    @Override
    protected void trackScreenName() {
        // The title key is the simple class name plus the type, e.g. "TabContentActivity109".
        GaEventTracker.trackScreenView(ActivityTitles.lookupTitle(TabContentActivity.class.getSimpleName() + type));
    }

    @Override
    protected void applyStatusBarStyle() {
        try {
            StatusBarUtils.setDrawerStatusBar(TabContentActivity.this, drawerLayout, true);
        } catch (Exception e) {
            Logger.error(e.toString());
            CrashReporter.recordException(e);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_tab_content);
    }

    @Override
    protected void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                ClickTracker.trackViewClick(v);
            }
        });
        // Read straight from the intent, so they stay set even when a search later forces type to
        // 5.
        isDynamicMode = getIntent().getIntExtra("type", 0) == 117;
        isNewArrival = getIntent().getIntExtra("type", 0) == 109;
        if (isDynamicMode || isNewArrival) {
            initMainCategoryListener();
            initFilterCategoryListener();
            initFab();
        }
        initTreeContainer();
        needAppIndexing = getIntent().getBooleanExtra("app_indexing", false);
        schemeUri = getIntent().getStringExtra("scheme_uri");
        searchKey = getIntent().getStringExtra("search_key");
        filterProductFlag = getIntent().getIntExtra("filterProduct", 0);
        couponId = getIntent().getStringExtra("coupon_id");
        topPid = getIntent().getStringExtra("toppid");
        dynamicId = getIntent().getStringExtra("dynamic_id");
        // Both fields start at the intent category; catId may later be replaced by the server's,
        // currentCatId tracks trend loading.
        currentCatId = catId = getIntent().getStringExtra("cat_id");
        searchTag = getIntent().getStringExtra("searchtag");
        final String originalDeepLink = getIntent().getStringExtra("original_deep_link");
        if (!TextUtils.isEmpty(originalDeepLink)) {
            parseOriginalDeepLink(originalDeepLink);
        }
        requestPath = "/api/category/display";
        // A keyword takes over: search path, type 5, search tracking names and the visible search
        // bar, and the type switch is skipped.
        if (!TextUtils.isEmpty(searchKey)) {
            requestPath = "/api/search/display/";
            type = 5;
            getRouter().setPageName("SearchResultPage");
            getRouter().setKeyword(searchKey);
            exposureListName = "SearchResultProductList";//搜索结果
            getSupportActionBar().setTitle(searchKey);
            searchLayout.setVisibility(View.VISIBLE);
            clearSearchView.setVisibility(View.VISIBLE);
            searchTextView.setText(searchKey);
        } else {
            type = getIntent().getIntExtra("type", 0);
            title = getIntent().getStringExtra("title");
            if (type == 0 && TextUtils.isEmpty(catId)) {
                // finish() does not return from init(), so the rest of setup and the first request
                // still run.
                finish();
            }

            switch (type) {
                case 109:
                    isNewArrival = true;
                    requestPath = "/api/newarrival/solrDisplay/";
                    getRouter().setPageName("NewArrivalsActivity");
                    exposureListName = "NewArrivalProductList";//新品
                    break;
                case 110:
                    requestPath = "/api/topseller/topsellList/";
                    getRouter().setPageName("HotSalesActivity");
                    exposureListName = "BestSellerProductList";//销量排行
                    break;
                case 111:
                    requestPath = "/api/clearance/display/";
                    getRouter().setPageName("ClearanceActivity");
                    exposureListName = "ClearanceProductList";//清仓
                    break;
                case 112:
                    requestPath = "/api/clearance/getSpecialsProduct/";
                    // Type 112 starts with sort 1 instead of the default 0.
                    sortId = 1;
                    exposureListName = "SpecialProductList";//特价
                    break;
                case 113:
                    requestPath = "/api/product/showCouponProducts/";
                    break;
                case 114:
                    requestPath = "/api/brand/display/";
                    currentCatId = catId = getIntent().getStringExtra("cat_id");
                    getRouter().setBrandId(catId);
                    getRouter().setPageName("BrandProductActivity_Prod");
                    break;
                case 117:
                    isDynamicMode = true;
                    requestPath = "/api/collection/ajax_ranklist/";
                    getRouter().setPageName("dynamicPage");
                    exposureListName = "dynamicProductList";//专题
                    dynamicSource = "dynamic";
                    break;
                default:
                    isTrending = true;
                    getRouter().setPageName("TabContentActivity");
                    break;
            }
            // The router's category is filled from catId only when not already set.
            if (TextUtils.isEmpty(getRouter().getCategoryId())) {
                getRouter().setCategoryId(catId);
            }
            if (!TextUtils.isEmpty(title)) {
                getSupportActionBar().setTitle(title);
            } else {
                getSupportActionBar().setTitle("");
            }
        }

        // Header views are inflated once and reused by updateHeaderByState for every page.
        emptyHeaderView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_empty_result_header, pullToRefreshView, false);

        correctTipsView = LayoutInflater.from(mContext).inflate(R.layout.item_product_correct_tips, pullToRefreshView, false);

        correctTipsLayout = (ConstraintLayout) correctTipsView.findViewById(R.id.layoutTitle);
        correctTipsText = (TextView) correctTipsView.findViewById(R.id.tvTips);
        productNumText = (TextView) correctTipsView.findViewById(R.id.tv_product_num);
        recommendView = emptyHeaderView.findViewById(R.id.layoutRecommend);

        // Hands the intent to the category router along with this activity's page record.
        CategoryIntentRouter.routeCategoryIntent(mContext, getIntent(), RecManager.forActivity(this));
        productAdapter = new ProductCategoryAdapter(mContext);
        productAdapter.setPageType(type);
        productAdapter.setPxPosition(exposureListName);
        // Category chips in the list open a new search or category screen through
        // onCategoryChildClick.
        productAdapter.setCategoryChildListener(this::onCategoryChildClick);
        GroupSpacingDecoration decoration = new GroupSpacingDecoration(mContext, ContextCompat.getColor(mContext, R.color.white),
                (int) mContext.getResources().getDimension(R.dimen.dp_8));
        pullToRefreshView.getRecyclerView().addItemDecoration(decoration);
        pullToRefreshView.getRecyclerView().setAdapter(productAdapter);
        pullToRefreshView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        // Updates wish buttons of visible rows when wishlist events arrive.
        wishlistHelper = new WishButtonUpdater<>();
        wishlistHelper.setWishButtonId(R.id.btnWish);
        wishlistHelper.setRecyclerView(pullToRefreshView.getRecyclerView());

        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // In the staggered grid, re-assigning spans and decorations after each scroll
                // state change closes gaps left when items change height.
                if (pullToRefreshView.getRecyclerView().getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) pullToRefreshView.getRecyclerView().getLayoutManager();
                    staggeredGridLayoutManager.invalidateSpanAssignments();
                    pullToRefreshView.getRecyclerView().invalidateItemDecorations();
                }
                // 检查是否到达顶部
                boolean isAtTop = !recyclerView.canScrollVertically(-1); // 检查是否能向上滚动
                // At the top the floating button shows the product count; it switches away only
                // while scrolling away from the top.
                if (isAtTop) {
                    fabLayout.showProductNumMode(true); // 到达顶部
                } else if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    fabLayout.showProductNumMode(false); // 离开顶部且正在滚动
                }
            }
        };
        // 将新的滚动监听器添加到列表中
        scrollListeners.add(listener);
        pullToRefreshView.getRecyclerView().addOnScrollListener(listener);
        /*
         * 设置DrawerLayout的抽屉监听器
         */
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            // Any drawer close, by swipe or button, goes through switchMenu(0) so state 3 is
            // cleared and tab looks refresh.
            @Override
            @SensorsDataInstrumented
            public void onDrawerClosed(@NonNull View drawerView) {
                switchMenu(0);
                KeyboardUtils.hideKeyboard(TabContentActivity.this);
                refreshTintColors();
                ClickTracker.trackDrawerClose(drawerView);
            }

            @Override
            @SensorsDataInstrumented
            public void onDrawerOpened(@NonNull View drawerView) {

                ClickTracker.trackDrawerOpen(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }
        });
        // Six skeleton rows fill the list until the first page replaces them in onSuccess.
        productAdapter.showSkeletons(6);
        loadTrending();
        // 构建初始请求参数
        HashMap<String, String> map = buildRequestParams(null);
        // The initial map is built here, and paramsListener rebuilds it for every later page.
        RequestDispatcher requestDispatcher = ApiRequests.requestCategoryList(mContext, requestPath, map, categoryCallback, paramsListener);
        pullToRefreshView.loadFirstPage(requestDispatcher);
        updateMenuItems();
        // The drawer stays locked until a page with filters unlocks it in onSuccess.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ExposureTracker.trackExposure(pullToRefreshView.getRecyclerView(), getRouter(), exposureListName);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks are ignored while the base class blocks them or the activity is finishing; every
        // path still reports the click.
        super.onClick(v);
        if (!isClickable) {
            ClickTracker.trackViewClick(v);
            return;
        }
        if (!DeviceInfoUtil.isActivityAlive(this)) {
            ClickTracker.trackViewClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.layoutCategory) {
            toggleCategoryMenu();
            trackEvent("2252022809", "top_Category_20220221", "0");
            GaEventTracker.trackTabCateClick(dynamicSource);
        } else if (id == R.id.layoutSort) {
            // The sort menu opens only after a page supplied sort rows.
            if (sortAdapter != null && sortAdapter.getItemCount() > 0) {
                switchMenu(2);
                trackEvent("2252022808", "top_Sort_20220221", "0");
                GaEventTracker.trackSortButtonClick(dynamicSource);
            }
        } else if (id == R.id.layoutFilter) {
            // The drawer opens only when filter groups exist.
            if (filterTagAdapter != null && filterList != null && filterList.size() > 0) {
                switchMenu(3);
                trackEvent("2252022810", "top_filter_20220221", "0");
                GaEventTracker.trackFilterButtonClick(dynamicSource);
            }
        } else if (id == R.id.layoutSearch) {
            // Opens search with the current keyword and closes these results when a keyword was
            // set.
            SearchActivity.startWithKeyword(mContext, searchKey);
            if (!TextUtils.isEmpty(searchKey)) {
                finish();
            }
        } else if (id == R.id.ivClear) {
            // Opens search with an empty keyword.
            SearchActivity.startWithKeyword(mContext, "");
            if (!TextUtils.isEmpty(searchKey)) {
                finish();
            }
        } else if (id == R.id.layoutDynamic) {
            // Dynamic mode opens the external filter panel (state 6); other modes open the chip
            // dropdown (state 4).
            if (isDynamicMode) {
                switchMenu(6);
            } else {
                switchMenu(4);
            }
            GaEventTracker.trackSortButtonClick(dynamicSource);
        } else if (id == R.id.fab_layout) {
            pullToRefreshView.getRecyclerView().smoothScrollToPosition(0);
        }

        ClickTracker.trackViewClick(v);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_list, menu);
        MenuItem shopCart = menu.findItem(R.id.actionShopcart);
        if (null != shopCart) {
            // The badge is bound to the cart action view and refreshed on CartCountEvent.
            cartBadge = new CartBadgeBinder(shopCart.getActionView());
            cartBadge.bind();
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Closes open menus before teardown, and the share helper stops observing the lifecycle
        // once super has run.
        closeMenu();
        Analytics.getSessionInfo().clear();
        super.onDestroy();
        if (shareHelper != null) {
            getLifecycle().removeObserver(shareHelper);
        }
    }

    private String getTrendingPath() {
        // Trending and new-arrival listings have a trend path; for other listings it is empty and
        // loadTrending does nothing.
        return isTrending ? "/api/category/trending/" : type == 109 ? "api/newarrival/trending/" : "";
    }

    private void loadTrending() {
        if (TextUtils.isEmpty(getTrendingPath())) {
            return;
        }
        // Loads trends for the current category and the held trend id; a success with trends shows
        // the strip and arranges the one-shot loading-view swap, anything else clears and hides
        // it.
        ApiRequests.getTrendList(getTrendingPath(), getCurrentCatId(), selectedTrendIdHolder, this, new RequestCallback<TrendResult>() {
            @Override
            public void onStart(ApiResult apiResult) {
            }

            @Override
            public void onSuccess(TrendResult trendResult, ApiResult apiResult) {
                if (apiResult.isSuccess() && !CollectionUtils2.isEmpty(trendResult.mTrendList)) {
                    trendList = trendResult.mTrendList;
                    showTrendList(trendResult.mTrendList);
                    if (trendRecyclerView != null) {
                        trendRecyclerView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
                    }
                } else {
                    trendList = null;
                    hideTrendList();
                }
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable e) {
                // Failures only show the server message; the current strip stays as it is.
                if (apiResult != null && !TextUtils.isEmpty(apiResult.extraInfo)) {
                    ToastUtils.showShortToast(apiResult.extraInfo);
                }
            }
        });
    }

    /**
     * Besides clearing the strip, the refresh view's heights are reset to its full height since no
     * strip header takes space any more.
     */
    private void hideTrendList() {
        if (trendRecyclerView != null) {
            trendAdapter.clearItems();
            trendAdapter.notifyDataSetChanged();
            trendRecyclerView.setVisibility(View.GONE);
            pullToRefreshView.setAllHeights(pullToRefreshView.getHeight());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event instanceof HomeListBean) {
            HomeListBean detailBean = (HomeListBean) event;
            subscribeWishlist(detailBean.products_id, detailBean.wishlist);
        } else if (event instanceof ProductInfoBean.ProductDetailBean) {
            ProductInfoBean.ProductDetailBean detailBean = (ProductInfoBean.ProductDetailBean) event;
            subscribeWishlist(detailBean.products_id, detailBean.wishlist);
        } else if (event instanceof CurrencyBean) {
            reloadProducts();
        } else if (event instanceof CartCountEvent) {
            bottomBarLayout.refreshCartBadge();
            if (cartBadge != null) {
                cartBadge.refresh();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 先检查是否有菜单打开
            if (filterMenuState != 0) {
                // Back closes an open menu first and is consumed; only with no menu open does it
                // leave the screen.
                switchMenu(0);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionSearch:
                // Opens the search screen, and closes these results when they were keyword
                // results.
                SearchActivity.start(mContext);
                if (!TextUtils.isEmpty(searchKey)) {
                    finish();
                }
                break;
            case R.id.actionShare:
                shareCategory();
                GaEventTracker.trackShareButtonClick(dynamicSource);
                break;
            default:
                break;
        }
        boolean res = super.onOptionsItemSelected(item);
        ClickTracker.trackMenuItemClick(this, item);
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        bottomBarLayout.refreshCartBadge();
    }

    /**
     * Share needs a loaded page for its share info; before the first page this does nothing.
     */
    private void shareCategory() {
        if (categoryListBean != null) {
            showShareDialog();
            shareDialogHelperPopup.show();
            RecManager.forActivity(this).track("share");
        }
    }

    /**
     * Builds the share popup and helper once; the helper also prefetches short URLs and is tied to
     * the lifecycle until onDestroy removes it.
     */
    private void showShareDialog() {
        if (shareHelper != null) {
            return;
        }
        CategoryListBean.ShareInfo shareInfo = categoryListBean.shareInfo;
        String img = shareInfo.imageUrl;
        String title = shareInfo.desc;
        String info = shareInfo.title;
        HashMap<String, String> extParams = new HashMap<>();
        if (shareDialogHelperPopup == null) {
            shareDialogHelperPopup = new CommonSharePopWindow(mContext, coordinatorParent, shareDialogListener);
            shareDialogHelperPopup.setOnDismissListener(dismissListener);
        }
        String link = categoryListBean.shareInfo.siteUrl;
        if (link == null) {
            link = "";
        }
        CategoryShareBean categoryShareBean;
        String selectedCat = selectedCatId;
        // Dynamic pages share their dynamic id instead of the selected category.
        if (type == 117) {
            selectedCat = dynamicId;
        }
        // The share info's desc is passed in both the second and fifth positions and its title in
        // the first.
        categoryShareBean = new CategoryShareBean(info, title, link, img, title, selectedCat);
        shareHelper = new CommonShareHelper(this, shareDialogHelperPopup);
        shareHelper.setShareBean(categoryShareBean);
        shareHelper.setProgressListener(shareCallback);
        shareHelper.setLogEnabled(true);
        shareHelper.prefetchShortUrls();
        getLifecycle().addObserver(shareHelper);
    }

    public void hideFilterDrawer() {
        // Closes only when the drawer is actually open, so extra calls are harmless.
        if (drawerLayout.isDrawerOpen(tabFilterContentView)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    public void applyFilterSelection(List<CategoryFilterBean.FilterValueBean> selectedFilters,
                                     CategoryFilterBean.FilterPriceValueBean price, HashSet<String> paramNames) {
        closeMenu();
        this.selectedFilterValues = selectedFilters;
        this.priceFilter = price;
        this.selectedParamNames = paramNames;
        updateFilterCount(selectedFilters);
        reloadProducts();
        refreshPageTrack();
    }

    /**
     * Depth-first: each node gets its whole subtree before it is attached, so the tree keeps the
     * server order; null or empty children end the recursion.
     */
    private void buildTreeNodes(TreeNode parent, List<CatChildrenBean> categories) {
        if (categories == null || categories.isEmpty()) {
            return;
        }

        for (CatChildrenBean category : categories) {
            TreeNode node = new TreeNode(category);
            buildTreeNodes(node, category.getChilds());
            parent.addChild(node);
        }
    }

    /**
     * 处理筛选重置事件
     */
    private void clearFilters() {
        // 清空所有筛选数据
        selectedFilterValues.clear();  // 清空单选/多选
        // A new empty price bean, not null, so the drawer still receives a price object;
        // buildRequestParams then sends no price bounds.
        priceFilter = new CategoryFilterBean.FilterPriceValueBean(); // 重置价格筛选
        selectedParamNames.clear();      // 清空已选参数
        searchTag = "";               // 清空搜索标签

        // 更新UI显示
        applyFilterValues(selectedFilterValues);
    }

    /**
     * Refreshes the drawer with current filters and the last page's total, unlocks it if needed
     * and opens it; without filters it shows a toast instead. categoryListBean is set whenever
     * filterList is non-empty, since both come from the same page.
     */
    private void openFilterDrawer() {
        if (!DeviceInfoUtil.isActivityAlive(this)) {
            return;
        }
        if (filterList != null && filterList.size() != 0) {
            tabFilterContentView.setDataSource(filterList);
            tabFilterContentView.updateSelectedFilters(selectedFilterValues, selectedParamNames, priceFilter, categoryListBean.totalSize);
            if (drawerLocked) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLocked = false;
            }
            drawerLayout.openDrawer(Gravity.END);
            return;
        }
        String filterText = filterTextView.getText().toString();
        ToastUtils.showLongToastApp(getString(R.string.tab_content_filter_unavaliable) + " " + filterText);
    }

    private ShareCallback shareDialogListener = new ShareCallback() {
        @Override
        public void onCancel() {
            // Cancel in the share popup just dismisses it.
            shareDialogHelperPopup.dismiss();
        }
    };

    private RequestListener shareCallback = new RequestListener() {
        @Override
        public void onStart() {
            // Progress dialog is shown for the share request and dismissed on completion.
            mDialogHelper.show();
        }

        @Override
        public void onSuccess(String result) {
            ToastUtils.showShortToast(mContext.getResources().getString(R.string.share_success));
        }

        @Override
        public void onError(String msg, Throwable t) {
        }

        @Override
        public void onComplete() {
            mDialogHelper.dismiss();
        }
    };

    private DismissListener dismissListener = new DismissListener() {
        @Override
        public void onDismiss() {
        }
    };


    /**
     * Reads query params from the deep link into selection fields, each only filling a field the
     * intent left empty; known keys are removed and the rest become extraParams. A parse failure,
     * e.g. a non-numeric pfrom, is reported and skips the rest, so extraParams stays null.
     */
    private void parseOriginalDeepLink(String deepLink) {
        if (!TextUtils.isEmpty(deepLink)) {
            try {
                HashMap<String, String> param = UrlParams.parse(deepLink);
                // Drops any entry with an empty key so it is not sent with requests.
                param.remove("");
                if (param.containsKey("showGlobalBanner")) {
                    if ("1".equals(param.get("showGlobalBanner"))) {
                        showGlobalBanner = false;
                    }
                }
                String sort = param.get("sort");
                // Type 112 has already set sortId to 1, so its deep-link sort is ignored.
                if (sortId == 0) {
                    sortId = StringUtils2.objectToInt(sort);
                }
                String positionId = param.get("position_id");
                if (this.positionId == 0) {
                    this.positionId = StringUtils2.objectToInt(positionId);
                }
                if (TextUtils.isEmpty(searchTag)) {
                    searchTag = param.get("searchtag");
                    if (!TextUtils.isEmpty(searchTag)) {
                        // Dash-separated tags become bare filter values, e.g. "12-34" adds ids 12
                        // and 34.
                        String[] tags = searchTag.split("-");
                        addSearchTags(tags);
                    }
                }


                String filterValues = param.get("filter_value");
                if (filterValues != null && filterValues.length() > 0) {
                    // Comma-separated ids add one bean each, e.g. "5,6" adds two; a single id adds
                    // one.
                    if (filterValues.contains(",")) {
                        String[] tags = filterValues.split(",");
                        addSearchTags(tags);

                    } else {
                        CategoryFilterBean.FilterValueBean filterValueBean = new CategoryFilterBean.FilterValueBean();
                        filterValueBean.filter_value_id = filterValues;
                        selectedFilterValues.add(filterValueBean);

                    }
                    tabFilterContentView.setCurrentFilters(selectedFilterValues);
                    // searchTag is cleared once filter_value is present, so the drawer builds
                    // params from the selection instead.
                    searchTag = "";
                }

                if (TextUtils.isEmpty(selectedCatId)) {
                    selectedCatId = param.get("cat_id");
                }
                //价格筛选
                String pFrom = param.get("pfrom");
                String pTo = param.get("pto");
                // Only a non-empty bound is parsed; the other stays as the bean's default.
                if (!TextUtils.isEmpty(pFrom) || !TextUtils.isEmpty(pTo)) {
                    priceFilter = new CategoryFilterBean.FilterPriceValueBean();
                    if (!TextUtils.isEmpty(pFrom)) {
                        priceFilter.leftPrice = Double.parseDouble(pFrom);
                    }
                    if (!TextUtils.isEmpty(pTo)) {
                        priceFilter.rightPrice = Double.parseDouble(pTo);
                    }
                }

                if (TextUtils.isEmpty(topPid)) {
                    topPid = param.get("toppid");
                }
                if (filterProductFlag == 0) {
                    filterProductFlag = StringUtils2.objectToInt(param.get("filterProduct"));
                }

                String pid = param.get("toppid");
                String trendId = param.get("trend_id");
                // A product id wins over a trend id; the trend id is kept only when no toppid is
                // given.
                if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(trendId)) {
                    selectedProductId = pid;
                } else if (!TextUtils.isEmpty(pid)) {
                    selectedProductId = pid;
                } else if (!TextUtils.isEmpty(trendId)) {
                    selectedTrendIdHolder = trendId;
                }

                param.remove("trend_id");
                param.remove("toppid");
                param.remove("sort");
                param.remove("position_id");
                param.remove("searchtag");
                param.remove("cat_id");
                param.remove("pfrom");
                param.remove("pto");
                param.remove("keywords");
                param.remove("filterProduct");
                param.remove("toppid");
                param.remove("page");
                // Whatever remains is sent with every request and overwrites earlier keys of the
                // same name.
                extraParams = param;
            } catch (Exception e) {
                CrashReporter.recordException(e);
            }
        }
    }

    public static void startTabContentSimple(Context context, String catId, String title) {
        // Category listing with type 0.
        startTabContent(context, catId, title, 0);
    }

    /**
     * Brand listings return only a chosen sub-category or "", since catId holds the brand id;
     * others fall back to catId, e.g. selectedCatId "" and catId "42" give "42".
     */
    private String getCurrentCatId() {
        if (type == 114) { //品牌商品
            return !TextUtils.isEmpty(selectedCatId) ? selectedCatId : "";
        } else {
            return TextUtils.isEmpty(selectedCatId) ? catId : selectedCatId;
        }
    }

    /**
     * Fills the map for one page from the current fields; later puts overwrite earlier ones, so
     * topPid replaces the trend product id outside new arrival and trending, extraParams can
     * replace anything before it, and the drawer params and raw come last.
     */
    private HashMap<String, String> buildRequestParams(HashMap<String, String> requestParams) {
        if (requestParams == null) {
            requestParams = new HashMap<>();
        } else {
            requestParams.clear();
        }
        // Page index comes from the refresh view and page size is fixed at 16.
        requestParams.put("page", "" + pullToRefreshView.getPageIndex());
        requestParams.put("pageSize", "16");
        requestParams.put("sort", "" + sortId);
        requestParams.put("position_id", "" + positionId);
        if (!TextUtils.isEmpty(selectedTrendIdHolder)) {
            requestParams.put("trend_id", selectedTrendIdHolder);
        }

        if (!TextUtils.isEmpty(selectedProductId)) {
            requestParams.put("toppid", selectedProductId);
        }
        String currentCatId = getCurrentCatId();
        if (type == 114) {  //品牌商品
            // For brands catId is sent as brand_id and the chosen sub-category as cat_id.
            requestParams.put("brand_id", catId);
            if (!TextUtils.isEmpty(currentCatId)) {
                requestParams.put("cat_id", currentCatId);
            }
        } else {
            if (!TextUtils.isEmpty(currentCatId)) {
                requestParams.put("cat_id", currentCatId);
            }
        }

        //价格筛选
        String leftPrice = "";
        // Concatenation gives text like "0.0" or "25.5"; only values above 0 are sent, so an empty
        // price bean sends neither bound.
        String rightPrice = "";
        if (priceFilter != null) {
            leftPrice += priceFilter.leftPrice;
            rightPrice += priceFilter.rightPrice;
        }
        if (selectedParamNames != null && selectedParamNames.size() > 0) {
            // Each boolean param is sent as name=1.
            for (String param : selectedParamNames) {
                requestParams.put(param, "1");
            }
        }

        if (!TextUtils.isEmpty(dynamicId)) {
            requestParams.put("id", dynamicId);
        }
        if (!TextUtils.isEmpty(topPid) && !isNewArrival && !isTrending) {
            requestParams.put("toppid", topPid);
        }
        if (!TextUtils.isEmpty(leftPrice) && Float.parseFloat(leftPrice) > 0) {
            requestParams.put("pfrom", leftPrice);
        }
        if (!TextUtils.isEmpty(rightPrice) && Float.parseFloat(rightPrice) > 0) {
            requestParams.put("pto", rightPrice);
        }
        if (!TextUtils.isEmpty(AppState.getInstance().conversionType)) {
            requestParams.put("conversionType", AppState.getInstance().conversionType);
        }
        if (!TextUtils.isEmpty(searchKey)) {
            requestParams.put("keywords", searchKey);
        }
        if (requestPath.equals("/api/product/showCouponProducts/")) {
            // Only the coupon path sends coupon_id.
            requestParams.put("coupon_id", couponId);
        }
        if (requestPath.equals("/api/search/display/")) {
            // For searches the second "|"-separated field of the cookie is read as a long and its
            // remainder mod 2 sent as is_new, e.g. "x|12345" gives "1"; a non-numeric field is
            // logged and nothing is sent.
            String cookieStr = CookieUtils.getCookieValue("__bguser");
            String[] cookieSplit = cookieStr.split("\\|");
            if (!TextUtils.isEmpty(cookieStr) && cookieSplit.length > 1) {
                String value = cookieSplit[1];
                try {
                    long longValue = Long.parseLong(value);
                    String result = Long.toString(longValue % 2);
                    requestParams.put("is_new", result);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
        if (extraParams != null) {
            // Deep-link extras come after the built-in keys, so a matching extra replaces them.
            requestParams.putAll(extraParams);
        }

        if (!TextUtils.isEmpty(actType)) {
            requestParams.put("act_type", actType);
        }

        // Always sent, "0" when no flag was given.
        requestParams.put("filterProduct", "" + filterProductFlag);
        if (tabFilterContentView != null) {
            // With the drawer present it builds the filter params and handles searchtag; otherwise
            // only searchtag is sent.
            requestParams.putAll(tabFilterContentView.buildRequestParams(searchTag));
        } else {
            if (!TextUtils.isEmpty(searchTag)) {
                requestParams.put("searchtag", searchTag);
            }
        }

        if (rawRequest) {
            requestParams.put("raw", "1");
        }
        return requestParams;
    }


    private int filterProductFlagUnused;

    /**
     * filterMenuState value for no open menu.
     */
    private static final int MENU_NONE = 0;      // 没有菜单打开

    /**
     * Decides which tabs show from the latest page: sort when rows exist, category when a tree
     * exists and the current main category is not "0", external filter when the outside filter has
     * values. The tab bar hides when no tab shows or the result counts as empty.
     */
    private void updateFilterVisibility(boolean isEmptyResult) {
        // 1. 排序菜单
        if (sortList != null && sortList.size() != 0) {
            // The filter tab's visibility is set by onSuccess after this runs.
            sortLayout.setVisibility(View.VISIBLE);
        } else {
            sortLayout.setVisibility(View.GONE);
        }

        // 2. 分类菜单
        if (treeCategories != null && treeCategories.size() != 0) {
            // The "all" main category hides the category tab even when a tree exists.
            if (currentCategory != null && "0".equals(currentCategory.categories_id)) {
                //全部分类
                setCategoryVisibility(View.GONE);
            } else {
                if (isDynamicMode) {
                    if (allCategories == null || allCategories.size() <= 0) {
                        if (treeCategories == null || treeCategories.size() == 0) {
                            setCategoryVisibility(View.GONE);
                        } else {
                            setCategoryVisibility(View.VISIBLE);
                        }
                    } else {
                        setCategoryVisibility(View.VISIBLE);
                    }
                } else {
                    setCategoryVisibility(View.VISIBLE);
                }
            }
        } else {
            // 无分类数据，隐藏分类菜单
            setCategoryVisibility(View.GONE);
        }

        // 3. 外部筛选
        if (outsideFilter != null &&
                outsideFilter.filter_values != null && outsideFilter.filter_values.size() != 0) {
            dynamicLayout.setVisibility(View.VISIBLE);
        } else {
            dynamicLayout.setVisibility(View.GONE);
        }

        // 4. 更新布局宽度
        adjustFilterLayout();

        // 5. Tab和阴影显示
        boolean hasVisibleOptions = sortLayout.getVisibility() != View.GONE ||
                filterLayout.getVisibility() != View.GONE ||
                categoryLayout.getVisibility() != View.GONE ||
                dynamicLayout.getVisibility() != View.GONE;

        // The filter tab's visibility from the previous page counts here too.
        if (hasVisibleOptions) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        if (isEmptyResult) {
            tabLayout.setVisibility(View.GONE);
        }

        if (tabLayout.getVisibility() == View.GONE) {
            // With the tab bar gone the app bar shadow is reset to the plain toolbar look.
            AppBarShadowUtil.resetShadow(this, appBarLayout, toolbar);
        }

        // Tab looks are refreshed after visibility changes so arrows match the current selection.
        refreshTintColors();
    }


    /**
     * 选中排序选项
     */
    private void onSortSelected(CategoryListBean.SortList item) {
        // Tracks, stores the sort, reloads, then finds the row by name to update sortIndex and
        // closes the dropdown.
        trackSortChange(item.sortID);
        sortId = item.sortID;
        reloadProducts();
        for (int i = 0; i < sortList.size(); i++) {
            if (sortList.get(i).sortName.equals(item.sortName)) {
                sortIndex = i;
                break;
            }
        }
        switchMenu(MENU_NONE);
        refreshPageTrack();
    }


    /**
     * Only sort ids 2, 3, 6 and 7 have their own event; any other id sends an event with empty id
     * and action.
     */
    private void trackSortChange(int sortID) {
        String currentPage = "";
        String isPage = "";
        switch (sortID) {
            case 2:
                currentPage = "2252022812";
                isPage = "sort_newarrival_20220221";
                break;
            case 3:
                currentPage = "2252022813";
                isPage = "sort_price_hightolow_20220221";
                break;
            case 6:
                currentPage = "2252022814";
                isPage = "sort_price_lowtohigh_20220221";
                break;
            case 7:
                currentPage = "2252022815";
                isPage = "sort_recommend_20220221";
                break;
        }
        trackEvent(currentPage, isPage, "0");
    }

    /**
     * 重置筛选状态
     */
    private void resetFilterState() {
        // Called when the dropdown closes itself; each flag stops an arrow from being rotated down
        // twice.
        filterMenuState = MENU_NONE;

        if (categoryMenuOpen) {
            rotateArrowDown(categoryArrow);
            categoryMenuOpen = false;
        }

        if (sortMenuOpen) {
            rotateArrowDown(sortArrow);
            sortMenuOpen = false;
        }

        if (dynamicMenuOpen) {
            rotateArrowDown(dynamicArrow);
            dynamicMenuOpen = false;
        }
        refreshTintColors();
    }


    // 向下旋转箭头（收起动画）
    private void rotateArrowDown(ImageView arrow) {
        // fillAfter keeps the arrow at its end rotation after the animation stops.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.drogdown_img_down);
        animation.setFillAfter(true);
        arrow.setAnimation(animation);
        arrow.startAnimation(animation);
    }

    private void rotateArrowUp(ImageView arrow) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.drogdown_img_up);
        animation.setFillAfter(true);
        arrow.setAnimation(animation);
        arrow.startAnimation(animation);
    }

    private BottomBarLayout bottomBarLayout;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private AppBarLayout appBarLayout;

    private void onCategoryChildClick(View view, int position, SearchCategoryChildBean child) {
        // A category chip opens a new screen: keyword results when searching, otherwise the same
        // listing type for that category.
        selectedCatId = child.categoryId;
        if (type == 5 || !TextUtils.isEmpty(searchKey)) {
            startSearchResult(mContext, selectedCatId, searchKey);
        } else {
            startTabContent(mContext, selectedCatId, child.categoryName, type);
        }

    }

    /**
     * 热门筛选Item点击
     */
    @SensorsDataInstrumented
    private void onHotFilterClick(int index, View v) {
        // A hot filter with a category id opens that category, one with a link opens the link,
        // otherwise tapping an unselected chip selects it alone, centres it and applies it;
        // tapping a selected chip only records the click.
        HotFilterBean rankFilter = (HotFilterBean) v.getTag(R.id.category_hot_filter);
        if (rankFilter.getCatId() != 0) {
            String categoryId = String.valueOf(rankFilter.getCatId());
            TabContentActivity.startTabContent(mContext, categoryId, rankFilter.getCatName(), 0);
            trackHotFilterClick(index, rankFilter);
            ClickTracker.trackViewClick(v);
            return;
        }

        if (StringUtils2.isNotBlank(rankFilter.link)) {
            HashMap<String, String> ext = new HashMap<>();
            ext.put("webTitle", rankFilter.title);
            UrlLauncher.openUrlWithParams(mContext, rankFilter.link, ext, null);
            trackHotFilterClick(index, rankFilter);
            ClickTracker.trackViewClick(v);
            return;
        }
        if (!v.isSelected()) {
            trackHotFilterClick(index, rankFilter);
            int scrollX = 0;
            for (int i = 0; i < filterOperatingLayout.getChildCount(); i++) {
                View itemView = filterOperatingLayout.getChildAt(i);
                // Each selected chip before the tapped one takes 12dp off the scroll offset.
                if (itemView.isSelected() && i < index) {
                    scrollX += ScreenUtils.dipToPxWithContext(mContext, 24.0F) / 2;
                }
                itemView.setSelected(false);
                filterOperatingLayout.getChildAt(i).findViewById(R.id.iv_close).setVisibility(View.GONE);
            }
            v.setSelected(true);
            v.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
            // Centres the chip, e.g. left 600px, width 200px, scroll view 1080px and one earlier
            // selected chip at 36px give 600 + 100 - 540 - 36 = 124.
            scrollX = (v.getLeft() + v.getWidth() / 2) - (filterScrollView.getWidth() / 2) - scrollX;
            filterScrollView.smoothScrollTo(scrollX, 0);

            selectHotFilter(rankFilter, true);
        }
        ClickTracker.trackViewClick(v);
    }

    /**
     * 选择热门筛选
     */
    private void selectHotFilter(HotFilterBean rankFilter, boolean isSelected) {
        // Clears every selection and the sort, optionally applies the chip, marks a layout rebuild
        // and reloads; sortIndex is then matched to the new sortId, staying 0 when no row matches.
        setCategoryListVisibility(View.GONE);
        setDynamicVisibility(View.GONE);


        selectedFilterValues.clear();
        priceFilter = new CategoryFilterBean.FilterPriceValueBean();
        selectedParamNames.clear();
        searchTag = "";
        sortId = 0;
        sortIndex = 0;
        positionId = 0;
        selectedCatId = "";
        if (isSelected) {
            applyHotFilter(rankFilter);
        }
        // Makes the next first page rebuild the layout and tree for the new selection.
        filterReset = true;
        reloadProducts();
        for (int i = 0; i < sortList.size(); i++) {
            if (sortList.get(i).sortID == sortId) {
                sortIndex = i;
                break;
            }
        }
        if (sortAdapter != null) {
            sortAdapter.setSelectedPosition(sortIndex);
        }
        updateFilterCount(selectedFilterValues);
        refreshPageTrack();
    }

    private TrendClickListener trendClickListener = new TrendClickListener() {
        // The trend's mSelected is read as its new state: selected stores its id, otherwise the
        // trend filter is cleared; other filters are cleared first and the list reloads.
        @Override
        public void onTrendTextClick(TrendResult.Trend trend, int position) {
            trackTrendClick(position);
            clearFilters();
            if (trend != null && trend.mSelected) {
                selectedTrendIdHolder = trend.mTrendId; //选中
            } else {
                selectedTrendIdHolder = ""; //取消选中
            }
            selectedProductId = "";
            reloadProducts();
        }

        @Override
        public void onTrendImageClick(TrendResult.Trend trend, int position) {
            // An image tap also pins the trend's product as toppid while selected; deselecting
            // clears both ids.
            trackTrendClick(position);
            clearFilters();
            if (trend != null && trend.mSelected) {

                selectedProductId = trend.mProductId;
                selectedTrendIdHolder = trend.mTrendId;
            } else {
                selectedProductId = "";
                selectedTrendIdHolder = "";
            }
            reloadProducts();
        }
    };

    /**
     * Trend and pinned product sent as trend_id and toppid; a category change in reloadProducts
     * clears both.
     */
    private String selectedTrendIdHolder = "";
    private String selectedProductId = "";

    /**
     * Returns the current selections whose ids are not in externalFilters, in selection order; an
     * empty or null input on either side gives an empty list, which clears the selection in
     * onApplyFilter.
     */
    private List<CategoryFilterBean.FilterValueBean> intersectFilterValues(List<CategoryFilterBean.FilterValueBean> externalFilters) {
        List<CategoryFilterBean.FilterValueBean> intersectionList = new ArrayList<>();
        if (externalFilters == null || externalFilters.size() <= 0) {
            return intersectionList;
        }
        if (selectedFilterValues == null || selectedFilterValues.size() <= 0) {
            return intersectionList;
        }
        for (CategoryFilterBean.FilterValueBean selectedValue : selectedFilterValues) {
            boolean isEqual = true;
            for (CategoryFilterBean.FilterValueBean externalFilter : externalFilters) {
                if (externalFilter == null || selectedValue == null) {
                    continue;
                }
                if (TextUtils.equals(externalFilter.filter_value_id, selectedValue.filter_value_id)) {
                    isEqual = false;
                    break;
                }
            }
            if (isEqual) {
                intersectionList.add(selectedValue);
            }
        }
        return intersectionList;
    }

    private void initFilterCategoryListener() {
        // The category panel reports its own visibility, a confirmed category (which reloads), a
        // reset to a previous category (which does not reload) and breadcrumb or item taps, which
        // are tracked.
        filterCategoryView.setFilterCategoryClickListener(new FilterCategoryView.FilterCategoryListener() {
            @Override
            public void onPanelVisibilityChanged(int visibility) {
                // The panel changed visibility without switchMenu, so the menu state is reset to
                // closed.
                filterMenuState = 0;
                setCategoryListVisibility(visibility);
            }

            @Override
            public void onConfirmCategory(String categoryId) {
                selectedCatId = categoryId;
                reloadProducts();
                trackEvent("2252022818", "category_done_20220221", "0");
            }

            @Override
            public void onCategoryReset(String prevCatId) {
                selectedCatId = prevCatId;
                trackEvent("2252022819", "category_reset_20220221", "0");
            }

            @Override
            public void onPathItemSelected() {
                trackEvent("2252022816", "category_Breadcrumb_20220221", "0");
            }

            @Override
            public void onItemSelected() {
                trackEvent("2252022817", "category_selected_20220221", "0");
            }

            @Override
            public void onCategoryIdChanged(String id) {
                refreshTintColors();
            }
        });
    }

    private void initMainCategoryListener() {
        // Main category picks go to onMainCategorySelected.
        mainCategoryView.setMainCategoryItemClickListener(new MainCategoryView.MainCategoryItemClickListener() {
            @Override
            public void onCategorySelected(CatChildrenBean catBean, boolean isInit) {
                onMainCategorySelected(catBean, isInit);
            }
        });
    }

    /**
     * Stores the pick and shows the category tab unless its id is "0"; when isInit is set the
     * category becomes the request category, filters are cleared, panels close and the list
     * reloads.
     */
    private void onMainCategorySelected(CatChildrenBean catBean, boolean isInit) {
        this.currentCategory = catBean;
        filterCategoryView.setFilterCategoryBean(catBean);
        if ("0".equals(this.currentCategory.categories_id)) {
            setCategoryVisibility(View.GONE);
        } else {
            setCategoryVisibility(View.VISIBLE);
        }
        if (isInit) {
            //切换之后需要刷新list
            selectedCatId = catBean.categories_id;
            selectedFilterValues.clear();
            searchTag = "";
            applyFilterValues(selectedFilterValues);
            setCategoryListVisibility(View.GONE);
            setDynamicVisibility(View.GONE);
            reloadProducts();
        }
    }

    private void refreshPageTrack() {
        // Removes the tw_id router param so tracking after a filter change does not carry it.
        getRouter().clearParam("tw_id");
    }

    private void reloadProducts() {
        // While the trend strip shows, the refresh view is sized without the header so status
        // views fit below it.
        if (isTrendHeaderVisible()) {
            pullToRefreshView.setAllHeights(pullToRefreshView.getHeight() - productAdapter.getHeaderHeight());
        }

        String currentCatId = getCurrentCatId();
        // On new-arrival or trending listings a category change clears the trend selection and
        // reloads trends before the list.
        if (!TextUtils.equals(this.currentCatId, currentCatId) && (isNewArrival || isTrending)) {
            this.currentCatId = currentCatId;
            selectedTrendIdHolder = "";
            selectedProductId = "";
            loadTrending();
        }

        // Restarts paging; the dispatcher rebuilds params through paramsListener.
        pullToRefreshView.reconnect();
    }

    private boolean isTrendHeaderVisible() {
        return headerView != null && (isNewArrival || isTrending)
                && trendRecyclerView != null && trendRecyclerView.getVisibility() == View.VISIBLE;
    }

    /**
     * A negative index means no row matched, so wish buttons are left alone.
     */
    private void refreshWishlist(Integer integer) throws Exception {
        if (integer >= 0) {
            wishlistHelper.setItems(productAdapter.getItems());
            wishlistHelper.updateWishButtons();
        }
    }

    /**
     * Runs on the main thread. Updates the wishlist flag of the first product with a matching id and
     * returns its index, or -1 if there is no match.
     */
    private Integer markWishlistState(final String status, final String productId) throws Exception {
        for (int i = 0; productAdapter != null && productAdapter.getItems() != null && i < productAdapter.getItems().size(); i++) {
            if (productAdapter.getItems().get(i) instanceof HomeListBean) {
                HomeListBean bean = (HomeListBean) productAdapter.getItems().get(i);
                if (!TextUtils.isEmpty(bean.products_id) && bean.products_id.equals(productId)) {
                    bean.wishlist = status;
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Created in init(); holds the recycler and wish button id for refreshWishlist.
     */
    private WishButtonUpdater wishlistHelper;

    /**
     * An empty product id is ignored. The list is searched on the main thread and the buttons are
     * refreshed on it.
     */
    private void subscribeWishlist(final String id, final String status) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The lookup and the refresh both run on the main thread; the subscription is kept in
        // mCompositeDisposable with the activity's others.
        Disposable chain = Observable.just(id)
                .map(pid -> markWishlistState(status, pid))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(idx -> refreshWishlist(idx));

        mCompositeDisposable.add(chain);
    }

    /**
     * True for a keyword search whose page has no items while no header is in the list yet.
     */
    private boolean isEmptySearchResult(CategoryListBean result) {
        return !TextUtils.isEmpty(searchKey) && productAdapter.getHeaderCount() == 0 && CollectionUtils2.isEmpty(result.list);
    }

    /**
     * The global banner needs a non-search listing with items, no banner yet, the deep link not
     * turning it off, the app setting on, and dynamic or trending mode.
     */
    private boolean hasBannerCondition() {
        return TextUtils.isEmpty(searchKey) && productAdapter.getItems().size() > 0 && !bannerShown && showGlobalBanner && AppState.getInstance().isGlobalBannerEnabled()
                && (isDynamicMode || isTrending);
    }

    /**
     * True on the first page when the server sent baseData, the page has items and no header is in
     * place; it selects the correction-tips header.
     */
    private boolean isProductListEmpty(CategoryListBean result) {
        return result.baseData != null && CollectionUtils2.isNotEmpty(result.list) && productAdapter.getHeaderCount() == 0 && pullToRefreshView.isFirstPage();
    }
}
