/*
 * An image that flips between two states on each tap, plays an animation for the change and tells
 * an optional listener the new state. The animation chosen depends on the state before the flip.
 * fillAfter keeps the last frame's transform on the image between taps.
 */
package com.telmetix.client.module.shopcart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.resources3.ResourceIds;

public class ExpandImageView extends AppCompatImageView {

    private Context context;
    private boolean expanded = false;
    private int expandAnimRes;
    private int collapseAnimRes;
    private OnExpandChangeListener listener;

    public ExpandImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Index 1 of the styleable gives the animation played while expanded is true, and index 0
        // the one played while it is false. A resolved id of 0 is replaced so that loadAnimation
        // never receives 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.expandImageView);
        expandAnimRes = typedArray.getResourceId(1, R.anim.drogdown_img_up);
        collapseAnimRes = typedArray.getResourceId(0, R.anim.drogdown_img_down);
        if (expandAnimRes == 0) {
            expandAnimRes = R.anim.drogdown_img_down;
        }

        if (collapseAnimRes == 0) {
            collapseAnimRes = R.anim.drogdown_img_up;
        }

        typedArray.recycle();

        setupClickListener();
    }

    private void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Starting from false, the first tap plays collapseAnimRes, sets expanded to true
                // and reports true. The second tap plays expandAnimRes and reports false.
                if (expanded) {
                    playExpandAnimation();
                } else {
                    playCollapseAnimation();
                }

                expanded = !expanded;

                if (listener != null) {
                    listener.onExpandChanged(expanded);
                }
                ClickTracker.trackClick(v);
            }
        });
    }

    private void playExpandAnimation() {
        Animation animation = AnimationUtils.loadAnimation(context, expandAnimRes);
        // Without fillAfter, the view would snap back to its untransformed look when the animation
        // ends.
        animation.setFillAfter(true);
        setAnimation(animation);
        startAnimation(animation);
    }

    private void playCollapseAnimation() {
        Animation animation = AnimationUtils.loadAnimation(context, collapseAnimRes);
        animation.setFillAfter(true);
        setAnimation(animation);
        startAnimation(animation);
    }

    public void setExpandClickListener(OnExpandChangeListener l) {
        listener = l;
    }

    public interface OnExpandChangeListener {
        void onExpandChanged(boolean expanded);
    }
}
