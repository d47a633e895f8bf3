/*
 * Shows a tabbed product page, with one fragment page per category and a countdown to the end
 * time. The lifecycle hooks build the binding and two view models. After that, init observes the
 * view model's LiveData: categories rebuild the tabs and pager, the loading flag shows or hides
 * the dialog, and the end time starts the countdown. When the countdown ends, its end listener
 * swaps it for an empty-state text. Cart taps and back taps run their action first and then report
 * the click.
 */
package com.telmetix.client.module.apponly.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import renveno.visualanalytics.ClickTracker;

import cn.iwgang.countdownview.CountdownView;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.apponly.bean.AppOnlyBean;
import com.telmetix.client.module.apponly.fragment.AppOnlyFragment;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.AppState;
import app.databinding.MainTabsBinding;
import app.feed.BadgeUtil;
import listing.AppOnlyViewModel;
import listing.LoadingStateViewModel;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import app.ui.pager.FragmentPagerItemAdapter;
import tabselect.TabSelectListener;
import tabview.CategoryTabView;
import app.tracking2.Analytics;

import java.io.Serializable;
import java.util.List;

/**
 * app only 主页
 */
public class AppOnlyActivity extends BaseActivity {

    private MainTabsBinding binding;
    private AppOnlyViewModel appOnlyViewModel;
    private LoadingStateViewModel appBarViewModel; //AppBarLayout展开判断

    /**
     * When the countdown reaches zero it is hidden and the label text is replaced. The label is
     * shown again only when the app locale equals "it-IT"; otherwise its visibility is left as it
     * was.
     */
    private CountdownView.OnCountdownEndListener countDownEndListener = new CountdownView.OnCountdownEndListener() {
        @Override
        public void onEnd(CountdownView countdownView) {
            binding.countdown.setVisibility(View.GONE);
            binding.appOnlyTime.setText(getString(R.string.app_only_empty)); //设置空
            if (AppState.getInstance().locale.equals("it-IT")) {
                binding.appOnlyTime.setVisibility(View.VISIBLE);
            }
        }
    }; // end:倒计时结束回调

    @Override
    protected void initListeners() {
        // binding is created in initViews, so this hook depends on initViews having run first.
        binding.layoutToolbar.toolbar.setNavigationOnClickListener(this::onBackClick);
        binding.countdown.setOnCountdownEndListener(countDownEndListener);
    }

    @Override
    protected void initData() {
        // Turns off the built-in title display of the toolbar that initViews set as the action
        // bar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_app_only);
        setSupportActionBar(binding.layoutToolbar.toolbar);

        // init viewModel
        appOnlyViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(AppOnlyViewModel.class);
        // Both view models are scoped to this activity and survive configuration changes. The one
        // above uses the application-based factory, while this one uses the default factory.
        appBarViewModel = new ViewModelProvider(this).get(LoadingStateViewModel.class);
    }

    @Override
    protected void init() {
        getSupportActionBar().setTitle(getString(R.string.title_app_only)); //页面标题
        // The badge shows the cart count held in AppState at this moment; onResume later refreshes
        // the bottom bar badge.
        BadgeUtil.updateBadgeCount(binding.badge, AppState.getInstance().getCartCount()); //购物车数量刷新
        binding.layoutShopcartBar.setOnClickListener(this::onCartButtonClick);

        // 分类LiveData监听
        appOnlyViewModel.getCategories().observe(this, AppOnlyBeans -> {
            setupCategoryTabs(AppOnlyBeans); //动态生成Tab
        });
        // 外部请求加载接口loading
        appOnlyViewModel.getLoading().observe(this, aBoolean -> {
            setLoadingVisible(aBoolean);
        });
        // 结束时间 倒计时
        appOnlyViewModel.getEndTime().observe(this, timeLong -> {
            startCountDown(timeLong);
        });

        // 请求数据加载
        appOnlyViewModel.loadData();

        // AppBarLayout展开
        appBarViewModel.getLoading().observe(this, aBoolean -> {
            setAppBarExpanded(aBoolean);
        });
    }

    private void setAppBarExpanded(Boolean aBoolean) {
        // Only true expands the app bar; false leaves it as it is.
        if (aBoolean) {
            binding.appBar.setExpanded(true);
        }
    }

    private void setLoadingVisible(boolean flag) {
        if (flag) {
            mDialogHelper.show();
        } else {
            mDialogHelper.dismiss();
        }
    }

    private void startCountDown(long miliSeconds) {
        // The value from the view model is used as the remaining duration in milliseconds.
        binding.countdown.start(miliSeconds);
        binding.appOnlyTime.setVisibility(View.VISIBLE); //显示上方文字
    }

    /**
     * 动态生成分类，Tab
     */
    private void setupCategoryTabs(List<AppOnlyBean.Category> AppOnlyBeans) {
        // The whole pager is rebuilt on each categories update. Tab order follows the list, and an
        // empty list gives a pager with no pages.
        FragmentPagerItems pages = new FragmentPagerItems(this);
        for (int i = 0; i < AppOnlyBeans.size(); i++) {
            AppOnlyBean.Category category = AppOnlyBeans.get(i);
            Bundle bundle = new Bundle();
            bundle.putInt("category_type", category.categories_id);
            // Only the tab whose id equals the view model's current category gets the already
            // loaded product and sort lists; other tabs get just their category id. Both values
            // are cast to Serializable, so the lists held must implement it.
            if (category.categories_id == appOnlyViewModel.getCategoryId()) {
                bundle.putSerializable("product_list", (Serializable) appOnlyViewModel.getHomeList().getValue());
                bundle.putSerializable("sort_list", (Serializable) appOnlyViewModel.getSortList().getValue());
            }
            pages.add(FragmentPagerItem.of(category.categories_name, AppOnlyFragment.class, bundle));
        }
        // A new adapter replaces any earlier one, and the first page is selected.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setCurrentItem(0); //默认选中第一个

        // The tab view is built from the same category list, so each tab matches its page.
        // setViewPager comes after setCustomTabView because SmartTabLayout creates its tabs when
        // the pager is attached.
        CategoryTabView smartTabLayout = new CategoryTabView(this, AppOnlyBeans);
        binding.smartTabs.setOnPageChangeListener(new TabSelectListener(this));
        binding.smartTabs.setCustomTabView(smartTabLayout);
        binding.smartTabs.setViewPager(binding.viewPager);
    }

    /**
     * 购物车按钮
     */
    @SensorsDataInstrumented
    private void onCartButtonClick(View view) {

        // Reports the cart click with category, jump flag and platform fields before opening the
        // cart.
        Analytics.createRequest("21222223230",getRouter()).put("category", "app only").put("is_jump", "1").put("site", "Android").setLabel("top_cart_button_and_20210812").report();
        ShopCartActivity.start(mContext);
        ClickTracker.trackViewOnClick(view);
    }

    /**
     * 返回
     */
    @SensorsDataInstrumented
    private void onBackClick(View v) {
        // The click is still reported after finish, since finish only schedules the activity's
        // end.
        finish();
        ClickTracker.trackViewOnClick(v);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the running countdown on destroy; mExposureClickCollect is cleared only when it
        // exists.
        binding.countdown.stop();
        if (mExposureClickCollect != null) {
            mExposureClickCollect.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the bottom bar's cart badge each time the activity returns, so changes made on
        // other screens show up.
        binding.bottomBar.refreshCartBadge();
    }

}
