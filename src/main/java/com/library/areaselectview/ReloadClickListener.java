package com.library.areaselectview;

import android.view.View;
import android.view.ViewGroup;

import renveno.visualanalytics.ClickTracker;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Clears the footer that held the empty view and asks the owning view to load the same level
 * again, using the view and level stored in the LevelCallback that created it.
 */
class ReloadClickListener implements View.OnClickListener {
    final ViewGroup container;
    final LevelCallback callback;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        container.removeAllViews();
        callback.selectView.loadLevel(callback.level);
        ClickTracker.trackClick(v);
    }

    ReloadClickListener(LevelCallback callback, ViewGroup container) {
        this.container = container;
        this.callback = callback;
    }
}
