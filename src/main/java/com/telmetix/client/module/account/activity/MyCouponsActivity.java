/*
 * Shows the user's coupons on three tabs, each a CouponFragment told which coupons to list by an
 * int "type" argument. initListeners looks up the toolbar, tab strip and pager. init sets the
 * action bar, builds the tab labels and then the pager; setupPager reads tabs by index, so
 * initTabs has to run first. initData adds the back action and logs a tracking event each time a
 * tab is selected. A toolbar menu item opens a coupon guide web page, and a "more coupons" view
 * opens the coupon centre.
 */
package com.telmetix.client.module.account.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.config.ServerConfig;
import app.tabs.TabViewCreator;
import app.tracking4.GaEventTracker;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import app.ui.pager.FragmentPagerItemAdapter;
import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.account.bean.MyCouponTabBean;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.coupon.activity.CouponCenterActivity;
import com.telmetix.client.module.coupon.fragment.CouponFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MyCouponsActivity extends BaseActivity {

    private Toolbar toolbar;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Only the labels used by setupPager; position 0, 1 and 2 here must match the pages built
     * there.
     */
    private List<MyCouponTabBean> tabs;

    /**
     * Labels come from tabs by position while types are fixed here. Position 0 (coupon_unused)
     * gets type 0, position 1 (coupon_expired) gets type 3, and position 2 (coupon_used) gets type
     * 1. Reordering initTabs alone would mislabel pages.
     */
    private void setupPager() {
        FragmentPagerItems pages = new FragmentPagerItems(this);
        Bundle unusedCdts = new Bundle();
        unusedCdts.putInt("type", 0);
        pages.add(FragmentPagerItem.of(tabs.get(0).getName(), CouponFragment.class, unusedCdts));
        Bundle expiredCdts = new Bundle();
        expiredCdts.putInt("type", 3);
        pages.add(FragmentPagerItem.of(tabs.get(1).getName(), CouponFragment.class, expiredCdts));
        Bundle unuserdCdts = new Bundle();
        unuserdCdts.putInt("type", 1);
        pages.add(FragmentPagerItem.of(tabs.get(2).getName(), CouponFragment.class, unuserdCdts));
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);
        // Installed before setViewPager so the tab strip builds its tabs with this custom view
        // creator.
        TabViewCreator vc = new TabViewCreator(mContext);
        tabLayout.setCustomTabView(vc);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }

    private void initTabs() {
        tabs = new ArrayList<>();
        tabs.add(new MyCouponTabBean(getString(R.string.coupon_unused)));
        tabs.add(new MyCouponTabBean(getString(R.string.coupon_expired)));
        tabs.add(new MyCouponTabBean(getString(R.string.coupon_used)));
    }

    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                ClickTracker.trackClick(view);
            }
        });
        // Only onPageSelected does anything; it logs a coupon category click on every tab change,
        // whether swiped or tapped.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                GaEventTracker.trackCouponCateClick();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Only looks up views. It relies on initViews having set activity_coupons as the content view.
     */
    @Override
    protected void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (SmartTabLayout) findViewById(R.id.stlCoupons);
        viewPager = (ViewPager) findViewById(R.id.vpCoupons);
    }

    @Override
    protected void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title_my_coupons));
        initTabs();
        setupPager();

        // Logs the same category event once on opening, because the first tab is shown without an
        // onPageSelected call.
        GaEventTracker.trackCouponCateClick();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the coupon centre and logs a get-more event. Other ids just go to the base
            // handler and the click tracker.
            case R.id.tvMoreCoupon:
                CouponCenterActivity.start(mContext);
                GaEventTracker.trackGetMoreClick();
                break;
            default:
                break;
        }

        ClickTracker.trackClick(v);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_coupon_question, menu);
        return true;
    }

    /**
     * Always true, so the inflated question menu stays visible.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The question item opens the coupon guide page, built by ServerConfig.buildMobileUrl from
        // a site path, with no extra argument. It returns true so the base class never sees this
        // item.
        if (item.getItemId() == R.id.action_question) {
            GaEventTracker.trackTopCouponGuideClick();
            WebViewActivity.launchWeb(mContext, mContext.getResources().getString(R.string.coupon_guide), ServerConfig.buildMobileUrl("/coupons-points-hc826.html?article_id=826"), "");
            ClickTracker.trackMenuItemClick(this, item);
            return true;
        }
        // Other items go to the base class, and its result is returned after the click is logged.
        boolean isTrack = super.onOptionsItemSelected(item);
        ClickTracker.trackMenuItemClick(this, item);
        return isTrack;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_coupons);
    }
}
