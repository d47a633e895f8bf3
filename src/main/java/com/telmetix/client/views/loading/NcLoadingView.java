/*
 * Shows the animated loading drawable in an image view and ties its playback to the view's
 * lifecycle. It starts on attach, stops on detach, restarts when shown and stops when hidden.
 */
package com.telmetix.client.views.loading;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.telmetix.client.R;

public class NcLoadingView extends FrameLayout {

    private AppCompatImageView imageView;
    private Animatable drawable;

    public NcLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new AppCompatImageView(context);
        imageView.setImageResource(R.drawable.anim_vector_loading);
        addView(imageView);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The drawable is only fetched on attach, so visibility changes before the first attach do
        // nothing.
        drawable = (Animatable) imageView.getDrawable();
        if (drawable != null) {
            drawable.start();
        }
    }

    @Override protected void onDetachedFromWindow() {
        if (drawable != null && drawable.isRunning()) {
            drawable.stop();
        }
        super.onDetachedFromWindow();
    }

    @Override protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (drawable != null) {
            if (visibility == VISIBLE) {
                // Stopping first makes the following start replay the drawable from its beginning.
                if (drawable.isRunning()) {
                    drawable.stop();
                }
                drawable.start();
            } else {
                if (drawable.isRunning()) {
                    drawable.stop();
                }
            }
        }
    }
}
