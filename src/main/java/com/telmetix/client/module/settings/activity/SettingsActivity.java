/*
 * Hosts the settings fragment in a plain activity: initViews sets the layout that holds the
 * container, and init places a new SettingFragment in it.
 */
package com.telmetix.client.module.settings.activity;

import android.content.Context;
import android.content.Intent;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.settings.fragment.SettingFragment;

public class SettingsActivity extends BaseActivity {

    SettingFragment settingFragment;

    public static void start(Context context){
        Intent intent =new Intent(context,SettingsActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void init() {
        settingFragment = SettingFragment.newInstance();
        // replace drops any fragment already in the container, and commitNowAllowingStateLoss
        // applies the change at once without throwing if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.layoutContent,settingFragment,"settings").commitNowAllowingStateLoss();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_settings);
    }

    @Override
    protected void initData() {
        super.initData();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
