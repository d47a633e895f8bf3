/*
 * Shows product categories as swipeable tabs, each page a CategoryFragment built from one category
 * entry. On view setup it shows a loading state, reads the newest cached category list from the
 * local database on an IO thread, shows it on the main thread, and then always asks the server for
 * fresh data. The server reply goes through categoryCallback into showCategories, which stores
 * topCache and calls setupTabs; a changed topCache forces the pager to be rebuilt. TabViewProvider
 * sizes tab padding from the measured title widths, and trackTabSelected records page names and
 * UTM values whenever a tab is chosen.
 */
package category;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiRequests;
import badge.CheckInDot;
import app.config.AppState;
import app.db.util.QueryDeleter;
import org.greenrobot.eventbus.Subscribe;
import app.home.presenter.HomeView;
import app.logging.Logger;
import callback.RequestCallback;
import apiresult.ApiResult;
import prefs.PrefsHelper;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import settings.SettingsPreferences;
import app.tracking4.GaEventTracker;
import ui.fragment.BaseFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import app.util.CacheStore;
import app.util.CrashReporter;
import app.util.DisplayUtils;
import app.util.JsonUtils;

import renveno.visualanalytics.ClickTracker;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.database.dao.TelmetixCacheDao;
import com.telmetix.client.database.model.TelmeTixCacheBean;
import com.telmetix.client.module.category.bean.CategoryBean;
import com.telmetix.client.module.category.bean.CategoryNavigationBean;
import com.telmetix.client.module.category.fragment.CategoryFragment;
import com.telmetix.client.module.common.bean.Optional;
import com.telmetix.client.module.search.activity.SearchActivity;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 类别tab
 */
public class CategoryTabFragment extends BaseFragment implements HomeView {
    /**
     * Set in initViews; every method that touches views assumes initViews has already run.
     */
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the topCache value of the list shown last, so a server reply can tell whether the tab
     * set changed.
     */
    private String topCacheId;
    private AppBarLayout appBarLayout;
    private ImageView cameraImage;
    private PullToRefreshStatusView statusView;
    // 回调
    RequestCallback<CategoryNavigationBean> categoryCallback = new RequestCallback<CategoryNavigationBean>() {
        @Override
        public void onStart(ApiResult apiResult) {
        }

        @Override
        public void onSuccess(CategoryNavigationBean categoryNavigationBean, ApiResult apiResult) {
            if (!isAdded()) {
                return;
            }
            if (categoryNavigationBean == null) {
                statusView.updateState(PullToRefreshResultType.EMPTY);
                return;
            }

            boolean changeTab = false;
            // A rebuild is forced only when a list was already shown and its topCache differs; for
            // example cache shows "A" and the server returns "B". On first load topCacheId is
            // empty, so changeTab stays false, yet setupTabs still builds tabs if the pager has
            // none.
            if (!TextUtils.isEmpty(topCacheId) && !topCacheId.equals(categoryNavigationBean.topCache)) {
                Logger.info("CategoryTabFragment", "强制刷新category tab");
                changeTab = true;
            }
            showCategories(categoryNavigationBean, changeTab);

            // save result to local cache
            CacheStore.saveCacheAsync(CacheStore.buildCacheKeyPrefix("category", ""), JsonUtils.toJson(categoryNavigationBean));

        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable throwable) {
            // The failure view is shown only when no pages exist, so a list already shown from
            // cache stays on screen after a network error.
            if (viewPager.getChildCount() == 0) {
                statusView.setFailureMessage(apiResult.extraInfo);
                statusView.updateState(PullToRefreshResultType.LOAD_FAILURE);
            }
        }
    };

    public static CategoryTabFragment newInstance() {
        return new CategoryTabFragment();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_category_tab, container, false);
    }

    @Override
    public void initData() {

    }

    private void initViews(View v) {
        appBarLayout = v.findViewById(R.id.appbar);
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(null);
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.actionPoint);
        if (menuItem != null) {
            // The badge is bound only when the toolbar menu actually contains the item.
            new CheckInDot(menuItem.getActionView()).bind();
        }

        v.findViewById(R.id.layoutSearch).setOnClickListener(this);

        statusView = v.findViewById(R.id.ptrStatus);
        statusView.setReconnectOnListener(this::onRetryClicked);

        cameraImage = v.findViewById(R.id.ivVisionCamera);

        // The camera entry is visible only for one specific distribution channel value and hidden
        // for every other.
        if ("AppGallery".equals(AppState.getInstance().getChannel())) {
            cameraImage.setVisibility(View.VISIBLE);
        } else {
            cameraImage.setVisibility(View.GONE);
        }

        tabLayout =  v.findViewById(R.id.stlHome);
        viewPager =  v.findViewById(R.id.vpHome);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                trackTabSelected(position);
            }
        });
        // Tracks the page view and starts the cache-then-network load as soon as the views are
        // bound.
        trackPageView();
        requestCategories();
    }

    private void setupTabs(CategoryNavigationBean categoryNavigationBean, boolean neetUpdate) {
        // Returns without change for a null or empty tab list, or when pages already exist and no
        // rebuild was asked for, so a repeated identical reply does not reset the user's tab.
        if (categoryNavigationBean == null || categoryNavigationBean.tabList == null || categoryNavigationBean.tabList.size() == 0 || viewPager.getChildCount() > 0 && !neetUpdate) {
            return;
        }
        FragmentPagerItems items = new FragmentPagerItems(getHostActivity());
        int position = 0;
        for (CategoryBean categoryBean : categoryNavigationBean.tabList) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_tab", categoryBean);
            bundle.putString("bundle_tab_id", categoryBean.categoryId);
            bundle.putInt("bundle_tab_position", position);
            bundle.putString("bundle_gender", categoryBean.gender);
            // Only the first page receives the whole navigation bean in its arguments; later pages
            // get just their own category entry.
            if (position == 0) {
                bundle.putSerializable("bundle_data", categoryNavigationBean);
            }
            items.add(FragmentPagerItem.of(categoryBean.categoryName, CategoryFragment.class, bundle));

            position++;
        }
        // FragmentPagerAdapter tags its page fragments with this prefix and reuses any it finds in
        // the fragment manager, so stale pages are removed first; committing now finishes the
        // removal before the new adapter attaches, or old pages with old arguments could reappear.
        if (viewPager.getAdapter() != null) {
            viewPager.setAdapter(null);
            String pageTagPrefix = "android:switcher:" + viewPager.getId() + ":";
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment != null && fragment.getTag() != null && fragment.getTag().startsWith(pageTagPrefix)) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitNowAllowingStateLoss();
        }
        FragmentPagerItemAdapter fragmentPagerItemAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), items);
        // Keeps two pages on each side of the current one alive in memory.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(fragmentPagerItemAdapter);
        if (categoryNavigationBean.tabList.size() > 0) {
            TabViewProvider tabViewProvider = new TabViewProvider(getHostActivity(), categoryNavigationBean.tabList);
            tabLayout.setCustomTabView(tabViewProvider);
        }
        viewPager.setCurrentItem(0);
        tabLayout.setViewPager(viewPager);

        // This listener reports the category name on each tab change; position i indexes the same
        // tabList the pages were built from.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                GaEventTracker.trackTabCateClick(categoryNavigationBean.tabList.get(i).categoryName);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Tracking for the first tab is sent here by hand, since showing page 0 after setting the
        // adapter does not reach the selection listeners.
        trackTabSelected(0);
        GaEventTracker.trackTabCateClick(categoryNavigationBean.tabList.get(0).categoryName);
        // The tab strip is hidden when there is only one category, since there is nothing to
        // switch between.
        tabLayout.setVisibility(categoryNavigationBean.tabList.size() <= 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the cached categories first, then requests fresh ones from the server.
     */
    public void requestCategories() {
        statusView.updateState(PullToRefreshResultType.LOADING);

        // The cache read runs on an IO thread and its result is applied on the main thread; on
        // success or error alike the server request still follows, so fresh data is always
        // fetched. The subscription is added to disposables so it can be released with the
        // fragment.
        Disposable disposable = Observable
                .just(1)
                .map(this::loadCachedCategories)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyCachedCategories, throwable -> {
                    Logger.info("CategoryTabFragment", String.valueOf(throwable));
                    ApiRequests.getTopCategory(context, "", categoryCallback);
                });
        disposables.add(disposable);
    }

    /**
     * load cached categories from local cache.
     */
    private Optional loadCachedCategories(Integer dummy) throws Exception {
        PrefsHelper settingsPreferences = new SettingsPreferences(context);
        // A one-time step guarded by a stored flag: the first run deletes every cache row whose
        // type begins with "category", so entries in an older format are never parsed, and then
        // sets the flag.
        if (!settingsPreferences.getBoolean("settingsCategoryTabV2", false)) {
            QueryDeleter.executeDelete(App.getInstance().daoSession.getTelmetixCacheDao().queryBuilder()
                    .where(TelmetixCacheDao.Properties.TYPE.like("category%"))
                    .buildDelete());
            settingsPreferences.putBoolean("settingsCategoryTabV2", true);
        }
        String type = CacheStore.buildCacheKeyPrefix("category", "");
        // Picks the single newest row by TIME whose type exactly matches the category key.
        List<TelmeTixCacheBean> list = App.getInstance().daoSession.getTelmetixCacheDao().queryBuilder()
                .orderDesc(TelmetixCacheDao.Properties.TIME)
                .where(TelmetixCacheDao.Properties.TYPE.eq(type))
                .limit(1)
                .build()
                .list();
        try {
            if (list != null && list.size() > 0) {
                CategoryNavigationBean bean = JsonUtils.fromJson(list.get(0).getData(), CategoryNavigationBean.class);
                return new Optional<>(bean);
            }
            return new Optional<>();
        } catch (Exception ex) {
            CrashReporter.recordException(ex);
        }
        return new Optional<>();
    }

    /**
     * apply cached categories.
     */
    private void applyCachedCategories(Optional optional) throws Exception {
        // An empty Optional gives null here, and then only the server request runs.
        CategoryNavigationBean cachedCategories = (CategoryNavigationBean) optional.getIncludeNull();
        if (cachedCategories != null) {
            // Cached data never forces a rebuild; it fills the pager only when it is still empty.
            showCategories(cachedCategories, false);
        }
        // query from http server
        ApiRequests.getTopCategory(context, "", categoryCallback);
    }

    private void loadCategories() {
        statusView.updateState(PullToRefreshResultType.LOADING);

        // Used by the retry button, this reload skips the cache and goes straight to the server.
        new SettingsPreferences(context).getString("settingsGender");
        ApiRequests.getTopCategory(context, "", categoryCallback);
    }

    private void showCategories(CategoryNavigationBean categoryNavigationBean, boolean changeTab) {
        if (!isAdded()) {
            return;
        }
        // topCache is stored before the tabs are set up, so the next server reply compares against
        // the list now on screen.
        topCacheId = categoryNavigationBean.topCache;
        setupTabs(categoryNavigationBean, changeTab);
        statusView.updateState(PullToRefreshResultType.LOAD_SUCCESS);
    }

    public void trackPageViewIfAdded() {
        if (isAdded()) {
            trackPageView();
        }
    }

    @Override
    protected void initView(View v) {
        initViews(v);
    }

    @Override
    public void onRefresh() {
        Logger.debug("CategoryTabFragment", "startVisible");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.layoutSearch) {
            SearchActivity.startForResult(getHostActivity(), 1001, "",true);
            GaEventTracker.trackSearchButtonClick();
        }
        ClickTracker.trackClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the request manager's current page is set back to its previous page.
        getRequestManager().setCurrentPage(getRequestManager().getPreviousPage());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes are recorded under this fragment's hashCode: a view is tracked when
        // shown and the entry removed when hidden; trackTabSelected resumes the same entry.
        if (getUserVisibleHint()) {
            RecManager.forFragment(this).track("view");
        } else {
            RecManager.removeActivity(hashCode());
        }
    }

    @Override
    public void onTabHidden() {
        Logger.debug("CategoryTabFragment", "startHide");
    }

    /**
     * 开始重新加载
     */
    private void onRetryClicked() {
        loadCategories();
    }

    /**
     * Builds tab views whose horizontal padding depends on whether all titles fit the screen
     * width.
     */
    private class TabViewProvider implements SmartTabLayout.TabProvider {

        private Paint textPaint = new Paint();
        /**
         * Sum of the measured pixel widths of all titles, using the paint of the same layout that
         * createTabView inflates.
         */
        private int totalTextWidth;
        int contentWidth = 0;
        int edgePadding = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        int tabPadding = getResources().getDimensionPixelOffset(R.dimen.dp_11);
        int firstTabPadding = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        private int viewWidth;
        private final LayoutInflater inflater;
        private int tabCount;

        private TabViewProvider(Context context, List<CategoryBean> categoryBeans) {
            inflater = LayoutInflater.from(context);
            TextView demoView = (TextView) inflater.inflate(R.layout.item_home_tab, null, false);
            textPaint = demoView.getPaint();
            tabCount = categoryBeans.size();

            for (int i = 0; i < categoryBeans.size(); i++) {
                CategoryBean item = categoryBeans.get(i);
                totalTextWidth += textPaint.measureText(item.categoryName);
            }
            // Total width with fixed padding: for example edgePadding 15, tabPadding 33, 3 tabs
            // whose titles measure 300 in total gives 15 + 300 + 33·3·2 = 513 pixels.
            contentWidth = edgePadding + (totalTextWidth + tabPadding * tabCount * 2);
            viewWidth = DisplayUtils.getDisplayWidth(context);
        }

        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            View tabView = inflater.inflate(R.layout.item_home_tab, container, false);
            if (tabView instanceof TextView) {
                TextView textview = (TextView) tabView;
                textview.setText((String) adapter.getPageTitle(position));

                // When the tabs overflow the screen, fixed padding is used so they scroll, and the
                // first tab gets a wider left margin; otherwise the spare width is shared out
                // evenly. With the numbers above and a 1080 pixel screen, 513 fits, so each side
                // gets (1080 − 300) / 6 = 130 pixels.
                if (contentWidth > viewWidth) {
                    if (position == 0) {
                        textview.setPadding(firstTabPadding, 0, tabPadding, 0);
                    } else {
                        textview.setPadding(tabPadding, 0, tabPadding, 0);
                    }
                } else {
                    int space = (viewWidth - totalTextWidth) / (tabCount * 2);
                    textview.setPadding(space, 0, space, 0);
                }
            }
            TypedValue outValue = new TypedValue();
            // Gives each tab the theme's standard touch feedback background.
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            tabView.setBackgroundResource(outValue.resourceId);
            return tabView;
        }
    }

    private void trackTabSelected(int position) {
        RecManager.resumeActivity(hashCode());
        // Page names are one-based: position 0 becomes "Tab1HomePage".
        String pagename = "Tab" + (position + 1) + "HomePage";
        PageRecord record = RecManager.forFragment(this);
        record.pageName = pagename;
        record.track("view");
        // The page name, type and module on the request manager are changed only when the name
        // differs, so selecting the same tab again leaves them as they are.
        if (!TextUtils.equals(getRequestManager().getPageName(), pagename)) {
            getRequestManager().setPageName(pagename).setPageType(1);
            getRequestManager().setModuleName("cube");
        }
        // The UTM values need a page title, so they are skipped until the pager has an adapter
        // with at least one page.
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) return;
        // For position 0 titled "Women", the medium becomes "Tab-1-Women" and the campaign
        // "Tab1_Women"; both are stored on the shared AppState, and the campaign is also sent as a
        // click event.
        StringBuilder demoMedium = new StringBuilder("Tab")
                .append("-")
                .append((position + 1))
                .append("-")
                .append(viewPager.getAdapter().getPageTitle(position));
        AppState.getInstance().utmMedium = demoMedium.toString();
        StringBuilder demoCampaign = new StringBuilder("Tab")
                .append((position + 1))
                .append("_")
                .append(viewPager.getAdapter().getPageTitle(position));
        AppState.getInstance().utmCampaign = demoCampaign.toString();
        GaEventTracker.trackIndexTabModuleClick(demoCampaign.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
