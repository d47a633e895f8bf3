/*
 * Hosts the clearance page: a top banner, a category drop-down and a tab strip whose pages are
 * ClearanceListFragment instances, one per category. initListeners reads toppid, starts
 * loadClearance and wires the app bar; loadCallback then fills the drop-down and tabs, sizes and
 * binds the banner, and marks the status view successful unless both banner and categories are
 * missing. The drop-down, the pager and the arrow share menuState: picking a category moves the
 * pager, selecting a page closes an open menu, and the arrow animation shows the bottom bar only
 * while the menu is off. The go-to-top button posts ClearanceToTopEvent for the list fragments.
 */
package app.clearance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.R;
import com.telmetix.client.eventbus.ClearanceToTopEvent;
import com.telmetix.client.module.category.bean.ClearanceBean;
import com.telmetix.client.module.common.view.BottomBarLayout;
import com.telmetix.client.module.newuser.helper.AppBarStateChangeListener;
import com.telmetix.client.views.dropdownmenu.DropDownMenuLayout;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import app.ui.pager.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.DeviceInfoUtil;
import app.util.DisplayUtils;
import app.util.JsonUtils;
import app.util.ResourceUtils;
import app.util.StatusBarUtils;

import app.api.ApiRequests;
import app.network2.RequestDispatcher;
import app.picker.CategoryAdapter;
import app.recommend.RecManager;
import app.tracking4.GaEventTracker;
import app.deeplink.UrlLauncher;
import callback.RequestCallback;
import apiresult.ApiResult;
import image.ImageLoader2;
import renveno.visualanalytics.ClickTracker;
import settings.SettingsPreferences;
import url.UrlParams;
import app.anim.ArrowAnimator;
import exposure.ExposureTracker;
import ui.fragment.BaseFragment;
import ui.fragment.LazyLoadFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class ClearanceTabFragment extends LazyLoadFragment {

    AppBarLayout appBar;
    Toolbar toolbar;
    /**
     * MENU_STATE_ON while the category drop-down is open; animateArrow shows the bottom bar only
     * when this is MENU_STATE_OFF.
     */
    private int menuState = MENU_STATE_OFF;
    ImageView bannerView;
    /**
     * Exposure tracker for the banner, created in initListeners and cleared in onDestroy.
     */
    private ExposureTracker imageLoader;
    private DropDownMenuLayout dropDownMenu;
    private ImageView arrowView;
    private RecyclerView categoryRecycler;
    private CategoryAdapter categoryAdapter;
    private BottomBarLayout bottomBar;
    private PullToRefreshStatusView statusView;
    private SmartTabLayout tabLayout;
    private View tabDivider;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private String pageTag = "ListPageProductList";
    private static final int MENU_STATE_ON = 1;
    /**
     * Previous app bar state, compared in the offset listener to detect a change from COLLAPSED to
     * IDLE.
     */
    AppBarStateChangeListener.State lastAppBarState;
    private static final int MENU_STATE_OFF = 0;
    // 清仓ID
    private String topPid = "";

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_clearance_tab1, container, false);
    }

    /**
     * Handles the clearance response; a null body or a failed request puts the status view into
     * its failure state.
     */
    private RequestCallback<ClearanceBean> loadCallback = new RequestCallback<ClearanceBean>() {
        @Override
        public void onStart(ApiResult result) {

        }

        @Override
        public void onSuccess(ClearanceBean bean, ApiResult apiResult) {
            if (!isAdded()) {
                return;
            }
            if (bean == null) {
                statusView.updateState(PullToRefreshResultType.LOAD_FAILURE);
                return;
            }

            // Categories drive both the drop-down and the tabs; showCategories runs first because
            // the page listener created in setupTabs uses categoryAdapter.
            if (bean.getCategories() != null) {
                showCategories(bean.getCategories());
                setupTabs(bean);
            }

            List<ClearanceBean.TopBanner> topBanner = bean.topBanner;
            boolean bannerFail;
            if (topBanner != null && !topBanner.isEmpty()) {
                bannerFail = false;
                bannerView.setVisibility(View.VISIBLE);

                // 图片尺寸固定360 * 154
                int screenWidth = DisplayUtils.getDisplayWidth(context);
                ViewGroup.LayoutParams param = bannerView.getLayoutParams();
                param.width = screenWidth;
                // Height keeps the banner's 360:154 ratio at full screen width; a 1080 px wide
                // screen gives 1080*154/360 = 462 px, and multiplying before dividing keeps
                // integer precision.
                param.height = (screenWidth * 154) / 360;
                bannerView.setLayoutParams(param);

                // Only the first banner in the list is shown.
                ImageLoader2.loadWithSize(context, topBanner.get(0).banners_image, bannerView, R.drawable.bg_skeleton);
                // Banner链接绑定与曝光埋点
                if (TextUtils.isEmpty(topBanner.get(0).banners_url)) {
                    bannerView.setOnClickListener(null);
                } else {
                    // With a URL, the banner becomes clickable and the URL is stored as a view tag
                    // that onClick reads back; without one, the listener is removed so taps do
                    // nothing.
                    bannerView.setOnClickListener(ClearanceTabFragment.this);
                    bannerView.setTag(R.id.iv_banner, topBanner.get(0).banners_url);
                    // Exposure is registered and reported only when the URL carries a bid query
                    // parameter.
                    String banner_id = UrlParams.getParam(topBanner.get(0).banners_url, "bid");
                    if (!TextUtils.isEmpty(banner_id)) {
                        imageLoader.register(bannerView, banner_id, null, getRequestManager());
                        imageLoader.report(bannerView, banner_id, null, getRequestManager());
                    }
                }

            } else {
                bannerView.setVisibility(View.GONE);
                bannerFail = true;
            }

            boolean categoryFail;
            // With categories and a toolbar present, the toolbar's own elevation and state
            // animator are removed and the app bar gets a dp_2 translationZ plus a shadow
            // animator. A null toolbar also counts as a category failure here.
            if (bean.getCategories() != null && bean.getCategories().size() > 0 && toolbar != null) {
                categoryFail = false;
                ViewCompat.setElevation(toolbar, 0.0F);
                int height = (int) (getResources().getDimension(R.dimen.dp_2));
                toolbar.setStateListAnimator(null);
                ViewCompat.setTranslationZ(appBar, height);
                StatusBarUtils.setAppBarShadow(appBar, R.animator.bg_appbar_shadow);
            } else {
                categoryFail = true;
            }

            // Failure is shown only when neither banner nor categories could be shown; either one
            // is enough for success.
            if (bannerFail && categoryFail) {
                statusView.updateState(PullToRefreshResultType.LOAD_FAILURE);
            } else {
                statusView.updateState(PullToRefreshResultType.LOAD_SUCCESS);
            }

            ResourceUtils.setVisible(tabDivider, true);
            StatusBarUtils.setToolbarShadow(appBar, toolbar, false);
            RecManager.forFragment(ClearanceTabFragment.this).track("view");
        }

        @Override
        public void onFailure(ApiResult result, Throwable error) {
            // The result's extraInfo is shown as the failure text.
            statusView.setFailureMessage(result.extraInfo);
            statusView.updateState(PullToRefreshResultType.LOAD_FAILURE);
        }
    };

    /**
     * Puts the status view into loading and sends a new request each time; the first load, refresh
     * and reconnect all come through here.
     */
    private void loadClearance() {
        statusView.updateState(PullToRefreshResultType.LOADING);
        HashMap<String, String> params = buildParams(null);

        // toppid is sent only when the fragment was created with a non-empty id.
        if (!TextUtils.isEmpty(topPid)) {
            params.put("toppid", topPid);
        }

        // 设置性别
        SettingsPreferences settings = new SettingsPreferences(context);
        String gender = settings.getString("settingsGender");
        // Gender comes from saved settings and is left out when unset.
        if (!TextUtils.isEmpty(gender)) {
            params.put("gender", gender);
        }

        ApiRequests
                .getClearance(context, params, loadCallback, new RequestDispatcher.ParamsProcessor() {

                    @Override
                    public HashMap<String, String> process(HashMap<String, String> out) {
                        return buildParams(out);
                    }
                }).getRequest().execute();

    }

    /**
     * Clears and refills the given map, or makes a new one on null, with fixed flags for the
     * category nav, the banner and page 1.
     */
    private HashMap<String, String> buildParams(HashMap<String, String> out) {
        HashMap<String, String> exist = out;
        if (exist == null) {
            exist = new HashMap<>();
        } else {
            exist.clear();
        }
        exist.put("catNav", "1");
        exist.put("loadBanner", "1");
        exist.put("page", "1");
        return exist;
    }

    @Override
    protected void initData() {

        // The tab strip's own listener does nothing; page selection is handled by the ViewPager
        // listener set in setupTabs.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Both clicks go to onClick, which tells them apart by view id.
        arrowView.setOnClickListener(this);
        bannerView.setOnClickListener(this);
        // Refresh and reconnect both simply rerun loadClearance.
        statusView.setRefreshOnListener(this::onRefresh);
        statusView.setReconnectOnListener(this::onReconnect);
    }

    @Override
    protected void initView(View contentView) {
        appBar = contentView.findViewById(R.id.appbar);
        dropDownMenu = contentView.findViewById(R.id.drop_cate);
        arrowView = contentView.findViewById(R.id.iv_arrow);
        viewPager = contentView.findViewById(R.id.view_pager);
        tabLayout = contentView.findViewById(R.id.smart_tab);
        bannerView = contentView.findViewById(R.id.iv_banner);
        bottomBar = contentView.findViewById(R.id.layout_bottom_bar);
        tabDivider = contentView.findViewById(R.id.tab_divider);
        statusView = contentView.findViewById(R.id.ptrStatus);
    }

    private void initViews() {

    }

    @Override
    protected void initListeners() {
        // topPid must be read before loadClearance builds its parameters.
        if (getArguments() != null) {
            // 清仓ID
            topPid = getArguments().getString("toppid");
        }
        initViews();
        loadClearance();
        setupAppBar();
        imageLoader = new ExposureTracker();
    }

    /**
     * Builds a new vertical list of category names for the drop-down on each successful load,
     * replacing the previous one. Tapping row n moves the pager to tab n, which holds because
     * setupTabs creates the tabs in the same order from the same categories list.
     */
    void showCategories(List<ClearanceBean.CategoriesBean> cates) {
        List<CategoryAdapter.CategoryItem> itemList = new ArrayList<>();
        for (ClearanceBean.CategoriesBean cate : cates) {
            itemList.add(CategoryAdapter.CategoryItem.create(cate.getCatId(), cate.getName()));
        }
        categoryRecycler = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.layout_recycler_view, dropDownMenu, false);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(context));
        categoryAdapter = new CategoryAdapter(context, itemList);
        categoryAdapter.setItemClickListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onItemClick(CategoryAdapter.CategoryItem cate, int position) {
                viewPager.setCurrentItem(position);
            }
        });
        categoryRecycler.setAdapter(categoryAdapter);
        List<View> viewList = new ArrayList<>();
        viewList.add(categoryRecycler);
        dropDownMenu.setViewList(viewList);
        dropDownMenu.setCloseMenuListener(this::restoreBottomBar);
        // Caps the menu at half the screen height; a 2000 px screen gives 1000 px.
        categoryRecycler.getLayoutParams().height = ResourceUtils.getScreenHeight() / 2;
        categoryRecycler.setNestedScrollingEnabled(false);

    }

    /**
     * Creates one ClearanceListFragment tab per category, all with page type 116. Only the tab
     * whose id equals the response's catId gets the response list as JSON, so that list shows it
     * without calling loadFirstPage.
     */
    void setupTabs(ClearanceBean clearance) {
        if (clearance == null) {
            return;
        }
        FragmentPagerItems pages = new FragmentPagerItems(context);
        for (ClearanceBean.CategoriesBean cat : clearance.getCategories()) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 116);
            bundle.putInt("id", cat.getCatId());
            if (cat.getCatId() == clearance.getCatId() && clearance.getList() != null) {
                bundle.putString("json", JsonUtils.toJson(clearance.getList()));
            }
            pages.add(FragmentPagerItem.of(cat.getName(), ClearanceListFragment.class, bundle));
        }

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

        // Removes the listener from an earlier load so repeated loads don't stack page listeners.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Switching pages closes an open drop-down and animates the arrow back; menuState
                // is reset first so the animation shows the bottom bar.
                if (menuState == MENU_STATE_ON) {
                    menuState = MENU_STATE_OFF;
                    dropDownMenu.closeMenu();
                    animateArrow(false);
                }
                // Highlights the matching row in the drop-down; index i refers to the same
                // categories list that built both the tabs and the rows.
                categoryAdapter.setSelectedPosition(i);
                categoryAdapter.notifyDataSetChanged();
                // 清仓分类点击埋点
                GaEventTracker.trackClearanceCateClick(clearance.getCategories().get(i).getName());

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Every path ends in ClickTracker.trackViewOnClick exactly once, including the early returns,
     * so each click is reported once.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        super.onClick(view);
        if (!clickEnabled) {
            ClickTracker.trackViewOnClick(view);
            return;
        }
        if (!DeviceInfoUtil.isActivityAlive(getHostActivity())) {
            ClickTracker.trackViewOnClick(view);
            return;
        }

        int view_id = view.getId();
        if (view_id == R.id.iv_arrow) {
            if (menuState == MENU_STATE_OFF) {
                dropDownMenu.switchMenu(0);
                menuState = MENU_STATE_ON;
                animateArrow(true);
            } else {
                dropDownMenu.switchMenu(-1);
                menuState = MENU_STATE_OFF;
            }
            // The app bar collapses whether the menu was opened or closed.
            appBar.setExpanded(false);

        } else if (view_id == R.id.iv_banner) {
            // The tag is set only when the banner has a URL; without a String tag the click opens
            // nothing.
            Object tag = bannerView.getTag(R.id.iv_banner);
            if (!(tag instanceof String)) {
                ClickTracker.trackViewOnClick(view);
                return;
            }
            // 清仓页Banner跳转
            String target = bannerView.getTag(R.id.iv_banner).toString();
            UrlLauncher.openUrl(context, target);
            // 清仓页顶部Banner点击埋点
            GaEventTracker.trackClearanceTopBannerClick();
        }
        ClickTracker.trackViewOnClick(view);
    }

    /**
     * Clears banner exposure tracking before the base teardown; the tracker is null if
     * initListeners never ran.
     */
    @Override
    public void onDestroy() {
        if (imageLoader != null) {
            imageLoader.clear();
        }
        super.onDestroy();
    }

    private void onRefresh() {
        loadClearance();
    }

    private void onReconnect() {
        loadClearance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object action) {

    }

    /**
     * Tab divider visibility and toolbar shadow follow the collapse state only once the pager has
     * an adapter, that is after tabs exist.
     */
    private void setupAppBar() {
        appBar.bringToFront();
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int i, State state) {
                if (viewPager.getAdapter() != null) {
                    boolean isCollapsed = state == State.COLLAPSED;
                    ResourceUtils.setVisible(tabDivider, !isCollapsed);
                    StatusBarUtils.setToolbarShadow(appBar, toolbar, isCollapsed);
                }
                // On a change from COLLAPSED to IDLE, an open menu is closed only if the arrow's
                // last animation has finished (tag animEnd), so an arrow animation already running
                // is not interrupted.
                if (lastAppBarState == State.COLLAPSED && state == State.IDLE) {
                    // 如果收起状态切换到空闲状态，自动收起分类悬浮层
                    if (dropDownMenu.isMenuShowing() && "animEnd".equals(arrowView.getTag())) {
                        dropDownMenu.switchMenu(-1);
                        menuState = MENU_STATE_OFF;
                        animateArrow(false);
                    }
                }
                lastAppBarState = state;
            }
        });
        bottomBar.setMode(2);
        bottomBar.showTopView();
        bottomBar.setBottomBarListener(new BottomBarLayout.BottomBarListener() {
            @Override
            public void onGotoTop() {
                // Go-to-top closes the menu, hides the bottom bar, resets the app bar offset and
                // posts ClearanceToTopEvent, which ClearanceListFragment handles by scrolling to
                // position 0.
                if (bottomBar.isTopVisible()) {
                    dropDownMenu.switchMenu(-1);
                    menuState = MENU_STATE_OFF;
                    bottomBar.setVisibility(View.GONE);
                    bottomBar.resetAppBarOffset(appBar);
                    EventBus.getDefault().post(new ClearanceToTopEvent());
                }
            }

            @Override
            public void onShopcart() {

            }

            @Override
            public void onGotoHome() {

            }
        });
    }

    /**
     * Set as the drop-down's close listener in showCategories; it resets the arrow and the menu
     * state and shows the bottom bar again.
     */
    private void restoreBottomBar() {
        animateArrow(false);
        // animateArrow reads menuState again when its animation ends, so the bottom bar ends up
        // visible.
        menuState = MENU_STATE_OFF;
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * The pid goes into the toppid argument that initListeners reads and loadClearance sends.
     */
    public static ClearanceTabFragment newInstance(String pid) {

        ClearanceTabFragment tabFragment = new ClearanceTabFragment();
        Bundle args = new Bundle();
        args.putString("toppid", pid);
        tabFragment.setArguments(args);
        return tabFragment;

    }

    /**
     * The toolbar is supplied from outside and may stay null, in which case loadCallback skips its
     * shadow setup; returns this for chaining.
     */
    public BaseFragment setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    /**
     * Tags the arrow animStart until ArrowAnimator's end callback sets animEnd, which the app bar
     * listener checks. Bottom bar visibility is set from menuState both now and again when the
     * animation ends.
     */
    private void animateArrow(boolean open) {
        arrowView.setTag("animStart");
        ResourceUtils.setVisible(bottomBar, menuState == MENU_STATE_OFF);
        ArrowAnimator.animateToggle(open, arrowView, new Runnable() {
            @Override
            public void run() {
                arrowView.setTag("animEnd");
                ResourceUtils.setVisible(bottomBar, menuState == MENU_STATE_OFF);
            }
        });
    }
}
