/*
 * Shows a new-arrivals screen: a collapsing app bar with an optional banner and a horizontal
 * recommendation strip, category tabs backed by a ViewPager of NewArrivalFragment pages, a
 * drop-down category list opened by an arrow, and a bottom bar that appears only while the app bar
 * is fully collapsed. Views are looked up in initListeners and wired in init and initData. Content
 * arrives through reloadData, whose response goes to bindData, which builds the tabs and menu and
 * then requests the slide list. The int menuState, the arrow's "animStart"/"animEnd" tag and the
 * loaded data are shared by the click, back-key, app-bar and page listeners to keep the menu,
 * arrow and bottom bar in step.
 */
package com.telmetix.client.module.newarrival.activity;

import android.animation.AnimatorInflater;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiRequests;
import app.decoration.GridDividerDecoration;
import app.decoration.HalfSpacingDecoration;
import app.deeplink.UrlLauncher;
import app.feed.ImageSizeHelper;
import app.model.holder.CartLoadedEvent;
import app.recommend.RecManager;
import app.tracking4.GaEventTracker;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import app.ui.pager.FragmentPagerItemAdapter;
import app.util.DisplayUtils;
import app.util.StatusBarUtils;

import page.AppContext;
import appcontext.AppContextProvider;

import badge.CartBadgeBinder;

import renveno.visualanalytics.ClickTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import callback.RequestCallback;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.eventbus.NewArrivalToTopEvent;
import com.telmetix.client.module.common.view.BottomBarLayout;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.newarrival.bean.NewArrivalBean;
import com.telmetix.client.module.newuser.helper.AppBarStateChangeListener;
import com.telmetix.client.views.dropdownmenu.DropDownMenuLayout;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.anim.ArrowAnimator;
import dropdown.CloseMenuListener;

import exposure2.ExposureTracker;

import image.ImageLoader2;

import app.logging.Logger;

import newarrival.NewArrivalCategoryAdapter;
import newarrival.NewArrivalSlideAdapter;

import newarrival2.NewArrivalFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import refresh.ReconnectListener;
import refresh.RefreshListener;

import apiresult.ApiResult;

import url.UrlParams;

public class NewArrivalActivity extends BaseActivity {
    private Toolbar toolbar;
    private AppBarLayout appBar;
    private LinearLayout slideLayout;
    private ImageView bannerImage;
    private ImageView arrowImage;
    private UltimateRecyclerView slideRecyclerView;
    private SmartTabLayout categoryTabLayout;
    private ViewPager viewPager;
    private DropDownMenuLayout dropDownMenu;
    private RecyclerView menuRecyclerView;
    private BottomBarLayout bottomBar;
    private PullToRefreshStatusView refreshStatusView;
    private CartBadgeBinder cartView;
    private NewArrivalCategoryAdapter menuAdapter;
    private NewArrivalSlideAdapter slideAdapter;
    /**
     * Last successful response, null until the first load succeeds. The app-bar state listener
     * skips toolbar styling while it is null, and categoryListener reads its categories to map a
     * clicked category to a page index.
     */
    private NewArrivalBean data;
    private int menuState = 0; // 0 for close, 1 for open
    /**
     * Passed to the new-arrivals request. init replaces this empty default with the "toppid"
     * intent extra, which is null when the extra is absent.
     */
    private String topPid = "";
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_new_arrival);
    }

    @Override
    protected void applyStatusBarStyle() {

    }

    @Override
    protected void initListeners() {
        // Only looks up views. init and initData dereference these fields, so both depend on this
        // having run first.
        toolbar = findViewById(R.id.toolbar);
        appBar = findViewById(R.id.appbar);
        slideLayout = findViewById(R.id.layout_slide);
        bannerImage = findViewById(R.id.iv_banner);
        arrowImage = findViewById(R.id.iv_arrow);
        slideRecyclerView = findViewById(R.id.rv_slide);
        categoryTabLayout = findViewById(R.id.stl_new_arrival_category);
        viewPager = findViewById(R.id.vp_new_arrival);
        dropDownMenu = findViewById(R.id.dd_new_arrival);
        bottomBar = findViewById(R.id.layout_bottom_bar);
        refreshStatusView = findViewById(R.id.ptrStatus);
        
    }
    /**
     * Previous state reported by the app-bar state listener, kept so that a COLLAPSED-to-IDLE
     * transition can be detected; it is null before the first callback.
     */
    AppBarStateChangeListener.State offsetState;
    @Override
    protected void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_new_arrivals));
        appBar.bringToFront();
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int offset, State state) {
                // Toolbar styling waits until data has loaded, so collapsing before the first
                // response leaves the shadow untouched.
                if(toolbar != null && data != null) {
                    updateToolbarForState(appBarLayout, offset, state);
                }
                // When the bar leaves the collapsed state while the arrow's last animation has
                // finished, the drop-down is closed and the arrow is turned back down directly
                // rather than through animateArrow.
                if (offsetState == State.COLLAPSED && state == State.IDLE) {
                    if ("animEnd".equals(arrowImage.getTag())) {
                        dropDownMenu.switchMenu(-1);
                        menuState = 0;
                        ArrowAnimator.animateDown(mContext, arrowImage);
                    }
                }

                // Recorded after the checks so that the comparison above sees the previous state,
                // not the current one.
                offsetState = state;
            }
        });
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                Logger.debug("onStateChanged",  (Math.abs(offset) - appBarLayout.getTotalScrollRange()) + "");
                // The offset is zero or negative, so the difference is zero only when the bar is
                // fully collapsed. With a scroll range of 300, an offset of -300 gives 0 and the
                // bar is shown unless the menu is open; an offset of -120 gives -180 and the bar
                // is hidden.
                if(Math.abs(offset) - appBarLayout.getTotalScrollRange() == 0) {
                    if(menuState != 1) {
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    bottomBar.setVisibility(View.GONE);
                }
            }
        });

        // 初始化底部
        bottomBar.setMode(2);
        bottomBar.showTopView();


        slideAdapter = new NewArrivalSlideAdapter(mContext);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        slideRecyclerView.setLayoutManager(mLayoutManager);
        slideRecyclerView.setAdapter(slideAdapter);
        // The 12dp spacing goes to the half-spacing decoration, which separates the horizontal
        // slide items with a transparent divider.
        int pageMargin = (int) getResources().getDimension(R.dimen.dp_12);
        GridDividerDecoration recyclerViewDecoration = new HalfSpacingDecoration(mContext, ContextCompat.getColor(mContext, android.R.color.transparent), pageMargin);
        recyclerViewDecoration.setOrientation(LinearLayoutManager.HORIZONTAL);
        slideRecyclerView.addItemDecoration(recyclerViewDecoration);

        //Tracking
        AppContext appContext = AppContextProvider.get().getAppContext(mContext);
        ExposureTracker.bindRecycler(slideRecyclerView, appContext, "");
        topPid = getIntent().getStringExtra("toppid");
        // The drop-down must exist before the first load, because bindData fills menuAdapter,
        // which initDropDownMenu creates.
        initDropDownMenu();
        reloadData(PullToRefreshResultType.LOADING);
        RecManager.forActivity(this).track("view");
    }

    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                ClickTracker.trackClick(v);
            }
        });

        // Arrow clicks are handled by this activity's onClick; the banner is wired later in
        // bindData, and only when it has a link.
        arrowImage.setOnClickListener(this);
        bottomBar.setBottomBarListener(new BottomBarLayout.BottomBarListener() {
            @Override
            public void onShopcart() {

            }

            @Override
            public void onGotoTop() {
                // Acts only when the bar shows its top view. It scrolls the app bar back, hides
                // the bar and posts NewArrivalToTopEvent so that subscribers can reset their own
                // content.
                if(bottomBar.isTopVisible()) {
                    bottomBar.resetAppBarOffset(appBar);
                    bottomBar.setVisibility(View.GONE);
                    EventBus.getDefault().post(new NewArrivalToTopEvent());
                }
            }

            @Override
            public void onGotoHome() {

            }
        });
        // Pull-to-refresh and reconnect both rerun the full load, starting in the LOADING state.
        refreshStatusView.setRefreshOnListener(new RefreshListener() {
            @Override
            public void refresh() {
                reloadData(PullToRefreshResultType.LOADING);
            }
        });

        refreshStatusView.setReconnectOnListener(new ReconnectListener() {
            @Override
            public void onReconnect() {
                reloadData(PullToRefreshResultType.LOADING);
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_banner:
                // bindData stores the URL under the iv_banner tag key; the instanceof check skips
                // the click when no URL was stored.
                if(bannerImage.getTag(R.id.iv_banner) instanceof String) {
                    String url = bannerImage.getTag(R.id.iv_banner).toString();
                    UrlLauncher.openUrl(mContext, url);
                    GaEventTracker.trackNewArrivalTopBannerClick();
                }
                break;
            case R.id.iv_arrow:
                // Opening shows menu 0, sets the flag and animates the arrow up, while closing
                // passes -1 to switchMenu and resets the flag. In both cases the app bar is
                // collapsed and the bottom bar hidden.
                if(menuState == 0) {
                    dropDownMenu.switchMenu(0);
                    menuState = 1;
                    animateArrow(true);
                } else {
                    dropDownMenu.switchMenu(-1);
                    menuState = 0;
                }
                appBar.setExpanded(false);
                bottomBar.setVisibility(View.GONE);
                break;
        }
        ClickTracker.trackClick(v);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_new_arrival, menu);
        MenuItem menuItemCart = menu.findItem(R.id.actionShopcart);
        if (null != menuItemCart) {
            // The badge binder is created only if the menu has the cart item. onEventMainThread
            // refreshes it later and does nothing while it is still null.
            cartView = new CartBadgeBinder(menuItemCart.getActionView());
            cartView.bind();
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object object) {
        // Receives every posted object, but only CartLoadedEvent refreshes the cart badge.
        if (object instanceof CartLoadedEvent) {
            if (null != cartView) {
                cartView.refresh();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the drop-down is open, back closes it and consumes the key instead of leaving
            // the screen.
            if(menuState != 0) {
                menuState = 0;
                dropDownMenu.closeMenu();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Sets the status view's state before the request. A successful response moves it on through
     * bindData, and a failure moves it on through onFailure.
     */
    private void reloadData(PullToRefreshResultType type) {
        refreshStatusView.updateState(type);
        requestNewArrivals(1, 1, 0);
    }

    private void requestNewArrivals(int lang_id,int currency_id,int size) {
        ApiRequests.getNewArrivals(mContext, lang_id, currency_id,size, topPid, new RequestCallback<NewArrivalBean>() {
            @Override
            public void onStart(ApiResult apiResult) {

            }

            @Override
            public void onSuccess(NewArrivalBean results, ApiResult apiResult) {
                // A null result leaves the views and the status as they are.
                if(results != null) {
                    bindData(results);
                    if(toolbar != null) {
                        // Called with EXPANDED after bindData. When categories were bound,
                        // bindData cleared the toolbar's animator, so this call finds it null and
                        // moves the shadow back from the app bar onto the toolbar.
                        updateToolbarForState(appBar, 0, AppBarStateChangeListener.State.EXPANDED);
                    }
                }
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable throwable) {
                // The failure message comes from the result's extraInfo. Retrying is left to the
                // refresh and reconnect listeners.
                refreshStatusView.setFailureMessage(apiResult.extraInfo);
                refreshStatusView.updateState(PullToRefreshResultType.LOAD_FAILURE);
            }
        });
    }


    /**
     * Moves the app-bar shadow between two holders. The collapsed state puts it on the app bar
     * with 2dp translation Z and no toolbar animator; any other state restores the toolbar's
     * shadow animator and clears the app bar's.
     */
    private void updateToolbarForState(AppBarLayout appBarLayout, int offset, AppBarStateChangeListener.State state) {
        if(state == AppBarStateChangeListener.State.COLLAPSED) {
            ViewCompat.setElevation(toolbar, 0f);
            toolbar.setStateListAnimator(null);
            int dp2 = (int) getResources().getDimension(R.dimen.dp_2);
            ViewCompat.setTranslationZ(appBarLayout, dp2);
            StatusBarUtils.setAppBarShadow(appBarLayout, R.animator.bg_appbar_shadow);
        } else {
            // The check for a missing animator makes this branch run once after each collapse, so
            // repeated offset callbacks don't reload the animator.
            if (toolbar.getStateListAnimator() == null) {
                ViewCompat.setElevation(appBarLayout, 0);
                ViewCompat.setTranslationZ(appBarLayout, 0f);
                toolbar.setStateListAnimator(AnimatorInflater.loadStateListAnimator(mContext, R.animator.bg_appbar_shadow));
                appBarLayout.setStateListAnimator(null);
            }
        }
    }

    private void animateArrow(boolean open) {
        // The tag marks the arrow as animating until the completion callback sets "animEnd", which
        // the app-bar listener checks before closing the menu.
        arrowImage.setTag("animStart");
        ArrowAnimator.animateToggle(open, arrowImage, new Runnable() {
            @Override
            public void run() {
                arrowImage.setTag("animEnd");
            }
        });
    }

    private void initDropDownMenu() {
        List<View> popupViews = new ArrayList<>();
        // Inflated with dropDownMenu as parent for layout params but not attached. setViewList
        // takes it as the only popup view, at index 0, which onClick opens with switchMenu(0).
        menuRecyclerView = (RecyclerView) LayoutInflater.from(mContext).inflate(R.layout.layout_recycler_view_limit, dropDownMenu, false);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        menuAdapter = new NewArrivalCategoryAdapter(mContext, categoryListener);
        menuRecyclerView.setAdapter(menuAdapter);
        menuRecyclerView.setVisibility(View.GONE);
        menuRecyclerView.setNestedScrollingEnabled(false);
        popupViews.add(menuRecyclerView);
        dropDownMenu.setViewList(popupViews);

        // Whenever the drop-down reports closing, the arrow is animated down and menuState reset,
        // so the flag also follows menus closed through closeMenu.
        dropDownMenu.setCloseMenuListener(new CloseMenuListener() {
            @Override
            public void onClose() {
                animateArrow(false);
                menuState = 0;
            }
        });
        menuRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Shows the banner and the categories when present, and hasData becomes true if either is
     * shown. Only then does the status turn to success and the slide list get requested; otherwise
     * the load counts as failed.
     */
    private void bindData(NewArrivalBean data) {
        this.data = data;
        boolean hasData = false;
        // bind banner
        if(data.topBanner != null && !TextUtils.isEmpty(data.topBanner.banners_image)) {
            bannerImage.setVisibility(View.VISIBLE);
            int screenWidth = DisplayUtils.getDisplayWidth(mContext);
            // The banner keeps a 360:154 shape at full width, and multiplying before dividing
            // keeps precision: a width of 1080 px gives 1080*154/360 = 462 px of height.
            int[] size = {screenWidth , screenWidth * 154 / 360};
            ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
            layoutParams.width = size[0];
            layoutParams.height = size[1];
            bannerImage.setLayoutParams(layoutParams);
            ImageLoader2.loadWithSize(mContext, this.data.topBanner.banners_image, bannerImage, R.drawable.bg_skeleton);

            if(TextUtils.isEmpty(this.data.topBanner.banners_url)) {
                // A banner without a link gets no click listener.
                bannerImage.setOnClickListener(null);
            } else {
                bannerImage.setTag(R.id.iv_banner, this.data.topBanner.banners_url);
                bannerImage.setOnClickListener(this);
                // Exposure is tracked only when the link carries a non-empty bid query parameter,
                // and the banner is then reported through the slide adapter's tracker.
                String bid = UrlParams.getQueryParameter(this.data.topBanner.banners_url, "bid");
                if(!TextUtils.isEmpty(bid)) {
                    ExposureTracker.bindExposure(bannerImage, bid, null);
                    slideAdapter.getExposureTracker().exposeView(null, bannerImage, false);
                }
            }
            hasData = true;
        } else {
            bannerImage.setVisibility(View.GONE);
        }

        // 设置综合分类
        if (data.categories != null && data.categories.size() > 0) {
            // Pages and menu items are built from the same list, so a tab position equals the
            // position of the matching menu row.
            setupCategoryPages(data.categories);
            if(menuRecyclerView != null) {
                menuAdapter.setItems(data.categories);
            }
            // With categories shown, the shadow is moved to the app bar; the later
            // updateToolbarForState call in onSuccess reverses this for the expanded state.
            int dp2 = (int) getResources().getDimension(R.dimen.dp_2);
            if(toolbar != null) {
                ViewCompat.setElevation(toolbar, 0f);
                toolbar.setStateListAnimator(null); //清除toolbar的阴影
                ViewCompat.setTranslationZ(appBar, dp2);
                StatusBarUtils.setAppBarShadow(appBar, R.animator.bg_appbar_shadow);
            }
            hasData = true;
        }

        if(hasData) {
            refreshStatusView.updateState(PullToRefreshResultType.LOAD_SUCCESS);

            loadSlideList();
        } else {
            refreshStatusView.updateState(PullToRefreshResultType.LOAD_FAILURE);
        }
    }

    private void setupCategoryPages(List<NewArrivalBean.CategoryBean> categories) {
        // Each category becomes one NewArrivalFragment page titled with its name, with its cat_id
        // in the bundle under category_type.
        FragmentPagerItems pages = new FragmentPagerItems(this);
        for(int i = 0; i < categories.size(); i++) {
            NewArrivalBean.CategoryBean category = categories.get(i);
            Bundle bundle = new Bundle();
            bundle.putInt("category_type", category.cat_id);
            pages.add(FragmentPagerItem.of(category.name, NewArrivalFragment.class, bundle));
        }
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        // Each reload installs a new adapter in place of the previous pages and selects the first
        // tab.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        categoryTabLayout.setViewPager(viewPager);
        categoryTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs closes an open drop-down, then marks the new position in the menu
                // list so that both show the same category.
                if(menuState == 1) {
                    menuState = 0;
                    dropDownMenu.closeMenu();
                    animateArrow(false);
                }

                menuAdapter.setSelectedPosition(position);
                menuAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private NewArrivalCategoryAdapter.CategoryClickListener categoryListener = new NewArrivalCategoryAdapter.CategoryClickListener() {
        @Override
        public void onCategoryClick(NewArrivalBean.CategoryBean category) {
            // Finds the first category with the same cat_id and switches the pager to its index.
            // If nothing matches, nothing changes and the menu stays open. Clicking the category
            // at index 2, for example, selects page 2, highlights row 2 and closes the menu.
            for(int i = 0; i < data.categories.size(); i++) {
                NewArrivalBean.CategoryBean cat = data.categories.get(i);
                if(category.cat_id == cat.cat_id) {
                    viewPager.setCurrentItem(i);

                    menuAdapter.setSelectedPosition(i);
                    menuAdapter.notifyDataSetChanged();
                    dropDownMenu.closeMenu();
                    break;
                }
            }
        }
    };

    /**
     * Requested only after bindData found content. The strip is shown only for a non-empty list.
     */
    private void loadSlideList() {
        ApiRequests.getNewArrivalRecommend(mContext, new RequestCallback<List<HomeListBean>>() {
            @Override
            public void onStart(ApiResult apiResult) {

            }

            @Override
            public void onSuccess(List<HomeListBean> results, ApiResult apiResult) {
                if(results != null && results.size() > 0) {
                    // Row flags are computed over the whole list before the adapter's items are
                    // replaced.
                    ImageSizeHelper.combineListRowFlags(results, results.size());
                    slideAdapter.clearItems();
                    slideAdapter.appendItems(results);
                    slideLayout.setVisibility(View.VISIBLE);
                } else {
                    slideLayout.setVisibility(View.GONE);
                }
            }

            // A failed request leaves the strip's visibility unchanged.
            @Override
            public void onFailure(ApiResult apiResult, Throwable throwable) {

            }
        });
    }
}
