/*
 * Flutter-backed settings screen at the route "setting", whose start URL gets a cache-size query
 * parameter. Channel calls go to the parent first, then three method names are routed here:
 * clearing the cache, checking for a new version, and closing the screen after logout.
 */
package com.telmetix.client.module.settings.activity;

import android.os.Bundle;

import com.telmetix.client.base.activity.CustomFlutterActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置
 */
public class SettingsActivity2 extends CustomFlutterActivity {


    @Override
    protected void init() {

    }

    @Override
    protected String buildFlutterUrl() {
        // Because getCacheSize returns "1kb", the parent URL gets "&cache=1kb" appended as is,
        // with no encoding.
        String params = "&cache=" + getCacheSize();
        return super.buildFlutterUrl() + params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event instanceof app.model.holder.SettingsChangedEvent) {

        }
    }


    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        super.onMethodCall(call, result);
        // Method names other than these three get no handling here beyond the parent's.
        switch (call.method) {
            case "click_clear_cache":
                onClearCache();
                break;
            case "click_check_new_version":
                onCheckVersion();
                break;
            case "logout_success":
                // A completed logout only closes this screen.
                finishActivity();
                break;
        }
    }

    private void finishActivity() {
        finish();
    }

    @Override
    protected String getRoutePath() {
        return "setting";
    }

    private void onClearCache() {

    }

    private String getCacheSize() {
        return "1kb";
    }

    public void onCheckVersion() {
    }
}
