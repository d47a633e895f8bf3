/*
 * Shows the activity_photo_purchase layout, with the status bar style set through
 * StatusBarUtils.setLightStatusBar(false). start opens this screen from a given Context with an
 * explicit intent; init does nothing.
 */
package com.telmetix.client.module.scanner.activity;

import android.content.Context;
import android.content.Intent;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import app.util.StatusBarUtils;

public class VisionTakePhotoActivity extends BaseActivity {

    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, VisionTakePhotoActivity.class));
    }

    @Override
    protected void applyStatusBarStyle() {
        StatusBarUtils.setLightStatusBar(getWindow(), false);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_photo_purchase);
    }
}
