/*
 * Fetches the cities where cash on delivery is offered and shows them as swipeable tabs, one tab
 * per key of the returned map. Each tab is a CodSupportCityFragment that receives that key's city
 * list under "cities". initViews sets the layout, initListeners then looks up the toolbar, pager
 * and tab strip, and init starts the request. A progress dialog is shown before the request and
 * dismissed in the callback's onStart.
 */
package com.telmetix.client.module.shopcart.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.api.ApiRequests;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.views.LockableViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.checkout.fragment.CodSupportCityFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import app.util.DeviceInfoUtil;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CodSupportCityActivity extends BaseActivity {
    private Toolbar toolbar;
    private SmartTabLayout tabLayout;
    private LockableViewPager viewPager;
    /**
     * Tabs are built only on success and only while the activity is alive; a failure just shows
     * the reply's extra info.
     */
    RequestCallback<HashMap<String, ArrayList<String>>> citiesCallback = new RequestCallback<HashMap<String, ArrayList<String>>>() {
        @Override
        public void onStart(ApiResult apiResult) {
            mDialogHelper.dismiss();
        }

        @Override
        public void onSuccess(HashMap<String, ArrayList<String>> citiesMap, ApiResult apiResult) {
            if (!DeviceInfoUtil.isActivityAlive(CodSupportCityActivity.this)) {
                return;
            }
            setupCityTabs(citiesMap);
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable throwable) {
            ToastUtils.showLongToastApp(apiResult.extraInfo);
        }
    };

    /**
     * Tab order follows HashMap key iteration, which Java does not tie to the order the server
     * sent. An empty map gives a pager with no tabs.
     */
    private void setupCityTabs(HashMap<String, ArrayList<String>> citiesMap) {
        FragmentPagerItems pages = new FragmentPagerItems(mContext);
        for (String title : citiesMap.keySet()) {
            Bundle args = new Bundle();
            args.putStringArrayList("cities", citiesMap.get(title));
            pages.add(FragmentPagerItem.of(title, CodSupportCityFragment.class, args));
        }

        // Tabs are bound only after the adapter is set, since the tab strip reads its pages from
        // the pager.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);

        viewPager.setAdapter(adapter);

        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_cod_support_city);
    }

    @Override
    protected void initListeners() {
        // These fields are filled here, after initViews has set the layout, and setupCityTabs and
        // initData rely on them.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title_cash_on_delivery_range));

        viewPager = findViewById(R.id.vpContent);
        tabLayout = findViewById(R.id.stlCategory);
    }

    @Override
    protected void init() {
        loadCodCities();
    }

    /**
     * Shows the progress dialog, then sends the request that citiesCallback answers.
     */
    public void loadCodCities() {
        mDialogHelper.show();
        ApiRequests.getCodSupportCities(mContext, citiesCallback);
    }

    @Override
    protected void initData() {
        // The toolbar's back arrow finishes the screen and tracks the click.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                finish();

                ClickTracker.trackClick(v);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only passes the click to the base class and tracks it; this screen has no click handling
        // of its own.
        super.onClick(v);

        ClickTracker.trackClick(v);
    }
}
