/*
 * Shows the clearance sale screen: a toolbar, a one-page view pager holding a
 * ClearanceTabFragment, and a shopping-cart badge in the options menu. The layout is bound in
 * onCreate, and init then sets up the toolbar, reads the toppid extra, tracks the view and builds
 * the pager, in that order so the fragment is created with the id. The cart badge exists only
 * after the menu inflates, and later CartLoadedEvent posts on the event bus refresh it on the main
 * thread.
 */
package com.telmetix.client.module.clearance.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import app.clearance.ClearanceTabFragment;
import app.databinding.ViewPagerBaseBinding;
import app.model.holder.CartLoadedEvent;
import app.recommend.RecManager;
import app.tracking4.GaEventTracker;
import badge.CartBadgeBinder;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class ClearanceActivity extends BaseActivity {
    private ViewPagerBaseBinding binding;
    private CartBadgeBinder cartBadge;
    /**
     * Fixed at one slot; getCount reports this length, so the pager shows exactly one page, at
     * position 0.
     */
    private Fragment[] fragments = new Fragment[1];
    private String topPid = "";

    private void trackPageView() {
        new ClearanceTabFragment().setToolbar(binding.appBarBinding.toolbar);
        RecManager.forActivity(this).track("view");
    }


    private void setupViewPager() {
        final ClearanceTabFragment tabFragment = ClearanceTabFragment.newInstance(topPid);
        tabFragment.setToolbar(binding.appBarBinding.toolbar);
        fragments[0] = tabFragment;
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(final int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding is assigned before anything else because init and initData both dereference
        // it and would fail if it were still null.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_clearance);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void init() {
        setSupportActionBar(binding.appBarBinding.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.clearance_big_sales));

        // getStringExtra returns null when toppid is absent, which overwrites the empty-string
        // default and is what newInstance then receives.
        topPid = getIntent().getStringExtra("toppid");

        trackPageView();
        setupViewPager();
        GaEventTracker.trackScreenView("清仓页");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_arrival, menu);
        MenuItem shopcart = menu.findItem(R.id.actionShopcart);
        // The badge is built only if menu_new_arrival contains actionShopcart; otherwise cartBadge
        // stays null and cart events are ignored.
        if (shopcart != null) {
            cartBadge = new CartBadgeBinder(shopcart.getActionView());
            cartBadge.bind();
        }
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object object) {
        // The subscriber receives every posted object type; only CartLoadedEvent is acted on, and
        // the null check covers events that arrive before the menu has been created.
        if (object instanceof CartLoadedEvent) {
            if (cartBadge != null) {
                cartBadge.refresh();
            }

        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void initListeners() {
        RecManager.registerFragmentCallbacks(getSupportFragmentManager());
    }

    @Override
    protected void initData() {
        binding.appBarBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                ClickTracker.trackClick(v);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
