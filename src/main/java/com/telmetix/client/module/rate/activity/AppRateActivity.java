/*
 * A screen that asks the user to rate the app and offers two taps. One tap opens the app market
 * and closes this screen. The other opens the suggestion screen and leaves this one open. The
 * layout binding is created in initViews and gets this activity as its click listener, so onClick
 * handles both taps, and every tap is passed to the click tracker.
 */
package com.telmetix.client.module.rate.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.databinding.ClickTextLayoutBinding;
import app.feed.ToolbarUtil;
import app.tracking4.GaEventTracker;
import app.util.RateUtils;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AppRateActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AppRateActivity.class);
        context.startActivity(intent);
    }

    ClickTextLayoutBinding binding;

    @Override
    protected void initViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_app_rate);
    }

    @Override
    public void applyStatusBarStyle() {

    }

    @Override
    protected void init() {
        ToolbarUtil.setupToolbarTitleRes(this, R.string.title_rate_app);
    }

    @Override
    protected void initData() {
        // initListeners sets the same listener again, and setting it twice just replaces it with
        // the same object.
        binding.setClickListener(this);
    }

    @Override
    protected void initListeners() {
        binding.setClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);

        // When isClickable is false, the tap is still tracked but no action runs.
        if (!isClickable) {
            ClickTracker.trackViewClick(v);
            return;
        }
        switch (v.getId()) {
            // rate it
            case R.id.tv_rate_like:
                RateUtils.openMarket(mContext);
                GaEventTracker.trackRateAppAction("RateOurAppClick");
                // Finishing here means returning from the market skips this screen. The suggestion
                // branch does not finish, so backing out of the suggestion screen lands here
                // again.
                finish();
                break;
            // suggest
            case R.id.tv_rate_unlike:
                AppSuggestionActivity.start(mContext);
                GaEventTracker.trackRateAppAction("LeaveSuggestionClick");
                break;
        }
        ClickTracker.trackViewClick(v);
    }
}
