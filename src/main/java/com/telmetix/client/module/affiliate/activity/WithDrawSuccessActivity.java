/*
 * Confirms a submitted withdrawal. Its only action is the toolbar navigation button, which posts a
 * WebReloadEvent on the default EventBus and then closes the screen.
 */
package com.telmetix.client.module.affiliate.activity;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;

import renveno.visualanalytics.ClickTracker;
import org.greenrobot.eventbus.EventBus;
import app.model.holder.WebReloadEvent;

public class WithDrawSuccessActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_with_draw_success);
    }

    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.toolbar);
    }


    @Override
    protected void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getResources().getString(R.string.apply_with_draw_Success));

    }

    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(v -> {
            // The event is posted only from this button, before finish.
            EventBus.getDefault().post(new WebReloadEvent());
            finish();
            ClickTracker.trackClick(v);
        });
    }
    /**
     * Starts the screen from the given Context with a plain explicit intent and no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, WithDrawSuccessActivity.class);
        context.startActivity(intent);
    }
}
