/*
 * A rate prompt screen. Each time it is initialised, it adds one to the stored rate_show_count and
 * stores the current time as rate_last_time. It then offers two buttons: sure opens the app market
 * and cancel does not. Each button reports its own event and closes the screen.
 */
package com.telmetix.client.module.rate.activity;

import android.view.View;
import android.widget.TextView;

import settings.SettingsPreferences;

import app.tracking4.GaEventTracker;
import app.util.RateUtils;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * rate us
 */
public class RateActivity extends BaseActivity {
    private SettingsPreferences preferences;
    private TextView cancelView;
    private TextView sureView;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_rate);
    }

    @Override
    protected void init() {
        preferences = new SettingsPreferences(mContext);
        // The read and the write increment the count, so a stored 2 becomes 3; rate_last_time
        // holds epoch milliseconds.
        int showCount = preferences.getInt("rate_show_count");
        preferences.putInt("rate_show_count", showCount + 1);
        preferences.putLong("rate_last_time", System.currentTimeMillis());
    }

    @Override
    protected void initData() {
        // The views are looked up in initListeners, so both must be found before initData runs, or
        // these calls fail on null fields.
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // Only looks up the two buttons; initData attaches their listeners.
        cancelView = (TextView) findViewById(R.id.tvCancel);
        sureView = (TextView) findViewById(R.id.tvSure);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);

        // When isClickable is false, the tap is only tracked and the screen stays open.
        if (!isClickable) {
            ClickTracker.trackViewClick(v);
            return;
        }

        switch (v.getId()) {
            case R.id.tvCancel:
                GaEventTracker.trackRateNoClick();
                finish();
                break;
            case R.id.tvSure:
                GaEventTracker.trackRateYesClick();
                RateUtils.openMarket(mContext);
                finish();
                break;
            default:
                break;
        }
        ClickTracker.trackViewClick(v);
    }

    @Override
    public void applyStatusBarStyle() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
