/*
 * Lets the user pick a coupon at checkout from two swipeable tabs, available and unavailable, both
 * backed by SelectCouponFragment. start() passes the current coupon and the pay parameters as
 * optional extras. init() reads them back, builds the tab titles and then the pager, and gives
 * each fragment both values plus a type flag. The screen slides up from the bottom when it opens
 * and slides down when it finishes. A toolbar menu item shows a coupon guide dialog.
 */
package com.telmetix.client.module.shopcart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.checkout.fragment.SelectCouponFragment;
import app.tabs.TabViewCreator;
import app.util.DialogUtils;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.account.bean.MyCouponTabBean;
import com.telmetix.client.module.pay.bean.PayParams;
import com.telmetix.client.module.shopcart.bean.SelectCouponBean;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

public class SelectCouponActivity extends BaseActivity {

    private Toolbar toolbar;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Holds the tab titles: index 0 is available and index 1 is unavailable. setupPager reads both
     * indexes, so initTabs must run first.
     */
    private List<MyCouponTabBean> tabBeans;
    private SelectCouponBean selectedCoupon;
    private PayParams payParams;

    /**
     * The two pages differ only in their type flag: 1 for the first tab and 0 for the second.
     * selectedCoupon and payParams go into both bundles as they are, even when null.
     */
    private void setupPager() {
        FragmentPagerItems pages = new FragmentPagerItems(this);

        Bundle bundleActive = new Bundle();
        bundleActive.putInt("type", 1);
        bundleActive.putSerializable("select_coupon", selectedCoupon);
        bundleActive.putSerializable("payTemp", payParams);
        pages.add(FragmentPagerItem.of(tabBeans.get(0).getName(), SelectCouponFragment.class, bundleActive));

        Bundle bundleNoActive = new Bundle();
        bundleNoActive.putInt("type", 0);
        bundleNoActive.putSerializable("select_coupon", selectedCoupon);
        bundleNoActive.putSerializable("payTemp", payParams);
        pages.add(FragmentPagerItem.of(tabBeans.get(1).getName(), SelectCouponFragment.class, bundleNoActive));

        FragmentPagerItemAdapter adapter;
        TabViewCreator tabViewCreator = new TabViewCreator(mContext);
        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);

        // The custom tab view and the adapter are set before setViewPager, which builds the tabs
        // from the adapter's page titles.
        tabLayout.setCustomTabView(tabViewCreator);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }


    private void initTabs() {
        tabBeans = new ArrayList<>();
        tabBeans.add(new MyCouponTabBean(getString(R.string.coupon_available_coupon)));
        tabBeans.add(new MyCouponTabBean(getString(R.string.coupon_unavailable_coupon)));
    }

    /**
     * A null argument is left out of the intent, so init reads it back as null.
     */
    public static void start(Context context, SelectCouponBean selectedCoupon, PayParams payParams) {
        Intent intent = new Intent(context, SelectCouponActivity.class);
        if (null != selectedCoupon) {
            intent.putExtra("select_coupon", selectedCoupon);
        }

        if (null != payParams) {
            intent.putExtra("payTemp", payParams);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title_select_coupon));
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_close);
        tabLayout = findViewById(R.id.stlCoupons);
        viewPager = findViewById(R.id.vpCoupons);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_select_coupon);
        // The incoming screen slides up from the bottom while the screen beneath keeps its place.
        overridePendingTransition(R.anim.activity_open_from_bottom_to_top, R.anim.activity_keep_status);
    }

    /**
     * Every close path, including the toolbar close icon, goes through here, so the slide-down
     * exit animation is applied each time.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_close_from_top_to_bottom);
    }

    @Override
    protected void init() {
        // Missing extras come back as null, and the casts pass null through unchanged.
        selectedCoupon = (SelectCouponBean) getIntent().getSerializableExtra("select_coupon");
        payParams = (PayParams) getIntent().getSerializableExtra("payTemp");
        initTabs();
        setupPager();
    }

    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                ClickTracker.trackViewClick(view);
            }
        });

        // All three callbacks are empty, so changing pages triggers no action here.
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
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {

    }

    /**
     * The tips item shows the guide dialog and consumes the event. Any other item is passed to
     * super, and its result is returned after the click is recorded, so both paths are tracked.
     */
    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.actionTips) {
            boolean handled = super.onOptionsItemSelected(item);
            ClickTracker.trackMenuItemClick(this, item);
            return handled;
        }
        DialogUtils.showInfoDialogString(mContext, getString(R.string.coupon_guide), getString(R.string.coupon_guide_desc)
                , getString(R.string.dialog_ok), null);

        ClickTracker.trackMenuItemClick(this, item);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_coupon, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns true without changing anything, so the inflated menu is shown as it is.
        return true;
    }
}
