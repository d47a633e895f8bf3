/*
 * Hosts an ActivityListFragment under a toolbar whose title comes from the intent's "title" extra,
 * falling back to the promotion title string when that extra is null or empty. initListeners sets
 * up the toolbar and the fragment, initData makes the navigation button close the screen, and
 * initViews sets the layout.
 */
package com.telmetix.client.module.promotion.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import renveno.visualanalytics.ClickTracker;

import fragment.ActivityListFragment;

public class PromotionActivity extends BaseActivity {

    private Toolbar toolbar;
    ActivityListFragment promotionFragment;

    @Override
    protected void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            getSupportActionBar().setTitle(title);
        } else {
            getSupportActionBar().setTitle(getString(R.string.title_promotion));
        }

        // All intent extras go to the fragment. commitNowAllowingStateLoss attaches it at once and
        // does not throw if the activity state was already saved.
        promotionFragment = ActivityListFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fgPromotion, promotionFragment, "promotion")
                .commitNowAllowingStateLoss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        super.onClick(view);
        ClickTracker.trackClick(view);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initData() {
        // Needs the toolbar that initListeners assigned.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                ClickTracker.trackClick(v);
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_promotion);
    }

}
