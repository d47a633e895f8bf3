/*
 * Shows commission records in three swipeable tabs, for withdrawal, income and expenditure, each
 * backed by its own fragment class with an empty argument bundle. init builds the page list,
 * attaches a FragmentPagerItemAdapter to the ViewPager and binds the SmartTabLayout to that pager.
 * TabViewCreator makes each tab a custom view one third of the screen wide. A
 * RecyclerExposureTracker with an always-enabled config is created in init and cleared in
 * onDestroy.
 */
package com.telmetix.client.module.affiliate.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import renveno.visualanalytics.ClickTracker;
import exposure2.ExposureConfig;
import exposure3.RecyclerExposureTracker;
import app.affiliate.ui.ExpenditureFragment;
import app.affiliate.ui.IncomeFragment;
import app.affiliate.ui.WithDrawFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import app.ui.pager.FragmentPagerItemAdapter;
import app.util.DisplayUtils;

public class CommissionDetailActivity extends BaseActivity {

    private Toolbar toolbar;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Created in init; the null check in onDestroy covers a destroy that happens before init ran.
     */
    private RecyclerExposureTracker subscriptions;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_commission_detail);
    }

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.stl_commission_detail);
        viewPager = findViewById(R.id.vp_commission_detail);
    }

    @Override
    protected void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getResources().getString(R.string.commission_title));
        subscriptions = new RecyclerExposureTracker(new ExposureConfig() {
            @Override
            public boolean isEnabled() {
                return true;
            }
        });
        toolbar.setNavigationOnClickListener(v -> {
            finish();
            ClickTracker.trackClick(v);
        });
        FragmentPagerItems pages = new FragmentPagerItems(mContext);
        // Each page gets its own fresh, empty Bundle as fragment arguments.
        Bundle allBundle = new Bundle();
        pages.add(FragmentPagerItem.of(getResources().getString(R.string.commission_withdrawal), WithDrawFragment.class, allBundle));
        Bundle fashionBundle = new Bundle();
        pages.add(FragmentPagerItem.of(getResources().getString(R.string.commission_income), IncomeFragment.class, fashionBundle));
        Bundle indemnityBundle = new Bundle();
        pages.add(FragmentPagerItem.of(getResources().getString(R.string.commission_expenditure), ExpenditureFragment.class, indemnityBundle));
        FragmentPagerItemAdapter tabsAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        TabViewCreator tabViewCreator= new TabViewCreator();
        // Set before setViewPager so that the tabs built from the adapter use TabViewCreator.
        tabLayout.setCustomTabView(tabViewCreator);
        viewPager.setAdapter(tabsAdapter);
        viewPager.setCurrentItem(0);
        // With three pages, a limit of 2 keeps every page within reach of the current one, so
        // switching tabs does not tear down the other fragments' views.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    /**
     * Inflates one tab view per page and titles it from the adapter's page title; the null check
     * lets a layout without tv_title still produce a tab.
     */
    private class TabViewCreator implements SmartTabLayout.TabProvider {
        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            View parentVie = LayoutInflater.from(mContext).inflate(R.layout.item_commission_detail_tab, container, false);
            TextView titleTv = parentVie.findViewById(R.id.tv_title);
            View layoutTab=parentVie.findViewById(R.id.layout_tab);
            int width= DisplayUtils.getDisplayWidth(mContext);
            // Width comes from the display, not the container, and is always width/3; for example,
            // a 1080 px display gives 360 px tabs.
            layoutTab.getLayoutParams().width=width/3;
            if (titleTv != null) {
                titleTv.setText(adapter.getPageTitle(position));
            }
            // Resolves the theme's selectableItemBackground so that each tab gets the standard
            // touch feedback.
            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            layoutTab.setBackgroundResource(outValue.resourceId);
            return parentVie;
        }
    }

}
