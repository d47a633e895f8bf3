/*
 * Shows text passed in the content extra on a full-screen scrollable page that closes when tapped.
 * initListeners looks up the views, which exist only after initViews sets the layout, and init and
 * initData then use them, so those steps must run in that order. Taps on the text reach onClick,
 * taps on the scroll area go through a GestureDetector, and both paths end in finish, which plays
 * the same fade transition as startActivity.
 */
package com.telmetix.client.module.common.activity;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.logging.Logger;

import renveno.visualanalytics.ClickTracker;

public class TextActivity extends BaseActivity {
    private ScrollView scrollView;
    private TextView contentView;
    private GestureDetector gestureDetector;


    public static void start(Context context, String content) {
        Intent intent = new Intent(context, TextActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // Passing 0, 0 disables the transition animation for opening this screen.
        overridePendingTransition(0, 0);
        String content = getIntent().getStringExtra("content");
        contentView.setText(content);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // When the inherited isClickable flag is false the click is still tracked but does not
        // close the page.
        if (!isClickable) {
            ClickTracker.trackClick(v);
            return;
        }

        int id = v.getId();
        if (id == R.id.layoutContent||id==R.id.tvContent) {
            finish();
        }
        ClickTracker.trackClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result decides whether the scroll view's touch is consumed; among
                // its callbacks only a single tap up closes the page.
                return gestureDetector.onTouchEvent(event);
            }
        });

    }

    @Override
    protected void initListeners() {
        contentView = (TextView) findViewById(R.id.tvContent);
        scrollView = findViewById(R.id.layoutContent);
        contentView.setOnClickListener(this);
        gestureDetector = new GestureDetector(this, new TapListener());
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_text);

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.fade_in_enter, R.anim.fade_out_exit);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in_enter, R.anim.fade_out_exit);
    }

    public class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Logger.debug("GestureListener", "Single Tap Up");
            finish();
            // Returning false leaves the up event unconsumed even though the page is already
            // finishing.
            return false;
        }
    }
}
