/*
 * Displays a crash screen driven by the intent extras that CustomActivityOnCrash supplies. The
 * screen shows the app name in a toolbar and sends the stack trace from the intent to ErrorCounter
 * and EventTracker. It offers a button that restarts the application with the crash config read
 * from the same intent, and it shows the configured error image when one is set.
 */
package com.telmetix.client.module.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import app.util.ErrorCounter;
import app.util.EventTracker;

import renveno.common.internal.crash.CaocConfig;
import renveno.common.internal.crash.CustomActivityOnCrash;
import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/*
 *Crash崩溃数据收集展示。
 */
public final class CustomErrorActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_crash);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Title text is hidden and the up arrow disabled; the navigation listener below still
        // finishes the screen if the toolbar shows a navigation icon.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                ClickTracker.trackClick(v);
            }
        });
        getSupportActionBar().setTitle(getString(R.string.app_name));


        final TextView btnRestart = findViewById(R.id.btnRestart);
        btnRestart.setText(R.string.custom_error_activity_restart_app);

        // Everything that depends on the intent sits in this block, so with no intent the restart
        // button has no listener and the layout's default image stays.
        if (getIntent() != null) {
            final CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());

            if (getIntent().hasExtra("cat.ereza.customactivityoncrash.EXTRA_ACTIVITY_LOG")) {
                getIntent().getStringExtra("cat.ereza.customactivityoncrash.EXTRA_ACTIVITY_LOG");
            }
            if (getIntent().hasExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE")) {
                String stackTrace = getIntent().getStringExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE");
                // The same trace goes to the local error counter and to the crash log event, the
                // latter with an empty second argument.
                ErrorCounter.recordError(this,stackTrace);
                EventTracker.logCrashLog(stackTrace,"");
            }

            btnRestart.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    CustomActivityOnCrash.restartApplication(CustomErrorActivity.this, config);
                    ClickTracker.trackClick(v);
                }
            });

            // Null means no custom drawable was configured, leaving the layout's image in place.
            Integer errorDrawable = config.getErrorDrawable();
            ImageView ivError = findViewById(R.id.ivError);

            if (errorDrawable != null) {
                ivError.setImageDrawable(ResourcesCompat.getDrawable(getResources(), errorDrawable,getTheme()));
            }
        }
    }
}
